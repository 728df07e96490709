/*
 * Draws a ring track and a progress arc for the refresh indicator. applyTransform must run before
 * the drawing methods. It moves the origin to the center of a square whose side is size plus twice
 * the padding, and rotates by -90 degrees so angle 0 points up. It then clips to that square and
 * caches the scaled stroke width, the scaled cap size and the radius that drawTrack, drawIndicator
 * and drawCap read.
 */
package ui.progress;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

public class IndicatorRenderer {
    public IndicatorConfig config;

    public float strokeWidth;
    public float capSize;
    public float radius;
    public int direction = 1;

    public IndicatorRenderer(IndicatorConfig config) {
        this.config = config;
    }

    public void applyTransform(Canvas canvas, float scale) {
        // With size 40, padding 4 and stroke 4, the center is at 24, the clip spans -24 to 24 to
        // match a getDiameter of 48, and the radius is 18.
        float size = (config.size / 2f + config.padding);
        canvas.translate(size, size);
        canvas.rotate(-90);
        canvas.clipRect(-size, -size, size, size);
        direction = config.orientation == 0 ? 1 : -1;

        strokeWidth = config.strokeWidth * scale;
        capSize = config.inset * scale;
        radius = (config.size - config.strokeWidth) / 2f;
    }

    public final void drawCap(Canvas canvas, Paint paint, float strokeWidth, float capSize, float angle) {
        canvas.save();
        canvas.rotate(angle);
        float x = radius;
        canvas.drawRoundRect(new RectF(x - strokeWidth / 2, capSize, x + strokeWidth / 2, -capSize),
                capSize, capSize, paint);
        canvas.restore();
    }

    public void drawIndicator(Canvas canvas, Paint paint, float start, float end, int indicatorColor) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(indicatorColor);
        paint.setStrokeWidth(strokeWidth);
        float angle = 360 * start * direction;

        // Progress positions are fractions of a turn, and a smaller end wraps around: start 0.8
        // and end 0.2 give diff 0.4 and a 144 degree sweep, and direction -1 mirrors both the
        // angle and the sweep.
        float diff = (end >= start) ? end - start : 1 + end - start;
        float sweep = 360 * diff * direction;

        canvas.drawArc(new RectF(-radius, -radius, radius, radius), angle, sweep, false, paint);

        if (capSize > 0 && Math.abs(sweep) < 360) {
            paint.setStyle(Paint.Style.FILL);
            drawCap(canvas, paint, strokeWidth, capSize, angle);
            drawCap(canvas, paint, strokeWidth, capSize, angle + sweep);
        }
    }

    public void drawTrack(Canvas canvas, Paint paint) {
        int trackColor = config.trackColor;

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        paint.setColor(trackColor);
        paint.setStrokeWidth(strokeWidth);
        paint.setShader(null);
        canvas.drawArc(new RectF(-radius, -radius, radius, radius), 0, 360, false, paint);
    }

    public int getHeight() {
        return getDiameter();
    }

    public int getWidth() {
        return getDiameter();
    }

    public final int getDiameter() {
        return config.size + config.padding * 2;
    }


    public void draw(Canvas canvas, float scale) {
        applyTransform(canvas, scale);
    }
}
