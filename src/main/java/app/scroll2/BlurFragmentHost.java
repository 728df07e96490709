/*
 * Points the coordinator's blur at the scroll views inside scopeRoot and can reset their scroll to
 * the top. The coordinator supplies view ids, and while its search view shows results, the result
 * views and search anchor are used instead of the regular targets. Nothing happens when there is
 * no coordinator or either view is missing.
 */
package app.scroll2;

import android.view.View;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import app.view.ChildViewLookup;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;

public interface BlurFragmentHost extends ChildViewLookup {
    VCommonLayoutCoordinator getCoordinator();

    default void bindScrollTargets(View scopeRoot, boolean resetScroll) {
        VCommonLayoutCoordinator coordinator = getCoordinator();
        if (coordinator == null) return;
        View nestScroll;
        View scrollView;
        // The search result views replace the regular targets while the search view is showing them
        boolean inSearch = coordinator.isSearchViewInSearchEnd();
        if (inSearch) {
            nestScroll = ColorUtils2.findChildViewById(scopeRoot, coordinator.getTitleAddmoreSearchViewResultNestScrollId());
            scrollView = ColorUtils2.findChildViewById(scopeRoot, coordinator.getTitleAddmoreSearchViewResultScrollViewId());
        } else {
            nestScroll = ColorUtils2.findChildViewById(scopeRoot, coordinator.getTargetNestScrollId());
            scrollView = ColorUtils2.findChildViewById(scopeRoot, coordinator.getTargetScrollViewId());
        }
        // If either view is missing, neither the scroll reset nor the blur update happens.
        if (scrollView == null || nestScroll == null) return;
        if (resetScroll) {
            View target = scrollView;
            // postOnAnimation delays the reset to the next animation frame; RecyclerView jumps by
            // position, NestedScrollView and ScrollView by pixels to (0, 0), and any other type is
            // left as is.
            scrollView.postOnAnimation(new Runnable() {
                @Override
                public void run() {
                    if (target instanceof RecyclerView) {
                        ((RecyclerView) target).scrollToPosition(0);
                    } else if (target instanceof androidx.core.widget.NestedScrollView || target instanceof ScrollView) {
                        target.scrollTo(0, 0);
                    }
                }
            });
        }
        // Only the top anchor depends on search mode; the bottom anchor is the same in both.
        coordinator.updateBlurTargets(nestScroll, scrollView, inSearch ? coordinator.getTargetTopBarSearchViewResultAnchorBottomView()
                : coordinator.getTargetTopBarAnchorBottomView(), coordinator.getTargetBottomBarAnchorTopView(), true, false);
        // The blur manager is refreshed only after the new targets are set, so it picks them up.
        coordinator.refreshBlurManager();
    }
}
