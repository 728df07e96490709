/*
 * Turns on blur for the bottom frake view. The parent constructor runs first and calls
 * setBlurEnabled(false), then this constructor enables blur and calls skipShape(1f) on the blur
 * parameters. setBlureAlpha hands its one value to setBlurAlphaAndMaterialAlpha.
 */
package com.torviria.widget.vcoordinatorlayout.bottombar;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 底部毛玻璃区域，其包括tab栏和底部导航栏区域
 */
public class VBottomBlurFrakeView extends VBottomFrakeView {
    public VBottomBlurFrakeView(@NonNull Context context) {
        this(context, null);
    }

    public VBottomBlurFrakeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomBlurFrakeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBlurEnabled(true);
        getBlurParams().skipShape(1f);
    }

    public void setBlureAlpha(float blurAlpha) {
        setBlurAlphaAndMaterialAlpha(blurAlpha);
    }
}
