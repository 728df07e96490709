/*
 * Static helpers for an in-app upgrade library: formatting byte sizes and numbers into localized
 * resource strings, and tracking how often the upgrade dialog was shown in a global system
 * setting. They also decide whether an update may proceed, remap the upgrade level in low-power
 * mode, and shut the app down. Most helpers reach the app context, resource mapper, reporter and
 * bridges through the ModuleBridgeManager and ModuleBridgeRegistry3 singletons, so those must be
 * set up before these methods are called. The dialog counter is a read-modify-write cycle shared
 * by getDialogShowTimes, setDialogShowTimes and clearShowTimes on one settings key.
 */
package com.vivo.upgradelibrary.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;

import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.common.ThemeChangedReceiver;
import com.vivo.upgradelibrary.common.bean.DialogShowTimes;
import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.bridge.AppExitBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.modulebridge.bridge.UpgradeBridge;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;
import com.vivo.upgradelibrary.moduleui.res.ResourceMapper;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

public abstract class ResourceUtils {
    public static final int DEFAULT_VALUE = 0;

    static {
        // Runs once when the class loads; the compiled pattern is not kept in any field.
        Pattern.compile("^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$");
        Logger.logDebug("ExtendUtils", "isOverSea : " + "yes".equals(DeviceUtils.getSystemProperty("ro.vivo.product.overseas")));
        // The country code falls back to the second property only when the first is null or empty,
        // and the result is only logged here.
        String countryCode = DeviceUtils.getSystemProperty("ro.product.country.region");
        if (TextUtils.isEmpty(countryCode)) {
            countryCode = DeviceUtils.getSystemProperty("ro.product.customize.bbk");
        }
        Logger.logDebug("ExtendUtils", "countryCode : " + countryCode);
    }

    public static void clearShowTimes() {
        Logger.logDebug("ExtendUtils", "clearShowTimes");
        try {
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            // Resets the count to zero with the current time as the new window start; any failure,
            // such as a missing permission to write global settings, is logged and swallowed.
            Settings.Global.putString(context.getContentResolver(), "vivo.upgrade.sdk.dialog.showtimes", System.currentTimeMillis() + "|0");
        } catch (Exception e) {
            Logger.logError("ExtendUtils", "Exception:" + e);
        }
    }

    /**
     * Each array entry is appended to the base path, so "/a/b" with {".apk", ".tmp"} deletes
     * "/a/b.apk" and "/a/b.tmp". A null or empty base does nothing.
     */
    public static void deleteWithPrefixes(String str, String[] strArr) {
        if (!TextUtils.isEmpty(str)) {
            for (String suffix : strArr) {
                PathManager.INSTANCE.deleteFile(str + suffix);
            }
        }
    }

    public static void doExitApp(boolean quitByInstall, OnExitApplicationCallback onExitApplicationCallback) {
        // The exit bridge runs first, then the caller's callback. The process is force-stopped
        // only when quitByInstall is false.
        AppExitBridge exitBridge = ModuleBridgeRegistry3.INSTANCE.getExitBridge();
        if (exitBridge != null) {
            exitBridge.onExitApp();
        }
        if (onExitApplicationCallback != null) {
            onExitApplicationCallback.onExitApplication();
            Logger.logDebug("ExtendUtils", "callback from upgrade:mExitApplicationCallback called");
        }
        if (quitByInstall) {
            Logger.logDebug("ExtendUtils", "quit kill process");
            return;
        }
        try {
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            if (context != null) {
                // "activity" is the value of Context.ACTIVITY_SERVICE.
                ActivityManager systemService = (ActivityManager) context.getSystemService("activity");
                // The method is looked up by name through reflection because it is not part of the
                // public ActivityManager API, and it is called with this app's own package name.
                Class<?> cls = Class.forName("android.app.ActivityManager");
                cls.getMethod("forceStopPackage", new Class[]{String.class}).invoke(systemService, new Object[]{context.getPackageName()});
            }
        } catch (Exception ignored) {
            // forceStopPackage is a hidden API; failures are ignored
        }
    }

    public static void exitApplication(boolean quitByInstall, OnExitApplicationCallback onExitApplicationCallback) {
        Logger.logDebug("ExtendUtils", "exitApp and is quitByInstall " + quitByInstall);
        // With TalkBack on, the exit is always posted with a 100 ms delay, even when already on
        // the main thread. Otherwise it runs inline only on the main thread and is posted there
        // from any other thread.
        if (SystemUtils.talkBackEnabled) {
            new Handler(Looper.getMainLooper()).postDelayed(new DelayedExitRunnable(quitByInstall, onExitApplicationCallback), 100);
        } else if (Looper.myLooper() == Looper.getMainLooper()) {
            doExitApp(quitByInstall, onExitApplicationCallback);
        } else {
            new Handler(Looper.getMainLooper()).post(new ExitRunnable(quitByInstall, onExitApplicationCallback));
        }
    }

    public static String formatSize(long bytes) {
        // Units are 1000 on OS version 4.5 and later and 1024 before, but the thresholds below
        // always use binary shifts. With f = 1000, 1536000 bytes has bytes >> 20 == 1, so it shows
        // 1536000 / 1e6 = 1.5. With f = 1024 it shows 1.46, which rounds to 1.5.
        float f = RomVersionUtils.getOsVersion() >= 4.5f ? 1000.0f : 1024.0f;
        // Zero and negative sizes return this literal text rather than a resource string.
        if (bytes <= 0) {
            return "size_error";
        }
        // Sizes under 1024 bytes are shown as whole bytes, without division.
        if (bytes < 1024) {
            return formatNumber((float) bytes, 0, 86);
        }
        // bytes >> 20 == 0 means bytes < 1048576. The value is divided once by the unit and keeps one
        // decimal.
        if (bytes >> 20 == 0) {
            return formatNumber(((float) bytes) / f, 1, 87);
        }
        // bytes >> 30 == 0 means bytes < 1073741824, so this branch divides by the unit squared;
        // larger sizes divide by its cube and keep two decimals.
        if (bytes >> 30 == 0) {
            return formatNumber(((float) bytes) / (f * f), 1, 88);
        }
        return formatNumber(((float) bytes) / (f * f * f), 2, 89);
    }

    public static String formatFileSizeShort(long bytes) {
        float f = RomVersionUtils.getOsVersion() >= 4.5f ? 1000.0f : 1024.0f;
        // Sizes below 1 MiB are divided once by the unit, even under 1024 bytes, so 512 bytes with
        // a unit of 1000 gives 0.512, rounded to 0.51. Zero or negative sizes format 0.
        return bytes <= 0 ? formatNumber(0.0f, 0, 83) : bytes < 1024 ? formatNumber(((float) bytes) / f, 2, 83) : bytes >> 20 == 0 ? formatNumber(((float) bytes) / f, 2, 83) : bytes >> 30 == 0 ? formatNumber(((float) bytes) / (f * f), 2, 84) : formatNumber(((float) bytes) / (f * f * f), 2, 85);
    }

    public static String formatNumber(float value, int scale, int resId) {
        // The float is widened to its exact binary value, then rounded half-up (mode 4 is
        // ROUND_HALF_UP) to the given scale. For example 1.45f is stored as 1.4500000476…, so it
        // rounds to 1.5. The default-locale NumberFormat then adds grouping separators and drops
        // trailing zeros, so 2.0 becomes "2" and 1048.6 becomes "1,048.6" in an English locale.
        return formatString(resId, NumberFormat.getInstance(Locale.getDefault()).format(new BigDecimal((double) value).setScale(scale, 4).doubleValue()));
    }

    public static String getModeName(int i) {
        // Codes 4, 9 and any other unlisted value map to NOT_HANDLE.
        return 1 == i ? "NORMAL_MODE" : 2 == i ? "WIFI_SLIENTDOWLOAD_NOTIFYSETUP_MODE" : 3 == i ? "FORCE_MODE" : 5 == i ? "HAND_MODE" : 6 == i ? "WIFI_FORCE_MODE" : 7 == i ? "WIFI_SLIENTDOWLOAD_EXITSETUP_MODE" : 8 == i ? "SLIENT_DOWLOAD_SLIENT_INSTALL" : 10 == i ? "LEVEL_LIGHT_SILENT_UPGRADE" : "NOT_HANDLE";
    }

    public static DialogShowTimes getDialogShowTimes() {
        Logger.logDebug("ExtendUtils", "getDialogShowTimes");
        // Starts as a fresh record stamped with the current time; it is returned as-is when the
        // setting is absent, empty or not exactly two fields.
        DialogShowTimes dialogShowTimes = new DialogShowTimes(System.currentTimeMillis());
        try {
            String string = Settings.Global.getString(ModuleBridgeManager.INSTANCE.getAppContext().getContentResolver(), "vivo.upgrade.sdk.dialog.showtimes");
            if (!TextUtils.isEmpty(string)) {
                // stored as "<timestamp>|<count>"
                String[] split = string.split("\\|");
                if (split.length == 2) {
                    dialogShowTimes.timestamp = Long.parseLong(split[0]);
                    // If the timestamp parses but the count does not, the exception is caught, and
                    // the record is returned with the new timestamp and its initial count.
                    dialogShowTimes.showTimes = Integer.parseInt(split[1]);
                }
            }
            Logger.logDebug("ExtendUtils", "getDialogShowTimes showtimes from setting:" + dialogShowTimes.toString());
            return dialogShowTimes;
        } catch (Exception e) {
            Logger.logErrorWithThrowable("ExtendUtils", "", e);
            return dialogShowTimes;
        }
    }

    public static String formatString(int i, Object obj) {
        try {
            // The library-level id is translated to a real Android resource id by the
            // ResourceMapper and then used as a format string with obj as its single argument. Any
            // failure, such as no context, no mapper or a missing resource, is reported and yields
            // an empty string.
            return ModuleBridgeManager.INSTANCE.getAppContext().getString(((ResourceMapper) ModuleBridgeManager.INSTANCE.resourceProvider).getResourceId(i), obj);
        } catch (Exception e) {
            ErrorReporter.logException("Exception:", e, "ExtendUtils", e);
            return "";
        }
    }

    public static String getString(int i) {
        try {
            // Same lookup as formatString but without format arguments; failures also yield an
            // empty string.
            return ModuleBridgeManager.INSTANCE.getAppContext().getString(((ResourceMapper) ModuleBridgeManager.INSTANCE.resourceProvider).getResourceId(i));
        } catch (Exception e) {
            ErrorReporter.logException("Exception:", e, "ExtendUtils", e);
            return "";
        }
    }

    public static void injectNotificationChannel(Context context) {
        Logger.logDebug("ExtendUtils", "injectNotificationChannel(Context context)  start");
        try {
            // A failed receiver registration is only logged; creating the notification channel
            // below still goes ahead.
            context.registerReceiver(new ThemeChangedReceiver(), new IntentFilter("android.intent.action.LOCALE_CHANGED"), Context.RECEIVER_EXPORTED);
        } catch (Exception unused) {
            Logger.logDebug("ExtendUtils", "injectNotificationChannel themeChangedReceiver exception");
        }
        BridgeMarker notificationBridge = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
        if (notificationBridge != null) {
            // The channel is created only when both the primary bridge and its notify dealer are
            // present.
            NotifyDealer notifyDealer = ((NotificationBridge) notificationBridge).notifyDealer;
            if (notifyDealer != null) {
                notifyDealer.createNotificationChannel(context);
            }
        }
    }

    public static boolean isDynamicColorSupported() {
        // Non-overseas devices never report support. Otherwise support means the Material
        // DynamicColors class can be loaded, and any Throwable, including a missing class, means
        // false.
        if (!ExtendUtils.isOverSea) {
            return false;
        }
        try {
            Class.forName("com.google.android.material.color.DynamicColors");
            return true;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean isUpdateAllowed(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null) {
            return false;
        }
        UpgradeBridge upgradeBridge = ModuleBridgeManager.INSTANCE.getUpgradeBridge();
        // A missing upgrade bridge does not block the update; only a bridge that exists and
        // answers false does.
        if (upgradeBridge != null && !upgradeBridge.canUpgrade()) {
            return false;
        }
        // On overseas devices an allowSiUpdate of 0 blocks the update.
        if (ExtendUtils.isOverSea && appUpdateInfo.allowSiUpdate == 0) {
            return false;
        }
        return true;
    }

    public static int resolveLowPowerLevel(AppUpdateInfo appUpdateInfo) {
        int level = appUpdateInfo.level;
        int vercode = appUpdateInfo.vercode;
        String originalLevel = String.valueOf(appUpdateInfo.originalLevel);
        // Outside low-power mode the level is returned unchanged. Inside it, levels 7 and 2 become
        // 1 (NORMAL_MODE in getModeName), level 8 becomes -1, and level 10 is remapped only as
        // described below.
        if (SystemUtils.isLowPowerMode(ModuleBridgeManager.INSTANCE.getAppContext())) {
            if (level == 7) {
                ExtendUtils.reportEventWithLevels(appUpdateInfo.getPkgName(), "00019|165", String.valueOf(vercode), String.valueOf(level), "", originalLevel, null);
                Logger.logInfo("ExtendUtils", "low mode exit_upgrade");
                return 1;
            } else if (level == 2) {
                ExtendUtils.reportEventWithLevels(appUpdateInfo.getPkgName(), "00018|165", String.valueOf(vercode), String.valueOf(level), "", originalLevel, null);
                Logger.logInfo("ExtendUtils", "low mode notify_upgrade");
                return 1;
            } else if (level == 8) {
                ExtendUtils.reportEventWithLevels(appUpdateInfo.getPkgName(), "00020|165", String.valueOf(vercode), String.valueOf(level), "", originalLevel, null);
                Logger.logInfo("ExtendUtils", "low mode silent_upgrade");
                return -1;
            } else if (level == 10) {
                AppUpdateInfo.SilentInstallConfig silentInstallConfig = appUpdateInfo.sic;
                // Level 10 is remapped when there is no silent-install config or its condition is
                // true; with a config whose condition is false, the method falls through and
                // returns 10.
                if (silentInstallConfig == null || silentInstallConfig.condition) {
                    ExtendUtils.reportEventWithLevels(appUpdateInfo.getPkgName(), "00020|165", String.valueOf(vercode), String.valueOf(level), "", originalLevel, null);
                    Logger.logInfo("ExtendUtils", "low mode light_silent_upgrade");
                    // Records why the silent download was downgraded on the shared info object, so
                    // later code reading this field sees the low-power reason.
                    appUpdateInfo.silentDownUpgradeReason = 2;
                    if (ModuleBridgeManager.INSTANCE.getReporter() != null) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("d_param1", String.valueOf(1));
                        if (appUpdateInfo.level == 10) {
                            ModuleBridgeManager.INSTANCE.getReporter().reportLightUpgradeEvent(appUpdateInfo.getPkgName(), "00028|165", String.valueOf(appUpdateInfo.vercode),
                                    String.valueOf(appUpdateInfo.level), ExtendUtils.getPaddingType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
                        } else {
                            ModuleBridgeManager.INSTANCE.getReporter().reportUpgradeEvent(appUpdateInfo.getPkgName(), "00028|165", String.valueOf(appUpdateInfo.vercode),
                                    String.valueOf(appUpdateInfo.level), ExtendUtils.getPaddingType(appUpdateInfo), String.valueOf(appUpdateInfo.originalLevel), map);
                        }
                    }
                    // The light-upgrade flag chooses between -1 and 1 as the remapped level.
                    return ExtendUtils.isLightUpgradeFlagSet() ? -1 : 1;
                }
            }
        }
        // Any other level, or any level when not in low-power mode, passes through unchanged.
        return level;
    }

    public static void setDialogShowTimes() {
        Logger.logDebug("ExtendUtils", "setDialogShowTimes");
        try {
            Context context = ModuleBridgeManager.INSTANCE.getAppContext();
            // Reads the current record, so the stored timestamp is kept and only the count grows
            // by one. When nothing is stored yet, the count starts from a fresh record stamped
            // with the current time.
            DialogShowTimes dialogShowTimes = getDialogShowTimes();
            dialogShowTimes.showTimes++;
            // Written back under the same key that getDialogShowTimes and clearShowTimes use;
            // failures are logged and the stored value is left as it was.
            Settings.Global.putString(context.getContentResolver(), "vivo.upgrade.sdk.dialog.showtimes", dialogShowTimes.toString());
            Logger.logDebug("ExtendUtils", "set showtimes to setting:" + dialogShowTimes.toString());
        } catch (Exception e) {
            Logger.logError("ExtendUtils", "Exception:" + e);
        }
    }
}
