// Stands in for the IDE's event of the metadata model (an EMF dynamic object).
package com._1c.g5.v8.dt.mcore;

import org.eclipse.emf.ecore.EObject;

public interface Event extends EObject {
	default String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	default String getNameRu() {
		return (String) eGet(eClass().getEStructuralFeature("nameRu"));
	}
}
