/*
 * Returns the default locale's language code, such as "en". It is read at each call, so a locale
 * change shows up in the next query.
 */
package com.vivo.upgradelibrary.common.utils;

import java.util.Locale;

/**
 * The language the update query asks the release notes in.
 */
public class LanguageUtils {
    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }
}
