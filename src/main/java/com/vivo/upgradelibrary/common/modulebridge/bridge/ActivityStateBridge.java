/*
 * Declares the contract for watching app activity state: it receives Application lifecycle
 * callbacks, exposes the top activity and whether the app is in the background or visible, and
 * manages silent-timing callbacks, a silent-timing listener and a background state.
 */
package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.app.Activity;
import android.app.Application;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.upgrademode.install.silenttiming.BackgroundSilentTiming;

public interface ActivityStateBridge extends Application.ActivityLifecycleCallbacks{

    Activity getTopActivity();

    void addCallback(SilentTimingCallback callback);

    void removeCallback(SilentTimingCallback callback);

    void setSilentTimingListener(BackgroundSilentTiming listener);

    boolean isInBackground();

    boolean isAppVisible();

    void setBackgroundState(AppBackGroundState appBackgroundState);

    void clearCallbacks();
}
