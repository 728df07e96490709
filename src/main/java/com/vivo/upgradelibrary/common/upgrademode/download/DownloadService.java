/*
 * Runs as a foreground service that shows a progress notification while a download runs, and stops
 * itself on request. Start commands read the progress and APK size from intent extras and hand
 * them to the notification dealer of the primary bridge. Stop commands are ignored while
 * isRunningStartService is set. Every path returns START_NOT_STICKY, so the system does not
 * recreate the service after killing it.
 */
package com.vivo.upgradelibrary.common.upgrademode.download;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public class DownloadService extends Service {
    /**
     * When true, both stop requests and start commands that find no notifier leave the service
     * running.
     */
    public static boolean isRunningStartService;

    @Override // android.app.Service
    public final IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound; it is driven only through start
        // commands.
        return null;
    }

    @Override // android.app.Service
    public final void onDestroy() {
        super.onDestroy();
        Logger.logDebug("DownloadService", "service stop");
    }

    @Override // android.app.Service
    public final void onTimeout(int startId, int fgsType) {
        super.onTimeout(startId, fgsType);
        Logger.logDebug("DownloadService", "service onTimeout");
        // When the system reports that the foreground time limit has been reached, the service
        // stops itself instead of running on.
        stopSelf();
    }

    @Override // android.app.Service
    public final int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "ACTION_STOP_SERVICE".equals(intent.getAction())) {
            if (isRunningStartService) {
                Logger.logDebug("DownloadService", "download service stop command isRunningStartService=true");
                return START_NOT_STICKY;
            }
            stopSelf();
            Logger.logDebug("DownloadService", "download service stop command!!!!!!!!");
            return START_NOT_STICKY;
        }
        Logger.logDebug("DownloadService", "download service start command!!!!!!!!");
        BridgeMarker bridgeMarker = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
        if (bridgeMarker != null) {
            NotifyDealer notifyDealer = ((NotificationBridge) bridgeMarker).notifyDealer;
            if (notifyDealer != null) {
                int i3 = 0;
                long j = 0;
                try {
                    // A null intent throws here and the exception is caught, so both values fall
                    // back to 0.
                    i3 = intent.getIntExtra("intent_key_progress", 0);
                    j = intent.getLongExtra("intent_key_apk_size", 0);
                } catch (Exception e) {
                }
                // Because the id 10000000 is fixed, repeated start commands update one
                // notification instead of adding new ones.
                startForeground(10000000, notifyDealer.createNotification(i3, j));
                return START_NOT_STICKY;
            }
        }
        if (isRunningStartService) {
            Logger.logDebug("DownloadService", "download service start but notify is null  isRunningStartService=true");
            return START_NOT_STICKY;
        }
        stopSelf();
        Logger.logDebug("DownloadService", "download service start but notify is null!!!!!!!!");
        return START_NOT_STICKY;
    }
}
