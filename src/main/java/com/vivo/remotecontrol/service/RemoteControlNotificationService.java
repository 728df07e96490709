/*
 * Runs as a foreground service that shows one notification with id 8738, which opens
 * ExternalEntryActivity when tapped. onCreate sets the static running flag, and onStartCommand
 * builds the channel and notification and promotes the service to the foreground.
 * stopNotification, reached from both onDestroy and onTaskRemoved, removes the notification, stops
 * the service and clears the flag. The service cannot be bound.
 */
package com.vivo.remotecontrol.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.ExternalEntryActivity;

import app.util3.LogUtil2;

public class RemoteControlNotificationService extends Service {
    public NotificationManager notificationManager;
    /**
     * Process-wide flag that other code reads through isRunning; it is set in onCreate and cleared
     * in stopNotification.
     */
    public static boolean running = false;

    public static boolean isRunning() {
        return running;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = getSystemService(NotificationManager.class);
        running = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // On Android 12 and later the media-playback type is passed explicitly; it must be
                // one of the types this service declares in the manifest.
                startForeground(8738, createNotification(), ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
            } else {
                startForeground(8738, createNotification());
            }
        } catch (Exception e) {
            // If promotion to the foreground fails, the service stops itself instead of running in
            // the background.
            LogUtil2.logErrorWithThrowable("NotificationService","startForeground error: ", e);
            stopSelf();
        }
        // Returns the base class's result, so the restart policy is Service's default.
        return super.onStartCommand(intent, flags, startId);
    }

    public final Notification createNotification() {
        Intent intent = new Intent(this, ExternalEntryActivity.class);
        intent.putExtra("NOTIFICATIONS_JUMP", "jump_from_notifications");
        // FLAG_IMMUTABLE is required for PendingIntents from Android 12 on. FLAG_UPDATE_CURRENT
        // refreshes the extras of an existing PendingIntent with request code 0.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        // The channel id comes from a string resource. Creating a channel that already exists only
        // updates its name, so doing this on every start is allowed.
        String channelId = getString(R.string.notification_ticker_0);
        CharSequence channelName = getString(R.string.remote_input_channel_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        NotificationChannel notificationChannel = new NotificationChannel(channelId, channelName, importance);
        notificationManager.createNotificationChannel(notificationChannel);

        Bundle bundle = new Bundle();
        boolean isMaterialTheme = AiosUtils.isMaterialTheme(this);
        if (!isMaterialTheme) {
            // The extra with the summary icon resource is added only when AiosUtils reports no
            // material theme.
            bundle.putInt("vivo.summaryIconRes", R.mipmap.jovi_device_smartp);
        }
        // CanvasUtils.isRcEdition chooses which app-name resource fills the title's format
        // argument.
        String appName = getString(CanvasUtils.isRcEdition() ? R.string.app_name_rc : R.string.app_name);
        Notification notification = new Notification.Builder(this, channelId).
                setContentTitle(getString(R.string.notification_ticker, appName))
                .setPriority(Notification.PRIORITY_MAX)
                .setShowWhen(false)
                .setSmallIcon(Icon.createWithResource(this,R.drawable.vivo_statusbar_notify_logo))
                .setContentIntent(pendingIntent)
                .setAutoCancel(false)
                .setOngoing(false)
                .setExtras(bundle)
                .build();
        // Uses the same id as startForeground, so the system shows one notification, not two.
        notificationManager.notify(8738, notification);
        return notification;
    }

    public final void stopNotification() {
        // stopForeground(true) also removes the notification; cancelAll then clears every
        // notification this app posted, not only id 8738.
        stopForeground(true);
        notificationManager.cancelAll();
        stopSelf();
        running = false;
    }

    @Override
    public void onDestroy() {
        stopNotification();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Swiping the app away from recents stops the service and its notification.
        stopNotification();
        super.onTaskRemoved(rootIntent);
    }
}
