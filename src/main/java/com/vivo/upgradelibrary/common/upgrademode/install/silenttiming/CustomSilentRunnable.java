/*
 * Runs the custom timing install: with a context and the power conditions met, it clears the exit
 * callbacks, adds a null callback, drops the registered silent timing and installs at level 3. A
 * null context or an unmet condition returns with nothing changed.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityStateBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentTimingCallback;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class CustomSilentRunnable implements Runnable {

    public final CustomSilentTiming timing;
    public final Context context;

    public CustomSilentRunnable(CustomSilentTiming timing, Context context) {
        this.timing = timing;
        this.context = context;
    }

    @Override public final void run() {
        Logger.logDebug("CustomSilentTime", "work start ");
        if (context == null) {
            timing.getClass();
            return;
        }
        if (!timing.install.isConditionMet(context)) {
            Logger.logDebug("CustomSilentTime", "runtime condition error , do nothing");
            return;
        }
        Logger.logDebug("CustomSilentTime", "direct install now and unRegisterAllSilentTiming");
        boolean debug = ExtendUtils.debug;
        final ModuleBridgeManager bridge = ModuleBridgeManager.INSTANCE;
        ActivityStateBridge bc = bridge.getExitCallback();
        bc.clearCallbacks();
        // As in the background runnable, a null callback is added rather than this timing.
        bc.addCallback((SilentTimingCallback) null);
        bridge.silentTiming = null;
        timing.install.installWithLevel(3);
    }
}
