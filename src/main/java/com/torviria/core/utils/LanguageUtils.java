package com.torviria.core.utils;

public class LanguageUtils {

    public static boolean isValidLanguage(String text) {
        return text != null && !text.trim().isEmpty();
    }
}
