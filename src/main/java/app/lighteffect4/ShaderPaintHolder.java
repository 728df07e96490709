/*
 * Bundles a LoadingCausticField shader, a non-antialiased paint that draws it and an offscreen
 * renderer. The width and height start at 0 and are set by callers.
 */
package app.lighteffect4;

import android.content.Context;
import android.graphics.Paint;

import app.blur2.OffscreenRenderer;

import effects.shaders.LoadingCausticField;

public final class ShaderPaintHolder {
    public int width;
    public int height;
    public final OffscreenRenderer scratchHolder;
    public final Paint paint;
    public final LoadingCausticField shader;

    public ShaderPaintHolder(Context context) {
        this.scratchHolder = new OffscreenRenderer();
        this.paint = new Paint();
        this.shader = new LoadingCausticField(context);
        paint.setShader(shader);
        paint.setAntiAlias(false);
    }
}
