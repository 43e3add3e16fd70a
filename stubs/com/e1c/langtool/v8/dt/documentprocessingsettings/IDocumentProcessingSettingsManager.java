// Stands in for the translation tool's lock of document save processing.
package com.e1c.langtool.v8.dt.documentprocessingsettings;

public interface IDocumentProcessingSettingsManager {
	void lockDocumentSaveProcessing();

	void unlockDocumentSaveProcessing();
}
