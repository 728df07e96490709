/*
 * Dimension resource ID constants for title and subtitle text sizes and margins, app bar elevation
 * and overscroll, expanded heights and toolbar offsets. Several entries differ only in their
 * trailing suffix, so code must name the exact field it wants.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$dimen {

    public static final int torviria_vcoordinatorlayout_collapsesubtitle_margintop_vos5_0 = 2131167054;

    public static final int torviria_vcoordinatorlayout_collapsesubtitle_textsize_vos5_0 = 2131167055;

    public static final int torviria_vcoordinatorlayout_collapsetitle_textsize_vos5_0 = 2131167056;

    public static final int torviria_vcoordinatorlayout_expandedsubtitle_textsize_vos5_0 = 2131167057;

    /**
     * The expanded title size has a line2 ID and a plain ID, two separate resources.
     */
    public static final int torviria_vcoordinatorlayout_expandedtitle_textsize_line2_vos5_0 = 2131167058;

    public static final int torviria_vcoordinatorlayout_expandedtitle_textsize_vos5_0 = 2131167059;

    public static final int torviria_vcoordinatorlayout_expendedsubtitle_margintop_vos5_0 = 2131167060;

    public static final int torviria_vcoordinatorlayout_expendedtitle_marginend_vos5_0 = 2131167061;

    /**
     * This field and the _vos5_0 field above are distinct IDs, 2131167062 and 2131167061. The
     * marginstart and margintop fields come in the same _vos5_0 and _vos6_0 pairs.
     */
    public static final int torviria_vcoordinatorlayout_expendedtitle_marginend_vos6_0 = 2131167062;

    public static final int torviria_vcoordinatorlayout_expendedtitle_marginstart_vos5_0 = 2131167063;

    public static final int torviria_vcoordinatorlayout_expendedtitle_marginstart_vos6_0 = 2131167064;

    public static final int torviria_vcoordinatorlayout_expendedtitle_margintop_vos5_0 = 2131167065;

    public static final int torviria_vcoordinatorlayout_expendedtitle_margintop_vos6_0 = 2131167066;

    public static final int torviria_vcoordinatorlayout_vappbarlayout_elevation_vos_5 = 2131167067;

    public static final int torviria_vcoordinatorlayout_vappbarlayout_ovserscroll_down_rom16_0 = 2131167068;

    /**
     * Five expanded-height IDs, one for each suffix form, including a padtablet one: rom13_5,
     * rom16_0, vos5_0, vos7_0 and padtablet vos7_0. Each is its own resource.
     */
    public static final int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom13_5 = 2131167069;

    public static final int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0 = 2131167070;

    public static final int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos5_0 = 2131167071;

    public static final int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos7_0 = 2131167072;

    public static final int torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_padtablet_expanded_height_vos7_0 = 2131167073;

    /**
     * The collapsed and expanded toolbar offsets each have a rom16_0 ID and a vos5_0 ID, four IDs
     * in all.
     */
    public static final int torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_rom16_0 = 2131167074;

    public static final int torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_vos5_0 = 2131167075;

    public static final int torviria_vcoordinatorlayout_vtoolbar_expanded_offset_rom16_0 = 2131167076;

    public static final int torviria_vcoordinatorlayout_vtoolbar_expanded_offset_vos5_0 = 2131167077;

    /**
     * A private constructor blocks instantiation of this holder of constants.
     */
    private R$dimen() {
    }
}
