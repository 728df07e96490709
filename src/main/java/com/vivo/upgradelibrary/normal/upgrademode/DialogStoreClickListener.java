/*
 * Handles the dialog's store-or-download button. It first reports an event with d_param1 set to
 * "1". Then it either opens the store and releases the helper, or starts a download and keeps the
 * helper.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;

public final class DialogStoreClickListener implements View.OnClickListener {
    public final NormalUpgradeDialogHelper dialogHelper;

    public DialogStoreClickListener(NormalUpgradeDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View view) {
        HashMap<String, String> params = new HashMap<>();
        params.put("d_param1", "1");
        ExtendUtils.reportEvent("00035|165", dialogHelper.upgrade, params);
        // The store jump needs update info that is not null and has the jump flag set. With null
        // info or the flag off, the button falls back to download(false), and the dialog helper is
        // not released.
        if (dialogHelper.upgrade.getAppupdateInfo() != null && dialogHelper.upgrade.getAppupdateInfo().isJumpToStore()) {
            Logger.logDebug("NormalUpgradeDialogHelper", "jump to appStore");
            NormalUpgradeDialogHelper.jumpToStore(dialogHelper, dialogHelper.upgrade.getAppupdateInfo().getThParam());
            dialogHelper.release();
        } else {
            Logger.logDebug("NormalUpgradeDialogHelper", "click left button start download!");
            dialogHelper.upgrade.download(false);
        }
    }
}
