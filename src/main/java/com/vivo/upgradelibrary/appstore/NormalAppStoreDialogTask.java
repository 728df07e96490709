/*
 * Builds and shows the normal app store guide dialog. It resets the controller's upgradeState and
 * fills a DialogUpgradeInfo with resource ids and listeners under integer keys. It then stores the
 * info on ModuleBridgeRegistry3, reports an event and calls UpgradeModeController.showDialog.
 * Nothing happens when the guide has no controller.
 */
package com.vivo.upgradelibrary.appstore;

import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.upgrademode.AppStoreDialogCancelAction;
import com.vivo.upgradelibrary.common.upgrademode.AppStoreDialogCheckAction;
import com.vivo.upgradelibrary.common.upgrademode.AppStoreDialogConfirmAction;
import com.vivo.upgradelibrary.common.upgrademode.ProxyClickListener;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;

import java.util.HashMap;

public final class NormalAppStoreDialogTask implements Runnable {
    public final AppStoreGuideCommand owner;

    public NormalAppStoreDialogTask(AppStoreGuideCommand owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        UpgradeModeController controller = this.owner.guide.dialogHolder;
        if (controller != null) {
            Logger.logDebug("UpgradeDialogHelper", "showNormalAppStoreDialog");
            controller.upgradeState = 0;
            DialogUpgradeInfo dialogUpgradeInfo = new DialogUpgradeInfo();
            dialogUpgradeInfo.visible = true;
            // Keys 11 and 13 each get both a resource id and a click listener. Key 7 gets a
            // resource id and a checked change listener.
            dialogUpgradeInfo.putResId(5, 52);
            dialogUpgradeInfo.putResId(11, 54);
            // The confirm and cancel listeners share the listener map of this dialog info and are
            // told apart by the ids 7 and 8.
            ProxyClickListener proxyClickListener = new ProxyClickListener(new AppStoreDialogConfirmAction(controller), controller.appUpdateInfoHolder, 7, dialogUpgradeInfo.viewListenerMap);
            dialogUpgradeInfo.viewListenerMap.put(11, proxyClickListener);
            dialogUpgradeInfo.putResId(13, 55);
            ProxyClickListener proxyClickListener2 = new ProxyClickListener(new AppStoreDialogCancelAction(controller), controller.appUpdateInfoHolder, 8, dialogUpgradeInfo.viewListenerMap);
            dialogUpgradeInfo.viewListenerMap.put(13, proxyClickListener2);
            dialogUpgradeInfo.putResId(7, 53);
            AppStoreDialogCheckAction checkAction = new AppStoreDialogCheckAction(controller);
            // The checked change map can be null on a fresh info object, so it is created on first
            // use before the put.
            if (dialogUpgradeInfo.checkedChangeListenerMap == null) {
                dialogUpgradeInfo.checkedChangeListenerMap = new HashMap<>();
            }
            dialogUpgradeInfo.checkedChangeListenerMap.put(7, checkAction);
            // The info is stored on the registry before showDialog is called, so every listener is
            // already in place when the dialog is shown.
            ModuleBridgeRegistry3.INSTANCE.upgradeInfo = dialogUpgradeInfo;
            ExtendUtils.reportEvent("00023|165", controller.appUpdateInfoHolder, null);
            UpgradeModeController.showDialog();
        }
    }
}
