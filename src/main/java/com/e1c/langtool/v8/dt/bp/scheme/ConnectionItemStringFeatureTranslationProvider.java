/*
 * Rebuilds the source and target item names stored on a graphical scheme connection from the
 * translation of the scheme item with the same name. isSupported accepts only connections,
 * isComputedString accepts only the two item-name features, and computeTranslatedString does the
 * lookup through the given project translation provider.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeConnection;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

/**
 * Компонент трансляции имён исходного и целевого элементов соединения
 * графической схемы.
 */
public class ConnectionItemStringFeatureTranslationProvider implements IComputedStringFeatureTranslationProvider {

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// The object is not inspected, so any object paired with either connection item-name
		// feature counts as computed.
		if (!SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME.equals(stringFeature)
				&& !SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME.equals(stringFeature))
			return false;

		return true;
	}

	@Override
	public boolean isSupported(EObject object) {
		return object instanceof GraphicalSchemeConnection;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {
		// Nothing is computed unless the project changes its default language, so the stored name
		// is kept as is.
		if (!translationProvider.getProject().isChangeDefaultLanguage())
			return null;

		// The feature value is cast to String, so the feature is expected to hold a string.
		String name = (String) object.eGet(stringFeature.getEFeature());
		if (StringUtils.isNullOrEmpty(name))
			return null;

		// The nearest enclosing scheme is found by walking up the containers; a connection outside
		// any scheme yields null.
		GraphicalScheme schema = EcoreUtil2.getContainerOfType(object, GraphicalScheme.class);
		if (schema == null)
			return null;

		// The first item in list order whose name equals the stored name supplies the translation,
		// so duplicate item names resolve to the earliest one, and no match yields null.
		for (GraphicalSchemeItem item : schema.getItems()) {
			if (name.equals(item.getName()))
				return translationProvider.getTranslation(item,
						SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ITEM__NAME, language);
		}

		return null;
	}
}
