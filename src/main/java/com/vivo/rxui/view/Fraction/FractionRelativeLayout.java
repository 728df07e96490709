/*
 * A RelativeLayout that serves as a FractionView by returning itself from getView; its three
 * constructors pass straight to RelativeLayout so it can be created in code or inflated from XML
 * with a default style.
 */
package com.vivo.rxui.view.Fraction;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import ui.fraction.FractionView;

public class FractionRelativeLayout extends RelativeLayout implements FractionView {
    public FractionRelativeLayout(Context context) {
        super(context);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FractionRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public View getView() {
        return this;
    }
}
