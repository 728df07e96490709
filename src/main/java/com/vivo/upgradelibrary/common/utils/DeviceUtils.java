/*
 * Static checks that read Build, Environment and hidden system properties. The SIM operator
 * methods read their properties through getSystemProperty, which calls android.os.SystemProperties
 * by reflection and turns empty values and failures into null. On qcom hardware both SIMs come
 * from one comma-separated property; elsewhere each SIM has its own property. hasFtBuild caches
 * its class lookup in a static field.
 */
package com.vivo.upgradelibrary.common.utils;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.common.log.Logger;

import java.lang.reflect.Method;

/**
 * Facts about the device and its Android version that the library branches on.
 */
public class DeviceUtils {
    /**
     * Null until the first hasFtBuild call, then the cached result. Access is not synchronized, so
     * concurrent first calls may each do the lookup, with the same outcome.
     */
    private static Boolean sHasFtBuild;

    /**
     * Whether the maker's android.os.FtBuild is present, which carries the ROM version.
     */
    public static boolean hasFtBuild() {
        if (sHasFtBuild == null) {
            boolean found;
            // Catching Throwable rather than Exception makes class-loading errors count as absent
            // too.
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
        // True only for MEDIA_MOUNTED; a read-only mount does not count.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The first SIM's operator string, or null when none is set.
     */
    public static String getSimOperator() {

        String hardWare = getSystemProperty("ro.boot.hardware");
        // On qcom hardware, one property holds both SIMs as a comma list, for example
        // "46000,46001". Here the first entry is the first SIM.
        if (hardWare != null && hardWare.equals("qcom")) {
            String string = getSystemProperty("gsm.sim.operator.numeric");
            String[] sims = null;
            // A missing or empty property leaves sims null, and the method returns null.
            if (string != null && string.length() > 0) {
                sims = string.split(",");
            }
            if (sims != null && sims.length > 0) {
                String sims1 = sims[0];
                // An empty first entry, as in ",46001", is reported as null.
                if (sims1 != null && sims1.equals("")) {
                    return null;
                }

                return sims1;
            } else {
                // A value made only of commas, such as ",", splits to an empty array and ends
                // here.
                return null;
            }
        }

        // On other hardware the whole property value is returned as it is, without splitting.
        return getSystemProperty("gsm.sim.operator.numeric");
    }

    /**
     * Reads a hidden system property through reflection. Both an empty value and a failed call
     * give null.
     */
    public static String getSystemProperty(String key) {
        String value = null;
        try {
            // SystemProperties is not part of the public SDK, so it is reached by reflection. Its
            // get(String) returns the value, or an empty string when the property is unset.
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", new Class[]{String.class});
            value = (String)get.invoke((Object)null, new Object[]{key});
        } catch (Exception e) {
            // After the failure is reported, value stays null.
            ErrorReporter.logException("Exception:", e, "Device", e);
        }

        // An unset property comes back empty and becomes null here, so callers need to test only
        // for null.
        if (value != null && value.length() != 0) {
            return value;
        }

        return null;
    }

    /**
     * The second SIM's operator string, or null.
     */
    public static String getSecondSimOperator()
    {
        String hardWare = getSystemProperty("ro.boot.hardware");
        if(hardWare != null && hardWare.equals("qcom"))
        {
            String string = getSystemProperty("gsm.sim.operator.numeric");
            String[] sims = null;
            if(string != null && string.length() > 0)
            {
                sims = string.split(",");
            }
            if(sims != null && sims.length > 0)
            {
                String sims1 = null;
                // Only a list of exactly two entries yields a value. Example: "46000" gives null
                // and "46000,46001" gives "46001"; three or more entries also give null.
                if(sims.length == 1)
                {
                    sims1 = null;
                } else if(sims.length == 2)
                {
                    sims1 = sims[1];
                }
                if(sims1 != null && sims1.equals(""))
                {
                    return null;
                } else
                {
                    return sims1;
                }
            } else
            {
                return null;
            }
        } else
        {
            // Hardware other than qcom stores the second SIM in its own property.
            return getSystemProperty("gsm.sim.operator.numeric.2");
        }
    }

    /**
     * 根据 Build.MANUFACTURER 判断是否为 vivo 设备
     */
    public static boolean isVivoDevice() {
        String manufacturer = Build.MANUFACTURER;
        // Matching ignores case. "bbk" may appear anywhere in the name; the other two must be
        // prefixes.
        if (TextUtils.isEmpty(manufacturer)) {
            Logger.logInfo("Device", "Build.MANUFACTURER is null");
        } else {
            // Each test lowercases the name with the default locale.
            return manufacturer.toLowerCase().contains("bbk")
                    || manufacturer.toLowerCase().startsWith("vivo")
                    || manufacturer.toLowerCase().startsWith("jovi");
        }
        // A null or empty manufacturer is treated as another maker.
        return false;
    }
}
