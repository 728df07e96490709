package com.vivo.upgradelibrary.common.utils;

import android.os.Build;
import android.os.Environment;

/**
 * Facts about the device and its Android version that the library branches on.
 */
public class DeviceUtils {
    private static Boolean sHasFtBuild;

    /**
     * Whether the maker's android.os.FtBuild is present, which carries the ROM version.
     */
    public static boolean hasFtBuild() {
        if (sHasFtBuild == null) {
            boolean found;
            try {
                Class.forName("android.os.FtBuild");
                found = true;
            } catch (Throwable e) {
                found = false;
            }
            sHasFtBuild = found;
        }
        return sHasFtBuild;
    }

    public static boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroidROrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    /**
     * Since Android 9 a foreground service needs its own permission.
     */
    public static boolean isForegroundServiceCheckRequired() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    /**
     * Whether the upgrade dialog may be made cancelable at the server's wish (Android 11 on).
     */
    public static boolean isSupportCancelable() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isSdcardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
