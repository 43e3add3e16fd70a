// Stands in for the translation tool's settings of a translatable feature.
package com.e1c.langtool.settings;

public interface FeatureSettings {
	boolean isInterface();
}
