// Stands in for the IDE's scheme model (EMF dynamic objects).
package com._1c.g5.v8.dt.bp.scheme.model;

import com._1c.g5.v8.dt.mcore.Event;

import org.eclipse.emf.ecore.EObject;

public interface EventHandler extends EObject {
	default Event getEvent() {
		return (Event) eGet(eClass().getEStructuralFeature("event"));
	}
}
