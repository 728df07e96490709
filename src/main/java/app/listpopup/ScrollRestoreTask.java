/*
 * Ends a scroll gesture after a delay: it clears the listener's scrolling flag and hides the popup
 * list's vertical scrollbar, doing nothing to the list when it is null.
 */
package app.listpopup;

import android.view.View;

public class ScrollRestoreTask implements Runnable {

    public final ScrollTouchListener touchListener;

    public ScrollRestoreTask(ScrollTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        touchListener.scrolling = false;
        View listView = touchListener.popup.getListView();
        if (listView != null) {
            listView.setVerticalScrollBarEnabled(false);
        }
    }
}
