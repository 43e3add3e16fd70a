// Stands in for the translation tool's language.
package com.e1c.langtool.platform;

public record TranslateLanguage(String code) {
	public String getLanguageCode() {
		return code;
	}
}
