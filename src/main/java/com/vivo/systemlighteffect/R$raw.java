/*
 * Lists Android raw-resource IDs, one int constant per raw file, that callers pass to resource
 * lookups to read the file contents. Names group by feature: blur passes, flow variants, global
 * light parts, loading, recognition, reflection and other light effects.
 */
package com.vivo.systemlighteffect;

/**
 * As in the other resource holders, every field is a compile-time constant, inlined into each
 * class that reads it, so a changed ID only takes effect in callers after they are recompiled.
 */
public final class R$raw {

    /**
     * Values climb in alphabetical name order but with holes, so no ID may be derived by adding an
     * offset to a neighbour's value.
     */
    public static final int ae_radial_blur_frag = 2131689472;
    public static final int ae_toner_frag = 2131689473;
    public static final int ambient_edge_high_light = 2131689474;
    public static final int arc_board_light = 2131689475;
    public static final int arc_mask = 2131689476;
    public static final int arc_trans_board_light = 2131689477;
    public static final int background_diffusion_in = 2131689478;
    public static final int base_color_plate_effect = 2131689479;
    public static final int base_color_plate_frag = 2131689480;
    public static final int big_island_diffuse_light = 2131689481;
    /**
     * blur_box_frag is 2131689482 and breath_light_shader is 2131689484, so 2131689483 has no
     * field in this class.
     */
    public static final int blur_box_frag = 2131689482;
    public static final int breath_light_shader = 2131689484;
    public static final int bubble_gradient_light = 2131689485;
    public static final int center_fan_gradient_range = 2131689486;
    public static final int cicle_transition_light_gradient_effect = 2131689487;
    public static final int circle_border_light_blend = 2131689488;
    public static final int circle_border_light_effect = 2131689489;
    public static final int circle_color_dispersion = 2131689490;
    public static final int circle_gradient = 2131689491;
    public static final int circle_gradient_v2 = 2131689492;
    public static final int circle_inner_shadow = 2131689493;
    public static final int circle_progressive_blur = 2131689494;
    /**
     * After color_gradient_alpha at 2131689495 the next field, edge_light_gradient_effect, is
     * 2131689510, leaving fourteen values with no field here.
     */
    public static final int color_gradient_alpha = 2131689495;
    public static final int edge_light_gradient_effect = 2131689510;
    /**
     * ef_colormask_frag at 2131689511 and fireworks_frag at 2131689513 skip 2131689512.
     */
    public static final int ef_colormask_frag = 2131689511;
    public static final int fireworks_frag = 2131689513;
    public static final int flow_effect = 2131689514;
    public static final int flow_full = 2131689515;
    public static final int flow_full_random = 2131689516;
    public static final int flow_full_random_shadow = 2131689517;
    /**
     * Names that differ only by a suffix, such as flow_light_frag and flow_light_vertex, are
     * separate raw files with separate IDs; nothing in this class links them, so each must be
     * looked up on its own.
     */
    public static final int flow_light_frag = 2131689518;
    public static final int flow_light_vertex = 2131689519;
    public static final int flow_trial2 = 2131689520;
    public static final int flow_trial_color = 2131689521;
    public static final int flow_trial_highlight = 2131689522;
    public static final int fluctuate_board_light = 2131689523;
    public static final int gauss_blur2_frag = 2131689524;
    public static final int gauss_blur_frag = 2131689525;
    /**
     * The horizontal and vertical gauss blur effects are two distinct entries with consecutive
     * IDs, 2131689526 and 2131689527.
     */
    public static final int gauss_blur_horizontal_effect = 2131689526;
    public static final int gauss_blur_vertical_effect = 2131689527;
    public static final int gen_comet_flow = 2131689528;
    public static final int generating_ctrl = 2131689529;
    public static final int generating_ctrl_icon = 2131689530;
    public static final int global_color_mask_node_effect = 2131689531;
    public static final int global_light_bottom_wave_effect = 2131689532;
    public static final int global_light_color_table_frag = 2131689533;
    public static final int global_light_effect_gl = 2131689534;
    public static final int global_light_inner_node_effect = 2131689535;
    public static final int global_light_node_effect = 2131689536;
    public static final int global_light_wave_effect_gl = 2131689537;
    public static final int gradient = 2131689538;
    public static final int gradient_alpha = 2131689539;
    public static final int gradient_board_mask_light = 2131689540;
    public static final int gradient_effect = 2131689541;
    public static final int gradient_rotate_frag = 2131689542;
    public static final int grow_light_frag = 2131689543;
    public static final int high_light_inner = 2131689544;
    public static final int image_generating = 2131689545;
    public static final int inner_stroke_highlight = 2131689546;
    public static final int input_box_ambient_light = 2131689547;
    public static final int input_box_scan_light = 2131689548;
    public static final int left_flow = 2131689549;
    public static final int loading_caustic_field = 2131689550;
    public static final int loading_diffusion_highlight_shader = 2131689551;
    public static final int loading_diffusion_shader = 2131689552;
    public static final int loading_mask_shader = 2131689553;
    public static final int location_frag = 2131689554;
    public static final int mesh_gradient_cross_bezier = 2131689555;
    public static final int mesh_gradient_cross_bezier_frag = 2131689556;
    public static final int moon_gradient_light = 2131689557;
    public static final int outline_gradient_effect = 2131689558;
    public static final int oval_gradient = 2131689559;
    public static final int panel_light_blur_effect = 2131689560;
    public static final int particle_glow = 2131689561;
    public static final int press_hold_light_unified = 2131689562;
    public static final int recognition_color_diffusion_effect = 2131689563;
    /**
     * The recognition entries run unbroken from 2131689563 to 2131689567, five files in name
     * order.
     */
    public static final int recognition_effect = 2131689564;
    public static final int recognition_ripple2_effect = 2131689565;
    public static final int recognition_ripple_effect = 2131689566;
    public static final int recognition_ripple_warp_effect = 2131689567;
    public static final int reflect_edge_b2t = 2131689568;
    public static final int reflect_gradient_b2t = 2131689569;
    public static final int reflect_light_gradient_mask = 2131689570;
    public static final int shadow_effect = 2131689571;
    public static final int small_island_diffuse_light = 2131689572;
    public static final int smear_glow_gradient_effect = 2131689573;
    public static final int smear_gradient_effect = 2131689574;
    public static final int solid_inner_stroke_effect = 2131689575;
    public static final int touch_light_radial_gradient = 2131689576;
    /**
     * waves_scan_light_effect holds the highest ID here, 2131689577.
     */
    public static final int waves_scan_light_effect = 2131689577;

    /**
     * Private so the class is never instantiated and serves only as a holder of IDs.
     */
    private R$raw() {
    }
}
