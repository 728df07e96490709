/*
 * Draws a rounded rectangle filled with one color and ringed by a border of another, sized to the
 * drawable's bounds. The two colors, the stroke width and the corner radius are public fields.
 * setColors and setCornerRadius invalidate the drawable so the next draw uses the new values.
 */
package app.lorvovio;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

/**
 * 自定义双色不同半径的 Drawable
 */
public class DualColorDrawable extends Drawable {
    public Paint startPaint;
    public Paint endPaint;
    public int startColor;
    public int endColor;

    /**
     * Defaults to 1 dp converted to whole pixels.
     */
    public int strokeWidth = ResourceUtils.dpToPxInt(1);
    public float cornerRadius;

    public DualColorDrawable(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        startPaint = new Paint();
        startPaint.setColor(startColor);
        endPaint = new Paint();
        endPaint.setColor(endColor);

        startPaint.setAntiAlias(true);
        endPaint.setAntiAlias(true);
    }

    public void setColors(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;

        startPaint.setColor(startColor);
        endPaint.setColor(endColor);

        invalidateSelf();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        CanvasUtils.applyNightMode(canvas, 0);

        Rect bounds = getBounds();

        // The outer shape uses cornerRadius plus strokeWidth, and the inner one, inset by
        // strokeWidth on each side, uses cornerRadius, so the endPaint ring keeps an even width
        // around the corners; with radius 8 and stroke 3 the outer corners get 11 and the inner
        // ones 8. The endPaint pass is drawn over the startPaint pass on the same outer shape,
        // then the inner fill in startPaint goes on top.
        DensityUtils.drawRoundRect(canvas, bounds.left, bounds.top, bounds.right, bounds.bottom, cornerRadius + strokeWidth, cornerRadius + strokeWidth, startPaint);
        DensityUtils.drawRoundRect(canvas, bounds.left, bounds.top, bounds.right, bounds.bottom, cornerRadius + strokeWidth, cornerRadius + strokeWidth, endPaint);
        DensityUtils.drawRoundRect(canvas, bounds.left + strokeWidth, bounds.top + strokeWidth, bounds.right - strokeWidth, bounds.bottom - strokeWidth, cornerRadius, cornerRadius, startPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        // not support
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        // 不支持颜色过滤
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
