/*
 * Adds system window insets as extra padding on a scrolling view and, when one is given, on its
 * fast scroller. The view's own padding is captured once at construction. Each insets pass sets
 * padding to that base plus the current insets, so repeated passes replace earlier values rather
 * than adding up.
 */
package com.torviria.widget.scrollbar;

import app.fastscroll.FastScroller;

import android.graphics.Rect;
import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

/**
 * ScrollingView改变padding的监听器。
 */
public class ScrollingViewOnApplyWindowInsetsListener implements OnApplyWindowInsetsListener {
    /**
     * The view's padding at construction time, or all zero when no view is given, as with the
     * no-argument constructor.
     */
    public final Rect basePadding;
    public final FastScroller insetsHandler;

    public ScrollingViewOnApplyWindowInsetsListener() {
        this(null, null);
    }

    /**
     * Constructs a new {@link ScrollingViewOnApplyWindowInsetsListener}.
     *
     * @param scrollingView scrolling view。
     * @param fastListView  用以设置fastScroll的padding。
     */
    public ScrollingViewOnApplyWindowInsetsListener(View scrollingView, FastScroller fastListView) {
        basePadding = new Rect();
        // scrollingView 可能为null
        if (scrollingView != null) {
            this.basePadding.set(scrollingView.getPaddingLeft(), scrollingView.getPaddingTop(), scrollingView.getPaddingRight(), scrollingView.getPaddingBottom());
        }
        insetsHandler = fastListView;
    }

    /**
     * Left, right and bottom get base plus inset while top keeps its base, so base bottom 16 with
     * a bottom inset of 48 gives 64. The fast scroller receives the raw insets with top 0. The
     * insets are returned unchanged, so they are not consumed.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        // Take left-right padding and bottom padding to fastScroller and view
        v.setPadding(basePadding.left + insets.getSystemWindowInsetLeft(), basePadding.top, basePadding.right + insets.getSystemWindowInsetRight(), basePadding.bottom + insets.getSystemWindowInsetBottom());
        if (insetsHandler != null) {
            // insetsHandler 可能为null
            insetsHandler.setPaddingRect(insets.getSystemWindowInsetLeft(), 0, insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
        }
        return insets;
    }
}
