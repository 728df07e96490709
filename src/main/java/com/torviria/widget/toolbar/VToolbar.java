/*
 * The frame hosts the inner VToolbarInternal as its first child and, once any edit-mode member is
 * touched, a full-size VEditLayout over it; setEditMode swaps which of the two shows. setTitle,
 * setEditTitle and setCustomVToolBarBackground change the inner toolbar or edit layout and also
 * reach every registered VToolBarTitleCallBack through one forwarding callback. Menu helpers work
 * on the inner toolbar's Menu and find item views by walking its view tree. Layout hooks keep the
 * edit row at the inner toolbar's height, move a centred title to the middle, and draw an optional
 * bottom divider. Many members store a value or return a fixed default.
 */
package com.torviria.widget.toolbar;

import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View.OnClickListener;
import android.widget.TextView;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuItemInfo;
import app.listpopup.VListPopupWindow;
import app.menu.MenuView;
import app.transition.TransitionFactory;
import com.torviria.widget.toolbar.fusion.VToolbarMenuFusionHelper;
import com.torviria.widget.toolbar.listener.VToolbarDefaultPopwindowShowHideListener;
import grid.ResponsiveState;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.breakpoint.VToolbarFrameLayout;

import java.util.ArrayList;
import java.util.List;

import grid3.GridOperation;

/**
 * The library's toolbar: a VToolbarFrameLayout holding a VToolbarInternal, which tells the
 * registered title callbacks about its title, colours, height and breakpoint.
 */
public class VToolbar extends VToolbarFrameLayout {
    /**
     * Created in the constructor; every delegating member reads it.
     */
    protected VToolbarInternal mVToolbarInternal;
    /**
     * Dispatch walks this list from index 0, so callbacks added with first=true are told before
     * older ones and win in callbackGetBlurParentView.
     */
    private final List<VToolBarTitleCallBack> mTitleCallBacks = new ArrayList<>();
    /**
     * Each method iterates over a fresh copy of the list, so a callback that adds or removes
     * callbacks while being notified changes only later dispatches and causes no
     * ConcurrentModificationException.
     */
    private final VToolBarTitleCallBack mTitleCallBack = new VToolBarTitleCallBack() {
        @Override
        public void callbackUpdateTitle(CharSequence title) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateTitle(title);
            }
        }

        @Override
        public void callbackUpdateSubTitle(CharSequence subTitle) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateSubTitle(subTitle);
            }
        }

        @Override
        public void callbackUpdateCenterTitle(CharSequence centerTitle) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateCenterTitle(centerTitle);
            }
        }

        @Override
        public void callbackUpdateTitleColor(ColorStateList titleColor) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateTitleColor(titleColor);
            }
        }

        @Override
        public void callbackUpdateCenterTitleColor(ColorStateList centerTitleColor) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateCenterTitleColor(centerTitleColor);
            }
        }

        @Override
        public void callbackUpdateTitleTextViewAplha(float alpha) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateTitleTextViewAplha(alpha);
            }
        }

        @Override
        public void callbackUpdateCenterTitleViewAplha(float alpha) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateCenterTitleViewAplha(alpha);
            }
        }

        @Override
        public void callbackUpdateTitleTextViewVisibility(float visibility) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateTitleTextViewVisibility(visibility);
            }
        }

        @Override
        public void callbackUpdateVToolbarBackgroundAlpha(float alpha) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackUpdateVToolbarBackgroundAlpha(alpha);
            }
        }

        @Override
        public boolean callbackUpdateVToolbarBackground(Drawable background) {
            boolean handled = false;
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                // |= rather than || keeps every callback called even after one returns true; the
                // result is true if any handled it. E.g. results false, true, false give true, and
                // all three saw the drawable.
                handled |= callBack.callbackUpdateVToolbarBackground(background);
            }
            return handled;
        }

        @Override
        public void callbackVToolbarHeightChange(int oldHeight, int newHeight) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackVToolbarHeightChange(oldHeight, newHeight);
            }
        }

        @Override
        public void callbackVToolbarSpliteUI(boolean isSplitActivity, boolean isSplitFragment) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackVToolbarSpliteUI(isSplitActivity, isSplitFragment);
            }
        }

        @Override
        public void callbacksetBlurParentView(View view, float value) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbacksetBlurParentView(view, value);
            }
        }

        @Override
        public View callbackGetBlurParentView() {
            // The first callback in list order that returns a non-null view decides and later ones
            // aren't asked; with none registered, or all returning null, the result is null.
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                View view = callBack.callbackGetBlurParentView();
                if (view != null) {
                    return view;
                }
            }
            return null;
        }

        @Override
        public void callbackBreakPointChange(GridOperation gridOperation) {
            for (VToolBarTitleCallBack callBack : new ArrayList<>(mTitleCallBacks)) {
                callBack.callbackBreakPointChange(gridOperation);
            }
        }
    };

    public VToolbar(Context context) {
        this(context, null);
    }

    public VToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VToolbar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Added at MATCH_PARENT width and WRAP_CONTENT height, so the frame's height follows the
        // inner toolbar's.
        mVToolbarInternal = new VToolbarInternal(context, this);
        addView(mVToolbarInternal, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public VToolbarInternal getVToolbarInternal() {
        return mVToolbarInternal;
    }

    /** Registers a title callback; first puts it before the ones already registered. */
    public void addTitleCallBack(VToolBarTitleCallBack callBack, boolean first) {
        // Null and an already-registered callback are ignored, so each is told at most once per
        // dispatch; adding it again with another first flag doesn't move it.
        if (callBack == null || mTitleCallBacks.contains(callBack)) {
            return;
        }
        if (first) {
            mTitleCallBacks.add(0, callBack);
        } else {
            mTitleCallBacks.add(callBack);
        }
    }

    public void removeTitleCallBack(VToolBarTitleCallBack callBack) {
        // A callback that was never registered leaves the list as it is.
        mTitleCallBacks.remove(callBack);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        mVToolbarInternal.setNavigationOnClickListener(listener);
    }

    public void setMenuItemClickListener(VToolbarInternal.OnMenuItemClickListener listener) {
        mVToolbarInternal.setOnMenuItemClickListener(listener);
    }

    /** A click on the title text. */
    public void setOnTitleClickListener(View.OnClickListener listener) {
        // Walks only the inner toolbar's direct children and sets the listener on every TextView
        // among them, a subtitle view too; a title view the inner toolbar makes later doesn't get
        // it, so call this once the title exists.
        for (int i = 0; i < mVToolbarInternal.getChildCount(); i++) {
            View child = mVToolbarInternal.getChildAt(i);
            if (child instanceof android.widget.TextView) {
                child.setOnClickListener(listener);
            }
        }
    }

    public void setTitle(CharSequence title) {
        mVToolbarInternal.setTitle(title);
        // The inner toolbar changes first, so a callback that reads the title view sees the new
        // text.
        mTitleCallBack.callbackUpdateTitle(title);
    }

    /** The callback that forwards to every registered one. */
    public VToolBarTitleCallBack getTitleCallBack() {
        // Calling this object's methods notifies every registered callback without changing the
        // toolbar itself.
        return mTitleCallBack;
    }

    /**
     * These fields hold the last value given to their setters; the edit-button setters also push
     * theirs into the edit layout.
     */
    private int mTitlePaddingStart;
    private int mTitleMaxLines;
    private boolean mTitleDividerVisibility;
    /**
     * Starts at 1, so showing the divider draws it fully without an alpha being set.
     */
    private float mTitleDividerAlpha = 1f;
    private boolean mTitleCenter;
    private CharSequence mRightButtonText;
    private int mRightButtonIcon;
    private boolean mRightButtonEnable;
    private String mRightButtonContentDescription;
    private Object mRightButtonClickListenerObject;
    private OnClickListener mRightButtonClickListener;
    private String mNormalTitle;
    private int mMultiNavigationVisibility;
    private Drawable mMultiNavigationIcon;
    private int mMenuGroupActionViewShowAsFlags;
    private int mMenuGroupActionViewPreMenuItemId;
    private Object mMenuGroupActionViewObject;
    private View mMenuGroupActionView;
    private CharSequence mLeftButtonText;
    private int mLeftButtonIcon;
    private String mLeftButtonContentDescription;
    private Object mLeftButtonClickListenerObject;
    private OnClickListener mLeftButtonClickListener;
    private View mLastPopupClickView;
    private boolean mIsInterceptTouchEvent;
    private int mHeadingLevel;
    private boolean mFollowSystemColor;
    private String mEditTitle;
    private boolean mEditMode;
    private boolean mDrawableChildInvalidate;
    private ColorDrawable mCustomVToolBarBackground;
    private String mCenterTitleText;
    private boolean mCardStyle;
    public int MenuType;
    public int Platform;
    /** The id of the menu item added with the search icon (0: none). */
    private int mSearchMenuItemId;
    /**
     * Made by getDefaultPopupWindow.
     */
    private VListPopupWindow mDefaultPopupWindow;
    private VToolbarDefaultPopwindowShowHideListener mPopwindowShowHideListener;

    /** Adds the item to its group in the toolbar's menu layout (the group is made on first use). */
    public void addMenuGroupItem(VToolbarMenuGroupInfo vToolbarMenuGroupInfo, VToolbarMenuItemInfo vToolbarMenuItemInfo) {
        mVToolbarInternal.getMenuLayout().createMenuItem(vToolbarMenuGroupInfo, vToolbarMenuItemInfo);
    }

    /**
     * Adds an always-shown icon item: icon is a default icon type (VToolBarDefaultIcon) or a
     * drawable id, itemId the item's id and order. Clicks reach the menu item click listener.
     */
    public int addMenuItem(int icon, int itemId) {
        android.view.Menu menu = mVToolbarInternal.getMenu();
        // Removing any item with this id first makes a repeated call replace the item instead of
        // adding a second one with the same id.
        menu.removeItem(itemId);
        // The order is the id's low 16 bits (Menu.USER_MASK), so items sort by id: itemId 0x10003
        // gets order 3 and comes before an item with id 5. Icon items get an empty title.
        android.view.MenuItem item = menu.add(android.view.Menu.NONE, itemId, itemId & android.view.Menu.USER_MASK, "");
        // VToolBarDefaultIcon maps a default icon type to a drawable for this context and ROM
        // version; 0 means it has none for this value.
        int iconRes = VToolBarDefaultIcon.getInternalResource(icon, getContext(), getRomVersion());
        // A resource id has a non-zero top byte, small type values don't; so an unmapped value
        // with a zero top byte leaves the item without an icon.
        if (iconRes == 0 && (icon >>> 24) != 0) {
            // Not a default icon type: the value is a drawable id itself.
            iconRes = icon;
        }
        if (iconRes != 0) {
            item.setIcon(iconRes);
        }
        // Only an item added here with the search type is remembered, and a later one replaces it;
        // getSearchMenuView and the search-size getters read this id.
        if (icon == VToolBarDefaultIcon.ICON_SEARCH) {
            mSearchMenuItemId = itemId;
        }
        // Keeps the item in the bar rather than the overflow.
        item.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        return itemId;
    }

    /** Adds an always-shown text item with id and order itemId; clicks reach the menu item click listener. */
    public int addMenuTextItem(CharSequence text, int itemId) {
        android.view.Menu menu = mVToolbarInternal.getMenu();
        // Same replace-by-id and id-based ordering as addMenuItem.
        menu.removeItem(itemId);
        android.view.MenuItem item = menu.add(android.view.Menu.NONE, itemId, itemId & android.view.Menu.USER_MASK, text);
        item.setShowAsAction(android.view.MenuItem.SHOW_AS_ACTION_ALWAYS);
        return itemId;
    }

    public void setMenuItemContentDescription(int itemId, String text) {
        // An id not in the Menu is ignored.
        android.view.MenuItem item = mVToolbarInternal.getMenu().findItem(itemId);
        if (item != null) {
            item.setContentDescription(text);
        }
    }

    public void setNavigationContentDescription(String text) {
        mVToolbarInternal.setNavigationContentDescription(text);
    }

    /** A click on the edit layout's centre title. */
    public void setCenterTitleClickListener(OnClickListener listener) {
        // Makes the edit layout if it doesn't exist yet, as every edit-layout member here does;
        // outside edit mode it stays hidden.
        getVEditLayout().getCenterTitle().setOnClickListener(listener);
    }

    /** Shows the badge on the view of the menu item with this id. */
    public void attachMenuBadgeDrawable(com.torviria.widget.vbadgedrawable.BadgeDrawable badge, int itemId) {
        // Only a view that exists now can take the badge: for an item with no view yet, or none at
        // all, the call does nothing.
        View itemView = getMenuItemView(itemId);
        if (itemView != null) {
            VToolBarBadgeUtils.replaceOrAttachBadgeDrawable(null, badge, itemView, null, 1, null);
        }
    }

    /** Takes the badge off the view of the menu item with this id. */
    public void dttachMenuBadgeDrawable(com.torviria.widget.vbadgedrawable.BadgeDrawable badge, int itemId) {
        // Same lookup as attachMenuBadgeDrawable; without a view nothing is detached.
        View itemView = getMenuItemView(itemId);
        if (itemView != null) {
            VToolBarBadgeUtils.detachVBadgeDrawableVToolBar(badge, itemView, 1);
        }
    }

    /** Whether the toolbar takes its landscape layout now (see VToolbarUtils' rules). */
    public boolean canUseLandStyle() {
        // The orientation is read from the current configuration on each call, so the answer
        // follows rotation; the decision itself is VToolbarUtils'.
        return VToolbarUtils.romMergeLandStyle_canUseLandStyle(this, false,
                getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE);
    }

    /** Takes down an expanded menu-group action view and shows the toolbar's own children again. */
    public Object collapseMenuGroupActionView() {
        // Returns the view that was taken down, or null when the inner toolbar had none expanded.
        View actionView = mVToolbarInternal.getMenuGroupActionView();
        if (actionView != null) {
            mVToolbarInternal.removeMenuGroupExpandedActionView(actionView);
        }
        return actionView;
    }

    public Object excludeGroupFromFusion(ViewGroup group) {
        return null;
    }

    /** The menu item with this id, wherever the toolbar shows it, or null. */
    public Object findMenuItemFromAllUI(int itemId) {
        // Searches the inner toolbar's Menu, hidden items included; null for an unknown id.
        return mVToolbarInternal.getMenu().findItem(itemId);
    }

    /** The ids of the menu items the toolbar shows now, in order. */
    public List getActiveActionViewEndItemIds() {
        // Hidden items are skipped and Menu order kept: items 5 (visible), 7 (hidden), 9 (visible)
        // give [5, 9].
        List<Integer> ids = new ArrayList<>();
        android.view.Menu menu = mVToolbarInternal.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).isVisible()) {
                ids.add(menu.getItem(i).getItemId());
            }
        }
        return ids;
    }

    /** The order an item takes: the one asked for, or, without one (negative), its id. */
    public static int getAvaliableOrder(int itemId, int order) {
        // Any negative order means none: order -1 with itemId 12 gives 12, while order 0 stays 0.
        return order >= 0 ? order : itemId;
    }

    /** The group a menu item's badge is drawn in: the toolbar. */
    public ViewGroup getBadgeParent(boolean flag) {
        // The same toolbar whatever the flag.
        return this;
    }

    /** The edit layout's centre title. */
    public TextView getCenterTitleView() {
        return getVEditLayout().getCenterTitle();
    }

    /** The night bits of the current configuration (Configuration.UI_MODE_NIGHT_YES is 32). */
    public int getCurrentUiMode() {
        // E.g. uiMode 0x21 (night plus normal type) masked gives 0x20 = 32; in day mode the result
        // is 16 (UI_MODE_NIGHT_NO).
        return getResources().getConfiguration().uiMode & android.content.res.Configuration.UI_MODE_NIGHT_MASK;
    }

    /** The popup that lists the menu items the toolbar has no room for, made on first use. */
    public VListPopupWindow getDefaultPopupWindow() {
        // Once made, the same popup is returned for the toolbar's life.
        if (mDefaultPopupWindow == null) {
            mDefaultPopupWindow = new VListPopupWindow(getContext());
        }
        return mDefaultPopupWindow;
    }

    public TransitionFactory getDefaultPopupWindowFusionConfig() {
        return null;
    }

    /** No dynamic light background is set: -1 lets the theme choose (0 and 1 force one). */
    public int getDynamicLicLightBackgroundType() {
        return -1;
    }

    public VToolbarMenuGroupView.OnMenuGroupItemViewClickListener getGroupItemViewClickListenerInternal() {
        return null;
    }

    public int getHeadingLevel() {
        return mHeadingLevel;
    }

    public View getLastPopupClickView() {
        return mLastPopupClickView;
    }

    /** The width level (grid class) of the window the toolbar shows in. */
    public int getLevelWidth() {
        ResponsiveState state = getResponsiveState();
        // 0 when DeviceUtils gives no state.
        return state != null ? state.widthLevel : 0;
    }

    public View getLogoView() {
        return null;
    }

    public int getLogoWidthHeight() {
        return VToolbarUtils.romMergeLogoViewWidthHeight(this, 0);
    }

    public Object getMarginBetweenTitleAndNavigation(boolean isLandStyle) {
        return VToolbarUtils.romMergeMarginBetween_TitleAndNavigation(this, isLandStyle);
    }

    public int getMaterialUIMode() {
        return 0;
    }

    public VToolbarMenuFusionHelper getMenuFusionHelper() {
        return null;
    }

    public View getMenuGroupActionView() {
        return mMenuGroupActionView;
    }

    public int getMenuGroupActionViewPreMenuItemId() {
        return mMenuGroupActionViewPreMenuItemId;
    }

    public int getMenuGroupActionViewShowAsFlags() {
        return mMenuGroupActionViewShowAsFlags;
    }

    /** The group view of the menu layout with this group id, or null. */
    public VToolbarMenuGroupView getMenuGroupViewByGroupId(int groupId) {
        List<VToolbarMenuGroupView> groups = new ArrayList<>();
        // The first group whose info carries the wanted group view id wins; groups without info
        // are skipped.
        mVToolbarInternal.getMenuLayout().getAvaliableMenuGroupViews(groups, false);
        for (VToolbarMenuGroupView group : groups) {
            if (group.getGroupInfo() != null && group.getGroupInfo().getGroupViewId() == groupId) {
                return group;
            }
        }
        return null;
    }

    /** The group view that holds the menu item with this id, or null. */
    public VToolbarMenuGroupView getMenuGroupViewByMenuItemID(int itemId) {
        // The item's view must exist and sit directly in a group view; an item with no view yet,
        // or placed elsewhere, gives null.
        VMenuItemImpl item = mVToolbarInternal.getMenuLayout().getMenuItemImpl(itemId);
        View view = item != null ? item.getVMenuView() : null;
        return view != null && view.getParent() instanceof VToolbarMenuGroupView ? (VToolbarMenuGroupView) view.getParent() : null;
    }

    /** The padding at the start and end of a menu group view. */
    public int getMenuGroupViewPaddingStartEnd() {
        return VToolbarUtils.romMergePaddingStartEnd_groupView(this);
    }

    public Object getMenuItem(int itemId) {
        return mVToolbarInternal.getMenu().findItem(itemId);
    }

    /** The alpha of the view showing the menu item with this id (0 when none shows it). */
    public float getMenuItemAlpha(int itemId) {
        View view = getMenuItemView(itemId);
        // A missing view and a fully transparent one both read as 0.
        return view != null ? view.getAlpha() : 0f;
    }

    /** The space before each menu item. */
    public int getMenuItemHorMarginStart() {
        // Follows canUseLandStyle, so the margin can change after rotation.
        return VToolbarUtils.romMergeHorMargin_menuItem(this, canUseLandStyle());
    }

    public View getMenuItemView(Object itemId) {
        // An Integer argument picks the Integer overload; this one takes any other object and
        // gives null for non-Integer values.
        return itemId instanceof Integer ? getMenuItemView(((Integer) itemId).intValue()) : null;
    }

    /** The view that shows the menu item with this id in the toolbar, or null. */
    public View getMenuItemView(int itemId) {
        // Searches the whole tree under the inner toolbar, not only its menu layout.
        return findMenuItemView(mVToolbarInternal, itemId);
    }

    public View getMenuItemView(Integer intValue) {
        return intValue == null ? null : getMenuItemView(intValue.intValue());
    }

    /**
     * Depth-first and pre-order: a view is tested before its children and the first match
     * returned, so with two item views for one id the one met first in child order wins. Only
     * MenuView.ItemView views whose item data has the id count.
     */
    private static View findMenuItemView(View view, int itemId) {
        if (view instanceof androidx.appcompat.view.menu.MenuView.ItemView) {
            androidx.appcompat.view.menu.MenuItemImpl data = ((androidx.appcompat.view.menu.MenuView.ItemView) view).getItemData();
            if (data != null && data.getItemId() == itemId) {
                return view;
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findMenuItemView(group.getChildAt(i), itemId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The group that holds a menu item's view. */
    public ViewGroup getMenuItemViewContainer(View view) {
        // The view's direct parent; null for a null view, one with no parent, or a parent that is
        // not a ViewGroup.
        return view != null && view.getParent() instanceof ViewGroup ? (ViewGroup) view.getParent() : null;
    }

    /** The width of the view showing the menu item with this id (0 when none shows it). */
    public int getMenuItemWidth(int itemId) {
        View view = getMenuItemView(itemId);
        // Also 0 before the first layout, when the view exists but has no size yet.
        return view != null ? view.getWidth() : 0;
    }

    public View getMenuLayout() {
        return mVToolbarInternal.getMenuLayout();
    }

    /** The multi-navigation button, made with its first icon (null before). */
    public View getMultiNavButtonView() {
        return mMultiNavButtonView;
    }

    public Object getNavigationView() {
        return null;
    }

    /** The group that holds the view the popup was last opened from, or null. */
    public ViewGroup getPopBindLongPressedViewContainer() {
        // Null until setLastPopupClickView has stored a view, and when that view has no ViewGroup
        // parent.
        return getMenuItemViewContainer(mLastPopupClickView);
    }

    public Object getPopMenuItem() {
        return null;
    }

    /** The listener that keeps the menu's badges and fusion right while a menu group's popup shows, made on first use. */
    public VToolbarDefaultPopwindowShowHideListener getPopwindowShowHideListener() {
        if (mPopwindowShowHideListener == null) {
            // Built with this toolbar once, then reused.
            mPopwindowShowHideListener = new VToolbarDefaultPopwindowShowHideListener(this);
        }
        return mPopwindowShowHideListener;
    }

    /** The device and window state the toolbar lays out for. */
    public ResponsiveState getResponsiveState() {
        // Asked at every call, so it follows window changes.
        return grid.DeviceUtils.getResponsiveState(getContext());
    }

    public View getRightButton() {
        return getVEditLayout().getEditBtnView(false);
    }

    public float getRomVersion() {
        // Taken from AiosUtils for this context; the icon mapping and title highlight rule use it.
        return com.torviria.core.utils.AiosUtils.getRomVersion(getContext());
    }

    /** The view of the menu item added with the search icon, or null. */
    public View getSearchMenuView() {
        // Id 0 stands for no search item, so a search item added with id 0 isn't found here.
        return mSearchMenuItemId != 0 ? getMenuItemView(mSearchMenuItemId) : null;
    }

    /** The text view showing the subtitle, or null while none is set. */
    public TextView getSubtitleTextView() {
        return mVToolbarInternal.getSubtitleView();
    }

    public MenuView getTelriRelView() {
        return null;
    }

    public int getTitleMarginDimenType() {
        return 0;
    }

    /** The room the title and subtitle take: their width and their heights together. */
    public Rect getTitleSubTitleWidthHeight(int value, int value2) {
        int height = 0;
        // GONE views add nothing, and measured heights are used, so call this after a measure
        // pass: a title measured at 60 px with the subtitle GONE gives 60.
        for (TextView view : new TextView[]{getTitleTextView(), getSubtitleTextView()}) {
            if (view != null && view.getVisibility() != View.GONE) {
                height += view.getMeasuredHeight();
            }
        }
        // The width is the inner toolbar's title-and-subtitle space.
        return new Rect(0, 0, mVToolbarInternal.getTitleSubtitleWidthSpace(), height);
    }

    /** The text view showing the title; made here when no title has been set yet. */
    public TextView getTitleTextView() {
        CharSequence title = mVToolbarInternal.getTitle();
        // With no title there is no text to match the view by, so it is found through a temporary
        // " " title.
        if (android.text.TextUtils.isEmpty(title)) {
            if (mTitleTextView == null) {
                // The toolbar makes its title view on the first non-empty title and keeps that
                // same view when the title is emptied and set again.
                mVToolbarInternal.setTitle(" ");
                // The view is matched by the temporary text, and the real title, empty or null, is
                // restored at once; this goes straight to the inner toolbar, so title callbacks
                // never see " ".
                mTitleTextView = findTitleTextView(" ");
                mVToolbarInternal.setTitle(title);
            }
            // Later empty-title calls return the cached view without repeating the trick.
            return mTitleTextView;
        }
        // With a title, the child showing that text is used; if none matches, the view cached by
        // an earlier empty-title call is returned, which can be null.
        TextView found = findTitleTextView(title);
        return found != null ? found : mTitleTextView;
    }

    /**
     * Filled only by the empty-title path of getTitleTextView.
     */
    private TextView mTitleTextView;

    private TextView findTitleTextView(CharSequence title) {
        for (int i = 0; i < mVToolbarInternal.getChildCount(); i++) {
            View child = mVToolbarInternal.getChildAt(i);
            // Text is compared as strings, so spans don't matter; the first child TextView with
            // equal text wins, which can be the subtitle when it shows the same text and comes
            // first.
            if (child instanceof TextView && android.text.TextUtils.equals(title.toString(), String.valueOf(((TextView) child).getText()))) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** The title the toolbar shows: the edit title in edit mode, else the title (null when none). */
    public String getTitleViewText() {
        // Edit mode reads the edit layout's centre title, making the layout if needed; a null
        // inner title gives null and an empty one "".
        CharSequence title = mEditMode ? getVEditLayout().getCenterTitle().getText() : mVToolbarInternal.getTitle();
        return title != null ? title.toString() : null;
    }

    public int getToolBarHeightCustomType() {
        return 0;
    }

    /**
     * Made by getVEditLayout; onMeasure and the edit-mode members rely on it through that getter.
     */
    private VEditLayout mVEditLayout;

    /** The edit layout stands in the toolbar's own row: it takes the inner toolbar's height. */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Nothing to size until the edit layout exists.
        if (mVEditLayout != null) {
            // The inner toolbar is measured first so its height is known before the frame measures
            // its children; super.onMeasure then measures it again.
            measureChild(mVToolbarInternal, widthMeasureSpec, heightMeasureSpec);
            // E.g. measured 48 with a minimum of 56 gives a row of 56.
            int rowHeight = Math.max(mVToolbarInternal.getMeasuredHeight(), mVToolbarInternal.getMinimumHeight());
            // Written only when it differs; super.onMeasure below reads the new height, which is
            // why it runs last.
            if (mVEditLayout.getLayoutParams().height != rowHeight) {
                mVEditLayout.getLayoutParams().height = rowHeight;
            }
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /** The edit-mode layout (left button, centre title, right button), made on first use. */
    public VEditLayout getVEditLayout() {
        if (mVEditLayout == null) {
            mVEditLayout = new VEditLayout(getContext(), this, new com.torviria.widget.toolbar.preloadattr.PreloadAttrVEditLayout(), 0);
            // Added after the inner toolbar, so it draws over it and gets touches first; onMeasure
            // replaces the MATCH_PARENT height with the inner toolbar's row height.
            addView(mVEditLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Takes the current edit mode, so a layout made outside edit mode stays hidden.
            mVEditLayout.setVisibility(mEditMode ? View.VISIBLE : View.GONE);
        }
        return mVEditLayout;
    }

    /** The larger side of the search item's view (0 without one). */
    public int getVToolBarSearchIconSize() {
        int[] size = getVToolBarSearchIconWidthHeight();
        // E.g. a 48 by 40 view gives 48.
        return Math.max(size[0], size[1]);
    }

    /** The width and height of the search item's view ({0, 0} without one). */
    public int[] getVToolBarSearchIconWidthHeight() {
        View view = getSearchMenuView();
        // A new array each call; also {0, 0} values before the view is laid out.
        return view != null ? new int[]{view.getWidth(), view.getHeight()} : new int[]{0, 0};
    }

    public int getVToolbarBlurContentType() {
        return 0;
    }

    /** The toolbar style in use (the library's default style). */
    public int getVToolbarCurThemeResId() {
        return R.style.Torviria_VToolBar;
    }

    /** The toolbar's height: as measured, or before the first measure the internal toolbar's minimum. */
    public int getVToolbarMeasureHeight() {
        int height = getMeasuredHeight();
        // Before the first measure, an inner minimum of 56 and a frame minimum of 0 give 56; once
        // measured at 64, 64.
        return height > 0 ? height : Math.max(mVToolbarInternal.getMinimumHeight(), getMinimumHeight());
    }

    public int getVToolbarMeasureHeightUI() {
        // Same value as getVToolbarMeasureHeight.
        return getVToolbarMeasureHeight();
    }

    public boolean isAIOSUiEnabled() {
        return com.torviria.core.utils.AiosUtils.isAiosUiEnabled(getContext());
    }

    /** Whether the linear menu's items join the toolbar in this window. */
    public boolean isAddTelriRel() {
        return VToolbarUtils.romMergeAddTalraLinView(this);
    }

    public boolean isApplyGlobalTheme() {
        return com.torviria.core.utils.GlobalThemeUtils.isApplyGlobalTheme(getContext());
    }

    public boolean isAutoSizeTextEnableByRom() {
        return false;
    }

    /** The navigation bar's insets on each side that the toolbar keeps clear of (empty without any). */
    public Rect isAvoidNavigationBar() {
        android.view.WindowInsets insets = getRootWindowInsets();
        // Null while the view isn't attached to a window, giving an empty Rect.
        if (insets == null) {
            return new Rect();
        }
        android.graphics.Insets bar = insets.getInsets(android.view.WindowInsets.Type.navigationBars());
        // Copies the four sides of the navigation-bar insets: a 48 px bottom bar gives (0, 0, 0,
        // 48).
        return new Rect(bar.left, bar.top, bar.right, bar.bottom);
    }

    public boolean isCardStyle() {
        return mCardStyle;
    }

    public boolean isDrawableChildInvalidate() {
        return mDrawableChildInvalidate;
    }

    public boolean isEditMode() {
        return mEditMode;
    }

    /** Nothing sets an edit title colour: the edit layout keeps the default one. */
    public boolean isEditTitleColorUseDefault() {
        return true;
    }

    public boolean isEnableTitleMotionText() {
        return false;
    }

    public boolean isExpandedUseCollapsedTextSizeTitleView() {
        return false;
    }

    public boolean isFollowSystemColor() {
        return mFollowSystemColor;
    }

    /** The title's highlight shows for its heading level on this ROM. */
    public boolean isHighLightVisibility() {
        return VToolbarUtils.romMergeTitleHighLight(getRomVersion(), mHeadingLevel);
    }

    /** The window is the left part of a split screen. */
    public boolean isLeftSplitScreen() {
        // Only a window in multi-window mode can be a left part.
        if (!isSpliteUI()) {
            return false;
        }
        int[] location = new int[2];
        getLocationOnScreen(location);
        // A display 1080 wide with a 540-wide root at x 0 gives true; the right half at x 540
        // gives false, and a full-width window gives false even at x 0.
        return location[0] == 0 && getRootView().getWidth() < getResources().getDisplayMetrics().widthPixels;
    }

    public boolean isMarqueenEnableByRom() {
        return false;
    }

    /** Nothing turns it off: the toolbar's parts take the new night mode's colours. */
    public boolean isNightModeFollowwConfigurationChange() {
        return true;
    }

    public boolean isPopMoreMenu(VMenuItemImpl vMenuItemImpl) {
        return false;
    }

    public boolean isPopStoreMenu(VMenuItemImpl vMenuItemImpl) {
        return false;
    }

    public boolean isSideNavigationIcon() {
        return mSideNavigationIcon;
    }

    /** The toolbar's screen shares the display with another (multi-window). */
    public boolean isSpliteUI() {
        // The Activity is found from the context through ColorUtils2; without one the window reads
        // as not split.
        android.app.Activity activity = com.torviria.core.utils.ColorUtils2.getActivity(getContext());
        return activity != null && activity.isInMultiWindowMode();
    }

    public boolean isSwitchModeAnimationRunning() {
        return false;
    }

    /** The title is announced as a heading once a heading level is set. */
    public boolean isTitleViewAccessBilityHeading() {
        // Any positive level, 1 or 2 alike, counts; 0 or less doesn't.
        return mHeadingLevel > 0;
    }

    /** Nothing sets a title text size: the title keeps the default one. */
    public boolean isUseDefaultTitleTextSize() {
        return true;
    }

    public boolean isUseTalkbacAutoFocuseDefaultView() {
        return false;
    }

    public boolean isUseVToolbarMenuPopBadgeShowHide() {
        return false;
    }

    public boolean isUseVToolbarMenuPopupWindow() {
        return false;
    }

    public boolean isUseVToolbarOSBackground() {
        return false;
    }

    /** Nothing turns the toolbar's content off: its edit buttons take the user's taps. */
    public boolean isVToolbarContentCanClick() {
        return true;
    }

    /** The night mode changed while the screen runs: the title and subtitle take the theme's colours for it again. */
    public void onNightModeChanged(boolean flag) {
        // Reads the current theme's primary and secondary text colours through the context.
        android.content.res.TypedArray a = getContext().obtainStyledAttributes(
                new int[]{android.R.attr.textColorPrimary, android.R.attr.textColorSecondary});
        ColorStateList title = a.getColorStateList(0);
        ColorStateList subtitle = a.getColorStateList(1);
        // Recycled right after reading, as TypedArray requires.
        a.recycle();
        // An attribute the theme doesn't resolve to a colour gives null and leaves that colour as
        // it was.
        if (title != null) {
            mVToolbarInternal.setTitleTextColor(title);
        }
        if (subtitle != null) {
            mVToolbarInternal.setSubtitleTextColor(subtitle);
        }
        invalidate();
    }

    public void removeMenuItem(int itemId) {
        mVToolbarInternal.getMenu().removeItem(itemId);
    }

    public void removeMenuItemFromAllUI(int itemId) {
        // Goes through removeMenuItem.
        removeMenuItem(itemId);
    }

    public Object restoreGroupToFusion() {
        return null;
    }

    public void setCardStyle(boolean flag) {
        this.mCardStyle = flag;
    }

    public void setCenterTitleText(String text) {
        this.mCenterTitleText = text;
        // Unlike setEditTitle, title callbacks aren't told.
        getVEditLayout().setCenterTitleText(text);
    }

    /** A background of the caller's colour; a title callback that handles the background takes it instead. */
    public void setCustomVToolBarBackground(ColorDrawable colorDrawable) {
        this.mCustomVToolBarBackground = colorDrawable;
        // Callbacks go first; only when none reports handling it does the frame paint the colour
        // itself. The drawable is stored either way.
        if (!mTitleCallBack.callbackUpdateVToolbarBackground(colorDrawable)) {
            setBackground(colorDrawable);
        }
    }

    public void setDrawableChildInvalidate(boolean flag) {
        this.mDrawableChildInvalidate = flag;
    }

    /** The select-all check box state of the edit layout's button (left when isLeft). */
    public void setEditButtonVCheckBoxSelectType(boolean isLeft, int checkBoxType) {
        getVEditLayout().setEditButtonVCheckBoxSelectType(isLeft, checkBoxType, null);
    }

    public void setEditButtonViewGroupUIMode(boolean isLeft, int menuViewUIMode) {
        getVEditLayout().setEditBtnViewUIMode(isLeft, menuViewUIMode);
    }

    public void setEditMode(boolean flag) {
        this.mEditMode = flag;
        // Edit mode shows the edit layout (left button, centre title, right button) in place of
        // the normal title row.
        getVEditLayout().setVisibility(flag ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the inner toolbar measured and laid out, so the frame
        // keeps its height and onMeasure still takes the row height from it.
        mVToolbarInternal.setVisibility(flag ? View.INVISIBLE : View.VISIBLE);
    }

    /** The centre title the edit layout shows in edit mode. */
    public void setEditTitle(String text) {
        this.mEditTitle = text;
        getVEditLayout().setCenterTitleText(text);
        // The edit layout changes first, then callbacks get the text as the centre title.
        mTitleCallBack.callbackUpdateCenterTitle(text);
    }

    public void setFollowSystemColor(boolean flag) {
        this.mFollowSystemColor = flag;
    }

    public void setHeadingLevel(int headingLevel) {
        // Marks the title view at once.
        setHeadingLevel(headingLevel, true);
    }

    /** The title's heading level (0: none); apply marks the title view as a heading now. */
    public void setHeadingLevel(int headingLevel, boolean apply) {
        // Stored even when apply is false.
        this.mHeadingLevel = headingLevel;
        if (apply) {
            // getTitleTextView can make the title view through its temporary-title step; a level
            // above 0 marks a heading, 0 clears the mark.
            getTitleTextView().setAccessibilityHeading(headingLevel > 0);
        }
    }

    public void setIsInterceptTouchEvent(boolean flag) {
        this.mIsInterceptTouchEvent = flag;
    }

    /** While set, touches stop at the toolbar and don't reach its title and menu. */
    @Override
    public boolean onInterceptTouchEvent(android.view.MotionEvent ev) {
        // While set, true sends the gesture to this frame's own onTouchEvent, and a child already
        // handling it gets ACTION_CANCEL.
        return mIsInterceptTouchEvent || super.onInterceptTouchEvent(ev);
    }

    private boolean mSideNavigationIcon;

    public void setIsSideNavigationIcon(Object object, boolean isSideNavigationIcon) {
        this.mSideNavigationIcon = isSideNavigationIcon;
    }

    public void setLastPopupClickView(View view) {
        // Read by getLastPopupClickView and getPopBindLongPressedViewContainer.
        this.mLastPopupClickView = view;
    }

    public void setLeftButtonClickListener(Object object) {
        this.mLeftButtonClickListenerObject = object;
    }

    public void setLeftButtonClickListener(OnClickListener onClickListener) {
        this.mLeftButtonClickListener = onClickListener;
        // true selects the left edit button; the Object overload above only stores its argument.
        getVEditLayout().setEditBtnClickListener(true, onClickListener);
    }

    public void setLeftButtonContentDescription(String text) {
        this.mLeftButtonContentDescription = text;
        getVEditLayout().setEditBtnContentDes(true, text);
    }

    public void setLeftButtonIcon(int value) {
        this.mLeftButtonIcon = value;
        getVEditLayout().setEditBtnIcon(true, value);
    }

    public void setLeftButtonText(CharSequence text) {
        this.mLeftButtonText = text;
        getVEditLayout().setEditBtnText(true, text);
    }

    /** The text the edit layout's left button shows. */
    public CharSequence getLeftButtonText() {
        // Read back from the edit layout, so it shows its current text whatever mLeftButtonText
        // holds.
        return getVEditLayout().getEditBtnText(true);
    }

    public void setLeftButtonAlpha(float alpha) {
        // Not stored; the button takes the alpha directly.
        getVEditLayout().setEditBtnAlpha(true, alpha);
    }

    public void setMenuGroupActionView(Object object) {
        this.mMenuGroupActionViewObject = object;
    }

    public void setMenuGroupActionView(View view) {
        // showVActionMenuViewAllActionViewAuto expands the view stored here.
        this.mMenuGroupActionView = view;
    }

    public void setMenuGroupActionViewPreMenuItemId(int value) {
        this.mMenuGroupActionViewPreMenuItemId = value;
    }

    public void setMenuGroupActionViewShowAsFlags(int value) {
        this.mMenuGroupActionViewShowAsFlags = value;
    }

    public void setMenuItemAlpha(int itemId, float alpha) {
        View view = getMenuItemView(itemId);
        if (view != null) {
            // The alpha lives on the view, so a new view made later for the item doesn't carry it;
            // without a view nothing happens.
            view.setAlpha(alpha);
        }
    }

    public void setMenuItemEnable(int itemId, boolean enabled) {
        android.view.MenuItem item = mVToolbarInternal.getMenu().findItem(itemId);
        if (item != null) {
            item.setEnabled(enabled);
        }
    }

    public void setMenuItemVisibility(int itemId, int visibility) {
        android.view.MenuItem item = mVToolbarInternal.getMenu().findItem(itemId);
        if (item != null) {
            // Anything but VISIBLE hides the item: INVISIBLE and GONE both give setVisible(false).
            item.setVisible(visibility == View.VISIBLE);
        }
    }

    /**
     * Made by setMultiNavigationIcon.
     */
    private androidx.appcompat.widget.view.VToolbarMultiNavigationView mMultiNavButtonView;

    /** The multi-navigation button's icon; the button is made at the toolbar's start on first use. */
    public void setMultiNavigationIcon(Drawable drawable) {
        this.mMultiNavigationIcon = drawable;
        // Made once, then reused for later icons.
        if (mMultiNavButtonView == null) {
            mMultiNavButtonView = new androidx.appcompat.widget.view.VToolbarMultiNavigationView(this, getContext());
            // The stored visibility is applied, so a setMultiNavigationVisibility call made before
            // the button existed still counts; the field starts at 0, which is View.VISIBLE.
            mMultiNavButtonView.setVisibility(mMultiNavigationVisibility);
            // Index 0 puts it first among the inner toolbar's children, at the start edge and
            // vertically centred.
            mVToolbarInternal.addView(mMultiNavButtonView, 0, new androidx.appcompat.widget.Toolbar.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.START | android.view.Gravity.CENTER_VERTICAL));
        }
        mMultiNavButtonView.setMultiNavigationIcon(drawable);
    }

    public void setMultiNavigationVisibility(int value) {
        this.mMultiNavigationVisibility = value;
        // Before the button exists the value is only stored.
        if (mMultiNavButtonView != null) {
            mMultiNavButtonView.setVisibility(value);
        }
    }

    /** The navigation icon: a default icon type (VToolBarDefaultIcon, e.g. back) or a drawable id; 0 removes it. */
    public void setNavigationIcon(int icon) {
        // Same mapping as addMenuItem: an unmapped value with a zero top byte clears the icon, as
        // 0 does.
        int iconRes = VToolBarDefaultIcon.getInternalResource(icon, getContext(), getRomVersion());
        if (iconRes == 0 && (icon >>> 24) != 0) {
            iconRes = icon;
        }
        if (iconRes != 0) {
            mVToolbarInternal.setNavigationIcon(iconRes);
        } else {
            mVToolbarInternal.setNavigationIcon(null);
        }
    }

    /** The title shown outside edit mode. */
    public void setNormalTitle(String text) {
        this.mNormalTitle = text;
        // Goes through setTitle, so callbacks are told too.
        setTitle(text);
    }

    public void setPopupViewVisibility(boolean flag, int value) {
    }

    public void setRightButtonClickListener(Object object) {
        this.mRightButtonClickListenerObject = object;
    }

    public void setRightButtonClickListener(OnClickListener onClickListener) {
        this.mRightButtonClickListener = onClickListener;
        // false selects the right edit button.
        getVEditLayout().setEditBtnClickListener(false, onClickListener);
    }

    public void setRightButtonContentDescription(String text) {
        this.mRightButtonContentDescription = text;
        getVEditLayout().setEditBtnContentDes(false, text);
    }

    public void setRightButtonEnable(boolean flag) {
        this.mRightButtonEnable = flag;
        getVEditLayout().setEditBtnEnable(false, flag);
    }

    public void setRightButtonIcon(int value) {
        this.mRightButtonIcon = value;
        getVEditLayout().setEditBtnIcon(false, value);
    }

    public void setRightButtonText(CharSequence text) {
        this.mRightButtonText = text;
        getVEditLayout().setEditBtnText(false, text);
    }

    /** Centres the title across the toolbar (true) or keeps it at the start after the navigation icon. */
    public void setTitleCenter(boolean flag) {
        this.mTitleCenter = flag;
        // requestLayout makes onLayout run, where the centring happens.
        requestLayout();
    }

    /** The divider line along the toolbar's bottom edge: its alpha (0..1). */
    public void setTitleDividerAlpha(float value) {
        // Clamped: 1.4 becomes 1 and -0.2 becomes 0, which skips the divider in dispatchDraw.
        this.mTitleDividerAlpha = Math.max(0f, Math.min(1f, value));
        invalidate();
    }

    public void setTitleDividerVisibility(boolean flag) {
        this.mTitleDividerVisibility = flag;
        invalidate();
    }

    /**
     * Reused by dispatchDraw so no Paint is made per frame.
     */
    private final android.graphics.Paint mDividerPaint = new android.graphics.Paint();

    @Override
    protected void dispatchDraw(android.graphics.Canvas canvas) {
        // Children draw first, so the divider lies on top of them.
        super.dispatchDraw(canvas);
        if (mTitleDividerVisibility && mTitleDividerAlpha > 0f) {
            // At least 1 px: density 3 gives 1.5 px, density 1 gives 0.5, raised to 1.
            float height = Math.max(1f, getResources().getDisplayMetrics().density * 0.5f);
            mDividerPaint.setColor(0x1F000000);
            // setAlpha after setColor replaces the colour's alpha with 0x1F (31) scaled by the
            // divider alpha: 0.5 gives round(15.5) = 16, 1 gives 31.
            mDividerPaint.setAlpha(Math.round(0x1F * mTitleDividerAlpha));
            // Drawn along the bottom edge, inside the frame's bounds.
            canvas.drawRect(0, getHeight() - height, getWidth(), getHeight(), mDividerPaint);
        }
    }

    public void setTitleMaxLines(int value) {
        // Stored always but applied only when positive; 1 also makes the view single-line, larger
        // values turn single-line off.
        this.mTitleMaxLines = value;
        // Can make the title view through getTitleTextView's temporary-title step.
        TextView titleView = getTitleTextView();
        if (titleView != null && value > 0) {
            titleView.setSingleLine(value == 1);
            titleView.setMaxLines(value);
        }
    }

    /** The space between the toolbar's start (or navigation icon) and the title. */
    public void setTitlePaddingStart(int value) {
        this.mTitlePaddingStart = value;
        mVToolbarInternal.setTitleMarginStart(value);
    }

    /** Same as setTitleCenter; returns this toolbar. */
    public Object showInCenter(boolean flag) {
        setTitleCenter(flag);
        // Returns this toolbar.
        return this;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Runs after the normal layout, so the inner toolbar has already placed the title at its
        // start.
        super.onLayout(changed, left, top, right, bottom);
        // Skipped in edit mode, where the inner toolbar is invisible.
        if (mTitleCenter && !mEditMode) {
            // The inner toolbar lays its title out at the start; a centred title is moved to the middle.
            TextView titleView = findTitleTextView(String.valueOf(mVToolbarInternal.getTitle()));
            if (titleView != null && titleView.getVisibility() == VISIBLE) {
                // The title's left is in the inner toolbar's coordinates, hence subtracting the
                // inner toolbar's left: a frame 1080 wide, a title 300 wide and an inner left of 0
                // give a target of 390, so a title at 72 moves by 318.
                int target = (getWidth() - titleView.getWidth()) / 2 - mVToolbarInternal.getLeft();
                // Shifting by the target minus the current left makes repeated passes settle: a
                // title already at 390 moves by 0.
                titleView.offsetLeftAndRight(target - titleView.getLeft());
            }
        }
    }

    /** Expands the menu-group action view set last in the toolbar's place (collapseMenuGroupActionView takes it down). */
    public Object showVActionMenuViewAllActionViewAuto() {
        if (mMenuGroupActionView != null) {
            // Without a stored view nothing is expanded; the stored value is returned either way.
            mVToolbarInternal.loadMenuGroupExpandedActionView(mMenuGroupActionView);
        }
        return mMenuGroupActionView;
    }

    /** Gives the item with id itemId this icon (a default icon type or a drawable id). */
    public void updateMenuItem(int itemId, int icon) {
        android.view.MenuItem item = mVToolbarInternal.getMenu().findItem(itemId);
        // An id not in the Menu is ignored.
        if (item == null) {
            return;
        }
        int iconRes = VToolBarDefaultIcon.getInternalResource(icon, getContext(), getRomVersion());
        if (iconRes == 0 && (icon >>> 24) != 0) {
            iconRes = icon;
        }
        // Unlike setNavigationIcon, a value with no icon leaves the item's current icon in place.
        if (iconRes != 0) {
            item.setIcon(iconRes);
        }
    }
}
