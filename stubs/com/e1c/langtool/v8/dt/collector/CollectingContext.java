// Stands in for the translation tool's context of one collecting run.
package com.e1c.langtool.v8.dt.collector;

import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;

import java.util.function.BiConsumer;

public record CollectingContext(ICollectingParameters parameters, IFeatureValueCollectingService collectingService,
		IFeatureSettingsService settingsService, ITranslationFeatureKeyProvider keyProvider,
		IComputedNameService computedNameService, String defaultLanguageCode,
		BiConsumer<Object, FeatureValue> addAction) {
}
