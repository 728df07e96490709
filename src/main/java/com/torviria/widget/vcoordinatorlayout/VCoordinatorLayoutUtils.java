/*
 * Gathers static helpers the coordinator widgets call to pick device-dependent dimensions, to
 * compare scroll values against a tolerance, and to push per-child settings onto toolbars. The
 * dimension helpers branch on AiosUtils screen and system checks and, in places, on a ROM version,
 * then return pixel sizes from ResourceUtils. Their two-element arrays are ordered start then end,
 * or collapsed then expanded. The toolbar helpers act only on a VToolbar and do nothing for other
 * views. setLayoutOffset and applyTitleCenter work through VCollapsingToolbarLayout.LayoutParams,
 * so they only affect children of that layout.
 */
package com.torviria.widget.vcoordinatorlayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.toolbar.VToolbar;

import app.collapse.CollapseUtils;

public abstract class VCoordinatorLayoutUtils {
    public static void applyOffset(View view, float progress, int state) {
        // Hands the whole subtree update to CollapseUtils with the given progress and state.
        CollapseUtils.collapsingViewTree(view, progress, state);
    }

    public static CoordinatorLayout.Behavior getCoordinatorBehavior(View view) {
        // Returns null both for views not laid out by a CoordinatorLayout and for views with no
        // behavior set.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof CoordinatorLayout.LayoutParams)) {
            return null;
        }
        return ((CoordinatorLayout.LayoutParams) layoutParams).getBehavior();
    }

    public static void setChildInvalidate(View view, boolean invalidate) {
        if (view instanceof VToolbar) {
            ((VToolbar) view).setDrawableChildInvalidate(invalidate);
        }
    }

    public static void setSideNavigationIcon(View view, boolean sideNavigationIcon) {
        if (view instanceof VToolbar) {
            ((VToolbar) view).setIsSideNavigationIcon(null, sideNavigationIcon);
        }
    }

    public static boolean isWithinThreshold(float value, float target, float threshold) {
        return isWithinThresholdMode(value, target, threshold, true);
    }

    public static boolean isWithinThresholdMode(float value, float target, float threshold, boolean useThreshold) {
        if (!useThreshold) {
            // With the tolerance off, the comparison is exact float equality, so 12.999f does not
            // match 13f.
            return value == target;
        }
        // The threshold's sign is dropped. For example, value 10 and target 13 match with a
        // threshold of 4 or -4, since |10 - 13| = 3 is within 4.
        return Math.abs(value - target) <= Math.abs(threshold);
    }

    public static boolean isWithinFourThreshold(float value, float target, boolean useThreshold) {
        return isWithinThresholdMode(value, target, 4.0f, useThreshold);
    }

    public static boolean isNotLargeScreen(Context context, float romVersion) {
        return !AiosUtils.isLargeScreen(context);
    }

    public static void applyTitleCenter(View view) {
        // Anything other than a VToolbar inside a VCollapsingToolbarLayout is skipped.
        if (!(view instanceof VToolbar) || !(view.getLayoutParams() instanceof VCollapsingToolbarLayout.LayoutParams)) {
            return;
        }
        VCollapsingToolbarLayout.LayoutParams layoutParams = (VCollapsingToolbarLayout.LayoutParams) view.getLayoutParams();
        // A value of 0 leaves the toolbar's own setting alone; 1 forces centering on, 2 forces it
        // off, and any other value changes nothing.
        if (layoutParams.getTitleCenter() == 0) {
            return;
        }
        if (layoutParams.getTitleCenter() == 1) {
            ((VToolbar) view).setTitleCenter(true);
        } else if (layoutParams.getTitleCenter() == 2) {
            ((VToolbar) view).setTitleCenter(false);
        }
    }

    public static void applyExpandedScrollStyle(VCollapsingToolbarLayout vCollapsingToolbarLayout, float progress, int state) {
        // Nothing is applied when the layout is null, when its collapsing offset is disabled, or
        // when the screen is not large.
        if (vCollapsingToolbarLayout != null && !vCollapsingToolbarLayout.isCollapsingOffsetDisabled()) {
            if (!AiosUtils.isLargeScreen(vCollapsingToolbarLayout.getContext())) {
                return;
            }
            applyOffset(vCollapsingToolbarLayout, progress, state);
        }
    }

    public static void applyHeadingLevel(VCoordinatorLayout vCoordinatorLayout, View view) {
        // Non-toolbar views and a missing coordinator leave the heading level unchanged.
        if (!(view instanceof VToolbar)) {
            return;
        }
        if (vCoordinatorLayout == null) {
            return;
        }
        if (vCoordinatorLayout.isTitleHeading()) {
            ((VToolbar) view).setHeadingLevel(1);
        } else {
            ((VToolbar) view).setHeadingLevel(1);
        }
    }

    public static int getExpandedHeight(Context context, float romVersion) {
        // On VOS-style systems a pad always gets the pad dimension whatever the version.
        // Otherwise, version 7.0 or above selects the 7.0 height and anything lower selects the
        // 5.0 height.
        if (AiosUtils.isVosStyle()) {
            int dimenId = R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos5_0;
            if (DeviceUtils.isPad()) {
                dimenId = R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_padtablet_expanded_height_vos7_0;
            } else if (romVersion >= 7.0d) {
                dimenId = R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_vos7_0;
            }
            return ResourceUtils.getDimensionPixelSize(context, dimenId);
        }
        // Outside VOS style the split is at 16.0: version 15.0 yields the 13.5 dimension, while
        // 16.0 or above yields the 16.0 one.
        return ResourceUtils.getDimensionPixelSize(context, romVersion >= 16.0d ? R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom16_0 : R.dimen.torviria_vcoordinatorlayout_vcollapsingtoolbarlayout_expanded_height_rom13_5);
    }

    public static boolean isTitleCenterEnabled(Context context, float romVersion) {
        // Centering is on only for VOS style with the VOS 6 layout and no context-level disable;
        // every other combination returns false.
        if (AiosUtils.isVosStyle()) {
            if (AiosUtils.isTitleCenterDisabled(context)) {
                return false;
            }
            return AiosUtils.isVos6Layout(context);
        }
        return false;
    }

    public static int[] getExpandedTitleMargins(float romVersion, Context context) {
        // Index 0 holds the start margin and index 1 the end margin, both in pixels.
        int[] margins = new int[2];
        if (AiosUtils.isVos6Layout(context)) {
            margins[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos6_0);
            margins[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos6_0);
        } else {
            margins[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginstart_vos5_0);
            margins[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_expendedtitle_marginend_vos5_0);
        }
        return margins;
    }

    public static int getExpandedTitleMarginTop(float romVersion, Context context) {
        return ResourceUtils.getDimensionPixelSize(context, AiosUtils.isVos6Layout(context) ? R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos6_0 : R.dimen.torviria_vcoordinatorlayout_expendedtitle_margintop_vos5_0);
    }

    public static boolean isVos6Style(Context context) {
        if (!AiosUtils.isLargeScreen(context)) {
            return false;
        }
        return true;
    }

    public static int[] getToolbarOffsets(Context context, float romVersion) {
        // Index 0 holds the collapsed offset and index 1 the expanded offset.
        int[] offsets = new int[2];
        // The version here is read from the context rather than taken from the argument. Only a
        // VOS system below 7.0 gets the 5.0 offsets; every other case gets the 16.0 ones.
        if (AiosUtils.isVosSystem() && AiosUtils.getRomVersion(context) < 7.0d) {
            offsets[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_vos5_0);
            offsets[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_vos5_0);
        } else {
            offsets[0] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_collapsed_offset_rom16_0);
            offsets[1] = ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vtoolbar_expanded_offset_rom16_0);
        }
        return offsets;
    }

    public static int getOverscrollDownOffset(Context context) {
        // Any screen that is not large yields 0, so callers can add the result without checking.
        if (AiosUtils.isLargeScreen(context) && isVos6Style(context)) {
            return ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_vcoordinatorlayout_vappbarlayout_ovserscroll_down_rom16_0);
        }
        return 0;
    }

    public static void setLayoutOffset(View view, int offset) {
        if (view != null && (view.getLayoutParams() instanceof VCollapsingToolbarLayout.LayoutParams)) {
            VCollapsingToolbarLayout.LayoutParams layoutParams = (VCollapsingToolbarLayout.LayoutParams) view.getLayoutParams();
            // setLayoutParams requests a new layout pass, so an unchanged offset is not written
            // back. Null views and views with other params are ignored.
            if (layoutParams.getLayoutOffset() != offset) {
                layoutParams.setLayoutOffset(offset);
                view.setLayoutParams(layoutParams);
            }
        }
    }
}
