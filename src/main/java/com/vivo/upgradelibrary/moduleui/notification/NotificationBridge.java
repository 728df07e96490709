/*
 * Shows, refreshes and removes one download notification of the upgrade under a fixed id.
 * showNotification and removeAfterDelay post work to the main thread after a delay and set or
 * clear isNotificationShowing there. updateNotification reposts only while that flag is set, and
 * reads the package size from the upgrade mode that ModuleBridgeManager holds. The flag is
 * volatile, so a call from another thread sees the value last set on the main thread.
 */
package com.vivo.upgradelibrary.moduleui.notification;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

/**
 * The upgrade's download notification, shown while the user follows the download outside the
 * dialog; ModuleBridgeRegistry3.primaryBridge holds it.
 */
public class NotificationBridge implements BridgeMarker {
    /**
     * Posting and cancelling use one id, so each update replaces the same notification and a
     * cancel removes it.
     */
    private static final int NOTIFICATION_ID = 10000000;
    public final NotifyDealer notifyDealer;
    public volatile boolean isNotificationShowing;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public NotificationBridge(NotifyDealer notifyDealer) {
        this.notifyDealer = notifyDealer;
    }

    public boolean areNotificationsEnabled(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // A missing NotificationManager counts as notifications being off.
        return manager != null && manager.areNotificationsEnabled();
    }

    /**
     * Posts the notification again, as for the upgrade in progress, while it is showing.
     */
    public void updateNotification(Context context) {
        if (!isNotificationShowing) {
            return;
        }
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        AppUpdateInfoHolder holder = ModuleBridgeManager.INSTANCE.upgradeMode;
        // A missing upgrade mode or missing update info gives a size of 0 instead of failing.
        long size = holder == null || holder.getAppupdateInfo() == null ? 0 : holder.getAppupdateInfo().getRealSize();
        if (manager != null) {
            manager.notify(NOTIFICATION_ID, notifyDealer.createNotification(0, size));
        }
    }

    public void showNotification(int delayMillis) {
        // The flag is set inside the posted task, just before the update, so nothing is posted
        // until delayMillis has passed and updateNotification then gets past its check.
        handler.postDelayed(() -> {
            isNotificationShowing = true;
            updateNotification(ModuleBridgeManager.INSTANCE.getAppContext());
        }, delayMillis);
    }

    public void removeAfterDelay(int delayMillis) {
        handler.postDelayed(() -> {
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            // A null app context skips the cancel but still clears the flag, so later
            // updateNotification calls stop posting.
            NotificationManager manager = context == null ? null : context.getSystemService(NotificationManager.class);
            if (manager != null) {
                manager.cancel(NOTIFICATION_ID);
            }
            isNotificationShowing = false;
            Logger.logDebug("NotificationBridge", "notification removed");
        }, delayMillis);
    }
}
