/*
 * A TextView subclass that forwards all four standard constructors to TextView and adds no
 * behaviour of its own, so it measures and draws text exactly as TextView does.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The text view of the dialog package. */
public class VCustomTextView extends TextView {
    public VCustomTextView(Context context) {
        super(context);
    }

    public VCustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VCustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VCustomTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
