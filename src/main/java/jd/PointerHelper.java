/*
 * Gives title views the system arrow pointer and routes their hover events into a HoverEffect.
 */
package jd;

import android.view.PointerIcon;
import android.view.View;

import com.vivo.widget.hover.HoverEffect;

/**
 * Ties title views to the pointer: marks them for the plain arrow and passes their hover events
 * to the hover effect.
 */
public final class PointerHelper {
    private PointerHelper() {
    }

    /** A title view shows the plain arrow; the hover effect draws the highlight itself. */
    public static void markTitleView(View view) {
        if (view != null) {
            // A null view does nothing; the icon is looked up from the view's own context.
            view.setPointerIcon(PointerIcon.getSystemIcon(view.getContext(), PointerIcon.TYPE_ARROW));
        }
    }

    /** Sends the title view's hover events to the effect, without consuming them. */
    public static void hookTitleView(View titleView, final HoverEffect effect) {
        if (titleView == null || effect == null) {
            return;
        }
        markTitleView(titleView);
        // Replaces any earlier hover listener; returning false lets the view's own hover handling
        // continue after the effect sees the event.
        titleView.setOnHoverListener((v, event) -> {
            effect.dispatchHoverEvent(event);
            return false;
        });
    }
}
