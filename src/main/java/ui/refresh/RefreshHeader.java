/*
 * Declares what a pull-to-refresh header must provide: its view and spinner style, and callbacks
 * for initialization with the RefreshKernel, pull progress as a percent with its matching offset
 * and header height, release, animation start and finish.
 */
package ui.refresh;

import android.view.View;

import androidx.annotation.NonNull;

import app.effect.callback.PairListener;
import constant.SpinnerStyle;

/**
 * 下拉刷新头布局接口
 */
public interface RefreshHeader extends PairListener {
	/**
	 * 下拉高度发生改变时触发
	 * @param percent    下拉百分比
	 * @param offset     下拉偏移量(和percent对应的偏移量)
	 * @param headerHeight Header高度
	 */
	void onPullingDown(float percent, int offset, int headerHeight);

	/** 开始执行动画 */
	void onStartAnimator(@NonNull RefreshContent refreshContent, int headerHeight, int extendHeight);

	/** 是否支持水平拖动 允许在列表滚动时水平拖动 */
	boolean isSupportHorizontalDrag(boolean encourage);

	/**
	 * 动画结束
	 */
	int onFinish(@NonNull RefreshContent refreshContent, boolean success, boolean footerTriggered);

	/** 设置主题颜色 */
	void setPrimaryColors(@NonNull int... maybeTransparentColors);

	/** 松开状态正在弹回 */
	void onReleased(RefreshContent refreshContent, int headerHeight, int extendHeight);

	boolean isTransformed();

	void onMoving(boolean isDragging, float percent, int offset, int headerHeight, int extendHeight);

	void onInitialized(@NonNull RefreshKernel kernel, int headerHeight, int extendHeight);

	@NonNull
	SpinnerStyle getSpinnerStyle();

	@NonNull
	View getView();

	void setClassicsStyle(int arrowDrawable);

	/**
	 * The default does nothing, so headers without vibration need not override it.
	 */
	default void setEnableVibrate(boolean enable) {
	}

}
