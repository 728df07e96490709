/*
 * Drives a segmented tab indicator that the user can press and drag across tabs. A press on the
 * selected tab is intercepted, and a ValueAnimator shrinks the indicator to 0.95 of its size. Each
 * move past the slop that lands on another tab starts a spring on the indicator's left edge, which
 * blends text colors between the origin tab and the new one. On release the indicator settles on
 * the tab under the finger, the layout selects that tab, and the scale animation grows the
 * indicator back. Layout passes during animation update width and target and set a pending refresh
 * that applyIndicatorState consumes.
 */
package app.tabs;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.tabs.R;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import app.animation2.DynamicAnimation;
import app.animation2.DynamicAnimation2;
import app.animation2.FloatValueHolder2;
import view.animation.SpringAnimator;

public class SegmentIndicatorHelper {

    /**
     * Set only when a press lands inside the selected tab; updateDrag and endDrag do nothing while
     * it is false.
     */
    private boolean dragging = false;
    private float downX;
    private float touchSlop;
    private int indicatorWidth;
    private int indicatorHeight;
    private float startWidth;
    private int originPosition;
    private int selectedPosition;
    /**
     * True from the start of a spring until it finishes or the finger lifts; while true, release
     * does not start a new settle.
     */
    private boolean settling = false;
    /**
     * True between down and release; it picks the shrink or grow direction of the scale animation
     * and decides how the spring's end listener reacts.
     */
    private boolean touchActive;
    private boolean selectionPending = false;
    private boolean isRtl = false;
    private boolean isPadMode = false;
    /**
     * Raised by layout passes during animation and cleared by consumePendingUpdate, so one refresh
     * follows the animation.
     */
    private boolean pendingUpdate = false;
    private Rect indicatorBounds;
    private Rect startBounds;
    private int activePointerId;
    private int startLeft;
    private int targetLeft;
    private VTabLayout tabLayout = null;
    private Context context;
    private DynamicAnimation2 flingAnimator;
    private float lastTouchX;
    private int touchedPosition;
    private VelocityTracker velocityTracker;
    /**
     * One entry per tab with its center x, or -1 for a tab without a visible view; rebuilt on
     * every touch event.
     */
    private int[] tabCenters;
    private ValueAnimator indicatorAnimator;
    /**
     * Shared buffer returned by getTabBounds, so each result must be read before the next call
     * overwrites it.
     */
    private Rect tabBounds = new Rect();
    private int contentPadding;

    // Maps the fling velocity to a spring parameter: slow flings get the larger value.
    public abstract static class VelocityScale {
        private static final float VELOCITY_LOW = 1000.0f;
        private static final float VELOCITY_HIGH = 5000.0f;
        private static final float SCALE_MIN = 0.35f;
        private static final float SCALE_MAX = 0.15f;

        /**
         * Linear between the two thresholds, e.g. 3000 px/s gives 0.35 + (2000 / 4000) * (0.15 -
         * 0.35) = 0.25; 1000 or below gives 0.35, 5000 or above gives 0.15.
         */
        public static float velocityToScale(float velocity) {
            if (velocity < VELOCITY_LOW) return SCALE_MIN;
            if (velocity > VELOCITY_HIGH) return SCALE_MAX;
            return SCALE_MIN + ((velocity - VELOCITY_LOW) / (VELOCITY_HIGH - VELOCITY_LOW)) * (SCALE_MAX - SCALE_MIN);
        }
    }

    public SegmentIndicatorHelper(VTabLayout tabLayout, Context context) {
        this.tabLayout = tabLayout;
        this.context = context;
        isPadMode = RtlUtils.isRtl(context);
        contentPadding = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vtablayout_4_content_padding_landscape);
        indicatorBounds = new Rect();
        startBounds = new Rect();
        ViewConfiguration configuration = ViewConfiguration.get(tabLayout.getContext());
        touchSlop = 15;
        // Creates the scale animator once; later gestures only change its values and duration.
        initAnimators();
    }

    public boolean isAnimating() {
        return indicatorAnimator != null && indicatorAnimator.isRunning();
    }

    public boolean isSettling() {
        return settling;
    }

    /**
     * A down event stops both animations so the indicator freezes where it is, and the gesture is
     * taken only when that down falls on the selected tab.
     */
    public boolean handleInterceptTouchEvent(MotionEvent event) {
        if (tabLayout.isSegmentDragDisabled()) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            if (flingAnimator != null && flingAnimator.isRunning()) {
                flingAnimator.cancel();
            }
        }
        if (event.getAction() == MotionEvent.ACTION_DOWN && isTouchInIndicator(event)) {
            dragging = true;
            return true;
        }
        return false;
    }

    /**
     * Keeps a running animation in step with a new layout. While settling, the target is
     * recomputed from the new tab bounds and pushed into the spring; e.g. tab left 100, width 200
     * gives a 190 px indicator offset by 5, so targetLeft 105.
     */
    public void updateIndicatorOnLayout() {
        if (settling) {
            float tabWidth = getSelectedTabWidth();
            if (tabWidth > 0) {
                indicatorWidth = (int) tabWidth;
                Rect newTabBounds = getTabBounds(selectedPosition);
                float scaledTabWidth = indicatorWidth * 0.95f;
                float centeredOffset = (newTabBounds.width() - scaledTabWidth) / 2.0f;
                targetLeft = (int) (newTabBounds.left + centeredOffset);
                if (flingAnimator != null && flingAnimator.isRunning()) {
                    flingAnimator.setCurrentValue(targetLeft);
                }
            }
            pendingUpdate = true;
        } else if (isAnimating()) {
            float tabWidth = getSelectedTabWidth();
            if (tabWidth > 0) {
                indicatorWidth = (int) tabWidth;
            }
            pendingUpdate = true;
        }
    }

    private void initAnimators() {
        indicatorAnimator = new ValueAnimator();
        indicatorAnimator.setInterpolator(new PathInterpolator(0.25f, 0.45f, 0.3f, 1.0f));
        indicatorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float fraction = animation.getAnimatedFraction();
                startWidth = getSelectedTabWidth();
                // While released, the bounds grow from 0.95 back to full size.
                float scale = touchActive ? value : fraction * 0.050000012f + 0.95f;

                // Bounds are centered on the selected tab and the layout's vertical middle; e.g.
                // width 200 at scale 0.975 gives 195, and integer halving makes it span center
                // minus 97 to center plus 97.
                int scaledWidth = (int) (indicatorWidth * scale);
                int scaledHeight = (int) (indicatorHeight * scale);

                float centerX = getTabCenterX(selectedPosition);
                int centerY = tabLayout.getHeight() / 2;

                indicatorBounds.set(
                        (int) centerX - scaledWidth / 2,
                        centerY - scaledHeight / 2,
                        (int) centerX + scaledWidth / 2,
                        centerY + scaledHeight / 2);

                tabLayout.setSegmentIndicatorBounds(indicatorBounds);
                tabLayout.setSegmentSelectedScale(value, selectedPosition);
            }
        });
        indicatorAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // End and cancel both snap to the final state, so an interrupted shrink or grow
                // still leaves consistent bounds.
                applyIndicatorState();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                applyIndicatorState();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    /**
     * Positions come from getTabBounds, so they are in the layout's coordinates, matching event x
     * values.
     */
    private void updateTabCenters() {
        tabCenters = new int[tabLayout.getTabCount()];
        for (int i = 0; i < tabCenters.length; i++) {
            VTabLayoutInternal.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.view != null && tab.view.getVisibility() == android.view.View.VISIBLE) {
                Rect bounds = getTabBounds(i);
                tabCenters[i] = (int) (bounds.left + bounds.width() / 2.0f);
            } else {
                tabCenters[i] = -1;
            }
        }
    }


    /**
     * Centers are refreshed and a velocity tracker ensured before any action is handled; only
     * down, move, up and cancel are dispatched.
     */
    public void handleTouchEvent(MotionEvent event) {
        updateTabCenters();
        ensureVelocityTracker();
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                beginDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                updateDrag(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag(event);
                break;
        }
    }

    /**
     * Records the gesture start, clears the selected state of every tab view, and shrinks the
     * indicator. The indicator height is the layout height less 4 dp, and origin and selected both
     * start at the current selection.
     */
    private void beginDrag(MotionEvent event) {
        touchActive = true;
        downX = event.getX();
        startBounds.set(tabLayout.getSegmentIndicatorBounds());
        indicatorWidth = (int) getSelectedTabWidth();
        indicatorHeight = (tabLayout.getHeight() - DensityUtils2.dp2pxBySystem(context, 4.0f));
        activePointerId = event.getPointerId(event.getActionIndex());
        lastTouchX = event.getX();
        dragging = isTouchInIndicator(event);
        originPosition = tabLayout.getSelectedTabPosition();
        selectedPosition = tabLayout.getSelectedTabPosition();
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            tabLayout.getTabAt(i).view.setSelected(false);
        }
        if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        startScaleAnimation();
    }

    /**
     * Moves inside the slop are still added to the tracker, so the velocity covers the whole
     * gesture. Once past it, crossing onto a different tab swaps the text selection and springs
     * the indicator from its current left edge to the new tab.
     */
    private void updateDrag(MotionEvent event) {
        if (!dragging) {
            return;
        }
        float moveX = event.getX();
        float center = moveX - downX;
        float cur = Math.abs(center);
        if (cur < touchSlop) {
            velocityTracker.addMovement(event);
            return;
        }
        velocityTracker.addMovement(event);
        // Velocity is in pixels per second, which is the unit VelocityScale expects.
        velocityTracker.computeCurrentVelocity(1000);
        startWidth = getSelectedTabWidth();
        touchedPosition = getTabIndexAt(moveX);
        // getTabIndexAt returns -1 over gaps or hidden tabs, and such moves leave the target
        // unchanged.
        if (touchedPosition != selectedPosition && touchedPosition >= 0 && touchedPosition < tabLayout.getTabCount()) {
            if (indicatorAnimator != null && indicatorAnimator.isRunning()) {
                indicatorAnimator.cancel();
            }
            tabLayout.setTabTextSelected(touchedPosition, true);
            tabLayout.setTabTextSelected(selectedPosition, false);
            startLeft = tabLayout.getSegmentIndicatorBounds().left;
            Rect newTabBounds = getTabBounds(touchedPosition);
            selectedPosition = touchedPosition;
            float scaledTabWidth = indicatorWidth * 0.95f;
            float centeredOffset = (newTabBounds.width() - scaledTabWidth) / 2.0f;
            targetLeft = (int) (newTabBounds.left + centeredOffset);
            startFlingAnimation();
        }
    }

    /**
     * If a spring is still running it carries on to its target; otherwise the release point
     * decides the final tab. The selection is committed to the layout in every released case where
     * the tab view exists.
     */
    private void endDrag(MotionEvent event) {
        if (!dragging) {
            return;
        }
        touchActive = false;
        dragging = false;
        if (!settling) {
            settleAtX(event.getX());
        }
        activePointerId = -1;
        selectionPending = false;
        // Recycled after settleAtX, which reads the tracker's velocity to configure the spring.
        recycleVelocityTracker();
        VTabLayoutInternal.Tab tab = tabLayout.getTabAt(selectedPosition);
        if ((tab != null) && (tab.view != null)) {
            TextView textView = tab.view.getTextView();
            if (textView != null) {
                textView.setSelected(true);
            }
            tabLayout.selectTab(tab, false);
        }
    }

    /**
     * A release over the same tab, a gap or a hidden tab only regrows the indicator; touchActive
     * is already false, so the scale goes from 0.95 to 1.0.
     */
    private void settleAtX(float x) {
        startWidth = getSelectedTabWidth();
        touchedPosition = getTabIndexAt(x);
        Rect tempRect = tabLayout.getSegmentIndicatorBounds();
        if (touchedPosition == selectedPosition || touchedPosition < 0 || touchedPosition >= tabLayout.getTabCount()) {
            startScaleAnimation();
            return;
        }
        startLeft = tempRect.left;
        Rect newTabBounds = getTabBounds(touchedPosition);
        selectedPosition = touchedPosition;
        float scaledTabWidth = indicatorWidth * 0.95f;
        float centeredOffset = (newTabBounds.width() - scaledTabWidth) / 2.0f;
        targetLeft = (int) (newTabBounds.left + centeredOffset);
        startFlingAnimation();
    }


    /**
     * Hit-tests against the selected tab view's rectangle moved into layout coordinates by the
     * container offset; the edges count as inside.
     */
    private boolean isTouchInIndicator(MotionEvent event) {
        float rawX = event.getX();
        float rawY = event.getY();
        VTabLayoutInternal internal = tabLayout;
        int position = internal.getSelectedTabPosition();
        VTabLayoutInternal.Tab tab = internal.getTabAt(position);
        android.view.View selectedView = tab.view;
        Rect localRect = new Rect();
        localRect.set(selectedView.getLeft(), selectedView.getTop(), selectedView.getRight(), selectedView.getBottom());
        android.view.View container = tabLayout.mSlidingTabIndicator;
        localRect.offset(container.getLeft(), container.getTop());

        if (rawX < localRect.left || rawX > localRect.right || rawY < localRect.top || rawY > localRect.bottom) {
            return false;
        }

        return true;
    }

    /**
     * Needs a live velocity tracker, so it runs only during touch handling. The spring runs from
     * startLeft to targetLeft with a stiffness input taken from the fling speed.
     */
    private void startFlingAnimation() {
        settling = true;
        final FloatValueHolder2 valueHolder = new FloatValueHolder2();
        valueHolder.setValue(startLeft);
        // The old spring's end listener clears settling when the finger is up, so settling is set
        // again after the cancel.
        if (flingAnimator != null && flingAnimator.isRunning()) {
            flingAnimator.cancel();
            settling = true;
        }
        float scale = VelocityScale.velocityToScale(Math.abs(velocityTracker.getXVelocity()));
        flingAnimator = SpringAnimator.getOrCreate(valueHolder).animateWithType1(null, targetLeft, scale, 0.0f).animateToFinalPosition(0).addUpdateListener(null, new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                int left = (int) value;
                Rect bounds = tabLayout.getSegmentIndicatorBounds();
                // The right edge keeps the 95% width of the pressed indicator.
                int right = left + (int) (indicatorWidth * 0.95f);
                Rect originRect = getTabBounds(originPosition);
                // Share of the indicator still overlapping the tab where the drag started.
                float ratio;
                // E.g. left to right with the origin tab at left 0 and width 200, left 50 and a
                // 190 px indicator give 150 / 190, about 0.79 of the blend toward the origin
                // color.
                if (!isRtl) {
                    int originShiftRight = left - originRect.left;
                    int originAfter = originRect.width() - originShiftRight;
                    ratio = originAfter / (float) bounds.width();
                } else {
                    int originShiftLeft = right - originRect.left;
                    ratio = originShiftLeft / (float) bounds.width();
                }
                // Clamped to 0..1 so overshoot of the spring does not push the blend past either
                // color.
                float originRatio = Math.min(1.0f, Math.max(0.0f, ratio));
                tabLayout.blendSegmentTextColors(originPosition, selectedPosition, left, right, originRatio);
                tabLayout.moveSegmentIndicator(left, right);
            }
        });

        flingAnimator.addEndListener(null, new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean cancel, float value, float velocity) {
                // Cancelling because another tab was crossed while the finger is down keeps
                // settling true and the origin tab; only a real finish or a release clears it,
                // moves the origin to the selected tab and regrows the indicator.
                if (cancel && touchActive) {
                    return;
                }
                originPosition = selectedPosition;
                settling = false;
                if (!touchActive) {
                    tabLayout.onSegmentSettled(selectedPosition);
                    startScaleAnimation();
                }
            }
        });
        flingAnimator.start();
    }

    /**
     * Pressed: 200 ms from 1.0 to 0.95; released: 250 ms from 0.95 to 1.0. Cancelling first runs
     * applyIndicatorState before the restart.
     */
    private void startScaleAnimation() {
        if (touchActive) {
            indicatorAnimator.setDuration(200);
            indicatorAnimator.setFloatValues(1.0f, 0.95f);
        } else {
            indicatorAnimator.setDuration(250);
            indicatorAnimator.setFloatValues(0.95f, 1.0f);
        }
        if (indicatorAnimator.isRunning()) {
            indicatorAnimator.cancel();
        }
        indicatorAnimator.start();
    }

    /**
     * Returns 0 with no tabs and falls back to tab 0 when the selection is out of range.
     */
    private float getSelectedTabWidth() {
        if (tabLayout.getTabCount() == 0) {
            return 0;
        }
        int position = tabLayout.getSelectedTabPosition();
        if (position < 0 || position >= tabLayout.getTabCount()) {
            position = 0;
        }
        Rect bounds = getTabBounds(position);
        return bounds.width();
    }

    private float getTabCenterX(int index) {
        Rect bounds = getTabBounds(index);
        return bounds.left + bounds.width() / 2.0f;
    }

    /**
     * Returns the first visible tab whose horizontal range holds x, edges inclusive, so a shared
     * edge goes to the lower index; -1 when none does.
     */
    private int getTabIndexAt(float x) {
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            VTabLayoutInternal.Tab tab = tabLayout.getTabAt(i);
            if (tab != null && tab.view != null && tab.view.getVisibility() == android.view.View.VISIBLE) {
                Rect bounds = getTabBounds(i);
                if (x >= bounds.left && x <= bounds.right) return i;
            }
        }
        return -1;
    }

    /**
     * A missing tab or view yields a fresh empty Rect of width 0 instead of the shared buffer.
     */
    private Rect getTabBounds(int index) {
        VTabLayoutInternal.Tab tab = tabLayout.getTabAt(index);
        if (tab != null && tab.view != null) {
            android.view.View view = tab.view;
            tabBounds.set(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
            android.view.View container = tabLayout.mSlidingTabIndicator;
            tabBounds.offset(container.getLeft(), container.getTop());
            return tabBounds;
        }
        return new Rect();
    }

    /**
     * Snaps the indicator to the end scale of the current phase, 0.95 pressed or 1.0 released,
     * then runs one refresh if a layout pass asked for it during the animation.
     */
    private void applyIndicatorState() {
        startWidth = getSelectedTabWidth();
        float scale = touchActive ? 0.95f : 1.0f;

        int scaledWidth = (int) (indicatorWidth * scale);
        int scaledHeight = (int) (indicatorHeight * scale);

        float centerX = getTabCenterX(selectedPosition);
        int centerY = tabLayout.getHeight() / 2;

        indicatorBounds.set(
                (int) centerX - scaledWidth / 2,
                centerY - scaledHeight / 2,
                (int) centerX + scaledWidth / 2,
                centerY + scaledHeight / 2);

        tabLayout.setSegmentIndicatorBounds(indicatorBounds);
        tabLayout.setSegmentSelectedScale(scale, selectedPosition);

        if (consumePendingUpdate()) {
            tabLayout.refreshTabLayout();
        }
    }

    /**
     * Obtained lazily on the first touch event of a gesture.
     */
    private void ensureVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
    }

    /**
     * Released at the end of each gesture so the next one starts with no stale samples.
     */
    private void recycleVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    /**
     * Read-and-clear: returns true once per raised flag.
     */
    public boolean consumePendingUpdate() {
        boolean updated = pendingUpdate;
        pendingUpdate = false;
        return updated;
    }


}
