/*
 * Holds the single layout resource ID constant of this widget library.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$layout {

    public static final int child_top_viewstub_inflateview_appbarbgiv = 2131492919;

    private R$layout() {
    }
}
