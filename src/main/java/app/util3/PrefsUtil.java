/*
 * Static helpers that read and write app settings through SharedPreferences. Most settings sit in
 * their own preference file named after their key, while the "app" file holds several keys and the
 * "storage_position" file holds every storage setting used by the nested StoragePrefs. Outer
 * methods either do the work themselves or forward to AdjustScreenPrefs and StoragePrefs. The
 * storage path is computed lazily: setSdCardMode blanks it, and the next getStoragePath or
 * getStorageDirectory call rebuilds and stores it. Most writes use commit, which blocks until the
 * write is done, and the rest use apply, which writes in the background.
 */
package app.util3;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 设置类
 */
public abstract class PrefsUtil {
    /**
     * Shared file for the adjust-screen switch, the locked-device string, the private tip counters
     * and the Mac root flag.
     */
    private static final String APP = "app";
    private static final String ADJUST_SCREEN_KEY = "switch_adjust_screen";
    private static final String STORAGE_POSITION = "storage_position";
    /**
     * Despite their casing, storagePathKey and isSdCard are keys inside the storage_position file.
     */
    private static final String storagePathKey = "storage_path";
    private static final String isSdCard = "SD";
    /**
     * The device info file and its key share one string.
     */
    private static final String SETTINGS = "device_info";
    private static final String DEVICE_INFO_KEY = "device_info";

    private static final String APP_USE_TIMES = "app_use_times";

    private static final String USED_WINDOWS = "has_use_win";
    private static final String NOT_FIRST_STATUS = "not_first_status";

    private static final String DMO_SET_STATUS = "dialog_set_status";

    private static final String ORDER_NUM_MAC_ROOT = "order_num_mac_root";
    private static final String ORDER_NUM = "order_num";
    private static final String SEARCH_ORDER = "search_order";
    private static final String RECENT_ORDER_NUM = "recent_order_num";



    /**
     * Toggles between 1 and 2: a stored 1 becomes 2, and any other value (0 when unset, or 2)
     * becomes 1.
     */
    public static void updateHasUseWin(Context context){
        SharedPreferences settings = context.getSharedPreferences(USED_WINDOWS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        int mUseWins = getHasUseWin(context);
        if (mUseWins == 1){
            editor.putInt(USED_WINDOWS, 2);
        }else{
            editor.putInt(USED_WINDOWS, 1);
        }
        editor.commit();
    }

    public static int getAppUseTimes(Context context){
        SharedPreferences settings = context.getSharedPreferences(APP_USE_TIMES, Context.MODE_PRIVATE);
        // Stays 0 until incrementAppUseTimes first runs.
        int times = settings.getInt(APP_USE_TIMES, 0);
        return times;
    }

    public static String getDeviceInfo(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        String deviceInfo = settings.getString(DEVICE_INFO_KEY, "");
        return deviceInfo;
    }

    public static boolean isNotFirstStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(NOT_FIRST_STATUS, Context.MODE_PRIVATE);
        boolean notFirstStatus = settings.getBoolean(NOT_FIRST_STATUS, false);
        return notFirstStatus;
    }

    /**
     * Both order values share the order_num file under different keys with different defaults: 0
     * for the root order, 1 otherwise.
     */
    public static int getOrderNum(Context context, boolean rootOrder) {
        SharedPreferences settings = context.getSharedPreferences(ORDER_NUM, Context.MODE_PRIVATE);
        if (rootOrder) {
            return settings.getInt(ORDER_NUM_MAC_ROOT, 0);
        }
        return settings.getInt(ORDER_NUM, 1);
    }

    public static boolean isDialogSetStatus(Context context) {
        SharedPreferences settings = context.getSharedPreferences(DMO_SET_STATUS, Context.MODE_PRIVATE);
        boolean dialogSetStatus = settings.getBoolean(DMO_SET_STATUS, false);
        return dialogSetStatus;
    }

    public static int getRecentOrderNum(Context context){
        SharedPreferences settings = context.getSharedPreferences(RECENT_ORDER_NUM,Context.MODE_PRIVATE);
        // Defaults to 13 while nothing has been stored.
        int orderNum = settings.getInt(RECENT_ORDER_NUM,13);
        return orderNum;
    }

    public static String getRootUri(Context context) {
        return StoragePrefs.getRootUri(context);
    }

    public static int getSearchOrder(Context context) {
        SharedPreferences settings = context.getSharedPreferences(SEARCH_ORDER,Context.MODE_PRIVATE);
        int searchOrder = settings.getInt(SEARCH_ORDER,0);
        return searchOrder;
    }

    /**
     * Unlike getStoragePath, this goes straight to initStoragePath, so a stored SD path is
     * returned even if the card is gone.
     */
    public static String getStorageDirectory(Context context) {
        return StoragePrefs.initStoragePath(context);
    }

    public static boolean isSwitchAdjustScreen(Context context) {
        return AdjustScreenPrefs.getSwitchAdjustScreen(context);
    }

    public static int getHasUseWin(Context context){
        SharedPreferences preferences = context.getSharedPreferences(USED_WINDOWS,Context.MODE_PRIVATE);
        int mUseWins = preferences.getInt(USED_WINDOWS,0);
        return mUseWins;
    }

    public static String getStoragePath(Context context) {
        return StoragePrefs.getStoragePath(context);
    }

    public static boolean isSdCardMode(Context context) {
        return StoragePrefs.isSdCardMode(context);
    }

    /**
     * Parses the stored form "key=value,key=value", and a pair is kept only if it has both parts.
     * For example "d1=5,d2" yields {d1=5}, and "d1=" is dropped because split discards trailing
     * empty strings. A value that itself contains '=' keeps only its first segment. If nothing is
     * stored, the result is an empty map.
     */
    public static HashMap getDeviceLockedMap(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP,Context.MODE_PRIVATE);
        HashMap<String,String > deviceMap = new HashMap<>();
        String devicesStr = sharedPreferences.getString("DeviceLocked", null);
        if (devicesStr != null){
            String[] devices = devicesStr.split(",");
            for (String device: devices){
                String[] deviceInfo = device.split("=");
                if (deviceInfo.length > 1){
                    deviceMap.put(deviceInfo[0], deviceInfo[1]);
                }
            }
        }
        return deviceMap;
    }

    /**
     * Writes entries as key=value joined by commas and strips the last comma; the order follows
     * HashMap iteration. An empty map stores "", which getDeviceLockedMap reads back as an empty
     * map. Keys and values must not contain ',' or '=' to read back intact.
     */
    public static void setDeviceLockedMap(Context context, HashMap<String,String> deviceMap){
        SharedPreferences sharedPreferences = context.getSharedPreferences(APP,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : deviceMap.entrySet()){
            sb.append(entry.getKey()+"="+entry.getValue()+",");
        }
        String deviceStr = sb.toString();
        if(!deviceStr.isEmpty()){
            deviceStr = deviceStr.substring(0,deviceStr.length()-1);
        }
        editor.putString("DeviceLocked",deviceStr);
        editor.apply();
    }

    public static void setSwitchAdjustScreen(Context context, boolean isChecked) {
        AdjustScreenPrefs.setSwitchAdjustScreen(context, isChecked);
    }

    public static void incrementAppUseTimes(Context context) {
        SharedPreferences settings = context.getSharedPreferences(APP_USE_TIMES, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // Reads the current count through getAppUseTimes and writes count+1, so the first call
        // stores 1.
        int times = getAppUseTimes(context) + 1;
        editor.putInt(APP_USE_TIMES, times);
        editor.commit();
    }

    public static void setCanWriteInSdDirectly(Context context, boolean value) {
        StoragePrefs.setCanWriteInSdDirectly(context, value);
    }

    public static void setDeviceInfo(Context context, String deviceInfo) {
        SharedPreferences settings = context.getSharedPreferences(SETTINGS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(DEVICE_INFO_KEY, deviceInfo);
        editor.commit();
    }

    /**
     * putBoolean unboxes status, so null throws; setPrivateTipNeverShow instead maps null to
     * false.
     */
    public static void setNotFirstStatus(Context context, Boolean status) {
        SharedPreferences settings = context.getSharedPreferences(NOT_FIRST_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(NOT_FIRST_STATUS, status);
        editor.commit();
    }

    public static void setOrderNum(Context context, int orderNum, boolean rootOrder) {
        SharedPreferences settings = context.getSharedPreferences(ORDER_NUM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        if (rootOrder) {
            editor.putInt(ORDER_NUM_MAC_ROOT, orderNum);
        } else {
            editor.putInt(ORDER_NUM, orderNum);
        }
        editor.commit();
    }

    public static void setDialogSetStatus(Context context, Boolean status) {
        SharedPreferences settings = context.getSharedPreferences(DMO_SET_STATUS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(DMO_SET_STATUS, status);
        editor.commit();
    }

    public static void setRecentOrderNum(Context context, int orderNum) {
        SharedPreferences settings = context.getSharedPreferences(RECENT_ORDER_NUM, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(RECENT_ORDER_NUM, orderNum);
        editor.commit();
    }

    public static void setRootUri(Context context, String uri) {
        StoragePrefs.setRootUri(context, uri);
    }

    public static void setSearchOrder(Context context, int order) {
        SharedPreferences settings = context.getSharedPreferences(SEARCH_ORDER, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(SEARCH_ORDER, order);
        editor.commit();
    }

    /**
     * Forwards to StoragePrefs.setSdCardMode, which also blanks the stored path.
     */
    public static void setSdCardMode(Context context, boolean isSdCard) {
        StoragePrefs.setSdCardMode(context, isSdCard);
    }

    public static abstract class AdjustScreenPrefs {

        /**
         * Returns a boxed Boolean, false when the switch was never saved.
         */
        public static Boolean getSwitchAdjustScreen(Context context) {
            SharedPreferences settings = context.getSharedPreferences(APP, Context.MODE_PRIVATE);
            Boolean switchAdjustScreen = settings.getBoolean(ADJUST_SCREEN_KEY, false);
            return switchAdjustScreen;
        }
        public static void setSwitchAdjustScreen(Context context, boolean adjustScreen) {
            SharedPreferences settings = context.getSharedPreferences(APP, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(ADJUST_SCREEN_KEY, adjustScreen);
            // Written with apply, so the new value is visible in memory at once but saved to disk
            // in the background.
            editor.apply();
        }
    }

    public static abstract class StoragePrefs {
        public static String rootUriKey = "root_uri";
        public static String canWriteSdKey = "can_write_in_sdCard_directly";

        /**
         * @return 是否可直接写入sd卡
         */
        public static boolean canWriteInSdCardDirectly(Context context) {
            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            // Defaults to false until setCanWriteInSdDirectly stores a value.
            return settings.getBoolean(canWriteSdKey, false);
        }

        public static String getRootUri(Context context) {
            SharedPreferences preferences = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            String uriString = preferences.getString(rootUriKey, null);
            return uriString;
        }

        /**
         * Returns the first app-specific external files directory that exists and whose absolute
         * path starts with publicDir, which picks the directory on that volume; null entries stand
         * for volumes that are not available. If none matches, it builds the
         * Android/data/<package>/files path under publicDir instead.
         */
        public static String resolveExternalDir(Context context, String publicDir) {

            File dirs[] = context.getExternalFilesDirs(null);
            for (File fil : dirs) {
                if (fil != null && fil.exists()) {
                    String path = fil.getAbsolutePath();
                    if (path.startsWith(publicDir)) {
                        return path;
                    }
                }
            }
            return publicDir + File.separator + "/Android/data/"
                    + context.getPackageName() + "/files";
        }

        /**
         * @return 未设置存储路径时初始化存储路径：
         * 内部存储：路径为内置存储的 path；
         * 外接存储：可直接写入sd卡时，设置存储路径为外接存储的 path；
         * 否则可写 sd 卡时，设置为其树 Uri 对应的 path；
         * 再否则设置存储路径为外接存储/Android/data目录下的私有 path
         */
        public static String initStoragePath(Context context) {

            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);

            String path = settings.getString(storagePathKey, null);
            // Only an unset or empty stored path triggers recomputation; otherwise the stored path
            // is returned as is.
            if (TextUtils.isEmpty(path)) {
                boolean isSDCard = settings.getBoolean(isSdCard, false);
                // The SD flag takes effect only while external storage is present; otherwise the
                // internal path is used.
                if (isSDCard && StorageManagerUtil.hasExternalStorage(context)) {
                        String publicPath = StorageManagerUtil.getExternalStoragePath(context);
                        if (canWriteInSdCardDirectly(context)) {
                            path = publicPath;
                            setStoragePath(context, path);
                            // Each branch stores the path and then returns the stored value. If
                            // the computed path is null or empty, setStoragePath ignores it and
                            // the old stored value (null or "") is returned.
                            return settings.getString(storagePathKey,null);
                        }
                        /**
                         * 不能直接写入sd卡的情况
                         */
                        if (SdCardFileUtils.canWriteSdCard()) {

                            Uri treeUri = SdCardFileUtils.getSdCardTreeUri();

                            path = SdCardFileUtils.getPathFromUri(treeUri);
                            setStoragePath(context, path);
                            return settings.getString(storagePathKey, null);
                        }

                        path = resolveExternalDir(context, publicPath);
                        setStoragePath(context, path);
                        return settings.getString(storagePathKey, null);
                }else {
                    path = StorageManagerUtil.getInnerStoragePath(context);
                    setStoragePath(context, path);
                    return settings.getString(storagePathKey, null);
                }

            }
            return path;
        }

        public static String getStoragePath(Context context) {

            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            String path = settings.getString(storagePathKey, null);
            if (TextUtils.isEmpty(path)) {
                path = initStoragePath(context);
            } else {
                // Unlike initStoragePath, this rechecks a stored path: when SD mode is on but no
                // external storage is present, the internal path replaces it and the SD flag is
                // turned off in the same commit, so later calls stay on internal storage.
                boolean isSDCard = settings.getBoolean(isSdCard, false);
                if (isSDCard && !StorageManagerUtil.hasExternalStorage(context)) {
                    path = StorageManagerUtil.getInnerStoragePath(context);

                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean(isSdCard, false);
                    editor.putString(storagePathKey, path);
                    editor.commit();
                }
            }
            return path;
        }

        public static boolean isSdCardMode(Context context) {
            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            boolean isSDCard = settings.getBoolean(isSdCard, false);
            return isSDCard;
        }

        public static void setStoragePath(Context context, String newStoragePath) {
            // Null or empty paths are ignored, so this cannot clear the path; only setSdCardMode
            // blanks it.
            if (TextUtils.isEmpty(newStoragePath)) {
                return;
            }
            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putString(storagePathKey, newStoragePath);
            editor.commit();
        }

        public static void setCanWriteInSdDirectly(Context context, boolean value) {
            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(canWriteSdKey, value);
            editor.commit();
        }

        public static void setRootUri(Context context, String uri) {

            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            // A null uri removes the key, so getRootUri returns null again.
            editor.putString(rootUriKey, uri);
            editor.commit();
        }

        /**
         * 1.将 isSdCard 标志置为 isSD；
         * 2.将存储路径置为空串；
         */
        public static void setSdCardMode(Context context, boolean isSD) {
            SharedPreferences settings = context.getSharedPreferences(STORAGE_POSITION, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = settings.edit();
            editor.putBoolean(isSdCard, isSD);
            // The empty path makes the next getStoragePath or getStorageDirectory call recompute
            // the path for the new mode.
            editor.putString(storagePathKey, "");
            editor.commit();
        }
    }

    /**
     * These three keys live in the shared "app" file.
     */
    private static final String PRIVATE_TIP_SHOW_COUNT = "private_tip_show_count";
    private static final String PRIVATE_TIP_NEVER_SHOW = "private_tip_never_show";
    private static final String MAC_ROOT = "mac_root";

    /** The devices locked after wrong passwords, with the time each lock ends. */
    public static HashMap getLockTimeMap(Context context) {
        // Reads the same "DeviceLocked" string as getDeviceLockedMap, so lock times come back as
        // string values.
        return getDeviceLockedMap(context);
    }

    public static void saveLockTimeMap(Context context, HashMap<String, String> lockMap) {
        setDeviceLockedMap(context, lockMap);
    }

    public static void saveAdjustScreenState(Context context, boolean adjust) {
        setSwitchAdjustScreen(context, adjust);
    }

    public static int getPrivateTipShowCount(Context context) {
        return context.getSharedPreferences(APP, Context.MODE_PRIVATE).getInt(PRIVATE_TIP_SHOW_COUNT, 0);
    }

    public static void increasePrivateTipShowCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(APP, Context.MODE_PRIVATE);
        // Reads and writes in one chain; the first call stores 1, and apply saves it in the
        // background.
        prefs.edit().putInt(PRIVATE_TIP_SHOW_COUNT, prefs.getInt(PRIVATE_TIP_SHOW_COUNT, 0) + 1).apply();
    }

    public static void setPrivateTipNeverShow(Context context, Boolean neverShow) {
        // A null neverShow is stored as false.
        context.getSharedPreferences(APP, Context.MODE_PRIVATE).edit()
                .putBoolean(PRIVATE_TIP_NEVER_SHOW, neverShow != null && neverShow).apply();
    }

    /** Whether the last folder list of the computer was a Mac's root. */
    public static void saveMacRoot(Context context, boolean macRoot) {
        // Stored under mac_root in the "app" file, separate from the order_num_mac_root key used
        // by the order settings.
        context.getSharedPreferences(APP, Context.MODE_PRIVATE).edit().putBoolean(MAC_ROOT, macRoot).apply();
    }
}
