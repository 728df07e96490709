/*
 * Clears focus from the input-intercept field, hides the input views, then shows the screen
 * selection dialog, logging the step first.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.util3.LogUtil2;

/**
 * 开关屏
 */
public class SwitchScreenRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public SwitchScreenRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil2.logDebug(activity.tag, "CMD_SWITCH_SCREEN postDelayed mInputInterceptEditText.clearFocus");
        activity.mInputInterceptEditText.clearFocus();
        activity.hideInputViews();
        activity.showScreenSelectDialog();
    }
}
