/*
 * Log-flags observer holding only a weak context reference. While the context lives, it reads the
 * System setting with default 0 and applies it, treating errors as 0. Once the context is
 * collected, it asks GlobalConfig2 to tear down the non-app registration.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class LogFlagsWeakObserver extends ContentObserver {
    public final WeakReference contextRef;

    public LogFlagsWeakObserver(Handler handler, WeakReference contextRef) {
        super(handler);
        this.contextRef = contextRef;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Context ctx = (Context) contextRef.get();
        if (ctx == null) {
            GlobalConfig2.unregisterNonAppObservers(contextRef);
            return;
        }
        try {
            int logFlags = GlobalConfig2.readIntSetting(ctx, false, "vivo_touch_light_log_flags", 0);
            GlobalConfig2.applyLogFlags(logFlags);
        } catch (Exception e) {
            GlobalConfig2.applyLogFlags(0);
        }
    }
}
