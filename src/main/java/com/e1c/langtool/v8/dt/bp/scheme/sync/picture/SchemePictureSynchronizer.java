/*
 * Copies a picture file attached to an element of a business-process graphical scheme into the
 * translated project, under a folder named after the element's translated name. The synchronize
 * method first checks that the session is a BmSyncSession and that the file's path matches the
 * picture pattern. It then finds the owning object through generateOwnerFqnString and reads it
 * inside a BM transaction. Next it finds the scheme item whose name equals the path's element
 * folder, builds the target path and hands the copy to the inherited synchronize overload. The
 * fields topObjectFqnGenerator and qualifiedNameFilePathConverter are not declared here, so they
 * come from the superclass.
 */
package com.e1c.langtool.v8.dt.bp.scheme.sync.picture;

import com._1c.g5.v8.bm.core.BmUriUtil;
import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.bm.core.IBmTransaction;
import com._1c.g5.v8.bm.integration.IBmModel;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalScheme;
import com._1c.g5.v8.dt.bp.scheme.model.GraphicalSchemeItem;
import com._1c.g5.v8.dt.core.platform.IBmModelManager;
import com._1c.g5.v8.dt.metadata.mdclass.BusinessProcess;
import com.e1c.langtool.platform.ITranslatedProject;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.platform.TranslateLanguage;
import com.e1c.langtool.sync.SyncSession;
import com.e1c.langtool.v8.dt.bp.scheme.settings.SchemeFeatureSettings;
import com.e1c.langtool.v8.dt.sync.BmSyncSession;
import com.e1c.langtool.v8.dt.sync.ReplacebleExternalPropertySynchronizer;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.common.collect.Sets;
import com.google.inject.Inject;

import java.util.Collection;
import java.util.Optional;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.common.util.URI;
import org.eclipse.xtext.naming.QualifiedName;

public class SchemePictureSynchronizer
    extends ReplacebleExternalPropertySynchronizer
{

    /**
     * Identifier returned by getId for this synchronizer.
     */
    private static final String ID = "com.e1c.langtool.v8.dt.bp.scheme.SchemePicture"; //$NON-NLS-1$

    /**
     * src\...\Items\&lt;element&gt;\&lt;feature&gt;.&lt;picture extension&gt;
     */
    private static final Pattern GRAPHICAL_SCHEME_ELEMENT_PICTURE_PATTERN =
        Pattern.compile("(?U)^src\\\\\\w+\\\\\\w+\\\\(?:(BusinessProcesses|Templates)\\\\\\w+\\\\)?Items\\\\(?<elem>\\w+)\\\\(?<feature>\\w+)\\.(?<extn>(?i)(?:bmp|dib|rle|gif|jpg|jpeg|png|tif|ico|wmf|emf|zip|picture))$"); //$NON-NLS-1$
    /**
     * Named group in the pattern that holds the element folder name, which is matched against
     * GraphicalSchemeItem names.
     */
    private static final String ELEM_PATTERN_GROUP = "elem"; //$NON-NLS-1$

    @Inject
    private IBmModelManager modelManager;

    @Override
    public String getId()
    {
        return ID;
    }

    @Override
    public Collection<IResource> synchronize(IFile sourceFile, ITranslatingProject sourceProject,
        ITranslatedProject target, SyncSession session, IProgressMonitor monitor)
    {
        // Every early return hands back this set while it is still empty, so callers get an empty
        // collection rather than null when the file is not handled.
        Set<IResource> result = Sets.newLinkedHashSet();

        if (!(session instanceof BmSyncSession))
        {
            return result;
        }

        // Segments are joined with a backslash because the pattern expects that separator on every
        // OS. Example: src\BusinessProcesses\Order\Items\Start\Picture.png matches with elem
        // Start, and a Templates\<name>\ part before Items is also accepted.
        String fileName = String.join("\\", sourceFile.getProjectRelativePath().segments()); //$NON-NLS-1$

        Matcher matcher = GRAPHICAL_SCHEME_ELEMENT_PICTURE_PATTERN.matcher(fileName);
        if (!matcher.find())
        {
            return result;
        }

        IBmModel model = modelManager.getModel(sourceFile.getProject());
        if (model == null)
        {
            return result;
        }

        URI uri = BmUriUtil.createTopBmObjectUri(sourceFile.getProject().getName(),
            generateOwnerFqnString(sourceFile));

        // Records whether this method opened the transaction, so that the finally block ends only
        // its own transaction.
        boolean newTransaction = false;

        IBmTransaction transaction = model.getEngine().getCurrentTransaction();
        if (transaction == null)
        {
            transaction = model.getEngine().beginReadOnlyTransaction(false);
            newTransaction = true;
        }

        try
        {
            IBmObject eObject = transaction.getObjectByUri(uri);

            if (eObject instanceof GraphicalScheme || eObject instanceof BusinessProcess)
            {
                if (!(eObject instanceof GraphicalScheme))
                {
                    // A business process is replaced by its flowchart; if that is not a
                    // GraphicalScheme, the next check returns.
                    eObject = (IBmObject)((BusinessProcess)eObject).getFlowchart();
                }
                if (!(eObject instanceof GraphicalScheme))
                {
                    return result;
                }

                IProjectTranslationProvider translationProvider =
                    ((BmSyncSession)session).getTranslationProvider();

                String fqn = topObjectFqnGenerator.generateFqn(eObject, translationProvider);
                if (fqn == null)
                {
                    return result;
                }

                String ownerPath = qualifiedNameFilePathConverter.getFilePath(fqn);
                IPath path = new Path(ownerPath);
                // Dropping the last segment of the translated owner's file path leaves the folder
                // that the picture path is rebuilt under.
                path = path.removeLastSegments(1);

                String elementName = matcher.group(ELEM_PATTERN_GROUP);

                Optional<GraphicalSchemeItem> schemeItem = ((GraphicalScheme)eObject).getItems().stream()
                    .filter(candidate -> elementName.equals(candidate.getName())).findAny();
                if (!schemeItem.isPresent())
                {
                    return result;
                }
                GraphicalSchemeItem item = schemeItem.get();

                TranslateLanguage language = translationProvider.getProject().getDefaultLanguage();
                Optional<String> translation = translationProvider.getOptionalTranslation(item,
                    SchemeFeatureSettings.Literals.GRAPHICAL_SCHEME_ITEM__NAME, language);

                // Removes as many leading source segments as the owner folder has, which leaves
                // the part below the owner. Example: with a three-segment owner folder,
                // Items/Start/Picture.png remains.
                IPath sourcePath = sourceFile.getProjectRelativePath().removeFirstSegments(path.segmentCount());

                // Swaps the element folder for the translated name, or keeps the original name
                // when there is no translation. Example: Items/Start/Picture.png becomes <owner
                // folder>/Items/Begin/Picture.png.
                path = path.append(
                    sourcePath.removeLastSegments(2).append(translation.orElse(item.getName()))
                        .append(sourcePath.lastSegment()));

                IFile targetFile = target.getProject().getFile(path);

                IStatus status = synchronize(sourceFile, item, target.getProject(), targetFile,
                    (BmSyncSession)session, translationProvider, monitor);
                // The target file is reported only when the copy status is OK; on failure the
                // result stays empty.
                if (status.isOK())
                {
                    result.add(targetFile);
                }
            }
        }
        finally
        {
            // A transaction from the caller is left open; only the read-only one opened here is
            // ended.
            if (newTransaction)
            {
                transaction.rollback();
            }
        }

        return result;
    }

    /**
     * Builds the FQN of the object that owns the picture from the file's own FQN. It drops the
     * last three segments and appends "Template" again when the original FQN contained that
     * segment anywhere.
     */
    private String generateOwnerFqnString(IFile file)
    {
        QualifiedName fqn = qualifiedNameFilePathConverter.getFqn(file);

        boolean isTemplate = fqn.getSegments().contains("Template"); //$NON-NLS-1$
        fqn = fqn.skipLast(3);
        if (isTemplate)
        {
            fqn = fqn.append("Template"); //$NON-NLS-1$
        }

        return fqn.toString();
    }

}
