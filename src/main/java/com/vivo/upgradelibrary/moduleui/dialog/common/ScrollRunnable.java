/*
 * Runnable that scrolls the dialog's scroll view all the way down when run.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.view.View;

/**
 * Posted after the progress or the extra text appeared: scrolls the dialog's content to its end,
 * where they are.
 */
public final class ScrollRunnable implements Runnable {
    private final CommonVDialog dialog;

    public ScrollRunnable(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The scroll view may not be there when the posted task runs, and then nothing happens.
        if (dialog.scrollView != null) {
            dialog.scrollView.fullScroll(View.FOCUS_DOWN);
        }
    }
}
