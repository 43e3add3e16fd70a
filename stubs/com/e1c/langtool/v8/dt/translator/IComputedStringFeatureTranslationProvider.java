// Stands in for the translation tool's extension that translates computed strings.
package com.e1c.langtool.v8.dt.translator;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;

import org.eclipse.emf.ecore.EObject;

public interface IComputedStringFeatureTranslationProvider {
	boolean isComputedString(EObject object, EFeatureSettings stringFeature);

	boolean isSupported(EObject object);

	String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language);
}
