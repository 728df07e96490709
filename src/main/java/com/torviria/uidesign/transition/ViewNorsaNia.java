package com.torviria.uidesign.transition;

import android.content.Context;

import android.graphics.Canvas;
import android.view.View;

/** A transition target backed by a view, drawn with its corner radius. */
public class ViewNorsaNia extends NorsaNia {
    protected final View view;
    protected final float cornerRadius;

    public ViewNorsaNia(View view) {
        this(view, 0f);
    }

    public ViewNorsaNia(View view, float cornerRadius) {
        this.view = view;
        this.cornerRadius = cornerRadius;
    }

    public View getView() {
        return view;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /** Draws the view's content as the transition shows it. */
    public void drawContentToBitmap(Canvas canvas) {
        if (view != null && canvas != null) {
            view.draw(canvas);
        }
    }

    @Override
    public void setSelfRenderEnabled(boolean enabled) {
        super.setSelfRenderEnabled(enabled);
        if (view != null) {
            view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public int mCompatBackgroundColor;
    public int mRadius;
    public int mView;

    public GlassParams getGlassParams() {
        return null;
    }

    public float getRadius() {
        return 0f;
    }

    public boolean isBlurEnabled(Context context) {
        return false;
    }
}
