/*
 * Adapts one view to the transition target. Content size and screen location are read from the
 * view, drawing goes through view.draw, and turning self-render off hides the view while the
 * transition draws it instead. prepare holds back work until the view has a finished layout, so
 * sizes read afterwards are current. The corner radius is stored in both cornerRadius and mRadius,
 * and getRadius returns the final cornerRadius.
 */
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
        this.mView = view;
        this.mRadius = cornerRadius;
    }

    public View getView() {
        return view;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    /** Draws the view's content as the transition shows it. */
    @Override
    public void drawContentToBitmap(Canvas canvas) {
        if (view != null && canvas != null) {
            view.draw(canvas);
        }
    }

    @Override
    public void setSelfRenderEnabled(boolean enabled) {
        super.setSelfRenderEnabled(enabled);
        if (view != null) {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so its neighbours
            // don't move while the transition draws it.
            view.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public int mCompatBackgroundColor;
    public float mRadius;
    public final View mView;

    @Override
    public void setCompatBackgroundColor(int color) {
        mCompatBackgroundColor = color;
    }

    @Override
    public int getCompatBackgroundColor() {
        return mCompatBackgroundColor;
    }

    @Override
    public void getContentLocationOnScreen(int[] position) {
        // position needs at least two slots, which getLocationOnScreen fills with x and y.
        view.getLocationOnScreen(position);
    }

    @Override
    public int getContentWidth() {
        return view.getWidth();
    }

    @Override
    public int getContentHeight() {
        return view.getHeight();
    }

    /** Runs then at once when the view is laid out, otherwise after its next layout pass. */
    @Override
    public void prepare(Runnable then) {
        // The view must have been laid out and have no layout pending; otherwise then is posted to
        // run later on the view's thread.
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            then.run();
        } else {
            view.post(then);
        }
    }

    public GlassParams getGlassParams() {
        return null;
    }

    @Override
    public float getRadius() {
        return cornerRadius;
    }

    /** Whether the system blurs in this context (the glass shadow is drawn for blur then). */
    public boolean isBlurEnabled(Context context) {
        return com.torviria.core.utils.BlurUtils.isBlurEnabled(context);
    }
}
