/*
 * A ScrollView that forwards its four constructors and adds a spring-effect flag stored through
 * its setter; scrolling itself is ScrollView's own. OriginDialog puts the dialog body in it as its
 * single child, which is all a ScrollView allows.
 */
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
    public void setSpringEffectEnable(boolean flag) {
        this.mSpringEffectEnable = flag;
    }
}
