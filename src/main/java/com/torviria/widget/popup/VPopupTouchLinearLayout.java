/*
 * LinearLayout whose pressed state is filtered by the popup window it is attached to. Until
 * setVMenuPopupWindow supplies a window, or when mode is not 1, pressing works normally. In mode 1
 * the pressed state is forced off while the popup slides, and a press-down is ignored while it
 * animates.
 */
package com.torviria.widget.popup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import app.listpopup.ListPopupWindowCore;

public class VPopupTouchLinearLayout extends LinearLayout {
    public ListPopupWindowCore popupWindow;
    public int mode;

    public VPopupTouchLinearLayout(Context context) {
        super(context);
    }

    public VPopupTouchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VPopupTouchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPressed(boolean pressed) {
        if (popupWindow == null) {
            super.setPressed(pressed);
            return;
        }

        // 仅在模式 1 下处理按压状态
        if (mode != 1) {
            super.setPressed(pressed);
            return;
        }

        // 如果正在滑动
        if (popupWindow.isSliding()) {
            super.setPressed(false);
            return;
        }

        // 如果松手按下
        if (pressed == false) {
            // A release is passed on before the animation check, so a press that began earlier
            // can't stay stuck during an entry or exit animation.
            super.setPressed(false);
            return;
        }

        // 如果正在出入场 忽略按下事件
        if (popupWindow.isAnimating()) {
            // Returning without calling the superclass keeps the previous pressed state.
            return;
        }

        // 上述都不满足，正常按压
        super.setPressed(pressed);
    }

    public void setVMenuPopupWindow(ListPopupWindowCore popupWindow, int mode) {
        this.popupWindow = popupWindow;
        this.mode = mode;
    }
}
