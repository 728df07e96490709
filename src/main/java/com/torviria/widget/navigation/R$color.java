/*
 * Maps color resource names to the integer IDs that a caller hands to the platform's color
 * lookups; the class has no state or behavior beyond the constants. Most names come in families
 * that differ only by a suffix such as rom13_5, rom15_0, vos5_0, vos6_0 or aios. Each suffix is a
 * separate resource with its own ID, so picking a variant means reading a different field. A
 * lookup never derives one ID from another.
 */
package com.torviria.widget.navigation;

public final class R$color {
    public static final int design_bottom_navigation_shadow_color = 2131099771;
    public static final int m3_navigation_bar_item_with_indicator_icon_tint = 2131099936;
    public static final int torviria_badgedrawable_colortype_red_vos5_0 = 2131100423;
    /**
     * Item color has five suffix variants, one field each: aios, rom13_5, rom15_0, vos5_0 and
     * vos6_0.
     */
    public static final int torviria_bottomnavigation_view_item_color_aios = 2131100425;
    public static final int torviria_bottomnavigation_view_item_color_rom13_5 = 2131100426;
    public static final int torviria_bottomnavigation_view_item_color_rom15_0 = 2131100427;
    public static final int torviria_bottomnavigation_view_item_color_vos5_0 = 2131100428;
    public static final int torviria_bottomnavigation_view_item_color_vos6_0 = 2131100429;
    /**
     * Background colors: aios_rom17_0 has a separate force_dark twin, and there are also
     * cardstyle_rom15_0, rom13_5 and vos6_0 entries. The twin is a distinct ID, not the same
     * resource with a qualifier.
     */
    public static final int torviria_bottomnavigationview_background_color_aios_rom17_0 = 2131100430;
    public static final int torviria_bottomnavigationview_background_color_aios_rom17_0_force_dark = 2131100431;
    public static final int torviria_bottomnavigationview_background_color_cardstyle_rom15_0 = 2131100432;
    public static final int torviria_bottomnavigationview_background_color_rom13_5 = 2131100433;
    public static final int torviria_bottomnavigationview_background_color_vos6_0 = 2131100434;
    /**
     * Divider colors cover four suffixes. The divider shadow color that follows exists only for
     * rom13_5.
     */
    public static final int torviria_bottomnavigationview_divider_color_rom13_5 = 2131100435;
    public static final int torviria_bottomnavigationview_divider_color_rom15_0 = 2131100436;
    public static final int torviria_bottomnavigationview_divider_color_vos5_0 = 2131100437;
    public static final int torviria_bottomnavigationview_divider_color_vos6_0 = 2131100438;
    public static final int torviria_bottomnavigationview_divider_shadow_color_rom13_5 = 2131100439;
    /**
     * The badge fill and badge text colors exist only with the rom13 suffix.
     */
    public static final int torviria_bottomnavigationview_item_badge_color_rom13 = 2131100440;
    public static final int torviria_bottomnavigationview_item_badge_text_color_rom13 = 2131100441;
    /**
     * Normal (unselected) and select text colors come in matching suffix pairs. Only aios has
     * extra _night fields, which are IDs separate from the day ones.
     */
    public static final int torviria_bottomnavigationview_item_normal_text_color_aios = 2131100442;
    public static final int torviria_bottomnavigationview_item_normal_text_color_aios_night = 2131100443;
    public static final int torviria_bottomnavigationview_item_normal_text_color_rom13 = 2131100444;
    public static final int torviria_bottomnavigationview_item_normal_text_color_rom15 = 2131100445;
    public static final int torviria_bottomnavigationview_item_normal_text_color_vos5_0 = 2131100446;
    public static final int torviria_bottomnavigationview_item_normal_text_color_vos6_0 = 2131100447;
    public static final int torviria_bottomnavigationview_item_select_text_color_aios = 2131100448;
    public static final int torviria_bottomnavigationview_item_select_text_color_aios_night = 2131100449;
    public static final int torviria_bottomnavigationview_item_select_text_color_rom13 = 2131100450;
    public static final int torviria_bottomnavigationview_item_select_text_color_rom15 = 2131100451;
    public static final int torviria_bottomnavigationview_item_select_text_color_vos5_0 = 2131100452;
    public static final int torviria_bottomnavigationview_item_select_text_color_vos6_0 = 2131100453;
    /**
     * maskColor1 has three rom17 entries: plain, night, and default_night. Each is its own ID.
     */
    public static final int torviria_bottomnavigationview_selection_maskColor1_default_night_rom17 = 2131100454;
    public static final int torviria_bottomnavigationview_selection_maskColor1_night_rom17 = 2131100455;
    public static final int torviria_bottomnavigationview_selection_maskColor1_rom17 = 2131100456;
    /**
     * Background stroke colors for five suffixes, including rom16_0, which the item and divider
     * families lack. Only rom13_5 and rom15_0 have tabletpad variants.
     */
    public static final int torviria_vbottomnavigationview_background_stroke_color_rom13_5 = 2131100615;
    public static final int torviria_vbottomnavigationview_background_stroke_color_rom15_0 = 2131100616;
    public static final int torviria_vbottomnavigationview_background_stroke_color_rom16_0 = 2131100617;
    public static final int torviria_vbottomnavigationview_background_stroke_color_vos5_0 = 2131100618;
    public static final int torviria_vbottomnavigationview_background_stroke_color_vos6_0 = 2131100619;
    public static final int torviria_vbottomnavigationview_tabletpad_background_stroke_color_rom13_5 = 2131100620;
    public static final int torviria_vbottomnavigationview_tabletpad_background_stroke_color_rom15_0 = 2131100621;

    /**
     * Private so the constants holder cannot be instantiated.
     */
    private R$color() {
    }
}
