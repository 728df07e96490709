/*
 * Wraps the chosen text in a plain SpannableString with no spans; a null item shows as "null",
 * while a drop-down item without a title shows as empty.
 */
package app.widget;

import android.text.Spannable;
import android.text.SpannableString;

import app.listpopup.DropDownListItem;

/**
 * Shows a drop-down item by its title and any other item by its string form.
 */
public class DefaultSpannableConverter implements SpannableConverter {
    @Override
    public Spannable toSpannable(Object item) {
        CharSequence text = item instanceof DropDownListItem ? ((DropDownListItem) item).getTitle() : String.valueOf(item);
        return new SpannableString(text != null ? text : "");
    }
}
