/*
 * Callback interface with one void method per kind of tracking event, each receiving its arguments
 * exactly as the caller passes them. The events form groups: update and install results carried by
 * AppUpdateInfo, state and progress keyed by package name, a download-progress event keyed by
 * path, a success reporter, and generic events carried as a BeanEvent, a parameter map or a
 * success flag.
 */
package com.vivo.upgradelibrary.common.report;

import com.vivo.upgradelibrary.UpgradeSuccessReporter;
import com.vivo.upgradelibrary.common.bean.BeanEvent;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * Receives the upgrade library's tracking events; the app may hand one in, else NoOpReportListener
 * drops them.
 */
public interface ReportListener {
    void onUpdateInfo(AppUpdateInfo appUpdateInfo, String eventId);

    void onInstallResult(AppUpdateInfo appUpdateInfo, String targetPackage, InstallRequest request);

    void onStateChanged(String packageName, int status, int max, String extra, String supplement, String targetPackage);

    void onProgress(String packageName, long progress);

    void onReportWithUpdate(String packageName, AppUpdateInfo appUpdateInfo, boolean isAvailable, String from, String to,
                            String detail);

    void onDownloadProgress(String path, AppUpdateInfo appUpdateInfo, String state, long extraInfo);

    void onUpgradeEvent(UpgradeSuccessReporter reporter);

    void onBeanEvent(String category, String action, BeanEvent beanEvent);

    /**
     * Takes action before category, while onMapEventB and onMapEventC start with category; callers
     * must keep each method's own argument order, since all of them are Strings and a swap still
     * compiles.
     */
    void onMapEvent(String action, String detail, String category, String value, String extra, String targetCategory,
                    HashMap params);

    void onMapEventB(String category, String action, String detail, String extra, String target, String value,
                     HashMap params);

    void onMapEventC(String category, String action, String detail, String extra, String target, String value,
                     HashMap params);

    void onFlagEvent(String category, String action, String detail, String extra, boolean success);

    /**
     * Differs from onFlagEvent only in lacking the extra argument.
     */
    void onShortFlagEvent(String category, String action, String detail, boolean success);
}
