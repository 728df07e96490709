/*
 * A child is excluded only when its layout params belong to the collapsing toolbar layout and are
 * set to pin mode.
 */
package contentalpha;

import android.view.View;

import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayout;

/**
 * Decides which children of a collapsing header keep their alpha while its content fades: the
 * pinned ones (such as the toolbar), which stay on screen when the header collapses.
 */
public final class ContentAlphaFilter {
    private ContentAlphaFilter() {
    }

    public static boolean isExcluded(View child) {
        // instanceof is false for null or other layout params, so such children are never excluded
        // and fade with the rest.
        return child.getLayoutParams() instanceof VCollapsingToolbarLayout.LayoutParams
                && ((VCollapsingToolbarLayout.LayoutParams) child.getLayoutParams()).getCollapseMode()
                == VCollapsingToolbarLayout.LayoutParams.COLLAPSE_MODE_PIN;
    }
}
