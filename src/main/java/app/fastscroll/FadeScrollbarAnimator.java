/*
 * Runs the scroll bar's show and hide animations as three independent pairs, each guarded by its
 * own flag so a repeated call does nothing and never restarts a running animation. showThumb and
 * hideThumb use `shown`: showing is instant and hiding is a 200 ms fade. showDragThumb and
 * hideDragThumb use `visible` and run a 150 ms fade combined with a horizontal slide. showPopup
 * and hidePopup use `fadedIn` and fade two views together over 150 ms. The stored container view
 * is read only for layout direction and width when deciding whether the drag thumb slides off the
 * edge.
 */
package app.fastscroll;

import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Interpolator;

import com.torviria.core.utils.InterpolatorUtils;

public class FadeScrollbarAnimator implements FastScroller.ThumbVisibilityController {
    /**
     * Returned unchanged by isAutoHideEnabled; being public, a caller can turn auto-hide off after
     * construction.
     */
    public boolean autoHideEnabled = true;
    public boolean shown = false;
    /**
     * Starts true, so the first hideDragThumb animates and a showDragThumb before any hide returns
     * at once.
     */
    public boolean visible = true;
    public boolean wasVisible = false;
    /**
     * Defaults to false, so the first showPopup animates and a hidePopup before it does nothing.
     */
    public boolean fadedIn;
    public final View targetView;
    /**
     * fadeOutInterpolator and slideInterpolator use the same control points; fadeInterpolator,
     * with its own curve, drives only the popup fades.
     */
    public static final Interpolator fadeOutInterpolator = InterpolatorUtils.createCubicBezier(0.25f, 0.1f, 0.25f, 1.0f);
    public static final Interpolator slideInterpolator = InterpolatorUtils.createCubicBezier(0.25f, 0.1f, 0.25f, 1.0f);
    public static final Interpolator fadeInterpolator = InterpolatorUtils.createCubicBezier(0.33f, 0.0f, 0.67f, 1.0f);

    public FadeScrollbarAnimator(View targetView) {
        this.targetView = targetView;
    }

    @Override
    public void showThumb(View thumb) {
        if (!shown) {
            shown = true;
            // Cancelling first stops a fade-out started by hideThumb, which would otherwise keep
            // driving alpha toward 0 after it is set to 1 below.
            thumb.animate().cancel();
            thumb.setAlpha(1.0f);
            // Alpha was just set to 1, so the alpha test always passes here and only the view's
            // visibility decides wasVisible.
            if (thumb.getVisibility() == View.VISIBLE && thumb.getAlpha() > 0.0f) {
                wasVisible = true;
            }
        }
    }

    @Override
    public void hideDragThumb(View thumb) {
        if (!visible) {
            return;
        }
        visible = false;
        boolean isRtl = targetView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        final float edgeOffset;
        int width = Math.max(thumb.getWidth(), thumb.getWidth());
        // Slide out only when the thumb sits on the container's edge
        if (isRtl) {
            // Example: an LTR container 400 px wide with a 12 px thumb whose right edge is at 400
            // gives translationX 12, pushing the thumb just past the edge; a thumb ending at 390
            // gets 0 and only fades.
            edgeOffset = thumb.getLeft() == 0 ? -width : 0;
        } else {
            edgeOffset = thumb.getRight() == targetView.getWidth() ? width : 0;
        }
        // The cancel clears any running showDragThumb animation, and the new one starts from the
        // current alpha and translation, so a half-finished show reverses smoothly.
        thumb.animate().cancel();
        thumb.animate()
                .alpha(0.0f)
                .translationX(edgeOffset)
                .setDuration(150)
                .setInterpolator(slideInterpolator)
                .start();
    }

    @Override
    public boolean isAutoHideEnabled() {
        return autoHideEnabled;
    }

    @Override
    public int getAutoHideDelay() {
        // A fixed 2000 ms, whatever autoHideEnabled holds.
        return 2000;
    }

    @Override
    public void showDragThumb(View thumb) {
        if (visible) {
            return;
        }
        visible = true;
        thumb.animate().cancel();
        thumb.animate()
                .alpha(1.0f)
                .translationX(0)
                .setDuration(150)
                .setInterpolator(slideInterpolator)
                .start();
    }

    @Override
    public void hidePopup(View targetView, View popupView) {
        if (!fadedIn) {
            return;
        }
        fadedIn = false;
        targetView.animate().cancel();
        targetView
                .animate()
                .alpha(0.0f)
                .setDuration(150)
                .setInterpolator(fadeInterpolator)
                .start();
        popupView.animate().cancel();
        popupView
                .animate()
                .alpha(0.0f)
                .setDuration(150)
                .setInterpolator(fadeInterpolator)
                .start();
    }

    @Override
    public void hideThumb(View thumb) {
        if (!shown) {
            return;
        }
        shown = false;
        thumb.animate().cancel();
        // Besides fading, this resets translationX to 0, so a thumb slid aside by hideDragThumb
        // returns to its place while disappearing.
        thumb.animate()
                .alpha(0.0f)
                .translationX(0)
                .setDuration(200)
                .setInterpolator(fadeOutInterpolator)
                .start();
    }

    @Override
    public void showPopup(View targetView, View popupView) {
        if (fadedIn) {
            return;
        }
        fadedIn = true;
        targetView.animate().cancel();
        targetView
                .animate()
                .alpha(1.0f)
                .setDuration(150)
                .setInterpolator(fadeInterpolator)
                .start();

        popupView.animate().cancel();
        popupView
                .animate()
                .alpha(1.0f)
                .setDuration(150)
                .setInterpolator(fadeInterpolator)
                .start();
    }
}
