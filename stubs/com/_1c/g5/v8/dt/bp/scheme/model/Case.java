// Stands in for the IDE's scheme model (EMF dynamic objects).
package com._1c.g5.v8.dt.bp.scheme.model;

import org.eclipse.emf.ecore.EObject;

public interface Case extends EObject {
	default String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}
}
