/*
 * Adds nothing to ButtonTextColorTask: it colours the same third button with the colour passed in.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * The third button's text colour in the theme colour, set after the button's own styling.
 */
public final class CheckBoxColorTask extends ButtonTextColorTask {
    public CheckBoxColorTask(DomesticCommonVDialog dialog, int color) {
        super(dialog, color);
    }
}
