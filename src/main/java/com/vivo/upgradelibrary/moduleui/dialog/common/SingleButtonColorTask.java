/*
 * Runnable that sets the second button's text to a fixed colour, the same way ButtonTextColorTask
 * sets the third button's.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * Sets the second button's text colour once the button's own styling has run.
 */
public final class SingleButtonColorTask implements Runnable {
    private final DomesticCommonVDialog dialog;
    private final int color;

    public SingleButtonColorTask(DomesticCommonVDialog dialog, int color) {
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public void run() {
        // secondButton is used without a null check, so it must exist when this runs.
        dialog.secondButton.setTextColor(color);
    }
}
