/*
 * Runs a touch feedback animation on every touch this LinearLayout gets, then passes the event on
 * to the normal click handling.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import app.control.TouchFeedbackAnimator;

public class FunctionLinearLayout extends LinearLayout {

    public TouchFeedbackAnimator clickAnimation;

    public FunctionLinearLayout(Context context) {
        super(context);
    }

    public FunctionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Created on first touch and reused for later touches.
     */
    private TouchFeedbackAnimator getClickAnimation() {
        if (clickAnimation == null) {
            clickAnimation = new TouchFeedbackAnimator(this);
        }
        return clickAnimation;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The animator sees every event first; the return value still comes from the default
        // handling.
        getClickAnimation().handleTouch(event);

        return super.onTouchEvent(event);
    }

}
