// Stands in for the translation tool's provider of feature keys.
package com.e1c.langtool.emf.naming;

import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.emf.settings.EFeatureSettings;

import org.eclipse.emf.ecore.EObject;

public interface ITranslationFeatureKeyProvider {
	FeatureKey getFeatureKey(EObject object, EFeatureSettings settings);
}
