/*
 * Callbacks for a side panel and its nested supply panel. Each open or close has a start call and
 * an end call, and onSlideProgress reports progress in between.
 */
package com.vivo.rxui.view.sideview;

/**
 * Told how the side panel and the nested supply panel open and close. The int given to
 * onSideOpened and onSideClosed tells how the change came about: 0 without animation, 1 by a
 * timed run, 2 by a spring run.
 */
public interface OnSideViewListener {
    void onSideOpenStart();

    void onSideOpened(int type);

    void onSideCloseStart();

    void onSideClosed(int type);

    void onSupplyOpenStart();

    void onSupplyOpened();

    void onSupplyCloseStart();

    void onSupplyClosed();

    void onSlideProgress(float progress);
}
