/*
 * Layout resource ids, one per constant, whose values run consecutively in declaration order.
 */
package com.torviria.widget.commonlayout;

/**
 * Holds only static final ints and carries no behaviour.
 */
public final class R$layout {
    public static final int child_top_appbarlayout = 2131492917;

    public static final int child_top_appbarlayout_tablayout = 2131492918;

    public static final int child_top_viewstub_inflateview_appbarbgiv = 2131492919;

    public static final int child_top_viewstub_inflateview_vdivider = 2131492920;

    public static final int child_top_viewstub_inflateview_vsarchview = 2131492921;

    public static final int child_top_viewstub_inflateview_vtablyout = 2131492922;

    public static final int child_top_viewstub_inflateview_vtoolbar = 2131492923;

    public static final int child_top_vtoolbar = 2131492924;

    /**
     * The private constructor blocks instantiation; only the static constants are meant to be
     * used.
     */
    private R$layout() {
    }
}
