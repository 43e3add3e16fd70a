// Stands in for the translation tool's storages.
package com.e1c.langtool.storage;

import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.platform.TranslateLanguage;
import com.google.common.hash.HashFunction;

import java.util.Collection;
import java.util.Map;

import org.eclipse.core.resources.IFile;

public interface ITranslationStorageProvider {
	interface Storage {
	}

	interface ContextStorage extends Storage {
		/** With save, the storage file of the key's source file is written at once. */
		void setTranslation(ContextTranslationKey key, TranslateLanguage language, String text, boolean save);

		void removeTranslation(ContextTranslationKey key, TranslateLanguage language, boolean save);

		Map<IFile, byte[]> saveFiles(Collection<ContextTranslationKey> keys, TranslateLanguage language,
				HashFunction hashFunction);
	}
}
