/*
 * On click, builds a NormalAppStoreGuide from the controller's context, upgrade holder and the
 * controller itself, runs it, then closes the dialog.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.appstore.NormalAppStoreGuide;

/**
 * The app store guide's confirm button: the app store turns on its WLAN update, the guide closes.
 */
public final class AppStoreDialogConfirmAction implements View.OnClickListener {
    private final UpgradeModeController controller;

    public AppStoreDialogConfirmAction(UpgradeModeController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View view) {
        NormalAppStoreGuide.doAppStoreGuide(
                new NormalAppStoreGuide(controller.context, controller.appUpdateInfoHolder, controller));
        // The dialog is hidden only after doAppStoreGuide returns, so if the guide throws, the
        // dialog stays up.
        UpgradeModeController.hideDialog();
    }
}
