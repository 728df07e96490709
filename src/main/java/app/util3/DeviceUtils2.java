package app.util3;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;

/**
 * Display and device naming helpers.
 */
public abstract class DeviceUtils2 {
    /**
     * Cached between calls; an empty value or the generic default name triggers a fresh lookup.
     */
    public static String marketName = "";

    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics;
    }

    /**
     * Tries the market name property, then the Bluetooth name, then the watermark property, and
     * stops at the first that is not empty and not the generic name. The last result is cached
     * even if it is still the generic name.
     */
    public static String getMarketName() {
        String str;
        if (DeviceUtil2.isJoviDevice()) {
            str = "Jovi phone";
        } else {
            str = "vivo phone";
        }
        if (SystemPropertyUtils.useExtendedNameLookup()) {
            if (TextUtils.isEmpty(marketName) || TextUtils.equals(str, marketName)) {
                String property = SystemPropertyUtils.getSystemProperty("ro.vivo.market.name", str);
                marketName = property;
                if (TextUtils.isEmpty(property) || TextUtils.equals(str, marketName)) {
                    String bluetoothName = SystemPropertyUtils.getSystemProperty("persist.bluetooth.name", str);
                    marketName = bluetoothName;
                    if (TextUtils.isEmpty(bluetoothName) || TextUtils.equals(str, marketName)) {
                        marketName = SystemPropertyUtils.getSystemProperty("ro.vivo.camera.watermark", str);
                    }
                }
            }
        } else if (TextUtils.isEmpty(marketName) || TextUtils.equals(str, marketName)) {
            marketName = SystemPropertyUtils.getSystemProperty("ro.vivo.market.name", str);
        }
        return marketName;
    }

    public static String getAppVersionCode(Context context) {
        // Returns a fixed number; the context is not read.
        return String.valueOf(70023);
    }
}
