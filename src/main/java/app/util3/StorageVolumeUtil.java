/*
 * Reads storage volume paths and removability through reflection on
 * android.os.storage.StorageVolume. The static block looks up the class, its isRemovable and
 * getDirectory methods and the EXTRA_STORAGE_VOLUME constant once. If any lookup fails, enabled
 * becomes false, and both accessors then return fallbacks, an empty path or false, without using
 * the reflection fields.
 */
package app.util3;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public abstract class StorageVolumeUtil {
    private static String TAG = "StorageVolume";
    public static Class storageVolumeClass;
    public static Method isRemovableMethod;
    public static Method getDirectoryMethod;
    public static String extraStorageVolume;
    public static boolean enabled = true;

    static {
        try {
            storageVolumeClass = Class.forName("android.os.storage.StorageVolume");
            isRemovableMethod = storageVolumeClass.getDeclaredMethod("isRemovable");
            getDirectoryMethod = storageVolumeClass.getDeclaredMethod("getDirectory");
            Field field = storageVolumeClass.getField("EXTRA_STORAGE_VOLUME");
            // The field is static, so it is read with a null instance.
            extraStorageVolume = (String) field.get((Object) null);
        } catch (Exception e) {
            enabled = false;
            LogUtil2.logError(TAG, "StorageVolumeUtil failed");
        }

        LogUtil2.logDebug(TAG, "enable = " + enabled);
    }

    /**
     * Takes the volume as an Object, so callers need no compile-time reference to StorageVolume; a
     * null or wrong-type argument fails inside invoke and ends in the empty string.
     */
    public static String getVolumePath(Object storageVolume) {
        if (enabled) {
            try {
                Object path = getDirectoryMethod.invoke(storageVolume);
                // Accepts either a String or a File result; any other result, including null,
                // falls through to the empty string.
                if (path instanceof String) {
                    return (String) path;
                }

                if (path instanceof File) {
                    return ((File) path).getAbsolutePath();
                }
            } catch (Exception e) {
                LogUtil2.logDebug(TAG, "getPath failed");
            }
        }

        return "";
    }

    public static boolean isVolumeRemovable(Object storageVolume) {
        if (enabled) {
            try {
                // A null result fails on unboxing inside the try and is reported as not removable.
                boolean isRemovable = (Boolean) isRemovableMethod.invoke(storageVolume);
                return isRemovable;
            } catch (Exception e) {
                LogUtil2.logDebug(TAG, "isRemovable failed");
            }
        }

        return false;
    }
}
