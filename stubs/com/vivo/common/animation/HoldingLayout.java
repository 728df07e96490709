/*
 * Stand-in for com.vivo.common.animation.HoldingLayout, a layout of the phone maker's framework
 * (not shipped with apps) that holds its content while a header is pulled. Here a plain
 * FrameLayout: the pulling effect is the host's.
 */
package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class HoldingLayout extends FrameLayout {
    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
