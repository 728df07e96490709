/*
 * Receives activity lifecycle events, each tied to a task id and display id. Death reports only a
 * package name, while the other events carry a ComponentName and an int type.
 */
package com.vivo.sdk.vivocastsdk.monitor.callback;

import android.content.ComponentName;

public interface ActivityCallback extends BaseCallback {
    void activityDied(int taskId, int displayId, String packageName);

    void activityDisplayChanged(int taskId, int displayId, ComponentName componentName, int type, boolean duol);

    void activityFinished(int taskId, int displayId, ComponentName componentName, int type);

    void activityPaused(int taskId, int displayId, ComponentName componentName, int type);

    void activityResumed(int taskId, int displayId, ComponentName componentName, int type);

    void activityStopped(int taskId, int displayId, ComponentName componentName, int type);
}
