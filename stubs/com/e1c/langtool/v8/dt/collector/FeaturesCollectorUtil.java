// Stands in for the translation tool's collecting of one object's strings.
package com.e1c.langtool.v8.dt.collector;

import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com.e1c.langtool.collector.FeatureValue;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.host.TranslationHost;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;

public final class FeaturesCollectorUtil {
	private FeaturesCollectorUtil() {
	}

	/** Hands each non-empty string of the object to the add action; interface strings in the default language. */
	public static void collectFeatures(EObject object, CollectingContext context, IProgressMonitor monitor) {
		for (EFeatureSettings settings : context.settingsService().getSettings(object)) {
			if (context.computedNameService().isComputed(object, settings))
				continue;
			Object value = object.eGet(settings.getEFeature());
			String text = (String) (settings.isInterface() ? ((EMap<?, ?>) value).get(context.defaultLanguageCode())
					: value);
			if (StringUtils.isNotEmpty(text) && context.addAction() != null)
				context.addAction().accept(object,
						new FeatureValue(context.keyProvider().getFeatureKey(object, settings), settings, text));
		}
	}

	public static String getDefaultLanguageCode(EObject object, IV8ProjectManager projectManager) {
		return TranslationHost.translatingProject(projectManager.getProject(object)).getDefaultLanguage().getLanguageCode();
	}
}
