/*
 * Decides, when an upgrade dialog is dismissed, whether the hosting upgrade activity should close.
 * If the activity is not active, nothing happens.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.DialogInterface;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final BaseDialog owner;

    public DialogDismissListener(BaseDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        Logger.logInfo("BaseDialog", "OnDialogDismissListener");
        // When the activity is active and auto-dismiss is disabled, dismissal leaves the activity
        // open.
        if (VivoUpgradeActivityDialog.isActive() && !owner.autoDismissEnabled) {
            Logger.logInfo("BaseDialog", "OnDialogDismissListener no finish activity");
            return;
        }
        if (VivoUpgradeActivityDialog.isActive()) {
            Logger.logInfo("BaseDialog", "OnDialogDismissListener finish activity");
            // With auto-dismiss enabled, the third button's click handler takes precedence; the
            // activity is finished directly only when no third button exists.
            if(owner.thirdButton != null) {
                owner.thirdButton.getView().performClick();
            } else {
                Logger.logInfo("BaseDialog", "OnDialogDismissListener finish");
                VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                if (activity != null) {
                    activity.innerFinishActivity();
                }
            }
        }
    }
}
