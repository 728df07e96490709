/*
 * Reacts to the user-switch broadcast by reloading the shared GlobalConfig2 settings, then
 * dispatches night mode and power save mode only when the reload changed them. It records the old
 * values before the refresh so it can log every setting as an old-to-new transition.
 */
package com.vivo.systemlighteffect.touch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import mirozo.MiroZoLog;

import app.touch2.GlobalConfig2;

/**
 * Listens for ACTION_USER_SWITCHED, reloads the global settings and dispatches
 * night mode and power save mode changes.
 */
public final class UserSwitchReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The constant is on the left of equals, so a null action simply fails the check, and any
        // other action is ignored.
        if ("android.intent.action.USER_SWITCHED".equals(intent.getAction())) {
            MiroZoLog.logStateChange(
                    "[TL-GlobalConfig] ACTION_USER_SWITCHED received, refreshing settings");
            // These values must be captured before refreshSettings overwrites the static fields,
            // or there is nothing to compare against; renderEnabled is only logged and never
            // dispatched.
            boolean oldRenderEnabled = GlobalConfig2.renderEnabled;
            boolean oldNightMode = GlobalConfig2.nightMode;
            boolean oldPowerSaveMode = GlobalConfig2.powerSaveMode;

            GlobalConfig2.refreshSettings(context);

            MiroZoLog.logStateChange(
                    "[TL-GlobalConfig] refreshSettingsForUserSwitch: renderEnabled "
                            + oldRenderEnabled + "->" + GlobalConfig2.renderEnabled
                            + ", nightMode " + oldNightMode + "->" + GlobalConfig2.nightMode
                            + ", powerSaveMode " + oldPowerSaveMode + "->" + GlobalConfig2.powerSaveMode);

            // For example, nightMode going from false to true dispatches true, while an unchanged
            // value dispatches nothing.
            if (oldNightMode != GlobalConfig2.nightMode) {
                GlobalConfig2.dispatchNightMode(GlobalConfig2.nightMode);
            }
            if (oldPowerSaveMode != GlobalConfig2.powerSaveMode) {
                GlobalConfig2.dispatchPowerSaveMode(GlobalConfig2.powerSaveMode);
            }
        }
    }

}
