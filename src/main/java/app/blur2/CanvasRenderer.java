/*
 * Keeps a list of drawing nodes and replays it onto an Android Canvas each frame. draw runs
 * onDraw, which returns early when the renderer is hidden. Otherwise it resets the canvas night
 * mode through reflection, runs the pre-draw listener, draws each node in list order and paints
 * optional debug text on top. Each node's draw saves the canvas, applies rotation and translation,
 * calls the node's own onDraw, then restores, so a node's transforms do not carry over to the next
 * node. Size changes go from setBounds to the renderer's layout listener, then to each node's
 * listener. Blur and offscreen nodes record their children into render nodes and draw them only on
 * hardware-accelerated canvases.
 */
package app.blur2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import app.diag.DebugFlags;
import app.diag.ReflectionHelper;
import app.diag.RenderLog;
import app.diag.TraceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;

public abstract class CanvasRenderer {
    /**
     * Cached reflective handle for a canvas setNightMode(int). It is looked up on the first canvas
     * seen and shared by every later canvas; while it stays null, the lookup is retried on each
     * call.
     */
    public static Method nightModeMethod;
    /**
     * Drawn in list order, so later nodes paint over earlier ones; addNodeAt sets the stacking
     * position.
     */
    public final ArrayList<DrawNode> nodes = new ArrayList<>();
    public final Context context;
    public PreDrawListener preDrawListener = null;
    public LayoutListener layoutListener = null;
    public boolean visible = true;
    public Runnable invalidateCallback = null;
    public int width = 0;
    public int height = 0;
    /**
     * Appended to traceName; stays -1 until setDrawId is called.
     */
    public int drawId = -1;
    public String name = "unset";
    /**
     * Kept in step by setName and setDrawId, which each rebuild it as name + " draw" + drawId.
     */
    public String traceName = "unset";
    public String debugText = null;
    public float debugX = 0;
    public float debugY = 0;
    /**
     * Created lazily on the first debug-text draw.
     */
    public Paint debugPaint = null;

    public CanvasRenderer(Context context) {
        this.context = context;
    }
    /**
     * Errors from the lookup or the invocation are caught and logged, so a canvas without this
     * method still draws, just without the call.
     */
    public static void setNightMode(Object canvas, int mode) {
        if (canvas == null) {
            return;
        }

        try {
            if(nightModeMethod == null) {
                nightModeMethod = ReflectionHelper.findMethodOf(canvas, "setNightMode", new Class[]{int.class});
            }

            if (nightModeMethod != null) {
                nightModeMethod.invoke(canvas, mode);
            }
        } catch (Exception e) {
            RenderLog.error("CanvasRender", "invokeCanvasSetNightMode error: " + e);
        }
    }

    public void addNodeAt(int index, DrawNode node) {
        nodes.add(index, node);
    }

    public void addNode(DrawNode node) {
        nodes.add(node);
    }

    public void clear() {
        nodes.clear();
    }

    public void draw(Canvas canvas) {
        onDraw(canvas);
    }

    /**
     * The whole draw of the renderer; subclasses wrap it, for example to clip or to skip a frame.
     */
    public void onDraw(Canvas canvas) {
        // Hidden renderers skip everything, including the trace section, so traceBegin and
        // traceEnd stay paired.
        if(!visible) {
            return;
        }
        TraceUtils.traceBegin(traceName);
        // Night mode is set to 0 on every frame, before any node draws.
        setNightMode(canvas, 0);
        if(preDrawListener != null) {
            // Runs before the nodes, so any canvas change it makes applies to every node; onDraw
            // does not save or restore around it.
            preDrawListener.onPreDraw(canvas);
        }
        drawNodes(canvas);
        // Drawn after the nodes so the text sits above them; it needs both the debug flag and
        // non-null text.
        if (DebugFlags.isDebugText() && debugText != null) {
            if (debugPaint == null) {
                debugPaint = new Paint();
                debugPaint.setColor(Color.RED);
                debugPaint.setTextSize(30);
            }
            canvas.drawText(debugText, debugX, debugY, debugPaint);
        }
        TraceUtils.traceEnd();
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void drawNodes(Canvas canvas) {
        for (DrawNode node : nodes) {
            // The flag is read for each node; when it is off, the loop still walks the list but
            // draws nothing.
            if (DebugFlags.isDrawNodeEnabled() == false) {
                continue;
            }
            TraceUtils.traceBegin(node.getTypeName());
            // DrawNode.draw wraps each node in its own save and restore.
            node.draw(canvas);
            TraceUtils.traceEnd();
        }
    }

    public void setBounds(int width, int height, int top, int left) {
        onSizeChanged(width, height, top, left);
    }

    /**
     * Records the new size and tells the listeners; subclasses may pass on another size than the
     * one reported.
     */
    public void onSizeChanged(int width, int height, int top, int left) {
        // The size is stored first, so listeners that read width and height see the new values.
        // The renderer's own listener runs before any node's, and nodes are notified in list
        // order.
        this.width = width;
        this.height = height;
        if(layoutListener != null) {
            layoutListener.onLayout(width, height, top, left);
        }
        for(DrawNode node : nodes) {
            // Node position and size are not changed here; only a node's own layout listener
            // reacts.
            LayoutListener listener = DrawNode.getLayoutListener(node);
            if(listener != null) {
                listener.onLayout(width, height, top, left);
            }
        }
    }

    public void invokeCallback() {
        if(invalidateCallback != null) {
            invalidateCallback.run();
        }
    }

    public void removeNode(DrawNode node) {
        nodes.remove(node);
    }

    public void setName(String name) {
        this.name = name;
        // With name "blur" and drawId still -1 this gives "blur draw-1"; a later setDrawId(3)
        // changes it to "blur draw3".
        this.traceName = name + " draw" + this.drawId;
    }

    public void setDebugText(String text) {
        debugText = text;
    }

    public void setDebugPosition(float x, float y) {
        debugX = x;
        debugY = y;
    }

    public void setDrawId(int drawId) {
        this.drawId = drawId;
        this.traceName = name + " draw" + this.drawId;
    }

    public void setPreDrawListener(PreDrawListener listener) {
        preDrawListener = listener;
    }

    public void setLayoutListener(LayoutListener listener) {
        layoutListener = listener;
    }

    public void setInvalidateCallback(Runnable callback) {
        this.invalidateCallback = callback;
    }

    public void setVisible(boolean visible) {
        // The callback fires only on a real change, so repeated calls with the same value cause no
        // invalidation.
        if(this.visible != visible) {
            this.visible = visible;
            invokeCallback();
        }
    }

    public interface LayoutListener {
        void onLayout(int width, int height, int left, int top);
    }

    public interface PreDrawListener {
        void onPreDraw(Canvas canvas);
    }
    public interface PostDrawListener {
        void onPostDraw(Canvas canvas);
    }

    /**
     * Draws its children through a blur effect render node, or directly when offscreen mode is on
     * and no positive blur radius is set.
     */
    public static class BlurNode extends DrawNode {
        public final float scale;
        public final BlurEffect effect;
        public Paint blendPaint = null;
        public float blendX = 0;
        public float blendY = 0;
        /**
         * A positive value selects the render-node path in onDraw; the value is also passed to the
         * effect as its HDR radius.
         */
        public float blurRadius;
        public BlurNode(float scale, float blurRadius) {
            this(scale, blurRadius, false);
        }
        public BlurNode(float scale, float blurRadius, boolean hdrBlur) {
            super(null);
            this.scale = scale;
            this.blurRadius = blurRadius;
            // The effect is built once with the constructor scale, and both fields are final, so
            // the node's scale is fixed.
            effect = new BlurEffect(scale, hdrBlur);
            effect.setHdrRadius(blurRadius);
        }
        @Override
        public String getTypeName() {
            return "drawBlurNode";
        }
        public final ArrayList<DrawNode> children = new ArrayList<>();
        @Override
        public void onDraw(Canvas canvas) {
            // The node is skipped entirely when the blur-node debug flag is off.
            if(!DebugFlags.isBlurNodeEnabled()) {
                return;
            }
            // drawRenderNode needs a hardware-accelerated canvas, so on a software canvas this
            // node draws nothing.
            if(!canvas.isHardwareAccelerated()) {
                return;
            }
            // This test is the exact opposite of the direct-draw test below, so the canvas is
            // scaled only when the render-node path runs. With scale 0.25, the drawn render node
            // appears at a quarter size.
            if(!offscreenEnabled || blurRadius > 0) {
                canvas.scale(scale, scale);
            }
            if(blendPaint != null) {
                // The layer spans blendX, blendY to width, height, using the node's size as the
                // right and bottom edges. blendPaint's blend mode composites the layer onto what
                // lies beneath when it is restored.
                canvas.saveLayer(blendX, blendY, width, height, blendPaint);
            }
            // Direct path: children draw straight onto the canvas, shifted by the stored position,
            // with no blur or scaling. !(blurRadius > 0) also holds for zero, negative and NaN
            // radii.
            if(offscreenEnabled && !(blurRadius > 0)) {
                canvas.translate(translateX, translateY);
                for (DrawNode node : children) {
                    TraceUtils.traceBegin(node.getTypeName());
                    node.draw(canvas);
                    TraceUtils.traceEnd();
                }
            } else {
                canvas.drawRenderNode(effect.renderBlur((canvas2, size) -> {
                    // Inside the recording, this undoes the outer scale (scale 0.25 gives a factor
                    // of 4), so children draw in their usual coordinates.
                    canvas2.scale(1f / scale, 1f / scale);
                    for (DrawNode node : children) {
                        TraceUtils.traceBegin(node.getTypeName());
                        node.draw(canvas2);
                        TraceUtils.traceEnd();
                    }
                }));
            }
            // Uses the same test as the saveLayer above, so each layer is restored exactly once;
            // other transforms are undone by DrawNode.draw.
            if(blendPaint != null) {
                canvas.restore();
            }
        }
        public float translateX = 0;
        public float translateY = 0;
        @Override
        public void setPosition(float x, float y) {
            translateX = x;
            translateY = y;
            effect.setOffset(x, y);
        }

        @Override
        public void setSize(float width, float height) {
            // Keeps the node's own width and height, used as the saveLayer bounds, in step with
            // the effect's size.
            super.setSize(width, height);
            effect.setSize(width, height);
        }

        public void addChild(DrawNode node) {
            children.add(node);
        }

        public boolean offscreenEnabled = false;

        public void setOffscreen(boolean offscreen) {
            offscreenEnabled = offscreen;
        }

        public void setEffectScale(float scale) {
            // Forwards to the effect's setBlurRadius, not to the blurRadius field, so it does not
            // change which path onDraw takes.
            effect.setBlurRadius(scale);
        }

        public void setBlurRadius(float blurRadius) {
            // Setting 0 switches onDraw to the direct path when offscreen mode is on.
            this.blurRadius = blurRadius;
            effect.setHdrRadius(blurRadius);
        }

        public void setBlendModeAt(float blendX, float blendY, BlendMode blendMode) {
            if(blendPaint == null) {
                // Created once and reused; from then on the node always draws inside a saved
                // layer.
                blendPaint = new Paint();
            }
            blendPaint.setBlendMode(blendMode);
            this.blendX = blendX;
            this.blendY = blendY;
        }

        public void setEffectMix(float mix) {
            effect.applyHdrBrightness(mix);
        }

        public void setEffectOffset(float offset) {
            effect.setColorScale(offset);
        }
    }

    /**
     * Records its children into a render node from an OffscreenEffect and draws it scaled; it has
     * no blur and no direct path.
     */
    public static class OffscreenNode extends DrawNode {
        public final float scale;
        public final OffscreenEffect renderNode;

        public OffscreenNode(float scale) {
            super(null);
            this.scale = scale;
            renderNode = new OffscreenEffect(scale);
        }
        @Override
        public String getTypeName() {
            return "drawOffscreenNode";
        }
        public final ArrayList<DrawNode> children = new ArrayList<>();
        @Override
        public void onDraw(Canvas canvas) {
            if(!canvas.isHardwareAccelerated()) {
                return;
            }
            // Always scaled, unlike BlurNode; the recording canvas is scaled by 1/scale below so
            // children keep their coordinates.
            canvas.scale(scale, scale);
            canvas.drawRenderNode(renderNode.render((canvas2, size) -> {
                canvas2.scale(1f / scale, 1f / scale);
                for (DrawNode node : children) {
                    TraceUtils.traceBegin(node.getTypeName());
                    node.draw(canvas2);
                    TraceUtils.traceEnd();
                }
            }));
        }
        @Override
        public void setPosition(float x, float y) {
            // As in BlurNode, x and y stay unchanged, so the position only reaches the effect's
            // offset.
            renderNode.setOffset(x, y);
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);
            renderNode.setSize(width, height);
        }

        public void addChild(DrawNode node) {
            children.add(node);
        }
    }
    /**
     * Base node: holds position, size, rotation and listeners, and draw applies them around the
     * subclass's onDraw.
     */
    public static abstract class DrawNode {
        public float x;
        public float y;
        public float width;
        public float height;
        public float getHeight() {
            return height;
        }

        public float getWidth() {
            return width;
        }
        public float rotation;
        /**
         * When true, draw moves the origin to (x,y) and subclasses draw from (0,0); when false,
         * they draw at absolute coordinates.
         */
        public boolean translate = true;
        public PostDrawListener postDrawListener;
        public PreDrawListener preDrawListener;
        public LayoutListener layoutListener;
        public String tag = null;
        public Paint paint;

        public DrawNode(Paint paint) {
            this.paint = paint;
        }
        public DrawNode(Paint paint, float x, float y, float width, float height) {
            this.paint = paint;
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
        public abstract void onDraw(Canvas canvas);
        public void draw(Canvas canvas) {
            // Paired with the restore at the end, which also undoes whatever the listeners or
            // onDraw change on the canvas.
            canvas.save();
            if(preDrawListener != null) {
                // Runs before rotation and translation, so it works in the parent's coordinates.
                preDrawListener.onPreDraw(canvas);
            }
             if (rotation != 0) {
                 // Circles treat (x,y) as their centre, so they rotate about it. Other nodes
                 // rotate about their box centre: x 10, width 40, y 0, height 20 gives the pivot
                 // (30, 10).
                 if(this instanceof CircleNode) {
                     canvas.rotate(rotation, x, y);
                 } else {
                     canvas.rotate(rotation, x + width / 2.0f, y + height / 2.0f);
                 }
             }
             // Skipped at (0,0), where translating would have no effect.
             if(translate && (x != 0 || y != 0)) {
                 canvas.translate(x, y);
             }
             if(postDrawListener != null) {
                 // Despite its name, it runs before onDraw, after the transforms, so it sees the
                 // node's local coordinates.
                 postDrawListener.onPostDraw(canvas);
             }
            onDraw(canvas);
            canvas.restore();
        }

        public void setTranslate(boolean translate) {
            this.translate = translate;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setPostDrawListener(PostDrawListener listener) {
            this.postDrawListener = listener;
        }

        public void setPreDrawListener(PreDrawListener preDrawListener) {
            this.preDrawListener = preDrawListener;
        }

        public void setLayoutListener(LayoutListener layoutListener) {
            this.layoutListener = layoutListener;
        }

        public static LayoutListener getLayoutListener(DrawNode node) {
            return node.layoutListener;
        }
        public void setPosition(float x, float y) {
            this.x = x;
            this.y = y;
        }
        public void setRotation(float rotation) {
            this.rotation = rotation;
        }
        public void setSize(float width, float height) {
            this.width = width;
            this.height = height;
        }
        public Paint getPaint() {
            return paint;
        }
        public float getX() {
            return x;
        }
        public float getY() {
            return y;
        }
        public abstract String getTypeName();
    }

    public static class PathNode extends DrawNode {

        public Path path;
        public PathNode(Paint paint) {
            super(paint);
        }
        @Override
        public String getTypeName() {
            return "drawPathNode";
        }

        @Override
        public void onDraw(Canvas canvas) {
            if(!DebugFlags.isDrawPathEnabled()) {
                return;
            }
            // A node with no path draws nothing.
            if(path != null) {
                canvas.drawPath(path, getPaint());
            }
        }
        public void setPath(Path path) {
            this.path = path;
        }
    }

    public static class BitmapMeshNode extends DrawNode {
        public BitmapMeshNode(Paint paint) {
            super(paint);
        }
        @Override
        public String getTypeName() {
            return "drawBitmapMeshNode";
        }
        public Bitmap bitmap;
        public float[] vertices;
        public int meshWidth, meshHeight;
        public int[] colors;
        public int topLeftRadius;
        public int topRightRadius;
        public int bottomLeftRadius;
        public int bottomRightRadius;
        /**
         * Reused across frames and reset at the start of each draw.
         */
        public final Path clipPath = new Path();
        public int vertexOffset = 0;
        public int colorOffset = 0;
        @Override
        public void onDraw(Canvas canvas) {
            if(bitmap == null) {
                return;
            }
            clipPath.reset();
            float bw = bitmap.getWidth();
            float bh = bitmap.getHeight();
            // Each arc uses the full radius value as the side of its oval, so the field acts as a
            // corner diameter; topLeftRadius 20 spans 0 to 20 on both axes.
            clipPath.addArc(0, 0, topLeftRadius, topLeftRadius, 180, 90);
            clipPath.addArc(bitmap.getWidth() - topRightRadius
                , 0
                , bitmap.getWidth()
                , topRightRadius, 270, 90);
            clipPath.addArc(bitmap.getWidth() - bottomRightRadius
                , bitmap.getHeight() - bottomRightRadius
                , bitmap.getWidth()
                , bitmap.getHeight(), 0, 90);
            clipPath.addArc(0, bitmap.getHeight() - bottomLeftRadius
                , bottomLeftRadius
                , bitmap.getHeight(), 90, 90);
            // halved copies of the radius fields are used below
            int topLeftRadius = this.topLeftRadius / 2;
            int topRightRadius = this.topRightRadius / 2;
            int bottomRightRadius = this.bottomRightRadius / 2;
            int bottomLeftRadius = this.bottomLeftRadius / 2;
            // Polygon corners are cut diagonally at half the radius values; with topLeftRadius 20,
            // the top edge starts at x 10.
            clipPath.moveTo(0, topLeftRadius);
            clipPath.moveTo(topLeftRadius, 0);
            clipPath.lineTo(bw - topRightRadius, 0);
            clipPath.lineTo(bw, topRightRadius);
            clipPath.lineTo(bw, bh - bottomRightRadius);
            clipPath.lineTo(bw - bottomRightRadius, bh);
            clipPath.lineTo(bottomLeftRadius, bh);
            clipPath.lineTo(0, bh - bottomLeftRadius);
            clipPath.lineTo(0, topLeftRadius);
            clipPath.close();
            // Intersects the clip with the arcs and the polygon; DrawNode.draw's restore removes
            // this clip after the node.
            canvas.clipPath(clipPath);
            // vertexOffset and colorOffset set where reading starts in vertices and colors.
            canvas.drawBitmapMesh(bitmap, meshWidth, meshHeight, vertices, vertexOffset, colors, colorOffset, getPaint());
        }
    }

    /**
     * Draws a circle squashed along its shorter side so it fills width by height; it keeps
     * CircleNode's type name.
     */
    public static class EllipseNode extends CircleNode {

        public EllipseNode(Paint paint) {
            super(paint);
        }
        @Override
        public void onDraw(Canvas canvas) {
            // Only the shorter axis is scaled down: width 50, height 100 and radius 50 scale x by
            // 0.5, giving an ellipse 50 wide and 100 tall. The pivot is the local origin when
            // translated and (x,y) otherwise, so the centre stays in place.
            if(height > width) {
                canvas.scale(width/ height, 1, translate ? 0 : x, translate ? 0 : y);
            } else {
                canvas.scale(1, height/width, translate ? 0 : x, translate ? 0 : y);
            }
            super.onDraw(canvas);
        }

        @Override
        public void setRadius(float radius) {
            // Unlike CircleNode, width and height are left as they are, because they set the
            // ellipse's proportions.
            this.radius = radius;
        }
    }

    public static class CircleNode extends DrawNode {
        /**
         * (x,y) is the centre; width and height hold the diameter.
         */
        public float radius;
        public CircleNode(Paint paint) {
            super(paint);
        }
        public CircleNode(Paint paint, float x, float y, float radius) {
            super(paint, x, y, radius * 2.0f, radius * 2.0f);
            this.radius = radius;
        }
        @Override
        public String getTypeName() {
            return "drawCircleNode";
        }

        @Override
        public void onDraw(Canvas canvas) {
            // When translated, the canvas origin is already at (x,y), so the circle is drawn at
            // (0,0).
            if(translate) {
                canvas.drawCircle(0, 0, radius, getPaint());
            } else {
                canvas.drawCircle(x, y, radius, getPaint());
            }
        }

        public void setRadius(float radius) {
            this.radius = radius;
            // Keeps the box equal to the diameter; radius 15 gives 30 by 30.
            this.height = this.width = radius * 2.0f;
        }
    }

    public static class RectNode extends DrawNode {

        public RectNode(Paint paint) {
            super(paint);
        }
        @Override
        public String getTypeName() {
            return "drawRectNode";
        }

        @Override
        public void onDraw(Canvas canvas) {
            if(!DebugFlags.isDrawRectEnabled()) {
                return;
            }
            // Draws from the local origin and relies on DrawNode.draw's translation to place it at
            // (x,y).
            canvas.drawRect(0, 0, width, height, getPaint());
        }

    }

    public static class RoundRectNode extends RectNode {

        public RoundRectNode(Paint paint) {
            super(paint);
        }
        @Override
        public String getTypeName() {
            return "drawRoundRectNode";
        }

        /**
         * Shared cache for a canvas drawG2RoundRect taking six floats and a Paint. It is looked up
         * on the first canvas that is not a LoggingCanvas and retried while it stays null.
         */
        public static Method drawG2RoundRectMethod = null;
        @Override
        public void onDraw(Canvas canvas) {
            if(!DebugFlags.isDrawRoundRectEnabled()) {
                return;
            }
            // Native path: a LoggingCanvas is called directly, while other canvases go through
            // reflection and fall back to drawRoundRect when no such method is found.
            if(useNativeRoundRect) {
                if(canvas instanceof LoggingCanvas loggingCanvas) {
                    // Rect edges run from 0 to width and 0 to height when translated, and are
                    // absolute otherwise: x 10 and width 30 give left 10, right 40.
                    loggingCanvas.drawG2RoundRect(translate ? 0 : x, translate ? 0 : y , translate ? width : (x + width), translate ? height : y + height, cornerX, cornerY, getPaint());
                } else {
                    try {
                        if(drawG2RoundRectMethod == null) {
                            drawG2RoundRectMethod = ReflectionHelper.findMethodOf(canvas, "drawG2RoundRect", new Class[]{float.class, float.class, float.class, float.class, float.class, float.class, Paint.class});
                        }
                        if (drawG2RoundRectMethod != null) {
                            drawG2RoundRectMethod.invoke(canvas, translate ? 0 : x, translate ? 0 : y, translate ? width : (x + width), translate ? height : y + height, cornerX, cornerY, getPaint());
                        } else {
                            canvas.drawRoundRect(translate ? 0 : x, translate ? 0 : y, translate ? width : (x + width), translate ? height : y + height, cornerX, cornerY, getPaint());
                        }
                    } catch (Exception e) {
                        // A failing call is logged, and this node draws nothing this frame.
                        RenderLog.error("CanvasRender", "error: " + e);
                    }
                }
            } else {
                canvas.drawRoundRect(translate ? 0 : x, translate ? 0 : y , translate ? width : (x + width), translate ? height : y + height, cornerX, cornerY, getPaint());
            }
        }
        public float cornerX;
        public float cornerY;
        /**
         * Defaults to the native path; false uses drawRoundRect on every canvas.
         */
        public boolean useNativeRoundRect = true;

        public boolean isUseNativeRoundRect() {
            return useNativeRoundRect;
        }

        public void setUseNativeRoundRect(boolean useNativeRoundRect) {
            this.useNativeRoundRect = useNativeRoundRect;
        }

        public void setCornerRadius(float xCorners, float yCorners) {
            this.cornerX = xCorners;
            this.cornerY = yCorners;
        }

    }

    public static class MeshNode extends DrawNode {
        public MeshNode(Paint paint) {
            super(paint);
        }
        @Override
        public String getTypeName() {
            return "drawMeshNode";
        }
        /**
         * A plain triangle list: each three vertices form one triangle unless indices pick them.
         */
        public Canvas.VertexMode vertexMode = Canvas.VertexMode.TRIANGLES;
        public float[] vertices;
        public float[] texCoords;
        public int[] colors;
        public short[] indices;

        @Override
        public void onDraw(Canvas canvas) {
            // With no vertices there is nothing to draw.
            if(vertices == null) {
                return;
            }
            // vertices.length counts floats, which is what drawVertices expects. Without indices
            // the index count is 0, so vertices are used in order.
            canvas.drawVertices(vertexMode, vertices.length, vertices, 0, texCoords, 0, colors, 0, indices, 0, indices == null ? 0 : indices.length, getPaint());
        }

        public void setIndices(short[] indices) {
            this.indices = indices;
        }

        public void setTexCoords(float[] uv) {
            this.texCoords = uv;
        }

        public void setVertices(float[] vertices) {
            this.vertices = vertices;
        }
    }
}
