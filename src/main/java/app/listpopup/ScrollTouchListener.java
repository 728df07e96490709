/*
 * Shows the touched view's vertical scrollbar only during a real drag. ACTION_DOWN records y and
 * cancels a pending restore, and a move more than 50 px from there turns the scrollbar on once. UP
 * or CANCEL after a drag posts ScrollRestoreTask one second later to hide it again.
 */
package app.listpopup;

import android.view.MotionEvent;
import android.view.View;

public class ScrollTouchListener implements View.OnTouchListener {

    public final VListPopupWindow popup;
    public int downY;
    public boolean scrolling;
    public final Runnable restoreTask;

    public ScrollTouchListener(VListPopupWindow popup) {
        this.popup = popup;
        this.downY = 0;
        this.scrolling = false;
        this.restoreTask = new ScrollRestoreTask(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = (int) event.getY();
            v.removeCallbacks(restoreTask);
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // Down at y = 200 and a move to 260 gives 60, which starts scrolling; a move to 240
            // does not.
            if (!scrolling && Math.abs((int) event.getY() - downY) > 50) {
                v.setVerticalScrollBarEnabled(true);
                scrolling = true;
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (scrolling) {
                v.postDelayed(restoreTask, 1000);
            }
        }
        // Returning false leaves every event to the view's own handling.
        return false;
    }
}
