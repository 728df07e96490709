/*
 * Forwards each activityStarting binder call to the ActivityControlCallback and returns its int
 * result, or 0 when no callback is set. startNew hands the stub to
 * ApiFactory.getCastManager().setVivoCastActivityController. startOld reaches the same setter by
 * reflection on the object that ActivityManagerNative.getDefault() returns. Both stop variants
 * pass null to that setter, and the old variants log and swallow any reflection failure.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import android.content.Intent;
import android.os.Bundle;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.monitor.callback.ActivityControlCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import java.lang.reflect.Method;

import vivo.app.vivocast.IVivoCastActivityController;

/**
 * 将Activity启动事件转交给回调处理，由回调返回结果
 */
public class ActivityControllerMonitor<T, E> extends AbsMonitor<T, ActivityControlCallback> {

    private static final String TAG = "ActivityConroller";

    /**
     * Created once per instance after the super constructor returns, so every start call installs
     * this same stub. It reads callback when a call arrives, so a later setCallback changes the
     * target without reinstalling.
     */
    private IVivoCastActivityController iVivoCastActivityController = new IVivoCastActivityController.Stub() {
        @Override
        public int activityStarting(Intent intent, Bundle options) {
            CastLog.d(TAG, "activityStarting ");
            return callback == null ? 0 : callback.activityStarting(intent, options);
        }

    };
    private ActivityControlCallback callback;

    public ActivityControllerMonitor(ActivityControlCallback callback) {
        super(callback);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public ActivityControlCallback geteCallback() {
        return callback;
    }

    @Override
    public void setCallback(ActivityControlCallback callback) {
        this.callback = callback;
    }

    @Override
    public void startNew() {
        ApiFactory.getCastManager().setVivoCastActivityController(iVivoCastActivityController);
    }

    @Override
    public void startOld() {
        try {
            Class amNativeClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = amNativeClass.getMethod("getDefault");
            // getDefault is static, so it is invoked with a null receiver. A null result skips
            // installation without logging anything.
            Object object = getDefault.invoke(null);
            if (object != null) {
                Method setVivoActivityObserver = object.getClass().getMethod("setVivoCastActivityController", IVivoCastActivityController.class);
                setVivoActivityObserver.setAccessible(true);
                setVivoActivityObserver.invoke(object, iVivoCastActivityController);
            }
        } catch (Exception e) {
            CastLog.e(TAG, "startOld ActivityMonitor error", e);
        }
    }

    @Override
    public void stopNew() {
        if (iVivoCastActivityController != null) {
            ApiFactory.getCastManager().setVivoCastActivityController(null);
        }
    }

    @Override
    public void stopOld() {
        try {
            Class amNativeClass = Class.forName("android.app.ActivityManagerNative");
            Method getDefault = amNativeClass.getMethod("getDefault");
            Object object = getDefault.invoke(null);
            if (object != null) {
                Method setVivoActivityObserver = object.getClass().getMethod("setVivoCastActivityController", IVivoCastActivityController.class);
                setVivoActivityObserver.setAccessible(true);
                // Wrapping null in an array passes it as the single argument. A bare null would be
                // taken as an empty argument list and fail the argument-count check.
                setVivoActivityObserver.invoke(object, new Object[]{null});
            }
        } catch (Exception e) {
            CastLog.e(TAG, "stopOld ActivityMonitor error", e);
        }
    }
}
