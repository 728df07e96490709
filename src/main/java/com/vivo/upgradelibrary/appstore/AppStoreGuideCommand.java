/*
 * Wraps the app store guide check as a command. execute asks NormalAppStoreGuide whether the guide
 * dialog is needed, and onResult either schedules NormalAppStoreDialogTask 100 ms later on the
 * shared handler or hides the dialog.
 */
package com.vivo.upgradelibrary.appstore;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.utils.ContentProviderAppStoreCommand;

public final class AppStoreGuideCommand extends ContentProviderAppStoreCommand {
    public final NormalAppStoreGuide guide;

    public AppStoreGuideCommand(NormalAppStoreGuide guide) {
        this.guide = guide;
    }

    @Override
    public final void onResult(Object obj) {
        // obj is cast and unboxed as a Boolean, so null or another type throws.
        if (((Boolean) obj).booleanValue()) {
            ModuleBridgeRegistry3.INSTANCE.getBridge().reset();
            ContentProviderAppStoreCommand.handler.postDelayed(new NormalAppStoreDialogTask(this), 100L);
        } else if (this.guide.dialogHolder != null) {
            UpgradeModeController.hideDialog();
        }
    }

    @Override
    public final Boolean execute() {
        return Boolean.valueOf(NormalAppStoreGuide.isNeedShowDialog(this.guide));
    }
}
