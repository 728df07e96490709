/*
 * Static helpers that tell a nested-scroll container whether its child sits at an edge. The checks
 * use the view's own canScrollVertically. WebView gets a pixel test against the touch slop, with
 * its content height, given in CSS pixels, scaled by screen density first.
 */
package com.vivo.ic.webview.rebound.springkit.nestedScroll;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

/**
 * Where a scrolling child stands: at its top, at its bottom, or able to scroll further.
 */
public final class ScrollUtils {
    private ScrollUtils() {
    }

    /**
     * Height in physical pixels from the current display metrics.
     */
    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * The child can scroll its content up (is not at the top).
     */
    public static boolean canChildScrollUp(View view) {
        return view != null && view.canScrollVertically(-1);
    }

    /**
     * The child can scroll its content down (is not at the bottom).
     */
    public static boolean canChildScrollDown(View view) {
        return view != null && view.canScrollVertically(1);
    }

    /**
     * The child's content is at its top, within the touch slop.
     */
    public static boolean isViewToTop(View view, int touchSlop) {
        if (view == null) {
            return false;
        }
        if (view instanceof WebView) {
            // For a WebView the scroll offset is compared with the slop instead, so a page
            // scrolled down by no more than touchSlop pixels still counts as at the top.
            return view.getScrollY() <= touchSlop;
        }
        return !canChildScrollUp(view);
    }

    /**
     * The child's content is at its bottom, within the touch slop.
     */
    public static boolean isViewToBottom(View view, int touchSlop) {
        if (view == null) {
            return false;
        }
        // A child that cannot scroll down is at the bottom with no further check.
        if (!canChildScrollDown(view)) {
            return true;
        }
        if (view instanceof WebView) {
            WebView webView = (WebView) view;
            // Example: a content height of 2000 at density 3 is 6000 px. A 1800 px view scrolled
            // to 4190 leaves a gap of 10 px, which counts as the bottom for a slop of 16.
            float contentHeight = webView.getContentHeight() * webView.getResources().getDisplayMetrics().density;
            return contentHeight - (webView.getHeight() + webView.getScrollY()) <= touchSlop;
        }
        // Any other view that can still scroll down is not at the bottom.
        return false;
    }
}
