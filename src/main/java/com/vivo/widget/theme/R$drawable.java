package com.vivo.widget.theme;

/**
 * Holds one int identifier per drawable name. The class is final and its constructor is private,
 * so it serves only as a namespace of static constants. Values are not in declaration order: this
 * first entry, 2131232577, is larger than every abc_ entry below, so any lookup must go by field
 * name and never by position in the list.
 */
public final class R$drawable {
    public static final int test_custom_background = 2131232577;
    /**
     * The nine vigour_alert_dialog_btn_ fields use the contiguous run 2131232607 to 2131232615.
     * They are grouped as background, normal and pressed, and within each group as cancel, del and
     * ok. The del and ok backgrounds, 2131232608 and 2131232609, are assigned in the static block
     * at the end rather than here.
     */
    public static final int vigour_alert_dialog_btn_background_cancel = 2131232607;
    /**
     * This is a blank final with no initializer, so it is not a compile-time constant. A reference
     * from another class is not inlined into that class. It reads this field at run time, which
     * first triggers this class's static initializer. Every other field here is a constant
     * expression, and its value is copied into each caller at the caller's compile time.
     */
    public static final int vigour_alert_dialog_btn_background_del;
    /**
     * Like the del background above, it has no value in the declaration. It gets 2131232609 in the
     * static block, so the value exists only once the class has been initialized.
     */
    public static final int vigour_alert_dialog_btn_background_ok;
    public static final int vigour_alert_dialog_btn_normal_cancel = 2131232610;
    public static final int vigour_alert_dialog_btn_normal_del = 2131232611;
    public static final int vigour_alert_dialog_btn_normal_ok = 2131232612;
    public static final int vigour_alert_dialog_btn_pressed_cancel = 2131232613;
    public static final int vigour_alert_dialog_btn_pressed_del = 2131232614;
    public static final int vigour_alert_dialog_btn_pressed_ok = 2131232615;
    public static final int vigour_btn_hightlight_background = 2131232683;
    public static final int vigour_btn_hightlight_background_normal = 2131232684;
    public static final int vigour_btn_hightlight_background_pressed = 2131232685;
    public static final int vigour_btn_normal_background = 2131232686;
    /**
     * The two edittext line fields are not adjacent values (2131232700 and 2131232703), so neither
     * can be derived from the other by adding a fixed offset.
     */
    public static final int vigour_edittext_bold_line_background = 2131232700;
    public static final int vigour_edittext_line_background = 2131232703;
    /**
     * The four seekbar level fields take 2131232710 to 2131232713 in the same order as they are
     * declared here.
     */
    public static final int vigour_seekbar_level_horizontal_light = 2131232710;
    public static final int vigour_seekbar_level_thumb_light = 2131232711;
    public static final int vigour_seekbar_level_thumb_normal_light = 2131232712;
    public static final int vigour_seekbar_level_tick_mark = 2131232713;
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231742;
    public static final int abc_action_bar_item_background_material = 2131231743;
    public static final int abc_btn_borderless_material = 2131231744;
    public static final int abc_btn_check_material = 2131231745;
    public static final int abc_btn_check_material_anim = 2131231746;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231747;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231748;
    public static final int abc_btn_colored_material = 2131231749;
    public static final int abc_btn_default_mtrl_shape = 2131231750;
    public static final int abc_btn_radio_material = 2131231751;
    public static final int abc_btn_radio_material_anim = 2131231752;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231753;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231754;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231755;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231756;
    public static final int abc_cab_background_internal_bg = 2131231757;
    public static final int abc_cab_background_top_material = 2131231758;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231759;
    public static final int abc_control_background_material = 2131231760;
    public static final int abc_dialog_material_background = 2131231761;
    public static final int abc_edit_text_material = 2131231762;
    public static final int abc_ic_ab_back_material = 2131231763;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231764;
    public static final int abc_ic_clear_material = 2131231765;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231766;
    public static final int abc_ic_go_search_api_material = 2131231767;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231768;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231769;
    public static final int abc_ic_menu_overflow_material = 2131231770;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231771;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231772;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231773;
    public static final int abc_ic_search_api_material = 2131231774;
    public static final int abc_ic_voice_search_api_material = 2131231775;
    public static final int abc_item_background_holo_dark = 2131231776;
    public static final int abc_item_background_holo_light = 2131231777;
    public static final int abc_list_divider_material = 2131231778;
    public static final int abc_list_divider_mtrl_alpha = 2131231779;
    public static final int abc_list_focused_holo = 2131231780;
    public static final int abc_list_longpressed_holo = 2131231781;
    public static final int abc_list_pressed_holo_dark = 2131231782;
    public static final int abc_list_pressed_holo_light = 2131231783;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231784;
    public static final int abc_list_selector_background_transition_holo_light = 2131231785;
    public static final int abc_list_selector_disabled_holo_dark = 2131231786;
    public static final int abc_list_selector_disabled_holo_light = 2131231787;
    public static final int abc_list_selector_holo_dark = 2131231788;
    public static final int abc_list_selector_holo_light = 2131231789;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231790;
    public static final int abc_popup_background_mtrl_mult = 2131231791;
    public static final int abc_ratingbar_indicator_material = 2131231792;
    public static final int abc_ratingbar_material = 2131231793;
    public static final int abc_ratingbar_small_material = 2131231794;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231795;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231796;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231797;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231798;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231799;
    public static final int abc_seekbar_thumb_material = 2131231800;
    public static final int abc_seekbar_tick_mark_material = 2131231801;
    public static final int abc_seekbar_track_material = 2131231802;
    public static final int abc_spinner_mtrl_am_alpha = 2131231803;
    public static final int abc_spinner_textfield_background_material = 2131231804;
    /**
     * Numbering skips from 2131231804 to 2131231807 at this field, and from 2131231811 to
     * 2131231815 at abc_textfield_activated_mtrl_alpha. The ids in this family therefore do not
     * form a dense range and must not be walked by incrementing from one to the next.
     */
    public static final int abc_switch_thumb_material = 2131231807;
    public static final int abc_switch_track_mtrl_alpha = 2131231808;
    public static final int abc_tab_indicator_material = 2131231809;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231810;
    public static final int abc_text_cursor_material = 2131231811;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231815;
    public static final int abc_textfield_default_mtrl_alpha = 2131231816;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231817;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231818;
    public static final int abc_textfield_search_material = 2131231819;
    public static final int abc_vector_test = 2131231820;
    public static final int avd_hide_password = 2131231826;
    public static final int avd_show_password = 2131231827;
    /**
     * The checkbox fields take the consecutive values 2131231845 to 2131231848, and the radio
     * fields below take 2131231859 to 2131231862. Between the two groups lies a gap of ten unused
     * values, so the radio ids cannot be found from the checkbox ids by a fixed step of four.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231845;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231846;
    public static final int btn_checkbox_unchecked_mtrl = 2131231847;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231848;
    public static final int btn_radio_off_mtrl = 2131231859;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231860;
    public static final int btn_radio_on_mtrl = 2131231861;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231862;
    public static final int design_fab_background = 2131231879;
    public static final int design_ic_visibility = 2131231880;
    public static final int design_ic_visibility_off = 2131231881;
    public static final int design_password_eye = 2131231882;
    public static final int design_snackbar_background = 2131231883;
    public static final int ic_clock_black_24dp = 2131231951;
    public static final int ic_keyboard_black_24dp = 2131232024;
    public static final int ic_mtrl_checked_circle = 2131232060;
    public static final int ic_mtrl_chip_checked_black = 2131232061;
    public static final int ic_mtrl_chip_checked_circle = 2131232062;
    public static final int ic_mtrl_chip_close_circle = 2131232063;
    public static final int material_cursor_drawable = 2131232245;
    public static final int material_ic_calendar_black_24dp = 2131232246;
    public static final int material_ic_clear_black_24dp = 2131232247;
    public static final int material_ic_edit_black_24dp = 2131232248;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131232249;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131232250;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131232251;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131232252;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131232253;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131232254;
    public static final int mtrl_dialog_background = 2131232260;
    public static final int mtrl_dropdown_arrow = 2131232261;
    public static final int mtrl_ic_arrow_drop_down = 2131232262;
    public static final int mtrl_ic_arrow_drop_up = 2131232263;
    public static final int mtrl_ic_cancel = 2131232264;
    public static final int mtrl_ic_error = 2131232265;
    public static final int mtrl_popupmenu_background = 2131232267;
    public static final int mtrl_tabs_default_indicator = 2131232269;
    public static final int navigation_empty_icon = 2131232272;
    /**
     * The notification fields run from 2131232289 to 2131232301 but skip 2131232297 between
     * notification_icon_background and notification_template_icon_bg. As with the abc_ family, a
     * loop over this range would reach a value that no field here holds.
     */
    public static final int notification_action_background = 2131232289;
    public static final int notification_bg = 2131232290;
    public static final int notification_bg_low = 2131232291;
    public static final int notification_bg_low_normal = 2131232292;
    public static final int notification_bg_low_pressed = 2131232293;
    public static final int notification_bg_normal = 2131232294;
    public static final int notification_bg_normal_pressed = 2131232295;
    public static final int notification_icon_background = 2131232296;
    public static final int notification_template_icon_bg = 2131232298;
    public static final int notification_template_icon_low_bg = 2131232299;
    public static final int notification_tile_bg = 2131232300;
    public static final int notify_panel_notification_icon_bg = 2131232301;
    public static final int tooltip_frame_dark = 2131232601;
    public static final int tooltip_frame_light = 2131232602;

    /**
     * The constructor is private and empty, so no instance can be created from outside. Every
     * member is static and is read through the class name.
     */
    private R$drawable() {
    }

    static {
        // These assignments run once, when the class is first initialized, and before any read of
        // the two blank finals can return. Java requires each blank static final to be definitely
        // assigned exactly once in a static initializer. Neither assignment depends on the other,
        // so their order here does not change either value.
        vigour_alert_dialog_btn_background_del = 2131232608;
        vigour_alert_dialog_btn_background_ok = 2131232609;
    }
}
