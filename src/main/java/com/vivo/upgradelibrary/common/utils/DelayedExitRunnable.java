/*
 * Adds no behaviour to ExitRunnable and runs the same doExitApp call; the delay comes only from
 * how the instance is posted.
 */
package com.vivo.upgradelibrary.common.utils;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;

/**
 * The exit posted with a delay, so that talkback finishes reading first.
 */
public final class DelayedExitRunnable extends ExitRunnable {
    public DelayedExitRunnable(boolean quitByInstall, OnExitApplicationCallback callback) {
        super(quitByInstall, callback);
    }
}
