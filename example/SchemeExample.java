/*
 * Runs the scheme plug-in's extensions end to end on a copy of a project and prints what each one
 * does. The host loads the copy, and a translation provider is built over it that writes into the
 * translated folder. The contributed feature settings are gathered once. Each business process's
 * flowchart and templates then pass in turn through the collectors, the computed-string providers,
 * the XML exporters and the content exporters, which work on a clone. Last, every regular file
 * under src goes through the picture synchronizers, and the host is stopped.
 */
import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.core.provider.IResourceContentExporterExtension;
import com._1c.g5.v8.dt.export.xml.IExportContext;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtension;
import com._1c.g5.v8.dt.mcore.impl.LocalStringMapEntryImpl;
import com._1c.g5.v8.dt.metadata.mdclass.BasicTemplate;
import com._1c.g5.v8.dt.metadata.mdclass.BusinessProcess;
import com._1c.g5.v8.dt.platform.version.Version;
import com._1c.g5.v8.dt.xml.LineFeedConverter.ConvertOption;
import com.e1c.langtool.collector.FeatureCollectorFactory;
import com.e1c.langtool.collector.FeatureValueCollector;
import com.e1c.langtool.collector.ICollectingParameters;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.host.TranslationHost;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.v8.dt.sync.BmSyncSession;
import com.e1c.langtool.v8.dt.sync.ReplacebleExternalPropertySynchronizer;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.common.io.BaseEncoding;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * Does the host's part: starts the plug-in on a project folder and runs every job on its schemes,
 * writing into the target folder.
 */
public class SchemeExample {
	/**
	 * args[0] is the project folder and args[1] the output root, which receives the copy in
	 * project and the results in translated; the unchecked warning covers the reflective templates
	 * cast below.
	 */
	@SuppressWarnings("unchecked")
	public static void main(String[] args) throws Exception {
		// The storage writes beside the exported files, so the example works on a copy of the project.
		TranslationHost host = new TranslationHost(TranslationHost.copy(Path.of(args[0]), Path.of(args[1], "project")));
		// The translated project is written here, and the XML exporters write under its xml
		// subfolder.
		Path target = Path.of(args[1], "translated");
		IProjectTranslationProvider translations = host.translationProvider(target,
				TranslationHost.settings(host.project));
		// Target language passed to every computed-string translation below.
		TranslateLanguage language = translations.getProject().getDefaultLanguage();
		host.extensions.forEach(extension -> System.out.println("extension " + extension.getClass().getName()));
		// Settings are gathered once, before the loop, because the computed-string check runs for
		// every object of every scheme; a contributor returning anything other than
		// EFeatureSettings fails this cast.
		List<EFeatureSettings> allSettings = new ArrayList<>();
		host.extensions(FeatureSettingsContributor.class)
				.forEach(c -> c.getFeatureSettings().forEach(s -> allSettings.add((EFeatureSettings) s)));
		allSettings.forEach(settings -> System.out.println("settings " + settings));

		// Each loaded file maps to its root object, which must be a BusinessProcess or the cast
		// throws.
		for (Map.Entry<IFile, EObject> file : host.files.entrySet()) {
			BusinessProcess process = (BusinessProcess) file.getValue();
			// The flowchart comes first, then each template in list order; the list is copied into
			// an ArrayList so that addAll can extend it.
			List<EObject> sources = new ArrayList<>(List.of(process.getFlowchart()));
			// Templates are read by feature name through eGet, so the element type is unchecked
			// here.
			sources.addAll((List<? extends EObject>) process.eGet(process.eClass().getEStructuralFeature("templates")));
			for (EObject source : sources) {
				// A template holds its scheme in getTemplate(), while the flowchart already is the
				// scheme; either way the result must be a GraphicalScheme.
				GraphicalScheme scheme = (GraphicalScheme) (source instanceof BasicTemplate
						? ((BasicTemplate) source).getTemplate() : source);
				System.out.print("scheme " + process.getName()
						+ (source instanceof BasicTemplate ? "." + ((BasicTemplate) source).getName() : "") + ", items:");
				scheme.getItems().forEach(item -> System.out.print(" " + item.getName()));
				System.out.println();
				// Every collector of every factory runs with empty parameters and a
				// NullProgressMonitor, printing each collected value as key, settings and text.
				for (FeatureCollectorFactory factory : host.extensions(FeatureCollectorFactory.class))
					for (FeatureValueCollector collector : factory.createCollectors(scheme, new ICollectingParameters() {},
							(object, value) -> System.out.println("  " + value.key() + " [" + value.settings() + "] "
									+ value.text())))
						collector.process(new NullProgressMonitor());

				// Each contained object is tried against every setting and every provider, so the
				// work grows as objects times settings times providers. A line prints only when
				// the setting's class is the object's class or a supertype of it, and the provider
				// both supports the object and calls the feature computed.
				scheme.eAllContents().forEachRemaining(object -> {
					for (EFeatureSettings settings : allSettings)
						for (IComputedStringFeatureTranslationProvider provider : host
								.extensions(IComputedStringFeatureTranslationProvider.class))
							if (settings.getEFeature().getEContainingClass().isSuperTypeOf(object.eClass())
									&& provider.isSupported(object) && provider.isComputedString(object, settings))
								System.out.println("  computed " + settings + " " + object.eGet(settings.getEFeature())
										+ " -> " + provider.computeTranslatedString(object, settings, translations, language));
				});

				// The context names the project copy as the export project and fixes the XML
				// format version at 2.16.
				IExportContext context = new IExportContext() {
					@Override
					public IProject getExportProject() {
						return host.project;
					}

					@Override
					public Version getXmlFormatVersion() {
						return new Version("2.16");
					}
				};
				Path xml = Path.of(source instanceof BasicTemplate ? "Template.xml" : "Flowchart.xml");
				// Only exporters that claim this source write it, with a BOM and CRLF line ends.
				// The destination is the process file's folder plus the XML name, resolved under
				// target/xml with missing folders created first. A flowchart of a file at
				// src/BusinessProcesses/Order/Order.xmi thus lands in
				// target/xml/src/BusinessProcesses/Order/Flowchart.xml.
				for (IXmlExporterExtension exporter : host.xmlExporters)
					if (exporter.overridesTemplateCopying(source, context)) {
						exporter.copyTemplateWithLineFeedConversion(null, source, context, path -> {
							Path written = target.resolve("xml").resolve(path);
							Files.createDirectories(written.getParent());
							System.out.println("  xml written " + written);
							return Files.newOutputStream(written);
						}, xml, Path.of(file.getKey().getProjectRelativePath().removeLastSegments(1).toString()).resolve(xml),
								ConvertOption.WRITE_BOM, ConvertOption.CRLF);
					}

				// Content exporters receive both the original scheme and this copy, so the loaded
				// model can be compared with what export leaves in the copy.
				IBmObject clone = (IBmObject) EcoreUtil.copy(scheme);
				// Exporters add each storage file they write together with its hash; LinkedHashMap
				// keeps them in insertion order for the printout.
				Map<IFile, byte[]> extraFiles = new LinkedHashMap<>();
				for (IResourceContentExporterExtension exporter : host.contentExporters)
					exporter.beforeExport(null, (IBmObject) scheme, clone, file.getKey(), extraFiles);
				extraFiles.forEach((extra, hash) -> System.out.println("  storage file " + extra.getProjectRelativePath()
						+ " sha256 " + BaseEncoding.base16().lowerCase().encode(hash)));
				// Shows which local string entries survive in the clone after export, by
				// containing feature and language key.
				clone.eAllContents().forEachRemaining(object -> {
					if (object instanceof LocalStringMapEntryImpl)
						System.out.println("  left in the clone: " + object.eContainingFeature().getName() + " "
								+ ((LocalStringMapEntryImpl) object).getKey());
				});
			}
		}

		Path src = host.project.getLocation().toFile().toPath();
		ITranslatingProject source = TranslationHost.translatingProject(host.project);
		// The copy's src folder is walked on disk, closed by try-with-resources and sorted for a
		// stable order. Each file is made project-relative before it goes to every synchronizer,
		// and each call gets a fresh session.
		try (Stream<Path> paths = Files.walk(src.resolve("src"))) {
			for (Path path : paths.filter(Files::isRegularFile).sorted().toList())
				for (ReplacebleExternalPropertySynchronizer synchronizer : host
						.extensions(ReplacebleExternalPropertySynchronizer.class))
					synchronizer.synchronize(host.project.getFile(src.relativize(path).toString()),
							source, translations.getProject(), new BmSyncSession(translations), new NullProgressMonitor())
							.forEach(copied -> System.out.println("picture copied to " + copied));
		}
		host.stop();
	}
}
