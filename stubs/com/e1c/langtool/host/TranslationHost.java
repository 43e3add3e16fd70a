// Stands in for the IDE and the translation tool's core: serves their services and starts the plug-in as they do.
package com.e1c.langtool.host;

import com._1c.g5.v8.bm.core.BmUriUtil;
import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.bm.core.IBmTransaction;
import com._1c.g5.v8.bm.integration.IBmModel;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.ModelPackage;
import com._1c.g5.v8.dt.core.filesystem.IQualifiedNameFilePathConverter;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.core.platform.IConfigurationProvider;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.core.provider.IResourceContentExporterExtension;
import com._1c.g5.v8.dt.core.provider.IResourceContentExporterExtensionManager;
import com._1c.g5.v8.dt.lifecycle.LifecycleParticipant;
import com._1c.g5.v8.dt.lifecycle.LifecyclePhase;
import com._1c.g5.v8.dt.lifecycle.LifecycleService;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtension;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtensionManager;
import com._1c.g5.v8.dt.metadata.mdclass.BasicTemplate;
import com._1c.g5.v8.dt.metadata.mdclass.BusinessProcess;
import com._1c.g5.v8.dt.metadata.mdclass.MdObject;
import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.collector.SegmentFeatureKey;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.AbstractFeatureSettingsProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.ITranslatedProject;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.settings.FeatureSettingsContributor;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.e1c.langtool.storage.StorageID;
import com.e1c.langtool.v8.dt.TranslationPreferences;
import com.e1c.langtool.v8.dt.documentprocessingsettings.IDocumentProcessingSettingsManager;
import com.e1c.langtool.v8.dt.internal.bp.scheme.SchemePlugin;
import com.e1c.langtool.v8.dt.naming.AbstractFeatureKeyComputer;
import com.e1c.langtool.v8.dt.sync.EmfObjectProvider;
import com.e1c.langtool.v8.dt.sync.naming.TranslatedTopObjectFqnGenerator;
import com.e1c.langtool.v8.dt.translator.IComputedStringFeatureTranslationProvider;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdProvider;
import com.google.common.collect.ImmutableBiMap;
import com.google.common.hash.HashFunction;
import com.google.inject.Injector;
import com.google.inject.Key;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.ServiceLoader;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IExecutableExtension;
import org.eclipse.core.runtime.IExecutableExtensionFactory;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.xtext.naming.IQualifiedNameConverter;
import org.eclipse.xtext.naming.QualifiedName;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;
import org.osgi.framework.launch.FrameworkFactory;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TranslationHost {
	private static final ImmutableBiMap<String, String> FOLDERS = ImmutableBiMap.of("BusinessProcess",
			"BusinessProcesses", "Template", "Templates");

	public final IProject project;
	public final List<Object> extensions = new ArrayList<>();
	public final List<IResourceContentExporterExtension> contentExporters = new ArrayList<>();
	public final List<IXmlExporterExtension> xmlExporters = new ArrayList<>();
	/** Each loaded .xmi file with its root object. */
	public final Map<IFile, EObject> files = new LinkedHashMap<>();
	public final IBmModel model;
	public int documentLocks;
	private final Map<URI, IBmObject> topObjects = new HashMap<>();
	private final Map<IProject, ContextStorage> storages = new HashMap<>();
	private final SchemePlugin plugin = new SchemePlugin();
	private final Framework framework;
	private IBmTransaction transaction;

	public TranslationHost(java.nio.file.Path projectDir) throws Exception {
		project = project(projectDir);
		framework = ServiceLoader.load(FrameworkFactory.class).iterator().next().newFramework(Map.of(
				Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("osgi").toString(),
				Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT));
		framework.start();
		IBmModel.Engine engine = new IBmModel.Engine() {
			@Override
			public IBmTransaction getCurrentTransaction() {
				return transaction;
			}

			@Override
			public IBmTransaction beginReadOnlyTransaction(boolean exclusive) {
				return transaction = new IBmTransaction() {
					@Override
					public IBmObject getObjectByUri(URI uri) {
						return topObjects.get(uri);
					}

					@Override
					public void rollback() {
						transaction = transaction == this ? null : transaction;
					}
				};
			}
		};
		model = () -> engine;
		registerServices(framework.getBundleContext());
		plugin.start(framework.getBundleContext());
		createExtensions();
		link();
		load();
	}

	public void stop() throws Exception {
		plugin.stop(framework.getBundleContext());
		framework.stop();
		framework.waitForStop(10000);
	}

	private void registerServices(BundleContext context) {
		register(context, IFeatureSettingsService.class, new IFeatureSettingsService() {
			@Override
			public EFeatureSettings getSettings(EStructuralFeature feature, EObject object) {
				return extensions(FeatureSettingsContributor.class).stream().flatMap(c -> c.getFeatureSettings().stream())
						.map(EFeatureSettings.class::cast).filter(s -> s.getEFeature() == feature).findFirst().orElse(null);
			}

			@Override
			public List<EFeatureSettings> getSettings(EObject object) {
				return extensions(AbstractFeatureSettingsProvider.class).stream()
						.flatMap(p -> Stream.concat(p.getModelSettings(object).stream(), p.getInterfaceSettings(object).stream()))
						.collect(Collectors.toList());
			}
		});
		register(context, IFeatureValueCollectingService.class, new IFeatureValueCollectingService() {});
		register(context, ITranslationFeatureKeyProvider.class, (object, settings) -> extensions(AbstractFeatureKeyComputer.class)
				.stream().filter(c -> c.isSupported(object)).map(c -> c.computeFqn(object)).findFirst().map(
						key -> key.append(new SegmentFeatureKey(List.of(settings.getEFeature().getName())))).orElse(null));
		register(context, IComputedNameService.class, (object, settings) -> extensions(
				IComputedStringFeatureTranslationProvider.class).stream().anyMatch(
						p -> p.isSupported(object) && p.isComputedString(object, settings)));
		register(context, ITranslatingProjectManager.class, TranslationHost::translatingProject);
		register(context, IStorageSettingsManager.class, p -> () -> () -> new StorageID("context"));
		register(context, ITranslationStorageManager.class, (p, id) -> storages.computeIfAbsent(p, key -> new Storage()));
		register(context, IDocumentProcessingSettingsManager.class, new IDocumentProcessingSettingsManager() {
			@Override
			public void lockDocumentSaveProcessing() {
				documentLocks++;
			}

			@Override
			public void unlockDocumentSaveProcessing() {
				documentLocks--;
			}
		});
		register(context, IConverterService.class, new IConverterService() {});
		register(context, IBmModelManager.class, p -> p.equals(project) ? model : null);
		register(context, IQualifiedNameFilePathConverter.class, new IQualifiedNameFilePathConverter() {
			@Override
			public QualifiedName getFqn(IFile file) {
				List<String> segments = new ArrayList<>(List.of(file.getProjectRelativePath().removeFileExtension().segments()));
				segments.remove(0);
				segments.replaceAll(segment -> FOLDERS.inverse().getOrDefault(segment, segment));
				return QualifiedName.create(segments);
			}

			@Override
			public String getFilePath(String fqn) {
				String[] segments = fqn.split("\\.");
				StringBuilder path = new StringBuilder("src");
				for (int i = 0; i + 1 < segments.length; i += 2)
					path.append('/').append(FOLDERS.getOrDefault(segments[i], segments[i])).append('/').append(segments[i + 1]);
				return path + "/" + segments[segments.length - 1] + ".xmi";
			}
		});
		register(context, IQualifiedNameConverter.class, new IQualifiedNameConverter.DefaultImpl());
		register(context, IConfigurationProvider.class, new IConfigurationProvider() {});
		register(context, IResourceContentExporterExtensionManager.class, contentExporters::add);
		register(context, IXmlExporterExtensionManager.class, xmlExporters::add);
		register(context, IV8ProjectManager.class, object -> project);
		register(context, V8ObjectIdProvider.class, new V8ObjectIdProvider() {});
		register(context, EmfObjectProvider.class, new EmfObjectProvider() {});
		register(context, TranslatedTopObjectFqnGenerator.class, new TranslatedTopObjectFqnGenerator());
		register(context, TranslationPreferences.class, new TranslationPreferences() {});
	}

	private static <S> void register(BundleContext context, Class<S> type, S service) {
		context.registerService(type, service, null);
	}

	/** Creates each extension that plugin.xml registers, through the factory named before the colon. */
	private void createExtensions() throws Exception {
		// All extensions are created here, at construction, from plugin.xml in the working
		// directory, whereas Eclipse creates an executable extension only when a client asks the
		// registry for it.
		NodeList elements = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse("plugin.xml")
				.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			// Only class attributes of the form factory:data are taken; a plain class name is
			// skipped, while the Eclipse extension registry would create such a class directly.
			String[] names = ((Element) elements.item(i)).getAttribute("class").split(":");
			if (names.length != 2)
				continue;
			Object factory = plugin.getBundle().loadClass(names[0]).getConstructor().newInstance();
			((IExecutableExtension) factory).setInitializationData(null, "class", names[1]);
			extensions.add(((IExecutableExtensionFactory) factory).create());
		}
	}

	public <T> List<T> extensions(Class<T> type) {
		return extensions.stream().filter(type::isInstance).map(type::cast).collect(Collectors.toList());
	}

	/** The LINKING phase: calls its participants on every lifecycle service the plug-in binds. */
	public void link() throws Exception {
		Injector injector = plugin.getInjector();
		for (Key<?> key : injector.getBindings().keySet()) {
			if (!key.getTypeLiteral().getRawType().isAnnotationPresent(LifecycleService.class))
				continue;
			for (Method method : key.getTypeLiteral().getRawType().getMethods()) {
				LifecycleParticipant participant = method.getAnnotation(LifecycleParticipant.class);
				if (participant != null && participant.phase() == LifecyclePhase.LINKING)
					method.invoke(injector.getInstance(key));
			}
		}
	}

	/** Loads the project's .xmi files; business processes and templates' schemes become top objects. */
	private void load() throws IOException {
		ModelPackage.eINSTANCE.getName();
		ResourceSet resources = new ResourceSetImpl();
		resources.getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
		java.nio.file.Path root = project.getLocation().toFile().toPath();
		try (Stream<java.nio.file.Path> paths = Files.walk(root.resolve("src"))) {
			for (java.nio.file.Path path : paths.filter(p -> p.toString().endsWith(".xmi")).sorted().toList()) {
				EObject object = resources.getResource(URI.createFileURI(path.toString()), true).getContents().get(0);
				files.put(project.getFile(root.relativize(path).toString()), object);
				List<EObject> contents = new ArrayList<>(List.of(object));
				object.eAllContents().forEachRemaining(contents::add);
				for (EObject content : contents) {
					if (content instanceof BusinessProcess
							|| content instanceof GraphicalScheme && content.eContainer() instanceof BasicTemplate)
						topObjects.put(BmUriUtil.createTopBmObjectUri(project.getName(),
								TranslatedTopObjectFqnGenerator.fqn(content, MdObject::getName)), (IBmObject) content);
				}
			}
		}
	}

	/** The translated project in the target folder, with translations from the settings' dictionary. */
	public IProjectTranslationProvider translationProvider(java.nio.file.Path targetDir, Properties settings) {
		IProject target = project(targetDir);
		ITranslatedProject translated = new ITranslatedProject() {
			@Override
			public IProject getProject() {
				return target;
			}

			@Override
			public boolean isChangeDefaultLanguage() {
				return Boolean.parseBoolean(settings.getProperty("translated.changeDefaultLanguage"));
			}

			@Override
			public ScriptVariant getScriptVariant() {
				return ScriptVariant.valueOf(settings.getProperty("translated.scriptVariant"));
			}

			@Override
			public TranslateLanguage getDefaultLanguage() {
				return new TranslateLanguage(settings.getProperty("translated.defaultLanguage"));
			}
		};
		return new IProjectTranslationProvider() {
			@Override
			public ITranslatedProject getProject() {
				return translated;
			}

			@Override
			public String getTranslation(EObject object, EFeatureSettings feature, TranslateLanguage language) {
				return settings.getProperty(language.getLanguageCode() + "." + object.eGet(feature.getEFeature()));
			}
		};
	}

	/** The settings of a project: its folder's project.properties. */
	public static Properties settings(IProject project) {
		Properties settings = new Properties();
		try (Reader reader = Files.newBufferedReader(
				project.getLocation().toFile().toPath().resolve("project.properties"), StandardCharsets.UTF_8)) {
			settings.load(reader);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return settings;
	}

	public static ITranslatingProject translatingProject(IProject project) {
		Properties settings = settings(project);
		return new ITranslatingProject() {
			@Override
			public boolean isTranslating() {
				return Boolean.parseBoolean(settings.getProperty("translating"));
			}

			@Override
			public TranslateLanguage getDefaultLanguage() {
				return new TranslateLanguage(settings.getProperty("defaultLanguage"));
			}

			@Override
			public Collection<TranslateLanguage> getInterfaceLanguages() {
				return Stream.of(settings.getProperty("interfaceLanguages", "").split(",")).filter(s -> !s.isEmpty())
						.map(TranslateLanguage::new).collect(Collectors.toList());
			}
		};
	}

	/** Copies a project folder, so that what the jobs write stays out of the original. */
	public static java.nio.file.Path copy(java.nio.file.Path from, java.nio.file.Path to) throws IOException {
		try (Stream<java.nio.file.Path> paths = Files.walk(from)) {
			for (java.nio.file.Path path : paths.filter(Files::isRegularFile).toList()) {
				java.nio.file.Path copied = to.resolve(from.relativize(path));
				Files.createDirectories(copied.getParent());
				Files.copy(path, copied, StandardCopyOption.REPLACE_EXISTING);
			}
		}
		return to;
	}

	/** A workspace project backed by a folder. */
	public static IProject project(java.nio.file.Path folder) {
		return (IProject) resource(IProject.class, folder.toAbsolutePath().normalize(), null, Path.EMPTY);
	}

	private static Object resource(Class<?> type, java.nio.file.Path location, IProject owner, IPath relative) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, method, args) -> {
			switch (method.getName()) {
			case "getName":
				// The name here is always the last segment of the location, while an Eclipse
				// project's name need not match the name of its folder.
				return location.getFileName().toString();
			case "getProject":
				return owner == null ? self : owner;
			case "getProjectRelativePath":
				return relative;
			case "getLocation":
				return Path.fromOSString(location.toString());
			case "getFile":
				return resource(IFile.class, location.resolve(args[0].toString()), (IProject) self,
						new Path(args[0].toString()));
			case "equals":
				// Two handles are equal here when they are of the same proxy type and their
				// locations match as strings, whereas Eclipse compares the resource type and the
				// workspace path.
				return args[0] != null && self.getClass() == args[0].getClass()
						&& location.toString().equals(args[0].toString());
			case "hashCode":
				return location.hashCode();
			case "toString":
				return location.toString();
			default:
				// Any other method of IProject or IFile throws UnsupportedOperationException here,
				// whereas Eclipse's resource handles implement the whole interface.
				throw new UnsupportedOperationException(method.getName());
			}
		});
	}

	/** A context storage: translations by key and language, saved as one file per source file and language. */
	private static class Storage implements ContextStorage {
		private final Map<ContextTranslationKey, Map<TranslateLanguage, String>> translations = new LinkedHashMap<>();

		@Override
		public void setTranslation(ContextTranslationKey key, TranslateLanguage language, String text, boolean save) {
			translations.computeIfAbsent(key, k -> new HashMap<>()).put(language, text);
			if (save)
				saveFiles(List.of(key), language, com.google.common.hash.Hashing.sha256());
		}

		@Override
		public void removeTranslation(ContextTranslationKey key, TranslateLanguage language, boolean save) {
			translations.getOrDefault(key, new HashMap<>()).remove(language);
			if (save)
				saveFiles(List.of(key), language, com.google.common.hash.Hashing.sha256());
		}

		@Override
		public Map<IFile, byte[]> saveFiles(Collection<ContextTranslationKey> keys, TranslateLanguage language,
				HashFunction hashFunction) {
			Map<IFile, byte[]> hashes = new LinkedHashMap<>();
			for (IFile source : keys.stream().map(ContextTranslationKey::file).collect(Collectors.toCollection(LinkedHashSet::new))) {
				StringBuilder text = new StringBuilder();
				translations.forEach((key, texts) -> {
					if (key.file().equals(source) && texts.containsKey(language))
						text.append(key.key()).append('=').append(texts.get(language)).append('\n');
				});
				IFile file = source.getProject().getFile(source.getProjectRelativePath().removeFileExtension()
						.addFileExtension(language.getLanguageCode() + ".lstr"));
				byte[] bytes = text.toString().getBytes(StandardCharsets.UTF_8);
				try {
					Files.write(file.getLocation().toFile().toPath(), bytes);
				} catch (IOException e) {
					throw new UncheckedIOException(e);
				}
				hashes.put(file, hashFunction.hashBytes(bytes).asBytes());
			}
			return hashes;
		}
	}
}
