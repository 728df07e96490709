/*
 * Rereads the night-mode setting under the device-specific key and counts only value 1 as night.
 * It stores the result in GlobalConfig2.nightMode, then pushes it to every live listener;
 * exceptions are swallowed.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class NightModeObserver extends ContentObserver {
    public final Context context;

    public NightModeObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            int nightState = GlobalConfig2.readIntSetting(context, false, GlobalConfig2.nightModeKey(), 0);
            boolean isNight = (nightState == 1);
            GlobalConfig2.nightMode = isNight;
            GlobalConfig2.dispatchNightMode(isNight);
        } catch (Exception e) {
        }
    }
}
