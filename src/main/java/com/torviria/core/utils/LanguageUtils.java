/*
 * Accepts a language string unless it is null, empty or only whitespace.
 */
package com.torviria.core.utils;

public class LanguageUtils {

    public static boolean isValidLanguage(String language) {
        return language != null && !language.trim().isEmpty();
    }
}
