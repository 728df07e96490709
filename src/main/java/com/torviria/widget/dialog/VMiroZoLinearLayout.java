/*
 * A dialog LinearLayout carrying a ChildLiquidController that draws a touch highlight. The
 * controller is built in the constructor, or again on attach if the field is null. It is fed
 * touches only through dispatchMiroZo, which shifts them into this view's coordinates.
 * setMiroZoEnabled stores the switch so a controller created later starts with the same setting.
 */
package com.torviria.widget.dialog;

import app.solmevik.AnimationStyle;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;

import liquid.ChildLiquidController;

import com.torviria.layout.VDesignLinearLayout;

import app.dialog.DialogUtils;

public class VMiroZoLinearLayout extends VDesignLinearLayout {

    public ChildLiquidController miroZoDelegate;
    /**
     * Field initialisers run before the constructor body, so the first controller always starts
     * with light enabled.
     */
    public boolean miroZoEnabled = true;

    /**
     * Reused for every dispatched event so no array is allocated per touch.
     */
    public int[] windowLocation = new int[2];

    public VMiroZoLinearLayout(Context context) {
        this(context, null);
    }

    public VMiroZoLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VMiroZoLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        AnimationStyle style = new AnimationStyle.AnimationStyleBuilder()
                .setFillMode(10001)
                .setLoop(true)
                .setLabel("V_DIALOG")
                .build();
        miroZoDelegate = (ChildLiquidController) createViewController(style);
        miroZoDelegate.setLightEnabled(miroZoEnabled);
    }

    public void dispatchMiroZo(MotionEvent event) {
        if (miroZoDelegate != null) {
            getLocationInWindow(windowLocation);

            // Works on a copy so the caller's event keeps its coordinates, and the copy is
            // recycled once handled. E.g. view at (40,100) in the window and a touch at window
            // point (50,130) gives (10,30).
            MotionEvent cloned = MotionEvent.obtain(event);
            cloned.offsetLocation(-windowLocation[0], -windowLocation[1]);
            miroZoDelegate.handleTouchEvent(cloned);
            cloned.recycle();
        }

    }

    public ChildLiquidController getMiroZoDelegate() {
        return this.miroZoDelegate;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (miroZoDelegate == null) {
            AnimationStyle style = new AnimationStyle.AnimationStyleBuilder()
                    .setFillMode(10001)
                    .setLoop(true)
                    .setLabel("V_DIALOG")
                    .build();
            miroZoDelegate = (ChildLiquidController) createViewController(style);
            miroZoDelegate.setLightEnabled(miroZoEnabled);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns false, so touches fall through to the parent; the light effect is driven
        // only through dispatchMiroZo.
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Configuration changes reach the superclass only when DialogUtils.isOverrideFlag() is
        // true.
        if (DialogUtils.isOverrideFlag()) {
            super.onConfigurationChanged(newConfig);
        }
    }

    /**
     * 设置周围触摸高光开关,默认打开
     */
    public void setMiroZoEnabled(boolean enabled) {
        miroZoEnabled = enabled;

        if (miroZoDelegate != null) {
            miroZoDelegate.setLightEnabled(enabled);
        }
    }
}
