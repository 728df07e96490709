/*
 * Wraps ResourceUtils.doExitApp in a Runnable so the exit can be posted. The install flag and the
 * callback are captured in the constructor and passed through unchanged when run is called.
 */
package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

/**
 * Exits the app on the main thread (ResourceUtils.doExitApp).
 */
public class ExitRunnable implements Runnable {
    private final boolean quitByInstall;
    private final OnExitApplicationCallback callback;

    public ExitRunnable(boolean quitByInstall, OnExitApplicationCallback callback) {
        this.quitByInstall = quitByInstall;
        this.callback = callback;
    }

    @Override
    public void run() {
        ResourceUtils.doExitApp(quitByInstall, callback);
    }
}
