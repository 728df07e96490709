/*
 * Offers two device queries. One reads a system property by reflection, returning the caller's
 * default if anything fails. The other reads the default display's refresh rate and snaps it to
 * the categories that AnimatorUtils turns into frame intervals.
 */
package animation.util2;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

/**
 * Device utils.
 */
public abstract class DeviceUtils {

    /**
     * 通过反射读取系统属性, 失败时返回默认值
     */
    public static String getSystemProperty(String name, String defaultString) {
        String result = defaultString;
        try {
            // SystemProperties is not in the public SDK, so it is reached by reflection. The broad
            // catch covers a missing class or method and any failure of the call itself.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object object = clazz.getMethod("get", new Class[]{String.class, String.class}
                    ).invoke(clazz, new Object[]{name, defaultString});
            result = (String) object;
        } catch (Exception e) {
            // 不用打印堆栈信息
        }

        return result;
    }

    /**
     * 将屏幕刷新率归入常见档位
     */
    public static int getRefreshRateCategory(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        float rate = display.getRefreshRate();
        VAnimationLog.logDebug("getRefreshRate", "rate=" + rate);
        // The ranges are half-open and contiguous from 20 to 150. For example, 59.94 gives 60,
        // 89.9 gives 72 and 144.0 gives 144. A rate below 20 or at 150 and above is returned
        // truncated, so 165.0 gives 165.
        if (rate >= 20.0f && rate < 59.0f) {
            return 30;
        } else if (rate >= 59.0f && rate < 65.0f) {
            return 60;
        } else if (rate >= 65.0f && rate < 90.0f) {
            return 72;
        } else if (rate >= 90.0f && rate < 120.0f) {
            return 90;
        } else if (rate >= 120.0f && rate < 140.0f) {
            return 120;
        } else if (rate >= 140.0f && rate < 150.0f) {
            return 144;
        } else {
            return (int) rate;
        }
    }
}
