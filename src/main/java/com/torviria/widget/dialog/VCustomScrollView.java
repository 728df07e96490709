package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/** The scrolling content area of a dialog. */
public class VCustomScrollView extends ScrollView {
    public VCustomScrollView(Context context) {
        super(context);
    }

    public VCustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VCustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    private boolean mSpringEffectEnable;
    public Object b(int value) {
        return null;
    }

    public int getHorizontalScrollOExtent() {
        return 0;
    }

    public int getHorizontalScrollOffset() {
        return 0;
    }

    public int getHorizontalScrollRange() {
        return 0;
    }

    public int getVerticalScrollExtent() {
        return 0;
    }

    public int getVerticalScrollOffset() {
        return 0;
    }

    public int getVerticalScrollRange() {
        return 0;
    }

    public void setSpringEffectEnable(boolean flag) {
        this.mSpringEffectEnable = flag;
    }
}
