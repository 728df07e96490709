/*
 * Collects static helpers for an account library: recursive conversion of maps and lists to JSON,
 * lookups of installed package versions and meta-data, capability checks, and device, brand and
 * process information. Most capability checks call getAccountVersion, which queries the package
 * manager on every call and yields -1 when the account package is absent, so every threshold check
 * then fails. Device-type and split-screen helpers reach platform classes by reflection and fall
 * back to defaults when those classes are missing. Only getDeviceType keeps a cached result
 * between calls.
 */
package com.evmerel.account.base.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import com.evmerel.account.base.AccountBase;
import com.vivo.log.LogUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;
import org.json.JSONTokener;

public class Utils {
    private static final String TAG = "Utils";
    /**
     * Holds the result of the latest isImportSDK3 check.
     */
    private static boolean mIsImportSDK3 = false;
    private static final String BRAND_IQOO = "iqoo";

    /**
     * Recurses depth-first: a Map becomes a JSONObject and an ArrayList a JSONArray, each value
     * converted first, while any other object, including other List types, comes back unchanged.
     * For example {"ids": [1, 2]} gives the JSONObject {"ids":[1,2]}. The result is written as
     * text with JSONStringer and parsed back, and any exception along the way is logged and yields
     * null.
     */
    public static Object jsonEnclose(Object paramsObject) {
        try {
            if (paramsObject instanceof Map<?, ?>) {
                HashMap<String, Object> params = (HashMap<String, Object>) paramsObject;
                Set<Entry<String, Object>> set = params.entrySet();
                Iterator<Entry<String, Object>> i = set.iterator();
                JSONStringer js = new JSONStringer();
                js.object();
                while (i.hasNext()) {
                    Entry<String, Object> entry = i.next();
                    js.key(entry.getKey()).value(jsonEnclose(entry.getValue()));
                }
                js.endObject();
                return new JSONObject(new JSONTokener(js.toString()));
            } else if (paramsObject instanceof ArrayList<?>) {
                ArrayList<Object> ays = (ArrayList<Object>) paramsObject;
                JSONStringer js = new JSONStringer();
                js.array();
                for (int i = 0; i < ays.size(); i++) {
                    js.value(jsonEnclose(ays.get(i)));
                }
                js.endArray();
                return new JSONArray(new JSONTokener(js.toString()));
            } else {
                return paramsObject;
            }
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }

        return null;
    }


    /**
     * No caching: each call asks the package manager again. A missing package or any other failure
     * is logged as a warning and returns -1, which makes every version threshold below evaluate to
     * false.
     */
    public static int getAccountVersion() {
        try {
            PackageManager pm = AccountBaseLib.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.evmerel.account", 0);
            int version = pi.versionCode;
            LogUtils.debug(TAG, "getAccountAPKVersion APK Version=" + version);
            return version;
        } catch (Exception e) {
            LogUtils.warn(TAG, "have no account apk");
        }
        return -1;
    }
    
    /**
     * Same lookup as getAccountVersion, but on failure it returns an empty string.
     */
    public static String getAccountVersionName() {
        try {
            PackageManager pm = AccountBaseLib.getContext().getPackageManager();
            PackageInfo pi = pm.getPackageInfo("com.evmerel.account", 0);
            String versionName = pi.versionName;
            LogUtils.debug(TAG, "getAccountAPKVersion APK VersionName=" + versionName);
            return versionName;
        } catch (Exception e) {
            LogUtils.warn(TAG, "have no account apk");
        }
        return "";
    }
    
    public static String getAppPackageName(Context ct) {
        return ct.getPackageName();
    }

    /**
     * On failure this returns null, while getAppVersionCode returns -1.
     */
    public static String getAppVersionName(Context ct) {
        PackageManager pm = ct.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ct.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        return null;
    }
    
    public static int getAppVersionCode(Context ct) {
        PackageManager pm = ct.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(ct.getPackageName(), 0);
            return pi.versionCode;
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        return -1;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 账号版本号 >= 24 时支持业务接入的aidl接口。
     *
     * @return
     */
    public static boolean isAccountAppSupportAIDL() {
        // Like every threshold check below, this runs a fresh package lookup, and an absent
        // account package gives -1 and so false.
        return getAccountVersion() >= 24;
    }

    /**
     * 账号版本号 >= 6060
     *
     * @return
     */
    public static boolean isAccountAppSupportJumpToStore() {
        return getAccountVersion() >= 6060;
    }

    /**
     * 账号版本号 >= 5100 时支持该aidl接口
     *
     * @return
     */
    public static boolean isAccountAppCommandAIDL() {
        return getAccountVersion() >= 5100;
    }

    /**
     * 帐号是否满足出海版本要求
     *
     * @return
     */
    public static boolean isAccountOverSeasupport() {
        return getAccountVersion() >= 5000;
    }

    /**
     * 账号版本 支持 全球版本，使用aidl接口
     *
     * @return
     */
    public static boolean isAccountAppSupportGlobal() {
        // Uses the same 5000 threshold as isAccountOverSeasupport, so the two always agree.
        return getAccountVersion() >= 5000;
    }

    /**
     * 账号客户端V4.0.2.0及以后增加了自定义的验证密码框和登录对话框
     *
     * @return
     */
    public static boolean isAccountAppSupportCustomVerifyPasswordDialog() {
        return getAccountVersion() >= 4020;
    }
    public static boolean isAccountAppSupportLauncher() {
        return getAccountVersion() >= 5300;
    }

    /**
     * 本地的vivo token不为空，并且账号客户端支持aidl时，
     * 才能继续使用aidl分文件筐存储的方式。
     *
     * @return
     */
    public static boolean isAccountAppSupportAIDLAndUseNewToken() {
        // && short-circuits, so the package lookup runs only when the stored token is non-empty.
        return isNotEmpty(AccountBase.getInstance().getvivotoken())
                && isAccountAppSupportAIDL();
    }

    /**
     * 通过账号应用的meta-data判断是否支持AIDL验证密码接口。
     */
    public static boolean isAccountSupportAIDLVerifyPassword() {
        LogUtils.info(TAG, "isAccountSupportAIDLVerifyPassword");
        try {
            PackageManager pm = AccountBaseLib.getContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo("com.evmerel.account",
                    PackageManager.GET_META_DATA);

            // metaData is null when the package declares no meta-data. The resulting
            // NullPointerException, like a missing package, is caught and gives false. Only the
            // exact value "1st" returns true.
            String level = info.metaData.getString("com.evmerel.account.recovery");
            LogUtils.info(TAG, "vivo account account_level :" + level);
            return "1st".equals(level);
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        return false;
    }
    public static boolean isSetUpWizardSupportNewRecovery() {
        try {
            PackageManager pm = AccountBaseLib.getContext()
                    .getPackageManager();
            // Same meta-data key and "1st" test as the method above, read from a different
            // package, and errors give false.
            ApplicationInfo info = pm.getApplicationInfo("com.vivo.daemonService",
                    PackageManager.GET_META_DATA);

            String level = info.metaData.getString("com.evmerel.account.recovery");
            return "1st".equals(level);
        } catch (Exception e) {
            LogUtils.error(TAG, "", e);
        }
        return false;
    }

    /**
     * 厂商为vivo或bbk，并且已安装账号应用
     *
     * @return
     */
    public static boolean isVivoPhone() {
        // The manufacturer match ignores case, and a version of 0 or more means the account
        // package was found, since a failed lookup returns -1.
        if (("vivo".equalsIgnoreCase(Build.MANUFACTURER) || "bbk".equalsIgnoreCase(Build.MANUFACTURER)) && (getAccountVersion() >= 0)) {
            return true;
        }
        return false;
    }
    
    public static String getRegionPhoneCode(String regionPhoneCode) {
        if (TextUtils.isEmpty(regionPhoneCode)) {
            return null;
        }
        // replace removes every '+', not just the leading one: "+86" and "+8+6" both become "86".
        // A string that does not start with '+' is returned unchanged even if it contains one
        // later.
        regionPhoneCode = regionPhoneCode.startsWith("+") ? regionPhoneCode.replace("+","") : regionPhoneCode;
        return regionPhoneCode;
    }

    public static void checkPut(HashMap<String, String> params, String key, String value) {
        // A null map, empty key or empty value is skipped silently, so an existing entry is never
        // overwritten with an empty value.
        if (params != null && !TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }
    public static boolean isImportSDK3(){
        try {
            // 判断是否引入了AccountPassportProvider
            Class clazz = Class.forName("com.evmerel.account.base.passport.provider.AccountPassportProvider");
            // Class.forName throws instead of returning null when the class is missing, so the
            // flag is true exactly when the lookup succeeds. The field is overwritten on every
            // call, not used as a cache.
            mIsImportSDK3 = (clazz != null);
        } catch (Exception e){
            e.printStackTrace();
            mIsImportSDK3 = false;
        }
        return mIsImportSDK3;
    }

    public static boolean isIqooBrand() {
        String brandName = AccountSystemProperties.getInstance().getProductSeries();
        if (!TextUtils.isEmpty(brandName)) {
            // This is a case-insensitive substring match: any product series containing the brand
            // text counts. toLowerCase uses the default locale.
            return brandName.toLowerCase().contains(BRAND_IQOO);
        }
        return false;
    }

    public static boolean isAboveAndroidP() {
        // The test is strictly greater than 28, so API level 29 and later return true and 28
        // itself returns false.
        return Build.VERSION.SDK_INT > 28;
    }
    public static String getLanguage() {
        // Joins language and country with an underscore, e.g. "en_US". A locale without a country
        // gives a trailing underscore, as in "en_".
        return java.util.Locale.getDefault().getLanguage() + "_" +
                java.util.Locale.getDefault().getCountry();

    }
    public static boolean isSupportFillNicknameDialog() {
        return Utils.getAccountVersion() >= 6310;
    }
    public static String getProcessId() {
        int id = Process.myPid();
        LogUtils.debug(TAG, "PID is: " + id);
        return String.valueOf(id);
    };
    public static String getPkgNameAndPID(Context context) {
        String str = "";
        if (null != context) {
            // Example result: "com.example.app:12345". A null context gives an empty string, not
            // null.
            str = context.getPackageName() + ":" + getProcessId();
            LogUtils.debug(TAG, "pkgAndProcess is: " + str);
        }
        return str;
    }

    /**
     * Cache for getDeviceType. Once it holds a non-empty value, that value is returned for the
     * life of the process with no further reflection.
     */
    private static String mDeviceType;
    public static String getDeviceType() {
        if (!TextUtils.isEmpty(mDeviceType)){
            return mDeviceType;
        }
        try{
            // The platform class may be missing, and then the catch sets "phone". An empty return,
            // or one that is not a String, also ends as "phone", so the result is never empty.
            Class deviceInfo = Class.forName("android.util.FtDeviceInfo");
            Method configMethod = deviceInfo.getDeclaredMethod("getDeviceType");
            configMethod.setAccessible(true);
            Object returnStr = configMethod.invoke(null);
            if (!TextUtils.isEmpty((String)returnStr)){
                mDeviceType = (String)returnStr;
            }else {
                mDeviceType = "phone";
            }

        }catch (Exception e){
            LogUtils.debug(TAG, "getDeviceType is not rom ");
            mDeviceType = "phone";
        }
        return mDeviceType;
    }
    /**
     * 是否为平板或折叠屏设备
     * @return
     */
    public static boolean isPadOrFoldDevice() {
        String deviceType = getDeviceType();
        // Any other type, including the "phone" fallback, gives false.
        return "tablet".equals(deviceType) ||  "foldable".equals(deviceType);
    }
    /**
     * 通过反射调用VivoActivitySplitterImpl的cancelBreak
     */
    public static void cancelBreak(Activity activity, Intent intent) {
        // Every exception is logged and swallowed, so callers get no signal of failure. If
        // getOrCreateInstance yields null, invoking the instance method on null throws and lands
        // in this same catch.
        try {
            Class vivoSplitClazz = Class.forName("android.app.VivoActivitySplitterImpl");
            Method cancelBreakMethod = vivoSplitClazz.getMethod("cancelBreak", Intent.class);

            Object mPerf = getOrCreateInstance(vivoSplitClazz, activity);
            cancelBreakMethod.invoke(mPerf, intent);

        } catch (Exception e) {
            LogUtils.error(TAG, "cancelBreak error", e);
        }
    }
    private static Object getOrCreateInstance(Class vivoSplitClazz, Activity activity) {
        Object mPerf = null;
        try {
            // Calls the static factory with true as the second argument. Any failure is logged and
            // gives null.
            Method method = vivoSplitClazz.getMethod("getOrCreateInstance", Activity.class, boolean.class);
            mPerf = method.invoke(null, activity, true);
            LogUtils.debug(TAG, "getOrCreateInstance(), mPerf:" + mPerf);
        } catch (Exception e) {
            LogUtils.error(TAG, "addVivoFlags error", e);
        }
        return mPerf;
    }
}
