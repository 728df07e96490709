/*
 * Reacts to changes in the Secure touch-light state setting by recomputing
 * GlobalConfig2.renderEnabled from it and realtime_blur_state, using a strongly held context.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class MiroZoStateObserver extends ContentObserver {
    public final Context context;

    public MiroZoStateObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public final void onChange(boolean selfChange) {
        GlobalConfig2.updateRenderEnabled(context);
    }
}
