/*
 * Turns the server's response text into an AppUpdateInfo and decides whether an update is needed.
 * A stat other than 200 returns at once, with only stat, msg, the package, the mode flag and the
 * push info set. Only a 200 answer reads the version, file, patch and padding fields, and
 * needUpdate then compares the offered vercode with the installed one. The request object passed
 * in supplies the package name and the push info.
 */
package com.vivo.upgradelibrary.common.upgraderequest.app;

import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoHolder;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import org.json.JSONObject;

/**
 * The update query: posts the params to the update server and reads its JSON answer, one flat
 * object whose keys are AppUpdateInfo's field names (stat, msg, level, vercode, vername,
 * description, durl, filename, size, sha256, patch, patchSize, padding, paddingSize,
 * allowSiUpdate, showAppstoreGuide, jumpToStore, thParam, silentUpgradeNetConfig, isInstallOptimal).
 */
public class AppUpdateRequest extends AbstractAppUpdateRequest {
    private static final String TAG = "AppUpdateRequest";

    /**
     * Null when the answer is not JSON. A newer version is one whose vercode is above the installed
     * package's.
     */
    @Override
    public Object parse(String result, Object obj) {
        // Prefers the bridge's own AppUpdateInfo and falls back to the base class when the bridge
        // gives null.
        AppUpdateInfo info = ModuleBridgeManager.INSTANCE.newAppUpdateInfo();
        if (info == null) {
            info = new AppUpdateInfo();
        }
        AppUpdateInfo request = (AppUpdateInfo) obj;
        try {
            JSONObject json = new JSONObject(result);
            info.stat = json.optInt("stat", -1);
            info.msg = json.optString("msg", "");
            // A null request, or one with an empty package name, stands for the host app's own
            // package.
            info.pkgName = request == null || TextUtils.isEmpty(request.getPkgName())
                    ? PackageInfoHolder.INSTANCE.getPackageName() : request.getPkgName();
            info.modeFlag = sFlagLocal.get();
            info.mPushUpdateInfo = request == null ? null : request.mPushUpdateInfo;
            if (info.stat != 200) {
                return info;
            }
            info.level = json.optInt("level", 0);
            // originalLevel keeps the server's value, so later links can restore it after a local
            // change.
            info.originalLevel = info.level;
            info.vercode = json.optInt("vercode", 0);
            info.vername = json.optString("vername", "");
            info.description = json.optString("description", "");
            info.durl = json.optString("durl", "");
            info.filename = json.optString("filename", "");
            info.size = json.optLong("size", 0);
            info.sha256 = json.optString("sha256", "");
            info.patch = json.optString("patch", "");
            info.patchSize = json.optLong("patchSize", 0);
            info.padding = json.optString("padding", "");
            info.paddingSize = json.optLong("paddingSize", 0);
            info.allowSiUpdate = json.optInt("allowSiUpdate", 0);
            info.showAppstoreGuide = json.optInt("showAppstoreGuide", 0);
            info.jumpToStore = json.optInt("jumpToStore", 0);
            info.thParam = json.optString("thParam", "");
            info.silentUpgradeNetConfig = json.optString("silentUpgradeNetConfig", "");
            info.isInstallOptimal = json.optBoolean("isInstallOptimal", false);
            addPatchProperty(info);
            addPaddingProperty(info);
            // The host app's own version comes from PackageInfoHolder; any other package is looked
            // up through PackageInfoUtils.
            long installedCode = info.pkgName.equals(PackageInfoHolder.INSTANCE.getPackageName())
                    ? PackageInfoHolder.INSTANCE.getVersionCode()
                    : new PackageInfoUtils(info.pkgName).getVersionCode();
            // Example: vercode 120 against an installed 110 with a durl gives true; the same
            // numbers with an empty durl give false, since there is nothing to download.
            info.needUpdate = info.vercode > installedCode && !TextUtils.isEmpty(info.durl);
            return info;
        } catch (Exception e) {
            // Any exception while reading, including an answer that is not JSON, gives null
            // instead of a partly filled info.
            Logger.logError(TAG, "parse error " + e);
            return null;
        }
    }
}
