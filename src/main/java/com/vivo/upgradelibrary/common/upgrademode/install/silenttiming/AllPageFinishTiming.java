/*
 * Wraps one SilentTimingInstall, created from the given update info when this object is
 * constructed; the class adds no behaviour of its own.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import com.vivo.upgradelibrary.common.modulebridge.bridge.SilentTimingCallback;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * The silent install that runs once every page of the app is finished, at level 2.
 */
public class AllPageFinishTiming implements SilentTimingCallback {
    public final SilentTimingInstall install;

    public AllPageFinishTiming(AppUpdateInfo appUpdateInfo) {
        this.install = new SilentTimingInstall(appUpdateInfo);
    }
}
