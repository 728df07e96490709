/*
 * Finds mounted removable SD and USB volumes through StorageManager, caches them in a shared
 * static list, tells which volume a path lies on, and formats byte counts as localized size text.
 * The volume lookups call refreshVolumes while needRefresh is set; a refresh clears the flag, so
 * later calls reuse the list until setNeedRefresh(true) is called. Size text goes from formatSize
 * through formatSizeParts, which divides by the shared sizeUnit, and then through wrapRtlText.
 * Loading the class computes externalStorageDir, which on Android 11 and later already refreshes
 * the volumes through the application instance.
 */
package app.util3;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.BidiFormatter;
import android.text.TextUtils;
import android.view.View;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.helper.DiskInfo;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class StorageUtils {

    /**
     * Volatile so a flag set on one thread is seen by lookups on other threads; starting as true
     * makes the first lookup build the list.
     */
    public static volatile boolean needRefresh = true;
    public static volatile boolean refreshing = false;
    /**
     * Copy-on-write, so lookups can iterate while a refresh replaces the contents. A refresh keeps
     * any SD card at index 0 and appends USB drives after it.
     */
    public static final List<DiskInfo> volumes = new CopyOnWriteArrayList<>();

    /**
     * Divisor for the first three steps (KB, MB, GB) in formatSizeParts; formatSize sets it to
     * 1000, and that value then holds for all later calls.
     */
    public static long sizeUnit = 1024;
    /**
     * Must stay declared after needRefresh and volumes: static fields initialize in order, and on
     * Android 11 and later getDefaultStorageDir reads both, so if declared earlier it would find
     * the list still null.
     */
    public static final File externalStorageDir = getDefaultStorageDir();

    /**
     * Reads the layout direction of the configuration's locale; in a right-to-left locale the text
     * is wrapped in directional marks, so a size such as 1.50 MB keeps its left-to-right order.
     */
    public static String wrapRtlText(Context context, String text) {
        Configuration config = context.getResources().getConfiguration();
        int direction = TextUtils.getLayoutDirectionFromLocale(config.locale);
        return direction == View.LAYOUT_DIRECTION_RTL
                ? BidiFormatter.getInstance(true).unicodeWrap(text)
                : text;
    }

    /**
     * Scales size up one step while the value exceeds 900 (dividing by sizeUnit up to GB) or
     * reaches 1024 (fixed for TB and PB), then picks a decimal pattern from the result. With
     * sizeUnit 1000 and mode 0, 1,500,000 becomes 1500 KB, then 1.5 MB with multiplier 1,000,000,
     * and the 1-to-10 branch prints 1.50; 950 gives 0.95 KB, and 500 stays 500 bytes with pattern
     * 0.
     */
    public static SizeInfo formatSizeParts(Resources resources, long size, int mode) {
        float result = size;
        final boolean useShortUnits = resources != null
                && resources.getBoolean(R.bool.config_useShortUnits);

        int unit;
        long multiplier;

        int accuracy = 1;

        unit = useShortUnits ? R.string.short_unit_bytes : R.string.byte_unit;

        if (result > 900.0f) {
            unit = useShortUnits ? R.string.kilobyteShort_translate : R.string.kilobyteShort;
            multiplier = sizeUnit;
            result /= sizeUnit;
        } else {
            multiplier = 1;
        }
        if (result > 900.0f) {
            multiplier *= sizeUnit;
            result /= sizeUnit;
            unit = R.string.megabyteShort;
        }
        if (result > 900.0f) {
            unit = useShortUnits ? R.string.gigabyteShort_translate : R.string.gigabyteShort;
            multiplier *= sizeUnit;
            result /= sizeUnit;
        }
        if (result >= 1024.0f) {
            unit = useShortUnits ? R.string.terabyteShort_translate : R.string.terabyteShort;
            multiplier *= 1024;
            result /= 1024.0f;
        }
        if (result >= 1024.0f) {
            unit = useShortUnits ? R.string.petabyteShort_translate : R.string.petabyteShort;
            multiplier *= 1024;
            result /= 1024.0f;
        }
        String pattern;
        if (multiplier == 1 || result >= 100.0f) {
            accuracy = 1;
            pattern = "0";
        } else if (result < 1.0f) {
            accuracy = 100;
            pattern = "0.00";
        } else if (result < 10.0f) {
            // Bit 1 of mode cuts results from 1 to under 10 to one decimal; without it they keep
            // two.
            if ((mode & 1) != 0) {
                accuracy = 10;
                pattern = "0.0";
            } else {
                accuracy = 100;
                pattern = "0.00";
            }
        } else {
            accuracy = 1;
            pattern = "0.00";
        }


        DecimalFormat decimalFormat = new DecimalFormat(pattern);
        String formattedString = decimalFormat.format(result);
        long displayedSize = 0;
        if ((mode & 2) != 0) {
            // Bit 2 of mode turns the rounded display value back into bytes: for 1.5 MB with
            // accuracy 100, round(150) times 1,000,000 divided by 100 gives 1,500,000. Without
            // that bit, bytes stays 0.
            displayedSize = Math.round(result * accuracy) * multiplier / accuracy;
        }
        String units = resources != null ? resources.getString(unit) : "";

        return new SizeInfo(formattedString, units, displayedSize, pattern);
    }

    public static String formatSize(Context context, long size) {
        if (context == null) {
            return "";
        }
        // Switches the shared divisor to decimal units before formatting; mode 0 means two
        // decimals below 10 and no byte count.
        sizeUnit = 1000;

        SizeInfo commaDisplayParts = formatSizeParts(context.getResources(), size, 0);
        String format = context.getString(R.string.zx_file_size_text, commaDisplayParts.value, commaDisplayParts.unit);
        return wrapRtlText(context, format);
    }

    public static String formatAvailableSize(Context context, long size) {
        String sizeText = formatSize(context, size);
        return "  " + sizeText + " " + context.getResources().getString(R.string.zx_file_available);
    }

    /**
     * Returns the first volume, in list order, whose path is a prefix of the given path; an empty
     * path or no match gives null. Because a refresh puts an SD card first, it is tested before
     * any USB drive.
     */
    public static DiskInfo getVolumeForPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        if (needRefresh) {
            refreshVolumes(RemoteControlApplication.getInstance());
        }
        for (DiskInfo volume : volumes) {
            if (volume == null) {
                continue;
            }
            if (path.startsWith(volume.getPath())) {
                return volume;
            }
        }
        return null;
    }

    public static List<DiskInfo> refreshVolumes(Context context) {
        // Without a pending refresh the shared list is returned as it is; a null context returns
        // null and leaves needRefresh set, so the next lookup tries again.
        if (!needRefresh) {
            return volumes;
        }
        if (context == null) {
            return null;
        }
        final List<DiskInfo> list = new ArrayList<DiskInfo>();
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        List<StorageVolume> storageVolumes = sm.getStorageVolumes();
        String path = null;
        for (StorageVolume sv : storageVolumes) {
            DiskInfo diskInfo = new DiskInfo();
            sv.getDescription(context);
            try {
                Method getPath = sv.getClass().getMethod("getPath");
                path = (String) getPath.invoke(sv);
            } catch (Exception e) {
                e.printStackTrace();
            }
            boolean isRemovable = sv.isRemovable();
            diskInfo.setRemovable(isRemovable);
            diskInfo.setPath(path);
            String state = sv.getState();
            // Only removable volumes in the mounted state are kept, and only when the platform
            // disk reports SD or USB; all other volumes are dropped.
            if (isRemovable) {
                if (Environment.MEDIA_MOUNTED.equals(state)) {
                    diskInfo.setFsUuid(sv.getUuid());
                    if (isSdByUuid(context, diskInfo.getFsUuid())) {
                        diskInfo.setSd(true);
                        fillVolumeInfo(context, diskInfo);
                        diskInfo.setDiskName(context.getResources().getString(R.string.zx_file_sdcard));
                        // Putting the SD card at the front lets hasSdCard and getSdCardVolume look
                        // only at the first entry.
                        list.add(0, diskInfo);
                    } else if (isUsbByUuid(context, diskInfo.getFsUuid())) {
                        diskInfo.setUsb(true);
                        fillVolumeInfo(context, diskInfo);
                        diskInfo.setDiskName(context.getResources().getString(R.string.zx_file_usb));
                        list.add(diskInfo);
                    }
                }
            }
        }
        volumes.clear();
        volumes.addAll(list);
        setNeedRefresh(false);
        return volumes;
    }

    /**
     * 获取存储器,若包含sd卡，返回sd卡，否则返回null
     */
    public static DiskInfo getSdCardVolume() {
        if (needRefresh) {
            refreshVolumes(RemoteControlApplication.getInstance());
        }
        if (!hasSdCard()) {
            return null;
        }

        // hasSdCard has confirmed that the first non-null entry is an SD card, so that entry is
        // returned.
        for (DiskInfo sv : volumes) {
            if (sv == null) {
                continue;
            } else {
                return sv;
            }
        }
        return null;
    }

    public static File getDefaultStorageDir() {
        String sdcard1Path = "/storage/sdcard1";
        // Before Android 11 the fixed path is used; from Android 11 on, the refreshed SD volume's
        // path is used, with the fixed path as the fallback when there is no SD card.
        if (!VersionUtils.isAndroid11OrLater()) {
            sdcard1Path = "/storage/sdcard1";
        } else {
            DiskInfo diskInfo = getSdCardVolume();
            if (diskInfo != null) {
                sdcard1Path = diskInfo.getPath();
            } else {
                sdcard1Path = "";
            }
        }
        if (TextUtils.isEmpty(sdcard1Path)) {
            sdcard1Path = "/storage/sdcard1";
        }
        return new File(sdcard1Path);
    }

    public static String getDefaultStoragePath() {
        if (externalStorageDir == null) {
            return "/storage/sdcard1";
        }
        return externalStorageDir.getAbsolutePath();
    }

    /**
     * Returns {total, available} bytes for the file system holding path; available counts only the
     * blocks usable by apps, and any failure leaves both values at 0.
     */
    public static long[] getStorageStats(String path) {
        long[] stats = new long[2]; //total,,free
        try {
            StatFs statFs = new StatFs(path);
            long blockSize = statFs.getBlockSizeLong();
            long totalBlocks = statFs.getBlockCountLong();
            long freeBlocks = statFs.getAvailableBlocksLong();
            stats[0] += totalBlocks * blockSize;
            stats[1] += freeBlocks * blockSize;
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return stats;
    }

    public static boolean hasSdCard() {
        if (needRefresh) {
            refreshVolumes(RemoteControlApplication.getInstance());
        }
        for (DiskInfo volume : volumes) {
            if (volume == null) {
                continue;
            }
            // Only the first non-null entry is checked; a refresh inserts any SD card at index 0,
            // so that entry is an SD card exactly when one was found.
            return volume.isSd();
        }
        return false;
    }

    /**
     * From Android 11 the answer comes from the cached USB volumes; earlier releases match the
     * /storage/otg prefix, and a null path gives false.
     */
    public static boolean isOtgPath(String path) {
        if (VersionUtils.isAndroid11OrLater()) {
            return isUsbPath(path);
        }
        if (path == null) {
            return false;
        }
        if (path.startsWith("/storage/otg")) {
            return true;
        }
        return false;
    }

    public static boolean isUsbPath(String path) {
        if (needRefresh) {
            refreshVolumes(RemoteControlApplication.getInstance());
        }
        DiskInfo diskInfo = getVolumeForPath(path);
        if (diskInfo != null) {
            return diskInfo.isUsb();
        }
        return false;
    }

    /**
     * Asks a hidden platform API, by reflection, whether the volume with this UUID sits on an SD
     * disk. A missing method, an unknown UUID or a null disk throws an exception, which is caught
     * and gives false. The DiskInfo class loaded here is the platform class, not the imported
     * helper.
     */
    public static boolean isSdByUuid(Context context, String uuid) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method findVolumeByUuid = sm.getClass().getMethod("findVolumeByUuid",
                    String.class);
            Class<?> volumeClass = Class.forName("android.os.storage.VolumeInfo");
            Method getDisk = volumeClass.getMethod("getDisk");
            Object volumeInfo = findVolumeByUuid.invoke(sm, uuid);
            Object o = getDisk.invoke(volumeInfo);

            Class<?> diskInfoClz = Class.forName("android.os.storage.DiskInfo");
            Method isSdMethod = diskInfoClz.getMethod("isSd");
            return (Boolean) isSdMethod.invoke(o);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    public static boolean isSdVolumePath(String path) {
        if (needRefresh) {
            refreshVolumes(RemoteControlApplication.getInstance());
        }
        DiskInfo diskInfo = getVolumeForPath(path);
        if (diskInfo != null) {
            return diskInfo.isSd();
        }
        return false;
    }

    /**
     * From Android 11 the answer comes from the cached SD volume; earlier releases test whether
     * the path starts with the default storage path.
     */
    public static boolean isSdStoragePath(String path) {
        if (VersionUtils.isAndroid11OrLater()) {
            return isSdVolumePath(path);
        }
        if (path != null && path.startsWith(StorageUtils.getDefaultStoragePath())) {
            return true;
        }
        return false;
    }

    public static boolean isUsbByUuid(Context context, String uuid) {
        StorageManager sm = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Method findVolumeByUuid = sm.getClass().getMethod("findVolumeByUuid",
                    String.class);
            Class<?> volumeClass = Class.forName("android.os.storage.VolumeInfo");
            Method getDisk = volumeClass.getMethod("getDisk");
            Object volumeInfo = findVolumeByUuid.invoke(sm, uuid);
            Object o = getDisk.invoke(volumeInfo);

            Class<?> diskInfoClz = Class.forName("android.os.storage.DiskInfo");
            Method isSdMethod = diskInfoClz.getMethod("isUsb");
            return (Boolean) isSdMethod.invoke(o);
        } catch (Exception ex) {
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Synchronized writer for the flag that also clears refreshing; passing true forces the next
     * lookup to rebuild the list.
     */
    public synchronized static void setNeedRefresh(boolean refresh) {
        needRefresh = refresh;
        refreshing = false;
    }

    public static void fillVolumeInfo(Context context, DiskInfo diskInfo) {
        if (context == null || diskInfo == null) {
            return;
        }
        // Stores free space both as a raw byte count and as formatted available-size text,
        // querying StatFs once for each.
        diskInfo.setAvailablesize(getStorageStats(diskInfo.getPath())[1]);
        diskInfo.setDiskSize(
                formatAvailableSize(context, getStorageStats(diskInfo.getPath())[1]));
    }

    /**
     * Result of formatSizeParts: value is the formatted number, unit carries a leading space,
     * bytes is set only when mode bit 2 was used, and pattern is the DecimalFormat pattern
     * applied.
     */
    public static class SizeInfo {
        public String pattern = "0.0";
        public final String value;
        public final String unit;
        public final long bytes;

        public SizeInfo(String value, String unit, long bytes, String pattern) {
            this.value = value;
            this.unit = " " + unit;
            this.bytes = bytes;
            this.pattern = pattern;
        }
    }
}
