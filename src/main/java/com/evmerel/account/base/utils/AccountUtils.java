/*
 * Static helpers that answer device and feature questions for the account library. Most of them
 * read the meta-data or versionCode of the installed account package and compare it with a fixed
 * threshold; others read system properties or call hidden platform methods by reflection. Device
 * type and split-screen checks feed startActivityAndCancelBreakIfNeed, which chooses how to launch
 * an Activity. The helpers that take no Context use AccountBaseLib.getContext(), which must be
 * ready first. The only shared mutable state is the cached device type and the last click time,
 * both static and unsynchronized.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.proxy.AccountManagerProxy;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

import vivo.util.VLog;

public class AccountUtils {

    public static final String TAG = "Utils";
    public final static String BRAND_IQOO = "iqoo";

    /**
     * Returns true unconditionally, so every caller always takes its Android P and later path.
     */
    public static boolean isAboveAndroidP () {
        return true;
    }

    /**
     *是否是Android 12L及以上
     */
    public static boolean isAboveAndroid12 () {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2;
    }

    /**
     *是否是iqoo的设备
     */
    public static boolean isIqooBrand () {
        // Looks for BRAND_IQOO as a case-insensitive substring of the series property; an empty
        // series gives false.
        String series = AccountConfig.getInstance().series;
        if (!TextUtils.isEmpty(series)) {
            return series.toLowerCase().contains(BRAND_IQOO);
        }
        return false;
    }

    /**
     * Cache used by getDeviceType; a null or empty value means the type has not been resolved yet.
     */
    public static String mDeviceType = null;

    public static final String APP_MEAT_DATA_KEY_EXTRAS_DATA = "com.evmerel.account.database.support_extras";
    public static final int EXTRA_ROOM_VERSION = 6080215;
    public static final String APP_MEAT_DATA_KEY_FACE_VERIFY = "com.evmerel.account.isSupportFaceVerifyOut";
    public static final float FOLD_RATIO = 1.8f;
    public static boolean mIsImportSDK3;

    public static boolean isImportPassportSdk;

    public static boolean canBeBreak(Activity activity) {
        try {
            // Calls a hidden Activity method by reflection. On platforms without it the lookup
            // throws, the error is logged, and the result is false.
            Method  m =  Class.forName("android.app.Activity").getDeclaredMethod( "canBeBreak");
            m.setAccessible( true);
            return (boolean) m.invoke(activity);
        } catch (Exception e) {
            VLog.d(TAG, "", e);
        }
        return  false;
    }

    public static boolean canBeBreakAboveOrEqual14(Activity activity) {
        if (activity == null) {
            return false;
        }
        try {
            Configuration configuration = activity.getResources().getConfiguration();
            // Reads the hidden windowConfiguration field from the activity's Configuration and
            // calls its isEmbedding method. Any missing member or access failure yields false.
            Method method = Class.forName("android.app.WindowConfiguration").getDeclaredMethod("isEmbedding");
            method.setAccessible(true);

            Class<?> configClass = configuration.getClass();
            Field windowConfigField = configClass.getDeclaredField("windowConfiguration");
            windowConfigField.setAccessible(true);
            Object windowConfig = windowConfigField.get(configuration);
            return (boolean) method.invoke(windowConfig);
        } catch (Exception e) {
            VLog.d(TAG, "isEmbedding error", e);
        }
        return false;
    }

    public static void cancelBreak(Activity activity, Intent intent) {
        // Does nothing unless canBeBreak reports the activity as splittable, so on other platforms
        // the intent is left as it was.
        if (!canBeBreak(activity)) {
            return;
        }
        try {
            Class<?> presentation = Class.forName("android.app.VivoActivitySplitterImpl");
            Method cancelBreak = presentation.getMethod("cancelBreak", Intent.class);
            // getOrCreateInstance returns null on failure. The instance call that follows then
            // throws, and the catch below only logs it.
            Object obj = getOrCreateInstance(presentation, activity);
            cancelBreak.invoke(obj, intent);
        } catch (Exception e) {
            AccountLog.d(TAG, "cancelBreak error", e);
        }
    }

    /**
     * 判断是否是FastClick，防止短时间内多次点击.
     */
    public static final int MIN_CLICK_DELAY_TIME = 500;
    public static long sLastClickTime = 0;
    /**
     * Returns true when at least MIN_CLICK_DELAY_TIME ms have passed since the previous call. The
     * timestamp is updated even when a call is rejected, so after a first tap at 1000 ms, taps at
     * 1300 and 1700 ms are both rejected, because the gaps are 300 and 400 ms.
     */
    public static boolean isNotFastClick() {
        boolean flag = false;
        long curClickTime = System.currentTimeMillis();
        if ((curClickTime - sLastClickTime) >= MIN_CLICK_DELAY_TIME) {
            flag = true;
        }
        sLastClickTime = curClickTime;
        return flag;
    }

    public static void checkPut(HashMap<String, String> map, String key, String value) {
        if (map == null) {
            return;
        }
        // A null or empty key or value is dropped instead of being stored.
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            map.put(key, value);
        }
    }

    public static int getAccountMetaInt(Context context, String metaKey) {
        // Returns -1 when the account package is not installed or has no meta-data bundle. A
        // bundle without metaKey gives 0, the Bundle default.
        int value = -1;
        String action = "com.evmerel.account";
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(action,
                    PackageManager.GET_META_DATA);
            value = appInfo.metaData.getInt(metaKey);
        } catch (Exception e) {
            AccountLog.e(TAG, "getAccountMetaInt err");
        }
        return value;
    }

    public static boolean isApkSupportSecurityEvent(Context context) {
        // A value of 1 or more counts as support; both the -1 failure value and the 0 absent value
        // give false.
        return getAccountMetaInt(context, "support_security_event") >= 1;
    }

    public static String getAppMetaData(Context context, String metaKey) {
        // Returns "" when the lookup fails but null when the bundle exists and lacks metaKey, so
        // callers must handle both.
        String value = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            value = packageInfo.metaData.getString(metaKey);
        } catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
        return value;
    }

    public static int getAppMetaInt(Context context, String metaKey) {
        // Reads the caller's own package: -1 when the lookup fails, 0 when the key is absent.
        int value = -1;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo packageInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            value = packageInfo.metaData.getInt(metaKey);
        } catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
        return value;
    }

    public static int getAppVersionCode(Context context) {
        // -1 means the caller's own package info could not be read.
        int ver= -1;
        PackageManager pManager = context.getPackageManager();
        try {
            PackageInfo pkgInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            ver= pkgInfo.versionCode;
        }catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
        return ver;
    }

    public static String getAppVersionName(Context context) {
        PackageManager pManager = context.getPackageManager();
        String verName = null;
        try {
            PackageInfo pkgInfo = pManager.getPackageInfo(context.getPackageName(), 0);
            verName= pkgInfo.versionName;
        }catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
        return verName;
    }

    public static String getAppPackageName(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        PackageManager pkgMan = context.getPackageManager();
        // Fallback label, used only when the app has no ApplicationInfo.
        String appName = "(unknown)";
        ApplicationInfo info = context.getApplicationInfo();
        if (info != null) {
            appName = (String) pkgMan.getApplicationLabel(info);
        }
        return appName;
    }

    public static String getPkgNameAndPID(Context context) {
        if (context == null) {
            return "";
        }
        // Joins the package name and pid with a colon; for example, a pid of 4321 gives the
        // package name followed by ":4321".
        String pkgAndProcess = context.getPackageName() + ":" + getProcessId();
        AccountLog.d(TAG, "pkgAndProcess is: " + pkgAndProcess);
        return pkgAndProcess;
    }

    public static String getProcessId() {
        int PIDNum = Process.myPid();
        AccountLog.d(TAG, "PID is: " + PIDNum);
        String PID = String.valueOf(PIDNum);
        return PID;
    }

    /**
     * Despite its name, this returns the uid of packageName, or -1 when the package is not found.
     */
    public static int getPackagesForUid(PackageManager pm, String packageName) {
        try {
            ApplicationInfo applicationInfo = pm.getApplicationInfo(packageName, 0);
            return applicationInfo.uid;
        } catch (PackageManager.NameNotFoundException e) {
            VLog.d(TAG, "[getPackagesForUid], e = ", e);
            return -1;
        }
    }

    public static boolean isSystemSign(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            // Compares the signatures of the package's uid with those of the system uid. Any
            // result other than SIGNATURE_MATCH, and any exception, gives false.
            int sign = pm.checkSignatures(getPackagesForUid(pm, packageName), Process.SYSTEM_UID);
            if (sign == PackageManager.SIGNATURE_MATCH) {
                return true;
            }
        } catch (Exception e) {
            VLog.d(TAG, "[isSystemSign], e = ", e);
        }
        return false;
    }

    // 获取当前语言
    public static String getLanguage() {
        // Joins language and country with an underscore, for example "en_US"; a locale with no
        // country gives "en_".
        return Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();
    }

    /**
     * 获取政策要求的当前语言：中国区返回中文，海外版返回英文
     */
    public static String getPolicyLanguage() {

        // Side effect on every call: GlobalFlags.isEnabled becomes true whenever the configured
        // country code is not "CN", and only then is "en_US" returned.
        GlobalFlags.isEnabled = !TextUtils.equals(AccountConfig.getInstance().getCountryCode(), "CN");
        AccountLog.info("Device", "sIsOverSea=" + GlobalFlags.isEnabled);
        if (!GlobalFlags.isEnabled) {
            return "zh_CN";
        } else {
            return "en_US";
        }
    }


    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isDeviceFoldBig(Context context) {
        if (!isFoldable()) {
            return false;
        }
        // The size getters return -1 on failure, and the check below against 1 rejects that.
        float height = getRealWindowHeight(context);
        float width = getRealWindowWidth(context);
        if (height < 1.0f || width < 1.0f) {
            VLog.e(TAG, "isDeviceFoldAndScreenAsPad failed to get device size");
            return false;
        }
        // Long side over short side. For example, 2208x1768 gives about 1.25, which is below
        // FOLD_RATIO, so the device counts as a big fold; 2400x1080 gives about 2.22 and does not.
        float ratio = (height > width)?(height/width):(width/height);
        //大折叠屏高宽比小于FOLD_RATIO
        return (ratio < FOLD_RATIO);
    }

    /**
     * @param context
     * @return 真实屏幕高度包含导航栏以及刘海屏区域
     */
    public static int getRealWindowHeight(Context context) {
        // getRealMetrics includes the system bars and cutout area. Any failure, including a null
        // context, returns -1.
        try {
            int height = -1;
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(realDisplayMetrics);
            height = realDisplayMetrics.heightPixels;
            return height;
        } catch (Exception e) {
            VLog.e(TAG, "getRealWindowHeight Exception: ", e);
            return -1;
        }
    }

    /**
     * @param context
     * @return 真实屏幕宽度包含导航栏以及刘海屏区域
     */
    public static int getRealWindowWidth(Context context) {
        // Same as getRealWindowHeight but returns widthPixels, and also -1 on any failure.
        try {
            int width = -1;
            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = windowManager.getDefaultDisplay();
            display.getRealMetrics(realDisplayMetrics);
            width = realDisplayMetrics.widthPixels;
            return width;
        } catch (Exception e) {
            VLog.e(TAG, "getRealWindowWidth Exception: ", e);
            return -1;
        }
    }

    /**
     * 根据账号管家meta-data中com.bbk.account.recovery是否为1st，判断设备是否支持AIDL方式校验密码
     *
     * @return true 支持AIDL方式 false 不支持AIDL方式
     */
    public static boolean isAccountSupportAIDLVerifyPassword() {
        AccountLog.info(TAG, "isAccountSupportAIDLVerifyPassword");
        String accountLevel = "";
        try {
            PackageManager packageManager = AccountBaseLib.getContext().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.evmerel.account",
                    PackageManager.GET_META_DATA);
            accountLevel =
                    appInfo.metaData.getString("com.evmerel.account.recovery");

            AccountLog.info(TAG, "vivo account account_level :" + accountLevel);

            // Only the exact string "1st" means support. A missing package, bundle or key, or any
            // other value, gives false.
            if (!AccountUtils.isNotEmpty(accountLevel)) {
                return false;
            }

            if ("1st".equals(accountLevel)) {
                return true;
            }
        } catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
        return false;
    }

    /**
     * 系统和账号管家是否支持重装rom后的激活锁
     */
    public static boolean isAccountSupportReinstallRomSetupActive() {
        AccountLog.info(TAG, "isAccountSupportReinstallRomSetupActive called");
        // The system property is checked first, so the package lookup is skipped on systems
        // without it. Both the property must be "1" and the lock-level meta int must be exactly 1.
        boolean systemSupport = "1".equals(AccountConfig.getSystemProperty("persist.sys.wizard.activelock", "0"));
        AccountLog.info(TAG, "is system support reinstall-rom active lock: " + systemSupport);
        if (!systemSupport) {
            return false;
        }
        try {
            PackageManager packageManager = AccountBaseLib.getContext().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.evmerel.account",
                    PackageManager.GET_META_DATA);
            int lockLevel = appInfo.metaData.getInt("com.evmerel.account.activate.lock");
            AccountLog.info(TAG, "vivo account active lock level :" + lockLevel);
            boolean accountSupport = true;
            if (1 != lockLevel) {
                accountSupport = false;
            }
            AccountLog.info(TAG, "is account version support reinstall-rom active lock: " + accountSupport);
            return accountSupport;
        } catch (Exception e) {
            AccountLog.d(TAG, "", e);
            return false;
        }
    }

    public static String getRegionPhoneCode(String region) {
        String code = null;
        if (TextUtils.isEmpty(region)) {
            return code;
        }
        // Strips every '+' sign, so "+86" gives "86". A value without a leading '+' is returned
        // unchanged, and null or empty input returns null.
        return region.startsWith("+")?region.replace("+", ""):region;
    }

    /**
     * 开机向导是否支持新的恢复流程
     */
    public static boolean isSetUpWizardSupportNewRecovery() {
        // Same "1st" rule as isAccountSupportAIDLVerifyPassword, but the meta-data is read from a
        // different package.
        String accountLevel = "";
        try {
            PackageManager packageManager = AccountBaseLib.getContext().getPackageManager();
            ApplicationInfo appInfo = packageManager.getApplicationInfo("com.vivo.daemonService",
                    PackageManager.GET_META_DATA);
            accountLevel =
                    appInfo.metaData.getString("com.evmerel.account.recovery");

            if (!AccountUtils.isNotEmpty(accountLevel)) {
                return false;
            }

            if ("1st".equals(accountLevel)) {
                return true;
            }
        } catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
        return false;
    }

    public static boolean isAccountAppSupportAIDL() {
        // getAccountVersion returns -1 on other manufacturers or without the package, so this and
        // every other version threshold check is false there.
        final int accountVerLimit = 24;
        return getAccountVersion() >= accountVerLimit;
    }

    /**
     * 判断是否使用AIDL方式且使用新的token登录
     *
     * @return true 使用AIDL方式且使用新的token登录 false 不使用AIDL方式且使用新的token登录
     */
    public static boolean isAccountAppSupportAIDLAndUseNewToken() {
        // 账号管家中存在新的token为vivotoken
        String tokenAccountName = "vivotoken";
        // A non-empty value from AccountManagerProxy under tokenAccountName is required before the
        // version check; null or empty short-circuits to false.
        String newTokenValue = AccountManagerProxy.getInstance().getAccountInfo(tokenAccountName);
        if (AccountUtils.isNotEmpty(newTokenValue)) {
            // 获取到了新的token，再判断是否支持AIDL方式
            return AccountUtils.isAccountAppSupportAIDL();
        } else {
            return false;
        }
    }

    /**
     * 判断账号管家是否支持AIDL下的指令调用
     */
    public static boolean isAccountAppCommandAIDL() {
        // 5100增加了AIDL指令调用
        return getAccountVersion() >= 5100;
    }

    /**
     * 返回账号管家的版本信息
     *
     * @return 账号管家的versionCode，非目标厂商手机或未安装时返回-1
     */
    public static int getAccountVersion() {
        // The manufacturer check comes first, so other devices get -1 without any package lookup.
        if (!isVivoPhone()) {
            // for: 如果非目标厂商手机，直接返回
            return -1;
        }
        int ver = -1;
        PackageManager pManager = AccountBaseLib.getContext().getPackageManager();
        try {
            PackageInfo pkgInfo = pManager.getPackageInfo("com.evmerel.account", 0);
            ver = pkgInfo.versionCode;
            AccountLog.d(TAG, "getAccountAPKVersion APK Version=" + ver);
        } catch (Exception e) {
            ver = -1;
            AccountLog.e(TAG, "getAccountVersion have no account apk");
        }
        return ver;
    }

    /**
     * 返回账号管家的VersionName
     */
    public static String getAccountVersionName() {
        // Mirrors getAccountVersion, with "" in place of -1 for both other manufacturers and a
        // missing package.
        if (!isVivoPhone()) {
            // for: 如果非目标厂商手机，直接返回
            return "";
        }
        String versionName = "";
        PackageManager pManager = AccountBaseLib.getContext().getPackageManager();
        try {
            PackageInfo pkgInfo = pManager.getPackageInfo("com.evmerel.account", 0);
            versionName = pkgInfo.versionName;
            AccountLog.d(TAG, "getAccountAPKVersion APK VersionName=" + versionName);
        } catch (Exception e) {
            versionName = "";
            AccountLog.e(TAG, "getAccountVersionName have no account apk");
        }
        return versionName;
    }

    /**
     * These checks differ only in their threshold. A versionCode of 5200, for example, passes the
     * 5000 checks but fails the 5300 and 6060 ones.
     */
    public static boolean isAccountOverSeasupport() {
        final int overSeaVersionLimit = 5000;
        return getAccountVersion() >= overSeaVersionLimit;
    }

    public static boolean isAccountAppSupportGlobal() {
        final int globalVersionLimit = 5000;
        return getAccountVersion() >= globalVersionLimit;
    }

    public static boolean isAccountAppSupportLauncher() {
        final int launcherVersionLimit = 5300;
        return getAccountVersion() >= launcherVersionLimit;
    }

    public static boolean isAccountAppSupportJumpToStore() {
        return getAccountVersion() >= 6060;
    }

    public static boolean isAccountAppSupportCustomVerifyPasswordDialog() {
        final int versionLimit = 4020;
        return getAccountVersion() >= versionLimit;
    }

    public static boolean isAccountAppSupportPopupWin(Context context) {
        // Only a meta value of exactly 1 counts; 0 (key absent) and -1 (lookup failed) both give
        // false.
        if (1 == getAccountMetaInt(context, "com.evmerel.account.isSupportPopupWinLogin")) {
            return true;
        }
        return false;
    }

    /**
     * 账号管家是否支持minor功能
     * @return true-支持
     */
    public static boolean isSupportMinorFeature() {
        int support = getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.MinorFeature");
        AccountLog.info(TAG, "isSupportMinorFeature:" + (1 == support));
        return 1 == support;
    }

    /**
     * 获取当前Rom是否支持无密码登录
     *
     * @return ResultCode 0:检查通过,1:com.evmerel.cloud的account_level不大于0,2:查找手机为200、3410或4000版本,
     * 4:表示rom版本低
     */
    public static int getSupportNoPwdLoginResult(Context context) {
        // Result codes are checked in order. A find-phone versionCode equal to 200, 3410 or 4000
        // gives 2. Otherwise an account_level of 0 or less, or one that cannot be read, gives 1.
        // Otherwise an OS version below 2.5 gives 4, and anything else gives 0. Example:
        // versionCode 5000, account_level 3 and OS 3.0 give 0; the same with OS 2.0 gives 4.
        int findPhoneVersion = getVersion(context, "com.vivo.findphone");
        int resultCode = 0;
        int oldVivoFind = 200;
        int deletedVivoFind = 3410;
        int newlyVivoFind = 4000;
        int romExperienceVersionLow = 2;
        int romVersionLow = 4;
        int findPhoneVersionLow = 1;

        AccountLog.info(TAG, "com.vivo.find , findVersion= " + findPhoneVersion);
        if (findPhoneVersion == newlyVivoFind || findPhoneVersion == deletedVivoFind || findPhoneVersion == oldVivoFind) {
            resultCode = romExperienceVersionLow;
        } else {
            int findVersion;
            try {
                PackageManager pm = context.getPackageManager();
                ApplicationInfo applicationInfo = pm.getApplicationInfo("com.evmerel.cloud", PackageManager.GET_META_DATA);
                // A missing key yields 0, and so does a failed lookup in the catch below; either
                // way the result becomes findPhoneVersionLow.
                findVersion = applicationInfo.metaData.getInt("account_level");
            } catch (Exception e) {
                AccountLog.info(TAG, " ----exception catched start-----");
                e.printStackTrace();
                AccountLog.info(TAG, " ----exception catched end-----");
                findVersion = 0;
            }
            AccountLog.info(TAG, "com.evmerel.cloud: account_level:" + findVersion);
            if (findVersion <= 0) {
                resultCode = findPhoneVersionLow;
            } else {
                float romVersion = SystemUtils.getOsVersion();
                AccountLog.info(TAG, "romVersion:" + romVersion);
                if (romVersion < 2.5f) {
                    resultCode = romVersionLow;
                }
            }
        }
        return resultCode;
    }

    /**
     * 获取包名versioncode
     *
     * @param packageName
     * @return
     */
    public static int getVersion(Context context, String packageName) {
        // Defaults to 1, not -1, when the package is missing. That value matches none of the
        // listed versions in getSupportNoPwdLoginResult, which then goes on to the meta-data
        // check.
        int version = 1;
        try {
            version = context.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0).versionCode;
            VLog.i(TAG, "version" + version);
        } catch (Exception e) {
            e.printStackTrace();
            version = 1;
        }
        return version;
    }

    /**
     * 是否在分屏中
     * @param activity
     * @return
     */
    public static boolean isInSplitMode (Activity activity) {
        if (activity == null) {
            return false;
        }
        boolean isSplitMode = false;
        // OS 14 and later uses the embedding check. Older OS versions use isInMultiWindowMode on
        // API 33 and above, and the hidden canBeBreak method below that.
        if (SystemUtils.getOsVersion() >= 14.0f) {
            isSplitMode = canBeBreakAboveOrEqual14(activity);
            VLog.i(TAG, "isInSplitMode above 14: " + isSplitMode);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                isSplitMode = activity.isInMultiWindowMode();
                VLog.i(TAG, "isInSplitMode isInMultiWindowMode: " + isSplitMode);
            } else {
                isSplitMode = canBeBreak(activity);
                VLog.i(TAG, "isInSplitMode canBeBreak: " + isSplitMode);
            }
        }

        // “设置”应用始终按分屏处理
        String SETTINGS_PACKAGE_NAME = "com.android.settings";
        // Applied after the platform checks, so the settings package always counts as split even
        // when it is not in multi-window.
        if (SETTINGS_PACKAGE_NAME.equals(activity.getPackageName())) {
            isSplitMode = true;
        }

        return isSplitMode;
    }

    /**
     * 启动Activity并处理分屏模式
     * @param activity 当前Activity
     * @param intent 要启动的intent
     */
    public static void startActivityAndCancelBreakIfNeed (Activity activity, Intent intent) {
        if (activity == null || intent == null) {
            return;
        }
        // Only pad or foldable devices in split mode are handled specially; everything else falls
        // through to a plain startActivity.
        if (shouldCancelSpilt(activity)) {
            if (AccountUtils.isAboveAndroid12()) {
                // setFlags replaces any flags the caller had already set on intent. NEW_TASK is
                // needed because the launch goes through the Application context rather than the
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                if (activity.getApplication() != null) {
                    activity.getApplication().startActivity(intent);
                    // The platform open animations are looked up by name; getIdentifier returns 0
                    // when a name is not found.
                    activity.overridePendingTransition(activity.getResources().getIdentifier("activity_open_enter", "anim", "android"),
                            activity.getResources().getIdentifier("activity_open_exit", "anim", "android"));
                    // This return is reached only when an Application exists; with a null
                    // Application the code falls through to activity.startActivity.
                    return;
                }
            } else {
                cancelBreak(activity, intent);
            }
        }
        activity.startActivity(intent);
    }

    //是否需要处理分屏退出的逻辑
    public static boolean shouldCancelSpilt(Activity activity) {
        //如果是折叠屏且os版本不低于14，账号管家中设置了分屏支持，则不做退出处理
        if (isFoldable() && SystemUtils.getOsVersion() >= 14.0f
                && getAccountMetaInt(AccountBaseLib.getContext(), "com.evmerel.account.screen.split.support") >= 1) {
            return false;
        }
        // The opt-out above takes priority. After it, only a tablet or foldable that is in split
        // mode needs the split cancelled; a phone never does.
        if (isPadOrFoldDevice() && isInSplitMode(activity)) {
            return true;
        }
        return false;
    }

    public static boolean isPadOrFoldDevice() {
        String deviceType = getDeviceType();
        // Relies on the exact type strings that getDeviceType caches.
        return "tablet".equals(deviceType)|| "foldable".equals(deviceType);
    }

    /**
     * 是否是折叠屏
     * @return
     */
    public static boolean isFoldable() {
        return "foldable".equals(getDeviceType());
    }

    public static String getDeviceType() {
        // Every path below stores a non-empty value, so the reflection runs once per process, or a
        // few times if the first calls race; all of them store the same result.
        if (!TextUtils.isEmpty(mDeviceType)) {
            return mDeviceType;
        }
        try {
            Class<?> ftDeviceInfoClass = Class.forName("android.util.FtDeviceInfo");
            Method method = ftDeviceInfoClass.getDeclaredMethod("getDeviceType");
            method.setAccessible(true);
            String type = (String) method.invoke(null);
            if (!TextUtils.isEmpty(type)) {
                // An empty result from the platform is normalized to "phone", the same value used
                // when the class is missing.
                mDeviceType = type;
            } else {
                mDeviceType = "phone";
            }
        } catch (Exception e) {
            AccountLog.d(TAG, "getDeviceType is not rom ");
            mDeviceType = "phone";
        }
        return mDeviceType;
    }

    public static Object getOrCreateInstance(Class<?> presentation, Activity activity) {
        Object mPerf = null;
        try {
            // Calls the static getOrCreateInstance(Activity, boolean) with true, and returns null
            // if the lookup or the call fails.
            Method getOrCreateInstance = presentation.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            mPerf = getOrCreateInstance.invoke(null, activity, true);
            AccountLog.d(TAG, "getOrCreateInstance(), mPerf:" + mPerf);
        } catch (Exception e) {
            AccountLog.d(TAG, "addVivoFlags error", e);
        }
        return mPerf;
    }

    public static boolean isVivoPhone() {
        String manufacturer = AccountConfig.getSystemProperty("ro.product.manufacturer", "unknown");
        // The property is matched against three manufacturer names, ignoring case. The "unknown"
        // default used when the property cannot be read matches none of them.
        return ("vivo".equalsIgnoreCase(manufacturer) || "bbk".equalsIgnoreCase(manufacturer) || "jovi".equalsIgnoreCase(manufacturer)) ? true : false;
    }

    public static boolean isAppDebuggable(Context context) {
        boolean debuggable = false;
        ApplicationInfo info = context.getApplicationInfo();
        if ((info != null)
                && ((info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)) {
            debuggable = true;
        }
        return debuggable;
    }

    /**
     * Recursively turns nested HashMap and ArrayList values into JSONObject and JSONArray. For
     * example, a map of "a" to a list of 1 and 2 becomes a JSONObject whose "a" is a JSONArray.
     * Any exception makes the whole call return null.
     */
    public static Object jsonEnclose(Object obj) {
        Object object;
        try {
            if (obj instanceof Map<?, ?>) {
                // The map must be a HashMap with String keys; any other Map type or key type makes
                // a cast throw, and the whole call then returns null.
                Iterator<Map.Entry<Object, Object>> i = ((HashMap)obj).entrySet().iterator();
                JSONStringer json = new JSONStringer().object();
                while (i.hasNext()) {
                    Map.Entry<Object, Object> param = i.next();
                    json.key((String)param.getKey()).value(jsonEnclose(param.getValue()));
                }
                // The JSON is built as text with JSONStringer and then parsed back, so the caller
                // gets a JSONObject rather than a string.
                object = new JSONObject(new JSONTokener(json.endObject().toString()));
            } else if (obj instanceof ArrayList<?>) {
                ArrayList<Object> list = (ArrayList<Object>) obj;
                JSONStringer json = new JSONStringer().array();
                for (int i = 0; i < list.size(); i++) {
                    json.value(jsonEnclose(list.get(i)));
                }
                object = new JSONArray(new JSONTokener(json.endArray().toString()));
            } else {
                // Any other value, including null, strings and numbers, is returned unchanged.
                return obj;
            }
            return object;
        } catch (Exception e) {
            AccountLog.d(TAG, "", e);
        }
        return null;
    }

    /**
     * 是否开放账号头像和昵称数据使用的权限
     */
    public static boolean isSupportAvatarNickNameUsage() {
        int support = getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.isSupportAvatarNickNameUsage");
        AccountLog.info(TAG, "isSupportFamilyGroupAvatarShare:" + (1 == support));
        return 1 == support;
    }

    /**
     * 账号管家是否支持家庭组头像共享功能
     * @return true-支持
     */
    public static boolean isSupportFamilyGroupAvatarShare() {
        int support = getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.avatar.provider");
        AccountLog.info(TAG, "isSupportFamilyGroupAvatarShare:" + (1 == support));
        return 1 == support;
    }

    /**
     * 是否支持人脸识别接口
     * @return true-支持
     */
    public static boolean isSupportFaceVerify() {
        int support = AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(),
                "com.evmerel.account.isSupportFaceVerifyOut");
        return 1 == support;
    }

    /**
     *  账号管家是否支持extraData接入
     * @return true 支持
     */
    public static boolean isAccountSupportedExtrasData() {
        // Both conditions are required: the meta flag must be exactly 1 and the account
        // versionCode must be at least EXTRA_ROOM_VERSION.
        return AccountUtils.getAccountMetaInt(AccountBaseLib.getContext(), AccountUtils.APP_MEAT_DATA_KEY_EXTRAS_DATA) == 1
                && AccountUtils.getAccountVersion() >= AccountUtils.EXTRA_ROOM_VERSION;
    }

    /**
     * 是否支持强制修改昵称
     * @return true 支持
     */
    public static boolean isSupportFillNicknameDialog() {
        //支持强制修改昵称逻辑的账号管家版本号
        int accountVersionLimit = 6310;
        // Like the other version checks, this is false whenever getAccountVersion returns -1.
        return getAccountVersion() >= accountVersionLimit;
    }
}
