/*
 * Relays six activity lifecycle events (died, display changed, finished, paused, resumed, stopped)
 * from a binder observer to an ActivityCallback, logging each one. startNew builds an observer of
 * the imported IVivoActivityObserver type and registers it through ApiFactory.getCastManager().
 * startOld builds the same relay on the other, fully qualified IVivoActivityObserver type and
 * registers it by reflection through ActivityManagerNative.getDefault(). Each stop variant
 * unregisters only the observer its start stored last, so each start should be matched by a stop
 * on the same path before the next start.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.ComponentName;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.ActivityCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

import vivo.app.vivocast.IVivoActivityObserver;

/**
 * 监听Activity状态变化并转交给回调
 */
public class ActivityMonitor<T, E> extends AbsMonitor<T, ActivityCallback> {
    private static final String TAG = "CastActivityMonitor";
    /**
     * Set only by startNew; it stays null otherwise, which makes stopNew do nothing.
     */
    private IVivoActivityObserver newIVivoActivityObserver;
    /**
     * Set only by startOld, before the reflective registration, so it is non-null even if that
     * registration failed.
     */
    private vivo.app.IVivoActivityObserver oldIVivoActivityObserver;
    private ActivityCallback callback;


    @Override
    public ActivityCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(ActivityCallback callback) {
        this.callback = callback;
    }

    public ActivityMonitor(ActivityCallback callback) {
        super(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }


    @Override
    public void startNew() {

        // A fresh stub is built on every call. Calls into it from another process arrive on binder
        // threads, so callback methods must not assume the main thread.
        newIVivoActivityObserver = new IVivoActivityObserver.Stub() {
            // Unlike the other five events, this one carries the component as a String rather than
            // a ComponentName.
            @Override
            public void activityDied(int taskId, int displayId, String componentName) {
                CastLog.d(TAG, "activityDied " + componentName);
                // callback is read when the event arrives. A setCallback after start therefore
                // redirects events, and setting it to null drops them without unregistering.
                if (callback != null) {
                    callback.activityDied(taskId, displayId, componentName);
                }
            }

            @Override
            public void activityDisplayChanged(int taskId, int displayId, ComponentName componentName, int previousDisplayId,
                                               boolean state) {
                CastLog.d(TAG, "activityDisplayChanged " + componentName);
                if (callback != null) {
                    // state is passed through as received; the monitor does not interpret it.
                    callback.activityDisplayChanged(taskId, displayId, componentName, previousDisplayId, state);
                }
            }

            @Override
            public void activityFinished(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityFinished " + componentName);
                if (callback != null) {
                    callback.activityFinished(taskId, displayId, componentName, previousDisplayId);
                }
            }

            @Override
            public void activityPaused(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityPaused " + componentName);
                if (callback != null) {
                    callback.activityPaused(taskId, displayId, componentName, previousDisplayId);
                }
            }

            @Override
            public void activityResumed(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityResumed " + componentName);
                if (callback != null) {
                    callback.activityResumed(taskId, displayId, componentName, previousDisplayId);
                }
            }

            @Override
            public void activityStopped(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityStopped " + componentName);
                if (callback != null) {
                    callback.activityStopped(taskId, displayId, componentName, previousDisplayId);
                }
            }
        };
        // Unlike startOld, nothing here catches exceptions, so a failure propagates out of
        // start().
        ApiFactory.getCastManager().registerVivoActivityObserver(newIVivoActivityObserver);
    }

    @Override
    public void startOld() {
        // Same relay as startNew, but built on the fully qualified observer type, which the
        // reflective register method expects as its parameter type.
        oldIVivoActivityObserver = new vivo.app.IVivoActivityObserver.Stub() {
            @Override
            public void activityDied(int taskId, int displayId, String componentName) {
                CastLog.d(TAG, "activityDied " + componentName);
                if (callback != null) {
                    callback.activityDied(taskId, displayId, componentName);
                }
            }

            @Override
            public void activityDisplayChanged(int taskId, int displayId, ComponentName componentName, int previousDisplayId,
                                               boolean state) {
                CastLog.d(TAG, "activityDisplayChanged " + componentName);
                if (callback != null) {
                    callback.activityDisplayChanged(taskId, displayId, componentName, previousDisplayId, state);
                }
            }

            @Override
            public void activityFinished(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityFinished " + componentName);
                if (callback != null) {
                    callback.activityFinished(taskId, displayId, componentName, previousDisplayId);
                }
            }

            @Override
            public void activityPaused(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityPaused " + componentName);
                if (callback != null) {
                    callback.activityPaused(taskId, displayId, componentName, previousDisplayId);
                }
            }

            @Override
            public void activityResumed(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityResumed " + componentName);
                if (callback != null) {
                    callback.activityResumed(taskId, displayId, componentName, previousDisplayId);
                }
            }

            @Override
            public void activityStopped(int taskId, int displayId, ComponentName componentName, int previousDisplayId) {
                CastLog.d(TAG, "activityStopped " + componentName);
                if (callback != null) {
                    callback.activityStopped(taskId, displayId, componentName, previousDisplayId);
                }
            }
        };
        try {
            Class amNativeClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = amNativeClass.getMethod("getDefault");
            // getDefault is static, hence the null receiver. If it returns null, nothing is
            // registered and no error is logged.
            Object object = getDefault.invoke(null);
            if (object != null) {
                // getMethod searches the public methods of the runtime class for exactly this
                // parameter type. A method declared with a different type raises
                // NoSuchMethodException.
                Method setVivoActivityObserver = object.getClass().getMethod("registerVivoActivityObserver", vivo.app.IVivoActivityObserver.class);
                setVivoActivityObserver.setAccessible(true);
                setVivoActivityObserver.invoke(object, oldIVivoActivityObserver);
            }
        } catch (Exception e) {
            // ClassNotFoundException, NoSuchMethodException and exceptions thrown by the target
            // all end up here. They are logged, and start returns normally with
            // oldIVivoActivityObserver still set.
            CastLog.e(TAG, "startOld ActivityMonitor error", e);
        }
    }


    @Override
    public void stopNew() {
        // Guards against calling stopNew before startNew. It unregisters the stored instance but
        // leaves the field set, so a repeated stopNew unregisters it again.
        if (newIVivoActivityObserver != null) {
            ApiFactory.getCastManager().unregisterVivoActivityObserver(newIVivoActivityObserver);
        }

    }

    @Override
    public void stopOld() {
        // Same guard for the old path. The lookup mirrors startOld but targets
        // unregisterVivoActivityObserver.
        if (oldIVivoActivityObserver != null) {
            try {
                Class amNativeClass = Class.forName("android.app.ActivityManagerNative");
                Method getDefault = amNativeClass.getMethod("getDefault");
                Object object = getDefault.invoke(null);
                if (object != null) {
                    Method setVivoActivityObserver = object.getClass().getMethod("unregisterVivoActivityObserver", vivo.app.IVivoActivityObserver.class);
                    setVivoActivityObserver.setAccessible(true);
                    setVivoActivityObserver.invoke(object, oldIVivoActivityObserver);
                }
            } catch (Exception e) {
                CastLog.e(TAG, "", e);
            }
        }
    }

}
