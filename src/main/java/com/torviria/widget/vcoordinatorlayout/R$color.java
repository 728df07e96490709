/*
 * Color resource ID constants for the collapsed and expanded title and subtitle text; the fields
 * hold IDs, not colors.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$color {

    public static final int torviria_vcoordinatorlayout_collapsesubtitle_textcolor_vos5_0 = 2131100712;

    public static final int torviria_vcoordinatorlayout_collapsetitle_textcolor_vos5_0 = 2131100713;

    public static final int torviria_vcoordinatorlayout_expandedsubtitle_textcolor_vos5_0 = 2131100714;

    public static final int torviria_vcoordinatorlayout_expandedtitle_textcolor_vos5_0 = 2131100715;

    private R$color() {
    }
}
