/*
 * Sets up the blur layer behind an image's ambient light: building an ImageRenderer makes one blur
 * node at a fixed scale and radius and adds it to the given renderer. The node stays in the host's
 * tree for as long as the host keeps it, and width and height start at 0 until a caller sets them.
 */
package render;

import android.content.Context;

import app.blur2.CanvasRenderer;

/**
 * Draws the ambient light of an image effect: a blurred copy of the content under the effect, on
 * a node that is sized to the effect and added to it.
 */
public class ImageRenderer {
    public static final float BLUR_SCALE = 0.25f;
    public static final float BLUR_RADIUS = 40f;

    public final Context context;
    public final CanvasRenderer host;
    public final CanvasRenderer.BlurNode sizeTarget;
    public int width;
    public int height;

    public ImageRenderer(Context context, CanvasRenderer host) {
        this.context = context;
        this.host = host;
        // Built and added in the constructor, so every ImageRenderer adds exactly one node to its
        // host.
        this.sizeTarget = new CanvasRenderer.BlurNode(BLUR_SCALE, BLUR_RADIUS);
        host.addNode(sizeTarget);
    }
}
