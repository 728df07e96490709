/*
 * Pool-side half of SilentInstall: runs the silent install, exits the application if it succeeded,
 * then sets status 90 for the owner's package.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.modulebridge.DownloadStateStore;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SilentInstallRunnable implements Runnable {

    public final SilentInstall owner;
    public final InstallRequest request;

    public SilentInstallRunnable(SilentInstall install, InstallRequest r) {
        this.owner = install;
        this.request = r;
    }

    @Override public final void run() {
        if (owner.installSilently(request)) {
            ResourceUtils.exitApplication(true, null);
        }
        AtomicBoolean initFlag = DownloadStateStore.initialized;
        // Also reached after a failed install, so status 90 is set whatever the outcome.
        DownloadStateStore.instance.setStatus(90, owner.pkgName);
    }
}
