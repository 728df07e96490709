package com.vivo.remotecontrol.ui;

/**
 * Finishes the splash activity once it is run after the launch transition.
 */

public class DelayedFinish implements Runnable {

    /**
     * Held strongly until run, so the activity stays reachable until this runs.
     */
    public final SplashActivity activity;

    public DelayedFinish(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.finish();
    }

}
