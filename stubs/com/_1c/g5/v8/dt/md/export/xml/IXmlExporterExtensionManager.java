// Stands in for the IDE's registry of XML exporter extensions.
package com._1c.g5.v8.dt.md.export.xml;

public interface IXmlExporterExtensionManager {
	void registerExtension(IXmlExporterExtension extension);
}
