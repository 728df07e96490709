package com.torviria.core.utils;

import java.util.Locale;

public class LocaleUtils {

    public static boolean isHighAscenderLocale(Locale locale) {
        return false;
    }

    public static boolean isRtl() {
        return false;
    }
}
