/*
 * Keeps a floating view (expandView) in step with the top row of a RecyclerView, and toggles
 * expansion of grouped rows through an ExpandableAdapter callback. The constructor registers a
 * ScrollTracker. On every scroll it calls updateExpandView with the earliest laid-out position,
 * which rebinds, shows, hides or shifts the floating view and reports the pushed-up state to the
 * adapter. toggle collapses or expands the content at expandedPosition with an animation and then
 * reruns updateExpandView. Both paths share the expanded and expandedPosition fields; nothing
 * happens until setCallback supplies an adapter, and release detaches the listener and drops the
 * callback.
 */
package app.control;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;

import app.util3.LogUtil2;
import app.util3.ViewAnimUtil;

public class ExpandableHVManager {
    /**
     * Last pushed-up or expanded state reported to the adapter; toggle and updateExpandView both
     * write it, and updateExpandView compares against it to derive the changed flag.
     */
    public boolean expanded = false;
    public ScrollTracker scrollTracker;
    /**
     * Position last bound into expandView; it starts at NO_POSITION (-1), so refresh does nothing
     * until updateExpandView has run once.
     */
    public int expandedPosition = RecyclerView.NO_POSITION;
    public View expandView;
    public ExpandableAdapter callback;
    public RecyclerView recyclerView;

    /**
     * The listener is registered at once, so scroll events arrive even before a callback is set;
     * updateExpandView returns early while callback is null.
     */
    public ExpandableHVManager(View expandView, RecyclerView recyclerView) {
        this.expandView = expandView;
        this.recyclerView = recyclerView;
        this.scrollTracker = new ScrollTracker(this);
        this.recyclerView.addOnScrollListener(this.scrollTracker);
    }

    /**
     * Starts from the first visible position and walks backwards while the layout manager still
     * holds a view for the previous position. For example, first visible 5 with views attached for
     * 4 and 3 but not 2 gives 3. If nothing earlier is attached, the first visible value is
     * returned unchanged.
     */
    public final int findTopVisiblePosition(LinearLayoutManager linearLayoutManager) {
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        for (int i = findFirstVisibleItemPosition; i > 0 && linearLayoutManager.findViewByPosition(i - 1) != null; i--) {
            findFirstVisibleItemPosition = i - 1;
        }
        return findFirstVisibleItemPosition;
    }

    /**
     * Two positions share a group when the adapter maps both to the same group index.
     */
    public final boolean isSameGroup(int firstPosition, int secondPosition) {
        return this.callback.getGroupIndex(firstPosition) == this.callback.getGroupIndex(secondPosition);
    }

    /**
     * Called from ScrollTracker with the top position and from toggle with expandedPosition; it
     * does nothing without both a callback and an expandView.
     */
    public final void updateExpandView(RecyclerView recyclerView, int position) {
        int groupSize;
        boolean pushedUp;
        if (this.callback != null) {
            View view = this.expandView;
            if (view == null) {
                return;
            }
            // The value from getGroupSize is compared below with the end of the current row and
            // passed to hasContent, to see whether that position has reached this row.
            int groupFirstPosition = this.callback.getGroupSize(position);
            int changed = 1;
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof GridLayoutManager) {
                // Items per row is the span count divided by this item's span size, e.g. 4 spans
                // and span size 2 give 2, so rowEndPosition is position + 2. Other layout managers
                // use 1.
                groupSize = ((GridLayoutManager) layoutManager).getSpanCount() / ((GridLayoutManager) layoutManager).getSpanSizeLookup().getSpanSize(position);
            } else {
                groupSize = 1;
            }
            int rowEndPosition = position + groupSize;
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) this.expandView.getLayoutParams();
            // Saved so that setLayoutParams runs only when the margin actually changed, not on
            // every scroll.
            int oldTopMargin = marginLayoutParams.topMargin;
            // The next group's header is close: push the floating view up by shifting its top margin.
            if (this.callback.hasContent(groupFirstPosition) && rowEndPosition >= groupFirstPosition) {
                View findViewByPosition = layoutManager.findViewByPosition(position);
                int bottom = findViewByPosition == null ? 0 : findViewByPosition.getBottom();
                int measuredHeight = this.expandView.getMeasuredHeight();
                // When the row's bottom edge is at or above the floating view's height, the margin
                // goes negative by the overlap. Bottom 80 and height 120 give topMargin -40,
                // moving the view up 40 pixels. A row with no attached view counts as bottom 0.
                if (bottom <= measuredHeight) {
                    marginLayoutParams.topMargin = bottom - measuredHeight;
                    pushedUp = true;
                } else if (!this.callback.hasContent(position)) {
                    if (marginLayoutParams.topMargin != 0) {
                        marginLayoutParams.topMargin = 0;
                    }
                    pushedUp = false;
                } else {
                    this.expandView.setVisibility(View.GONE);
                    pushedUp = true;
                }
            } else {
                // Otherwise the floating view is bound and shown while the top row's bottom is
                // within its height, and hidden once the row's bottom lies below it.
                if (this.callback.hasContent(position)) {
                    View findViewByPosition2 = layoutManager.findViewByPosition(position);
                    int bottom2 = findViewByPosition2 == null ? 0 : findViewByPosition2.getBottom();
                    if (bottom2 <= this.expandView.getMeasuredHeight()) {
                        this.callback.bindExpandView(this.expandView, position);
                        this.expandView.setVisibility(View.VISIBLE);
                    } else if (this.expandView.getVisibility() != View.GONE) {
                        this.expandView.setVisibility(View.GONE);
                    }
                }
                if (this.expandView.getVisibility() == View.VISIBLE && marginLayoutParams.topMargin != 0) {
                    marginLayoutParams.topMargin = 0;
                }
                pushedUp = false;
            }
            // When the adapter reports itself invalid, the view is hidden and no state is
            // recorded.
            if (this.callback.isValid()) {
                if (this.expandedPosition != position) {
                    this.callback.bindExpandView(this.expandView, position);
                }
                // changed is false when the pushed-up state equals the last reported one. It is
                // also false when the previous position is -1, 0 or in another group and the
                // adapter's expanded flag already matches. Otherwise updateItemState is told the
                // state changed.
                if (this.expanded == pushedUp || ((this.expandedPosition <= 0 || !isSameGroup(this.expandedPosition, position)) && this.callback.isExpanded(position) == pushedUp)) {
                    changed = 0;
                }
                this.callback.updateItemState(this.expandView, position, pushedUp, changed != 0);
                this.expanded = pushedUp;
                if (oldTopMargin != marginLayoutParams.topMargin) {
                    this.expandView.setLayoutParams(marginLayoutParams);
                }
                // expandedPosition is updated last, so the earlier comparisons still see the
                // previous position.
                if (this.expandedPosition != position) {
                    this.expandedPosition = position;
                    return;
                }
                return;
            }
            this.expandView.setVisibility(View.GONE);
        }
    }

    public int getExpandedPosition() {
        return this.expandedPosition;
    }

    /**
     * Rebinds expandView at the recorded position; it is skipped while no position has been
     * recorded.
     */
    public void refresh() {
        ExpandableAdapter expandableAdapter = this.callback;
        if (expandableAdapter == null || this.expandView == null || this.expandedPosition <= -1) {
            return;
        }
        expandableAdapter.bindExpandView(this.expandView, this.expandedPosition);
    }

    /**
     * After release, scrolling no longer reaches this manager, and updateExpandView returns at
     * once because callback is null.
     */
    public void release() {
        this.recyclerView.removeOnScrollListener(this.scrollTracker);
        setCallback(null);
    }

    public void setCallback(ExpandableAdapter expandableAdapter) {
        this.callback = expandableAdapter;
    }

    /**
     * Acts only when expandedPosition lies between the earliest laid-out position and the first
     * visible position; otherwise the call is ignored. It requires a LinearLayoutManager and a
     * non-null callback.
     */
    public void toggle(View triggeredView) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.recyclerView.getLayoutManager();
        int findTopVisiblePosition = findTopVisiblePosition(linearLayoutManager);
        int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (this.expandedPosition <= findFirstVisibleItemPosition && this.expandedPosition >= findTopVisiblePosition) {
            // Scrolls to the position returned by getGroupIndex, offset by the negative top
            // padding so that it sits at the very top of the list.
            linearLayoutManager.scrollToPositionWithOffset(this.callback.getGroupIndex(this.expandedPosition), -this.recyclerView.getPaddingTop());
            // Collapse path: the flag is cleared on both the adapter and the manager before the
            // hooks run. The animation starts only if isAnimating returns false for the trigger
            // view.
            if (this.callback.isExpanded(this.expandedPosition)) {
                this.callback.setExpanded(this.expandedPosition, false);
                this.expanded = false;
                this.callback.onPreCollapse(triggeredView, this.expandedPosition);
                if (!this.callback.isAnimating(triggeredView, this.expandedPosition)) {
                    View contentView = this.callback.getContentView(this.expandedPosition);
                    if (contentView != null) {
                        // Animates from the content view's current height down to 0.
                        Animation collapseAnimation = ViewAnimUtil.createCollapseAnimation(contentView, contentView.getHeight(), linearLayoutManager, this.expandedPosition, 0);
                        this.callback.applyCollapseAnimation(collapseAnimation);
                        contentView.startAnimation(collapseAnimation);
                    } else {
                        LogUtil2.logError("ExpandableHVManager", "contentView is null!");
                    }
                }
                this.callback.onPostCollapse(triggeredView, this.expandedPosition);
                updateExpandView(this.recyclerView, this.expandedPosition);
                return;
            } else if (!this.expanded) {
                this.callback.setExpanded(this.expandedPosition, true);
                this.expanded = true;
                this.callback.onPreExpand(triggeredView, this.expandedPosition);
                View contentView2 = this.callback.getContentView(this.expandedPosition);
                if (!this.callback.hasPendingExpand(triggeredView, this.expandedPosition)) {
                    if (contentView2 != null) {
                        Animation expandAnimation = ViewAnimUtil.createExpandAnimation(contentView2, linearLayoutManager, this.expandedPosition, 0);
                        this.callback.applyExpandAnimation(expandAnimation);
                        contentView2.startAnimation(expandAnimation);
                    } else {
                        LogUtil2.logError("ExpandableHVManager", "contentView is null!");
                    }
                }
                // updateExpandView runs before onExpandFinished, whereas the collapse path calls
                // onPostCollapse before it.
                updateExpandView(this.recyclerView, this.expandedPosition);
                this.callback.onExpandFinished(triggeredView, this.expandedPosition);
                return;
            } else {
                this.expanded = this.callback.isExpanded(this.expandedPosition);
                this.callback.updateItemState(this.expandView, this.expandedPosition, this.expanded, true);
                return;
            }
        }
    }

    /**
     * Holds the manager through a WeakReference so the listener registered on the RecyclerView
     * does not keep it strongly reachable; once the manager is collected, scroll events are
     * ignored.
     */
    public static class ScrollTracker extends RecyclerView.OnScrollListener {
        public WeakReference<ExpandableHVManager> owner;

        public ScrollTracker(ExpandableHVManager expandableHVManager) {
            this.owner = new WeakReference<>(expandableHVManager);
        }

        /**
         * Same backward walk over attached views as findTopVisiblePosition in the outer class.
         */
        public final int findTopVisibleItem(LinearLayoutManager linearLayoutManager) {
            int findFirstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
            for (int i = findFirstVisibleItemPosition; i > 0 && linearLayoutManager.findViewByPosition(i - 1) != null; i--) {
                findFirstVisibleItemPosition = i - 1;
            }
            return findFirstVisibleItemPosition;
        }

        /**
         * Handles only LinearLayoutManager and its subclasses such as GridLayoutManager; other
         * managers, and a negative position from an empty list, skip the update.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            int findTopVisibleItem = layoutManager instanceof LinearLayoutManager ? findTopVisibleItem((LinearLayoutManager) layoutManager) : -1;
            if (findTopVisibleItem >= 0) {
                ExpandableHVManager expandableHVManager = this.owner.get();
                if (expandableHVManager != null) {
                    expandableHVManager.updateExpandView(recyclerView, findTopVisibleItem);
                }
            }
        }
    }

    /**
     * Supplies per-position data, binding and lifecycle hooks to the manager; every int argument
     * is a RecyclerView adapter position.
     */
    public interface ExpandableAdapter {
        void applyCollapseAnimation(Animation animation);

        void applyExpandAnimation(Animation animation);

        void bindExpandView(View view, int position);

        View getContentView(int position);

        int getGroupIndex(int position);

        int getGroupSize(int position);

        boolean hasContent(int position);

        boolean hasPendingExpand(View view, int position);

        boolean isAnimating(View view, int position);

        boolean isExpanded(int position);

        boolean isValid();

        void onExpandFinished(View view, int position);

        void onPostCollapse(View view, int position);

        void onPreCollapse(View view, int position);

        void onPreExpand(View view, int position);

        void setExpanded(int position, boolean expanded);

        void updateItemState(View view, int position, boolean pushedUp, boolean changed);
    }
}
