// Stands in for the IDE's scheme model (EMF dynamic objects).
package com._1c.g5.v8.dt.bp.scheme.model;

import static com._1c.g5.v8.dt.bp.scheme.model.impl.ModelFactoryImpl.feature;

import com._1c.g5.v8.dt.bp.scheme.model.impl.ModelFactoryImpl;

import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EStructuralFeature;

/**
 * Unlike a generated EMF package interface, this one does not extend EPackage, and eINSTANCE is
 * the scheme package built at run time.
 */
public interface ModelPackage {
	EPackage eINSTANCE = ModelFactoryImpl.SCHEME;

	interface Literals {
		EStructuralFeature GRAPHICAL_SCHEME_ITEM__TITLE = feature("GraphicalSchemeItem", "title");
		EStructuralFeature GRAPHICAL_SCHEME_ITEM__TOOL_TIP = feature("GraphicalSchemeItem", "toolTip");
		EStructuralFeature GRAPHICAL_SCHEME_ITEM__NAME = feature("GraphicalSchemeItem", "name");
		EStructuralFeature CASE__DESCRIPTION = feature("Case", "description");
		EStructuralFeature CASE__NAME = feature("Case", "name");
		EStructuralFeature GRAPHICAL_SCHEME_SUB_PROCESS__TASK_DESCRIPTION = feature("GraphicalSchemeSubProcess", "taskDescription");
		EStructuralFeature GRAPHICAL_SCHEME_ACTIVITY__TASK_DESCRIPTION = feature("GraphicalSchemeActivity", "taskDescription");
		EStructuralFeature GRAPHICAL_SCHEME_ACTIVITY__EXPLANATION = feature("GraphicalSchemeActivity", "explanation");
		EStructuralFeature GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME = feature("GraphicalSchemeConnection", "sourceItemName");
		EStructuralFeature GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME = feature("GraphicalSchemeConnection", "targetItemName");
		EStructuralFeature EVENT_HANDLER__NAME = feature("EventHandler", "name");
	}
}
