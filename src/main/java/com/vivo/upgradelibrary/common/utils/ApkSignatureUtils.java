/*
 * Decides whether a downloaded APK may be installed as an upgrade of the running app. isApkSafe
 * reads the archive's package name, version code and signatures through PackageManager, then the
 * installed package's version code and signatures. It accepts the file only when the package names
 * match, the archive version is strictly higher and isSameSignatures finds identical signature
 * sets. A null context, failed lookup or any exception yields false.
 */
package com.vivo.upgradelibrary.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;

import java.util.Arrays;
import java.util.HashSet;

/**
 * 给定一个下载好的apk文件，检查包名和版本号
 */
public abstract class ApkSignatureUtils {

    /**
     * 检查apk的版本号和包名
     * 比较版本号和包名，防止被劫持
     * @param context 上下文
     * @param archiveFilePath 升级文件路径
     * @return true if checked , or false
     */
    public static boolean isApkSafe(Context context, String archiveFilePath) {
        boolean isSafe = false;
        if (context != null) {
            try {
                // Null here means the file is missing or could not be parsed as an APK, which is
                // treated as unsafe.
                PackageInfo localPackageInfo = context.getPackageManager().getPackageArchiveInfo(archiveFilePath, PackageManager.GET_SIGNATURES);
                if (localPackageInfo == null) {
                    Logger.logDebug("ApkSignatureUtils","isApkSafe error : localPackageInfo is null !!");
                    return false;
                }
                long localVersionCode = localPackageInfo.getLongVersionCode();
                String localPackageName = localPackageInfo.packageName;
                String currentPackageName = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                // These defaults stay if the installed package is not found; the version test
                // would then pass for any archive, but null installed signatures make
                // isSameSignatures fail, so the result is still false.
                int installedVersionCode = -1;
                Signature[] installedSignatures = null;
                if (packageManager != null) {
                    try {
                        PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                        if (packageInfo != null) {
                            installedVersionCode = packageInfo.versionCode;
                            installedSignatures = packageInfo.signatures;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                        Logger.logErrorWithThrowable("Upgrade.PackageUtils", "Exception:" + e, e);
                    }
                }
                if (TextUtils.isEmpty(currentPackageName)) {
                    return isSafe;
                }
                // Example: installed version 100 and archive version 101 with the same package
                // name and signers gives true; archive version 100 gives false.
                if (currentPackageName.equals(localPackageName) && localVersionCode > installedVersionCode
                        && isSameSignatures(localPackageInfo.signatures, installedSignatures)) {
                    isSafe = true;
                }
            } catch (Exception e) {
                Logger.logErrorWithThrowable("ApkSignatureUtils","isApkSafe",e);
            }
        }
        return isSafe;
    }

    private static boolean isSameSignatures(Signature[] archiveSignatures, Signature[] installedSignatures) {
        if (archiveSignatures == null || installedSignatures == null
                || archiveSignatures.length == 0 || installedSignatures.length == 0) {
            Logger.logDebug("ApkSignatureUtils", "isApkSafe error : signatures are missing !!");
            return false;
        }
        // Comparing as sets ignores order and duplicates: archive [A, B] matches installed [B, A],
        // while [A] against [A, B] does not.
        return new HashSet<>(Arrays.asList(archiveSignatures))
                .equals(new HashSet<>(Arrays.asList(installedSignatures)));
    }

}
