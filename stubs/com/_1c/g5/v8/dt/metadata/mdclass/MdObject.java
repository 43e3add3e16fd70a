// Stands in for the IDE's metadata object (an EMF dynamic object).
package com._1c.g5.v8.dt.metadata.mdclass;

import org.eclipse.emf.ecore.EObject;

public interface MdObject extends EObject {
	default String getName() {
		return (String) eGet(eClass().getEStructuralFeature("name"));
	}
}
