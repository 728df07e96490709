/*
 * Draws a thin rounded thumb at the right edge, sized and placed from the content height given to
 * setVerticalScrollRange and the offset read from the supplier, and turns a drag on that edge into
 * RecyclerView scrolling. Touches do nothing until attachRecyclerView has run, and the scroll
 * listener it adds redraws the thumb whenever the list scrolls by any means. During a drag, dragTo
 * maps the finger's y to a target offset and scrolls by its difference from the supplier's offset.
 * It then asks the listener for bubble text at the first visible position, which onDraw shows only
 * while the drag lasts.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.function.IntSupplier;

/**
 * A draggable scroll thumb drawn over a RecyclerView whose rows differ in height: the list's
 * content height (setVerticalScrollRange) and its current offset (the supplier) place the thumb,
 * and dragging the thumb scrolls the list. While dragging, a bubble beside the thumb shows the
 * text the listener gives for the first visible position.
 */
public class RecyclerFastScrollBar extends View {

    /**
     * The text shown in the bubble for an adapter position.
     */
    public interface BubbleTextObtainListener {
        String obtainBubbleText(Object position);
    }

    public RecyclerView recyclerView;
    /**
     * Total content height, in the same pixels as the supplier's offset; while it is 0 (unset)
     * scrollableRange is 0 and no thumb is drawn or dragged.
     */
    public int verticalScrollRange;
    /**
     * Gives the list's current scroll offset; with no supplier the offset counts as 0, so the
     * thumb sits at the top and dragTo scrolls from an assumed 0.
     */
    public IntSupplier scrollOffsetSupplier;
    public BubbleTextObtainListener bubbleTextObtainListener;
    /**
     * True from a down in the right strip until up or cancel; gates move handling and the bubble.
     */
    public boolean dragging;
    /**
     * Last text the listener returned, null when no position was visible; it is kept after a drag
     * ends but drawn only while dragging.
     */
    public String bubbleText;
    public final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint bubblePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final float density;

    public RecyclerFastScrollBar(Context context) {
        this(context, null);
    }

    public RecyclerFastScrollBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerFastScrollBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        thumbPaint.setColor(Color.GRAY);
        bubblePaint.setColor(Color.DKGRAY);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(14 * density);
    }

    /**
     * Each call adds another scroll listener to the given list; the listener only invalidates, so
     * the thumb follows flings and programmatic scrolls too.
     */
    public void attachRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                invalidate();
            }
        });
    }

    /**
     * Rows differ in height, so the view cannot work out the total itself; the caller must set it
     * again whenever the content changes.
     */
    public void setVerticalScrollRange(int verticalScrollRange) {
        this.verticalScrollRange = verticalScrollRange;
        invalidate();
    }

    public int getVerticalScrollRange() {
        return verticalScrollRange;
    }

    public void setVerticalScrollOffsetSupplier(IntSupplier scrollOffsetSupplier) {
        this.scrollOffsetSupplier = scrollOffsetSupplier;
    }

    public void setBubbleTextObtainListener(BubbleTextObtainListener bubbleTextObtainListener) {
        this.bubbleTextObtainListener = bubbleTextObtainListener;
    }

    /**
     * How far the content can scroll; 0 when it fits, and then no thumb shows.
     */
    private int scrollableRange() {
        return Math.max(0, verticalScrollRange - getHeight());
    }

    private int currentOffset() {
        return scrollOffsetSupplier == null ? 0 : scrollOffsetSupplier.getAsInt();
    }

    /**
     * Thumb length is height squared over content height, at least 40 dp. For example, height 1000
     * and range 4000 give 250 px, while range 50000 gives 20 px, which is raised to 40 dp; max(1,
     * …) avoids dividing by zero.
     */
    private float thumbHeight() {
        float minHeight = 40 * density;
        return Math.max(minHeight, (float) getHeight() * getHeight() / Math.max(1, verticalScrollRange));
    }

    /**
     * Offset over scrollable range, clamped to 0..1, times the free track. For example, height
     * 1000, range 4000 and offset 1500 give scrollable 3000 and fraction 0.5; with a 250 px thumb
     * the track is 750, so the top is at 375.
     */
    private float thumbTop() {
        int range = scrollableRange();
        if (range == 0) {
            return 0;
        }
        float fraction = Math.min(1f, Math.max(0f, (float) currentOffset() / range));
        return fraction * (getHeight() - thumbHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scrollableRange() == 0) {
            return;
        }
        float width = 4 * density;
        float top = thumbTop();
        // A 4 dp wide thumb inset 2 dp from the right edge, with corner radius half its width so
        // the ends are fully round.
        float right = getWidth() - 2 * density;
        canvas.drawRoundRect(right - width, top, right, top + thumbHeight(), width / 2, width / 2, thumbPaint);
        if (dragging && bubbleText != null && !bubbleText.isEmpty()) {
            float padding = 8 * density;
            float textWidth = textPaint.measureText(bubbleText);
            // The bubble sits left of the thumb with a padding gap, top-aligned with the thumb,
            // and is as tall as the text size plus twice the padding.
            float bubbleRight = right - width - padding;
            float bubbleBottom = top + textPaint.getTextSize() + 2 * padding;
            canvas.drawRoundRect(bubbleRight - textWidth - 2 * padding, top, bubbleRight, bubbleBottom,
                    padding, padding, bubblePaint);
            canvas.drawText(bubbleText, bubbleRight - textWidth - padding, bubbleBottom - padding, textPaint);
        }
    }

    /**
     * Only a touch on the thumb's strip at the right edge starts a drag; other touches go through
     * to the views below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || scrollableRange() == 0) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Any down left of the rightmost 24 dp strip is not consumed, so views below get
                // it; a down anywhere in the strip, not just on the thumb, starts a drag and jumps
                // there.
                if (event.getX() < getWidth() - 24 * density) {
                    return false;
                }
                dragging = true;
                // Keeps parents from intercepting the rest of the gesture as their own scroll.
                getParent().requestDisallowInterceptTouchEvent(true);
                dragTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    dragTo(event.getY());
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the flag makes the next draw drop the bubble.
                dragging = false;
                invalidate();
                return true;
            default:
                // Other actions, such as a second pointer, are consumed only while a drag is
                // running.
                return dragging;
        }
    }

    /**
     * Centres the thumb on the finger: (y − thumb/2) over the track, clamped, times the scrollable
     * range. With height 1000, thumb 250 and y 500, (500 − 125) / 750 = 0.5, so the target is 1500
     * of 3000. scrollBy is relative, so the current offset is subtracted; a track of at least 1
     * avoids dividing by zero.
     */
    private void dragTo(float y) {
        float track = Math.max(1f, getHeight() - thumbHeight());
        float fraction = Math.min(1f, Math.max(0f, (y - thumbHeight() / 2) / track));
        int target = (int) (fraction * scrollableRange());
        recyclerView.scrollBy(0, target - currentOffset());
        // The bubble text is refreshed only with a LinearLayoutManager; otherwise the previous
        // text stays. The int position is passed boxed as the listener's Object parameter.
        if (bubbleTextObtainListener != null
                && recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            int position = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            bubbleText = position == RecyclerView.NO_POSITION ? null
                    : bubbleTextObtainListener.obtainBubbleText(position);
        }
        invalidate();
    }
}
