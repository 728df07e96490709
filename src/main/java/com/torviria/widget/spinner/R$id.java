/*
 * Integer identifiers for view ids: item views, dividers, the popup item and its tick, and the
 * menu content.
 */
package com.torviria.widget.spinner;

public final class R$id {
    public static final int item_divider = 0x7f09024d;
    public static final int item_normal_divider = 0x7f09024f;
    public static final int item_view = 0x7f090254;
    public static final int list_popup_item = 0x7f0902c9;
    public static final int list_popup_item_tick = 0x7f0902ca;
    public static final int menu_content = 0x7f090349;

    /**
     * A private constructor keeps the class from being instantiated.
     */
    private R$id() {
    }
}
