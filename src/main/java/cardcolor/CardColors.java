/*
 * Returns colour resource ids rather than resolved colour values, for a card's pressed and default
 * backgrounds. They must be resolved through resources before they can be used as colours.
 */
package cardcolor;

import com.torviria.widget.vclickdrawable.R;

/**
 * The colours of a card item's click selector.
 */
public final class CardColors {
    private CardColors() {
    }

    public static int getCardClickBackgroundColor() {
        return R.color.torviria_vclickdrawable_card_click_background;
    }

    public static int getCardDefaultBackgroundColor() {
        return R.color.torviria_vclickdrawable_card_default_background;
    }
}
