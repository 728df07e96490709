package com.torviria.widget.components.switches;

import android.content.Context;
import android.util.AttributeSet;

/** A switch that can show a loading state while its new value is being applied. */
public class VLoadingMoveBoolButton extends VMoveBoolButton {
    public VLoadingMoveBoolButton(Context context) {
        super(context);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VLoadingMoveBoolButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private boolean mFollowSystemColor;
    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }
}
