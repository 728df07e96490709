/*
 * Announces download progress for accessibility from the dialog's handler. While activityCount is
 * below 100, the download for this package is running and the dialog is showing, it reposts
 * itself. It relies on the checkedState and nightModeEnabled flags that
 * ProgressAccessibilityDelegate sets on focus changes.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;

public final class ProgressAnnounceRunnable implements Runnable {

    public final CommonVDialog dialog;

    public ProgressAnnounceRunnable(CommonVDialog buttonTextView) {
        dialog = buttonTextView;
    }

    @Override
    public final void run() {
        if (dialog.percentText != null) {
            // A fresh focus restarts the timer, so the first announcement comes two seconds after
            // focus. For example, focus at 10000 ms elapsed sets lastClickTime to 10000, and
            // nothing is announced before 12000.
            if (dialog.nightModeEnabled) {
                dialog.lastClickTime = SystemClock.elapsedRealtime();
                dialog.nightModeEnabled = false;
            }
            if (dialog.activityCount <= 100) {
                // announce the progress at most once every two seconds
                if (SystemClock.elapsedRealtime() - dialog.lastClickTime >= 2000L) {
                    // The text is announced only when progress is above zero and the view has
                    // accessibility focus. The timestamp is still reset when nothing is announced,
                    // which keeps the two-second spacing.
                    if (dialog.activityCount > 0 && dialog.checkedState) {
                        dialog.percentText.setContentDescription(dialog.versionText);
                        dialog.announceText(dialog.percentText, dialog.versionText);
                    }
                    dialog.lastClickTime = SystemClock.elapsedRealtime();
                }
            }
            // At 100 or above the runnable stops reposting itself.
            if (dialog.activityCount < 100) {
                DownloadManager downloadManager = DownloadManager.INSTANCE;
                if (!downloadManager.hasTasks()) {
                    return;
                }
                if (!downloadManager.isTaskDownloading(PackageInfoHolder.INSTANCE.getPackageName())) {
                    return;
                }
                if (dialog.dialog == null || !dialog.dialog.isShowing()) {
                    return;
                }
                // Posted with no delay, so this check repeats on each handler pass until one of
                // the exits above is taken.
                dialog.handler.post(this);
            }
        }
    }

}
