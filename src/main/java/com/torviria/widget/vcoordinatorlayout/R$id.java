/*
 * View ID constants for the coordinator layout parts, plus IDs named for positions, sizes, types
 * and search-view placements. All are compile-time int constants, so unlike the R$attr fields set
 * in its static block, they can serve as switch case labels.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$id {

    public static final int adornmentLogoIcon = 2131296352;

    /**
     * bottom, center, start and top hold four different values, so an == test against one never
     * matches another.
     */
    public static final int bottom = 2131296433;

    public static final int byRomVersion = 2131296465;

    public static final int center = 2131296480;

    public static final int compress = 2131296553;

    public static final int defaultNoSearchView = 2131296612;

    public static final int defaultPoint = 2131296613;

    public static final int defaultType = 2131296614;

    public static final int fade = 2131296710;

    /**
     * large, max, medium, min and small are five different IDs, and their declaration order is not
     * a size order of the values.
     */
    public static final int large = 2131296940;

    public static final int max = 2131297091;

    public static final int medium = 2131297093;

    public static final int menuBtnBottomSearchview = 2131297094;

    public static final int menuBtnTopSearchview = 2131297095;

    public static final int menuMergeBtnTopBottomSearchView = 2131297096;

    public static final int min = 2131297107;

    public static final int none = 2131297174;

    public static final int orginui_vcommonlayout_toptargetview_blur_paddingbottom_total = 2131297206;

    public static final int orginui_vcommonlayout_toptargetview_blur_paddingtop_total = 2131297207;

    public static final int orginui_vcommonlayout_toptargetview_topviewbg_viewsub = 2131297208;

    public static final int orginui_vcommonlayout_toptargetview_vtoobar = 2131297210;

    /**
     * The seven torviria_vcoordinatorlayout_ IDs run consecutively, from 2131297243 to 2131297249.
     */
    public static final int torviria_vcoordinatorlayout_blurbottom_rom14_0 = 2131297243;

    public static final int torviria_vcoordinatorlayout_blurtop_rom14_0 = 2131297244;

    public static final int torviria_vcoordinatorlayout_dummyview_rom14_0 = 2131297245;

    public static final int torviria_vcoordinatorlayout_increase_height_compat_id = 2131297246;

    public static final int torviria_vcoordinatorlayout_translate_height_compat_id = 2131297247;

    public static final int torviria_vcoordinatorlayout_view_offset_helper_rom14_0 = 2131297248;

    public static final int torviria_vcoordinatorlayout_vsearchview_active_rom14_0 = 2131297249;

    public static final int parallax = 2131297323;

    public static final int pin = 2131297353;

    public static final int scale = 2131297459;

    /**
     * The searchView placement IDs hold four consecutive values, 2131297487 to 2131297490.
     */
    public static final int searchViewBottomPinBottom = 2131297487;

    public static final int searchViewMergeTopPinTitleBottomOrPageBottom = 2131297488;

    public static final int searchViewTopPinTitleBottom = 2131297489;

    public static final int searchViewTopTitle = 2131297490;

    public static final int searchviewCenterScrollSnap = 2131297511;

    public static final int showInSearchViewResult = 2131297568;

    public static final int sideNavigationIcon = 2131297570;

    public static final int small = 2131297584;

    public static final int start = 2131297611;

    public static final int subtitle_fade = 2131297652;

    public static final int targettopview_bg_iv = 2131297713;

    public static final int top = 2131297781;

    /**
     * The eleven type IDs from here to typeVToolbar all hold different values, so each one
     * identifies a single type.
     */
    public static final int typeCustomTopLayout = 2131297962;

    public static final int typeCustomView = 2131297963;

    public static final int typeDefaultNo = 2131297964;

    public static final int typeMergeVToolbar_HoldingLayout = 2131297967;

    public static final int typeMergeVToolbar_HoldingLayout_VAppbarLayout = 2131297968;

    public static final int typeMergeVToolbar_VAppbarlayout = 2131297969;

    public static final int typeVAppBarLayoutVSearchMenu = 2131297970;

    public static final int typeVAppBarLayoutVTabLayout = 2131297971;

    public static final int typeVAppbarLayout = 2131297972;

    public static final int typeVSearchView = 2131297973;

    public static final int typeVToolbar = 2131297974;

    /**
     * A private constructor blocks instantiation.
     */
    private R$id() {
    }
}
