/*
 * Drag shadow builder that forwards both shadow callbacks to the builder it wraps, so the shadow's
 * metrics and drawing come entirely from that builder.
 */
package app.dragdrop;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Passes a drag shadow's size, touch point and drawing on to the builder it wraps.
 */
public class DragShadowBuilderWrapper extends View.DragShadowBuilder {
    public final View.DragShadowBuilder delegate;

    public DragShadowBuilderWrapper(View.DragShadowBuilder delegate) {
        // The wrapped builder's view goes to the superclass, so getView on the wrapper returns the
        // same view.
        super(delegate.getView());
        this.delegate = delegate;
    }

    @Override
    public void onProvideShadowMetrics(Point outShadowSize, Point outShadowTouchPoint) {
        delegate.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        delegate.onDrawShadow(canvas);
    }
}
