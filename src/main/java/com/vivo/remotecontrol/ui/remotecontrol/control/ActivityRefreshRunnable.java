/*
 * Lets the activity's refreshRuntimeState call be passed as a Runnable; running it only calls that
 * method on the held activity.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

public class ActivityRefreshRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public ActivityRefreshRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshRuntimeState();
    }
}
