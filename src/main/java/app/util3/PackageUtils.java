/*
 * Answers two device queries: whether a package is installed, checked through the package manager,
 * and whether a folder holds more than one APK file, checked by scanning its direct entries.
 */
package app.util3;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.io.FileFilter;

public abstract class PackageUtils {

    /**
     * 判断本地是否安装了某应用
     *
     * @param packagename 包名
     * @param context     上下文
     * @return true
     */
    public static boolean isPackageInstalled(String packagename, Context context) {
        PackageInfo packageInfo;
        try {
            // Flags of 0 ask for no extra data; NameNotFoundException is treated as the answer
            // "not installed".
            packageInfo = context.getPackageManager().getPackageInfo(packagename, 0);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = null;
        }
        return packageInfo != null;
    }

    public static boolean hasMultipleApkFiles(String folderPath) {
        if (folderPath != null) {
            File folder = new File(folderPath);
            // Counts only direct entries whose absolute path ends in lower-case ".apk", not the
            // contents of subfolders. A single APK, or a path that is not a directory, gives
            // false.
            if (folder.isDirectory() && folder.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    return pathname.getAbsolutePath().endsWith(".apk");
                }
            }).length > 1) {
                return true;
            }
        }
        return false;
    }
}
