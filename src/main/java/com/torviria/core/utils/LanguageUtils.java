package com.torviria.core.utils;

public class LanguageUtils {

    public static boolean isValidLanguage(String text) {
        return Platform.feature("isValidLanguage");
    }
}
