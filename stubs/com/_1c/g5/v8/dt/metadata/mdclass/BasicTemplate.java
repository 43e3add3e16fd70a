// Stands in for the IDE's template of a metadata object (an EMF dynamic object).
package com._1c.g5.v8.dt.metadata.mdclass;

import org.eclipse.emf.ecore.EObject;

public interface BasicTemplate extends MdObject {
	default TemplateType getTemplateType() {
		return TemplateType.valueOf((String) eGet(eClass().getEStructuralFeature("templateType")));
	}

	default EObject getTemplate() {
		return (EObject) eGet(eClass().getEStructuralFeature("template"));
	}
}
