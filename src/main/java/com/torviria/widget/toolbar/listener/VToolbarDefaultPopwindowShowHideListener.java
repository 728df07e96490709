/*
 * Hides the badge on the default popup's anchor view while the popup is shown and re-attaches it
 * once the popup is dismissed. When AIOS UI and fusion are both enabled, it also excludes the
 * long-pressed menu group from fusion. onPreShow handles the fusion exclusion, onPrepareShow
 * detaches the badge and onDismiss restores it. Every badge method first requires
 * isUseVToolbarMenuPopBadgeShowHide to be true, AIOS UI to be off, and both the default popup and
 * its anchor to be non-null; otherwise it does nothing. The public fusion variants call
 * getBadgeParent(true) and move the badge's parent before attaching or detaching.
 */
package com.torviria.widget.toolbar.listener;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;


import app.listpopup.VListPopupWindow;

import com.torviria.core.utils.FeatureUtils;
import com.torviria.widget.toolbar.VToolBarBadgeUtils;
import com.torviria.widget.toolbar.VToolbar;

/**
 * 默认的 PopWindow 展示与隐藏监听。
 */
public class VToolbarDefaultPopwindowShowHideListener implements VListPopupWindow.PopupShowListener, PopupWindow.OnDismissListener {

    private static final String TAG = "DefaultPopwindowShowHideListener";
    /**
     * Source of the popup, its anchor, badge parents and fusion exclusion; set once in the
     * constructor and read on every callback.
     */
    private VToolbar mVToolbar;

    /**
     * The toolbar must be non-null, because every callback dereferences it without a check.
     */
    public VToolbarDefaultPopwindowShowHideListener(VToolbar toolbar) {
        mVToolbar = toolbar;
    }

    @Override
    public void onPreShow(VListPopupWindow popupWindow) {
        // Both conditions must hold; otherwise the popup shows with fusion left unchanged.
        if (mVToolbar.isAIOSUiEnabled() && FeatureUtils.isFusionEnabled()) {
            ViewGroup longPressedContainer = mVToolbar.getPopBindLongPressedViewContainer();
            // A null container or one of another type fails instanceof, so nothing is excluded.
            if (longPressedContainer instanceof VToolbarMenuGroupView) {
                mVToolbar.excludeGroupFromFusion((VToolbarMenuGroupView) longPressedContainer);
            }
        }
    }

    @Override
    public void onPrepareShow(VListPopupWindow popupWindow) {
        // The badge comes off before the popup shows, and onDismiss puts it back through
        // showAnchorViewBadge.
        dimissAnchorViewBadge();
    }

    @Override
    public void onAftShow(VListPopupWindow popupWindow) {

    }

    @Override
    public void onDismiss() {
        //弹窗消失后重新展示badge
        showAnchorViewBadge();
    }

    /**
     * 重新展示锚点视图上的badge，动画结束或取消后切换badge父容器
     */
    private void showAnchorViewBadge() {
        // AIOS模式不使用VBadge
        if (mVToolbar.isUseVToolbarMenuPopBadgeShowHide() && !mVToolbar.isAIOSUiEnabled()) {
            // Each null check turns the call into a no-op, for example when there is no default
            // popup yet.
            VListPopupWindow defaultPopupWindow = mVToolbar.getDefaultPopupWindow();
            if (defaultPopupWindow != null) {
                View anchorView = defaultPopupWindow.getAnchorView();
                if (anchorView != null) {
                    // Re-attaches under the non-fusion parent getBadgeParent(false); whether the
                    // animation ends or is cancelled, the badge's parent is switched with false.
                    VToolBarBadgeUtils.attachVBadgeDrawableVToolBar(mVToolbar, anchorView, mVToolbar.getBadgeParent(false), 1028, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {
                            VToolBarBadgeUtils.switchBadgeParent(null, anchorView, mVToolbar.getBadgeParent(false), false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            VToolBarBadgeUtils.switchBadgeParent(null, anchorView, mVToolbar.getBadgeParent(false), false);
                        }
                    });
                }
            }
        }
    }

    /**
     * 融合模式下重新展示锚点视图上的badge，动画结束或取消后切换badge父容器
     */
    public void showAnchorViewBadge_Fusion() {
        // AIOS模式不使用VBadge
        if (mVToolbar.isUseVToolbarMenuPopBadgeShowHide() && !mVToolbar.isAIOSUiEnabled()) {
            VListPopupWindow defaultPopupWindow = mVToolbar.getDefaultPopupWindow();
            if (defaultPopupWindow != null) {
                View anchorView = defaultPopupWindow.getAnchorView();
                if (anchorView != null) {
                    // Unlike the non-fusion path, the badge is first moved to the fusion parent
                    // with true, attached, then switched again with false when the animation ends
                    // or is cancelled.
                    VToolBarBadgeUtils.switchBadgeParent(null, anchorView, mVToolbar.getBadgeParent(true), true);
                    VToolBarBadgeUtils.attachVBadgeDrawableVToolBar(mVToolbar, anchorView, mVToolbar.getBadgeParent(true), 1028, new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator animation) {

                            VToolBarBadgeUtils.switchBadgeParent(null, anchorView, mVToolbar.getBadgeParent(true), false);
                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {

                            VToolBarBadgeUtils.switchBadgeParent(null, anchorView, mVToolbar.getBadgeParent(true), false);
                        }
                    });
                }
            }
        }
    }

    /**
     * 融合模式下移除锚点视图上的badge
     */
    public void dimissAnchorViewBadge_Fusion() {
        // AIOS模式不使用VBadge
        if (mVToolbar.isUseVToolbarMenuPopBadgeShowHide() && !mVToolbar.isAIOSUiEnabled()) {
            VListPopupWindow defaultPopupWindow = mVToolbar.getDefaultPopupWindow();
            if (defaultPopupWindow != null) {
                View anchorView = defaultPopupWindow.getAnchorView();
                // The switch must come before the detach so the badge is removed from the fusion
                // parent, mirroring showAnchorViewBadge_Fusion.
                if (anchorView != null) {
                    //切换badge父容器
                    VToolBarBadgeUtils.switchBadgeParent(null, anchorView, mVToolbar.getBadgeParent(true), true);
                    //移除badge
                    VToolBarBadgeUtils.detachVBadgeDrawableVToolBar(null, anchorView, 1025);
                }
            }
        }
    }

    /**
     * 弹窗展示前移除锚点视图上的badge
     */
    private void dimissAnchorViewBadge() {
        // AIOS模式不使用VBadge
        if (mVToolbar.isUseVToolbarMenuPopBadgeShowHide() && !mVToolbar.isAIOSUiEnabled()) {
            VListPopupWindow defaultPopupWindow = mVToolbar.getDefaultPopupWindow();
            if (defaultPopupWindow != null) {
                View anchorView = defaultPopupWindow.getAnchorView();
                if (anchorView != null) {
                    // There is no parent switch here, which pairs with showAnchorViewBadge, since
                    // that path only uses getBadgeParent(false).
                    VToolBarBadgeUtils.detachVBadgeDrawableVToolBar(null, anchorView, 1028);
                }
            }
        }

    }
}
