package com.vivo.libresponsive;

public final class R {
    private R() {}

    public static final class anim {
        public static final int alpha_anim_touch_down_interpolator = 2130771984;
        public static final int alpha_anim_touch_up_interpolator = 2130771985;
        public static final int enter_right = 2130772007;
        public static final int exit_left = 2130772008;
        public static final int finish_enter_left = 2130772009;
        public static final int finish_exit_right = 2130772010;
        public static final int rxui_split_default_activity_open_enter = 2130772148;

        private anim() {
        }
    }

    public static final class animator {
        public static final int activity_close_enter = 2130837528;
        public static final int activity_close_exit = 2130837529;
        public static final int activity_open_enter = 2130837530;
        public static final int activity_open_exit = 2130837531;
        public static final int anim_drag_icon_alpha = 2130837532;
        public static final int anim_drag_icon_color = 2130837533;

        private animator() {
        }
    }

    public static final class attr {
        public static final int alphaEnd = 2130968646;
        public static final int appear_anim = 2130968655;
        public static final int bindId = 2130968706;
        public static final int contentSizeBaseStrategyConfig = 2130968917;
        public static final int contentSplitView = 2130968918;
        public static final int coordinateToolbar = 2130968923;
        public static final int disappear_anim = 2130969075;
        public static final int durationDown = 2130969107;
        public static final int durationUp = 2130969108;
        public static final int edt_hint = 2130969114;
        public static final int edt_hint_color = 2130969115;
        public static final int edt_size = 2130969116;
        public static final int enableAnim = 2130969121;
        public static final int enableAutoSwitchNavigation = 2130969122;
        public static final int height_proportion = 2130969253;
        public static final int hover_content = 2130969273;
        public static final int hover_controller = 2130969274;
        public static final int img_size = 2130969298;
        public static final int img_src = 2130969299;
        public static final int img_visibility = 2130969300;
        public static final int interpolatorDown = 2130969327;
        public static final int interpolatorUp = 2130969328;
        public static final int isMainSideResizeable = 2130969344;
        public static final int isSizeBaseEnabled = 2130969351;
        public static final int is_supply_suspended = 2130969365;
        public static final int landscapeSideWidth = 2130969426;
        public static final int landscapeSideWidth_content_side = 2130969427;
        public static final int landscapeSplit = 2130969428;
        public static final int landscapeSplitProportion = 2130969429;
        public static final int landscape_contentState = 2130969430;
        public static final int landscape_contentState_content_side = 2130969431;
        public static final int landscape_maskViewType = 2130969432;
        public static final int landscape_maskViewType_content_side = 2130969433;
        public static final int lineColor = 2130969521;
        public static final int lineColor_content_side = 2130969522;
        public static final int lineVisibility = 2130969525;
        public static final int lineVisibility_content_side = 2130969526;
        public static final int lineWidth = 2130969527;
        public static final int lineWidth_content_side = 2130969528;
        public static final int maskColor = 2130969573;
        public static final int maskColor_content_side = 2130969574;
        public static final int maskContentColor = 2130969575;
        public static final int maskContentVisibility = 2130969576;
        public static final int maskMainColor = 2130969577;
        public static final int maskMainVisibility = 2130969578;
        public static final int modal_split_follow = 2130969645;
        public static final int num_columns = 2130969691;
        public static final int padFirstPercent = 2130969704;
        public static final int padLayoutMode = 2130969705;
        public static final int padLayoutOrder = 2130969706;
        public static final int padSplit = 2130969707;
        public static final int padSplitLineDrag = 2130969708;
        public static final int phone_contentState = 2130969733;
        public static final int phone_contentState_content_side = 2130969734;
        public static final int phone_maskViewType = 2130969735;
        public static final int phone_maskViewType_content_side = 2130969736;
        public static final int phone_supplySideWidth_prop = 2130969737;
        public static final int portraitSideWidth = 2130969758;
        public static final int portraitSideWidth_content_side = 2130969759;
        public static final int portraitSplitProportion = 2130969760;
        public static final int portrait_contentState = 2130969761;
        public static final int portrait_contentState_content_side = 2130969762;
        public static final int portrait_maskViewType = 2130969763;
        public static final int portrait_maskViewType_content_side = 2130969764;
        public static final int recordDrag = 2130969797;
        public static final int response = 2130969803;
        public static final int response_background = 2130969804;
        public static final int response_hover = 2130969805;
        public static final int response_hover_ab_async = 2130969806;
        public static final int response_hover_ab_synchronized = 2130969807;
        public static final int response_layout_height = 2130969808;
        public static final int response_layout_margin = 2130969809;
        public static final int response_layout_marginBottom = 2130969810;
        public static final int response_layout_marginEnd = 2130969811;
        public static final int response_layout_marginStart = 2130969812;
        public static final int response_layout_marginTop = 2130969813;
        public static final int response_layout_weight = 2130969814;
        public static final int response_layout_width = 2130969815;
        public static final int response_minHeight = 2130969816;
        public static final int response_minWidth = 2130969817;
        public static final int response_num_columns = 2130969818;
        public static final int response_orientation = 2130969819;
        public static final int response_padding = 2130969820;
        public static final int response_paddingBottom = 2130969821;
        public static final int response_paddingEnd = 2130969822;
        public static final int response_paddingStart = 2130969823;
        public static final int response_paddingTop = 2130969824;
        public static final int response_textColor = 2130969825;
        public static final int response_textSize = 2130969826;
        public static final int response_visible = 2130969827;
        public static final int responsive_device = 2130969828;
        public static final int responsive_maxHeight = 2130969829;
        public static final int responsive_maxWidth = 2130969830;
        public static final int responsive_minHeight = 2130969831;
        public static final int responsive_minWidth = 2130969832;
        public static final int responsive_model = 2130969833;
        public static final int responsive_os = 2130969834;
        public static final int responsive_status = 2130969835;
        public static final int rotation = 2130969855;
        public static final int rxui_style_a = 2130969861;
        public static final int rxui_style_b = 2130969862;
        public static final int rxui_style_c = 2130969863;
        public static final int rxui_style_d = 2130969864;
        public static final int rxui_style_e = 2130969865;
        public static final int rxui_style_f = 2130969866;
        public static final int rxui_style_g = 2130969867;
        public static final int rxui_style_h = 2130969868;
        public static final int rxui_style_i = 2130969869;
        public static final int rxui_style_j = 2130969870;
        public static final int rxui_style_k = 2130969871;
        public static final int rxui_style_l = 2130969872;
        public static final int rxui_style_m = 2130969873;
        public static final int rxui_style_n = 2130969874;
        public static final int rxui_style_responsive = 2130969875;
        public static final int search_backgroup = 2130969923;
        public static final int search_padding = 2130969924;
        public static final int show_location = 2130969969;
        public static final int sidePriorityTemplateMode = 2130969971;
        public static final int sizeBaseStrategyConfig = 2130969975;
        public static final int slideModel = 2130969977;
        public static final int slideModel_content_side = 2130969978;
        public static final int splitAlnoZaConfig = 2130969989;
        public static final int splitLineColor = 2130969990;
        public static final int splitLineDrag = 2130969991;
        public static final int splitLineVisibility = 2130969992;
        public static final int splitLineWidth = 2130969993;
        public static final int splitSizeBasedStrategy = 2130969997;
        public static final int splitStrategy = 2130969998;
        public static final int statusBarLine = 2130970030;
        public static final int statusBarLine_content_side = 2130970031;
        public static final int statusBarSplitView = 2130970033;
        public static final int supplySideWidth = 2130970062;
        public static final int switchSrc = 2130970066;
        public static final int switchVisibility = 2130970069;
        public static final int unfold_landscape_contentState = 2130970252;
        public static final int unfold_landscape_contentState_content_side = 2130970253;
        public static final int unfold_landscape_maskViewType = 2130970254;
        public static final int unfold_landscape_maskViewType_content_side = 2130970255;
        public static final int unfold_lineWidth = 2130970256;
        public static final int unfold_lineWidth_content_side = 2130970257;
        public static final int unfold_portrait_contentState = 2130970258;
        public static final int unfold_portrait_contentState_content_side = 2130970259;
        public static final int unfold_portrait_maskViewType = 2130970260;
        public static final int unfold_portrait_maskViewType_content_side = 2130970261;
        public static final int unfold_slideModel = 2130970262;
        public static final int unfold_slideModel_content_side = 2130970263;
        public static final int unfold_supplySideWidth = 2130970264;
        public static final int unfold_translation = 2130970265;
        public static final int width_proportion = 2130970876;

        private attr() {
        }
    }

    public static final class color {
        public static final int D9D9D9 = 2131099648;
        public static final int colorAccent = 2131099743;
        public static final int colorPrimary = 2131099744;
        public static final int colorPrimaryDark = 2131099745;
        public static final int default_fragment_mask = 2131099766;
        public static final int default_side_mask = 2131099769;
        public static final int default_sideview_line = 2131099770;
        public static final int get_gray_code = 2131099836;
        public static final int rxui_icon_drag_fillcolor = 2131101106;
        public static final int rxui_material_view_bg_color = 2131101107;
        public static final int rxui_material_view_bg_dark_color = 2131101108;
        public static final int rxui_material_view_bg_light_color = 2131101109;
        public static final int select_color = 2131101121;
        public static final int split_drag_icon_bg_active_color = 2131101139;
        public static final int split_drag_icon_bg_default_color = 2131101140;
        public static final int split_drag_icon_handler_color = 2131101141;
        public static final int white = 2131101469;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131165270;
        public static final int activity_horizontal_margin_2 = 2131165271;
        public static final int activity_horizontal_width = 2131165272;
        public static final int activity_vertical_margin = 2131165273;
        public static final int torviria_rxui_sidecontrolbutton_collapsed_width_pad_os6_0 = 2131166709;
        public static final int torviria_rxui_sidecontrolbutton_collapsed_width_pad_os7_0 = 2131166710;
        public static final int torviria_rxui_sidecontrolbutton_expanded_width_pad_os6_0 = 2131166711;
        public static final int torviria_rxui_sidecontrolbutton_expanded_width_pad_os7_0 = 2131166712;
        public static final int torviria_rxui_sidecontrolbutton_top_margin_pad_os6_0 = 2131166713;
        public static final int torviria_rxui_sidecontrolbutton_translationX_pad_os6_0 = 2131166714;
        public static final int torviria_rxui_toolbar_paddingStart_max_pad_os6_0 = 2131166715;
        public static final int side_supplyview_width = 2131168027;
        public static final int side_view_landscape_width = 2131168028;
        public static final int side_view_portrait_width = 2131168029;
        public static final int split_hot_height = 2131168046;
        public static final int split_hot_width = 2131168047;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int banner_focus_dot = 2131231830;
        public static final int banner_normal_dot = 2131231831;
        public static final int ic_side_switch = 2131232123;
        public static final int icon_drag = 2131232197;
        public static final int side_animated_drag_icon = 2131232569;
        public static final int split_animated_drag_icon = 2131232572;

        private drawable() {
        }
    }

    public static final class id {
        public static final int btn_toggle_side = 2131296458;
        public static final int centre = 2131296483;
        public static final int compress = 2131296553;
        public static final int container_content = 2131296559;
        public static final int container_side_content = 2131296560;
        public static final int content_container = 2131296564;
        public static final int content_layout = 2131296568;
        public static final int content_mask = 2131296571;
        public static final int content_side_resize_handle_view = 2131296580;
        public static final int doubleSide = 2131296655;
        public static final int doubleSideTransition = 2131296656;
        public static final int empty_container = 2131296688;
        public static final int fill_parent = 2131296724;
        public static final int follow_main_side = 2131296742;
        public static final int follow_no = 2131296743;
        public static final int follow_supply_side = 2131296744;
        public static final int full = 2131296755;
        public static final int gone = 2131296769;
        public static final int horizontal = 2131296803;
        public static final int invisible = 2131296836;
        public static final int left = 2131296950;
        public static final int main_container = 2131297048;
        public static final int main_layout = 2131297050;
        public static final int main_layout_mask = 2131297051;
        public static final int main_mask = 2131297052;
        public static final int main_side = 2131297057;
        public static final int main_side_container = 2131297058;
        public static final int main_side_container_side = 2131297059;
        public static final int main_side_content = 2131297060;
        public static final int main_side_line = 2131297061;
        public static final int main_side_resize_handle_view = 2131297062;
        public static final int match_parent = 2131297071;
        public static final int modal = 2131297109;
        public static final int normal = 2131297176;
        public static final int partial = 2131297328;
        public static final int phone = 2131297349;
        public static final int right = 2131297404;
        public static final int split_line = 2131297600;
        public static final int standard = 2131297610;
        public static final int statusbar_content_edit_mask = 2131297634;
        public static final int statusbar_main_edit_mask = 2131297635;
        public static final int statusbar_main_layout_mask = 2131297636;
        public static final int statusbar_split_line = 2131297637;
        public static final int statusbar_splitview = 2131297638;
        public static final int supply_side = 2131297655;
        public static final int supply_side_container = 2131297656;
        public static final int supply_side_line = 2131297657;
        public static final int tag_atom_compress_view_id = 2131297678;
        public static final int tag_responsive_status = 2131297696;
        public static final int tag_rxui_fouce_type_animator = 2131297697;
        public static final int tag_rxui_fragment_getview_oncreateview = 2131297698;
        public static final int tag_rxui_fragment_mask_view = 2131297699;
        public static final int tag_rxui_response_attrs = 2131297700;
        public static final int tag_rxui_transitionPosition = 2131297701;
        public static final int tag_rxui_view_fragment_object = 2131297702;
        public static final int tag_rxui_view_fragment_onfocuschangecallback = 2131297703;
        public static final int tag_rxui_view_fragment_resume_focue = 2131297704;
        public static final int tag_sideview_fragment_mask_view = 2131297706;
        public static final int translate = 2131297818;
        public static final int vertical = 2131298028;
        public static final int view_portrait_mask = 2131298039;
        public static final int visible = 2131298073;
        public static final int wrap_content = 2131298137;

        private id() {
        }
    }

    public static final class layout {
        public static final int content_side_view = 2131492927;
        public static final int side_view = 2131493194;
        public static final int split_view = 2131493197;
        public static final int status_side_view = 2131493198;
        public static final int status_split_view = 2131493199;

        private layout() {
        }
    }

    public static final class string {
        public static final int side_button_content_description_pack = 2131756028;
        public static final int side_button_content_description_unfold = 2131756029;
        public static final int side_button_state_pack = 2131756030;
        public static final int side_button_state_unfold = 2131756031;
        public static final int side_control_name = 2131756032;

        private string() {
        }
    }

    public static final class styleable {
        public static final int[] AlphaAnimAttrs = new int[]{attr.alphaEnd, attr.durationDown, attr.durationUp, attr.enableAnim, attr.interpolatorDown, attr.interpolatorUp};
        public static final int AlphaAnimAttrs_alphaEnd = 0;
        public static final int AlphaAnimAttrs_durationDown = 1;
        public static final int AlphaAnimAttrs_durationUp = 2;
        public static final int AlphaAnimAttrs_enableAnim = 3;
        public static final int AlphaAnimAttrs_interpolatorDown = 4;
        public static final int AlphaAnimAttrs_interpolatorUp = 5;
        public static final int[] AndroidAttrs = new int[]{16842901, 16842904, 16842948, 16842964, 16842965, 16842967, 16842969, 16842972, 16842996, 16842997, 16842998, 16843000, 16843002, 16843071, 16843072, 16843137, 16843699, 16843700, 16843701, 16843702};
        public static final int AndroidAttrs_android_background = 3;
        public static final int AndroidAttrs_android_layout_height = 9;
        public static final int AndroidAttrs_android_layout_margin = 10;
        public static final int AndroidAttrs_android_layout_marginBottom = 12;
        public static final int AndroidAttrs_android_layout_marginEnd = 19;
        public static final int AndroidAttrs_android_layout_marginStart = 18;
        public static final int AndroidAttrs_android_layout_marginTop = 11;
        public static final int AndroidAttrs_android_layout_weight = 15;
        public static final int AndroidAttrs_android_layout_width = 8;
        public static final int AndroidAttrs_android_minHeight = 14;
        public static final int AndroidAttrs_android_minWidth = 13;
        public static final int AndroidAttrs_android_orientation = 2;
        public static final int AndroidAttrs_android_padding = 4;
        public static final int AndroidAttrs_android_paddingBottom = 6;
        public static final int AndroidAttrs_android_paddingEnd = 17;
        public static final int AndroidAttrs_android_paddingStart = 16;
        public static final int AndroidAttrs_android_paddingTop = 5;
        public static final int AndroidAttrs_android_textColor = 1;
        public static final int AndroidAttrs_android_textSize = 0;
        public static final int AndroidAttrs_android_visibility = 7;
        public static final int[] BindLayout = new int[]{attr.bindId, attr.rotation};
        public static final int BindLayout_bindId = 0;
        public static final int BindLayout_rotation = 1;
        public static final int[] CustomBlockAttr = new int[]{attr.padFirstPercent, attr.padLayoutMode, attr.padLayoutOrder};
        public static final int CustomBlockAttr_padFirstPercent = 0;
        public static final int CustomBlockAttr_padLayoutMode = 1;
        public static final int CustomBlockAttr_padLayoutOrder = 2;
        public static final int[] ResponseAttr = new int[]{attr.appear_anim, attr.disappear_anim, attr.height_proportion, attr.hover_content, attr.hover_controller, attr.num_columns, attr.response, attr.response_background, attr.response_hover, attr.response_hover_ab_async, attr.response_hover_ab_synchronized, attr.response_layout_height, attr.response_layout_margin, attr.response_layout_marginBottom, attr.response_layout_marginEnd, attr.response_layout_marginStart, attr.response_layout_marginTop, attr.response_layout_weight, attr.response_layout_width, attr.response_minHeight, attr.response_minWidth, attr.response_num_columns, attr.response_orientation, attr.response_padding, attr.response_paddingBottom, attr.response_paddingEnd, attr.response_paddingStart, attr.response_paddingTop, attr.response_textColor, attr.response_textSize, attr.response_visible, attr.responsive_device, attr.responsive_maxHeight, attr.responsive_maxWidth, attr.responsive_minHeight, attr.responsive_minWidth, attr.responsive_model, attr.responsive_os, attr.responsive_status, attr.rxui_style_responsive, attr.width_proportion};
        public static final int ResponseAttr_appear_anim = 0;
        public static final int ResponseAttr_disappear_anim = 1;
        public static final int ResponseAttr_height_proportion = 2;
        public static final int ResponseAttr_hover_content = 3;
        public static final int ResponseAttr_hover_controller = 4;
        public static final int ResponseAttr_num_columns = 5;
        public static final int ResponseAttr_response = 6;
        public static final int ResponseAttr_response_background = 7;
        public static final int ResponseAttr_response_hover = 8;
        public static final int ResponseAttr_response_hover_ab_async = 9;
        public static final int ResponseAttr_response_hover_ab_synchronized = 10;
        public static final int ResponseAttr_response_layout_height = 11;
        public static final int ResponseAttr_response_layout_margin = 12;
        public static final int ResponseAttr_response_layout_marginBottom = 13;
        public static final int ResponseAttr_response_layout_marginEnd = 14;
        public static final int ResponseAttr_response_layout_marginStart = 15;
        public static final int ResponseAttr_response_layout_marginTop = 16;
        public static final int ResponseAttr_response_layout_weight = 17;
        public static final int ResponseAttr_response_layout_width = 18;
        public static final int ResponseAttr_response_minHeight = 19;
        public static final int ResponseAttr_response_minWidth = 20;
        public static final int ResponseAttr_response_num_columns = 21;
        public static final int ResponseAttr_response_orientation = 22;
        public static final int ResponseAttr_response_padding = 23;
        public static final int ResponseAttr_response_paddingBottom = 24;
        public static final int ResponseAttr_response_paddingEnd = 25;
        public static final int ResponseAttr_response_paddingStart = 26;
        public static final int ResponseAttr_response_paddingTop = 27;
        public static final int ResponseAttr_response_textColor = 28;
        public static final int ResponseAttr_response_textSize = 29;
        public static final int ResponseAttr_response_visible = 30;
        public static final int ResponseAttr_responsive_device = 31;
        public static final int ResponseAttr_responsive_maxHeight = 32;
        public static final int ResponseAttr_responsive_maxWidth = 33;
        public static final int ResponseAttr_responsive_minHeight = 34;
        public static final int ResponseAttr_responsive_minWidth = 35;
        public static final int ResponseAttr_responsive_model = 36;
        public static final int ResponseAttr_responsive_os = 37;
        public static final int ResponseAttr_responsive_status = 38;
        public static final int ResponseAttr_rxui_style_responsive = 39;
        public static final int ResponseAttr_width_proportion = 40;
        public static final int[] RxuiStyle = new int[]{attr.rxui_style_a, attr.rxui_style_b, attr.rxui_style_c, attr.rxui_style_d, attr.rxui_style_e, attr.rxui_style_f, attr.rxui_style_g, attr.rxui_style_h, attr.rxui_style_i, attr.rxui_style_j, attr.rxui_style_k, attr.rxui_style_l, attr.rxui_style_m, attr.rxui_style_n};
        public static final int RxuiStyle_rxui_style_a = 0;
        public static final int RxuiStyle_rxui_style_b = 1;
        public static final int RxuiStyle_rxui_style_c = 2;
        public static final int RxuiStyle_rxui_style_d = 3;
        public static final int RxuiStyle_rxui_style_e = 4;
        public static final int RxuiStyle_rxui_style_f = 5;
        public static final int RxuiStyle_rxui_style_g = 6;
        public static final int RxuiStyle_rxui_style_h = 7;
        public static final int RxuiStyle_rxui_style_i = 8;
        public static final int RxuiStyle_rxui_style_j = 9;
        public static final int RxuiStyle_rxui_style_k = 10;
        public static final int RxuiStyle_rxui_style_l = 11;
        public static final int RxuiStyle_rxui_style_m = 12;
        public static final int RxuiStyle_rxui_style_n = 13;
        public static final int[] SideViewAttr = new int[]{attr.contentSizeBaseStrategyConfig, attr.contentSplitView, attr.coordinateToolbar, attr.enableAutoSwitchNavigation, attr.isMainSideResizeable, attr.isSizeBaseEnabled, attr.is_supply_suspended, attr.landscapeSideWidth, attr.landscapeSideWidth_content_side, attr.landscape_contentState, attr.landscape_contentState_content_side, attr.landscape_maskViewType, attr.landscape_maskViewType_content_side, attr.lineColor, attr.lineColor_content_side, attr.lineVisibility, attr.lineVisibility_content_side, attr.lineWidth, attr.lineWidth_content_side, attr.maskColor, attr.maskColor_content_side, attr.modal_split_follow, attr.phone_contentState, attr.phone_contentState_content_side, attr.phone_maskViewType, attr.phone_maskViewType_content_side, attr.phone_supplySideWidth_prop, attr.portraitSideWidth, attr.portraitSideWidth_content_side, attr.portrait_contentState, attr.portrait_contentState_content_side, attr.portrait_maskViewType, attr.portrait_maskViewType_content_side, attr.sidePriorityTemplateMode, attr.sizeBaseStrategyConfig, attr.slideModel, attr.slideModel_content_side, attr.statusBarLine, attr.statusBarLine_content_side, attr.supplySideWidth, attr.switchSrc, attr.switchVisibility, attr.unfold_landscape_contentState, attr.unfold_landscape_contentState_content_side, attr.unfold_landscape_maskViewType, attr.unfold_landscape_maskViewType_content_side, attr.unfold_lineWidth, attr.unfold_lineWidth_content_side, attr.unfold_portrait_contentState, attr.unfold_portrait_contentState_content_side, attr.unfold_portrait_maskViewType, attr.unfold_portrait_maskViewType_content_side, attr.unfold_slideModel, attr.unfold_slideModel_content_side, attr.unfold_supplySideWidth, attr.unfold_translation};
        public static final int SideViewAttr_contentSizeBaseStrategyConfig = 0;
        public static final int SideViewAttr_contentSplitView = 1;
        public static final int SideViewAttr_coordinateToolbar = 2;
        public static final int SideViewAttr_enableAutoSwitchNavigation = 3;
        public static final int SideViewAttr_isMainSideResizeable = 4;
        public static final int SideViewAttr_isSizeBaseEnabled = 5;
        public static final int SideViewAttr_is_supply_suspended = 6;
        public static final int SideViewAttr_landscapeSideWidth = 7;
        public static final int SideViewAttr_landscapeSideWidth_content_side = 8;
        public static final int SideViewAttr_landscape_contentState = 9;
        public static final int SideViewAttr_landscape_contentState_content_side = 10;
        public static final int SideViewAttr_landscape_maskViewType = 11;
        public static final int SideViewAttr_landscape_maskViewType_content_side = 12;
        public static final int SideViewAttr_lineColor = 13;
        public static final int SideViewAttr_lineColor_content_side = 14;
        public static final int SideViewAttr_lineVisibility = 15;
        public static final int SideViewAttr_lineVisibility_content_side = 16;
        public static final int SideViewAttr_lineWidth = 17;
        public static final int SideViewAttr_lineWidth_content_side = 18;
        public static final int SideViewAttr_maskColor = 19;
        public static final int SideViewAttr_maskColor_content_side = 20;
        public static final int SideViewAttr_modal_split_follow = 21;
        public static final int SideViewAttr_phone_contentState = 22;
        public static final int SideViewAttr_phone_contentState_content_side = 23;
        public static final int SideViewAttr_phone_maskViewType = 24;
        public static final int SideViewAttr_phone_maskViewType_content_side = 25;
        public static final int SideViewAttr_phone_supplySideWidth_prop = 26;
        public static final int SideViewAttr_portraitSideWidth = 27;
        public static final int SideViewAttr_portraitSideWidth_content_side = 28;
        public static final int SideViewAttr_portrait_contentState = 29;
        public static final int SideViewAttr_portrait_contentState_content_side = 30;
        public static final int SideViewAttr_portrait_maskViewType = 31;
        public static final int SideViewAttr_portrait_maskViewType_content_side = 32;
        public static final int SideViewAttr_sidePriorityTemplateMode = 33;
        public static final int SideViewAttr_sizeBaseStrategyConfig = 34;
        public static final int SideViewAttr_slideModel = 35;
        public static final int SideViewAttr_slideModel_content_side = 36;
        public static final int SideViewAttr_statusBarLine = 37;
        public static final int SideViewAttr_statusBarLine_content_side = 38;
        public static final int SideViewAttr_supplySideWidth = 39;
        public static final int SideViewAttr_switchSrc = 40;
        public static final int SideViewAttr_switchVisibility = 41;
        public static final int SideViewAttr_unfold_landscape_contentState = 42;
        public static final int SideViewAttr_unfold_landscape_contentState_content_side = 43;
        public static final int SideViewAttr_unfold_landscape_maskViewType = 44;
        public static final int SideViewAttr_unfold_landscape_maskViewType_content_side = 45;
        public static final int SideViewAttr_unfold_lineWidth = 46;
        public static final int SideViewAttr_unfold_lineWidth_content_side = 47;
        public static final int SideViewAttr_unfold_portrait_contentState = 48;
        public static final int SideViewAttr_unfold_portrait_contentState_content_side = 49;
        public static final int SideViewAttr_unfold_portrait_maskViewType = 50;
        public static final int SideViewAttr_unfold_portrait_maskViewType_content_side = 51;
        public static final int SideViewAttr_unfold_slideModel = 52;
        public static final int SideViewAttr_unfold_slideModel_content_side = 53;
        public static final int SideViewAttr_unfold_supplySideWidth = 54;
        public static final int SideViewAttr_unfold_translation = 55;
        public static final int[] SplitViewAttr = new int[]{attr.isSizeBaseEnabled, attr.landscapeSplit, attr.landscapeSplitProportion, attr.maskContentColor, attr.maskContentVisibility, attr.maskMainColor, attr.maskMainVisibility, attr.padSplit, attr.padSplitLineDrag, attr.portraitSplitProportion, attr.recordDrag, attr.splitAlnoZaConfig, attr.splitLineColor, attr.splitLineDrag, attr.splitLineVisibility, attr.splitLineWidth, attr.splitSizeBasedStrategy, attr.splitStrategy, attr.statusBarSplitView};
        public static final int SplitViewAttr_isSizeBaseEnabled = 0;
        public static final int SplitViewAttr_landscapeSplit = 1;
        public static final int SplitViewAttr_landscapeSplitProportion = 2;
        public static final int SplitViewAttr_maskContentColor = 3;
        public static final int SplitViewAttr_maskContentVisibility = 4;
        public static final int SplitViewAttr_maskMainColor = 5;
        public static final int SplitViewAttr_maskMainVisibility = 6;
        public static final int SplitViewAttr_padSplit = 7;
        public static final int SplitViewAttr_padSplitLineDrag = 8;
        public static final int SplitViewAttr_portraitSplitProportion = 9;
        public static final int SplitViewAttr_recordDrag = 10;
        public static final int SplitViewAttr_splitAlnoZaConfig = 11;
        public static final int SplitViewAttr_splitLineColor = 12;
        public static final int SplitViewAttr_splitLineDrag = 13;
        public static final int SplitViewAttr_splitLineVisibility = 14;
        public static final int SplitViewAttr_splitLineWidth = 15;
        public static final int SplitViewAttr_splitSizeBasedStrategy = 16;
        public static final int SplitViewAttr_splitStrategy = 17;
        public static final int SplitViewAttr_statusBarSplitView = 18;
        public static final int[] kylin_search_style = new int[]{attr.edt_hint, attr.edt_hint_color, attr.edt_size, attr.img_size, attr.img_src, attr.img_visibility, attr.search_backgroup, attr.search_padding, attr.show_location};
        public static final int kylin_search_style_edt_hint = 0;
        public static final int kylin_search_style_edt_hint_color = 1;
        public static final int kylin_search_style_edt_size = 2;
        public static final int kylin_search_style_img_size = 3;
        public static final int kylin_search_style_img_src = 4;
        public static final int kylin_search_style_img_visibility = 5;
        public static final int kylin_search_style_search_backgroup = 6;
        public static final int kylin_search_style_search_padding = 7;
        public static final int kylin_search_style_show_location = 8;

        private styleable() {
        }
    }
}
