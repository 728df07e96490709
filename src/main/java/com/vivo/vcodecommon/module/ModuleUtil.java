/*
 * Builds ModuleInfo records: fixed system modules from the Build version, and app modules read
 * from a package's manifest meta-data through the package manager. fromPackage is the single gate
 * for app modules and returns null unless the meta-data id passes the module id rule.
 * getMyModuleInfo prefers this app's manifest entry and falls back to the id registered with the
 * tracker config.
 */
package com.vivo.vcodecommon.module;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.vivo.vcode.bean.ModuleInfo;
import com.vivo.vcodecommon.RuleUtil;
import com.vivo.vcodecommon.logcat.LogUtil;
import com.vivo.vcodeimpl.TrackerConfigImpl;
import com.vivo.vcodeimpl.core.ModuleIdManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Where the tracker's modules come from. An app that reports under its own module says so in its
 * manifest: meta-data {@value #META_MODULE_ID} with the module id (type 2, app). The system's
 * framework, native and kernel modules (types 3, 4, 5) take the system's version.
 */
public final class ModuleUtil {
    public static final String META_MODULE_ID = "com.vivo.vcode.MODULE_ID";
    private static final String TAG = RuleUtil.genTag(ModuleUtil.class);
    private static final int TYPE_APP = 2;
    private static final int TYPE_FW = 3;
    private static final int TYPE_NT = 4;
    private static final int TYPE_KN = 5;

    private ModuleUtil() {
    }

    public static ModuleInfo getFWInitModuleInfo() {
        return systemModule(TYPE_FW);
    }

    public static ModuleInfo getNTInitModuleInfo() {
        return systemModule(TYPE_NT);
    }

    public static ModuleInfo getKNInitModuleInfo() {
        return systemModule(TYPE_KN);
    }

    private static ModuleInfo systemModule(int type) {
        // System modules carry no module id: the SDK level is the version code and the release
        // string the version name, under package "android".
        return new ModuleInfo(null, String.valueOf(Build.VERSION.SDK_INT), Build.VERSION.RELEASE, "android", type);
    }

    /**
     * This app's module: the one its manifest names, else the one it gave the tracker at init
     * (TrackerConfig.setIdentifier), or null.
     */
    public static ModuleInfo getMyModuleInfo(Context context) {
        ModuleInfo named = context == null ? null : getModuleInfo(context, context.getPackageName());
        // The fallback runs when the context is null, the package names no module, or its id is
        // illegal; ModuleIdManager then gets the configured id, which may itself be null.
        return named != null ? named
                : ModuleIdManager.getModuleInfo(TrackerConfigImpl.getInstance().getModuleId());
    }

    /**
     * The module of the installed package, or null when it names none.
     */
    public static ModuleInfo getModuleInfo(Context context, String pkg) {
        if (context == null || TextUtils.isEmpty(pkg)) {
            return null;
        }
        try {
            // Without GET_META_DATA, applicationInfo.metaData stays null and every package would
            // count as naming no module.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_META_DATA);
            return fromPackage(info);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.w(TAG, "package not found " + pkg);
            return null;
        }
    }

    /**
     * The modules of all installed packages that name one.
     */
    public static List<ModuleInfo> loadNoNetModuleList(Context context) {
        List<ModuleInfo> list = new ArrayList<>();
        if (context == null) {
            return list;
        }
        // Packages without meta-data, or with an illegal id, are just left out; they don't stop
        // the walk.
        List<PackageInfo> packages = context.getPackageManager().getInstalledPackages(PackageManager.GET_META_DATA);
        for (PackageInfo info : packages) {
            ModuleInfo moduleInfo = fromPackage(info);
            if (moduleInfo != null) {
                list.add(moduleInfo);
            }
        }
        return list;
    }

    private static ModuleInfo fromPackage(PackageInfo info) {
        ApplicationInfo app = info == null ? null : info.applicationInfo;
        Bundle meta = app == null ? null : app.metaData;
        if (meta == null) {
            return null;
        }
        // Read as Object because a manifest value made only of digits is stored as a number, not a
        // string; String.valueOf turns 1234 into "1234".
        Object id = meta.get(META_MODULE_ID);
        String moduleId = id == null ? null : String.valueOf(id);
        if (!RuleUtil.isLegalModuleId(moduleId)) {
            return null;
        }
        // A missing versionName becomes "", so the record never holds null there.
        return new ModuleInfo(moduleId, String.valueOf(info.getLongVersionCode()),
                info.versionName == null ? "" : info.versionName, info.packageName, TYPE_APP);
    }
}
