/*
 * Builds and shows the install prompt for a downloaded package, passes messages and talkback text
 * on to the dialog, removes the dialog and the notification, and opens the app's store page. Like
 * NormalUpgrade, it writes a DialogUpgradeInfo into ModuleBridgeRegistry3.upgradeInfo before
 * calling showDialog. It records in upgradeState whether the package was already on disk.
 */
package com.vivo.upgradelibrary.normal.upgrademode;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.upgrademode.InstallClickListener;
import com.vivo.upgradelibrary.common.upgrademode.ProxyClickListener;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;

/**
 * The upgrade dialog of the normal and silent upgrade modes: messages, the install prompt once the
 * package is there, and the way to the app store.
 */
public class NormalUpgradeDialogHelper extends UpgradeModeController {
    public final UiBaseUpgrade upgrade;

    public NormalUpgradeDialogHelper(Context context, UiBaseUpgrade upgrade) {
        super(context, upgrade);
        this.upgrade = upgrade;
    }

    public void showMessage(int textId, String text) {
        updateState(textId, text);
    }

    /**
     * Reads the text id's text out on the clicked view, for talkback.
     */
    public void reportClick(View view, int textId) {
        // The text id is turned into words by ResourceUtils.getString before the bridge sets them
        // on the view.
        ModuleBridgeRegistry3.INSTANCE.getFallbackBridge().updateView(view, ResourceUtils.getString(textId));
    }

    public void release() {
        // Removes both the dialog and the notification, so a cancelled download leaves neither
        // behind.
        hideDialog();
        dismissNotification();
    }

    /**
     * Shows that the package at filePath is ready, with an install button, and a cancel button
     * when exitButton is set. fromExisting and showInstall tell whether the file was there before
     * this download and whether the dialog shows at all.
     */
    public void dispatch(String filePath, boolean fromExisting, boolean showInstall, boolean exitButton) {
        // With showInstall false nothing changes, not even upgradeState.
        if (!showInstall) {
            return;
        }
        // upgradeState becomes 2 for a file found on disk and 1 for a fresh download, and that
        // same number is then used as the message text id of view 5.
        upgradeState = fromExisting ? 2 : 1;
        DialogUpgradeInfo info = new DialogUpgradeInfo();
        info.visible = true;
        info.putResId(5, upgradeState);
        info.putResId(11, 3);
        // The install button keeps filePath through InstallClickListener; its click is proxied
        // with 4 and the cancel with 5, the same numbers NormalUpgrade uses.
        info.viewListenerMap.put(11, new ProxyClickListener(new InstallClickListener(this, filePath),
                appUpdateInfoHolder, 4, info.viewListenerMap));
        // Without exitButton, view 13 is left out and the prompt offers no cancel.
        if (exitButton) {
            info.putResId(13, 77);
            info.viewListenerMap.put(13, new ProxyClickListener(new DialogCancelClickListener(this),
                    appUpdateInfoHolder, 5, info.viewListenerMap));
        }
        ModuleBridgeRegistry3.INSTANCE.upgradeInfo = info;
        showDialog();
    }

    public void dispatch(String filePath) {
        // Short form for a fresh download: the prompt is shown, with no cancel button.
        dispatch(filePath, false, true, false);
    }

    public static void jumpToStore(NormalUpgradeDialogHelper helper, String thParam) {
        String query = "id=" + helper.upgrade.getAppupdateInfo().getPkgName();
        if (!TextUtils.isEmpty(thParam)) {
            query = query + "&" + thParam;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query));
        // NEW_TASK lets the activity start from a context that is not an activity, such as the
        // application's.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ExtendUtils.startActivitySafely(helper.context, intent);
    }
}
