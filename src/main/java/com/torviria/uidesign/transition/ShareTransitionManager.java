/*
 * Drives the capture half of a shared transition. prepareAndCapture waits on the transition
 * target's prepare; captureGeometry then records screen positions, and createSnapshots places two
 * RoundedSnapshotViews on an OverlaySurfaceManager layer and fills them with bitmaps drawn by each
 * NorsaNia. The controller animates the snapshots through setProgress, applyBlur and
 * interpolateShadow. onTransitionEnd hides the snapshots for a possible reverse, endTransition
 * removes them, and recycleBitmaps frees the bitmaps, which this class owns.
 */
package com.torviria.uidesign.transition;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RenderEffect;
import android.graphics.Shader;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 共享转场宿主 — captures the anchor (where the transition starts) and the transition target (what
 * it opens) as snapshots on an overlay above the container, and keeps their on-screen geometry
 * for the controller that animates them.
 */
public class ShareTransitionManager {
    /**
     * One evaluator for all instances; it holds no state between calls.
     */
    private static final ArgbEvaluator ARGB = new ArgbEvaluator();

    protected final ViewGroup container;
    private final OverlaySurfaceManager layerHelper;

    private NorsaNia anchorTarget;
    private NorsaNia transitionTarget;

    /** Screen positions and sizes, in px, taken by captureGeometry. */
    public int containerX;
    public int containerY;
    public int anchorX;
    public int anchorY;
    public int anchorWidth;
    public int anchorHeight;
    public int transitionX;
    public int transitionY;
    public int transitionWidth;
    public int transitionHeight;

    public RoundedSnapshotView anchorSnapshotView;
    public RoundedSnapshotView targetSnapshotView;
    /**
     * Owned here: replaced bitmaps are recycled on refresh, and the last ones only by
     * recycleBitmaps.
     */
    private Bitmap anchorBitmap;
    private Bitmap transitionBitmap;

    /** Glass drawn across both snapshots while they move; null when the targets have no glass. */
    public LiquidManager glassTransition;

    /** The anchor's own corner radius, taken with the geometry. */
    public float defaultCornerRadius;

    /** Progress-mask value the forward animation starts from. */
    public float targetProgress;
    /**
     * Always within 0 to 1, clamped by setProgress.
     */
    private float progress;

    public ShareTransitionManager(ViewGroup container) {
        this.container = container;
        this.layerHelper = new OverlaySurfaceManager(container);
    }

    public Context getContext() {
        return container.getContext();
    }

    public OverlaySurfaceManager getLayerHelper() {
        return layerHelper;
    }

    public NorsaNia getAnchorTarget() {
        return anchorTarget;
    }

    public void setAnchorTarget(NorsaNia anchorTarget) {
        this.anchorTarget = anchorTarget;
    }

    public NorsaNia getTransitionTarget() {
        return transitionTarget;
    }

    public void setTransitionTarget(NorsaNia transitionTarget) {
        this.transitionTarget = transitionTarget;
    }

    public void clearTransitionTarget() {
        transitionTarget = null;
    }

    public RoundedSnapshotView getAnchorSnapshotView() {
        return anchorSnapshotView;
    }

    public RoundedSnapshotView getTargetSnapshotView() {
        return targetSnapshotView;
    }

    /**
     * Waits until the transition target can be captured, then takes the geometry, runs onCollapsed
     * (the controller prepares its spec there), builds both snapshots on the overlay and runs
     * onExpanded.
     */
    public void prepareAndCapture(Runnable onCollapsed, Runnable onExpanded) {
        // With either target missing neither callback runs, so callers cannot rely on onExpanded
        // as a completion signal.
        if (anchorTarget == null || transitionTarget == null) {
            return;
        }
        // The order matters: geometry comes before onCollapsed so the controller sees fresh sizes,
        // and snapshots come before onExpanded so it can animate them. If prepare never calls
        // back, nothing is captured.
        transitionTarget.prepare(() -> {
            captureGeometry();
            onCollapsed.run();
            createSnapshots();
            onExpanded.run();
        });
    }

    public void captureGeometry() {
        // One array is reused for all three location queries; each result is copied out before the
        // next call overwrites it.
        int[] loc = new int[2];
        container.getLocationOnScreen(loc);
        containerX = loc[0];
        containerY = loc[1];
        // A missing target keeps its previous fields rather than zeroing them.
        if (anchorTarget != null) {
            anchorTarget.getContentLocationOnScreen(loc);
            anchorX = loc[0];
            anchorY = loc[1];
            anchorWidth = anchorTarget.getContentWidth();
            anchorHeight = anchorTarget.getContentHeight();
            defaultCornerRadius = anchorTarget.getRadius();
        }
        if (transitionTarget != null) {
            transitionTarget.getContentLocationOnScreen(loc);
            transitionX = loc[0];
            transitionY = loc[1];
            transitionWidth = transitionTarget.getContentWidth();
            transitionHeight = transitionTarget.getContentHeight();
        }
    }

    /**
     * Puts a snapshot of each target on the overlay, placed by layoutSnapshots.
     */
    public void createSnapshots() {
        layerHelper.prepare();
        ViewGroup layer = (ViewGroup) layerHelper.getRootLayer();
        // Snapshot views are created once and reused until endTransition drops them.
        if (anchorSnapshotView == null) {
            anchorSnapshotView = new RoundedSnapshotView(getContext());
        }
        if (targetSnapshotView == null) {
            targetSnapshotView = new RoundedSnapshotView(getContext());
        }
        // The sizes set here are overwritten by layoutSnapshots, which also sets the margins.
        FrameLayout.LayoutParams anchorLp = new FrameLayout.LayoutParams(anchorWidth, anchorHeight);
        FrameLayout.LayoutParams targetLp = new FrameLayout.LayoutParams(transitionWidth, transitionHeight);
        layoutSnapshots(anchorLp, targetLp);
        // Target first, then anchor, so on a fresh add the anchor snapshot is drawn above the
        // target one; views already on the layer only get new params and keep their order.
        attachSnapshot(layer, targetSnapshotView, targetLp);
        attachSnapshot(layer, anchorSnapshotView, anchorLp);
        anchorSnapshotView.setClipRadius(defaultCornerRadius);
        if (transitionTarget != null) {
            targetSnapshotView.setClipRadius(transitionTarget.getRadius());
            targetSnapshotView.setBackgroundColor(transitionTarget.getCompatBackgroundColor());
        }
        // Bitmaps are taken last, after the views exist, because the refresh methods return early
        // without a snapshot view.
        refreshAnchorBitmap();
        refreshTransitionBitmap();
    }

    private static void attachSnapshot(ViewGroup layer, RoundedSnapshotView view, FrameLayout.LayoutParams lp) {
        if (view.getParent() != layer) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            layer.addView(view, lp);
        } else {
            view.setLayoutParams(lp);
        }
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Places the anchor snapshot on the anchor and the target snapshot on the transition target,
     * both relative to the container.
     */
    public void layoutSnapshots(FrameLayout.LayoutParams anchorLp, FrameLayout.LayoutParams targetLp) {
        // Margins are screen positions minus the container's: with anchorX 300 and containerX 100,
        // the snapshot sits 200 px from the container's left, over the anchor.
        anchorLp.width = anchorWidth;
        anchorLp.height = anchorHeight;
        anchorLp.leftMargin = anchorX - containerX;
        anchorLp.topMargin = anchorY - containerY;
        targetLp.width = transitionWidth;
        targetLp.height = transitionHeight;
        targetLp.leftMargin = transitionX - containerX;
        targetLp.topMargin = transitionY - containerY;
    }

    public void refreshAnchorBitmap() {
        if (anchorSnapshotView == null || anchorTarget == null) {
            return;
        }
        // The new bitmap is set on the view before the old one is recycled, so the view never
        // draws a recycled bitmap; the identity check keeps the bitmap just set from being
        // recycled.
        Bitmap old = anchorBitmap;
        anchorBitmap = capture(anchorTarget);
        anchorSnapshotView.setImageBitmap(anchorBitmap);
        if (old != null && old != anchorBitmap) {
            old.recycle();
        }
    }

    public void refreshTransitionBitmap() {
        if (targetSnapshotView == null || transitionTarget == null) {
            return;
        }
        Bitmap old = transitionBitmap;
        transitionBitmap = capture(transitionTarget);
        targetSnapshotView.setImageBitmap(transitionBitmap);
        if (old != null && old != transitionBitmap) {
            old.recycle();
        }
    }

    private static Bitmap capture(NorsaNia target) {
        // At least 1 px each way, since Bitmap.createBitmap rejects a zero width or height; a 0x40
        // target gives a 1x40 bitmap.
        int w = Math.max(1, target.getContentWidth());
        int h = Math.max(1, target.getContentHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        target.drawContentToBitmap(new Canvas(bitmap));
        return bitmap;
    }

    public void hideSnapshots() {
        if (anchorSnapshotView != null) {
            anchorSnapshotView.setVisibility(View.INVISIBLE);
        }
        if (targetSnapshotView != null) {
            targetSnapshotView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * A direction has ended and the real views show again: the snapshots are hidden but kept, so a
     * reverse can start from them.
     */
    public void onTransitionEnd() {
        // Bitmaps and views are kept, unlike in endTransition.
        hideSnapshots();
    }

    /** Takes the snapshots and the overlay off the container. */
    public void endTransition() {
        // Drops the views but not the bitmaps; recycleBitmaps frees those afterwards.
        layerHelper.release();
        anchorSnapshotView = null;
        targetSnapshotView = null;
    }

    /**
     * Call this only once no view still draws these bitmaps, such as after endTransition, because
     * drawing a recycled bitmap throws.
     */
    public void recycleBitmaps() {
        if (anchorBitmap != null) {
            anchorBitmap.recycle();
            anchorBitmap = null;
        }
        if (transitionBitmap != null) {
            transitionBitmap.recycle();
            transitionBitmap = null;
        }
    }

    /** Blurs a snapshot by radius px; 0 or less removes the blur. Needs API 31; older systems show it sharp. */
    public void applyBlur(RoundedSnapshotView view, float radius) {
        // RenderEffect exists from API 31; a null view is ignored.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return;
        }
        // CLAMP repeats the edge pixels, so the blurred edges do not fade to transparent.
        view.setRenderEffect(radius > 0f
                ? RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) : null);
    }

    public float getProgress() {
        return progress;
    }

    /**
     * The progress mask covers the target snapshot's content with its background colour: 1 hides
     * the content, 0 shows it fully.
     */
    public void setProgress(float progress) {
        // Clamped first: 1.4 becomes 1, giving content alpha 0, and 0.25 gives alpha 0.75.
        this.progress = Math.max(0f, Math.min(1f, progress));
        if (targetSnapshotView != null) {
            targetSnapshotView.getContentView().setAlpha(1f - this.progress);
        }
    }

    public void applyTargetProgress() {
        // targetProgress is a public field set by the controller; this applies it through the
        // clamp.
        setProgress(targetProgress);
    }

    /**
     * Moves the target snapshot's shadow from the anchor's shadow (fraction 0) to the transition
     * target's (fraction 1).
     */
    public void interpolateShadow(float fraction) {
        if (targetSnapshotView == null) {
            return;
        }
        // A missing target or shadow counts as blur 0 and a transparent colour; only when both
        // sides lack a shadow is the snapshot left untouched.
        NorsaNia.ShadowParams from = anchorTarget != null ? anchorTarget.getShadowParams() : null;
        NorsaNia.ShadowParams to = transitionTarget != null ? transitionTarget.getShadowParams() : null;
        if (from == null && to == null) {
            return;
        }
        // Fractions outside 0 to 1 are clamped, so an overshooting interpolator does not
        // extrapolate the shadow.
        float f = Math.max(0f, Math.min(1f, fraction));
        float fromBlur = from != null ? from.blurRadius : 0f;
        float toBlur = to != null ? to.blurRadius : 0f;
        int fromColor = from != null ? from.color : Color.TRANSPARENT;
        int toColor = to != null ? to.color : Color.TRANSPARENT;
        // Linear blend of the blur radius, used as elevation: from 8 to 24 at f 0.5 gives 16.
        targetSnapshotView.setShadowElevation(fromBlur + (toBlur - fromBlur) * f);
        // ArgbEvaluator blends each channel, so fading to a missing shadow also fades alpha to 0;
        // evaluate returns Object, hence the cast.
        targetSnapshotView.setShadowColor((Integer) ARGB.evaluate(f, fromColor, toColor));
    }
}
