// Stands in for the translation tool's extension that declares feature settings.
package com.e1c.langtool.settings;

import java.util.List;

public interface FeatureSettingsContributor {
	List<FeatureSettings> getFeatureSettings();
}
