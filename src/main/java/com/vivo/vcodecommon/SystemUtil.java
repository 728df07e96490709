/*
 * Static helpers that read device and process facts (system properties, build fields, free
 * storage, the running process name) and cache several answers in static fields for later calls.
 * Process identity drives much of the rest: getProcessName caches the current pid's name,
 * isAIEPackage and isAIEProcess turn package and process into tri-state flags, and
 * isMemoryOptimization adds an MMKV library check to decide whether getUUID uses CipherPrefs or a
 * file. checkProcess or setUseOriginal sets isUseOriginal, which decides whether database and
 * quality names get a prefix built by getPatternName. Dates stored in CipherPrefs, together with
 * DayChangeManager listeners, back the first-launch and new-user flags.
 */
package com.vivo.vcodecommon;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.text.TextUtils;

import app.quality.QualityManager;

import app.params.CommonParamsUtils;

import prefs.CipherPrefs;

import com.tencent.mmkv.MMKV;
import com.vivo.vcodecommon.io.FileUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.core.ModuleIdManager;
import com.vivo.vcodeimpl.date.AnotherDayListener;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import daychange.DayChangeManager;

public class SystemUtil {

    public static final String AIE_PACKAGE = "com.vivo.aiengine";
    public static final String AIE_PROCESS = AIE_PACKAGE + ":vcode";
    public static final String BRAND_HUAWEI = "huawei";
    public static final String BRAND_OPPO = "oppo";
    public static final String BRAND_XIAOMI = "xiaomi";
    private static final String KEY_HUAWEI = "ro.build.version.emui";
    private static final String KEY_OPPO = "ro.build.version.opporom";
    private static final String KEY_XIAOMI = "ro.miui.ui.version.name";
    private static final String LIB_SHARE_SO = "libc++_shared.so";
    private static final String MMKV_SO = "libmmkv.so";
    private static final String PROCESS_FILE_NAME = "fileTemp";
    public static final String UNKNOWN = "unknown";
    private static final String UUID_FILE_NAME = "uuidTemp";
    private static final String TAG = RuleUtil.genTag(SystemUtil.class);

    /**
     * Tri-state cache encoding: 0 means not computed yet, 1 true, 2 false; IS_AIE, IS_AIE_PACKAGE
     * and IS_AIE_PROCESS start at INT_UNKNOWN and are filled on first use.
     */
    private static final int INT_UNKNOWN = 0;
    private static final int INT_TRUE = 1;
    private static final int INT_FALSE = 2;
    /**
     * Set only when mStatFs is first created in getStatFs, so it holds the block size of the first
     * path measured.
     */
    private static long mBlockSize;
    /**
     * -1 means not read yet; the date-based flags use 0 rather than INT_FALSE for false.
     */
    private static volatile int mIsFirst = -1;
    private static volatile int mIsNewUser = -1;
    private static int IS_AIE = INT_UNKNOWN;
    private static volatile boolean mOverSea = false;//其他品牌判断是否海外
    private static String mSoftwareVersion;
    private static StatFs mStatFs;
    private static String PROCESS_NAME = null;
    private static String PROCESS_PATTERN_NAME = null;
    private static int IS_AIE_PACKAGE = INT_UNKNOWN;
    private static int IS_AIE_PROCESS = INT_UNKNOWN;
    /**
     * When true, getProcessDBName and getProcessQualityName return their argument unchanged
     * instead of adding a process-derived prefix.
     */
    private static boolean isUseOriginal = false;

    private SystemUtil() {
    }

    /**
     * FileUtil is given the file name fileTemp and the current process name as its third argument;
     * a non-empty result that matches the current process name sets isUseOriginal true, a mismatch
     * sets it false, and an empty result leaves the flag as it was.
     */
    public static synchronized void checkProcess(Context context) {
        String diskProcessName = FileUtil.getStrFromFile(context, PROCESS_FILE_NAME, getProcessName(context));
        if (TextUtils.isEmpty(diskProcessName)) {
            return;
        }
        isUseOriginal = diskProcessName.equals(getProcessName(context));
    }

    public static String getAndroidVer() {
        String androidVer = Build.VERSION.RELEASE;

        if (androidVer == null) {
            return UNKNOWN;
        }

        return androidVer;
    }

    /**
     * Free bytes are block size times available blocks, for example 4096 × 1,000,000 =
     * 4,096,000,000; the result stays 0 when storage is not mounted, the directory is missing or
     * any exception occurs.
     */
    public static long getAvailableMemorySize() {
        long availableMemorySize = 0L;

        try {
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                File path = Environment.getExternalStorageDirectory();
                String pathStr = path.getPath();

                if (new File(pathStr).exists()) {
                    // Must run before mBlockSize is read, because the first call is what sets
                    // mBlockSize.
                    StatFs sf = getStatFs(pathStr);
                    long availableBlocks = sf.getAvailableBlocksLong();

                    availableMemorySize = mBlockSize * availableBlocks;
                }

                LogUtil.i(TAG, "availableMemorySize = " + availableMemorySize);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "get disk free space error", e);
        }
        return availableMemorySize;
    }

    public static String getBrand() {
        String brand = Build.BRAND;

        if (brand == null) {
            return UNKNOWN;
        }

        return brand;
    }

    /**
     * Lookup order is two system properties, then the locale's country, so the result can still be
     * empty if the locale has no country.
     */
    public static String getCountryCode(Context context) {
        String country = getSystemProperties("ro.product.country.region", "");

        if (TextUtils.isEmpty(country)) {
            country = getSystemProperties("ro.product.customize.bbk", "");
        }

        if (TextUtils.isEmpty(country)) {
            country = context.getResources().getConfiguration().locale.getCountry();
        }

        return country;
    }

    public static String getCustomName() {
        return getSystemProperties("ro.build.gn.custom", UNKNOWN);
    }

    /**
     * Reflective call on a device class; any failure, including a missing class, is logged and
     * yields an empty string.
     */
    public static String getDeviceType() {
        try {
            Class<?> cls = Class.forName("android.util.FtDeviceInfo");
            Method method = cls.getMethod("getDeviceType");
            return (String) method.invoke(null);
        } catch (Exception e) {
            LogUtil.i(TAG, "getDeviceType failed " + e);
            return "";
        }
    }

    public static String getElapsedTime() {
        long elapsedTime = SystemClock.elapsedRealtime();

        return String.valueOf(elapsedTime);
    }

    /**
     * Only non-empty properties become JSON keys, so the result is null when all three are empty
     * or a JSON error occurs.
     */
    public static String getExtCom() {
        String mCmsc = getSystemProperties("persist.sys.vivo.product.cust", "");
        String mCmsbc = getSystemProperties("gsm.operator.iso-country", "");
        String mCmscc = getSystemProperties("gsm.sim.operator.iso-country", "");

        try {
            JSONObject object = new JSONObject();

            if (!TextUtils.isEmpty(mCmsc)) {
                object.putOpt("cmsc", mCmsc);
            }

            if (!TextUtils.isEmpty(mCmsbc)) {
                object.putOpt("cmsbc", mCmsbc);
            }

            if (!TextUtils.isEmpty(mCmscc)) {
                object.putOpt("cmscc", mCmscc);
            }

            if (object.length() > 0) {
                return object.toString();
            }
        } catch (JSONException e) {
            LogUtil.e(TAG, " ext com error ", e);
        }

        return null;
    }

    /**
     * Prefers the internet-name property, then the market-name property, then Build.MODEL; when a
     * property name lacks the brand word (checked case-insensitively), it is prefixed with that
     * word and a space.
     */
    public static String getModelName() {
        String vivoInternetName = getSystemProperties("ro.vivo.internet.name", UNKNOWN);

        if (TextUtils.isEmpty(vivoInternetName) || UNKNOWN.equals(vivoInternetName)) {
            String name = getSystemProperties("ro.vivo.market.name", UNKNOWN);

            if (!UNKNOWN.equals(name) && !TextUtils.isEmpty(name)) {
                if (!name.toLowerCase().contains("vivo")) {
                    return "vivo " + name;
                } else {
                    return name;
                }
            } else {
                return Build.MODEL;
            }
        } else {
            if (!vivoInternetName.toLowerCase().contains("vivo")) {
                return "vivo " + vivoInternetName;
            } else {
                return vivoInternetName;
            }
        }
    }

    /**
     * Returns null on any reflection failure, which getRomVersion treats as a missing value.
     */
    public static String getOsName() {
        try {
            Class<?> cls = Class.forName("android.os.FtBuild");
            Method method = cls.getMethod("getOsName");
            return (String) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getOsVersion() {
        try {
            Class<?> cls = Class.forName("android.os.FtBuild");
            Method method = cls.getMethod("getOsVersion");
            return (String) method.invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static String getPDName() {
        return getSystemProperties("ro.vivo.product.model", UNKNOWN);
    }

    /**
     * Strips every character that is not an ASCII letter or digit, so "com.example.app:remote"
     * becomes "comexampleappremote"; only a non-empty result is reused from the cache, and an
     * exception reports a discard to QualityManager and returns "".
     */
    public static String getPatternName(Context context) {
        if (!TextUtils.isEmpty(PROCESS_PATTERN_NAME)) {
            return PROCESS_PATTERN_NAME;
        }
        try {
            String processName = getProcessName(context);
            Pattern pattern = Pattern.compile("[^a-zA-Z0-9]");
            PROCESS_PATTERN_NAME = pattern.matcher(processName).replaceAll("").trim();
            return PROCESS_PATTERN_NAME;
        } catch (Exception e) {
            LogUtil.e(TAG, "the process db name get error ", e);
            QualityManager.getInstance().onDiscard(ModuleIdManager.getSelfModuleId(), 55, 1L);
        }
        return "";
    }

    /**
     * With isUseOriginal false, the pattern name, "_" and db are passed to StringUtil.concat, so
     * each process gets its own database name.
     */
    public static String getProcessDBName(Context context, String db) {
        if (isUseOriginal) {
            return db;
        } else {
            return StringUtil.concat(getPatternName(context), "_", db);
        }
    }

    /**
     * Cached after the first lookup; a failed lookup yields "unknown", which is non-empty and so
     * is cached too.
     */
    public static String getProcessName(Context context) {
        if (TextUtils.isEmpty(PROCESS_NAME)) {
            final int pid = android.os.Process.myPid();

            PROCESS_NAME = getProcessNameByPID(context, pid);
        }
        return PROCESS_NAME;
    }

    /**
     * Scans the running processes for the matching pid; "unknown" is returned when no entry
     * matches, the manager or the list is null, or an exception is thrown.
     */
    public static String getProcessNameByPID(Context context, final int pid) {
        String processName = UNKNOWN;

        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

            if (manager != null) {
                List<RunningAppProcessInfo> processInfos = manager.getRunningAppProcesses();

                if (processInfos != null) {
                    for (RunningAppProcessInfo processInfo : processInfos) {
                        if (processInfo.pid == pid) {
                            processName = processInfo.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "getProcessName error", e);
        }
        return processName;
    }

    public static String getProcessQualityName(Context context, String quality) {
        if (isUseOriginal) {
            return quality;
        } else {
            return StringUtil.concat(getPatternName(context), "_", quality);
        }
    }

    /**
     * Runs the getprop shell command and keeps only the first line of its output; an IOException
     * returns null, and no output also leaves prop null.
     */
    public static String getProp(String propName) {
        String prop = null;
        BufferedReader input = null;

        try {
            final Process p = Runtime.getRuntime().exec("getprop " + propName);
            final int bufferSize = 1024;

            input = new BufferedReader(new InputStreamReader(p.getInputStream()), bufferSize);
            prop = input.readLine();
            input.close();
        } catch (IOException ex) {
            LogUtil.e(TAG, "Unable to read prop " + propName, ex);

            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex) {
                    LogUtil.e(TAG, " close exception", ex);
                }
            }
        }

        return prop;
    }

    /**
     * The reflective OS name and version are joined as name_version, for example "OsA" and "1.0"
     * give "OsA_1.0"; if either is missing, three named brands fall back to a getprop key (which
     * may return null), and every other brand keeps "unknown".
     */
    public static String getRomVersion() {
        String osName = getOsName();
        String osVersion = getOsVersion();
        String result = UNKNOWN;

        if (!TextUtils.isEmpty(osName) && !TextUtils.isEmpty(osVersion)) {
            result = osName + "_" + osVersion;
        }

        if (UNKNOWN.equals(result)) {
            String brand = getBrand();
            if (BRAND_HUAWEI.equalsIgnoreCase(brand)) {
                result = getProp(KEY_HUAWEI);
            } else if (BRAND_OPPO.equalsIgnoreCase(brand)) {
                result = getProp(KEY_OPPO);
            } else if (BRAND_XIAOMI.equalsIgnoreCase(brand)) {
                result = getProp(KEY_XIAOMI);
            }
        }
        return result;
    }

    public static String getSoftwareVersion() {
        // The property is read only once; if it came back as the UNKNOWN default, Build.DISPLAY
        // replaces it below.
        if (mSoftwareVersion == null) {
            mSoftwareVersion = getSystemProperties("ro.vivo.product.version", UNKNOWN);
        }

        if (mSoftwareVersion == null || mSoftwareVersion == UNKNOWN) {
            mSoftwareVersion = Build.DISPLAY;
        }

        return mSoftwareVersion;
    }

    /**
     * One StatFs instance is reused: it is created on the first call and refreshed with restat
     * afterwards, and the block size is not read again after creation.
     */
    private static StatFs getStatFs(String pathStr) {
        if (mStatFs == null) {
            mStatFs = new StatFs(pathStr);
            mBlockSize = mStatFs.getBlockSizeLong();
        } else {
            mStatFs.restat(pathStr);
        }

        return mStatFs;
    }

    /**
     * Calls SystemProperties.get(key) through reflection; a failure is logged, and a null or empty
     * value falls back to defValue, so the default is returned in both cases.
     */
    public static String getSystemProperties(String key, String defValue) {
        String value = defValue;

        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            value = (String) method.invoke(null, key);
        } catch (Exception e) {
            LogUtil.e(TAG, "getSystemProperties key = " + key + " error ", e);
        }

        if (value == null || value.length() == 0) {
            value = defValue;
        }

        return value;
    }

    public static String getTestCountryCode(String defValue) {
        return getSystemProperties("vivo.vcode.country", defValue);
    }

    /**
     * Returns -1 when the reflective call fails for any reason.
     */
    public static int getTier() {
        Class<?> cls;
        Method method;

        try {
            cls = Class.forName("android.os.FtBuild");
            method = cls.getMethod("getTierLevel");

            return (int) method.invoke(null);
        } catch (Exception e) {
            return -1;
        }
    }

    /**
     * When memory optimization applies, the UUID is read from CipherPrefs and generated and stored
     * only if empty; otherwise it comes from the uuidTemp file through FileUtil, with a freshly
     * generated UUID passed as the third argument.
     */
    public static synchronized String getUUID(Context context) {
        if (isMemoryOptimization(context)) {
            String uuid = CipherPrefs.uuidStore.readUuid();

            if (TextUtils.isEmpty(uuid)) {
                uuid = CommonParamsUtils.genUuid();
                CipherPrefs.uuidStore.writeUuid(uuid);
            }

            return uuid;
        } else {
            return FileUtil.getStrFromFile(context, UUID_FILE_NAME, CommonParamsUtils.genUuid());
        }
    }

    /**
     * True only when both the package name and the process name match the AIE constants.
     */
    public static boolean isAIEMainProcess(Context context) {
        return isAIEPackage(context) && isAIEProcess(context);
    }

    public static boolean isAIEPackage(Context context) {
        if (context == null) {
            return false;
        }

        // Computed once per process and then read from the tri-state cache; a null context returns
        // false without caching.
        if (IS_AIE_PACKAGE == INT_UNKNOWN) {
            IS_AIE_PACKAGE = AIE_PACKAGE.equals(context.getPackageName()) ? INT_TRUE : INT_FALSE;
        }

        return IS_AIE_PACKAGE == INT_TRUE;
    }

    public static boolean isAIEProcess(Context context) {
        if (context == null) {
            return false;
        }

        // Compares against the package name plus ":vcode", using the cached process name.
        if (IS_AIE_PROCESS == INT_UNKNOWN) {
            IS_AIE_PROCESS = AIE_PROCESS.equals(getProcessName(context)) ? INT_TRUE : INT_FALSE;
        }

        return IS_AIE_PROCESS == INT_TRUE;
    }

    /**
     * Once mIsFirst is 0 this returns false without touching prefs, until the day-change listener
     * sets it back to 1; otherwise the stored yyyyMMdd date is compared with today, a missing or
     * different date means first launch, and today's date is always written back.
     */
    public static boolean isFirstLaunch(String updateKey) {
        if (mIsFirst == 0) {
            return false;
        }

        String oldDate = CipherPrefs.dateStore.readDate(updateKey);

        SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String date = sDateFormat.format(new Date());

        if (TextUtils.isEmpty(oldDate) || !oldDate.equals(date)) {
            mIsFirst = INT_TRUE;

        } else {
            mIsFirst = 0;
            // Registered only on the same-day path, so the next call after the day changes is
            // treated as first launch again.
            DayChangeManager.getInstance().register(new AnotherDayListener() {
                @Override
                public void onAnotherDay(String aDate) {
                    mIsFirst = INT_TRUE;
                }
            });
        }

        CipherPrefs.dateStore.writeDate(updateKey, date);
        return mIsFirst == INT_TRUE;
    }

    /**
     * Synchronized so the tri-state is computed once; if the check throws, IS_AIE stays unknown
     * and the next call tries again.
     */
    public static synchronized boolean isMemoryOptimization(Context context) {
        if (IS_AIE == INT_UNKNOWN) {
            try {
                IS_AIE = isAIEPackage(context) && isAIEProcess(context) && isSupportMMKV(context) ? INT_TRUE : INT_FALSE;
            } catch (Exception e) {
                LogUtil.e(TAG, "MMKV class not found");
            }
        }

        return IS_AIE == INT_TRUE;
    }

    /**
     * 首次记录的日期为空或为当天时视为新用户，跨天后置为非新用户
     */
    public static String isNewUser(String updateKey) {
        // Decided once per process: an empty stored date or today's date marks a new user and
        // stores today, while an older date marks an existing user; the flag is returned as the
        // string "1" or "0".
        if (mIsNewUser == -1) {
            String oldDate = CipherPrefs.dateStore.readNewUserDate(updateKey);
            SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            String date = sDateFormat.format(new Date());

            if (TextUtils.isEmpty(oldDate) || oldDate.equals(date)) {
                CipherPrefs.dateStore.writeNewUserDate(updateKey, date);
                mIsNewUser = INT_TRUE;
                // A one-shot listener flips the flag to 0 at the next day change and then
                // unregisters itself.
                DayChangeManager.getInstance().register(new AnotherDayListener() {
                    @Override
                    public void onAnotherDay(String date) {
                        mIsNewUser = 0;
                        DayChangeManager.getInstance().unregister(this);
                    }
                });
            } else {
                mIsNewUser = 0;
                // On this branch oldDate is non-empty and differs from today, so this evaluates to
                // 0.
                mIsNewUser = oldDate.equals(date) ? INT_TRUE : 0;
            }
        }

        LogUtil.d(TAG, "isNewUser = " + mIsNewUser);
        return String.valueOf(mIsNewUser);
    }

    public static boolean isOtherBrandOversea() {
        return mOverSea;
    }

    public static boolean isOversea() {
        // Overseas when the product property equals "yes" or when setOverSea was called.
        boolean isOversea = "yes".equals(getSystemProperties("ro.vivo.product.overseas", "")) ? true : false;

        return isOversea || mOverSea;
    }

    /**
     * Requires both native libraries in nativeLibraryDir and a non-null MMKV root directory; a
     * missing ApplicationInfo, a missing library directory or any exception returns false.
     */
    public static boolean isSupportMMKV(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getApplicationInfo();

            if (applicationInfo == null) {
                return false;
            }

            String libDir = applicationInfo.nativeLibraryDir;

            if (libDir != null) {
                File mmkvSo = new File(libDir + "/" + MMKV_SO);
                File shareSo = new File(libDir + "/" + LIB_SHARE_SO);

                return (mmkvSo.exists() && shareSo.exists() && (MMKV.getRootDir() != null));
            }

            return false;
        } catch (Exception e) {
            LogUtil.e(TAG, "MMKV class not found");
            return false;
        }
    }

    public static boolean isUseOriginal() {
        return isUseOriginal;
    }

    /**
     * For other brand.
     */
    public static void setOverSea() {
        // Only ever sets the flag to true; nothing in this class clears it.
        mOverSea = true;
    }

    /**
     * Overrides whatever checkProcess decided; later calls to checkProcess can change the flag
     * again.
     */
    public static synchronized void setUseOriginal(boolean isUseOriginal) {
        SystemUtil.isUseOriginal = isUseOriginal;
    }
}
