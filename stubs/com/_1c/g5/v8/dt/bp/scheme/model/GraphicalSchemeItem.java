// Stands in for the IDE's scheme model (EMF dynamic objects).
package com._1c.g5.v8.dt.bp.scheme.model;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * Getters find features by name, unlike generated EMF ones.
 */
public interface GraphicalSchemeItem extends EObject {
	default String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}

	default int getId() {
		return (Integer) eGet(eClass().getEStructuralFeature("id"));
	}

	@SuppressWarnings("unchecked")
	default EList<EventHandler> getEventHandlers() {
		return (EList<EventHandler>) eGet(eClass().getEStructuralFeature("eventHandlers"));
	}
}
