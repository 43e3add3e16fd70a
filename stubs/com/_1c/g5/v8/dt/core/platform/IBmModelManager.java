// Stands in for the IDE's BM model manager.
package com._1c.g5.v8.dt.core.platform;

import com._1c.g5.v8.bm.integration.IBmModel;

import org.eclipse.core.resources.IProject;

public interface IBmModelManager {
	IBmModel getModel(IProject project);
}
