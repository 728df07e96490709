/*
 * Clears focus from the input-intercept field, hides the input views, then asks the presenter to
 * show its action dialog, passing the mask view.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.util3.LogUtil2;

/**
 * 电源管理
 */
public class PowerManagementRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public PowerManagementRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        LogUtil2.logDebug(activity.tag, "CMD_POWER_MANAGEMENT postDelayed mInputInterceptEditText.clearFocus");
        activity.mInputInterceptEditText.clearFocus();
        // The presenter field is cast to RemoteControlPresenter on the next line, so it must hold
        // that type or the call throws ClassCastException.
        activity.hideInputViews();
        ((RemoteControlPresenter) activity.presenter).showActionDialogWithView(activity, activity.mMask);
    }
}
