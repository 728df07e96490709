/*
 * Shows a progress fraction as a ring arc from the top, using IndicatorRenderer for the geometry
 * and one shared Paint, so alpha and the color filter apply to both the track and the arc.
 * Drawable levels 0 to 10000 map to the fraction through onLevelChange and jumpToCurrentState.
 * setFraction goes the other way, so setFraction(0.35) sets level 3500, progress 0.35 and a 126
 * degree arc.
 */
package ui.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RefreshIndicatorDrawable extends Drawable {

    public float progress;
    public final IndicatorConfig config;
    public final Paint paint = new Paint();

    public RefreshIndicatorDrawable(Context context, IndicatorConfig config, IndicatorRenderer renderer) {
        this.config = config;
        this.renderer = renderer;
    }

    public IndicatorRenderer renderer;

    public static RefreshIndicatorDrawable create(Context context, IndicatorConfig config) {
        return new RefreshIndicatorDrawable(context, config, new IndicatorRenderer(config));
    }

    public float getProgressScale() {
        return 1;
    }

    public final float getProgress() {
        return progress;
    }

    public final void setProgress(float progress) {
        this.progress = progress;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = new Rect();
        // Nothing is drawn when the bounds are empty, the drawable is hidden, or the canvas clip
        // is empty.
        if (!getBounds().isEmpty() && this.isVisible() && canvas.getClipBounds(bounds)) {

            // The renderer translates, rotates and clips the canvas, so save and restore keep
            // those changes from leaking into later drawing.
            canvas.save();
            renderer.draw(canvas, getProgressScale());
            renderer.drawTrack(canvas, paint);
            renderer.drawIndicator(canvas, paint, 0, getProgress(), config.indicatorColor);

            canvas.restore();
        }
    }

    /**
     * The cast truncates, so 0.99999 becomes level 9999.
     */
    public void setFraction(float percent) {
        setLevel((int) (10000 * percent));
    }


    @Override
    public int getIntrinsicHeight() {
        return renderer.getHeight();
    }

    @Override
    public int getIntrinsicWidth() {
        return renderer.getWidth();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void jumpToCurrentState() {
        setProgress(getLevel() / 10000f);
    }

    @Override
    public boolean onLevelChange(int level) {
        setProgress(level / 10000f);
        return true;
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
        invalidateSelf();
    }

}
