/*
 * Lets HoverEventHelper hand each pointer stage of a TargetView to one animation implementation
 * through the abstract methods; one public listener field, replaced on each setListener call, is
 * how that implementation reports a finished animation.
 */
package com.vivo.widget.hover.base;

import com.vivo.widget.hover.view.TargetView;

/**
 * Animates the hovered targets. HoverEventHelper reports each pointer stage of a target here; the
 * listener hears when a release animation has finished.
 */
public abstract class HoverCallback {
    /**
     * Null until setListener is called; nothing here invokes it, so each implementation decides
     * when onFinish fires.
     */
    public Callback listener;

    /**
     * Told when a target's animation has finished.
     */
    public interface Callback {
        void onFinish();
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }

    /** The pointer pressed on the target. */
    public abstract void onActionDown(TargetView targetView);

    /** The pointer was released over the target. */
    public abstract void onActionUp(TargetView targetView);

    /** The pointer left the target while it still showed the press. */
    public abstract void onActionUpWithExit(TargetView targetView);

    /** The pointer entered the target. */
    public abstract void onTargetEnter(TargetView targetView);

    /** The pointer left the target. */
    public abstract void onTargetExit(TargetView targetView);

    /**
     * The pointer moved by (dx, dy) to (x, y) over the target; the factors scale the target's
     * follow movement.
     */
    public abstract void onTargetMove(TargetView targetView, int dx, int dy, int x, int y, float factorX, float factorY);
}
