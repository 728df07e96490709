/*
 * Holds the integer resource ID of the click_color attribute, used as a lookup key.
 */
package com.torviria.widget.vclickdrawable;

public final class R$attr {
    private R$attr() {}

    public static final int click_color = 2130968823;
}
