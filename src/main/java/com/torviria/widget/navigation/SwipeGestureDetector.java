/*
 * Turns a touch stream into either a horizontal swipe or a long-press drag and reports both
 * through SwipeCallback. DOWN enters PENDING and schedules longPressTask after config.durationMs.
 * Moving horizontally past the touch slop first starts a swipe when eagerDrag is true, while the
 * timer firing first starts a drag. MOVE is then forwarded by state, and UP or CANCEL report the X
 * velocity in pixels per second, the resolved side, and reset to IDLE. handleTouchUpdate is a
 * variant without the DOWN and slop handling.
 */
package com.torviria.widget.navigation;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import app.navigation.effect.MotionConfig;

/**
 * 左右手势状态跟踪器：
 * <ul>
 *   <li>维护 {@link #state}（IDLE / PENDING / DRAGGING / SWIPING），处理 DOWN/MOVE/UP 及长按延时；</li>
 *   <li>当识别到水平滑动时，通过 {@link SwipeCallback} 回调给 HOST，由 HOST 决定具体表现；</li>
 *   <li>负责速度采样以及 side 判定。</li>
 * </ul>
 */
public class SwipeGestureDetector {
    /**
     * onDragStart and onSwipeStart receive the stored copy of the DOWN event, not the current one.
     */
    public interface SwipeCallback {
        int getPointerCount();

        void onDown(MotionEvent e);

        void onDragStart(float rawX, MotionEvent downEvent);

        void onSwipeStart(float rawX, MotionEvent downEvent);

        void onDragMove(float rawX);

        void onSwipeMove(float rawX);

        void onDragEnd(float rawX, float velocityX);

        void onSwipeEnd(float rawX, float velocityX);

        int resolveSide(float rawX);

        void onGestureEnd(int side);
    }

    private static final int STATE_IDLE = 0;
    private static final int STATE_PENDING = 1;
    private static final int STATE_DRAGGING = 2;
    private static final int STATE_SWIPING = 3;

    public MotionConfig config;
    /**
     * Runs longPressTask on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public SwipeCallback callback;
    public int state = STATE_IDLE;
    /**
     * Copy taken with MotionEvent.obtain, because the framework reuses the original event after
     * dispatch.
     */
    public MotionEvent downEvent;
    public VelocityTracker velocityTracker;
    public float downX;
    public float downY;
    public float lastX;
    public boolean enabled = true;
    /**
     * Zero until the first handled event, then read once from ViewConfiguration.
     */
    public int touchSlop;
    /**
     * When false, horizontal movement does not swipe; it moves the origin and restarts the
     * long-press timer.
     */
    public boolean eagerDrag = true;

    public SwipeGestureDetector(MotionConfig config, SwipeCallback callback) {
        // A null config falls back to MotionConfig.defaults().
        this.config = config != null ? config : MotionConfig.defaults();
        this.callback = callback;
    }

    public boolean isDragging() {
        return state == STATE_DRAGGING;
    }

    public boolean isSwiping() {
        return state == STATE_SWIPING;
    }

    /**
     * 主触摸入口：区分 DOWN/MOVE/UP，按手势类型调用 {@link SwipeCallback} 对应方法。
     */
    public boolean handleTouchEvent(MotionEvent event) {
        if (!enabled || callback == null) return false;
        // Events are ignored unless the callback reports at least two pointers.
        if (callback.getPointerCount() < 2) return false;
        if (touchSlop == 0) touchSlop = ViewConfiguration.getTouchSlop();
        final int action = event.getActionMasked();
        // Holds view-relative X from getX despite the name.
        final float rawX = event.getX();
        final float rawY = event.getY();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                state = STATE_PENDING;
                downX = rawX;
                downY = rawY;
                lastX = rawX;
                downEvent = MotionEvent.obtain(event);
                if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
                else velocityTracker.clear();
                velocityTracker.addMovement(event);
                // Removes any earlier timer so only one long press is pending.
                handler.removeCallbacks(longPressTask);
                handler.postDelayed(longPressTask, config.durationMs);
                callback.onDown(event);
                // DOWN is never consumed, so other handlers still receive it.
                return false;
            }
            case MotionEvent.ACTION_MOVE: {
                if (state == STATE_IDLE) return false;
                float dx = Math.abs(rawX - downX);
                float dy = Math.abs(rawY - downY);
                if (velocityTracker != null) velocityTracker.addMovement(event);
                if (state == STATE_PENDING) {
                    // Requires movement past the slop that is mostly horizontal: with slop 8, dx
                    // 20 and dy 5 swipes, while dx 20 and dy 25 stays pending.
                    if (dx > touchSlop && dx > dy) {
                        handler.removeCallbacks(longPressTask);
                        if (eagerDrag) {
                            state = STATE_SWIPING;
                            if (downEvent != null) callback.onSwipeStart(rawX, downEvent);
                            callback.onSwipeMove(rawX);
                            return true;
                        } else {
                            // The slop is now measured from this point, and the long press needs a
                            // fresh full delay.
                            downX = rawX;
                            downY = rawY;
                            handler.postDelayed(longPressTask, config.durationMs);
                        }
                    }
                    // Keeps lastX current so a drag that starts later reports the latest X.
                    lastX = rawX;
                    return false;
                }
                if (state == STATE_DRAGGING) {
                    callback.onDragMove(rawX);
                    lastX = rawX;
                    return true;
                }
                if (state == STATE_SWIPING) {
                    callback.onSwipeMove(rawX);
                    lastX = rawX;
                    return true;
                }
                return false;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                handler.removeCallbacks(longPressTask);
                // Consumed only when a drag or swipe was in progress.
                boolean handled = state == STATE_DRAGGING || state == STATE_SWIPING;
                float velocity = 0f;
                if (state == STATE_DRAGGING) {
                    if (velocityTracker != null) {
                        // Units of 1000 give velocity in pixels per second.
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }
                    callback.onDragEnd(rawX, velocity);
                } else if (state == STATE_SWIPING) {
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }
                    callback.onSwipeEnd(rawX, velocity);
                }
                // Called for every UP or CANCEL, even one that never left PENDING.
                callback.onGestureEnd(callback.resolveSide(rawX));
                resetTracking();
                return handled;
            }
        }
        return false;
    }

    /**
     * Has no pointer-count or DOWN handling and claims every MOVE, UP and CANCEL, even in IDLE or
     * PENDING.
     */
    public boolean handleTouchUpdate(MotionEvent event) {
        if (!enabled || callback == null) return false;
        int action = event.getActionMasked();
        float rawX = event.getX();
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                }
                if (state == STATE_DRAGGING) {
                    callback.onDragMove(rawX);
                    lastX = rawX;
                } else if (state == STATE_SWIPING) {
                    callback.onSwipeMove(rawX);
                    lastX = rawX;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(longPressTask);
                float velocity = 0f;
                if (state == STATE_DRAGGING) {
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }
                    callback.onDragEnd(rawX, velocity);
                } else if (state == STATE_SWIPING) {
                    if (velocityTracker != null) {
                        velocityTracker.computeCurrentVelocity(1000);
                        velocity = velocityTracker.getXVelocity();
                    }
                    callback.onSwipeEnd(rawX, velocity);
                }
                callback.onGestureEnd(callback.resolveSide(rawX));
                resetTracking();
                return true;
            default:
                return false;
        }
    }

    /**
     * Recycles the tracker; the next DOWN obtains a new one.
     */
    public void resetTracking() {
        handler.removeCallbacks(longPressTask);
        state = STATE_IDLE;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            // Only promotes from PENDING, so a timer that outlives a swipe start does nothing.
            if (state == STATE_PENDING) {
                state = STATE_DRAGGING;
                if (callback != null && downEvent != null) {
                    callback.onDragStart(lastX, downEvent);
                }
            }
        }
    };

    /**
     * A null config is ignored; a new durationMs applies from the next scheduled timer.
     */
    public void setConfig(MotionConfig config) {
        if (config != null) this.config = config;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // Disabling drops an in-progress gesture without calling any end callbacks.
        if (!enabled) resetTracking();
    }
}
