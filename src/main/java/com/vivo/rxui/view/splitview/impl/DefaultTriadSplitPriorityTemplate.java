/*
 * Variant of the split template that raises the second pane's minimum for class 8 so room is left
 * for two minimum-width panes, and recomputes that range on every call without caching. Its arrays
 * hold only {min, max}; the inherited getPriorityConfig reads just those two slots of the second
 * range.
 */
package com.vivo.rxui.view.splitview.impl;

import android.view.View;

import layout.priority.LayoutDimens;
import responsive.DeviceInfo2;

/**
 * 框架内部布局优先级控制模板，用于控制 layout 之间的宽度分配
 */
public class DefaultTriadSplitPriorityTemplate extends DefaultSplitPriorityTemplate {

    public DefaultTriadSplitPriorityTemplate(View view, DeviceInfo2 deviceInfo2) {
        super(view, deviceInfo2);
    }

    /**
     * 按 window class 设置不同的 second 范围
     */
    @Override
    public float[] getInitialSecondRange(int window_class) {
        float[] secondRanges;
        if (window_class == 4) {
            secondRanges = new float[]{LayoutDimens.mediumWidth - LayoutDimens.dpToPx(MIN_PANE_WIDTH),Integer.MAX_VALUE};
        } else if (window_class == 8) {
            // Expanded width minus twice the minimum pane width.
            secondRanges = new float[]{LayoutDimens.expandedWidth - 2 * LayoutDimens.dpToPx(MIN_PANE_WIDTH),Integer.MAX_VALUE};
        } else {
            secondRanges = new float[]{-1f,-1f};
        }
        return secondRanges;
    }
}
