/*
 * Ends the remote control session through the presenter: it cancels retries, marks the disconnect
 * as sent and finishes. It then tracks a status event carrying the connection flag and the
 * file-mode flag.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.util3.EventTracker;

public class ResumeRunnable implements Runnable {
    public final RemoteControlActivity activity;
    public ResumeRunnable(RemoteControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ((RemoteControlPresenter) activity.presenter).cancelRetry();
        ((RemoteControlPresenter) activity.presenter).hasSentDisconnect = true;
        ((RemoteControlPresenter) activity.presenter).finishRemoteControl();
        // Read after finishRemoteControl, so the tracked status is whatever that call leaves in
        // remoteConnected.
        boolean status = ((RemoteControlPresenter) activity.presenter).remoteConnected;
        EventTracker.trackSmartDisplayStatusEvent("7", status, ((RemoteControlPresenter) activity.presenter).isRemoteFileMode);
    }
}
