// Stands in for the IDE's converter between project file paths and qualified names.
package com._1c.g5.v8.dt.core.filesystem;

import org.eclipse.core.resources.IFile;
import org.eclipse.xtext.naming.QualifiedName;

public interface IQualifiedNameFilePathConverter {
	QualifiedName getFqn(IFile file);

	String getFilePath(String fqn);
}
