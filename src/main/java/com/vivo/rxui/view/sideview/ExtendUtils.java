/*
 * Moves, scales and shows or hides a side-panel toggle button and the toolbar's multi-navigation
 * button in step with an app bar's collapse offset and with whether the side panel is showing.
 * updateLayout is the entry point: it chooses between the hidden path (setupMultiNav,
 * updateSideButtonForProgress at full progress, then a posted applyHiddenState) and the showing
 * path (applyCollapsedLayout, applyCollapseProgress at 1, hideTitlePadding). The instance state
 * shared across these calls is coordinator, checked at the top of most entry methods, and
 * expandRatio, written by setupMultiNav and read by getExpandScaleFactor. The static helpers
 * derive title padding by pointing the navigation view's collapsing item at the current offset and
 * reading back its interpolated width.
 */
package com.vivo.rxui.view.sideview;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.MathUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.view.VToolbarMultiNavigationView;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.commonlayout.VCommonLayoutCoordinator;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.torviria.widget.toolbar.annotation.VMenuItemIdOrder;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import layout.priority.LayoutDimens;
import app.diag.ScreenUtils;
import rxui.util.UiUtils;
import collapse.AbstractCollapsingItem;
import app.collapse.CollapsingCallback;

import java.lang.ref.WeakReference;

public class ExtendUtils {
    public SideView sideView;
    public Context context;
    /**
     * Several helpers (getSideBtnOffsetY, getTitleCenterY, getExpandScaleFactor, scaleSideBtn)
     * dereference this without a null check, so they are reached only from methods that have
     * already checked it.
     */
    public VCommonLayoutCoordinator coordinator = null;
    public WeakReference targetRef;
    public Drawable multiNavIcon;
    /**
     * Ratio of the expanded width to the collapsed width, set in setupMultiNav; it stays 0 until
     * then, which makes getExpandScaleFactor return 0.
     */
    public float expandRatio;
    public VAppBarLayout.f offsetListener = null;

    public ExtendUtils(SideView sideView, Context context) {
        this.sideView = sideView;
        this.context = context;
    }

    public void release() {
        releaseTarget();
    }

    public final SideMarker releaseTarget() {
        if (targetRef != null && targetRef.get() != null) {
        }
        return null;
    }

    /**
     * Vertical distance from the button's resting centre to the title's centre on screen;
     * subtracting the current translationY keeps the result independent of earlier
     * setToggleBtnTransY calls. Example: title centre 200, button top on screen 150 with
     * translationY 10 and height 40 gives 200 - (150 - 10 + 20) = 40.
     */
    public final float getSideBtnOffsetY() {
        VToolbar toolbar = coordinator.getVToolbar();
        if (toolbar == null) {
            return 0.0F;
        } else {
            View titleView = toolbar.getTitleTextView();
            if (titleView == null) {
                return 0.0F;
            } else {
                int titleCenterY = this.getTitleCenterY();
                ImageView sideBtn = this.sideView.getSideBtn();
                int[] locations = new int[2];
                sideBtn.getLocationOnScreen(locations);
                return titleCenterY - (locations[1] - sideBtn.getTranslationY() + sideBtn.getHeight() / 2.0F);
            }
        }
    }

    public VCommonLayoutCoordinator getCoordinator() {
        if (this.coordinator != null) {
            return this.coordinator;
        } else {
            this.releaseTarget();
            return this.coordinator;
        }
    }

    /**
     * Half the height of the title block plus the title's screen Y. With a visible subtitle the
     * block runs from the title top to the subtitle bottom. Example: title top 10, subtitle bottom
     * 60, title screen Y 100 gives 25 + 100 = 125. A title that is not visible leaves its rect at
     * zeros.
     */
    public final int getTitleCenterY() {
        VToolbar toolbar = this.coordinator.getVToolbar();
        View titleTextView = toolbar.getTitleTextView();
        View subtitleTextView = toolbar.getSubtitleTextView();
        Rect titleRect = new Rect();
        Rect subTitleRect = new Rect();
        if (ColorUtils2.isViewVisible(titleTextView)) {
            titleRect.set(titleTextView.getLeft(), titleTextView.getTop(), titleTextView.getRight(), titleTextView.getBottom());
        }

        if (ColorUtils2.isViewVisible(subtitleTextView)) {
            subTitleRect.set(subtitleTextView.getLeft(), subtitleTextView.getTop(), subtitleTextView.getRight(), subtitleTextView.getBottom());
        }
        return Math.round((ColorUtils2.isViewVisible(subtitleTextView) ? subTitleRect.bottom - titleRect.top : titleRect.bottom - titleRect.top) / 2.0F + UiUtils.getScreenLocation(titleTextView, null)[1]);
    }

    /**
     * Sets the collapsing item's percent to the current app bar offset before reading its lerp
     * ratio, then returns (lerpRatio × expandRatio) squared. Example: lerp 0.5 and expandRatio 2
     * give 1.0. Returns 0 if the toolbar or app bar is missing, or if the navigation view is of
     * another type.
     */
    public final float getExpandScaleFactor() {
        VToolbar toolbar = this.coordinator.getVToolbar();
        VAppBarLayout appBarLayout = this.coordinator.getAppBarLayout();
        if (toolbar != null && appBarLayout != null) {
            if (toolbar.getMultiNavButtonView() instanceof VToolbarMultiNavigationView) {
                AbstractCollapsingItem item = ((VToolbarMultiNavigationView) toolbar.getMultiNavButtonView()).getCollapsingItem();
                item.setPercent(getCollapseOffset(appBarLayout));
                return item.getLerpRatio() * item.getLerpRatio() * this.expandRatio * this.expandRatio;
            } else {
                return 0.0F;
            }
        } else {
            return 0.0F;
        }
    }

    /**
     * Interpolates linearly from start to end, with expand clamped to [0, 1]. Example: start 1,
     * end 2 and expand 0.25 give a scale of 1.25. Symbol drawables and a missing drawable leave
     * the button unscaled.
     */
    public final void scaleSideBtn(float start, float end, float expand) {
        if (this.coordinator.getVToolbar().getMultiNavButtonView() instanceof VToolbarMultiNavigationView) {
            ImageView sideBtn = this.sideView.getSideBtn();
            boolean isSymbolDrawable = VToolbarSymbolBaseUtils.isSymbolDrawable(sideBtn.getDrawable());
            if (!isSymbolDrawable && sideBtn.getDrawable() != null) {
                float mineFactor = MathUtils.constrain(expand, 0.0F, 1.0F);
                float scaleFactor = start + (end - start) * mineFactor;
                this.setPivotPoint(sideBtn, scaleFactor);
            }
        }
    }

    /**
     * Applies the same scale on both axes and puts the pivot at the centre of the view's own
     * bounds, so the button grows about its middle. A 48×48 view pivots at (24, 24).
     */
    private void setPivotPoint(ImageView view, float scaleFactor) {
        view.setScaleX(scaleFactor);
        view.setScaleY(scaleFactor);
        RectF rectF = new RectF();
        rectF.set(0.0F, 0.0F, (float) view.getWidth(), (float) view.getHeight());
        float[] points = new float[]{rectF.centerX(), rectF.centerY()};
        view.setPivotX(points[0]);
        view.setPivotY(points[1]);
        view.invalidate();
    }

    /**
     * At collapseOffset 0 the button keeps baseTranslationX and has no Y shift; at 1 it sits on
     * the title's centre line and at the pad dimension, positive in RTL and negative otherwise.
     * Example: base 0, dimension 16, LTR, offset 0.5 gives X = -8.
     */
    public void updateSideButtonForProgress(float baseTranslationX, float collapseOffset) {
        if (coordinator != null) {
            VAppBarLayout appBarLayout = coordinator.getAppBarLayout();
            VToolbar toolbar = coordinator.getVToolbar();
            final float sideButtonOffsetY = this.getSideBtnOffsetY();
            sideView.setToggleBtnTransY(sideButtonOffsetY * collapseOffset);
            if (appBarLayout != null) {
                int dimensionPixelSize = ResourceUtils.getDimenPixelSize(this.context, R.dimen.torviria_rxui_sidecontrolbutton_translationX_pad_os6_0);
                sideView.setToggleBtnTransX(baseTranslationX * (1 - collapseOffset) + collapseOffset * ((sideView.isRtl ? 1 : -1) * dimensionPixelSize));
            }

            if (toolbar != null) {
                // Title padding is rewritten only when the side show type is non-zero.
                if (sideView.getSideShowType() != 0) {
                    toolbar.setTitlePaddingStart(computeTitlePaddingStart(coordinator, collapseOffset));
                }
                // Scales from 1 toward the expand factor, the reverse direction of
                // applyCollapseProgress.
                if (toolbar.getMultiNavButtonView() instanceof CollapsingCallback) {
                    scaleSideBtn(1.0f, getExpandScaleFactor(), collapseOffset);
                }
            }
        }
    }

    /**
     * Returns 0 when there is no app bar or no collapsing toolbar layout.
     */
    public static float getCollapseOffset(final VAppBarLayout appBarLayout) {
        if (appBarLayout == null || appBarLayout.getCollapsingToolbarLayout() == null) {
            return 0.0f;
        }
        return appBarLayout.getCollapsingToolbarLayout().getCurrentOffsetPercent();
    }

    /**
     * Reads the margin stored as an integer tag on the view, with 0 as the default.
     */
    public static int getMultiNaviMarginStart(final View view) {
        return (int) ColorUtils2.getTagOrDefaultInteger(view, R.id.torviria_vtoolbar_tagkey_multinavi_marginstart_rom17_0, 0);
    }

    /**
     * Grows the padding from marginStart at offset 0 to marginStart + icon width + title gap at
     * offset 1; the marginStart terms inside the bracket cancel. Example: margin 16, width 40, gap
     * 8 and offset 0.5 give 16 + 48 × 0.5 = 40. The cast requires the navigation view to be a
     * VToolbarMultiNavigationView or null.
     */
    public static int computeTitlePaddingStart(final VCommonLayoutCoordinator coordinator, final float offset) {
        final VToolbar toolbar = coordinator.getVToolbar();
        if (toolbar == null) {
            return 0;
        }
        final VAppBarLayout appBarLayout = coordinator.getAppBarLayout();
        if (appBarLayout == null) {
            return 0;
        }
        toolbar.getContext();
        final VToolbarMultiNavigationView navigationView = (VToolbarMultiNavigationView) toolbar.getMultiNavButtonView();
        int marginStart = getMultiNaviMarginStart(navigationView);
        // With no navigation view the width stays 0, so only the margin and the gap are
        // interpolated.
        float[] navigationIconSize = new float[2];
        if (navigationView != null) {
            final AbstractCollapsingItem item = navigationView.getCollapsingItem();
            item.setPercent(getCollapseOffset(appBarLayout));
            navigationIconSize = item.getLerpWidthHeight();
        }
        return Math.round(marginStart + (navigationIconSize[0] + marginStart + toolbar.getMarginBetweenTitleAndNavigation(false) - marginStart) * offset);
    }

    /**
     * Runs the other way: from marginStart + icon width + gap at offset 0 down to marginStart at
     * offset 1. Example: with the same numbers and offset 0.25, the result is 64 + (16 - 64) ×
     * 0.25 = 52.
     */
    public static int computeTitlePaddingStartReverse(final VCommonLayoutCoordinator coordinator, final float offset) {
        final VToolbar toolbar = coordinator.getVToolbar();
        if (toolbar == null) {
            return 0;
        }
        final VAppBarLayout appBarLayout = coordinator.getAppBarLayout();
        if (appBarLayout == null) {
            return 0;
        }
        toolbar.getContext();
        final VToolbarMultiNavigationView navigationView = (VToolbarMultiNavigationView) toolbar.getMultiNavButtonView();
        int marginStart = getMultiNaviMarginStart(navigationView);
        float[] navigationIconSize = new float[2];
        if (navigationView != null) {
            final AbstractCollapsingItem item = navigationView.getCollapsingItem();
            item.setPercent(getCollapseOffset(appBarLayout));
            navigationIconSize = item.getLerpWidthHeight();
        }
        float end = marginStart + navigationIconSize[0] + toolbar.getMarginBetweenTitleAndNavigation(false);
        float mStart = marginStart;
        return Math.round(end + (mStart - end) * offset);
    }

    /**
     * Gives the fixed collapsed padding. Unlike the two methods above it does not reset the item's
     * percent, so the width comes from whatever percent the item last held.
     */
    public static int computeCollapsedTitlePaddingStart(final VCommonLayoutCoordinator coordinator) {
        final VToolbar toolbar = coordinator.getVToolbar();
        if (toolbar == null) {
            return 0;
        }
        toolbar.getContext();
        final VToolbarMultiNavigationView navigationView = (VToolbarMultiNavigationView) toolbar.getMultiNavButtonView();
        int marginStart = getMultiNaviMarginStart(navigationView);
        float[] navigationIconSize = new float[2];
        if (navigationView != null) {
            final AbstractCollapsingItem item = navigationView.getCollapsingItem();
            navigationIconSize = item.getLerpWidthHeight();
        }
        return Math.round(marginStart + navigationIconSize[0] + toolbar.getMarginBetweenTitleAndNavigation(false));
    }

    public static void updateMultiNavOffset(final VCommonLayoutCoordinator coordinator) {
        final VAppBarLayout appBarLayout = coordinator.getAppBarLayout();
        if (appBarLayout == null) {
            return;
        }
        final VToolbar toolbar = coordinator.getVToolbar();
        if (toolbar == null || toolbar.getMultiNavButtonView() == null) {
            return;
        }
        final float offset = getCollapseOffset(appBarLayout);
        final VToolbarMultiNavigationView navigationView = (VToolbarMultiNavigationView) toolbar.getMultiNavButtonView();
        final AbstractCollapsingItem item = navigationView.getCollapsingItem();
        // The helper call happens only while the item's percent equals -9999.0f.
        if (item.getPercent() == -9999.0f) {
            com.torviria.widget.vcoordinatorlayout.a_2.a(navigationView, offset, item.getIndex());
        }
    }

    /**
     * Puts the title at its collapsed padding and removes the multi-navigation button (8 is
     * View.GONE). The side button is made visible when there is no preference (-1) or the
     * preference is VISIBLE.
     */
    public void applyCollapsedLayout() {
        if (this.coordinator == null) {
            return;
        }
        final VToolbar toolbar = coordinator.getVToolbar();
        if (toolbar == null || toolbar.getMultiNavButtonView() == null) {
            return;
        }
        toolbar.setTitlePaddingStart(computeCollapsedTitlePaddingStart(coordinator));
        toolbar.setMultiNavigationVisibility(8);
        if (sideView.getPreferSwitchBtnVisibility() == -1 || sideView.getPreferSwitchBtnVisibility() == View.VISIBLE) {
            sideView.getSideBtn().setVisibility(View.VISIBLE);
        }
    }

    /**
     * getCoordinator is called first for its side effects; the branches below then read the
     * coordinator field.
     */
    public void updateLayout() {
        this.getCoordinator();
        int type = sideView.getShowType();
        if (!sideView.isSideShowing()) {
            // Show type 2 with no visibility preference goes straight to the hidden state and
            // skips the setup and progress update.
            if (type == 2 && sideView.getPreferSwitchBtnVisibility() == -1) {
                this.applyHiddenState();
                return;
            } else {
                detachTarget();
                this.setupMultiNav();
                this.updateSideButtonForProgress(sideView.getToggleBtnTransX(), 1.0F);
                this.release();
                // Posting to the view's queue runs applyHiddenState after the messages already
                // queued, so the progress and setup changes above are applied first.
                this.sideView.post(new Runnable() {
                    @Override
                    public void run() {
                        ExtendUtils.this.applyHiddenState();
                    }
                });
            }
        } else {
            detachTarget();
            this.applyCollapsedLayout();
            this.applyCollapseProgress(1.0F);
            this.hideTitlePadding();
        }
    }

    public void detachTarget() {
        releaseTarget();
    }

    /**
     * Passes Integer.MAX_VALUE as the title padding only for a non-zero side show type. The
     * toolbar is used without a null check.
     */
    public void hideTitlePadding() {
        if (getCoordinator() != null) {
            VToolbar toolbar = coordinator.getVToolbar();
            if (sideView.getSideShowType() != 0) {
                toolbar.setTitlePaddingStart(Integer.MAX_VALUE);
            }
        }
    }

    public void setupMultiNav() {
        if (this.coordinator == null) {
            return;
        }
        VToolbar toolbar = this.coordinator.getVToolbar();
        toolbar.setMultiNavigationIcon(this.multiNavIcon);
        // Index 0 holds the expanded width and index 1 the collapsed width, and the toolbar
        // receives them in that order. Example: 80 and 40 give an expandRatio of 2.0.
        int[] widthArray = new int[]{ResourceUtils.getDimenPixelSize(this.context,
                R.dimen.torviria_rxui_sidecontrolbutton_expanded_width_pad_os6_0),
                ResourceUtils.getDimenPixelSize(this.context,
                        R.dimen.torviria_rxui_sidecontrolbutton_collapsed_width_pad_os6_0)};
        this.expandRatio = 1.0F * (float) widthArray[0] / (float) widthArray[1];
        toolbar.getVToolbarInternal().setMultiNavButtonViewExpandCollapseSize(widthArray);
        // Called after the expand and collapse sizes are set, so the helper it may invoke sees the
        // new sizes.
        updateMultiNavOffset(this.coordinator);
        ColorUtils2.C1(toolbar.getMultiNavButtonView(), ScreenUtils.dpToPx(this.context, 10.0F), ScreenUtils.dpToPx(this.context, 10.0F),
                ScreenUtils.dpToPx(this.context, 10.0F), ScreenUtils.dpToPx(this.context, 10.0F));
        // The button is configured but left GONE; applyHiddenState later switches it to INVISIBLE.
        toolbar.setMultiNavigationVisibility(8);
    }


    /**
     * Mirror of updateSideButtonForProgress: the Y shift is offset × (1 - progress), so progress 1
     * leaves no translation. Example: an offset of 40 and progress 0.25 give 30. The scale moves
     * from the expand factor to 1.
     */
    public void applyCollapseProgress(float progress) {
        if (coordinator != null) {
            VAppBarLayout appBarLayout = coordinator.getAppBarLayout();
            VToolbar toolbar = coordinator.getVToolbar();
            if (toolbar != null) {
                float yDelta = getSideBtnOffsetY();
                sideView.setToggleBtnTransY(yDelta * (1 - progress));
                if (toolbar.getMultiNavButtonView() instanceof VToolbarMultiNavigationView) {
                    if (appBarLayout != null) {
                        if (sideView.getSideShowType() != 0) {
                            toolbar.setTitlePaddingStart(computeTitlePaddingStartReverse(coordinator, progress));
                        }
                        scaleSideBtn(getExpandScaleFactor(), 1.0f, progress);
                    }
                }
            }
        }
    }

    /**
     * Sets the multi-navigation button and its menu group to INVISIBLE, which keeps their layout
     * space. On windows no wider than the compact width with no visibility preference, the side
     * button and the multi-navigation button are then made GONE and the title padding is cleared
     * as well.
     */
    public void applyHiddenState() {
        if (this.coordinator == null) {
            return;
        }
        final VToolbar toolbar = coordinator.getVToolbar();
        toolbar.setTitlePaddingStart(Integer.MAX_VALUE);
        if (sideView.getPreferSwitchBtnVisibility() == -1) {
            sideView.getSideBtn().setVisibility(View.VISIBLE);
        }
        toolbar.setMultiNavigationVisibility(4);
        final View view = toolbar.getMenuGroupViewByGroupId(VMenuItemIdOrder.DEFAULT_GROUPID_MULTI_NAVI);
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
        if (sideView.deviceInfo.getWindowWidth() <= LayoutDimens.compactWidth && sideView.getPreferSwitchBtnVisibility() == -1) {
            sideView.getSideBtn().setVisibility(View.GONE);
            hideTitlePadding();
            toolbar.setMultiNavigationVisibility(8);
        }
    }

}
