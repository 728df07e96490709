/*
 * Collects static helpers for the upgrade flow. Device-region flags are read once from system
 * properties when the class loads. The other helpers cover permission and battery checks, probes
 * for whether optional patch, channel and WTUP libraries can be loaded, and event reporting.
 * Reporting forwards fields of an AppUpdateInfo to the listener held by ModuleBridgeManager and
 * tags each event with getPaddingType. The rest are a push-record file writer and a routine that
 * checks and strips a fixed trailer from a padded download. The isOverSea flag, fixed in the
 * static block, changes both the silent-update rule and how activities are launched.
 */
package com.vivo.upgradelibrary.common.utils;

import android.Manifest;
import android.app.ActivityOptions;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;

import com.github.sisong.sfpatcher;
import com.vivo.appupgrade.wtup.WTUP;
import com.vivo.ic.channelreader.ChannelReaderUtil;
import com.vivo.ic.channelunit.item.ChannalInfo;
import com.vivo.patcher.v2.PatcherV2;
import com.vivo.upgradelibrary.UpgradeConfig;
import com.vivo.upgradelibrary.common.bean.BeanEvent;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.sharedpreference.PreferenceStore;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.PathManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.network.Request2;
import com.vivo.upgradelibrary.common.upgrademode.AppUpdateInfoHolder;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.MyPackageInstallReceiver;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.regex.Pattern;

/**
 * Describe:扩展工具类
 */
public abstract class ExtendUtils {
    private static final String TAG = "ExtendUtils";

    public static final Pattern ipv4Pattern = Pattern.compile(
            "^((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})(\\.((2(5[0-5]|[0-4]\\d))|[0-1]?\\d{1,2})){3}$");
    /**
     * Compared byte by byte against the first eight bytes of the trailer read in
     * truncatePaddingFile.
     */
    public static final byte[] PADDING_MAGIC = {118, 112, 97, 100, 100, 105, 110, 103};
    /**
     * Size of the trailer at the end of a padded file: the magic in bytes 0 to 7, the original
     * length in bytes 112 to 119, and the padding length in bytes 120 to 127, both little-endian.
     */
    public static final int PADDING_SIZE = 128;
    /**
     * Fixed once at class load. Every caller in this document reads it instead of querying the
     * property again.
     */
    public static final boolean isOverSea;
    /** Whether the library logs its debug details; off unless switched on for a test build. */
    public static boolean debug = false;
    public static final String countryCode;

    static {
        // The property must be exactly "yes". Any other value, or an empty or missing one, means
        // domestic.
        isOverSea = "yes".equals(DeviceUtils.getSystemProperty("ro.vivo.product.overseas"));
        Logger.logDebug(TAG, "isOverSea : " + isOverSea);
        String countryCodeStr = DeviceUtils.getSystemProperty("ro.product.country.region");
        if (TextUtils.isEmpty(countryCodeStr)) {
            // The second property is consulted only when the first is empty, so a non-empty first
            // value always wins.
            countryCodeStr = DeviceUtils.getSystemProperty("ro.product.customize.bbk");
        }
        countryCode = countryCodeStr;
        Logger.logDebug(TAG, "countryCode : " + countryCode);
    }

    /**
     * Reports true when the update must not be applied silently. A null info is always forbidden.
     * Only overseas builds apply the level rules: levels 3 and 6 are always forbidden. Levels 2,
     * 7, 8 and 10 are forbidden only when allowSiUpdate is 0, so level 2 with allowSiUpdate 1 is
     * allowed. Domestic builds never forbid a non-null info.
     */
    public static boolean isSiUpdateForbidden(AppUpdateInfo info) {
        if (info == null) {
            return true;
        }
        if (isOverSea) {
            int level = info.level;
            if (3 == level || 6 == level) {
                return true;
            }
            if ((2 == level || 7 == level || 8 == level || 10 == level)
                    && 0 == info.allowSiUpdate) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断是否含有安装权限
     */
    public static boolean hasInstallPermission(Context context) {
        try {
            PackageManager pkgManager = context.getPackageManager();
            // 检查是否有自升级权限或者安装应用权限
            boolean allowed;
            // Either permission is enough. Any exception, including one from a null context, is
            // caught and reported as false.
            allowed = (pkgManager.checkPermission(Manifest.permission.INSTALL_PACKAGES, context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED) || (pkgManager.checkPermission("android.permission.INSTALL_SELF_UPDATES",
                    context.getPackageName())
                    == PackageManager.PERMISSION_GRANTED);
            return allowed;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Referencing the class literals forces the classes to load. If the library is absent the
     * resulting error is a Throwable, which the catch turns into false.
     */
    public static boolean isSfpatcherAvailable() {
        try {
            String sfpatcherName = sfpatcher.class.getName();
            if (!TextUtils.isEmpty(sfpatcherName)) {
                Logger.logDebug(TAG, "sfpatcher class find");
            }
            String tdiffInfo = sfpatcher.TDiffInfo.class.getName();
            if (!TextUtils.isEmpty(tdiffInfo)) {
                Logger.logDebug(TAG, "TDiffInfo class find");
            }
            return true;
        } catch (Throwable ignored) {
            Logger.logError(TAG, "sfpatcher class not find");
        }
        return false;
    }

    /**
     * 判断是否具有前台服务权限，无需检查时直接返回true
     */
    public static boolean hasForegroundServicePermission(Context context) {
        boolean hasForegroundServicePermission = false;
        try {
            // When DeviceUtils reports no check is needed, the method answers true without asking
            // PackageManager.
            if (!DeviceUtils.isForegroundServiceCheckRequired()) {
                hasForegroundServicePermission = true;
            } else {
                hasForegroundServicePermission = (PackageManager.PERMISSION_GRANTED == context.getPackageManager()
                        .checkPermission(Manifest.permission.FOREGROUND_SERVICE, context.getPackageName()));
            }
        } catch (Exception e) {
            hasForegroundServicePermission = false;
        }
        return hasForegroundServicePermission;
    }

    public static boolean hasStoragePermission() {
        Context context = ModuleBridgeManager.INSTANCE.getAppContext();
        if (context == null) {
            return false;
        }

        // On API 33 and later, an app targeting API 29 or higher is treated as having storage
        // access and skips the permission lookups below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ApplicationInfo appInfo = context.getApplicationInfo();
            if (appInfo != null && appInfo.targetSdkVersion >= Build.VERSION_CODES.Q) {
                return true; // targetSDKVersion >= API 29时，应用都可以使用分区存储
            }
        }

        PackageManager packageManager = context.getPackageManager();
        if (packageManager != null) {
            boolean writePermission = packageManager.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            boolean manageStoragePermission = false;

            // MANAGE_EXTERNAL_STORAGE is only checked on Android R or later. Before that only the
            // write permission counts.
            if (DeviceUtils.isAndroidROrLater()) {
                manageStoragePermission = packageManager.checkPermission(Manifest.permission.MANAGE_EXTERNAL_STORAGE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;
            }
            return writePermission || manageStoragePermission;
        }
        return false;
    }

    /**
     * 判断WTUP是否支持静态检测
     *
     * @return WTUP不可用时返回false
     */
    public static boolean isWtupSupportStatic() {
        boolean isSupportStatic = false;
        try {
            String wtupName = WTUP.class.getName();
            if (!TextUtils.isEmpty(wtupName)) {
                Logger.logDebug(TAG, "WTUP class find");
            }
            // Loading WTUP can throw an error when the library is missing. The catch covers that
            // as well as a failing supportStatic call.
            isSupportStatic = WTUP.supportStatic();
        } catch (Throwable e) {
            isSupportStatic = false;
            Logger.logError(TAG, "WTUP class not find");
        }
        return isSupportStatic;
    }

    /**
     * 判断patchsdk库的相应类是否可用
     */
    public static boolean isPatchSdkAvailable() {
        try {
            // Each class literal must resolve. A missing class throws at this point and skips the
            // remaining checks.
            String updateSdkClassForLibrary = PatcherV2.class.getName();
            if (!"".equals(updateSdkClassForLibrary)) {
                Logger.logDebug(TAG, "PatcherV2 class find");
            }
            String channelReaderUtilClassForLibrary = ChannelReaderUtil.class.getName();
            if (!"".equals(channelReaderUtilClassForLibrary)) {
                Logger.logDebug(TAG, "ChannelReaderUtil class find");
            }
            String channalInfoClassForLibrary = ChannalInfo.class.getName();
            if (!"".equals(channalInfoClassForLibrary)) {
                Logger.logDebug(TAG, "ChannalInfo class find");
            }
            Logger.logDebug(TAG, "PatchSdk is Ok !");
            return true;
        } catch (Throwable e) {
            Logger.logError(TAG, "patchsdk or ChannalInfoSdk  not find");
            return false;
        }
    }

    /*
     *禁用下载安装包后触发InstallReceiver
     */
    public static void disableInstallReceiver(Context context) {
        if (null != context) {
            try {
                final String className = "MyPackageInstallReceiver";
                // The receiver is addressed through its class, so the component belongs to the
                // given context's package.
                ComponentName componentName = new ComponentName(context, MyPackageInstallReceiver.class);
                PackageManager pm = context.getPackageManager();
                int state = pm.getComponentEnabledSetting(componentName);
                // The setting is only written when the receiver is not already disabled, which
                // avoids a redundant PackageManager write.
                if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED != state) {
                    // DONT_KILL_APP keeps the process running while the component state changes.
                    // Any exception here is swallowed.
                    pm.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
                    Logger.logInfo(TAG, "disable " + className);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * 电量是否充足（电量不低于30或正在充电/已充满）
     *
     * @hide
     */
    public static boolean isBatteryEnough(Context context) {
        // Registering a null receiver for this sticky action returns the last battery broadcast
        // without subscribing to future ones.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // The raw level is compared directly to 30. A missing extra defaults to 0 and falls
        // through to the charging test.
        int currentPower = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0);
        Logger.logDebug(TAG, "currentPower is " + currentPower);
        if (currentPower >= 30) {
            return true;
        }

        // A low level still passes while charging or full. For example, level 25 and charging
        // gives true, while level 25 and discharging gives false.
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status == BatteryManager.BATTERY_STATUS_CHARGING
                || status == BatteryManager.BATTERY_STATUS_FULL) {
            return true;
        }

        return false;
    }

    /**
     * 带参数上报，部分事件会立即上报
     */
    public static void reportDelayedEvent(final String eventId, final AppUpdateInfoHolder appUpdateInfoHolder,
            final HashMap<String, String> map) {
        // Nothing is reported without a listener or an update info. The check also guards the
        // repeated getAppupdateInfo calls below.
        if (ModuleBridgeManager.INSTANCE.getReportListener() == null
                || appUpdateInfoHolder == null
                || appUpdateInfoHolder.getAppupdateInfo() == null) {
            return;
        }
        // These three event ids go through onMapEventB (logged as the immediate flush path); every
        // other id uses onMapEvent. Both receive the package name from the update info, unlike
        // reportEvent.
        if ("00004|165".equals(eventId) || "00010|165".equals(eventId) || "00007|165".equals(eventId)) {
            Logger.logDebug("upgradeDialogReport", "onSingleDelayEventAndFlush");
            ModuleBridgeManager.INSTANCE.getReportListener().onMapEventB(appUpdateInfoHolder.getAppupdateInfo().getPkgName(), eventId,
                    String.valueOf(appUpdateInfoHolder.getAppupdateInfo().vercode),
                    String.valueOf(appUpdateInfoHolder.getAppupdateInfo().level),  // level代表升级提醒的类型
                    getPaddingType(appUpdateInfoHolder.getAppupdateInfo()),
                    String.valueOf(appUpdateInfoHolder.getAppupdateInfo().originalLevel), // originalLevel表示升级提醒最初的类型
                    map);
        } else {
            ModuleBridgeManager.INSTANCE.getReportListener().onMapEvent(appUpdateInfoHolder.getAppupdateInfo().getPkgName(), eventId,
                    String.valueOf(appUpdateInfoHolder.getAppupdateInfo().vercode),
                    String.valueOf(appUpdateInfoHolder.getAppupdateInfo().level),  // level代表升级提醒的类型
                    getPaddingType(appUpdateInfoHolder.getAppupdateInfo()),
                    String.valueOf(appUpdateInfoHolder.getAppupdateInfo().originalLevel), // originalLevel表示升级提醒最初的类型
                    map);
        }
    }

    /**
     * 带参数上报，同时带上level和originLevel；level为10时按推送方式上报
     */
    public static void reportEventWithLevels(final String pkg, final String eventId,
                                             final String vercode, final String level, String paddingType, final String originLevel,
                                             final HashMap<String, String> map) {
        if (ModuleBridgeManager.INSTANCE.getReportListener() == null) {
            return;
        }
        // Compared as a string, so only a level of exactly "10" takes the onMapEventC path.
        if (level.equals(String.valueOf(10))) {
            ModuleBridgeManager.INSTANCE.getReportListener().onMapEventC(pkg, eventId, String.valueOf(vercode), level, paddingType, String.valueOf(originLevel), map);
        } else {
            ModuleBridgeManager.INSTANCE.getReportListener().onMapEvent(pkg, eventId,
                    String.valueOf(vercode), level, paddingType, String.valueOf(originLevel), map);
        }
    }

    /**
     * Description 创建推送消息记录文件
     */
    public static void createPushMsgFile(AppUpdateInfo appUpdateInfo) {
        if (appUpdateInfo == null || appUpdateInfo.mPushUpdateInfo == null) {
            return;
        }
        // Proceeds only when bit 0x10 of the flag is set and bit 4 is clear. For example, a flag
        // of 0x10 continues, while 0x14 or 0x04 returns without writing.
        if (((Request2.sFlagLocal.get() & 0x10) == 16)
                && ((Request2.sFlagLocal.get() & 4) != 4)
        ) {
            BeanEvent info = appUpdateInfo.mPushUpdateInfo;
            // The file name is built from the push fields joined by "|", plus the silent-upgrade
            // network config. This is the same string getNoticeId builds, with one more field.
            String id = info.pushId + "|" + info.pushType + "|" + info.pushTime + "|" + info.pushExtra + "|"
                    + appUpdateInfo.silentUpgradeNetConfig;
            File file = null;
            try {
                // Depends on PathManager's context being set beforehand. A null context throws
                // here and is logged by the catch below.
                String downloadDir = PathManager.INSTANCE.context.getFilesDir() + "/Download/upgrade/";
                String pushPath = downloadDir + "LightUpgradePush/";
                file = new File(pushPath + id);
                // A file already named with this id means the push was recorded, so nothing
                // changes.
                if (file.exists()) {
                    Logger.logDebug(TAG, "push msg file exist!!!");
                    return;
                }

                File pushFile = new File(pushPath);
                // When the push directory is missing, both directories and the empty record file
                // are created, then the method returns.
                if (!pushFile.exists()) {
                    if (!file.exists()) {
                        // 如果没有Download或者LightUpgradePush这2个目录,则先创建再创建文件
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                    }
                    return;
                }

                // listFiles returns null when the path is not a readable directory, and that case
                // is handled like a missing directory.
                File[] fileArr = pushFile.listFiles();

                if (fileArr == null) {
                    if (!file.exists()) {
                        // 如果没有Download或者LightUpgradePush这2个目录,则先创建再创建文件
                        if (file.getParentFile() != null) {
                            file.getParentFile().mkdirs();
                        }
                        file.createNewFile();
                    }
                } else {
                    // With several entries, every one except the first listed is deleted. No new
                    // file is created on this call.
                    if (fileArr.length > 1) {
                        for (int i = 1; i < fileArr.length; i++) {
                            File oldFile = fileArr[i];
                            if (oldFile.exists()) {
                                oldFile.delete();
                            }
                        }
                    } else if (fileArr.length == 1) {
                        // With exactly one entry, that entry is renamed to the new id, so the
                        // directory keeps a single record.
                        File oldFile = fileArr[0];
                        if (oldFile.exists()) {
                            oldFile.renameTo(file);
                        }
                    } else {
                        // An empty directory simply gets the new record file.
                        if (!file.exists()) {
                            // 如果没有Download或者LightUpgradePush这2个目录,则先创建再创建文件
                            if (file.getParentFile() != null) {
                                file.getParentFile().mkdirs();
                            }
                            file.createNewFile();
                        }
                    }
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable(TAG, "create push msg file failed!!!", e);
            }
        }
    }

    /**
     * 带参数上报
     */
    public static void reportWithParams(final String eventId, final AppUpdateInfoHolder appUpdateInfoHolder,
            final boolean value, final String fromErr, final int code) {
        if (ModuleBridgeManager.INSTANCE.getReportListener() == null
                || appUpdateInfoHolder == null
                || appUpdateInfoHolder.getAppupdateInfo() == null) {
            return;
        }

        final HashMap<String, String> map = new HashMap<>();
        // For example, value false, fromErr "net" and code -1 give d_param1 "0" and d_param2
        // "net", with no d_param3.
        map.put("d_param1", value ? "1" : "0");
        // The error text is only attached to failures, and only when it is non-empty.
        if (!value && !TextUtils.isEmpty(fromErr)) {
            map.put("d_param2", fromErr);
        }
        // -1 means no code; any other value, including 0, is reported.
        if (-1 != code) {
            map.put("d_param3", String.valueOf(code));
        }
        reportEvent(eventId, appUpdateInfoHolder, map);
    }

    /**
     * @return 当前请求标记中是否带有0x10标记位
     */
    public static boolean isLightUpgradeFlagSet() {
        // Tests only bit 0x10 of the value held by Request2.sFlagLocal. Other bits are ignored, so
        // 0x14 also gives true.
        return (Request2.sFlagLocal.get() & 0x10) == 16;
    }

    /**
     * 上报常规参数
     */
    public static void reportEvent(final String eventId, final AppUpdateInfoHolder appUpdateInfoHolder,
            final HashMap<String, String> map) {
        if (ModuleBridgeManager.INSTANCE.getReportListener() == null
                || appUpdateInfoHolder == null
                || appUpdateInfoHolder.getAppupdateInfo() == null) {
            return;
        }
        // Unlike reportDelayedEvent, the package name comes from PackageInfoHolder, not from the
        // update info.
        ModuleBridgeManager.INSTANCE.getReportListener().onMapEvent(PackageInfoHolder.INSTANCE.getPackageName(),
                eventId,
                String.valueOf(appUpdateInfoHolder.getAppupdateInfo().vercode),
                String.valueOf(appUpdateInfoHolder.getAppupdateInfo().level),  // level代表升级提醒的类型
                getPaddingType(appUpdateInfoHolder.getAppupdateInfo()),
                String.valueOf(appUpdateInfoHolder.getAppupdateInfo().originalLevel), // originalLevel表示升级提醒最初的类型
                map);
    }

    /**
     * 关闭closeable并忽略异常
     *
     * @hide
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, and any exception from close is discarded, so callers can use this in
        // finally blocks.
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
        }
    }

    /**
     * 启动Activity；国内且仅在手机屏展示时，指定在默认显示屏启动
     */
    public static void startActivitySafely(final Context context, Intent intent) {
        Logger.logDebug(TAG, "sdkStartActivity");
        if (context != null) {
            // Domestic builds with displayOnlyOnMobile set launch on the default display. A
            // failure there is logged and not retried with the plain launch.
            if (!isOverSea && UpgradeConfig.displayOnlyOnMobile) {
                ActivityOptions options = ActivityOptions.makeBasic();
                if (options != null) {
                    options.setLaunchDisplayId(Display.DEFAULT_DISPLAY);
                    try {
                        context.startActivity(intent, options.toBundle());
                        Logger.logDebug(TAG, "sdkStartActivity only on mobile");
                        return;
                    } catch (Exception exception) {
                        Logger.logErrorWithThrowable(TAG, "sdkStartActivity error ", exception);
                        return;
                    }
                }
            }
            Logger.logDebug(TAG, "sdkStartActivity normal");
            // This plain launch is not wrapped, so any exception from startActivity reaches the
            // caller.
            context.startActivity(intent);
        }
    }

    /**
     * Padding takes priority over patch. A non-empty padding gives "3", otherwise an empty patch
     * gives "1" and a non-empty patch gives "2"; a null info gives "".
     */
    public static String getPaddingType(AppUpdateInfo info) {
        if (info == null) {
            return "";
        } else if (!TextUtils.isEmpty(info.padding)) {
            return "3";
        } else if (TextUtils.isEmpty(info.patch)) {
            return "1";
        } else {
            return "2";
        }
    }

    /**
     * 校验padding文件尾部信息，并将文件截断为原始长度
     * @param file The paddingFile need to truncate
     * @return  "" : truncate success !!!
     */
    public static String truncatePaddingFile(File file) throws IOException {
        // Opened read-write because a valid file is shortened in place. The try-with-resources
        // closes it on every return path.
        try (RandomAccessFile paddingFile = new RandomAccessFile(file, "rw")) {
            long paddingFileTotalLength = paddingFile.length();
            // A file shorter than the trailer cannot hold one, so it is rejected before seeking.
            if (paddingFileTotalLength < PADDING_SIZE) {
                Logger.logError(TAG, "The paddingFile is too small");
                return "The paddingFile is too small";
            }
            // Reads exactly the last 128 bytes. readFully throws if they cannot all be read.
            paddingFile.seek(paddingFileTotalLength - PADDING_SIZE);
            byte[] magic = new byte[PADDING_SIZE];
            paddingFile.readFully(magic);
            // Only the first eight trailer bytes are checked against the magic. The rest of the
            // trailer is read as length fields.
            for (int i = 0; i < PADDING_MAGIC.length; i++) {
                if (magic[i] != PADDING_MAGIC[i]) {
                    Logger.logError(TAG, "The paddingFile magic is mismatched");
                    return "The paddingFile magic is mismatched";
                }
            }
            // The wrapped buffer starts at trailer offset 8 and ends at offset 128.
            ByteBuffer magicBb = ByteBuffer.wrap(magic, PADDING_MAGIC.length, magic.length - PADDING_MAGIC.length);
            magicBb.order(ByteOrder.LITTLE_ENDIAN);
            // Skipping 104 bytes moves from trailer offset 8 to offset 112, where the two lengths
            // sit.
            magicBb.position(magicBb.position() + 104);
            // Reads trailer bytes 112 to 119, then 120 to 127, as little-endian longs.
            long originalLength = magicBb.getLong();
            long paddingLength = magicBb.getLong();
            // The two lengths must be non-negative and sum to the file size. For example, a
            // 1128-byte file with original length 1000 and padding length 128 passes, while
            // original 1000 with padding 100 is rejected.
            if (originalLength < 0 || paddingLength < 0 || paddingLength + originalLength != paddingFileTotalLength) {
                Logger.logError(TAG, "The paddingFile is corrupt");
                return "The paddingFile is corrupt";
            }
            // Cuts the file back to its original length, which drops the padding and the trailer
            // together. An empty string returned to the caller signals success.
            paddingFile.setLength(originalLength);
            Logger.logDebug(TAG, "truncate success");
            return "";
        }
    }

    /**
     * The id of the push that started this update, as reported with download events; "" when the
     * update did not come from a push.
     */
    public static String getNoticeId(AppUpdateInfo info) {
        // A missing info or missing push data gives "" rather than null.
        if (info == null || info.mPushUpdateInfo == null) {
            return "";
        }
        BeanEvent push = info.mPushUpdateInfo;
        // The same four push fields, in the same order, as the record name built in
        // createPushMsgFile, but without the network config.
        return push.pushId + "|" + push.pushType + "|" + push.pushTime + "|" + push.pushExtra;
    }

    /**
     * Whether the app store's install service may be used: the store app is installed and has
     * not refused this app.
     */
    public static boolean isAppStoreBound(Context context) {
        if (context == null) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is not installed, and that is reported as
            // false.
            context.getPackageManager().getPackageInfo("com.vivo.appstore", 0);
        } catch (Exception e) {
            return false;
        }
        SharedPreferences prefs = PreferenceStore.instance.preferences;
        // With no preferences available the store counts as usable. Otherwise the stored flag is
        // used, with true when it was never written.
        return prefs == null || prefs.getBoolean("vivo_upgrade_is_can_use_appstore", true);
    }
}
