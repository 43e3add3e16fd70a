/*
 * Tests the two computed-name translation providers on a copy of the sample flowchart. Each case
 * builds a translation provider from the sample project's settings with one setting changed or
 * removed, and checks both whether a name counts as computed and what it translates to.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import static com.e1c.langtool.v8.dt.bp.scheme.SampleHost.HOST;
import static com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings.Literals.EVENT_HANDLER__NAME;
import static com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME;
import static com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com._1c.g5.v8.dt.bp.scheme.model.EventHandler;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com.e1c.langtool.host.TranslationHost;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;

import java.nio.file.Path;
import java.util.Properties;

import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Test;

public class ComputedNameTranslationTest {
	/**
	 * Target language for every computation here.
	 */
	private static final TranslateLanguage RU = new TranslateLanguage("ru");
	/**
	 * JUnit makes a fresh instance per test, so each test edits its own copy and the shared host's
	 * model keeps its names.
	 */
	private final GraphicalScheme scheme = EcoreUtil.copy(SampleHost.process().getFlowchart());

	/** The sample project's translations with one setting changed, or removed when the value is null. */
	private static IProjectTranslationProvider translations(String key, String value) {
		Properties settings = TranslationHost.settings(HOST.project);
		if (value == null)
			settings.remove(key);
		else
			settings.setProperty(key, value);
		return HOST.translationProvider(Path.of("target"), settings);
	}

	private static IComputedStringFeatureTranslationProvider provider(Class<?> type) {
		// Takes the first registered extension of the given type; the cast fails if that extension
		// is not a computed-string provider.
		return (IComputedStringFeatureTranslationProvider) HOST.extensions(type).get(0);
	}

	@Test
	public void connectionEndsTakeTheTranslatedNamesOfTheirItemsWhenTheDefaultLanguageChanges() {
		IComputedStringFeatureTranslationProvider provider = provider(ConnectionItemStringFeatureTranslationProvider.class);
		GraphicalSchemeItem line = SampleHost.item(scheme, "Line");
		// With changeDefaultLanguage true, each end of the Line connection takes the translated
		// name of the item it points at. With it false, the result is null, and so is an end
		// naming an item that does not exist.
		IProjectTranslationProvider translations = translations("translated.changeDefaultLanguage", "true");
		assertTrue(provider.isSupported(line) && provider.isComputedString(line, GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME));
		assertEquals("Утвердить", provider.computeTranslatedString(line, GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME, translations, RU));
		assertEquals("Маршрут", provider.computeTranslatedString(line, GRAPHICAL_SCHEME_CONNECTION__TARGET_ITEM_NAME, translations, RU));

		assertNull(provider.computeTranslatedString(line, GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME,
				translations("translated.changeDefaultLanguage", "false"), RU));
		line.eSet(GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME.getEFeature(), "Missing");
		assertNull(provider.computeTranslatedString(line, GRAPHICAL_SCHEME_CONNECTION__SOURCE_ITEM_NAME, translations, RU));
	}

	@Test
	public void generatedHandlerNamesTakeTheTranslatedItemAndTheEventNameOfTheScriptVariant() {
		IComputedStringFeatureTranslationProvider provider = provider(EventHandlerComputedNameTranslationProvider.class);
		EventHandler handler = SampleHost.item(scheme, "Approve").getEventHandlers().get(0);
		// The generated handler name is the translated item name followed by the event name in the
		// script variant's language, so RUSSIAN and ENGLISH differ only in the suffix. Without the
		// item's ru entry, no name can be computed.
		IProjectTranslationProvider russian = translations("translated.scriptVariant", "RUSSIAN");
		assertTrue(provider.isComputedString(handler, EVENT_HANDLER__NAME));
		assertEquals("УтвердитьПередСозданиемЗадач", provider.computeTranslatedString(handler, EVENT_HANDLER__NAME, russian, RU));
		assertEquals("УтвердитьBeforeCreateTasks", provider.computeTranslatedString(handler, EVENT_HANDLER__NAME,
				translations("translated.scriptVariant", "ENGLISH"), RU));
		assertNull(provider.computeTranslatedString(handler, EVENT_HANDLER__NAME, translations("ru.Approve", null), RU));

		// A name still counts as computed when its item part is untranslated, as long as it ends
		// with a known event name. OnApprove does not match and is left alone.
		handler.eSet(EVENT_HANDLER__NAME.getEFeature(), "ApproveПередСозданиемЗадач");
		assertTrue(provider.isComputedString(handler, EVENT_HANDLER__NAME));
		handler.eSet(EVENT_HANDLER__NAME.getEFeature(), "OnApprove");
		assertFalse(provider.isComputedString(handler, EVENT_HANDLER__NAME));
		assertNull(provider.computeTranslatedString(handler, EVENT_HANDLER__NAME, russian, RU));
	}
}
