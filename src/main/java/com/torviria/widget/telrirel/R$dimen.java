/*
 * Holds int ids for dimension resources, which a caller turns into pixels at run time through
 * Resources. getDimension returns a float, getDimensionPixelOffset truncates, and
 * getDimensionPixelSize rounds and returns at least one pixel for a nonzero size. For instance, a
 * 2dp dimension on a display of density 3.0 reads as 6 pixels, while 0.3dp at density 1.0 reads as
 * 1 pixel from getDimensionPixelSize but 0 from getDimensionPixelOffset. Each constant is a
 * compile-time constant, so its value is copied into the classes that read it.
 */
package com.torviria.widget.telrirel;

public final class R$dimen {
    /**
     * The large and medium widths hold adjacent ids, but the small width sits far from them at
     * 2131166906, so no id in this class can be computed from another by adding an offset.
     */
    public static final int torviria_large_telrirel_width_rom16_0 = 2131166684;
    public static final int torviria_medium_telrirel_width_rom16_0 = 2131166685;
    public static final int torviria_small_telrirel_width_rom16_0 = 2131166906;
    /**
     * The stroke widths come in rom13_5, rom15_0, rom16_0, vos5_0 and vos7_0 forms, while the
     * stroke colors in R$color come in rom13_5, rom15_0, rom16_0, vos5_0 and vos6_0 forms.
     * Matching width to color by suffix therefore leaves vos6_0 with no width here and vos7_0 with
     * no color.
     */
    public static final int torviria_telrirel_background_stroke_width_rom13_5 = 2131167115;
    public static final int torviria_telrirel_background_stroke_width_rom15_0 = 2131167116;
    public static final int torviria_telrirel_background_stroke_width_rom16_0 = 2131167117;
    public static final int torviria_telrirel_background_stroke_width_vos5_0 = 2131167118;
    public static final int torviria_telrirel_background_stroke_width_vos7_0 = 2131167119;
    /**
     * The stems imersive here, immesive further down and immersive elsewhere all occur in this
     * class, so a name-based lookup through Resources.getIdentifier has to match the exact
     * spelling of the constant it wants.
     */
    public static final int torviria_telrirel_corner_radius_imersive_rom13_5 = 2131167120;
    public static final int torviria_telrirel_corner_radius_imersive_vos5_0 = 2131167121;
    public static final int torviria_telrirel_corner_radius_imersive_vos6_0 = 2131167122;
    /**
     * The leve0 to leve3 radii carry consecutive ids, 2131167123 through 2131167126, but as the
     * width trio above shows, adjacency in one group says nothing about the others.
     */
    public static final int torviria_telrirel_corner_radius_leve0_rom13_5 = 2131167123;
    public static final int torviria_telrirel_corner_radius_leve1_rom13_5 = 2131167124;
    public static final int torviria_telrirel_corner_radius_leve2_rom13_5 = 2131167125;
    public static final int torviria_telrirel_corner_radius_leve3_rom13_5 = 2131167126;
    public static final int torviria_telrirel_default_adaptersystembar_height_rom13_5 = 2131167127;
    /**
     * These two rom17_0 corner radii hold ids next to the default height, and the icon_text radii
     * further down repeat the same level1 and plain pair.
     */
    public static final int torviria_telrirel_default_corner_radius_level1_rom17_0 = 2131167128;
    public static final int torviria_telrirel_default_corner_radius_rom17_0 = 2131167129;
    /**
     * Both the dropdown offsets here and the pop offsets further down come as horizontal and
     * vertical pairs under one stem.
     */
    public static final int torviria_telrirel_default_dropdown_offsethor_24dpicon_rom13_5 = 2131167130;
    public static final int torviria_telrirel_default_dropdown_offsetver_24dpicon_rom13_5 = 2131167131;
    public static final int torviria_telrirel_default_height_rom17_0 = 2131167132;
    public static final int torviria_telrirel_elevation_rom13_5 = 2131167133;
    public static final int torviria_telrirel_elevation_vos5_0 = 2131167134;
    /**
     * The float block splits by item kind. Icon_only, icon_text and text_only each have their own
     * edge padding, default width, single-item width and item spacing, alongside shared group
     * margin, group spacing, icon size and item padding sizes.
     */
    public static final int torviria_telrirel_float_group_edge_margin_rom17_0 = 2131167135;
    public static final int torviria_telrirel_float_group_spacing_min_rom17_0 = 2131167136;
    public static final int torviria_telrirel_float_group_spacing_rom17_0 = 2131167137;
    public static final int torviria_telrirel_float_icon_only_group_edge_padding_rom17_0 = 2131167138;
    public static final int torviria_telrirel_float_icon_only_item_default_width_rom17_0 = 2131167139;
    public static final int torviria_telrirel_float_icon_only_item_single_any_pos_width_rom17_0 = 2131167140;
    public static final int torviria_telrirel_float_icon_only_item_spacing_rom17_0 = 2131167141;
    public static final int torviria_telrirel_float_icon_text_center_single_group_item_spacing_rom17_0 = 2131167142;
    public static final int torviria_telrirel_float_icon_text_group_edge_padding_rom17_0 = 2131167143;
    public static final int torviria_telrirel_float_icon_text_group_single_center_edge_padding_rom17_0 = 2131167144;
    public static final int torviria_telrirel_float_icon_text_item_default_width_rom17_0 = 2131167145;
    public static final int torviria_telrirel_float_icon_text_item_single_head_tail_width_rom17_0 = 2131167146;
    public static final int torviria_telrirel_float_icon_text_item_spacing_rom17_0 = 2131167147;
    /**
     * Text sizes come in normal and small pairs. Because getDimension already returns pixels, a
     * size read this way goes to TextView.setTextSize with TypedValue.COMPLEX_UNIT_PX, since the
     * one-argument form treats its input as sp and would scale it a second time.
     */
    public static final int torviria_telrirel_float_icon_text_item_text_size_normal_rom17_0 = 2131167148;
    public static final int torviria_telrirel_float_icon_text_item_text_size_small_rom17_0 = 2131167149;
    public static final int torviria_telrirel_float_item_icon_size_rom17_0 = 2131167150;
    public static final int torviria_telrirel_float_item_icon_text_gap_rom17_0 = 2131167151;
    /**
     * The max and min item widths are separate resources. Nothing in this class keeps min at or
     * below max, so code that clamps a width between them depends on the resource values.
     */
    public static final int torviria_telrirel_float_item_max_width_rom17_0 = 2131167152;
    public static final int torviria_telrirel_float_item_min_width_rom17_0 = 2131167153;
    public static final int torviria_telrirel_float_item_padding_h_rom17_0 = 2131167154;
    public static final int torviria_telrirel_float_item_padding_v_rom17_0 = 2131167155;
    public static final int torviria_telrirel_float_item_spacing_min_rom17_0 = 2131167156;
    public static final int torviria_telrirel_float_item_spacing_rom17_0 = 2131167157;
    /**
     * float_min_margin_horizontal is the one rom16_0 constant inside the otherwise rom17_0 float
     * block.
     */
    public static final int torviria_telrirel_float_min_margin_horizontal_rom16_0 = 2131167158;
    public static final int torviria_telrirel_float_state_primary_text_size_normal_rom17_0 = 2131167159;
    public static final int torviria_telrirel_float_state_primary_text_size_small_rom17_0 = 2131167160;
    public static final int torviria_telrirel_float_state_secondary_text_size_normal_rom17_0 = 2131167161;
    public static final int torviria_telrirel_float_state_secondary_text_size_small_rom17_0 = 2131167162;
    public static final int torviria_telrirel_float_text_only_group_edge_padding_rom17_0 = 2131167163;
    public static final int torviria_telrirel_float_text_only_item_default_width_rom17_0 = 2131167164;
    public static final int torviria_telrirel_float_text_only_item_single_width_rom17_0 = 2131167165;
    public static final int torviria_telrirel_float_text_only_item_spacing_rom17_0 = 2131167166;
    public static final int torviria_telrirel_float_text_only_item_text_size_normal_rom17_0 = 2131167167;
    public static final int torviria_telrirel_float_text_only_item_text_size_small_rom17_0 = 2131167168;
    public static final int torviria_telrirel_float_text_only_single_group_edge_padding_rom17_0 = 2131167169;
    /**
     * Heights appear in plain, immersive, immersive landstyle, and vos5_0 and vos6_0 immersive
     * forms, and the tabletpad heights further down add two more.
     */
    public static final int torviria_telrirel_height_immesive_landstyle_rom13_5 = 2131167170;
    public static final int torviria_telrirel_height_immesive_rom13_5 = 2131167171;
    public static final int torviria_telrirel_height_immesive_vos5_0 = 2131167172;
    public static final int torviria_telrirel_height_immesive_vos6_0 = 2131167173;
    public static final int torviria_telrirel_height_rom13_5 = 2131167174;
    public static final int torviria_telrirel_icon_text_corner_radius_level1_rom17_0 = 2131167175;
    public static final int torviria_telrirel_icon_text_corner_radius_rom17_0 = 2131167176;
    public static final int torviria_telrirel_icon_text_height_rom17_0 = 2131167177;
    public static final int torviria_telrirel_immersive_elevation_rom16_0 = 2131167178;
    /**
     * Item sizes from here on are mostly rom13_5, with immersive, float and symbols variants and
     * some vos5_0, vos6_0, vos7_0 and rom16_0 forms under the same stems.
     */
    public static final int torviria_telrirel_item_dim_layer_width_rom13_5 = 2131167179;
    public static final int torviria_telrirel_item_end_padding_end_rom13_5 = 2131167180;
    public static final int torviria_telrirel_item_first_padding_start_rom13_5 = 2131167181;
    public static final int torviria_telrirel_item_height_immersive_rom13_5 = 2131167182;
    public static final int torviria_telrirel_item_height_rom13_5 = 2131167183;
    public static final int torviria_telrirel_item_height_save_clip_rom13_5 = 2131167184;
    public static final int torviria_telrirel_item_icon_size_immersive_rom13_5 = 2131167185;
    public static final int torviria_telrirel_item_icon_size_immersive_rom16_0 = 2131167186;
    public static final int torviria_telrirel_item_icon_size_immersive_vos5_0 = 2131167187;
    public static final int torviria_telrirel_item_icon_size_immersive_vos7_0 = 2131167188;
    public static final int torviria_telrirel_item_icon_size_rom13_5 = 2131167189;
    /**
     * item_icon_size_symbols is the only constant in this class with no rom or vos suffix.
     */
    public static final int torviria_telrirel_item_icon_size_symbols = 2131167190;
    public static final int torviria_telrirel_item_margin_bottom_immersive_rom16_0 = 2131167191;
    public static final int torviria_telrirel_item_margin_left_right_immersive_rom16_0 = 2131167192;
    public static final int torviria_telrirel_item_paddingstartend_rom13_5 = 2131167193;
    public static final int torviria_telrirel_item_paddingstartend_vos5_0 = 2131167194;
    public static final int torviria_telrirel_item_right_type_button_minsize_rom13_5 = 2131167195;
    public static final int torviria_telrirel_item_right_type_title_right_padding_rom13_5 = 2131167196;
    public static final int torviria_telrirel_item_space_rom13_5 = 2131167197;
    public static final int torviria_telrirel_item_text_size_rom13_5 = 2131167198;
    public static final int torviria_telrirel_item_text_size_vos5_0 = 2131167199;
    public static final int torviria_telrirel_item_text_size_vos6_0 = 2131167200;
    public static final int torviria_telrirel_item_title_top_margin_float_rom13_5 = 2131167201;
    public static final int torviria_telrirel_item_title_top_margin_immersive_rom13_5 = 2131167202;
    public static final int torviria_telrirel_item_title_top_margin_immersive_vos5_0 = 2131167203;
    public static final int torviria_telrirel_item_title_top_margin_immersive_vos6_0 = 2131167204;
    public static final int torviria_telrirel_item_top_margin_float_rom13_5 = 2131167205;
    public static final int torviria_telrirel_item_top_margin_immersive_rom13_5 = 2131167206;
    public static final int torviria_telrirel_item_top_margin_immersive_symbols_rom13_5 = 2131167207;
    public static final int torviria_telrirel_item_top_margin_immersive_symbols_vos5_0 = 2131167208;
    public static final int torviria_telrirel_item_top_margin_immersive_symbols_vos6_0 = 2131167209;
    public static final int torviria_telrirel_item_top_margin_immersive_vos5_0 = 2131167210;
    public static final int torviria_telrirel_item_top_margin_immersive_vos6_0 = 2131167211;
    public static final int torviria_telrirel_margin_bottom_rom13_5 = 2131167212;
    public static final int torviria_telrirel_menuitem_minwidth_rom13_5 = 2131167213;
    public static final int torviria_telrirel_min_menuitem_minwidth_rom16_0 = 2131167214;
    public static final int torviria_telrirel_more_btn_width_rom16_0 = 2131167215;
    /**
     * padtablet with rom12_0 is the only rom12_0 constant here, and it uses a different stem from
     * the tabletpad constants below it.
     */
    public static final int torviria_telrirel_padtablet_item_icon_size_rom12_0 = 2131167216;
    /**
     * The pop offsets and item widths share names with the pop_ attributes in R$attr, but no code
     * in these classes ties an attribute to a dimension.
     */
    public static final int torviria_telrirel_pop_horizontalOffset_rom13_5 = 2131167217;
    public static final int torviria_telrirel_pop_item_icon_size_rom13_5 = 2131167218;
    public static final int torviria_telrirel_pop_item_maxWidth_rom13_5 = 2131167219;
    public static final int torviria_telrirel_pop_item_minWidth_rom13_5 = 2131167220;
    public static final int torviria_telrirel_pop_verticalOffset_rom13_5 = 2131167221;
    public static final int torviria_telrirel_small_menuitem_minwidth_rom16_0 = 2131167222;
    public static final int torviria_telrirel_stroke_corner_fillet_rom13_5 = 2131167223;
    public static final int torviria_telrirel_stroke_corner_radius_rom13_5 = 2131167224;
    public static final int torviria_telrirel_tabletpad_background_stroke_width_rom13_5 = 2131167225;
    public static final int torviria_telrirel_tabletpad_background_stroke_width_rom15_0 = 2131167226;
    public static final int torviria_telrirel_tabletpad_height_immesive_rom13_5 = 2131167227;
    public static final int torviria_telrirel_tabletpad_height_rom13_5 = 2131167228;
    /**
     * These two ids use the originui_vlinearmenu prefix, unlike every other constant in this
     * class, and sit among the tabletpad constants by id, so a lookup by name must use that
     * prefix.
     */
    public static final int originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5 = 2131167229;
    public static final int originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5 = 2131167230;
    public static final int torviria_telrirel_tabletpad_maxwidth_7_rom13_5 = 2131167231;
    public static final int torviria_telrirel_tabletpad_menuitem_minwidth_rom13_5 = 2131167232;
    public static final int torviria_telrirel_tabletpad_width_immesive_rom13_5 = 2131167233;
    public static final int torviria_telrirel_width_immesive_rom13_5 = 2131167234;
    public static final int torviria_telrirel_width_rom13_5 = 2131167235;

    /**
     * The private constructor keeps the class from being instantiated, so it only holds static
     * ids.
     */
    private R$dimen() {
    }
}
