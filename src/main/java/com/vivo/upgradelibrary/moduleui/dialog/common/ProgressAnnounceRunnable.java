package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.os.SystemClock;

import com.vivo.upgradelibrary.common.modulebridge.AppEnvironment;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadBridge;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadManager;

/**
 * Repeatedly posts itself to announce download progress for accessibility while a download for
 * this package runs and the dialog is showing.
 */
public final class ProgressAnnounceRunnable implements Runnable {

    public final CommonVDialog dialog;

    public ProgressAnnounceRunnable(CommonVDialog buttonTextView) {
        dialog = buttonTextView;
    }

    @Override
    public final void run() {
        if (dialog.percentText != null) {
            // Freshly focused: restart the interval so the first announcement waits two seconds.
            if (dialog.nightModeEnabled) {
                dialog.lastClickTime = SystemClock.elapsedRealtime();
                dialog.nightModeEnabled = false;
            }
            if (dialog.activityCount <= 100) {
                // announce the progress at most once every two seconds
                if (SystemClock.elapsedRealtime() - dialog.lastClickTime >= 2000L) {
                    // Zero progress is never announced, but the timer still resets.
                    if (dialog.activityCount > 0 && dialog.checkedState) {
                        dialog.percentText.setContentDescription(dialog.versionText);
                        dialog.announceText(dialog.percentText, dialog.versionText);
                    }
                    dialog.lastClickTime = SystemClock.elapsedRealtime();
                }
            }
            // At 100 the loop stops; it also stops when no task is downloading or the dialog is
            // hidden.
            if (dialog.activityCount < 100) {
                DownloadManager downloadManager = DownloadBridge.manager;
                if (!downloadManager.hasTasks()) {
                    return;
                }
                if (!downloadManager.isTaskDownloading(AppEnvironment.instance.getPackageName())) {
                    return;
                }
                if (dialog.dialog == null || !dialog.dialog.isShowing()) {
                    return;
                }
                dialog.handler.post(this);
            }
        }
    }

}
