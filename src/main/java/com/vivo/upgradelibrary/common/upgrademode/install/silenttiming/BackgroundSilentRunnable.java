/*
 * Pool work for the background timing: it checks for a context and the power conditions, clears
 * the exit callbacks, adds a null callback, drops the registered silent timing and installs at
 * level 1. A null context or an unmet condition returns before any state changes.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityStateBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentTimingCallback;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class BackgroundSilentRunnable implements Runnable {

    public final BackgroundSilentTimerRunnable task;

    public BackgroundSilentRunnable(BackgroundSilentTimerRunnable timerRunnable) {
        this.task = timerRunnable;
    }

    @Override public final void run() {
        Logger.logDebug("BackgroundSilentTime", "install work");
        BackgroundSilentTiming request = task.request;
        if (task.context == null) {
            request.getClass();
            return;
        }
        if (!request.install.isConditionMet(task.context)) {
            Logger.logDebug("BackgroundSilentTime", "runtime condition error , do nothing");
            return;
        }
        Logger.logDebug("BackgroundSilentTime", "direct install now and unRegisterAllSilentTiming");
        boolean debug = ExtendUtils.debug;
        final ModuleBridgeManager bridge = ModuleBridgeManager.INSTANCE;
        ActivityStateBridge bc = bridge.getExitCallback();
        bc.clearCallbacks();
        // Registers a null callback where the all-page-finish runnables register their timing.
        bc.addCallback((SilentTimingCallback) null);
        bridge.silentTiming = null;

        // Runs on a SilentTimingPool thread, since BackgroundSilentTimerRunnable queues this work
        // there.
        request.install.installWithLevel(1);
    }
}
