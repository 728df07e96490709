/*
 * Dimension resource IDs for fast scrolling: minimum touch target sizes, popup minimum size,
 * padding, margins and text size, and the activated thumb length. Most come in two suffixed
 * variants. All are compile-time int constants inlined where used, and the private constructor
 * prevents instances.
 */
package com.torviria.widget.scrollbar;

public final class R$dimen {
    public static final int vfastscroll_min_touch_target_scrollbar_size_rom13_5 = 2131168156;
    public static final int vfastscroll_min_touch_target_scrollbar_size_vos7_0 = 2131168157;
    public static final int vfastscroll_min_touch_target_size_rom13_5 = 2131168158;
    public static final int vfastscroll_min_touch_target_size_vos7_0 = 2131168159;
    /**
     * Entries without a suffix exist in one form only.
     */
    public static final int vfastscroll_popupview_margin_end = 2131168160;
    public static final int vfastscroll_popupview_minheight_size_rom13_5 = 2131168161;
    public static final int vfastscroll_popupview_minheight_size_vos7_0 = 2131168162;
    public static final int vfastscroll_popupview_minwidth_size = 2131168163;
    public static final int vfastscroll_popupview_minwidth_size_vos7_0 = 2131168164;
    public static final int vfastscroll_popupview_start_end_padding_rom13_5 = 2131168165;
    public static final int vfastscroll_popupview_start_end_padding_vos7_0 = 2131168166;
    public static final int vfastscroll_popupview_text_margin_right = 2131168167;
    public static final int vfastscroll_popupview_text_size_rom13_5 = 2131168168;
    public static final int vfastscroll_popupview_text_size_vos7_0 = 2131168169;
    public static final int vfastscroll_thumbview_activated_length_rom13_5 = 2131168170;
    public static final int vfastscroll_thumbview_activated_length_vos7_0 = 2131168171;
    private R$dimen() {
    }
}
