/*
 * Three int dimension constants in a class that cannot be instantiated.
 */
package com.vivo.widget.hover;

public final class R$dimen {
    public static final int vigour_edit_pointer_height = 2131168180;
    public static final int vigour_edit_pointer_width = 2131168181;
    public static final int vigour_pointer_radius = 2131168184;

    private R$dimen() {
    }
}
