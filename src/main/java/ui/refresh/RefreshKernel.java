/*
 * Declares how refresh components drive their host: setting or resetting state, reaching the
 * content, animating the spinner to an end value, and registering the header and spinner style.
 * Most of these methods return a RefreshKernel.
 */
package ui.refresh;

import android.animation.ValueAnimator;

import androidx.annotation.NonNull;

import constant.EffectNode;

/**
 * SmartRefresh和内部的各个组件通讯的接口
 */
public interface RefreshKernel {
	/**
	 * 设置刷新状态
	 */
	RefreshKernel setState(int state, boolean checkNoMoreData);

	/**
	 * 将弹性滚动状态设置为正常状态
	 */
	RefreshKernel resetState();

	/**
	 * 刷新组件获取宿主容器引用
	 */
	@NonNull
	RefreshContent getRefreshContent();

	ValueAnimator animateSpinner(int endSpinner);

	RefreshKernel setSpinnerStyle(@NonNull EffectNode spinnerStyle);

	RefreshKernel setRefreshHeader(RefreshHeader header, int requestDrawerMaxDragHeight);
}
