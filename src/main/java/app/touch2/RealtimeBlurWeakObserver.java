/*
 * Non-app version of the realtime_blur_state observer. It holds the context only weakly and
 * recomputes renderEnabled while that context is reachable. On the first change after collection,
 * it asks GlobalConfig2 to drop the non-app registration.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class RealtimeBlurWeakObserver extends ContentObserver {
    public final WeakReference contextRef;

    public RealtimeBlurWeakObserver(Handler handler, WeakReference contextRef) {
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
        GlobalConfig2.updateRenderEnabled(ctx);
    }
}
