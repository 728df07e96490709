/*
 * Opens the activity's function selection popup window, passing true, each time it runs.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

/**
 * 显示工具栏
 */
public class ShowToolbarRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public ShowToolbarRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.showFunctionSelectPopupWindow(true);
    }
}
