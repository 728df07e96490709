/*
 * A plain LinearLayout subclass with the two constructors needed to create it in code or inflate
 * it from an XML layout.
 */
package com.vivo.upgradelibrary.upmode.appdialog;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The row of the upgrade dialog that holds the "do not remind" check box.
 */
public class CheckBoxLayout extends LinearLayout {
    public CheckBoxLayout(Context context) {
        super(context);
    }

    public CheckBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
