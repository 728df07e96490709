package com.torviria.widget.blank;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The blank page of a screen: an icon, a message and an optional button. */
public class VBlankView extends FrameLayout {
    public VBlankView(Context context) {
        super(context);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public Object W() {
        return null;
    }
}
