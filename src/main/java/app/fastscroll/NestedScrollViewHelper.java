/*
 * Adapts a VFastNestedScrollView to ScrollHost: scroll metrics, scroll steps and flings go
 * straight to the view, and the item count is the first child's height in pixels. For drawing, it
 * uses the overlay of the nearest ancestor that is one of three named nested-scroll or refresh
 * container classes, falling back to the view's own overlay. Both listener setters ignore their
 * arguments.
 */
package app.fastscroll;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;
import android.view.ViewParent;

import com.torviria.widget.scrollbar.VFastNestedScrollView;

/**
 * Adapts VFastNestedScrollView to ScrollHost.
 */
public class NestedScrollViewHelper implements FastScroller.ScrollHost {
    public final VFastNestedScrollView nestedScrollView;

    public NestedScrollViewHelper(VFastNestedScrollView nestedScrollView) {
        this.nestedScrollView = nestedScrollView;
    }

    @Override
    public int getItemCount() {
        View childAt;
        // Example: a single child laid out at 3200 px gives 3200; a null view or no child gives 0,
        // and an unmeasured child gives its current height of 0.
        return (nestedScrollView == null || (childAt = nestedScrollView.getChildAt(0)) == null) ? 0 : childAt.getHeight();
    }

    @Override
    public CharSequence getPopupText() {
        return null;
    }

    @Override
    public int getVerticalScrollExtent() {
        return nestedScrollView.getVerticalScrollExtent();
    }

    @Override
    public void scrollBy(int horizontalAmount, int verticalAmount) {
        nestedScrollView.scrollBy(horizontalAmount, verticalAmount);
    }

    @Override
    public int getVerticalScrollOffset() {
        return nestedScrollView.getVerticalScrollOffset();
    }

    @Override
    public int getVerticalScrollRange() {
        return nestedScrollView.getVerticalScrollRange();
    }

    @Override
    public void fling(int vy) {
        nestedScrollView.postFling(vy);
    }

    @Override
    public int getHorizontalScrollRange() {
        return nestedScrollView.getHorizontalScrollRange();
    }

    @Override
    public int getHorizontalScrollOffset() {
        return nestedScrollView.getHorizontalScrollOffset();
    }

    @Override
    public int getHorizontalScrollExtent() {
        return nestedScrollView.getHorizontalScrollOExtent();
    }

    @Override
    public ViewGroupOverlay getOverlay() {
        // The ancestor search is repeated on each call rather than cached, so moving the view
        // under a different container is picked up.
        ViewGroup nestedScrollParent = findNestedScrollParent(nestedScrollView);
        return nestedScrollParent == null ? nestedScrollView.getOverlay() : nestedScrollParent.getOverlay();
    }

    @Override
    public void setOnScrollChangedListener(Runnable listener) {
    }

    @Override
    public void setOnTouchEventListener(TouchEventFilter<MotionEvent> touchEventFilter) {
    }

    // Walks up the hierarchy to the nearest nested-scroll or refresh container, if any
    public static ViewGroup findNestedScrollParent(View view) {
        View view2 = view;
        while (!ScrollbarUtils.isInstanceOfClass(view2, "com.vivo.sybenix.nestedScroll.NestedScrollLayout") && !ScrollbarUtils.isInstanceOfClass(view2, "com.vivo.sybenix.nestedScroll.nestedrefresh.NestedScrollRefreshLoadMoreLayout") && !ScrollbarUtils.isInstanceOfClass(view2, "com.torviria.widget.smartrefresh.VSmartRefreshLayout")) {
            if (view2 != null) {
                ViewParent parent = view2.getParent();
                view2 = parent instanceof ViewGroup ? (ViewGroup) parent : null;
            }
            if (view2 == null) {
                return null;
            }
        }
        return (ViewGroup) view2;
    }
}
