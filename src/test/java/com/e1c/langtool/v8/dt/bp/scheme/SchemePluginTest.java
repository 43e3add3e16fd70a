/*
 * Checks what the plug-in registers in the shared sample host: the seven extensions in their
 * registration order, and after link exactly one content exporter and one XML exporter, each of
 * the scheme plug-in's own class.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import static org.junit.Assert.assertEquals;

import com.e1c.langtool.host.TranslationHost;
import com.e1c.langtool.v8.dt.bp.scheme.naming.SchemeFeatureKeyComputer;
import com.e1c.langtool.v8.dt.bp.scheme.settings.impl.SchemeFeatureSettingsImpl;
import com.e1c.langtool.v8.dt.bp.scheme.settings.impl.SchemeSettingsProvider;
import com.e1c.langtool.v8.dt.bp.scheme.sync.picture.SchemePictureSynchronizer;
import com.e1c.langtool.v8.dt.internal.bp.scheme.SchemeFeatureCollectorFactory;
import com.e1c.langtool.v8.dt.internal.bp.scheme.i18n.extension.GraphicalSchemeV8ExporterExtension;
import com.e1c.langtool.v8.dt.internal.bp.scheme.i18n.xml.extension.GraphicalSchemeXmlExporterExtension;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;

public class SchemePluginTest {
	@Test
	public void startCreatesEveryExtensionAndLinkRegistersEachExporterOnce() throws Exception {
		TranslationHost host = SampleHost.HOST;
		assertEquals(List.of(SchemeFeatureCollectorFactory.class, SchemeFeatureSettingsImpl.class,
				SchemeSettingsProvider.class, SchemeFeatureKeyComputer.class,
				ConnectionItemStringFeatureTranslationProvider.class, EventHandlerComputedNameTranslationProvider.class,
				SchemePictureSynchronizer.class),
				host.extensions.stream().map(Object::getClass).collect(Collectors.toList()));

		// The exporter lists are read after link, which must leave a single exporter of each kind.
		host.link();

		assertEquals(List.of(GraphicalSchemeV8ExporterExtension.class),
				host.contentExporters.stream().map(Object::getClass).collect(Collectors.toList()));
		assertEquals(List.of(GraphicalSchemeXmlExporterExtension.class),
				host.xmlExporters.stream().map(Object::getClass).collect(Collectors.toList()));
	}
}
