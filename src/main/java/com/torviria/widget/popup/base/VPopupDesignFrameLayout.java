/*
 * Frame layout that wraps the drawing of its children, so an exception thrown while dispatching
 * the draw is logged instead of passed up. Children drawn before the exception stay drawn, and the
 * rest are skipped for that frame.
 */
package com.torviria.widget.popup.base;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.torviria.core.utils.LogUtils;
import com.torviria.layout.VDesignFrameLayout;

public class VPopupDesignFrameLayout extends VDesignFrameLayout {
    public VPopupDesignFrameLayout(Context context) {
        super(context);
    }

    public VPopupDesignFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VPopupDesignFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        try {
            super.dispatchDraw(canvas);
        } catch (Exception e) {
            // The message and the stack trace go to the log under the class name tag.
            LogUtils.logError("VPopupDesignFrameLayout", "dispatchDraw exception: " + e.getMessage(), e);
            // 不抛出异常，继续执行后续逻辑
        }
    }
}
