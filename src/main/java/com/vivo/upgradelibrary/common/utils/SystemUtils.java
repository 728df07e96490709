/*
 * Reads device and ROM facts: system properties through reflection on android.os.SystemProperties,
 * settings values, and power, accessibility and package state. Build number, device type and ABI
 * list are cached in public static fields once they hold a non-empty value, so later calls skip
 * the lookup. talkBackEnabled instead holds whatever updateTalkBackState last found. The static
 * block sets isMtk from the product solution property when the class loads. Failures are logged
 * and turned into defaults or false rather than thrown.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityManager;

import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;

import java.lang.reflect.Method;
import java.util.Arrays;

public abstract class SystemUtils {
    /**
     * Cache for getBuildNumber; it stays null until a lookup succeeds.
     */
    public static String buildNumber = null;
    public static String deviceType = null;
    public static String supportedAbis = null;
    /**
     * Written only by updateTalkBackState; false until that runs.
     */
    public static boolean talkBackEnabled = false;
    public static final boolean isMtk;
    public static final boolean isMulSimCard;

    static {
        getSystemProperty("ro.vivo.op.entry", "no").contains("CTCC");
        ModuleBridgeManager.INSTANCE.getMd5Calculator().getClass();
        String qcom = getSystemProperty("ro.vivo.product.solution", "");
        "QCOM".equals(qcom);
        // True only when ro.vivo.product.solution is exactly MTK; a missing property yields the
        // empty default and so false.
        isMtk = "MTK".equals(qcom);
        isMulSimCard = false;
        Logger.logDebug("SystemUtils", "isMtk " + isMtk + " isMulSimCard false");
    }

    /**
     * Calls the one-argument SystemProperties.get by reflection; an exception, a null result or an
     * empty result all yield defaultValue.
     */
    public static String getSystemProperty(String key, String defaultValue) {
        String value;
        try {
            value = (String)
                    Class.forName("android.os.SystemProperties")
                            .getMethod("get", String.class)
                            .invoke(null, key);
        } catch (Exception e) {
            ErrorReporter.logException("Exception:", e, "SystemUtils", e);
            value = defaultValue;
        }
        return ((value == null || value.length() == 0) ? defaultValue : value);
    }

    public static boolean isLowPowerMode(Context context) {
        if (context == null) return false;
        // Outside Vos2 the power_save_type setting decides, with 2 meaning low power and a missing
        // setting read as 1, so false; on Vos2 the platform power save flag is used.
        if (!RomVersionUtils.isVos2()) {
            try {
                return Settings.System.getInt(context.getContentResolver(), "power_save_type", 1)
                        == 2;
            } catch (Exception e) {
                Logger.logError("SystemUtils", "checkLowPowerMode : Exception:" + e);
                return false;
            }
        } else {
            PowerManager powerManager =
                    (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            return powerManager != null && powerManager.isPowerSaveMode();
        }
    }

    public static boolean isNightMode(Context context) {
        int nightMode = -2;
        ContentResolver resolver = context.getContentResolver();
        if (resolver != null && !TextUtils.isEmpty("vivo_nightmode_used")) {
            try {
                // A missing setting or a read error leaves -2; only a stored 1 counts as night
                // mode.
                nightMode = Settings.System.getInt(resolver, "vivo_nightmode_used", -2);
            } catch (Exception e) {
                ErrorReporter.logException("Exception:", e, "SystemSettingUtils", e);
            }
        }
        Logger.logDebug("SystemUtils", "nightMode is " + nightMode);
        return nightMode == 1;
    }

    public static boolean isSystemUid(Context context) {
        if (context == null) return false;
        PackageManager packageManager = context.getPackageManager();
        try {
            // The application uid is reduced modulo 10000 before it is compared with the system
            // uid 1000, e.g. 1000 stays 1000 and gives true, while 10123 becomes 123 and gives
            // false.
            int uid =
                    packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).uid % 10000;
            boolean isSystem = uid == 1000;
            Logger.logDebug("SystemUtils", "isSystemUid is " + isSystem);
            return isSystem;
        } catch (Exception e) {
            Logger.logError("SystemUtils", "getuid : Exception:" + e);
        }
        Logger.logDebug("SystemUtils", "isSystemUid is false");
        return false;
    }

    public static String getManufacturer() {
        String manufacturer = Build.MANUFACTURER;
        // Never returns null, so callers can concatenate or compare the result without a check.
        return manufacturer == null ? "" : manufacturer;
    }

    public static void updateTalkBackState(Context context) {
        try {
            if (context == null) {
                talkBackEnabled = false;
                return;
            }
            // TalkBack is only looked for when RomVersionUtils.isFuntouch13 is true; elsewhere the
            // flag is forced to false.
            if (!RomVersionUtils.isFuntouch13()) {
                talkBackEnabled = false;
                Logger.logDebug("SystemUtils", "is not os2.0");
                return;
            }
            AccessibilityManager manager =
                    (AccessibilityManager)
                            context.getSystemService(
                                    Context.ACCESSIBILITY_SERVICE);
            // Touch exploration must be on before the enabled service list is read.
            if (!manager.isTouchExplorationEnabled()) {
                talkBackEnabled = false;
                Logger.logDebug("SystemUtils", "isTouchExplorationEnabled false");
                return;
            }

            String enabledServicesSetting =
                    Settings.Secure.getString(
                            context.getContentResolver(),
                            Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (TextUtils.isEmpty(enabledServicesSetting)) {
                Logger.logDebug("SystemUtils", "enabledServicesSetting empty");
                talkBackEnabled = false;
                return;
            }

            // The secure setting is a colon-separated list of flattened component names. Each is
            // unflattened and compared with the TalkBack service, e.g.
            // com.google.android.marvin.talkback/.TalkBackService has its leading dot expanded to
            // the full class name and so matches.
            TextUtils.SimpleStringSplitter stringSplitter =
                    new TextUtils.SimpleStringSplitter(':');
            stringSplitter.setString(enabledServicesSetting);
            ComponentName packageNameComponent =
                    new ComponentName(
                            "com.google.android.marvin.talkback",
                            "com.google.android.marvin.talkback.TalkBackService");
            for (String serviceName : stringSplitter) {
                ComponentName enabledService = ComponentName.unflattenFromString(serviceName);
                if (enabledService != null
                        && enabledService.compareTo(packageNameComponent) == 0) {
                    Logger.logDebug("SystemUtils", "updateTalkBackState true");
                    talkBackEnabled = true;
                    return;
                }
            }
        } catch (Exception e) {
            // Any exception, for example from a null AccessibilityManager, falls through to the
            // false result below.
            Logger.logDebug("SystemUtils", "updateTalkBackState " + e.getMessage());
        }
        // Reached when no entry matched or when an exception occurred.
        Logger.logDebug("SystemUtils", "updateTalkBackState false");
        talkBackEnabled = false;
    }

    public static String getBuildNumber() {
        Method method;
        // Looks the value up only while the cache is empty; on an exception buildNumber keeps its
        // old value, so null is returned and the next call tries again.
        if (TextUtils.isEmpty(buildNumber)) {
            try {
                Class<?> clazz = Class.forName("android.os.SystemProperties");
                // Uses the two-argument get so that each property read carries its own fallback,
                // such as Build.DISPLAY.
                Class<?>[] paramTypes = new Class[2];
                paramTypes[0] = String.class;
                paramTypes[1] = String.class;
                boolean vivoRom = RomVersionUtils.isVivoRom;
                method = clazz.getDeclaredMethod("get", paramTypes);
                method.setAccessible(true);
                // Priority order: the net access version when ro.vivo.net.entry is yes, then the
                // operator entry version for CMCC builds, then the bbk version with a customize
                // tag.
                if ("yes"
                        .equals((String) method.invoke(null, "ro.vivo.net.entry", "no"))) {
                    buildNumber = (String) method.invoke(null, "ro.build.netaccess.version", Build.DISPLAY);
                } else {
                    String opentry =
                            (String) method.invoke(null, "ro.vivo.op.entry", "no");
                    // Parsed as (non-empty and contains CMCC_RW) or equals CMCC.
                    if (!TextUtils.isEmpty(opentry) && opentry.contains("CMCC_RW")
                            || "CMCC".equals(opentry)) {
                        buildNumber =
                                (String) method.invoke(null, "ro.vivo.op.entry.version", Build.DISPLAY);
                    } else {
                        String version = (String) method.invoke(null, "ro.build.version.bbk", Build.DISPLAY);
                        String customize =
                                (String) method.invoke(null, "ro.product.customize.bbk", "N");
                        // A customize value inserts a tag before the first underscore, e.g.
                        // PD1829_A_1.2 with CN-DX becomes PD1829-DX_A_1.2; a version without an
                        // underscore, or with another customize value, is kept as read.
                        if (version.indexOf("_") >= 0) {
                            if ("CN-YD".equals(customize)) {
                                String model =
                                        (String)
                                                method.invoke(
                                                        null,
                                                        "ro.vivo.product.model",
                                                        "unknown");
                                // For model PD1421 the first PD1421D is changed to PD1421L instead
                                // of a -YD tag being added.
                                if ("PD1421".equals(model)) {
                                    version = version.replaceFirst("PD1421D", "PD1421L");
                                } else {
                                    version = version.replaceFirst("_", "-YD_");
                                }
                            } else if ("CN-DX".equals(customize)) {
                                version = version.replaceFirst("_", "-DX_");
                            } else if ("CN-YD-A".equals(customize)) {
                                version = version.replaceFirst("_", "-YD-A_");
                            } else if ("CN-YD-B".equals(customize)) {
                                version = version.replaceFirst("_", "-YD-B_");
                            }
                        }
                        buildNumber = version;
                    }
                }
            } catch (Exception e) {
                Logger.logError("SystemUtils", "getBuildNumber error ");
            }
        }
        return buildNumber;
    }

    public static String getDeviceType() {
        // A non-empty cached value is returned directly; otherwise FtDeviceInfo.getDeviceType is
        // called by reflection.
        if (!TextUtils.isEmpty(deviceType)) {
            return deviceType;
        }
        try {
            Method method = Class.forName("android.util.FtDeviceInfo").getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
            deviceType = (String) method.invoke(null);
        } catch (Exception e) {
            Logger.logDebug("SystemUtils", "getDeviceType is not rom ");
        }
        // When that class is absent or returns empty, the value falls back to phone, which is then
        // cached as well.
        if (TextUtils.isEmpty(deviceType)) {
            deviceType = "phone";
        }
        return deviceType;
    }

    public static String getSupportedAbis() {
        if (!TextUtils.isEmpty(supportedAbis)) {
            return supportedAbis;
        }
        // Arrays.toString gives a bracketed, comma-separated list, e.g. [arm64-v8a, armeabi-v7a].
        supportedAbis = Arrays.toString(Build.SUPPORTED_ABIS);
        return supportedAbis;
    }

    public static String getDeviceName() {
        // Tries ro.vivo.internet.name, then ro.vivo.market.name, and only when both are missing or
        // unknown returns Build.MODEL unchanged.
        String value = getSystemProperty("ro.vivo.internet.name", "unknown");
        if (TextUtils.isEmpty(value) || "unknown".equals(value)) {
            value = getSystemProperty("ro.vivo.market.name", "unknown");
            if ("unknown".equals(value) || TextUtils.isEmpty(value)) {
                return Build.MODEL;
            }
        }
        // The vivo prefix is added unless the name already contains vivo in any case, e.g. X60
        // becomes vivo X60 while Vivo X60 is kept.
        return value.toLowerCase().contains("vivo") ? value : "vivo " + value;
    }
}
