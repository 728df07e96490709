/*
 * Mutable box for one popup's highlight colour, with the popup and context kept beside it.
 * setColor replaces the value in place, so every holder of this instance sees the new colour.
 */
package app.listpopup;

import android.content.Context;

/**
 * Holds the highlight (selected item) colour of one VListPopupWindow; the popup creates it lazily
 * with its current text colour and updates it whenever the theme or system colour changes.
 */
public final class HighlightColorHolder {
    public final VListPopupWindow popup;
    public final Context context;
    public int color;

    public HighlightColorHolder(VListPopupWindow popup, Context context, int color) {
        this.popup = popup;
        this.context = context;
        this.color = color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
