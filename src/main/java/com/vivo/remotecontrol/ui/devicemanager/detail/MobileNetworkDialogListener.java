/*
 * Handles the choice made in the mobile-data warning that onConnectClick shows: cancel does
 * nothing, the positive button also saves mobile-data control as allowed so later clicks skip the
 * warning, and any choice except cancel starts remote control.
 */
package com.vivo.remotecontrol.ui.devicemanager.detail;

import prefs.PreferenceStore;

import android.content.DialogInterface;

import app.util3.LogUtil2;

/**
 * 移动网络对话框点击监听器
 */
public class MobileNetworkDialogListener implements DialogInterface.OnClickListener {
    private final DeviceDetailActivity activity;

    public MobileNetworkDialogListener(DeviceDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LogUtil2.logInfo(DeviceDetailActivity.getLogTag(), "which : " + which);
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK_CONTROL", true);
        }
        // Records mode 0 first so that a later password retry in updateState restarts remote
        // control rather than file transfer.
        DeviceDetailActivity.setConnectMode(activity, 0);
        activity.getPresenterForDialog().startRemote(0);
    }
}
