/*
 * ReportListener in which every callback has an empty body. ModuleBridgeManager.getReportListener
 * creates it once when the app registered no listener and keeps it, so update, install, state,
 * progress and event reports go nowhere instead of failing on a null listener.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.UpgradeSuccessReporter;
import com.vivo.upgradelibrary.common.bean.BeanEvent;
import com.vivo.upgradelibrary.common.report.ReportListener;
import com.vivo.upgradelibrary.common.upgrademode.install.InstallRequest;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.util.HashMap;

/**
 * Holds no state and ignores every argument, including null ones, so callers may pass whatever
 * they have and one instance can serve all of them.
 */
public final class NoOpReportListener implements ReportListener {
    @Override
    public final void onUpdateInfo(AppUpdateInfo appUpdateInfo, String eventId) {

    }

    @Override
    public final void onInstallResult(AppUpdateInfo appUpdateInfo, String targetPackage, InstallRequest request) {
    }

    @Override
    public final void onStateChanged(String packageName, int status, int max, String extra, String supplement, String targetPackage) {
    }

    @Override
    public final void onProgress(String packageName, long progress) {
    }

    @Override
    public final void onReportWithUpdate(String packageName, AppUpdateInfo appUpdateInfo, boolean isAvailable, String from, String to, String detail) {
    }

    @Override
    public final void onDownloadProgress(String path, AppUpdateInfo appUpdateInfo, String state, long extraInfo) {
    }

    @Override
    public final void onUpgradeEvent(UpgradeSuccessReporter reporter) {
    }

    @Override
    public final void onBeanEvent(String category, String action, BeanEvent beanEvent) {
    }

    @Override
    public final void onMapEvent(String action, String detail, String category, String value, String extra, String targetCategory, HashMap params) {
    }

    @Override
    public final void onMapEventB(String category, String action, String detail, String extra, String target, String value, HashMap params) {
    }

    @Override
    public final void onMapEventC(String category, String action, String detail, String extra, String target, String value, HashMap params) {
    }

    @Override
    public final void onFlagEvent(String category, String action, String detail, String extra, boolean success) {
    }

    @Override
    public final void onShortFlagEvent(String category, String action, String detail, boolean success) {
    }
}
