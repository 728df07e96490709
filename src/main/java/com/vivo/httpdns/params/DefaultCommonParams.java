package com.vivo.httpdns.params;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.vivo.httpdns.BuildConfig;
import com.vivo.httpdns.config.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The common parameters of the app the client runs in.
 */
public class DefaultCommonParams implements CommonParams {
    private final String appPackage;
    private final String appVersion;

    public DefaultCommonParams(Context context, String appId, Config config) {
        this.appPackage = TextUtils.isEmpty(appId) ? context.getPackageName() : appId;
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = String.valueOf(info.getLongVersionCode());
        } catch (Exception e) {
            version = "";
        }
        this.appVersion = version;
    }

    @Override
    public String getAppPackage() {
        return appPackage;
    }

    @Override
    public String getAppVersion() {
        return appVersion;
    }

    @Override
    public String getSdkVersion() {
        return BuildConfig.VERSION_NAME;
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public Map<String, String> toParams() {
        Map<String, String> map = new HashMap<>();
        map.put("pkg", appPackage);
        map.put("appVer", appVersion);
        map.put("sdkVer", getSdkVersion());
        map.put("model", getDeviceModel());
        return map;
    }
}
