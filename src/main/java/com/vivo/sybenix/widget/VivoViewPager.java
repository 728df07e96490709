/*
 * Lets the user drag the whole pager past its edges: to the right on the first page, to the left
 * on the last page, and either way when the adapter has one page. onInterceptTouchEvent records
 * the down point and page. onTouchEvent then shifts the view with layout(), damped by
 * computeResistance, and tracks the rest bounds in originalRect together with the isSettled and
 * isOverscrolled flags. On release, springBack restores the layout and animates translationX back
 * toward zero. Each frame of springAnimator advances a ReboundOverScroller2.
 */
package com.vivo.sybenix.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import app.scroll.ScrollUtils2;

import rebound.ReboundOverScroller2;

import java.util.Objects;

import app.sybenix.SpringLog;

@Deprecated
public class VivoViewPager extends ViewPager {

    /**
     * Both limits are set to the screen width in init and divide the offset in computeResistance;
     * leftLimit applies to positive drags and rightLimit to the rest.
     */
    public int leftLimit;

    public int rightLimit;

    /**
     * Page at ACTION_DOWN; onTouchEvent uses it for the whole gesture to choose between single,
     * first, last and middle page behavior.
     */
    public int currentPage = 0;

    /**
     * Rest bounds, saved by the first moveByDelta of a displacement; empty means the view is not
     * displaced, and springBack empties it again.
     */
    public Rect originalRect = new Rect();

    public boolean isSpringing = false;

    public boolean isOverscrolled = false;

    /**
     * Becomes false once moveByDelta shifts the view, and true again on a snap back to
     * originalRect, on a middle page, or after springBack.
     */
    public boolean isSettled = true;

    /**
     * Drag threshold; initialized in dp and converted to pixels in init().
     */
    public int slopDistance = 2;

    /**
     * In computeResistance, the four resistance values combine as friction = scale *
     * fraction^exponent + base * (1 + fraction)^power.
     */
    public float resistanceScale = 2.5f;

    public float resistanceExponent = 1f;

    public float resistanceBase = 1.0f;

    public float resistancePower = 1.2f;

    public int scrollState = -1;

    public int selectedPage = -1;

    /**
     * Fed by onPageScrolled and -1 until its first call, so the consume check in onTouchEvent
     * cannot pass before then.
     */
    public float pageOffset = -1.0f;

    public ReboundOverScroller2 scroller;

    /**
     * Its 0-to-1 value is never read; it only acts as a per-frame clock that makes
     * animatorUpdateListener poll the scroller.
     */
    public ValueAnimator springAnimator = ValueAnimator.ofFloat(0, 1);

    /**
     * ID of the active pointer. This is used to retain consistency during
     * drags/flings if multiple pointers are used.
     */
    public int activePointerId;

    /**
     * Position of the last motion event.
     */
    public int lastTouchX;

    public int lastTouchY;

    /**
     * X value of the ACTION_DOWN motion event used to determine initial pan
     */
    public int downX;

    public int downY;

    public VivoViewPager(@NonNull Context context) {
        super(context);
        // init converts slopDistance from dp to pixels in place, so it must run exactly once per
        // instance.
        init();
    }

    public VivoViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent action="+action);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_DOWN");
                // A new gesture resets tracking; later per-move deltas and the total drag x -
                // downX are measured from this point.
                activePointerId = ev.getPointerId(0);
                lastTouchX = (int) ev.getX();
                lastTouchY = (int) ev.getY();
                downX = lastTouchX;
                downY = lastTouchY;
                currentPage = getCurrentItem();
                break;
            }
        }
        // Children keep the gesture until ViewPager decides to intercept a drag; from then on the
        // rest of the gesture goes to onTouchEvent.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int pointerIndex;
        switch (action) {
            case MotionEvent.ACTION_POINTER_DOWN: {
                SpringLog.logVerbose("VivoViewPager", "onInterceptTouchEvent ACTION_POINTER_DOWN");
                savePointerDown(event);
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                pointerIndex = event.findPointerIndex(activePointerId);
                if (pointerIndex == -1) {
                    //this happens on occasions when the fingers used for dragging and activePointerId changes.
                    //To prevents leaving activePointerId with a invalid value, a valid pointer index is retrieved.
                    pointerIndex = 0;
                    activePointerId = event.getPointerId(0);
                }

                final int x = (int) event.getX(pointerIndex);
                final float dx = x - lastTouchX;
                lastTouchX = x;

                // get the difference between the initial touch point to the ACTION_DOWN event
                int absoluteMove = (int) computeResistance(x - downX);
                // absoluteMove is the damped total drag and is only compared with the slop; center
                // is the undamped total, whose sign tells which side of the down point the finger
                // is on.
                int center = lastTouchX - downX;
                if (Objects.requireNonNull(getAdapter()).getCount() == 1) {//single page
                    if (!isOverscrolled) {
                        SpringLog.logVerbose("VivoViewPager", "Single Page");
                    }
                    // smooth spring back
                    if (absoluteMove >= -slopDistance && absoluteMove <= slopDistance) {
                        // Within the slop, a displaced view follows the finger one-to-one, with no
                        // resistance, unless that step would land exactly on the rest left edge.
                        if (!isSettled) {
                            isOverscrolled = true;
                            if (getLeft() + dx != originalRect.left) {
                                layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                            }
                        }
                    } else {
                        moveByDelta(dx);
                        isOverscrolled = true;
                    }
                } else {//first page, last page
                    if (currentPage == 0 || currentPage == getAdapter().getCount() - 1) {
                        if (currentPage == 0) {//first page
                            if (!isOverscrolled) {
                                SpringLog.logVerbose("VivoViewPager", "First Page");
                            }
                            // Only a rightward drag beyond the slop, with the finger at or right
                            // of the down point, pulls the first page; e.g. left 0, center 40 and
                            // slop 6 give absoluteMove 40, so it moves.
                            if (absoluteMove > slopDistance && center >= 0) {
                                moveByDelta(dx);
                                isOverscrolled = true;
                            } else {
                                if (!isSettled) {
                                    isOverscrolled = true;
                                    // Otherwise a displaced view follows the finger while its left
                                    // stays at or right of the rest edge; a step that would cross
                                    // that edge snaps to originalRect and marks it settled.
                                    if (getLeft() + dx >= originalRect.left) {
                                        layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                                    } else {
                                        layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                                        isSettled = true;
                                    }
                                }
                            }
                        } else {//last page
                            if (!isOverscrolled) {
                                SpringLog.logVerbose("VivoViewPager", "Last Page");
                            }
                            // Mirror of the first page: only a leftward drag past the slop, with
                            // the finger at or left of the down point, pulls the last page.
                            if (absoluteMove < -slopDistance && center <= 0) {
                                moveByDelta(dx);
                                isOverscrolled = true;
                            } else {
                                if (!isSettled) {
                                    isOverscrolled = true;
                                    // The view follows back while its right edge stays at or left
                                    // of the rest edge, then snaps to originalRect.
                                    if (getRight() + dx <= originalRect.right) {
                                        layout(getLeft() + (int) dx, getTop(), getRight() + (int) dx, getBottom());
                                    } else {
                                        layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
                                        isSettled = true;
                                    }
                                }
                            }
                        }
                    } else {//in the middle pages
                        if (!isOverscrolled) {
                            SpringLog.logVerbose("VivoViewPager", "Else Page");
                        }
                        isSettled = true;
                    }
                }
                // Returning true skips super.onTouchEvent, so ViewPager does not scroll its pages
                // while the whole view is displaced and pageOffset reads 0.
                if (isOverscrolled && pageOffset == 0 && !isSettled) {
                    return true;
                }
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                isOverscrolled = false;
                // Until a new id is set, findPointerIndex returns -1 for this value and the move
                // handler falls back to pointer 0.
                activePointerId = INVALID_POINTER;
                //scroll back
                // originalRect is filled only by moveByDelta, so springBack runs only after this
                // view was laid out away from its rest position.
                if (!originalRect.isEmpty()) {//original position is saved
                    springBack();
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
        }
        return super.onTouchEvent(event);
    }

    public ViewPager.OnPageChangeListener pageChangeListener = new OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            VivoViewPager.this.scrollState = state;
            SpringLog.logVerbose("VivoViewPager", "onPageScrollStateChanged state=" + state);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            pageOffset = positionOffset;
            SpringLog.logVerbose("VivoViewPager", "onPageScrolled mScrollerPosition=" + pageOffset);
        }

        @Override
        public void onPageSelected(int position) {
            selectedPage = position;
            SpringLog.logVerbose("VivoViewPager", "onPageSelected mPagePosition=" + selectedPage);
        }
    };

    public final void init() {
        slopDistance = dpToPx(slopDistance);
        int screenHeight = ScrollUtils2.getScreenHeight(getContext());
        int screenWidth = ScrollUtils2.getScreenWidth(getContext());
        leftLimit = screenWidth;
        rightLimit = screenWidth;
        addOnPageChangeListener(pageChangeListener);
    }

    public final void savePointerDown(MotionEvent ev) {
        // The new pointer becomes active and the last-touch point moves to it, so the next move
        // delta does not jump by the gap between the fingers.
        final int index = ev.getActionIndex();
        final int id = ev.getPointerId(index);
        final int x = (int) ev.getX(index);
        final int y = (int) ev.getY(index);

        lastTouchX = x;
        lastTouchY = y;
        activePointerId = id;
    }

    public final void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = (ev.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >>
                ACTION_POINTER_INDEX_SHIFT;
        final int pointerId = ev.getPointerId(pointerIndex);
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            // If index 0 leaves, index 1 takes over, otherwise index 0; ACTION_POINTER_UP means at
            // least two pointers are down.
            lastTouchX = (int) ev.getX(newPointerIndex);
            lastTouchY = (int) ev.getY(newPointerIndex);
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    /**
     * Divides dx by a friction that grows with the view's current left offset. At left 0 the
     * friction is 1 and dx passes unchanged. At left 108 with a limit of 1080 the fraction is 0.1
     * and (1.1)^1.2 is about 1.121, so the friction is 0.25 + 1.121 = 1.371 and a dx of 30 becomes
     * 21. A zero limit returns 0.
     */
    public final float computeResistance(float dx) {
        float distance = 0;
        if (dx > 0) {//over left
            distance = leftLimit;
        } else {//over right
            distance = rightLimit;
        }
        if (distance == 0) {
            return 0;
        }
        float overFraction = Math.abs(getLeft()) / distance;
        float length = (float) Math.pow(1.0f + overFraction, resistancePower);
        float friction = resistanceScale * (float) Math.pow(overFraction, resistanceExponent)
                + resistanceBase * length;

        return (int) (dx / friction);
    }

    /**
     * Uses the system display density rather than the context's; e.g. 2 dp at density 3 gives 6.5,
     * truncated to 6.
     */
    public final int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        int px = (int) (dp * density + 0.5f);
        return px;
    }

    public final void endAnimator() {
        if (isSpringing) {
            SpringLog.logVerbose("VivoViewPager", "endAnimator");
            isSpringing = false;
            // The listener is removed before end(), so the final update that end() dispatches does
            // not reach it.
            springAnimator.removeUpdateListener(animatorUpdateListener);
            springAnimator.end();
        }
    }

    public ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            if (isSpringing) {
                // Each frame advances the scroller and applies its x as translationX, and the
                // animation stops once the scroller reports it is done.
                if (scroller.computeScrollOffset()) {
                    int left = scroller.getCurrentX();
                    setTranslationX(left);
                } else {
                    endAnimator();
                }
            }
        }
    };

    public final void moveByDelta(float dx) {
        // Only the first move of a displacement saves the rest bounds; later moves keep adding to
        // getLeft().
        if (originalRect.isEmpty()) {
            originalRect.set(getLeft(), getTop(), getRight(), getBottom());
        }
        isSettled = false;
        int finalDX = (int) computeResistance(dx);
        layout(getLeft() + finalDX, getTop(), getRight() + finalDX, getBottom());
    }

    public final void springBack() {
        SpringLog.logVerbose("VivoViewPager", "doSpringBack");
        endAnimator();
        isSpringing = true;
        scroller = new ReboundOverScroller2(getContext());
        springAnimator.setDuration(1500);
        // The animation starts at the current offset from the rest position and runs toward 0.
        scroller.startCubicBackX(getLeft() - originalRect.left, 0, 0);
        springAnimator.addUpdateListener(animatorUpdateListener);
        springAnimator.start();
        // The layout snaps back at once, and the visible offset is carried by translationX from
        // the scroller, which was started with the offset measured before this line.
        layout(originalRect.left, originalRect.top, originalRect.right, originalRect.bottom);
        // Clearing originalRect lets the next drag save fresh bounds and stops ACTION_UP from
        // springing again without a new displacement.
        originalRect.setEmpty();
        isSettled = true;
    }

    private static final int INVALID_POINTER = -1;
    private static final int ACTION_POINTER_INDEX_SHIFT = 8;
}
