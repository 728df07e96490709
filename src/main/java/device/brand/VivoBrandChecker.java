/*
 * Tells whether Build.BRAND, lowercased, is "vivo" or "iqoo", checking once and reusing the
 * result.
 */
package device.brand;

import android.os.Build;

public abstract class VivoBrandChecker {
    /**
     * Null until the first isVivoDevice call stores the answer.
     */
    public static Boolean cachedIsVivo = null;

    public static String getBrand() {
        return Build.BRAND;
    }

    public static boolean isVivoDevice() {
        if (cachedIsVivo != null) {
            return cachedIsVivo.booleanValue();
        }
        boolean vivo = false;
        String brand = getBrand().toLowerCase();
        if ("vivo".equals(brand) || "iqoo".equals(brand)) {
            vivo = true;
        }
        cachedIsVivo = vivo;
        return vivo;
    }

}
