/*
 * Decides once, in the constructor, whether the device qualifies for the side view extension, and
 * if it does, builds an ExtendUtils that later calls forward to. Each public method is a
 * null-guarded pass-through, so on a device that fails the check every call does nothing and
 * isShown stays false.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.text.TextUtils;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;

import responsive.DeviceInfo2;
import rxui.util.SystemProps;

/**
 * 分屏侧边视图代理类
 * 按设备条件创建 ExtendUtils，并在其存在时转发各项操作
 */
public class SideViewDelegate {
    public boolean shown = false; // 记录当前是否已显示
    public ExtendUtils delegate; // 不满足设备条件时为 null

    public SideViewDelegate(SideView sideView, Context context, DeviceInfo2 deviceInfo) {
        float f = AiosUtils.getScreenSize(context);
        float mPadMaxScreenRatio = 16.0f;
        // A pad qualifies on its own when its screen size is 16 or more, whatever the fold state.
        boolean ishighLevelPadDevice = SystemProps.isPad() && f >= mPadMaxScreenRatio;
        boolean foldBigDevice = TextUtils.equals(deviceInfo.getDeviceType(), "foldable_unfold");
        // The threshold depends on the fold state: an unfolded foldable needs a screen size of at
        // least 7, and any other device needs at least 16. For example, f = 8 passes only when
        // both fold checks are true.
        int BignHighLevelDevice = (foldBigDevice && CanvasUtils.isFoldable() ? f >= 7.0 : f >= 16.0f) ? 1 : 0;
        // Either condition is enough to create the delegate; only when both fail is it left null.
        if (!ishighLevelPadDevice && BignHighLevelDevice == 0) {
            delegate = null;
        } else {
            delegate = new ExtendUtils(sideView, context);
        }
    }

    /**
     * 显示
     */
    public void show() {
        if (delegate != null) {
            delegate.release();
            shown = true;
        }
    }

    public void dismiss() {
        if (delegate != null) {
            delegate.dismiss();
        }
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * 更新偏移量
     */
    public void updateOffset(float arg0, float arg1) {
        if (delegate != null) {
            delegate.updateSideButtonForProgress(arg0, arg1);
        }
    }

    /**
     * 重置状态
     */
    public void reset() {
        if (delegate != null) {
            delegate.applyCollapsedLayout();
        }
    }

    /**
     * 触摸结束
     */
    public void onTouchEnd() {
        if (delegate != null) {
            delegate.updateLayout();
        }
    }

    /**
     * 立即隐藏
     */
    public void dismissNow() {
        if (delegate != null) {
            delegate.detachTarget();
            // Only this method and show change shown, so isShown reflects the last show or
            // dismissNow that reached a delegate.
            shown = false;
        }
    }

    public void onPause() {
        if (delegate != null) {
            delegate.hideTitlePadding();
        }
    }

    public void onResume() {
        if (delegate != null) {
            delegate.setupMultiNav();
        }
    }

    /**
     * 设置动画进度
     */
    public void setProgress(float progress) {
        if (delegate != null) {
            delegate.applyCollapseProgress(progress);
        }
    }

    /**
     * 销毁
     */
    public void onDestroy() {
        if (delegate != null) {
            delegate.applyHiddenState();
        }
    }
}
