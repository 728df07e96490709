/*
 * Color resource IDs for the scrollbar thumb, the fast thumb and the popup text, one constant per
 * suffixed variant. As static final ints with constant values, they are inlined at compile time
 * into code that refers to them. The private constructor prevents instances.
 */
package com.torviria.widget.scrollbar;

public final class R$color {
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom13_5 = 2131100828;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_rom16_0 = 2131100829;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos6_0 = 2131100830;
    public static final int torviria_vscrollbar_fastThumbDrawable_color_vos7_0 = 2131100831;
    public static final int torviria_vscrollbar_popupView_text_color_rom13_5 = 2131100832;
    public static final int torviria_vscrollbar_popupView_text_color_rom16_0 = 2131100833;
    public static final int torviria_vscrollbar_popupView_text_color_special_rom14_0 = 2131100834;
    public static final int torviria_vscrollbar_popupView_text_color_vos6_0 = 2131100835;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom13_5 = 2131100836;
    public static final int torviria_vscrollbar_thumbDrawable_color_rom16_0 = 2131100837;
    public static final int torviria_vscrollbar_thumbDrawable_color_vos6_0 = 2131100838;
    private R$color() {
    }
}
