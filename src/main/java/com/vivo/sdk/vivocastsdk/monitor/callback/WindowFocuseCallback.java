/*
 * Receives the screen id that WindowFocuseMonitor passes on with each focused-window notification.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

public interface WindowFocuseCallback extends BaseCallback {
    void windowFocusedStateChanged(int id);
}
