/*
 * Creates a low-importance channel and builds an ongoing progress notification for the download.
 * createNotification makes the channel again on every call before building, so the channel exists
 * and carries the current locale's name. The caller posts the returned notification; nothing here
 * posts it.
 */
package com.vivo.upgradelibrary.upmode.notifymode;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;

/**
 * Builds the upgrade's notification: its channel, and the download notification with its progress.
 */
public class NotifyDealer {
    public static final String CHANNEL_ID = "vivo_upgrade_channel";
    /**
     * Used by createNotification for strings, icon and builder; createNotificationChannel takes
     * its context as an argument instead.
     */
    private final Context context;

    public NotifyDealer(Context context) {
        this.context = context;
    }

    /**
     * The channel's name is localized, so it is made again when the locale changes.
     */
    public void createNotificationChannel(Context context) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        // getSystemService may return null; then no channel is made.
        if (manager != null) {
            // Creating a channel with an id that already exists only updates its name, so calling
            // this again is harmless. IMPORTANCE_LOW makes no sound.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.vivo_upgrade_notification_channel_name),
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    public Notification createNotification(int progress, long apkSize) {
        createNotificationChannel(context);
        // A size of 0 or below leaves the text empty rather than showing a zero size.
        String text = apkSize > 0 ? ResourceUtils.formatSize(apkSize) : "";
        // Progress is out of 100, so progress 40 fills 40%. onlyAlertOnce stops later updates from
        // alerting again, and ongoing keeps the user from swiping the notification away.
        return new Notification.Builder(context, CHANNEL_ID)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(context.getString(R.string.vivo_upgrade_is_updating))
                .setContentText(text)
                .setProgress(100, progress, false)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .build();
    }
}
