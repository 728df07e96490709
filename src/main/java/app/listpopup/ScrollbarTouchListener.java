/*
 * Applies the same scrollbar tracking as PopupTouchListener, but gated by canDragScrollbar and
 * reset through ScrollbarResetTask, with no handling for a showing popup window. A down cancels
 * any pending hide; travel above 50 px enables the scrollbar; an up or cancel after scrolling
 * schedules the hide 1000 ms later.
 */
package app.listpopup;

import android.view.MotionEvent;
import android.view.View;

public class ScrollbarTouchListener implements View.OnTouchListener {
    public final ListPopupWindowCore popup;
    public int downY;
    public boolean scrolling;

    public final Runnable resetScrollbarTask;

    public ScrollbarTouchListener(ListPopupWindowCore popup) {
        this.popup = popup;
        this.downY = 0;
        this.scrolling = false;
        this.resetScrollbarTask = new ScrollbarResetTask(this);
    }

    public static void setScrolling(ScrollbarTouchListener touchListener, boolean scrolling) {
        touchListener.scrolling = scrolling;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            this.downY = (int) ev.getY();
            v.removeCallbacks(resetScrollbarTask);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (ListPopupWindowCore.canDragScrollbar(popup) && !scrolling
                    && Math.abs((int) ev.getY() - downY) > 50) {
                v.setVerticalScrollBarEnabled(true);
                scrolling = true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (scrolling) {
                v.postDelayed(resetScrollbarTask, 1000);
            }
        }

        if (ListPopupWindowCore.shouldSkipTouch(popup)) {
            // Returns false here, leaving the event unconsumed. PopupTouchListener instead returns
            // true or hands the event to a touch handler.
            return false;
        }

        // Passes false as the last argument, where PopupTouchListener passes true.
        return ListPopupWindowCore.handleTouchEvent(popup, v, ev, false);
    }
}
