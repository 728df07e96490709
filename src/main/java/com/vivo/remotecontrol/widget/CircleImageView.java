/*
 * Clips the drawing of its AppCompatImageView parent in onDraw. The clip path is rebuilt every
 * frame from the current size, so a resize needs no extra call.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that shows its image clipped to the largest circle that fits the view, as used for
 * account avatars.
 */
public class CircleImageView extends AppCompatImageView {
    /**
     * Reused on every draw, so onDraw allocates no new Path.
     */
    public final Path clipPath = new Path();

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = getWidth();
        float height = getHeight();
        clipPath.reset();
        // The radius is half the shorter side. A 200 by 100 view gets a circle at (100, 50) with
        // radius 50, so the sides of a wide image are cut off.
        clipPath.addCircle(width / 2f, height / 2f, Math.min(width, height) / 2f, Path.Direction.CW);
        // save and restore limit the clip to the parent's drawing, leaving the canvas unclipped
        // for whatever is drawn afterwards.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
