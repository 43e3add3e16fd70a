// Stands in for the translation tool's collected string: its key, settings and text.
package com.e1c.langtool.collector;

import com.e1c.langtool.emf.settings.EFeatureSettings;

public record FeatureValue(FeatureKey key, EFeatureSettings settings, String text) {
}
