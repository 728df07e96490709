/*
 * Lists int IDs for the icons and backgrounds of the search views, such as back, clear, search,
 * more, indicator and cursor images. The values run consecutively from 2131232424 to 2131232439 in
 * the order listed. Several images come in suffix or light and dark variants.
 */
package com.torviria.widget.search;

public final class R$drawable {
    public static final int torviria_vsearchview2_back_icon_rom13_5 = 2131232424;
    public static final int torviria_vsearchview_2_content_bg_rom13_0 = 2131232425;
    /**
     * The back icon has five IDs: one for the second view and four for the first view with
     * suffixes rom13_5, rom16_0, vos5_0 and vos6_0.
     */
    public static final int torviria_vsearchview_back_icon_rom13_5 = 2131232426;
    public static final int torviria_vsearchview_back_icon_rom16_0 = 2131232427;
    public static final int torviria_vsearchview_back_icon_vos5_0 = 2131232428;
    public static final int torviria_vsearchview_back_icon_vos6_0 = 2131232429;
    public static final int torviria_vsearchview_close_icon_rom17_0 = 2131232430;
    public static final int torviria_vsearchview_conten_space_rom17_0 = 2131232431;
    /**
     * The clear icon comes in dark (2131232432) and light (2131232433) forms, both rom13_0.
     */
    public static final int torviria_vsearchview_icon_clear_dark_rom13_0 = 2131232432;
    public static final int torviria_vsearchview_icon_clear_light_rom13_0 = 2131232433;
    public static final int torviria_vsearchview_icon_more_rom13_5 = 2131232434;
    public static final int torviria_vsearchview_icon_search_dark_rom13_0 = 2131232435;
    /**
     * The search indicator icon has rom13_0 and rom17_0 forms with adjacent IDs.
     */
    public static final int torviria_vsearchview_search_indicator_icon_rom13_0 = 2131232436;
    public static final int torviria_vsearchview_search_indicator_icon_rom17_0 = 2131232437;
    public static final int torviria_vsearchview_text_cursor_rom13_0 = 2131232438;
    public static final int torviria_vsearchview_view_icon_search_light_rom13_0 = 2131232439;

    private R$drawable() {
    }
}
