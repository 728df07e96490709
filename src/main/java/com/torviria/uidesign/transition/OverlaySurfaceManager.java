/*
 * Owns one FrameLayout laid over the container: prepare creates and attaches it, prepareView swaps
 * a single view into it, and release empties and detaches it while keeping the layer for reuse. It
 * also tracks one active NorsaNia and flips that target's selfRenderEnabled as it is attached or
 * detached.
 */
package com.torviria.uidesign.transition;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 转场浮层 — a full-size layer on top of the container that holds the snapshot views while a shared
 * transition runs, and the target whose own rendering the snapshots stand in for.
 */
public class OverlaySurfaceManager {
    private final ViewGroup container;
    private FrameLayout rootLayer;
    private NorsaNia activeTarget;
    private View preparedView;

    public OverlaySurfaceManager(ViewGroup container) {
        this.container = container;
    }

    /** The overlay layer, or null before prepare or after release. */
    public View getRootLayer() {
        return rootLayer;
    }

    public NorsaNia getActiveTarget() {
        return activeTarget;
    }

    /**
     * Adds the layer to the container (once), full size and above every other child.
     */
    public void prepare() {
        if (rootLayer == null) {
            // Created once and kept across release calls, so later prepares reuse it.
            rootLayer = new FrameLayout(container.getContext());
            // Lets children draw outside their own bounds, such as snapshot shadows.
            rootLayer.setClipChildren(false);
        }
        // Covers first use, a layer removed by release and a layer moved elsewhere; a view can
        // have only one parent, so it is detached before being added.
        if (rootLayer.getParent() != container) {
            if (rootLayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootLayer.getParent()).removeView(rootLayer);
            }
            container.addView(rootLayer, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Run every time so the layer stays above children the container gained since the last
        // prepare.
        rootLayer.bringToFront();
        rootLayer.setVisibility(View.VISIBLE);
    }

    /**
     * The target draws itself again and becomes the layer's active target.
     */
    public void attachTarget(NorsaNia target) {
        activeTarget = target;
        target.setSelfRenderEnabled(true);
    }

    /**
     * The target stops drawing itself, so the snapshots on the layer stand in for it.
     */
    public void detachTarget(NorsaNia target) {
        target.setSelfRenderEnabled(false);
        // Clears the active target only when it is this one, so detaching another target leaves
        // the current one in place.
        if (activeTarget == target) {
            activeTarget = null;
        }
    }

    public void clearTarget() {
        activeTarget = null;
    }

    /**
     * Puts view on the layer in place of the previously prepared one; null only removes that one.
     */
    public void prepareView(View view) {
        // Without a layer there is nothing to remove; the old view then stays wherever it is.
        if (preparedView != null && rootLayer != null) {
            rootLayer.removeView(preparedView);
        }
        preparedView = view;
        if (view != null) {
            // prepare runs first so that rootLayer exists and is attached before the add.
            prepare();
            // Detaching from a previous parent keeps addView from throwing for a view that already
            // has one.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            rootLayer.addView(view);
        }
    }

    /** Empties the layer and takes it off the container. */
    public void release() {
        preparedView = null;
        activeTarget = null;
        if (rootLayer != null) {
            // The layer is detached but not nulled, so a later prepare adds the same object again.
            rootLayer.removeAllViews();
            if (rootLayer.getParent() instanceof ViewGroup) {
                ((ViewGroup) rootLayer.getParent()).removeView(rootLayer);
            }
        }
    }
}
