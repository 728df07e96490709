/*
 * Maps dimension resources of the movebool buttons and progress bars to int IDs. Code turns an ID
 * into pixels with Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset, which
 * apply the device density. As with colors, many sizes come in per-suffix variants such as
 * rom15_0, vos6_0 and vos7_0, and the choice among them is left to callers. Fields are sorted by
 * name with rising IDs that skip some numbers, so one ID cannot be computed from another.
 */
package com.torviria.widget.components;

public final class R$dimen {
    /**
     * Top and bottom padding for the global theme have no version suffix.
     */
    public static final int globaltheme_moveboolbutton_bottompadding = 2131165488;
    public static final int globaltheme_moveboolbutton_toppadding = 2131165489;
    /**
     * Off width and on height each have a plain form and a vos7_0 form. This list has no on width
     * or plain off height.
     */
    public static final int moveboolbutton_bg_off_width = 2131165754;
    public static final int moveboolbutton_bg_off_width_vos7_0 = 2131165755;
    public static final int moveboolbutton_bg_on_height = 2131165756;
    public static final int moveboolbutton_bg_on_height_vos7_0 = 2131165757;
    public static final int moveboolbutton_radius_endX = 2131165759;
    /**
     * Thumb maxR and minR sit beside separate feedback radii for the on and off states.
     */
    public static final int moveboolbutton_thumb_maxR = 2131165761;
    public static final int moveboolbutton_thumb_minR = 2131165762;
    public static final int moveboolbutton_thumb_off_feedback_radius = 2131165763;
    public static final int moveboolbutton_thumb_on_feedback_radius = 2131165764;
    /**
     * Four progress sizes, inset, size, track thickness and track corner radius, have names that
     * parallel the vindicatorInset, vindicatorSize, vtrackThickness and vtrackCornerRadius
     * attributes in R$attr.
     */
    public static final int torviria_progress_mtrl_progress_indicator_inset = 2131166705;
    public static final int torviria_progress_mtrl_progress_size = 2131166706;
    public static final int torviria_progress_mtrl_progress_track_thickness = 2131166707;
    public static final int torviria_progress_mtrl_progress_track_trackcorner_radius = 2131166708;
    /**
     * Background height, off height, off line width and width each exist for rom15_0, vos6_0 and
     * vos7_0.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_rom15_0 = 2131167008;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_vos6_0 = 2131167009;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_height_vos7_0 = 2131167010;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_rom15_0 = 2131167011;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0 = 2131167012;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_height_vos7_0 = 2131167013;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_rom15_0 = 2131167014;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0 = 2131167015;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos7_0 = 2131167016;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_rom15_0 = 2131167017;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_vos6_0 = 2131167018;
    public static final int torviria_vcomponents_vmoveboolbutton_bg_width_vos7_0 = 2131167019;
    /**
     * Diffuse light blur radius and offset exist only for rom16_0 and vos7_0, so other suffixes
     * have no value here.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_rom16_0 = 2131167020;
    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_blur_radius_vos7_0 = 2131167021;
    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_rom16_0 = 2131167022;
    public static final int torviria_vcomponents_vmoveboolbutton_diffuse_light_offset_xy_vos7_0 = 2131167023;
    /**
     * Left and top padding each have rom15_0, a rom15_0_hot_zoon form, vos6_0 and vos7_0, while
     * right padding exists only for vos7_0.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0 = 2131167024;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_rom15_0_hot_zoon = 2131167025;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_vos6_0 = 2131167026;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_left_vos7_0 = 2131167027;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_right_vos7_0 = 2131167028;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0 = 2131167029;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_rom15_0_hot_zoon = 2131167030;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_vos6_0 = 2131167031;
    public static final int torviria_vcomponents_vmoveboolbutton_padding_top_vos7_0 = 2131167032;
    /**
     * Ring line width, off radius and on radius each follow the rom15_0, vos6_0, vos7_0 pattern.
     */
    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_rom15_0 = 2131167033;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0 = 2131167034;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_line_width_vos7_0 = 2131167035;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_rom15_0 = 2131167036;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos6_0 = 2131167037;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_off_r_vos7_0 = 2131167038;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_rom15_0 = 2131167039;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos6_0 = 2131167040;
    public static final int torviria_vcomponents_vmoveboolbutton_ring_on_r_vos7_0 = 2131167041;
    /**
     * Three vos5_0 sizes: background height and width, plus an overall height.
     */
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0 = 2131167042;
    public static final int torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0 = 2131167043;
    public static final int torviria_vcomponents_vos5moveboolbutton_height_vos5_0 = 2131167044;
    /**
     * The circle sizes come in s, m and l forms for both ness and size. These match, by suffix,
     * the S, M and L determinate circle styles in R$style.
     */
    public static final int torviria_vcomponents_vprogressbar_circle_insert = 2131167045;
    public static final int torviria_vcomponents_vprogressbar_circle_ness_l = 2131167046;
    public static final int torviria_vcomponents_vprogressbar_circle_ness_m = 2131167047;
    public static final int torviria_vcomponents_vprogressbar_circle_ness_s = 2131167048;
    public static final int torviria_vcomponents_vprogressbar_circle_size = 2131167049;
    public static final int torviria_vcomponents_vprogressbar_circle_size_l = 2131167050;
    public static final int torviria_vcomponents_vprogressbar_circle_size_m = 2131167051;
    public static final int torviria_vcomponents_vprogressbar_circle_size_s = 2131167052;
    public static final int torviria_vcomponents_vprogressbar_horizontal_height = 2131167053;
    /**
     * Although named for a duration, this value sits in the dimen table, so it is fetched with a
     * dimension getter like the rest.
     */
    public static final int torviria_vprogressbar_circle_duration_fos14_0 = 2131167420;

    private R$dimen() {
    }
}
