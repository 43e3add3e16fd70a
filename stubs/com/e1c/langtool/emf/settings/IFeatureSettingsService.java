// Stands in for the translation tool's settings service.
package com.e1c.langtool.emf.settings;

import java.util.List;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;

public interface IFeatureSettingsService {
	EFeatureSettings getSettings(EStructuralFeature feature, EObject object);

	List<EFeatureSettings> getSettings(EObject object);
}
