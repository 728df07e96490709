/*
 * Integer constants naming the views of the toast layout: root, icon, text container, main text
 * and secondary text.
 */
package com.torviria.widget.toast;

public final class R$id {
    public static final int app_icon = 0x7f09007d;
    public static final int main_text = 0x7f090327;
    public static final int root_view = 0x7f09049f;
    public static final int secondary_text = 0x7f0904eb;
    public static final int toast_text_container = 0x7f0905ec;

    private R$id() {
    }
}
