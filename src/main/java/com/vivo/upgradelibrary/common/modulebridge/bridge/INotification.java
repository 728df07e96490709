/*
 * Contract for an upgrade notification: it is shown or dismissed against a Context, reports its
 * NOTIFICATIONSTATE, and takes download progress, a NotifyDealer and a delay time.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

import com.vivo.upgradelibrary.upmode.notifymode.NotifyDealer;

public interface INotification {
    enum NOTIFICATIONSTATE {
        NONE, DOWNLOADING, DOWNLOAD_FAILED, CHECKING, CHECK_FAILED, PATCH_FAILED, INSTALL
    }

    void show(Context context);

    boolean dismiss(Context context);

    NOTIFICATIONSTATE getState();

    void setProgress(int progress);

    void setDealer(NotifyDealer notifyDealer);

    boolean isShowing();

    void setDelay(long delayTime);
}
