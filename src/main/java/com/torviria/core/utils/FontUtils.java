/*
 * Sets a text view's font weight after normalizing the number, keeping the current typeface's
 * family and its italic style.
 */
package com.torviria.core.utils;

import android.widget.TextView;

public class FontUtils {

    public static void setFontWeight(TextView textView, int value) {
        // A null view is ignored. After the existing scaling the weight is clamped to 1..1000, so
        // 0 gives 1 and 5000 gives 1000.
        if (textView != null) {
            // Callers pass the system font's short scale (60 = 600) or a plain weight (500).
            int weight = Math.max(1, Math.min(1000, value < 100 ? value * 10 : value));
            // A view with no typeface yet gets upright text, since the italic test needs a face.
            textView.setTypeface(android.graphics.Typeface.create(textView.getTypeface(), weight, textView.getTypeface() != null && textView.getTypeface().isItalic()));
        }
    }
}
