// Stands in for the translation tool's storage settings of a project.
package com.e1c.langtool.storage;

import org.eclipse.core.resources.IProject;

public interface IStorageSettingsManager {
	StorageSettings getSettingsOrDefault(IProject project);

	interface StorageSettings {
		EditSettings getEdit();
	}

	interface EditSettings {
		StorageID getStorageId();
	}
}
