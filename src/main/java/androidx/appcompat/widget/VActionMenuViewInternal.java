/*
 * Holds a toolbar's menu item views, either directly as children or inside group views that are
 * kept sorted by group order. It builds each menu item from group and item info, adds its view to
 * the matching group view, and routes its clicks through the search-view check, the popup path and
 * then the registered listeners. Expanding an item's action view inserts that view and detaches
 * the sibling views marked as expanded into mHiddenViews; collapsing puts them back at the same
 * slot. Presenter calls that can change items run between stopDispatchingItemsChanged and
 * startDispatchingItemsChanged, so any change reported in between is deferred and replayed once
 * afterwards. Add and remove animations fade and scale the item while sliding the views returned
 * by VToolbarUtils.getStartItemViewOrGroupviews.
 */
package androidx.appcompat.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.compat.annotation.UnsupportedAppUsage;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewParent;
import android.view.animation.PathInterpolator;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.breakpoint.VMenuLayoutViewGroup;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.VMenuItemView;
import androidx.appcompat.widget.view.VToolbarProgressbar;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuItemInfo;
import androidx.appcompat.widget.view.menu.IActionViewContainer;

import com.android.internal.view.menu.MenuBuilder;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.toolbar.R;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarCheckBox;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.MenuViewAnimationMode;
import com.torviria.widget.toolbar.annotation.VMenuItemViewType;
import com.torviria.widget.toolbar.listener.onMenuAnimationListener;

import ui.search.SearchLayout;

import java.util.ArrayList;
import java.util.List;

import app.listpopup.ListPopupWindowCore;

/**
 * ToolbarMenuLayout 的内部实现，不建议直接使用！！！
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VActionMenuViewInternal extends VMenuLayoutViewGroup implements View.OnClickListener, IActionViewContainer {
    private static final String TAG = "VActionMenuViewInternal";
    /**
     * Cached so the setter can skip calls that would not change the value and avoid pushing the
     * same flag to the toolbar again.
     */
    private boolean isActionViewSaveFromParentEnabled = false;
    /**
     * 记录在展开menu actionview时隐藏的menu相关view
     */
    private final ArrayList<View> mHiddenViews = new ArrayList<>();
    /**
     * Set by loadMenuGroupExpandedActionView and cleared by removeMenuGroupExpandedActionView; it
     * is null whenever no group action view is attached.
     */
    private View mMenuGroupActionView;
    /**
     * While true, onItemsChanged only records that a change happened and does not call the
     * presenter.
     */
    private boolean mPreventDispatchingItemsChanged = false;
    /**
     * Records that a change arrived while dispatch was blocked; startDispatchingItemsChanged
     * replays it as one structural change.
     */
    private boolean mItemsChangedWhileDispatchPrevented = false;
    private boolean mIsAiosEnabled = false;

    /**
     * Stores the listener in an inherited field. Callers passing a bare lambda must cast it,
     * because the two overloads take different functional types.
     */
    public void setPopupWindowItemClickListener(AdapterView.OnItemClickListener mWindowItemClickListener) {
        this.mWindowItemClickListener = mWindowItemClickListener;
    }

    public void setPopupWindowItemClickListener(ListPopupWindowCore.MenuItemClickListener mWindowMenuItemClickListener) {
        this.mWindowMenuItemClickListener = mWindowMenuItemClickListener;
    }

    public interface Callback {
        @UnsupportedAppUsage
        boolean onMenuItemSelected(MenuBuilder menu, MenuItem item);

        @UnsupportedAppUsage
        void onMenuModeChange(MenuBuilder menu);
    }

    /**
     * Passes null attributes and -1 style values, then gives the container a fixed id. A container
     * built with the five-argument constructor keeps the default id.
     */
    public VActionMenuViewInternal(Context context, VToolbar vToolbar) {
        this(context, null, -1, -1, vToolbar);
        setId(R.id.torviria_vtoolbar_vtoolbarinternal_menulayout_container_rom14_0);
    }

    /**
     * Reads the toolbar's AIOS UI flag once at construction. The helper call turns off child
     * clipping, so item views scaled or slid by the animations below can draw past this
     * container's edges.
     */
    public VActionMenuViewInternal(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mVToolbar = vToolbar;
        mIsAiosEnabled = vToolbar.isAIOSUiEnabled();
        ColorUtils2.setClipChildren(this, false);
    }

    /**
     * The hidden views go back as one block at the given index, taken from the start of the list,
     * which holds them in reverse child order. The list is emptied afterwards so a later expand
     * starts from nothing.
     */
    private void addChildrenForExpandedActionView(int menuItemViewNextChildIndex) {
        // Every view is inserted at the same index, so each insert pushes the earlier ones right.
        // For example, children A, B, C were removed last-first, giving the list [C, B, A].
        // Inserting C, then B, then A at index k leaves A, B, C in their original order.
        final int count = mHiddenViews.size() - 1;
        for (int i = 0; i <= count; i++) {
            addView(mHiddenViews.get(i), menuItemViewNextChildIndex);
        }
        mHiddenViews.clear();
    }

    private void addMenuGroupViewByOrder(VToolbarMenuGroupView groupView, int order) {
        // Starts at the child count, so the group view is appended when no existing child has a
        // larger order.
        int lastAppropFormerViewIndex = getChildCount();
        for (int i = 0; i < lastAppropFormerViewIndex; i++) {
            final View formerView = getChildAt(i);
            if (formerView == null) {
                continue;
            }
            final int formerViewOrder = getGroupViewOrder(formerView);
            // Strictly greater keeps the order stable: a new group with the same order as existing
            // ones lands after them. For example, with child orders [0, 2, 5], a new order of 3 is
            // inserted at index 2.
            if (formerViewOrder > order) {
                lastAppropFormerViewIndex = i;
                break;
            }
        }
        final LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // View type 1 marks the child as a group view in this container's layout params.
        layoutParams.mViewType = 1;
        addView(groupView, lastAppropFormerViewIndex, layoutParams);
    }

    private void addMenuView2GroupView(VToolbarMenuGroupInfo groupInfo, VToolbarMenuItemInfo menuItemInfo, VMenuItemImpl menuItemImpl, View menuView) {
        VToolbarMenuGroupView groupViewImpl = findOrAdd_VToolbarMenuGroupView(groupInfo);
        groupViewImpl.addMenuItemView(menuView, menuItemInfo, menuItemImpl);
    }

    /**
     * Copies the toolbar's current AIOS UI flag into the group info and returns the same object.
     * The menuItemInfo argument is not read.
     */
    public static VToolbarMenuGroupInfo checkGroupInfo(VToolbar vToolbar, VToolbarMenuGroupInfo groupInfo, VToolbarMenuItemInfo menuItemInfo) {
        groupInfo.widthAiosEnabled(vToolbar.isAIOSUiEnabled());
        return groupInfo;
    }

    @NonNull
    private VMenuItemImpl createMenuItemImpl(VToolbarMenuGroupInfo menuGroupInfo, VToolbarMenuItemInfo menuItemInfo) {
        // Refreshes the group info's AIOS flag before any view is built from it, so a toolbar flag
        // changed after the info was made still takes effect.
        menuGroupInfo = checkGroupInfo(mVToolbar, menuGroupInfo, menuItemInfo);
        final VMenuItemImpl menuItemImpl = new VMenuItemImpl(getContext());
        // Custom views get UI mode -1. Standard views take the UI mode carried by their item info.
        // Both kinds are centred.
        if (VMenuItemViewType.Type.isCustom(menuItemInfo.getViewType())) {
            menuItemImpl.initCustomMenuItemView(menuGroupInfo, menuItemInfo, mVToolbar);
            menuItemImpl.setGravity(Gravity.CENTER);
            menuItemImpl.setMenuViewUIMode(-1);
        } else {
            menuItemImpl.initVMenuView(menuGroupInfo, menuItemInfo, mVToolbar);
            menuItemImpl.setGravity(Gravity.CENTER);
            menuItemImpl.setMenuViewUIMode(menuItemInfo.getMenuViewUIMode());
        }
        menuItemImpl.setMenuItemSource(menuItemInfo.getMenuIDSource());
        menuItemImpl.setContentDescriptionCompat(menuItemInfo.getContentDesprition(getContext()));
        View menuView = menuItemImpl.getVMenuView();
        // Adding to the group view comes before click wiring, so the menu view is already parented
        // when the listener checks run.
        addMenuView2GroupView(menuGroupInfo, menuItemInfo, menuItemImpl, menuView);
        // This container becomes the click handler only when the menu view has no listener of its
        // own. The exception is checkbox and progress-bar views, which are always routed through
        // onClick even if a listener is already set.
        if (!ColorUtils2.hasOnClickListeners(menuView)) {
            menuItemImpl.setOnClickListener(this);
        } else if (menuView instanceof VToolbarCheckBox) {
            menuItemImpl.setOnClickListener(this);
        } else if (menuView instanceof VToolbarProgressbar) {
            menuItemImpl.setOnClickListener(this);
        }
        // Touch animation is enabled unless isNeedTouchAnim rules it out for this item id and UI
        // mode.
        if (isNeedTouchAnim(mVToolbar, menuItemInfo)) {
            ColorUtils2.enableTouchAnim(menuView);
        }
        return menuItemImpl;
    }

    private void dispatchPresenterUpdate(boolean updateItems) {
        // The update runs with dispatch blocked, so changes the presenter reports while updating
        // are collected and replayed once when dispatch restarts.
        stopDispatchingItemsChanged();
        getMenuPresenter().updateMenuView(updateItems);
        startDispatchingItemsChanged();
    }

    private LayoutParams getExpandedActionViewLayoutParams() {
        final LayoutParams layoutParams = generateDefaultLayoutParams();
        // View type 2 tags action views inserted by the two load methods.
        layoutParams.mViewType = 2;
        return layoutParams;
    }

    /**
     * Used only to place new group views. Group views report their own order, and item views
     * report their group's order. Any other view returns Integer.MIN_VALUE, so it never stops the
     * insertion scan in addMenuGroupViewByOrder.
     */
    private int getGroupViewOrder(View view) {
        if (view instanceof VToolbarMenuGroupView) {
            return ((VToolbarMenuGroupView) view).getGroupInfo().getGroupViewOrder();
        }
        VMenuItemImpl menuItemImpl = VToolbarUtils.getMenuItemImpl(view);
        if (menuItemImpl != null) {
            VToolbarMenuGroupInfo menuGroupInfo = menuItemImpl.getMenuGroupInfo();
            if (menuGroupInfo != null) {
                return menuGroupInfo.getGroupViewOrder();
            }
        }
        return Integer.MIN_VALUE;
    }

    private VToolbarMenuGroupView getMenuGroupViewById(int groupId) {
        return (VToolbarMenuGroupView) ColorUtils2.findViewById(this, groupId);
    }

    /**
     * Uses the index of the previous item's view when that view is a direct child. Inserting there
     * puts the new view ahead of that item. Otherwise the default index is clamped to the range 0
     * to the child count. For example, with 4 children and Integer.MAX_VALUE the result is 4,
     * meaning append; a negative default gives 0.
     */
    private int getMenuItemViewNextChildIndex(int preMenuItemId, int defaultIndex) {
        int preMenuItemViewIndex;
        preMenuItemViewIndex = getMenuItemViewIndexOfParent(preMenuItemId);
        if (preMenuItemViewIndex >= 0) {
            return preMenuItemViewIndex;
        }
        final int count = getChildCount();
        if (count <= defaultIndex) {
            return count;
        }
        return defaultIndex < 0 ? 0 : defaultIndex;
    }

    /**
     * Custom views always get touch animation. Two specific item ids lose it under the AIOS
     * setting: one checks the context-level utility, the other checks the toolbar's own AIOS UI
     * flag. Every other item gets touch animation.
     */
    public static boolean isNeedTouchAnim(VToolbar vToolbar, VToolbarMenuItemInfo menuItemInfo) {
        if (VMenuItemViewType.Type.isCustom(menuItemInfo.getViewType())) {
            return true;
        }
        if (menuItemInfo.getMenuId() == 3873) {
            if (AiosUtils.isAiosEnabled(vToolbar.getContext())) {
                return false;
            }
        } else if (menuItemInfo.getMenuId() == 65521) {
            if (vToolbar.isAIOSUiEnabled()) {
                return false;
            }
        }
        return true;
    }

    private void removeChildrenForExpandedActionView() {
        // Walks from the last child down so that removeViewAt does not shift the indices still to
        // be visited. As a result, mHiddenViews collects the views last-first. The cast assumes
        // every child carries this container's LayoutParams.
        for (int i = getChildCount() - 1; i >= 0; i--) {
            final View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            // Action views of the expanded type are kept even when flagged, so the inserted group
            // action view stays in place. Only other flagged views are detached.
            if (!VMenuItemViewType.Type.isExpandedActionView(lp.mViewType) && lp.mIsActionViewExpanded) {
                removeViewAt(i);
                mHiddenViews.add(child);
            }
        }
    }

    private void startMenuAnimationInternal(@NonNull VMenuItemImpl menuItemImpl, boolean isAdd, @MenuViewAnimationMode int animationMode, int[] menuItemViewPos, onMenuAnimationListener animationListener) {
        View menuItemView = menuItemImpl.getVMenuView();
        if (menuItemView == null) {
            if (animationListener != null) {
                animationListener.onAnimationEnd(null);
            }
            return;
        }
        // Only mode 1 animates. Every other mode reports the end at once with a null animator, so
        // callers waiting on the listener still continue.
        if (animationMode == 1) {
            int offsetX = menuItemViewPos[0];
            float[] move;
            // offsetX is the item's on-screen x position. On add, the other views start shifted by
            // it and slide back to 0; on remove, they slide out by it. For example, with offsetX
            // 120 an add moves neighbours from 120 to 0.
            if (isAdd) {
                move = new float[]{offsetX, 0f};
            } else {
                move = new float[]{0, offsetX};
            }
            float[] value;
            // The same 0-to-1 or 1-to-0 range drives alpha and both scales, so the item fades and
            // grows in together, or shrinks and fades out together.
            if (isAdd) {
                value = new float[]{0, 1};
            } else {
                value = new float[]{1, 0};
            }
            final ObjectAnimator moveAnim = ObjectAnimator.ofFloat(menuItemView, View.ALPHA, value);
            final ObjectAnimator moveAnimScaleX = ObjectAnimator.ofFloat(menuItemView, View.SCALE_X, value);
            final ObjectAnimator moveAnimScaleY = ObjectAnimator.ofFloat(menuItemView, View.SCALE_Y, value);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(300);
            // A cubic ease curve over 300 ms applied to every animator in the set.
            animatorSet.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1));
            animatorSet.playTogether(moveAnim, moveAnimScaleY, moveAnimScaleX);
            final List<View> startMoveViews = VToolbarUtils.getStartItemViewOrGroupviews(this, menuItemImpl);
            for (View startMoveView : startMoveViews) {
                // Each playTogether call adds another animator that starts with the item's own
                // fade and scale.
                ObjectAnimator moveAnim2 = ObjectAnimator.ofFloat(startMoveView, View.TRANSLATION_X, move);
                animatorSet.playTogether(moveAnim2);
            }
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationStart(animation);
                    }
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // Resets translation on the moved views so they do not stay offset. On
                    // Android, cancelling also calls onAnimationEnd, so this reset runs after a
                    // cancel as well.
                    for (int i = 0; i < startMoveViews.size(); i++) {
                        View view = ListUtils.get(startMoveViews, i);
                        if (view != null) {
                            ColorUtils2.setTranslationX(view, 0f);
                        }
                    }
                    if (animationListener != null) {
                        animationListener.onAnimationEnd(animation);
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationCancel(animation);
                    }
                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {
                    if (animationListener != null) {
                        animationListener.onAnimationRepeat(animation);
                    }
                }
            });
            animatorSet.start();
        } else {
            if (animationListener != null) {
                animationListener.onAnimationEnd(null);
            }
        }
    }
    /**
     * 检查当前展开的搜索视图状态，返回 menu 点击是否可继续处理
     */
    public boolean checkVSearchViewActive() {
        // No active action view, or one that is not a search layout, lets the click through.
        View activeActionView = getCurActiveActionView();
        if (activeActionView == null) {
            return true;
        }
        if (activeActionView instanceof SearchLayout) {
            SearchLayout vSearchView = (SearchLayout) activeActionView;
            // An expanded search swallows the click. A focused but collapsed search is reset and
            // also swallows it, so only an idle search lets the click continue.
            if (vSearchView.isSearchExpanded()) {
                return false;
            }
            if (vSearchView.isSearchFocused()) {
                vSearchView.resetSearch();
                return false;
            } else {
                return true;
            }
        }
        return true;
    }

    public boolean collapseItemActionView(VMenuItemImpl vMenuItemImpl) {
        // Collapse is refused when the item is not the one recorded by expandItemActionView.
        if (mCurrentExpandedItem != vMenuItemImpl) {// 当前展开的menu actionview 是否跟要收起的menuitem是同一个
            return false;
        }
        stopDispatchingItemsChanged();
        final boolean isCollapsed = getMenuPresenter().collapseItemActionView(this, vMenuItemImpl);
        startDispatchingItemsChanged();
        // The tracked item is cleared only when the presenter really collapsed it, so a failed
        // collapse can be retried later.
        if (isCollapsed) {
            mCurrentExpandedItem = null;
        }
        return isCollapsed;
    }

    /**
     * Group action views are not tracked in mCurrentExpandedItem; the presenter decides whether
     * anything collapses.
     */
    public boolean collapseMenuGroupActionView() {
        stopDispatchingItemsChanged();
        final boolean isCollapsed = getMenuPresenter().collapseMenuGroupActionView(this);
        startDispatchingItemsChanged();
        return isCollapsed;
    }

    public VMenuItemImpl createCustomViewItem(VToolbarMenuGroupInfo menuGroupInfo, VToolbarMenuItemInfo menuItemInfo) {
        // Sets view type 0 on the item info before the shared build path. createMenuItemImpl reads
        // that type to choose custom or standard setup.
        menuItemInfo.widthViewTye(0);
        return createMenuItemImpl(menuGroupInfo, menuItemInfo);
    }

    public VMenuItemImpl createMenuItem(VToolbarMenuGroupInfo menuGroupInfo, VToolbarMenuItemInfo menuItemInfo) {
        // Same as createCustomViewItem but sets view type 1.
        menuItemInfo.widthViewTye(1);
        return createMenuItemImpl(menuGroupInfo, menuItemInfo);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean draw = super.drawChild(canvas, child, drawingTime);
        // When the toolbar asks for it, each drawn child is invalidated again, so it keeps
        // redrawing on the following frames.
        if (mVToolbar.isDrawableChildInvalidate()) {
            child.invalidate();
        }
        return draw;
    }

    public boolean expandItemActionView(VMenuItemImpl vMenuItemImpl) {
        stopDispatchingItemsChanged();
        final boolean isExpanded = getMenuPresenter().expandItemActionView(this, vMenuItemImpl);
        startDispatchingItemsChanged();
        // Recorded only on success so that collapseItemActionView can match it.
        if (isExpanded) {
            mCurrentExpandedItem = vMenuItemImpl;// 保存当前展开的menu actionview 所属的 menuitem
        }
        return isExpanded;
    }

    public boolean expandMenuGroupActionView() {
        stopDispatchingItemsChanged();
        final boolean isExpanded = getMenuPresenter().expandMenuGroupActionView(this);
        startDispatchingItemsChanged();
        return isExpanded;
    }

    public MenuItem findItem(int itemId) {
        return VToolbarUtils.getMenuItemImpl(this, itemId);
    }

    public VToolbarMenuGroupView findOrAdd_VToolbarMenuGroupView(VToolbarMenuGroupInfo groupInfo) {
        // Looks the group up by its group view id. A newly made group gets that id before
        // insertion, so later items with the same id share one group view.
        VToolbarMenuGroupView groupViewImpl = getMenuGroupViewById(groupInfo.getGroupViewId());
        if (groupViewImpl != null) {
            return groupViewImpl;
        }
        groupViewImpl = new VToolbarMenuGroupView(getContext(), groupInfo, mVToolbar);
        ColorUtils2.setId(groupViewImpl, groupInfo.getGroupViewId());
        addMenuGroupViewByOrder(groupViewImpl, groupInfo.getGroupViewOrder());
        return groupViewImpl;
    }

    /**
     * all menuitem
     */
    public List<VMenuItemImpl> getAllMenuItem() {
        // Attached items come first, then the items whose views are detached into mHiddenViews.
        List<VMenuItemImpl> itemViews = new ArrayList<>();
        ListUtils.addAll(itemViews, getCurrentMenuItems());
        ListUtils.addAll(itemViews, getHideMenuItem());
        return itemViews;
    }

    /**
     * Appends to the caller's list without clearing it. With needvisible, only groups that pass
     * isHadVisibilityChildCount(1) are added.
     */
    public void getAvaliableMenuGroupViews(@NonNull List<VToolbarMenuGroupView> groupViews, boolean needvisible) {
        for (int i = 0; i < ColorUtils2.getChildCount(this); i++) {
            View child = ColorUtils2.getChildAt(this, i);
            if (child instanceof VToolbarMenuGroupView) {
                VToolbarMenuGroupView childViewGroup = (VToolbarMenuGroupView) child;
                if (!needvisible) {
                    groupViews.add(childViewGroup);
                } else {
                    if (childViewGroup.isHadVisibilityChildCount(1)) {
                        groupViews.add(childViewGroup);
                    }
                }
            }
        }
    }

    @Override
    public List<VMenuItemImpl> getCurrentMenuItems() {
        // Flattens one level: items inside a group view are listed in the group's child order at
        // the group's position. Children that are neither groups nor menu items, such as action
        // views, are skipped.
        List<VMenuItemImpl> itemViews = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof VToolbarMenuGroupView) {
                VToolbarMenuGroupView vToolbarMenuGroupView = (VToolbarMenuGroupView) view;
                int count = ColorUtils2.getChildCount(vToolbarMenuGroupView);
                for (int j = 0; j < count; j++) {
                    VMenuItemImpl itemView = VToolbarUtils.getMenuItemImpl(ColorUtils2.getChildAt(vToolbarMenuGroupView, j));
                    if (itemView != null) {
                        ListUtils.add(itemViews, itemView);
                    }
                }
            } else {
                VMenuItemImpl itemView = VToolbarUtils.getMenuItemImpl(view);
                if (itemView != null) {
                    ListUtils.add(itemViews, itemView);
                }
            }
        }
        return itemViews;
    }

    @Override
    public List<View> getHiddenViews() {
        // Returns the live list, so callers see later expand and collapse changes.
        return mHiddenViews;
    }

    public List<VMenuItemImpl> getHideMenuItem() {
        List<VMenuItemImpl> itemViews = new ArrayList<>();
        // Only the views tied to a menu item are listed; other hidden views are skipped.
        for (int j = 0; j < ListUtils.size(mHiddenViews); j++) {
            VMenuItemImpl itemView = VToolbarUtils.getMenuItemImpl(ListUtils.get(mHiddenViews, j));
            if (itemView != null) {
                ListUtils.add(itemViews, itemView);
            }
        }
        return itemViews;
    }

    public VMenuItemImpl getMenuItemImpl(int itemId) {
        return VToolbarUtils.getMenuItemImpl(this, itemId);
    }

    /**
     * 用于设置menuItemImpl 生成 actionview inflate 布局的位置
     */
    public int getMenuItemViewIndexOfParent(int preMenuId) {
        int preMenuItemViewIndex;
        // Returns -1 when no item has this id. indexOfChild also gives -1 when the item's view
        // sits inside a group view rather than directly in this container.
        VMenuItemImpl vMenuItemImpl = getMenuItemImpl(preMenuId);
        if (vMenuItemImpl == null) {
            return -1;
        }
        View vMenuItemView = vMenuItemImpl.getVMenuView();
        preMenuItemViewIndex = indexOfChild(vMenuItemView);
        return preMenuItemViewIndex;
    }

    public List<VMenuItemImpl> getStoreViews() {
        return null;
    }

    @Override
    public VToolbar getVToolbar() {
        return mVToolbar;
    }

    public List<VMenuItemImpl> getVisibleMenuItems() {
        // Includes hidden items, so an item detached during an expand still counts when its own
        // visibility is on.
        List<VMenuItemImpl> itemViews = getAllMenuItem();
        List<VMenuItemImpl> visibleItems = new ArrayList<>();
        for (VMenuItemImpl vMenuItemImpl : itemViews) {
            if (vMenuItemImpl != null && vMenuItemImpl.isVisible()) {
                visibleItems.add(vMenuItemImpl);
            }
        }
        return visibleItems;
    }

    public boolean hasVisibleItems() {
        final int count = getChildCount();
        boolean hasVisibleGroupItems = false;
        // A visible child that is not a group returns true at once. A visible group only sets the
        // flag when one of its children is visible. The break leaves just the inner loop, and the
        // outer scan goes on.
        for (int i = 0; i < count; i++) {
            final View child = ColorUtils2.getChildAt(this, i);
            if (ColorUtils2.isVisible(child)) {
                if (child instanceof VToolbarMenuGroupView) {
                    VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) child;
                    for (int j = 0; j < ColorUtils2.getChildCount(groupView); j++) {
                        View groupItemView = ColorUtils2.getChildAt(groupView, j);
                        if (ColorUtils2.isVisible(groupItemView)) {
                            hasVisibleGroupItems = true;
                            break;
                        }
                    }
                    continue;
                } else {
                    if (ColorUtils2.isVisible(child)) {
                        return true;
                    }
                }
            }
        }
        return hasVisibleGroupItems;
    }

    public boolean hideOverflowMenu() {
        return false;
    }

    public boolean isActionViewSaveFromParentEnabled() {
        return isActionViewSaveFromParentEnabled;
    }

    public boolean isOverflowMenuShowPending() {
        return false;
    }

    public boolean isOverflowMenuShowing() {
        return false;
    }

    public boolean isOverflowReserved() {
        return mReserveOverflow;
    }

    @Override
    public boolean isUseVToolbarMenuPopupWindow() {
        return mVToolbar.isUseVToolbarMenuPopupWindow();
    }

    @Override
    public void loadMenuGroupExpandedActionView(View menuGroupExpandedActionView) {
        // The group action view is flagged as expanded and tagged as type 2.
        // removeChildrenForExpandedActionView skips that type, so this view is never moved into
        // mHiddenViews.
        mMenuGroupActionView = menuGroupExpandedActionView;
        final LayoutParams lp = getExpandedActionViewLayoutParams();
        lp.mIsActionViewExpanded = true;
        mMenuGroupActionView.setLayoutParams(lp);
        // Integer.MAX_VALUE clamps to the child count, so the view is appended when the toolbar's
        // previous item id is not a direct child.
        int preMenuItemViewIndex = getMenuItemViewNextChildIndex(mVToolbar.getMenuGroupActionViewPreMenuItemId(), Integer.MAX_VALUE);
        ColorUtils2.addView(this, mMenuGroupActionView, preMenuItemViewIndex, lp);
        requestLayout();
    }

    @Override
    public void loadMenuItemExpandedActionView(@NonNull VMenuItemImpl menuItemImpl) {
        // The action view is inserted at the index of its item's view, ahead of it. Sibling views
        // flagged as expanded are then detached into mHiddenViews. The layout params keep the item
        // so the layout code can link the two.
        View actionView = menuItemImpl.getActionView();
        final LayoutParams lp = getExpandedActionViewLayoutParams();
        lp.mMenuItemImpl = menuItemImpl;
        actionView.setLayoutParams(lp);
        int index = ColorUtils2.indexOfChild(this, menuItemImpl.getVMenuView());
        ColorUtils2.addView(this, actionView, index, lp);
        removeChildrenForExpandedActionView();
        requestLayout();
    }

    public void loadVToolbarColorFromAttrs(TypedArray typedArray, boolean checkSColor) {
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            if (child instanceof VToolbarMenuGroupView) {
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) child;
                groupView.loadVToolbarColorFromAttrs(typedArray, checkSColor);
                continue;
            }
            if (child instanceof VMenuItemView) {
                VMenuItemView itemView = (VMenuItemView) child;
                itemView.loadVToolbarColorFromAttrs(typedArray, checkSColor);
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Margins depend on whether the toolbar can use the landscape style, so they are
        // recomputed when the view is attached and on every configuration change.
        refreshLandStyle();
    }

    @Override
    public void onClick(final View view) {
        // Clicks from views not tied to a menu item are ignored.
        final VMenuItemImpl menuItemImpl = VToolbarUtils.getMenuItemImpl(view);
        if (menuItemImpl == null) {
            return;
        }
        if (!checkVSearchViewActive()) {
            return;
        }
        // For this item id in popup-window mode, a popup that opens consumes the click. If the
        // popup does not open, handling falls through to the normal path.
        if (menuItemImpl.getItemId() == 65521) {
            if (mVToolbar.isUseVToolbarMenuPopupWindow()) {
                if (showPopupMenuItemPopwindow(view)) {
                    return;
                }
            }
        }
        // Items with this source go only to clickTalraLin. Otherwise the general listener runs
        // first, then any per-item listener stored in the group view's layout params.
        if (menuItemImpl.getMenuItemSource() == 257) {
            clickTalraLin(menuItemImpl);
            return;
        } else {
            if (mOnMenuItemClickListener != null) {
                mOnMenuItemClickListener.onMenuItemClick(menuItemImpl);
            }
            VToolbarMenuGroupView.LayoutParams lp = VToolbarUtils.getItemViewLayoutParams(view);
            if (lp != null) {
                OnClickListener groupItemViewOnClickListener = lp.mGroupItemViewOnClickListener;
                if (groupItemViewOnClickListener != null) {
                    groupItemViewOnClickListener.onClick(view);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        refreshLandStyle();
    }

    public void onItemActionRequestChanged(VMenuItemImpl item) {
        // Forces a structural update, which blocks dispatch itself or is deferred if dispatch is
        // already blocked.
        mIsActionItemsStale = true;
        onItemsChanged(true);
    }

    public void onItemVisibleChanged(int itemId, int newVisibility) {
    }

    private boolean mIsVisibleItemsStale;
    private boolean mIsActionItemsStale;

    /**
     * Only a structural change marks both item sets stale. Either way, the presenter update
     * receives the structureChanged value directly.
     */
    public void onItemsChanged(boolean structureChanged) {
        if (!mPreventDispatchingItemsChanged) {
            if (structureChanged) {
                mIsVisibleItemsStale = true;
                mIsActionItemsStale = true;
            }
            dispatchPresenterUpdate(structureChanged);
        } else {
            mItemsChangedWhileDispatchPrevented = true;
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public VActionMenuViewInternal peekMenu() {
        return this;
    }

    public void refreshLandStyle() {
        // The helper returns a pair: index 0 is the normal group margin and index 1 the collapsed
        // one.
        final boolean canUseLand = mVToolbar.canUseLandStyle();
        mActionMenuLayoutMarginStart = VToolbarUtils.romMergeMarginStart_actionMenuLayout(mVToolbar, canUseLand);
        int[] margin = VToolbarUtils.romMergeHorMargin_groupView_normalCollapsed(mVToolbar);
        mGroupViewHorMarginNormal = margin[0];
        mGroupViewHorMarginCollapsed = margin[1];
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
    }

    @Override
    public void removeMenuGroupExpandedActionView(View menuGroupExpandedActionView) {
        // Nothing was hidden when the group view was loaded, so removal only detaches it and
        // re-lays out.
        ColorUtils2.removeView(this, menuGroupExpandedActionView);
        requestLayout();
        mMenuGroupActionView = null;
    }

    /**
     * Returns false when no item has this id, or when its view has no parent. An expanded action
     * view is collapsed first so that its hidden siblings are restored before the item's view
     * goes.
     */
    public boolean removeMenuItem(int itemId) {
        final VMenuItemImpl menuItemImpl = VToolbarUtils.getMenuItemImpl(this, itemId);
        if (menuItemImpl == null) {
            return false;
        }
        if (menuItemImpl.isActionViewExpanded()) {
            menuItemImpl.collapseActionView();
        }
        View menuView = menuItemImpl.getVMenuView();
        ViewParent viewParent = ColorUtils2.getParent(menuView);
        if (viewParent == null) {
            return false;
        }
        // Group views remove item views through their own method; any other parent uses a plain
        // view removal.
        if (viewParent instanceof VToolbarMenuGroupView) {
            ((VToolbarMenuGroupView) viewParent).removeMenuItemView(menuView);
        } else {
            ColorUtils2.removeView(viewParent, menuView);
        }
        return true;
    }

    @Override
    public void removeMenuItemExpandedActionView(VMenuItemImpl vMenuItemImpl) {
        View actionView = vMenuItemImpl.getActionView();
        // The index is read before removal, so the hidden views return to the slot the action view
        // held. For example, an action view at index 2 sends the restored block back in starting
        // at 2.
        int indexOfActionView = indexOfChild(actionView);
        ColorUtils2.removeView(this, actionView);
        addChildrenForExpandedActionView(indexOfActionView);
        requestLayout();
    }

    public void setActionViewSaveFromParentEnabled(boolean actionViewSaveFromParentEnabled) {
        // A repeat of the current value is ignored, so the toolbar is updated only when the flag
        // really changes.
        if (isActionViewSaveFromParentEnabled == actionViewSaveFromParentEnabled) {
            return;
        }
        isActionViewSaveFromParentEnabled = actionViewSaveFromParentEnabled;
        VToolbarUtils.setActionViewParentSaveFromParentEnabled(mVToolbar.getVToolbarInternal(), actionViewSaveFromParentEnabled);
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.mOnMenuItemClickListener = listener;
    }

    public void setOverflowReserved(boolean reserveOverflow) {
        mReserveOverflow = reserveOverflow;
    }

    private boolean mReserveOverflow;

    public boolean showOverflowMenu() {
        return false;
    }

    public void startDispatchingItemsChanged() {
        // The flag is cleared before the replay so that the replayed onItemsChanged(true) reaches
        // the presenter instead of being deferred again.
        mPreventDispatchingItemsChanged = false;
        if (mItemsChangedWhileDispatchPrevented) {
            mItemsChangedWhileDispatchPrevented = false;
            onItemsChanged(true);
        }
    }

    public void startMenuAnimation(VMenuItemImpl menuItemImpl, boolean toBeAddedToParent, @MenuViewAnimationMode int animationMode, onMenuAnimationListener menuAnimationListener) {
        View menuItemView = menuItemImpl.getVMenuView();
        // Mode -256, or an item with no view, skips animation and reports the end with a null
        // animator.
        if (menuItemView == null || animationMode == -256) {
            if (menuAnimationListener != null) {
                menuAnimationListener.onAnimationEnd(null);
            }
            return;
        }
        int[] menuItemViewPos = ColorUtils2.getLocationOnScreen(menuItemView, 0, 0);
        // 视图尚未加载获得不了位置
        if (menuItemViewPos[0] <= 0) {// 这时需要等待获得宽度
            post(new Runnable() {
                @Override
                public void run() {
                    int[] menuItemViewPos = ColorUtils2.getLocation(menuItemView);
                    startMenuAnimationAt(VActionMenuViewInternal.this, menuItemImpl, toBeAddedToParent, animationMode, menuItemViewPos, menuAnimationListener);
                }
            });
            return;
        }
        startMenuAnimationInternal(menuItemImpl, toBeAddedToParent, animationMode, menuItemViewPos, menuAnimationListener);
    }

    /**
     * Static entry used by the posted retry; it forwards to the instance method unchanged.
     */
    public static void startMenuAnimationAt(VActionMenuViewInternal actionMenuViewInternal, @NonNull VMenuItemImpl menuItemImpl, boolean isAdd, @MenuViewAnimationMode int animationMode, int[] menuItemViewPos, onMenuAnimationListener animationListener) {
        actionMenuViewInternal.startMenuAnimationInternal(menuItemImpl, isAdd, animationMode, menuItemViewPos, animationListener);
    }

    public void stopDispatchingItemsChanged() {
        // Stops do not nest: a second stop keeps any pending change, and the first start
        // re-enables dispatch. A fresh stop discards any older pending flag.
        if (mPreventDispatchingItemsChanged) {
            return;
        }
        mPreventDispatchingItemsChanged = true;
        mItemsChangedWhileDispatchPrevented = false;
    }
}
