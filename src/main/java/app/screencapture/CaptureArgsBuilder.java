/*
 * Mutable capture settings with defaults of scale 1.0, an empty crop, pixel format 1 and children
 * only. Callers edit the crop Rect in place.
 */
package app.screencapture;

import android.graphics.Rect;
import android.view.SurfaceControl;

public final class CaptureArgsBuilder {
    public float frameScale = 1.0f;
    public final Rect sourceCrop = new Rect();
    public int pixelFormat = 1;
    public boolean childrenOnly = true;
    public final SurfaceControl surfaceControl;

    public CaptureArgsBuilder(SurfaceControl surfaceControl) {
        this.surfaceControl = surfaceControl;
    }
}
