/*
 * Timer entry for the all-page-finish timing: it does the same context and power checks as the
 * page-finish runnable, then makes the timing the only exit callback, clears the registered silent
 * timing and starts a level 2 install. A failed check returns without changing anything.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.content.Context;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityStateBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

public final class AllPageFinishTimerRunnable implements Runnable {

    public final AllPageFinishTiming timing;
    public final Context context;

    public AllPageFinishTimerRunnable(AllPageFinishTiming timing, Context context) {
        this.timing = timing;
        this.context = context;
    }

    @Override public final void run() {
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
        // Callbacks are cleared first so that only this timing stays registered once the install
        // begins.
        bc.clearCallbacks();
        bc.addCallback(timing);
        bridge.silentTiming = null;
        timing.install.installWithLevel(2);
    }
}
