/*
 * Joins BaseCallback with IVivoSystemEventListener; VivoSystemDragMonitor forwards each listener
 * event to it.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

import vivo.app.vivocast.IVivoSystemEventListener;

public interface VivoSystemDragEventCallback extends BaseCallback, IVivoSystemEventListener {
}
