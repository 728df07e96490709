package com.torviria.widget.sheet;

import android.view.animation.AnimationUtils;

import com.torviria.core.utils.LogUtils;

import spring.AnimationBase;
import spring.SpringModel;

/**
 * .Spring-physics scroller with dynamic friction.
 *
 * Key features:
 *
 * - SpringModel rest detection on both axes
 * - Dynamic friction: fling friction factor drops as velocity increases
 * - Optional compression hold on downward overshoot, followed by a rebound
 * - Optional early termination once the panel passes its target
 *
 *
 * <b>Overshoot model:</b>
 *
 * - Downward overshoot → Compression Hold (currY=finalY, vel=0).
 *
 * - Rebound = -velocity × compressionFactor, released when the hold ends.
 *
 * Usage per animation frame:
 * if (scroller.computeScrollOffset()) { ... }
 *
 */
public class SpringScroller {
    // Horizontal axis
    public final SpringModel springX;
    // Vertical axis
    public final SpringModel springY;
    // Dynamic friction parameters (vertical axis)
    public float baseFriction = 400f;      // base friction passed to the vertical spring
    /**
     * At or above velocityRange + 100 px/s, friction is scaled down to this factor.
     */
    public float minFrictionFactor = 0.75f;   // friction factor reached at max velocity
    public float velocityRange = 4000.0f;   // velocity range for friction transition
    public float baseDamping = 200f;     // base spring damping
    public float dampingRatio = 0.82f;    // damping ratio passed along with the base damping
    public int maxVelocity = 8000;   // maximum fling velocity cap (px/s)
    public boolean earlyTermination = false;  // snap to final once the panel passes the target
    public boolean overshootEnabled = false;
    public float finalX;
    public float finalY;
    public float startX;
    public float startY;
    public float currX;
    public float currY;
    public double velocityX;
    public double velocityY;
    // Overshoot compression hold: after reaching finalY, velocity is held before rebounding
    public float compressionFactor = 0.4f;   // rebound velocity multiplier
    /**
     * With a value of 0 the hold lasts one frame, because the hold is only checked after the step
     * that enters it.
     */
    public float compressionHoldMs = 50;     // hold duration after reaching finalY (ms)
    public float compressionRemaining = 0f;     // time remaining in compression hold (ms)
    public double reboundVelocity;   // velocity to apply after compression ends
    /**
     * This starts true, so computeScrollOffset() returns false until a fling or scroll is started.
     */
    public boolean finished = true;
    public long lastTime;

    public SpringScroller() {
        springX = new SpringModel();
        springY = new SpringModel();
        springX.setValueThreshold(1.0);
        springY.setValueThreshold(1.0);
    }

    private static final float MIN_OSCILLATE_MS = 50.0f;  // duration floor, same in both modes

    private static final String TAG = "SpringScroller";

    /**
     * Stiffness for the default scroll mode: (4 / duration)², clamped to [100, 10000].
     */
    public final float dampingForDuration(int durationMs) {
        // Durations under 50 ms are raised to 50 ms, which keeps the result finite for 0 or
        // negative input. For example, 300 ms gives (4 / 0.3)² ≈ 177.8, and 20 ms is treated as 50
        // ms, giving 80² = 6400.
        float dur = Math.max(MIN_OSCILLATE_MS, durationMs) / 1000.0f;
        float damping = (float) java.lang.Math.pow(4.0 / dur, 2);
        return Math.max(100f, Math.min(10000f, damping));
    }

    /**
     * Start a fling with given velocity.
     *
     * <p>When {@code allowOvershoot=true}, a downward overshoot past the target
     * enters a compression hold before rebounding.
     *
     * @param startY_      Starting Y position.
     * @param maxY         Target Y position.
     * @param velocityY_   Initial Y velocity in px/s.
     * @param allowOvershoot Whether overshoot effect is enabled.
     */
    public void startFling(int startY_, int maxY,
                           float velocityY_, boolean allowOvershoot) {
        springX.setValueThreshold(1.0);
        springY.setValueThreshold(1.0);

        // A fling always clears early termination, so it has to be enabled again before the next
        // startScroll if it is still wanted.
        earlyTermination = false;
        overshootEnabled = allowOvershoot;
        compressionRemaining = 0f;
        reboundVelocity = 0;

        startY = startY_;
        finalY = maxY;
        currY = startY_;
        velocityY = velocityY_;

        float absVelocity = Math.abs(velocityY_);

        // Dynamic friction on base
        final float MIN_FPS_PER_FRAME = 100f; // below this velocity the base friction is used as-is
        float frictionFactor;
        if (absVelocity < MIN_FPS_PER_FRAME) {
            frictionFactor = 1.0f; // near-zero: use base friction as-is
        } else {
            final float MIN_FP_V = MIN_FPS_PER_FRAME;
            // The velocity is capped at maxVelocity before the friction is scaled. For example,
            // 2100 px/s gives sqrt(2000 / 4000) ≈ 0.707, so the factor is 1 - 0.707 × 0.25 ≈
            // 0.823.
            float effectiveVel = Math.min(absVelocity, maxVelocity);
            float excess = effectiveVel - MIN_FP_V;
            float normalized = excess / velocityRange;
            normalized = (float) Math.sqrt(Math.min(normalized, 1.0f));
            frictionFactor = 1.0f - normalized * (1.0f - minFrictionFactor);
        }

        springY.configureFling(baseFriction, frictionFactor, baseDamping, dampingRatio);

        springY.setFinalPosition(finalY);

        // X axis
        springX.setSpring(2000.0f, 1.0f);
        // The X axis is held at its current position, so a fling only moves Y.
        springX.setFinalPosition(currX);

        lastTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
    }

    /**
     * Setup scroll animation.
     *
     * @param startX_   Starting X
     * @param startY_   Starting Y
     * @param dx        Distance X
     * @param dy        Distance Y
     * @param duration  Animation duration hint in ms.
     */
    public void startScroll(int startX_, int startY_, int dx, int dy, int duration) {
        springX.setValueThreshold(1.0);
        springY.setValueThreshold(1.0);
        overshootEnabled = false;
        compressionRemaining = 0f;
        reboundVelocity = 0;
        startX = startX_;
        startY = startY_;
        finalX = startX_ + dx;
        finalY = startY_ + dy;
        currX = startX;
        currY = startY;
        velocityX = 0;
        velocityY = 0;
        // Early termination is read here and left as it is; it stays set for later scrolls until
        // it is cleared.
        boolean early = earlyTermination;
        // Early termination uses a stiffer, underdamped spring
        float ratio = early ? 0.75f : 1.0f;
        // Early mode uses (3.658 / d)² with a ratio of 0.75, so it overshoots and hits the snap
        // check. The default mode uses (4 / d)² with critical damping.
        float stiffness = early ? stiffnessForDuration(duration) : dampingForDuration(duration);
        springX.setSpring(stiffness, ratio);
        springX.setFinalPosition(finalX);
        springY.setSpring(stiffness, ratio);
        springY.setFinalPosition(finalY);
        lastTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
    }

    public void abortAnimation() {
        overshootEnabled = false;
        compressionRemaining = 0f;
        reboundVelocity = 0;
        if (LogUtils.debugEnabled && !finished) {
            LogUtils.debug(TAG, "SpringScroller abortAnimation: animation aborted"
                    + " | currY=" + currY + " finalY=" + finalY
                    + " velY=" + velocityY + " wasFinished=" + finished);
        }
        // The animation ends at its target, not where it was stopped.
        finished = true;
        currX = finalX;
        currY = finalY;
    }

    public int getCurrX() {
        return Math.round(currX);
    }

    public int getCurrY() {
        return Math.round(currY);
    }

    /**
     * Set whether overshoot is enabled.
     */
    public void setOvershootEnabled(boolean enabled) {
        overshootEnabled = enabled;
    }

    /**
     * Set the rebound velocity multiplier, clamped to [0, 1].
     */
    public void setCompressionFactor(float factor) {
        compressionFactor = Math.max(0f, Math.min(1f, factor));
    }

    /**
     * Set the compression hold duration in ms, not below 0.
     */
    public void setCompressionHoldMs(float holdMs) {
        compressionHoldMs = Math.max(0f, holdMs);
    }

    /**
     * Set whether the animation snaps to final once the panel passes the target.
     */
    public void setEarlyTermination(boolean enabled) {
        earlyTermination = enabled;
    }

    public void setFrictionParams(float baseFriction, float minFrictionFactor) {
        this.baseFriction = baseFriction;
        this.minFrictionFactor = minFrictionFactor;
    }

    public void setDampingParams(float baseDamping, float dampingRatio) {
        this.baseDamping = baseDamping;
        this.dampingRatio = dampingRatio;
    }

    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }

        // Compute elapsed time from timestamps.
        long now = AnimationUtils.currentAnimationTimeMillis();
        // A clock that moves backwards is treated as no elapsed time, and a zero step is raised to
        // 1 ms so the springs still advance.
        long dt = now - lastTime;
        if (dt < 0) dt = 0;
        lastTime = now;
        if (dt == 0) dt = 1;

        // Safety: large dt — jump to final
        if (dt > 100) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "SpringScroller computeScrollOffset: dt too large → jump to final"
                        + " | dt=" + dt + "ms currY=" + currY + " finalY=" + finalY
                        + " velY=" + velocityY);
            }
            currX = finalX;
            currY = finalY;
            finished = true;
            return false;
        }

        // Cap per-step spring solve at 32 ms
        dt = Math.min(dt, 32);

        // X axis
        AnimationBase.StepResult rX = springX.step(currX, velocityX, dt);
        currX = (float) rX.position;
        velocityX = rX.velocity;

        // Compression hold: at finalY with 0 velocity, waiting to rebound
        if (compressionRemaining > 0) {
            currY = finalY;
            velocityY = 0;
            compressionRemaining -= dt;
            if (compressionRemaining <= 0) {
                compressionRemaining = 0;
                // The stored rebound starts on the next frame from finalY.
                velocityY = reboundVelocity;
                reboundVelocity = 0;
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, "SpringScroller computeScrollOffset: compression hold ended"
                            + " → release rebound vel=" + velocityY
                            + " currY=" + currY + " finalY=" + finalY);
                }
            } else {
                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, "SpringScroller computeScrollOffset: compression hold"
                            + " remaining=" + compressionRemaining + "ms"
                            + " | pos=finalY vel=0");
                }
                return true;
            }
        } else {
            // Normal Y axis: spring physics
            AnimationBase.StepResult rY = springY.step(currY, velocityY, dt);
            currY = (float) rY.position;
            velocityY = rY.velocity;

            // Downward overshoot with compression hold:
            // store rebound velocity, pin position at finalY, hold briefly, then rebound.
            if (overshootEnabled && finalY > startY && currY > finalY) {
                float reboundVel = (float) -velocityY * compressionFactor;

                if (LogUtils.debugEnabled) {
                    LogUtils.debug(TAG, "SpringScroller computeScrollOffset: downward overshoot → enter compression hold"
                            + " | currY=" + currY + " finalY=" + finalY
                            + " overshoot=" + (currY - finalY)
                            + " velY=" + velocityY + " → store rebound vel=" + reboundVel
                            + " hold=" + compressionHoldMs + "ms (factor=" + compressionFactor + ")");
                }

                reboundVelocity = reboundVel;
                currY = finalY;
                velocityY = 0;
                compressionRemaining = compressionHoldMs;
                return true;
            }
        }

        // Downward early termination: snap once panel passes finalY.
        if (earlyTermination && finalY > startY && currY >= finalY) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "SpringScroller exit early termination: panel passed target"
                        + " | currY=" + (int) currY + " finalY=" + (int) finalY
                        + " velY=" + (int) velocityY + "px/s → snap to final");
            }
            currX = finalX;
            currY = finalY;
            finished = true;
            return false;
        }

        // Upward early termination: same pattern for upward movement (target < start).
        if (earlyTermination && finalY < startY && currY <= finalY) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "SpringScroller exit early termination: panel passed target"
                        + " | currY=" + (int) currY + " finalY=" + (int) finalY
                        + " velY=" + (int) velocityY + "px/s → snap to final");
            }
            currX = finalX;
            currY = finalY;
            finished = true;
            return false;
        }

        // Debug log for the tail of the animation
        if (LogUtils.debugEnabled && Math.abs(currY - finalY) < 100) {
            float rem = finalY - currY;
            LogUtils.debug(TAG, "SpringScroller tail: remaining=" + (int) rem
                    + "px vel=" + (int) velocityY + "px/s");
        }

        // Settle once both springs are at rest
        if (springX.isAtRest((float) currX, (float) velocityX)
                && springY.isAtRest((float) currY, (float) velocityY)) {
            if (LogUtils.debugEnabled) {
                LogUtils.debug(TAG, "SpringScroller computeScrollOffset: equilibrium reached"
                        + " | currY=" + currY + " finalY=" + finalY
                        + " velY=" + velocityY + " overshoot=" + (currY - finalY));
            }
            currX = finalX;
            currY = finalY;
            finished = true;
            return false;
        }

        return true;
    }

    /**
     * Spring stiffness for early-termination mode:
     * (3.658 / duration)², clamped to [100, 10000].
     */
    public final float stiffnessForDuration(int durationMs) {
        // For example, 300 ms gives (3.658 / 0.3)² ≈ 148.7, and short durations are raised to 50
        // ms as in dampingForDuration.
        float dur = Math.max(MIN_OSCILLATE_MS, durationMs) / 1000.0f;
        float angularFreq = 3.658f / dur;
        float stiffness = angularFreq * angularFreq;
        return Math.max(100f, Math.min(10000f, stiffness));
    }

    /**
     * Apply tighter settle thresholds to both springs.
     */
    public void applyTightSpring() {
        // The wider thresholds end the animation sooner, up to 10 px from the target and under 150
        // px/s. The next startFling or startScroll resets only the value threshold to 1.
        springX.setValueThreshold(10.0);
        springY.setValueThreshold(10.0);
        springX.setVelocityThreshold(150);
        springY.setVelocityThreshold(150);
    }
}
