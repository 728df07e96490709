/*
 * Leaves full-screen adapt mode when the presenter reports it is active; otherwise running it does
 * nothing.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.remotecontrol.ui.RemoteControlPresenter;

/**
 * 全屏适配时隐藏
 */
public class ConditionalSwitchRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public ConditionalSwitchRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The presenter field is cast, so it must hold a RemoteControlPresenter or the cast throws
        // ClassCastException.
        if (((RemoteControlPresenter) activity.presenter).isFullScreenAdapt()) {
            activity.exitFullScreenAdapt();
        }
    }
}
