/*
 * Guice module that exposes to this plugin's injector services that are provided elsewhere. Each
 * bind(...).toService() makes the interface resolve to a service supplied through the plugin
 * passed to the constructor, rather than to an instance built inside this module. Nothing is bound
 * to a concrete class here.
 */
package com.e1c.langtool.v8.dt.internal.bp.scheme;

import com._1c.g5.v8.dt.core.filesystem.IQualifiedNameFilePathConverter;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.core.platform.IConfigurationProvider;
import com._1c.g5.v8.dt.core.platform.IV8ProjectManager;
import com._1c.g5.v8.dt.core.provider.IResourceContentExporterExtensionManager;
import com._1c.g5.v8.dt.md.export.xml.IXmlExporterExtensionManager;
import com._1c.g5.wiring.AbstractServiceAwareModule;
import com.e1c.langtool.collector.IFeatureValueCollectingService;
import com.e1c.langtool.converter.IConverterService;
import com.e1c.langtool.emf.collector.IComputedNameService;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.v8.dt.TranslationPreferences;
import com.e1c.langtool.v8.dt.documentprocessingsettings.IDocumentProcessingSettingsManager;
import com.e1c.langtool.v8.dt.sync.EmfObjectProvider;
import com.e1c.langtool.v8.dt.sync.naming.TranslatedTopObjectFqnGenerator;
import com.e1c.langtool.v8.dt.translator.V8ObjectIdProvider;

import org.eclipse.core.runtime.Plugin;
import org.eclipse.xtext.naming.IQualifiedNameConverter;

class ExternalDependenciesModule
    extends AbstractServiceAwareModule
{
    /**
     * The plugin is passed up to the base module, which uses it to reach the services bound below.
     */
    public ExternalDependenciesModule(Plugin plugin)
    {
        super(plugin);
    }

    @Override
    protected void doConfigure()
    {
        // Translation feature settings, value collecting, feature keys and computed names.
        bind(IFeatureSettingsService.class).toService();
        bind(IFeatureValueCollectingService.class).toService();
        bind(ITranslationFeatureKeyProvider.class).toService();
        bind(IComputedNameService.class).toService();

        // Translating-project management, translation storage and its settings, document
        // processing settings and conversion.
        bind(ITranslatingProjectManager.class).toService();
        bind(IStorageSettingsManager.class).toService();
        bind(ITranslationStorageManager.class).toService();
        bind(IDocumentProcessingSettingsManager.class).toService();
        bind(IConverterService.class).toService();

        // BM model access and converters between qualified names and file paths.
        // SchemePictureSynchronizer uses these to locate scheme owners and their folders.
        bind(IBmModelManager.class).toService();
        bind(IQualifiedNameFilePathConverter.class).toService();
        bind(IQualifiedNameConverter.class).toService();
        bind(IConfigurationProvider.class).toService();

        // Extension managers for resource content export and XML export.
        bind(IResourceContentExporterExtensionManager.class).toService();
        bind(IXmlExporterExtensionManager.class).toService();

        // V8 project management and object lookup, plus TranslatedTopObjectFqnGenerator, which
        // produces the translated owner FQN.
        bind(IV8ProjectManager.class).toService();
        bind(V8ObjectIdProvider.class).toService();
        bind(EmfObjectProvider.class).toService();
        bind(TranslatedTopObjectFqnGenerator.class).toService();
        
        // Translation preferences are resolved from a service in the same way as the bindings
        // above.
        bind(TranslationPreferences.class).toService();
    }
}
