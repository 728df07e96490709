/*
 * A LinearLayout that serves as a FractionView by returning itself from getView; its three
 * constructors pass straight to LinearLayout so it can be created in code or inflated from XML
 * with a default style.
 */
package com.vivo.rxui.view.Fraction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import ui.fraction.FractionView;

public class FractionLinearLayout extends LinearLayout implements FractionView {
    public FractionLinearLayout(Context context) {
        super(context);
    }

    public FractionLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }
}
