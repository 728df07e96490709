/*
 * Click handler that closes the dialog through the static UpgradeModeController.hideDialog; it
 * does not keep the controller passed to its constructor.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.view.View;

/**
 * The app store guide's cancel button: the guide closes.
 */
public final class AppStoreDialogCancelAction implements View.OnClickListener {
    public AppStoreDialogCancelAction(UpgradeModeController controller) {
    }

    @Override
    public void onClick(View view) {
        UpgradeModeController.hideDialog();
    }
}
