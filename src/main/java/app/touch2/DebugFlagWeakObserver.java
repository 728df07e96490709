/*
 * Weak-reference variant of the debug-flag observer, used for non-application contexts. Each
 * change first checks the context. Once the context has been collected, it hands cleanup to
 * GlobalConfig2 instead of reading the setting.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

import mirozo.MiroZoLog;

public final class DebugFlagWeakObserver extends ContentObserver {
    public final WeakReference contextRef;

    public DebugFlagWeakObserver(Handler handler, WeakReference contextRef) {
        super(handler);
        this.contextRef = contextRef;
    }

    @Override
    public final void onChange(boolean selfChange) {
        Context ctx = (Context) contextRef.get();
        if (ctx == null) {
            // Passing its own shared reference lets GlobalConfig2 ignore the call unless it is the
            // current non-app registration.
            GlobalConfig2.unregisterNonAppObservers(contextRef);
            return;
        }
        try {
            // The update fails silently; MiroZoLog.enabled keeps its previous value.
            MiroZoLog.enabled = GlobalConfig2.readIntSetting(ctx, false, "vivo_touch_light_debug", 1) != 0;
        } catch (Exception e) {
        }
    }
}
