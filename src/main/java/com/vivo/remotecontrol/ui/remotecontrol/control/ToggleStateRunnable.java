/*
 * Toggles full-screen adapt. When the mode is active, it tracks event 14 with value 0 and exits
 * the mode. Otherwise it tracks event 14 with value 1 and calls refreshDeviceState. Both branches
 * pass the presenter's remote file mode flag to the tracker, and the event is tracked before the
 * state changes.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.util3.EventTracker;

/**
 * 全屏适配切换
 */
public class ToggleStateRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public ToggleStateRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (((RemoteControlPresenter) activity.presenter).isFullScreenAdapt()) {
            EventTracker.trackSmartDisplayEvent("14", "0", ((RemoteControlPresenter) activity.presenter).isRemoteFileMode);
            activity.exitFullScreenAdapt();
        } else {
            EventTracker.trackSmartDisplayEvent("14", "1", ((RemoteControlPresenter) activity.presenter).isRemoteFileMode);
            activity.refreshDeviceState();
        }
    }
}
