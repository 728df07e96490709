/*
 * Strategy for choosing a side view's initial state and default width from the view, device info
 * and parameters.
 */
package com.vivo.rxui.view.sideview;

import responsive.DeviceInfo2;

/**
 * 用于初始化侧栏的策略
 */
public interface SideInitPolicy {

    /**
     * 根据当前状态获取侧栏的状态
     */
    int onInit(SideView sideView, DeviceInfo2 state, InitSideParam param);

    int getSideWidthByDefault(SideView sideView, DeviceInfo2 state, InitSideParam param);

}
