// Stands in for the IDE's hook into resource content export.
package com._1c.g5.v8.dt.core.provider;

import com._1c.g5.v8.bm.core.IBmObject;
import com._1c.g5.v8.dt.core.platform.IDtProject;
import com._1c.g5.v8.dt.platform.version.Version;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;

public interface IResourceContentExporterExtension {
	void beforeExport(EObject object, IFile file, Version runtimeVersion);

	void beforeExport(IDtProject dtProject, IBmObject bmObject, IBmObject clone, IFile file,
			Map<IFile, byte[]> exportedExtraFiles);
}
