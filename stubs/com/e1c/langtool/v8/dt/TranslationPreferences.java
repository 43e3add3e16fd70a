// Stands in for the translation tool's preferences (only bound here).
package com.e1c.langtool.v8.dt;

public interface TranslationPreferences {
}
