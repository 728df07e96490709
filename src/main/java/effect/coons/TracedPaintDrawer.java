/*
 * A rect node that draws with a given Paint and wraps each onDraw in a named trace section, so the
 * canvas draw shows up in system traces.
 */
package effect.coons;

import android.graphics.Canvas;
import android.graphics.Paint;

import app.blur2.CanvasRenderer;
import app.diag.TraceUtils;

public final class TracedPaintDrawer extends CanvasRenderer.RectNode {
    public TracedPaintDrawer(Paint paint) {
        super(paint);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        TraceUtils.traceBegin("PriveRixProvider.CoonsCanvasDrawer");
        super.onDraw(canvas);
        TraceUtils.traceEnd();
    }
}
