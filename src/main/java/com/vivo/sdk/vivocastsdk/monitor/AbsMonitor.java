/*
 * Base for monitors that pick one of two registration paths at call time. start and stop first
 * require a non-null callback from geteCallback. They then run startNew/stopNew when
 * CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL) is true, and the old
 * variants otherwise. The version check is repeated on each call rather than cached.
 */
package com.vivo.sdk.vivocastsdk.monitor;

import com.vivo.sdk.vivocastsdk.monitor.callback.BaseCallback;
import com.vivo.sdk.vivocastsdk.utils.CastLog;
import com.vivo.sdk.vivocastsdk.utils.CheckUtil;

import version.AndroidVersion;
import version.ApiVersion;

/**
 * 监听器基类，根据版本检查结果选择新旧两种启动和停止方式
 */
public abstract class AbsMonitor<T, E extends BaseCallback> {

    private static final String TAG = "AbsMonitor";

    T value;

    /**
     * setCallback runs here, before subclass field initializers. A subclass field that stores the
     * callback must therefore have no initializer, or it would overwrite the value.
     */
    public AbsMonitor(E callback) {
        setCallback(callback);
    }

    public T getT() {
        return value;
    }

    public void setT(T t) {
        value = t;
    }

    public abstract void setCallback(E callback);

    public abstract String getTag();

    public boolean isNew() {
        return CheckUtil.checkVersion(ApiVersion.API_1, AndroidVersion.ANDROID_NULL);
    }

    public abstract E geteCallback();

    public abstract void startNew();

    public abstract void startOld();

    public abstract void stopNew();

    public abstract void stopOld();

    public void start() {
        if (geteCallback() == null) {
            CastLog.logAlways(TAG, "callback = null");
            return;
        }
        if (isNew()) {
            CastLog.logAlways(TAG, getTag() + " start new");
            startNew();
        } else {
            CastLog.logAlways(TAG, getTag() + " start old");
            startOld();
        }
    }

    public void stop() {
        if (geteCallback() == null) {
            CastLog.logAlways(TAG, "callback = null");
            return;
        }
        if (isNew()) {
            CastLog.logAlways(TAG, getTag() + " stop new");
            stopNew();
        } else {
            CastLog.logAlways(TAG, getTag() + " stop old");
            stopOld();
        }
    }
}
