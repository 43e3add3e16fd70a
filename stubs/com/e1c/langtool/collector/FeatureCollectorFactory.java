// Stands in for the translation tool's extension that creates collectors.
package com.e1c.langtool.collector;

import java.util.Set;
import java.util.function.BiConsumer;

public interface FeatureCollectorFactory {
	boolean isSupport(Object feature);

	Set<FeatureValueCollector> createCollectors(Object feature, ICollectingParameters parameters,
			BiConsumer<Object, FeatureValue> addAction);
}
