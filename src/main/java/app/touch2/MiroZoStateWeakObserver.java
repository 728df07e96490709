/*
 * Weakly held counterpart for the touch-light state setting. While the context exists, a change
 * recomputes renderEnabled through updateRenderEnabled. Once the context is collected, it calls
 * GlobalConfig2.unregisterNonAppObservers with its shared reference.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import java.lang.ref.WeakReference;

public final class MiroZoStateWeakObserver extends ContentObserver {
    public final WeakReference contextRef;

    public MiroZoStateWeakObserver(Handler handler, WeakReference contextRef) {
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
