/*
 * Holds, in one eagerly created instance, the dialog-side upgrade state and bridges that the host
 * app sets as public fields. Getters fill gaps differently: an unset fallback bridge yields a new
 * RtlUtils on every call, an unset state bridge yields one shared do-nothing instance, and the
 * exit bridge is returned as is, possibly null.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.bean.DialogUpgradeInfo;
import com.vivo.upgradelibrary.common.interfaces.OnActivityMultiWindowChangedCallback;
import com.vivo.upgradelibrary.common.modulebridge.bridge.AppExitBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.modulebridge.bridge.DialogBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.StateBridge;
import com.vivo.upgradelibrary.upmode.InstallOptimal;
import com.vivo.upgradelibrary.upmode.UpgradeStateCallBack;

public final class ModuleBridgeRegistry3 {
    public static final ModuleBridgeRegistry3 INSTANCE = new ModuleBridgeRegistry3();

    public DialogUpgradeInfo upgradeInfo;
    public InstallOptimal installOptimal;
    public UpgradeStateCallBack upgradeStateCallback;
    public DialogBridge fallbackBridge;
    public OnActivityMultiWindowChangedCallback multiWindowCallback;
    public BridgeMarker primaryBridge;
    public StateBridge stateBridge;
    public AppExitBridge exitBridge;

    /** Stands in while the app set no state bridge. */
    private static final StateBridge NO_STATE_BRIDGE = new StateBridge() {
        @Override
        public void reset() {
        }

        @Override
        public void onLeftButtonClick() {
        }

        @Override
        public void onRightButtonClick() {
        }
    };

    public final DialogBridge getFallbackBridge() {
        // Nothing is stored, so separate calls without a set bridge get separate objects.
        return this.fallbackBridge == null ? new RtlUtils() : this.fallbackBridge;
    }

    public final StateBridge getBridge() {
        return this.stateBridge == null ? NO_STATE_BRIDGE : this.stateBridge;
    }

    public final StateBridge getModuleBridge() {
        // Same result as getBridge, so callers never receive null.
        return getBridge();
    }

    public final AppExitBridge getExitBridge() {
        return this.exitBridge;
    }
}
