/*
 * A ScrollView that ignores focus changes among its descendants.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 一个禁止深层递归聚焦的ScrollView
 */
public class InterceptScrollView extends ScrollView {
    public InterceptScrollView(Context context) {
        this(context, null);
    }

    public InterceptScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Left empty, so a newly focused child is neither scrolled into view nor recorded, nor
     * reported to the parent.
     */
    @Override
    public void requestChildFocus(View child, View focused) {
    }
}
