/*
 * Reacts to drag events in two ways. A drop starts a download only when the network is available
 * or the screen is in multi-window or freeform mode. A window change triggers the activity's
 * device-key handling. Both paths hand the real work to ThreadUtils.execute. A download first goes
 * through the activity's storage-permission check, whose callback, StartDownloadCallback, builds
 * and queues the file list.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.dragdrop.DragMonitorWrapper.DragCallback;

import app.dragdrop.MobileNetworkUtils;

import app.util3.LogUtil2;
import app.util3.ScreenUtils2;
import app.util3.ThreadUtils;

/**
 * 下载状态监听
 */
public class DownloadStateListener implements DragCallback {
    public final RemoteControlActivity activity;
    public DownloadStateListener(RemoteControlActivity activity) {
        this.activity = activity;
    }

    /**
     * 拖拽开始
     */
    @Override
    public void onDropStarted() {
        boolean hasNetWork = MobileNetworkUtils.isNetworkAvailable(activity);
        boolean inMultiWindowMode = ScreenUtils2.isInMultiWindowMode();
        boolean inFreeformMode = ScreenUtils2.isInFreeformMode(activity);
        LogUtil2.logInfo(activity.tag, "remoteContorl startDownload " + hasNetWork // NOSONAR
                + " ,inMultiWindowMode " + inMultiWindowMode); // NOSONAR
        // Any one of the three conditions is enough; with none of them the drop is only logged and
        // no download starts.
        if (hasNetWork || inMultiWindowMode || inFreeformMode) {
            LogUtil2.logInfo(activity.tag, "start Download");
            ThreadUtils.execute(this::startDownloadTask);
        }
    }

    /**
     * 开始下载任务
     */
    private void startDownloadTask() {
        activity.checkStoragePermission(new StartDownloadCallback(this));
    }

    /**
     * 窗口切换
     */
    @Override
    public void onWindowChange() {
        LogUtil2.logInfo(activity.tag, "onWindowChange");
        ThreadUtils.execute(this::handleWindowChange);
    }

    /**
     * 处理窗口切换
     */
    private void handleWindowChange() {
        activity.onDeviceKeyAction();
    }
}
