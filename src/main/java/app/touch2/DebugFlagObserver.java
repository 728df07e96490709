/*
 * Content observer holding a strong Context: when the debug setting changes it rereads it from
 * System settings, with 1 as default, and enables MiroZoLog for any nonzero value.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

import mirozo.MiroZoLog;

public final class DebugFlagObserver extends ContentObserver {
    public final Context context;

    public DebugFlagObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            MiroZoLog.enabled = GlobalConfig2.readIntSetting(context, false, "vivo_touch_light_debug", 1) != 0;
        } catch (Exception e) {
        }
    }
}
