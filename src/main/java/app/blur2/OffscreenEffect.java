/*
 * Holds one RenderNode that is re-recorded on each render call. setOffset and setSize place and
 * size it first; the callback then draws into its recording canvas, and the caller draws the
 * returned node.
 */
package app.blur2;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.util.SizeF;

/**
 * Records a group of nodes into its own RenderNode, placed at an offset and sized to the group, so
 * the group can be drawn as one layer.
 */
public class OffscreenEffect {
    public final float scale;
    public final RenderNode renderNode;
    public float offsetX;
    public float offsetY;
    public float width;
    public float height;

    public interface DrawCallback {
        void onDraw(Canvas canvas, SizeF size);
    }

    public OffscreenEffect(float scale) {
        this.scale = scale;
        this.renderNode = new RenderNode("OffscreenEffect");
    }

    public void setOffset(float x, float y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Records the callback's drawing into the node, placed at the offset with the current size,
     * and returns the node for drawRenderNode.
     */
    public RenderNode render(DrawCallback callback) {
        int left = Math.round(offsetX);
        int top = Math.round(offsetY);
        // Offsets are rounded and sizes rounded up: offset (10.4, 20.6) with size 100.2 × 50 gives
        // bounds 10, 21, 111, 71.
        renderNode.setPosition(left, top, left + (int) Math.ceil(width), top + (int) Math.ceil(height));
        RecordingCanvas canvas = renderNode.beginRecording();
        try {
            // The callback gets the unrounded size.
            callback.onDraw(canvas, new SizeF(width, height));
        } finally {
            // In finally, so a throwing callback never leaves the node mid-recording.
            renderNode.endRecording();
        }
        return renderNode;
    }
}
