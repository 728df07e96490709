/*
 * Static helpers for file handling on Android: extension-based file classification and icon
 * choice, file and folder I/O (merging, writing, deleting, sizing, counting), path splitting,
 * sanitizing and normalizing, choosing and creating save directories, MediaStore lookups that turn
 * a File into a shareable Uri, and size and date formatting. Most methods stand alone, but two
 * chains run through several of them. getFileUri calls isImageMedia, isAudioMedia or
 * isVideoFileInMediaStore, then queryMediaId, then scanMediaFile. ensureSaveDir calls
 * getTransferDir or getDefaultSavePath, then ensureDirExists, then PathNormalizer,
 * splitAndSanitizePath and sanitizeFileName. The only shared mutable state is the static mimeType
 * string and folderCountCache. The classifiers expect an extension with its leading dot, while
 * getFileExtension and isAudioOrVideoExt work with extensions that have none.
 */
package app.util3;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.icu.text.DateFormat;
import android.icu.text.MeasureFormat;
import android.icu.util.Measure;
import android.icu.util.MeasureUnit;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Pair;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.io.File;
import java.io.RandomAccessFile;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

/**
 * Abstract so it cannot be instantiated; every field, method and nested class here is static.
 */
public abstract class FileUtils2 {
    private static final String TAG = "FileUtils";
    private static final String DOT = ".";
    private static final String THREE_GPP = "3gpp";
    private static final String TRANSFER = "transfer";
    private static final String REMOTE = "remoteOpenFile";
    private static final String RECEIVE_VIVO_PATH = "vivo\u8fdc\u63a7PC";
    private static final String SEPARATOR = "/";
    private static final String DRIVER = "driver";
    private static final String PICTURE = "picture";
    private static final String SIZE = "size";
    /**
     * matches() must match the whole string, so the leading and trailing ".*" make this true for
     * any path that holds at least one <, > or double quote anywhere.
     */
    public static final Pattern invalidNamePattern = Pattern.compile(".*[<>\"].*");
    public static volatile long cacheExpireMillis = 1000L;
    /**
     * Written by isVideoFileInMediaStore on the calling thread and by the background task that
     * method schedules; its value after that call depends on which write happened last.
     */
    public static String mimeType = "";
    /**
     * Maps a folder path to the direct-child count from countFilesInFolder; computeFolderStat
     * fills it at most once per path, and only clearFolderCountCache empties it.
     */
    public static final Map<String, Integer> folderCountCache = new ConcurrentHashMap<>();

    /**
     * The "file" category picks an icon by the extension given in ext. Any other unknown category
     * gets the generic fallback.
     */
    public static int getFileIconRes(String type, String ext, boolean isSpecialSuit) {
        // Unlike getFileIconResThemed, this always returns the _pad category drawables whatever
        // the device, and "folder" gets the side-folder icon instead of the default folder
        // drawable.
        if (DRIVER.equals(type)) {
            return R.drawable.ic_folder_type_driver_pad;
        } else if ("desktop".equals(type)) {
            return R.drawable.ic_folder_type_desktop_pad;
        } else if ("document".equals(type)) {
            return R.drawable.ic_folder_type_doc_pad;
        } else if ("download".equals(type)) {
            return R.drawable.ic_folder_type_download_pad;
        } else if (PICTURE.equals(type)) {
            return R.drawable.ic_folder_type_pic_pad;
        } else if ("music".equals(type)) {
            return R.drawable.ic_folder_type_music_pad;
        } else if ("video".equals(type)) {
            return R.drawable.ic_folder_type_video_pad;
        } else if ("folder".equals(type)) {
            return R.drawable.ic_side_folder;
        } else {
            // Any type other than the listed categories and "file", including null, gets the
            // unknown icon; only "file" falls through to the extension lookup.
            if (!"file".equals(type)) {
                return R.drawable.ic_folder_type_unknown;
            }
            return getFileTypeIconRes(ext);
        }
    }

    /**
     * Returns a colour resource, not a drawable, for a category; "driver", "desktop" and "picture"
     * share one colour.
     */
    public static int getCategoryIconRes(String str) {
        if (DRIVER.equals(str)) {
            return R.color.color_0040;
        } else if ("desktop".equals(str)) {
            return R.color.color_0040;
        } else {
            if ("document".equals(str)) {
                return R.color.color_05ec;
            }
            if ("download".equals(str)) {
                return R.color.color_05ed;
            }
            if (PICTURE.equals(str)) {
                return R.color.color_0040;
            }
            if ("music".equals(str)) {
                return R.color.color_05ee;
            }
            if ("video".equals(str)) {
                return R.color.color_05f0;
            }
            // 0 is never a valid Android resource id, so callers can treat it as "no colour" for
            // unknown or null categories.
            return 0;
        }
    }

    /**
     * Same category mapping as getFileIconRes, but each category picks the _pad drawable only when
     * DeviceUtils.isFoldable() is true and the plain drawable otherwise.
     */
    public static int getFileIconResThemed(String type, String ext) {
        if (DRIVER.equals(type)) {
            if (DeviceUtils.isFoldable()) {
                return R.drawable.ic_folder_type_driver_pad;
            }
            return R.drawable.ic_folder_type_driver;
        } else if ("desktop".equals(type)) {
            if (DeviceUtils.isFoldable()) {
                return R.drawable.ic_folder_type_desktop_pad;
            }
            return R.drawable.ic_folder_type_desktop;
        } else if ("document".equals(type)) {
            if (DeviceUtils.isFoldable()) {
                return R.drawable.ic_folder_type_doc_pad;
            }
            return R.drawable.ic_folder_type_doc;
        } else if ("download".equals(type)) {
            if (DeviceUtils.isFoldable()) {
                return R.drawable.ic_folder_type_download_pad;
            }
            return R.drawable.ic_folder_type_download;
        } else if (PICTURE.equals(type)) {
            if (DeviceUtils.isFoldable()) {
                return R.drawable.ic_folder_type_pic_pad;
            }
            return R.drawable.ic_folder_type_pic;
        } else if ("music".equals(type)) {
            if (DeviceUtils.isFoldable()) {
                return R.drawable.ic_folder_type_music_pad;
            }
            return R.drawable.ic_folder_type_music;
        } else if ("video".equals(type)) {
            if (DeviceUtils.isFoldable()) {
                return R.drawable.ic_folder_type_video_pad;
            }
            return R.drawable.ic_folder_type_video;
        } else if ("folder".equals(type)) {
            // Folders get the default folder drawable here on every device type.
            return R.drawable.ic_folder_type_default;
        } else {
            if (!"file".equals(type)) {
                return R.drawable.ic_folder_type_unknown;
            }
            return getFileTypeIconRes(ext);
        }
    }

    /**
     * Expects an extension with its leading dot, such as ".mp3". Checks run in order and the first
     * match wins, which matters where lists overlap: ".rm" is in both the audio and video lists,
     * so it gets the audio icon.
     */
    public static int getFileTypeIconRes(String str) {
        if (isImageFile(str)) {
            return R.mipmap.file_icon_image;
        }
        if (isAudioFile(str)) {
            return R.mipmap.file_icon_audio;
        }
        if (isVideoFile(str)) {
            return R.drawable.ic_type_video;
        }
        if (isWordFile(str)) {
            return R.mipmap.file_icon_word;
        }
        if (isPresentationFile(str)) {
            return R.mipmap.file_icon_presentation;
        }
        // The single-extension checks use TextUtils.equals, so they are case-sensitive, unlike the
        // lowercasing list checks: ".PDF" misses the PDF icon and falls through to the unknown
        // icon.
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".pdf", str)) {
            return R.mipmap.file_icon_pdf;
        }
        if (isSpreadsheetFile(str)) {
            return R.mipmap.file_icon_spreadsheet;
        }
        if (!TextUtils.isEmpty(str) && (TextUtils.equals(".xmind", str) || TextUtils.equals(".mmap", str) || TextUtils.equals(".emmx", str))) {
            return R.mipmap.file_icon_mindmap;
        }
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".vcf", str)) {
            return R.mipmap.file_icon_vcard;
        }
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".numbers", str)) {
            return R.mipmap.file_icon_numbers;
        }
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".pages", str)) {
            return R.mipmap.file_icon_pages;
        }
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".key", str)) {
            return R.mipmap.file_icon_keynote;
        }
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".psd", str)) {
            return R.mipmap.file_icon_psd;
        }
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".ai", str)) {
            return R.mipmap.file_icon_ai;
        }
        if (!TextUtils.isEmpty(str) && TextUtils.equals(".md", str)) {
            return R.mipmap.file_icon_markdown;
        }
        if (isEbookFile(str)) {
            return R.mipmap.file_icon_ebook;
        }
        if (isVisioFile(str)) {
            return R.mipmap.file_icon_visio;
        }
        if (isExecutable(str)) {
            return R.mipmap.file_icon_exe;
        }
        if (isArchiveFile(str)) {
            return R.drawable.ic_type_shrunk_pkg;
        }
        if (isCadFile(str)) {
            return R.mipmap.file_icon_cad;
        }
        if (isWebFile(str)) {
            return R.mipmap.file_icon_web;
        }
        // Reached for null, empty or unrecognised extensions, for example ".xyz" or an extension
        // passed without its dot.
        return R.drawable.ic_type_unknown;
    }

    /** The file at this path exists and this app may read it. */
    public static boolean isFileAccessible(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.exists() && file.canRead();
    }

    /**
     * The classifiers below share one pattern: null or empty input gives false, and otherwise the
     * extension is lowercased with Locale.ROOT so the match does not depend on the device
     * language.
     */
    public static boolean isWebFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        return lowerCase.equals(".htm") || lowerCase.equals(".html");
    }

    /**
     * ".JPG" and ".jpg" both match, while "jpg" without the dot does not.
     */
    public static boolean isImageFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".tif":
            case ".gif":
            case ".bmp":
            case ".cdr":
            case ".png":
            case ".jpg":
            case ".tiff":
            case ".webp":
            case ".wbmp":
            case ".jpeg":
            case ".heif":
            case ".heic":
                break;
            default:
                return false;
        }
        return true;
    }

    public static boolean isAudioFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".aac":
            case ".wav":
            case ".ogg":
            case ".m4a":
            case ".wma":
            case ".ape":
            case ".ram":
            case ".mp3":
            case ".m3u8":
            case ".awb":
            case ".rm":
            case ".amr":
            case ".flac":
                break;
            default:
                return false;
        }
        return true;
    }

    /**
     * ".rm" appears here and in isAudioFile, so a caller asking both questions gets true from
     * each.
     */
    public static boolean isVideoFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".rm":
            case ".rmvb":
            case ".3gpp":
            case ".avi":
            case ".3gp":
            case ".webm":
            case ".mpeg":
            case ".mkv":
            case ".flv":
            case ".asf":
            case ".mpg":
            case ".ts":
            case ".wmv":
            case ".swf":
            case ".mp4":
            case ".mov":
            case ".dif":
            case ".qt":
                break;
            default:
                return false;
        }
        return true;
    }

    public static boolean isWordFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".docm":
            case ".dotm":
            case ".doc":
            case ".dotx":
            case ".docx":
            case ".dot":
                break;
            default:
                return false;
        }
        return true;
    }

    public static boolean isPresentationFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".potm":
            case ".potx":
            case ".dpt":
            case ".pot":
            case ".dps":
            case ".pptm":
            case ".ppt":
            case ".ppsx":
            case ".pptx":
            case ".pps":
            case ".ppsm":
                break;
            default:
                return false;
        }
        return true;
    }

    public static boolean isExecutable(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        if (lowerCase.equals(".apk") || lowerCase.equals(".exe")) {
            return true;
        }
        return false;
    }

    public static boolean isArchiveFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".jar":
            case ".zip":
            case ".iso":
            case ".7z":
            case ".gz":
            case ".rar":
            case ".tar":
                return true;
            default:
                return false;
        }
    }

    public static boolean isCadFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".dws":
            case ".dwt":
            case ".dxf":
            case ".dwf":
            case ".dwg":
                return true;
            default:
                return false;
        }
    }

    /**
     * Plain ".txt" files, and subtitle and lyric formats such as ".ass" and ".lrc", count as
     * e-books for icon purposes.
     */
    public static boolean isEbookFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".txt":
            case ".azw":
            case ".caj":
            case ".lrc":
            case ".azw3":
            case ".ass":
            case ".epub":
            case ".ebk":
            case ".iba":
            case ".chm":
            case ".mobi":
            case ".umd":
                return true;
            default:
                return false;
        }
    }

    public static boolean isVisioFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".vdm":
            case ".vss":
            case ".vdw":
            case ".vsd":
            case ".vsdx":
            case ".vssm":
            case ".vstm":
            case ".vssx":
            case ".vst":
            case ".vstx":
            case ".vsdm":
                return true;
            default:
                return false;
        }
    }

    public static boolean isSpreadsheetFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        String lowerCase = str.toLowerCase(Locale.ROOT);
        switch (lowerCase) {
            case ".xlsx":
            case ".xlt":
            case ".xlsm":
            case ".xltx":
            case ".et":
            case ".xls":
            case ".ett":
            case ".csv":
                return true;
            default:
                return false;
        }
    }

    /**
     * Concatenates the files named in list, in list order, into the target path str, replacing its
     * previous contents. Returns false for empty arguments or on the first I/O failure, in which
     * case the target may hold a partial merge.
     */
    public static boolean mergeFiles(String str, List<String> list) {
        if (TextUtils.isEmpty(str) || list == null || list.isEmpty()) {
            return false;
        }
        try {
            // The target is truncated first, so writing starts at offset 0 of an empty file.
            RandomAccessFile randomAccessFile = new RandomAccessFile(str, "rw");
            randomAccessFile.setLength(0L);
            // A 1 KB buffer is reused for every source; each read copies at most 1024 bytes and
            // writes exactly the count returned, so short reads near a file's end add no padding.
            byte[] bArr = new byte[1024];
            for (String str2 : list) {
                RandomAccessFile randomAccessFile2 = new RandomAccessFile(str2, "r");
                while (true) {
                    int read = randomAccessFile2.read(bArr);
                    if (read == -1) {
                        break;
                    }
                    randomAccessFile.write(bArr, 0, read);
                }
                randomAccessFile2.close();
            }
            randomAccessFile.close();
            return true;
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "merge fail", e);
            return false;
        }
    }

    /**
     * Returns false without touching the file when the path is empty or data has zero length, so
     * an empty non-append write does not truncate an existing file. Opening in "rw" mode creates
     * the file when it is missing.
     */
    public static boolean writeToFile(String path, byte[] data, boolean append) {
        if (!TextUtils.isEmpty(path) && data.length != 0) {
            try {
                RandomAccessFile randomAccessFile = new RandomAccessFile(path, "rw");
                // When appending, the write starts at the current end of the file. Otherwise the
                // file is truncated first and the write starts at offset 0.
                if (append) {
                    randomAccessFile.seek(randomAccessFile.length());
                } else {
                    randomAccessFile.setLength(0L);
                }
                randomAccessFile.write(data, 0, data.length);
                randomAccessFile.close();
                return true;
            } catch (Exception e) {
                LogUtil2.logErrorWithThrowable(TAG, "writeToFile fail", e);
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns 0 rather than failing for null, missing, unreadable or directory arguments, so 0
     * cannot tell an empty file apart from an inaccessible one.
     */
    public static long getFileSize(File file) {
        if (file == null || !file.isFile() || !file.exists() || !file.canRead()) {
            return 0L;
        }
        try {
            return file.length();
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "getFileSize fail", e);
            return 0L;
        }
    }

    /**
     * Directories are measured recursively through getFolderSize, which skips hidden and invalid
     * entries, so this can be smaller than the bytes on disk.
     */
    public static long getSize(File file) {
        if (file.isDirectory()) {
            return getFolderSize(file.getPath());
        }
        return getFileSize(file.getPath());
    }

    public static long getFileSize(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0L;
        }
        return getFileSize(new File(str));
    }

    /**
     * Counts every direct child, including hidden entries, and does not recurse; any failure or
     * unlistable folder gives 0.
     */
    public static int getFolderItemCount(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            File file = new File(str);
            if (file.exists() && file.isDirectory() && file.canRead()) {
                File[] listFiles = file.listFiles();
                if (listFiles != null) {
                    return listFiles.length;
                }
                return 0;
            }
            return 0;
        } catch (Exception e) {
            LogUtil2.logError(TAG, " getFolderCount failed");
            return 0;
        }
    }

    /**
     * Unlike getFolderItemCount, this leaves out children that isHiddenOrInvalid rejects, such as
     * ".nomedia" or names containing '<'.
     */
    public static int getCountExcludeInvalid(String str) {
        File[] listFiles;
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        try {
            File file = new File(str);
            if (!file.exists() || !file.isDirectory() || !file.canRead()) {
                return 0;
            }
            listFiles = file.listFiles();
            if (listFiles == null) {
                return 0;
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, " getFolderCount failed");
            return 0;
        }
        // If a check throws partway through, the loop returns the count reached so far instead of
        // 0.
        int i = 0;
        for (int i3 = 0; i3 < listFiles.length; i3++) {
            boolean isHiddenOrInvalid;
            try {
                isHiddenOrInvalid = isHiddenOrInvalid(listFiles[i3].getAbsolutePath());
            } catch (Exception e2) {
                // report the entries counted before the failure
                LogUtil2.logError(TAG, " getFolderCount failed");
                return i;
            }
            if (!isHiddenOrInvalid) {
                i++;
            }
        }
        return i;
    }

    /**
     * Flags a path as hidden or invalid when any component starts or ends with a dot, when the
     * whole path starts or ends with a dot, or when it contains <, > or a double quote. Null,
     * empty input and any exception count as invalid.
     */
    public static boolean isHiddenOrInvalid(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
            // Turns '/' into the platform separator so the "/." and "./" checks below work on
            // either separator style.
            String replace = str.replace('/', File.separatorChar);
            // For example, "/sdcard/.thumbs/a.jpg" holds "/." and is flagged, "/sdcard/dir./a"
            // holds "./", and "/sdcard/a.jpg" passes every test.
            if (replace.contains(File.separator + DOT) || replace.contains(DOT + File.separator) || replace.charAt(0) == '.' || replace.charAt(replace.length() - 1) == '.' || invalidNamePattern.matcher(replace).matches()) {
                return true;
            }
            return false;
        } catch (Exception e) {
            LogUtil2.logError(TAG, "Check File security exception:" + e.getMessage());
            return true;
        }
    }

    /**
     * A null path makes the File constructor throw NullPointerException, which is caught, so null
     * gives false rather than an exception.
     */
    public static boolean pathExist(String str) {
        try {
            if (!new File(str).exists()) {
                return false;
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Returns false only for null or when an exception is thrown; the boolean that File.mkdirs
     * returns is not checked.
     */
    public static boolean mkdirs(File file) {
        if (file == null) {
            return false;
        }
        try {
            if (!file.exists()) {
                file.mkdirs();
            }
            return true;
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "mkdirs", e);
            return false;
        }
    }

    public static boolean mkdirs(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        return mkdirs(new File(str));
    }

    /**
     * Deletes a file, or a directory with everything below it, through deleteRecursively.
     */
    public static boolean deletePath(String str) {
        return deleteRecursively(new File(str));
    }

    public static boolean deleteFile(String str) {
        return deleteFile(new File(str));
    }

    /**
     * A null or missing file counts as already deleted and gives true; otherwise the result is
     * File.delete's result.
     */
    public static boolean deleteFile(File file) {
        if (file != null && file.exists()) {
            try {
                return file.delete();
            } catch (Exception e) {
                LogUtil2.logErrorWithThrowable(TAG, "delete fail", e);
                return false;
            }
        }
        return true;
    }

    /**
     * Deletes depth-first: files are removed, subdirectories are recursed into, and failures are
     * logged without stopping the loop. Null or missing input gives true.
     */
    public static boolean deleteRecursively(File file) {
        File[] listFiles;
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isDirectory() && (listFiles = file.listFiles()) != null && listFiles.length > 0) {
            for (File file2 : listFiles) {
                if (file2.isFile()) {
                    try {
                        if (!file2.delete()) {
                            LogUtil2.logError(TAG, "delete file fail " + file2.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        LogUtil2.logErrorWithThrowable(TAG, "delete file fail " + file2.getAbsolutePath(), e);
                    }
                } else if (file2.isDirectory() && !deleteRecursively(file2)) {
                    LogUtil2.logError(TAG, "delete dir fail " + file2.getAbsolutePath());
                }
            }
        }
        // A directory that still holds an undeleted child makes this final delete fail, so false
        // means something under the path survived.
        try {
            return file.delete();
        } catch (Exception e2) {
            LogUtil2.logErrorWithThrowable(TAG, "delete fail", e2);
            return false;
        }
    }

    /**
     * Sums file lengths recursively below the folder, skipping entries that isHiddenOrInvalid
     * rejects and files that cannot be read. Empty paths, non-directories and unlistable folders
     * give 0, and any exception during the walk discards the partial sum and gives 0.
     */
    public static long getFolderSize(String str) {
        // The total is kept in an AtomicLong because the anonymous FileAction below can only
        // capture an effectively final local, and it needs to add to the sum.
        final AtomicLong atomicLong = new AtomicLong(0L);
        if (TextUtils.isEmpty(str)) {
            return 0L;
        }
        File file = new File(str);
        try {
            File[] listFiles = file.listFiles();
            if (listFiles != null && listFiles.length > 0) {
                FileCounter.forEachFile(0, listFiles.length - 1, listFiles, new FileCounter.FileAction() {
                    @Override
                    public void action(File child) {
                        // Hidden subtrees such as "/.cache" are skipped whole, so their contents
                        // never count toward the size.
                        if (!FileUtils2.isHiddenOrInvalid(child.getAbsolutePath())) {
                            if (child.isFile() && child.canRead()) {
                                atomicLong.addAndGet(child.length());
                                return;
                            }
                            if (child.isDirectory()) {
                                atomicLong.addAndGet(FileUtils2.getFolderSize(child.getAbsolutePath()));
                            }
                        }
                    }
                });
            }
        } catch (Exception e) {
            LogUtil2.logError(TAG, "getFolderSize failed:" + e.getMessage());
            return 0L;
        }
        return atomicLong.get();
    }

    public static long getExternalAvailableSpace() {
        return getAvailableSpace(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Returns the bytes free to this app on the filesystem holding the path, as StatFs reports; an
     * empty path or a StatFs failure gives 0.
     */
    public static long getAvailableSpace(String str) {
        if (TextUtils.isEmpty(str)) {
            LogUtil2.logError(TAG, "getAvailableSpaceSize error! path = " + str);
            return 0L;
        }
        try {
            return new StatFs(str).getAvailableBytes();
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "getAvailableSpaceSize error!", e);
            return 0L;
        }
    }

    /**
     * Builds external-storage-root/app-name and creates it if needed; the string resource used for
     * the name is chosen by CanvasUtils.isPad(). Returns null only for a null context.
     */
    public static File getExternalRootDir(Context context) {
        if (context == null) {
            return null;
        }
        String string = context.getString(com.torviria.core.utils.CanvasUtils.isPad() ? R.string.app_name_EX : R.string.app_name);
        String str = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + string;
        mkdirs(str);
        return new File(str);
    }

    /**
     * Makes one path segment usable as a file name: "." and ".." become empty, each character that
     * isValidFileNameChar rejects becomes '_', and the result is cut to at most 255 UTF-8 bytes.
     * For example "a:b?.txt" becomes "a_b_.txt".
     */
    public static String sanitizeFileName(String str) {
        if (TextUtils.isEmpty(str) || DOT.equals(str) || "..".equals(str)) {
            return "";
        }
        StringBuilder sb = new StringBuilder(str.length());
        for (int i = 0; i < str.length(); i++) {
            char charAt = str.charAt(i);
            if (isValidFileNameChar(charAt)) {
                sb.append(charAt);
            } else {
                sb.append('_');
            }
        }
        // The limit is counted in UTF-8 bytes, not chars, because filesystem name limits are byte
        // limits and non-ASCII characters take 2 to 4 bytes each.
        truncateUtf8(sb, 255);
        return sb.toString();
    }

    public static String sanitizePathSegment(String str) {
        return str == null ? null : sanitizeFileName(str);
    }

    /**
     * Splits on '/' and sanitizes each segment. Null gives an empty array; a leading '/' gives an
     * empty first segment; trailing empty segments are dropped by String.split.
     */
    public static String[] splitAndSanitizePath(String str) {
        if (str == null) {
            return new String[0];
        }
        String[] split = str.split(SEPARATOR);
        // A string made only of slashes, such as "/", splits to an empty array, and this returns a
        // single empty segment instead.
        if (split.length == 0) {
            return new String[]{""};
        }
        for (int i = 0; i < split.length; i++) {
            split[i] = sanitizePathSegment(split[i]);
        }
        return split;
    }

    public static String[] splitPath(String str) {
        return splitAndSanitizePath(str);
    }

    public static String getSaveDir(Context context, String str) {
        return ensureSaveDir(context, str, false);
    }

    /**
     * Builds inner-storage/Download/receive-folder/category. The category must be non-null, since
     * a switch on a null String throws NullPointerException.
     */
    public static String getDefaultSavePath(Context context, String str) {
        String str2 = StorageManagerUtil.getInnerStoragePath(context) + File.separator;
        // Every category, listed or not, ends up with the same path shape, so the listed cases
        // change nothing compared with the default.
        switch (str) {
            case "folder":
            case "record":
            case "app":
            case "image":
            case "music":
            case "other":
            case "video":
            case "contact":
                return str2 + Environment.DIRECTORY_DOWNLOADS + File.separator + RECEIVE_VIVO_PATH + File.separator + str;
            default:
                return str2 + Environment.DIRECTORY_DOWNLOADS + File.separator + RECEIVE_VIVO_PATH + File.separator + str;
        }
    }

    /**
     * Picks the directory in priority order: the app cache transfer directory when isTransferDir
     * is set, then the configured storage directory in SD-card mode, then getDefaultSavePath. An
     * empty category becomes "other", and category must be non-null.
     */
    public static String ensureSaveDir(Context context, String category, boolean isTransferDir) {
        String configValue;
        if (category.isEmpty()) {
            category = "other";
        }
        if (isTransferDir) {
            configValue = getTransferDir(category);
        } else if (PrefsUtil.isSdCardMode(context)) {
            configValue = PrefsUtil.getStorageDirectory(context) + File.separator + RECEIVE_VIVO_PATH + File.separator + category;
        } else {
            configValue = getDefaultSavePath(context, category);
        }
        // The returned path is handed back even when ensureDirExists could not create it, so
        // callers should not assume it exists.
        if (!pathExist(configValue)) {
            ensureDirExists(configValue, isTransferDir);
        }
        return configValue;
    }

    public static boolean ensureDirExists(String str) {
        return ensureDirExists(str, false);
    }

    /**
     * Normalizes the path first. When the SD card is writable and this is not a transfer
     * directory, creation goes through SdCardFileUtils.getDocumentFile on the path as given, and
     * the result is whether that returns non-null. Otherwise File.mkdirs creates the normalized
     * path.
     */
    public static boolean ensureDirExists(String path, boolean isTransferDir) {
        String normalizePath = normalizePath(path);
        File file = new File(normalizePath);
        if (!file.exists()) {
            if (SdCardFileUtils.canWriteSdCard() && !isTransferDir) {
                return SdCardFileUtils.getDocumentFile(path) != null;
            }
            return file.mkdirs();
        }
        // Returns false when the directory already exists, so false here does not on its own mean
        // creation failed.
        return false;
    }

    public static String normalizePath(String str) {
        return PathNormalizer.normalize(str);
    }

    /**
     * Drops one leading slash, then uses String.split, which discards trailing empty strings; a
     * single segment means root level. So "/a" and "a/" are root level, and null or empty input is
     * not.
     */
    public static boolean isRootLevelPath(String str) {
        if (str != null && !str.isEmpty()) {
            if (SEPARATOR.equals(str.substring(0, 1))) {
                str = str.substring(1);
            }
            if (str.length() >= 2 && SEPARATOR.equals(str.substring(str.length() - 2, str.length() - 1))) {
                str = str.substring(0, str.length() - 2);
            }
            if (str.split(SEPARATOR).length == 1) {
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Removes at most one separator from each end: "/a/b/" becomes "a/b", while "//a//" becomes
     * "/a/".
     */
    public static String trimSeparators(String str) {
        if (!TextUtils.isEmpty(str)) {
            String separator = File.separator;
            if (str.startsWith(separator)) {
                str = str.substring(1);
            }
            if (str.endsWith(separator)) {
                str = str.substring(0, str.length() - 1);
            }
        }
        return str;
    }

    /**
     * Rejects ASCII control characters 0 to 31 and 127, plus " * / : < > ? \ and |. The c >= 0
     * test always holds because char is unsigned.
     */
    public static boolean isValidFileNameChar(char c) {
        if (c >= 0 && c <= 31) {
            return false;
        }
        if (c != '\"' && c != '*' && c != '/' && c != ':' && c != '<' && c != '\\' && c != '|' && c != 127) {
            if (c == '>' || c == '?') {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * If the UTF-8 form is longer than i bytes, it removes middle characters one at a time until
     * it fits in i - 3 bytes, then puts "..." in the middle. For example, 300 ASCII characters
     * with i = 255 drop to 252 characters and come out as exactly 255 bytes, with "..." near the
     * centre.
     */
    public static void truncateUtf8(StringBuilder sb, int i) {
        byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
        if (bytes.length > i) {
            int i2 = i - 3;
            String str = "...";
            while (bytes.length > i2) {
                sb.deleteCharAt((sb.length() / 2));
                bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
            }
            // "..." is three ASCII bytes, which is why the loop trims to i - 3: the final length
            // is at most i.
            sb.insert(sb.length() / 2, str);
        }
    }

    public static boolean isFileManagerInstalled() {
        return isPackageInstalled("com.android.filemanager");
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, and the catch turns that,
     * or any other failure, into false.
     */
    public static boolean isPackageInstalled(String str) {
        boolean z;
        PackageManager packageManager = RemoteControlApplication.getInstance().getPackageManager();
        try {
            packageManager.getPackageInfo(str, 0);
            z = true;
        } catch (Exception unused) {
            z = false;
        }
        return z;
    }

    /**
     * Returns null when the system file-manager package is missing. Otherwise it builds its
     * FILE_OPEN intent, putting the path into both extras that package reads.
     */
    public static Intent buildOpenFileIntent(Context context, String str) {
        if (isFileManagerInstalled()) {
            Intent intent = new Intent();
            intent.putExtra("FilePathToBeOpenAfterScan", str);
            intent.putExtra("AfterCreateFileToLocationDestFile", str);
            intent.setAction("com.android.filemanager.FILE_OPEN");
            // 65536 is PackageManager.MATCH_DEFAULT_ONLY. When no activity accepts the FILE_OPEN
            // action, the caller gets the open-folder intent instead of one that would fail to
            // start.
            if (intent.resolveActivityInfo(context.getPackageManager(), 65536) != null) {
                return intent;
            }
            return buildOpenFolderIntent(str);
        }
        return null;
    }

    /**
     * The intent is limited to the file-manager package with setPackage, so no other app can pick
     * it up; the folder path travels in an extra that has the same name as the action.
     */
    public static Intent buildOpenFolderIntent(String str) {
        Intent intent = new Intent("com.android.filemanager.OPEN_FOLDER");
        intent.putExtra("com.android.filemanager.OPEN_FOLDER", str);
        intent.setPackage("com.android.filemanager");
        return intent;
    }

    public static String getFileName(String str) {
        return (str == null || str.isEmpty()) ? "" : new File(str).getName();
    }

    /**
     * Returns the first segment after an optional leading slash: "/a/b" gives "a" and "a/b" gives
     * "a". Null or empty input gives "".
     */
    public static String getFirstPathSegment(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        if (SEPARATOR.equals(str.substring(0, 1))) {
            str = str.substring(1);
        }
        String[] split = str.split(SEPARATOR);
        return split.length > 0 ? split[0] : str;
    }

    /**
     * "/a/b" gives "b", and a trailing slash such as "a/" gives "". The length test keeps a lone
     * "/" as "/" instead of "".
     */
    public static String getLastPathSegment(String str) {
        if (str == null || str.isEmpty()) {
            return "";
        }
        int lastIndexOf = str.lastIndexOf(SEPARATOR);
        return (lastIndexOf >= 0 && str.length() > 1) ? str.substring(lastIndexOf + 1) : str;
    }

    /**
     * 47 is '/'. "a/b/c" gives "a/b", while "/a" and "a" both give "", so a root child and a bare
     * name cannot be told apart. Null input throws.
     */
    public static String getParentPath(String str) {
        int lastIndexOf = str.lastIndexOf(47);
        if (lastIndexOf != -1) {
            return str.substring(0, lastIndexOf);
        }
        return "";
    }

    /**
     * 46 is '.'. Cuts at the last dot, so "x.tar.gz" gives "x.tar"; a name with no dot gives ""
     * rather than the name itself.
     */
    public static String getNameWithoutExtension(String str) {
        int lastIndexOf = str.lastIndexOf(46);
        if (lastIndexOf != -1) {
            return str.substring(0, lastIndexOf);
        }
        return "";
    }

    /**
     * Returns the extension with its dot, from the last '.': "a.b.txt" gives ".txt". A leading dot
     * counts, so ".bashrc" gives ".bashrc", unlike getExtensionWithDot.
     */
    public static String getLastExtension(String str) {
        int lastIndexOf = str.lastIndexOf(46);
        if (lastIndexOf != -1) {
            return str.substring(lastIndexOf, str.length());
        }
        return "";
    }

    /**
     * 45 is '-'. Returns what follows the last dash, so "img-2" gives "2"; input with no dash, or
     * ending in a dash like "img-", comes back unchanged.
     */
    public static String getSuffixAfterDash(String str) {
        return (!str.contains("-") || str.lastIndexOf(45) >= str.length() - 1) ? str : str.substring(str.lastIndexOf(45) + 1, str.length());
    }

    public static boolean isUriString(String str) {
        return (str == null || str.indexOf(32) >= 0 || str.indexOf(10) >= 0 || !str.contains("://") || Uri.parse(str).getScheme() == null) ? false : true;
    }

    /**
     * In right-to-left layouts, each segment is wrapped in U+200F right-to-left marks and followed
     * by '/', so "a/b" gains a trailing slash. In left-to-right layouts the input comes back
     * unchanged.
     */
    public static String wrapRtlPath(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        String[] split = str.split(SEPARATOR);
        if (split.length > 0 && DisplayUtils.isRtlLayout()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < split.length; i++) {
                sb.append((char) 8207);
                sb.append(split[i]);
                sb.append((char) 8207);
                sb.append(SEPARATOR);
            }
            return sb.toString();
        }
        return str;
    }

    /**
     * The context argument is not used; the lookup goes through the application instance's
     * PackageManager. Any failure, including an unknown package, gives false.
     */
    public static boolean isApplicationInstalled(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            if (RemoteControlApplication.getInstance().getPackageManager().getApplicationInfo(str, 0) != null) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil2.logDebug(TAG, "=========checkApplicationExist nnfe====" + e.getMessage());
            return false;
        } catch (Exception e2) {
            LogUtil2.logDebug(TAG, "=========checkApplicationExist e====" + e2.getMessage());
            return false;
        }
    }

    /**
     * Produces app-cache-dir/transfer/str without creating it; ensureSaveDir with isTransferDir
     * set creates it.
     */
    public static String getTransferDir(String str) {
        return String.format("%s/%s/%s", RemoteControlApplication.getInstance().getCacheDir().getAbsolutePath(), TRANSFER, str);
    }

    /**
     * A path that does not exist is not invalid and gives false. An existing file is invalid when
     * it is empty or breaks the same dot rules as isHiddenOrInvalid; a directory is checked
     * against the dot rules only. Either is also invalid when normalizing would change the path.
     */
    public static boolean isInvalidFile2(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return true;
            }
            String replace = str.replace('/', File.separatorChar);
            File file = new File(replace);
            if (file.exists()) {
                if (!file.isDirectory()) {
                    // The normalizePath comparison catches segments that sanitizing would change:
                    // an existing "a:b" normalizes to "a_b", so it is rejected. Null, empty input
                    // and exceptions also count as invalid.
                    if (new File(replace).length() <= 0 || replace.contains(File.separator + DOT) || replace.contains(DOT + File.separator) || replace.charAt(0) == '.' || replace.charAt(replace.length() - 1) == '.' || !replace.equals(normalizePath(replace))) {
                        return true;
                    }
                    return false;
                } else if (replace.contains(File.separator + DOT) || replace.contains(DOT + File.separator) || replace.charAt(0) == '.' || replace.charAt(replace.length() - 1) == '.' || !replace.equals(normalizePath(replace))) {
                    return true;
                }
            }
            // Reached for missing paths and for valid directories.
            return false;
        } catch (Exception e) {
            LogUtil2.logErrorWithThrowable(TAG, "isInvalidFile() exception", e);
            return true;
        }
    }

    /**
     * Compares whole path segments, so "/a/ab" is not a child of "/a/b" even though it shares a
     * prefix with it. "/a/b" is a child of "/a", as ["", "a", "b"] starts with ["", "a"].
     */
    public static boolean isChildPath(String parentPath, String childPath) {
        if (!TextUtils.isEmpty(childPath) && !TextUtils.isEmpty(parentPath)) {
            String[] split = childPath.split(File.separator);
            String[] split2 = parentPath.split(File.separator);
            // The child must have strictly more segments than the parent, so a path is never its
            // own child.
            if (split.length <= split2.length) {
                return false;
            }
            for (int i = 0; i < split2.length; i++) {
                if (!split[i].equals(split2[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Same segment comparison as isChildPath, but letters are compared ignoring case.
     */
    public static boolean isChildPathIgnoreCase(String parentPath, String childPath) {
        if (!TextUtils.isEmpty(childPath) && !TextUtils.isEmpty(parentPath)) {
            String[] split = childPath.split(File.separator);
            String[] split2 = parentPath.split(File.separator);
            // This test uses <, not <=, so a path with the same segments as parentPath counts as
            // its own child here, unlike in isChildPath.
            if (split.length < split2.length) {
                return false;
            }
            for (int i = 0; i < split2.length; i++) {
                if (!split[i].equalsIgnoreCase(split2[i])) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Looks up the MediaStore _id of a regular file by matching _data to its absolute path.
     * Returns -1 for bad arguments, directories, files not in the store and failed queries.
     */
    public static long queryMediaId(Context context, File file) {
        long j = -1L;
        if (context == null || file == null || !file.exists() || file.isDirectory()) {
            return j;
        }
        Uri uri;
        // The collection is chosen with the same checks getFileUri uses, so the id found here
        // belongs to the collection URI that getFileUri appends it to; other types go to the
        // generic Files collection.
        if (isImageMedia(context, file)) {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        } else if (isAudioMedia(context, file)) {
            uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        } else if (isVideoFileInMediaStore(context, file)) {
            uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else {
            uri = MediaStore.Files.getContentUri("external");
        }
        ContentResolver contentResolver = context.getContentResolver();
        String[] strArr2 = {"_id"};
        Cursor cursor;
        try {
            cursor = contentResolver.query(uri, strArr2, "_data=?", new String[]{file.getAbsolutePath()}, null);
        } catch (Throwable th) {
            th.printStackTrace();
            cursor = null;
        }
        try {
            if (cursor != null && cursor.getCount() > 0) {
                while (!cursor.moveToFirst()) {
                    FileUtils2.class.wait(200L);
                }
                j = cursor.getLong(0);
            }
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return j;
    }

    public static void scanMediaFile(Context context, File file) {
        if (context != null) {
            if (file == null) {
                return;
            }
            Uri fileToUri = fileToUri(file);
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            intent.setData(fileToUri);
            try {
                // Paths on OTG or SD storage are broadcast to all users, using the UserHandle.ALL
                // field read by reflection; other paths use a plain sendBroadcast.
                if (!StorageUtils.isOtgPath(file.getAbsolutePath()) && !StorageUtils.isSdStoragePath(file.getAbsolutePath())) {
                    context.sendBroadcast(intent);
                    return;
                }
                context.sendBroadcastAsUser(intent, (UserHandle) ReflectionUtils2.getStaticField("android.os.UserHandle", "ALL"));
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Prefers the MIME type MediaStore has recorded for the file in the Images collection and
     * falls back to guessing from the extension. On Android 10 and later a MIME test decides
     * first; on all versions a media file-type test can also return true.
     */
    public static boolean isImageMedia(Context context, File file) {
        if (file != null && context != null) {
            String str = null;
            String[] strArr2 = {"_data", "mime_type"};
            Cursor cursor;
            try {
                cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, strArr2, "_data=?", new String[]{file.getAbsolutePath()}, null);
            } catch (Throwable th) {
                th.printStackTrace();
                cursor = null;
            }
            try {
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    str = cursor.getString(1);
                }
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            // The dummy name "a." plus the extension lets the MIME lookup work from the extension
            // alone, without depending on the real file name.
            if (str == null) {
                str = ReflectionUtils2.getMimeTypeForFile("a." + getFileExtension(file.getName()));
            }
            if (VersionUtils.isAndroid10OrLater() && ReflectionUtils2.isImageMimeType(str)) {
                return true;
            }
            if (ReflectionUtils2.isImageFileType(ReflectionUtils2.getFileTypeForMimeType(str))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Null context, null file or a name without an extension gives false. MediaStore is asked only
     * for m4a, 3gp and 3gpp, which can hold either audio or video; other extensions are judged by
     * their guessed MIME type alone.
     */
    public static boolean isAudioMedia(Context context, File file) {
        if (file != null && context != null) {
            String fileExtension = getFileExtension(file.getName());
            if (fileExtension == null) {
                return false;
            }
            String str;
            // For ambiguous container extensions the recorded MIME type decides, so an m4a that
            // MediaStore lists as audio is audio, while one it does not list falls back to the
            // guess.
            if (isAudioOrVideoExt(fileExtension)) {
                Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                String[] strArr2 = {"_data", "mime_type"};
                str = null;
                Cursor cursor;
                try {
                    cursor = context.getContentResolver().query(uri, strArr2, "_data=?", new String[]{file.getAbsolutePath()}, null);
                } catch (Throwable th) {
                    th.printStackTrace();
                    cursor = null;
                }
                try {
                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();
                        str = cursor.getString(1);
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
                if (str == null) {
                    str = ReflectionUtils2.getMimeTypeForFile("a." + fileExtension);
                }
            } else {
                str = ReflectionUtils2.getMimeTypeForFile("a." + fileExtension);
            }
            if (VersionUtils.isAndroid10OrLater() && ReflectionUtils2.isAudioMimeType(str)) {
                return true;
            }
            if (ReflectionUtils2.isAudioFileType(ReflectionUtils2.getFileTypeForMimeType(str))) {
                return true;
            }
        }
        return false;
    }

    /**
     * The answer is computed from the shared static mimeType, which this call sets from the
     * extension. For m4a, 3gp and 3gpp it also schedules a background MediaStore query that writes
     * the recorded type into the same field.
     */
    public static boolean isVideoFileInMediaStore(final Context context, final File file) {
        if (file != null && context != null) {
            final String fileExtension = getFileExtension(file.getName());
            if (fileExtension == null) {
                return false;
            }
            if (isAudioOrVideoExt(fileExtension)) {
                // look up the media store's mime type in the background
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        String[] strArr2 = {"_data", "mime_type"};
                        Cursor cursor;
                        try {
                            cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, strArr2, "_data=?", new String[]{file.getAbsolutePath()}, null);
                        } catch (Throwable th) {
                            th.printStackTrace();
                            cursor = null;
                        }
                        try {
                            if (cursor != null && cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                FileUtils2.mimeType = cursor.getString(1);
                            }
                        } finally {
                            if (cursor != null) {
                                cursor.close();
                            }
                        }
                        if (FileUtils2.mimeType == null) {
                            FileUtils2.mimeType = ReflectionUtils2.getMimeTypeForFile("a." + fileExtension);
                        }
                    }
                });
                mimeType = ReflectionUtils2.getMimeTypeForFile("a." + fileExtension);
            } else {
                mimeType = ReflectionUtils2.getMimeTypeForFile("a." + fileExtension);
            }
            // On Android 10 and later a video MIME type decides; on all versions a media file-type
            // test on the same value can also return true.
            if (VersionUtils.isAndroid10OrLater() && ReflectionUtils2.isVideoMimeType(mimeType)) {
                return true;
            }
            if (ReflectionUtils2.isVideoFileType(ReflectionUtils2.getFileTypeForMimeType(mimeType))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the lowercased extension without its dot, keeping ".tar" compounds: "Archive.TAR.GZ"
     * gives "tar.gz" and "a.txt" gives "txt". A name with no dot gives null, and a name ending in
     * a dot, such as "a.", gives ".".
     */
    public static String getFileExtension(String str) {
        String str2 = null;
        if (str != null && str.length() > 0) {
            String lowerCase = str.toLowerCase();
            int lastIndexOf = lowerCase.lastIndexOf(".");
            if (lastIndexOf >= 0) {
                str2 = lowerCase.substring(lastIndexOf);
                String substring = lowerCase.substring(0, lastIndexOf);
                if (substring != null && substring.length() > 0) {
                    // keep compound extensions such as ".tar.gz"
                    int lastIndexOf2 = substring.lastIndexOf(".");
                    if (lastIndexOf2 >= 0) {
                        String innerExtension = substring.substring(lastIndexOf2);
                        if (innerExtension != null && innerExtension.length() > 0 && ".tar".equalsIgnoreCase(innerExtension)) {
                            str2 = lowerCase.substring(lastIndexOf2);
                        }
                    }
                }
            }
            // The dot is stripped only when something follows it; a bare "." is returned as it is.
            if (str2 != null && str2.length() > 1) {
                return str2.substring(1);
            }
        }
        return str2;
    }

    /**
     * Requires the dot to come after the first character, so ".bashrc" and names without a dot
     * give "", while "a.txt" gives ".txt".
     */
    public static String getExtensionWithDot(String str) {
        int lastIndexOf = str.lastIndexOf(46);
        if (lastIndexOf > 0) {
            return str.substring(lastIndexOf, str.length());
        }
        return "";
    }

    /**
     * Takes an extension without a dot; these containers can hold either audio or video, so the
     * media checks ask MediaStore about them.
     */
    public static boolean isAudioOrVideoExt(String str) {
        return str != null && ("m4a".equalsIgnoreCase(str) || "3gp".equalsIgnoreCase(str) || THREE_GPP.equalsIgnoreCase(str));
    }

    /**
     * Builds a Uri for sharing a file and prefers a MediaStore content URI when the file is
     * indexed there. Null arguments give null.
     */
    public static Uri getFileUri(Context context, File file) {
        if (context != null && file != null) {
            // When the config flag is on before Android 10, or the extension is one of
            // isSpecialExt's, the app's FileProvider URI is returned at once and MediaStore is
            // never asked.
            if ((ConfigManager.getInstance().isEnabled() && !VersionUtils.isAndroid10OrLater()) || isSpecialMedia(file)) {
                return FileProvider.getUriForFile(context, "com.vivo.remotecontrol.fileprovider", file);
            }
            Uri uri;
            if (VersionUtils.isAndroid10OrLater()) {
                uri = FileProvider.getUriForFile(context, "com.vivo.remotecontrol.fileprovider", file);
            } else {
                uri = fileToUri(file);
            }
            // MediaStore is tried only for existing regular files, and not when the config flag is
            // on from Android 11. Each media type is tried in turn, and the first one that matches
            // returns either its indexed content URI or, after asking for a scan, the fallback
            // URI.
            if ((!VersionUtils.isAndroid11OrLater() || !ConfigManager.getInstance().isEnabled()) && file.exists() && file.isFile()) {
                if (isImageMedia(context, file)) {
                    long queryMediaId = queryMediaId(context, file);
                    if (queryMediaId != -1) {
                        return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, queryMediaId);
                    }
                    scanMediaFile(context, file);
                    return uri;
                }
                if (isAudioMedia(context, file)) {
                    long queryMediaId = queryMediaId(context, file);
                    if (queryMediaId != -1) {
                        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, queryMediaId);
                    }
                    scanMediaFile(context, file);
                    return uri;
                }
                if (isVideoFileInMediaStore(context, file)) {
                    long queryMediaId = queryMediaId(context, file);
                    if (queryMediaId != -1) {
                        return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, queryMediaId);
                    }
                    scanMediaFile(context, file);
                    return uri;
                }
                // Files that match no media type are looked up in the generic Files collection; an
                // unindexed file is queued for scanning and gets the fallback URI this time.
                long queryMediaId = queryMediaId(context, file);
                if (queryMediaId != -1) {
                    return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), queryMediaId);
                }
                scanMediaFile(context, file);
            }
            return uri;
        }
        return null;
    }

    public static Uri fileToUri(File file) {
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * True only when the name's extension, taken by getFileExtension, is one that isSpecialExt
     * lists; null, no extension and compound extensions such as "tar.gz" give false.
     */
    public static boolean isSpecialMedia(File file) {
        if (file == null) {
            return false;
        }
        String fileExtension = getFileExtension(file.getName());
        if (fileExtension != null && fileExtension.length() > 0) {
            return isSpecialExt(fileExtension);
        }
        return false;
    }

    public static boolean isSpecialExt(String str) {
        return "vms".equalsIgnoreCase(str) || "sns".equalsIgnoreCase(str) || "svs".equalsIgnoreCase(str) || "cue".equalsIgnoreCase(str) || "vts".equalsIgnoreCase(str);
    }

    /**
     * Returns a File only for an existing regular file; directories, missing paths and empty
     * strings give null.
     */
    public static File getExistingFile(String str) {
        if (!TextUtils.isEmpty(str)) {
            File file = new File(str);
            if (file.isFile() && file.exists()) {
                return file;
            }
        }
        return null;
    }

    /**
     * The index given to getDownloadSubDir picks the folder name: video is 1, "video"; audio is 3,
     * "music"; image is 2, "image"; word documents are 4, "folder"; everything else is 5, "other".
     */
    public static File getTargetDir(Context context, String ext, boolean remoteOpen) {
        if (context == null) {
            return null;
        }
        // Remote-open files go to the cache directory. The others go to their category's folder
        // in the save location chosen on the storage-location screen.
        String path = remoteOpen ? getRemoteOpenDir(context)
                : isVideoFile(ext) ? getDownloadSubDir(context, 1)
                : isAudioFile(ext) ? getDownloadSubDir(context, 3)
                : isImageFile(ext) ? getDownloadSubDir(context, 2)
                : isWordFile(ext) ? getDownloadSubDir(context, 4) : getDownloadSubDir(context, 5);
        return new File(path);
    }

    /**
     * i must be at most 5, the size of the category array. Values of 1 to 5 choose a category
     * folder through getSaveDir; 0 or less gives public-Downloads/app-name. The chosen directory
     * is created before it is returned.
     */
    public static String getDownloadSubDir(Context context, int i) {
        if (context == null) {
            return null;
        }
        String string = context.getString(com.torviria.core.utils.CanvasUtils.isPad() ? R.string.app_name_EX : R.string.app_name);
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        // The array is indexed with i - 1, so i = 1 selects "video" and i = 5 selects "other".
        String str = i > 0 ? getSaveDir(context, new String[]{"video", "image", "music", "folder", "other"}[i - 1]) : absolutePath + File.separator + string;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        mkdirs(str);
        return str;
    }

    /**
     * Remote-open files live in the app's external cache directory, under the REMOTE folder name,
     * and the folder is created here if missing.
     */
    public static String getRemoteOpenDir(Context context) {
        String str = RemoteControlApplication.getInstance().getExternalCacheDir().getAbsolutePath() + File.separator + REMOTE;
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        mkdirs(str);
        return str;
    }

    /**
     * Reads the "sight" column of the MediaStore video row whose _data equals str. A missing row,
     * a null cursor or a query failure gives 0.
     */
    public static int getVideoSight(Context context, String str) {
        String str2 = "(_data = ?)";
        String[] strArr = {"sight"};
        Cursor cursor = null;
        int i = 0;
        try {
            cursor = context.getContentResolver().query(MediaStore.Video.Media.getContentUri("external"), strArr, str2, new String[]{str}, null);
            if (cursor == null) {
                return 0;
            }
            // When several rows match, the value of the last one is returned.
            while (cursor.moveToNext()) {
                i = cursor.getInt(0);
            }
        } catch (Exception unused) {
            return i;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return i;
    }

    /**
     * Builds the configured storage directory plus the fixed receive-folder name, and creates it
     * if missing.
     */
    public static String getVivoRemoteDir(Context context) {
        String str = PrefsUtil.getStorageDirectory(context) + File.separator + RECEIVE_VIVO_PATH;
        ensureDirExists(str);
        return str;
    }

    /**
     * Grants read and write access (mode 3 is the read flag plus the write flag) to every app with
     * an activity that handles the intent. When the share package is installed, that package gets
     * read and write access too, and the "android" system package gets read access.
     */
    public static void grantUriPermissions(Context context, Intent intent, Uri uri) {
        // The condition reduces to: Android 10 or later, or the config flag enabled. Earlier
        // versions with the flag off grant nothing.
        if (VersionUtils.isAndroid10OrLater() || ConfigManager.getInstance().isEnabled() && !VersionUtils.isAndroid10OrLater()) {
            Context applicationContext = context.getApplicationContext();
            List<ResolveInfo> queryIntentActivities = applicationContext.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            try {
                for (ResolveInfo resolveInfo : queryIntentActivities) {
                    // A failed grant, for example for an unknown package, jumps to the catch, so
                    // later packages in the list are not granted.
                    applicationContext.grantUriPermission(resolveInfo.activityInfo.packageName, uri, 3);
                }
                if (isApplicationInstalled(context, "com.vivo.share")) {
                    applicationContext.grantUriPermission("com.vivo.share", uri, 3);
                    applicationContext.grantUriPermission("android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
            } catch (Exception e) {
                LogUtil2.logDebug(TAG, "=========grantUriPermission====" + e.getMessage());
            }
        }
    }

    /**
     * Before Android 10 this does nothing; the intent argument is not used, and only the share
     * package and the system package receive grants.
     */
    public static void grantVivoShareUri(Context context, Intent intent, Uri uri) {
        if (!VersionUtils.isAndroid10OrLater()) {
            return;
        }
        try {
            Context applicationContext = context.getApplicationContext();
            applicationContext.grantUriPermission("com.vivo.share", uri, 3);
            applicationContext.grantUriPermission("android", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } catch (Exception e) {
            LogUtil2.logDebug(TAG, "=========grantUriPermissionForVivoShare====" + e.getMessage());
        }
    }

    /**
     * Returns a map with "size" and "unit" keys, holding the number as text and a unit from B to
     * TB, but never below MB. With a base of 1024: 5,000 gives "0.01" MB, 500,000 gives "0.48" MB,
     * and 3,000,000,000 gives "2.79" GB.
     */
    public static Map<String, String> computeSizeParts(long size, long baseSize) {
        String[] strArr = {"B", "KB", "MB", "GB", "TB"};
        String str;
        double d = size;
        double d2 = baseSize;
        // The number of whole powers of baseSize in size: for 3,000,000,000 with base 1024, 9.477
        // / 3.010 = 3.15, which truncates to 3 (GB). It indexes the units array.
        int i = (int) (Math.log10(d) / Math.log10(d2));
        LogUtil2.logInfo(TAG, "digitGroups: " + i);
        // Sizes of 0 or less (where the logarithm is not finite) are shown as "0" MB.
        if (size <= 0) {
            str = "0";
            i = 2;
        } else if (i < 2 && size <= baseSize * 10) {
            i = 2;
            str = "0.01";
        } else if (i >= 2) {
            str = new DecimalFormat("#,##0.00").format(d / Math.pow(d2, i));
        } else {
            str = new DecimalFormat("#,##0.00").format(d / Math.pow(d2, 2.0));
            i = 2;
        }
        LogUtil2.logInfo(TAG, "result1 size: " + str);
        Map<String, String> arrayMap = new ArrayMap<>(2);
        arrayMap.put(SIZE, str);
        arrayMap.put("unit", strArr[i]);
        return arrayMap;
    }

    /**
     * Joins number and unit with a space; when z is set and the layout is right-to-left, the unit
     * comes first.
     */
    public static String formatSizeWithUnit(long size, long baseSize, boolean z) {
        Map<String, String> computeSizeParts = computeSizeParts(size, baseSize);
        String str = computeSizeParts.get(SIZE);
        String str2 = computeSizeParts.get("unit");
        if (z && DisplayUtils.isRtlLayout()) {
            return str2 + " " + str;
        }
        return str + " " + str2;
    }

    /**
     * Unlike computeSizeParts, this can return any unit from BYTE up, with no MB floor: 500 with
     * base 1024 gives 500 B, and 1,536 gives 1.5 KB. Sizes of 0 or less give 0 B.
     */
    public static Pair<Float, MeasureUnit> computeSizePair(long size, long baseSize) {
        LogUtil2.logDebug(TAG, "size: " + size + ", baseSize: " + baseSize);
        MeasureUnit[] measureUnitArr = {MeasureUnit.BYTE, MeasureUnit.KILOBYTE, MeasureUnit.MEGABYTE, MeasureUnit.GIGABYTE, MeasureUnit.TERABYTE};
        double d = size;
        double d2 = baseSize;
        int log10 = (int) (Math.log10(d) / Math.log10(d2));
        LogUtil2.logDebug(TAG, "digitGroups: " + log10);
        float f;
        if (size <= 0) {
            f = 0.0f;
            log10 = 0;
        } else {
            float f2 = (float) (d / Math.pow(d2, log10));
            // Rounding mode 4 is BigDecimal.ROUND_HALF_UP, applied at two decimals to the float
            // quotient.
            f = new BigDecimal(f2).setScale(2, 4).floatValue();
        }
        LogUtil2.logDebug(TAG, "result size: " + f);
        return new Pair<>(f, measureUnitArr[log10]);
    }

    public static String formatSize(long size, long baseSize) {
        return formatSizeLocalized(size, baseSize, false);
    }

    /**
     * Formats the pair with ICU MeasureFormat in the default locale at SHORT width, so unit names
     * and decimal separators follow the locale.
     */
    public static String formatSizeLocalized(long size, long baseSize, boolean z) {
        Pair<Float, MeasureUnit> computeSizePair = computeSizePair(size, baseSize);
        Float first = computeSizePair.first;
        MeasureUnit measureUnit = computeSizePair.second;
        Measure measure = new Measure(first, measureUnit);
        return MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.SHORT).format(measure);
    }

    public static String formatSizeShort(long size, long baseSize) {
        return formatSizeWithUnit(size, baseSize, false);
    }

    /**
     * The yyyyMMdd skeleton asks ICU for a year-month-day date, and ICU arranges the order and
     * separators for the default locale.
     */
    public static String formatDate(Context context, long timeMillis) {
        return DateFormat.getInstanceForSkeleton("yyyyMMdd", Locale.getDefault()).format(new Date(timeMillis));
    }

    /**
     * Takes the text after the last dot as the extension, unchanged in case, only when that dot is
     * not the first character; otherwise the extension is empty. The result comes from MimeTypeMap
     * and is null for unknown extensions.
     */
    public static String getMimeType(String str) {
        String str2 = "";
        if (!TextUtils.isEmpty(str)) {
            int lastIndexOf = str.lastIndexOf(".");
            if (lastIndexOf > 0) {
                str2 = str.substring(lastIndexOf + 1);
            }
        }
        LogUtil2.logDebug(TAG, "getMimeType2: temp " + str2);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(str2);
    }

    public static void clearFolderCountCache() {
        folderCountCache.clear();
    }

    /**
     * Returns null for missing or invalid paths and count 0 with the file length for a plain file.
     * For a folder, count is the cached number of valid direct children, while size adds up the
     * lengths of every file at all depths.
     */
    public static FolderStat computeFolderStat(String str) {
        File file = new File(str);
        if (file.exists() && !isInvalidFile2(str)) {
            if (file.isFile()) {
                return new FolderStat(0, file.length());
            }
            final ConcurrentLinkedQueue<File> concurrentLinkedQueue = new ConcurrentLinkedQueue<>();
            Integer count = 0;
            final AtomicLong atomicLong = new AtomicLong(0L);
            // The count is computed once per path and then served from folderCountCache, so later
            // changes to the folder are not reflected until clearFolderCountCache runs.
            if (file.listFiles() != null) {
                Map<String, Integer> map = folderCountCache;
                count = map.get(str);
                if (count == null) {
                    count = countFilesInFolder(str);
                    map.put(str, count);
                }
            }
            // Breadth-first walk: directories found by the callback go onto the queue and are
            // listed in later iterations, and the loop ends when no directory is left. Unlike
            // getFolderSize, hidden entries are included.
            concurrentLinkedQueue.offer(file);
            while (concurrentLinkedQueue.size() > 0) {
                File file2 = concurrentLinkedQueue.poll();
                if (file2 != null && file2.exists()) {
                    File[] listFiles = file2.listFiles();
                    if (listFiles != null) {
                        FileCounter.forEachFile(0, listFiles.length - 1, listFiles, new FileCounter.FileAction() {
                            @Override
                            public void action(File child) {
                                if (child != null) {
                                    if (child.isFile()) {
                                        atomicLong.addAndGet(child.length());
                                        return;
                                    }
                                    concurrentLinkedQueue.offer(child);
                                }
                            }
                        });
                    }
                }
            }
            return new FolderStat(count, atomicLong.get());
        }
        return null;
    }

    /**
     * Counts direct children whose paths isInvalidFile2 accepts, through FileCounter.count2.
     * Missing paths, non-directories and unlistable folders give 0.
     */
    public static int countFilesInFolder(String str) {
        File file = new File(str);
        if (file.exists() && file.isDirectory()) {
            File[] listFiles = file.listFiles();
            if (listFiles != null) {
                return FileCounter.count2(0, listFiles.length - 1, listFiles, new FileCounter.FileFilter2() {
                    @Override
                    public boolean accept(String path) {
                        return !FileUtils2.isInvalidFile2(path);
                    }
                });
            }
            return 0;
        }
        return 0;
    }

    /**
     * Applies the same isInvalidFile2 filter as countFilesInFolder with a plain loop over the
     * direct children.
     */
    public static int countValidFiles(String str) {
        File file = new File(str);
        boolean exists = file.exists();
        if (!exists || !file.isDirectory()) {
            return 0;
        }
        File[] listFiles = file.listFiles();
        if (listFiles == null) {
            return 0;
        }
        int length = listFiles.length;
        int i2 = 0;
        for (int i3 = 0; i3 < length; i3++) {
            if (!isInvalidFile2(listFiles[i3].getAbsolutePath())) {
                i2++;
            }
        }
        return i2;
    }

    /**
     * Turns a path into sanitized segments joined by '/', keeping whether it was absolute.
     */
    public abstract static class PathNormalizer {
        public static String normalize(String str) {
            return normalizeSegments(str);
        }

        /**
         * Null gives null. "/a/b" keeps its leading slash, "a/b" comes back without one, and a
         * trailing slash is dropped. A lone "/" gives "", and "a:b" becomes "a_b".
         */
        public static String normalizeSegments(String str) {
            String[] segments = FileUtils2.splitPath(str);
            if (segments.length == 0) {
                return null;
            }
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < segments.length; i++) {
                String segment = segments[i];
                // an empty first segment only comes from a leading separator
                if (i != 0 || !TextUtils.isEmpty(segment) || !str.startsWith(SEPARATOR)) {
                    // An empty middle segment, as in "a//b", or one that sanitizing empties, as
                    // with ".", stops the work and returns the input unchanged.
                    if (TextUtils.isEmpty(segment)) {
                        return str;
                    }
                    sb.append(SEPARATOR);
                    sb.append(segment);
                }
            }
            String result = sb.toString();
            // The loop puts '/' before every segment, so for relative input the first one is
            // removed again.
            if (!str.startsWith(SEPARATOR) && result.startsWith(SEPARATOR)) {
                return result.substring(1);
            }
            return result;
        }
    }

    // The same calls under the names other classes use.

    public static boolean deleteFileByPath(String path) {
        return deleteFile(path);
    }

    public static boolean writeBytesToFile(String path, byte[] bytes, boolean append) {
        return writeToFile(path, bytes, append);
    }

    public static boolean mkdirsSafe(File dir) {
        return mkdirs(dir);
    }

    public static boolean mkdirsForPath(String path) {
        return mkdirs(path);
    }

    public static int getFolderFileCount(String path) {
        return getFolderItemCount(path);
    }

    /**
     * Like getFolderFileCount, this counts hidden entries too; use getCountExcludeInvalid to leave
     * them out.
     */
    public static int countFolderEntries(String path) {
        return getFolderItemCount(path);
    }

    public static long getFileLengthByPath(String path) {
        return getFileSize(path);
    }

    public static boolean pathExists(String path) {
        return pathExist(path);
    }

    public static String getRemoteControlDir(Context context) {
        return getVivoRemoteDir(context);
    }

    public static Intent createOpenDirectoryIntent(Context context, String path) {
        return buildOpenFolderIntent(path);
    }

    /**
     * Result of computeFolderStat: count is the number of valid direct children (0 for a plain
     * file), and size is the total length in bytes.
     */
    public static class FolderStat {
        public int count;
        public long size;

        public FolderStat(int count, long size) {
            this.count = count;
            this.size = size;
        }

        public long getSize() {
            return this.size;
        }
    }
}
