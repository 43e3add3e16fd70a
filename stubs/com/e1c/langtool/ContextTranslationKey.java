// Stands in for the translation tool's key of a translation in a context storage.
package com.e1c.langtool;

import com.e1c.langtool.collector.FeatureKey;

import org.eclipse.core.resources.IFile;

public interface ContextTranslationKey {
	IFile file();

	FeatureKey key();
}
