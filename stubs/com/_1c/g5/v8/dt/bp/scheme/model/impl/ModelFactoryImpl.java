// Stands in for the IDE's scheme and metadata models: both packages built with EMF's dynamic API.
package com._1c.g5.v8.dt.bp.scheme.model.impl;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.bp.scheme.model.Case;
import com._1c.g5.v8.dt.bp.scheme.model.EventHandler;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeActivity;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeCondition;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeConnection;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeDecoration;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeFigure;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeSubProcess;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeSwitch;
import com._1c.g5.v8.dt.mcore.Event;
import com._1c.g5.v8.dt.mcore.impl.LocalStringMapEntryImpl;
import com._1c.g5.v8.dt.metadata.mdclass.BasicTemplate;
import com._1c.g5.v8.dt.metadata.mdclass.BusinessProcess;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.DynamicEObjectImpl;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Unlike an EMF-generated factory, which builds typed objects for a package compiled into the
 * model, this one creates the scheme and metadata classes at run time and makes DynamicEObjectImpl
 * subclasses that implement the model interfaces, so every getter goes through reflective eGet.
 */
public class ModelFactoryImpl extends EFactoryImpl {
	private static final Map<EClass, Supplier<DynamicEObjectImpl>> MAKERS = new HashMap<>();
	public static final EPackage METADATA = newPackage("mdclass");
	public static final EPackage SCHEME = newPackage("scheme");

	static class SchemeImpl extends DynamicEObjectImpl implements GraphicalScheme, IBmObject {}
	static class ActivityImpl extends DynamicEObjectImpl implements GraphicalSchemeActivity {}
	static class ConditionImpl extends DynamicEObjectImpl implements GraphicalSchemeCondition {}
	static class DecorationImpl extends DynamicEObjectImpl implements GraphicalSchemeDecoration {}
	static class FigureImpl extends DynamicEObjectImpl implements GraphicalSchemeFigure {}
	static class SubProcessImpl extends DynamicEObjectImpl implements GraphicalSchemeSubProcess {}
	static class ConnectionImpl extends DynamicEObjectImpl implements GraphicalSchemeConnection {}
	static class SwitchImpl extends DynamicEObjectImpl implements GraphicalSchemeSwitch {}
	static class CaseImpl extends DynamicEObjectImpl implements Case {}
	static class EventHandlerImpl extends DynamicEObjectImpl implements EventHandler {}
	static class EventImpl extends DynamicEObjectImpl implements Event {}
	static class BusinessProcessImpl extends DynamicEObjectImpl implements BusinessProcess, IBmObject {}
	static class TemplateImpl extends DynamicEObjectImpl implements BasicTemplate {}

	static {
		EClass entry = eClass(METADATA, "LocalStringMapEntry", LocalStringMapEntryImpl::new);
		entry.setInstanceClassName("java.util.Map$Entry");
		attributes(entry, "key", "value");
		EClass event = eClass(METADATA, "Event", EventImpl::new);
		attributes(event, "name", "nameRu");
		EClass mdObject = eClass(METADATA, "MdObject", null);
		attributes(mdObject, "name");
		EClass process = eClass(METADATA, "BusinessProcess", BusinessProcessImpl::new, mdObject);
		EClass template = eClass(METADATA, "Template", TemplateImpl::new, mdObject);
		attributes(template, "templateType");

		EClass scheme = eClass(SCHEME, "GraphicalScheme", SchemeImpl::new);
		reference(process, "flowchart", scheme, false);
		reference(process, "templates", template, true);
		reference(template, "template", scheme, false);
		EClass item = eClass(SCHEME, "GraphicalSchemeItem", null);
		attributes(item, "name");
		EStructuralFeature id = EcoreFactory.eINSTANCE.createEAttribute();
		id.setName("id");
		id.setEType(EcorePackage.Literals.EINT);
		item.getEStructuralFeatures().add(id);
		reference(item, "title", entry, true);
		reference(item, "toolTip", entry, true);
		reference(scheme, "items", item, true);
		EClass handler = eClass(SCHEME, "EventHandler", EventHandlerImpl::new);
		attributes(handler, "name");
		reference(handler, "event", event, false);
		reference(item, "eventHandlers", handler, true);
		attributes(eClass(SCHEME, "GraphicalSchemeActivity", ActivityImpl::new, item), "taskDescription", "explanation");
		attributes(eClass(SCHEME, "GraphicalSchemeSubProcess", SubProcessImpl::new, item), "taskDescription");
		attributes(eClass(SCHEME, "GraphicalSchemeConnection", ConnectionImpl::new, item), "sourceItemName", "targetItemName");
		eClass(SCHEME, "GraphicalSchemeCondition", ConditionImpl::new, item);
		eClass(SCHEME, "GraphicalSchemeDecoration", DecorationImpl::new, item);
		eClass(SCHEME, "GraphicalSchemeFigure", FigureImpl::new, item);
		EClass aCase = eClass(SCHEME, "Case", CaseImpl::new);
		attributes(aCase, "name");
		reference(aCase, "description", entry, true);
		reference(eClass(SCHEME, "GraphicalSchemeSwitch", SwitchImpl::new, item), "cases", aCase, true);
	}

	/**
	 * A generated factory has no such lookup; ModelPackage.Literals uses it to find features by
	 * class and feature name, and a class name missing from the scheme package ends in a
	 * NullPointerException.
	 */
	public static EStructuralFeature feature(String eClass, String feature) {
		return ((EClass) SCHEME.getEClassifier(eClass)).getEStructuralFeature(feature);
	}

	@Override
	public EObject create(EClass eClass) {
		Supplier<DynamicEObjectImpl> maker = MAKERS.get(eClass);
		if (maker == null)
			return super.create(eClass);
		DynamicEObjectImpl object = maker.get();
		object.eSetClass(eClass);
		return object;
	}

	private static EPackage newPackage(String name) {
		EPackage result = EcoreFactory.eINSTANCE.createEPackage();
		result.setName(name);
		result.setNsPrefix(name);
		result.setNsURI("urn:" + name);
		result.setEFactoryInstance(new ModelFactoryImpl());
		EPackage.Registry.INSTANCE.put(result.getNsURI(), result);
		return result;
	}

	private static EClass eClass(EPackage ePackage, String name, Supplier<DynamicEObjectImpl> maker,
			EClass... superTypes) {
		EClass result = EcoreFactory.eINSTANCE.createEClass();
		result.setName(name);
		result.setAbstract(maker == null);
		result.getESuperTypes().addAll(List.of(superTypes));
		ePackage.getEClassifiers().add(result);
		if (maker != null)
			MAKERS.put(result, maker);
		return result;
	}

	private static EClass attributes(EClass eClass, String... names) {
		for (String name : names) {
			EStructuralFeature attribute = EcoreFactory.eINSTANCE.createEAttribute();
			attribute.setName(name);
			attribute.setEType(EcorePackage.Literals.ESTRING);
			eClass.getEStructuralFeatures().add(attribute);
		}
		return eClass;
	}

	private static void reference(EClass eClass, String name, EClass type, boolean many) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(true);
		reference.setUpperBound(many ? -1 : 1);
		eClass.getEStructuralFeatures().add(reference);
	}
}
