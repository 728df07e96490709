/*
 * Snaps a RecyclerView to an item after each fling. As the view's fling listener, it takes any
 * fling faster than the minimum fling velocity. It estimates how many items the fling would pass,
 * using friction scaled by velocity, and starts a smooth scroller toward that position, clamped to
 * the adapter. When the scroller finds the target, it measures the offset to the start edge or the
 * viewport center, chosen by scrollState. A spring-based rebound interpolator then drives the last
 * stretch and sets its duration, and a nested scroll layout, if still reachable, is given the same
 * offsets. A scroll listener reacts to the return to idle after real movement by recording
 * boundary state and optionally issuing a corrective smoothScrollBy. attachToRecyclerView must run
 * first, because it registers the callbacks and creates the interpolator and estimator that later
 * calls use.
 */
package com.vivo.sybenix.snap;

import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.sybenix.nestedScroll.NestedScrollLayout;

import app.animation6.SpringConfig;

import app.interpolator.ReboundInterpolator;

import physics.FlingEstimator;

import rebound.TimingConfig;

import app.sybenix.SpringLog;
import app.sybenix.SystemUtils;

import java.lang.ref.WeakReference;

/**
 * Extends OnFlingListener so it can be installed with setOnFlingListener; a RecyclerView holds
 * only one such listener, which setupCallbacks enforces.
 */
public class FlingSnapHelper extends RecyclerView.OnFlingListener {
    /**
     * Tuning is read once at class load from float system properties, falling back to the literal
     * defaults; the integer values are truncated from the float property.
     */
    public static final float tensionConfig = SystemUtils.getFloatProperty("test_scroll_config_tension", 15.5f);
    public static final float frictionConfig = SystemUtils.getFloatProperty("test_scroll_config_friction", 8.0f);
    public static final float minFrictionConfig = SystemUtils.getFloatProperty("test_scroll_config_min_friction", 2.0f);
    public static final float maxFrictionConfig = SystemUtils.getFloatProperty("test_scroll_config_max_friction", 4.0f);
    public static final int lowVelocityConfig = (int) SystemUtils.getFloatProperty("test_scroll_config_low_velocity", 3000f);
    public static final int highVelocityConfig = (int) SystemUtils.getFloatProperty("test_scroll_config_high_velocity", 13000f);
    public static final int maxFlingVelocityConfig = (int) SystemUtils.getFloatProperty("test_scroll_config_max_fling_velocity", 7000f);
    /**
     * A second tuning set for the rebound variant, read the same way with defaults from
     * TimingConfig; the constructor takes its values from the set above, not from this one.
     */
    public static final float reboundTensionConfig = SystemUtils.getFloatProperty("test_scroll_config_tension_rebound", TimingConfig.REBOUND_TENSION);
    public static final float reboundFrictionConfig = SystemUtils.getFloatProperty("test_scroll_config_friction_rebound", TimingConfig.REBOUND_FRICTION);
    public static final float reboundMinFrictionConfig = SystemUtils.getFloatProperty("test_scroll_config_min_friction_rebound", TimingConfig.REBOUND_MIN_FRICTION);
    public static final float reboundMaxFrictionConfig = SystemUtils.getFloatProperty("test_scroll_config_max_friction_rebound", TimingConfig.REBOUND_MAX_FRICTION);
    public static final int reboundLowVelocityConfig = (int) SystemUtils.getFloatProperty("test_scroll_config_low_velocity_rebound", 5000f);
    public static final int reboundHighVelocityConfig = (int) SystemUtils.getFloatProperty("test_scroll_config_high_velocity_rebound", 13000f);
    public static final int reboundMaxFlingVelocityConfig = (int) SystemUtils.getFloatProperty("test_scroll_config_max_fling_velocity_rebound", 20000f);
    /**
     * The two values getLayoutDirection2 can return.
     */
    public static int DIRECTION_LTR = 0;
    public static int DIRECTION_RTL = 1;
    @Nullable
    public RecyclerView recyclerView;
    public RecyclerView.OnFlingListener outerFlingListener;
    /**
     * Held weakly, so the helper does not keep the nested scroll layout alive; hasLayoutReference
     * checks both the reference and its referent.
     */
    public WeakReference<NestedScrollLayout> layoutRef;
    /**
     * Cached per layout manager by getVerticalHelper and getHorizontalHelper.
     */
    public OrientationHelper verticalHelper;
    public OrientationHelper horizontalHelper;
    public ReboundInterpolator reboundInterpolator;
    public SpringConfig springConfig;
    public FlingEstimator flingCalculator;
    /**
     * These bounds and thresholds feed computeFriction; the friction curve returns 0 unless both
     * friction bounds are positive.
     */
    public float maxFriction;
    public float minFriction;
    public int lowVelocity;
    public int highVelocity;
    /**
     * Magnitude cap applied to the fling velocity handed to the interpolator in setValue.
     */
    public int maxFlingVelocity;
    /**
     * Last fling velocities stored by onFling and read later, when the smooth scroller reaches its
     * target.
     */
    public int flingVelocityX;
    public int flingVelocityY;
    /**
     * Most recent result of computeFriction; after calculateScrollDistance it holds the Y-axis
     * value.
     */
    public float friction;
    /**
     * Copied into the interpolator's correction flag only at attach time; it also gates the
     * interpolator reset in onFling and sample collection while seeking.
     */
    public boolean reboundEnabled;
    public boolean finalSnapEnabled;
    /**
     * When false, settling to idle after a scroll only logs, and no corrective snap is issued.
     */
    public boolean allowSnapToTarget;
    /**
     * 0 aligns snap targets to the start edge and 1 to the viewport center; findSnapView returns
     * null for any other value, while calculateDistanceToFinalSnap treats every nonzero value as
     * center.
     */
    public int scrollState;
    /**
     * Set by findTargetSnapPosition when the chosen target is the first or last item; passed to
     * the interpolator as its snap flag and checked again at idle.
     */
    public boolean atBoundary;
    /**
     * Set at idle after a boundary fling while a nested layout is reachable; cleared when a new
     * fling or scroll gesture begins.
     */
    public boolean snapPending;
    /**
     * The interpolator's last position, captured together with snapPending and zeroed whenever
     * snapPending is cleared.
     */
    public float accumulatedDistance;

    @NonNull
    public final RecyclerView.OnScrollListener scrollListener;

    /**
     * Starts with start-edge alignment, every flag off and zero friction; springConfig takes the
     * configured tension and friction.
     */
    public FlingSnapHelper() {
        this.springConfig = new SpringConfig(tensionConfig, frictionConfig);
        this.maxFriction = maxFrictionConfig;
        this.minFriction = minFrictionConfig;
        this.lowVelocity = lowVelocityConfig;
        this.highVelocity = highVelocityConfig;
        this.maxFlingVelocity = maxFlingVelocityConfig;
        this.friction = 0.0F;
        this.reboundEnabled = false;
        this.finalSnapEnabled = false;
        this.allowSnapToTarget = false;
        this.scrollState = 0;
        this.atBoundary = false;
        this.snapPending = false;
        this.accumulatedDistance = 0.0F;
        this.scrollListener = new RecyclerView.OnScrollListener() {
            // Becomes true on the first nonzero scroll delta and is reset at the next idle, so
            // each burst of motion is settled once.
            boolean scrolled = false;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Leaving idle before any movement marks a fresh gesture, so boundary state from
                // the previous settle is discarded.
                if (!this.scrolled && newState != RecyclerView.SCROLL_STATE_IDLE) {
                    FlingSnapHelper.this.snapPending = false;
                    FlingSnapHelper.this.accumulatedDistance = 0.0F;
                }

                // An idle reached without any movement, for example a touch that never moved,
                // skips all of this.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && this.scrolled) {
                    this.scrolled = false;
                    // Boundary state is recorded only while a nested layout can still be reached
                    // through the weak reference.
                    if (FlingSnapHelper.this.hasLayoutReference() && FlingSnapHelper.this.atBoundary) {
                        FlingSnapHelper.this.snapPending = true;
                        if (FlingSnapHelper.this.reboundInterpolator != null) {
                            FlingSnapHelper.this.accumulatedDistance = FlingSnapHelper.this.reboundInterpolator.getLastPosition();
                        }
                    }

                    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                    if (layoutManager != null) {
                        // Both axis branches issue the same snap and differ only in the log line;
                        // a manager that scrolls in neither axis gets no snap.
                        if (FlingSnapHelper.this.allowSnapToTarget) {
                            if (layoutManager.canScrollHorizontally()) {
                                SpringLog.logVerbose("FlingSnapHelper", "Horizontally SCROLL_STATE_IDLE");
                                FlingSnapHelper.this.snapToTargetExistingView();
                            } else if (layoutManager.canScrollVertically()) {
                                SpringLog.logVerbose("FlingSnapHelper", "Vertically SCROLL_STATE_IDLE");
                                FlingSnapHelper.this.snapToTargetExistingView();
                            }
                        } else {
                            SpringLog.logInfo("FlingSnapHelper", "mAllowSnapToTarget = false");
                        }
                    } else {
                        SpringLog.logInfo("FlingSnapHelper", "LayoutManager == null");
                    }

                    SpringLog.logVerbose("FlingSnapHelper", "fling end");
                }

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Callbacks with zero deltas do not count as movement.
                if (dx != 0 || dy != 0) {
                    SpringLog.logVerbose("FlingSnapHelper", "onScrolled: (" + dx + ", " + dy + ")");
                    this.scrolled = true;
                }
            }
        };
    }

    /**
     * Attaching the same view again does nothing. Switching views unregisters from the old one
     * first, then registers, builds a fresh interpolator and estimator, and snaps the visible
     * children at once. Passing null only detaches. setupCallbacks throws IllegalStateException if
     * the new view already has an OnFlingListener.
     */
    public void attachToRecyclerView(@Nullable RecyclerView recyclerView) {
        if (this.recyclerView != recyclerView) {
            if (this.recyclerView != null) {
                this.destroyCallbacks();
            }

            this.recyclerView = recyclerView;
            if (this.recyclerView != null) {
                SpringLog.logVerbose("FlingSnapHelper", "attachToRecyclerView");
                this.setupCallbacks();
                // reboundEnabled is copied only here, so changing the field later does not update
                // an existing interpolator.
                this.reboundInterpolator = new ReboundInterpolator();
                this.reboundInterpolator.setCorrectionEnabled(this.reboundEnabled);
                this.flingCalculator = new FlingEstimator();
                this.snapToTargetExistingView();
            }

        }
    }

    /**
     * Returns {dx, dy} that would line targetView up: start-edge alignment when scrollState is 0,
     * center alignment otherwise. An axis the manager cannot scroll gets 0.
     */
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];
        if (layoutManager.canScrollHorizontally()) {
            if (this.isStartScrollState()) {
                out[0] = this.computeEdgeDistance(layoutManager, targetView, this.getHorizontalHelper(layoutManager));
            } else {
                out[0] = this.computeCenterDistance(layoutManager, targetView, this.getHorizontalHelper(layoutManager));
            }
        } else {
            out[0] = 0;
        }

        if (layoutManager.canScrollVertically()) {
            if (this.isStartScrollState()) {
                out[1] = this.computeEdgeDistance(layoutManager, targetView, this.getVerticalHelper(layoutManager));
            } else {
                out[1] = this.computeCenterDistance(layoutManager, targetView, this.getVerticalHelper(layoutManager));
            }
        } else {
            out[1] = 0;
        }

        SpringLog.logVerbose("FlingSnapHelper", "calculateDistanceToFinalSnap x=" + out[0] + " , y=" + out[1]);
        return out;
    }

    @Nullable
    public RecyclerView.SmoothScroller createScroller(RecyclerView.LayoutManager layoutManager) {
        // Always delegates to the rebound scroller, so this returns null for managers without a
        // ScrollVectorProvider.
        return this.createReboundScroller(layoutManager);
    }

    /**
     * Runs the fling estimator once per axis, with friction chosen from that axis's velocity. Each
     * magnitude is the smaller of the estimator's duration and its absolute distance, and the sign
     * follows the velocity, so a zero velocity gives 0. The second run overwrites the estimator
     * and friction, so only the Y pass remains in those fields.
     */
    public int[] calculateScrollDistance(int velocityX, int velocityY) {
        int[] outDist = new int[2];
        this.updateFlingEstimate(velocityX);
        float direction = this.flingCalculator.getDuration();
        float dist = Math.abs(this.flingCalculator.getDistance());
        float positive = Math.min(direction, dist);
        // Math.signum gives -1, 0 or 1; for example velocityX -5000 with a magnitude of 800.6
        // gives -800, because the int cast truncates toward zero.
        outDist[0] = (int) ((float) Math.signum(velocityX) * positive);
        if (velocityX != 0) {
            SpringLog.logVerbose("FlingSnapHelper", "calculateScrollDistance velocityX:" + velocityX + ", durationX: " + direction + ", distanceX: " + dist + ", estimateDistance:" + outDist[0] + "，" + " mFriction:" + this.friction);
        }

        this.updateFlingEstimate(velocityY);
        float duration = this.flingCalculator.getDuration();
        float distance = Math.abs(this.flingCalculator.getDistance());
        float positiveV = Math.min(duration, distance);
        outDist[1] = (int) ((float) Math.signum(velocityY) * positiveV);
        if (velocityY != 0) {
            SpringLog.logVerbose("FlingSnapHelper", "calculateScrollDistance velocityY:" + velocityY + ", durationY: " + duration + ", distanceY: " + distance + ", estimateDistance:" + outDist[1] + "，" + " mFriction:" + this.friction);
        }

        return outDist;
    }

    public float getAccumulatedDistance() {
        return this.accumulatedDistance;
    }

    /**
     * Reports the interpolator's current velocity, or 0 before any attach.
     */
    public float getReboundProgress() {
        return this.reboundInterpolator != null ? this.reboundInterpolator.getVelocity() : 0.0F;
    }

    /**
     * Requires flingCalculator, so it works only after attachToRecyclerView. A positive friction
     * selects the friction-aware start; 0, meaning the curve is off, falls back to startFling
     * without a friction argument.
     */
    public final void updateFlingEstimate(int velocity) {
        this.friction = this.computeFriction(velocity);
        if (this.friction > 0.0F) {
            this.flingCalculator.startFlingWithFriction(velocity, this.friction);
        } else {
            this.flingCalculator.startFling(velocity);
        }

    }

    // Interpolates linearly from maxFriction at lowVelocity down to minFriction at highVelocity.
    public final float computeFriction(int velocity) {
        // A non-positive bound switches the curve off and returns 0, which updateFlingEstimate
        // treats as no friction. The sign of the velocity is ignored.
        if (this.maxFriction > 0.0F && this.minFriction > 0.0F) {
            if (Math.abs(velocity) < this.lowVelocity) {
                return this.maxFriction;
            } else if (Math.abs(velocity) > this.highVelocity) {
                return this.minFriction;
            } else {
                // With the defaults (low 3000, high 13000, max 4, min 2), velocity -8000 gives
                // 5000 / 10000 = 0.5, and friction 4 - 0.5 * 2 = 3.
                float absV = (float) (Math.abs(velocity) - this.lowVelocity);
                float total = (float) (this.highVelocity - this.lowVelocity);
                float vRatio = absV / total;
                float range = this.maxFriction - this.minFriction;
                return this.maxFriction - vRatio * range;
            }
        } else {
            return 0.0F;
        }
    }

    /**
     * Builds a LinearSmoothScroller that seeks the target position as usual and then hands the
     * final approach to the rebound interpolator. Returns null when the manager cannot supply
     * scroll vectors, which seeking a position needs.
     */
    @Nullable
    public LinearSmoothScroller createReboundScroller(RecyclerView.LayoutManager layoutManager) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return null;
        } else {
            // The axis checks in onTargetFound use this captured manager, while distances are
            // computed with the view's current layout manager.
            final RecyclerView.LayoutManager manager = layoutManager;
            // Uses the attached view's context, so a RecyclerView must be attached.
            return new LinearSmoothScroller(this.recyclerView.getContext()) {
                // Runs once the target view is laid out, in place of the default deceleration. It
                // measures the snap offset and starts the interpolator with the offset along the
                // scroll axis and that axis's velocity as stored by the last onFling. The
                // interpolator's duration then becomes the scroll time.
                @Override
                public void onTargetFound(View targetView, @NonNull RecyclerView.State state, @NonNull Action action) {
                    SpringLog.logVerbose("FlingSnapHelper", "onTargetFound");
                    if (FlingSnapHelper.this.recyclerView != null) {
                        int[] snapDistance = FlingSnapHelper.this.calculateDistanceToFinalSnap(FlingSnapHelper.this.recyclerView.getLayoutManager(), targetView);
                        int dx = snapDistance[0];
                        int dy = snapDistance[1];
                        // Horizontal wins when both axes scroll; a manager that scrolls in neither
                        // axis gets a zero spring, and the action is left unchanged.
                        if (manager.canScrollHorizontally()) {
                            SpringLog.logVerbose("FlingSnapHelper", "onTargetFound: setValue: " + dx + ", " + FlingSnapHelper.this.flingVelocityX);
                            FlingSnapHelper.this.setValue(dx, FlingSnapHelper.this.flingVelocityX);
                        } else {
                            if (!manager.canScrollVertically()) {
                                FlingSnapHelper.this.setValue(0, 0);
                                return;
                            }

                            FlingSnapHelper.this.setValue(dy, FlingSnapHelper.this.flingVelocityY);
                        }

                        int time = (int) FlingSnapHelper.this.reboundInterpolator.getDuration();
                        // A zero or negative duration skips the update, leaving the action as it
                        // was passed in.
                        if (time > 0) {
                            SpringLog.logVerbose("FlingSnapHelper", "onTargetFound :time=" + time + ", dx=" + dx + " , dy=" + dy);
                            // Both offsets are passed, and the interpolator supplies the time
                            // curve for both axes.
                            action.update(dx, dy, time, FlingSnapHelper.this.reboundInterpolator);
                        }

                        // The nested layout receives the same offsets and the raw fling
                        // velocities, not the capped ones used in setValue.
                        if (FlingSnapHelper.this.hasLayoutReference()) {
                            ((NestedScrollLayout) FlingSnapHelper.this.layoutRef.get()).refreshSpring(dx, dy, FlingSnapHelper.this.flingVelocityX, FlingSnapHelper.this.flingVelocityY);
                        }
                    }

                }

                // Milliseconds per pixel while the scroller is still seeking the target: 100
                // divided by screen density, for example 0.25 ms per pixel at 400 dpi. Once the
                // target is found, the interpolator's duration is used instead.
                @Override
                public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                    float perpix = 100.0F / (float) displayMetrics.densityDpi;
                    SpringLog.logVerbose("FlingSnapHelper", "calculateSpeedPerPixel: " + perpix);
                    return perpix;
                }

                // When rebound is enabled, each seek step's horizontal delta is added to the
                // interpolator as a sample; the vertical delta is not recorded.
                @Override
                public void onSeekTargetStep(int dx, int dy, @NonNull RecyclerView.State state, @NonNull Action action) {
                    super.onSeekTargetStep(dx, dy, state, action);
                    if (FlingSnapHelper.this.reboundEnabled && FlingSnapHelper.this.reboundInterpolator != null) {
                        FlingSnapHelper.this.reboundInterpolator.addSample(dx);
                    }

                }
            };
        }
    }

    public final boolean isMiddleScrollState() {
        return this.scrollState == 1;
    }

    public final boolean isStartScrollState() {
        return this.scrollState == 0;
    }

    /**
     * Throws before registering anything if another OnFlingListener is present, so the scroll
     * listener is not added either. Requires recyclerView to be non-null.
     */
    public final void setupCallbacks() throws IllegalStateException {
        if (this.recyclerView.getOnFlingListener() != null) {
            throw new IllegalStateException("An instance of OnFlingListener already set.");
        } else {
            this.recyclerView.addOnScrollListener(this.scrollListener);
            this.recyclerView.setOnFlingListener(this);
        }
    }

    /**
     * Reverses setupCallbacks; setting the fling listener to null clears whatever listener is
     * installed at that moment.
     */
    public final void destroyCallbacks() {
        this.recyclerView.removeOnScrollListener(this.scrollListener);
        this.recyclerView.setOnFlingListener(null);
    }

    /**
     * Returns true only after starting a smooth scroll. It returns false when the manager lacks
     * scroll vectors, no scroller can be built, or no target is found, which lets onFling report
     * the fling as not handled.
     */
    public final boolean snapFromFling(@NonNull RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return false;
        } else {
            RecyclerView.SmoothScroller smoothScroller = this.createScroller(layoutManager);
            if (smoothScroller == null) {
                return false;
            } else {
                int targetPosition = this.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (targetPosition == -1) {
                    return false;
                } else {
                    smoothScroller.setTargetPosition(targetPosition);
                    layoutManager.startSmoothScroll(smoothScroller);
                    SpringLog.logVerbose("FlingSnapHelper", "snapFromFling start smoothScroll : targetPosition = " + targetPosition);
                    return true;
                }
            }
        }
    }

    /**
     * Rebuilds the cached helper when the layout manager changes, because an OrientationHelper is
     * bound to one manager.
     */
    public final OrientationHelper getHorizontalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (this.horizontalHelper == null || this.horizontalHelper.getLayoutManager() != layoutManager) {
            this.horizontalHelper = OrientationHelper.createHorizontalHelper(layoutManager);
        }

        return this.horizontalHelper;
    }

    public final OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (this.verticalHelper == null || this.verticalHelper.getLayoutManager() != layoutManager) {
            this.verticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }

        return this.verticalHelper;
    }

    /**
     * Turns the estimated fling distance into a signed item count; callers pass the unused
     * velocity as 0. The count is the distance divided by the average child size, rounded: 1250 px
     * at 400 px per child gives 3.125, which rounds to 3.
     */
    public final int estimateNextPositionDiffForFling(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper, int velocityX, int velocityY) {
        int[] distances = this.calculateScrollDistance(velocityX, velocityY);
        float distancePerChild = this.computeDistancePerChild(layoutManager, helper);
        // Guards the division below against a non-positive child size.
        if (distancePerChild <= 0.0F) {
            return 0;
        } else {
            int distance = 0;
            int distanceX = distances[0];
            int distanceY = distances[1];
            // The X distance is used whenever the manager scrolls horizontally, otherwise the Y
            // distance; a manager that scrolls in neither axis takes X only when it is larger.
            if (layoutManager.canScrollHorizontally() || !layoutManager.canScrollVertically() && Math.abs(distanceX) > Math.abs(distanceY)) {
                distance = distanceX;
            } else {
                distance = distanceY;
            }

            float deltaJumps = (float) distance / distancePerChild;
            SpringLog.logVerbose("FlingSnapHelper", "estimate dx=" + distanceX + " , dy=" + distanceY + " , output=" + distance + " , distancePerChild=" + distancePerChild + " , Math.round=" + Math.round(deltaJumps));
            return Math.round(deltaJumps);
        }
    }

    /**
     * Averages the on-screen size per adapter position. It takes the span from the earliest start
     * to the latest end of the lowest- and highest-positioned children and divides it by the
     * inclusive number of positions between them. Children at positions 10 to 14 spanning 0 to
     * 1000 px give 1000 / 5 = 200. No children, no positioned children or a zero span all return
     * 1.
     */
    public final float computeDistancePerChild(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        // maxPosition starts high and is lowered to the smallest position seen, with
        // minPositionView as its child; minPosition is raised to the largest, with
        // maxPositionView.
        int minPosition = -2147483648;
        int maxPosition = 2147483647;
        View minPositionView = null;
        View maxPositionView = null;
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return 1.0F;
        } else {
            for(int i = 0; i < childCount; ++i) {
                View child = layoutManager.getChildAt(i);
                int position = layoutManager.getPosition(child);
                // Children reporting -1, meaning no adapter position, are skipped.
                if (position != -1) {
                    if (position < maxPosition) {
                        maxPosition = position;
                        minPositionView = child;
                    }

                    if (position > minPosition) {
                        minPosition = position;
                        maxPositionView = child;
                    }
                }
            }

            if (minPositionView != null && maxPositionView != null) {
                int start = Math.min(helper.getDecoratedStart(minPositionView), helper.getDecoratedStart(maxPositionView));
                int end = Math.max(helper.getDecoratedEnd(minPositionView), helper.getDecoratedEnd(maxPositionView));
                int distance = end - start;
                if (distance == 0) {
                    return 1.0F;
                } else {
                    float avgSize = 1.0F * (float)distance;
                    // minPosition - maxPosition + 1 is the inclusive count of positions from the
                    // smallest to the largest.
                    return avgSize / (float)(minPosition - maxPosition + 1);
                }
            } else {
                return 1.0F;
            }
        }
    }

    /**
     * Chooses the adapter position a fling should end on: the current snap view's position plus an
     * estimated item delta, clamped to the adapter. Returns -1 when the manager lacks scroll
     * vectors, the adapter is empty, no snap view or position is found, or no vector toward the
     * last item exists. Sets atBoundary as a side effect.
     */
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return -1;
        } else {
            int itemCount = layoutManager.getItemCount();
            SpringLog.logVerbose("FlingSnapHelper", "findTargetSnapPosition:  itemCount=" + itemCount + ", velocityX=" + velocityX + ", velocityY=" + velocityY);
            if (itemCount == 0) {
                return -1;
            } else {
                View currentView = this.findSnapView(layoutManager);
                if (currentView == null) {
                    return -1;
                } else {
                    int currentPosition = layoutManager.getPosition(currentView);
                    if (currentPosition == -1) {
                        return -1;
                    } else {
                        RecyclerView.SmoothScroller.ScrollVectorProvider vectorProvider = (RecyclerView.SmoothScroller.ScrollVectorProvider) layoutManager;
                        // The vector toward the last item shows which way positions grow; a
                        // negative component flips the sign of the delta on that axis.
                        PointF vectorForEnd = vectorProvider.computeScrollVectorForPosition(itemCount - 1);
                        if (vectorForEnd == null) {
                            return -1;
                        } else {
                            int XhDeltaJump = 0;
                            int YvDeltaJump = 0;
                            if (layoutManager.canScrollHorizontally()) {
                                XhDeltaJump = this.estimateNextPositionDiffForFling(layoutManager, this.getHorizontalHelper(layoutManager), velocityX, 0);
                                if (vectorForEnd.x < 0.0F) {
                                    XhDeltaJump = -XhDeltaJump;
                                }

                                SpringLog.logVerbose("FlingSnapHelper", "findTargetSnapPosition XhDeltaJump=" + XhDeltaJump);
                            }

                            if (layoutManager.canScrollVertically()) {
                                YvDeltaJump = this.estimateNextPositionDiffForFling(layoutManager, this.getVerticalHelper(layoutManager), 0, velocityY);
                                if (vectorForEnd.y < 0.0F) {
                                    YvDeltaJump = -YvDeltaJump;
                                }

                                SpringLog.logVerbose("FlingSnapHelper", "findTargetSnapPosition YvDeltaJump=" + YvDeltaJump);
                            }

                            // For vertical managers the Y delta replaces the X one, so a single
                            // delta is used from here on.
                            if (layoutManager.canScrollVertically()) {
                                XhDeltaJump = YvDeltaJump;
                            }

                            // A zero estimate still moves one item toward higher positions,
                            // whatever the fling direction.
                            if (XhDeltaJump == 0) {
                                XhDeltaJump = 1;
                            }

                            // Backward jumps of two or more are shortened by one, so -3 becomes
                            // -2; -1 stays as it is.
                            if (XhDeltaJump < -1) {
                                ++XhDeltaJump;
                            }

                            int targetItem = currentPosition + XhDeltaJump;
                            SpringLog.logInfo("FlingSnapHelper", "findTargetSnapPosition targetItem=" + targetItem + " , currentItem=" + currentPosition + " , deltaItem=" + XhDeltaJump);
                            // Clamps into [0, itemCount - 1]. For example, current 2 with an
                            // estimate of -4 (shortened to -3) gives -1, which becomes 0.
                            if (targetItem < 0) {
                                targetItem = 0;
                            }

                            if (targetItem >= itemCount) {
                                targetItem = itemCount - 1;
                            }

                            // Landing on the first or last item marks a boundary fling, which
                            // setValue and the idle handler read.
                            this.atBoundary = targetItem == 0 || targetItem == itemCount - 1;
                            return targetItem;
                        }
                    }
                }
            }
        }
    }

    /**
     * Signed offset from the viewport center to the child's center; a positive value means the
     * child's center lies past it. With clipToPadding the center sits inside the padding: padding
     * 20 and total space 1000 give 520, so a child at 400 with size 200 (center 500) yields -20.
     */
    public final int computeCenterDistance(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, @NonNull OrientationHelper helper) {
        int childCenter = helper.getDecoratedStart(targetView) + helper.getDecoratedMeasurement(targetView) / 2;
        int containerCenter = layoutManager.getClipToPadding() ? helper.getStartAfterPadding() + helper.getTotalSpace() / 2 : helper.getEnd() / 2;
        return childCenter - containerCenter;
    }

    /**
     * Offset of the child's leading edge from the padded edge: start edges for LTR and end edges
     * for RTL, on either axis, because the direction comes from the layout manager alone. For
     * example, an LTR child starting at 35 with start padding 20 gives 15.
     */
    public final int computeEdgeDistance(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView, @NonNull OrientationHelper helper) {
        int distance = 0;
        if (this.getLayoutDirection2() == DIRECTION_RTL) {
            distance = helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
        } else {
            distance = helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
        }

        return distance;
    }

    public final boolean hasLayoutReference() {
        return this.layoutRef != null && this.layoutRef.get() != null;
    }

    /**
     * Any direction other than LTR maps to DIRECTION_RTL; with no view or no layout manager it
     * defaults to LTR.
     */
    public int getLayoutDirection2() {
        if (this.recyclerView != null && this.recyclerView.getLayoutManager() != null) {
            SpringLog.logVerbose("FlingSnapHelper", "Direction=" + this.recyclerView.getLayoutManager().getLayoutDirection());
            return this.recyclerView.getLayoutManager().getLayoutDirection() == View.LAYOUT_DIRECTION_LTR ? DIRECTION_LTR : DIRECTION_RTL;
        } else {
            return DIRECTION_LTR;
        }
    }

    public boolean isReboundEnabled() {
        return this.reboundEnabled;
    }

    public boolean isFinalSnapEnabled() {
        return this.finalSnapEnabled;
    }

    public boolean isSnapPending() {
        return this.snapPending;
    }

    /**
     * Wraps the argument in a new weak reference; passing null makes hasLayoutReference return
     * false.
     */
    public void setLayoutRef(NestedScrollLayout layoutRef) {
        this.layoutRef = new WeakReference<>(layoutRef);
    }

    /**
     * Returns the child whose center is nearest the viewport center, using the same center as
     * computeCenterDistance. Ties go to the earlier child index, because the comparison is strict.
     * Returns null when there are no children.
     */
    @Nullable
    public final View findCenterView(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        } else {
            View closestChild = null;
            int center = layoutManager.getClipToPadding() ? helper.getStartAfterPadding() + helper.getTotalSpace() / 2 : helper.getEnd() / 2;
            int absClosest = Integer.MAX_VALUE;

            for(int i = 0; i < childCount; ++i) {
                View child = layoutManager.getChildAt(i);
                int childCenter = helper.getDecoratedStart(child) + helper.getDecoratedMeasurement(child) / 2;
                int absDistance = Math.abs(childCenter - center);
                if (absDistance < absClosest) {
                    absClosest = absDistance;
                    closestChild = child;
                }
            }

            return closestChild;
        }
    }

    /**
     * Nearest child by the distance from its decorated start to the padded start. Children
     * starting at -150 and 250 with start padding 0 give 150 and 250, so the partly scrolled-off
     * first child wins.
     */
    @Nullable
    public final View findStartView(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        } else {
            View closestChild = null;
            int start = helper.getStartAfterPadding();
            int absClosest = Integer.MAX_VALUE;

            for(int i = 0; i < childCount; ++i) {
                View child = layoutManager.getChildAt(i);
                int childStart = helper.getDecoratedStart(child);
                int absDistance = Math.abs(childStart - start);
                if (absDistance < absClosest) {
                    absClosest = absDistance;
                    closestChild = child;
                }
            }

            return closestChild;
        }
    }

    /**
     * Mirror of findStartView using end edges; findSnapView uses it for start alignment in RTL.
     */
    @Nullable
    public final View findEndView(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull OrientationHelper helper) {
        int childCount = layoutManager.getChildCount();
        if (childCount == 0) {
            return null;
        } else {
            View closestChild = null;
            int end = helper.getEndAfterPadding();
            int absClosest = Integer.MAX_VALUE;

            for(int i = 0; i < childCount; ++i) {
                View child = layoutManager.getChildAt(i);
                int childEnd = helper.getDecoratedEnd(child);
                int absDistance = Math.abs(childEnd - end);
                if (absDistance < absClosest) {
                    absClosest = absDistance;
                    closestChild = child;
                }
            }

            return closestChild;
        }
    }

    /**
     * Picks the alignment reference: start or center by scrollState, except that horizontal start
     * alignment in RTL uses end edges. Vertical is checked first, so a manager that scrolls both
     * ways is treated as vertical. Returns null for any other scrollState or for a manager that
     * scrolls in neither axis.
     */
    @Nullable
    public View findSnapView(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (layoutManager.canScrollVertically()) {
            if (this.isStartScrollState()) {
                SpringLog.logVerbose("FlingSnapHelper", "findSnapView Vertically Start.");
                return this.findStartView(layoutManager, this.getVerticalHelper(layoutManager));
            }

            if (this.isMiddleScrollState()) {
                SpringLog.logVerbose("FlingSnapHelper", "findSnapView Vertically Middle.");
                return this.findCenterView(layoutManager, this.getVerticalHelper(layoutManager));
            }
        } else if (layoutManager.canScrollHorizontally()) {
            if (this.isStartScrollState()) {
                if (this.getLayoutDirection2() == DIRECTION_RTL) {
                    SpringLog.logVerbose("FlingSnapHelper", "findSnapView Horizontally Start RTL.");
                    return this.findEndView(layoutManager, this.getHorizontalHelper(layoutManager));
                }

                SpringLog.logVerbose("FlingSnapHelper", "findSnapView Horizontally Start LTR.");
                return this.findStartView(layoutManager, this.getHorizontalHelper(layoutManager));
            }

            if (this.isMiddleScrollState()) {
                SpringLog.logVerbose("FlingSnapHelper", "findSnapView Horizontally Middle.");
                return this.findCenterView(layoutManager, this.getHorizontalHelper(layoutManager));
            }
        }

        return null;
    }

    /**
     * Returning true tells RecyclerView the fling is consumed, so its own fling does not run;
     * false lets it fling as usual. The outer listener is told first, but its result is ignored.
     * Requires an attached recyclerView.
     */
    @Override
    public boolean onFling(int velocityX, int velocityY) {
        SpringLog.logVerbose("FlingSnapHelper", "fling begin");
        if (this.outerFlingListener != null) {
            this.outerFlingListener.onFling(velocityX, velocityY);
        }

        // A new fling discards any boundary state left from the last settle.
        this.snapPending = false;
        this.accumulatedDistance = 0.0F;
        RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return false;
        } else {
            RecyclerView.Adapter adapter = this.recyclerView.getAdapter();
            if (adapter == null) {
                return false;
            } else {
                int minFlingVelocity = this.recyclerView.getMinFlingVelocity();
                this.flingVelocityX = velocityX;
                this.flingVelocityY = velocityY;
                // The reset happens only when rebound is enabled, so samples gathered during
                // seeking start fresh for each fling.
                if (this.reboundEnabled && this.reboundInterpolator != null) {
                    this.reboundInterpolator.reset();
                }

                // If both speeds are at or below the minimum fling velocity, the fling is left
                // unhandled; otherwise the result says whether a snap scroll started.
                return (Math.abs(velocityY) > minFlingVelocity || Math.abs(velocityX) > minFlingVelocity) && this.snapFromFling(layoutManager, velocityX, velocityY);
            }
        }
    }

    /**
     * Starts the rebound interpolator toward offset. With a spring config, the velocity's
     * magnitude is capped at maxFlingVelocity while its sign is kept: -9000 with the default cap
     * of 7000 becomes -7000. Without one, startWithConfig receives the raw velocity. Requires the
     * interpolator that attachToRecyclerView creates.
     */
    public final void setValue(int offset, int velocity) {
        if (this.springConfig != null) {
            velocity = (int) Math.signum((float) velocity) * Math.min(Math.abs(velocity), this.maxFlingVelocity);
            SpringLog.logVerbose("FlingSnapHelper", "ReboundInterpolator.setValue: " + "distance=" + offset + " velocity=" + velocity + " tension=" + this.springConfig.tension + " friction=" + this.springConfig.friction);
            this.reboundInterpolator.start(offset, velocity, this.springConfig.tension, this.springConfig.friction);
        } else {
            this.reboundInterpolator.startWithConfig(offset, velocity);
        }

        // The interpolator's snap mode follows whether the last target was at a boundary.
        this.reboundInterpolator.setSnapEnabled(this.atBoundary);
    }

    /**
     * Scrolls by the distance that aligns the current snap view. Nothing happens when it is
     * already aligned, when there is no layout manager, or when findSnapView returns null. With
     * allowSnapToTarget set, the idle listener calls this again after each corrective scroll, and
     * scrolling stops once the offset is 0.
     */
    public void snapToTargetExistingView() {
        if (this.recyclerView != null) {
            SpringLog.logVerbose("FlingSnapHelper", "go to snapToTargetExistingView");
            RecyclerView.LayoutManager layoutManager = this.recyclerView.getLayoutManager();
            if (layoutManager != null) {
                View snapView = this.findSnapView(layoutManager);
                if (snapView != null) {
                    int[] snapDistance = this.calculateDistanceToFinalSnap(layoutManager, snapView);
                    if (snapDistance[0] != 0 || snapDistance[1] != 0) {
                        this.recyclerView.smoothScrollBy(snapDistance[0], snapDistance[1]);
                    }
                }
            }
        }
    }
}
