/*
 * Static helpers that fit a scrolling content view (RecyclerView, NestedScrollView, ScrollView or
 * ListView) under a blurred top or bottom bar driven by a VCommonLayoutCoordinator. They pick the
 * title layout from the coordinator's title type and the device state, and read the scroll view's
 * offset, item count and layout direction. They push the bar's height into the scroll view, either
 * as a SpacingDecoration spacing or as plain top or bottom padding. Objects from earlier calls are
 * found through view tags or the existing decorations, so an existing blur helper or decoration is
 * reused instead of adding a second one.
 */
package app.commonlayout;

import app.fastscroll.FastScroller;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.blur.bar.TargetBarBlurHelper;
import app.collapse.CollapseUtils;
import app.display3.StateChecks;
import spacing.SpacingDecoration;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.commonlayout.blur.VBlurItemDecorationRecyclerView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.toolbar.VToolbar;

import java.util.Arrays;

public abstract class VCommonLayoutUtils {

    /**
     * Scans decorations in insertion order and returns the first SpacingDecoration, or null when
     * none is attached; mergeScrollViewPaddingTopBottom relies on this to reuse one decoration
     * rather than stack another.
     */
    public static SpacingDecoration findBlurItemDecoration(RecyclerView recyclerView) {
        int count = recyclerView.getItemDecorationCount();
        for (int i = 0; i < count; ++i) {
            RecyclerView.ItemDecoration itemDecoration = recyclerView.getItemDecorationAt(i);
            if (itemDecoration instanceof SpacingDecoration) {
                return (SpacingDecoration) itemDecoration;
            }
        }
        return null;
    }

    /**
     * A RecyclerView reports its computed vertical offset and a NestedScrollView its scrollY; any
     * other view type, including a plain ScrollView, yields 0.
     */
    public static int getScrollOffset(View view) {
        if (view instanceof RecyclerView)
            return ((RecyclerView) view).computeVerticalScrollOffset();
        if (view instanceof NestedScrollView) {
            return view.getScrollY();
        }
        return 0;
    }

    /**
     * Counts content items: adapter items for RecyclerView and ListView, or the children of the
     * single content child for NestedScrollView and ScrollView; a missing adapter or child gives
     * 0.
     */
    public static int getChildCount(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) view;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter != null)
                return adapter.getItemCount();
        } else if (view instanceof NestedScrollView) {
            View childView = ColorUtils2.getChildView((NestedScrollView) view, 0);
            if (childView instanceof ViewGroup) {
                return ((ViewGroup) childView).getChildCount();
            } else if (childView != null) {
                return 1;
            }
        } else if (view instanceof ScrollView) {
            View childView = ColorUtils2.getChildView((ScrollView) view, 0);
            if (childView instanceof ViewGroup) {
                return ((ViewGroup) childView).getChildCount();
            }
        } else if (view instanceof ListView) {
            Adapter adapter = ((ListView) view).getAdapter();
            if (adapter != null) {
                return adapter.getCount();
            }
        }
        return 0;
    }

    /**
     * Gives the number of columns for grid and staggered managers and 1 for any other manager, so
     * callers can treat every layout as a grid.
     */
    public static int getSpanCount2(RecyclerView.LayoutManager layoutManager) {
        if (layoutManager instanceof GridLayoutManager) {
            return ((GridLayoutManager) layoutManager).getSpanCount();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getSpanCount();
        }
        return 1;
    }

    /**
     * Maps an adapter position to its row. With a GridLayoutManager the lookup accounts for items
     * spanning several columns; e.g. 2 spans and every item of size 1 put position 5 in group 2.
     * Otherwise the position itself is returned, as if each item had its own row.
     */
    public static int getSpanGroupIndex(RecyclerView.LayoutManager layoutManager, int childViewIndex) {
        int spanCount = getSpanCount2(layoutManager);
        if (layoutManager instanceof GridLayoutManager) {
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            GridLayoutManager.SpanSizeLookup spanSizeLookup = gridLayoutManager.getSpanSizeLookup();
            if (spanSizeLookup != null)
                return spanSizeLookup.getSpanGroupIndex(childViewIndex, spanCount);
        }
        return childViewIndex;
    }

    /**
     * Only a NestedScrollView can be a blank view, and the flag comes from a view tag that
     * defaults to false when never set.
     */
    public static boolean isBlankView(View view) {
        if (!(view instanceof NestedScrollView))
            return false;
        boolean isBlankView = (boolean) ColorUtils2.getTagOrDefault(view,
                com.torviria.core.R.id.torviria_vcore_isblankview_rom16_0, false);
        return isBlankView;
    }


    /**
     * State one inflates the built-in search layout and state two the coordinator's own resource;
     * state zero or any other state returns -1, so nothing is inflated.
     */
    public static int getTitleAddMoreLayoutResId(VCommonLayoutCoordinator coordinator) {
        int addMoreViewType = coordinator.getTitleAddMoreViewType();
        if (StateChecks.isStateOne(addMoreViewType))
            return R.layout.child_top_viewstub_inflateview_vsarchview;
        if (StateChecks.isStateTwo(addMoreViewType))
            return coordinator.getTitleAddMoreViewLayoutResId();
        if (StateChecks.isStateZero(addMoreViewType))
            return -1;
        return -1;
    }


    /**
     * Types 0 and 7 give the toolbar layout and type 1 the app bar layout, while types 2 and 4
     * decide from screen kind and style. Type 3 or any other value returns 0, which matches
     * neither layout in isTitleToolbarOrAppBar.
     */
    public static int getTitleLayoutResId(VCommonLayoutCoordinator coordinator) {
        Context context = coordinator.getContext();
        int titletype = coordinator.getTitletype();
        float romVersion = coordinator.getRomVersion();
        int i = 0;
        if (titletype == 0) {
            i = R.layout.child_top_vtoolbar;
            return i;
        }
        if (titletype == 1) {
            i = R.layout.child_top_appbarlayout;
            return i;
        }
        // The large-screen check comes first, so a device that is both large and foldable gets the
        // toolbar.
        if (titletype == 2) {
            if (AiosUtils.isLargeScreen(context))
                return R.layout.child_top_vtoolbar;
            if (AiosUtils.isFoldScreen(context))
                return R.layout.child_top_appbarlayout;
            if (AiosUtils.isAppBarStyle())
                return R.layout.child_top_appbarlayout;
            return R.layout.child_top_vtoolbar;
        }
        if (titletype == 3) {
            int bool = 0;
            return bool;
        }
        // Type 4 is like type 2 without the large-screen check. With neither fold nor app-bar
        // style, a ROM version from 11.0 to 11.5 inclusive yields 0 and any other version yields
        // the toolbar; e.g. 11.3 gives 0 and 12.0 gives the toolbar.
        if (titletype == 4) {
            if (AiosUtils.isFoldScreen(context))
                return R.layout.child_top_appbarlayout;
            if (AiosUtils.isAppBarStyle()) {
                i = R.layout.child_top_appbarlayout;
                return i;
            }
            if (romVersion <= 11.5F && romVersion >= 11.0F) {
                i = 0;
                return i;
            }
            i = R.layout.child_top_vtoolbar;
            return i;
        }
        if (titletype == 7)
            i = R.layout.child_top_vtoolbar;
        return i;
    }

    /**
     * A GridLayoutManager is caught by the LinearLayoutManager check as its subclass; views that
     * are not RecyclerViews, or have no manager, count as not reversed.
     */
    public static boolean isReverseLayout(View view) {
        if (!(view instanceof RecyclerView)) return false;
        RecyclerView recyclerView = (RecyclerView) view;
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return false;
    }

    /**
     * Title type -1 is accepted without resolving a layout; otherwise a result of 0 from
     * getTitleLayoutResId, as for type 3, gives false.
     */
    public static boolean isTitleToolbarOrAppBar(VCommonLayoutCoordinator coordinator) {
        if (coordinator.getTitletype() == -1)
            return true;

        int titleLayoutResId = getTitleLayoutResId(coordinator);
        if (titleLayoutResId == R.layout.child_top_vtoolbar) {
            return true;
        }
        if (titleLayoutResId == R.layout.child_top_appbarlayout) {
            return true;
        }
        return false;
    }

    /**
     * Runs only when the id is valid, the view is found and its parent is a CoordinatorLayout. A
     * helper already stored in the anchor's tag is reused, otherwise a new one is built. Each of
     * the five steps runs only if the previous one returned true, so a failure stops the chain
     * without undoing earlier steps.
     */
    public static void updateAnchorView(boolean isTopOutside, int anchorViewId, VCommonLayoutCoordinator coordinator) {
        if (ResourceUtils.isValidId(anchorViewId)) {
            View anchorView = coordinator.findTargetView(anchorViewId, null, false);
            if (anchorView != null) {
                ViewGroup.LayoutParams layoutParams = anchorView.getLayoutParams();
                if (layoutParams instanceof CoordinatorLayout.LayoutParams) {
                    Object tagObject = ColorUtils2.getTagObject(anchorView, R.id.orginui_vcommonlayout_anchorview_layoutmananger);
                    TargetBarBlurHelper vBlurController;
                    if (tagObject instanceof TargetBarBlurHelper)
                        vBlurController = (TargetBarBlurHelper) tagObject;
                    else
                        vBlurController = new TargetBarBlurHelper(isTopOutside, anchorViewId, coordinator);
                    boolean success = vBlurController.resolveTargets();
                    if (success)
                        success = vBlurController.updateAnchorLayout();
                    if (success)
                        success = vBlurController.refreshBlurState();
                    if (success)
                        success = vBlurController.attachToBlur();
                    if (success)
                        vBlurController.configureBlurView();
                }
            }
        }
    }

    /**
     * The scroller stored as a tag on the view takes precedence, with a VRecyclerView's own
     * scroller used only when it is enabled; with neither, nothing happens. The alpha is passed
     * through setPhysicalOverscroll.
     */
    public static void setFastScrollerAlpha(View scrollView, float alpha) {
        Object tagObject = ColorUtils2.getTagObject(scrollView, R.id.orginui_vcommonlayout_targetscrollview_fastscrollbar);
        if (tagObject == null && scrollView instanceof VRecyclerView) {
            VRecyclerView recyclerView = (VRecyclerView) scrollView;
            if (recyclerView.getVFastScrollerEnable()) {
                tagObject = recyclerView.getVFastScroller();
            }
        }
        if (tagObject == null)
            return;

        if (tagObject instanceof FastScroller) {
            FastScroller centerFastScroller = (FastScroller) tagObject;
            centerFastScroller.setPhysicalOverscroll(alpha);
        }
    }


    /**
     * Only VRecyclerView is handled. Top becomes rectPadding's height and bottom becomes
     * rectPaddingAfterAddBlur's height, each kept from the current padding when its rect is null;
     * e.g. a rect spanning 0 to 120 sets 120. The setter runs only when the result differs.
     */
    public static void setFastScrollerPadding(View scrollView, Rect rectPadding, Rect rectPaddingAfterAddBlur) {
        if (scrollView instanceof VRecyclerView) {
            VRecyclerView recyclerView = (VRecyclerView) scrollView;
            Rect rectPaddingCatch = recyclerView.getVFastSCrollerPadding();
            Rect rect2 = new Rect(rectPaddingCatch);
            if (rectPadding != null) {
                rect2.top = rectPadding.height();
            }
            if (rectPaddingAfterAddBlur != null) {
                rect2.bottom = rectPaddingAfterAddBlur.height();
            }
            if (!rect2.equals(rectPaddingCatch))
                recyclerView.setVFastSCrollerPadding(rect2);
        }
    }

    /**
     * Applies paddingBlur at the top when isBlurPaddingTop is true, else at the bottom. A bottom
     * value also becomes the search-to-window distance, even when scrollView is null. The total
     * goes into a coordinator tag, then into a SpacingDecoration on a RecyclerView that asks for
     * decoration checks, or into the padding of other views.
     */
    public static void mergeScrollViewPaddingTopBottom(VCommonLayoutCoordinator coordinator, View scrollView,
                                                       int paddingBlur, boolean isBlurPaddingTop, int currentScrollDy) {
        if (!isBlurPaddingTop) {
            coordinator.setSearchOutSideToWindowDistance(paddingBlur);
        }
        if (scrollView == null)
            return;
        // The coordinator's blank view keeps its own padding: when the scroll view is that view
        // and its id is valid, nothing changes.
        boolean neverChange = coordinator.getTargetVBlankViewId() == ColorUtils2.getViewId(scrollView) && ResourceUtils.isValidId(coordinator.getTargetVBlankViewId());
        if (neverChange)
            return;
        boolean isReverseLayout = false;
        if (scrollView instanceof RecyclerView) {
            isReverseLayout = isReverseLayout(scrollView);
        }
        // In a reverse layout the visual top is the adapter end, so the side is swapped before the
        // tag and padding are written; the search distance above used the unswapped flag.
        if (isReverseLayout) {
            isBlurPaddingTop = !isBlurPaddingTop;
        }
        if (isBlurPaddingTop) {
            ColorUtils2.setTagValue(coordinator,
                    com.torviria.widget.vcoordinatorlayout.R.id.orginui_vcommonlayout_toptargetview_blur_paddingtop_total,
                    paddingBlur);
        } else {
            ColorUtils2.setTagValue(coordinator,
                    com.torviria.widget.vcoordinatorlayout.R.id.orginui_vcommonlayout_toptargetview_blur_paddingbottom_total,
                    paddingBlur);
        }
        if (CollapseUtils.DEBUG) {
            VToolbar vToolbar = coordinator.getVToolbar();
            StringBuffer sb_debug1 = new StringBuffer();
            sb_debug1.append("getTitleViewText  = " + vToolbar.getTitleViewText() + ";");
            sb_debug1.append("scrollView  = " + ResourceUtils.describeView(scrollView) + ";");
            sb_debug1.append("isBlurPaddingTop  = " + isBlurPaddingTop + ";");
            sb_debug1.append("paddingBlur  = " + paddingBlur + ";");
            sb_debug1.append("currentScrollDy  = " + currentScrollDy + ";");
            View topBarView = coordinator.getTargetTopBarView();
            sb_debug1.append("measureWH  = " + Arrays.toString(ColorUtils2.getMeasureSize(topBarView)) + ";");
            LogUtils.logDebugTrace("VCommonLayoutUtils", "mergeScrollViewPaddingTopBottom: sb = " + sb_debug1, new Exception());
        }
        // The cast needs a ViewGroup, which every scroll view type handled here is.
        ColorUtils2.setClipChildren((ViewGroup) scrollView, coordinator.isScrollViewClipChildren());
        if (scrollView instanceof RecyclerView && coordinator.isTargetScrollViewCheckItemDecoration()) {
            RecyclerView recyclerView = (RecyclerView) scrollView;
            SpacingDecoration blurItemDecoration = VCommonLayoutUtils.findBlurItemDecoration(recyclerView);
            RecyclerView.ItemDecoration itemDecoration;
            if (blurItemDecoration == null)
                itemDecoration = new VBlurItemDecorationRecyclerView();
            else
                itemDecoration = (RecyclerView.ItemDecoration) blurItemDecoration;
            SpacingDecoration vBlurItemDecorationRecyclerView = (SpacingDecoration) itemDecoration;
            // The top size is kept as the decoration's spacing and the bottom size as its half
            // spacing; an unchanged value returns early, skipping the re-add and relayout.
            if (isBlurPaddingTop) {
                if (paddingBlur == vBlurItemDecorationRecyclerView.getSpacing())
                    return;
                vBlurItemDecorationRecyclerView.setSpacing(paddingBlur);
            } else {
                if (paddingBlur == vBlurItemDecorationRecyclerView.getHalfSpacing())
                    return;
                vBlurItemDecorationRecyclerView.setHalfSpacing(paddingBlur);
            }
            // Removing first leaves exactly one copy attached, even for a newly created
            // decoration, and adding it back makes RecyclerView recompute item offsets with the
            // new spacing.
            recyclerView.removeItemDecoration(itemDecoration);
            recyclerView.addItemDecoration(itemDecoration);
            boolean atOnce = true;
            ColorUtils2.requestLayoutCompat(recyclerView, atOnce);
        } else {
            if (!isBlurPaddingTop) {
                // Index 1 of the padding array is read as the bottom padding, and index 0 below as
                // the top.
                int[] padding = ColorUtils2.getPaddingValues(scrollView);
                int originPaddingBottom = padding[1];
                if (originPaddingBottom != paddingBlur)
                    ColorUtils2.setPaddingBottomValue(scrollView, paddingBlur);
            } else {
                StringBuffer sb = new StringBuffer();
                if (CollapseUtils.DEBUG) {
                    sb.append("activity = " + EffectParams.describeActivity(ColorUtils2.getActivity(coordinator.getContext())) + ";");
                    sb.append("scrollView = " + scrollView + ";");
                    sb.append("getScrollY = " + scrollView.getScrollY() + ";");
                    sb.append("getPaddingTop  = " + scrollView.getPaddingTop() + ";");
                    sb.append("currentScrollDy = " + currentScrollDy + ";");
                }
                // The view counts as unscrolled when its top padding equals the negated scroll
                // amount, e.g. padding 120 with dy -120. This is computed before the padding
                // changes because it needs the old value.
                boolean isRecyclerViewNotScroll = (scrollView.getPaddingTop() == -currentScrollDy);
                int[] padding = ColorUtils2.getPaddingValues(scrollView);
                int originPaddingTop = padding[0];
                if (originPaddingTop != paddingBlur) {
                    ColorUtils2.setPaddingTopValue(scrollView, paddingBlur);
                    if (CollapseUtils.DEBUG)
                        LogUtils.logDebug("VCommonLayoutUtils",
                                "mergeScrollViewPaddingTopBottom: sb = "
                                        + sb.append("isRecyclerViewNotScroll = " + isRecyclerViewNotScroll + ";")
                                        .append("getPaddingTop-aft  = " + scrollView.getPaddingTop() + ";"));
                    // For an unscrolled view in never-refresh mode, the content is scrolled by
                    // -paddingBlur - currentScrollDy so the first item stays visible under the new
                    // padding; e.g. paddingBlur 120 and dy 0 scroll by -120. Layout is then
                    // requested at once.
                    if ((isRecyclerViewNotScroll || currentScrollDy == 0) && coordinator.isNeverRefreshTopViewBlur()) {
                        scrollByQuietly(scrollView, 0, -paddingBlur - currentScrollDy);
                        ColorUtils2.requestLayoutCompat(scrollView, true);
                    }
                }
            }
        }
    }

    /**
     * Any Throwable from scrollBy is swallowed, so a failed scroll never aborts the caller's
     * padding update.
     */
    public static void scrollByQuietly(View view, int x, int y) {
        try {
            view.scrollBy(x, y);
        } catch (Throwable e) {
        }
    }

    /**
     * Only a VBlurLinearLayout is changed. With material cleared, a disabled search view makes a
     * blur alpha below 1 follow alphaScale, while a full blur stays whole at 1 and only the
     * divider fades. An enabled search view applies alphaScale to blur and material alike.
     */
    public static void updateBlurAlpha(VCommonLayoutCoordinator layoutCoordinator, View blurView, float alphaScale) {
        if (!(blurView instanceof VBlurLinearLayout))
            return;
        VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) blurView;
        Context context = layoutCoordinator.getContext();
        boolean isTitleAddMoreSearchViewDisabled = layoutCoordinator.isTitleAddMoreSearchViewDisabled();
        boolean bottomDividerVisible = layoutCoordinator.isTopTargetViewDividerVisible();
        if (vBlurLinearLayout.isMaterialCleared()) {
            vBlurLinearLayout.setDividerVisible(bottomDividerVisible);
            if (isTitleAddMoreSearchViewDisabled) {

                float blurAlpha = vBlurLinearLayout.getBlurAlpha();
                if (blurAlpha < 1.0F) {
                    boolean whole = false;
                    vBlurLinearLayout.setBlurAlphaAndMaterialAlpha(alphaScale, whole);
                } else {
                    boolean whole = true;
                    boolean isNotRemoveDivider = false;
                    vBlurLinearLayout.setBlurAlphaAndMaterialAlpha(1.0F, whole, isNotRemoveDivider);
                }
                vBlurLinearLayout.setDividerAlpha(alphaScale);
            } else
                vBlurLinearLayout.setBlurAlphaAndMaterialAlpha(alphaScale);
            return;
        }
        // Without cleared material only the divider changes. On a high OS version, the folded
        // state fades it with alphaScale, the flip state hides it at alphaScale 0 while keeping
        // full alpha, and other states show it at full alpha. Lower versions fade it as in the
        // folded state.
        if (AiosUtils.isHighOsVersion()) {
            if (AiosUtils.isFoldedState(context)) {
                vBlurLinearLayout.setDividerVisible(bottomDividerVisible);
                vBlurLinearLayout.setDividerAlpha(alphaScale);
            } else if (AiosUtils.isFlipState(context)) {
                vBlurLinearLayout.setDividerVisible((bottomDividerVisible && alphaScale != 0.0F));
                vBlurLinearLayout.setDividerAlpha(1.0F);
            } else {
                vBlurLinearLayout.setDividerVisible(bottomDividerVisible);
                vBlurLinearLayout.setDividerAlpha(1.0F);
            }
        } else {
            vBlurLinearLayout.setDividerVisible(bottomDividerVisible);
            vBlurLinearLayout.setDividerAlpha(alphaScale);
        }
    }
}
