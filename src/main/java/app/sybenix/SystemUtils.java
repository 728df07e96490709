/*
 * Reads Android system properties by reflection on the SystemProperties class and sorts the
 * default display's refresh rate into a nominal value. The property reader swallows any failure
 * and returns the caller's default, and SpringLog relies on it during its static setup.
 */
package app.sybenix;

import android.content.Context;
import android.view.WindowManager;

import java.lang.reflect.Method;

public abstract class SystemUtils {
    public static String getSystemProperty(String key, String defaultValue) {
        String result = defaultValue;
        try {
            Class systemProperties = Class.forName("android.os.SystemProperties");
            Method getMethod = systemProperties.getMethod("get", String.class, String.class);
            // SystemProperties.get is static, so the receiver passed to invoke is ignored.
            result = (String) getMethod.invoke(systemProperties, key, defaultValue);
        } catch (Exception e) {
            // property not readable: fall back to the default value
        }
        return result;
    }

    public static float getFloatProperty(String key, float defaultValue) {
        // The default is passed in string form, so an unset key parses back to it; a set value
        // that is not numeric makes parseFloat throw NumberFormatException.
        return Float.parseFloat(getSystemProperty(key, String.valueOf(defaultValue)));
    }

    public static int getRefreshRateBucket(Context context) {
        // "window" is the WindowManager service name.
        float refreshRate = ((WindowManager) context.getSystemService("window"))
                .getDefaultDisplay().getRefreshRate();
        SpringLog.logVerbose("getRefreshRate", "rate=" + refreshRate);
        
        // Half-open bands snap measured rates to nominal ones: 59.94 falls in [59,65) and returns
        // 60, 143.9 returns 144; below 20 or at 150 and above, the rate is truncated, so 165.0
        // returns 165.
        if (refreshRate >= 20.0f && refreshRate < 59.0f) return 30;
        if (refreshRate >= 59.0f && refreshRate < 65.0f) return 60;
        if (refreshRate >= 65.0f && refreshRate < 90.0f) return 72;
        if (refreshRate >= 90.0f && refreshRate < 120.0f) return 90;
        if (refreshRate >= 120.0f && refreshRate < 140.0f) return 120;
        if (refreshRate >= 140.0f && refreshRate < 150.0f) return 144;
        return (int) refreshRate;
    }
}
