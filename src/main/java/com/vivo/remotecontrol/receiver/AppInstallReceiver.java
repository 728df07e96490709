/*
 * Reacts to a broadcast by enabling both splash launcher components of the app and deleting its
 * shortcut if one exists, but only on pad, foldable or XPhone devices. Broadcasts that
 * AntiShakeUtils.isHighFrequency(80) flags as too frequent are ignored. setComponentEnabled
 * applies one enabled state to a single component and returns the state it reads back from the
 * package manager.
 */
package com.vivo.remotecontrol.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import vivo.util.VLog;

import app.util3.AntiShakeUtils;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.ShortcutUtil;

public class AppInstallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (! AntiShakeUtils.isHighFrequency(80)){
            LogUtil2.logInfo("ApkChangeReceiver", "! highFrequence");
            boolean isPad = DeviceUtils.isPad();
            boolean isFloadp = DeviceUtils.isFold();
            boolean isXPhoneDevice = DeviceUtils.isXPhoneDevice();
            VLog.i("ApkChangeReceiver", "onReceive: ;isPad1:" + isPad + ";isXFlod1:" + isFloadp + ";isXPhoneDevice:" + isXPhoneDevice);
            // On any other device type the broadcast changes nothing.
            if (isPad || isFloadp || isXPhoneDevice) {
                // The alias and the activity are both enabled; setting a state a component already
                // has leaves it as it is.
                setComponentEnabled(true, context.getApplicationContext(), "com.vivo.remotecontrol", "com.vivo.remotecontrol.ui.SplashActivityAlias");
                setComponentEnabled(true, context.getApplicationContext(), "com.vivo.remotecontrol", "com.vivo.remotecontrol.ui.SplashActivity");
                if (ShortcutUtil.hasShortcut()) {
                    LogUtil2.logInfo("ApkChangeReceiver", "hasShortcut");
                    ShortcutUtil.deleteShortcut();
                }
            }
        }
    }

    /**
     * Returns the state read back after the change, using the PackageManager constants, or -1 when
     * building the component, setting it or reading it back throws. DONT_KILL_APP keeps the app
     * process alive while the setting changes.
     */
    public static int setComponentEnabled(boolean aliasEnabled, Context mCtx, String packageNameAlias, String className) {
        int ret = -1;
        try {
            ComponentName component = new ComponentName(packageNameAlias, className);
            PackageManager packageManager = mCtx.getPackageManager();
            int enable = aliasEnabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED;
            packageManager.setComponentEnabledSetting(component, enable, PackageManager.DONT_KILL_APP);
            ret = packageManager.getComponentEnabledSetting(component);
            LogUtil2.logInfo("ApkChangeReceiver", "setComponentEnabledSetting SUCCESS: " + ret + " " + className);
        } catch (Exception e) {
            LogUtil2.logError("ApkChangeReceiver", "setComponentEnabledSetting: e=" + e.getCause());
        }
        LogUtil2.logInfo("ApkChangeReceiver", "getComponentEnabledSetting: state(2disable,1enabled,0default)=" + ret);
        return ret;
    }
}
