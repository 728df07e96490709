/*
 * Callback for the POST_NOTIFICATIONS request made in TabActivity; on a grant it only logs, under
 * TabActivity's tag, whether every requested permission was granted.
 */
package com.vivo.remotecontrol.ui;

import permission.PermissionCallback;

import java.util.List;

import app.util3.LogUtil2;

class NotificationPermissionCallback implements PermissionCallback {
    private final TabActivity tabActivity;

    public NotificationPermissionCallback(TabActivity activity) {
        this.tabActivity = activity;
    }
    @Override
    public void onGranted(List<String> permissions, boolean all) {
        LogUtil2.logInfo(TabActivity.getTag(),
                "POST_NOTIFICATIONS onGranted :"
                        + all);
    }
}
