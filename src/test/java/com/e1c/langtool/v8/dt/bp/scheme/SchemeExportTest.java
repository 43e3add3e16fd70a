/*
 * Tests the scheme plug-in's two exporters on the sample project. The content exporter moves
 * translations out of the model into per-language storage files beside the process file and
 * reports their hashes. The XML exporter writes a scheme's XML under a document lock and unlocks
 * even on failure. A non-translating project in a temporary folder checks what is left untouched.
 */
package com.e1c.langtool.v8.dt.bp.scheme;

import static com.e1c.langtool.v8.dt.bp.scheme.SampleHost.HOST;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.ModelPackage;
import com._1c.g5.v8.dt.core.provider.IResourceContentExporterExtension;
import com._1c.g5.v8.dt.export.ExportException;
import com._1c.g5.v8.dt.export.xml.IExportContext;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtension;
import com._1c.g5.v8.dt.mcore.impl.LocalStringMapEntryImpl;
import com._1c.g5.v8.dt.metadata.mdclass.BasicTemplate;
import com._1c.g5.v8.dt.platform.version.Version;
import com._1c.g5.v8.dt.xml.LineFeedConverter.ConvertOption;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.host.TranslationHost;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.e1c.langtool.storage.StorageID;
import com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings;
import com.e1c.langtool.v8.dt.internal.bp.scheme.SchemePlugin;
import com.google.common.hash.Hashing;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SchemeExportTest {
	/**
	 * Format version handed to both exporters and expected in the written XML.
	 */
	private static final Version VERSION = new Version("2.16");
	private final IFile file = HOST.files.keySet().iterator().next();
	/**
	 * The shared scheme itself, not a copy: tests that change a scheme copy it first.
	 */
	private final GraphicalScheme scheme = SampleHost.process().getFlowchart();
	private final IResourceContentExporterExtension contentExporter = HOST.contentExporters.get(0);
	private final IXmlExporterExtension xmlExporter = HOST.xmlExporters.get(0);

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** Each local string of the object's maps as feature:language. */
	private static List<String> languages(EObject object) {
		List<String> languages = new ArrayList<>();
		object.eAllContents().forEachRemaining(content -> {
			if (content instanceof LocalStringMapEntryImpl)
				languages.add(content.eContainingFeature().getName() + ":" + ((LocalStringMapEntryImpl) content).getKey());
		});
		return languages;
	}

	/**
	 * The storage file swaps the process file's extension for the language plus lstr, so Order.xmi
	 * gives Order.ru.lstr.
	 */
	private String storageFile(String language) throws IOException {
		return Files.readString(file.getLocation().removeFileExtension().addFileExtension(language + ".lstr").toFile().toPath());
	}

	/**
	 * A project in the temporary folder whose properties turn translating off.
	 */
	private IProject notTranslating() throws IOException {
		Files.writeString(folder.getRoot().toPath().resolve("project.properties"), "translating=false");
		return TranslationHost.project(folder.getRoot().toPath());
	}

	private static IExportContext context(IProject project) {
		return new IExportContext() {
			@Override
			public IProject getExportProject() {
				return project;
			}

			@Override
			public Version getXmlFormatVersion() {
				return VERSION;
			}
		};
	}

	@Test
	public void theCloneExportMovesInterfaceLanguagesIntoTheStorageFilesAndHashesThem() throws Exception {
		// A German title is stored in the context storage beforehand, yet after export the de file
		// holds only the case description.
		ContextStorage storage = (ContextStorage) SchemePlugin.getDefault().getInjector()
				.getInstance(ITranslationStorageManager.class).getStorage(HOST.project, new StorageID("context"));
		storage.setTranslation(new ContextTranslationKeyImpl(file, new SegmentFeatureKey(List.of("Item", "Approve", "title")),
				SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ITEM__TITLE, "Approve"), new TranslateLanguage("de"), "Genehmigen", false);
		IBmObject clone = (IBmObject) EcoreUtil.copy(scheme);
		Map<IFile, byte[]> extraFiles = new HashMap<>();

		// Passing both the original and a clone fills the storage files from the model and strips
		// languages from the clone only.
		contentExporter.beforeExport(null, (IBmObject) scheme, clone, file, extraFiles);

		assertEquals("Item.Approve.title=Утвердить\n", storageFile("ru"));
		assertEquals("Item.Route.Case.Urgent.description=Eilauftrag\n", storageFile("de"));
		// The clone keeps only the en entries, five in containment order, while the original keeps
		// all seven.
		assertEquals(List.of("title:en", "toolTip:en", "title:en", "description:en", "description:en"), languages(clone));
		assertEquals(7, languages(scheme).size());
		assertEquals(2, extraFiles.size());
		extraFiles.forEach((saved, hash) -> {
			try {
				// Each reported hash is the SHA-256 of the saved file's bytes as they are on disk.
				assertArrayEquals(Hashing.sha256().hashBytes(Files.readAllBytes(saved.getLocation().toFile().toPath())).asBytes(), hash);
			} catch (IOException e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theObjectExportSavesAtOnceAndLeavesOtherObjectsAndProjectsAlone() throws Exception {
		// The ru title is changed on a copy so the shared scheme keeps its value.
		GraphicalScheme copy = EcoreUtil.copy(scheme);
		((EMap<String, String>) SampleHost.item(copy, "Approve").eGet(ModelPackage.Literals.GRAPHICAL_SCHEME_ITEM__TITLE))
				.put("ru", "Одобрить");

		// This overload exports the object in place: the storage file holds the new title at once,
		// and the copy itself drops to its five en entries.
		contentExporter.beforeExport(copy, file, VERSION);

		assertTrue(storageFile("ru").contains("Item.Approve.title=Одобрить\n"));
		assertEquals(5, languages(copy).size());

		// A business process rather than a scheme, and a scheme from a project with
		// translating=false, come out with the same entries as before.
		EObject process = EcoreUtil.copy(SampleHost.process());
		contentExporter.beforeExport(process, file, VERSION);
		GraphicalScheme other = EcoreUtil.copy(scheme);
		contentExporter.beforeExport(other, notTranslating().getFile("src/Other.xmi"), VERSION);
		assertEquals(languages(SampleHost.process()), languages(process));
		assertEquals(languages(scheme), languages(other));
	}

	@Test
	public void writesTheXmlWithOneBomTheContextVersionAndCrlfWhileLocked() throws Exception {
		Path written = folder.getRoot().toPath().resolve("Flowchart.xml");
		xmlExporter.copyTemplateWithLineFeedConversion(null, scheme, context(HOST.project), path -> {
			// Exactly one document lock is held while the stream is open.
			assertEquals(1, HOST.documentLocks);
			return Files.newOutputStream(path);
		}, Path.of("Flowchart.xml"), written, ConvertOption.WRITE_BOM, ConvertOption.CRLF);

		String text = Files.readString(written, StandardCharsets.UTF_8);
		assertTrue(text.startsWith("\uFEFF<?xml"));
		// Splitting with limit -1 keeps trailing empty parts, so parts minus one counts the BOMs,
		// which must be one.
		assertEquals(1, text.split("\uFEFF", -1).length - 1);
		assertTrue(text.contains("<GraphicalSchema version=\"2.16\">"));
		// With every CRLF pair removed no LF is left, so every line end is CRLF.
		assertFalse(text.replace("\r\n", "").contains("\n"));
		assertEquals(0, HOST.documentLocks);
	}

	@Test
	public void overridesGraphicalSchemaTemplatesAndSchemesOfTranslatingProjectsOnlyAndFailsAndUnlocksOnWriteErrors() throws Exception {
		EObject process = SampleHost.process();
		// The template is copied so that changing its type below leaves the shared process alone.
		BasicTemplate template = EcoreUtil.copy(
				(BasicTemplate) ((List<?>) process.eGet(process.eClass().getEStructuralFeature("templates"))).get(0));
		// Graphical-schema templates and bare schemes are overridden only in translating projects;
		// a spreadsheet template is not.
		assertTrue(xmlExporter.overridesTemplateCopying(template, context(HOST.project)));
		assertTrue(xmlExporter.overridesTemplateCopying(scheme, context(HOST.project)));
		assertFalse(xmlExporter.overridesTemplateCopying(scheme, context(notTranslating())));
		template.eSet(template.eClass().getEStructuralFeature("templateType"), "SPREADSHEET_DOCUMENT");
		assertFalse(xmlExporter.overridesTemplateCopying(template, context(HOST.project)));

		// The stream factory fails with an IOException. The call then throws an ExportException
		// caused by it, logs an ERROR with the plug-in id and releases the lock. Here no BOM or
		// CRLF option is passed.
		String logged = SampleHost.logged(() -> assertEquals("disk full", assertThrows(ExportException.class,
				() -> xmlExporter.copyTemplateWithLineFeedConversion(null, scheme, context(HOST.project), path -> {
					throw new IOException("disk full");
				}, Path.of("Flowchart.xml"), Path.of("Flowchart.xml"))).getCause().getMessage()));
		assertTrue(logged, logged.startsWith("Status ERROR: " + SchemePlugin.PLUGIN_ID) && logged.contains("disk full"));
		assertEquals(0, HOST.documentLocks);
	}
}
