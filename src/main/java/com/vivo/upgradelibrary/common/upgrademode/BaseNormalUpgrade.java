/*
 * Adds the download-and-install flow and a reminder throttle on top of AbstractUpgrade.
 * checkCanContinueUpgrade uses stored preferences to let the upgrade go on either once per
 * calendar day or after an ignore window of a stored number of days, unless one of two mode flags
 * bypasses it. Download callbacks drive DownloadController: its instance methods show and report
 * errors, and its static methods set state and the notification. Failures are reported only when
 * the same code repeats back to back. Subclasses supply handleDownloadRetry, and canInstallOptimal
 * passes only after switchDownloadToBack has run while UpgradeStatus state is 50.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.text.format.DateUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.InstallChecker;
import com.vivo.upgradelibrary.common.modulebridge.ModeFlags;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeManager;
import com.vivo.upgradelibrary.common.modulebridge.UpgradeStatus;
import com.vivo.upgradelibrary.common.prefs.PrefsManager;
import com.vivo.upgradelibrary.common.upgrademode.download.DownloadResult;
import com.vivo.upgradelibrary.common.utils.PermissionUtils;
import com.vivo.upgradelibrary.common.utils.version.VersionChecker;

public abstract class BaseNormalUpgrade extends AbstractUpgrade {
    public static final String TAG = "BaseNormalUpgrade";
    /**
     * Optional: each method that uses it checks for null first and skips its controller calls.
     */
    public DownloadController downloadController;
    /**
     * Last value from onProgressUpdate, replayed to the controller when a download starts or moves
     * to the background.
     */
    protected float progress;
    private boolean foregroundDownload;
    /**
     * A value of -1 means not loaded yet; the daily check reads it from preferences once and keeps
     * it for this instance.
     */
    private long lastUsedTime = -1;

    public BaseNormalUpgrade(AbstractUpgrade.UpgradeConfig config) {
        super(config);
        Logger.logInfo(TAG, "BaseNormalUpgrade constructor");
    }

    @Override
    public boolean checkCanContinueUpgrade() {
        Logger.logInfo(TAG, "checkCanContinueUpgrade");
        if (updateInfo == null) {
            Logger.logInfo(TAG, "appupdate info is null");
            return false;
        }

        // Either of these two mode flags lets the upgrade continue with no throttling.
        if (ModeFlags.hasFlag(updateInfo.modeFlag, 67108864)
                || ModeFlags.hasFlag(updateInfo.modeFlag, 8)) {
            return true;
        }

        long ignoreByDays = PrefsManager.getInstance().getInt("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
        // With no positive ignore window, the once-a-day rule applies. For example, a last use
        // yesterday gives hasRemindToady false, records now and returns true, while a last use
        // earlier today returns false.
        if (ignoreByDays <= 0) {
            if (lastUsedTime == -1) {
                lastUsedTime = PrefsManager.getInstance().getLong("vivo_upgrade_pref_normal_mode_lastest_used_time");
            }
            boolean hasRemindToady = DateUtils.isToday(lastUsedTime);

            if (lastUsedTime == -1 || !DateUtils.isToday(lastUsedTime)) {
                // Only the preference is refreshed here; the cached field keeps its earlier value
                // for later calls on this instance.
                PrefsManager.getInstance().putLong("vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());
            }

            Logger.logInfo(TAG, "hasRemindToady :" + hasRemindToady);
            if (lastUsedTime <= 0 || !hasRemindToady) {
                return true;
            }
            return false;
        }

        Logger.logInfo(TAG, "isgnore days:" + ignoreByDays);
        long startTime = PrefsManager.getInstance().getLong("vivo_upgrade_pref_normal_mode_ignore_start_time");
        // The first check inside an ignore window only records the window's start and still lets
        // the upgrade continue.
        if (startTime <= 0) {
            PrefsManager.getInstance().putLong("vivo_upgrade_pref_normal_mode_ignore_start_time", System.currentTimeMillis());
            return true;
        }

        // ignore by days
        long currentTime = System.currentTimeMillis();
        // ignoreByDays is a long, so the product uses long arithmetic; 30 days gives 2,592,000,000
        // ms, which is beyond int range. With 3 days and a start 4 days ago, 345,600,000 exceeds
        // 259,200,000, so the window resets.
        if (currentTime - startTime > ignoreByDays * 24 * 3600 * 1000) {
            Logger.logInfo(TAG, "currentTime:" + currentTime + " startTime:" + startTime);
            PrefsManager.getInstance().putInt("vivo_upgrade_pref_normal_mode_ignore_by_days", -1);
            PrefsManager.getInstance().putLong("vivo_upgrade_pref_normal_mode_ignore_start_time", -1L);
            // These two writes leave the last-used time at now, so an instance that then reads
            // preferences treats today as already reminded.
            PrefsManager.getInstance().putLong("vivo_upgrade_pref_normal_mode_lastest_used_time", -1L);
            PrefsManager.getInstance().putLong("vivo_upgrade_pref_normal_mode_lastest_used_time", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    @Override
    public void dealDownloadFileExist(String fileAbsolutePath) {
        super.dealDownloadFileExist(fileAbsolutePath);
        Logger.logInfo(TAG, "dealDownloadFileExist");
        // An existing file is installed unless its version is ignored, and mode flag 67108864
        // overrides the ignore.
        if (!ModeFlags.hasFlag(updateInfo.modeFlag, 67108864)
                && VersionChecker.isIgnoredVersion(updateInfo)) {
            Logger.logInfo(TAG, "file exist but upgrade is stop because Ignore Version");
            return;
        }
        installWhenFileExist(fileAbsolutePath);
    }

    @Override
    public void prepareUpgrade(boolean force) {
        Logger.logInfo(TAG, "prepareUpgrade");
        if (downloadController != null) {
            downloadController.prepare();
        }
    }

    @Override
    public void dealNoneNetWorkBeforeDownload() {
        super.dealNoneNetWorkBeforeDownload();
        Logger.logInfo(TAG, "handle none network");
        if (downloadController != null) {
            downloadController.reportDownloadError(downloadController.mapErrorCode(1), 1);
        }
    }

    @Override
    public void prepareDownload() {
        Logger.logInfo(TAG, "prepareDownload");
        if (downloadController != null) {
            downloadController.updateProgress(progress, true);
            downloadController.startDownload();
        }
    }

    @Override
    public void switchDownloadToBack() {
        if (UpgradeStatus.getState() != 50) {
            Logger.logInfo(TAG, "switchDownloadToBack\uff1a not donwloading , return !");
            return;
        }

        // canInstallOptimal requires this flag, so an optimal install is only considered for
        // downloads switched here.
        foregroundDownload = true;
        if (downloadController != null) {
            downloadController.updateProgress(progress, false);
            DownloadController.updateState(1000);
            DownloadController.notifyProgress(progress);
        }
    }

    @Override
    public void onDownloadSuccess(String filePath) {
        Logger.logInfo(TAG, "onDownloadSuccess: file path is " + filePath);
        // Error tracking and the notification are cleared before the stopped check, so a stopped
        // upgrade still gets them cleared but never installs.
        resetErrorCodes();
        if (downloadController != null) {
            DownloadController.hideNotification();
        }
        if (UpgradeStatus.isStopped()) {
            Logger.logInfo(TAG, "noraml upgrade has stop!");
            return;
        }
        if (downloadController != null) {
            DownloadController.updateState(2200);
        }
        if (!InstallChecker.getInstance().canInstall(filePath)) {
            return;
        }
        installAfterDownload(filePath);
    }

    @Override
    public void onDownloadCancel() {
        Logger.logInfo(TAG, "onDownloadCanceled");
        if (downloadController != null) {
            DownloadController.hideNotification();
        }
        resetErrorCodes();
    }

    /**
     * A value of -1 means no previous failure, so the first failure after a reset never counts as
     * a repeat.
     */
    private int downloadErrorCode = -1;
    private int lastErrorCode = -1;

    @Override
    public void onDownloadFailed(DownloadResult downloadResult) {
        // A null result or a missing controller returns before lastErrorCode is updated, so it
        // does not break a run of repeated codes.
        if (downloadResult == null) {
            Logger.logInfo(TAG, "download state is null");
            return;
        }
        if (downloadController == null) {
            return;
        }

        downloadErrorCode = downloadResult.getCode();
        Logger.logInfo(TAG, "onDownloadFailed:" + downloadResult.getDescription() + " code:" + downloadErrorCode);
        // Codes 1 and 2 show an error every time but report only on a consecutive repeat: failures
        // 2, 2 report on the second call, while 2, 1, 2 never report. Code 21 hands off to the
        // subclass's retry, and unlisted codes just hide the notification.
        switch (downloadResult.getCode()) {
            case 1:
                DownloadController.updateState(-4);
                downloadController.showStorageError();
                // report only when the same failure happens twice in a row
                if (downloadErrorCode == lastErrorCode) {
                    downloadController.reportDownloadError(downloadController.mapErrorCode(59), 59);
                }
                break;
            case 2:
                DownloadController.updateState(-1);
                downloadController.showNetworkError();
                if (downloadErrorCode == lastErrorCode) {
                    downloadController.reportDownloadError(downloadController.mapErrorCode(1), 1);
                }
                break;
            case 3:
                DownloadController.updateState(-2);
                downloadController.showRetryError();
                break;
            case 21:
                handleDownloadRetry();
                break;
            case 23:
                Logger.logInfo(TAG, "onDownloadSuccess, but " + downloadResult.getDescription());
                DownloadController.updateState(2100);
                downloadController.showInstallError();
                break;
            default:
                DownloadController.hideNotification();
                Logger.logInfo(TAG, "downloadFailed" + downloadResult.toString());
                break;
        }
        // Recorded after every handled code, including 21 and the default branch, so any different
        // code between two identical ones breaks the repeat.
        lastErrorCode = downloadErrorCode;
    }

    @Override
    public void onProgressUpdate(float progress) {
        this.progress = progress;
        if (downloadController == null) {
            return;
        }
        boolean checkState = false;
        if (ModuleBridgeManager.INSTANCE.getProgressHandler() != null) {
            checkState = ModuleBridgeManager.INSTANCE.getProgressHandler().shouldReportProgress();
        }
        // Foreground progress goes out only when a progress handler exists and agrees; background
        // progress needs an install handler with both silent install and background enabled.
        if (checkState) {
            DownloadController.notifyProgress(this.progress);
        }
        if (ModuleBridgeManager.INSTANCE.getInstallHandler() == null) {
            return;
        }
        if (ModuleBridgeManager.INSTANCE.getInstallHandler().isSilentInstallEnabled()
                && ModuleBridgeManager.INSTANCE.getInstallHandler().isBackgroundEnabled()) {
            DownloadController.notifyBackgroundProgress(this.progress);
        }
    }

    @Override
    public void installAfterDownload(String filePath) {
        super.installAfterDownload(filePath);
    }

    @Override
    public void installWhenFileExist(String fileAbsolutePath) {
        super.installWhenFileExist(fileAbsolutePath);
    }

    protected abstract void handleDownloadRetry();

    private void resetErrorCodes() {
        downloadErrorCode = -1;
        lastErrorCode = -1;
    }

    /**
     * The checks run in order, and the first failing one is logged and returns false; updateInfo
     * must be non-null because it is read without a check.
     */
    public final boolean canInstallOptimal() {
        if (!foregroundDownload) {
            Logger.logInfo(TAG, "check need install optimal, it's foreground download");
            return false;
        }
        if (!updateInfo.isInstallOptimal) {
            Logger.logInfo(TAG, "check need install optimal, not set install optimal");
            return false;
        }
        if (!PermissionUtils.hasSilentPermission(context)) {
            Logger.logInfo(TAG, "check need install optimal, not have install silent permission");
            return false;
        }
        if (ModuleBridgeManager.INSTANCE.getOptimalInstaller() == null) {
            Logger.logInfo(TAG, "check need install optimal, install optimal interface is null");
            return false;
        }
        Logger.logInfo(TAG, "try install optimal after back download");
        return true;
    }

    @Override
    public int getUpgradeLevel() {
        return 1;
    }
}
