// Stands in for the translation tool's service that tells computed strings.
package com.e1c.langtool.emf.collector;

import com.e1c.langtool.emf.settings.EFeatureSettings;

import org.eclipse.emf.ecore.EObject;

public interface IComputedNameService {
	boolean isComputed(EObject object, EFeatureSettings settings);
}
