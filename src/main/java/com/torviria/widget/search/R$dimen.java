/*
 * Lists int IDs for the sizes, paddings, margins, radii and heights that the search views read,
 * one constant per name. The first 122 entries run without gaps from 2131166716 to 2131166837 in
 * the order listed. The last seven, for category labels, resume at 2131167422. Many sizes appear
 * several times with a different suffix (rom13_0, rom13_5, rom14_0, rom16_0, rom17_0, vos5_0), and
 * sometimes in a pad or landscape form, so one size can have several IDs. As compile-time
 * constants, the values are copied into every class compiled against them.
 */
package com.torviria.widget.search;

public final class R$dimen {
    /**
     * The back padding of the second view has two IDs, 2131166716 for rom13_5 and 2131166717 for
     * rom16_0.
     */
    public static final int torviria_search2_back_padding_end_rom13_5 = 2131166716;
    public static final int torviria_search2_back_padding_end_rom16_0 = 2131166717;
    public static final int torviria_search2_clear_button_padding_rom13_0 = 2131166718;
    /**
     * The content corner radius comes in default, level_2, level_3 and small forms, each with two
     * suffixes, filling 2131166719 to 2131166726. The small form uses rom14_0 and rom16_0, while
     * the others use rom13_0 and rom16_0.
     */
    public static final int torviria_search2_content_corner_radius_default_rom13_0 = 2131166719;
    public static final int torviria_search2_content_corner_radius_default_rom16_0 = 2131166720;
    /**
     * These four entries use the originui_ prefix where the entries around them use torviria_. Any
     * lookup by name must use the spelling shown here.
     */
    public static final int originui_search2_content_corner_radius_level_2_rom13_0 = 2131166721;
    public static final int originui_search2_content_corner_radius_level_2_rom16_0 = 2131166722;
    public static final int originui_search2_content_corner_radius_level_3_rom13_0 = 2131166723;
    public static final int originui_search2_content_corner_radius_level_3_rom16_0 = 2131166724;
    public static final int torviria_search2_content_corner_radius_small_rom14_0 = 2131166725;
    public static final int torviria_search2_content_corner_radius_small_rom16_0 = 2131166726;
    public static final int torviria_search2_content_margin_bottom_rom13_0 = 2131166727;
    /**
     * The active end margin has three IDs: a pad form with rom16_0 (2131166728) and plain forms
     * for rom13_5 and rom16_0. The normal end margin has only rom13_5.
     */
    public static final int torviria_search2_content_margin_end_active_pad_rom16_0 = 2131166728;
    public static final int torviria_search2_content_margin_end_active_rom13_5 = 2131166729;
    public static final int torviria_search2_content_margin_end_active_rom16_0 = 2131166730;
    public static final int torviria_search2_content_margin_end_normal_rom13_5 = 2131166731;
    public static final int torviria_search2_content_margin_func_icon_start_rom13_5 = 2131166732;
    public static final int torviria_search2_content_margin_func_icon_start_rom16_0 = 2131166733;
    public static final int torviria_search2_content_margin_start_rom13_5 = 2131166734;
    public static final int torviria_search2_content_margin_start_rom16_0 = 2131166735;
    public static final int torviria_search2_content_margin_top_rom13_0 = 2131166736;
    /**
     * The content minimum height has three IDs: a normal form with vos5_0, a pad form with
     * rom16_0, and a plain rom13_0 form, at 2131166737 to 2131166739.
     */
    public static final int torviria_search2_content_minHeight_normal_vos5_0 = 2131166737;
    public static final int torviria_search2_content_minHeight_pad_rom16_0 = 2131166738;
    public static final int torviria_search2_content_minHeight_rom13_0 = 2131166739;
    public static final int torviria_search2_content_stroke_height_rom16_0 = 2131166740;
    public static final int torviria_search2_first_button_padding_rom13_0 = 2131166741;
    /**
     * The landscape padding pair for the second view exists only with rom16_0. The first view's
     * landscape pair appears further down with rom13_0.
     */
    public static final int torviria_search2_landscape_padding_end_rom16_0 = 2131166742;
    public static final int torviria_search2_landscape_padding_start_rom16_0 = 2131166743;
    /**
     * The second view's paddings give bottom and top both rom13_0 and rom16_0 forms, while end and
     * start have only rom13_0.
     */
    public static final int torviria_search2_padding_bottom_rom13_0 = 2131166744;
    public static final int torviria_search2_padding_bottom_rom16_0 = 2131166745;
    public static final int torviria_search2_padding_end_rom13_0 = 2131166746;
    public static final int torviria_search2_padding_start_rom13_0 = 2131166747;
    public static final int torviria_search2_padding_top_rom13_0 = 2131166748;
    public static final int torviria_search2_padding_top_rom16_0 = 2131166749;
    /**
     * The back image top margin, the search button top margin and the function button top margin
     * each come in rom13_0 and rom16_0 pairs with adjacent IDs.
     */
    public static final int torviria_search2_search_back_image_margin_top_rom13_0 = 2131166750;
    public static final int torviria_search2_search_back_image_margin_top_rom16_0 = 2131166751;
    public static final int torviria_search2_search_back_image_width_height_rom13_0 = 2131166752;
    public static final int torviria_search2_search_btn_margin_start_rom13_0 = 2131166753;
    public static final int torviria_search2_search_btn_margin_top_rom13_0 = 2131166754;
    public static final int torviria_search2_search_btn_margin_top_rom16_0 = 2131166755;
    public static final int torviria_search2_search_func_btn_margin_top_rom13_0 = 2131166756;
    public static final int torviria_search2_search_func_btn_margin_top_rom16_0 = 2131166757;
    public static final int torviria_search2_search_image_padding_end_rom13_0 = 2131166758;
    /**
     * The search image start padding has a pad form (2131166759) beside the plain rom13_0 form
     * (2131166760).
     */
    public static final int torviria_search2_search_image_padding_start_pad_rom13_0 = 2131166759;
    public static final int torviria_search2_search_image_padding_start_rom13_0 = 2131166760;
    public static final int torviria_search2_second_button_padding_end_normal_vos5_0 = 2131166761;
    public static final int torviria_search2_view_button_text_size_rom13_0 = 2131166762;
    /**
     * The view minimum height of the second view has a pad rom16_0 form plus plain rom13_0 and
     * rom16_0 forms, at 2131166763 to 2131166765.
     */
    public static final int torviria_search2_view_min_height_pad_rom16_0 = 2131166763;
    public static final int torviria_search2_view_min_height_rom13_0 = 2131166764;
    public static final int torviria_search2_view_min_height_rom16_0 = 2131166765;
    /**
     * The aios radii repeat the default, level_2, level_3 and small set of the content corner
     * radius, all under the single rom17_0 suffix.
     */
    public static final int torviria_search_aios_radius_default_rom17_0 = 2131166766;
    public static final int torviria_search_aios_radius_level_2_rom17_0 = 2131166767;
    public static final int torviria_search_aios_radius_level_3_rom17_0 = 2131166768;
    public static final int torviria_search_aios_radius_small_rom17_0 = 2131166769;
    public static final int torviria_search_back_margin_end_vos6_0 = 2131166770;
    public static final int torviria_search_content_min_height_rom13_0 = 2131166771;
    public static final int torviria_search_disabled_alpha_rom13_0 = 2131166772;
    /**
     * The divider height has a pad form with rom15_0 (2131166773) beside the plain rom13_0 form
     * (2131166774).
     */
    public static final int torviria_search_divider_height_pad_rom15_0 = 2131166773;
    public static final int torviria_search_divider_height_rom13_0 = 2131166774;
    public static final int torviria_search_facial_right_button_margin_start_rom16_0 = 2131166775;
    public static final int torviria_search_image_margin_end_rom13_0 = 2131166776;
    public static final int torviria_search_line_stroke_width_rom13_0 = 2131166777;
    public static final int torviria_search_mask_top_margin_rom17_0 = 2131166778;
    public static final int torviria_search_pressed_alpha_rom13_0 = 2131166779;
    public static final int torviria_search_right_button_margin_start_rom13_0 = 2131166780;
    public static final int torviria_search_right_button_padding_end_rom13_0 = 2131166781;
    public static final int torviria_search_right_button_padding_start_rom13_0 = 2131166782;
    /**
     * The aios layout sizes (top and bottom content heights and paddings, page paddings, landscape
     * paddings and spacing) all carry rom17_0, except the content icon size at 2131166786, which
     * has no suffix.
     */
    public static final int torviria_search_view_aios_bottom_content_height_rom17_0 = 2131166783;
    public static final int torviria_search_view_aios_bottom_content_padding_end_rom17_0 = 2131166784;
    public static final int torviria_search_view_aios_bottom_content_padding_start_rom17_0 = 2131166785;
    public static final int torviria_search_view_aios_content_icon_size = 2131166786;
    public static final int torviria_search_view_aios_content_space_margin_rom17_0 = 2131166787;
    public static final int torviria_search_view_aios_landscape_padding_end_rom17_0 = 2131166788;
    public static final int torviria_search_view_aios_landscape_padding_start_rom17_0 = 2131166789;
    public static final int torviria_search_view_aios_padding_bottom_rom17_0 = 2131166790;
    public static final int torviria_search_view_aios_padding_end_rom17_0 = 2131166791;
    public static final int torviria_search_view_aios_padding_start_rom17_0 = 2131166792;
    public static final int torviria_search_view_aios_padding_top_rom17_0 = 2131166793;
    public static final int torviria_search_view_aios_space_rom17_0 = 2131166794;
    public static final int torviria_search_view_aios_top_content_height_rom17_0 = 2131166795;
    public static final int torviria_search_view_aios_top_content_padding_end_rom17_0 = 2131166796;
    public static final int torviria_search_view_aios_top_content_padding_start_rom17_0 = 2131166797;
    public static final int torviria_search_view_back_icon_size_rom16_0 = 2131166798;
    /**
     * The button maximum and minimum widths are separate IDs, 2131166799 and 2131166801, with the
     * minimum button text size for rom16_0 between them.
     */
    public static final int torviria_search_view_button_max_width_rom13_0 = 2131166799;
    public static final int torviria_search_view_button_min_text_size_rom16_0 = 2131166800;
    public static final int torviria_search_view_button_min_width_rom13_0 = 2131166801;
    public static final int torviria_search_view_button_text_size_rom13_0 = 2131166802;
    public static final int torviria_search_view_content_margin_bottom_rom13_0 = 2131166803;
    public static final int torviria_search_view_content_margin_top_rom13_0 = 2131166804;
    public static final int torviria_search_view_edit_padding_end_rom16_0 = 2131166805;
    /**
     * The edit text size has a pad rom16_0 form and a plain rom13_0 form. The edit text width
     * comes in large and medium forms, both rom16_0.
     */
    public static final int torviria_search_view_edit_text_size_pad_rom16_0 = 2131166806;
    public static final int torviria_search_view_edit_text_size_rom13_0 = 2131166807;
    public static final int torviria_search_view_edit_text_width_large_rom16_0 = 2131166808;
    public static final int torviria_search_view_edit_text_width_medium_rom16_0 = 2131166809;
    /**
     * The facial minimum height comes in a pad form and a plain form, both with rom16_0, followed
     * by a facial top padding.
     */
    public static final int torviria_search_view_facial_min_height_pad_rom16_0 = 2131166810;
    public static final int torviria_search_view_facial_min_height_rom16_0 = 2131166811;
    public static final int torviria_search_view_facial_padding_top_rom16_0 = 2131166812;
    public static final int torviria_search_view_gap_length_rom13_0 = 2131166813;
    public static final int torviria_search_view_image_margin_end_rom13_0 = 2131166814;
    public static final int torviria_search_view_indicator_size_rom13_0 = 2131166815;
    public static final int torviria_search_view_landscape_padding_end_rom13_0 = 2131166816;
    public static final int torviria_search_view_landscape_padding_start_rom13_0 = 2131166817;
    /**
     * The maximum widths are split by point2 and point3, with separate for_title and tools forms.
     * Six IDs, 2131166818 to 2131166823, all carry rom17_0.
     */
    public static final int torviria_search_view_max_width_for_title_point2_rom17_0 = 2131166818;
    public static final int torviria_search_view_max_width_for_title_point3_rom17_0 = 2131166819;
    public static final int torviria_search_view_max_width_for_title_point3_tools_rom17_0 = 2131166820;
    public static final int torviria_search_view_max_width_point2_rom17_0 = 2131166821;
    public static final int torviria_search_view_max_width_point2_tools_rom17_0 = 2131166822;
    public static final int torviria_search_view_max_width_point3_rom17_0 = 2131166823;
    public static final int torviria_search_view_min_height_rom13_0 = 2131166824;
    public static final int torviria_search_view_padding_bottom_rom13_0 = 2131166825;
    public static final int torviria_search_view_padding_end_rom13_0 = 2131166826;
    public static final int torviria_search_view_padding_right_rom13_0 = 2131166827;
    public static final int torviria_search_view_padding_start_rom13_0 = 2131166828;
    public static final int torviria_search_view_padding_top_rom13_0 = 2131166829;
    public static final int torviria_search_view_page_padding_diff_rom16_0 = 2131166830;
    /**
     * The scroll distance has a maximum (2131166831) and a minimum (2131166832), both with
     * rom13_0.
     */
    public static final int torviria_search_view_scroll_max_distance_rom13_0 = 2131166831;
    public static final int torviria_search_view_scroll_min_distance_rom13_0 = 2131166832;
    public static final int torviria_search_view_search_content_min_height_rom13_0 = 2131166833;
    public static final int torviria_search_view_search_icon_size_rom16_0 = 2131166834;
    public static final int torviria_search_view_search_image_padding_rom13_0 = 2131166835;
    public static final int torviria_search_view_search_state_margin_top_rom16_0 = 2131166836;
    public static final int torviria_search_view_stroke_width_rom13_0 = 2131166837;
    /**
     * The category-label group starts at 2131167422, not 2131166838, so its seven IDs are not
     * contiguous with the entries above. The names begin torviria_vsearch_view, not
     * torviria_search_view.
     */
    public static final int torviria_vsearch_view_category_label_icon_size_rom16_0 = 2131167422;
    public static final int torviria_vsearch_view_category_label_icon_space_rom16_0 = 2131167423;
    public static final int torviria_vsearch_view_category_label_min_height_rom16_0 = 2131167424;
    public static final int torviria_vsearch_view_category_label_min_width_rom16_0 = 2131167425;
    public static final int torviria_vsearch_view_category_label_padding_horizontal_rom16_0 = 2131167426;
    public static final int torviria_vsearch_view_category_label_radius_rom16_0 = 2131167427;
    public static final int torviria_vsearch_view_category_label_text_size_rom16_0 = 2131167428;

    /**
     * The constructor is private, so the class cannot be instantiated and only holds constants.
     */
    private R$dimen() {
    }
}
