/*
 * Delegates to TextUtils.ellipsize with the view's own paint; null text, or a width of zero or
 * less, returns the text unchanged without any measuring.
 */
package util;

import android.text.TextUtils;
import android.widget.TextView;

/**
 * Shortens a text to the width a TextView has for it, cutting in the middle so that a file
 * name keeps its start and its extension.
 */
public final class TextEllipsizeHelper {
    private TextEllipsizeHelper() {
    }

    public static CharSequence ellipsize(TextView textView, String text, int availableWidth) {
        if (text == null || availableWidth <= 0) {
            return text;
        }
        return TextUtils.ellipsize(text, textView.getPaint(), availableWidth, TextUtils.TruncateAt.MIDDLE);
    }
}
