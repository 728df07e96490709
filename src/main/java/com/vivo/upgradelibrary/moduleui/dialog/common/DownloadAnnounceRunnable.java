/*
 * Announces download progress through talkback for SdkUpgradeDialog and reposts itself on the
 * owner's handler while the package is still downloading. Each run reads and updates state that
 * the accessibility delegate and progress updates write on the owner: nightModeEnabled,
 * checkedState, activityCount, versionText and lastClickTime.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;

public final class DownloadAnnounceRunnable implements Runnable {
    public final SdkUpgradeDialog owner;

    public DownloadAnnounceRunnable(SdkUpgradeDialog sdkUpgradeDialog) {
        this.owner = sdkUpgradeDialog;
    }

    @Override
    public final void run() {
        //判断downloadProgressLayout是否为null
        if (this.owner.downloadProgressLayout == null) return;

        // A fresh focus restarts the 2-second window, so no announcement comes at once after
        // focus.
        if (this.owner.nightModeEnabled) {
            this.owner.lastClickTime = SystemClock.elapsedRealtime();
            this.owner.nightModeEnabled = false;
        }

        if (this.owner.activityCount <= 100) {
            long millDiff = SystemClock.elapsedRealtime() - this.owner.lastClickTime;
            // Announcements come at least 2000 ms apart, but only above 0 percent and while the
            // view has accessibility focus. With lastClickTime 10000, a run at 11500 skips and a
            // run at 12000 speaks. The timestamp is reset even when nothing is spoken.
            if (millDiff >= 2000L) {
                if (this.owner.activityCount > 0 && this.owner.checkedState) {
                    this.owner.downloadProgressLayout.setContentDescription(this.owner.versionText);
                    owner.announceText(this.owner.downloadProgressLayout, this.owner.versionText);
                }
                this.owner.lastClickTime = SystemClock.elapsedRealtime();
            }
        }

        // The loop stops at 100 percent, when no task for this package is downloading, or when the
        // dialog is not showing. Reposts carry no delay; the 2000 ms check spaces the
        // announcements.
        if (this.owner.activityCount >= 100) return;

        if (!(DownloadManager.INSTANCE.hasTasks() && DownloadManager.INSTANCE.isTaskDownloading(PackageInfoHolder.INSTANCE.getPackageName()))) {
            return;
        }

        if (this.owner.compatDialog != null && this.owner.compatDialog.isShowing()) {
            this.owner.handler.post(this);
        }
    }
}
