/*
 * Wraps a Paint as a mesh node by passing it to the parent constructor.
 */
package border;

import android.graphics.Paint;

import app.blur2.CanvasRenderer;

public final class PaintHolder extends CanvasRenderer.MeshNode {
    public PaintHolder(Paint bgPaint) {
        super(bgPaint);
    }
}
