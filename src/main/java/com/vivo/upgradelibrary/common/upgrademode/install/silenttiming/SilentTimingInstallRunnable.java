/*
 * Pool-side half of SilentTimingInstall: runs the silent install, ignores its result, and sets
 * status 90 for the install's package.
 */
package com.vivo.upgradelibrary.common.upgrademode.install.silenttiming;

import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SilentTimingInstallRunnable implements Runnable {

    public final SilentTimingInstall install;
    public final InstallRequest request;

    public SilentTimingInstallRunnable(SilentTimingInstall install, InstallRequest r) {
        this.install = install;
        this.request = r;
    }

    @Override public final void run() {
        // The boolean is discarded; failures were already reported inside installSilently.
        install.installSilently(request);
        AtomicBoolean initFlag = DownloadStateStore.initialized;
        DownloadStateStore.instance.setStatus(90, install.pkgName);
    }
}
