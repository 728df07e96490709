/*
 * Does the same as ActivityRefreshRunnable: running it only calls refreshRuntimeState on the held
 * activity, on whatever thread runs it.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

public class DelayedRefreshRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public DelayedRefreshRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshRuntimeState();
    }
}
