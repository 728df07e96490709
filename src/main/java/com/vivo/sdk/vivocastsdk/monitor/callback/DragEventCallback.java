/*
 * Extends the IVivoDragEventListener interface with extra notifications: pointer events, password
 * and secure-task state, and brightness-off state. Only notifyShouldHandleDrop returns a value, a
 * boolean answer for a drop request.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

import android.content.ClipData;
import android.view.MotionEvent;

import vivo.app.vivocast.IVivoDragEventListener;

public interface DragEventCallback extends BaseCallback, IVivoDragEventListener {
    void notifyInterceptMotionEventInForceBrightnessOffState(MotionEvent motionEvent);
    void notifyPwdMode(boolean pwd);
    void notifyTaskSecure(boolean secure);
    boolean notifyShouldHandleDrop(int requestcode, int stateid, ClipData data, boolean validInputPointer, String packageName);
    void notifyForceBrightnessOffStateChanged(boolean isInForceBrightnessOffState);

}
