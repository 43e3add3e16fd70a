// Stands in for the IDE's scheme model (EMF dynamic objects).
package com._1c.g5.v8.dt.bp.scheme.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

public interface GraphicalScheme extends EObject {
	@SuppressWarnings("unchecked")
	default EList<GraphicalSchemeItem> getItems() {
		return (EList<GraphicalSchemeItem>) eGet(eClass().getEStructuralFeature("items"));
	}
}
