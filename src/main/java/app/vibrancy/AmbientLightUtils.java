/*
 * Reports two device conditions for the vibrancy effects. One is whether the system setting for
 * real-time blur holds exactly 1. The other is whether the device declares a named feature whose
 * level attribute is "1".
 */
package app.vibrancy;

import android.content.Context;
import android.provider.Settings;

import app.diag.DeviceCapabilities;
import app.diag.RenderLog;

public abstract class AmbientLightUtils {
    public static boolean isRealtimeBlurEnabled(Context context) {
        if (context == null) {
            return false;
        }
        // An absent setting reads as the default 0, so blur counts as off until the value is
        // explicitly 1.
        if (Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 0) == 1) {
            return true;
        }
        return false;
    }

    public static boolean isSupportVibrancy() {
        if (DeviceCapabilities.isFeatureSupported("vivo.software.selsaro")) {
            String lvl = DeviceCapabilities.getFeatureAttribute(
                    "vivo.software.selsaro",
                    "level",
                    "1"
            );
            RenderLog.debug("AmbientLightUtils", "isSupportVibrancy: level = " + lvl);
            return "1".equals(lvl);
        }
        return false;
    }
}
