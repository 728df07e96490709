/*
 * Reacts to changes of the realtime_blur_state system setting by rereading it. Only when the value
 * differs from the last one seen does it store the value in BlurStateHolder.blurState and notify
 * each listener of its holder.
 */
package app.reflect;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;

import java.util.Iterator;

public final class BlurStateObserver extends ContentObserver {
    public final BlurStateHolder holder;
    private int lastState;

    public BlurStateObserver(BlurStateHolder holder, Handler handler) {
        super(handler);
        this.holder = holder;
        // Seeded from the shared value so that a change event repeating that value does not notify
        // anyone.
        this.lastState = BlurStateHolder.blurState;
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        View view = this.holder.view;
        if (view != null) {
            // The default of 1 matches the initial value of BlurStateHolder.blurState.
            int state = Settings.System.getInt(view.getContext().getContentResolver(), "realtime_blur_state", 1);
            if (state != this.lastState) {
                this.lastState = state;
                BlurStateHolder.blurState = state;
                Iterator it = this.holder.listeners.iterator();
                while (it.hasNext()) {
                    ((BlurStateListener) it.next()).onBlurStateChanged(state);
                }
            }
        }
    }
}
