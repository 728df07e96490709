/*
 * Each controller keeps its own context and upgrade holder, but the dialog bridge lives in the
 * process-wide ModuleBridgeRegistry3. The static show, hide and notification helpers therefore act
 * on whichever bridge is registered there. The constructor installs an UpgradeDialogManager as the
 * fallback bridge when none is set. updateState publishes a fresh DialogUpgradeInfo, shows the
 * dialog, then pushes the text.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.content.Context;

import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.utils.ExtendUtils;
import com.vivo.upgradelibrary.moduleui.dialog.common.UpgradeDialogManager;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;

import java.util.HashMap;

/**
 * Drives the upgrade dialog and notification of one upgrade: it publishes what the dialog shows
 * (ModuleBridgeRegistry3.upgradeInfo) and has the dialog bridge show, refresh or hide it.
 */
public class UpgradeModeController {
    public final Context context;
    public final AppUpdateInfoHolder appUpdateInfoHolder;
    /** The state the dialog shows (a text id of the library), 0 before any. */
    public int upgradeState;
    /** The dialog's ignore check box: 0 checked, 1 not. */
    public int ignoreState;

    public UpgradeModeController(Context context, AppUpdateInfoHolder appUpdateInfoHolder) {
        this.context = context;
        this.appUpdateInfoHolder = appUpdateInfoHolder;
        ModuleBridgeRegistry3 registry = ModuleBridgeRegistry3.INSTANCE;
        // A bridge that is already registered is kept, so only the first controller installs the
        // manager and later controllers share it.
        if (registry.fallbackBridge == null) {
            registry.fallbackBridge = new UpgradeDialogManager();
        }
    }

    /**
     * Shows the published dialog info: refreshes the dialog when it is up, else starts it.
     */
    public static void showDialog() {
        DialogBridge bridge = ModuleBridgeRegistry3.INSTANCE.getFallbackBridge();
        // A dialog that is already active is only refreshed from the published info; start runs
        // only when no dialog is active.
        if (bridge.isDialogActive()) {
            bridge.refreshDialog();
        } else {
            bridge.start();
        }
    }

    public static void hideDialog() {
        ModuleBridgeRegistry3.INSTANCE.getFallbackBridge().dismissDialog();
    }

    public static void dismissNotification() {
        BridgeMarker notification = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
        // With no primary bridge nothing happens. Otherwise the bridge must be a
        // NotificationBridge or the cast throws, and a delay of 0 asks for removal without
        // waiting.
        if (notification != null) {
            ((NotificationBridge) notification).removeAfterDelay(0);
        }
    }

    public void reportEvent(String eventId, HashMap<String, String> params) {
        ExtendUtils.reportEvent(eventId, appUpdateInfoHolder, params);
    }

    /**
     * Shows the state's text (text id state) as the dialog's message; message is what talkback
     * reads.
     */
    public void updateState(int state, String message) {
        Logger.logDebug("UpgradeModeController", "updateState " + state);
        upgradeState = state;
        // A new info object replaces the published one, so any field set on the earlier info is
        // lost; only visibility and resource slot 5 are set here.
        DialogUpgradeInfo info = new DialogUpgradeInfo();
        info.visible = true;
        info.putResId(5, state);
        ModuleBridgeRegistry3.INSTANCE.upgradeInfo = info;
        // The info must be published before showDialog, since the bridge shows the published info
        // when it starts or refreshes.
        showDialog();
        // The text goes out after the show, so it reaches the dialog that is now up.
        ModuleBridgeRegistry3.INSTANCE.getFallbackBridge().updateText(state, message);
    }
}
