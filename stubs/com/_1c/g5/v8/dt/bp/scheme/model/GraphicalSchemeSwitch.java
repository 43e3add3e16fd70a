// Stands in for the IDE's scheme model (EMF dynamic objects).
package com._1c.g5.v8.dt.bp.scheme.model;

import org.eclipse.emf.common.util.EList;

public interface GraphicalSchemeSwitch extends GraphicalSchemeItem {
	@SuppressWarnings("unchecked")
	default EList<Case> getCases() {
		return (EList<Case>) eGet(eClass().getEStructuralFeature("cases"));
	}
}
