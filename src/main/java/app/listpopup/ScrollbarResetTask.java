/*
 * Run by ScrollbarTouchListener 1000 ms after a scrolling gesture ends. It clears the listener's
 * scrolling flag and disables the popup list view's vertical scrollbar when that view exists.
 */
package app.listpopup;

public class ScrollbarResetTask implements Runnable {
    public final ScrollbarTouchListener touchListener;

    public ScrollbarResetTask(ScrollbarTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        ScrollbarTouchListener.setScrolling(touchListener, false);
        if (ListPopupWindowCore.getListView(touchListener.popup) != null) {
            ListPopupWindowCore.getListView(touchListener.popup).setVerticalScrollBarEnabled(false);
        }
    }
}
