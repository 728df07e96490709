/*
 * Animates a dragged child back inside a rectangle after the finger lifts, and reports each new
 * position to listeners. On release, the code picks one of three paths for the drag axis: a
 * FlingAnimation toward the padded edge, a ReboundOverScroller2 return from past the bound, or a
 * ValueAnimator settle. A second fling runs on the cross axis at the same time. A fling that
 * crosses an edge is cancelled and handed to a scroller, and the triggered flags stop its end
 * listener from reporting completion. Positions go out through dispatchPosition, and completion
 * goes out through notifyFinished, which runs only while active is true.
 */
package app.control;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import androidx.dynamicanimation.animation.FlingAnimation;
import androidx.dynamicanimation.animation.DynamicAnimation;
import fling.FlingParams;
import androidx.dynamicanimation.animation.FloatValueHolder;
import app.listener2.BoolCallback;
import app.listener2.RangeCallback;
import motion.MotionUtils;
import rebound.AnimationController;
import rebound.ReboundOverScroller2;

import java.util.ArrayList;

// Directions: 0 = left, 1 = right, 2 = top, 3 = bottom.
public class DragAnimator {

    /**
     * Set just before a primary fling is cancelled and handed to primaryScroller, so that
     * onDirectionalRelease skips notifying for that cancelled fling; onDirectionalRelease then
     * clears it.
     */
    public boolean horizontalTriggered = false;
    /**
     * The same guard for the cross-axis fling, read and cleared in onEdgeRelease.
     */
    public boolean verticalTriggered = false;
    /**
     * Selects the axis that offsetAnimator and settleAnimator write to: 0 or 1 updates x, any
     * other value updates y.
     */
    public int animDirection = 0;

    // outer bounds
    public float left, top, right, bottom;

    // inner paddings used as settle targets
    public float edgeSlop;
    public float topPadding;
    public float leftPadding;
    public float rightPadding;
    public float bottomPadding;

    /**
     * Subtracted from right and bottom, so right - childWidth is the largest x at which the child
     * still fits; positions are the child's left or top coordinate.
     */
    public int childWidth, childHeight;
    public final Context context;
    /**
     * Pixels per dp from the display; it scales the 37 dp fling threshold and the 33 dp resistance
     * limit.
     */
    public float density;

    // fling along the drag direction
    public FlingAnimation primaryFling;
    // fling along the cross axis
    public FlingAnimation secondaryFling;

    /**
     * Friction for the primary fling and primaryScroller; springTension is the cross-axis fling
     * friction.
     */
    public float springDamping;
    public float springTension;

    /**
     * Last position written by the resistance code or by either ValueAnimator.
     */
    public float offset;
    /**
     * primaryScroller returns the drag axis to its target, and secondaryScroller returns the cross
     * axis when its fling runs out of bounds.
     */
    public final ReboundOverScroller2 primaryScroller;
    public final ReboundOverScroller2 secondaryScroller;

    /**
     * offsetAnimator plays the snap-back from resistance (action 2). settleAnimator plays the
     * final settle (action 1), and only settleAnimator is counted by isIdle.
     */
    public final ValueAnimator offsetAnimator, settleAnimator;
    public final ArrayList<BoolCallback> stateListeners = new ArrayList<>();
    public final ArrayList<RangeCallback> positionListeners = new ArrayList<>();

    /**
     * Gates completion: notifyFinished sets it false, so later end callbacks stay silent until
     * startRelease, startSettle or cancelAnimations sets it true again.
     */
    public volatile boolean active = true;

    /**
     * Value holders that the two FlingAnimations read from and write to; each fling re-seeds its
     * holder with the start value.
     */
    public final FloatValueHolder primaryTracker, secondaryTracker;

    /**
     * The child size is stored before initMetrics sets the bounds to the full screen; callers
     * narrow them afterwards with setBounds and setPadding.
     */
    public DragAnimator(Context activity, int width, int height) {
        this.context = activity;
        this.childWidth = width;
        this.childHeight = height;
        // Needs context assigned first, because it fetches the WindowManager from it.
        initMetrics();
        initDefaults();

        offsetAnimator = new ValueAnimator();
        offsetAnimator.setDuration(220L).setInterpolator(new LinearInterpolator());
        offsetAnimator.addUpdateListener(animation -> onOffsetAnimated(animation));

        primaryTracker = new FloatValueHolder();
        secondaryTracker = new FloatValueHolder();
        primaryScroller = new ReboundOverScroller2(activity);
        secondaryScroller = new ReboundOverScroller2(activity);

        settleAnimator = new ValueAnimator();
        settleAnimator.setDuration(280L).setInterpolator(new DecelerateInterpolator(FlingParams.factorEdge));
        settleAnimator.addUpdateListener(animation -> onSettleAnimated(animation));

        settleAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires when the settle finishes; it notifies only if no fling or scroller is
                // still running and completion has not already been reported.
                if (isIdle() && active) {
                    notifyFinished(false);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Sorts the release into fling, rebound or settle by the child's distance past the outer bound
     * on the release side, and always starts the cross-axis fling.
     */
    public void startRelease(float xStartVal, float yStartVal, float xVelocity, float yVelocity, int direction) {
        active = true;
        // Directions 0 and 1 move along x, so x becomes the primary axis and y the cross axis;
        // directions 2 and 3 swap them.
        boolean horizontal = direction == 0 || direction == 1;
        float startVal = horizontal ? xStartVal : yStartVal;
        float velocity = horizontal ? xVelocity : yVelocity;
        float crossStartVal = horizontal ? yStartVal : xStartVal;
        float crossVelocity = horizontal ? yVelocity : xVelocity;

        int itemStartVal;
        float visiablePrimaryOffset;
        switch (direction) {
            case 0:
                visiablePrimaryOffset = startVal - left;
                itemStartVal = (int) (left + leftPadding + 0.5f);
                break;
            case 1:
                visiablePrimaryOffset = right - childWidth - startVal;
                itemStartVal = (int) (right - childWidth - rightPadding + 0.5f);
                break;
            case 2:
                visiablePrimaryOffset = startVal - top;
                itemStartVal = (int) (top + topPadding + 0.5f);
                break;
            default:
                visiablePrimaryOffset = bottom - childHeight - startVal;
                itemStartVal = (int) (bottom - childHeight - bottomPadding + 0.5f);
                break;
        }

        // Distance-based start speed for startFling; a larger gap from the bound gives a faster
        // return.
        float correct = FlingParams.flingFactorEdge * visiablePrimaryOffset;

        // Example: at density 3, a child more than 111 px inside the bound always flings back
        // toward the padded target.
        if (visiablePrimaryOffset > density * 37.0f) {
            startFling(startVal, correct, velocity, itemStartVal, direction);
        } else if (visiablePrimaryOffset > 0) {
            boolean needRebound;
            // A rebound needs the finger moving toward the edge (negative for left/top, positive
            // for right/bottom) faster than 1000; a slower or opposite release just settles.
            if (direction == 0 || direction == 2)
                needRebound = velocity < 0 && (Math.abs(velocity) > 1000);
            else needRebound = velocity > 0 && (Math.abs(velocity) > 1000);
            if (needRebound)
                startFling(startVal, correct, velocity, itemStartVal, direction);
            else
                animateSettle((int) (startVal + 0.5f), itemStartVal, direction);
        } else if (visiablePrimaryOffset < 0) {
            boolean needRebound;
            if (direction == 0 || direction == 2)
                needRebound = velocity < 0 && (Math.abs(velocity) > 1000);
            else needRebound = velocity > 0 && (Math.abs(velocity) > 1000);

            // Past the bound with speed toward the edge, the scroller takes over with the velocity
            // scaled down by outEdgeFlingFactorEdge.
            if (needRebound) {
                startScrollToEdge((int) (startVal + 0.5f), itemStartVal,
                    (int) (velocity / FlingParams.outEdgeFlingFactorEdge), direction);
            } else {
                animateSettle((int) (startVal + 0.5f), itemStartVal, direction);
            }
        } else {
            // Exactly on the bound, the child settles to the padded target.
            animateSettle((int) (startVal + 0.5f), itemStartVal, direction);
        }

        // The cross-axis fling starts from the release position and speed; onEdgeMove catches it
        // if it leaves the bounds.
        secondaryTracker.setValue(crossStartVal);
        secondaryFling = new FlingAnimation(secondaryTracker);
        secondaryFling.setMinimumVisibleChange(1f).setFriction(springTension).setStartVelocity(crossVelocity)
            .addUpdateListener((stamp, xpose, vel) -> onEdgeMove(direction, stamp, xpose, vel))
            .addEndListener((stamp, _end, xpose, vel) -> onEdgeRelease(stamp, _end, xpose, vel)).start();
    }

    // Release without a gesture velocity: fling back when far past the inner edge, otherwise settle.
    public void startSettle(float startVal, int direction) {
        // Unlike startRelease, the distance here is measured from the padded edge, so a child
        // already at the target (distance 0) starts nothing and sends no notification.
        active = true;
        float visiablePrimaryOffset;
        int itemStartVal;
        if (direction == 0) {
            visiablePrimaryOffset = startVal - left - leftPadding;
            itemStartVal = (int) (left + leftPadding + 0.5f);
        } else if (direction == 1) {
            visiablePrimaryOffset = right - childWidth - startVal - rightPadding;
            itemStartVal = (int) (right - childWidth - rightPadding + 0.5f);
        } else if (direction == 2) {
            visiablePrimaryOffset = startVal - top - topPadding;
            itemStartVal = (int) (top + topPadding + 0.5f);
        } else {
            visiablePrimaryOffset = bottom - childHeight - startVal - bottomPadding;
            itemStartVal = (int) (bottom - childHeight - bottomPadding + 0.5f);
        }
        // A far child flings with gesture velocity 0, so startFling uses the distance-based speed
        // alone.
        if (visiablePrimaryOffset > density * 37.0f) {
            startFling(startVal, visiablePrimaryOffset * FlingParams.flingFactorEdge, 0.0f, itemStartVal, direction);
            return;
        }
        if (visiablePrimaryOffset != 0.0f) {
            animateSettle((int) (startVal + 0.5f), itemStartVal, direction);
        }
    }

    /**
     * Drives the primary axis back to itemStartVal with ReboundOverScroller2; yVelocity is the
     * velocity along whichever axis the direction selects.
     */
    public void startScrollToEdge(int xStartVal, int itemStartVal, float yVelocity, int direction) {
        if (secondaryFling != null) {
            // Lowers the cross-axis fling's friction so it slides further while the rebound runs.
            secondaryFling.setFriction(springTension * FlingParams.fractionYFactorEdge * 0.1f);
        }
        if (direction == 0 || direction == 1)
            primaryScroller.startWaterBackX(xStartVal, itemStartVal, (int) yVelocity);
        else
            primaryScroller.startWaterBackY(xStartVal, itemStartVal, (int) yVelocity);
        primaryScroller.setFlingFriction(springDamping);
        // The callback forwards each scroller step as an action-1 position, and on stop ends the
        // cross fling before checking idleness.
        primaryScroller.attachCallback(new AnimationController() {
            @Override
            public void stop() {
                if (secondaryFling != null && secondaryFling.isRunning()) secondaryFling.cancel();
                // The cross fling is cancelled first so that isIdle can be true here.
                if (isIdle() && active) notifyFinished(false);
            }

            @Override
            public void update() {
                if (direction == 0 || direction == 1)
                    dispatchPosition(primaryScroller.getCurrentX(), Integer.MAX_VALUE, 1);
                else dispatchPosition(Integer.MAX_VALUE, primaryScroller.getCurrentY(), 1);
            }
        });
    }

    /**
     * Stops every running animation, then sets active to true so that the next completion is
     * reported.
     */
    public void cancelAnimations() {
        if (this.offsetAnimator != null && offsetAnimator.isRunning()) {
            offsetAnimator.cancel();
        }
        if (this.primaryFling != null && primaryFling.isRunning()) {
            primaryFling.cancel();
        }
        if (this.secondaryFling != null && secondaryFling.isRunning()) {
            secondaryFling.cancel();
        }
        if (this.primaryScroller != null && !primaryScroller.isFinished()) {
            primaryScroller.finishAll();
        }
        if (this.secondaryScroller != null && !secondaryScroller.isFinished()) {
            secondaryScroller.finishAll();
        }
        if (this.settleAnimator != null && settleAnimator.isRunning()) {
            settleAnimator.cancel();
        }
        active = true;
    }

    public DragAnimator setPadding(float left, float top, float right, float bottom) {
        this.leftPadding = left;
        this.topPadding = top;
        this.rightPadding = right;
        this.bottomPadding = bottom;
        return this;
    }

    public DragAnimator setBounds(float left, float top, float right, float bottom) {
        // Equal edges would leave no area to settle into, so an IllegalArgumentException is
        // thrown.
        if (left == right || top == bottom) {
            throw new IllegalArgumentException("\u5de6\u53f3\u8fb9\u754c\u4e0d\u53ef\u76f8\u540c\uff0c\u4e0a\u4e0b\u8fb9\u754c\u4e0d\u53ef\u76f8\u540c");
        }

        // Edges given in reverse order are swapped; for example, setBounds(500, 0, 100, 800)
        // stores left 100 and right 500.
        if (left > right) {
            float temp = left;
            left = right;
            right = temp;
        }
        if (top > bottom) {
            float temp = top;
            top = bottom;
            bottom = temp;
        }

        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;

        return this;
    }

    public DragAnimator setChildSize(int width, int height) {
        this.childWidth = width;
        this.childHeight = height;
        return this;
    }

    /**
     * Starts the 280 ms decelerating settle; its end listener reports completion once everything
     * is idle.
     */
    public void animateSettle(int xStartVal, int itemStartVal, int direction) {
        this.animDirection = direction;
        settleAnimator.setFloatValues(xStartVal, itemStartVal);
        settleAnimator.start();
    }

    public ValueAnimator getOffsetAnimator() {
        return offsetAnimator;
    }

    // Damped move past the anchor; once pulled too far, animates back and returns false.
    public boolean moveWithResistance(float xStartVal, float cornelOffsetVal, int axis, boolean _end) {
        // xStartVal is the finger position and cornelOffsetVal the anchor; a position equal to the
        // anchor dispatches nothing and returns _end.
        if (xStartVal != cornelOffsetVal) {
            // Moves away from the edge (delta below 0 for axes 0 and 2, above 0 for axes 1 and 3)
            // pass through undamped as action 2.
            float deltaWithDirection = xStartVal - cornelOffsetVal;
            if (axis != 0 && axis != 2) {
                if (deltaWithDirection > 0) {
                    if (axis == 1) {
                        dispatchPosition((int) (xStartVal + 0.5f), Integer.MAX_VALUE, 2);
                        return _end;
                    }
                    dispatchPosition(Integer.MAX_VALUE, (int) (xStartVal + 0.5f), 2);
                    return _end;
                }
            } else if (deltaWithDirection < 0) {
                if (axis == 0) {
                    dispatchPosition((int) (xStartVal + 0.5f), Integer.MAX_VALUE, 2);
                    return _end;
                }
                dispatchPosition(Integer.MAX_VALUE, (int) (xStartVal + 0.5f), 2);
                return _end;
            }

            // The power term is multiplied by 0, so the divisor comes to 2 and the child moves
            // half as far as the finger. Example: anchor 100, finger 300 gives offset 200.
            offset = deltaWithDirection / ((float) Math.pow(Math.abs(deltaWithDirection) / 33.0f * density, 2.0) * 0.0f + 2.0f) + cornelOffsetVal;
            if (axis != 0 && axis != 1) {
                dispatchPosition(Integer.MAX_VALUE, (int) (offset + 0.5f), 2);
            } else {
                dispatchPosition((int) (offset + 0.5f), Integer.MAX_VALUE, 2);
            }

            // Example for axis 0 at density 3: anchor 100 and finger 400 give offset 250, which is
            // past 199, so the child animates to 400 and the method returns false.
            if (axis != 0 && axis != 2) {
                if (offset < cornelOffsetVal - density * 33.0f) {
                    animateOffset(offset, xStartVal, axis);
                    return false;
                }
            } else if (offset > density * 33.0f + cornelOffsetVal) {
                animateOffset(offset, xStartVal, axis);
                return false;
            }
        }
        return _end;
    }

    /**
     * Runs the 220 ms linear animation along the axis chosen by axis; it has no end listener, so
     * it never reports completion.
     */
    public final void animateOffset(float xStartVal, float itemStartVal, int axis) {
        this.animDirection = axis;
        offsetAnimator.setFloatValues(xStartVal, itemStartVal);
        offsetAnimator.start();
    }

    /**
     * Writes each frame to the axis in animDirection as action 2, the same code the resistance
     * drag uses.
     */
    public final void onOffsetAnimated(ValueAnimator animation) {
        offset = (Float) animation.getAnimatedValue();
        if (animDirection != 0 && animDirection != 1) {
            dispatchPosition(Integer.MAX_VALUE, (int) (offset + 0.5f), 2);
            return;
        }
        dispatchPosition((int) (offset + 0.5f), Integer.MAX_VALUE, 2);
    }

    /**
     * The settle counterpart, reported as action 1 like the fling and scroller frames.
     */
    public final void onSettleAnimated(ValueAnimator animation) {
        offset = (Float) animation.getAnimatedValue();
        if (animDirection != 0 && animDirection != 1) {
            dispatchPosition(Integer.MAX_VALUE, (int) (offset + 0.5f), 1);
            return;
        }
        dispatchPosition((int) (offset + 0.5f), Integer.MAX_VALUE, 1);
    }

    /**
     * offsetCorrect is the distance-based speed magnitude and ySlope the gesture velocity on the
     * primary axis.
     */
    public void startFling(float mStartVal, float offsetCorrect, float ySlope, int targetStartVal, int direction) {
        // The gesture counts only if it points toward the edge and is faster than the distance
        // speed.
        boolean nextFling = direction == 0 || direction == 2 ?
            (ySlope < 0 && Math.abs(ySlope) > offsetCorrect) :
            (ySlope > 0 && Math.abs(ySlope) > offsetCorrect);

        // Example: distance speed 500 and gesture -1500 for direction 0 average to 1000, which
        // then becomes -1000.
        if (nextFling) {
            offsetCorrect = (Math.abs(ySlope) + offsetCorrect) / 2f;
        }

        // left and top fling toward smaller values
        if (direction == 0 || direction == 2) {
            offsetCorrect = -offsetCorrect;
        }

        // The tracker is re-seeded and a new FlingAnimation is built on every call, replacing any
        // earlier primaryFling.
        primaryTracker.setValue(mStartVal);
        primaryFling = new FlingAnimation(primaryTracker);
        primaryFling.setMinimumVisibleChange(1f).setFriction(springDamping)
                .setStartVelocity(offsetCorrect)
                .addUpdateListener((stamp, xpose, vel) -> {
                    onDirectionalMove(direction, targetStartVal, stamp, xpose, vel);
                }).addEndListener((stamp, _stop, xpose, vel) -> {
                    onDirectionalRelease(stamp, _stop, xpose, vel);
                }).start();
    }

    // The secondary fling runs on the cross axis of the drag direction.
    public final void onEdgeMove(int direction, DynamicAnimation stamp, float xpose, float vel) {
        // For vertical directions the cross axis is x, checked against left and right -
        // childWidth; the else branch checks y against top and bottom.
        if (direction != 0 && direction != 1) {
            int startX = (int) (xpose + 0.5f);
            dispatchPosition(startX, Integer.MAX_VALUE, 1);
            if (xpose < left || xpose > right - childWidth) {
                // The flag must be set before cancel, because the cancel reaches onEdgeRelease,
                // which would otherwise report completion before the scroller starts.
                verticalTriggered = true;
                stamp.cancel();
                if (xpose < left) {
                    secondaryScroller.startWaterBackX(startX, (int) (left + leftPadding + 0.5f), (int) vel);
                } else {
                    secondaryScroller.startWaterBackX(startX, (int) (right - childWidth - rightPadding + 0.5f), (int) vel);
                }
                // Scroller friction combines two FlingParams factors, scaled by 0.1.
                secondaryScroller.setFlingFriction(FlingParams.frictionYEdge * FlingParams.reboundYFactorEdge * 0.1f);
                secondaryScroller.attachCallback(new AnimationController() {
                    @Override
                    public void stop() {
                        // Completion is reported only once the scroller stops and nothing else is
                        // running.
                        if (isIdle() && active) {
                            notifyFinished(false);
                        }
                    }

                    @Override
                    public void update() {
                        dispatchPosition(secondaryScroller.getCurrentX(), Integer.MAX_VALUE, 1);
                    }
                });
            }
        } else {
            int startY = (int) (xpose + 0.5f);
            dispatchPosition(Integer.MAX_VALUE, startY, 1);
            if (xpose < top || xpose > bottom - childHeight) {
                verticalTriggered = true;
                stamp.cancel();
                if (xpose < top) {
                    secondaryScroller.startWaterBackY(startY, (int) (top + topPadding + 0.5f), (int) vel);
                } else {
                    secondaryScroller.startWaterBackY(startY, (int) (bottom - childHeight - bottomPadding + 0.5f), (int) vel);
                }
                secondaryScroller.setFlingFriction(FlingParams.frictionYEdge * FlingParams.reboundYFactorEdge * 0.1f);
                secondaryScroller.attachCallback(new AnimationController() {
                    @Override
                    public void stop() {
                        if (isIdle() && active) {
                            notifyFinished(false);
                        }
                    }

                    @Override
                    public void update() {
                        dispatchPosition(Integer.MAX_VALUE, secondaryScroller.getCurrentY(), 1);
                    }
                });
            }
        }
    }

    /**
     * Runs for both a natural stop and a cancel; a cancel caused by a handover is skipped through
     * verticalTriggered.
     */
    public final void onEdgeRelease(DynamicAnimation stamp, boolean _end, float xpose, float vel) {
        if (!verticalTriggered && isIdle() && active) {
            notifyFinished(false);
        }
        verticalTriggered = false;
    }

    /**
     * Each frame is dispatched first; then, once the fling passes the padded edge on its side, it
     * is cancelled and primaryScroller brings it back to targetStartVal.
     */
    public final void onDirectionalMove(int direction, int targetStartVal, DynamicAnimation stamp, float xpose, float vel) {
        if (direction != 0 && direction != 1) {
            dispatchPosition(Integer.MAX_VALUE, (int) (xpose + 0.5f), 1);
        } else {
            dispatchPosition((int) (xpose + 0.5f), Integer.MAX_VALUE, 1);
        }

        // Left and top flings move toward smaller values, so they trip below the padded edge;
        // right and bottom flings trip above it.
        if (direction == 0) {
            if (xpose < left + leftPadding) {
                horizontalTriggered = true;
                stamp.cancel();
                startScrollToEdge((int) (xpose + 0.5f), targetStartVal, (int) vel, 0);
            }
        } else if (direction == 1) {
            if (xpose > right - childWidth - rightPadding) {
                horizontalTriggered = true;
                stamp.cancel();
                startScrollToEdge((int) (xpose + 0.5f), targetStartVal, (int) vel, 1);
            }
        } else if (direction == 2) {
            if (xpose < top + topPadding) {
                horizontalTriggered = true;
                stamp.cancel();
                startScrollToEdge((int) (xpose + 0.5f), targetStartVal, (int) vel, 2);
            }
        } else if (xpose > bottom - childHeight - bottomPadding) {
            horizontalTriggered = true;
            stamp.cancel();
            startScrollToEdge((int) (xpose + 0.5f), targetStartVal, (int) vel, 3);
        }
    }

    /**
     * Reports completion only for a fling that ended without a handover, then resets the flag for
     * the next fling.
     */
    public final void onDirectionalRelease(DynamicAnimation stamp, boolean _end, float xpose, float vel) {
        if (!horizontalTriggered && isIdle() && active) {
            notifyFinished(false);
        }
        horizontalTriggered = false;
    }

    /**
     * Returns a rounded position reduced by facePadding. Equal offset and position, or a zero
     * reference distance, return panelOffset undamped.
     */
    public int computeResistedPosition(float panelOffset, float currentPos, float rigidDirStart, float facePadding) {
        if (panelOffset == currentPos) {
            return (int) (panelOffset - facePadding + 0.5f);
        }

        float offsetCorrect = panelOffset - currentPos;
        float firstDelta = Math.abs(currentPos - rigidDirStart);
        if (firstDelta == 0F) {
            return (int) (panelOffset - facePadding + 0.5f);
        }
        // Example: panelOffset 300, currentPos 200, rigidDirStart 100, facePadding 30 give 200 -
        // 30 + 100/2, which rounds to 220.
        return (int) (currentPos - facePadding
            + offsetCorrect / ((float) Math.pow(Math.abs(offsetCorrect) / firstDelta, 2.0) * 0.0f + 2.0f) + 0.5f);
    }

    /**
     * Sends x, y and an action code (1 for fling, scroller and settle; 2 for resistance and
     * offset) to each listener, with Integer.MAX_VALUE on the axis that is not moving.
     */
    public final void dispatchPosition(int x, int y, int action) {
        // Indexed iteration re-reads the size, and null entries are skipped.
        for (int index = 0; index < positionListeners.size(); index++) {
            RangeCallback listener = positionListeners.get(index);
            if (listener != null) {
                listener.onRangeUpdated(x, y, action);
            }
        }
        MotionUtils.removeNulls(positionListeners);
    }

    /**
     * Calls every non-null state listener with the flag (false in each call shown), then clears
     * active so that the other end paths stay silent.
     */
    public final void notifyFinished(boolean enabled) {
        for (int i = 0; i < stateListeners.size(); i++) {
            if (stateListeners.get(i) != null) stateListeners.get(i).onEnabledChanged(enabled);
        }
        MotionUtils.removeNulls(stateListeners);
        active = false;
    }

    public DragAnimator addStateListener(BoolCallback l) {
        // The contains check keeps a listener from being registered twice.
        if (!stateListeners.contains(l)) stateListeners.add(l);
        return this;
    }

    public DragAnimator addPositionListener(RangeCallback l) {
        if (!positionListeners.contains(l)) positionListeners.add(l);
        return this;
    }

    /**
     * True when no fling is running and both scrollers and the settle animator are done;
     * offsetAnimator is not checked.
     */
    public final boolean isIdle() {
        return (primaryFling == null || !primaryFling.isRunning()) &&
            (secondaryFling == null || !secondaryFling.isRunning()) &&
            (primaryScroller == null || primaryScroller.isFinished()) &&
            (secondaryScroller == null || secondaryScroller.isFinished()) &&
            (settleAnimator == null || !settleAnimator.isRunning());
    }

    /**
     * Default paddings are 30 raw pixels, not scaled by density.
     */
    public final void initDefaults() {
        this.edgeSlop = 30f;
        this.topPadding = 30f;
        this.leftPadding = 30f;
        this.rightPadding = 30f;
        this.bottomPadding = 30f;

        this.springDamping = FlingParams.frictionXEdge;
        this.springTension = FlingParams.frictionYEdge;

        // FlingAnimation rejects friction at or below zero, so a non-positive FlingParams value
        // falls back to 0.1.
        if (springDamping <= 0F) springDamping = 0.1F;
        if (springTension <= 0F) springTension = 0.1F;
    }

    /**
     * A missing WindowManager or display counts as rotation 0, which is reported as true;
     * rotations 0 and 180 return true.
     */
    public final boolean isPortrait(WindowManager windwowManager) {
        Display dis = windwowManager != null ? windwowManager.getDefaultDisplay() : null;
        int orientation = dis != null ? dis.getRotation() : 0;
        return orientation == Surface.ROTATION_0 || orientation == Surface.ROTATION_180;
    }

    public final void initMetrics() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Real metrics include system bars, so the default bounds cover the whole physical
        // display.
        windowManager.getDefaultDisplay().getRealMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        density = displayMetrics.density;
        // keep width and height matching the current rotation
        if (isPortrait(windowManager) ? screenWidth > screenHeight : screenWidth < screenHeight) {
            // XOR swap of the two ints. Example: 2400 x 1080 reported while the rotation check
            // says portrait becomes width 1080 and height 2400.
            screenWidth ^= screenHeight;
            screenHeight ^= screenWidth;
            screenWidth ^= screenHeight;
        }

        // The full-display rectangle becomes the default bounds; setBounds replaces it.
        this.left = 0;
        this.top = 0;
        this.right = screenWidth;
        this.bottom = screenHeight;
    }
}
