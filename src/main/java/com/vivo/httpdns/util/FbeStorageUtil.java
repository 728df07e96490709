/*
 * Chooses where SharedPreferences and databases live under file-based encryption. While the user
 * is locked it hands out a device-protected storage context; once the user is unlocked it returns
 * the caller's own context. Before the context is chosen, the move helpers migrate the named file
 * from credential storage into device storage while locked, and back again after unlock. A flag
 * file per name, kept in device storage, records that the data currently sits there, and two
 * in-memory maps make each name migrate at most once per process.
 */
package com.vivo.httpdns.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.UserManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.vivo.httpdns.log.HttpDnsLogger;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

/**
 * FBE 存储工具类，负责获取存储环境，兼容FBE和普通手机
 */
public class FbeStorageUtil {

    /**
     * Directory under device-protected files that holds the flag files, so they stay readable
     * before the user unlocks.
     */
    public static final String fbeDirName = "vhs_fbe_dir";
    private static final String tag = "FBEUtil";
    // sp标记文件名前缀
    private static final String spFlagPrefix = "vhs_fbe_sp_";
    /**
     * Separate prefix from spFlagPrefix, so a database and a preferences file with the same name
     * keep separate flags.
     */
    private static final String sqliteFlagPrefix = "vhs_fbe_sqlite_";
    private static final int digestLength = 32;
    // 缓存fbe是否完成迁移，避免每次都创建文件判断或删除文件
    private static final ConcurrentHashMap<String, Boolean> movedSpCache = new ConcurrentHashMap<String, Boolean>(12);
    /**
     * Plays the same role as movedSpCache for database names. A name is added only after a
     * migration in either direction, so calls where nothing moved keep checking the flag file.
     */
    private static final ConcurrentHashMap<String, Boolean> movedDbCache = new ConcurrentHashMap<String, Boolean>(12);

    /**
     * Always true, so every public entry point takes the device-storage path.
     */
    private static boolean isFbeSupported() {
        return true;
    }

    /**
     * Returns device-protected storage while locked, otherwise the given context; no migration
     * runs here.
     */
    public static Context getStorageContext(@NonNull Context context) {
        return isFbeSupported()
                ? getProtectedContext(context)
                : context;
    }

    /**
     * Migration runs first, so the database is already in the storage the returned context points
     * to.
     */
    public static Context migrateDatabaseAndGetContext(Context context, String name) {
        moveDatabaseIfNeeded(context, name);
        return getProtectedContext(context);
    }

    /**
     * 是否为系统应用且带有 0x20 标志位
     */
    private static boolean isPersistentSystemApp(Context context) {
        // Requires both FLAG_SYSTEM and the 0x20 bit; a null ApplicationInfo counts as not
        // matching, which lets migration go ahead.
        ApplicationInfo appInfo = AppInfoHelper.getApplicationInfo(context);
        return appInfo != null
                && ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0)
                && ((appInfo.flags & 0x20) != 0);
    }

    /**
     * Returns the move result while locked, true after a move back once unlocked, and false on
     * every skip.
     */
    private static boolean moveDatabaseIfNeeded(@NonNull Context context, String databaseName) {
        if (isPersistentSystemApp(context)) {
            return false;
        }

        // This unsynchronized check is cheap; it is repeated inside the lock so two threads racing
        // here migrate only once.
        if (movedDbCache.get(databaseName) != null) {
            return false;
        }

        String flagTail = sqliteFlagPrefix + databaseName;
        // Locked with no flag moves the database into device storage and creates the flag; locked
        // with a flag means it is already there. Unlocked with a flag moves it back and deletes
        // the flag; unlocked with no flag needs nothing.
        if (isUserLocked(context)) {
            if (!hasFbeFlagFile(context, flagTail)) {
                synchronized (FbeStorageUtil.movedDbCache) {
                    if (movedDbCache.get(databaseName) != null) {
                        return false;
                    }
                    boolean moved;
                    if (context.isDeviceProtectedStorage()) {
                        moved = context.moveDatabaseFrom(context.getApplicationContext(), databaseName);
                    } else {
                        moved = context.createDeviceProtectedStorageContext()
                                .moveDatabaseFrom(context, databaseName);
                    }

                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.info(tag, "moveDatabaseFrom ce to de");
                    }
                    // The flag and cache entry are written even when the move reported false, so
                    // the move is not retried.
                    createFbeFlagFile(context, flagTail);
                    movedDbCache.put(databaseName, true);
                    return moved;
                }
            } else {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.info(tag, "moveDatabaseFrom current mode is fbe and last mode is fbe, no need move");
                }
            }
        } else {
            // After unlock, the database is moved back from device storage and the flag is
            // cleared. true means the flag was removed.
            if (hasFbeFlagFile(context, flagTail)) {
                synchronized (FbeStorageUtil.movedDbCache) {
                    if (movedDbCache.get(databaseName) != null) {
                        return false;
                    }
                    // Pulls the database from device storage into this credential-storage context
                    // before the flag is cleared, so the next locked start moves it again.
                    context.moveDatabaseFrom(getDeviceProtectedContext(context), databaseName);
                    removeFbeFlagFile(context, flagTail);
                    movedDbCache.put(databaseName, true);
                    return true;
                }
            } else {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.info(tag, "moveDatabaseFrom current mode is normal and last mode is normal, no need move");
                }
            }
        }

        return false;
    }

    /**
     * Migrates first, then opens the preferences through the context that matches the current lock
     * state, so reads see the migrated file.
     */
    public static SharedPreferences getFbeSharedPreferences(@NonNull Context context, String name, int mode) {
        if (isFbeSupported()) {
            moveSharedPrefsIfNeeded(context, name);
            context = getProtectedContext(context);
        }
        return context.getSharedPreferences(name, mode);
    }

    /**
     * 将数据库文件重命名为新的文件名
     */
    private static boolean renameDatabaseFile(Context context, String dbName, String tablePreName) {
        // getDatabasePath resolves the name inside the given context's storage, so the rename
        // happens in whichever storage getDatabaseContext chose.
        File file = context.getDatabasePath(dbName);
        if (file == null || !file.exists()) {
            return false;
        } else {
            File newDbFile = new File(file.getParentFile(), tablePreName);
            boolean result = file.renameTo(newDbFile);

            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.info(tag, "rename database file from " + dbName + " to " + tablePreName + ", result: " + result);
            }

            return result;
        }
    }

    /**
     * 返回设备级存储Context
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static Context getDeviceProtectedContext(Context context) {
        // A context that is already device-protected is returned as is rather than creating
        // another.
        return !context.isDeviceProtectedStorage()
                ? context.createDeviceProtectedStorageContext()
                : context;
    }

    /**
     * 是否存在fbe 标记 文件
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static boolean hasFbeFlagFile(Context context, String tail) {
        return getFbeFlagFile(context, tail).exists();
    }

    /**
     * 获取数据库存储所用的Context，必要时迁移并重命名数据库文件
     */
    public static Context getDatabaseContext(Context context, String targetTableName, String newTableName) {
        boolean emptyTargetTable = TextUtils.isEmpty(targetTableName);
        // Migration is keyed by the old name when one is given, and the new name is migrated as
        // well. Renaming happens after the context switch, so it applies inside the storage that
        // was chosen.
        String tableName = emptyTargetTable ? newTableName : targetTableName;
        if (isFbeSupported()) {
            // Example: "old.db" and "new.db" migrate both names, switch context, then rename
            // old.db to new.db; with an empty targetTableName only "new.db" is migrated and
            // nothing is renamed.
            moveDatabaseIfNeeded(context, tableName);
            if (!emptyTargetTable) {
                moveDatabaseIfNeeded(context, newTableName);
            }
            context = getProtectedContext(context);
        }
        if (!emptyTargetTable) {
            //对存储的db文件重命名
            renameDatabaseFile(context, targetTableName, newTableName);
        }
        return context;
    }

    /**
     * 获取fbe标记文件，位于设备级存储的 vhs_fbe_dir 目录下
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static File getFbeFlagFile(Context context, String tail) {

        // The flag is always resolved against device-protected storage, so it can be checked while
        // the user is locked and from either kind of context.
        File deviceProtectedFilesDir = getDeviceProtectedContext(context).getFilesDir();
        //先创建一个目录
        File fbeFolder = new File(deviceProtectedFilesDir, fbeDirName);
        // The directory is created on demand, even for plain existence checks made through
        // hasFbeFlagFile.
        if (!fbeFolder.exists()) {
            fbeFolder.mkdir();
        }
        return new File(fbeFolder, tail);
    }

    /**
     * Unlike getDeviceProtectedContext, this switches only while the user is locked, so after
     * unlock credential storage is used.
     */
    private static Context getProtectedContext(@NonNull Context context) {
        return isUserLocked(context)
                ? context.createDeviceProtectedStorageContext()
                : context;
    }

    /**
     * 创建fbe标记文件
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static void createFbeFlagFile(Context context, String tail) {
        File fbeFile = getFbeFlagFile(context, tail);
        try {
            // createNewFile returns false without throwing when the flag already exists; failures
            // are only logged.
            fbeFile.createNewFile();
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.error(tag, "createFbeFlagFile Exception:", e);
            } else {
                HttpDnsLogger.error(tag, "createFbeFlagFile Exception:" + e.getMessage());
            }
        }
    }

    /**
     * 用户尚未解锁时为true
     */
    private static boolean isUserLocked(Context context) {
        // 设备级存储Context不会被锁
        if (context.isDeviceProtectedStorage()) {
            return false;
        }
        try {
            UserManager userManager = context.getSystemService(UserManager.class);
            // A missing UserManager counts as locked, while an exception below falls through to
            // unlocked.
            if (userManager == null) {
                return true;
            }
            return !userManager.isUserUnlocked();
        } catch (Throwable e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.error(tag, "isUnlock Exception:", e);
            } else {
                HttpDnsLogger.error(tag, "isUnlock Exception:" + e.getMessage());
            }
        }
        // Reached only after an exception, and read as unlocked.
        return false;
    }

    private static boolean moveSharedPrefsIfNeeded(@NonNull Context context, String tableName) {
        // The same 0x20 system-app exemption as moveDatabaseIfNeeded applies, so these preferences
        // are never moved.
        if (isPersistentSystemApp(context)) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.info(tag, "moveSharedPreferencesFrom DefaultToDeviceProtectedStorage");
            }
            return false;
        }

        // Names already handled in this process skip the flag-file lookup entirely.
        if (movedSpCache.get(tableName) != null) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.info(tag, "moveSharedPreferencesFrom moved");
            }
            return false;
        }

        // The flag name is per preferences file; for example, name "config" uses flag
        // "vhs_fbe_sp_config".
        String flagTail = spFlagPrefix + tableName;
        if (isUserLocked(context)) { //如果设备还没解锁
            if (!hasFbeFlagFile(context, flagTail)) {
                synchronized (FbeStorageUtil.movedSpCache) {
                    if (movedSpCache.get(tableName) != null) {
                        return false;
                    }
                    // 从普通存储迁移到设备级存储
                    boolean moved;
                    if (context.isDeviceProtectedStorage()) { //如果是设备级存储，那么只需要从普通存储拷贝就可以了
                        moved = context.moveSharedPreferencesFrom(context.getApplicationContext(), tableName);
                    } else { //如果不是设备级存储，那么切换到设备级，从当前的来拷贝
                        moved = context.createDeviceProtectedStorageContext()
                                .moveSharedPreferencesFrom(context, tableName);
                    }
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.info(tag, "moveSharedPreferencesFrom ce to de " + (moved ? "ok" : "failed"));
                    }
                    // As with databases, the flag and cache entry are written even if the move
                    // reported false.
                    createFbeFlagFile(context, flagTail);
                    movedSpCache.put(tableName, true);
                    return moved;
                }
            } else {
                if (HttpDnsLogger.debugEnabled) {
                    HttpDnsLogger.info(tag, "moveSharedPreferencesFrom current mode is fbe and last mode is fbe, no need move");
                }
            }
        } else { //当前已解锁
            if (hasFbeFlagFile(context, flagTail)) { //存在设备级存储标记时，迁回数据并删除标记
                synchronized (FbeStorageUtil.movedSpCache) {
                    if (movedSpCache.get(tableName) != null) {
                        return false;
                    }
                    // Copies the file back from device storage into this context; deleting the
                    // flag afterwards means the next locked start moves it again.
                    context.moveSharedPreferencesFrom(getDeviceProtectedContext(context), tableName);
                    removeFbeFlagFile(context, flagTail);
                    if (HttpDnsLogger.debugEnabled) {
                        HttpDnsLogger.info(tag, "moveSharedPreferencesFrom de to ce ");
                    }
                    movedSpCache.put(tableName, true);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 删除fbe标记文件
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private static void removeFbeFlagFile(Context context, String tail) {
        File fbeFile = getFbeFlagFile(context, tail);
        try {
            // A false return from delete is not logged; only thrown exceptions reach the log.
            fbeFile.delete();
        } catch (Exception e) {
            if (HttpDnsLogger.debugEnabled) {
                HttpDnsLogger.error(tag, "rmFbeFlagFile Exception:", e);
            } else {
                HttpDnsLogger.error(tag, "rmFbeFlagFile Exception:" + e.getMessage());
            }
        }
    }
}
