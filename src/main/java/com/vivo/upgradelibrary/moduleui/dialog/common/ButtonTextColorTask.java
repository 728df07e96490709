/*
 * Runnable that sets the dialog's third button to one fixed text colour, so the change can be
 * posted to run after the button's own styling.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * Sets the third button's text colour once the button's own styling has run.
 */
public class ButtonTextColorTask implements Runnable {
    private final DomesticCommonVDialog dialog;
    private final int color;

    public ButtonTextColorTask(DomesticCommonVDialog dialog, int color) {
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void run() {
        // thirdButton is used without a null check, so it must exist by the time this runs.
        dialog.thirdButton.setTextColor(color);
    }
}
