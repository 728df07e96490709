/*
 * Finds the removable (external) and built-in (inner) storage volume paths for a user through
 * hidden StorageManager methods found by reflection in the static initializer. Each lookup first
 * tries the per-user getVolumeList(int, int). Only when that returns null and the user is the
 * current one does it fall back to the no-argument getVolumeList. Volumes are read through
 * StorageVolumeUtil and accepted when mounted, or without a state check for other users. The
 * external path is cached with double-checked locking and the inner path without locking.
 */
package app.util3;

import android.content.Context;
import android.os.Environment;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.text.TextUtils;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class StorageManagerUtil {
    public static Method getVolumePathsMethod;

    /**
     * Filled by the static block; each handle stays null when StorageManager declares no matching
     * method, and the query methods check for null before invoking.
     */
    public static Method getVolumeListIntIntMethod;

    public static Method getVolumeListMethod;
    public static Method getVolumeStateMethod;

    /**
     * volatile so the double-checked lock in getExternalStoragePath publishes it; null means not
     * yet looked up, and an empty result is cached too and not looked up again.
     */
    public static volatile String externalStoragePath;
    /**
     * Cached only in effect when non-empty, since getInnerStoragePath looks it up again while it
     * is empty.
     */
    public static String innerStoragePath;
    public static Method fixupDirMethod;

    public static String findExternalStoragePath(Context context, int userId) {
        // A negative id, such as the -1 from a failed getCurrentUserId, yields an empty path.
        if (userId < 0) {
            return "";
        }
        Object[] objArr = queryVolumeListIntInt(context, userId);
        if (objArr == null) {
            // The no-argument list is used only for the current user; for other users objArr stays
            // null and an empty path is returned.
            if (userId == getCurrentUserId()) {
                objArr = queryVolumeList(context);
            } else {
                LogUtil2.logError("StorageManagerUtil", "multi users externalStoragePath could not be got automatically");
            }
        }
        if (objArr != null) {
            for (Object obj : objArr) {
                if (StorageVolumeUtil.isVolumeRemovable(obj)) {
                    String volumePath = StorageVolumeUtil.getVolumePath(obj);
                    // Paths containing "otg" in any letter case are skipped; for the current user
                    // the volume must report "mounted", while for other users the state is not
                    // checked.
                    if (!volumePath.toLowerCase().contains("otg") && ("mounted".equals(getVolumeState(context, volumePath)) || userId != getCurrentUserId())) {
                        LogUtil2.logInfo("StorageManagerUtil", "externalStoragePath " + volumePath);
                        return volumePath;
                    }
                }
            }
        }
        return "";
    }

    public static boolean hasExternalStorage(Context context) {
        return !TextUtils.isEmpty(getExternalStoragePath(context));
    }

    public static String getExternalStoragePath(Context context) {
        // Double-checked locking: the lookup runs at most once while the field is null, even with
        // concurrent callers.
        if (externalStoragePath == null) {
            synchronized (StorageManagerUtil.class) {
                if (externalStoragePath == null) {
                    externalStoragePath = findExternalStoragePath(context, getCurrentUserId());
                }
            }
        }
        return externalStoragePath;
    }

    // Looks up hidden StorageManager methods by reflection.
    static {
        // getDeclaredMethods includes non-public methods, which is how these hidden methods are
        // reached.
        Method[] methods = StorageManager.class.getDeclaredMethods();
        for (Method method : methods) {
            if ("getVolumePaths".equals(method.getName())) {
                getVolumePathsMethod = method;
                LogUtil2.logInfo("StorageManagerUtil", "has getVolumePaths");
            }
            if ("getVolumeState".equals(method.getName())) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Only the overload taking a single String path is kept.
                if (parameterTypes.length == 1 && parameterTypes[0] == String.class) {
                    getVolumeStateMethod = method;
                    LogUtil2.logInfo("StorageManagerUtil", "has getVolumeState");
                }
            }
            if ("getVolumeList".equals(method.getName())) {
                Class<?>[] parameterTypes = method.getParameterTypes();
                // Integer.TYPE is int.class, so this picks the (int, int) overload, invoked below
                // as (userId, 0).
                if (parameterTypes.length == 2 && parameterTypes[0] == Integer.TYPE && parameterTypes[1] == Integer.TYPE) {
                    getVolumeListIntIntMethod = method;
                    LogUtil2.logInfo("StorageManagerUtil", "has getVolumeListIntInt");
                }
                if (parameterTypes.length == 0) {
                    getVolumeListMethod = method;
                    LogUtil2.logInfo("StorageManagerUtil", "has getVolumeList");
                }
            }
            if ("fixupDir".equals(method.getName())) {
                fixupDirMethod = method;
                LogUtil2.logInfo("StorageManagerUtil", "has fixupDir");
            }
        }
    }

    public static Object[] queryVolumeList(Context context) {
        Object[] volumeList = null;
        LogUtil2.logDebug("StorageManagerUtil", "getVolumeList");
        if (getVolumeListMethod != null) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                // A failed call is only logged; null is returned so the caller can fall back.
                volumeList = (Object[]) getVolumeListMethod.invoke(storageManager);
            } catch (Exception e) {
                LogUtil2.logDebug("StorageManagerUtil", "getVolumeList failed");
            }
        }
        return volumeList;
    }

    public static Object[] queryVolumeListIntInt(Context context, int userId) {
        Object[] volumeList = null;
        LogUtil2.logDebug("StorageManagerUtil", "getVolumeListIntInt");
        if (getVolumeListIntIntMethod != null) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                volumeList = (Object[]) getVolumeListIntIntMethod.invoke(storageManager, userId, 0);
            } catch (Exception e) {
                LogUtil2.logDebug("StorageManagerUtil", "getVolumeListIntInt failed");
            }
        }
        return volumeList;
    }

    public static String getVolumeState(Context context, String path) {
        LogUtil2.logDebug("StorageManagerUtil", "getVolumeState path: " + path);
        if (getVolumeStateMethod != null) {
            StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
            try {
                return (String) getVolumeStateMethod.invoke(storageManager, path);
            } catch (Exception e) {
                LogUtil2.logDebug("StorageManagerUtil", "getVolumeState failed");
            }
        }
        // Without the reflective method, only the primary external storage directory gets a real
        // state, and any other path reports "removed", so it is never treated as mounted.
        if (Environment.getExternalStorageDirectory().getPath().equals(path)) {
            return Environment.getExternalStorageState();
        }
        return "removed";
    }

    public static int getCurrentUserId() {
        // Stays -1 when the reflective call fails, and the find methods turn a negative id into an
        // empty path.
        int i = -1;
        try {
            i = ((Integer) UserHandle.class.getDeclaredMethod("myUserId").invoke(null)).intValue();
            return i;
        } catch (NoSuchMethodException e) {
            LogUtil2.logError("StorageManagerUtil", "NoSuchMethodException");
            return i;
        } catch (IllegalAccessException e) {
            LogUtil2.logError("StorageManagerUtil", "IllegalAccessException");
            return i;
        } catch (InvocationTargetException e) {
            LogUtil2.logError("StorageManagerUtil", "InvocationTargetException");
            return i;
        }
    }


    public static String getInnerStoragePath(Context context) {
        // Looked up again on each call while null or empty.
        if (TextUtils.isEmpty(innerStoragePath)) {
            innerStoragePath = findInnerStoragePath(context, getCurrentUserId());
        }
        return innerStoragePath;
    }


    public static String findInnerStoragePath(Context context, int userId) {
        LogUtil2.logDebug("StorageManagerUtil", "innerStoragePath userId: " + userId);
        if (userId < 0) {
            return "";
        }
        Object[] objArr = queryVolumeListIntInt(context, userId);
        if (objArr == null) {
            // For another user without a per-user list, a default path is built from the id, e.g.
            // user 10 gives /storage/emulated/10.
            if (userId != getCurrentUserId()) {
                String format = String.format("/storage/emulated/%s", Integer.valueOf(userId));
                LogUtil2.logWarning("StorageManagerUtil", "multi users innerStoragePath could not be got automatically, here is the default path " + format);
                return format;
            }
            objArr = queryVolumeList(context);
        }
        if (objArr != null) {
            for (Object obj : objArr) {
                // Only non-removable volumes count as inner storage.
                if (!StorageVolumeUtil.isVolumeRemovable(obj)) {
                    String volumePath = StorageVolumeUtil.getVolumePath(obj);
                    if ("mounted".equals(getVolumeState(context, volumePath)) || userId != getCurrentUserId()) {
                        // An empty volume path for another user is replaced by the same default
                        // path.
                        if (userId != getCurrentUserId() && TextUtils.isEmpty(volumePath)) {
                            volumePath = String.format("/storage/emulated/%s", Integer.valueOf(userId));
                            LogUtil2.logWarning("StorageManagerUtil", "multi users innerStoragePath could not be got automatically, here is the default path " + volumePath);
                        }
                        LogUtil2.logInfo("StorageManagerUtil", "innerStoragePath " + volumePath);
                        return volumePath;
                    }
                }
            }
        }
        return "";
    }

    public static String getStorageLabel(Context context) {
        int identifier = R.string.phone_storage;
        // Tablets get a different label resource than phones.
        if (DeviceUtils.isTablet()) {
            identifier = R.string.pad_storage_new;
        }
        return context.getResources().getString(identifier);
    }

    public static boolean isExternalStorageMounted() {
        // Same test as hasExternalStorage, but using the application instance, so no caller
        // context is needed.
        return !TextUtils.isEmpty(StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance()));
    }
}
