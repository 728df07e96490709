/*
 * FrameLayout that hands each touch it dispatches to an optional TouchRouter before normal
 * dispatch.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import app.touch2.TouchRouter;

/**
 * Container of the send button's light effect: every touch it receives is also handed to the
 * touch router, which drives the effect.
 */
public class MiroZoFrameLayout extends FrameLayout {
    public TouchRouter miroZoRouter;

    public MiroZoFrameLayout(Context context) {
        super(context);
    }

    public MiroZoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MiroZoFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMiroZoRouter(TouchRouter miroZoRouter) {
        this.miroZoRouter = miroZoRouter;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (miroZoRouter != null) {
            // The router sees each event first, and its result is ignored, so it only observes.
            // The children and this layout handle the touch as they would without it, and the
            // router also sees events that a child consumes.
            miroZoRouter.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
