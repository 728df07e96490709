/*
 * A VCustomTextView subclass that adds no behaviour; both constructors pass straight to the
 * parent, so the parent's styling is what a dialog message gets.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.util.AttributeSet;

/** The message text of a dialog. */
public class VDialogContentMessageTextView extends VCustomTextView {
    public VDialogContentMessageTextView(Context context) {
        super(context);
    }

    public VDialogContentMessageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
