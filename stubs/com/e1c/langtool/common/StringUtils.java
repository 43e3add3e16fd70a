// Stands in for the translation tool's string helpers.
package com.e1c.langtool.common;

public final class StringUtils {
	private StringUtils() {
	}

	public static boolean isNullOrEmpty(String value) {
		return value == null || value.isEmpty();
	}

	public static boolean isNotEmpty(String value) {
		return !isNullOrEmpty(value);
	}
}
