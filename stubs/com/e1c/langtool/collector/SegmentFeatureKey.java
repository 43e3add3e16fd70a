// Stands in for the translation tool's feature key made of segments, written joined by dots.
package com.e1c.langtool.collector;

import java.util.ArrayList;
import java.util.List;

public record SegmentFeatureKey(List<String> segments) implements FeatureKey {
	public static final SegmentFeatureKey EMPTY = new SegmentFeatureKey(List.of());

	@Override
	public FeatureKey append(FeatureKey key) {
		List<String> joined = new ArrayList<>(segments);
		joined.addAll(((SegmentFeatureKey) key).segments());
		return new SegmentFeatureKey(List.copyOf(joined));
	}

	@Override
	public String toString() {
		return String.join(".", segments);
	}
}
