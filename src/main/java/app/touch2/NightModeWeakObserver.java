/*
 * Weak-reference night-mode observer for non-application contexts. While the context lives, it
 * reads the device-specific key (default 0), stores whether the value equals 1 and dispatches it.
 * After collection, it hands cleanup to GlobalConfig2.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class NightModeWeakObserver extends ContentObserver {
    public final WeakReference contextRef;

    public NightModeWeakObserver(Handler handler, WeakReference contextRef) {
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
            String key = GlobalConfig2.nightModeKey();
            int nightState = GlobalConfig2.readIntSetting(ctx, false, key, 0);
            boolean isNight = (nightState == 1);
            // The static field is written before dispatch, so any listener reading isNightMode()
            // during refresh2() already sees the new value.
            GlobalConfig2.nightMode = isNight;
            GlobalConfig2.dispatchNightMode(isNight);
        } catch (Exception e) {
        }
    }
}
