/*
 * Starts the notification service as a foreground service when a session connects and stops it
 * when the session ends, using the application context so no activity needs to stay alive. Both
 * calls do nothing while the app context is not yet set.
 */
package remotecontrol.manager;

import android.content.Context;
import android.content.Intent;

import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.service.RemoteControlNotificationService;

/**
 * Keeps the app alive while a remote-control session runs, by running the foreground
 * notification service from connect() until disconnect().
 */
public class KeepAliveManager {
    private static volatile KeepAliveManager instance;

    public static KeepAliveManager getInstance() {
        if (instance == null) {
            synchronized (KeepAliveManager.class) {
                if (instance == null) {
                    instance = new KeepAliveManager();
                }
            }
        }
        return instance;
    }

    public void connect() {
        Context context = RemoteControlApplication.getAppContext();
        // The isRunning check keeps a second connect from starting the service again; a service
        // started this way must itself call startForeground soon after, as the platform requires.
        if (context != null && !RemoteControlNotificationService.isRunning()) {
            context.startForegroundService(new Intent(context, RemoteControlNotificationService.class));
        }
    }

    public void disconnect() {
        Context context = RemoteControlApplication.getAppContext();
        if (context != null) {
            // stopService is called even if the service is not running; in that case the platform
            // just reports that nothing was stopped.
            context.stopService(new Intent(context, RemoteControlNotificationService.class));
        }
    }
}
