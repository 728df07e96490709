/*
 * Gives int IDs from the id table, sorted by name; most are single words such as circular,
 * clockwise, inward or startToEnd.
 */
package com.torviria.widget.components;

public final class R$id {
    public static final int circular = 2131296500;
    public static final int clockwise = 2131296543;
    public static final int counterclockwise = 2131296592;
    public static final int endToStart = 2131296691;
    public static final int inward = 2131296837;
    public static final int leftToRight = 2131296951;
    public static final int linear = 2131296962;
    public static final int none = 2131297174;
    /**
     * These two names mention colors, but they are IDs, not color resources, so they hold no color
     * values.
     */
    public static final int torviria_vmoveboolbutton_rotateloading_loadingColor_rom15_0 = 2131297273;
    public static final int torviria_vmoveboolbutton_rotateloading_ringEndColor_rom15_0 = 2131297274;
    public static final int outward = 2131297317;
    public static final int rightToLeft = 2131297405;
    public static final int startToEnd = 2131297613;

    private R$id() {
    }
}
