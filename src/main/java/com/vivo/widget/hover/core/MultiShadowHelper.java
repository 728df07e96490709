/*
 * Tracks a hover pointer over registered target views and moves a shadow view to match, animating
 * it between targets. onHoverEnter sets up the shadow and looks for a target under the pointer.
 * onHoverMove then runs a three-state machine that enters, leaves, follows or animates between
 * targets through findTargetAt, exitHoverView, enterHoverView and startHoverAnimation, and
 * onHoverExit tears everything down. The handlers share hoverRegion, hoverTarget and mHoverState,
 * and also the focusTarget/lastTarget pair that each move records and then turns into exit and
 * enter callbacks at its end. layoutCalculator is refilled whenever targets change and decides
 * position validity, hover dispatch, scale ranges and animation durations.
 */
package com.vivo.widget.hover.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.AbsHoverView;
import com.vivo.widget.hover.base.HoverEventHelper;
import com.vivo.widget.hover.base.Scene;
import com.vivo.widget.hover.view.MultiShadowView;
import com.vivo.widget.hover.view.TargetView;

import java.util.List;
import java.util.Map;

import app.hover.SceneProxy;

import hover.scene.GroupScene;

import logging.HoverLog;
import util.IpcClient;
import util.PointerHelper;
import util.ViewFilter;

public class MultiShadowHelper extends HoverEventHelper {

    /**
     * Screen rect the shadow is laid out in. It is changed in place by enter, by NONE-state moves
     * (offset), by every animation frame and by onLayoutChanged, and it is handed to
     * hoverView.exit when leaving.
     */
    public final Rect hoverRegion = new Rect();
    /**
     * Refilled from targetMap in onTargetsChanged, so its validity checks, dispatch, scale ranges
     * and durations always use the current set of targets.
     */
    public final SceneProxy layoutCalculator;
    /**
     * findTargetAt also sets this to TARGET as a side effect when it finds a target, so callers
     * that reject the find must restore it.
     */
    public HoverState mHoverState;
    public ValueAnimator mAnimator;
    /**
     * True from start to end or cancel of mAnimator. While it is true, TARGET-state moves do not
     * dispatch hover, so the transition is not disturbed.
     */
    public boolean mAnimating;
    /**
     * Starting width and height for the next transition when no transition is running. They are
     * taken from the target being left.
     */
    public int mTargetWidth;
    public int mTargetHeight;
    /**
     * Cubic Bézier easing curve used by the transition between targets.
     */
    public final PathInterpolator interpolator = new PathInterpolator(0.26f, 0.11f, 0.26f, 1f);
    /**
     * Set when a layout change forces an exit. While non-null, a NONE-state move that lands on a
     * target does not enter it. The animation-end listener installed in initHoverView clears it.
     */
    public TargetView pendingTarget;

    /**
     * TARGET means the pointer is on a target's hot spot, REGION means it left the hot spot but is
     * still in a valid area around that target, and NONE means no target is engaged.
     */
    public enum HoverState {
        TARGET, REGION, NONE
    }

    public MultiShadowHelper(Context context) {
        super(context, new MultiShadowView(context));
        mHoverState = HoverState.NONE;
        layoutCalculator = new SceneProxy(new GroupScene());
    }

    @Override
    public void onHoverVisibilityChanged(boolean isVisible) {
        // The view only exits when it becomes hidden while a target is engaged. Because the reset
        // flag is true, onTargetExit fires and hoverTarget is cleared immediately.
        if (!isVisible && hoverTarget != null && mHoverState != HoverState.NONE) {
            // exit hover
            HoverLog.info("resetPointer layout out target = " + hoverTarget.getTargetView());
            exitHoverView(extraWidth, extraHeight, true);
        }
    }

    @Override
    public void onTargetsChanged() {
        // An empty hot spot can no longer contain the pointer, so the engaged target is dropped
        // before the calculator is refilled.
        if (hoverTarget != null && hoverTarget.getHotSpot().isEmpty()) {
            // 此时不应该显示目标
            HoverLog.debug("update hover region, layout out target");
            exitHoverView(extraWidth, extraHeight, true);
        }
        layoutCalculator.fillParams(targetMap);
    }

    @Override
    public void onLayoutChanged() {
        if (hoverTarget != null) {
            View currentTargetView = hoverTarget.getParent();
            // Stays true unless IpcClient asks for a top-view check and some other view sits on
            // top of the target's parent in its group.
            boolean checkHover = true;
            if (currentTargetView != null && currentTargetView.getParent() instanceof ViewGroup) {
                if (IpcClient.shouldCheckTopView(currentTargetView)) {
                    ViewGroup viewGroup = (ViewGroup) currentTargetView.getParent();
                    if (viewGroup != null) {
                        View topView = PointerHelper.getTopView(viewGroup);
                        checkHover = topView == currentTargetView;
                    }
                }
            }

            boolean checkRegion = layoutCalculator.isValidPosition(extraWidth, extraHeight, getScene());
            boolean checkTarget = isInHotSpot(hoverTarget, extraWidth, extraHeight);
            HoverLog.debug("inRegion: " + checkRegion + ", inTarget: " + checkTarget + ", inHover: " + checkHover);
            // Any one failed check exits. Recording pendingTarget stops the next NONE-state move
            // from re-entering the same target until the shadow's exit animation ends.
            if (!checkRegion || !checkTarget || !checkHover) {
                HoverLog.debug("check out");
                pendingTarget = hoverTarget;
                exitHoverView(extraWidth, extraHeight, true);
                return;
            }

            // An unchanged outer rect means the target did not move, so no relayout is needed.
            if (hoverRegion.equals(hoverTarget.getOuterRect())) {
                return;
            }

            int[] bonds = new int[2];
            hoverView.getLocationOnScreen(bonds);

            // Snaps the shadow to the target's outer rect and clears any leftover animation
            // translation, so the layout alone places it. The pivot is the rect's centre; for
            // example, a 120x48 rect gets pivot (60, 24).
            hoverRegion.set(hoverTarget.getOuterRect());
            hoverView.setTranslationX(0);
            hoverView.setTranslationY(0);
            hoverView.setPivot(hoverRegion.width() / 2, hoverRegion.height() / 2);
            hoverView.layout(
                    hoverRegion.left,
                    hoverRegion.top,
                    hoverRegion.right,
                    hoverRegion.bottom
            );
            hoverView.invalidate();
        }
    }

    @Override
    public void onHoverStart(float mx, float my) {
        // Pointer coordinates are rounded to whole pixels. extraWidth and extraHeight keep the
        // last pointer position, which the layout and visibility handlers reuse.
        int widthOffset = Math.round(mx);
        int heightOffset = Math.round(my);
        HoverLog.info("action down: (" + widthOffset + ", " + heightOffset + ")");
        extraWidth = widthOffset;
        extraHeight = heightOffset;
        hoverView.setCurrentX(widthOffset);
        hoverView.setCurrentY(heightOffset);
        if (hoverTarget != null) {
            // Any exception from the target getters or the callback is only logged, so the press
            // is not rethrown, though hoverView may already be partly updated.
            try {
                hoverView.setScaleCoefficient(hoverTarget.getScaleCoefficient());
                hoverView.actionDown(
                        widthOffset,
                        heightOffset,
                        hoverTarget.getNormalAlphaStart(),
                        hoverTarget.getNormalAlphaEnd(),
                        hoverTarget.getDarkAlphaStart(),
                        hoverTarget.getDarkAlphaEnd());
                callback.onActionDown(hoverTarget);
            } catch (Exception e) {
                HoverLog.debug("handleActionDown error :" + e.getMessage());
            }
        } else {
            // With no target, the shadow gets a plain press at the pointer.
            hoverView.actionDown(widthOffset, heightOffset);
        }
    }

    @Override
    public void onHoverUpdate(float mx, float my, float dx, float dy) {
        // Only logs. All state changes happen in onHoverMove.
        if (HoverLog.isEnabled()) {
            HoverLog.debug("action move: (" + mx + ", " + my + ")");
        }
    }

    @Override
    public void onHoverMove(float mx, float my, float dx, float dy) {
        // mx and my are the pointer position and dx and dy the movement delta. The delta shifts
        // hoverRegion in NONE and is passed to dispatchHover.
        int currentX = Math.round(mx);
        int currentY = Math.round(my);
        int offsetX = Math.round(dx);
        int offsetY = Math.round(dy);
        extraWidth = currentX;
        extraHeight = currentY;
        hoverView.setCurrentX(currentX);
        hoverView.setCurrentY(currentY);
        switch (mHoverState) {
            case TARGET:
                // Exits without reset, so hoverTarget survives long enough to be reported through
                // focusTarget below. Because the state is now NONE, hoverTarget is then cleared at
                // the end of this move.
                if (!layoutCalculator.isValidPosition(currentX, currentY, getScene())) {
                    HoverLog.debug("TARGET: layout out target");
                    exitHoverView(currentX, currentY, false);
                    focusTarget = hoverTarget;
                    break;
                }

                // On leaving the hot spot, the old target is reported as exited. When findTargetAt
                // fails it leaves hoverTarget unchanged, so the REGION sizes below belong to the
                // old target. When it succeeds, hoverTarget is already the new target.
                if (!isInHotSpot(hoverTarget, currentX, currentY)) {
                    focusTarget = hoverTarget;
                    if (!findTargetAt(currentX, currentY)) {
                        // 在对应元素外，但还是在区域内
                        mHoverState = HoverState.REGION;
                        mTargetWidth = hoverTarget.getWidth();
                        mTargetHeight = hoverTarget.getHeight();
                        HoverLog.debug("TARGET: move to region");
                    } else {
                        // focusTarget still holds the old target, so the transition starts from
                        // the old size and lands on the new hoverTarget.
                        lastTarget = hoverTarget;
                        mTargetWidth = focusTarget.getWidth();
                        mTargetHeight = focusTarget.getHeight();
                        HoverLog.debug("TARGET: move to another target");
                        // 走OVER动画
                        startHoverAnimation();
                    }
                } else {
                    // Movement is only forwarded when neither this helper's transition nor the
                    // shadow's own animation is running, so dispatchHover does not fight an
                    // animation.
                    if (!mAnimating && !hoverView.isInAnimation()) {
                        layoutCalculator.dispatchHover(offsetX, offsetY, currentX, currentY, hoverRegion, hoverTarget, hoverView);
                        float[] offset = layoutCalculator.getScaleRange(hoverTarget);
                        callback.onTargetMove(hoverTarget, offsetX, offsetY, currentX, currentY,
                                offset[0], offset[1]);
                    }
                }
                break;
            case REGION:
                // 1、查看在不在其它元素内
                // 2、查看在不在区域内
                // 3、移动当前的hoverView/hoverRegion
                TargetView old = hoverTarget;
                // If the pointer re-enters the same target, focusTarget stays null and only
                // onTargetEnter fires. The transition starts from the size saved when REGION was
                // entered.
                if (findTargetAt(currentX, currentY)) {
                    mHoverState = HoverState.TARGET;
                    lastTarget = hoverTarget;
                    if (old != hoverTarget) {
                        HoverLog.debug("REGION: mOldCurrentTarget:" + old + ",mCurrentTarget:" + hoverTarget);
                        focusTarget = old;
                    }
                    HoverLog.debug("REGION: move to another target");
                    startHoverAnimation();
                } else if (!layoutCalculator.isValidPosition(currentX, currentY, getScene())) {
                    HoverLog.debug("REGION: layout out target");
                    exitHoverView(currentX, currentY, false);
                    focusTarget = hoverTarget;
                } else if (isInParent(currentX, currentY, hoverTarget) && layoutCalculator.isValidPosition(currentX, currentY, getScene())) {
                    layoutCalculator.dispatchHover(offsetX, offsetY, currentX, currentY,
                            hoverRegion, hoverTarget, hoverView);
                    float[] offset = layoutCalculator.getScaleRange(hoverTarget);
                    HoverLog.debug("REGION: move hover view");
                    callback.onTargetMove(hoverTarget, offsetX, offsetY, currentX, currentY,
                            offset[0], offset[1]);
                } else {
                    HoverLog.debug("REGION: out parent , layout out target");
                    exitHoverView(currentX, currentY, false);
                    focusTarget = hoverTarget;
                }
                break;
            case NONE:
                // Saved because findTargetAt overwrites hoverTarget and the state on success.
                TargetView previous = hoverTarget;
                if (findTargetAt(currentX, currentY)) {
                    // While pendingTarget is set, the side effects of findTargetAt are undone: the
                    // state goes back to NONE and the previous target is restored, so the
                    // just-exited target is not re-entered mid-animation.
                    if (pendingTarget == null) {
                        // 在另一个可交互元素内：走IN动画
                        HoverLog.debug("NONE: layout to target");
                        enterHoverView(currentX, currentY);
                        mHoverState = HoverState.TARGET;
                        lastTarget = hoverTarget;
                    } else {
                        mHoverState = HoverState.NONE;
                        hoverTarget = previous;
                    }
                } else {
                    // 更新HoverView的区域
                    hoverRegion.offset(offsetX, offsetY);
                    // With no target, the shadow region moves by the delta. For example,
                    // (100,100,140,140) with a delta of (5,-3) becomes (105,97,145,137).
                    hoverView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right,
                            hoverRegion.bottom);
                }
                break;
        }

        // Exit is reported before enter, so on a switch the old target hears onTargetExit before
        // the new one hears onTargetEnter. In NONE, hoverTarget is cleared here so later moves
        // start with no target.
        if (focusTarget != null) {
            callback.onTargetExit(focusTarget);
            HoverLog.debug("target = " + focusTarget.getTargetView() + " out");
            focusTarget = null;
            if (mHoverState == HoverState.NONE && hoverTarget != null) {
                hoverTarget = null;
            }
        }
        if (lastTarget != null) {
            callback.onTargetEnter(lastTarget);
            HoverLog.debug("target = " + lastTarget.getTargetView() + " in");
            lastTarget = null;
        }
    }

    @Override
    public void onHoverMoveEnd(float mx, float my) {
        // Mirrors onHoverStart for the release: it records the position, then gives either a
        // target-styled or a plain actionUp.
        int currentX = Math.round(mx);
        int currentY = Math.round(my);
        HoverLog.info("action up: (" + currentX + ", " + currentY + ")");
        extraWidth = currentX;
        extraHeight = currentY;
        hoverView.setCurrentX(currentX);
        hoverView.setCurrentY(currentY);
        if (hoverTarget != null) {
            try {
                hoverView.setScaleCoefficient(hoverTarget.getScaleCoefficient());
                hoverView.actionUp(currentX,
                        currentY,
                        hoverTarget.getNormalAlphaStart(),
                        hoverTarget.getNormalAlphaEnd(),
                        hoverTarget.getDarkAlphaStart(),
                        hoverTarget.getDarkAlphaEnd());
                callback.onActionUp(hoverTarget);
            } catch (Exception e) {
                HoverLog.debug("handleActionUp error :" + e.getMessage());
            }
        } else {
            hoverView.actionUp(currentX, currentY);
        }
    }

    @Override
    public void onHoverEnter(float mx, float my) {
        int currentX = Math.round(mx);
        int currentY = Math.round(my);
        HoverLog.info("handleHoverEnter: (" + currentX + ", " + currentY + ")");
        extraWidth = currentX;
        extraHeight = currentY;
        hoverView.setCurrentX(currentX);
        hoverView.setCurrentY(currentY);
        // Resets the region to a small square at the pointer and adds the shadow to the overlay.
        // Entry fires onTargetEnter directly instead of going through lastTarget.
        initHoverView(currentX, currentY);
        hoverView.setExit(false);
        mHoverState = HoverState.NONE;
        if (findTargetAt(currentX, currentY)) {
            enterHoverView(currentX, currentY);
            mHoverState = HoverState.TARGET;
            callback.onTargetEnter(hoverTarget);
            HoverLog.debug("layout to target: " + hoverTarget.getTargetView());
        }
    }

    @Override
    public void onHoverExit(float mx, float my) {
        HoverLog.info("handleHoverExit");
        if (hoverTarget != null) {
            // When the target view's alpha no longer equals its recorded origin alpha, the
            // callback gets onActionUpWithExit instead of onTargetExit.
            if (hoverTarget.getOriginAlpha() != hoverTarget.getTargetView().getAlpha()) {
                callback.onActionUpWithExit(hoverTarget);
                HoverLog.debug("actionUpWithExit target = " + hoverTarget.getTargetView());
            } else {
                callback.onTargetExit(hoverTarget);
                HoverLog.debug("target = " + hoverTarget.getTargetView() + " out");
            }
            hoverTarget = null;
            mHoverState = HoverState.NONE;
            lastTarget = null;
            focusTarget = null;
        }
        if (hoverView != null) {
            // Marks the exit, ends any running shadow animation, hides the shadow and removes it
            // from the overlay. It then clears translation and callbacks and shows the system
            // pointer, so the next onHoverEnter starts fresh.
            hoverView.setExit(true);
            if (hoverView.isInAnimation()) {
                hoverView.endAnimator();
                HoverLog.debug("hover view end animator");
            }
            hoverView.setVisibility(View.INVISIBLE);
            overlay.remove(hoverView);
            hoverView.setTranslationX(0);
            hoverView.setTranslationY(0);
            hoverView.removeCallback();
            hoverView.showSystemPointer();
        }
    }

    /**
     * Returns null when there is no target. layoutCalculator.isValidPosition receives that null as it
     * is.
     */
    public final Scene getScene() {
        if (hoverTarget != null) {
            return hoverTarget.getScene();
        }
        return null;
    }

    /**
     * Starts with the target's outer size, then scans the targets under the same parent and adopts
     * any rect at least as large in both dimensions. For a 80x40 target with siblings 100x40 then
     * 90x60, it takes 100x40 and then rejects 90x60 because 90 < 100, so the result depends on
     * list order.
     */
    public final int[] getTargetSize(TargetView target) {
        int targetWidth = target.getOuterRect().width();
        int targetHeight = target.getOuterRect().height();
        View parent = target.getParent();
        if (parent != null) {
            List<TargetView> list = targetMap.get(parent);
            if (list != null) {
                for (TargetView t : list) {
                    Rect bound = t.getOuterRect();
                    if (bound.width() >= targetWidth && bound.height() >= targetHeight) {
                        targetWidth = bound.width();
                        targetHeight = bound.height();
                    }
                }
            }
        }
        return new int[]{targetWidth, targetHeight};
    }

    public final void initHoverView(int currentX, int currentY) {
        Resources resources = context.getResources();
        // The shadow starts as a square of side twice the radius around the pointer. With radius
        // 12 at (200,300), that gives (188,288,212,312). It stays invisible until an enter or a
        // transition shows it.
        int radius = resources.getDimensionPixelSize(R.dimen.vigour_pointer_radius);
        hoverRegion.set(currentX - radius, currentY - radius, currentX + radius, currentY + radius);
        hoverView.init(hoverRegion, radius, null);
        hoverView.setVisibility(View.INVISIBLE);
        overlay.add(hoverView);
        hoverView.setAnimatorListener(new AbsHoverView.AnimatorListener() {

            @Override
            public void onAnimationStart() {
            }

            @Override
            public void onAnimationUpdate() {

            }

            @Override
            public void onAnimationCancel() {
            }

            @Override
            public void onAnimationEnd() {
                // Ending the shadow's own animation releases the block that onLayoutChanged placed
                // on re-entering a target.
                pendingTarget = null;
            }
        });
    }

    /**
     * A view counts as passive only if it is non-null and has no id (-1), and is neither
     * clickable, long-clickable nor focusable.
     */
    public final boolean isPassiveView(View view) {
        if (view == null) {
            return false;
        }
        boolean hasId = view.getId() != -1;
        boolean isClickable = view.isClickable();
        boolean isLongClickable = view.isLongClickable();
        boolean isFoucusable = view.isFocusable();
        return !(hasId || isClickable || isLongClickable || isFoucusable);
    }

    /**
     * Walks targetMap in its iteration order and picks the first unfiltered target whose hot spot
     * contains the point. A group is skipped when its top view is null, or is a different view
     * that is not passive. On failure, hoverTarget and mHoverState are left untouched.
     */
    public final boolean findTargetAt(int x, int y) {
        boolean hasFound = false;
        for (Map.Entry<View, List<TargetView>> entry : targetMap.entrySet()) {
            View currentView = entry.getKey();
            if (null != currentView && currentView.getParent() != null
                    && currentView.getParent() instanceof ViewGroup) {
                View viewGroup = PointerHelper.getTopView((ViewGroup) currentView.getParent());
                // skip groups whose top view is missing, or is another interactive view
                if (null == viewGroup || (viewGroup != currentView && !isPassiveView(viewGroup))) {
                    continue;
                }
            }
            List<TargetView> viewList = entry.getValue();
            if (viewList != null) {
                for (TargetView targetView : viewList) {
                    if (targetView.getHotSpot().contains(x, y) && (!ViewFilter.isFiltered(targetView.getTargetView()))) {
                        hoverTarget = targetView;
                        mHoverState = HoverState.TARGET;
                        hasFound = true;
                        break;
                    }
                }
                if (hasFound) {
                    break;
                }
            }
        }
        return hasFound;
    }

    /**
     * Null-safe hot-spot test; a null target never contains the point.
     */
    public final boolean isInHotSpot(TargetView view, int x, int y) {
        if (view == null) {
            return false;
        }
        return view.getHotSpot().contains(x, y);
    }

    public final boolean isInParent(int currentX, int currentY, TargetView target) {
        if (target != null) {
            Rect currentViewRect = new Rect();
            // Uses the visible rect of the target's parent in screen coordinates, not the target's
            // own hot spot.
            target.getParent().getGlobalVisibleRect(currentViewRect);
            if (currentViewRect.contains(currentX, currentY)) {
                return true;
            }
            if (HoverLog.isEnabled()) {
                HoverLog.debug("view : " + target.getTargetView() + ",parent : " + target
                        .getParent() + ",currentViewRect : " + currentViewRect + ",x : " + currentX +
                        ",y : " + currentY);
            }
            return false;
        }
        return false;
    }

    public final void exitHoverView(int currentX, int currentY, boolean resetCurrentTarget) {
        if (HoverLog.isEnabled()) {
            HoverLog.debug("layout hover view out x : " + currentX + " , y : " + currentY +
                    " , mHoverRegion : " + hoverRegion);
        }
        // Cancelling first stops the transition's update listener from moving hoverRegion or
        // translation after the exit starts.
        if (mAnimator != null && mAnimator.isRunning()) {
            mAnimator.cancel();
            mAnimating = false;
        }
        mHoverState = HoverState.NONE;
        hoverView.setTranslationX(0);
        hoverView.setTranslationY(0);
        // With reset, the exit is reported at once and the target is dropped. Without it, the
        // caller reports the exit through focusTarget.
        if (resetCurrentTarget) {
            callback.onTargetExit(hoverTarget);
            hoverTarget = null;
        }
        hoverView.exit(currentX,
                currentY,
                hoverRegion);
    }

    /**
     * Requires a non-null hoverTarget. The region is centred on the pointer with the size from
     * getTargetSize; 100x40 at (300,200) gives (250,180,350,220). Halving an odd size drops a
     * pixel, so a width of 101 becomes 100.
     */
    public final void enterHoverView(int currentX, int currentY) {
        int[] size = getTargetSize(hoverTarget);
        int widthOffset = size[0] / 2;
        int heightOffset = size[1] / 2;
        hoverRegion.set(currentX - widthOffset,
                currentY - heightOffset,
                currentX + widthOffset,
                currentY + heightOffset);
        hoverView.enter(currentX,
                currentY,
                hoverTarget.getRadius(),
                hoverRegion,
                hoverTarget.getOuterRect(),
                hoverTarget.getNormalAlphaStart(),
                hoverTarget.getDarkAlphaStart());
        HoverLog.info("target = " + hoverTarget.getOuterRect() + ", x = " + currentX +
                ", y = " + currentY + ", mHoverRegion = " + hoverRegion);
    }

    /**
     * One ObjectAnimator is created lazily and reused for every transition, and only its values
     * and duration change per call.
     */
    public final void startHoverAnimation() {
        if (mAnimator == null) {
            mAnimator = new ObjectAnimator();
            mAnimator.setInterpolator(interpolator);
            mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The difference between the animated centre and the current region centre is
                    // applied as an offset each frame, so the region's centre follows the animated
                    // position without any accumulated error.
                    int oldX = (Integer) animation.getAnimatedValue("positionX") - hoverRegion
                            .centerX();
                    int oldY = (Integer) animation.getAnimatedValue("positionY") - hoverRegion
                            .centerY();
                    int width = (Integer) animation.getAnimatedValue("width");
                    int height = (Integer) animation.getAnimatedValue("height");
                    float translateX = (Float) animation.getAnimatedValue("translationX");
                    float translateY = (Float) animation.getAnimatedValue("translationY");
                    if (hoverView != null) {
                        hoverView.setTranslationX(translateX);
                        hoverView.setTranslationY(translateY);
                        hoverView.updateShape(width, height);
                        hoverRegion.offset(oldX, oldY);
                        hoverView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right,
                                hoverRegion.bottom);
                        hoverView.invalidate();
                    }
                }
            });

            mAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Shows the shadow and sets mAnimating, which pauses TARGET-state hover
                    // dispatch until end or cancel.
                    if (hoverView != null) {
                        hoverView.setVisibility(View.VISIBLE);
                    }
                    mAnimating = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    mAnimating = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    mAnimating = false;
                }
            });
        }

        // Duration depends on the new target, as given by layoutCalculator.
        mAnimator.setDuration(layoutCalculator.getDuration(hoverTarget));
        if (hoverView != null) {
            hoverView.setVisibility(View.VISIBLE);
            // Ends the shadow's own animation so it cannot compete with this transition.
            hoverView.endAnimator();
        }
        int width = mTargetWidth;
        int height = mTargetHeight;
        // If a transition is already running, the new one starts from its current width and height
        // so the shape does not jump. Cancelling it also clears mAnimating through
        // onAnimationCancel.
        if (mAnimator.isRunning()) {
            width = (Integer) mAnimator.getAnimatedValue("width");
            height = (Integer) mAnimator.getAnimatedValue("height");
            mAnimator.cancel();
        }
        // When both the old and new targets are known, the region is re-centred on the shadow's
        // current layout centre and sized for the new target, with the pivot kept at its middle.
        if (focusTarget != null && lastTarget != null) {
            layoutCalculator.getTargetScene(focusTarget);
            layoutCalculator.getTargetScene(lastTarget);
            int[] size = getTargetSize(lastTarget);
            int widthOffset = size[0] / 2;
            int heightOffset = size[1] / 2;
            int hoverViewCenterX = hoverView.getLeft() + (hoverView.getRight() - hoverView.getLeft()) / 2;
            int hoverViewCenterY = hoverView.getTop() + (hoverView.getBottom() - hoverView.getTop()) / 2;
            hoverRegion.set(hoverViewCenterX - widthOffset,
                    hoverViewCenterY - heightOffset,
                    hoverViewCenterX + widthOffset,
                    hoverViewCenterY + heightOffset);
            hoverView.setPivot(hoverRegion.width() / 2, hoverRegion.height() / 2);
            hoverView.updateLayout(hoverRegion.left, hoverRegion.top, hoverRegion.right,
                    hoverRegion.bottom);
        }

        // Animates from the current size, region centre and translation to the new target's size,
        // its hot-spot centre and zero translation. For example, a region centre of (150,80)
        // moving to a hot-spot centre of (260,80) shifts the region 110 px right over the
        // duration.
        PropertyValuesHolder pvhWidth = PropertyValuesHolder.ofInt("width", width,
                hoverTarget.getWidth());
        PropertyValuesHolder pvhHeight = PropertyValuesHolder.ofInt("height", height,
                hoverTarget.getHeight());
        PropertyValuesHolder pvhPositionX = PropertyValuesHolder.ofInt("positionX", hoverRegion
                .centerX(), hoverTarget.getHotSpot().centerX());
        PropertyValuesHolder pvhPositionY = PropertyValuesHolder.ofInt("positionY", hoverRegion
                .centerY(), hoverTarget.getHotSpot().centerY());

        PropertyValuesHolder pvhTranslationX = PropertyValuesHolder.ofFloat("translationX",
                hoverView.getTranslationX(), 0);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY",
                hoverView.getTranslationY(), 0);
        if (HoverLog.isEnabled()) {
            HoverLog.debug("width: (" + width + ", " + hoverTarget.getWidth() +
                    ");" + "height: (" + height + ", " + hoverTarget.getHeight() +
                    ");positionX: (" + hoverRegion.centerX() + ", " + hoverTarget.getHotSpot()
                    .centerX() + ");positionY: (" + hoverRegion.centerY() + ", " +
                    hoverTarget.getHotSpot().centerY() + ");translationX: (" + hoverView
                    .getTranslationX() + ", translationY: (" + hoverView.getTranslationY() +
                    ", mHoverRegion: (" + hoverRegion);
        }
        mAnimator.setValues(pvhWidth, pvhHeight, pvhPositionX, pvhPositionY, pvhTranslationX,
                pvhTranslationY);
        mAnimator.start();
    }
}
