/*
 * Draws soft shadow shapes from one base color at three alpha levels, using a radial gradient for
 * sector corners and a linear gradient for straight edges. updateColors derives the strong, medium
 * and clear variants. drawSector and drawLinear each put a new shader on their paint, concat the
 * caller's matrix and restore the canvas afterwards. The static color and stop arrays are shared
 * by every instance and are overwritten on each draw.
 */
package app.shadow;

import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import androidx.core.graphics.ColorUtils;

public class ShadowRenderer {
    public final Path sectorPath;
    public int clearColor;
    public Paint erasePaint;
    public final Paint linearPaint;
    public int mediumColor;
    public final Paint paint;
    public final Paint radialPaint;
    public int strongColor;
    /**
     * Entry 0 is set to transparent in both sector branches, so the area inside the first stop
     * stays clear.
     */
    public static final int[] radialColors = new int[4];
    public static final float[] radialStops = {0.0f, 0.0f, 0.5f, 1.0f};
    public static final int[] linearColors = new int[3];
    public static final float[] linearStops = {0.0f, 0.5f, 1.0f};

    public ShadowRenderer() {
        // The default color is opaque black, 0xFF000000.
        this(-16777216);
    }

    public ShadowRenderer(int color) {
        this.sectorPath = new Path();
        this.erasePaint = new Paint();
        this.paint = new Paint();
        updateColors(color);
        this.erasePaint.setColor(0);
        this.radialPaint = new Paint(Paint.DITHER_FLAG);
        this.radialPaint.setStyle(Paint.Style.FILL);
        // Copied from the radial paint, so it also carries the dither flag and the fill style.
        this.linearPaint = new Paint(this.radialPaint);
    }

    public void drawSector(Canvas canvas, Matrix matrix, RectF bounds, int size, float startAngle, float sweepAngle) {
        // A negative sweep keeps the bounds as they are and draws the gradient inward without cutting out the sector
        boolean negativeSweep = sweepAngle < 0.0f;
        Path path = this.sectorPath;
        if (negativeSweep) {
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.clearColor;
            colors[2] = this.mediumColor;
            colors[3] = this.strongColor;
        } else {
            path.rewind();
            path.moveTo(bounds.centerX(), bounds.centerY());
            path.arcTo(bounds, startAngle, sweepAngle);
            path.close();
            // Grows the bounds outward by size on every side, so the gradient band lies outside
            // the sector's arc.
            float inset = -size;
            bounds.inset(inset, inset);
            int[] colors = radialColors;
            colors[0] = 0;
            colors[1] = this.strongColor;
            colors[2] = this.mediumColor;
            colors[3] = this.clearColor;
        }
        float radius = bounds.width() / 2.0f;
        // Empty or inverted bounds give a radius of zero or less and draw nothing.
        if (radius <= 0.0f) {
            return;
        }
        // Fraction of the radius where the band of width size begins; e.g. radius 50 with size 10
        // gives innerStop 0.8 and a middle stop of 0.9.
        float innerStop = 1.0f - size / radius;
        float[] stops = radialStops;
        stops[1] = innerStop;
        stops[2] = (1.0f - innerStop) / 2.0f + innerStop;
        RadialGradient gradient = new RadialGradient(bounds.centerX(), bounds.centerY(), radius, radialColors, stops, Shader.TileMode.CLAMP);
        this.radialPaint.setShader(gradient);
        canvas.save();
        canvas.concat(matrix);
        // The gradient is a circle whose radius is half the width; scaling y by height / width
        // stretches it to the aspect ratio of the bounds.
        canvas.scale(1.0f, bounds.height() / bounds.width());
        if (!negativeSweep) {
            // Clipping out the sector path keeps the gradient off the sector itself, leaving only
            // the band around it.
            canvas.clipPath(path, Region.Op.DIFFERENCE);
            canvas.drawPath(path, this.erasePaint);
        }
        canvas.drawArc(bounds, startAngle, sweepAngle, true, this.radialPaint);
        canvas.restore();
    }

    public void drawLinear(Canvas canvas, Matrix matrix, RectF bounds, int i) {
        // Moves the top up by i while keeping the original bottom: bottom grows by i, then the
        // whole rect shifts up by i.
        bounds.bottom += i;
        bounds.offset(0.0f, -i);
        int[] colors = linearColors;
        colors[0] = this.clearColor;
        colors[1] = this.mediumColor;
        colors[2] = this.strongColor;
        // A vertical gradient running from clear at the new top, through medium, to strong at the
        // bottom.
        this.linearPaint.setShader(new LinearGradient(bounds.left, bounds.top, bounds.left, bounds.bottom, colors, linearStops, Shader.TileMode.CLAMP));
        canvas.save();
        canvas.concat(matrix);
        canvas.drawRect(bounds, this.linearPaint);
        canvas.restore();
    }

    public Paint getPaint() {
        return this.paint;
    }

    public void updateColors(int color) {
        // Alpha 68 and 20 out of 255 give about 27% and 8% opacity, and the clear variant keeps
        // the RGB at alpha 0 so blends toward it stay the same hue.
        this.strongColor = ColorUtils.setAlphaComponent(color, 68);
        this.mediumColor = ColorUtils.setAlphaComponent(color, 20);
        this.clearColor = ColorUtils.setAlphaComponent(color, 0);
        this.paint.setColor(this.strongColor);
    }
}
