/*
 * Turns top and bottom blur percentages into alpha changes on the layout's top bar, bottom bar and
 * search view. Construct it with the coordinator, then call attach to store the context and read
 * the bar views. The coordinator supplies the bars, and updateTargets records the scrolling
 * content and anchor views and passes them, together with this object, to a VCommonBlurMergeScroll
 * that holds the merge logic. The BlurCallback2 methods store each incoming percent, tag it on the
 * scroll target and forward it to whichever bar type is present. detach removes the merge scroll's
 * listeners.
 */
package com.torviria.widget.commonlayout.blur;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.blur.VBlurRelativeLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.commonlayout.R;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.recyclerview.VRecyclerView;
import com.torviria.widget.search.VSearchView;
import com.torviria.widget.telrirel.TelriRelView;

import app.collapse.CollapseUtils;
import app.commonlayout.VCommonLayoutUtils;
import app.display3.CodeChecks;
import app.zalrinix.BlurCallback2;

import listener.ScrollTopExpandListener;

public class VCommonBlurLogic implements BlurCallback2, ScrollTopExpandListener {

    public Context context;
    public View targetScrollView;
    public View targetNestScroll;
    public View topBarView;
    public View topAnchorBottomView;
    public View bottomBarView;
    public View bottomAnchorView;
    /**
     * Created together with this object; target updates, offsets, refreshes and extra callbacks
     * are all delegated to it.
     */
    public VCommonBlurMergeScroll blurMergeScroll = new VCommonBlurMergeScroll();
    /**
     * Last value given to onTopBlurChanged; stays 0 until the first call.
     */
    public float topPercent = 0;
    public float bottomPercent = 0;
    public VCommonLayoutCoordinator layoutCoordinator;

    public VCommonBlurLogic(VCommonLayoutCoordinator callback) {
        layoutCoordinator = callback;
    }

    public void attach(Context context) {
        this.context = context;
        updateViews();
    }

    /**
     * Only a VRecyclerView target gets the listener, and an existing listener is never replaced,
     * so if another one is already set, onScrollTopExpand here is not reached through that view.
     */
    public final void bindScrollTopListener() {
        if (targetScrollView != null && targetScrollView instanceof VRecyclerView) {
            VRecyclerView recycleView = (VRecyclerView) targetScrollView;
            if (recycleView.getScrollTopExpandListener() == null) {
                recycleView.setScrollTopExpandListener(this);
            }
        }
    }

    public float getTopPercent() {
        return topPercent;
    }

    /**
     * Re-reads the bars from the coordinator so a bar swapped since the last call is picked up.
     * Called from attach and from every updateTargets that gets past its early returns.
     */
    public final void updateViews() {
        this.topBarView = layoutCoordinator.getTargetTopBarView();
        this.topAnchorBottomView = layoutCoordinator.getTargetTopBarAnchorBottomView();
        this.bottomBarView = layoutCoordinator.getTargetBottomBarView();
    }

    public void refresh() {
        if (blurMergeScroll == null) {
            return;
        }
        blurMergeScroll.refreshBlur();
    }

    public void detach() {
        blurMergeScroll.detachAllListeners();
    }

    /**
     * Returns false without touching any state when blur merging is disabled, or when
     * forceUpdateMergeBlur is true and both scroll views are the same objects as before. With
     * forceUpdateMergeBlur false, the targets are always re-applied even if unchanged. Returns
     * true once the merge scroll has been retargeted.
     */
    public boolean updateTargets(View targetNestScroll, View targetScrollView, View topAnchorBottomView, View bottomAnchorView, boolean forceUpdateMergeBlur) {
        ColorUtils2.checkView(topBarView);
        ColorUtils2.checkView(bottomBarView);
        if (!layoutCoordinator.isBlurMergeEnabled()) {
            return false;
        }
        if (forceUpdateMergeBlur) {
            if (this.targetScrollView == targetScrollView && this.targetNestScroll == targetNestScroll) {
                return false;
            }
        }
        // The bars are refreshed before the hand-off, so the merge scroll receives the current top
        // and bottom bar views rather than those cached at attach time.
        updateViews();
        this.targetNestScroll = targetNestScroll;
        this.targetScrollView = targetScrollView;
        this.topAnchorBottomView = topAnchorBottomView;
        this.bottomAnchorView = bottomAnchorView;
        blurMergeScroll.updateTargets(layoutCoordinator, this, topBarView, bottomBarView, topAnchorBottomView, bottomAnchorView, targetNestScroll, targetScrollView, forceUpdateMergeBlur);
        // Runs after targetScrollView is replaced, so the scroll-top listener goes to the new
        // target.
        bindScrollTopListener();
        return true;
    }

    /**
     * Does nothing unless both views are non-null. Uses the coordinator passed in, not the field.
     */
    public void applyBlurOffsets(VCommonLayoutCoordinator layoutCoordinator, View topView, View bottomView) {
        if (bottomView == null) {
            return;
        }
        if (topView == null) {
            return;
        }
        blurMergeScroll.applyBlurOffsets(layoutCoordinator, topView, bottomView);
    }

    /**
     * Acts only when the view is a VSearchView, AiosUtils reports enabled, the search scene passes
     * either CodeChecks test, and the search is neither focused nor expanded. The material alpha
     * then follows the top percent, e.g. 0.4 gives 0.4.
     */
    public final void applySearchMaterial(View topBarView, float topPercent) {
        //页面存在search view时，设置mateiral渐变透明度为百分比透明度
        if (topBarView == null || !(topBarView instanceof VSearchView)) {
            return;
        }
        if (!AiosUtils.isEnabled(context)) {
            return;
        }
        // Either scene check is enough to continue.
        if (CodeChecks.shouldHideForCode(layoutCoordinator.getContext(), layoutCoordinator.getVSearchScene())
                || CodeChecks.isCode3(layoutCoordinator.getVSearchScene())) {
            VSearchView searchView = (VSearchView) topBarView;
            if (!searchView.isSearchFocused() && !searchView.isSearchExpanded()) {
                // 如果是工具条的子控件，不处理
                ViewGroup.LayoutParams lp = searchView.getLayoutParams();
                if (lp instanceof VToolbarMenuGroupView.LayoutParams) {
                    return;
                }
                ((VSearchView) topBarView).setMaterialChangeUpdate(topPercent);
            }
        }
    }

    @Override
    public void onTopBlurChanged(float topPercent) {
        // The percent is stored and pushed to the coordinator before any early return, so the
        // coordinator has the latest value even when no bar alpha changes.
        this.topPercent = topPercent;
        layoutCoordinator.setTopBlurPercent(topPercent);
        if (LogUtils.DEBUG) {
            LogUtils.d("VCommonBlurLogic", "onScrollTopCalculated：topPercent " + topPercent);
        }
        if (!layoutCoordinator.isRefreshTopViewBlurAlpha()) {
            return;
        }
        if (topBarView == null) {
            return;
        }
        if (!layoutCoordinator.isTopBlurEnabled()) {
            return;
        }
        View searchView = layoutCoordinator.getSearchView();
        boolean isSearchViewActive = layoutCoordinator.isSearchViewActive();
        // Debug-only trace. The tag is read before it is overwritten below, so lastCachePercent
        // shows the previous value. Frame 1 of the new exception's stack is the caller of this
        // method.
        if (CollapseUtils.DEBUG) {
            StringBuffer sb = new StringBuffer();
            Object lastCachePercent = ColorUtils2.getTag(targetScrollView, R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview);
            int code = ResourceUtils.getIdentifier(context, "view_cache_test_tag", "id");
            String toTargetScrollView = "" + ColorUtils2.getTag(targetScrollView, code);
            sb.append("lastCachePercent  = " + lastCachePercent + ";");
            sb.append("toPercent  = " + topPercent + ";");
            sb.append("toTargetScrollView  = 【" + toTargetScrollView + "】;");
            sb.append("isSearchActive  = " + isSearchViewActive + ";");
            if ("List_3".equals(toTargetScrollView) && topPercent == 0) {
                LogUtils.d("VCommonBlurLogic", "onScrollTopCalculated: sb = " + sb + " ; " + new Exception().getStackTrace()[1]);
            } else {
                LogUtils.d("VCommonBlurLogic", "onScrollTopCalculated: sb = " + sb);
            }
        }
        // Records the latest top percent on the scroll target under its own id. The bottom percent
        // uses a separate id.
        ColorUtils2.setTag(targetScrollView, R.id.orginui_vcommonlayout_toptargetview_blur_byrecyclerview, topPercent);
        // While the search view is expanded, neither the search material nor the top bar alpha
        // changes, although the percent has already been stored and tagged.
        if (searchView instanceof VSearchView) {
            if (((VSearchView) searchView).isSearchExpanded()) {
                return;
            }
        }
        // An active search view that is not a VSearchView stops here, which ensures the cast in
        // the next branch holds.
        if (isSearchViewActive && !(searchView instanceof VSearchView)) {
            return;
        }
        if (isSearchViewActive) {
            ((VSearchView) searchView).setTopBlurViewContainerBackgroundAlpha(topPercent);
        }

        // Called with the search view, not the top bar, so the material update depends on the
        // search view's type.
        applySearchMaterial(searchView, topPercent);
        // The top bar is handled according to its type, and only the first matching type applies.
        // A VBlurLinearLayout goes through the shared helper together with the coordinator. A bar
        // that matches none of the three types is left unchanged.
        if (topBarView instanceof VBlurLinearLayout) {
            VCommonLayoutUtils.updateBlurAlpha(layoutCoordinator, topBarView, topPercent);
        } else if (topBarView instanceof VBlurRelativeLayout) {
            ((VBlurRelativeLayout) topBarView).setBlurAlpha(topPercent);
        } else if (topBarView instanceof BlurCallback2) {
            ((BlurCallback2) topBarView).onTopBlurChanged(topPercent);
        }
    }

    @Override
    public void onScrollTopExpand() {
        layoutCoordinator.notifyScrollTopExpand();
    }

    @Override
    public void onBottomBlurChanged(float bottomPercent) {
        // Stored before the checks. Unlike the top percent, it is not passed to the coordinator.
        this.bottomPercent = bottomPercent;
        if (LogUtils.DEBUG) {
            LogUtils.d("VCommonBlurLogic", "onScrollBottomCalculated：bottomPercent " + bottomPercent);
        }
        if (!layoutCoordinator.isRefreshBottomViewBlurAlpha()) {
            return;
        }
        if (bottomBarView == null) {
            return;
        }
        if (!layoutCoordinator.isBottomBlurEnabled()) {
            return;
        }
        // Records the bottom percent on the scroll target only after the bar, enable and refresh
        // checks have passed.
        ColorUtils2.setTag(targetScrollView, R.id.orginui_vcommonlayout_bottomtargetview_blur_byrecyclerview, bottomPercent);
        boolean isDividerVisible = layoutCoordinator.isBottomTargetViewDividerVisible();
        // For a VBlurLinearLayout with its material cleared, both the blur and material alpha
        // follow the percent. Otherwise only the divider alpha does. Divider visibility always
        // follows the coordinator.
        if (bottomBarView instanceof VBlurLinearLayout) {
            VBlurLinearLayout bottomBarView1 = (VBlurLinearLayout) bottomBarView;
            if (bottomBarView1.isMaterialCleared()) {
                bottomBarView1.setBlurAlphaAndMaterialAlpha(bottomPercent);
            } else {
                bottomBarView1.setDividerAlpha(bottomPercent);
            }
            bottomBarView1.setDividerVisible(isDividerVisible);
            bottomBarView1.setDividerBottom(false);
        } else if (bottomBarView instanceof TelriRelView) {
            TelriRelView bottomBarView1 = (TelriRelView) bottomBarView;
            if (bottomBarView1.isBlurSuccess()) {
                bottomBarView1.setTelriRelViewBlureAlpha(bottomPercent);
            } else if (bottomBarView1.getTalraLinType() == 1) {
                bottomBarView1.setBlurAlphaAndEnable(bottomPercent, 1.0f);
            }

            if (!isDividerVisible) {
                bottomBarView1.setBlurAlpha(0.0f);
            }
        } else if (bottomBarView instanceof VBottomNavigationView) {
            VBottomNavigationView bottomBarView1 = (VBottomNavigationView) bottomBarView;
            if (bottomBarView1.isFusionBackgroundActive()) {
                BlurUtils.setBlurAlpha(bottomBarView1, bottomPercent);
                bottomBarView1.setDividerLineAlpha(bottomPercent);
            } else {
                bottomBarView1.setDividerLineAlpha(bottomPercent);
            }
            bottomBarView1.setDividerLineVisibility(isDividerVisible);
        } else if (bottomBarView instanceof VBlurRelativeLayout) {
            ((VBlurRelativeLayout) bottomBarView).setBlurAlpha(bottomPercent);
        } else if (bottomBarView instanceof BlurCallback2) {
            ((BlurCallback2) bottomBarView).onBottomBlurChanged(bottomPercent);
        }
    }

    public void addBlurCallback(VCommonBlurMergeScroll.BlurCallback callback) {
        blurMergeScroll.addBlurCallback(callback);
    }

    /**
     * Returns 0 when there is no merge scroll. Otherwise the merge scroll supplies the value.
     */
    public float getContentTranslation() {
        if (blurMergeScroll == null) {
            return 0;
        }
        return blurMergeScroll.getContentTranslation();
    }

}
