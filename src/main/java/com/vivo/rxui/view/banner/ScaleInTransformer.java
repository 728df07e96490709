/*
 * Scales pages by how far they are from the centre: inside positions -1 to 1 the scale moves
 * linearly from mMinScale at either edge to 1 at the centre, and beyond that range it stays at
 * mMinScale. The pivot shifts toward the side facing the centre page.
 */
package com.vivo.rxui.view.banner;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

public class ScaleInTransformer implements ViewPager2.PageTransformer {
    public float mMinScale = 0.85f;
    public float mCenterRatio = 0.5f;

    public ScaleInTransformer() {
    }

    public ScaleInTransformer(float scale) {
        this.mMinScale = scale;
    }

    @Override // androidx.viewpager2.widget.ViewPager2.PageTransformer
    public void transformPage(View page, float position) {
        int pageWidth = page.getWidth();
        page.setPivotY((float) (page.getHeight() / 2));
        page.setPivotX((float) (pageWidth / 2));
        if (position < -1.0f) {
            page.setScaleX(this.mMinScale);
            page.setScaleY(this.mMinScale);
            page.setPivotX((float) pageWidth);
        } else if (position <= 1.0f) {
            if (position < 0.0f) {
                // For example mMinScale 0.85 and position -0.5 gives 0.15 * 0.5 + 0.85 = 0.925,
                // with the pivot at 0.75 of the page width.
                float scaleFactor = ((1.0f - this.mMinScale) * (position + 1.0f)) + this.mMinScale;
                page.setScaleX(scaleFactor);
                page.setScaleY(scaleFactor);
                page.setPivotX(((float) pageWidth) * (this.mCenterRatio + ((-position) * this.mCenterRatio)));
                return;
            }
            float scaleFactor2 = ((1.0f - position) * (1.0f - this.mMinScale)) + this.mMinScale;
            page.setScaleX(scaleFactor2);
            page.setScaleY(scaleFactor2);
            page.setPivotX(((float) pageWidth) * ((1.0f - position) * this.mCenterRatio));
        } else {
            page.setPivotX(0.0f);
            page.setScaleX(this.mMinScale);
            page.setScaleY(this.mMinScale);
        }
    }
}
