/*
 * A read-only set of layer capture settings copied from a CaptureArgsBuilder. The Rect is shared
 * with the builder rather than copied, so later edits to the builder's sourceCrop show up here.
 */
package app.screencapture;

import android.graphics.Rect;
import android.view.SurfaceControl;

public final class CaptureArgs {
    public final SurfaceControl surfaceControl;
    public final float frameScale;
    public final Rect sourceCrop;
    public final int pixelFormat;
    public final boolean childrenOnly;

    public CaptureArgs(CaptureArgsBuilder builder) {
        surfaceControl = builder.surfaceControl;
        frameScale = builder.frameScale;
        sourceCrop = builder.sourceCrop;
        pixelFormat = builder.pixelFormat;
        childrenOnly = builder.childrenOnly;
    }
}
