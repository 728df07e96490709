/*
 * Integer view id constants referenced by the common layout, laid out the way Android resource
 * classes declare them.
 */
package com.torviria.widget.commonlayout;

/**
 * Holds only static final ints; each name maps to one id value, and the class has no behaviour.
 */
public final class R$id {
    public static final int orginui_vcommonalyout_vtoolbar_container = 2131297189;

    public static final int orginui_vcommonlayout_anchorview_layoutmananger = 2131297190;

    public static final int orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview = 2131297191;

    public static final int orginui_vcommonlayout_divider_viewstub = 2131297192;

    public static final int orginui_vcommonlayout_tablayout_addmoreview_viewstub = 2131297193;

    public static final int orginui_vcommonlayout_targetbottombar_gradient_container_bottom = 2131297194;

    public static final int orginui_vcommonlayout_targetbottombar_gradient_search_bg_bottom = 2131297195;

    public static final int orginui_vcommonlayout_targetbottomview_materialgroupid = 2131297196;

    public static final int orginui_vcommonlayout_targetscrollview_fastscrollbar = 2131297197;

    public static final int orginui_vcommonlayout_targetscrollview_had_showblankview_tagid_scrolllayout = 2131297198;

    public static final int orginui_vcommonlayout_targetscrollview_vsamrtrefreshmultilistener = 2131297199;

    public static final int orginui_vcommonlayout_targettopview_materialgroupid = 2131297200;

    public static final int orginui_vcommonlayout_targetview_vsearchview = 2131297201;

    public static final int orginui_vcommonlayout_toptargetview = 2131297202;

    public static final int orginui_vcommonlayout_toptargetview_addmoreview_viewstub = 2131297203;

    public static final int orginui_vcommonlayout_toptargetview_addmoreview_vtablayout = 2131297204;

    public static final int orginui_vcommonlayout_toptargetview_blur_byrecyclerview = 2131297205;

    public static final int orginui_vcommonlayout_toptargetview_topviewbg_viewsub = 2131297208;

    public static final int orginui_vcommonlayout_toptargetview_vtablayout_viewstub = 2131297209;

    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 2131297210;

    public static final int orginui_vcommonlayout_toptargetview_vtoobar_divider = 2131297211;

    public static final int orginui_vcommonlayout_toptargetview_vtoobar_vsearchview_viewstub = 2131297212;

    public static final int orginui_vcommonlayout_toptargetview_vtoolbar_viewstub = 2131297213;

    public static final int torviria_vcommonlayout_topaddmoreview_container = 2131297239;

    public static final int tagkey_scrollview_calculator = 2131297712;

    public static final int targettopview_bg_iv = 2131297713;

    public static final int toolbar = 2131297776;

    public static final int toolbar_collapsing_toolbarlayout = 2131297777;

    /**
     * The private constructor prevents instances, so the class serves only as a namespace for
     * these constants.
     */
    private R$id() {
    }
}
