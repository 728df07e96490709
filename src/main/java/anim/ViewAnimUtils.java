/*
 * Null-tolerant helpers for a view's alpha, visibility and height, plus a top clip that grows as a
 * container slides. setCollapseOffset stores the slide distance in a view tag and
 * setCollapseProgress reads it back. The offset must therefore be stored first, or progress clips
 * nothing.
 */
package anim;

import android.graphics.Rect;
import android.view.View;

/**
 * View helpers for the search view's title: fading it and sliding it up inside its container as
 * the search expands.
 */
public final class ViewAnimUtils {

    private ViewAnimUtils() {
    }

    public static void setAlpha(View view, float alpha) {
        if (view != null) {
            view.setAlpha(alpha);
        }
    }

    /**
     * Sets the alpha of a fading title; when hiding, a fully transparent view stops taking
     * touches (INVISIBLE), and any other value shows it again.
     */
    public static void setAlphaAnimated(View view, float alpha, boolean hiding) {
        if (view == null) {
            return;
        }
        view.setAlpha(alpha);
        // Example: hiding at alpha 0 gives INVISIBLE; hiding at 0.2, or showing at 0, gives
        // VISIBLE.
        view.setVisibility(hiding && alpha <= 0.0F ? View.INVISIBLE : View.VISIBLE);
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static int getHeight(View view) {
        return view == null ? 0 : view.getHeight();
    }

    /**
     * Remembers how far the container slides up while expanded (0 when collapsed), for
     * setCollapseProgress.
     */
    public static void setCollapseOffset(View container, boolean expand, int offset) {
        if (container != null) {
            // Collapsing stores 0, so later progress values remove the clip.
            container.setTag(com.torviria.widget.search.R.id.vigour_search_content, expand ? offset : 0);
        }
    }

    /**
     * Clips the part of the container that has slid above its original top, so the title does not
     * draw over the bar as it moves up. Progress 0 shows everything.
     */
    public static void setCollapseProgress(View container, float progress) {
        if (container == null) {
            return;
        }
        Object tag = container.getTag(com.torviria.widget.search.R.id.vigour_search_content);
        // A missing or non-Integer tag counts as 0.
        int offset = tag instanceof Integer ? (Integer) tag : 0;
        // Example: offset 80 at progress 0.5 clips the top 40 px; a top of 0 or less removes the
        // clip.
        int top = (int) (offset * progress);
        container.setClipBounds(top <= 0 ? null : new Rect(0, top, container.getWidth(), container.getHeight()));
    }
}
