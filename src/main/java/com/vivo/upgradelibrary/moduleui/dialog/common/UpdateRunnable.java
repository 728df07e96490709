/*
 * Runnable that asks the dialog's scroll view for a new layout, so its content is measured again.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * Posted after a part of the dialog was shown: has the content measured again for its new height.
 */
public final class UpdateRunnable implements Runnable {
    private final CommonVDialog dialog;

    public UpdateRunnable(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // With no scroll view there is nothing to lay out, and the task does nothing.
        if (dialog.scrollView != null) {
            dialog.scrollView.requestLayout();
        }
    }
}
