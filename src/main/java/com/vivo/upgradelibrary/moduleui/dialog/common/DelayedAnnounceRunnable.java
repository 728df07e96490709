/*
 * Runnable that calls the dialog's bindViewListeners later, when the handler it was posted to runs
 * it.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * Posted 100 ms after the dialog's views are attached: the first progress announcement.
 */
public final class DelayedAnnounceRunnable implements Runnable {
    public final CommonVDialog dialog;

    public DelayedAnnounceRunnable(CommonVDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.bindViewListeners();
    }
}
