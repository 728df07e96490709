/*
 * List view that swallows move events while an external ScrollBlocker says scrolling is blocked,
 * and that tells an optional listener about each event it is about to hand to the superclass.
 * Down, up and cancel events always reach the superclass, so only dragging is suppressed.
 */
package com.torviria.widget.popup.base;

import android.content.Context;
import android.view.MotionEvent;

import drawable.SplitPageState;

public class VBaseListView extends SplitPageState {
    public ScrollBlocker scrollBlocker;

    public VBaseListView(Context context, boolean hijackFocus) {
        super(context, hijackFocus);
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 滚动则 直接拦截
        if (scrollBlocker != null && scrollBlocker.shouldBlockScroll()) {
            // Only ACTION_MOVE is consumed here. A swallowed move neither reaches the listener nor
            // the superclass.
            final int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
        }

        // The listener runs before the superclass dispatch, so it sees each event the list is
        // about to process.
        if (superDispatchListener != null) {
            superDispatchListener.onSuperDispatchTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 阻止滚动时的接口
     */
    public interface ScrollBlocker {
        boolean shouldBlockScroll();
    }

    public OnSuperDispatchTouchEventListener superDispatchListener;

    public interface OnSuperDispatchTouchEventListener {
        /**
         * dispatchTouchEvent中，如果不调用父类方法，父类事件传递就不会往下传递了
         *
         * @param ev
         */
        void onSuperDispatchTouchEvent(MotionEvent ev);
    }

    /**
     * dispatchTouchEvent中，如果不调用父类方法，父类事件传递就不会往下传递了
     *
     * @param listener
     */
    public void setOnSuperDispatchTouchEventListener(OnSuperDispatchTouchEventListener listener) {
        superDispatchListener = listener;
    }

    public void setScrollBlocker(ScrollBlocker scrollBlocker) {
        this.scrollBlocker = scrollBlocker;
    }
}
