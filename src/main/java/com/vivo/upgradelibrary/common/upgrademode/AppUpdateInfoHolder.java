/*
 * UpgradeModeController and the dialog actions reach the upgrade only through this interface. They
 * read its info and level and call its download, cancel, install and stop steps in response to the
 * user. UpgradeModeController.reportEvent also passes the holder along with each event it reports.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import com.vivo.upgradelibrary.common.interfaces.OnExitApplicationCallback;
import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

/**
 * The upgrade in progress (one upgrade mode, BaseUpgrade and its subclasses): the version it
 * offers, its level, and its download and install steps that the dialogs and notifications drive.
 */
public interface AppUpdateInfoHolder {
    AppUpdateInfo getAppupdateInfo();

    int getUpgradeLevel();

    OnExitApplicationCallback getExitApplicationCallback();

    OnUpgradeButtonOnClickListener getOnUpgradeButtonOnClickListener();

    void download(boolean guideUpgrade);

    void cancelDownload();

    void switchDownloadToBack();

    void setComplateModeDownload();

    void installWhenFileExist(String filePath);

    void installByorder(String filePath);

    void stopUpgrade();
}
