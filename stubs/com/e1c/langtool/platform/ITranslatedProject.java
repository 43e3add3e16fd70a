// Stands in for the translation tool's translated project.
package com.e1c.langtool.platform;

import com._1c.g5.v8.dt.metadata.mdclass.ScriptVariant;

import org.eclipse.core.resources.IProject;

public interface ITranslatedProject {
	IProject getProject();

	boolean isChangeDefaultLanguage();

	ScriptVariant getScriptVariant();

	TranslateLanguage getDefaultLanguage();
}
