/*
 * Holds a SilentTimingInstall built once from the update info passed in; no logic lives here
 * beyond that construction.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentTimingCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * The silent install that the app triggers itself, at level 3.
 */
public class CustomSilentTiming implements SilentTimingCallback {
    public final SilentTimingInstall install;

    public CustomSilentTiming(AppUpdateInfo appUpdateInfo) {
        this.install = new SilentTimingInstall(appUpdateInfo);
    }
}
