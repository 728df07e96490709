/*
 * A horizontal linear layout that casts a 10 dp elevation shadow in the shadow_color_key colour
 * and clips its children to a rounded-rectangle outline.
 */
package com.vivo.remotecontrol.widget;

import common.DensityUtils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.vivo.remotecontrol.R;

public class LeftShadowLinearView extends LinearLayout {
    public Context context;
    public int topInset = 0;
    public int bottomInset = 0;
    /**
     * Radius for the outline provider; it starts at 0, giving square corners, and is read each
     * time the outline is computed.
     */
    public int cornerRadius = 0;

    public LeftShadowLinearView(Context context) {
        this(context, null);
    }

    public LeftShadowLinearView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.context = context;
        this.setOrientation(HORIZONTAL);
        this.setBaselineAligned(false);
        applyElevation();
        applyOutline();
    }

    public final void applyElevation() {
        this.setElevation(DensityUtils.dpToPx(10));
        this.setOutlineSpotShadowColor(getResources().getColor(R.color.shadow_color_key, null));
    }

    public void applyOutline() {
        this.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline covers the view's current size, so it follows resizes.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), cornerRadius);
            }
        });
        // Clipping to the outline also cuts children at the rounded corners.
        this.setClipToOutline(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
