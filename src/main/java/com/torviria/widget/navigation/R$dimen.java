/*
 * Maps dimension resource names to integer IDs, with no state or behavior; a value becomes a pixel
 * size only after it is passed to a resource lookup. The design_bottom_navigation entries cover
 * bar and item sizes. The m3_ and mtrl_ entries give item padding, badge geometry and a default
 * icon size. The origin_navigation entries hold variant-specific heights, text sizes, margins,
 * paddings and radii, and the final group holds background stroke widths. Within a family the
 * entries differ only by suffix, each a separate ID, so a caller wanting one variant must read
 * that exact field.
 */
package com.torviria.widget.navigation;

public final class R$dimen {
    /**
     * Width bounds and text size for the active item. These are separate from the item_max_width
     * and item_min_width pair further down, so changing one pair leaves the other untouched.
     */
    public static final int design_bottom_navigation_active_item_max_width = 2131165332;
    public static final int design_bottom_navigation_active_item_min_width = 2131165333;
    public static final int design_bottom_navigation_active_text_size = 2131165334;
    public static final int design_bottom_navigation_elevation = 2131165335;
    public static final int design_bottom_navigation_height = 2131165336;
    /**
     * Icon size has a base entry, then aios, rom15_0 and rom16_0 variants, plus two symbol_shrink
     * entries, one of them with an overseas suffix.
     */
    public static final int design_bottom_navigation_icon_size = 2131165337;
    public static final int design_bottom_navigation_icon_size_aios = 2131165338;
    public static final int design_bottom_navigation_icon_size_rom15_0 = 2131165339;
    public static final int design_bottom_navigation_icon_size_rom16_0 = 2131165340;
    public static final int design_bottom_navigation_icon_size_symbol_shrink = 2131165341;
    public static final int design_bottom_navigation_icon_size_symbol_shrink_overseas = 2131165342;
    /**
     * General item width bounds. The minimum has an extra aios variant, and a fixed landscape item
     * width exists only for aios.
     */
    public static final int design_bottom_navigation_item_max_width = 2131165343;
    public static final int design_bottom_navigation_item_min_width = 2131165344;
    public static final int design_bottom_navigation_item_min_width_aios = 2131165345;
    public static final int design_bottom_navigation_item_width_landscape_aios = 2131165346;
    public static final int design_bottom_navigation_label_padding = 2131165347;
    public static final int design_bottom_navigation_margin = 2131165348;
    /**
     * The aios width table is keyed by tab count (2tabs, 3tabs) and size class (small, medium).
     * The maximum side also has tab-free entries, medium_aios and small_aios. The minimum side has
     * only tab-specific ones, so a lookup for another tab count finds no minimum here.
     */
    public static final int design_bottom_navigation_max_width_2tabs_medium_aios = 2131165349;
    public static final int design_bottom_navigation_max_width_2tabs_small_aios = 2131165350;
    public static final int design_bottom_navigation_max_width_3tabs_medium_aios = 2131165351;
    public static final int design_bottom_navigation_max_width_3tabs_small_aios = 2131165352;
    public static final int design_bottom_navigation_max_width_medium_aios = 2131165353;
    public static final int design_bottom_navigation_max_width_small_aios = 2131165354;
    public static final int design_bottom_navigation_min_width_2tabs_medium_aios = 2131165355;
    public static final int design_bottom_navigation_min_width_2tabs_small_aios = 2131165356;
    public static final int design_bottom_navigation_min_width_3tabs_medium_aios = 2131165357;
    public static final int design_bottom_navigation_min_width_3tabs_small_aios = 2131165358;
    public static final int design_bottom_navigation_shadow_height = 2131165359;
    public static final int design_bottom_navigation_text_size = 2131165360;
    /**
     * Item padding for the top and bottom of an item.
     */
    public static final int m3_bottom_nav_item_padding_bottom = 2131165579;
    public static final int m3_bottom_nav_item_padding_top = 2131165580;
    /**
     * Badge geometry: edge offsets with and without text, horizontal padding for long text, and
     * radii for the plain and with-text badge.
     */
    public static final int mtrl_badge_horizontal_edge_offset = 2131165770;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131165771;
    public static final int mtrl_badge_radius = 2131165772;
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131165773;
    public static final int mtrl_badge_with_text_radius = 2131165777;
    public static final int mtrl_navigation_bar_item_default_icon_size = 2131165893;
    /**
     * Divider thickness for four suffixes. The tablet divider sizes are separate entries further
     * down.
     */
    public static final int origin_navigation_divider_rom13_5 = 2131165991;
    public static final int origin_navigation_divider_rom15_0 = 2131165992;
    public static final int origin_navigation_divider_vos5_0 = 2131165993;
    public static final int origin_navigation_divider_vos6_0 = 2131165994;
    /**
     * Corner radii in four steps, l0 to l3, for the nav and for the slider. Only nav l0 has an
     * aios variant.
     */
    public static final int origin_navigation_fillet_nav_radius_l0 = 2131165995;
    public static final int origin_navigation_fillet_nav_radius_l0_aios = 2131165996;
    public static final int origin_navigation_fillet_nav_radius_l1 = 2131165997;
    public static final int origin_navigation_fillet_nav_radius_l2 = 2131165998;
    public static final int origin_navigation_fillet_nav_radius_l3 = 2131165999;
    public static final int origin_navigation_fillet_slider_radius_l0 = 2131166000;
    public static final int origin_navigation_fillet_slider_radius_l1 = 2131166001;
    public static final int origin_navigation_fillet_slider_radius_l2 = 2131166002;
    public static final int origin_navigation_fillet_slider_radius_l3 = 2131166003;
    /**
     * Bar heights: landscape has aios and normal entries, while portrait has only aios.
     */
    public static final int origin_navigation_height_landscape_aios = 2131166004;
    public static final int origin_navigation_height_landscape_normal = 2131166005;
    public static final int origin_navigation_height_portrait_aios = 2131166006;
    /**
     * Active and inactive text sizes. The aios entries are split by landscape and portrait, and
     * the others by suffix. The inactive side adds a pad_rom16 entry that has no active
     * counterpart.
     */
    public static final int origin_navigation_item_active_text_size_aios_landscape = 2131166007;
    public static final int origin_navigation_item_active_text_size_aios_portrait = 2131166008;
    public static final int origin_navigation_item_active_text_size_rom13_5 = 2131166009;
    public static final int origin_navigation_item_active_text_size_rom14 = 2131166010;
    public static final int origin_navigation_item_active_text_size_vos5_0 = 2131166011;
    public static final int origin_navigation_item_active_text_size_vos6_0 = 2131166012;
    public static final int origin_navigation_item_badge_radius_with_text_rom13_5 = 2131166013;
    public static final int origin_navigation_item_badge_radius_without_text_rom13_5 = 2131166014;
    public static final int origin_navigation_item_badge_text_size_rom13_5 = 2131166015;
    public static final int origin_navigation_item_badge_text_size_vos5 = 2131166016;
    public static final int origin_navigation_item_height_landscape_aios = 2131166017;
    public static final int origin_navigation_item_height_portrait_aios = 2131166018;
    public static final int origin_navigation_item_icon_size_vos6_0 = 2131166019;
    public static final int origin_navigation_item_icon_size_vos7_0 = 2131166020;
    public static final int origin_navigation_item_inactive_text_size_aios_landscape = 2131166021;
    public static final int origin_navigation_item_inactive_text_size_aios_portrait = 2131166022;
    public static final int origin_navigation_item_inactive_text_size_pad_rom16 = 2131166023;
    public static final int origin_navigation_item_inactive_text_size_rom13_5 = 2131166024;
    public static final int origin_navigation_item_inactive_text_size_rom14 = 2131166025;
    public static final int origin_navigation_item_inactive_text_size_vos5_0 = 2131166026;
    public static final int origin_navigation_item_inactive_text_size_vos6_0 = 2131166027;
    /**
     * Label padding, item top margins, item minimum heights and item paddings, each under its own
     * suffix. The pad-specific entries sit beside the phone ones as distinct IDs, such as
     * min_height_pad_rom14_0 and pad_rom6_0.
     */
    public static final int origin_navigation_item_label_padding_start_end_aios = 2131166028;
    public static final int origin_navigation_item_margin_top_pad_rom14 = 2131166029;
    public static final int origin_navigation_item_margin_top_rom14 = 2131166030;
    public static final int origin_navigation_item_margin_top_vos5_0 = 2131166031;
    public static final int origin_navigation_item_margin_top_vos6_0 = 2131166032;
    public static final int origin_navigation_item_min_height_pad_rom14_0 = 2131166033;
    public static final int origin_navigation_item_min_height_pad_rom6_0 = 2131166034;
    public static final int origin_navigation_item_min_height_rom13_5 = 2131166035;
    public static final int origin_navigation_item_min_height_vos5_0 = 2131166036;
    public static final int origin_navigation_item_min_height_vos6_0 = 2131166037;
    public static final int origin_navigation_item_padding_left_right_rom13_5 = 2131166038;
    public static final int origin_navigation_item_padding_left_right_vos5 = 2131166039;
    public static final int origin_navigation_item_padding_top_bottom_aios = 2131166040;
    /**
     * Symbol top margin and the icon-to-text gap, per suffix.
     */
    public static final int origin_navigation_item_symbol_margin_top_rom14 = 2131166041;
    public static final int origin_navigation_item_symbol_margin_top_vos5_0 = 2131166042;
    public static final int origin_navigation_item_text_icon_margin_rom13_5 = 2131166043;
    public static final int origin_navigation_item_text_icon_margin_vos5_0 = 2131166044;
    public static final int origin_navigation_item_text_icon_margin_vos6_0 = 2131166045;
    /**
     * Menu and tablet start/end margins. Field names keep the margingstart spelling exactly, so
     * references must match it.
     */
    public static final int origin_navigation_menuitem_margin_aios = 2131166046;
    public static final int origin_navigation_menulayout_margingstart_end_aios = 2131166047;
    public static final int origin_navigation_padtablet_margingstart_end_land_rom13_0 = 2131166048;
    public static final int origin_navigation_padtablet_margingstart_end_rom12_0 = 2131166049;
    public static final int origin_navigation_padtablet_margingstart_end_rom13_0 = 2131166050;
    /**
     * Tablet divider thickness, separate from the phone divider IDs above.
     */
    public static final int origin_navigation_tablet_divider_rom13_5 = 2131166051;
    public static final int origin_navigation_tablet_divider_rom15_0 = 2131166052;
    /**
     * Background stroke widths. The suffix set differs from the stroke colors: widths have vos7_0
     * where the colors have vos6_0. A color variant therefore cannot be assumed to have a width of
     * the same suffix.
     */
    public static final int torviria_vbottomnavigationview_background_stroke_width_rom13_5 = 2131166995;
    public static final int torviria_vbottomnavigationview_background_stroke_width_rom15_0 = 2131166996;
    public static final int torviria_vbottomnavigationview_background_stroke_width_rom16_0 = 2131166997;
    public static final int torviria_vbottomnavigationview_background_stroke_width_vos5_0 = 2131166998;
    public static final int torviria_vbottomnavigationview_background_stroke_width_vos7_0 = 2131166999;
    public static final int torviria_vbottomnavigationview_tabletpad_background_stroke_width_rom13_5 = 2131167000;
    public static final int torviria_vbottomnavigationview_tabletpad_background_stroke_width_rom15_0 = 2131167001;

    /**
     * Private so the constants holder cannot be instantiated.
     */
    private R$dimen() {
    }
}
