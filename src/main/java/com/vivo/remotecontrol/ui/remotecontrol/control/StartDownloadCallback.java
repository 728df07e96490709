/*
 * Runs after the storage-permission check that DownloadStateListener starts. Turns each dragged
 * file path into a file bean and caches it in the presenter's key state, keyed by path. Then it
 * sets the drag monitor's mode to 1, resets the pointer speed to zero and asks the presenter to
 * download files with argument 2. Paths and drag download infos are paired by position in the
 * list.
 */
package com.vivo.remotecontrol.ui.remotecontrol.control;

import app.dragdrop.DragMonitorWrapper;

import remotecontrol.control.RemoteControlView.Callback2;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.util3.LogUtil2;

import com.vivo.remotecontrol.entiy.api.DragDownLoadInfo;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;

import java.util.List;

/**
 * 开始下载回调
 */
public class StartDownloadCallback implements Callback2 {
    public final DownloadStateListener listener;
    public StartDownloadCallback(DownloadStateListener downloadStateListener) {
        listener = downloadStateListener;
    }

    @Override
    public void run() {
        int i = 0;
        for (String inputMode : (List<String>) listener.activity.dragFilePaths) {
            // i starts at 0 and rises once per path, so the third path is matched with the
            // download info at index 2.
            DragDownLoadInfo dragDownloadInfo = DragMonitorWrapper.getInstance().getDragDownLoadInfo(i++);
            // 1、生成文件列表
            RemoteFileListResponseValue.RemoteFileBean localFileBean = new RemoteFileListResponseValue.RemoteFileBean();
            String path = inputMode;
            // Backslashes become forward slashes, so a\b\c.txt turns into a/b/c.txt; the resulting
            // path is both the bean's path and its cache key.
            if (inputMode.contains("\\")) {
                path = inputMode.replace("\\", "/");
            }
            localFileBean.setPath(path);
            localFileBean.setName(dragDownloadInfo.getName());
            localFileBean.calcExt();
            localFileBean.setType(dragDownloadInfo.getType());
            localFileBean.setSize(dragDownloadInfo.getSize());
            localFileBean.setTime(System.currentTimeMillis());

            LogUtil2.logInfo(listener.activity.tag, "start Download fileBean : " + localFileBean);
            // 2、缓存
            ((RemoteControlPresenter) RemoteControlActivity.getPresenter(listener.activity)).getKeyState().select(path, localFileBean);
        }
        DragMonitorWrapper.getInstance().setDragMode(1);
        listener.activity.lastPointerSpeed = 0.0f;
        ((RemoteControlPresenter) listener.activity.presenter).downloadFiles(2);
    }
}
