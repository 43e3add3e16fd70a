// Stands in for the translation tool's translations of a project.
package com.e1c.langtool.v8.dt.translator;

import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.ITranslatedProject;
import com.e1c.langtool.platform.TranslateLanguage;

import java.util.Optional;

import org.eclipse.emf.ecore.EObject;

public interface IProjectTranslationProvider {
	ITranslatedProject getProject();

	String getTranslation(EObject object, EFeatureSettings settings, TranslateLanguage language);

	default Optional<String> getOptionalTranslation(EObject object, EFeatureSettings settings,
			TranslateLanguage language) {
		return Optional.ofNullable(getTranslation(object, settings, language));
	}
}
