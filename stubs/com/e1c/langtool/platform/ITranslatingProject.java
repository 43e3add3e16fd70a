// Stands in for the translation tool's source project.
package com.e1c.langtool.platform;

import java.util.Collection;

public interface ITranslatingProject {
	boolean isTranslating();

	TranslateLanguage getDefaultLanguage();

	Collection<TranslateLanguage> getInterfaceLanguages();
}
