/*
 * Positions scrolling content below a VAppBarLayout inside a CoordinatorLayout and feeds the
 * header behavior the app bar's ranges. Whenever the app bar moves, onDependentViewChanged shifts
 * the content so its top follows the bar's bottom plus offsets. It then updates the bar's lifted
 * state from how far the content has scrolled. The overlap ratio and scroll range come from the
 * VAppBarLayout's own ranges, and a child asking for an off-screen rectangle collapses the bar.
 * The app bar's layout params are cast to CoordinatorLayout.LayoutParams without a check, so the
 * bar must sit directly in a CoordinatorLayout.
 */
package com.torviria.widget.vcoordinatorlayout.behavior;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCoordinatorLayoutUtils;
import com.torviria.widget.vcoordinatorlayout.resources.HeaderScrollingViewBehavior;

import app.collapse.CollapseUtils;

import java.util.List;

public class VScrollingViewBehavior extends HeaderScrollingViewBehavior {
    /**
     * Set only by the attribute constructor; it stays null when the behavior is built with no
     * arguments.
     */
    public Context context;

    public VScrollingViewBehavior() {
    }

    public VScrollingViewBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
    }

    public static int getAppBarOffset(VAppBarLayout vAppBarLayout) {
        // Returns 0 when the app bar has some other behavior or none.
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) vAppBarLayout.getLayoutParams()).getBehavior();
        if (behavior instanceof VAppBarLayout.Behavior) {
            return ((VAppBarLayout.Behavior) behavior).getTopBottomOffsetForScrollingSibling();
        }
        return 0;
    }

    @Override
    public VAppBarLayout findFirstDependency(List list) {
        // Returns the first VAppBarLayout in list order, or null if the list holds none.
        int size = list.size();
        for (int index = 0; index < size; index++) {
            View view = (View) list.get(index);
            if (view instanceof VAppBarLayout) {
                return (VAppBarLayout) view;
            }
        }
        return null;
    }

    @Override
    public float getOverlapRatioForOffset(View view) {
        if (!(view instanceof VAppBarLayout)) {
            return 0.0f;
        }
        VAppBarLayout appBarLayout = (VAppBarLayout) view;
        int totalScrollRange = appBarLayout.getTotalScrollRange();
        int downNestedPreScrollRange = appBarLayout.getDownNestedPreScrollRange();
        int appBarOffset = getAppBarOffset(appBarLayout);
        // Example: with total range 300, down range 100 and offset -200, 300 + (-200) = 100 is not
        // above 100, so the ratio is 0.
        if (downNestedPreScrollRange != 0 && totalScrollRange + appBarOffset <= downNestedPreScrollRange) {
            return 0.0f;
        }
        int range = totalScrollRange - downNestedPreScrollRange;
        // With the same ranges, an offset of -100 gives -100 / 200 + 1 = 0.5 and an offset of 0
        // gives 1. A zero range returns 0 instead of dividing.
        if (range != 0) {
            return ((float) appBarOffset / range) + 1.0f;
        }
        return 0.0f;
    }

    @Override
    public int getScrollRange(View view) {
        if (view instanceof VAppBarLayout) {
            return ((VAppBarLayout) view).getTotalScrollRange();
        }
        return super.getScrollRange(view);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout coordinatorLayout, View view, View dependency) {
        // Any VAppBarLayout sibling counts as a dependency, wherever it sits.
        return dependency instanceof VAppBarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout coordinatorLayout, View view, View dependency) {
        offsetChildAsNeeded(view, dependency);
        updateLiftedStateIfNeeded(view, dependency);
        return false;
    }

    @Override
    public void onDependentViewRemoved(CoordinatorLayout coordinatorLayout, View view, View dependency) {
        // When the app bar goes away, the coordinator's scroll-forward and scroll-backward
        // accessibility actions are removed.
        if (dependency instanceof VAppBarLayout) {
            ViewCompat.removeAccessibilityAction(coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_FORWARD.getId());
            ViewCompat.removeAccessibilityAction(coordinatorLayout, AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_SCROLL_BACKWARD.getId());
        }
    }

    @Override
    public boolean onRequestChildRectangleOnScreen(CoordinatorLayout coordinatorLayout, View view, Rect rect, boolean immediate) {
        VAppBarLayout appBarLayout = findFirstDependency(coordinatorLayout.getDependencies(view));
        if (appBarLayout != null) {
            // The rectangle arrives in the child's coordinates; shifting it by the child's left
            // and top puts it in the coordinator's coordinates.
            rect.offset(view.getLeft(), view.getTop());
            // Reuses the inherited anchorBounds rectangle instead of allocating a new one on each
            // call.
            Rect bounds = this.anchorBounds;
            bounds.set(0, 0, coordinatorLayout.getWidth(), coordinatorLayout.getHeight());
            if (!bounds.contains(rect)) {
                // If any part falls outside the coordinator, the bar collapses, animated unless
                // the request is immediate, and true reports the request as handled.
                appBarLayout.setExpanded(false, !immediate);
                return true;
            }
        }
        return false;
    }

    public final void offsetChildAsNeeded(View view, View dependency) {
        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) dependency.getLayoutParams()).getBehavior();
        if (!(behavior instanceof VAppBarLayout.Behavior)) {
            return;
        }
        VAppBarLayout.Behavior appBarBehavior = (VAppBarLayout.Behavior) behavior;
        // This is the delta that lands the child's top at the bar's bottom, plus the sibling
        // offset and layout gap. For example, bar bottom 400, child top 350, both extras 0 and no
        // overlap move the child down 50.
        int offset = (dependency.getBottom() - view.getTop()) + appBarBehavior.getScrollingSiblingOffset() + getVerticalLayoutGap();
        int overlapPixelsForOffset = getOverlapPixelsForOffset(dependency);
        int newOffset = offset - overlapPixelsForOffset;
        // Debug-only log that lists each term of the calculation and the calling frame from a
        // throwaway stack trace; it does not affect the offset.
        if (CollapseUtils.DEBUG) {
            StringBuilder message = new StringBuilder();
            message.append("offsetChildAsNeeded: sb = ");
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("\nnewOffset  = " + newOffset + ";");
            stringBuffer.append("\ndependency  = " + dependency + ";");
            stringBuffer.append("\nchild  = " + view + ";");
            stringBuffer.append("\ndependencyBehaviro  = " + VCoordinatorLayoutUtils.getCoordinatorBehavior(dependency) + ";");
            stringBuffer.append("\nchildBehaviro  = " + VCoordinatorLayoutUtils.getCoordinatorBehavior(view) + ";");
            stringBuffer.append("\ndependency.getBottom()  = " + dependency.getBottom() + ";");
            stringBuffer.append("\nchild.getTop()  = " + view.getTop() + ";");
            stringBuffer.append("\ngetOffsetDelta()  = " + appBarBehavior.getScrollingSiblingOffset() + ";");
            stringBuffer.append("\ngetVerticalLayoutGap()  = " + getVerticalLayoutGap() + ";");
            stringBuffer.append("\ngetOverlapPixelsForOffset()  = " + getOverlapPixelsForOffset(dependency) + ";");
            message.append(stringBuffer);
            message.append(" ; ");
            message.append(new Exception().getStackTrace()[1]);
            LogUtils.debug("VScrollingViewBehavior", message.toString());
        }
        // Moves the child by the delta rather than to an absolute position, so repeated calls
        // settle on the same top.
        ViewCompat.offsetTopAndBottom(view, newOffset);
    }

    public final void updateLiftedStateIfNeeded(View view, View dependency) {
        if (dependency instanceof VAppBarLayout) {
            VAppBarLayout vAppBarLayout = (VAppBarLayout) dependency;
            // Only bars that lift on scroll are touched; their lifted state follows whether the
            // content reports itself scrolled.
            if (vAppBarLayout.isLiftOnScroll()) {
                vAppBarLayout.setLifted(vAppBarLayout.isLiftScrollTargetScrolled(view));
            }
        }
    }
}
