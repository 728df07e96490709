/*
 * Callbacks for side view expand and collapse animations, slide gestures, and state and width
 * changes, each delivered as a separate event.
 */
package com.vivo.rxui.view.sideview;

/**
 * 侧栏动画监听器
 */
public interface SideAnimationListener {

    void onStateChange(int state);

    /**
     * 开始扩展动画
     */
    void onExpandStart();

    void onExpandProgress(float progress);

    /**
     * 扩展动画完成
     */
    void onExpandEnd();

    /**
     * 开始收缩动画
     */
    void onCollapseStart();

    /**
     * 收缩动画完成
     */
    void onCollapseEnd();

    /**
     * 侧栏宽度发生变化时回调
     */
    void onSideWidthChange(int width);

    void onSlideStart();

    void onSlideEnd();

}
