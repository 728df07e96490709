/*
 * Listens for broadcasts and, when the action is the locale change, recreates the update
 * notification channels so their localized names follow the new language. Every other action is
 * only logged.
 */
package com.vivo.upgradelibrary.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMarker;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridgeRegistry3;
import com.vivo.upgradelibrary.moduleui.notification.NotificationBridge;
import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public class ThemeChangedReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context ctx, Intent intent) {
        Logger.logDebug("ThemeChangedReceiver", "theme changed, finish all activities");
        if (TextUtils.equals(intent.getAction(), "android.intent.action.LOCALE_CHANGED")) {
            // Nothing happens until a primary bridge is registered. The cast below requires that
            // bridge to be a NotificationBridge, or it throws ClassCastException.
            BridgeMarker bridge = ModuleBridgeRegistry3.INSTANCE.primaryBridge;
            if (bridge != null) {
                NotifyDealer d = ((NotificationBridge) bridge).notifyDealer;
                if (d != null) {
                    // Channel names are localized, so recreate them for the new locale
                    d.createNotificationChannel(ctx);
                }
            }
        }
    }
}
