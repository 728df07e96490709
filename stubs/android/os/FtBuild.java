/*
 * Stand-in for android.os.FtBuild, a build-information class of the phone maker's host platform
 * (in its framework, absent from stock Android). Only the members the tree calls; it reads the
 * maker's build properties through SystemProperties, which are empty on another device.
 */
package android.os;

public class FtBuild {

    public FtBuild() {
    }

    /** The ROM version as a number, such as 13.0 for "rom_13.0"; 0 when the host has none. */
    public static float getRomVersion() {
        String value = SystemProperties.get("ro.vivo.rom.version", "");
        String digits = value.replaceAll("[^0-9.]", "");
        if (digits.isEmpty()) {
            return 0f;
        }
        try {
            return Float.parseFloat(digits);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static String getOsName() {
        return SystemProperties.get("ro.vivo.os.name", "");
    }

    public static String getOsVersion() {
        return SystemProperties.get("ro.vivo.os.version", "");
    }

    public static boolean isOverSeas() {
        return "yes".equalsIgnoreCase(SystemProperties.get("ro.vivo.product.overseas", "no"));
    }

    public static boolean isMTKPlatform() {
        String solution = SystemProperties.get("ro.vivo.product.solution", "");
        return "MTK".equalsIgnoreCase(solution) || Build.HARDWARE.toLowerCase().startsWith("mt");
    }
}
