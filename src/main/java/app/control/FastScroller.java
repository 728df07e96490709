/*
 * Draws a fading vertical and horizontal scrollbar over a RecyclerView and lets the user drag
 * either thumb to scroll the list. Each scroll reaches updateScrollbars through the scroll
 * listener, which decides which bars show, places the thumbs (by row for linear and grid layouts,
 * by scroll proportion otherwise) and moves scrollState to visible. onDrawOver paints the bars
 * whenever the fade animation is not fully hidden. A touch down on a thumb moves scrollState to
 * dragging, and each later move turns the thumb position back into a scroll amount or a jump to an
 * adapter position. scrollState and animationState are shared by drawing, touch handling, the
 * animator listeners and the delayed hide runnable.
 */
package app.control;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;

import app.util3.LogUtil2;

/**
 * 在滚动时绘制滚动指示器， 实现RecyclerView的快速滚动效果。
 */
public class FastScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {

    /**
     * Applied to the vertical thumb only: the pressed set while dragging, the empty set once the
     * drag ends.
     */
    public static final int[] PRESSED_STATE_SET = new int[]{ android.R.attr.state_pressed };
    public static final int[] EMPTY_STATE_SET = new int[] { };

    /**
     * The drawables must be non-null, because the constructor reads their intrinsic sizes right
     * away.
     */
    public final StateListDrawable verticalThumb;
    public final Drawable verticalTrack;
    public final StateListDrawable horizontalThumb;
    public final Drawable horizontalTrack;
    /**
     * Each size is the larger of defaultWidth and the drawable's intrinsic width, so a drawable
     * with no intrinsic size (reported as -1) still gets defaultWidth.
     */
    public final int verticalThumbWidth;
    public final int verticalTrackWidth;
    public final int horizontalThumbHeight;
    public final int horizontalTrackHeight;
    /**
     * Set by every onDrawOver call and passed to getRowCountForAccessibility; it is null until the
     * first draw.
     */
    public RecyclerView.State state;
    /**
     * Filled lazily by getRecycler and then reused.
     */
    public RecyclerView.Recycler recycler;
    /** 视图的偏移量 */
    public int offset = 0;

    /**
     * A bar is shown only when the RecyclerView's extent along that axis is at least this many
     * pixels.
     */
    public final int scrollbarMinimum;
    /**
     * Inset applied to both ends of the range the thumb centre may travel.
     */
    public final int margin;
    /** 保持最新的属性属性 */
    public int recyclerViewWidth = 0, recyclerViewHeight = 0;
    /**
     * Once verticalBarVisible becomes true, updateScrollbars does not test it again; only
     * resetDragState sets it back to false.
     */
    public boolean verticalBarVisible = false, horizontalBarVisible = false;
    /**
     * Thumb centres and sizes are in pixels in the RecyclerView's own coordinates.
     */
    public int verticalThumbCenterY;
    public int verticalThumbHeight;
    public int horizontalThumbWidth;
    public int horizontalThumbCenterX;
    /**
     * Pointer position from the previous drag step, used as the base of the next scroll delta; it
     * is cleared to 0 when the finger lifts.
     */
    public float horizontalDragX;
    public float verticalDragY;
    /**
     * 0 is idle (the value of RecyclerView.SCROLL_STATE_IDLE), 1 is bars visible, 2 is dragging a
     * thumb.
     */
    public int scrollState = 0;
    public RecyclerView recyclerView;
    /**
     * 0 means no drag, 1 means the horizontal thumb is dragged, 2 means the vertical thumb is
     * dragged.
     */
    public int dragDirection = 0;
    /**
     * Thumb travel per row of the list.
     */
    public float scrollFactor = 0f;
    /**
     * Number of rows visible at once.
     */
    public int firstVisibleGroup = 0;
    /**
     * Total row count, and the item count it was computed for.
     */
    public int rowCount = 0, itemCount = 0;
    /**
     * Last visible adapter position seen while scrolling.
     */
    public int lastVisiblePosition = -1;
    /**
     * Row (span group) index of lastVisiblePosition; for a plain linear layout it equals the
     * position itself.
     */
    public int lastVisibleGroup = -1;
    /**
     * These arrays are reused and overwritten by every call to getVerticalRange or
     * getHorizontalRange, so a caller cannot keep one across calls.
     */
    public final int[] verticalRange = new int[2];
    public final int[] horizontalRange = new int[2];
    /**
     * Animated value 0..1 is the bars' opacity, turned into alpha by AlphaAnimatorUpdateListener.
     */
    public final ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
    /**
     * 0 is hidden, 1 is fading in, 2 is fully shown, 3 is fading out.
     */
    public int animationState = 0;
    /**
     * Posted by resetHideDelay; when it runs it starts a 500 ms fade-out.
     */
    public final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide(500);
        }
    };
    /**
     * Thumb recomputation is skipped while dragging, because the drag itself places the thumb and
     * the scroll it triggers would otherwise move the thumb a second time.
     */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            if (!isDragging()) {
                updateScrollbars(rv.computeHorizontalScrollOffset(),
                                rv.computeVerticalScrollOffset(), dx, dy);
            }
        }
    };
    /**
     * View of the last visible item; scrolled distance is measured against its height.
     */
    public View lastVisibleView = null;
    /**
     * Distance scrolled since lastVisibleView was picked.
     */
    public float lastVisibleOffset = 0f;

    /**
     * Sets up the drawables and the animator listeners first, and only then attaches, so the
     * callbacks never run on half-initialised state.
     */
    public FastScroller(RecyclerView rv, StateListDrawable verticalThumbDrawable, Drawable verticalTrackDrawable,
            StateListDrawable horizontalThumbDrawable, Drawable horizontalTrackDrawable,
            int defaultWidth, int scrollbarMinimum, int margin) {

        verticalThumb = verticalThumbDrawable;
        verticalTrack = verticalTrackDrawable;
        horizontalThumb = horizontalThumbDrawable;
        horizontalTrack = horizontalTrackDrawable;

        verticalThumbWidth = Math.max(defaultWidth, verticalThumbDrawable.getIntrinsicWidth());
        verticalTrackWidth = Math.max(defaultWidth, verticalTrackDrawable.getIntrinsicWidth());
        horizontalThumbHeight = Math.max(defaultWidth, horizontalThumbDrawable.getIntrinsicWidth());
        horizontalTrackHeight = Math.max(defaultWidth, horizontalTrackDrawable.getIntrinsicWidth());
        this.scrollbarMinimum = scrollbarMinimum;
        this.margin = margin;

        // Only the vertical drawables start opaque; AlphaAnimatorUpdateListener also fades only
        // the vertical pair.
        verticalThumbDrawable.setAlpha(255);
        verticalTrackDrawable.setAlpha(255);

        animator.addListener(new HideAnimatorListener());
        animator.addUpdateListener(new AlphaAnimatorUpdateListener());
        attachToRecyclerView(rv);
    }


    /**
     * Hit zone is the bottom strip, horizontalThumbHeight tall, across the thumb's current x
     * extent.
     */
    private boolean isPointInsideHorizontalThumb(float x, float y) {
        return (y >= recyclerViewHeight - horizontalThumbHeight) &&
            x >= horizontalThumbCenterX - horizontalThumbWidth / 2.0f &&
            x <= horizontalThumbCenterX + horizontalThumbWidth / 2.0f;
    }

    /**
     * Hit zone sits against the right edge, one thumb width wide, or in RTL from the left edge up
     * to half the thumb width, across the thumb's vertical extent.
     */
    private boolean isPointInsideVerticalThumb(float x, float y) {
        return (isLayoutRTL() ? x <= verticalThumbWidth / 2.0f : x >= recyclerViewWidth - verticalThumbWidth) &&
                y >= verticalThumbCenterY - verticalThumbHeight / 2.0f &&
                y <= verticalThumbCenterY + verticalThumbHeight / 2.0f;
    }

    /**
     * Force a redraw of the fast scroller.
     * 强制重绘疾驰卷轴
     */
    private void requestRedraw() {
        // Invalidation makes the RecyclerView redraw, which calls onDrawOver again.
        recyclerView.invalidate();
    }

    /**
     * Entering state 2 presses the thumb and cancels any pending hide, so the bar cannot fade
     * during a drag. Every non-idle state fades the bars in; idle only redraws. Leaving a drag,
     * for example 2 to 1 on finger up, unpresses the thumb and schedules a hide in 1200 ms.
     * Otherwise, entering or staying in state 1 schedules it in 1500 ms.
     */
    private void setState(int newState) {
        if (newState == 2 && scrollState != 2) {
            verticalThumb.setState(PRESSED_STATE_SET);
            cancelHide();
        }

        if (newState == RecyclerView.SCROLL_STATE_IDLE)
            requestRedraw();
        else
            show();

        if (scrollState == 2 && newState != 2) {
            verticalThumb.setState(EMPTY_STATE_SET);
            resetHideDelay(1200);
        }
        else if (newState == 1) {
            resetHideDelay(1500);
        }
        scrollState = newState;
    }

    /**
     * Passing the same RecyclerView again is a no-op, so callbacks are never registered twice; the
     * old view loses its callbacks before the new one gains them.
     */
    public void attachToRecyclerView(@Nullable RecyclerView rv) {
        if (recyclerView != rv) {
            if (recyclerView != null)
                destroyCallbacks();
            recyclerView = rv;
            if (rv != null)
                setupCallbacks();
        }
    }

    public final void cancelHide() {
        recyclerView.removeCallbacks(hideRunnable);
    }

    /**
     * Undoes setupCallbacks and also drops a pending hide, so hideRunnable cannot fire on a
     * detached view.
     */
    public final void destroyCallbacks() {
        recyclerView.removeItemDecoration(this);
        recyclerView.removeOnItemTouchListener(this);
        recyclerView.removeOnScrollListener(scrollListener);
        cancelHide();
    }

    /**
     * Moves the canvas down to the bottom strip, draws the track, shifts right to the thumb's left
     * edge, draws the thumb, then undoes both moves in one translate. For example, with height
     * 1000 and thumb height 20 the strip starts at y 980.
     */
    public final void drawHorizontalScrollbar(@NonNull Canvas canvas) {
        int top = recyclerViewHeight - horizontalThumbHeight;
        int thumbLeft = horizontalThumbCenterX - horizontalThumbWidth / 2;

        horizontalThumb.setBounds(0, 0, horizontalThumbWidth, horizontalThumbHeight);
        horizontalTrack.setBounds(0, 0, recyclerViewWidth, horizontalTrackHeight);

        canvas.translate(0f, top);
        horizontalTrack.draw(canvas);
        canvas.translate(thumbLeft, 0f);
        horizontalThumb.draw(canvas);
        canvas.translate(-thumbLeft, -top);
    }

    /**
     * In RTL the track is drawn at x 0. The canvas is moved by one thumb width and mirrored with
     * scale(-1, 1), so the thumb image is flipped and still covers x 0..width. Each translate and
     * scale is undone afterwards, leaving the canvas as it was.
     */
    public final void drawVerticalScrollbar(@NonNull Canvas canvas) {
        int left = recyclerViewWidth - verticalThumbWidth;
        int top = verticalThumbCenterY - verticalThumbHeight / 2;

        verticalThumb.setBounds(0, 0, verticalThumbWidth, verticalThumbHeight);
        verticalTrack.setBounds(0, 0, verticalTrackWidth, recyclerViewHeight);

        if (isLayoutRTL()) {
            verticalTrack.draw(canvas);
            canvas.translate(verticalThumbWidth, top);
            canvas.scale(-1, 1);
            verticalThumb.draw(canvas);
            canvas.scale(-1, 1);
            canvas.translate(-verticalThumbWidth, -top);
        }
        else {
            canvas.translate(left, 0f);
            verticalTrack.draw(canvas);
            canvas.translate(0f, top);
            verticalThumb.draw(canvas);
            canvas.translate(-left, -top);
        }
    }

    /**
     * The thumb centre may travel from margin to width minus margin.
     */
    @NonNull
    public final int[] getHorizontalRange() {
        horizontalRange[0] = margin;
        horizontalRange[1] =  recyclerViewWidth - horizontalRange[0];
        return horizontalRange;
    }



    /**
     * The centre range is kept half a thumb height inside the margins, with offset added at the
     * top. For example, margin 8, offset 0 and a 40 px thumb give [28, height - 28].
     */
    @NonNull
    public final int[] getVerticalRange() {
        verticalRange[0] = margin + offset + verticalThumb.getIntrinsicHeight() / 2;
        verticalRange[1] =  recyclerViewHeight - margin - verticalThumb.getIntrinsicHeight() / 2;
        return verticalRange;
    }

    /**
     * Clamps the finger to the range and ignores moves under 2 px. It then scrolls by the content
     * distance that matches the thumb's move since the last step.
     */
    public final void horizontalScrollTo(float x) {
        int[] scrollbarRange = getHorizontalRange();
        x = Math.max(scrollbarRange[0], Math.min(scrollbarRange[1], x));
        if (Math.abs(horizontalThumbCenterX - x) < 2.0f)
            return;

        int scrollingBy = scrollTo(horizontalDragX, x, scrollbarRange,
                recyclerView.computeHorizontalScrollRange(),
                recyclerView.computeHorizontalScrollOffset(),
                recyclerViewWidth);

        if (scrollingBy != 0) {
            recyclerView.scrollBy(scrollingBy, 0);
        }
        // Stored even when scrollTo returned 0, so a rejected step does not add to the next delta.
        horizontalDragX = x;
    }

    public boolean isDragging() {
        return scrollState == 2;
    }

    public final boolean isLayoutRTL() {
        return ViewCompat.getLayoutDirection(recyclerView) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    /**
     * The first draw always finds a size change, since both sizes start at 0. On a size change the
     * new size is stored and nothing is drawn this frame; setState(0) here only requests a redraw.
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        this.state = state;
        if (recyclerViewWidth != recyclerView.getWidth() || recyclerViewHeight != recyclerView.getHeight()) {
            recyclerViewWidth = recyclerView.getWidth();
            recyclerViewHeight = recyclerView.getHeight();
            // Size changed: hide the scroller until the next scroll recomputes its position.
            setState(RecyclerView.SCROLL_STATE_IDLE);
            return;
        }

        // Bars are drawn while fading in, shown or fading out, and skipped only when fully hidden.
        if (animationState != 0) {
            if (verticalBarVisible) {
                drawVerticalScrollbar(c);
            }
            if (horizontalBarVisible) {
                drawHorizontalScrollbar(c);
            }
        }
    }

    /**
     * While idle, no event is taken. While visible, only a down on a thumb is claimed, and the
     * horizontal thumb wins when both are hit. While dragging, every event is claimed so the
     * RecyclerView does not scroll on its own.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, @NonNull MotionEvent ev) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
            return false;
        if (scrollState == 1) {
            boolean verticalThumbPoint = isPointInsideVerticalThumb(ev.getX(), ev.getY());
            boolean horizontalThumbPoint = isPointInsideHorizontalThumb(ev.getX(), ev.getY());
            if (ev.getAction() == MotionEvent.ACTION_DOWN && (verticalThumbPoint || horizontalThumbPoint)) {
                if (horizontalThumbPoint) {
                    dragDirection = 1;
                    // Start positions are truncated to whole pixels.
                    horizontalDragX = (int) ev.getX();
                }
                else if (verticalThumbPoint) {
                    dragDirection = 2;
                    verticalDragY = (int) ev.getY();
                }
                setState(2);
                return true;
            }
            return false;
        }
        return scrollState == 2;
    }

    /**
     * Requests to stop intercepting are ignored; the dragging state alone decides interception.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

    }

    /**
     * Receives the events claimed by onInterceptTouchEvent. A down repeats the hit test. An up
     * ends the drag and falls back to state 1, which schedules the 1200 ms hide. A move scrolls
     * along the dragged axis.
     */
    @Override
    public void onTouchEvent(RecyclerView rv, @NonNull MotionEvent ev) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE)
            return;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            boolean verticalThumbPoint = isPointInsideVerticalThumb(ev.getX(), ev.getY());
            boolean horizontalThumbPoint = isPointInsideHorizontalThumb(ev.getX(), ev.getY());
            if (verticalThumbPoint || horizontalThumbPoint) {
                if (horizontalThumbPoint) {
                    dragDirection = 1;
                    horizontalDragX = (int) ev.getX();
                }
                else if (verticalThumbPoint) {
                    dragDirection = 2;
                    verticalDragY = (int) ev.getY();
                }
                setState(2);
            }
        }
        else if (ev.getAction() == MotionEvent.ACTION_UP && scrollState == 2) {
            verticalDragY = 0.0f;
            horizontalDragX = 0.0f;
            setState(1);
            dragDirection = 0;
            requestRedraw();
        }
        else if (ev.getAction() == MotionEvent.ACTION_MOVE && scrollState == 2) {
            // Brings the bars back if a fade-out had started; this has no effect while they are
            // shown or fading in.
            show();
            if (dragDirection == 1) {
                horizontalScrollTo(ev.getX());
            }
            if (dragDirection == 2) {
                verticalScrollTo(ev.getY());
            }
        }
    }

    /**
     * Clears the cached row geometry so the next updateScrollbars recomputes it, and lets vertical
     * visibility be tested again. itemCount is left as it is.
     */
    public void resetDragState() {
        scrollFactor = 0f;
        firstVisibleGroup = 0;
        rowCount = 0;
        verticalBarVisible = false;
        lastVisiblePosition = -1;
        lastVisibleGroup = -1;
        lastVisibleView = null;
        lastVisibleOffset = 0f;
    }

    /**
     * Centre = range start + (group - firstVisibleGroup) * scrollFactor + scrollFactor *
     * offsetToTop / view height, with offsetToTop clamped to ± one view height and the result
     * clamped to the range. For example, firstVisibleGroup 5, group 8, scrollFactor 10, height 100
     * and offset 30 give start + 30 + 3 = start + 33.
     */
    public final void updateVerticalPositionFromView(int group, View firstVisibleView, float offsetToTop) {
        // Keeps the previous thumb position when there is no anchor view or it has no height,
        // which also avoids dividing by zero.
        if (firstVisibleView == null || firstVisibleView.getHeight() == 0) {
            return;
        }
        float groupHeight = (group - firstVisibleGroup) * scrollFactor;
        if (offsetToTop > firstVisibleView.getHeight()) {
            offsetToTop = firstVisibleView.getHeight();
        }
        if (offsetToTop < -firstVisibleView.getHeight()) {
            offsetToTop = -firstVisibleView.getHeight();
        }
        float scrollingOffset = scrollFactor * offsetToTop / firstVisibleView.getHeight();
        verticalThumbCenterY = (int) (groupHeight + scrollingOffset + getVerticalRange()[0]);
        if (verticalThumbCenterY < getVerticalRange()[0]) {
            verticalThumbCenterY = getVerticalRange()[0];
        }
        if (verticalThumbCenterY > getVerticalRange()[1]) {
            verticalThumbCenterY = getVerticalRange()[1];
        }
    }

    /**
     * Reads RecyclerView's private mRecycler field by reflection and caches it. On failure it logs
     * and returns null, and because null is not cached the read is tried again on the next call.
     */
    public final RecyclerView.Recycler getRecycler() {
        if (recycler == null) {
            try {
                Field recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
                recyclerField.setAccessible(true);
                recycler = (RecyclerView.Recycler) recyclerField.get(recyclerView);
            } catch (Exception e) {
                LogUtil2.logErrorWithThrowable("EasyScroller", "get mRecycler error: ", e);
            }
        }
        return recycler;
    }

    /**
     * Restarts the hide timer, so only the latest delay takes effect.
     */
    public final void resetHideDelay(int delay) {
        cancelHide();
        recyclerView.postDelayed(hideRunnable, delay);
    }

    /**
     * When the layout is linear or grid, scrollFactor is the range length divided by (rowCount -
     * firstVisibleGroup - 1). For example, range 28..972 (944 px), 100 rows and firstVisibleGroup
     * 5 give 944 / 94 ≈ 10.04 px per row. The last row, group 99, then lands at the range end: (99
     * - 5) * 10.04 ≈ 944.
     */
    public final void updateScrollFactor() {
        try {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // Cached values are kept unless one of them is zero or the item count changed. If
            // firstVisibleGroup is truly 0, everything is recomputed on every call.
            if (scrollFactor != 0f && firstVisibleGroup != 0 &&
                    rowCount != 0 &&
                    layoutManager.getItemCount() == itemCount) {
                return;
            }
            itemCount = layoutManager.getItemCount();

            // firstVisibleGroup is computed only while it is 0; an item count change alone does
            // not refresh it.
            if (firstVisibleGroup == 0) {
                if (layoutManager instanceof GridLayoutManager) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                    firstVisibleGroup = gridLayoutManager.getSpanSizeLookup()
                            .getSpanGroupIndex(gridLayoutManager.findLastVisibleItemPosition(), gridLayoutManager.getSpanCount());
                } else if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                    firstVisibleGroup = linearLayoutManager.findLastVisibleItemPosition()
                            - linearLayoutManager.findFirstVisibleItemPosition();
                }
            }

            int toalRowCount = recyclerView.getLayoutManager()
                .getRowCountForAccessibility(getRecycler(), this.state);
            rowCount = toalRowCount;

            float totalVisibleGroups = rowCount - firstVisibleGroup - 1;
            // A zero divisor gives a factor of 0, which pins the thumb at the range start.
            if (totalVisibleGroups != 0f)
                scrollFactor = (float) (getVerticalRange()[1] - getVerticalRange()[0]) / totalVisibleGroups;
            else
                scrollFactor = 0f;
        }
        catch (Exception e) {
            LogUtil2.logError("EasyScroller", e.getMessage());
        }
    }

    /**
     * Turns a thumb move into a content scroll: (scrollRange - viewLength) * (newDragPos -
     * oldDragPos) / trackLength. For example, range 5000, view 1000, track 800 and a 16 px move
     * give 4000 * 0.02 = 80. A step that would end at or past the end, or below 0, returns 0 and
     * is dropped rather than clamped.
     */
    public final int scrollTo(float oldDragPos, float newDragPos, int[] scrollbarRange,
                                          int scrollRange, int scrollOffset, int viewLength) {
        int scrollbarLength = scrollbarRange[1] - scrollbarRange[0];
        if (scrollbarLength == 0) {
            return 0;
        } else {
            int scrollingBy = (int) ((float) (scrollRange - viewLength) * ((newDragPos - oldDragPos) / (float) (scrollbarLength)));
            int absoluteScrollY = scrollOffset + scrollingBy;
            return (absoluteScrollY >= (scrollRange - viewLength) || absoluteScrollY < 0) ? 0 : scrollingBy;
        }
    }

    /**
     * Drawing, touch and scroll callbacks are registered together so they all see the same
     * RecyclerView.
     */
    public final void setupCallbacks() {
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    /**
     * While fading in (1), the animation is cancelled and execution falls through to the shown
     * case (2). There, a fade from the current opacity to 0 starts. When hidden or already fading
     * out, nothing happens. Cancelling sets HideAnimatorListener's flag, so the end callback that
     * follows the cancel is ignored.
     */
    private void hide(int duration) {
        switch (animationState) {
            case 1:
                animator.cancel();
            case 2: {
                animationState = 3;
                animator.setFloatValues((float) animator.getAnimatedValue(), 0.0f);
                animator.setDuration(duration);
                animator.start();
                break;
            }
        }
    }

    /**
     * While fading out (3), the animation is cancelled and execution falls through to the hidden
     * case (0), which fades from the current opacity to 1 over 500 ms. When already shown or
     * fading in, nothing happens.
     */
    public void show() {
        switch (animationState) {
            case 3:
                animator.cancel();
            case 0: {
                animationState = 1;
                animator.setFloatValues((float) animator.getAnimatedValue(), 1.0f);
                animator.setDuration(500);
                animator.setStartDelay(0);
                animator.start();
                break;
            }
        }
    }

    /**
     * Also true for GridLayoutManager, which extends LinearLayoutManager.
     */
    public final boolean usesLinearLayout() {
        return recyclerView != null && recyclerView.getLayoutManager() instanceof LinearLayoutManager;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * The vertical bar appears only when the content is more than three viewport heights and the
     * viewport is at least scrollbarMinimum tall. While it shows, the platform's own vertical
     * scrollbar is turned off. Horizontal visibility is tested again on every call.
     */
    public final void updateScrollbars(int currentHorizontalOffset, int currentVerticalOffset, int dx, int dy) {
        verticalThumbHeight = verticalThumb.getIntrinsicHeight();
        int recyclerVeticalScrollRange = recyclerView.computeVerticalScrollRange();
        if(!verticalBarVisible){
            verticalBarVisible = recyclerVeticalScrollRange > recyclerViewHeight * 3 &&
                              recyclerViewHeight >= scrollbarMinimum;
            recyclerView.setVerticalScrollBarEnabled(!verticalBarVisible);
        }


        int hrange = recyclerView.computeHorizontalScrollRange();
        horizontalBarVisible = (hrange - recyclerViewWidth > 0) && recyclerViewWidth >= scrollbarMinimum;

        // With neither bar needed, the state drops to idle and no positions are computed.
        if (!verticalBarVisible && !horizontalBarVisible) {
            if (scrollState != RecyclerView.SCROLL_STATE_IDLE)
                setState(RecyclerView.SCROLL_STATE_IDLE);
            return;
        }

        if (verticalBarVisible) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            // The grid check must come before the linear check, because a grid manager also passes
            // the linear test.
            if (layoutManager instanceof GridLayoutManager) {
                updateScrollFactor();
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                int currentLastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                // The anchor is reset when the last visible position changes, and the accumulated
                // offset restarts at 0 because it was measured against the old view.
                if (lastVisiblePosition == -1 || lastVisibleGroup == -1 || currentLastVisiblePosition != lastVisiblePosition ||
                        lastVisibleView == null) {
                    lastVisiblePosition = currentLastVisiblePosition;
                    lastVisibleGroup = gridLayoutManager.getSpanSizeLookup()
                            .getSpanGroupIndex(lastVisiblePosition, gridLayoutManager.getSpanCount());
                    lastVisibleView = gridLayoutManager.findViewByPosition(lastVisiblePosition);
                    lastVisibleOffset = 0f;
                }
                // A negative accumulated offset is cleared when scrolling down with the first item
                // visible, so the thumb restarts from the anchor row.
                if(lastVisibleOffset < 0 && dy > 0 && gridLayoutManager.findFirstVisibleItemPosition() == 0){
                    lastVisibleOffset = 0f;
                }
                // dy adds up from scroll events, so the thumb moves smoothly within the anchor row
                // between anchor changes.
                lastVisibleOffset += dy;

                updateVerticalPositionFromView(lastVisibleGroup, lastVisibleView, lastVisibleOffset);
            } else if (layoutManager instanceof LinearLayoutManager) {
                updateScrollFactor();
                LinearLayoutManager linearManager = (LinearLayoutManager) layoutManager;
                int currentLastVisiblePosition = linearManager.findLastVisibleItemPosition();

                if (lastVisiblePosition == -1 || lastVisibleGroup == -1 || currentLastVisiblePosition != lastVisiblePosition ||
                        lastVisibleView == null) {
                    lastVisiblePosition = currentLastVisiblePosition;
                    // In a linear list, each item is its own row.
                    lastVisibleGroup = lastVisiblePosition;
                    lastVisibleView = linearManager.findViewByPosition(lastVisiblePosition);
                    lastVisibleOffset = 0f;
                }
                if(lastVisibleOffset < 0 && dy > 0 && linearManager.findFirstVisibleItemPosition() == 0){
                    lastVisibleOffset = 0f;
                }
                lastVisibleOffset += dy;
                updateVerticalPositionFromView(lastVisibleGroup, lastVisibleView, lastVisibleOffset);
            } else {
                // Other layout managers use proportions. For example, height 1000, scroll range
                // 5000 and offset 2000 give middle 2500, a centre at 1000 * 2500 / 5000 = 500 and
                // a thumb height of min(1000, 200) = 200.
                float middle = (float) currentVerticalOffset + recyclerViewHeight / 2f;
                if (recyclerVeticalScrollRange != 0) {
                    verticalThumbCenterY = (int) (recyclerViewHeight * middle / recyclerVeticalScrollRange);
                    verticalThumbHeight = Math.min(recyclerViewHeight, (recyclerViewHeight * recyclerViewHeight) / recyclerVeticalScrollRange);
                }
            }
        }

        if (horizontalBarVisible) {
            // Uses the same proportional formula as the fallback vertical case.
            float middle = (float) currentHorizontalOffset + recyclerViewWidth / 2f;
            if (hrange != 0) {
                horizontalThumbCenterX = (int) (recyclerViewWidth * middle / hrange);
                horizontalThumbWidth = Math.min(recyclerViewWidth, (recyclerViewWidth * recyclerViewWidth) / hrange);
            }
        }

        // During a drag the state is left alone. Otherwise setState(1) shows the bars and restarts
        // the 1500 ms hide timer.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE && scrollState != 1)
            return;

        setState(1);
    }


    /**
     * For linear and grid layouts, the thumb follows the finger and the list jumps to the matching
     * row. For other layouts, the list scrolls by the proportional delta.
     */
    public final void verticalScrollTo(float y) {
        int[] scrollbarRange = getVerticalRange();
        y = Math.max(scrollbarRange[0], Math.min(scrollbarRange[1], y));

        if (usesLinearLayout()) {
            // The thumb is placed directly under the clamped finger position, independent of the
            // scroll that follows.
            this.verticalThumbCenterY = (int) y;
            requestRedraw();
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int topVisibleItemIndex = 0;
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                // Row height on the track is range length / rowCount. For example, 944 / 100 =
                // 9.44, so a thumb 300 px below the start selects group 31. The loop then finds
                // the first position in that group, or ends at the item count if none matches.
                float itemHeight = (float) (getVerticalRange()[1] - getVerticalRange()[0]) / rowCount;
                int currentFirstGroup = (int) ((this.verticalThumbCenterY - getVerticalRange()[0]) / itemHeight);
                int totalCount = layoutManager.getItemCount();
                int position = 0;
                while (position < totalCount && currentFirstGroup !=
                        gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(position, gridLayoutManager.getSpanCount())) {
                    position++;
                }
                topVisibleItemIndex = position;
                gridLayoutManager.scrollToPositionWithOffset(topVisibleItemIndex, 0);

            } else if (layoutManager instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                if (layoutManager.getItemCount() == 0) {
                    topVisibleItemIndex = 0;
                } else {
                    // Each item gets range length / item count pixels of track. For example, 944
                    // px and 472 items give 2 px, so a thumb 100 px down selects item 50.
                    float itemHeight = (float) (getVerticalRange()[1] - getVerticalRange()[0]) / layoutManager.getItemCount();
                    if (itemHeight != 0f) {
                        topVisibleItemIndex = (int) ((this.verticalThumbCenterY - getVerticalRange()[0]) / itemHeight);
                    }
                }
                linearLayoutManager.scrollToPositionWithOffset(topVisibleItemIndex, 0);
            }
        } else {
            // Moves under 2 px are ignored so jitter does not trigger tiny scrolls.
            if (Math.abs(verticalThumbCenterY - y) < 2.0f)
                return;

            int scrollingBy = scrollTo(verticalDragY, y, scrollbarRange,
                    recyclerView.computeVerticalScrollRange(),
                    recyclerView.computeVerticalScrollOffset(),
                    recyclerViewHeight);

            if (scrollingBy != 0)
                recyclerView.scrollBy(0, scrollingBy);

            verticalDragY = y;
        }
    }

    /**
     * Settles animationState after a fade. A cancelled run only clears the flag. A run ending at
     * opacity 0 marks the bars hidden and returns scrollState to idle. Any other end marks them
     * shown and redraws.
     */
    public class HideAnimatorListener extends AnimatorListenerAdapter {
        public boolean canceled = false;

        @Override
        public void onAnimationCancel(Animator animation) {
            canceled = true;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (canceled) {
                canceled = false;
                return;
            }
            if ((float) animator.getAnimatedValue() == 0.0f) {
                animationState = 0;
                setState(RecyclerView.SCROLL_STATE_IDLE);
            }
            else {
                animationState = 2;
                requestRedraw();
            }
        }
    }

    /**
     * Maps opacity 0..1 to alpha 0..255 on the vertical thumb and track, and redraws each frame.
     */
    public class AlphaAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        @Override
        public void onAnimationUpdate(ValueAnimator valueAnimator) {
            int alpha = (int)((float) valueAnimator.getAnimatedValue() * 255.0f);
            verticalThumb.setAlpha(alpha);
            verticalTrack.setAlpha(alpha);
            requestRedraw();
        }
    }

}
