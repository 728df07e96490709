/*
 * Touch handling for a popup's view. While the popup window is showing and no drag is active, it
 * consumes down events, turns an up into a synthetic cancel and passes cancels straight to the
 * view. Otherwise it tracks vertical travel from the down point to enable the scrollbar and
 * schedules TouchScrollbarResetTask to hide it. Remaining events go to the popup's touch handler
 * when shouldSkipTouch holds, or to ListPopupWindowCore.handleTouchEvent.
 */
package app.listpopup;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

public class PopupTouchListener implements View.OnTouchListener {
    public final ListPopupWindowCore popup;
    public int downY;
    public boolean scrolling;

    public final Runnable resetScrollbarTask;

    public PopupTouchListener(ListPopupWindowCore popup) {
        this.popup = popup;
        this.downY = 0;
        this.scrolling = false;
        this.resetScrollbarTask = new TouchScrollbarResetTask(this);
    }

    public static void setScrolling(PopupTouchListener touchListener, boolean scrolling) {
        touchListener.scrolling = scrolling;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        final int action = ev.getAction();
        if (ListPopupWindowCore.getPopupWindow(popup) != null && ListPopupWindowCore.getPopupWindow(popup).isShowing()) {
            if (action == MotionEvent.ACTION_DOWN) {
                return true;
            } else if (action == MotionEvent.ACTION_UP && !ListPopupWindowCore.isDragging(popup)) {
                // Touch state is reset only when no movement was recorded during the gesture.
                if (!ListPopupWindowCore.isMoved(popup)) {
                    ListPopupWindowCore.resetTouchState(popup);
                }
                long uptimeMillis = SystemClock.uptimeMillis();
                // A cancel at (0, 0) stamped with the current uptime is delivered instead of the
                // up, so the view ends its gesture without processing an up.
                MotionEvent cancelEvent = MotionEvent.obtain(
                        uptimeMillis,
                        uptimeMillis,
                        MotionEvent.ACTION_CANCEL,
                        0.0f,
                        0.0f,
                        0);
                v.onTouchEvent(cancelEvent);
                // Events from MotionEvent.obtain come from a pool, so this one is returned once
                // delivered.
                cancelEvent.recycle();
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL && !ListPopupWindowCore.isDragging(popup)) {
                v.onTouchEvent(ev);
                return true;
            }
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downY = (int) ev.getY();
            // Drops any hide still pending from an earlier gesture, so the scrollbar is not hidden
            // in the middle of this one.
            v.removeCallbacks(resetScrollbarTask);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The scrolling flag makes this fire once per gesture. For example, a down at y 100
            // and a move to 151 (travel 51, above 50) enables the scrollbar, while a move to 150
            // does not.
            if (ListPopupWindowCore.isScrollbarDraggable(popup) && !scrolling
                    && Math.abs((int) ev.getY() - downY) > 50) {
                v.setVerticalScrollBarEnabled(true);
                scrolling = true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (scrolling) {
                // Hides the scrollbar 1000 ms after the gesture ends, unless the next down removes
                // the pending task first.
                v.postDelayed(resetScrollbarTask, 1000);
            }
        }

        if (ListPopupWindowCore.shouldSkipTouch(popup)) {
            if (ListPopupWindowCore.getTouchHandler(popup) != null) {
                return ListPopupWindowCore.dispatchToTouchHandler(popup, v, ListPopupWindowCore.getTouchHandler(popup), ev);
            } else {
                return true;
            }
        }

        return ListPopupWindowCore.handleTouchEvent(popup, v, ev, true);
    }
}
