/*
 * Run by PopupTouchListener 1000 ms after a scrolling gesture ends. It clears the listener's
 * scrolling flag and disables the popup list view's vertical scrollbar when that view exists.
 */
package app.listpopup;

public class TouchScrollbarResetTask implements Runnable {
    public final PopupTouchListener touchListener;

    public TouchScrollbarResetTask(PopupTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    @Override
    public void run() {
        PopupTouchListener.setScrolling(touchListener, false);
        if (ListPopupWindowCore.getPopupListView(touchListener.popup) != null) {
            ListPopupWindowCore.getPopupListView(touchListener.popup).setVerticalScrollBarEnabled(false);
        }
    }
}
