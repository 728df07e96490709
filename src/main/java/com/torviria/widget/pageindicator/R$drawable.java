/*
 * Integer resource identifiers for four drawables: one selected and one unselected drawable for
 * each of the black and white variants.
 */
package com.torviria.widget.pageindicator;

public final class R$drawable {
    public static final int torviria_vpageindicator_black_indicator_selected = 2131232410;
    public static final int torviria_vpageindicator_black_indicator_unselected = 2131232411;
    public static final int torviria_vpageindicator_white_indicator_selected = 2131232412;
    public static final int torviria_vpageindicator_white_indicator_unselected = 2131232413;

    private R$drawable() {
    }
}
