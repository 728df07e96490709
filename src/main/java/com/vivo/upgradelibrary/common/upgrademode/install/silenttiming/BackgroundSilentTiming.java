/*
 * Holds the background timing's install mode, its delay and a main-looper handler; the install
 * mode is built from the update info at construction.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

public final class BackgroundSilentTiming implements SilentTimingPool {

    public final SilentTimingInstall install;
    public final long delay;
    public final Handler handler = new Handler(Looper.getMainLooper());

    public BackgroundSilentTiming(AppUpdateInfo appUpdateInfo, long delay) {
        install = new SilentTimingInstall(appUpdateInfo);
        this.delay = delay;
    }

}
