/*
 * Tests what the scheme plug-in contributes for collecting: the strings a collector finds in the
 * sample flowchart, the declared feature settings and their flags, the settings each object type
 * gets, and how keys are built. The tests share the sample host. The test that unsets a name works
 * on a copy of the flowchart.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import static com.e1c.langtool.v8.dt.bp.scheme.SampleHost.HOST;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeSwitch;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.emf.settings.AbstractFeatureSettingsProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.v8.dt.internal.bp.scheme.SchemePlugin;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class SchemeCollectingTest {
	/**
	 * Runs every collector of every factory on the object and records each value as "key
	 * [settings] text". It also reports one unit of work per value, which is how the cancel test
	 * below stops the walk.
	 */
	private static List<String> collect(EObject object, IProgressMonitor monitor) {
		List<String> values = new ArrayList<>();
		for (FeatureCollectorFactory factory : HOST.extensions(FeatureCollectorFactory.class))
			for (FeatureValueCollector collector : factory.createCollectors(object, new ICollectingParameters() {},
					(owner, value) -> {
						values.add(value.key() + " [" + value.settings() + "] " + value.text());
						monitor.worked(1);
					}))
				collector.process(monitor);
		return values;
	}

	/**
	 * Feature names of the settings, in the order given.
	 */
	private static List<String> features(List<EFeatureSettings> settings) {
		return settings.stream().map(s -> s.getEFeature().getName()).collect(Collectors.toList());
	}

	/**
	 * Items come in scheme order, and within an item model settings precede interface settings,
	 * with a case's strings following its switch's. Connection end names and event handler names
	 * are declared yet never collected, being computed.
	 */
	@Test
	public void collectsTheSchemeStringsWithKeysAndSettingsLeavingComputedNamesOut() {
		// Each settings string is the owning class and feature followed by its flags.
		assertEquals(List.of(
				"Item.Approve.name [GraphicalSchemeItem.name model id camelCase] Approve",
				"Item.Approve.taskDescription [GraphicalSchemeActivity.taskDescription model preferContext] Approve the order",
				"Item.Approve.explanation [GraphicalSchemeActivity.explanation model] A manager approves",
				"Item.Approve.title [GraphicalSchemeItem.title interface] Approve",
				"Item.Approve.toolTip [GraphicalSchemeItem.toolTip interface] Approve the order",
				"Item.Route.name [GraphicalSchemeItem.name model id camelCase] Route",
				"Item.Route.title [GraphicalSchemeItem.title interface] Route",
				"Item.Route.Case.Urgent.name [Case.name model id camelCase] Urgent",
				"Item.Route.Case.Urgent.description [Case.description interface] Urgent order",
				"Item.Route.description [Case.description interface] Other order",
				"Item.Line.name [GraphicalSchemeItem.name model id camelCase] Line"),
				collect(SampleHost.process().getFlowchart(), new NullProgressMonitor()));
	}

	@Test
	public void declaresElevenFeaturesWithTheirFlags() {
		// The first contributor's eleven settings in declaration order; connection ends and
		// handler names carry unique, and only the names keyed as ids carry id.
		assertEquals(List.of("GraphicalSchemeItem.title interface", "GraphicalSchemeItem.toolTip interface",
				"GraphicalSchemeItem.name model id camelCase", "Case.description interface",
				"Case.name model id camelCase", "GraphicalSchemeSubProcess.taskDescription model preferContext",
				"GraphicalSchemeActivity.taskDescription model preferContext",
				"GraphicalSchemeActivity.explanation model",
				"GraphicalSchemeConnection.sourceItemName model camelCase unique",
				"GraphicalSchemeConnection.targetItemName model camelCase unique",
				"EventHandler.name model camelCase unique"),
				HOST.extensions(FeatureSettingsContributor.class).get(0).getFeatureSettings().stream()
						.map(Object::toString).collect(Collectors.toList()));
	}

	@Test
	public void givesEachObjectTheSettingsOfEveryTypeItIs() {
		// Settings follow the type hierarchy: an activity gets the item-level name, title and
		// toolTip besides its own features, and the Line connection gets name besides its end
		// names. The scheme itself gets none.
		AbstractFeatureSettingsProvider provider = HOST.extensions(AbstractFeatureSettingsProvider.class).get(0);
		GraphicalScheme scheme = SampleHost.process().getFlowchart();
		GraphicalSchemeItem activity = SampleHost.item(scheme, "Approve");
		EObject aCase = ((GraphicalSchemeSwitch) SampleHost.item(scheme, "Route")).getCases().get(0);
		assertEquals(List.of("name", "taskDescription", "explanation"), features(provider.getModelSettings(activity)));
		assertEquals(List.of("title", "toolTip"), features(provider.getInterfaceSettings(activity)));
		assertEquals(List.of("name", "sourceItemName", "targetItemName"),
				features(provider.getModelSettings(SampleHost.item(scheme, "Line"))));
		assertEquals(List.of("name"), features(provider.getModelSettings(aCase)));
		assertEquals(List.of("description"), features(provider.getInterfaceSettings(aCase)));
		assertEquals(List.of("name"), features(provider.getModelSettings(activity.getEventHandlers().get(0))));
		assertEquals(List.of(), features(provider.getModelSettings(scheme)));
	}

	@Test
	public void keysAnUnnamedItemByIdAndAnUnhandledObjectThroughItsParentWithAWarning() {
		// The event object has no key rule of its own, so it is keyed under its parent's path plus
		// its containing feature, and a WARNING with the plug-in id is printed.
		AbstractFeatureKeyComputer computer = HOST.extensions(AbstractFeatureKeyComputer.class).get(0);
		GraphicalScheme scheme = EcoreUtil.copy(SampleHost.process().getFlowchart());
		GraphicalSchemeItem activity = SampleHost.item(scheme, "Approve");
		EObject event = activity.getEventHandlers().get(0).getEvent();
		String logged = SampleHost.logged(() -> assertEquals("Item.Approve.Event.BeforeCreateTasks.event",
				computer.computeFqn(event).toString()));
		assertTrue(logged, logged.startsWith("Status WARNING: " + SchemePlugin.PLUGIN_ID));

		// Once the name is unset, the item is keyed by its id instead.
		activity.eUnset(activity.eClass().getEStructuralFeature("name"));
		assertEquals("Item.1", computer.computeFqn(activity).toString());
	}

	@Test
	public void aCancelledMonitorStopsTheWalkAndAnotherModelGetsNoCollector() {
		NullProgressMonitor monitor = new NullProgressMonitor() {
			@Override
			public void worked(int work) {
				setCanceled(true);
			}
		};
		// The first item's strings are collected in one step; the walk stops before the next item.
		assertEquals(5, collect(SampleHost.process().getFlowchart(), monitor).size());

		// The factory does not support a business process itself and returns an empty list for it,
		// even with a null consumer.
		FeatureCollectorFactory factory = HOST.extensions(FeatureCollectorFactory.class).get(0);
		assertFalse(factory.isSupport(SampleHost.process()));
		assertTrue(factory.createCollectors(SampleHost.process(), new ICollectingParameters() {}, null).isEmpty());
	}
}
