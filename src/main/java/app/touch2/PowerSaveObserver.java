/*
 * On a change to the Secure power_save_type setting, it sets GlobalConfig2.powerSaveMode to true
 * only when the value is 2, with 1 as the default when unset. It then has every live listener
 * refresh.
 */
package app.touch2;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;

public final class PowerSaveObserver extends ContentObserver {
    public final Context context;

    public PowerSaveObserver(Handler handler, Context context) {
        super(handler);
        this.context = context;
    }

    @Override
    public final void onChange(boolean selfChange) {
        try {
            boolean isPowerSave = GlobalConfig2.readIntSetting(context, true, "power_save_type", 1) == 2;
            GlobalConfig2.powerSaveMode = isPowerSave;
            GlobalConfig2.dispatchPowerSaveMode(isPowerSave);
        } catch (Exception e) {
        }
    }
}
