/*
 * BridgeListener with empty toast methods; ModuleBridgeManager uses it when no fallback bridge is
 * set, so toasts are dropped.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeListener;

public final class NoOpBridge implements BridgeListener {
    @Override
    public final void showToastById(Context context, int eventId) {
    }

    @Override
    public final void showToast(Context context, String label, int value) {
    }
}
