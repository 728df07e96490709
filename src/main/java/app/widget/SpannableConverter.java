/*
 * Implementations decide how each item becomes styled text; DefaultSpannableConverter is one of
 * them.
 */
package app.widget;

import android.text.Spannable;

/**
 * Turns a spinner item into the text the spinner shows for it.
 */
public interface SpannableConverter {
    Spannable toSpannable(Object item);
}
