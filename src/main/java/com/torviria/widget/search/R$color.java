/*
 * Lists int IDs for the colors the search views use, one constant per name. Many names end in a
 * suffix such as rom13_0, rom16_0, rom17_0 or vos6_0, and several colors exist once per suffix.
 * The 34 values run without gaps from 2131100839 to 2131100872 in the order listed. As
 * compile-time constants, they are copied into every class compiled against them.
 */
package com.torviria.widget.search;

public final class R$color {
    /**
     * The back-icon color of the second view has two IDs that differ only by suffix: 2131100839
     * for rom13_5 and 2131100840 for rom16_0.
     */
    public static final int torviria_vsearchview2_back_icon_color_rom13_5 = 2131100839;
    public static final int torviria_vsearchview2_back_icon_color_rom16_0 = 2131100840;
    public static final int torviria_vsearchview_2_content_background_color_rom13_0 = 2131100841;
    public static final int torviria_vsearchview_2_content_background_color_rom16_0 = 2131100842;
    public static final int torviria_vsearchview_2_content_stroke_color_rom16_0 = 2131100843;
    public static final int torviria_vsearchview_2_right_button_color_rom13_0 = 2131100844;
    public static final int torviria_vsearchview_2_right_button_color_rom16_0 = 2131100845;
    /**
     * The three aios entries carry only the rom17_0 suffix and have no counterpart for other
     * suffixes in this list.
     */
    public static final int torviria_vsearchview_aios_content_background_page_color_rom17_0 = 2131100846;
    public static final int torviria_vsearchview_aios_content_right_background_color_rom17_0 = 2131100847;
    public static final int torviria_vsearchview_aios_icon_color_rom17_0 = 2131100848;
    /**
     * Three back-icon colors, one per vos suffix (5_0, 6_0, 7_0), take the consecutive IDs
     * 2131100849 to 2131100851.
     */
    public static final int torviria_vsearchview_back_icon_color_vos5_0 = 2131100849;
    public static final int torviria_vsearchview_back_icon_color_vos6_0 = 2131100850;
    public static final int torviria_vsearchview_back_icon_color_vos7_0 = 2131100851;
    public static final int torviria_vsearchview_bg_card_style_color_rom13_0 = 2131100852;
    public static final int torviria_vsearchview_bg_color_rom13_0 = 2131100853;
    public static final int torviria_vsearchview_category_button_fill_color = 2131100854;
    public static final int torviria_vsearchview_category_button_text_color = 2131100855;
    public static final int torviria_vsearchview_divider_color_rom13_0 = 2131100856;
    public static final int torviria_vsearchview_edit_text_color_rom13_0 = 2131100857;
    public static final int torviria_vsearchview_edit_text_color_rom16_0 = 2131100858;
    public static final int torviria_vsearchview_highlight_inverse_light_rom13_0 = 2131100859;
    public static final int torviria_vsearchview_hint_text_color_rom13_0 = 2131100860;
    public static final int torviria_vsearchview_hint_text_color_rom16_0 = 2131100861;
    public static final int torviria_vsearchview_indicator_high_text_color_vos6_0 = 2131100862;
    /**
     * The result background has separate dark and light IDs, 2131100863 and 2131100864, both with
     * the rom13_0 suffix.
     */
    public static final int torviria_vsearchview_result_background_dark_rom13_0 = 2131100863;
    public static final int torviria_vsearchview_result_background_light_rom13_0 = 2131100864;
    public static final int torviria_vsearchview_right_button_color_rom13_0 = 2131100865;
    /**
     * The right-button line and the search-content line each come in rom13_0 and rom14_0 forms
     * with adjacent IDs.
     */
    public static final int torviria_vsearchview_right_button_line_rom13_0 = 2131100866;
    public static final int torviria_vsearchview_right_button_line_rom14_0 = 2131100867;
    public static final int torviria_vsearchview_search_content_line_rom13_0 = 2131100868;
    public static final int torviria_vsearchview_search_content_line_rom14_0 = 2131100869;
    public static final int torviria_vsearchview_search_indicator_rom13_0 = 2131100870;
    /**
     * The text cursor color has two variants, rom13_0 (2131100871) and rom17_0 (2131100872).
     */
    public static final int torviria_vsearchview_text_cursor_color_rom13_0 = 2131100871;
    public static final int torviria_vsearchview_text_cursor_color_rom17_0 = 2131100872;

    /**
     * The constructor is private, so the class cannot be instantiated and only holds constants.
     */
    private R$color() {
    }
}
