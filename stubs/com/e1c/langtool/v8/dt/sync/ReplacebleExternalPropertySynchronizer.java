// Stands in for the translation tool's base of file synchronizers: it copies a file.
package com.e1c.langtool.v8.dt.sync;

import com._1c.g5.v8.dt.core.filesystem.IQualifiedNameFilePathConverter;
import com.e1c.langtool.platform.ITranslatedProject;
import com.e1c.langtool.platform.ITranslatingProject;
import com.e1c.langtool.sync.SyncSession;
import com.e1c.langtool.v8.dt.sync.naming.TranslatedTopObjectFqnGenerator;
import com.e1c.langtool.v8.dt.translator.IProjectTranslationProvider;
import com.google.inject.Inject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collection;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;

public abstract class ReplacebleExternalPropertySynchronizer {
	@Inject
	protected TranslatedTopObjectFqnGenerator topObjectFqnGenerator;
	@Inject
	protected IQualifiedNameFilePathConverter qualifiedNameFilePathConverter;

	public abstract String getId();

	public abstract Collection<IResource> synchronize(IFile sourceFile, ITranslatingProject sourceProject,
			ITranslatedProject target, SyncSession session, IProgressMonitor monitor);

	protected IStatus synchronize(IFile sourceFile, EObject object, IProject targetProject, IFile targetFile,
			BmSyncSession session, IProjectTranslationProvider translationProvider, IProgressMonitor monitor) {
		try {
			java.nio.file.Path target = targetFile.getLocation().toFile().toPath();
			Files.createDirectories(target.getParent());
			Files.copy(sourceFile.getLocation().toFile().toPath(), target, StandardCopyOption.REPLACE_EXISTING);
			return Status.OK_STATUS;
		} catch (IOException e) {
			return Status.error(e.toString(), e);
		}
	}
}
