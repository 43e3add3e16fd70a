// Stands in for the translation tool's storage manager.
package com.e1c.langtool.storage;

import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;

import org.eclipse.core.resources.IProject;

public interface ITranslationStorageManager {
	Storage getStorage(IProject project, StorageID storageId);
}
