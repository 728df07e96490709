/*
 * Adds one hook to SwipeRefreshLayout: before intercepting any touch it asks the listener, and a
 * false answer leaves the event to the children.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh whose owner may keep a touch from being taken as a pull (for example a touch on
 * the list's scrollbar): the listener is asked before the layout intercepts.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

    public CanInterceptTouchListener canInterceptTouchListener;

    public interface CanInterceptTouchListener {
        boolean canInterceptTouchEvent(MotionEvent ev);
    }

    public CustomSwipeRefreshLayout(Context context) {
        super(context);
    }

    public CustomSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCanInterceptTouchEventListener(CanInterceptTouchListener listener) {
        this.canInterceptTouchListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no listener, or with a listener that answers true, the normal pull handling of
        // SwipeRefreshLayout applies. The check runs for each event, so a false answer stops only
        // that event from being taken; later events of the same gesture can still be intercepted
        // if the listener allows them.
        if (canInterceptTouchListener != null && !canInterceptTouchListener.canInterceptTouchEvent(ev)) {
            return false;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
