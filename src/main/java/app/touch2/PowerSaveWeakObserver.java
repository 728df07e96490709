/*
 * Power-save observer that holds its context weakly. While the context exists, it recomputes and
 * stores powerSaveMode and dispatches it to listeners. After the context is collected, it triggers
 * unregisterNonAppObservers instead.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class PowerSaveWeakObserver extends ContentObserver {
    public final WeakReference contextRef;

    public PowerSaveWeakObserver(Handler handler, WeakReference contextRef) {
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
            // Example: a value of 2 gives true; 0, 1 or a missing key (default 1) give false.
            boolean isPowerSave = GlobalConfig2.readIntSetting(ctx, true, "power_save_type", 1) == 2;
            GlobalConfig2.powerSaveMode = isPowerSave;
            GlobalConfig2.dispatchPowerSaveMode(isPowerSave);
        } catch (Exception e) {
        }
    }
}
