/*
 * Wraps a button's click listener to drop rapid repeat clicks, let the host app veto a click
 * through OnUpgradeButtonOnClickListener, and notify the module bridge after buttons 4 and 5. The
 * holder supplies the veto listener and upgrade level; with no holder the level stays -1 and no
 * veto is asked.
 */
package com.vivo.upgradelibrary.common.upgrademode;

import android.os.SystemClock;
import android.view.View;

import com.vivo.upgradelibrary.common.interfaces.OnUpgradeButtonOnClickListener;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;

import java.util.HashMap;
import java.util.Map;

public final class ProxyClickListener implements View.OnClickListener {
    public final View.OnClickListener delegate;
    public final Map extras;
    public OnUpgradeButtonOnClickListener upgradeButtonListener;
    public int upgradeModeCode = -1;
    public int buttonCode = -1;
    public long lastClickTime = 0;

    public ProxyClickListener(View.OnClickListener delegate, AppUpdateInfoHolder holder, int i, HashMap map) {
        this.delegate = delegate;
        this.extras = map;
        if (holder != null) {
            this.upgradeButtonListener = holder.getOnUpgradeButtonOnClickListener();
            this.upgradeModeCode = holder.getUpgradeLevel();
        }
        this.buttonCode = i;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // elapsedRealtime is monotonic, so clock changes can't reopen the window. A click within
        // 1000 ms of the last accepted one is dropped: accepted at 5000, then 5800 is dropped and
        // 6000 passes.
        long uptimeMillis = SystemClock.elapsedRealtime();
        if (uptimeMillis - this.lastClickTime < 1000) {
            return;
        }
        // The time is stored before the veto and delegate checks, so a vetoed click or one with no
        // delegate still starts a new window.
        this.lastClickTime = uptimeMillis;
        Logger.logDebug("ProxyReportOnClickListener", "Proxy OnClick mUpgradeModeCode:" + this.upgradeModeCode + " mOnClickButtonCode:" + this.buttonCode);
        // With no delegate nothing further runs, not even the veto callback.
        if (this.delegate != null) {
            if (this.upgradeButtonListener != null) {
                Logger.logDebug("ProxyReportOnClickListener", "callback from upgrade:callback OnUpgradeButtonOnClickListener");
                // A false return vetoes the click; neither the delegate nor the bridge is called.
                if (!this.upgradeButtonListener.onUpgradeButtonOnClick(this.upgradeModeCode, this.buttonCode, view, this.delegate, this.extras)) {
                    return;
                }
            }
            this.delegate.onClick(view);
            int i = this.buttonCode;
            // For buttons 5 and 4, the ROM version check decides whether the bridge gets the
            // left-button or the right-button event, after the delegate has run.
            if (5 == i || 4 == i) {
                if (RomVersionUtils.isFuntouch13()) {
                    ModuleBridgeRegistry3.INSTANCE.getModuleBridge().onLeftButtonClick();
                } else {
                    ModuleBridgeRegistry3.INSTANCE.getModuleBridge().onRightButtonClick();
                }
            }
            Logger.logDebug("ProxyReportOnClickListener", "mUpgradeModeCode:" + this.upgradeModeCode + " mOnClickButtonCode:" + this.buttonCode + "over");
        }
    }
}
