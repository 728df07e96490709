/*
 * Holds the single animator resource ID constant for the app bar state list animator.
 */
package com.torviria.widget.vcoordinatorlayout;

public final class R$animator {

    public static final int vdesign_appbar_state_list_animator = 2130837624;

    private R$animator() {
    }
}
