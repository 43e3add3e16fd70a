/*
 * Detects event handler names formed by joining the owning scheme item's name with the event's
 * name, in either its English or Russian form, and rebuilds such a name from the item's translated
 * name. isComputedString and computeTranslatedString apply the same checks, so the second returns
 * null for every handler the first rejects. For an item named Task and an event whose name is
 * Start, the handler name TaskStart is recognised. If the item translates to Job, it becomes
 * JobStart.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import com._1c.g5.v8.dt.bp.scheme.model.EventHandler;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.mcore.Event;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.common.StringUtils;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import org.eclipse.emf.ecore.EObject;
import org.eclipse.xtext.EcoreUtil2;

/**
 * Компонент для трансляции вычисляемых значений обработчиков событий.
 * 
 * <p>
 * При формировании реквизитов по умолчанию принцип их формирования сохраняется.
 * </p>
 * 
 *
 */
public class EventHandlerComputedNameTranslationProvider implements IComputedStringFeatureTranslationProvider {

	@Override
	public boolean isComputedString(EObject object, EFeatureSettings stringFeature) {
		// Only the handler name feature can be computed here.
		if (!stringFeature.equals(SchemeFeatureSettings.Literals.EVENT_HANDLER__NAME))
			return false;

		Object value = object.eGet(stringFeature.getEFeature());
		// Non-string, null or empty values are never treated as computed.
		if (!(value instanceof String) || StringUtils.isNullOrEmpty((String) value))
			return false;

		String stringValue = (String) value;

		// A handler that has no enclosing scheme item cannot follow the item-plus-event pattern.
		GraphicalSchemeItem item = EcoreUtil2.getContainerOfType(object, GraphicalSchemeItem.class);
		if (item == null)
			return false;

		String name = item.getName();
		// The cast relies on isSupported having admitted only EventHandler objects.
		Event event = ((EventHandler) object).getEvent();
		// Either event name form matches, so a handler named with the Russian event name is
		// recognised even in a project with another script variant.
		if (stringValue.equals(name + event.getName()) || stringValue.equals(name + event.getNameRu()))
			return true;

		return false;
	}

	@Override
	public boolean isSupported(EObject object) {
		return object instanceof EventHandler;
	}

	@Override
	public String computeTranslatedString(EObject object, EFeatureSettings stringFeature,
			IProjectTranslationProvider translationProvider, TranslateLanguage language) {

		if (!stringFeature.equals(SchemeFeatureSettings.Literals.EVENT_HANDLER__NAME))
			return null;

		Object value = object.eGet(stringFeature.getEFeature());
		if (!(value instanceof String) || StringUtils.isNullOrEmpty((String) value))
			return null;

		String stringValue = (String) value;

		GraphicalSchemeItem item = EcoreUtil2.getContainerOfType(object, GraphicalSchemeItem.class);
		if (item == null)
			return null;

		String name = item.getName();
		Event event = ((EventHandler) object).getEvent();
		if (stringValue.equals(name + event.getName()) || stringValue.equals(name + event.getNameRu())) {

			// The event suffix follows the project's script variant, so a Russian-script project
			// gets getNameRu and any other variant gets getName, whichever form the stored value
			// used.
			String eventNewName = null;
			if (translationProvider.getProject().getScriptVariant().equals(ScriptVariant.RUSSIAN))
				eventNewName = event.getNameRu();
			else
				eventNewName = event.getName();

			// The item name is translated into the project's default language, and that
			// translation is used as the prefix.
			TranslateLanguage defaultLanguage = translationProvider.getProject().getDefaultLanguage();
			String newName = translationProvider.getTranslation(item,
					SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ITEM__NAME, defaultLanguage);

			// An empty or missing item translation leaves the name untranslated (null), rather
			// than producing a bare event suffix.
			if (StringUtils.isNotEmpty(newName))
				return newName + eventNewName;
		}

		return null;
	}
}
