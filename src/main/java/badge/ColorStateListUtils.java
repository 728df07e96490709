/*
 * attachBadgeDrawable first sizes and positions the badge through updateBadgeCoordinates and only
 * then adds it, so the badge is drawn in place from its first frame. On API 18 and later the
 * overlay is always used; below it, the frame layout is used only when one is given.
 */
package badge;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;

import com.torviria.widget.vbadgedrawable.BadgeDrawable;

/**
 * Places a badge over its anchor view: in the anchor's overlay, or, where overlays are missing, as
 * the foreground of the anchor's frame layout parent.
 */
public final class ColorStateListUtils {
    /** Overlays exist from API 18 on, so a compat parent is needed only below it. */
    public static final boolean USE_COMPAT_PARENT = Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2;

    private ColorStateListUtils() {
    }

    public static void attachBadgeDrawable(BadgeDrawable badge, View anchor, FrameLayout customParent) {
        updateBadgeCoordinates(badge, anchor, customParent);
        if (USE_COMPAT_PARENT && customParent != null) {
            customParent.setForeground(badge);
        } else {
            anchor.getOverlay().add(badge);
        }
    }

    /**
     * Gives the badge the anchor's bounds and tells it where its anchor is.
     */
    public static void updateBadgeCoordinates(BadgeDrawable badge, View anchor, FrameLayout customParent) {
        Rect bounds = new Rect();
        // The drawing rect is in the anchor's own coordinates and includes its scroll offset, so
        // the badge covers the anchor's visible area.
        anchor.getDrawingRect(bounds);
        badge.setBounds(bounds);
        badge.updateAnchorPosition(anchor, customParent);
    }
}
