/*
 * Sends an event describing the host app and SDK versions, skipped once a preference for the same
 * package, version code and SDK version is set. report() returns early unless a context is
 * present, the account app supports extras data, and the device uses file-based encryption with
 * the user unlocked. It then checks a boolean preference keyed by buildReportKey, reports the
 * event and sets that preference. The reportKey field holds the key built by the last report()
 * call that got that far.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.data.AppPackageInfo;
import com.evmerel.account.base.manager.AccountHelper;
import com.evmerel.account.base.utils.AccountLog;
import com.evmerel.account.base.utils.AccountUtils;

public class ReporterPresenter {

    public Context context;
    public String reportKey;
    
    public ReporterPresenter(Context context) {
        this.context = context;
    }

    /**
     * Example: package "a.b", versionCode 12 and sdkVersion 3 give the key "a.b_12_3".
     */
    public String buildReportKey() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(AppPackageInfo.getInstance().packageName).append("_").
                append(AppPackageInfo.getInstance().versionCode).append("_").
                append(AppPackageInfo.getInstance().sdkVersion);
        return buffer.toString();
    }

    public void report() {
        if (context == null) {
            return;
        }
        if (!AccountUtils.isAccountSupportedExtrasData()) {
            return;
        }

        // Devices without file-based encryption never report, and devices with it report only once
        // the user is unlocked.
        if (!AccountHelper.isFbeDevice() ||
                !AccountHelper.isFbeUserUnlocked(context)) {
            return;
        }

        reportKey = buildReportKey();
        boolean hasReported = AccountHelper.getBooleanPref(context, reportKey);
        AccountLog.debug("ReporterPresenter", "hasReported: " + hasReported);

        if (hasReported) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("sdkAppPackage", AppPackageInfo.getInstance().packageName);
        bundle.putString("sdkAppVersionName", AppPackageInfo.getInstance().versionName);
        bundle.putString("sdkAppVersionCode", String.valueOf(AppPackageInfo.getInstance().versionCode));
        bundle.putString("accountSdkVersionCode", String.valueOf(AppPackageInfo.getInstance().sdkVersion));
        bundle.putString("passportSdkVersionCode", String.valueOf(AppPackageInfo.getInstance().flags));
        bundle.putString("sdkAppIsSystemApp", AppPackageInfo.getInstance().debuggable ? "system" : "non-system");

        // The flag is written only after reporting, so if writing it fails the event is sent again
        // on the next call.
        CommandExecutor.reportEvents("10122|011", String.valueOf(System.currentTimeMillis()), "0", bundle);
        try {
            SharedPreferences.Editor editor = context.getSharedPreferences("accountSdk_shared_info", Context.MODE_PRIVATE).edit();
            editor.putBoolean(reportKey, true);
            editor.apply();
        } catch (Exception e) {
            AccountLog.error("AccountPreferencesHelper", "setBoolean failed key: " + reportKey);
        }
    }
}
