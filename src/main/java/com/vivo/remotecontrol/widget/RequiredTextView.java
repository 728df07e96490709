/*
 * AppCompatTextView that adds nothing beyond the three standard view constructors, so it can be
 * named in layouts and styled there as the hint shown under a focused input.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The hint text shown under an input field while it has focus (e.g. which characters a device
 * code or password takes).
 */
public class RequiredTextView extends AppCompatTextView {

    public RequiredTextView(Context context) {
        super(context);
    }

    public RequiredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RequiredTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
