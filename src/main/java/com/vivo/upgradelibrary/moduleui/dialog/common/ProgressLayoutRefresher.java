/*
 * Runnable that has its SdkUpgradeDialog bind its view listeners when run; because it holds only
 * the owner, it can be posted and run later.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

/**
 * Posted once the progress layout is in place: starts the spoken download progress of the dialog.
 */
public final class ProgressLayoutRefresher implements Runnable {
    public final SdkUpgradeDialog owner;

    public ProgressLayoutRefresher(SdkUpgradeDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.bindViewListeners();
    }
}
