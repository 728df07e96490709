/*
 * Reports the host app's package, version and SDK versions as a single event, once per combination
 * of package, app version code and SDK version code. A preference flag keyed by that combination
 * records that the report was sent. The report is skipped when there is no context or when any
 * device check fails.
 */
package com.evmerel.account.base.presenter;

import android.content.Context;
import android.os.Bundle;

import com.evmerel.account.base.command.CommandExecutor;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.utils.AccountFBEUtils;
import com.evmerel.account.base.utils.AccountPreferencesHelper;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.AccountLog;

public class ReporterHelperPresenter {
    public static final String TAG = "ReporterPresenter";
    public static final String EVENT_ID_INIT = "10122|011";

    public Context mContext;
    public String mAppSdkInfo;

    public ReporterHelperPresenter(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Builds "<package>_<versionCode>_<sdkVersionCode>", for example "p_5_7" for package p,
     * version 5 and SDK 7, so an app or SDK upgrade yields a new key and a new report.
     */
    private String getAppSdkInfoKey() {
        StringBuffer strBuffer = new StringBuffer();
        strBuffer.append(AccountAppPackageInfo.getInstance().getPackageName());
        strBuffer.append("_");
        strBuffer.append(AccountAppPackageInfo.getInstance().getVersionCode());
        strBuffer.append("_");
        strBuffer.append(AccountAppPackageInfo.getInstance().getSdkVersionCode());
        return strBuffer.toString();
    }

    /**
     * All three checks must pass, and they short-circuit, so later ones are not evaluated once one
     * fails.
     */
    private boolean supportReporter() {
        return  AccountUtils.isAccountSupportedExtrasData() &&
                AccountFBEUtils.isFBE() &&
                AccountFBEUtils.isFbeUserUnLocked(mContext);
    }

    public void reportAppPackageInfo() {
        if(mContext == null) {
            return;
        }

        if(!supportReporter()) {
            return;
        }

        // The key is kept in a field so the same value is used both to read and to set the
        // reported flag.
        mAppSdkInfo = getAppSdkInfoKey();
        boolean hasReported = AccountPreferencesHelper.getBoolean(mContext, mAppSdkInfo);
        AccountLog.i(TAG, "hasReported: " + hasReported);
        if(!hasReported) {
            Bundle params = new Bundle();
            params.putString("sdkAppPackage", AccountAppPackageInfo.getInstance().getPackageName());
            params.putString("sdkAppVersionName", AccountAppPackageInfo.getInstance().getVersionName());
            params.putString("sdkAppVersionCode", String.valueOf(AccountAppPackageInfo.getInstance().getVersionCode()));
            params.putString("accountSdkVersionCode", String.valueOf(AccountAppPackageInfo.getInstance().getSdkVersionCode()));
            params.putString("passportSdkVersionCode", String.valueOf(AccountAppPackageInfo.getInstance().getPassportSdkVersion()));
            String appVersionType = AccountAppPackageInfo.getInstance().appIsSystemApp() ? "system" : "non-system";
            params.putString("sdkAppIsSystemApp", appVersionType);

            // The event time is the current epoch milliseconds as a string.
            CommandExecutor.reportEvents(EVENT_ID_INIT, String.valueOf(System.currentTimeMillis()), "0", params);
            // The flag is set only after reportEvents returns, so if reportEvents throws, the next
            // call reports again.
            AccountPreferencesHelper.setBoolean(mContext, mAppSdkInfo, true);
        }
    }
}
