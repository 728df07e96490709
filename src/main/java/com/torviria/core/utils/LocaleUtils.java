/*
 * Locale checks: whether a locale's language uses tall scripts, and whether the default locale
 * lays text out right to left.
 */
package com.torviria.core.utils;

import android.view.View;
import java.util.Locale;

public class LocaleUtils {

    /**
     * Only the language code is compared, so Locale("th", "TH") and Locale("th") both match. A
     * null locale gives false.
     */
    public static boolean isHighAscenderLocale(Locale locale) {
        // scripts whose marks rise above the Latin ascender: Myanmar, Tibetan, Thai, Lao, Khmer
        return locale != null && java.util.Arrays.asList("my", "bo", "th", "lo", "km").contains(locale.getLanguage());
    }

    public static boolean isRtl() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(java.util.Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }
}
