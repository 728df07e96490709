/*
 * A LinearLayout that keeps the latest DeviceInfo2 and a boolean response state, and runs hooks
 * only when that state flips. onDeviceInfoChanged fetches info from the context when given null,
 * ignores updates whose rotation, responsive state and device type all match the stored info,
 * stores the new info, and asks isResponseShow for the state. When updateResponseState reports a
 * change, onResponseChanged runs, then onResponseShow or onResponseHide. Every constructor chains
 * to the four-argument one, which calls initView.
 */
package com.vivo.rxui.view.base;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.Objects;

import logging.LogUtils;

import response.BaseStack;
import response.BaseViewHolder;
import response.OnResponseLayoutListener;

import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

public class BaseResponseLayout extends LinearLayout implements ResponsiveListener {
    public final String tag = "BaseResponseLayout";
    public Context context;
    public BaseViewHolder viewHolder;
    public BaseStack stack;
    public DeviceInfo2 deviceInfo = null;
    /**
     * Starts false, so a first update that computes false fires no hooks, while one that computes
     * true does.
     */
    public boolean responseState;

    public BaseResponseLayout(Context context) {
        this(context, null);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public BaseResponseLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    public void initView(Context context, AttributeSet attrs) {
        LogUtils.d(tag, "initView context:" + context + ",attrs :" + attrs);
        this.context = context;
        onInitAttributes(attrs);
    }
    public final void onInitAttributes(AttributeSet attrs) {
    }

    /**
     * Reads the stored deviceInfo, so it must be set first. Returns true only for device type
     * "foldable_unfold" with responsive state 1, 15, 16 or 240; for example state 15 gives true,
     * while state 2 or a null deviceInfo gives false.
     */
    public boolean isResponseShow() {
        if (deviceInfo != null) {
            LogUtils.d(tag, "isResponseShow getDeviceState :" + deviceInfo.getResponsiveState()
                    + ", deviceType :" + deviceInfo.getDeviceType());
            if (TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold")) {
                int deviceState = deviceInfo.getResponsiveState();
                if (deviceState == 1
                        || deviceState == 240
                        || deviceState == 15
                        || deviceState == 16
                ) {
                    return true;
                }
            }
        }
        return false;
    }

    public void onResponseChanged() {
    }

    public final void onResponseShow() {
    }

    public final void onResponseHide() {
    }

    // return true, means response state is change
    public boolean updateResponseState(boolean show) {
        // Example: stored false and show true sets the field and returns true; calling again with
        // true returns false.
        LogUtils.d(tag, "updateResponseState from :" + responseState + ", to " + show);
        if (responseState != show) {
            responseState = show;
            return true;
        }
        return false;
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
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        if (deviceInfo == null) {
            deviceInfo = getDeviceInfo2(getContext());
        }

        if (this.deviceInfo != null && deviceInfo != null) {
            // Device type is compared with Objects.equals, so two null types count as equal.
            if (this.deviceInfo.getRotation() == deviceInfo.getRotation() && this.deviceInfo.getResponsiveState() == deviceInfo.getResponsiveState() && Objects.equals(this.deviceInfo.getDeviceType(), deviceInfo.getDeviceType())) {
                LogUtils.i(tag, "onDisplayChanged is not changed!");
                return;
            }
        }
        LogUtils.d(tag, "onDisplayChanged deviceInfo:" + deviceInfo.toString());

        // Stored before isResponseShow, which reads this field rather than the argument.
        this.deviceInfo = deviceInfo;
        boolean isShow = isResponseShow();
        LogUtils.d(tag, "onDisplayChanged responseState :" + isShow);

        // isShow 是否为最新的状态
        if (updateResponseState(isShow)) {
            onResponseChanged();

            // onResponseChanged always runs before the show or hide hook.
            if (isShow) {
                onResponseShow();
            } else {
                onResponseHide();
            }
        }
    }

    public void setOnResponseLayoutListener(OnResponseLayoutListener listener) {
    }
}
