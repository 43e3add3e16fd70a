// Stands in for the IDE's project manager: finds the project an object belongs to.
package com._1c.g5.v8.dt.core.platform;

import org.eclipse.core.resources.IProject;
import org.eclipse.emf.ecore.EObject;

public interface IV8ProjectManager {
	IProject getProject(EObject object);
}
