/*
 * Draws and drives a fast-scroll thumb for a RecyclerView, registering itself as decoration, touch
 * listener and scroll listener in the constructor. A three-value state (hidden, visible, dragging)
 * decides what onDrawOver draws and whether touches are intercepted; scrolling sets it visible and
 * setState schedules the hide. updateThumb derives thumb size and position from the list's scroll
 * range, extent and offset, and scrollBy maps finger movement back to list pixels with the same
 * proportions.
 */
package scroll;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical fast-scroll thumb drawn over a RecyclerView. It shows while the list scrolls (the
 * sliding thumb and track) and can be dragged (the touch thumb and track); it hides again a
 * moment after the list stops. The track starts below the top offset.
 */
public class EasyScroller extends RecyclerView.ItemDecoration implements RecyclerView.OnItemTouchListener {
    private static final int STATE_HIDDEN = 0;
    private static final int STATE_VISIBLE = 1;
    private static final int STATE_DRAGGING = 2;
    /**
     * How long the thumb stays after the last scroll step or drag release, since every switch to
     * visible restarts this delay.
     */
    private static final long HIDE_DELAY_MS = 1500L;
    private static final int[] PRESSED_STATE_SET = {android.R.attr.state_pressed};
    private static final int[] EMPTY_STATE_SET = {};

    private final RecyclerView recyclerView;
    private final StateListDrawable slidingThumb;
    private final Drawable slidingTrack;
    private final StateListDrawable touchThumb;
    private final Drawable touchTrack;
    private final int thumbWidth;
    /**
     * Smallest list height in px at which a scrollbar is offered; it is compared with the view
     * height, not the scroll range.
     */
    private final int minimumRange;
    private final int margin;

    private int topOffset;
    private int state = STATE_HIDDEN;
    /**
     * Set by updateThumb; when false nothing is drawn whatever the state, and thumbTop and
     * thumbLength keep their last values.
     */
    private boolean needScrollbar;
    private int thumbTop;
    private int thumbLength;
    private float dragLastY;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            setState(STATE_HIDDEN);
        }
    };

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            updateThumb();
            // Scrolling keeps a drag in the dragging state, so the pressed look and touch
            // interception survive the scrolling the drag itself causes.
            if (needScrollbar && dy != 0 && state != STATE_DRAGGING) {
                setState(STATE_VISIBLE);
            }
        }
    };

    public EasyScroller(RecyclerView recyclerView, StateListDrawable slidingThumb, Drawable slidingTrack,
            StateListDrawable touchThumb, Drawable touchTrack, int thumbWidth, int minimumRange, int margin) {
        this.recyclerView = recyclerView;
        this.slidingThumb = slidingThumb;
        this.slidingTrack = slidingTrack;
        this.touchThumb = touchThumb;
        this.touchTrack = touchTrack;
        this.thumbWidth = thumbWidth;
        this.minimumRange = minimumRange;
        this.margin = margin;
        recyclerView.addItemDecoration(this);
        recyclerView.addOnItemTouchListener(this);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        updateThumb();
        // Redraws even without a state change, because the track and thumb move with the offset.
        recyclerView.invalidate();
    }

    /** The content changed: the thumb is hidden and measured again from the new content. */
    public void reset() {
        setState(STATE_HIDDEN);
        updateThumb();
    }

    private void setState(int newState) {
        // Any pending hide is cancelled first, so only the latest switch to visible has a timer
        // and a drag is never ended by a timer posted before it.
        recyclerView.removeCallbacks(hideRunnable);
        state = newState;
        if (newState == STATE_VISIBLE) {
            recyclerView.postDelayed(hideRunnable, HIDE_DELAY_MS);
        }
        recyclerView.invalidate();
    }

    private int trackTop() {
        return topOffset + margin;
    }

    private int trackLength() {
        // Height below the top offset less a margin at each end; e.g. height 1000, offset 100,
        // margin 10 give track top 110 and length 880.
        return recyclerView.getHeight() - topOffset - margin * 2;
    }

    private void updateThumb() {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int offset = recyclerView.computeVerticalScrollOffset();
        int trackLength = trackLength();
        // No scrollbar when the content fits, the view is shorter than minimumRange or the track
        // has no length; the early return keeps range - extent below from being zero.
        needScrollbar = range - extent > 0 && recyclerView.getHeight() >= minimumRange && trackLength > 0;
        if (!needScrollbar) {
            return;
        }
        // The thumb takes the track share the extent takes of the range, clamped between
        // thumbWidth and the track; long arithmetic avoids overflow. E.g. track 880, extent 1000,
        // range 4000 give 220 px, and offset 1500 puts the top at 110 + 660 * 1500 / 3000 = 440.
        thumbLength = Math.max(thumbWidth, (int) ((long) trackLength * extent / range));
        thumbLength = Math.min(thumbLength, trackLength);
        thumbTop = trackTop() + (int) ((long) (trackLength - thumbLength) * offset / (range - extent));
    }

    private int thumbLeft() {
        // Right-to-left layouts put the thumb at the left margin, others at the right.
        return recyclerView.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL
                ? margin : recyclerView.getWidth() - thumbWidth - margin;
    }

    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State s) {
        if (state == STATE_HIDDEN || !needScrollbar) {
            return;
        }
        boolean dragging = state == STATE_DRAGGING;
        StateListDrawable thumb = dragging ? touchThumb : slidingThumb;
        Drawable track = dragging ? touchTrack : slidingTrack;
        int left = thumbLeft();
        if (track != null) {
            track.setBounds(left, trackTop(), left + thumbWidth, trackTop() + trackLength());
            track.draw(canvas);
        }
        if (thumb != null) {
            // Only the dragging thumb shows its pressed state; the sliding thumb always gets the
            // empty state set.
            thumb.setState(dragging ? PRESSED_STATE_SET : EMPTY_STATE_SET);
            thumb.setBounds(left, thumbTop, left + thumbWidth, thumbTop + thumbLength);
            thumb.draw(canvas);
        }
    }

    private boolean isOnThumb(float x, float y) {
        int left = thumbLeft();
        // The touch target is three thumb widths wide, one extra width on each side, but only as
        // tall as the thumb.
        return x >= left - thumbWidth && x <= left + thumbWidth * 2 && y >= thumbTop && y <= thumbTop + thumbLength;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        // A drag can begin only on a visible thumb; once dragging, every event is claimed so
        // onTouchEvent receives the rest of the gesture.
        if (state == STATE_VISIBLE && e.getActionMasked() == MotionEvent.ACTION_DOWN && isOnThumb(e.getX(), e.getY())) {
            dragLastY = e.getY();
            setState(STATE_DRAGGING);
            return true;
        }
        return state == STATE_DRAGGING;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (state != STATE_DRAGGING) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Movement is applied step by step from the last seen y, so rounding in scrollBy
                // happens per event.
                scrollBy(e.getY() - dragLastY);
                dragLastY = e.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Going back to visible schedules the hide.
                setState(STATE_VISIBLE);
                break;
            default:
                break;
        }
    }

    /** Moves the list so that the thumb follows the finger by dy pixels. */
    private void scrollBy(float dy) {
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        int movable = trackLength() - thumbLength;
        // Guards the division and skips when the content no longer scrolls.
        if (movable <= 0 || range <= extent) {
            return;
        }
        // Finger pixels scale by scrollable content per movable track pixel; e.g. 3000 scrollable
        // over 660 movable turns a 22 px move into 100 px of scrolling.
        int scroll = Math.round(dy * (range - extent) / movable);
        if (scroll != 0) {
            recyclerView.scrollBy(0, scroll);
        }
    }

    /**
     * Disallow requests are not acted on, so a drag in progress continues.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
