/*
 * Lists integer IDs for the color resources of the click-drawable widget. They cover a general
 * background, card backgrounds in default, dark and light forms, card click backgrounds and item
 * highlight backgrounds, several with variants named by their suffixes. The values are only keys
 * passed to resource lookups. The private constructor means the class is never instantiated and
 * serves only as a holder of constants.
 */
package com.torviria.widget.vclickdrawable;

public final class R$color {
    private R$color() {}

    public static final int torviria_vclickdrawable_background_rom13_5 = 2131100622;
    public static final int torviria_vclickdrawable_background_rom15_0 = 2131100623;
    public static final int torviria_vclickdrawable_background_vos5 = 2131100624;
    public static final int torviria_vclickdrawable_background_vos6 = 2131100625;
    public static final int torviria_vclickdrawable_card_bg_default_dark_rom15_0 = 2131100626;
    public static final int torviria_vclickdrawable_card_bg_default_light_rom15_0 = 2131100627;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0 = 2131100628;
    public static final int originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0 = 2131100629;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0 = 2131100630;
    public static final int originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0 = 2131100631;
    public static final int torviria_vclickdrawable_card_click_background = 2131100632;
    public static final int torviria_vclickdrawable_card_click_background_global_theme = 2131100633;
    public static final int torviria_vclickdrawable_card_default_background = 2131100634;
    public static final int torviria_vclickdrawable_item_high_light_background_rom13_5 = 2131100635;
    public static final int torviria_vclickdrawable_item_high_light_background_rom15_0 = 2131100636;
}
