/*
 * Observer for the log-flags setting: it rereads the System value with 0 as default and passes it
 * to GlobalConfig2.applyLogFlags, so a missing key or any exception switches every category off.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class LogFlagsObserver extends ContentObserver {
    public final Context context;

    public LogFlagsObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            int logFlags = GlobalConfig2.readIntSetting(context, false, "vivo_touch_light_log_flags", 0);
            GlobalConfig2.applyLogFlags(logFlags);
        } catch (Exception e) {
            GlobalConfig2.applyLogFlags(0);
        }
    }
}
