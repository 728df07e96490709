/*
 * Holds the integer IDs of two drawable resources: an item background and a gradient background.
 */
package com.torviria.widget.navigation;

public final class R$drawable {
    public static final int mtrl_navigation_bar_item_background = 2131232266;
    public static final int vbottombarcontainer_gradient_bg = 2131232606;

    private R$drawable() {
    }
}
