/*
 * Shows and hides two kinds of action views in a toolbar: the action view of one menu item, and
 * one action view for the overflow menu group. Before expanding either kind, the other is
 * collapsed, so expanding through these methods never leaves both open. A container is picked from
 * show-as flags: the internal toolbar, the menu layout, or a menu group view. The picked container
 * loads or removes the view, and ActionViewHolder objects save and restore state around it.
 * Callbacks fire before and after each step; `mCurrentExpandedItem`, `isShowMenuGroupActionView`
 * and `mExpandedMenuGroupContainer` carry the open state between calls, and `initForMenu` must run
 * first to set `mMenuLayout`.
 */
package androidx.appcompat.widget.view.menu;

import android.content.Context;
import android.os.Parcelable;
import android.view.CollapsibleActionView;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VMenuPresenter;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.appcompat.widget.breakpoint.VMenuLayoutViewGroup;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.annotation.ActionViewUIMode;
import com.torviria.widget.vcoordinatorbase.R;

import java.util.ArrayList;
import java.util.List;

import menu.actionview.ActionViewHolder;
import menu.actionview.ActionViewCallback;
import ui.search.SearchLayout;

/**
 * 扩展的 ActionView 菜单展示类：负责菜单条目的ActionView以及下拉菜单分组的ActionView的展开与收起
 */
public class ExpandedActionViewMenuPresenter implements VMenuPresenter {

    /**
     * findMenuItemByActionView 的返回值：默认不处理、找不到（需要收起）、已正常显示
     */
    private static final int FIND_menuItem_by_actionview_default = 0;
    /**
     * Result of findMenuItemByActionView meaning the expanded item's view is not found in its
     * container; updateMenuView collapses the item only for this value.
     */
    private static final int FIND_menuItem_by_actionview_no = -1;
    private static final int FIND_menuItem_by_actionview_yes = 1;
    /**
     * Stays null until initForMenu; it also serves as the fallback container when no group view
     * can be found.
     */
    private VActionMenuViewInternal mMenuLayout;
    private Context mContext;
    private VToolbar mVToolbar;
    /**
     * Returned directly as the container when the flags say to show in the toolbar, so it must
     * implement IActionViewContainer.
     */
    private VToolbarInternal mVToolbarInternal;
    //当前展开的菜单项
    private VMenuItemImpl mCurrentExpandedItem;
    //扩展的菜单条目的actionview容器接口
    private IActionViewContainer mExpandedMenuGroupContainer;
    //扩展的菜单条目的actionview
    private View mMenuLayoutActionView;
    //actionview的回调缩放基础事件接口实现类列表，一般是用于调用者
    private List<ActionViewCallback> mVToolbarExpandedCollapsedActionViewBaseListeners = new ArrayList<>();
    //actionview的MenuItem的状态恢复保存对象
    private ActionViewHolder mMenuItemActionViewRestoreState = new ActionViewHolder();
    //actionview的MenuGroup的状态恢复保存对象
    private ActionViewHolder mMenuGroupActionViewRestoreState = new ActionViewHolder();
    //是否显示了MenuGroupActionView
    private boolean isShowMenuGroupActionView = false;

    /**
     * Takes the context from the toolbar; no menu layout is bound yet, so initForMenu must be
     * called before any expand or collapse.
     */
    public ExpandedActionViewMenuPresenter(VToolbar vToolbar, VToolbarInternal vToolbarInternal) {
        this.mContext = vToolbar.getContext();
        this.mVToolbar = vToolbar;
        this.mVToolbarInternal = vToolbarInternal;
    }

    @Override
    public void initForMenu(VMenuLayoutViewGroup menuLayoutViewGroup) {
        // Collapses the open item on the old layout before the field is replaced, so the old
        // container can still remove the view.
        if (mMenuLayout != null && mCurrentExpandedItem != null) {
            //当创建新的VActionMenuView时，应该收起已展开的item
            mMenuLayout.collapseItemActionView(mCurrentExpandedItem);
        }
        // The cast requires the passed layout to be a VActionMenuViewInternal, or a
        // ClassCastException is thrown.
        mMenuLayout = (VActionMenuViewInternal) menuLayoutViewGroup;
        mMenuLayout.setMenuPresenter(this);
    }

    @Override
    public int getId() {
        // Always 0: this presenter has one fixed id.
        return 0;
    }

    @Override
    public void updateMenuView(boolean cleared) {
        //忽略不改变的情况
        int state = findMenuItemByActionView();
        // For example, if the menu was rebuilt and the item's menu view is no longer among the
        // container's hidden views, state is -1 and the item is collapsed; 0 and 1 leave it as it
        // is.
        if (state == FIND_menuItem_by_actionview_default || state == FIND_menuItem_by_actionview_yes) {
            return;
        }
        // When nothing is expanded, mCurrentExpandedItem is null, and collapseItemActionView
        // returns at once.
        collapseItemActionView(mMenuLayout, mCurrentExpandedItem);
    }

    @Override
    public View getMenuGroupExpandedActionView() {
        return mMenuLayoutActionView;
    }

    @Override
    public View setMenuGroupActionView(View menuGroupActionView) {
        // Passing the same view again returns it without collapsing, so an open group view stays
        // open.
        if (menuGroupActionView == mMenuLayoutActionView) {
            return mMenuLayoutActionView;
        }
        //先收起当前下拉菜单的actionview
        collapseMenuGroupActionView(mMenuLayout);
        mMenuLayoutActionView = menuGroupActionView;
        return mMenuLayoutActionView;
    }

    @Override
    public VMenuItemImpl getCurrentExpandedItem() {
        return mCurrentExpandedItem;
    }

    @Override
    public boolean expandMenuGroupActionView(VMenuLayoutViewGroup menuLayoutViewGroup) {
        // A second call while open returns true and does nothing; this flag is the only guard.
        if (isShowMenuGroupActionView) {
            //防止重复打开
            return true;
        }
        // Without a view set through setMenuGroupActionView there is nothing to show, so false is
        // returned and no state changes.
        if (mMenuLayoutActionView == null) {
            return false;
        }
        //打开前先关闭已经展开的菜单
        collapseItemActionView(mMenuLayout, mCurrentExpandedItem);
        //获取菜单条目视图操作按钮区的容器或者溢出Menu的下拉效果的容器接口
        IActionViewContainer iActionViewContainer = getExpandedActionViewContainer_menuGroup();
        // Kept so that collapsing removes the view from this same container, even if the flags or
        // groups change before then.
        mExpandedMenuGroupContainer = iActionViewContainer;
        //视图回调
        invokeExpandActionView_menuGroup(iActionViewContainer, mMenuLayoutActionView, true);
        //执行对视图的相关操作
        //保存展开显示前的内容
        mMenuGroupActionViewRestoreState.bind(null, mMenuLayoutActionView);
        // A search layout gets the toolbar as its breakpoint reference view before it is loaded.
        if (mMenuLayoutActionView instanceof SearchLayout) {
            ((SearchLayout) mMenuLayoutActionView).setBreakPointReferenceView(mVToolbar);
        }
        //添加标志
        ColorUtils2.setTag(mMenuLayoutActionView, R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, mVToolbarInternal.getVToolbar());
        //标志已展开或者收起
        isShowMenuGroupActionView = true;
        //展开显示
        loadExpandedActionView_menuGroup(iActionViewContainer, mMenuLayoutActionView);
        //视图回调
        invokeExpandActionView_menuGroup(iActionViewContainer, mMenuLayoutActionView, false);
        // Order of steps: before-callbacks, save state, tag, set flag, load, after-callbacks.
        return true;
    }

    /**
     * 通过指定容器视图的方式来加载展开下拉菜单的actionview视图
     *
     * @param iActionViewContainer 容器视图
     * @param actionView           actionview视图
     */
    private void loadExpandedActionView_menuGroup(IActionViewContainer iActionViewContainer, View actionView) {
        // With no container, for example flags that match no display mode, the view is not loaded,
        // but the open flag was already set by the caller.
        if (iActionViewContainer == null) {
            return;
        }
        iActionViewContainer.loadMenuGroupExpandedActionView(actionView);
    }

    @Override
    public boolean collapseMenuGroupActionView(VMenuLayoutViewGroup menuLayoutViewGroup) {
        // Returns true even when nothing was open, so callers can collapse without checking first.
        if (!isShowMenuGroupActionView) {
            return true;
        }
        if (mMenuLayoutActionView == null) {
            return true;
        }
        //展开下拉菜单ActionView时使用的容器
        IActionViewContainer iActionViewContainer = mExpandedMenuGroupContainer;
        // The first call, with true, is the before phase; the second call, with false, after
        // restore, is the after phase.
        invokeCollapseActionView_menuGroup(iActionViewContainer, mMenuLayoutActionView, true);
        //隐藏视图
        removeExpandedActionView_menuGroup(iActionViewContainer, mMenuLayoutActionView);
        //标志：表示已经收起
        isShowMenuGroupActionView = false;
        //执行对视图的相关操作
        //清空无用空布局
        cleanupEmptyMenuGroup(iActionViewContainer);
        //恢复展开显示时的内容
        mMenuGroupActionViewRestoreState.restore();
        //视图回调
        invokeCollapseActionView_menuGroup(iActionViewContainer, mMenuLayoutActionView, false);
        // Cleared last, because cleanup and the callbacks above still need the container.
        mExpandedMenuGroupContainer = null;
        return true;
    }

    /**
     * 清空无用（没有子View）的menuGroup View
     *
     * @param iActionViewContainer 用于查询是否是菜单条目视图
     */
    private void cleanupEmptyMenuGroup(IActionViewContainer iActionViewContainer) {
        // Only menu group views are cleaned up; the toolbar and menu layout containers are kept.
        if (!(iActionViewContainer instanceof VToolbarMenuGroupView)) {
            return;
        }
        VToolbarMenuGroupView vToolbarMenuGroupView = ((VToolbarMenuGroupView) iActionViewContainer);
        // The group view is kept while it has any children.
        if (ColorUtils2.getChildCount(vToolbarMenuGroupView) > 0) {
            return;
        }
        //没有可见的子View时才从菜单布局中移除该分组视图
        if (vToolbarMenuGroupView.isHadVisibilityChildCount(1)) {
            return;
        }
        // The empty group view is removed from the toolbar's menu layout, which is taken as a
        // ViewGroup.
        View menuView = mVToolbar.getMenuLayout();
        if (menuView instanceof ViewGroup) {
            ColorUtils2.removeView(((ViewGroup) menuView), vToolbarMenuGroupView);
        }
    }

    @Override
    public boolean isExpandedMenuGroupView() {
        // True from a successful expandMenuGroupActionView until the next
        // collapseMenuGroupActionView.
        return isShowMenuGroupActionView;
    }

    @Override
    public boolean expandItemActionView(VMenuLayoutViewGroup menuLayoutViewGroup, VMenuItemImpl item) {
        //收起整个菜单条目的ActionView
        collapseMenuGroupActionView(menuLayoutViewGroup);
        //标志当前展开的MenuItem为当前的这个item
        mCurrentExpandedItem = item;
        // Read once so that both callback phases and the saved state get the same view.
        View actionView = item.getActionView();
        //标志已展开
        item.setActionViewExpanded(true);
        //视图回调
        invokeExpandedActionView_menuItem(item, actionView, true);
        //执行对视图的相关操作
        //保存展开显示前的真实VMenuItem和View视图
        mMenuItemActionViewRestoreState.bind(item.getVMenuView(), actionView);
        if (actionView instanceof SearchLayout) {
            ((SearchLayout) actionView).setBreakPointReferenceView(mVToolbar);
        }
        //添加标志
        ColorUtils2.setTag(actionView, R.id.torviria_vcoordinatorbase_tag_vtoolbar_rom16_0, mVToolbarInternal.getVToolbar());
        //展开显示
        loadExpandedActionView_menuItem(item);
        //视图回调
        invokeExpandedActionView_menuItem(item, actionView, false);
        return true;
    }

    /**
     * 通过指定Menu条目的方式来加载展开自定义MenuItem的actionview视图（加载时可以操作恢复Actionview的保存状态对象来保存系统设置）
     *
     * @param vMenuItem 指定VMenuItem
     */
    public void loadExpandedActionView_menuItem(VMenuItemImpl vMenuItem) {
        //先获得指定VMenuItem的容器接口对象
        IActionViewContainer iActionViewContainer = getExpandedActionViewContainer_itemActionView(vMenuItem);
        // When the item's flags match no container, the item is still marked expanded but nothing
        // is loaded.
        if (iActionViewContainer == null) {
            return;
        }
        //展开显示
        iActionViewContainer.loadMenuItemExpandedActionView(vMenuItem);
    }

    /**
     * 获取菜单条目的actionview的容器：容器可以是菜单操作按钮内，也可以是VActionMenuView
     *
     * @param vMenuItem 指定的Menu条目
     * @return 返回对应的容器，可能为null
     */
    public IActionViewContainer getExpandedActionViewContainer_itemActionView(VMenuItemImpl vMenuItem) {
        // A null item yields no container, so load and remove calls do nothing.
        if (vMenuItem == null) {
            return null;
        }
        // The item's own show-as value picks the container through the shared lookup.
        int showAsAction = vMenuItem.getShowAsAction();
        return getExpandedActionViewContainerinternal(vMenuItem, showAsAction);
    }

    /**
     * 获取下拉菜单分组的actionview的容器：容器可以是菜单操作按钮内，也可以是VActionMenuView
     *
     * @return 返回对应的容器，可能为null
     */
    public IActionViewContainer getExpandedActionViewContainer_menuGroup() {
        // The group uses the toolbar's flags and passes no item, so the lookup falls back to the
        // group found by the preceding item id.
        int actionViewShowAsFlags = mVToolbar.getMenuGroupActionViewShowAsFlags();
        return getExpandedActionViewContainerinternal(null, actionViewShowAsFlags);
    }

    /**
     * 通过要显示的标志和vMenuItem获取显示的容器的内部实现
     *
     * @return 返回容器，可能出现null的情况
     */
    private IActionViewContainer getExpandedActionViewContainerinternal(VMenuItemImpl vMenuItem, int showAsAction) {
        // Checks run in a fixed order and the first match wins: toolbar, then menu layout, then
        // menu group. Flags matching both toolbar and menu layout go to the toolbar.
        if (ActionViewUIMode.Mode.showInVToolbar(showAsAction)) {
            return mVToolbarInternal;
        }
        //展示在strategyMenuLayout中
        if (ActionViewUIMode.Mode.showInMenuLayout(showAsAction)) {
            return mMenuLayout;
        }
        //应该展示在菜单溢出容器中
        boolean actionViewShowInMenuGroup = ActionViewUIMode.Mode.showInMenuGroup(showAsAction);
        // Flags that match none of the three modes always give null, and the callers then skip
        // loading and removing.
        if (!actionViewShowInMenuGroup) {
            //不显示的会一直使用null返回
            return null;
        }
        //为true时不根据条目查找分组，直接使用默认分组
        boolean isPad = AiosUtils.isPad(mContext);
        //下拉菜单的ActionView的显示应该继承下拉菜单条目分组的视图
        VToolbarMenuGroupInfo menuGroupInfo = null;
        // On a tablet no lookup is done, so menuGroupInfo stays null and the default action-view
        // group is always used.
        if (!isPad) {
            //通过菜单条目获得对应的组信息
            if (vMenuItem != null) {
                // An item's action view goes into the same group that holds the item.
                menuGroupInfo = vMenuItem.getMenuGroupInfo();
            } else {
                //通过向前插入的查找方式来获取容器
                int menuGroupActionViewPreMenuItemId = mVToolbar.getMenuGroupActionViewPreMenuItemId();
                // For the group action view, the group holding the item with the configured
                // preceding id is used; if none exists, the info stays null.
                VToolbarMenuGroupView vToolbarMenuGroupView = mVToolbar.getMenuGroupViewByMenuItemID(menuGroupActionViewPreMenuItemId);
                //根据找到的视图获取组信息
                if (vToolbarMenuGroupView != null) {
                    menuGroupInfo = vToolbarMenuGroupView.getGroupInfo();
                }
            }
        }
        View groupView;
        // With no group info, a default group is created and found or added in the menu layout;
        // this cast needs the toolbar's menu layout to be a VActionMenuViewInternal.
        if (menuGroupInfo == null) {
            //最终都没找到则认为需要创建新的组
            menuGroupInfo = VToolbarMenuGroupInfo.createNormalMenuGroup_defaultActionView(mContext);
            //找到失败创建新的视图
            groupView = ((VActionMenuViewInternal) mVToolbar.getMenuLayout()).findOrAdd_VToolbarMenuGroupView(menuGroupInfo);
        } else {
            // Looks up the group view by the id stored in the group info; it may be missing or of
            // another type.
            groupView = mVToolbar.findViewById(menuGroupInfo.getGroupViewId());
        }
        // If the found view is missing or is not a container, the menu layout is used instead.
        if (!(groupView instanceof IActionViewContainer)) {
            //找不到时改用mMenuLayout容器
            return mMenuLayout;
        }
        //认为即将展开的VMenuItem的分组视图组件，作为容器进行返回
        return (IActionViewContainer) groupView;
    }

    @Override
    public boolean collapseItemActionView(VMenuLayoutViewGroup menuLayoutViewGroup, VMenuItemImpl item) {
        // A null item is a no-op that returns true; updateMenuView and the expand methods rely on
        // this when nothing is open.
        if (item == null) {
            return true;
        }
        //清空当前展开标志
        mCurrentExpandedItem = null;
        //标志已收起
        item.setActionViewExpanded(false);
        //视图回调
        invokeCollapsedActionView_menuItem(item, item.getActionView(), true);
        //隐藏视图
        removeExpandedActionView_menuItem(item);
        //执行对视图的相关操作
        //恢复展开显示前的原本真实VMenuItem和View视图
        mMenuItemActionViewRestoreState.restore();
        //视图回调
        invokeCollapsedActionView_menuItem(item, item.getActionView(), false);
        // Order of steps: clear current item, mark collapsed, before-callbacks, remove, restore,
        // after-callbacks.
        return true;
    }

    /**
     * 通过指定Menu条目的方式来收起自定义MenuItem的actionview视图（收起时可以操作恢复Actionview的保存状态对象来恢复系统设置）
     *
     * @param vMenuItem 指定VMenuItem
     */
    public void removeExpandedActionView_menuItem(VMenuItemImpl vMenuItem) {
        // The container is worked out again from the item's current flags, unlike the group path,
        // which stores the container it used.
        IActionViewContainer iActionViewContainer = getExpandedActionViewContainer_itemActionView(vMenuItem);
        if (iActionViewContainer == null) {
            return;
        }
        iActionViewContainer.removeMenuItemExpandedActionView(vMenuItem);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Nothing is saved, so expanded state is not kept when the view is recreated.
        return null;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
    }

    /**
     * 触发展开菜单条目的动作视图的事件
     *
     * @param item   需要展开的菜单条目
     * @param isDone true表示准备进行时触发，false表示完成后触发
     */
    private void invokeExpandedActionView_menuItem(VMenuItemImpl item, View actionView, boolean isDone) {
        // CollapsibleActionView.onActionViewExpanded runs only in the after phase (isDone false).
        // The view's own ActionViewCallback and every listener get both phases.
        if (!isDone && actionView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) actionView).onActionViewExpanded();
        }
        if (actionView instanceof ActionViewCallback) {
            ((ActionViewCallback) actionView).onActionViewExpanded(item, actionView, isDone);
        }
        // The size is read again on each pass, and null entries in the list are skipped.
        for (int i = 0; i < ListUtils.size(mVToolbarExpandedCollapsedActionViewBaseListeners); i++) {
            ActionViewCallback listeners = (ActionViewCallback) ListUtils.get(mVToolbarExpandedCollapsedActionViewBaseListeners, i);
            if (listeners == null) {
                continue;
            }
            listeners.onActionViewExpanded(item, actionView, isDone);
        }
    }

    /**
     * 触发收起菜单条目的动作视图的事件
     *
     * @param item   需要收起的菜单条目
     * @param isDone true表示准备进行时触发，false表示完成后触发
     */
    private void invokeCollapsedActionView_menuItem(VMenuItemImpl item, View actionView, boolean isDone) {
        // Unlike expansion, onActionViewCollapsed runs in the before phase (isDone true), so the
        // view learns of it before it is removed.
        if (isDone) {
            // Uses item.getActionView() rather than the actionView argument, though callers pass
            // the same value.
            View itemActionView = item.getActionView();
            if (itemActionView instanceof CollapsibleActionView) {
                ((CollapsibleActionView) itemActionView).onActionViewCollapsed();
            }
        }
        if (actionView instanceof ActionViewCallback) {
            ((ActionViewCallback) actionView).onActionViewCollapsed(item, actionView, isDone);
        }
        for (int i = 0; i < ListUtils.size(mVToolbarExpandedCollapsedActionViewBaseListeners); i++) {
            ActionViewCallback listeners = (ActionViewCallback) ListUtils.get(mVToolbarExpandedCollapsedActionViewBaseListeners, i);
            if (listeners == null) {
                continue;
            }
            listeners.onActionViewCollapsed(item, actionView, isDone);
        }
    }

    /**
     * 移除mVToolbarExpandedCollapsedActionViewListeners的回调基础事件类
     *
     * @param listener 要移除的回调类
     */
    @Override
    public void removeExpandedCollapsedActionViewListeners(ActionViewCallback listener) {
        // Removing a listener that was never added does nothing.
        boolean exists = ListUtils.contains(mVToolbarExpandedCollapsedActionViewBaseListeners, listener);
        if (!exists) {
            return;
        }
        ListUtils.remove(mVToolbarExpandedCollapsedActionViewBaseListeners, listener);
    }

    /**
     * 添加mVToolbarExpandedCollapsedActionViewListeners的回调基础事件类
     *
     * @param listener 要添加的回调类
     */
    @Override
    public void addExpandedCollapsedActionViewListeners(ActionViewCallback listener) {
        // Duplicates are ignored, so a listener added twice is called only once per event.
        boolean exists = ListUtils.contains(mVToolbarExpandedCollapsedActionViewBaseListeners, listener);
        if (exists) {
            return;
        }
        ListUtils.add(mVToolbarExpandedCollapsedActionViewBaseListeners, listener);
    }

    /**
     * 返回保存的备份状态恢复对象
     *
     * @return 备份状态恢复对象
     */
    public ActionViewHolder getMenuGroupActionViewRestoreState() {
        // Exposes the holder filled by expandMenuGroupActionView and restored on collapse, so
        // outside code can change what gets restored.
        return mMenuGroupActionViewRestoreState;
    }

    /**
     * 返回保存的备份状态恢复对象
     *
     * @return 备份状态恢复对象
     */
    public ActionViewHolder getMenuItemActionViewRestoreState() {
        // Exposes the holder bound in expandItemActionView with the item's menu view and action
        // view.
        return mMenuItemActionViewRestoreState;
    }

    /**
     * 通过指定容器视图的方式来收起下拉菜单的actionview视图
     *
     * @param iActionViewContainer 容器视图
     * @param actionView           actionview视图
     */
    private void removeExpandedActionView_menuGroup(IActionViewContainer iActionViewContainer, View actionView) {
        // Null occurs when the stored container was null at expansion time; removal is then
        // skipped.
        if (iActionViewContainer == null) {
            return;
        }
        iActionViewContainer.removeMenuGroupExpandedActionView(actionView);
    }

    /**
     * 在下拉菜单分组的容器中加载展开指定的actionview视图
     *
     * @param actionView actionview视图
     */
    public void loadExpandedActionView_menuGroup(View actionView) {
        // Unlike expandMenuGroupActionView, this only loads into a freshly looked-up container; it
        // changes no flag, saves no state and fires no callbacks.
        IActionViewContainer iActionViewContainer = getExpandedActionViewContainer_menuGroup();
        if (iActionViewContainer == null) {
            return;
        }
        iActionViewContainer.loadMenuGroupExpandedActionView(actionView);
    }

    /**
     * 从下拉菜单分组的容器中收起指定的actionview视图
     *
     * @param actionView actionview视图
     */
    public void removeExpandedActionView_menuGroup(View actionView) {
        // Looks the container up again from the current flags, so it can differ from the container
        // the view was loaded into.
        IActionViewContainer iActionViewContainer = getExpandedActionViewContainer_menuGroup();
        if (iActionViewContainer == null) {
            return;
        }
        iActionViewContainer.removeMenuGroupExpandedActionView(actionView);
    }

    //触发下拉菜单展开的动作视图的事件
    private void invokeExpandActionView_menuGroup(IActionViewContainer iActionViewContainer, View menuLayoutActionView, boolean isDone) {
        // Tests the field rather than the parameter; both callers pass mMenuLayoutActionView, so
        // the result is the same.
        if (!isDone && mMenuLayoutActionView instanceof CollapsibleActionView) {
            ((CollapsibleActionView) mMenuLayoutActionView).onActionViewExpanded();
        }
        // The container is handed to callbacks cast to ViewGroup; a null container is passed as
        // null.
        if (menuLayoutActionView instanceof ActionViewCallback) {
            ((ActionViewCallback) menuLayoutActionView).expandMenuGroupActionView((ViewGroup) iActionViewContainer, menuLayoutActionView, isDone);
        }
        for (int i = 0; i < ListUtils.size(mVToolbarExpandedCollapsedActionViewBaseListeners); i++) {
            ActionViewCallback listeners = (ActionViewCallback) ListUtils.get(mVToolbarExpandedCollapsedActionViewBaseListeners, i);
            if (listeners == null) {
                continue;
            }
            listeners.expandMenuGroupActionView((ViewGroup) iActionViewContainer, menuLayoutActionView, isDone);
        }
    }

    //触发下拉菜单收起的动作视图的事件
    private void invokeCollapseActionView_menuGroup(IActionViewContainer iActionViewContainer, View menuLayoutActionView, boolean isDone) {
        // As with items, onActionViewCollapsed runs in the before phase, before the view is
        // removed and its state restored.
        if (isDone) {
            if (menuLayoutActionView instanceof CollapsibleActionView) {
                ((CollapsibleActionView) menuLayoutActionView).onActionViewCollapsed();
            }
        }
        if (menuLayoutActionView instanceof ActionViewCallback) {
            ((ActionViewCallback) menuLayoutActionView).collapseMenuGroupActionView((ViewGroup) iActionViewContainer, menuLayoutActionView, isDone);
        }
        for (int i = 0; i < ListUtils.size(mVToolbarExpandedCollapsedActionViewBaseListeners); i++) {
            ActionViewCallback listeners = (ActionViewCallback) ListUtils.get(mVToolbarExpandedCollapsedActionViewBaseListeners, i);
            if (listeners == null) {
                continue;
            }
            listeners.collapseMenuGroupActionView((ViewGroup) iActionViewContainer, menuLayoutActionView, isDone);
        }
    }

    /**
     * 通过检测已经展开的ActionView 是否包含在了正确的VActionMenu的容器对象内部
     * 找不到时由调用方进行Menu条目的收起处理
     *
     * @return 1 已正常显示；0默认值不进行处理；-1找不到容器或者容器中没有该条目
     */
    public int findMenuItemByActionView() {
        // With nothing expanded, 0 is returned, so updateMenuView does nothing.
        if (mCurrentExpandedItem == null) {
            return FIND_menuItem_by_actionview_default;
        }
        // Without a bound layout, the item counts as not shown and is collapsed.
        if (mMenuLayout == null) {
            return FIND_menuItem_by_actionview_no;
        }
        IActionViewContainer iActionViewContainer = getExpandedActionViewContainer_itemActionView(mCurrentExpandedItem);
        // Flags that match no container mean the item cannot be shown, so -1 is returned.
        if (iActionViewContainer == null) {
            return FIND_menuItem_by_actionview_no;
        }
        //还需要再次考虑本身的条目不同
        if (iActionViewContainer instanceof VToolbarMenuGroupView) {
            // Compares the found group view's info with the item's own group info.
            VToolbarMenuGroupInfo groupInfo1 = ((VToolbarMenuGroupView) iActionViewContainer).getGroupInfo();
            VToolbarMenuGroupInfo groupInfo = mCurrentExpandedItem.getMenuGroupInfo();
            // If both are known and their group view ids differ, 0 is returned and the item is
            // left as it is.
            if (groupInfo1 != null && groupInfo != null && groupInfo1.getGroupViewId() != groupInfo.getGroupViewId()) {
                return FIND_menuItem_by_actionview_default;
            }
        }
        //容器内被隐藏的所有的View的对象列表
        List<View> menuHideViewList = iActionViewContainer.getHiddenViews();
        // A missing list gives size 0, so the loop is skipped and -1 is returned.
        int hideViewSize = ListUtils.size(menuHideViewList);
        for (int j = 0; j < hideViewSize; j++) {
            View view = (View) ListUtils.get(menuHideViewList, j);
            if (view == null) {
                continue;
            }
            // Checks identity with the item's menu view; being hidden in the container means the
            // action view took its place.
            if (view != mCurrentExpandedItem.getVMenuView()) {
                continue;
            }
            //这个正常绘制了
            return FIND_menuItem_by_actionview_yes;
        }
        // The item's menu view was not among the hidden views, so the caller collapses the item.
        return FIND_menuItem_by_actionview_no;
    }
}
