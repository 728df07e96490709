/*
 * Chooses and caches the upgrade download directory, then works on files under it: building apk
 * paths, checking and deleting files and directories, copying a file and handing a downloaded file
 * to Md5CheckTask. The directory is picked on the first getDownloadPath call that has a context;
 * if external storage is needed but not mounted, the path stays empty and the choice is retried on
 * the next call. Checks and deletions first ask isExternalPath, which itself calls
 * getDownloadPath, and for an external directory they also require the storage to be mounted.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.text.TextUtils;

import com.vivo.upgradelibrary.ErrorReporter;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.Md5CheckTask;
import com.vivo.upgradelibrary.common.utils.Sha256Task;
import com.vivo.upgradelibrary.common.utils.SystemUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public final class PathManager {
    public static final PathManager INSTANCE = new PathManager();

    /**
     * Empty means no directory has been chosen yet; once set it is never recomputed.
     */
    public String downloadPath = "";
    /**
     * Must be set before getDownloadPath can pick a directory.
     */
    public Context context;

    public final String getDownloadPath() {
        if (TextUtils.isEmpty(this.downloadPath) && this.context != null) {
            boolean isSystemApp = SystemUtils.isSystemUid(this.context);
            boolean hasSilentPermission = ExtendUtils.hasInstallPermission(this.context);
            // Only system apps may use external storage; overseas builds also require no silent install permission
            boolean useExternal;
            // For example, with ExtendUtils.isOverSea set, a system app without silent install
            // permission gets the external root plus /Download/upgrade/, while one holding that
            // permission gets filesDir plus /Download/upgrade/.
            if (ExtendUtils.isOverSea) {
                useExternal = !hasSilentPermission && isSystemApp;
            } else if (!isSystemApp) {
                useExternal = false;
            } else {
                // A domestic system app with unmounted external storage returns the empty path
                // without choosing, not the internal directory.
                if (!isExternalStorageMounted()) {
                    Logger.logInfo("PathManager", "initpath , isExternalStorageOK is false");
                    return this.downloadPath;
                }
                // Mounted storage that is not both readable and writable falls back to internal
                // storage.
                useExternal = canReadWriteExternal();
            }
            if (useExternal) {
                if (!isExternalStorageMounted()) {
                    Logger.logInfo("PathManager", "initpath , isExternalStorageOK is false");
                    return this.downloadPath;
                }
                this.downloadPath = getExternalStoragePath() + "/Download/upgrade/";
            } else {
                this.downloadPath = this.context.getFilesDir() + "/Download/upgrade/";
            }
            Logger.logInfo("PathManager", "initpath : " + this.downloadPath + " , systemUID is " + isSystemApp + " , hasSilentPermission is " + hasSilentPermission);
        }
        return this.downloadPath;
    }

    /**
     * Only existing regular files are deleted, and while the download directory is external
     * nothing is deleted if storage is unmounted.
     */
    public final void deleteFile(String str) {
        if (isExternalPath()) {
            if (isExternalStorageMounted() && isValidFile(str)) {
                new File(str).delete();
                Logger.logDebug("PathManager", "deleteFile: " + str);
            }
        } else if (isValidFile(str)) {
            new File(str).delete();
            Logger.logDebug("PathManager", "deleteFile: " + str);
        }
    }

    /**
     * A download path under the external storage root or under /sdcard counts as external; an
     * unchosen, empty path counts as internal.
     */
    public final boolean isExternalPath() {
        boolean isExternalStorage = getDownloadPath().startsWith(getExternalStoragePath());
        boolean isExternalSdcard = getDownloadPath().startsWith("/sdcard");
        boolean isExternal = false;
        if (isExternalStorage || isExternalSdcard) {
            isExternal = true;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("isExternalPath: ").append(isExternal).append(", isStorageStart: ");
        sb.append(isExternalStorage).append(", isSdcardStart: ").append(isExternalSdcard);
        Logger.logDebug("PathManager", sb.toString());
        return !TextUtils.isEmpty(getDownloadPath()) && isExternal;
    }

    public final boolean isValidFile(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        File file = new File(str);
        if (isExternalPath()) {
            // For an external download directory an unmounted storage makes every file invalid,
            // even if it exists.
            if (isExternalStorageMounted() && file.isFile() && file.exists()) {
                return true;
            }
            return false;
        } else if (!file.isFile() || !file.exists()) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * With own package com.a.b, asking for com.a.b gives dir plus com.a.b.apk and asking for x
     * gives dir plus com.a.b_x.apk; with no PackageInfo held the prefix is empty, giving dir plus
     * _x.apk.
     */
    public final String buildApkPath(String str) {
        StringBuilder apkFilePath = new StringBuilder(60);
        apkFilePath.append(getDownloadPath());
        if (PackageInfoHolder.INSTANCE.getPackageName().equals(str)) {
            apkFilePath.append(PackageInfoHolder.INSTANCE.getPackageName());
        } else {
            apkFilePath.append(PackageInfoHolder.INSTANCE.getPackageName()).append("_").append(str);
        }
        return apkFilePath.append(".apk").toString();
    }

    public static boolean canReadWriteExternal() {
        File externalDir = new File(getExternalStoragePath());
        return externalDir.canRead() && externalDir.canWrite();
    }

    public static String getExternalStoragePath() {
        try {
            String externalPath = Environment.getExternalStorageDirectory().getPath();
            Logger.logDebug("PathManager", "=============getDownLoadPath  mDownLoadPath path:" + externalPath);
            return externalPath;
        } catch (Exception e2) {
            Logger.logError("PathManager", "getExternalStorageDirectoryPath error!!!");
            // Fallback root used when the platform call throws.
            return "/storage/emulated/0";
        }
    }

    /**
     * Returns null for a null info or empty path; otherwise returns what
     * Md5CheckTask.verifyAndResolvePath gives for the path, the info's expected SHA-256 and the
     * installed apk's source directory, which is empty when no PackageInfo is held.
     */
    public static String computeFileHash(AppUpdateInfo loadInfo, String str) {
        String str2 = "";
        if (loadInfo == null || TextUtils.isEmpty(str)) {
            return null;
        }
        new Md5CheckTask(Sha256Task.Mode.CHECK_MD5);
        String sha256 = loadInfo.getSha256();
        PackageInfo packageInfo = PackageInfoHolder.INSTANCE.packageInfo;
        if (packageInfo != null) {
            str2 = packageInfo.applicationInfo.sourceDir;
        }
        return Md5CheckTask.verifyAndResolvePath(str, sha256, null, str2);
    }

    /**
     * Creates the target's parent directories and the file when missing, then copies in one
     * transferTo call from offset 0; errors, such as a missing source or a null target, are logged
     * rather than thrown, and both channels are closed in finally.
     */
    public static void copyFile(File file, File targetFile) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            if (targetFile != null && !targetFile.exists()) {
                if (targetFile.getParentFile() != null) {
                    targetFile.getParentFile().mkdirs();
                }
                targetFile.createNewFile();
            }
            FileInputStream fileInputStream = new FileInputStream(file);
            inChannel = fileInputStream.getChannel();
            outChannel = new FileOutputStream(targetFile).getChannel();
            inChannel.transferTo(0L, inChannel.size(), outChannel);
        } catch (Exception e2) {
            Logger.logError("PathManager", "Exception:" + e2);
        } finally {
            closeChannel(inChannel);
            closeChannel(outChannel);
        }
    }

    public static void closeChannel(FileChannel fileChannel) {
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException e2) {
                Logger.logErrorWithThrowable("PathManager", "Exception:" + e2, e2);
            }
        }
    }

    /**
     * Removes a tree depth first: files go through deleteFile, so the mount rule applies to them,
     * subdirectories recurse, and the directory itself is deleted last; if anything inside was
     * kept, that last delete fails without notice.
     */
    public final void deleteDirectory(String str) {
        if (!TextUtils.isEmpty(str)) {
            String strFileSeparator = File.separator;
            String newPath = str;
            if (!str.endsWith(strFileSeparator)) {
                newPath = str + strFileSeparator;
            }
            File dirFile = new File(newPath);
            if (dirFile.exists() && dirFile.isDirectory()) {
                File[] files = dirFile.listFiles();
                if (files != null && files.length > 0) {
                    for (int i2 = 0; i2 < files.length; i2++) {
                        if (files[i2].isFile()) {
                            deleteFile(files[i2].getAbsolutePath());
                        } else {
                            deleteDirectory(files[i2].getAbsolutePath());
                        }
                    }
                }
                dirFile.delete();
            }
        }
    }

    public static boolean isExternalStorageMounted() {
        boolean z;
        try {
            String mState = Environment.getExternalStorageState();
            Logger.logDebug("PathManager", "ExternalStorageState: " + mState);
            // Only the mounted state counts; a read-only mount reports mounted_ro and is treated
            // as unavailable.
            z = "mounted".equals(mState);
        } catch (Exception ex) {
            ErrorReporter.logException("Exception:" , ex , "PathManager" , ex);
            z = false;
        }
        return z;
    }

}
