/*
 * Before a graphical scheme is exported, moves its per-language strings out of the model into the
 * project's translation storage. On the clone-based path it also adds the storage files that
 * change to the export's extra files. Both beforeExport overloads go through updateLocalStrings,
 * which finds each local string map in the scheme and hands it to updateLocalString. That method
 * pushes each interface language's text to a context storage and then deletes that language from
 * the map. Nothing is changed unless the project is translating and its edit storage is a
 * ContextStorage, and link must run in the LINKING phase to register the instance with the
 * exporter extension manager.
 */
package com.e1c.langtool.v8.dt.internal.bp.scheme.i18n.extension;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.core.platform.IDtProject;
import com._1c.g5.v8.dt.core.provider.IResourceContentExporterExtension;
import com._1c.g5.v8.dt.core.provider.IResourceContentExporterExtensionManager;
import com._1c.g5.v8.dt.lifecycle.LifecycleParticipant;
import com._1c.g5.v8.dt.lifecycle.LifecyclePhase;
import com._1c.g5.v8.dt.lifecycle.LifecycleService;
import com._1c.g5.v8.dt.mcore.impl.LocalStringMapEntryImpl;
import com._1c.g5.v8.dt.platform.version.Version;
import com.e1c.langtool.ContextTranslationKey;
import com.e1c.langtool.ContextTranslationKeyImpl;
import com.e1c.langtool.collector.FeatureKey;
import com.e1c.langtool.common.Pair;
import com.e1c.langtool.emf.naming.ITranslationFeatureKeyProvider;
import com.e1c.langtool.emf.settings.EFeatureSettings;
import com.e1c.langtool.emf.settings.IFeatureSettingsService;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.ITranslatingProjectManager;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.storage.IStorageSettingsManager;
import com.e1c.langtool.storage.ITranslationStorageManager;
import com.e1c.langtool.storage.ITranslationStorageProvider.ContextStorage;
import com.e1c.langtool.storage.ITranslationStorageProvider.Storage;
import com.e1c.langtool.storage.StorageID;
import com.google.common.collect.Sets;
import com.google.common.hash.Hashing;
import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.emf.common.util.EMap;
import org.eclipse.emf.common.util.TreeIterator;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Singleton
@LifecycleService(name = "GraphicalSchemeV8ExporterExtension")
public class GraphicalSchemeV8ExporterExtension implements IResourceContentExporterExtension
{
    private static final Logger LOGGER = LoggerFactory.getLogger(GraphicalSchemeV8ExporterExtension.class);
    private final ITranslationFeatureKeyProvider featureKeyProvider;
    private final ITranslatingProjectManager translatingProjectManager;
    private final ITranslationStorageManager storageManager;
    private final IStorageSettingsManager storageSettingsManager;
    private final IFeatureSettingsService featureSettingsService;
    private final IResourceContentExporterExtensionManager resourceContentExporterExtensionManager;

    private boolean initialized = false;

    @Inject
    public GraphicalSchemeV8ExporterExtension(ITranslationFeatureKeyProvider featureKeyProvider,
            ITranslatingProjectManager translatingProjectManager, ITranslationStorageManager storageManager,
            IStorageSettingsManager storageSettingsManager, IFeatureSettingsService featureSettingsService,
            IResourceContentExporterExtensionManager resourceContentExporterExtensionManager) {
        this.featureKeyProvider= featureKeyProvider;
        this.translatingProjectManager = translatingProjectManager;
        this.storageManager = storageManager;
        this.storageSettingsManager = storageSettingsManager;
        this.featureSettingsService = featureSettingsService;
        this.resourceContentExporterExtensionManager = resourceContentExporterExtensionManager;
    }

    @Override
    public void beforeExport(EObject object, IFile file, Version runtimeVersion)
    {
        // Works on the object passed in, so its local string maps lose their interface-language
        // entries; storage receives exportMode false, and the returned keys are discarded.
        if (!(object instanceof GraphicalScheme))
            return;
        GraphicalScheme graphicalScheme = (GraphicalScheme) object;
        updateLocalStrings(graphicalScheme, file, false);
    }

    @Override
    public void beforeExport(IDtProject dtProject, IBmObject bmObject, IBmObject clone, IFile file, Map<IFile, byte[]> exportedExtraFiles)
    {
        // Only clone is read and changed here; dtProject and bmObject are not used.
        if (!(clone instanceof GraphicalScheme))
            return;
        GraphicalScheme graphicalScheme = (GraphicalScheme) clone;
        Collection<ContextTranslationKey> affectedKeys = updateLocalStrings(graphicalScheme, file, true);
        // Storage files are written only when at least one string map was found. Each language
        // gets its own saveFiles call over the same key set, and every returned file is put into
        // exportedExtraFiles, so a file returned for two languages keeps the value from the later
        // language.
        if (!affectedKeys.isEmpty()) {
            IProject project = file.getProject();
            ITranslatingProject translatingProject = translatingProjectManager.getProject(project);
            Collection<TranslateLanguage> languages = translatingProject.getInterfaceLanguages();
            StorageID storageId = storageSettingsManager.getSettingsOrDefault(project).getEdit().getStorageId();
            Storage storage = storageManager.getStorage(project, storageId);
            if (storage instanceof ContextStorage)
            {
                ContextStorage currentStorage = (ContextStorage) storage;
                for (TranslateLanguage language : languages)
                {
                    Map<IFile, byte[]> hashes = currentStorage.saveFiles(affectedKeys, language, Hashing.sha256());
                    if (!hashes.isEmpty())
                        hashes.forEach((iFile, hash) -> exportedExtraFiles.put(iFile, hash));
                }
            }
        }
    }

    @LifecycleParticipant(phase = LifecyclePhase.LINKING)
    public void link()
    {
        // The initialized flag makes repeated LINKING calls register the extension only once.
        if (initialized)
            return;

        initialized = true;
        resourceContentExporterExtensionManager.registerExtension(this);
    }

    /**
     * Returns the key of each string map processed, or an empty set when the project is not
     * translating or its edit storage is not a ContextStorage. The trace in finally runs when the
     * try block returns, ends normally or throws, but not on the non-translating return, which
     * sits before the try.
     */
    private Collection<ContextTranslationKey> updateLocalStrings(GraphicalScheme object, IFile file, boolean exportMode)
    {
        LOGGER.trace("Processing file: {}", file);
        IProject project = file.getProject();
        ITranslatingProject translatingProject = translatingProjectManager.getProject(project);
        if (!translatingProject.isTranslating())
            return Collections.emptySet();
        try
        {
            String defaultLanguageCode = translatingProject.getDefaultLanguage().getLanguageCode();
            Collection<TranslateLanguage> languages = translatingProject.getInterfaceLanguages();
            StorageID storageId = storageSettingsManager.getSettingsOrDefault(project).getEdit().getStorageId();
            Storage storage = storageManager.getStorage(project, storageId);
            if (storage instanceof ContextStorage)
            {
                ContextStorage currentStorage = (ContextStorage) storage;
                TreeIterator<EObject> iterator = object.eAllContents();
                // Maps are gathered before any are changed. The set keeps one entry per container
                // and feature, so a map with several language entries is processed once, and the
                // removeKey calls come only after eAllContents has finished walking the tree.
                Set<Pair<EObject, EStructuralFeature>> objectToUpdate = Sets.newLinkedHashSet();
                while (iterator.hasNext())
                {
                    EObject content = iterator.next();
                    // Each LocalStringMapEntryImpl is one language entry, and its container and
                    // containing feature identify the map that holds it.
                    if (content instanceof LocalStringMapEntryImpl)
                        objectToUpdate.add(new Pair<EObject, EStructuralFeature>(content.eContainer(), content.eContainingFeature()));
                }
                Collection<ContextTranslationKey> affectedKeys = new HashSet<ContextTranslationKey>();
                for (Pair<EObject, EStructuralFeature> entry : objectToUpdate)
                    updateLocalString(entry.getKey(), entry.getValue(), defaultLanguageCode, file, languages, currentStorage, affectedKeys, exportMode);
                return affectedKeys;
            }
        }
        finally
        { 
            LOGGER.trace("Done processing file {}", file);
        }
        return Collections.emptySet();
    }

    /**
     * Builds one translation key from the file, the feature key and the default-language text,
     * then syncs each interface language with storage and strips it from the map. Example: default
     * en, interface languages de and fr, map {en=Start, de=Anfang}: the key's source is Start,
     * storage gets de=Anfang, fr is removed from storage, and the map ends as {en=Start} unless en
     * is itself an interface language.
     */
    private void updateLocalString(EObject clone, EStructuralFeature feature, String defaultLanguageCode, IFile currentFile, Collection<TranslateLanguage> languages,
            ContextStorage currentStorage, Collection<ContextTranslationKey> affectedKeys, boolean exportMode)
    {
        EFeatureSettings featureSettings = featureSettingsService.getSettings(feature, clone);
        @SuppressWarnings("unchecked")
        EMap<String, String> localStringMap = (EMap<String, String>) clone.eGet(feature);
        FeatureKey featureKey = featureKeyProvider.getFeatureKey(clone, featureSettings);
        // If the map has no default-language entry, the key is built with a null source text.
        ContextTranslationKeyImpl key = new ContextTranslationKeyImpl(currentFile, featureKey, featureSettings, localStringMap.get(defaultLanguageCode));
        // The key is recorded even when no interface language is present in the map, so the caller
        // still sees this map as affected.
        affectedKeys.add(key);
        for (TranslateLanguage language: languages)
        {
            String languageCode = language.getLanguageCode();
            // A language present in the map overwrites the stored translation and an absent one
            // deletes it, so storage ends up mirroring the map; the flag passed to storage is true
            // outside export mode.
            if (localStringMap.containsKey(languageCode))
                currentStorage.setTranslation(key, language, localStringMap.get(languageCode), !exportMode);
            else         
                currentStorage.removeTranslation(key, language, !exportMode);
            // Removal comes after the storage call has read the text; for a language the map
            // lacks, removeKey leaves the map unchanged.
            localStringMap.removeKey(languageCode);
        } 
    }
}
