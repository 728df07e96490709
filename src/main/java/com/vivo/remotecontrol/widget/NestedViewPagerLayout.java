/*
 * Decides, gesture by gesture, whether a ViewPager2 inside this nested scroll layout may take the
 * swipe. On the first move that changes position, pager input is enabled when the horizontal
 * distance is larger and disabled otherwise, and lifting the finger re-enables it. Every event is
 * then passed on unchanged.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import com.vivo.sybenix.nestedScroll.NestedScrollLayout3;

public class NestedViewPagerLayout extends NestedScrollLayout3 {

    public ViewPager2 viewPager;
    public float downX;
    public float downY;
    /**
     * True from finger-down until the first real move decides the direction, so later moves in the
     * same gesture keep that decision.
     */
    public boolean swipeTracking = false;

    public NestedViewPagerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedViewPagerLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls into the pager only when the state would actually change.
     */
    private void setUserInputEnable(boolean enabled) {
        if(viewPager != null && viewPager.isUserInputEnabled() != enabled) {
            viewPager.setUserInputEnabled(enabled);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if(viewPager != null && viewPager.getVisibility() == View.VISIBLE) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getX();
                    downY = e.getY();
                    swipeTracking = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if(swipeTracking) {
                        float curMoveX = e.getX();
                        float curMoveY = e.getY();
                        if(curMoveX != downX || curMoveY != downY) {
                            // Equal distances count as vertical: dx 12 with dy 5 enables pager
                            // input, while dx 5 with dy 12, or dx 8 with dy 8, disables it.
                            boolean tracks = Math.abs(curMoveX - downX) > Math.abs(curMoveY - downY);
                            setUserInputEnable(tracks);
                            swipeTracking = false;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    setUserInputEnable(true);
                    swipeTracking = true;
                default:
                    break;
            }
        }
        return super.dispatchTouchEvent(e);
    }

    public void setViewPager2(ViewPager2 viewPager2) {
        this.viewPager = viewPager2;
    }
}
