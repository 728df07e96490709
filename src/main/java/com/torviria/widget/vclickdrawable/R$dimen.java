/*
 * Holds integer IDs for two dimension resources, a radius and a separate bluetooth radius, read
 * through resource lookup.
 */
package com.torviria.widget.vclickdrawable;

public final class R$dimen {
    private R$dimen() {}

    public static final int torviria_vclickdrawable_bluetooth_radius = 2131167006;
    public static final int torviria_vclickdrawable_radius = 2131167007;
}
