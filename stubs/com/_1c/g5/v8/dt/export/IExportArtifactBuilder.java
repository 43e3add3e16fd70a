// Stands in for the IDE's writer of export artifacts.
package com._1c.g5.v8.dt.export;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Path;

public interface IExportArtifactBuilder {
	OutputStream newOutputStream(Path path) throws IOException;
}
