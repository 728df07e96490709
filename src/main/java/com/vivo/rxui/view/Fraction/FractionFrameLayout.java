/*
 * A FrameLayout that serves as a FractionView by returning itself from getView; its three
 * constructors pass straight to FrameLayout so it can be created in code or inflated from XML with
 * a default style.
 */
package com.vivo.rxui.view.Fraction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ui.fraction.FractionView;

public class FractionFrameLayout extends FrameLayout implements FractionView {
    public FractionFrameLayout(Context context) {
        super(context);
    }

    public FractionFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }
}
