/*
 * A FrameLayout that keeps the latest DeviceInfo2 and calls the onDeviceChanged hook whenever
 * rotation, responsive state or device type differ from what it stored. It fetches fresh info from
 * its context on attach and on each configuration change, and also accepts info pushed through
 * ResponsiveListener. Because the stored info starts null, the first non-null info always goes
 * through.
 */
package com.vivo.rxui.view.base;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.Objects;

import logging.LogUtils;

import response.BaseStack;
import response.BaseViewHolder;

import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

public class BaseView extends FrameLayout implements ResponsiveListener {
    public final String tag = "BaseView";
    public Context context;
    public BaseViewHolder viewHolder;
    public BaseStack stack;
    public DeviceInfo2 deviceInfo = null;

    public BaseView(Context context) {
        this(context, null);
    }

    public BaseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        LogUtils.d(tag, "initView context:" + context + ",attrs :" + attrs);
        this.context = context;
    }

    public void onDeviceChanged() {
    }

    public Context getBaseContext() {
        return context;
    }

    public BaseStack getBaseStack() {
        return stack;
    }

    public BaseViewHolder getBaseViewHolder() {
        return viewHolder;
    }

    public DeviceInfo2 getDeviceInfo() {
        return deviceInfo;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LogUtils.d(tag, "onAttachedToWindow");
        // On first attach the stored info is null, so the duplicate check is skipped here.
        onDeviceInfoChanged(getDeviceInfo2(getContext()));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtils.d(tag, "onConfigurationChanged");
        onDeviceInfoChanged(getDeviceInfo2(getContext()));
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        // A null argument is replaced by info read from the context before comparing.
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }

        if (this.deviceInfo != null && deviceInfo != null) {
            // Equal rotation, responsive state and device type, with null-safe type comparison,
            // mean nothing changed and the hook is skipped.
            if (this.deviceInfo.getRotation() == deviceInfo.getRotation() && this.deviceInfo.getResponsiveState() == deviceInfo.getResponsiveState() && Objects.equals(this.deviceInfo.getDeviceType(), deviceInfo.getDeviceType())) {
                LogUtils.i(tag, "onDisplayChanged is not changed!");
                return;
            }
        }
        LogUtils.d(tag, "onDisplayChanged deviceInfo:" + deviceInfo.toString());

        // The field is updated before the hook so onDeviceChanged can read getDeviceInfo for the
        // new values.
        this.deviceInfo = deviceInfo;
        onDeviceChanged();
    }
}
