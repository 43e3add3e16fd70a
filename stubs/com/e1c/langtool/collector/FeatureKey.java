// Stands in for the translation tool's feature key.
package com.e1c.langtool.collector;

public interface FeatureKey {
	FeatureKey append(FeatureKey key);
}
