/*
 * Sets the calls the hosting activity makes on an upgrade dialog: init once, update and show or
 * dismiss as the info changes, handle configuration changes, then release and destroy.
 */
package com.vivo.upgradelibrary.moduleui.dialog;

/**
 * The upgrade dialog that VivoUpgradeActivityDialog hosts (BaseDialog and the dialogs for each ROM
 * and device): built once, then updated from ModuleBridgeRegistry3.upgradeInfo, shown, hidden and
 * released with the activity.
 */
public interface DialogUI {
    void initDialog();

    void updateDialog();

    void showDialog();

    void dismissDialog();

    void onConfigurationChanged();

    void release();

    void onDestroy(boolean isAsyncreportClick);
}
