// Stands in for the translation tool's key of a translation: equal when its parts are.
package com.e1c.langtool;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;

import org.eclipse.core.resources.IFile;

public record ContextTranslationKeyImpl(IFile file, FeatureKey key, EFeatureSettings settings, String source)
		implements ContextTranslationKey {
}
