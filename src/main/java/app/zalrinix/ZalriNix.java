package app.zalrinix;

import android.view.View;

/**
 * 滚动模糊效果接口。
 */
public interface ZalriNix {

    /**
     * 获取模糊模式
     */
    int getScrollOffset();

    /**
     * 设置模糊视图。
     *
     * @param blurView              模糊效果作用的视图
     * @param topContentView        顶部视图
     * @param bottomContentView     底部视图
     * @param iBlurCallback         模糊效果变化回调
     */
    void applyBlurToViews(final View blurView, final View topContentView, final View bottomContentView, final BlurCallback2 iBlurCallback);

    /**
     * 设置模糊效果
     *
     * @param blurView              模糊效果作用的视图
     * @param materialTopMargin     材质顶部边距
     * @param contentHeightPx       内容高度
     * @param bottomContainerView   底部容器视图
     * @param topContainerView      顶部容器视图
     * @param endBlurValue          模糊值
     * @param iBlurCallback         模糊效果变化回调
     */
    void applyBlurWithAlpha(final View blurView,
                            final int materialTopMargin,
                            final int contentHeightPx,
                            final View bottomContainerView,
                            final View topContainerView,
                            final float endBlurValue,
                            final BlurCallback2 iBlurCallback);

    /**
     * 设置模糊效果
     *
     * @param blurView              模糊效果作用的视图
     * @param materialTopMargin     材质顶部边距
     * @param contentHeightPx       内容高度
     * @param bottomContainerView   底部容器视图
     * @param topContainerView      顶部容器视图
     * @param iBlurCallback         模糊效果变化回调
     */
    void applyBlur(final View blurView,
                   final int materialTopMargin,
                   final int contentHeightPx,
                   final View bottomContainerView,
                   final View topContainerView,
                   final BlurCallback2 iBlurCallback);

    /**
     * 设置可见性状态
     *
     * @param visible 是否可见
     */
    default void onVisibilityChanged(boolean visible) {
    }

    default void setNestedScrollEnabled(boolean nestedScrollEnabled) {
    }

}
