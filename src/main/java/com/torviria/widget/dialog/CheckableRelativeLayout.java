/*
 * Implements Checkable for a RelativeLayout by passing checked state on to one child: the
 * VRadioButtonTextView whose id is android.R.id.text1, picked up as children are added. Without
 * such a child the layout reports unchecked and ignores set and toggle calls.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.RelativeLayout;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable {
    public VRadioButtonTextView textView;

    public CheckableRelativeLayout(Context context) {
        this(context, null);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Both the id and the type must match; if several children match, the last one added wins.
        if (child.getId() == android.R.id.text1 && child instanceof VRadioButtonTextView) {
            textView = (VRadioButtonTextView) child;
        }
    }

    @Override
    public void setChecked(boolean checked) {
        if (textView != null) {
            textView.setChecked(checked);
        }
    }

    @Override
    public boolean isChecked() {
        if (textView != null) {
            return textView.isChecked();
        }
        return false;
    }

    @Override
    public void toggle() {
        if (textView != null) {
            setChecked(!textView.isChecked());
        }
    }
}
