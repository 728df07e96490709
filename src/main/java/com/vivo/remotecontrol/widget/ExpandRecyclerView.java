/*
 * Extends a grid RecyclerView so that its parent cannot steal a gesture while the finger moves
 * mostly sideways. It decides each step from the last touch point and releases the parent once a
 * step is more vertical than horizontal, or when the gesture ends.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;

import com.torviria.widget.recyclerview.VGridRecyclerView;

public class ExpandRecyclerView extends VGridRecyclerView {

    /**
     * Position of the previous event in this view's coordinates; each move compares against it and
     * then updates it.
     */
    public float lastTouchX;
    public float lastTouchY;

    public ExpandRecyclerView(Context context) {
        super(context);
    }

    public ExpandRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // The parent is blocked from the first touch, before the direction is known.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float currentTouchX = event.getX();
                float currentTouchY = event.getY();
                float deltaX = currentTouchX - lastTouchX;
                float deltaY = currentTouchY - lastTouchY;
                // A mostly horizontal step keeps the parent blocked; a vertical step releases it
                // so the parent can take the vertical move.
                if (Math.abs(deltaX) > Math.abs(deltaY)) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                lastTouchX = currentTouchX;
                lastTouchY = currentTouchY;
                break;
            case MotionEvent.ACTION_UP:
                // Ending or cancelling the gesture always unblocks the parent for the next one.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The list's own interception still runs after the parent handling above.
        return super.onInterceptTouchEvent(event);
    }
}
