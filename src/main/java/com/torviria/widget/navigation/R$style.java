package com.torviria.widget.navigation;

/**
 * Maps style resource names to integer IDs, with no behavior. The entries cover badge drawable
 * styles and their text appearances, two navigation view styles, a badge text appearance, and
 * navigation label text appearances. The label text appearances split into active, inactive and
 * material families, each with per-suffix variants. Source order does not follow ID order:
 * Origin_VBottomNavigationView_Pad, 2131820876, is smaller than the TorviRia_ entries listed
 * before it, so a maintainer cannot infer an ID from a field's position.
 */
public final class R$style {
    public static final int TorviRia_VBadgeDrawable_Style_Rom13_5 = 2131820884;
    public static final int TorviRia_VBottomNavigation_VBadgeDrawable_Style_Rom13_5 = 2131820886;
    public static final int TorviRia_VBottomNavigation_VBadgeDrawable_Style_Vos5_0 = 2131820887;
    /**
     * The text appearance fields keep the TextApperance spelling, so any reference must use that
     * exact name.
     */
    public static final int TorviRia_VBottomNavigation_VBadgeDrawable_TextApperance_Rom13_5 = 2131820888;
    public static final int TorviRia_VBottomNavigation_VBadgeDrawable_TextApperance_Vos5_0 = 2131820889;
    public static final int Origin_VBottomNavigationView_Pad = 2131820876;
    public static final int Style_Vigour_VBottomNavigationView = 2131821006;
    public static final int Vigour_TextAppearance_Badge = 2131821487;
    public static final int Vigour_TextAppearance_VBottomNavigationView = 2131821489;
    /**
     * Active and Inactive each have a base entry plus Rom13_5, Rom14_0, Vos5_0 and Vos6_0
     * variants, all with distinct IDs.
     */
    public static final int Vigour_TextAppearance_VBottomNavigationView_Active = 2131821490;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Active_Rom13_5 = 2131821491;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Active_Rom14_0 = 2131821492;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Active_Vos5_0 = 2131821493;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Active_Vos6_0 = 2131821494;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Inactive = 2131821495;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom13_5 = 2131821496;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Inactive_Rom14_0 = 2131821497;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Inactive_Vos5_0 = 2131821498;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Inactive_Vos6_0 = 2131821499;
    /**
     * The material family names its Rom14 entries without the _0 used by the Active and Inactive
     * families above. Each of Rom13_5 and Rom14 has a base, an Active and an Inactive entry.
     */
    public static final int Vigour_TextAppearance_VBottomNavigationView_Material = 2131821500;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Material_Rom13_5 = 2131821501;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Material_Rom13_5_Active = 2131821502;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Material_Rom13_5_Inactive = 2131821503;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Material_Rom14 = 2131821504;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Material_Rom14_Active = 2131821505;
    public static final int Vigour_TextAppearance_VBottomNavigationView_Material_Rom14_Inactive = 2131821506;

    /**
     * Private so the constants holder cannot be instantiated.
     */
    private R$style() {
    }
}
