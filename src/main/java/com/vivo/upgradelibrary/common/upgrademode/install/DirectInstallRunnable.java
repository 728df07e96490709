/*
 * Runs ManagerInstall.installNow for one request on a pool thread and drops its boolean result.
 */
package com.vivo.upgradelibrary.common.upgrademode.install;

public final class DirectInstallRunnable implements Runnable {

    public final ManagerInstall owner;
    public final InstallRequest request;

    public DirectInstallRunnable(ManagerInstall owner, InstallRequest request) {
        this.owner = owner;
        this.request = request;
    }

    @Override public final void run() {
        owner.installNow(request);
    }
}
