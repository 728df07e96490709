/*
 * Returns the package name, preferring the context in AppGlobals and falling back to the
 * application instance.
 */
package app.info;

import android.content.Context;

import app.rtc.impl.AppGlobals;

import com.vivo.remotecontrol.RemoteControlApplication;

/**
 * The running app's own facts that the call layer reports.
 */
public final class AppInfo {
    private AppInfo() {
    }

    public static String getPackageName() {
        Context context = AppGlobals.appContext != null ? AppGlobals.appContext : RemoteControlApplication.getInstance();
        // An empty string, not null, when neither context exists.
        return context == null ? "" : context.getPackageName();
    }
}
