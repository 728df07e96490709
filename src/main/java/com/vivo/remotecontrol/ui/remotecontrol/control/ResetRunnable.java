/*
 * Hides the activity's input views and then shows its confirm dialog, in that order, when run.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

public class ResetRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public ResetRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.hideInputViews();
        activity.showConfirmDialog();
    }
}
