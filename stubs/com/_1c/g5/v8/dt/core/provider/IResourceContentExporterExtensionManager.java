// Stands in for the IDE's registry of resource content exporter extensions.
package com._1c.g5.v8.dt.core.provider;

public interface IResourceContentExporterExtensionManager {
	void registerExtension(IResourceContentExporterExtension extension);
}
