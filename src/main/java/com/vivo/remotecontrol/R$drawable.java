/*
 * Maps drawable names to the int identifiers that Android resource calls take, as public static
 * final int fields in a final class that has no instances and no methods. Nothing here runs: other
 * classes read the fields, and because each field is a constant set from a literal, a class that
 * reads one gets the number built into it. Every value is 0x7f08 followed by a 16-bit entry number
 * that rises by one per field, from 0x03fe to 0x0811 across 1044 fields. So a value's entry minus
 * 0x03fe gives its zero-based place in this list.
 */
package com.vivo.remotecontrol;

/**
 * Serves only as a namespace for constants. The final modifier stops subclasses and the private
 * constructor at the end stops instances, so the fields are always read statically. A value here
 * only has meaning while it matches the entry with the same number in the app's packaged resource
 * table. If an int passed to Resources.getDrawable matches no entry, the call throws
 * Resources.NotFoundException. If it matches a different entry, that other drawable loads with no
 * error.
 */
public final class R$drawable {

    /**
     * Worked split of the first value, 0x7f0803fe. id >>> 24 gives the package byte 0x7f, (id >>>
     * 16) & 0xff gives the type byte 0x08, and id & 0xffff gives entry 0x03fe, which is 1022. In
     * decimal the whole id is 2131231742, the form it takes in logs and debugger views.
     * Integer.toHexString(2131231742) turns it back into 7f0803fe.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f0803fe;

    /**
     * Sits one above the previous field: 0x7f0803ff minus 0x7f0803fe is 1, and entry 0x03ff minus
     * 0x03fe gives place 1, the second field. The top byte is 0x7f, which is below 0x80, so the
     * sign bit is clear and the id is a positive int. The same holds for every id in this class.
     */
    public static final int abc_action_bar_item_background_material = 0x7f0803ff;

    /**
     * Here the entry number carries from 0x03ff to 0x0400, that is from 1023 to 1024. The carry
     * stays inside the low 16 bits, so the type byte 0x08 and the package byte 0x7f do not change,
     * and a mask of 0xffff still isolates the entry. In decimal this id is 2131231744.
     */
    public static final int abc_btn_borderless_material = 0x7f080400;

    public static final int abc_btn_check_material = 0x7f080401;

    public static final int abc_btn_check_material_anim = 0x7f080402;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080403;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080404;

    public static final int abc_btn_colored_material = 0x7f080405;

    public static final int abc_btn_default_mtrl_shape = 0x7f080406;

    public static final int abc_btn_radio_material = 0x7f080407;

    public static final int abc_btn_radio_material_anim = 0x7f080408;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080409;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08040a;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08040b;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08040c;

    /**
     * Tracing a place from a value: entry 0x040d minus 0x03fe is 0x0f, or 15, so this is the
     * sixteenth field. In reverse, 0x7f0803fe plus 15 gives back 0x7f08040d. The formula holds
     * only while the values keep stepping by one in list order. Inserting or removing a field
     * without renumbering everything after it breaks the formula for every later field.
     */
    public static final int abc_cab_background_internal_bg = 0x7f08040d;

    public static final int abc_cab_background_top_material = 0x7f08040e;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f08040f;

    public static final int abc_control_background_material = 0x7f080410;

    public static final int abc_dialog_material_background = 0x7f080411;

    public static final int abc_edit_text_material = 0x7f080412;

    public static final int abc_ic_ab_back_material = 0x7f080413;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080414;

    public static final int abc_ic_clear_material = 0x7f080415;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080416;

    public static final int abc_ic_go_search_api_material = 0x7f080417;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080418;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080419;

    public static final int abc_ic_menu_overflow_material = 0x7f08041a;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08041b;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08041c;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08041d;

    public static final int abc_ic_search_api_material = 0x7f08041e;

    public static final int abc_ic_voice_search_api_material = 0x7f08041f;

    public static final int abc_item_background_holo_dark = 0x7f080420;

    public static final int abc_item_background_holo_light = 0x7f080421;

    public static final int abc_list_divider_material = 0x7f080422;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080423;

    public static final int abc_list_focused_holo = 0x7f080424;

    public static final int abc_list_longpressed_holo = 0x7f080425;

    public static final int abc_list_pressed_holo_dark = 0x7f080426;

    public static final int abc_list_pressed_holo_light = 0x7f080427;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080428;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f080429;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f08042a;

    public static final int abc_list_selector_disabled_holo_light = 0x7f08042b;

    public static final int abc_list_selector_holo_dark = 0x7f08042c;

    public static final int abc_list_selector_holo_light = 0x7f08042d;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08042e;

    public static final int abc_popup_background_mtrl_mult = 0x7f08042f;

    public static final int abc_ratingbar_indicator_material = 0x7f080430;

    public static final int abc_ratingbar_material = 0x7f080431;

    public static final int abc_ratingbar_small_material = 0x7f080432;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080433;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080434;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080435;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080436;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080437;

    public static final int abc_seekbar_thumb_material = 0x7f080438;

    public static final int abc_seekbar_tick_mark_material = 0x7f080439;

    public static final int abc_seekbar_track_material = 0x7f08043a;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08043b;

    public static final int abc_spinner_textfield_background_material = 0x7f08043c;

    public static final int abc_star_black_48dp = 0x7f08043d;

    public static final int abc_star_half_black_48dp = 0x7f08043e;

    public static final int abc_switch_thumb_material = 0x7f08043f;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080440;

    public static final int abc_tab_indicator_material = 0x7f080441;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080442;

    public static final int abc_text_cursor_material = 0x7f080443;

    public static final int abc_text_select_handle_left_mtrl = 0x7f080444;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080445;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080446;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080447;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080448;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080449;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08044a;

    public static final int abc_textfield_search_material = 0x7f08044b;

    public static final int abc_vector_test = 0x7f08044c;

    /**
     * Decimal worked example: entry 0x044d is 1101, so the id is 2131230720 plus 1101, which is
     * 2131231821. When this number appears in a log, Resources.getResourceEntryName can map it
     * back to this field's name at runtime, but only if the packaged table holds the same number.
     */
    public static final int add_device_touxiang = 0x7f08044d;

    public static final int app_logo_bg = 0x7f08044e;

    public static final int app_logo_bg_ex = 0x7f08044f;

    public static final int arrows_down_press = 0x7f080450;

    public static final int arrows_right = 0x7f080451;

    public static final int avd_hide_password = 0x7f080452;

    public static final int avd_show_password = 0x7f080453;

    public static final int back_selector = 0x7f080454;

    public static final int background_shortcut_key = 0x7f080455;

    public static final int banner_focus_dot = 0x7f080456;

    public static final int banner_normal_dot = 0x7f080457;

    public static final int bg_arrows_down = 0x7f080458;

    public static final int bg_file_send = 0x7f080459;

    public static final int bg_ges_confirm = 0x7f08045a;

    public static final int bg_private_dialog = 0x7f08045b;

    public static final int bg_rc_input = 0x7f08045c;

    public static final int bg_remove_selector = 0x7f08045d;

    public static final int bg_shoppingcart = 0x7f08045e;

    public static final int bg_shoppingcart_night = 0x7f08045f;

    public static final int btn_background_agree = 0x7f080460;

    public static final int btn_background_disable = 0x7f080461;

    public static final int btn_background_disagree = 0x7f080462;

    public static final int btn_background_normal = 0x7f080463;

    public static final int btn_blue_bg = 0x7f080464;

    public static final int btn_checkbox_checked_mtrl = 0x7f080465;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f080466;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f080467;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f080468;

    public static final int btn_common_bg = 0x7f080469;

    public static final int btn_common_bg_click = 0x7f08046a;

    public static final int btn_common_bg_gray = 0x7f08046b;

    public static final int btn_common_bg_selector = 0x7f08046c;

    public static final int btn_common_transparent_selector = 0x7f08046d;

    public static final int btn_icon_selected = 0x7f08046e;

    public static final int btn_icon_selected_not = 0x7f08046f;

    public static final int btn_icon_selected_not_dark = 0x7f080470;

    public static final int btn_normal_background = 0x7f080471;

    public static final int btn_press_ripple = 0x7f080472;

    public static final int btn_radio_off_mtrl = 0x7f080473;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f080474;

    public static final int btn_radio_on_mtrl = 0x7f080475;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f080476;

    public static final int btn_red_bg = 0x7f080477;

    public static final int btn_send = 0x7f080478;

    public static final int btn_send_file = 0x7f080479;

    public static final int button_text_color_selector = 0x7f08047a;

    public static final int checkbox_style = 0x7f08047b;

    public static final int close_gesture_guide = 0x7f08047c;

    public static final int combination_key_background_normal = 0x7f08047d;

    public static final int combination_key_background_selector = 0x7f08047e;

    public static final int combination_key_toolbar_background = 0x7f08047f;

    public static final int connect_error = 0x7f080480;

    public static final int copy_icon = 0x7f080481;

    public static final int custom_key_background = 0x7f080482;

    public static final int default_image = 0x7f080483;

    public static final int default_video = 0x7f080484;

    public static final int del = 0x7f080485;

    public static final int delete_btn_background = 0x7f080486;

    public static final int design_fab_background = 0x7f080487;

    public static final int design_ic_visibility = 0x7f080488;

    public static final int design_ic_visibility_off = 0x7f080489;

    public static final int design_password_eye = 0x7f08048a;

    public static final int design_snackbar_background = 0x7f08048b;

    public static final int device_button_background_selector = 0x7f08048c;

    public static final int download = 0x7f08048d;

    public static final int download_selected = 0x7f08048e;

    public static final int drag_handle = 0x7f08048f;

    public static final int drag_handle_rtl = 0x7f080490;

    public static final int drag_shadow_num_bg = 0x7f080491;

    public static final int easy_scroll_selector = 0x7f080492;

    public static final int edit = 0x7f080493;

    public static final int edit_btn = 0x7f080494;

    public static final int edit_cursor = 0x7f080495;

    public static final int edit_selected = 0x7f080496;

    public static final int edittext_blue_bold_line_background = 0x7f080497;

    public static final int edittext_blue_bold_line_background02 = 0x7f080498;

    public static final int edittext_blue_bold_line_background_padding_bottom_35 = 0x7f080499;

    public static final int exchange_ic_app = 0x7f08049a;

    public static final int file_blue2gery = 0x7f08049b;

    public static final int file_gery2blue = 0x7f08049c;

    public static final int file_storage_directory_background = 0x7f08049d;

    public static final int filepath_arrow = 0x7f08049e;

    public static final int filepath_arrow2 = 0x7f08049f;

    public static final int filepath_arrow3 = 0x7f0804a0;

    public static final int first_gear_function_select_background = 0x7f0804a1;

    public static final int folder_svg = 0x7f0804a2;

    public static final int fourth_gear_function_select_background = 0x7f0804a3;

    public static final int full_screen_adapt = 0x7f0804a4;

    public static final int full_screen_adapt_pad = 0x7f0804a5;

    public static final int full_screen_adapting = 0x7f0804a6;

    public static final int full_screen_dismiss = 0x7f0804a7;

    public static final int function_pop_close = 0x7f0804a8;

    public static final int function_pop_icon_close = 0x7f0804a9;

    public static final int function_select_background = 0x7f0804aa;

    public static final int gesture_guide_cardview_background = 0x7f0804ab;

    public static final int gesture_guide_cardview_background_lev2 = 0x7f0804ac;

    public static final int gesture_guide_cardview_background_lev3 = 0x7f0804ad;

    public static final int gesture_guide_cardview_background_lev4 = 0x7f0804ae;

    public static final int gray_arrows_right = 0x7f0804af;

    public static final int grey_cornor_17 = 0x7f0804b0;

    public static final int grey_shape_24 = 0x7f0804b1;

    public static final int grey_shape_corner = 0x7f0804b2;

    public static final int highlight = 0x7f0804b3;

    public static final int ic_action_name = 0x7f0804b4;

    public static final int ic_add = 0x7f0804b5;

    public static final int ic_adjust_screen_close = 0x7f0804b6;

    public static final int ic_adjust_screen_magnify = 0x7f0804b7;

    public static final int ic_adjust_screen_open = 0x7f0804b8;

    public static final int ic_adjust_screen_reduce = 0x7f0804b9;

    public static final int ic_app_icon = 0x7f0804ba;

    public static final int ic_app_icon_exquisite = 0x7f0804bb;

    public static final int ic_app_icon_new = 0x7f0804bc;

    public static final int ic_arrow_up = 0x7f0804bd;

    public static final int ic_authority = 0x7f0804be;

    public static final int ic_auto_rotate_off = 0x7f0804bf;

    public static final int ic_auto_spin_on = 0x7f0804c0;

    public static final int ic_automation_permission_bg = 0x7f0804c1;

    public static final int ic_automation_permissions_cn = 0x7f0804c2;

    public static final int ic_automation_permissions_en = 0x7f0804c3;

    /**
     * Masking example: 0x7f0804c4 & 0xffff gives 0x04c4, which is 1220. Subtracting the first
     * entry, 1022, leaves 198, so this is the 199th field. (0x7f0804c4 >>> 16) & 0xff still gives
     * 0x08, the type byte that every field here shares.
     */
    public static final int ic_backspace_key = 0x7f0804c4;

    public static final int ic_backspace_key_mac = 0x7f0804c5;

    public static final int ic_black_arrow = 0x7f0804c6;

    public static final int ic_blue_right_arrow = 0x7f0804c7;

    public static final int ic_call_answer = 0x7f0804c8;

    public static final int ic_call_answer_low = 0x7f0804c9;

    public static final int ic_call_answer_video = 0x7f0804ca;

    public static final int ic_call_answer_video_low = 0x7f0804cb;

    public static final int ic_call_decline = 0x7f0804cc;

    public static final int ic_call_decline_low = 0x7f0804cd;

    public static final int ic_check = 0x7f0804ce;

    public static final int ic_clock_black_24dp = 0x7f0804cf;

    public static final int ic_close = 0x7f0804d0;

    public static final int ic_close02 = 0x7f0804d1;

    public static final int ic_close_gesture_guide = 0x7f0804d2;

    public static final int ic_contact_light = 0x7f0804d3;

    public static final int ic_control_center = 0x7f0804d4;

    public static final int ic_device_del = 0x7f0804d5;

    public static final int ic_device_edit = 0x7f0804d6;

    public static final int ic_device_locked = 0x7f0804d7;

    public static final int ic_display_on = 0x7f0804d8;

    public static final int ic_drag_shadow_bg_1 = 0x7f0804d9;

    public static final int ic_drag_shadow_bg_2 = 0x7f0804da;

    public static final int ic_drag_shadow_bg_more = 0x7f0804db;

    public static final int ic_drop_close = 0x7f0804dc;

    public static final int ic_drop_up = 0x7f0804dd;

    public static final int ic_dropdown = 0x7f0804de;

    public static final int ic_edit = 0x7f0804df;

    public static final int ic_end_remote_control = 0x7f0804e0;

    public static final int ic_exit_remote_file = 0x7f0804e1;

    public static final int ic_file_image = 0x7f0804e2;

    public static final int ic_file_transfer = 0x7f0804e3;

    public static final int ic_file_transfer_title_arrow = 0x7f0804e4;

    public static final int ic_file_transfer_title_arrow_new = 0x7f0804e5;

    public static final int ic_file_transfer_title_arrow_new_night = 0x7f0804e6;

    public static final int ic_folder_type_default = 0x7f0804e7;

    public static final int ic_folder_type_desktop = 0x7f0804e8;

    public static final int ic_folder_type_desktop_pad = 0x7f0804e9;

    public static final int ic_folder_type_doc = 0x7f0804ea;

    public static final int ic_folder_type_doc_pad = 0x7f0804eb;

    public static final int ic_folder_type_download = 0x7f0804ec;

    public static final int ic_folder_type_download_pad = 0x7f0804ed;

    public static final int ic_folder_type_driver = 0x7f0804ee;

    public static final int ic_folder_type_driver_pad = 0x7f0804ef;

    public static final int ic_folder_type_music = 0x7f0804f0;

    public static final int ic_folder_type_music_pad = 0x7f0804f1;

    public static final int ic_folder_type_pic = 0x7f0804f2;

    public static final int ic_folder_type_pic_pad = 0x7f0804f3;

    public static final int ic_folder_type_unknown = 0x7f0804f4;

    public static final int ic_folder_type_video = 0x7f0804f5;

    public static final int ic_folder_type_video_pad = 0x7f0804f6;

    public static final int ic_full_screen_adapt = 0x7f0804f7;

    public static final int ic_full_screen_adapt_close = 0x7f0804f8;

    public static final int ic_gesture_guide = 0x7f0804f9;

    public static final int ic_gesture_guide_1 = 0x7f0804fa;

    public static final int ic_gesture_guide_2 = 0x7f0804fb;

    public static final int ic_gesture_guide_3 = 0x7f0804fc;

    public static final int ic_gesture_guide_4 = 0x7f0804fd;

    public static final int ic_gesture_guide_5 = 0x7f0804fe;

    public static final int ic_gesture_guide_6 = 0x7f0804ff;

    /**
     * A second carry, from entry 0x04ff to 0x0500. Its decimal form is 2131232000, and its place
     * is 0x0500 minus 0x03fe, which is 0x102 or 258. Carries like this change only the third hex
     * digit of the entry; they never reach the type byte while the entry stays at or below 0xffff.
     */
    public static final int ic_gesture_guide_7 = 0x7f080500;

    public static final int ic_gesture_guide_8 = 0x7f080501;

    public static final int ic_gesture_guide_9 = 0x7f080502;

    public static final int ic_gesture_left_1 = 0x7f080503;

    public static final int ic_gesture_left_2 = 0x7f080504;

    public static final int ic_gesture_left_3 = 0x7f080505;

    public static final int ic_gesture_left_4 = 0x7f080506;

    public static final int ic_gesture_left_5 = 0x7f080507;

    public static final int ic_gesture_left_6 = 0x7f080508;

    public static final int ic_gesture_left_7 = 0x7f080509;

    public static final int ic_gesture_left_8 = 0x7f08050a;

    public static final int ic_gesture_mid = 0x7f08050b;

    public static final int ic_gesture_right_1 = 0x7f08050c;

    /**
     * Values follow a field's place in the list, not the digit in its name. The fields ending _1
     * and _3 hold the neighbouring values 0x7f08050c and 0x7f08050d, so no number is skipped where
     * the name sequence jumps.
     */
    public static final int ic_gesture_right_3 = 0x7f08050d;

    public static final int ic_gesture_right_4 = 0x7f08050e;

    public static final int ic_gesture_right_5 = 0x7f08050f;

    public static final int ic_gesture_right_6 = 0x7f080510;

    public static final int ic_gradient_background = 0x7f080511;

    public static final int ic_grey_shape = 0x7f080512;

    public static final int ic_guide_popup_v2 = 0x7f080513;

    public static final int ic_history_record = 0x7f080514;

    public static final int ic_home = 0x7f080515;

    public static final int ic_keyboard = 0x7f080516;

    public static final int ic_keyboard_back = 0x7f080517;

    public static final int ic_keyboard_black_24dp = 0x7f080518;

    public static final int ic_keyboard_close = 0x7f080519;

    public static final int ic_keypad = 0x7f08051a;

    public static final int ic_launch_pad = 0x7f08051b;

    public static final int ic_leftround = 0x7f08051c;

    public static final int ic_list_rect_selector_uncheck = 0x7f08051d;

    public static final int ic_m3_chip_check = 0x7f08051e;

    public static final int ic_m3_chip_checked_circle = 0x7f08051f;

    public static final int ic_m3_chip_close = 0x7f080520;

    public static final int ic_mac_enter_key = 0x7f080521;

    public static final int ic_microphone_permissions_cn = 0x7f080522;

    public static final int ic_microphone_permissions_en = 0x7f080523;

    public static final int ic_more = 0x7f080524;

    public static final int ic_more_fun = 0x7f080525;

    public static final int ic_more_red = 0x7f080526;

    public static final int ic_mouse = 0x7f080527;

    public static final int ic_mouse_answer = 0x7f080528;

    public static final int ic_mouse_busy = 0x7f080529;

    public static final int ic_mouse_busy_small = 0x7f08052a;

    public static final int ic_mouse_candidate = 0x7f08052b;

    public static final int ic_mouse_cross = 0x7f08052c;

    public static final int ic_mouse_diagonal_1 = 0x7f08052d;

    public static final int ic_mouse_diagonal_2 = 0x7f08052e;

    public static final int ic_mouse_disable = 0x7f08052f;

    public static final int ic_mouse_disable_ban = 0x7f080530;

    public static final int ic_mouse_hor = 0x7f080531;

    public static final int ic_mouse_link_select = 0x7f080532;

    public static final int ic_mouse_move = 0x7f080533;

    public static final int ic_mouse_normal = 0x7f080534;

    public static final int ic_mouse_normal_disable = 0x7f080535;

    public static final int ic_mouse_person = 0x7f080536;

    public static final int ic_mouse_pointer = 0x7f080537;

    public static final int ic_mouse_pointer_move = 0x7f080538;

    public static final int ic_mouse_position = 0x7f080539;

    public static final int ic_mouse_unuse = 0x7f08053a;

    public static final int ic_mouse_ver = 0x7f08053b;

    public static final int ic_mtrl_checked_circle = 0x7f08053c;

    public static final int ic_mtrl_chip_checked_black = 0x7f08053d;

    public static final int ic_mtrl_chip_checked_circle = 0x7f08053e;

    public static final int ic_mtrl_chip_close_circle = 0x7f08053f;

    public static final int ic_music_light = 0x7f080540;

    public static final int ic_night_and_select_side_folder = 0x7f080541;

    public static final int ic_notifi_icon = 0x7f080542;

    public static final int ic_open_dock = 0x7f080543;

    public static final int ic_open_finder = 0x7f080544;

    public static final int ic_open_sound = 0x7f080545;

    public static final int ic_pad = 0x7f080546;

    public static final int ic_part_select = 0x7f080547;

    public static final int ic_part_select_dark = 0x7f080548;

    public static final int ic_pc = 0x7f080549;

    public static final int ic_pc_bg = 0x7f08054a;

    public static final int ic_pc_mac = 0x7f08054b;

    public static final int ic_pc_mac_online = 0x7f08054c;

    public static final int ic_pc_offline = 0x7f08054d;

    public static final int ic_pc_online = 0x7f08054e;

    public static final int ic_pc_online_new = 0x7f08054f;

    public static final int ic_pc_win = 0x7f080550;

    public static final int ic_pc_win_online = 0x7f080551;

    public static final int ic_pdf = 0x7f080552;

    public static final int ic_phone = 0x7f080553;

    public static final int ic_phone_offline = 0x7f080554;

    public static final int ic_phone_online = 0x7f080555;

    public static final int ic_phone_online_new = 0x7f080556;

    public static final int ic_pic_light = 0x7f080557;

    public static final int ic_plane_selector = 0x7f080558;

    /**
     * Each field is a static final int set from a literal, which makes it a Java constant
     * expression. That is why a switch statement can use these fields as case labels. Two case
     * labels with the same value would not compile, and here no two fields share a value.
     */
    public static final int ic_power_management = 0x7f080559;

    public static final int ic_privacy_mode_off = 0x7f08055a;

    public static final int ic_privacy_mode_on = 0x7f08055b;

    public static final int ic_put_away_the_keyboard = 0x7f08055c;

    public static final int ic_put_away_the_keyboard_new = 0x7f08055d;

    public static final int ic_pwd_hide = 0x7f08055e;

    public static final int ic_pwd_show = 0x7f08055f;

    public static final int ic_rect_selector_checked = 0x7f080560;

    public static final int ic_red_dot = 0x7f080561;

    public static final int ic_refresh_arrows = 0x7f080562;

    public static final int ic_remote_control = 0x7f080563;

    public static final int ic_remove = 0x7f080564;

    public static final int ic_remove_press = 0x7f080565;

    public static final int ic_rightround = 0x7f080566;

    public static final int ic_round = 0x7f080567;

    public static final int ic_round_offline_status_bg = 0x7f080568;

    public static final int ic_round_online_status_bg = 0x7f080569;

    public static final int ic_save = 0x7f08056a;

    public static final int ic_save_103 = 0x7f08056b;

    public static final int ic_save_press = 0x7f08056c;

    public static final int ic_screen_switching = 0x7f08056d;

    public static final int ic_search = 0x7f08056e;

    public static final int ic_select_blue_on = 0x7f08056f;

    public static final int ic_select_blue_part = 0x7f080570;

    public static final int ic_select_on_dark = 0x7f080571;

    public static final int ic_send_files_to_computer = 0x7f080572;

    public static final int ic_send_plane2 = 0x7f080573;

    public static final int ic_send_plane_click2 = 0x7f080574;

    public static final int ic_set = 0x7f080575;

    public static final int ic_share = 0x7f080576;

    public static final int ic_share_press = 0x7f080577;

    public static final int ic_side_computer_folder = 0x7f080578;

    public static final int ic_side_folder = 0x7f080579;

    public static final int ic_side_recent = 0x7f08057a;

    public static final int ic_side_switch = 0x7f08057b;

    public static final int ic_step_five = 0x7f08057c;

    public static final int ic_step_five_oversea = 0x7f08057d;

    public static final int ic_step_fourth = 0x7f08057e;

    public static final int ic_step_fourth_oversea = 0x7f08057f;

    public static final int ic_step_second = 0x7f080580;

    public static final int ic_step_second_oversea = 0x7f080581;

    public static final int ic_step_third = 0x7f080582;

    public static final int ic_step_third_oversea = 0x7f080583;

    public static final int ic_success_check = 0x7f080584;

    public static final int ic_svg_account_gesture = 0x7f080585;

    public static final int ic_svg_arrow = 0x7f080586;

    public static final int ic_svg_check_for_update = 0x7f080587;

    public static final int ic_svg_default_head = 0x7f080588;

    public static final int ic_svg_default_head_new = 0x7f080589;

    public static final int ic_svg_key_mouse_pad_bg = 0x7f08058a;

    public static final int ic_svg_key_mouse_pad_bg_fold = 0x7f08058b;

    public static final int ic_svg_key_mouse_pad_bg_horizontal = 0x7f08058c;

    public static final int ic_svg_key_mouse_pad_bg_radius_06 = 0x7f08058d;

    public static final int ic_svg_key_mouse_pad_bg_radius_24 = 0x7f08058e;

    public static final int ic_svg_key_mouse_pad_bg_radius_34 = 0x7f08058f;

    public static final int ic_svg_privacy_policys = 0x7f080590;

    public static final int ic_svg_user_agreement = 0x7f080591;

    public static final int ic_switch_window = 0x7f080592;

    public static final int ic_task_management = 0x7f080593;

    public static final int ic_text_select = 0x7f080594;

    public static final int ic_tf_content_video = 0x7f080595;

    public static final int ic_title_back = 0x7f080596;

    public static final int ic_touchpad_left_bottom = 0x7f080597;

    public static final int ic_touchpad_left_top = 0x7f080598;

    public static final int ic_touchpad_right_bottom = 0x7f080599;

    public static final int ic_touchpad_right_top = 0x7f08059a;

    public static final int ic_transfer = 0x7f08059b;

    public static final int ic_transfer_dot = 0x7f08059c;

    public static final int ic_transfer_search = 0x7f08059d;

    public static final int ic_transfer_search_night = 0x7f08059e;

    public static final int ic_turn_off_sound = 0x7f08059f;

    public static final int ic_type_img = 0x7f0805a0;

    public static final int ic_type_music = 0x7f0805a1;

    public static final int ic_type_ppt = 0x7f0805a2;

    public static final int ic_type_shrunk_pkg = 0x7f0805a3;

    public static final int ic_type_unknown = 0x7f0805a4;

    public static final int ic_type_video = 0x7f0805a5;

    public static final int ic_type_xls = 0x7f0805a6;

    public static final int ic_type_zip = 0x7f0805a7;

    public static final int ic_unchecked = 0x7f0805a8;

    public static final int ic_unselect = 0x7f0805a9;

    public static final int ic_unselect_dark = 0x7f0805aa;

    public static final int ic_user_help_bg = 0x7f0805ab;

    public static final int ic_user_help_bg_radius_04 = 0x7f0805ac;

    public static final int ic_user_help_bg_radius_17 = 0x7f0805ad;

    public static final int ic_user_help_bg_radius_24 = 0x7f0805ae;

    public static final int ic_using_help = 0x7f0805af;

    public static final int ic_using_help_bg = 0x7f0805b0;

    public static final int ic_video_light = 0x7f0805b1;

    public static final int ic_virtual_mouse_bottom_key = 0x7f0805b2;

    public static final int ic_virtual_mouse_bottom_key_press = 0x7f0805b3;

    public static final int ic_virtual_mouse_left_key = 0x7f0805b4;

    public static final int ic_virtual_mouse_left_key_press = 0x7f0805b5;

    public static final int ic_virtual_mouse_middle_key = 0x7f0805b6;

    public static final int ic_virtual_mouse_middle_key_press = 0x7f0805b7;

    public static final int ic_virtual_mouse_pointer = 0x7f0805b8;

    public static final int ic_virtual_mouse_right_key = 0x7f0805b9;

    public static final int ic_virtual_mouse_right_key_press = 0x7f0805ba;

    public static final int ic_virtual_mouse_wheel = 0x7f0805bb;

    public static final int ic_zip_light = 0x7f0805bc;

    public static final int icon_apk = 0x7f0805bd;

    public static final int icon_apk_light = 0x7f0805be;

    public static final int icon_arrow_combine = 0x7f0805bf;

    public static final int icon_book = 0x7f0805c0;

    public static final int icon_book_light = 0x7f0805c1;

    public static final int icon_contact = 0x7f0805c2;

    public static final int icon_create_dir = 0x7f0805c3;

    public static final int icon_del = 0x7f0805c4;

    public static final int icon_drag = 0x7f0805c5;

    public static final int icon_file = 0x7f0805c6;

    public static final int icon_file_key = 0x7f0805c7;

    public static final int icon_file_light = 0x7f0805c8;

    public static final int icon_file_send = 0x7f0805c9;

    public static final int icon_folder = 0x7f0805ca;

    public static final int icon_img_v2 = 0x7f0805cb;

    public static final int icon_more = 0x7f0805cc;

    public static final int icon_music = 0x7f0805cd;

    public static final int icon_music_v2 = 0x7f0805ce;

    public static final int icon_not_login = 0x7f0805cf;

    public static final int icon_picture = 0x7f0805d0;

    public static final int icon_privacy_new = 0x7f0805d1;

    public static final int icon_service_new = 0x7f0805d2;

    public static final int icon_video = 0x7f0805d3;

    public static final int icon_zip = 0x7f0805d4;

    /**
     * Place check in the middle of the list: entry 0x05d5 minus 0x03fe is 0x1d7, or 471, so this
     * is the 472nd field. Its decimal id is 2131230720 plus 1493, which is 2131232213.
     */
    public static final int indicator = 0x7f0805d5;

    public static final int indicator_center_text_button = 0x7f0805d6;

    public static final int item_arrows_right_os6 = 0x7f0805d7;

    public static final int item_press = 0x7f0805d8;

    public static final int item_press_background_selector = 0x7f0805d9;

    public static final int item_unpress = 0x7f0805da;

    public static final int key_mouse_view_bg = 0x7f0805db;

    public static final int key_pad_selector = 0x7f0805dc;

    public static final int launcher_text = 0x7f0805dd;

    public static final int launcher_text_tip = 0x7f0805de;

    public static final int line_background = 0x7f0805df;

    public static final int line_background02 = 0x7f0805e0;

    public static final int line_background_padding_bottom_40 = 0x7f0805e1;

    public static final int line_bg = 0x7f0805e2;

    public static final int line_edit_error_red = 0x7f0805e3;

    public static final int line_normal_grey = 0x7f0805e4;

    public static final int line_start_grey = 0x7f0805e5;

    public static final int list_bg_click = 0x7f0805e6;

    public static final int list_item_bg = 0x7f0805e7;

    public static final int list_item_selector_for_data_load = 0x7f0805e8;

    public static final int list_item_selector_without_divider = 0x7f0805e9;

    public static final int loading = 0x7f0805ea;

    public static final int m3_appbar_background = 0x7f0805eb;

    public static final int m3_popupmenu_background_overlay = 0x7f0805ec;

    public static final int m3_radiobutton_ripple = 0x7f0805ed;

    public static final int m3_selection_control_ripple = 0x7f0805ee;

    public static final int m3_tabs_background = 0x7f0805ef;

    public static final int m3_tabs_line_indicator = 0x7f0805f0;

    public static final int m3_tabs_rounded_line_indicator = 0x7f0805f1;

    public static final int m3_tabs_transparent_background = 0x7f0805f2;

    public static final int main_file_drawable = 0x7f0805f3;

    public static final int main_recent_drawable = 0x7f0805f4;

    public static final int material_cursor_drawable = 0x7f0805f5;

    public static final int material_ic_calendar_black_24dp = 0x7f0805f6;

    public static final int material_ic_clear_black_24dp = 0x7f0805f7;

    public static final int material_ic_edit_black_24dp = 0x7f0805f8;

    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f0805f9;

    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f0805fa;

    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f0805fb;

    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f0805fc;

    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f0805fd;

    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f0805fe;

    public static final int mirror_text_color_tv_selector = 0x7f0805ff;

    /**
     * A third carry, from 0x05ff to 0x0600. The decimal id is 2131232256, and the place is 0x0600
     * minus 0x03fe, which is 0x202 or 514. As with the earlier carries, the 0x7f08 prefix does not
     * change.
     */
    public static final int more_fun_selector = 0x7f080600;

    public static final int mouse_selector = 0x7f080601;

    public static final int mouse_wheel_background = 0x7f080602;

    public static final int moveboolbutton_on_off = 0x7f080603;

    public static final int mtrl_dialog_background = 0x7f080604;

    public static final int mtrl_dropdown_arrow = 0x7f080605;

    public static final int mtrl_ic_arrow_drop_down = 0x7f080606;

    public static final int mtrl_ic_arrow_drop_up = 0x7f080607;

    public static final int mtrl_ic_cancel = 0x7f080608;

    public static final int mtrl_ic_error = 0x7f080609;

    public static final int mtrl_navigation_bar_item_background = 0x7f08060a;

    public static final int mtrl_popupmenu_background = 0x7f08060b;

    public static final int mtrl_popupmenu_background_overlay = 0x7f08060c;

    public static final int mtrl_tabs_default_indicator = 0x7f08060d;

    public static final int multi_select = 0x7f08060e;

    public static final int navigation_arrow = 0x7f08060f;

    public static final int navigation_empty_icon = 0x7f080610;

    public static final int navigation_folder_collapsed = 0x7f080611;

    public static final int navigation_folder_collapsed_os6 = 0x7f080612;

    public static final int navigation_icon_group_collapsed = 0x7f080613;

    public static final int navigation_icon_group_collapsed_os6 = 0x7f080614;

    public static final int navigation_icon_group_expanded = 0x7f080615;

    public static final int net_exception_anim_view = 0x7f080616;

    public static final int net_not_connect_anim_view = 0x7f080617;

    public static final int net_server_exception_anim_view = 0x7f080618;

    public static final int nextstepstyle = 0x7f080619;

    public static final int no_content_anim = 0x7f08061a;

    public static final int no_file_night = 0x7f08061b;

    public static final int no_file_normal = 0x7f08061c;

    public static final int no_search_result_night = 0x7f08061d;

    public static final int no_search_result_normal = 0x7f08061e;

    public static final int non_select_night_navigation_icon_group_collapsed = 0x7f08061f;

    public static final int not_login_anim_view = 0x7f080620;

    /**
     * The smallest value in this class is 0x7f0803fe, so no field here is 0. Android's resource
     * classes treat 0 as "no resource" (Resources.ID_NULL), so none of these fields can be
     * mistaken for an unset id.
     */
    public static final int notification_action_background = 0x7f080621;

    public static final int notification_bg = 0x7f080622;

    public static final int notification_bg_low = 0x7f080623;

    public static final int notification_bg_low_normal = 0x7f080624;

    public static final int notification_bg_low_pressed = 0x7f080625;

    public static final int notification_bg_normal = 0x7f080626;

    public static final int notification_bg_normal_pressed = 0x7f080627;

    public static final int notification_icon_background = 0x7f080628;

    public static final int notification_oversize_large_icon_bg = 0x7f080629;

    public static final int notification_template_icon_bg = 0x7f08062a;

    public static final int notification_template_icon_low_bg = 0x7f08062b;

    public static final int notification_tile_bg = 0x7f08062c;

    public static final int notify_panel_notification_icon_bg = 0x7f08062d;

    public static final int torviria_anim_fab_rom14_0 = 0x7f08062e;

    public static final int torviria_badgedrawable_mark_important_rom13_5 = 0x7f08062f;

    public static final int torviria_dialog_background_rom13_5 = 0x7f080630;

    public static final int torviria_dialog_scrollbar_vertical_rom13_5 = 0x7f080631;

    public static final int torviria_privacy_button_gradient_mask = 0x7f080632;

    public static final int torviria_scrollbar_handle_vertical_rom13_0 = 0x7f080633;

    public static final int torviria_scrollbar_vigour_fastscroll_thumb_light_rom13_0 = 0x7f080634;

    public static final int torviria_sheet_bg_rom14_0 = 0x7f080635;

    public static final int torviria_sheet_exit_fos14_0 = 0x7f080636;

    public static final int torviria_sheet_exit_fos15_0 = 0x7f080637;

    public static final int torviria_sheet_exit_no_color_rom14_0 = 0x7f080638;

    public static final int torviria_sheet_exit_rom14_0 = 0x7f080639;

    public static final int torviria_sheet_exit_rom15_0 = 0x7f08063a;

    public static final int torviria_sheet_handle_bar_fos15_0 = 0x7f08063b;

    public static final int torviria_sheet_handle_bar_rom14_0 = 0x7f08063c;

    public static final int torviria_toolbar_icon_4_outward_rom13_5 = 0x7f08063d;

    public static final int torviria_toolbar_icon_back_rom13_5 = 0x7f08063e;

    public static final int torviria_toolbar_icon_end_arrow_rom13_5 = 0x7f08063f;

    public static final int torviria_toolbar_icon_left_and_right_arrow_rom13_5 = 0x7f080640;

    public static final int torviria_toolbar_icon_store_rom16_0 = 0x7f080641;

    public static final int torviria_vcheckbox_all_none_anim_off_light_13_5 = 0x7f080642;

    public static final int torviria_vcheckbox_all_none_anim_off_light_14_0 = 0x7f080643;

    public static final int torviria_vcheckbox_all_none_anim_on_light_13_5 = 0x7f080644;

    public static final int torviria_vcheckbox_all_none_anim_on_light_14_0 = 0x7f080645;

    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_13_5 = 0x7f080646;

    public static final int torviria_vcheckbox_all_none_dialog_anim_off_light_14_0 = 0x7f080647;

    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_13_5 = 0x7f080648;

    public static final int torviria_vcheckbox_all_none_dialog_anim_on_light_14_0 = 0x7f080649;

    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_13_5 = 0x7f08064a;

    public static final int torviria_vcheckbox_all_none_picture_anim_off_light_14_0 = 0x7f08064b;

    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_13_5 = 0x7f08064c;

    public static final int torviria_vcheckbox_all_none_picture_anim_on_light_14_0 = 0x7f08064d;

    public static final int torviria_vcheckbox_all_part_anim_off_light_13_5 = 0x7f08064e;

    public static final int torviria_vcheckbox_all_part_anim_off_light_14_0 = 0x7f08064f;

    public static final int torviria_vcheckbox_all_part_anim_on_light_13_5 = 0x7f080650;

    public static final int torviria_vcheckbox_all_part_anim_on_light_14_0 = 0x7f080651;

    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_13_5 = 0x7f080652;

    public static final int torviria_vcheckbox_all_part_picture_anim_off_light_14_0 = 0x7f080653;

    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_13_5 = 0x7f080654;

    public static final int torviria_vcheckbox_all_part_picture_anim_on_light_14_0 = 0x7f080655;

    public static final int torviria_vcheckbox_dialog_off_normal_light_13_5 = 0x7f080656;

    public static final int torviria_vcheckbox_dialog_off_normal_light_14_0 = 0x7f080657;

    public static final int torviria_vcheckbox_dialog_on_normal_light_13_5 = 0x7f080658;

    public static final int torviria_vcheckbox_dialog_on_normal_light_14_0 = 0x7f080659;

    public static final int torviria_vcheckbox_off_normal_light_13_5 = 0x7f08065a;

    public static final int torviria_vcheckbox_off_normal_light_14_0 = 0x7f08065b;

    public static final int torviria_vcheckbox_on_normal_light_13_5 = 0x7f08065c;

    public static final int torviria_vcheckbox_on_normal_light_14_0 = 0x7f08065d;

    public static final int torviria_vcheckbox_part_none_anim_off_light_13_5 = 0x7f08065e;

    public static final int torviria_vcheckbox_part_none_anim_off_light_14_0 = 0x7f08065f;

    public static final int torviria_vcheckbox_part_none_anim_on_light_13_5 = 0x7f080660;

    public static final int torviria_vcheckbox_part_none_anim_on_light_14_0 = 0x7f080661;

    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_13_5 = 0x7f080662;

    public static final int torviria_vcheckbox_part_none_picture_anim_off_light_14_0 = 0x7f080663;

    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_13_5 = 0x7f080664;

    public static final int torviria_vcheckbox_part_none_picture_anim_on_light_14_0 = 0x7f080665;

    public static final int torviria_vcheckbox_part_on_normal_light_13_5 = 0x7f080666;

    public static final int torviria_vcheckbox_part_on_normal_light_14_0 = 0x7f080667;

    public static final int torviria_vcheckbox_picture_off_normal_light_13_5 = 0x7f080668;

    public static final int torviria_vcheckbox_picture_off_normal_light_14_0 = 0x7f080669;

    public static final int torviria_vcheckbox_picture_on_normal_light_13_5 = 0x7f08066a;

    public static final int torviria_vcheckbox_picture_on_normal_light_14_0 = 0x7f08066b;

    public static final int torviria_vcheckbox_picture_part_on_normal_light_13_5 = 0x7f08066c;

    public static final int torviria_vcheckbox_picture_part_on_normal_light_14_0 = 0x7f08066d;

    public static final int torviria_vedittext_default_background_rom13_5 = 0x7f08066e;

    public static final int torviria_vedittext_default_text_cursor_rom13_5 = 0x7f08066f;

    public static final int torviria_telrirel_background_rom13_5 = 0x7f080670;

    public static final int torviria_telrirel_icon_more_rom13_5 = 0x7f080671;

    public static final int torviria_telrirel_icon_more_rom17_0 = 0x7f080672;

    public static final int torviria_telrirel_loading_rom17_0 = 0x7f080673;

    public static final int torviria_vlistitem_badge_background_rom13_0 = 0x7f080674;

    public static final int torviria_vlistitem_content_icon_arrow_right_disable_rom14_0 = 0x7f080675;

    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 = 0x7f080676;

    public static final int torviria_vlistitem_content_icon_arrow_right_normal_rom16_0 = 0x7f080677;

    public static final int torviria_vlistitem_content_icon_arrow_right_normal_vos7_0 = 0x7f080678;

    public static final int torviria_vlistitem_content_icon_arrow_right_rom14_0 = 0x7f080679;

    public static final int torviria_vlistitem_content_icon_dropdown_menu_rom13_0 = 0x7f08067a;

    public static final int torviria_vlistitem_content_icon_dropdown_menu_rom14_0 = 0x7f08067b;

    public static final int torviria_vlistitem_content_icon_dropdown_menu_rom16_0 = 0x7f08067c;

    public static final int torviria_vlistitem_content_icon_dropdown_menu_vos7_0 = 0x7f08067d;

    public static final int torviria_vlistitem_heading_icon_arrow_right_disable_rom14_0 = 0x7f08067e;

    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0 = 0x7f08067f;

    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_rom16_0 = 0x7f080680;

    public static final int torviria_vlistitem_heading_icon_arrow_right_normal_vos7_0 = 0x7f080681;

    public static final int torviria_vlistitem_heading_icon_arrow_right_rom14_0 = 0x7f080682;

    public static final int torviria_vlistitem_icon_arrow_disable_rom13_0 = 0x7f080683;

    public static final int torviria_vlistitem_icon_arrow_down_normal_rom13_5 = 0x7f080684;

    public static final int torviria_vlistitem_icon_arrow_down_normal_rom14_0 = 0x7f080685;

    public static final int torviria_vlistitem_icon_arrow_down_normal_vos7_0 = 0x7f080686;

    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom13_5 = 0x7f080687;

    public static final int torviria_vlistitem_icon_arrow_down_pressed_rom14_0 = 0x7f080688;

    public static final int torviria_vlistitem_icon_arrow_down_rom13_5 = 0x7f080689;

    public static final int torviria_vlistitem_icon_arrow_down_rom14_0 = 0x7f08068a;

    public static final int torviria_vlistitem_icon_arrow_normal_rom13_0 = 0x7f08068b;

    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5 = 0x7f08068c;

    public static final int torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0 = 0x7f08068d;

    public static final int torviria_vlistitem_icon_arrow_rom13_0 = 0x7f08068e;

    public static final int torviria_vlistitem_icon_arrow_up_normal_rom13_5 = 0x7f08068f;

    public static final int torviria_vlistitem_icon_arrow_up_normal_rom14_0 = 0x7f080690;

    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom13_5 = 0x7f080691;

    public static final int torviria_vlistitem_icon_arrow_up_pressed_rom14_0 = 0x7f080692;

    public static final int torviria_vlistitem_icon_arrow_up_rom13_5 = 0x7f080693;

    public static final int torviria_vlistitem_icon_arrow_up_rom14_0 = 0x7f080694;

    public static final int torviria_vlistitem_icon_delete = 0x7f080695;

    public static final int torviria_vlistpopupwindow_dot_rom13_0 = 0x7f080696;

    public static final int torviria_vlistpopupwindow_popup_background_rom13_0 = 0x7f080697;

    public static final int torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0 = 0x7f080698;

    public static final int torviria_vmenupopupwindow_row = 0x7f080699;

    public static final int torviria_vpageindicator_black_indicator_selected = 0x7f08069a;

    public static final int torviria_vpageindicator_black_indicator_unselected = 0x7f08069b;

    public static final int torviria_vpageindicator_white_indicator_selected = 0x7f08069c;

    public static final int torviria_vpageindicator_white_indicator_unselected = 0x7f08069d;

    public static final int torviria_vprogress_light_change_color_rom13_5 = 0x7f08069e;

    public static final int torviria_vprogress_light_drawable_rom12_0 = 0x7f08069f;

    public static final int torviria_vprogress_light_rom13_5 = 0x7f0806a0;

    public static final int torviria_vprogress_light_v17_change_color_rom13_5 = 0x7f0806a1;

    public static final int torviria_vprogress_light_v17_rom13_5 = 0x7f0806a2;

    public static final int torviria_vprogressbar_horizontal_fos14_0 = 0x7f0806a3;

    public static final int torviria_vradiobutton_light_anim_off_13_5 = 0x7f0806a4;

    public static final int torviria_vradiobutton_light_anim_on_13_5 = 0x7f0806a5;

    public static final int torviria_vradiobutton_off_normal_light_13_5 = 0x7f0806a6;

    public static final int torviria_vradiobutton_on_normal_light_13_5 = 0x7f0806a7;

    public static final int torviria_vsearchview2_back_icon_rom13_5 = 0x7f0806a8;

    public static final int torviria_vsearchview_2_content_bg_rom13_0 = 0x7f0806a9;

    public static final int torviria_vsearchview_back_icon_rom13_5 = 0x7f0806aa;

    public static final int torviria_vsearchview_back_icon_rom16_0 = 0x7f0806ab;

    public static final int torviria_vsearchview_back_icon_vos5_0 = 0x7f0806ac;

    public static final int torviria_vsearchview_back_icon_vos6_0 = 0x7f0806ad;

    public static final int torviria_vsearchview_close_icon_rom17_0 = 0x7f0806ae;

    public static final int torviria_vsearchview_conten_space_rom17_0 = 0x7f0806af;

    public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 0x7f0806b0;

    public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 0x7f0806b1;

    public static final int torviria_vsearchview_icon_more_rom13_5 = 0x7f0806b2;

    public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 0x7f0806b3;

    public static final int torviria_vsearchview_search_indicator_icon_rom13_0 = 0x7f0806b4;

    public static final int torviria_vsearchview_search_indicator_icon_rom17_0 = 0x7f0806b5;

    public static final int torviria_vsearchview_text_cursor_rom13_0 = 0x7f0806b6;

    /**
     * Nothing in the int type marks a value as a drawable id. These fields carry no annotation, so
     * the compiler accepts them wherever an int is expected. The only trace of the kind of
     * resource is the shared type byte: (id >>> 16) & 0xff equals 0x08 for every field here.
     */
    public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 0x7f0806b7;

    public static final int torviria_vspinner_arrow_rom16_0 = 0x7f0806b8;

    public static final int torviria_vspinner_arrow_rotation_rom13_0 = 0x7f0806b9;

    public static final int torviria_vspinner_list_selector_rom13_0 = 0x7f0806ba;

    public static final int torviria_vspinner_popup_background_rom13_0 = 0x7f0806bb;

    public static final int torviria_vspinner_scroller_bar_vertical_rom13_0 = 0x7f0806bc;

    public static final int torviria_vspinner_tick_rom13_0 = 0x7f0806bd;

    public static final int torviria_vspinnner_arrow_rom13_0 = 0x7f0806be;

    public static final int torviria_vtablayout_background_rom13_0 = 0x7f0806bf;

    public static final int torviria_vtablayout_background_solid_rom13_0 = 0x7f0806c0;

    public static final int torviria_vtablayout_background_solid_vos5_0 = 0x7f0806c1;

    public static final int torviria_vtablayout_background_vos5_0 = 0x7f0806c2;

    public static final int torviria_vtablayout_default_indicator_rom13_0 = 0x7f0806c3;

    public static final int torviria_vtablayout_icon_mask_bg_rom13_0 = 0x7f0806c4;

    public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0 = 0x7f0806c5;

    public static final int torviria_vtipspopupwindow_arrow_left_rom14_0 = 0x7f0806c6;

    public static final int torviria_vtipspopupwindow_arrow_right_rom14_0 = 0x7f0806c7;

    public static final int torviria_vtipspopupwindow_arrow_top_rom14_0 = 0x7f0806c8;

    public static final int torviria_vtipspopupwindow_exit_rom13_5 = 0x7f0806c9;

    public static final int torviria_vtipspopupwindow_help_exit_rom14_0 = 0x7f0806ca;

    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0 = 0x7f0806cb;

    public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0 = 0x7f0806cc;

    public static final int torviria_vtipspopupwindow_tool_exit_rom14_0 = 0x7f0806cd;

    public static final int torviria_vtoast_view_image_bg = 0x7f0806ce;

    public static final int torviria_vtoolbar_icon_add_rom13_5 = 0x7f0806cf;

    public static final int torviria_vtoolbar_icon_adjust_font_rom13_5 = 0x7f0806d0;

    public static final int torviria_vtoolbar_icon_all_view_rom13_5 = 0x7f0806d1;

    public static final int torviria_vtoolbar_icon_camera_rom13_5 = 0x7f0806d2;

    public static final int torviria_vtoolbar_icon_choose_rom13_5 = 0x7f0806d3;

    public static final int torviria_vtoolbar_icon_close_x_rom13_5 = 0x7f0806d4;

    public static final int torviria_vtoolbar_icon_columns_rom13_5 = 0x7f0806d5;

    public static final int torviria_vtoolbar_icon_complete_rom13_5 = 0x7f0806d6;

    public static final int torviria_vtoolbar_icon_contact_rom13_5 = 0x7f0806d7;

    public static final int torviria_vtoolbar_icon_convert_doc_rom13_5 = 0x7f0806d8;

    public static final int torviria_vtoolbar_icon_delete_rom13_5 = 0x7f0806d9;

    public static final int torviria_vtoolbar_icon_delivery_rom13_5 = 0x7f0806da;

    public static final int torviria_vtoolbar_icon_details_rom13_5 = 0x7f0806db;

    public static final int torviria_vtoolbar_icon_edit_rom13_5 = 0x7f0806dc;

    public static final int torviria_vtoolbar_icon_email_rom13_5 = 0x7f0806dd;

    public static final int torviria_vtoolbar_icon_export_rom13_5 = 0x7f0806de;

    public static final int torviria_vtoolbar_icon_filter_rom13_5 = 0x7f0806df;

    public static final int torviria_vtoolbar_icon_fun_description_rom13_5 = 0x7f0806e0;

    public static final int torviria_vtoolbar_icon_game_data_rom13_5 = 0x7f0806e1;

    public static final int torviria_vtoolbar_icon_help_rom13_5 = 0x7f0806e2;

    public static final int torviria_vtoolbar_icon_history_rom13_5 = 0x7f0806e3;

    public static final int torviria_vtoolbar_icon_home_rom13_5 = 0x7f0806e4;

    public static final int torviria_vtoolbar_icon_label_rom13_5 = 0x7f0806e5;

    public static final int torviria_vtoolbar_icon_like_fill_rom13_5 = 0x7f0806e6;

    public static final int torviria_vtoolbar_icon_like_rom13_5 = 0x7f0806e7;

    public static final int torviria_vtoolbar_icon_list_rom13_5 = 0x7f0806e8;

    public static final int torviria_vtoolbar_icon_listen_off_rom13_5 = 0x7f0806e9;

    public static final int torviria_vtoolbar_icon_listen_on_rom13_5 = 0x7f0806ea;

    public static final int torviria_vtoolbar_icon_menu_rom13_5 = 0x7f0806eb;

    public static final int torviria_vtoolbar_icon_message_rom13_5 = 0x7f0806ec;

    public static final int torviria_vtoolbar_icon_more_rom13_5 = 0x7f0806ed;

    public static final int torviria_vtoolbar_icon_music_recognizer_rom13_5 = 0x7f0806ee;

    public static final int torviria_vtoolbar_icon_next_rom13_5 = 0x7f0806ef;

    public static final int torviria_vtoolbar_icon_option_rom13_5 = 0x7f0806f0;

    public static final int torviria_vtoolbar_icon_palace_grid_rom13_5 = 0x7f0806f1;

    public static final int torviria_vtoolbar_icon_picture_rom13_5 = 0x7f0806f2;

    public static final int torviria_vtoolbar_icon_previous_rom13_5 = 0x7f0806f3;

    public static final int torviria_vtoolbar_icon_projection_screen_rom13_5 = 0x7f0806f4;

    public static final int torviria_vtoolbar_icon_ring_bell_rom13_5 = 0x7f0806f5;

    public static final int torviria_vtoolbar_icon_save_rom13_5 = 0x7f0806f6;

    public static final int torviria_vtoolbar_icon_scan_card_rom13_5 = 0x7f0806f7;

    public static final int torviria_vtoolbar_icon_scan_rom13_5 = 0x7f0806f8;

    public static final int torviria_vtoolbar_icon_schedule_rom13_5 = 0x7f0806f9;

    public static final int torviria_vtoolbar_icon_search_rom13_5 = 0x7f0806fa;

    public static final int torviria_vtoolbar_icon_settings_rom13_5 = 0x7f0806fb;

    public static final int torviria_vtoolbar_icon_share_rom13_5 = 0x7f0806fc;

    public static final int torviria_vtoolbar_icon_shop_cart_rom13_5 = 0x7f0806fd;

    public static final int torviria_vtoolbar_icon_sort_rom13_5 = 0x7f0806fe;

    public static final int torviria_vtoolbar_icon_timer_rom13_5 = 0x7f0806ff;

    public static final int torviria_vtoolbar_icon_traffic_switch_rom13_5 = 0x7f080700;

    public static final int torviria_vtoolbar_icon_unlock_rom13_5 = 0x7f080701;

    public static final int torviria_vtoolbar_icon_video_rom13_5 = 0x7f080702;

    public static final int torviria_vtoolbar_icon_voice_rom13_5 = 0x7f080703;

    public static final int torviria_vtoolbar_icon_window_scale_big_vos6 = 0x7f080704;

    public static final int torviria_vtoolbar_icon_window_scale_small_rom13_5 = 0x7f080705;

    public static final int torviria_vtoolbar_menu_item_bg_multiple = 0x7f080706;

    /**
     * The names break alphabetical order here, going from entries starting with t back to p, while
     * the values keep rising: 0x7f080706 is followed by 0x7f080707. A value therefore cannot be
     * found by name order. Its place is entry minus 0x03fe, which here is 0x309, or 777.
     */
    public static final int plane_left = 0x7f080707;

    public static final int plane_right = 0x7f080708;

    public static final int pop_menu_item_end_bg = 0x7f080709;

    public static final int pop_menu_item_first_bg = 0x7f08070a;

    public static final int pop_menu_item_mid_bg = 0x7f08070b;

    public static final int pop_menu_item_padding_bg = 0x7f08070c;

    public static final int pop_selector_bg = 0x7f08070d;

    public static final int popup_background = 0x7f08070e;

    public static final int popup_window_background_selector = 0x7f08070f;

    public static final int press = 0x7f080710;

    public static final int previousstyle = 0x7f080711;

    public static final int radio_button_check = 0x7f080712;

    public static final int radio_button_selector = 0x7f080713;

    public static final int radio_button_uncheck = 0x7f080714;

    public static final int radius_background = 0x7f080715;

    public static final int recent_blue2gery = 0x7f080716;

    public static final int recent_gery2blue = 0x7f080717;

    public static final int record = 0x7f080718;

    public static final int recycle_view_divide_item = 0x7f080719;

    public static final int round_black_shape_corner = 0x7f08071a;

    public static final int round_menu = 0x7f08071b;

    public static final int round_rect_background = 0x7f08071c;

    public static final int scrollbar_vertical_style = 0x7f08071d;

    public static final int search = 0x7f08071e;

    public static final int search_back = 0x7f08071f;

    public static final int search_edit_clear = 0x7f080720;

    public static final int search_edit_clear_dark = 0x7f080721;

    public static final int search_edit_icon = 0x7f080722;

    public static final int search_edit_icon_dark = 0x7f080723;

    public static final int search_edittext = 0x7f080724;

    public static final int search_night_edittext = 0x7f080725;

    public static final int search_no_file = 0x7f080726;

    public static final int search_no_file_night = 0x7f080727;

    public static final int search_nohistory = 0x7f080728;

    public static final int select_btn_selector = 0x7f080729;

    public static final int select_night_navigation_icon_group_collapsed = 0x7f08072a;

    public static final int select_switch_normal = 0x7f08072b;

    public static final int select_switch_press = 0x7f08072c;

    public static final int selector_password_show_or_hide = 0x7f08072d;

    public static final int shape_corner = 0x7f08072e;

    public static final int shape_error_cursor_color = 0x7f08072f;

    public static final int shape_file_send = 0x7f080730;

    public static final int shape_navagation_item_selected = 0x7f080731;

    public static final int shape_navagation_item_selected_pad = 0x7f080732;

    public static final int shape_round_corner = 0x7f080733;

    public static final int shape_round_corner_disable = 0x7f080734;

    public static final int short_cut_dialog_bg = 0x7f080735;

    public static final int shortcut_key_background = 0x7f080736;

    public static final int shortcut_key_background_pressed = 0x7f080737;

    public static final int shourt_key_selector = 0x7f080738;

    public static final int side_animated_drag_icon = 0x7f080739;

    public static final int side_view_control = 0x7f08073a;

    public static final int sort = 0x7f08073b;

    public static final int split_animated_drag_icon = 0x7f08073c;

    public static final int switch_status_selector = 0x7f08073d;

    public static final int tab_indicator = 0x7f08073e;

    public static final int tab_indicator_text_button = 0x7f08073f;

    public static final int tab_layout_background = 0x7f080740;

    public static final int test_custom_background = 0x7f080741;

    public static final int text_bn_bg_blue_16radius = 0x7f080742;

    public static final int text_bn_bg_blue_night_16radius = 0x7f080743;

    public static final int text_bn_bg_gray_16radius = 0x7f080744;

    public static final int text_bn_bg_gray_night_16radius = 0x7f080745;

    public static final int text_cursor = 0x7f080746;

    public static final int text_select_handle_left_material = 0x7f080747;

    public static final int text_select_handle_middle_material = 0x7f080748;

    public static final int text_select_handle_right_material = 0x7f080749;

    public static final int tf_arrow_down = 0x7f08074a;

    public static final int third_gear_function_select_background = 0x7f08074b;

    public static final int title_back = 0x7f08074c;

    public static final int title_back_night = 0x7f08074d;

    public static final int title_ic_back = 0x7f08074e;

    public static final int title_ic_back_press = 0x7f08074f;

    /**
     * Fields that share a name stem get a contiguous run of values only because they sit next to
     * each other in the list. The eight toast_frame fields run from 0x7f080750 to 0x7f080757, one
     * value each, with no gap.
     */
    public static final int toast_frame = 0x7f080750;

    public static final int toast_frame02 = 0x7f080751;

    public static final int toast_frame02_radius_06 = 0x7f080752;

    public static final int toast_frame02_radius_24 = 0x7f080753;

    public static final int toast_frame02_radius_34 = 0x7f080754;

    public static final int toast_frame_radius_06 = 0x7f080755;

    public static final int toast_frame_radius_24 = 0x7f080756;

    public static final int toast_frame_radius_34 = 0x7f080757;

    public static final int tool_box = 0x7f080758;

    public static final int tooltip_frame_dark = 0x7f080759;

    public static final int tooltip_frame_light = 0x7f08075a;

    public static final int transfer_fragment_check_all_text_color = 0x7f08075b;

    public static final int txt_more = 0x7f08075c;

    public static final int unpress = 0x7f08075d;

    public static final int vbottombarcontainer_gradient_bg = 0x7f08075e;

    public static final int vigour_alert_dialog_btn_background_cancel = 0x7f08075f;

    public static final int vigour_alert_dialog_btn_background_del = 0x7f080760;

    public static final int vigour_alert_dialog_btn_background_ok = 0x7f080761;

    public static final int vigour_alert_dialog_btn_normal_cancel = 0x7f080762;

    public static final int vigour_alert_dialog_btn_normal_del = 0x7f080763;

    public static final int vigour_alert_dialog_btn_normal_ok = 0x7f080764;

    public static final int vigour_alert_dialog_btn_pressed_cancel = 0x7f080765;

    public static final int vigour_alert_dialog_btn_pressed_del = 0x7f080766;

    public static final int vigour_alert_dialog_btn_pressed_ok = 0x7f080767;

    public static final int vigour_arrow_dark_01 = 0x7f080768;

    public static final int vigour_arrow_dark_02 = 0x7f080769;

    public static final int vigour_arrow_dark_03 = 0x7f08076a;

    public static final int vigour_arrow_dark_04 = 0x7f08076b;

    public static final int vigour_arrow_dark_05 = 0x7f08076c;

    public static final int vigour_arrow_dark_06 = 0x7f08076d;

    public static final int vigour_arrow_dark_07 = 0x7f08076e;

    public static final int vigour_arrow_dark_08 = 0x7f08076f;

    public static final int vigour_arrow_dark_09 = 0x7f080770;

    public static final int vigour_arrow_light_01 = 0x7f080771;

    public static final int vigour_arrow_light_02 = 0x7f080772;

    public static final int vigour_arrow_light_03 = 0x7f080773;

    public static final int vigour_arrow_light_04 = 0x7f080774;

    public static final int vigour_arrow_light_05 = 0x7f080775;

    public static final int vigour_arrow_light_06 = 0x7f080776;

    public static final int vigour_arrow_light_07 = 0x7f080777;

    public static final int vigour_arrow_light_08 = 0x7f080778;

    public static final int vigour_arrow_light_09 = 0x7f080779;

    public static final int vigour_btn_check_all_none_picture_light = 0x7f08077a;

    public static final int vigour_btn_check_all_none_picture_light_anim_off = 0x7f08077b;

    public static final int vigour_btn_check_all_none_picture_light_anim_on = 0x7f08077c;

    public static final int vigour_btn_check_all_none_picture_off_normal_light = 0x7f08077d;

    public static final int vigour_btn_check_all_none_picture_on_normal_light = 0x7f08077e;

    public static final int vigour_btn_check_dark = 0x7f08077f;

    public static final int vigour_btn_check_light = 0x7f080780;

    public static final int vigour_btn_check_light_anim_off = 0x7f080781;

    public static final int vigour_btn_check_light_anim_off_svgcolor = 0x7f080782;

    public static final int vigour_btn_check_light_anim_on = 0x7f080783;

    public static final int vigour_btn_check_light_anim_on_svgcolor = 0x7f080784;

    public static final int vigour_btn_check_light_blue = 0x7f080785;

    public static final int vigour_btn_check_off_disable_light = 0x7f080786;

    public static final int vigour_btn_check_off_disable_light_svgcolor = 0x7f080787;

    public static final int vigour_btn_check_off_normal_light = 0x7f080788;

    public static final int vigour_btn_check_off_normal_light_svgcolor = 0x7f080789;

    public static final int vigour_btn_check_on_disable_light = 0x7f08078a;

    public static final int vigour_btn_check_on_disable_light_svgcolor = 0x7f08078b;

    public static final int vigour_btn_check_on_normal_light = 0x7f08078c;

    public static final int vigour_btn_check_on_normal_light_svgcolor = 0x7f08078d;

    public static final int vigour_btn_check_part_all_light = 0x7f08078e;

    public static final int vigour_btn_check_part_all_light_anim_off = 0x7f08078f;

    public static final int vigour_btn_check_part_all_light_anim_on = 0x7f080790;

    public static final int vigour_btn_check_part_all_off_disable_light = 0x7f080791;

    public static final int vigour_btn_check_part_all_off_normal_light = 0x7f080792;

    public static final int vigour_btn_check_part_all_on_disable_light = 0x7f080793;

    public static final int vigour_btn_check_part_all_on_normal_light = 0x7f080794;

    public static final int vigour_btn_check_part_all_picture_light = 0x7f080795;

    public static final int vigour_btn_check_part_all_picture_light_anim_off = 0x7f080796;

    public static final int vigour_btn_check_part_all_picture_light_anim_on = 0x7f080797;

    public static final int vigour_btn_check_part_all_picture_off_normal_light = 0x7f080798;

    public static final int vigour_btn_check_part_all_picture_on_normal_light = 0x7f080799;

    public static final int vigour_btn_check_part_none_light = 0x7f08079a;

    public static final int vigour_btn_check_part_none_light_anim_off = 0x7f08079b;

    public static final int vigour_btn_check_part_none_light_anim_on = 0x7f08079c;

    public static final int vigour_btn_check_part_none_off_normal_light = 0x7f08079d;

    public static final int vigour_btn_check_part_none_on_normal_light = 0x7f08079e;

    public static final int vigour_btn_check_part_none_picture_light = 0x7f08079f;

    public static final int vigour_btn_check_part_none_picture_light_anim_off = 0x7f0807a0;

    public static final int vigour_btn_check_part_none_picture_light_anim_on = 0x7f0807a1;

    public static final int vigour_btn_check_part_none_picture_off_normal_light = 0x7f0807a2;

    public static final int vigour_btn_check_part_none_picture_on_normal_light = 0x7f0807a3;

    public static final int vigour_btn_check_withoutpart_light_anim_blue_off = 0x7f0807a4;

    public static final int vigour_btn_check_withoutpart_light_anim_blue_on = 0x7f0807a5;

    public static final int vigour_btn_check_withpartandselected_light_anim_blue_off = 0x7f0807a6;

    public static final int vigour_btn_check_withpartandselected_light_anim_blue_on = 0x7f0807a7;

    public static final int vigour_btn_check_withpartandunselected_light_anim_blue_off = 0x7f0807a8;

    public static final int vigour_btn_check_withpartandunselected_light_anim_blue_on = 0x7f0807a9;

    public static final int vigour_btn_check_withpartandunselected_off_normal_light = 0x7f0807aa;

    public static final int vigour_btn_hightlight_background = 0x7f0807ab;

    public static final int vigour_btn_hightlight_background_normal = 0x7f0807ac;

    public static final int vigour_btn_hightlight_background_pressed = 0x7f0807ad;

    public static final int vigour_btn_normal_background = 0x7f0807ae;

    public static final int vigour_btn_radio_light = 0x7f0807af;

    public static final int vigour_btn_radio_light_anim_off = 0x7f0807b0;

    public static final int vigour_btn_radio_light_anim_off_svgcolor = 0x7f0807b1;

    public static final int vigour_btn_radio_light_anim_on = 0x7f0807b2;

    public static final int vigour_btn_radio_light_anim_on_svgcolor = 0x7f0807b3;

    public static final int vigour_btn_radio_off_disable_light = 0x7f0807b4;

    public static final int vigour_btn_radio_off_disable_light_svgcolor = 0x7f0807b5;

    public static final int vigour_btn_radio_off_normal_light = 0x7f0807b6;

    public static final int vigour_btn_radio_off_normal_light_svgcolor = 0x7f0807b7;

    public static final int vigour_btn_radio_on_disable_light = 0x7f0807b8;

    public static final int vigour_btn_radio_on_disable_light_svgcolor = 0x7f0807b9;

    public static final int vigour_btn_radio_on_normal_light = 0x7f0807ba;

    public static final int vigour_btn_radio_on_normal_light_svgcolor = 0x7f0807bb;

    public static final int vigour_edittext_bold_line_background = 0x7f0807bc;

    public static final int vigour_edittext_bold_line_background02 = 0x7f0807bd;

    public static final int vigour_edittext_bold_line_background_padding_bottom_40 = 0x7f0807be;

    public static final int vigour_edittext_line_background = 0x7f0807bf;

    public static final int vigour_fast_scroll_text_bg = 0x7f0807c0;

    public static final int vigour_fast_scroll_thumb_light = 0x7f0807c1;

    public static final int vigour_icon_badge = 0x7f0807c2;

    public static final int vigour_list_bg_light = 0x7f0807c3;

    public static final int vigour_popup_background2 = 0x7f0807c4;

    public static final int vigour_progress_light = 0x7f0807c5;

    public static final int vigour_seekbar_level_horizontal_light = 0x7f0807c6;

    public static final int vigour_seekbar_level_thumb_light = 0x7f0807c7;

    public static final int vigour_seekbar_level_thumb_normal_light = 0x7f0807c8;

    public static final int vigour_seekbar_level_tick_mark = 0x7f0807c9;

    public static final int vigour_switch_state_check_ainm_os2_0 = 0x7f0807ca;

    public static final int vigour_switch_state_check_disable_os2_0 = 0x7f0807cb;

    public static final int vigour_switch_state_check_os2_0 = 0x7f0807cc;

    public static final int vigour_switch_state_uncheck_anim_os2_0 = 0x7f0807cd;

    public static final int vigour_switch_state_uncheck_disable_os2_0 = 0x7f0807ce;

    public static final int vigour_switch_state_uncheck_os2_0 = 0x7f0807cf;

    public static final int vigour_switch_thumb_os2_0 = 0x7f0807d0;

    public static final int vigour_switch_thumb_state_off_os2_0 = 0x7f0807d1;

    public static final int vigour_switch_thumb_state_on_os2_0 = 0x7f0807d2;

    public static final int vigour_switch_track_os2_0 = 0x7f0807d3;

    public static final int vigour_switch_track_state_disable_light_os2_0 = 0x7f0807d4;

    public static final int vigour_switch_track_state_off_light_os2_0 = 0x7f0807d5;

    public static final int vigour_switch_track_state_on_light_os2_0 = 0x7f0807d6;

    public static final int vigour_toolbar_background = 0x7f0807d7;

    public static final int vigour_toolbar_background_new = 0x7f0807d8;

    public static final int virtual_mouse_bottom_key_selector = 0x7f0807d9;

    public static final int virtual_mouse_pointer_level = 0x7f0807da;

    public static final int virtual_mouse_right_key_selector = 0x7f0807db;

    /**
     * Late place check: entry 0x07dc minus 0x03fe is 0x3de, or 990, so this is the 991st field.
     * Its decimal id is 2131230720 plus 2012, which is 2131232732.
     */
    public static final int vivo_noti_download_anim_color_0_rom3 = 0x7f0807dc;

    public static final int vivo_noti_download_anim_color_1_rom3 = 0x7f0807dd;

    public static final int vivo_noti_download_anim_color_2_rom3 = 0x7f0807de;

    public static final int vivo_noti_download_anim_color_3_rom3 = 0x7f0807df;

    public static final int vivo_noti_download_anim_color_4_rom3 = 0x7f0807e0;

    public static final int vivo_noti_download_anim_white_0_rom3 = 0x7f0807e1;

    public static final int vivo_noti_download_anim_white_1_rom3 = 0x7f0807e2;

    public static final int vivo_noti_download_anim_white_2_rom3 = 0x7f0807e3;

    public static final int vivo_noti_download_anim_white_3_rom3 = 0x7f0807e4;

    public static final int vivo_noti_download_anim_white_4_rom3 = 0x7f0807e5;

    public static final int vivo_upgrade_checkbox_checked_normal = 0x7f0807e6;

    public static final int vivo_upgrade_checkbox_selector_day = 0x7f0807e7;

    public static final int vivo_upgrade_checkbox_selector_day_night = 0x7f0807e8;

    public static final int vivo_upgrade_checkbox_selector_night = 0x7f0807e9;

    public static final int vivo_upgrade_checkbox_svg = 0x7f0807ea;

    public static final int vivo_upgrade_checkbox_unchecked_normal = 0x7f0807eb;

    public static final int vivo_upgrade_checkbox_unchecked_normal_day = 0x7f0807ec;

    public static final int vivo_upgrade_checkbox_unchecked_normal_day_night = 0x7f0807ed;

    public static final int vivo_upgrade_checkbox_unchecked_normal_night = 0x7f0807ee;

    public static final int vivo_upgrade_dialog_bg = 0x7f0807ef;

    public static final int vivo_upgrade_dialog_bg_vos20 = 0x7f0807f0;

    public static final int vivo_upgrade_dialog_os11_btnemphasize = 0x7f0807f1;

    public static final int vivo_upgrade_dialog_os11_btnnoemphasize = 0x7f0807f2;

    public static final int vivo_upgrade_dialog_os20_btnemphasize = 0x7f0807f3;

    public static final int vivo_upgrade_dialog_os20_checkbox_selected_bg_svg = 0x7f0807f4;

    public static final int vivo_upgrade_dialog_os20_checkbox_unselected_svg = 0x7f0807f5;

    public static final int vivo_upgrade_download_notification_icon = 0x7f0807f6;

    public static final int vivo_upgrade_download_notification_icon_android8 = 0x7f0807f7;

    public static final int vivo_upgrade_download_notification_icon_black = 0x7f0807f8;

    public static final int vivo_upgrade_download_notification_icon_image = 0x7f0807f9;

    public static final int vivo_upgrade_download_notification_icon_rom3 = 0x7f0807fa;

    public static final int vivo_upgrade_download_notification_icon_white = 0x7f0807fb;

    public static final int vivo_upgrade_downloadfailed_notification_icon = 0x7f0807fc;

    public static final int vivo_upgrade_downloadfailed_notification_icon_rom3 = 0x7f0807fd;

    public static final int vivo_upgrade_jar_stat2_sys_download_rom3 = 0x7f0807fe;

    public static final int vivo_upgrade_jar_stat3_sys_download_anim_b_rom3 = 0x7f0807ff;

    /**
     * The last carry in the list, from entry 0x07ff to 0x0800. The decimal id is 2131232768 and
     * the place is 0x402, or 1026. The entry now needs a third significant hex digit above 7, but
     * it is still far below the 16-bit limit of 0xffff, so the type byte stays 0x08.
     */
    public static final int vivo_upgrade_jar_stat3_sys_download_anim_w_rom3 = 0x7f080800;

    public static final int vivo_upgrade_noti_download_anim_color_0_rom4 = 0x7f080801;

    public static final int vivo_upgrade_noti_download_anim_color_1_rom4 = 0x7f080802;

    public static final int vivo_upgrade_noti_download_anim_color_2_rom4 = 0x7f080803;

    public static final int vivo_upgrade_noti_download_anim_color_3_rom4 = 0x7f080804;

    public static final int vivo_upgrade_noti_download_anim_color_4_rom4 = 0x7f080805;

    public static final int vivo_upgrade_notify_downloadfailed_black = 0x7f080806;

    public static final int vivo_upgrade_notify_downloadfailed_black_rom8 = 0x7f080807;

    public static final int vivo_upgrade_notify_downloadfailed_white = 0x7f080808;

    public static final int vivo_upgrade_notify_downloadfailed_white_rom8 = 0x7f080809;

    public static final int vivo_upgrade_progress_horizontal = 0x7f08080a;

    public static final int vivo_upgrade_progress_horizontal_os20 = 0x7f08080b;

    public static final int vivo_upgrade_progress_horizontal_vos = 0x7f08080c;

    public static final int vivo_upgrade_progress_indeterminate_horizontal = 0x7f08080d;

    public static final int vivo_upgrade_progressbar_indeterminate1 = 0x7f08080e;

    public static final int vivo_upgrade_progressbar_indeterminate2 = 0x7f08080f;

    public static final int vivo_upgrade_progressbar_indeterminate3 = 0x7f080810;

    /**
     * Highest value in the class. Entry 0x0811 is 2065, so this is place 1043, the 1044th and last
     * field. Its decimal id is 2131232785, which is 16250862 below Integer.MAX_VALUE (2147483647).
     * Adding a field here by hand with the next number does not add a drawable to the packaged
     * table; a lookup with that number finds no matching entry.
     */
    public static final int vivo_upgrade_stat_sys_download_android8 = 0x7f080811;

    /**
     * Its only job is to block instances: the constructor is private and has no body. Any code
     * that tries new with this class from outside fails to compile, so the fields are only ever
     * read statically.
     */
    private R$drawable() {
    }
}
