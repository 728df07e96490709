package com.vivo.httpdns.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Facts about the app the client runs in.
 */
public final class AppInfoHelper {
    private static final String CONFIG_PREFIX = "vhs_config_";

    private AppInfoHelper() {
    }

    public static ApplicationInfo getApplicationInfo(Context context) {
        return context == null ? null : context.getApplicationInfo();
    }

    private static String packageOf(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            return packageName;
        }
        return context == null ? "" : context.getPackageName();
    }

    /**
     * Name under which the config of the package is kept.
     */
    public static String buildConfigName(Context context, String packageName) {
        return CONFIG_PREFIX + packageOf(context, packageName);
    }

    /**
     * "package(version)" for logs.
     */
    public static String getAppDesc(Context context, String packageName) {
        String pkg = packageOf(context, packageName);
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception e) {
            version = "unknown";
        }
        return pkg + "(" + version + ")";
    }

    /**
     * Part of the store names that keeps the processes of the app apart: the package, plus the
     * process's own name after ':' for a process other than the main one.
     */
    public static String getProcessSuffix(Context context, String packageName) {
        String pkg = packageOf(context, packageName);
        String processName = currentProcessName(context);
        if (TextUtils.isEmpty(processName) || !processName.contains(":")) {
            return pkg;
        }
        return pkg + "_" + processName.substring(processName.indexOf(':') + 1);
    }

    private static String currentProcessName(Context context) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
            return android.app.Application.getProcessName();
        }
        if (context == null) {
            return null;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
        if (list != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }
}
