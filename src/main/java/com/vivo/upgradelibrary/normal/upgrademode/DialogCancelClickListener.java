/*
 * Handles the dialog's cancel button. It reports the click and then an event with d_param1 set to
 * "0". It then cancels the download on the helper's upgrade, and only after that releases the
 * helper.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.view.View;

import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;

public final class DialogCancelClickListener implements View.OnClickListener {


    public final NormalUpgradeDialogHelper dialogHelper;

    public DialogCancelClickListener(NormalUpgradeDialogHelper dialogHelper) {
        this.dialogHelper = dialogHelper;
    }

    @Override
    public final void onClick(View v) {
        dialogHelper.reportClick(v, 77);
        HashMap<String, String> params = new HashMap<>();
        params.put("d_param1", "0");
        ExtendUtils.reportEvent("00035|165", dialogHelper.upgrade, params);
        dialogHelper.upgrade.cancelDownload();
        dialogHelper.release();
    }
}
