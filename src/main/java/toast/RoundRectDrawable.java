/*
 * Paints its bounds as an anti-aliased rounded rectangle filled with the constructor's color,
 * building the path from the current bounds and radius on every draw.
 */
package toast;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils;

public class RoundRectDrawable extends Drawable {
    public Paint paint;
    public int color;
    public int strokeWidth;
    public int borderColor;
    public float radius;

    /**
     * radius arrives as an int and is kept as a float; paint gets its color only here, so later
     * changes to the color field do not reach it.
     */
    public RoundRectDrawable(int color, int borderColor, int strokeWidth, int radius) {
        this.color = color;
        this.borderColor = borderColor;
        paint = new Paint();
        paint.setColor(this.color);
        paint.setAntiAlias(true);
        this.strokeWidth = strokeWidth;
        this.radius = radius;
    }
    @Override
    public void draw(Canvas canvas) {
        CanvasUtils.applyCanvasFlags(canvas, 0);
        Rect rect = getBounds();
        Path path = DensityUtils.getRoundRectPath(rect.left, rect.top, rect.right, rect.bottom, radius);
        canvas.drawPath(path, paint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // 0 is PixelFormat.UNKNOWN.
        return 0;
    }
}
