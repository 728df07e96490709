/*
 * Subclass of SelectorImageView that only passes the three standard constructors through, so its
 * checked state, default icons and fade all behave as in the parent.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The select-all mark of the received files list; it shows the same selection states as
 * SelectorImageView.
 */
public class TribleSelectorImageView extends SelectorImageView {

    public TribleSelectorImageView(Context context) {
        super(context);
    }

    public TribleSelectorImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TribleSelectorImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
