/*
 * Lists int IDs for the search view styles and their Button, Widget, Edit, Light, Dark and
 * TextAppearance variants. The names are listed in name order, not value order.
 */
package com.torviria.widget.search;

public final class R$style {
    public static final int Style = 2131821004;
    public static final int Style_Vigour = 2131821005;
    /**
     * 2131821006 is skipped, so Style_Vigour (2131821005) and Style_Vigour_VSearchView
     * (2131821007) are not adjacent.
     */
    public static final int Style_Vigour_VSearchView = 2131821007;
    public static final int Style_Vigour_VSearchView2 = 2131821008;
    public static final int VSearchView = 2131821407;
    /**
     * The VSearchView2 entries are listed before the VSearchView_ ones because '2' sorts before
     * '_'. Their IDs, 2131821413 to 2131821417, are still higher than VSearchView_Button through
     * VSearchView_Widget_Light (2131821408 to 2131821412).
     */
    public static final int VSearchView2 = 2131821413;
    public static final int VSearchView2_Button = 2131821414;
    public static final int VSearchView2_TextAppearance = 2131821415;
    public static final int VSearchView2_Widget = 2131821416;
    public static final int VSearchView2_Widget_Light = 2131821417;
    public static final int VSearchView_Button = 2131821408;
    public static final int VSearchView_Widget = 2131821409;
    public static final int VSearchView_Widget_Dark = 2131821410;
    public static final int VSearchView_Widget_Edit = 2131821411;
    public static final int VSearchView_Widget_Light = 2131821412;

    private R$style() {
    }
}
