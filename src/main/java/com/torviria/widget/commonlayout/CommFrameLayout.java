/*
 * Hosts a VToolbar and a VTabLayoutWithIcon, each found by an attribute id or as the first
 * matching direct child, and registers itself as the toolbar's title callback. Through that
 * callback, the toolbar's background and its alpha are moved onto an enclosing VBlurLinearLayout.
 * Lookups run from onFinishInflate and addView, gated by the shared pendingViewLookup flag. Each
 * layout pass moves a search action view so that its indicator lines up with the toolbar's search
 * icon. A flag can make requestLayout measure and stack the children in place, and setTag copies
 * tags down to the children.
 */
package com.torviria.widget.commonlayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolBarTitleCallBack;

import app.zalrinix.MaterialClearCallback;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.tabs.VTabLayoutWithIcon;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vcoordinatorlayout.VAppBarLayout;
import com.torviria.widget.vcoordinatorlayout.VCollapsingToolbarLayoutBase;

import grid3.GridOperation;

public class CommFrameLayout extends CommFrameFitSystemBarLayout implements VToolBarTitleCallBack {

    public VToolbar toolbar;
    public VTabLayoutWithIcon tabLayout;
    /**
     * Both lookups share this flag, so whichever of findVToolbar or findTabLayout runs first
     * clears it and the other does nothing until addView or onFinishInflate sets it again.
     */
    public boolean pendingViewLookup = true;
    // 用于存放vtolbar设置vsearchview的indicator的view，用于计算高度
    public View searchIndicatorView;
    /**
     * Zero means the indicator view has not been found or measured yet, so
     * updateSearchMenuActionViewTop looks it up again on the next pass.
     */
    public int searchIndicatorHeight = 0;
    /**
     * True when the XML gives android:background; both toolbar background callbacks then leave
     * every background alone.
     */
    public boolean hasBackground = false;
    /**
     * Holds only a non-null result from getTargetTopView, so a failed lookup is tried again on
     * every call.
     */
    public VBlurLinearLayout cachedTargetTopView;

    /**
     * Defaults to true, from the isNeedUpdateFromToolbar attribute; false turns off both toolbar
     * background callbacks.
     */
    public boolean needUpdateFromToolbar = true;
    public int appBarLayoutId = 0;
    /**
     * When true, requestLayout stops going up to the parent and re-lays out the children inside
     * this view.
     */
    public boolean specialBlockRequestLayout = false;
    /**
     * Reentrancy guard for requestLayout, so that child measure or layout calls do not start a
     * nested pass.
     */
    public boolean inRequestLayout = false;
    /**
     * toolbarId, tabLayoutId and searchMenuActionViewId hold View.NO_ID (-1) when the attribute is
     * absent.
     */
    public int toolbarId;
    public int tabLayoutId;
    public int searchMenuActionViewId;

    public CommFrameLayout(Context context) {
        this(context, null);
    }

    public CommFrameLayout(Context context, AttributeSet attrs) {
        // Passes -1 as the default style attribute to the three-argument constructor, which hands
        // it to obtainStyledAttributes.
        this(context, attrs, -1);
    }

    public CommFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Runs after the superclass constructor and the field initializers, so the ids read here
        // are not reset afterwards.
        readAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Mutating gives the drawable its own state, so later alpha changes do not reach other
     * drawables that share the same constant state; null is passed through.
     */
    public static Drawable mutateDrawable(Drawable drawable) {
        return drawable == null ? null : drawable.mutate();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // A lookup is forced only when no view of that kind is cached yet, so a second VToolbar or
        // tab layout added later is ignored.
        super.addView(child, index, params);
        if (child instanceof VToolbar && toolbar == null) {
            pendingViewLookup = true;
            getVToolbar();
        }
        if (child instanceof VTabLayoutWithIcon && tabLayout == null) {
            pendingViewLookup = true;
            getVTabLayoutWithIcon();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        findVToolbar();
        // findVToolbar has just cleared the shared flag, so it is set again here or findTabLayout
        // would do nothing.
        pendingViewLookup = true;
        findTabLayout();
    }

    @Nullable
    public VTabLayoutWithIcon getVTabLayoutWithIcon() {
        if (tabLayout == null) {
            findTabLayout();
        }
        return tabLayout;
    }

    @Nullable
    public VToolbar getVToolbar() {
        if (toolbar == null) {
            findVToolbar();
        }
        return toolbar;
    }

    public final void findVToolbar() {
        // A search starts only while the flag is set, and the flag is cleared first; a later
        // getter call with a null result does not search again until the flag is reset.
        if (pendingViewLookup) {
            pendingViewLookup = false;
            // 获取到toolbar
            toolbar = null;
            View possibleToolbar = null;
            // findViewById searches all descendants, but the fallback loop only checks direct
            // children. An id that matches a non-VToolbar view skips the fallback and leaves
            // toolbar null.
            if (toolbarId != -1) {
                possibleToolbar = findViewById(toolbarId);
            }
            if (possibleToolbar == null) {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    final View child = getChildAt(i);
                    if (child instanceof VToolbar) {
                        possibleToolbar = child;
                        break;
                    }
                }
            }
            if (possibleToolbar instanceof VToolbar) {
                toolbar = (VToolbar) possibleToolbar;
                toolbar.setOnClickListener(null);
            }
            if (toolbar != null) {
                // Registering here routes the toolbar's background and title callbacks to this
                // layout; the tab layout gets no such registration.
                toolbar.addTitleCallBack(this, true);
            }
        }
    }

    public final void findTabLayout() {
        if (pendingViewLookup) {
            pendingViewLookup = false;
            // 获取到tablayout
            tabLayout = null;
            View possibleTabLayout = null;
            // Same id-first, then first-direct-child search as findVToolbar, without registering a
            // callback.
            if (tabLayoutId != -1) {
                possibleTabLayout = findViewById(tabLayoutId);
            }
            if (possibleTabLayout == null) {
                for (int i = 0, count = getChildCount(); i < count; i++) {
                    final View child = getChildAt(i);
                    if (child instanceof VTabLayoutWithIcon) {
                        possibleTabLayout = child;
                        break;
                    }
                }
            }
            if (possibleTabLayout instanceof VTabLayoutWithIcon) {
                tabLayout = (VTabLayoutWithIcon) possibleTabLayout;
                tabLayout.setOnClickListener(null);
            }
        }
    }

    public final void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        final TypedArray a = context.obtainStyledAttributes(attrs,
                com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout, defStyleAttr, 0);
        toolbarId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vtoolbarId, View.NO_ID);
        tabLayoutId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vTabLayoutId, View.NO_ID);
        searchMenuActionViewId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vsearchMenuActionViewId, View.NO_ID);
        appBarLayoutId = a.getResourceId(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_vappbarLayoutId, View.NO_ID);
        hasBackground = a.hasValue(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_android_background);
        needUpdateFromToolbar = a.getBoolean(com.torviria.widget.vcoordinatorlayout.R.styleable.VCollapsingToolbarLayout_isNeedUpdateFromToolbar, true);
        a.recycle();
    }

    public void setNeedUpdateFromToolbar(boolean needUpdate) {
        needUpdateFromToolbar = needUpdate;
    }

    /**
     * 将VToolbar的背景设置到顶部目标view上
     */
    @Override
    public boolean callbackUpdateVToolbarBackground(Drawable background) {
        // Acts only when updates are enabled, a toolbar exists and uses its OS background, no XML
        // background is set, and a target top view exists whose material is not cleared. It
        // returns true when it handles the change and false otherwise.
        if (needUpdateFromToolbar && getVToolbar() != null && toolbar.isUseVToolbarOSBackground() && !hasBackground
                && getTargetTopView() != null && !getTargetTopView().isMaterialCleared()) {
            VBlurLinearLayout topTargetView = getTargetTopView();
            if (topTargetView == null) {
                ColorUtils2.setBackground(this, mutateDrawable(background));
            } else if (topTargetView.isMaterialCleared()) {
                return true;
            } else {
                // With Aios support and gradients enabled, the target gets a gradient built from
                // the toolbar drawable and this view's background is left unchanged.
                if (AiosUtils.isSupported(mContext) && topTargetView.isGradientBackgroundEnabled()) {
                    ColorUtils2.setBackground(topTargetView,
                            topTargetView.createGradientBackground(mutateDrawable(background)));
                } else {
                    ColorUtils2.setBackground(topTargetView, mutateDrawable(background));
                    // In the plain case the background is moved onto the target. This view and any
                    // child that VAppBarLayout.needClearBackground marks lose their own
                    // backgrounds, so only one copy shows.
                    ColorUtils2.setBackground(this, null);
                    for (int i = 0; i < topTargetView.getChildCount(); i++) {
                        View child = topTargetView.getChildAt(i);
                        if (VAppBarLayout.needClearBackground(child)) {
                            ColorUtils2.setBackground(child, null);
                        }
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Uses the direct parent if it is a VBlurLinearLayout. Otherwise it searches the grandparent's
     * tree for appBarLayoutId, which gives null when that id is View.NO_ID.
     */
    public VBlurLinearLayout getTargetTopView() {
        if (cachedTargetTopView != null) {
            return cachedTargetTopView;
        }
        ViewParent targetView = getParent();
        if (targetView instanceof VBlurLinearLayout) {
            cachedTargetTopView = (VBlurLinearLayout) targetView;
            return cachedTargetTopView;
        }
        if ((targetView instanceof View) && (targetView.getParent() instanceof View)) {
            View parentView = (View) targetView.getParent();
            cachedTargetTopView = parentView.findViewById(appBarLayoutId);
        }
        return cachedTargetTopView;
    }

    /**
     * 设置顶部目标view背景的透明度
     */
    @Override
    public void callbackUpdateVToolbarBackgroundAlpha(float alpha) {
        // Applies the same conditions as the background callback, but falls back to this view when
        // there is no target top view.
        if (needUpdateFromToolbar && getVToolbar() != null && toolbar.isUseVToolbarOSBackground() && !hasBackground) {
            View targetTopView = getTargetTopView();
            if (targetTopView == null) {
                targetTopView = this;
            }
            if (!(targetTopView instanceof VBlurLinearLayout && ((VBlurLinearLayout) targetTopView).isMaterialCleared())) {
                // Changes alpha on whatever background the target already holds, normally the
                // drawable mutated by the background callback, and sets it back so the view
                // redraws.
                Drawable background = targetTopView.getBackground();
                ColorUtils2.setDrawableAlpha(background, alpha);
                ColorUtils2.setBackground(targetTopView, background);
            }
        }
    }

    /**
     * Of the title callbacks, only the two background ones act; the title, colour, visibility,
     * blur, edit mode, height, split and breakpoint notifications are ignored here.
     */
    @Override
    public void callbackUpdateCenterTitle(CharSequence title) {

    }

    @Override
    public void callbackUpdateTitle(CharSequence title) {

    }

    @Override
    public void callbackUpdateSubTitle(CharSequence subTitle) {

    }

    @Override
    public void callbackUpdateCenterTitleViewAplha(float alpha) {

    }

    @Override
    public void callbackUpdateTitleTextViewAplha(float alpha) {

    }

    @Override
    public void callbackUpdateCenterTitleColor(ColorStateList color) {

    }

    @Override
    public void callbackUpdateTitleColor(ColorStateList color) {

    }

    @Override
    public void callbackUpdateTitleTextViewVisibility(float alpha) {

    }

    @Override
    public View callbackGetBlurParentView() {
        // No blur parent is offered to the toolbar.
        return null;
    }

    @Override
    public void callbacksetBlurParentView(View view, float blurRatio) {

    }

    @Override
    public void callSetEditMode(boolean val) {

    }

    @Override
    public void callbackVToolbarHeightChange(int height, int oldPaddingTop) {

    }

    @Override
    public void callbackVToolbarSpliteUI(boolean flag, boolean shouldChangeSpiltStatus) {

    }

    @Override
    public void callbackBreakPointChange(GridOperation gridOperation) {

    }

    public final void measureAndLayoutChildren() {
        // Skips the pass when this view is not visible or has no size yet, because there is
        // nothing to measure against.
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        int widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                // Every non-gone child is measured against this view's exact size;
                // measureChildWithMargins subtracts padding and margins.
                measureChildWithMargins(child, widthSpec, 0, heightSpec, 0);
            }
        }
        int parentOffset = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null && child.getVisibility() != View.GONE) {
                // Children must carry CollapsingLayoutParams, or this cast throws.
                VCollapsingToolbarLayoutBase.CollapsingLayoutParams lp = (VCollapsingToolbarLayoutBase.CollapsingLayoutParams) child.getLayoutParams();
                int childLeft = getPaddingLeft() + lp.leftMargin;
                int childTop = parentOffset + lp.topMargin;
                int childRight = childLeft + child.getMeasuredWidth();
                int childBottom = childTop + child.getMeasuredHeight();
                // 从上到下依次排列
                child.layout(childLeft, childTop, childRight, childBottom);
                // Children are stacked top to bottom. With paddingTop 10, a child with topMargin
                // 4, height 50 and bottomMargin 6 spans 14 to 64, and the next child starts from
                // 70.
                parentOffset = childBottom + lp.bottomMargin;
            }
        }
        invalidate();
    }

    public int getSearchMenuActionViewId() {
        return searchMenuActionViewId;
    }

    public final void updateSearchMenuActionViewTop() {
        View searchMenuActionView = findViewById(searchMenuActionViewId);
        // Needs the action view, a toolbar and its search menu view; otherwise it only logs the
        // missing id.
        if (searchMenuActionView != null && getVToolbar() != null && toolbar.getSearchMenuView() != null) {
            Rect rect = new Rect();
            // 算出vtoolbar相对于该布局的位置
            ColorUtils2.getChildRect(this, toolbar.getSearchMenuView(), rect);
            // Centres the icon inside the search menu view. With rect.top 100, a menu view height
            // of 48 and an icon height of 24, the icon top is 100 + (48 - 24) / 2 = 112. Index 1
            // of getViewSize is used as the height throughout.
            int indicatorTop = rect.top + (ColorUtils2.getViewSize(toolbar.getSearchMenuView())[1] - toolbar.getVToolBarSearchIconWidthHeight()[1]) / 2;
            // The indicator is looked up by resource name and measured only once, then reused.
            if (searchIndicatorHeight == 0) {
                searchIndicatorView = ColorUtils2.findChildById(searchMenuActionView, ResourceUtils.getIdentifier(mContext,
                        "vigour_search_indicator_image", "id"));
                searchIndicatorHeight = ColorUtils2.getViewSize(searchIndicatorView)[1];
            }
            // 设置searchMenuActionView最终的位置
            Rect rect2 = new Rect();
            ColorUtils2.getChildRect((ViewGroup) searchMenuActionView, searchIndicatorView, rect2);
            // Subtracts the indicator's offset inside the action view, so the indicator rather
            // than the action view's top edge lands on the icon. An offset of 8 moves the top from
            // 112 to 104.
            indicatorTop -= rect2.top;
            int measuredHeight = ColorUtils2.getViewSize(searchMenuActionView)[1];
            LogUtils.debug("CommFrameLayout", "updateSearchMenuActionViewTop top=" + indicatorTop + "aa" + measuredHeight);
            // Keeps the current left edge and measured width, changing only the vertical position.
            searchMenuActionView.layout(searchMenuActionView.getLeft(), indicatorTop, searchMenuActionView.getLeft() + searchMenuActionView.getMeasuredWidth(), indicatorTop + measuredHeight);
        } else {
            LogUtils.debug("CommFrameLayout", ResourceUtils.getResourceName(mContext, searchMenuActionViewId) + " not found ");
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after the superclass layout so that this position overrides the one the superclass
        // gave the action view.
        updateSearchMenuActionViewTop();
    }

    public void setSpecialBlockRequestLayout(boolean specialBlockRequestLayout) {
        this.specialBlockRequestLayout = specialBlockRequestLayout;
    }

    @Override
    public void requestLayout() {
        // 拦截时不向上请求布局，只在自身内部重新测量和排列
        if (specialBlockRequestLayout) {
            // measureAndLayoutChildren reuses the current size, so children re-stack without the
            // parent measuring again.
            if (!inRequestLayout) {
                inRequestLayout = true;
                measureAndLayoutChildren();
                inRequestLayout = false;
            }
        } else {
            super.requestLayout();
        }
    }

    @Override
    public void setTag(int key, final Object tag) {
        super.setTag(key, tag);

        // Every direct child gets the same key and value before the material check below.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ColorUtils2.setTag(child, key, tag);
            if (key == com.torviria.core.R.id.tag_child_view_clear_material) {
                // By default a child is cleared when the propagated tag value converts to true.
                boolean childShouldClear = EffectParams.toBoolean(ColorUtils2.getTag(child, com.torviria.core.R.id.tag_child_view_clear_material), false);
                if (child instanceof MaterialClearCallback) {
                    // MaterialClearCallback children decide for themselves, and the copied tag is
                    // removed from them again.
                    childShouldClear = ((MaterialClearCallback) child).shouldClearMaterialForShareBackground();
                    ColorUtils2.setTag(child, key, null);
                }
                if (childShouldClear) {
                    BlurUtils.clearMaterial(child);
                }
            }
        }
    }
}
