/*
 * ViewPager whose swiping can be switched off with setScrollable.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {
    public boolean mCanScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With scrolling off, both touch methods return false, so the pager neither intercepts its
        // children's touches nor responds to swipes; page changes made from code are not blocked
        // here.
        if(mCanScroll) {
            return super.onInterceptTouchEvent(ev);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if(mCanScroll) {
            return super.onTouchEvent(ev);
        }
        return false;
    }

    public void setScrollable(boolean scrollable) {
        mCanScroll = scrollable;
    }
}
