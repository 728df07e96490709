/*
 * Integer identifiers for view ids and view tag keys. The tag_child_view_* keys are passed to
 * ColorUtils2.setTag by VBlurRelativeLayout when it marks its children. Every constant here is
 * compared as a plain int, so each value must stay distinct from the others.
 */
package com.torviria.core;

public final class R$id {
    public static final int fromDefault = 2131296751;
    public static final int fromTorviRia = 2131296752;
    public static final int keep_background = 2131296935;
    /**
     * The values from here down to the constant before tag_child_view_clear_material form one
     * consecutive run, 2131297250 to 2131297267. Adding or renumbering an id must not duplicate
     * any of them.
     */
    public static final int torviria_vcore_animatedvectordrawable_listener_rom14 = 2131297250;
    public static final int torviria_vcore_badge_drawable_attach_animator_rom14 = 2131297251;
    public static final int torviria_vcore_badge_drawable_detach_animator_rom14 = 2131297252;
    public static final int torviria_vcore_isblankview_rom16_0 = 2131297253;
    public static final int torviria_vcore_targetscrollview_childview_first_rom16_0 = 2131297254;
    public static final int torviria_vcore_targetscrollview_childview_last_rom16_0 = 2131297255;
    public static final int torviria_vcore_targetscrollview_itemdecoration_drawacontent_rom16_0 = 2131297256;
    public static final int torviria_vcore_viewtouchlistener_alpha_rom14 = 2131297257;
    public static final int torviria_vcore_viewtouchlistener_animType_rom14 = 2131297258;
    public static final int torviria_vcore_viewtouchlistener_checkviewenable_animator_rom14 = 2131297259;
    public static final int torviria_vcore_viewtouchlistener_customtouchlistener_rom14 = 2131297260;
    public static final int torviria_vcore_viewtouchlistener_down_animator_animatorlistener_rom14 = 2131297261;
    public static final int torviria_vcore_viewtouchlistener_down_animator_rom14 = 2131297262;
    public static final int torviria_vcore_viewtouchlistener_listener_down_rom14 = 2131297263;
    public static final int torviria_vcore_viewtouchlistener_listener_up_rom14 = 2131297264;
    public static final int torviria_vcore_viewtouchlistener_scale_rom14 = 2131297265;
    public static final int torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14 = 2131297266;
    public static final int torviria_vcore_viewtouchlistener_up_animator_rom14 = 2131297267;
    /**
     * VBlurRelativeLayout.applyMaterialToChildren stores true under this key on a child when it
     * clears that child's material. That happens only when a blur has succeeded.
     */
    public static final int tag_child_view_clear_material = 2131297679;
    /**
     * Key under which the parent's current blurAlpha float is stored on children. setBlurAlpha and
     * addView set it on direct children. applyMaterialToChildren also sets it on deeper levels
     * when recursion is on.
     */
    public static final int tag_child_view_material_blur_alpha = 2131297680;
    public static final int tag_child_view_show_divider = 2131297681;
    public static final int tag_last_set_fontlevel_curfontlimit = 2131297682;
    public static final int tag_last_set_fontlevel_curtextsize = 2131297683;
    public static final int tag_last_set_fontlevel_curtotextsize = 2131297684;
    public static final int titleBarDefault = 2131297755;
    public static final int titleBarWithSearchBox = 2131297756;
    public static final int titleBarWithSubTab = 2131297757;

    private R$id() {
    }
}
