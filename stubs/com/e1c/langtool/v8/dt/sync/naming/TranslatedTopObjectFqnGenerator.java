// Stands in for the translation tool's naming of a top object in the translated project.
package com.e1c.langtool.v8.dt.sync.naming;

import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.metadata.mdclass.BasicTemplate;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.settings.V8FeatureSettings;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.util.function.Function;

import org.eclipse.emf.ecore.EObject;

public class TranslatedTopObjectFqnGenerator {
	/** The FQN of the object's top object, each name translated into the project's default language. */
	public String generateFqn(EObject object, IProjectTranslationProvider translationProvider) {
		TranslateLanguage language = translationProvider.getProject().getDefaultLanguage();
		return fqn(object, owner -> translationProvider.getOptionalTranslation(owner,
				new V8FeatureSettings.Builder().setFeature(owner.eClass().getEStructuralFeature("name")).build(),
				language).orElse(owner.getName()));
	}

	/** The FQN of the object's top object: a template's scheme ends in Template; null outside metadata. */
	public static String fqn(EObject object, Function<MdObject, String> names) {
		String result = object instanceof GraphicalScheme && object.eContainer() instanceof BasicTemplate ? ".Template" : "";
		for (EObject owner = object; owner != null; owner = owner.eContainer()) {
			if (owner instanceof MdObject)
				result = "." + owner.eClass().getName() + "." + names.apply((MdObject) owner) + result;
		}
		return result.isEmpty() ? null : result.substring(1);
	}
}
