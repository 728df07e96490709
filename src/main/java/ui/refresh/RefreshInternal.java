/*
 * Declares what a refresh component exposes internally: its view and target view, touch and drag
 * switches, motion and offset callbacks, an animator update listener built for a given offset, and
 * attachment to a RefreshKernel with the content and target views.
 */
package ui.refresh;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import app.effect.callback.ViewFilter;

/**
 * 内部辅助接口
 */
public interface RefreshInternal {

	boolean isTouchEnabled(); // 触摸启用

	void setDragEnabled(boolean dragEnabled); // 拖动事件

	void onMotionEvent(MotionEvent event);

	@NonNull
	View getTargetView();

	void setUpdateListener(ViewFilter updateListener); // 设置更新监听器

	View getView();

	boolean isPulling();

	void onOffsetChanged(int offset, int headerScrollY, int footerScrollY);

	@NonNull
	ValueAnimator.AnimatorUpdateListener createAnimatorUpdater(int offset);

	void onAttachedToLayout(RefreshKernel refreshKernel, View contentLayout, View contentTarget);
}
