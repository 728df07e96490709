/*
 * Keeps no state; each run asks the fallback bridge, read from the registry at run time, to
 * destroy its dialog through destroyDelayed.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;

/**
 * Posted to the main thread when an install starts: the installer takes over from the upgrade
 * dialog, which closes.
 */
public final class AttrsParser implements Runnable {
    @Override
    public void run() {
        Logger.logDebug("BaseInstall", "install started, close the upgrade dialog");
        ModuleBridgeRegistry3.INSTANCE.getFallbackBridge().destroyDelayed();
    }
}
