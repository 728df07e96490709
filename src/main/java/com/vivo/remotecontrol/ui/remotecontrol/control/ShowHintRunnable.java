/*
 * Shows a short toast with the private-mode-closed string, but only while the presenter reports
 * full-screen adapt mode; otherwise running it does nothing.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.remotecontrol.ui.RemoteControlPresenter;
import com.vivo.remotecontrol.R;

/**
 * 显示提示信息
 */
public class ShowHintRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public ShowHintRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (((RemoteControlPresenter) activity.presenter).isFullScreenAdapt()) {
            // The text is resolved from resources when the task runs, so it follows the activity's
            // current configuration.
            activity.showShortToast(activity.getString(R.string.private_mode_has_closed));
        }
    }
}
