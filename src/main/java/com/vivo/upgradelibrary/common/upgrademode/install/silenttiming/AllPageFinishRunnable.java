/*
 * Runs when the all-page-finish timing fires. With a context and the power conditions met, it
 * makes this timing the only exit callback, clears the registered silent timing and starts a level
 * 2 timing install. A null context or an unmet condition ends the run with nothing changed.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityStateBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class AllPageFinishRunnable implements Runnable {
    public final AllPageFinishTiming timing;
    public final Context context;

    public AllPageFinishRunnable(AllPageFinishTiming timing, Context context) {
        this.timing = timing;
        this.context = context;
    }

    @Override public final void run() {
        Logger.logDebug("AllPageFinishSilentTime", "AllPageFinish , work start ");
        if (context == null) {
            timing.getClass();
            return;
        }
        if (!timing.install.isConditionMet(context)) {
            Logger.logDebug("AllPageFinishSilentTime", "runtime condition error , do nothing");
            return;
        }
        Logger.logDebug("AllPageFinishSilentTime",
                "direct install now and unRegisterAllSilentTiming");
        boolean debug = ExtendUtils.debug;
        final ModuleBridgeManager bridge = ModuleBridgeManager.INSTANCE;
        ActivityStateBridge bc = bridge.getExitCallback();
        // Clearing before adding leaves this timing as the sole exit callback; silentTiming is
        // nulled before the install starts.
        bc.clearCallbacks();
        bc.addCallback(timing);
        bridge.silentTiming = null;
        timing.install.installWithLevel(2);
    }
}
