/*
 * Recomputes GlobalConfig2.renderEnabled whenever realtime_blur_state changes; rendering stays
 * enabled only while both it and the touch-light state setting are nonzero.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class RealtimeBlurObserver extends ContentObserver {
    public final Context context;

    public RealtimeBlurObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public final void onChange(boolean selfChange) {
        GlobalConfig2.updateRenderEnabled(context);
    }
}
