/*
 * IDs of two indent styles, one plain and one for grid views.
 */
package com.torviria.widget.scrollbar;

public final class R$style {
    public static final int Torviria_VScrollbar_Indent = 2131820924;
    public static final int Torviria_VScrollbar_VGridView_Indent = 2131820925;
    private R$style() {
    }
}
