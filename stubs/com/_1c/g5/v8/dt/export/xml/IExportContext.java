// Stands in for the IDE's export context.
package com._1c.g5.v8.dt.export.xml;

import com._1c.g5.v8.dt.platform.version.Version;

import org.eclipse.core.resources.IProject;

public interface IExportContext {
	IProject getExportProject();

	Version getXmlFormatVersion();
}
