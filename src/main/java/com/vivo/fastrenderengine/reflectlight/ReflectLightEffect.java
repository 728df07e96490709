/*
 * Draws a reflected-light overlay for an effect view placed inside a root view. Layout listeners
 * on both views refresh their window rectangles and fold any number of changes into one
 * Choreographer frame callback, which re-reads the rectangles, rebuilds the render-node groups and
 * calls refresh. draw works per direction, 0 then 1. It first paints that direction's bucket-2
 * group nodes at half scale, then calls drawReflection for buckets 0 and 1, masking the given
 * render node onto the bucket content with SRC_IN. The realtime_blur_state system setting is read
 * in initialize and watched through BlurStateHolder, and it toggles materialEnabled. release
 * removes the listeners and clears the per-root-view holder and registry state.
 */
package com.vivo.fastrenderengine.reflectlight;

import app.reflect.BlurStateHolder;
import app.reflect.BlurViewAttachListener;
import app.reflect.RenderGroup;
import app.reflect.RenderGroupRegistry;
import app.reflect.ViewRegistry;
import app.reflect.ReflectLightMaskEffect;
import app.reflect.ReflectInnerStrokeNode;
import app.blur.BlurCaptureHelper;
import app.blur2.CanvasRenderer;
import app.diag.RenderLog;
import app.diag.ScreenUtils;
import app.vibrancy.ColorUtils2;
import effect.node.HighlightInnerNode;
import effect.node.HighlightInnerEffect;
import effect.node.ShadowEffect;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RenderNode;
import android.os.SystemProperties;
import android.provider.Settings;
import android.view.Choreographer;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ReflectLightEffect extends com.vivo.fastrenderengine.base.BaseOuterLightEffect {
    /**
     * Read once in the static initializer and defaulting to true; while false, draw returns
     * without painting anything.
     */
    public static final boolean DEBUG_REFLECT_LIGHT;
    /**
     * Scratch buffer shared by every updateRect call; it holds valid data only right after
     * getLocationInWindow.
     */
    public final int[] locationInWindow;
    public final View rootView;
    public final View effectView;
    /**
     * Listener instances are kept in fields so that release can remove exactly the ones initialize
     * added.
     */
    public final View.OnLayoutChangeListener rootLayoutListener;
    public final View.OnLayoutChangeListener effectLayoutListener;
    /**
     * Only schedules a recompute; unlike the root and effect listeners, it re-reads no rectangle.
     */
    public final View.OnLayoutChangeListener targetLayoutListener;
    public final CanvasRenderer.PaintLayer lightPaint;
    /**
     * Set to 1.5dp on pad devices and 1dp otherwise, converted to pixels once at construction.
     */
    public final float strokeWidthLarge;
    public final float strokeWidthSmall;
    public final float strokeWidthThin;

    /**
     * Starts as 60dp converted to pixels; it is not final, so it can be changed later.
     */
    public int edgeMargin;

    // Never filled in this class; any entry makes the target processing below throw.
    public final ArrayList targets;
    /**
     * Passed as the masked render node to drawReflection for bucket 0 of each direction; while
     * null, that bucket is drawn unmasked.
     */
    public RenderNode firstRenderNode;
    public RenderNode secondRenderNode;

    /**
     * Uses SRC_IN, so the layer it composites keeps only the pixels where the bucket content
     * beneath it already has alpha.
     */
    public final Paint maskPaint;

    public final Paint shaderPaint;
    public final Paint bitmapPaint;
    public final ReflectLightMaskEffect reflectShader;
    public final HighlightInnerNode flowLightA;
    public final HighlightInnerNode flowLightB;
    public final ReflectInnerStrokeNode surfaceLightA;
    public final ReflectInnerStrokeNode surfaceLightB;
    public final ArrayList groupList;
    public final RenderGroupRegistry groupStates;

    /**
     * Both rectangles are in window coordinates, as filled by updateRect.
     */
    public final Rect rootRect;
    public final Rect effectRect;
    /**
     * Integer.MIN_VALUE means unset; draw returns while anchorY0 is unset, and drawReflection
     * skips the masked node unless both anchors are set.
     */
    public int anchorY0;
    public int anchorY1;
    /**
     * Rebuilt on every drawReflection call as the union of the draw bounds of the active groups in
     * one direction.
     */
    public final Rect cropRect;
    /**
     * Reused output list handed to collectVisible, so drawing does not allocate a new list each
     * frame.
     */
    public final ArrayList<RenderGroup> bucketTargets;
    /**
     * Emptied at the start of each recordRenderNodes pass; draw paints nothing while it is empty.
     */
    public final Rect mergedCropRect;
    public final BlurCaptureHelper viewHelper;
    /**
     * True while a frame callback is queued, so repeated layout changes within a frame post only
     * one callback.
     */
    public boolean callbackPending;
    /**
     * Guards against re-entering recordRenderNodes from drawReflection's retry path.
     */
    public boolean recomputing;
    /**
     * Mirrors whether realtime_blur_state equals 1.
     */
    public boolean materialEnabled;
    public int anchorOffset;
    public int anchorIndex;
    public boolean enabledFlag;

    /**
     * The first view is the root view and the second is the effect view whose position and size
     * the effect follows.
     */
    public ReflectLightEffect(Context context, View view, View view2) {
        super(context);
        this.rootRect = new Rect();
        this.effectRect = new Rect();
        this.anchorY0 = Integer.MIN_VALUE;
        this.anchorY1 = Integer.MIN_VALUE;
        this.locationInWindow = new int[2];
        this.targets = new ArrayList();

        this.maskPaint = new Paint();
        this.shaderPaint = new Paint();
        this.bitmapPaint = new Paint();

        this.groupList = new ArrayList();
        this.groupStates = new RenderGroupRegistry();

        this.cropRect = new Rect();
        this.bucketTargets = new ArrayList();
        this.mergedCropRect = new Rect();

        this.callbackPending = false;
        this.recomputing = false;
        this.materialEnabled = true;
        this.anchorOffset = 0;
        this.anchorIndex = 0;
        this.enabledFlag = true;
        // Lambda parameters are the view plus the new and old bounds; the body ignores them and
        // only reacts to the fact that a change happened.
        this.targetLayoutListener = (layoutView, i, i2, i3, i4, i5, i6, i7, i8) -> scheduleRecompute();

        this.rootView = view;
        this.effectView = view2;
        // Re-reads both rectangles because a layout pass in the root can move the effect view
        // within the window without changing the effect view's own bounds, so the effect view's
        // listener would not fire.
        this.rootLayoutListener = (layoutView, i, i2, i3, i4, i5, i6, i7, i8) -> {
            ReflectLightEffect effect = ReflectLightEffect.this;
            effect.updateRect(effect.rootView, effect.rootRect, "mRootLayoutListener: rootView");
            effect = ReflectLightEffect.this;
            effect.updateRect(effect.effectView, effect.effectRect, "mRootLayoutListener: effectView");
            ReflectLightEffect.this.scheduleRecompute();
        };
        this.effectLayoutListener = (layoutView, i, i2, i3, i4, i5, i6, i7, i8) -> {
            ReflectLightEffect effect = ReflectLightEffect.this;
            effect.updateRect(effect.effectView, effect.effectRect, "mEffectLayoutListener: effectView");
            ReflectLightEffect.this.scheduleRecompute();
        };
        this.maskPaint.setBlendMode(BlendMode.SRC_IN);
        Paint paint = this.bitmapPaint;
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        this.reflectShader = new ReflectLightMaskEffect(context);
        this.shaderPaint.setShader(this.reflectShader);
        // The pixel value depends on the context's display density at construction time.
        this.edgeMargin = ScreenUtils.dpToPx(this.context, 60.0f);
        float f = ScreenUtils.isPadDevice() ? 1.5f : 1.0f;
        this.strokeWidthLarge = ScreenUtils.dpToPx(this.context, f);
        this.strokeWidthSmall = ScreenUtils.dpToPx(this.context, 0.75f);
        this.strokeWidthThin = ScreenUtils.dpToPx(this.context, 3.0f);
        // The same array is passed to both flow lights.
        float[] param = {1.0f, 1.0f, 1.0f, 1.0f};
        this.flowLightA = new HighlightInnerNode(context, param);
        HighlightInnerNode light = this.flowLightA;
        // Both flow lights are given the same length and alpha; only their shader position
        // differs, 0.25 here and 0.75 for the second light.
        light.updateLength(0.7f);
        light.updateAlpha(3.5f);
        HighlightInnerEffect shader = light.highlightShader;
        // The shader may be null, in which case only the position is left unset.
        if (shader != null) {
            shader.setPosition(0.25f);
        }
        this.flowLightB = new HighlightInnerNode(context, param);
        light = this.flowLightB;
        light.updateLength(0.7f);
        light.updateAlpha(3.5f);
        shader = light.highlightShader;
        if (shader != null) {
            shader.setPosition(0.75f);
        }
        float[] arr2 = {1.0f, 1.0f, 1.0f, 0.15f};
        this.surfaceLightA = new ReflectInnerStrokeNode(context, arr2);
        this.surfaceLightA.shader.setSize(0.22222222f, 0.22222222f);
        this.surfaceLightA.shader.setCenter(0.375f, 0.875f);
        this.surfaceLightB = new ReflectInnerStrokeNode(context, arr2);
        this.surfaceLightB.shader.setSize(0.22222222f, 0.22222222f);
        this.surfaceLightB.shader.setCenter(0.375f, 0.875f);
        // -1 is the ARGB int for opaque white, so the shadow is tinted white.
        ShadowEffect shadow = new ShadowEffect(context);
        shadow.setShadowIntensity(0.03f);
        shadow.setShadowSize(1.0f);
        shadow.setColor(ColorUtils2.toFloatArray(-1));
        Paint paint2 = new Paint();
        paint2.setShader(shadow);
        this.lightPaint = new CanvasRenderer.PaintLayer(paint2);

        // Reuses the capture helper already registered for the root view in the static map, or
        // creates and registers one. Assigning the renderer afterwards means the most recently
        // constructed effect for a given root view is the one the helper draws with.
        ConcurrentHashMap<View, BlurCaptureHelper> map = BlurCaptureHelper.instances;
        BlurCaptureHelper helper = (BlurCaptureHelper) map.get(view);
        if (helper == null) {
            helper = new BlurCaptureHelper(view);
            map.put(view, helper);
        }
        helper.renderer = this;
        this.viewHelper = helper;
        // Attach-state changes of the effect view are handled by BlurViewAttachListener, which
        // receives this effect.
        view2.addOnAttachStateChangeListener(new BlurViewAttachListener(this));
        // Runs last, because it registers the listener fields assigned above.
        initialize();
    }

    /**
     * Stores the view's window position and size into rect, but only when the view is attached and
     * has a positive width and height; otherwise the rect keeps its previous value. Example: a
     * 300x50 view at window position (100,200) gives the rect (100,200,400,250).
     */
    public final void updateRect(View view, Rect rect, String label) {
        if (view.isAttachedToWindow() && view.getWidth() > 0 && view.getHeight() > 0) {
            view.getLocationInWindow(this.locationInWindow);
            int[] loc = this.locationInWindow;
            rect.set(loc[0], loc[1], loc[0] + view.getWidth(), loc[1] + view.getHeight());
            RenderLog.debug("ReflectLightEffect", label + " rect=" + rect);
            return;
        }
        RenderLog.debug("ReflectLightEffect", label.concat(" not ready (detached or zero size), skip update"));
    }

    @Override // com.vivo.fastrenderengine.base.BaseOuterLightEffect
    public final String getEffectName() {
        return "ReflectLightEffect";
    }

    /**
     * Called once from the constructor. It registers the layout listeners, seeds both rectangles,
     * and loads the material state before any frame draws.
     */
    public final void initialize() {
        this.rootView.addOnLayoutChangeListener(this.rootLayoutListener);
        this.effectView.addOnLayoutChangeListener(this.effectLayoutListener);
        updateRect(this.rootView, this.rootRect, "init: rootView");
        updateRect(this.effectView, this.effectRect, "init: effectView");
        Context context = this.context;
        int state = BlurStateHolder.blurState;
        // Defaults to 1 when the setting is missing, so material drawing stays enabled. The value
        // is also written into the static BlurStateHolder.blurState shared by other effects.
        int value = Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 1);
        BlurStateHolder.blurState = value;
        this.materialEnabled = (value == 1);

        // Each change of the setting updates materialEnabled and then calls refresh so the new
        // state is redrawn.
        BlurStateHolder.forView(this.rootView).addListener(newState -> {
            this.materialEnabled = (newState == 1);
            RenderLog.debug("ReflectLightEffect", "material state changed: mMaterialEnabled=" + this.materialEnabled);
            this.refresh();
        });
    }

    /**
     * Rebuilds per-group state from targets; it returns at once when there are none, leaving
     * mergedCropRect as it was.
     */
    public final void recordRenderNodes() {
        if (this.targets.isEmpty()) {
            return;
        }
        this.mergedCropRect.setEmpty();
        if (this.targets.size() > 0) {
            throw null;
        }
        LinkedHashMap buckets = new LinkedHashMap<>();
        if (this.targets.size() > 0) {
            throw null;
        }
        // Any group whose key is not among this pass's bucket keys has its drawBounds emptied,
        // which removes it from the crop union in drawReflection.
        HashSet activeKeys = new HashSet<>(buckets.keySet());
        for (Map.Entry entry : (Set<Map.Entry>) this.groupStates.groups.entrySet()) {
            if (!activeKeys.contains(entry.getKey())) {
                ((RenderGroup) entry.getValue()).drawBounds.setEmpty();
            }
        }
        RenderLog.debug("ReflectLightEffect",
                "recordRenderNodes: mergedCropRect=" + this.mergedCropRect + "; bucket.keys=" + buckets.keySet()
                + "; allGroupsState=" + this.groupStates.dumpState());
        for (Map.Entry entry : (Set<Map.Entry>) buckets.entrySet()) {
            List entries = (List) entry.getValue();
            if (!entries.isEmpty()) {
                throw null;
            }
        }
    }

    /**
     * Undoes initialize and the per-root-view registrations; the effect should not draw after this
     * call.
     */
    public final void release() {
        this.rootView.removeOnLayoutChangeListener(this.rootLayoutListener);
        this.effectView.removeOnLayoutChangeListener(this.effectLayoutListener);

        if (this.targets.size() > 0) {
            throw null;
        }

        BlurStateHolder holder = BlurStateHolder.forView(this.rootView);
        if (holder != null) {
            // Locks the holder while unregistering its content observer and removing it from the
            // static holders map. Setting its view to null afterwards makes a second release skip
            // this block.
            synchronized (holder) {
                View view = holder.view;
                if (view != null) {
                    if (holder.observer != null) {
                        ContentResolver cr = view.getContext().getContentResolver();
                        cr.unregisterContentObserver(holder.observer);
                    }
                    BlurStateHolder.holders.remove(holder.view);
                    holder.view = null;
                }
            }
        }

        // Clears both group maps of the root view's registry, then drops the registry from the
        // static map.
        ViewRegistry registry = ViewRegistry.forView(this.rootView);
        if (registry != null) {
            int meshSize = registry.groupsByKey.size();
            int pathSize = registry.groupsByName.size();
            registry.groupsByKey.clear();
            registry.groupsByName.clear();
            RenderLog.debug("ReflectMeshCache", "clear: meshSize=" + meshSize + " pathSize=" + pathSize);
        }
        ViewRegistry.registries.remove(this.rootView);
    }

    /**
     * Coalesces requests: only the first call per frame posts a callback, and later calls return
     * until that callback runs.
     */
    public final void scheduleRecompute() {
        if (this.callbackPending) {
            return;
        }
        this.callbackPending = true;
        Choreographer.getInstance().postFrameCallback(frameTimeNanos -> {
            // The flag is cleared before recomputing, so a layout change triggered during the
            // recompute can schedule another frame.
            this.callbackPending = false;
            this.recomputeAllTargets();
        });
    }

    /**
     * Order matters: rectangles are refreshed first so that recordRenderNodes works from current
     * geometry, and refresh runs last to redraw with the new state.
     */
    public final void recomputeAllTargets() {
        this.updateRect(this.rootView, this.rootRect, "recomputeAllTargets: rootView");
        this.updateRect(this.effectView, this.effectRect, "recomputeAllTargets: effectView");

        StringBuilder sb = new StringBuilder("recomputeAllTargets: mTargets.size=" + this.targets.size()
                + "; effectViewRect=" + this.effectRect
                + "; rootViewRect=" + this.rootRect);
        if (this.targets.size() > 0) {
            throw null;
        }
        RenderLog.debug("ReflectLightEffect", sb.toString());

        this.recordRenderNodes();
        this.refresh();
    }

    @Override // com.vivo.fastrenderengine.base.BaseOuterLightEffect
    public final void draw(Canvas canvas) {
        // Skips drawing when any of these hold: the debug property is off, material is disabled,
        // the canvas is null or software-rendered, there are no targets, anchorY0 is unset, or the
        // merged crop is empty. drawRenderNode needs a hardware canvas.
        if (!DEBUG_REFLECT_LIGHT || !this.materialEnabled || canvas == null || !canvas.isHardwareAccelerated() || this.targets.isEmpty() || this.anchorY0 == Integer.MIN_VALUE || this.mergedCropRect.isEmpty()) {
            return;
        }
        // Bucket-2 nodes of direction 0 are drawn first, underneath that direction's reflections.
        this.groupStates.collectVisible(0, 2, this.bucketTargets);
        if (!this.bucketTargets.isEmpty()) {
            for (RenderGroup group : this.bucketTargets) {
                RenderNode node = group.getNode(2);
                if (node == null || !node.hasDisplayList()) {
                    continue;
                }
                canvas.save();
                Rect clip = group.clipBounds;
                // The canvas is translated before it is scaled, so the clip origin stays in full
                // pixels while the node content is halved. Example: with clip at (40,100), node
                // point (200,60) lands at (140,130).
                canvas.translate(clip.left, clip.top);
                canvas.scale(0.5f, 0.5f);
                canvas.drawRenderNode(node);
                canvas.restore();
            }
        }
        drawReflection(canvas, 0, 0, firstRenderNode);
        drawReflection(canvas, 0, 1, secondRenderNode);

        // Direction 1 repeats the same sequence, so it paints over direction 0.
        this.groupStates.collectVisible(1, 2, this.bucketTargets);
        if (!this.bucketTargets.isEmpty()) {
            for (RenderGroup group : this.bucketTargets) {
                RenderNode node = group.getNode(2);
                if (node == null || !node.hasDisplayList()) {
                    continue;
                }
                canvas.save();
                Rect clip = group.clipBounds;
                canvas.translate(clip.left, clip.top);
                canvas.scale(0.5f, 0.5f);
                canvas.drawRenderNode(node);
                canvas.restore();
            }
        }
        drawReflection(canvas, 1, 0, firstRenderNode);
        drawReflection(canvas, 1, 1, secondRenderNode);
    }

    /**
     * Paints one bucket of one direction into an offscreen layer clipped to that direction's crop.
     * If a render node is given, it then masks that node onto the layer's content.
     */
    public final void drawReflection(Canvas canvas, int dir, int bucket, RenderNode renderEffect) {
        // Union of the draw bounds of all active groups in this direction.
        this.cropRect.setEmpty();
        for (RenderGroup group : (Collection<RenderGroup>) this.groupStates.groups.values()) {
            if (group.active && group.direction == dir && !group.drawBounds.isEmpty()) {
                if (this.cropRect.isEmpty()) {
                    this.cropRect.set(group.drawBounds);
                    continue;
                }
                this.cropRect.union(group.drawBounds);
            }
        }
        // No active group with bounds in this direction means there is nothing to draw.
        if (this.cropRect.isEmpty()) {
            return;
        }
        // If no group is visible, it re-records once (unless it is already inside a re-record) and
        // queries again. If groups are still missing, it schedules a recompute for the next frame
        // and skips this draw.
        this.groupStates.collectVisible(dir, bucket, this.bucketTargets);
        if (this.bucketTargets.isEmpty()) {
            if (!this.recomputing) {
                this.recomputing = true;
                try {
                    this.recordRenderNodes();
                } finally {
                    this.recomputing = false;
                }
                this.groupStates.collectVisible(dir, bucket, this.bucketTargets);
            }
            if (this.bucketTargets.isEmpty()) {
                scheduleRecompute();
                return;
            }
        }
        float left = this.cropRect.left;
        float top = this.cropRect.top;
        float right = this.cropRect.right;
        float bottom = this.cropRect.bottom;
        // The outer layer isolates this bucket's content, so the SRC_IN mask below composites only
        // against it and not against earlier drawing.
        canvas.saveLayer(left, top, right, bottom, null);
        canvas.save();
        canvas.clipRect(left, top, right, bottom);
        for (RenderGroup group : this.bucketTargets) {
            RenderNode node = group.getNode(bucket);
            if (node == null || !node.hasDisplayList()) {
                continue;
            }
            canvas.save();
            Rect fullRect = group.clipBounds;
            canvas.translate(fullRect.left, fullRect.top);
            canvas.scale(0.5f, 0.5f);
            canvas.drawRenderNode(node);
            canvas.restore();
        }
        canvas.restore();
        if (renderEffect != null) {
            // The inner layer is composited with maskPaint on restore, so the render node shows
            // only where the bucket content has alpha.
            canvas.saveLayer(left, top, right, bottom, this.maskPaint);
            if (!this.cropRect.isEmpty()) {
                if (!this.mergedCropRect.isEmpty()) {
                    // The horizontal origin is the merged crop's left edge relative to the effect
                    // view's left edge.
                    float contentX = this.mergedCropRect.left - this.effectRect.left;
                    if (this.anchorY0 != Integer.MIN_VALUE) {
                        if (this.anchorY1 != Integer.MIN_VALUE) {
                            // The chosen direction's anchor is doubled, then the effect view's top
                            // and the merged crop's bottom are subtracted. Example: anchorY0=300,
                            // effectRect.top=100 and mergedCropRect.bottom=350 give
                            // 600-100-350=150.
                            float contentTop = dir == 0 
                                    ? (this.anchorY0 * 2.0f - this.effectRect.top) - this.mergedCropRect.bottom
                                    : (this.anchorY1 * 2.0f - this.effectRect.top) - this.mergedCropRect.bottom;
                            // A 2px border on each side is excluded, so the inner content is
                            // stretched to fill the merged crop. Example: a 104x54 node and a
                            // 200x100 crop give 100x50 content, scale 2 by 2, and an origin
                            // shifted left and up by 4px.
                            int contentPadding = 2;
                            float contentWidth = renderEffect.getWidth() - contentPadding * 2.0f;
                            float contentHeight = renderEffect.getHeight() - contentPadding * 2.0f;
                            if (contentWidth > 0.0f && contentHeight > 0.0f && this.mergedCropRect.width() > 0 && this.mergedCropRect.height() > 0) {
                                float scaleX = this.mergedCropRect.width() / contentWidth;
                                float scaleY = this.mergedCropRect.height() / contentHeight;
                                canvas.save();
                                canvas.clipRect(this.cropRect);
                                canvas.translate(contentX - contentPadding * scaleX, contentTop - contentPadding * scaleY);
                                canvas.scale(scaleX, scaleY);
                                canvas.drawRenderNode(renderEffect);
                                canvas.restore();
                            }
                        }
                    }
                }
            }
            // Closes the mask layer opened at the first saveLayer inside this branch.
            canvas.restore();
        }
        // Closes the outer layer from the first saveLayer, compositing this bucket onto the
        // canvas.
        canvas.restore();
    }

    static {
        // Evaluated once when the class loads, so later property changes need a new process to
        // take effect.
        DEBUG_REFLECT_LIGHT = SystemProperties.getBoolean("persist.debug.systemeffect.reflectlight.content", true);
    }
}
