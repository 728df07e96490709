package com.torviria.widget.navigation;

/**
 * Holds the IDs of three item layout variants. Using a different variant means inflating a
 * different field.
 */
public final class R$layout {
    public static final int torviria_vbottomnavigation_item_rom15_0 = 2131493150;
    public static final int torviria_vbottomnavigation_item_rom16_0 = 2131493151;
    public static final int torviria_vbottomnavigation_item_vos6_0 = 2131493152;

    private R$layout() {
    }
}
