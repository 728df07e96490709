/*
 * Upgrade modes call these on the bridge held by ModuleBridgeRegistry3: lifecycle calls for the
 * dialog and its activity, progress and text updates, a storage-permission request answered
 * through PermissionCallback, and two state queries. RtlUtils shows the smallest valid
 * implementation, in which every call does nothing.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.view.View;

import com.vivo.upgradelibrary.normal.upgrademode.PermissionCallback;

/**
 * The upgrade dialog as the upgrade modes drive it (UpgradeDialogManager shows it in
 * VivoUpgradeActivityDialog); ModuleBridgeRegistry3 holds the one in use.
 */
public interface DialogBridge {
    void refreshDialog();

    void start();

    void recoverActivity();

    void showDialog();

    void dismissDialog();

    void updateProgress(int progress);

    void destroyDelayed();

    void clearCache();

    void updateView(View view, String info);

    void destroyDialog();

    void removeDialog();

    void requestStoragePermission(String[] permissions, PermissionCallback callback);

    boolean isForeground();

    boolean isDialogActive();

    void updateText(int resId, String desc);
}
