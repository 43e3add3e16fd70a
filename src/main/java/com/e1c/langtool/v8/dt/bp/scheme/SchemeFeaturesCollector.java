/*
 * Collects translatable feature values from a business-process scheme model. The inherited
 * SchemeProcessor walks the model and calls doProcess for each node, which passes the node to
 * FeaturesCollectorUtil.collectFeatures with one shared CollectingContext. Instances should come
 * from create so the injected services are set before process runs. The context and the default
 * language code are built lazily on first use from the root object and then reused for every node,
 * and collected values go to addAction.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.v8.dt.collector.CollectingContext;
import com.e1c.langtool.v8.dt.collector.FeaturesCollectorUtil;
import com.e1c.langtool.v8.dt.internal.bp.scheme.SchemePlugin;
import com.google.inject.Inject;

import java.util.function.BiConsumer;

import org.eclipse.core.runtime.Assert;
import org.eclipse.emf.ecore.EObject;

/**
 * The traversal order and cancellation come from SchemeProcessor, and this class only decides what
 * happens at each node.
 */
public class SchemeFeaturesCollector extends SchemeProcessor implements FeatureValueCollector {

	/**
	 * These services are set by member injection in create; a directly constructed instance leaves
	 * them null until injected.
	 */
	@Inject
	private IFeatureSettingsService settingsService;
	@Inject
	private ITranslationFeatureKeyProvider featureKeyProvider;
	@Inject
	private IFeatureValueCollectingService collectingService;
	@Inject
	private IV8ProjectManager v8ProjectManager;
	@Inject
	private IComputedNameService computedNameService;

	/**
	 * These four fields feed the CollectingContext and are fixed once the context has been built.
	 */
	private ICollectingParameters parameters;
	private CollectingContext context;
	private String defaultLanguageCode;
	private BiConsumer<Object, FeatureValue> addAction;

	/**
	 * Asserts a non-null root, builds the collector, and injects its services from the scheme
	 * plugin's injector so it is ready for process.
	 */
	public static SchemeFeaturesCollector create(EObject object, ICollectingParameters parameters,
			BiConsumer<Object, FeatureValue> addAction) {
		Assert.isNotNull(object, "Object cannot be null"); //$NON-NLS-1$

		SchemeFeaturesCollector collector = new SchemeFeaturesCollector(object, parameters, addAction);
		SchemePlugin.getDefault().getInjector().injectMembers(collector);
		return collector;
	}

	public SchemeFeaturesCollector(EObject object, ICollectingParameters parameters,
			BiConsumer<Object, FeatureValue> addAction) {
		super(object);
		// Parameters are required because every node's context is built from them.
		Assert.isLegal(parameters != null, "Parameters cannot be null."); //$NON-NLS-1$
		this.parameters = parameters;
		this.addAction = addAction;
	}

	@Override
	protected <T extends EObject> void doProcess(T obj, Class<T> type) {
		if (obj == null)
			return;

		// The monitor field is the one given to process, so collection sees the same cancellation
		// state as the walk.
		FeaturesCollectorUtil.collectFeatures(obj, getContext(), monitor);
	}

	/**
	 * The context is created on the first processed node, after injection, and is shared by all
	 * later nodes.
	 */
	private CollectingContext getContext() {
		// Lazy create

		if (context == null)
			context = new CollectingContext(parameters, collectingService, settingsService, featureKeyProvider,
					computedNameService, getDefaultLanguageCode(object), addAction);

		return context;
	}

	/**
	 * The code is looked up from the root object on first call and cached, so every node uses the
	 * root's default language.
	 */
	private String getDefaultLanguageCode(EObject context) {
		// Lazy create

		if (defaultLanguageCode == null)
			defaultLanguageCode = FeaturesCollectorUtil.getDefaultLanguageCode(context, v8ProjectManager);

		return defaultLanguageCode;
	}
}
