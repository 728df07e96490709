/*
 * Answers version questions for UI choices. It checks the Android SDK level and reads the system
 * OS version from FtBuild, parsing it as a float on each call. getThemeColor picks one of two
 * colour resources from that version and the pad check, and the remaining getters return the same
 * version or the same colour.
 */
package app.util3;

import android.os.Build;
import android.os.FtBuild;

import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

public abstract class VersionUtils {
    /**
     * Holds the last value parsed successfully, and -1 until a parse succeeds. On a failed parse
     * that older value is returned: "abc" on the first call gives -1, while "14.0" followed by
     * "abc" gives 14.0.
     */
    public static float cachedVivoRomVersion = -1.0f;
    public static float thresholdVersion14 = 14.0f;
    public static float thresholdVersion14_1 = 14.1f;
    public static float thresholdVersion15 = 15.0f;
    /** The system version from which variable fonts, the new colours and bars apply; other screens name it so. */
    public static float VERSION_14 = thresholdVersion14;
    /**
     * Each alias copies 14.0 when the class loads, so later changes to thresholdVersion14 do not
     * reach them.
     */
    public static float VARIABLE_FONT_VERSION = thresholdVersion14;
    public static float ROM_VERSION_BASE = thresholdVersion14;
    public static float ROM_VERSION_THRESHOLD = thresholdVersion14;
    public static float TARGET_ROM_VERSION = thresholdVersion14;
    public static float romVersionThreshold = thresholdVersion14;

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getThemeColor() {
        // Version 15 or above, or any pad, gets color_0040; for example a phone reporting "14.1"
        // gets color_003f, since 14.1 < 15.
        if (getVivoRomVersion() >= thresholdVersion15 || CanvasUtils.isPad()) {
            return RemoteControlApplication.getInstance().getResources().getColor(R.color.color_0040);
        }
        return RemoteControlApplication.getInstance().getResources().getColor(R.color.color_003f);
    }

    public static float getVivoRomVersion() {
        // The version is read and parsed again on every call; the cached value serves only as the
        // fallback when parsing fails.
        String osVersion = FtBuild.getOsVersion();
        try {
            cachedVivoRomVersion = Float.parseFloat(osVersion);
        } catch (NumberFormatException e) {
            LogUtil2.logErrorWithThrowable("VersionUtils", "getVivoRomVersion===version:" + osVersion, e);
        }
        return cachedVivoRomVersion;
    }

    public static boolean isAndroid10OrLater() {
        // Q is API level 29, and R in the next method is 30.
        return getSdkVersion() >= Build.VERSION_CODES.Q;
    }

    public static boolean isAndroid11OrLater() {
        return getSdkVersion() >= Build.VERSION_CODES.R;
    }

    public static float getRomVersion() {
        return getVivoRomVersion();
    }

    public static float getOsVersion() {
        return getVivoRomVersion();
    }

    /** The theme colour used when the user has chosen none. */
    public static int getDefaultColor() {
        return getThemeColor();
    }

    public static int getDefaultPrimaryColor() {
        return getThemeColor();
    }
}
