/*
 * Arranges a toolbar's menu area: the direct children, which are single menu item views or
 * VToolbarMenuGroupView groups, sit in one horizontal row, centred vertically and mirrored for
 * right-to-left layouts. onMeasure sorts the groups into temporary lists, restores them and
 * measures them at full width. It then lets each group hide items into overflow while one shared
 * ProcessWidthOverflowInfo tracks the width used. Overflow-hidden items and custom entries are
 * shown in the toolbar's default VListPopupWindow, sectioned by classify mode, and every onLayout
 * rebuilds or re-shows that popup when its contents no longer match. Measuring can also turn the
 * items of the toolbar's TelriRel MenuView into menu group items and adjust the popup trigger
 * item, re-running onMeasure when that check reports true; breakpoint calls expand or collapse
 * action views.
 */
package androidx.appcompat.widget.breakpoint;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.VMenuPresenter;
import androidx.appcompat.widget.view.VMenuItemImpl;
import androidx.appcompat.widget.view.info.ProcessWidthOverflowInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupView;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuItemInfo;
import androidx.appcompat.widget.view.menu.ExpandedActionViewMenuPresenter;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.popup.base.VBaseListView;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.VToolbarUtils;
import com.torviria.widget.toolbar.annotation.ActionViewUIMode;
import com.torviria.widget.toolbar.annotation.VMenuItemViewSource;
import com.torviria.widget.toolbar.annotation.VMenuItemViewType;
import com.torviria.widget.vcoordinatorbase.R;

import app.menu.MenuItem2;
import app.menu.MenuView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import menu.actionview.ActionViewWidths;

import app.listpopup.DropDownListItem;
import app.listpopup.VListPopupWindow;
import app.listpopup.ListPopupWindowCore;
import ui.search.SearchLayout;

public class VMenuLayoutViewGroup extends ViewGroup {
    /**
     * Assigned false by every constructor and, being final, never changes afterwards.
     */
    protected final boolean mCollapsible;
    private static final String TAG = "VMenuLayoutViewGroup";
    /**
     * Read directly for popup anchoring, action-view tagging and the AIOS UI checks; nothing in
     * this class assigns it, so it must be set before onMeasure, onLayout or any popup call runs.
     */
    protected VToolbar mVToolbar;

    //布局文件中配置的MenuView的margin
    protected int mActionMenuLayoutMarginStart;
    /**
     * Start margins that refreshMenuItemMarginStart gives to each really visible group after child
     * 0: the collapsed value when menu items are collapsed, the normal value otherwise.
     */
    protected int mGroupViewHorMarginCollapsed;
    protected int mGroupViewHorMarginNormal;

    /**
     * Measure-pass scratch lists: collectTempChildGroupView fills them and onMeasure clears them
     * again before returning, so outside a measure pass they are normally empty and the helpers
     * that read them (groupView_innerPaddingMargin, getMinwidthForLastMeasure) only give
     * meaningful results inside onMeasure.
     */
    private List<View> mTempFlow_MenuGroupViews_all = new ArrayList<>();
    /**
     * Outside Aios the groups in this list are also in the all list; under Aios each group sits in
     * exactly one bucket until the special ones are appended to the all list.
     */
    private List<View> mTempFlow_MenuGroupViews_special_first = new ArrayList<>();
    /**
     * Filled only when AiosUtils.isAios is true; otherwise it stays empty, so the special-last
     * reservation and loop in onMeasure do nothing.
     */
    private List<View> mTempFlow_MenuGroupViews_special_last = new ArrayList<>();

    /**
     * Runs at the start of collectTempChildGroupView and at the start and end of onMeasure, so
     * each pass begins from empty lists.
     */
    private void releaseMeasureData() {
        ListUtils.clear(mTempFlow_MenuGroupViews_special_first);
        ListUtils.clear(mTempFlow_MenuGroupViews_special_last);
        ListUtils.clear(mTempFlow_MenuGroupViews_all);
    }

    /**
     * Scans direct children from the last index backwards: a plain child is returned as it is, a
     * group answers with its own last child, and a group with no child to give is passed over in
     * favour of the one before it. Returns null when there are no children or every group is
     * empty.
     */
    public View findFirstMenuItemView() {
        int childCount = ColorUtils2.getChildCount(this);
        int index = childCount - 1;
        View firstMenuItemView = null;
        while (index >= 0) {
            View childView = ColorUtils2.getChildAt(this, index);
            if (childView instanceof VToolbarMenuGroupView) {
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
                int childCount_group = ColorUtils2.getChildCount(groupView);
                // An empty group gives index -1 here; when no view comes back, the null check
                // below lets the scan go on to the previous child.
                View groupViewChild = ColorUtils2.getChildAt(groupView, childCount_group - 1);
                firstMenuItemView = groupViewChild;
                if (firstMenuItemView != null) {
                    break;
                }

                index--;
            } else {
                firstMenuItemView = childView;
                break;
            }

        }

        return firstMenuItemView;
    }

    /**
     * Forward mirror of findFirstMenuItemView: the first plain child is returned directly, and for
     * groups the child at index 0 of the first group that has one.
     */
    public View findLastMenuItemView() {
        int childCount = ColorUtils2.getChildCount(this);
        View lastMenuItemView = null;
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (childView instanceof VToolbarMenuGroupView) {
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
                lastMenuItemView = ColorUtils2.getChildAt(groupView, 0);
                if (lastMenuItemView != null) {
                    break;
                }
            } else {
                lastMenuItemView = childView;
                break;
            }

        }
        return lastMenuItemView;
    }

    /**
     * Walks children from the end and, inside groups, from each group's last child, returning the
     * first menu item whose VMenuItemImpl exists and is visible; hidden or unbound views are
     * passed over rather than ending the search, and null comes back if nothing qualifies.
     */
    public VMenuItemImpl findLastMenuItem() {
        VMenuItemImpl menuItem = null;
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View childView = getChildAt(i);
            if (childView instanceof VToolbarMenuGroupView) {
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
                int childCount_group = ColorUtils2.getChildCount(groupView);
                for (int j = childCount_group - 1; j >= 0; j--) {
                    VMenuItemImpl impl_temp = VToolbarUtils.getMenuItemImpl(ColorUtils2.getChildAt(groupView, j));
                    if (impl_temp != null && impl_temp.isVisible()) {
                        menuItem = impl_temp;
                        break;
                    }
                }
                if (menuItem != null) {
                    break;
                }
            } else {
                VMenuItemImpl impl_temp = VToolbarUtils.getMenuItemImpl(getChildAt(i));
                if (impl_temp != null && impl_temp.isVisible()) {
                    menuItem = impl_temp;
                    break;
                }
            }
        }

        return menuItem;
    }

    /**
     * Returns the first expanded action view in child order: groups report their own active action
     * view, and a plain child counts when its LayoutParams mark it as an expanded action view.
     */
    public View getCurActiveActionView() {
        View actionView = null;
        for (int i = 0; i < getChildCount(); i++) {
            View view = ColorUtils2.getChildAt(this, i);
            if (view == null) {
                continue;
            }
            if (view instanceof VToolbarMenuGroupView) {
                actionView = ((VToolbarMenuGroupView) view).getActiveActionView();
                if (actionView != null) {
                    break;
                }
            } else {
                // The cast holds because checkLayoutParams accepts only this class's LayoutParams,
                // so ViewGroup converts any other params when a child is added.
                LayoutParams lp = (LayoutParams) view.getLayoutParams();
                if (lp.isExpandedActionView()) {
                    actionView = view;
                    break;
                }
            }
        }
        return actionView;
    }

    /**
     * Counts children that isRealVisibilityMenuGroup accepts and stops as soon as the count
     * reaches visibilityCount. With two such children, an argument of 1 or 2 gives true and 3
     * gives false; with none, the result is false for any argument, even 0.
     */
    public boolean isHadVisibilityChildCount(int visibilityCount) {
        boolean ishad = false;
        int childCount = ColorUtils2.getChildCount(this);
        int index = 0;
        for (int i = 0; i < childCount; i++) {
            View childView = ColorUtils2.getChildAt(this, i);
            if (!isRealVisibilityMenuGroup(childView)) {
                continue;
            }
            index++;
            if (index >= visibilityCount) {
                ishad = true;
                break;
            }
        }
        return ishad;
    }

    /**
     * Collects, in child order, the views each non-GONE group reports as hidden by width overflow;
     * plain children contribute nothing.
     */
    public List<View> getWidthFlowHideViews() {
        List<View> tempList = new ArrayList<>();
        int childCount = ColorUtils2.getChildCount(this);
        for (int i = 0; i < childCount; i++) {
            View view = ColorUtils2.getChildAt(this, i);
            if (!(view instanceof VToolbarMenuGroupView)) {
                continue;
            }
            if (ColorUtils2.getVisibility(view) == GONE) {
                continue;
            }
            ListUtils.addAll(tempList, ((VToolbarMenuGroupView) view).getWidthFlowHideView());
        }

        return tempList;
    }

    public List<VMenuItemImpl> getCurrentMenuItems() {
        return null;
    }

    /**
     * 获取当前展示在菜单栏中的溢出项目
     */
    public List<VMenuItemImpl> getAllOverFlowHiddenMenuItems() {
        // Unlike getWidthFlowHideViews this does not skip GONE groups; items come in child order
        // and then in each group's own order. The result feeds the popup sections and the collapse
        // check, so changing the order changes the popup order.
        List<VMenuItemImpl> tempList = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            View view = ColorUtils2.getChildAt(this, i);
            if (!(view instanceof VToolbarMenuGroupView)) {
                continue;
            }
            ListUtils.addAll(tempList, ((VToolbarMenuGroupView) view).getOverFlowHiddenItems());
        }

        return tempList;
    }

    public List<DropDownListItem> getCurVToolbarPopMenuItems() {
        // Keeps only the default popup's entries whose item source is VToolbar; updateDefaultPopup
        // compares these against the current overflow items. Returns an empty list when the
        // toolbar has no popup.
        List<DropDownListItem> tempList = new ArrayList<>();
        VListPopupWindow listPopupWindow = getVToolbar().getDefaultPopupWindow();
        if (listPopupWindow == null) {
            return tempList;
        }

        List<DropDownListItem> items = listPopupWindow.getItemData();
        for (int i = 0; i < ListUtils.size(items); i++) {
            DropDownListItem dropMenuItem = (DropDownListItem) ListUtils.get(items, i);
            if (dropMenuItem == null) {
                continue;
            }
            if (!VMenuItemViewSource.Type.isVToolbar(dropMenuItem.getItemSource())) {
                continue;
            }
            tempList.add(dropMenuItem);
        }

        return tempList;
    }

    public List<DropDownListItem> getCustomPopMenuItems() {
        // Same filter as getCurVToolbarPopMenuItems but keeping entries whose source is
        // VListPopupWindow; these form the first section when the popup is rebuilt, and clicks on
        // them go to the window listeners rather than to menu items.
        List<DropDownListItem> tempList = new ArrayList<>();
        VListPopupWindow listPopupWindow = getVToolbar().getDefaultPopupWindow();
        if (listPopupWindow == null) {
            return tempList;
        }

        List<DropDownListItem> items = listPopupWindow.getItemData();

        for (int i = 0; i < ListUtils.size(items); i++) {
            DropDownListItem dropMenuItem = (DropDownListItem) ListUtils.get(items, i);
            if (dropMenuItem == null) {
                continue;
            }
            if (!VMenuItemViewSource.Type.isVListPopupWindow(dropMenuItem.getItemSource())) {
                continue;
            }
            tempList.add(dropMenuItem);
        }

        return tempList;
    }

    /**
     * One buffer shared by all logMeasure calls: a debug block in onMeasure starts with clear set
     * to true and its collected text goes out as a single log line when a flush call comes.
     */
    private StringBuffer sbLog = new StringBuffer();

    private void logMeasure(String content) {
        logMeasure(content, false, false);
    }

    private void logMeasure(boolean flush) {
        logMeasure(null, false, flush);
    }

    /**
     * Does nothing unless LogUtils.DEBUG; otherwise clears first if asked, appends non-empty
     * content, and on flush writes the whole buffer at debug level when it holds text. A flush
     * does not empty the buffer; only a later clear does.
     */
    private void logMeasure(String content, boolean clear, boolean flush) {
        if (!LogUtils.DEBUG) {
            return;
        }
        if (clear) {
            sbLog.setLength(0);
        }

        if (EffectParams.isNotEmpty(content)) {
            sbLog.append(content);
        }

        if (flush) {
            if (!EffectParams.isEmpty(sbLog + "")) {
                LogUtils.debug(TAG, sbLog.toString());
            }
        }
    }

    /**
     * Runs only when isAdd is false; onMeasure passes the negation of isAddRemove, so the work
     * happens in passes where isAddRemove is true. If the toolbar wants TelriRel items and the
     * MenuView lists some, that view is hidden and each item not yet in the toolbar becomes a menu
     * group item or the menu group action view; otherwise the view is shown again and menu items
     * carrying source 257 are removed.
     */
    private void refreshTalraLinView_add_remove(boolean isAdd) {
        if (isAdd) {
            return;
        }

        MenuView menuView = getVToolbar().getTelriRelView();
        if (menuView == null) {
            return;
        }
        List<MenuItem2> menuItemList = menuView.getMenuList();

        if (getVToolbar().isAddTelriRel() && !ListUtils.isEmpty(menuItemList)) {
            invokeTelriRelView_onVisibility(View.GONE);
            // One normal group info is created per call and passed for every item added below.
            VToolbarMenuGroupInfo groupInfo = VToolbarMenuGroupInfo.createNormalMenuGroup();
            for (int i = 0; i < menuItemList.size(); i++) {
                MenuItem2 talraLinItem = menuItemList.get(i);
                int keepShowItem = 0;
                int widthActionViewUIType = 0;
                int linearItemId = talraLinItem.getItemId();
                int linearItemOrder = VToolbar.getAvaliableOrder(linearItemId, talraLinItem.getOrder());
                // Items already present anywhere in the toolbar UI are skipped, which keeps
                // repeated measure passes from adding them again.
                if (getVToolbar().findMenuItemFromAllUI(linearItemId) == null) {
                    VToolbarMenuItemInfo info2 = null;
                    int talraLinClassifyMode = talraLinItem.getMenuClassifyMode();
                    // An item with an action view adds no menu item: its view becomes the
                    // toolbar's menu group action view, tagged with source 257, the tag the
                    // removal branch below reads back, and info2 stays null.
                    if (talraLinItem.hasActionView()) {
                        View actionView = talraLinItem.getActionView();
                        ColorUtils2.setTag(actionView, R.id.torviria_vcoordinatorbase_tag_actionview_menuidsource_rom17_0,
                                257);
                        mVToolbar.setMenuGroupActionView(actionView);
                        mVToolbar.setMenuGroupActionViewPreMenuItemId(65521);
                        // 65 is 1 + 64, the two values showMenuGroupActionViewAuto passes to
                        // EffectParams.hasFlag before expanding or collapsing by breakpoint.
                        mVToolbar.setMenuGroupActionViewShowAsFlags(65);
                        if (actionView instanceof SearchLayout) {
                            ((SearchLayout) actionView).setSearchLayoutType(1);
                        }
                        widthActionViewUIType = 4;
                        keepShowItem = 1;
                        mVToolbar.showVActionMenuViewAllActionViewAuto();
                    } else if (talraLinItem.isOverflow()) {
                        info2 = VToolbarMenuItemInfo.createMenu(talraLinItem.getTitle());
                        keepShowItem = -1;
                        widthActionViewUIType = 0;
                    } else {
                        info2 = VToolbarMenuItemInfo.createMenu(talraLinItem.getTitle());
                        keepShowItem = 0;
                        widthActionViewUIType = 0;
                    }
                    // The content description falls back to the title when the item has no
                    // description; menu ID source 257 is the value the removal branch below checks
                    // for.
                    if (info2 != null) {
                        info2.widthMenuId(linearItemId).widthOrder(linearItemOrder)
                                .widthContentDescription((EffectParams.isEmpty(talraLinItem.getDescription()) ? talraLinItem.getTitle() : talraLinItem.getDescription()))
                                .widthMenuIDSource(257).widthKeepShowItem(keepShowItem).widthMenuViewUIMode(widthActionViewUIType);
                        getVToolbar().addMenuGroupItem(groupInfo, info2);
                        // The item is fetched back by id after it is added so its icon can be set;
                        // a Drawable is preferred, and the resource id is used only when getIcon()
                        // is null.
                        VMenuItemImpl menuItem = (VMenuItemImpl) getVToolbar().getMenuItem(linearItemId);
                        if (talraLinItem.getIcon() == null) {
                            menuItem.setIcon(talraLinItem.getIconResId(), getVToolbar().canUseLandStyle());
                        } else {
                            menuItem.setIcon(talraLinItem.getIcon(), getVToolbar().canUseLandStyle());
                        }

                        if (LogUtils.DEBUG) {
                            StringBuffer sb = new StringBuffer();
                            sb.append("title = " + talraLinItem.getTitle() + ";");
                            sb.append("menuClassifyMode  = " + talraLinClassifyMode + ";");
                            sb.append("talraLinItem  = " + talraLinItem + ";");
                            LogUtils.debug(TAG, "11112969: refreshTalraLinView_add_remove: sb = " + sb);
                        }
                    }
                }
            }
        } else {
            // Shown and overflow-hidden items are both searched so a TelriRel item is removed
            // wherever it sits; the menu group action view is collapsed and cleared only if its
            // tag says it came from the branch above.
            invokeTelriRelView_onVisibility(View.VISIBLE);
            List<VMenuItemImpl> overflowList = getAllOverFlowHiddenMenuItems();
            List<VMenuItemImpl> menuItems = getCurrentMenuItems();
            ListUtils.addAll(menuItems, overflowList);
            if (!ListUtils.isEmpty(menuItems)) {
                for (int i = 0; i < ListUtils.size(menuItems); i++) {
                    VMenuItemImpl menuItem = (VMenuItemImpl) ListUtils.get(menuItems, i);
                    if (menuItem == null) {
                        continue;
                    }
                    if (menuItem.getMenuItemSource() != 257) {
                        continue;
                    }
                    getVToolbar().removeMenuItemFromAllUI(menuItem.getItemId());
                }
                if (VMenuItemViewSource.Type.isTalraLinView((Integer) ColorUtils2.getTag(mVToolbar.getMenuGroupActionView(), R.id.torviria_vcoordinatorbase_tag_actionview_menuidsource_rom17_0, -1))) {
                    mVToolbar.collapseMenuGroupActionView();
                    mVToolbar.setMenuGroupActionView(null);
                }
            }
        }

    }

    /**
     * Forwards the visibility to the toolbar's TelriRel MenuView when one exists; no-op otherwise.
     */
    private void invokeTelriRelView_onVisibility(int visibility) {
        MenuView menuView = getVToolbar().getTelriRelView();
        if (menuView == null) {
            return;
        }
        menuView.onVisibility(visibility);
    }


    /**
     * 收集所有以及分组后的MenuGroupView
     */
    public void collectTempChildGroupView(int childCount, boolean isRestoreAll) {
        //清空集合
        releaseMeasureData();
        // Groups are collected whatever their visibility. Outside Aios every group goes into the
        // all list in child order, and those flagged measure-all are also copied to special-first,
        // so they sit in both lists. Under Aios each group goes into one bucket and the all list
        // is then extended, giving the final order: normal groups, then special-first, then
        // special-last; the later overflow loops walk the all list in that order.
        if (!AiosUtils.isAios(getContext())) {
            //基础版本，把所有MenuGroupView都看成是一个个体
            for (int i = 0; i < childCount; i++) {
                View childView = ColorUtils2.getChildAt(this, i);
                if (!(childView instanceof VToolbarMenuGroupView)) {
                    continue;
                }
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
                ListUtils.add(mTempFlow_MenuGroupViews_all, groupView);

                //特殊MenuGroupView
                if (groupView.isSpecialMenuGroupView_measure_all()) {
                    ListUtils.add(mTempFlow_MenuGroupViews_special_first, groupView);
                }
            }
        } else {
            //AIOX版本
            for (int i = 0; i < childCount; i++) {
                View childView = ColorUtils2.getChildAt(this, i);
                if (!(childView instanceof VToolbarMenuGroupView)) {
                    continue;
                }
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
                if (groupView.isSpecialMenuGroupView_measure_first()) {
                    ListUtils.add(mTempFlow_MenuGroupViews_special_first, groupView);
                } else if (groupView.isSpecialMenuGroupView_measure_last()) {
                    ListUtils.add(mTempFlow_MenuGroupViews_special_last, groupView);
                } else {
                    ListUtils.add(mTempFlow_MenuGroupViews_all, groupView);
                }
            }

            //特殊MenuGroupView尽量放在前面
            ListUtils.addAll(mTempFlow_MenuGroupViews_all, mTempFlow_MenuGroupViews_special_first);

            //特殊MenuGroupView尽量放在后面
            ListUtils.addAll(mTempFlow_MenuGroupViews_all, mTempFlow_MenuGroupViews_special_last);
        }
    }

    /**
     * The loop starts at index 1, so child 0 keeps whatever start margin it has. Groups that
     * isRealVisibilityMenuGroup rejects get 0, so an invisible or empty group adds no gap;
     * onMeasure calls this with false before measuring and again with the computed collapse state.
     */
    public void refreshMenuItemMarginStart(boolean isCollapsedMenuItems) {
        for (int i = 1; i < ColorUtils2.getChildCount(this); i++) {
            View childView = ColorUtils2.getChildAt(this, i);
            if (!(childView instanceof VToolbarMenuGroupView)) {
                continue;
            }
            VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
            if (!isRealVisibilityMenuGroup(groupView)) {
                ColorUtils2.setMarginStart(groupView, 0);
            } else {
                ColorUtils2.setMarginStart(groupView, isCollapsedMenuItems ? mGroupViewHorMarginCollapsed : mGroupViewHorMarginNormal);
            }
        }
    }

    /**
     * Applies the layout-file start margin to this view only when at least one child is really
     * visible; with nothing to show the margin drops to 0.
     */
    public void refresActionMenuLayoutMargin() {
        if (isHadVisibilityChildCount(1)) {
            ColorUtils2.setMarginStart(this, mActionMenuLayoutMarginStart);
            return;
        }
        ColorUtils2.setMarginStart(this, 0);
    }

    /**
     * A child counts as really visible only if it is visible and, when it is a group, the list
     * ColorUtils2.getChildViews(childView, 1) returns for it is non-empty; plain visible children
     * always count.
     */
    private boolean isRealVisibilityMenuGroup(View childView) {
        if (!ColorUtils2.isVisible(childView)) {
            return false;
        }

        if (!(childView instanceof VToolbarMenuGroupView)) {
            return true;
        }
        List<View> list = ColorUtils2.getChildViews(childView, 1);
        if (ListUtils.isEmpty(list)) {
            return false;
        }

        return true;
    }

    /**
     * First candidate for showMenuItemActionViewAuto; nothing in this class assigns it, and while
     * it is null that method searches getCurrentMenuItems instead.
     */
    protected VMenuItemImpl mCurrentExpandedItem;

    public boolean showPopupMenuItemPopwindow(View anchorView) {
        return showPopupMenuItemPopwindowInternal(anchorView, false);
    }

    public boolean showPopupMenuItemPopwindow(View anchorView, boolean isUpdate) {
        return showPopupMenuItemPopwindowInternal(anchorView, isUpdate);
    }

    /**
     * Records the anchor on the toolbar first, then returns false without touching the popup when
     * there are neither overflow-hidden items nor custom entries. Otherwise the popup's data is
     * replaced by the sectioned list and a click listener is installed before it is shown.
     */
    private boolean showPopupMenuItemPopwindowInternal(View anchorView, boolean isUpdate) {
        //播出控制权给VToolbar
        mVToolbar.setLastPopupClickView(anchorView);

        List<VMenuItemImpl> allOverflowMenuItems = getAllOverFlowHiddenMenuItems();
        List<DropDownListItem> customPopMenuItems = getCustomPopMenuItems();
        if (LogUtils.VERBOSE) {
            StringBuffer sb = new StringBuffer();
            sb.append("allOverflowMenuItems  = " + ListUtils.size(allOverflowMenuItems) + ";");
            sb.append("customPopMenuItems  = " + ListUtils.size(customPopMenuItems) + ";");
            LogUtils.verbose(TAG, "showPopupMenuItemPopwindow: sb = " + sb);
        }
        if (ListUtils.isEmpty(allOverflowMenuItems)
                && ListUtils.isEmpty(customPopMenuItems)) {
            return false;
        }

        // The container found for the anchor is passed, with the toolbar's fusion config, to
        // showAsDropdown below.
        ViewGroup initAnchor = mVToolbar.getMenuItemViewContainer(anchorView);
        VListPopupWindow listPopupWindow = getVToolbar().getDefaultPopupWindow();

        List<DropDownListItem> total = classfyPopTotalItems(allOverflowMenuItems, customPopMenuItems);
        listPopupWindow.setItemData(total);

        // Installed on every show; the listener reads the listener fields when a click arrives, so
        // changes to them take effect without reinstalling.
        setupPopupWindowItemClickListener(listPopupWindow);

        /**
         * 只显示，不需要更新锚点
         */
        if (isUpdate) {
            // In update mode the popup is only shown again with its new data and keeps its
            // existing placement; updateDefaultPopup uses this path after layout.
            listPopupWindow.show();
            return true;
        }

        listPopupWindow.showAsDropdown(anchorView, initAnchor, mVToolbar.getDefaultPopupWindowFusionConfig());
        return true;
    }

    /**
     * Converts each non-null overflow item into a DropDownListItem (description, id, icon, UI
     * mode, enabled state, type 0) and buckets it by its menu group's classify mode. The custom
     * entries form section 0 and the buckets follow.
     */
    private List<DropDownListItem> classfyPopTotalItems(List<VMenuItemImpl> menuItems, List<DropDownListItem> customPopMenuItems) {
        List<DropDownListItem> list = new ArrayList<>();
        Map<Integer, List<DropDownListItem>> classifyMap = new LinkedHashMap<>();
        for (int i = 0; i < menuItems.size(); i++) {
            DropDownListItem item = new DropDownListItem();
            VMenuItemImpl impl = menuItems.get(i);
            if (impl == null) {
                continue;
            }
            String cd = "" + impl.getContentDescription();
            if (!EffectParams.isEmpty(cd)) {
                item.setDescription(cd);
            }
            item.setItemId(impl.getItemId());
            item.setLeftIcon(impl.getIcon());
            item.setMenuViewUIMode(impl.getMenuViewUIMode());
            item.setEnabled(impl.isEnabled());
            item.setItemType(0);

            // LinkedHashMap keeps buckets in the order their modes first appear, so popup sections
            // follow the overflow list rather than the mode values.
            int groupViewClassifyMode = impl.getMenuGroupInfo().getGroupClassifyMode();
            if (!classifyMap.containsKey(groupViewClassifyMode)) {
                classifyMap.put(groupViewClassifyMode, new ArrayList<>());
            }
            List<DropDownListItem> groupViewList = classifyMap.get(groupViewClassifyMode);

            groupViewList.add(item);
        }

        List<VToolbarPopupGroupInfo> groupInfos = new ArrayList<>();
        VToolbarPopupGroupInfo customGroupInfo = new VToolbarPopupGroupInfo();
        customGroupInfo.setItems(customPopMenuItems);
        groupInfos.add(customGroupInfo);

        VToolbarPopupGroupInfo groupInfo = null;
        for (Map.Entry<Integer, List<DropDownListItem>> next : classifyMap.entrySet()) {
            groupInfo = new VToolbarPopupGroupInfo();
            groupInfo.setGroupClassifyMode(next.getKey());
            groupInfo.setItems(next.getValue());
            groupInfos.add(groupInfo);
        }

        // Empty sections are skipped and the first item of every section after index 0 gets a
        // divider. Example: custom [A] with overflow x (mode 2), y (mode 5), z (mode 2) gives [A,
        // x with divider, z, y with divider]. The divider test uses the section index, so with no
        // custom entries the first overflow item still gets one.
        int count = ListUtils.size(groupInfos);
        for (int i = 0; i < count; i++) {
            groupInfo = (VToolbarPopupGroupInfo) ListUtils.get(groupInfos, i);
            if (groupInfo == null || ListUtils.isEmpty(groupInfo.getItems())) {
                continue;
            }
            List<DropDownListItem> items = groupInfo.getItems();
            if (i > 0) {
                DropDownListItem dropDownListItem = (DropDownListItem) ListUtils.get(items, 0);
                if (dropDownListItem != null) {
                    dropDownListItem.setShowDivider(true);
                }
            }
            ListUtils.addAll(list, items);
        }

        return list;
    }

    /**
     * Calls show() only when the popup is not already showing; a null popup is ignored.
     */
    private static void updateShowAnchorLocation(VListPopupWindow listPopupWindow) {
        if (listPopupWindow != null && !listPopupWindow.isShowing()) {
            listPopupWindow.show();
        }
    }

    /**
     * Adds up each group's start/end dimension total from the all list, stopping as soon as
     * processInfo no longer reports width overflow; returns 0 when the toolbar's AIOS UI is off.
     * It reads the scratch lists and processInfo, so it is only meaningful inside onMeasure.
     */
    private int groupView_innerPaddingMargin() {
        int distance = 0;

        if (!mVToolbar.isAIOSUiEnabled()) {
            return distance;
        }

        for (int i = 0; i < ListUtils.size(mTempFlow_MenuGroupViews_all); i++) {
            //不溢出就提前退出
            if (!processInfo.doProcessWidthOverFlow()) {
                break;
            }
            VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) ListUtils.get(mTempFlow_MenuGroupViews_all, i);
            distance = distance + groupView.getTotal_dimenStartEnd_groupview_and_menuitem();
        }

        return distance;
    }

    public VToolbar getVToolbar() {
        return null;
    }

    /**
     * Resolves the id through ColorUtils2.findViewById and returns the view only when it is a
     * VToolbarMenuGroupView, otherwise null.
     */
    public VToolbarMenuGroupView getVToolbarGroupViewByGroupId(int groupId) {
        View view = ColorUtils2.findViewById(this, groupId);
        if (!(view instanceof VToolbarMenuGroupView)) {
            return null;
        }
        return (VToolbarMenuGroupView) view;
    }

    /**
     * Entries whose source is VListPopupWindow go to the deprecated AdapterView listener and then
     * to mWindowMenuItemClickListener, either of which may be absent; every other entry is mapped
     * back to a toolbar menu item by id and routed to clickTalraLin or mOnMenuItemClickListener
     * depending on that item's source.
     */
    public void setupPopupWindowItemClickListener(VListPopupWindow listPopupWindow) {
        if (listPopupWindow == null) {
            return;
        }

        listPopupWindow.setMenuItemClickListener(new ListPopupWindowCore.MenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, @NonNull DropDownListItem dropDownListItem) {
                LogUtils.debug(TAG, "onItemClick: id = " + position);
                if (VMenuItemViewSource.Type.isVListPopupWindow(dropDownListItem.getItemSource())) {
                    if (mWindowItemClickListener != null) {
                        VBaseListView baseListView = listPopupWindow.getListView();
                        View view = dropDownListItem.getItemView();
                        mWindowItemClickListener.onItemClick(baseListView, view, position, dropDownListItem.getItemId());
                    }
                    if (mWindowMenuItemClickListener != null) {
                        mWindowMenuItemClickListener.onMenuItemClick(position, dropDownListItem);
                    }
                    return;
                }

                // Depends on the entry's id still naming a toolbar menu item; entries built by
                // classfyPopTotalItems carry their VMenuItemImpl's id.
                VMenuItemImpl menuItem = (VMenuItemImpl) mVToolbar.getMenuItem(dropDownListItem.getItemId());
                if (VMenuItemViewSource.Type.isTalraLinView(menuItem.getMenuItemSource())) {
                    clickTalraLin(menuItem);
                } else {
                    if (mOnMenuItemClickListener != null) {
                        mOnMenuItemClickListener.onMenuItemClick(menuItem);
                    }
                }


            }
        });
    }

    /**
     * Finds the TelriRel MenuItem2 with the same item id and hands it to the MenuView's addItem;
     * only the first match is used, and nothing happens when no MenuView exists or no id matches.
     */
    public void clickTalraLin(@NonNull VMenuItemImpl menuItem) {
        MenuView menuView = getVToolbar().getTelriRelView();
        if (menuView == null) {
            return;
        }
        List<MenuItem2> menuItems = menuView.getMenuList();
        for (int i = 0; i < ListUtils.size(menuItems); i++) {
            MenuItem2 item = (MenuItem2) ListUtils.get(menuItems, i);
            if (item.getItemId() == menuItem.getItemId()) {
                menuView.addItem(item);
                break;
            }
        }
    }

    /**
     * Width bookkeeping shared by onMeasure and its helpers: available size, width and height used
     * so far, tallest child, and whether width still overflows. It is reset at the start of each
     * onMeasure, passed to the groups' overflow methods, and its baseWidthUsed is read back after
     * each call.
     */
    private ProcessWidthOverflowInfo processInfo = new ProcessWidthOverflowInfo();

    public void setMenuCallbacks(VMenuPresenter.Callback pcb,
                                 VActionMenuViewInternal.Callback mcb) {
        mActionMenuPresenterCallback = pcb;
        mMenuBuilderCallback = mcb;
    }

    protected VMenuPresenter.Callback mActionMenuPresenterCallback;
    protected VActionMenuViewInternal.Callback mMenuBuilderCallback;
    protected VMenuPresenter mMenuPresenter;
    protected ExpandedActionViewMenuPresenter mExpandedMenuPresenter;
    protected VActionMenuViewInternal.OnMenuItemClickListener mOnMenuItemClickListener;
    @Deprecated
    protected AdapterView.OnItemClickListener mWindowItemClickListener;

    protected ListPopupWindowCore.MenuItemClickListener mWindowMenuItemClickListener;

    private boolean mIsCollapsedMenuItems;

    /**
     * Set in each onMeasure from isCollapsedMenuItemsTemp, before any restart of measuring.
     */
    public boolean isCollapsedMenuItems() {
        return mIsCollapsedMenuItems;
    }

    public VMenuLayoutViewGroup(Context context) {
        super(context);
        mCollapsible = false;
    }

    public VMenuLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mCollapsible = false;
    }

    public VMenuLayoutViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mCollapsible = false;
    }

    public VMenuLayoutViewGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mCollapsible = false;
    }

    private VToolbarPopupClassfyFunction mPopupClassfyFunction;

    /**
     * Created on first request and then reused for the life of this view.
     */
    public VToolbarPopupClassfyFunction getPopupClassfyFunction() {
        if (mPopupClassfyFunction == null) {
            mPopupClassfyFunction = new VToolbarPopupClassfyFunction();
        }
        return mPopupClassfyFunction;
    }

    // Layout processing

    private int getMinwidthForLastMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width held back for special-last groups while normal groups are processed: each one's
        // minimum width for showing its action view plus its start and end margins, the margins
        // counting only when the group is really visible. Example: groups needing 120 and 80 with
        // 8 + 8 margins each reserve 232.
        int minwidth = 0;
        View view = null;
        for (int i = 0; i < ListUtils.size(mTempFlow_MenuGroupViews_special_last); i++) {
            view = (View) ListUtils.get(mTempFlow_MenuGroupViews_special_last, i);
            minwidth = minwidth + ((VToolbarMenuGroupView) view).getMinWidthForActionViewShow() + getChildViewMarginStartEndSpace(view);
        }
        return minwidth;
    }

    /**
     * Start plus end margin, or 0 for a hidden child or an empty group, so a group that empties
     * itself during overflow stops taking margin space.
     */
    private int getChildViewMarginStartEndSpace(View view) {
        if (!isRealVisibilityMenuGroup(view)) {
            return 0;
        }
        int[] marginStartEnd = ColorUtils2.getMarginStartEnd(view);
        return marginStartEnd[0] + marginStartEnd[1];
    }

    /**
     * Saved at the top of onMeasure so looperMeasure can re-run measuring with the same specs.
     */
    private int oldWidMeasureSpec;
    private int oldHeightMeasureSpec;

    /**
     * With the toolbar's AIOS UI off this returns an empty Rect, 0 wide, so title space plays no
     * part in the collapse and centring math.
     */
    private Rect getTitleSubTitleWidthHeight_merageAios(int widthMeasureSpec, int heightMeasureSpec) {
        if (!mVToolbar.isAIOSUiEnabled()) {
            return new Rect();
        }
        return mVToolbar.getTitleSubTitleWidthHeight(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Re-enters onMeasure with the saved specs; onMeasure returns right after calling this, so the
     * measured size comes from the nested pass.
     */
    private void looperMeasure(boolean handle) {
        if (!handle) {
            return;
        }
        onMeasure(oldWidMeasureSpec, oldHeightMeasureSpec);
    }

    /**
     * forceLayout is set first so View.measure does not skip the child because its specs match a
     * previous pass; the restore and overflow steps change groups between measures taken with the
     * same specs.
     */
    private void measureChildWidthMarginsInternal(View child, int parentWidthMeasureSpec, int widthUsed,
                                                    int parentHeightMeasureSpec, int heightUsed, boolean forceLayout) {
        if (forceLayout) {
            child.forceLayout();
        }
        measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    /**
     * Children skipped by onMeasure's plain-child width pass: GONE ones, custom views and expanded
     * action views, so none of their width is added to baseWidthUsed there.
     */
    private boolean ignoreOverFlowChild(View child) {
        if (child.getVisibility() == GONE) {
            return true;
        }
        LayoutParams lp = (LayoutParams) child.getLayoutParams();
        //自定义View不处理宽度
        if (lp.isCustomView()) {
            return true;
        }
        if (lp.isExpandedActionView()) {
            return true;
        }

        return false;
    }

    /**
     * Resets processInfo to this spec's size and padding, then measures each non-GONE group in the
     * all list in order, adding its width space to baseWidthUsed and tracking the tallest. With
     * measureAll true each group is measured as if it had the whole width, so the sum can pass
     * availableWidth and show overflow; with false each group gets only what the earlier ones
     * left.
     */
    private void measureAll(int widthMeasureSpec, int heightMeasureSpec, ProcessWidthOverflowInfo processInfo, boolean measureAll) {
        processInfo.availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        processInfo.baseWidthUsed = getPaddingStart() + getPaddingEnd();
        processInfo.avaliableHeight = MeasureSpec.getSize(heightMeasureSpec);
        processInfo.baseHeightUsed = getPaddingTop() + getPaddingBottom();
        processInfo.maxChildHeight = 0;

        int childCount = ListUtils.size(mTempFlow_MenuGroupViews_all);
        for (int i = 0; i < childCount; i++) {
            View child = (View) ListUtils.get(mTempFlow_MenuGroupViews_all, i);
            if (child == null || ColorUtils2.getVisibility(child) == GONE) {
                continue;
            }
            /**
             * 注意：
             *《1》这里传递0，只有这样才MeasureSpec.AT_MOST
             * 《2》所以remeasure时需要清除
             */
            measureChildWidthMarginsInternal(child, widthMeasureSpec, measureAll ? 0 : processInfo.baseWidthUsed,
                    heightMeasureSpec, processInfo.baseHeightUsed, true);
            // Example: padding 16 and groups taking 300 and 400 leave baseWidthUsed at 716, which
            // exceeds an available width of 600.
            processInfo.baseWidthUsed = processInfo.baseWidthUsed + VToolbarUtils.getChildViewMeasure_widthSpace(child);
            processInfo.maxChildHeight = Math.max(processInfo.maxChildHeight,
                    VToolbarUtils.getChildViewMeasure_heightSpace(child));
        }
    }

    /**
     * 特殊处理minwidth和width特殊需求的View
     */
    private int getChildMeasureMode_specialOnly_width(View child) {
        // Extra width a group reports for its special width or minwidth mode; plain views report
        // 0.
        if (!(child instanceof VToolbarMenuGroupView)) {
            return 0;
        }
        return ((VToolbarMenuGroupView) child).getMeasureMode_specilalOnly_width();
    }

    /**
     * Only groups take a measure mode; other views are left alone.
     */
    private void setChildMeasureMode(View child, int measureSpecType, boolean enable) {
        if (!(child instanceof VToolbarMenuGroupView)) {
            return;
        }
        ((VToolbarMenuGroupView) child).setMeasureMode(measureSpecType, enable);
    }

    /**
     * Restore-mode measure used outside Aios. Special-first groups are measured first under mode
     * -1 and then reset; then every group in the all list is measured under mode 1 and set back to
     * mode 0 enabled. Special-first groups also sit in the all list, so they are measured in both
     * loops.
     */
    private void measureAll_childRestore(int widthMeasureSpec, int heightMeasureSpec, ProcessWidthOverflowInfo processInfo) {
        processInfo.availableWidth = MeasureSpec.getSize(widthMeasureSpec);
        processInfo.baseWidthUsed = getPaddingStart() + getPaddingEnd();
        processInfo.avaliableHeight = MeasureSpec.getSize(heightMeasureSpec);
        processInfo.baseHeightUsed = getPaddingTop() + getPaddingBottom();
        processInfo.maxChildHeight = 0;

        int childCount = ListUtils.size(mTempFlow_MenuGroupViews_special_first);
        for (int i = 0; i < childCount; i++) {
            View child = (View) ListUtils.get(mTempFlow_MenuGroupViews_special_first, i);
            if (child == null || ColorUtils2.getVisibility(child) == GONE) {
                continue;
            }
            /**
             * 注意：
             *《1》这里传递0，只有这样才MeasureSpec.AT_MOST
             * 《2》所以remeasure时需要清除
             */
            setChildMeasureMode(child, -1, true);
            // widthUsed is 0, so each group is measured against the full width regardless of what
            // was counted before it.
            measureChildWidthMarginsInternal(child, widthMeasureSpec, 0,
                    heightMeasureSpec, processInfo.baseHeightUsed, true);
            processInfo.baseWidthUsed = processInfo.baseWidthUsed + VToolbarUtils.getChildViewMeasure_widthSpace(child);
            processInfo.maxChildHeight = Math.max(processInfo.maxChildHeight,
                    VToolbarUtils.getChildViewMeasure_heightSpace(child));
            //恢复
            setChildMeasureMode(child, 0, false);
        }
        childCount = ListUtils.size(mTempFlow_MenuGroupViews_all);
        for (int i = 0; i < childCount; i++) {
            View child = (View) ListUtils.get(mTempFlow_MenuGroupViews_all, i);
            if (child == null || ColorUtils2.getVisibility(child) == GONE) {
                continue;
            }
            /**
             * 注意：
             *《1》这里传递0，只有这样才MeasureSpec.AT_MOST
             * 《2》所以remeasure时需要清除
             *
             * 额外：
             * 用getChildMeasureMode_specialOnly_width()处理width和minwidth，不然第二次processInfo.baseWidthUsed会
             * 重复
             */
            setChildMeasureMode(child, 1, false);
            measureChildWidthMarginsInternal(child, widthMeasureSpec, 0,
                    heightMeasureSpec, processInfo.baseHeightUsed, true);
            // Example: a group whose width space is 200 while it reports 50 of special-only width
            // adds 150 here.
            processInfo.baseWidthUsed = processInfo.baseWidthUsed + VToolbarUtils.getChildViewMeasure_widthSpace(child) - getChildMeasureMode_specialOnly_width(child);
            processInfo.maxChildHeight = Math.max(processInfo.maxChildHeight,
                    VToolbarUtils.getChildViewMeasure_heightSpace(child));
            //恢复
            setChildMeasureMode(child, 0, true);
        }
    }

    /**
     * Outside Aios the first measure (measureAll true) uses the restore-mode path and later ones
     * the sequential path; under Aios measureAll is always used, with the flag passed through.
     */
    private void measureAllChild(int widthMeasureSpec, int heightMeasureSpec, ProcessWidthOverflowInfo processInfo, boolean measureAll) {
        if (!AiosUtils.isAios(getContext())) {
            //基础版本
            if (measureAll) {
                measureAll_childRestore(widthMeasureSpec, heightMeasureSpec, processInfo);
            } else {
                measureAll(widthMeasureSpec, heightMeasureSpec, processInfo, measureAll);
            }
        } else {
            //AIOX版本
            measureAll(widthMeasureSpec, heightMeasureSpec, processInfo, measureAll);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        oldWidMeasureSpec = widthMeasureSpec;
        oldHeightMeasureSpec = heightMeasureSpec;
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        //需要先恢复margins，不然不对
        refreshMenuItemMarginStart(false);

        // Order matters: margins are reset to uncollapsed values first, processInfo and the
        // scratch lists are cleared, the TelriRel sync may add or remove items, groups are
        // collected, restored and measured at full width, and only then is the collapse state
        // decided from that total.
        processInfo.reset();
        final int childCount = getChildCount();

        //清空上一次的集合
        releaseMeasureData();

        //刷新下VTalraLinView的menuId
        boolean isAddRemove = true;
        // isAddRemove is true only when FeatureUtils is enabled, the toolbar popup is in use and
        // the toolbar's level width is not negative; it gates the TelriRel sync and selects the
        // step-by-step overflow path below.
        if (!FeatureUtils.isEnabled() || !isUseVToolbarMenuPopupWindow() || getVToolbar().getLevelWidth() < 0) {
            isAddRemove = false;
        }
        refreshTalraLinView_add_remove(!isAddRemove);

        //1、收集所有以及分组后的MenuGroupView
        collectTempChildGroupView(childCount, true);

        //把所有MenuGroupView恢复最初状态
        processWidthFlowRestoreAllView();

        //2、先测量一遍
        measureAllChild(widthMeasureSpec, heightMeasureSpec, processInfo, true);

        //重新提前布署，因为measureAllChild内部会用
        collectTempChildGroupView(childCount, false);

        // The group lists were collected again just above, after the restore and the full-width
        // measure, so the steps below use a partition taken from the groups' current state. The
        // title rect is 0 wide unless AIOS UI is on.
        Rect title_subTitleRect = getTitleSubTitleWidthHeight_merageAios(widthMeasureSpec, heightMeasureSpec);

        //3、判断是否需要提前showOnly_items
        boolean isCollapsedMenuItemsTemp = isCollapsedMenuItemsTemp(title_subTitleRect, processInfo);
        // Stored before any early return, so isCollapsedMenuItems reflects this pass even when
        // measuring restarts.
        mIsCollapsedMenuItems = isCollapsedMenuItemsTemp;

        //4、刷新下MenuGroupView间距
        refreshMenuItemMarginStart(isCollapsedMenuItemsTemp);

        //5、按照规划处理View
        if (!isAddRemove) {
            //依据列表顺序性价比优先加载
            for (int i = 0; i < ListUtils.size(mTempFlow_MenuGroupViews_all); i++) {

                //不溢出就提前退出
                if (!processInfo.doProcessWidthOverFlow()) {
                    break;
                }
                // Without the add/remove path, each group in all-list order trims its group and
                // item start/end dimensions while width still overflows, and then every group is
                // measured again sequentially.
                VToolbarMenuGroupView temp = (VToolbarMenuGroupView) ListUtils.get(mTempFlow_MenuGroupViews_all, i);
                temp.processWidthOverflow_dimenStartEnd_groupview_and_menuitem();
            }

            measureAllChild(widthMeasureSpec, heightMeasureSpec, processInfo, false);
        } else if (!ListUtils.isEmpty(mTempFlow_MenuGroupViews_all)) {
            logMeasure("【0】logMeasure onMeasure", true, false);
            logMeasure("\nact  = " + ColorUtils2.getActivity(getContext()) + ";");
            logMeasure("\nwidthSize  = " + widthSize + ";");

            // Add/remove path, step one: plain children that are neither ignorable nor in the all
            // list get the toolbar's uniform start margin and are measured one after another,
            // their width spaces accumulating in baseWidthUsed before any group is processed.
            processInfo.availableWidth = widthSize;
            processInfo.baseWidthUsed = getPaddingStart() + getPaddingEnd();
            processInfo.avaliableHeight = heightSize;
            processInfo.baseHeightUsed = getPaddingTop() + getPaddingBottom();
            processInfo.maxChildHeight = 0;

            int minwidth = 0;
            logMeasure("\nbaseWidth-ignore  = {");
            for (int i = 0; i < childCount; i++) {
                View child = ColorUtils2.getChildAt(this, i);
                if (ignoreOverFlowChild(child)) {
                    //这种类型的在内部不处理
                    continue;
                }
                // Groups are handled by the passes below; counting them here too would add their
                // width twice.
                if (ListUtils.contains(mTempFlow_MenuGroupViews_all, child)) {
                    //这是groupView，内部特殊处理
                    continue;
                }
                int baseWidthUsed_before = processInfo.baseWidthUsed;

                //修改统一间距
                ColorUtils2.setMarginStart(child, mVToolbar.getMenuGroupViewPaddingStartEnd());

                measureChildWidthMarginsInternal(child, widthMeasureSpec, processInfo.baseWidthUsed,
                        heightMeasureSpec, processInfo.baseHeightUsed, true);
                processInfo.baseWidthUsed = processInfo.baseWidthUsed + VToolbarUtils.getChildViewMeasure_widthSpace(child);
                if (LogUtils.DEBUG) {
                    logMeasure("\n=====>" + ResourceUtils.getResourceName(child) + "==>" + ColorUtils2.getContentText(child instanceof ViewGroup ? ColorUtils2.getChildAt((ViewGroup) child, 0) : child) + " => ["
                            + baseWidthUsed_before + " + "
                            + (processInfo.baseWidthUsed - baseWidthUsed_before)
                            + " = " + processInfo.baseWidthUsed + "], ");
                }
            }
            logMeasure("baseWidth-all  = " + processInfo.baseWidthUsed + ";");
            logMeasure("};");

            logMeasure("\nbaseWidth-special-first  = {");
            //再处理groupView
            for (int i = 0; i < ListUtils.size(mTempFlow_MenuGroupViews_special_first); i++) {
                //不溢出就提前退出
                if (!processInfo.doProcessWidthOverFlow()) {
                    break;
                }
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) ListUtils.get(mTempFlow_MenuGroupViews_special_first, i);
                // The margin space is added before the group processes overflow; if the group ends
                // up hidden or with no real visible child, its margin space becomes 0 and the
                // amount added is taken back. Example: 16 added, group empties itself, 16 removed
                // again.
                int temp = getChildViewMarginStartEndSpace(groupView);
                processInfo.baseWidthUsed = processInfo.baseWidthUsed + temp;
                int baseWidthUsed_before = processInfo.baseWidthUsed;
                groupView.processWidthOverflow_specialNoHide_first(processInfo);
                if (getChildViewMarginStartEndSpace(groupView) == 0 && temp != 0) {
                    //宽度溢出之后处理下，不然会出问题
                    processInfo.baseWidthUsed = processInfo.baseWidthUsed - temp;
                }
                if (LogUtils.DEBUG) {
                    logMeasure("\n=====>" + ResourceUtils.getResourceName(groupView) + "==>" + ColorUtils2.getContentText(ColorUtils2.getChildAt(groupView, 0)) + " => ["
                            + baseWidthUsed_before + " + "
                            + (processInfo.baseWidthUsed - baseWidthUsed_before)
                            + " = " + processInfo.baseWidthUsed + "], ");
                }
            }
            logMeasure("baseWidth-all  = " + processInfo.baseWidthUsed + ";");
            logMeasure("};");
            // The special-last reservation is added before normal groups run, so they see less
            // free width and leave room for the special-last groups; it is released after their
            // loop. Example: 232 reserved on a base of 500 makes normal groups see 732 as used.
            minwidth = getMinwidthForLastMeasure(widthMeasureSpec, heightMeasureSpec);
            processInfo.baseWidthUsed = processInfo.baseWidthUsed + minwidth;
            logMeasure("\nbaseWidth-normal = {");
            for (int i = 0; i < ListUtils.size(mTempFlow_MenuGroupViews_all); i++) {
                //不溢出就提前退出
                if (!processInfo.doProcessWidthOverFlow()) {
                    break;
                }
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) ListUtils.get(mTempFlow_MenuGroupViews_all, i);
                int temp = 0;
                // Under Aios the all list also holds the special groups; their margins are not
                // added again here, because the special-first pass already added them or the
                // reservation covered them.
                if (!ListUtils.contains(mTempFlow_MenuGroupViews_special_first, groupView)
                        && !ListUtils.contains(mTempFlow_MenuGroupViews_special_last, groupView)) {
                    temp = getChildViewMarginStartEndSpace(groupView);
                }

                processInfo.baseWidthUsed = processInfo.baseWidthUsed + temp;
                int baseWidthUsed_before = processInfo.baseWidthUsed;
                groupView.processWidthOverflowHide_menuGroupViewsAll(processInfo);
                if (getChildViewMarginStartEndSpace(groupView) == 0 && temp != 0) {
                    //宽度溢出之后处理下，不然会出问题
                    processInfo.baseWidthUsed = processInfo.baseWidthUsed - temp;
                }
                if (LogUtils.DEBUG) {
                    logMeasure("\n=====>" + ResourceUtils.getResourceName(groupView) + "==>" + ColorUtils2.getContentText(ColorUtils2.getChildAt(groupView, 0)) + " => ["
                            + baseWidthUsed_before + " + "
                            + (processInfo.baseWidthUsed - baseWidthUsed_before)
                            + " = " + processInfo.baseWidthUsed + "], ");
                }
            }
            logMeasure("baseWidth-all  = " + processInfo.baseWidthUsed + ";");
            logMeasure("};");
            // Releases the reservation, so the special-last groups work from the width the other
            // groups actually used.
            processInfo.baseWidthUsed = processInfo.baseWidthUsed - minwidth;

            logMeasure("\nbaseWidth-special-last = {");
            //再处理groupView
            for (int i = 0; i < ListUtils.size(mTempFlow_MenuGroupViews_special_last); i++) {
                //不溢出就提前退出
                if (!processInfo.doProcessWidthOverFlow()) {
                    break;
                }
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) ListUtils.get(mTempFlow_MenuGroupViews_special_last, i);
                int baseWidthUsed_before = processInfo.baseWidthUsed;
                int temp = getChildViewMarginStartEndSpace(groupView);
                // Each special-last group is measured with the width left over before it processes
                // overflow.
                measureChildWidthMarginsInternal(groupView, widthMeasureSpec, processInfo.baseWidthUsed,
                        heightMeasureSpec, processInfo.baseHeightUsed, true);
                groupView.processWidthOverflow_specialNoHide_last(processInfo);
                if (getChildViewMarginStartEndSpace(groupView) == 0 && temp != 0) {
                    //宽度溢出之后处理下，不然会出问题
                    processInfo.baseWidthUsed = processInfo.baseWidthUsed - temp;
                }
                if (LogUtils.DEBUG) {
                    logMeasure("\n=====>" + ResourceUtils.getResourceName(groupView) + "==>" + ColorUtils2.getContentText(ColorUtils2.getChildAt(groupView, 0)) + " => ["
                            + baseWidthUsed_before + " + "
                            + (processInfo.baseWidthUsed - baseWidthUsed_before)
                            + " = " + processInfo.baseWidthUsed + "], ");
                }
            }
            logMeasure("baseWidth-all  = " + processInfo.baseWidthUsed + ";");
            logMeasure("};");

            //已经为收集的overflow菜单项，pop需要特殊处理下
            boolean showOnly = checkFlowHiddenMenuItems_to_showCollaspedMenu();
            // When the check changed the toolbar's menu, the whole pass starts over with the saved
            // specs and this call returns without setting a size itself.
            if (showOnly) {
                looperMeasure(showOnly);
                return;
            }
            //重新恢复最大宽度
            measureAllChild(widthMeasureSpec, heightMeasureSpec, processInfo, false);
            if (LogUtils.DEBUG) {
                logMeasure("\nbaseWidth-Reall  = " + processInfo + ";");
                logMeasure(true);
            }
        } else if (!ListUtils.isEmpty(mTempFlow_MenuGroupViews_all)) {
            if (LogUtils.DEBUG) {
                logMeasure("【1】logMeasure onMeasure", true, false);
                logMeasure("\nact  = " + ColorUtils2.getActivity(getContext()) + ";");
                logMeasure("\nwidthSize  = " + widthSize + ";");
                logMeasure("\nflowHideViews.size  = " + ListUtils.size(getWidthFlowHideViews()) + ";");
                logMeasure("\nbaseWidth-Reall  = " + processInfo + ";");
                logMeasure(true);
            }

            //先评估是否需要处理溢出
            boolean showOnly = checkFlowHiddenMenuItems_to_showCollaspedMenu();
            if (showOnly) {
                looperMeasure(showOnly);
                return;
            }
            measureAllChild(widthMeasureSpec, heightMeasureSpec, processInfo, false);
        } else if (LogUtils.DEBUG) {
            // With no groups at all only the debug summary is written; no overflow processing
            // happens.
            logMeasure("【2】logMeasure onMeasure", true, false);
            logMeasure("\nact  = " + ColorUtils2.getActivity(getContext()) + ";");
            logMeasure("\nwidthSize  = " + widthSize + ";");
            logMeasure("\nflowHideViews.size  = " + ListUtils.size(getWidthFlowHideViews()) + ";");
            logMeasure("\nbaseWidth-Reall  = " + processInfo + ";");
            logMeasure(true);
        }


        // Height is the tallest child plus vertical padding; width is baseWidthUsed, or the larger
        // value getChild0Center_measureWidth chooses for centring child 0.
        setMeasuredDimension(getChild0Center_measureWidth(title_subTitleRect, processInfo), processInfo.maxChildHeight + getPaddingTop() + getPaddingBottom());

        // Every group learns the collapse state after measuring; the lists are then cleared so no
        // child references are held between passes.
        for (int i = 0; i < ListUtils.size(mTempFlow_MenuGroupViews_all); i++) {
            VToolbarMenuGroupView temp = (VToolbarMenuGroupView) ListUtils.get(mTempFlow_MenuGroupViews_all, i);
            if (temp == null) {
                continue;
            }
            temp.setCollapsedMenuItems(isCollapsedMenuItemsTemp);
        }

        releaseMeasureData();

    }

    /**
     * Collapsed when title width plus used width already reaches the available width; otherwise
     * the groups' inner start/end dimensions are added and the test repeated. Example: available
     * 1000, title 300, used 650 gives 950, not yet collapsed; if the extra comes to 60, 1010
     * reaches 1000 and the items collapse.
     */
    private boolean isCollapsedMenuItemsTemp(Rect title_subTitleRect, ProcessWidthOverflowInfo processInfo) {
        if (title_subTitleRect.width() + processInfo.baseWidthUsed >= processInfo.availableWidth) {
            return true;
        }
        //必须要把之前的都恢复最初状态才有意义
        int extra = groupView_innerPaddingMargin();
        return title_subTitleRect.width() + processInfo.baseWidthUsed + extra >= processInfo.availableWidth;
    }

    /**
     * 居中逻辑
     */
    private int chid0CenterMeasureWidthPlus = 0;

    /**
     * Returns baseWidthUsed unless a center group exists, and stores in
     * chid0CenterMeasureWidthPlus how much wider than baseWidthUsed the result is, which onLayout
     * skips after the center group. First try: half the available width plus half the center
     * group's width space; if the title does not fit before it or it would reach the other items,
     * the center moves to the middle of the gap between title and items; if that fails too, no
     * extra width is used.
     */
    private int getChild0Center_measureWidth(Rect title_subTitleRect, ProcessWidthOverflowInfo processInfo) {
        int child0Center_measureWidth = 0;
        /**
         * 初始化默认winthWidth为baseWidthUsed
         */
        child0Center_measureWidth = processInfo.baseWidthUsed;

        View child = getCenterMenuGroupView();
        if (child == null) {
            chid0CenterMeasureWidthPlus = 0;
            return child0Center_measureWidth;
        }

        /**
         * 主要以child0作为期望的提升后的值
         */
        //期望值
        int expectWidth = 0;
        //总宽度
        int parcentWidth = processInfo.availableWidth;
        int chid0CenterMeasureWidth = VToolbarUtils.getChildViewMeasure_widthSpace(child);
        int realMeasureWidth = processInfo.baseWidthUsed - chid0CenterMeasureWidth;
        // Example: available 1000, center width space 200, base 500, so the other items take 300
        // and the right limit is 700. expectWidth = 500 + 100 = 600; a title up to 400 wide fits
        // and 600 ≤ 700, so the width is 600 and the extra is 100.
        expectWidth = parcentWidth / 2 + chid0CenterMeasureWidth / 2;
        //保证title和右边的MenuItems不打架
        int maxExpectRightEdge = parcentWidth - realMeasureWidth;
        if (title_subTitleRect.width() <= parcentWidth - expectWidth && expectWidth <= maxExpectRightEdge) {
            child0Center_measureWidth = expectWidth;
            chid0CenterMeasureWidthPlus = expectWidth - processInfo.baseWidthUsed;
        } else {
            // Example continued with a 450-wide title: 450 > 400, so expectWidth = 450 + (700 −
            // 450) / 2 = 575; 575 − 100 = 475 ≥ 450 and 575 + 100 = 675 ≤ 700, so width = 1000 −
            // 475 + marginStart, which is 525 with no margin, and the extra is 25.
            expectWidth = title_subTitleRect.width() + Math.max(maxExpectRightEdge - title_subTitleRect.width(), 0) / 2;
            if (expectWidth - chid0CenterMeasureWidth / 2 >= title_subTitleRect.width() &&
                    expectWidth + chid0CenterMeasureWidth / 2 <= maxExpectRightEdge) {
                child0Center_measureWidth = parcentWidth - (expectWidth - chid0CenterMeasureWidth / 2) +
                        ((LayoutParams) child.getLayoutParams()).getMarginStart();

                chid0CenterMeasureWidthPlus = child0Center_measureWidth - processInfo.baseWidthUsed;
            } else {
                chid0CenterMeasureWidthPlus = 0;
                child0Center_measureWidth = processInfo.baseWidthUsed;
            }
        }

        return child0Center_measureWidth;
    }

    /**
     * Child 0 counts as the center group only when AIOS UI is on, it is a group with group info,
     * ColorUtils2.getChildViews(…, 1) finds children in it, and its info asks to be shown centred;
     * otherwise null, and measuring and layout place everything in sequence.
     */
    @Nullable
    private VToolbarMenuGroupView getCenterMenuGroupView() {
        if (!mVToolbar.isAIOSUiEnabled()) {
            return null;
        }

        View child = ColorUtils2.getChildAt(this, 0);
        if (!(child instanceof VToolbarMenuGroupView)) {
            return null;
        }

        VToolbarMenuGroupView menuGroupView = (VToolbarMenuGroupView) child;

        VToolbarMenuGroupInfo groupInfo = menuGroupView.getGroupInfo();
        if (groupInfo == null) {
            return null;
        }

        List<View> list = ColorUtils2.getChildViews(menuGroupView, 1);

        if (ListUtils.isEmpty(list)) {
            return null;
        }

        if (!groupInfo.isMenuGroupShowCenter()) {
            return null;
        }
        return menuGroupView;
    }

    /**
     * Returns true only when it changed the toolbar's menu so the caller must re-measure: the
     * pop-store item is removed when nothing overflows and there are no custom entries, or the
     * popup view is made visible when items overflow but no pop menu item exists. The other cases
     * at most call updateMenuItem on 65521 and return false; outside Aios, overflow with an
     * existing pop item changes nothing. Always false when the toolbar popup is not in use.
     */
    public boolean checkFlowHiddenMenuItems_to_showCollaspedMenu() {
        if (!isUseVToolbarMenuPopupWindow()) {
            return false;
        }
        List<VMenuItemImpl> allOverflowMenuItems = getAllOverFlowHiddenMenuItems();
        List<DropDownListItem> customPopMenuItems = getCustomPopMenuItems();

        LogUtils.info(TAG, "collectFlowHiddenMenuForPopupWindow: allOverFlowHiddenMenuItems = " + ListUtils.size(allOverflowMenuItems)
                + ";customPopMenuItems = " + ListUtils.size(customPopMenuItems));

        // May be null; the no-overflow branch passes it to isPopStoreMenu as it is, and the
        // overflow path handles null before reading its group id.
        VMenuItemImpl popMenuItem = (VMenuItemImpl) getVToolbar().getPopMenuItem();
        //<editor-fold desc="没有溢出项">
        if (ListUtils.isEmpty(allOverflowMenuItems)) {
            //百宝箱
            if (getVToolbar().isPopStoreMenu(popMenuItem)) {
                //百宝箱
                if (ListUtils.isEmpty(customPopMenuItems)) {
                    getVToolbar().removeMenuItem(popMenuItem.getItemId());
                    return true;
                }
                getVToolbar().updateMenuItem(65521, 3861);
                return false;
            }
            getVToolbar().isPopMoreMenu(popMenuItem);
            return false;
        }
        //</editor-fold>

        //<editor-fold desc="当前无可点击的popMenuItem时">
        if (popMenuItem == null) {
            getVToolbar().setPopupViewVisibility(true, 3923);
            return true;
        }
        //</editor-fold>

        //<editor-fold desc="之前的MenuItem全部属于一个menugroup分组">
        boolean isSameGroup = true;
        // isSameGroup stays true only if every non-null overflow item shares the pop menu item's
        // group id; one item in another group makes it false.
        for (int i = 0; i < ListUtils.size(allOverflowMenuItems); i++) {
            VMenuItemImpl menuItem = (VMenuItemImpl) ListUtils.get(allOverflowMenuItems, i);
            if (menuItem == null) {
                continue;
            }
            if (menuItem.getGroupId() == popMenuItem.getGroupId()) {
                continue;
            }
            isSameGroup = false;
            break;
        }
        //</editor-fold>

        if (getVToolbar().isPopStoreMenu(popMenuItem)) {
            // Pop-store case: only Aios with custom entries can act, and then only when every
            // overflow item is in the pop item's group, which updates item 65521 with 3861; every
            // path here returns false.
            if (!AiosUtils.isAios(getContext())) {
                return false;
            }
            //百宝箱
            if (ListUtils.isEmpty(customPopMenuItems)) {
                return false;
            }
            if (isSameGroup) {
                getVToolbar().updateMenuItem(65521, 3861);
                return false;
            }
            /**
             * 在百宝箱前面没有追加VToolbar操作
             */
            return false;
        }

        // Pop-more case under Aios: 65521 is updated with 3923 when there are no custom entries or
        // when the overflow items span more than one group; a single shared group changes nothing.
        if (getVToolbar().isPopMoreMenu(popMenuItem)) {
            if (!AiosUtils.isAios(getContext())) {
                return false;
            }
            //百宝箱
            if (ListUtils.isEmpty(customPopMenuItems)) {
                //在百宝箱前有追加VToolbar操作，只能更新
                getVToolbar().updateMenuItem(65521, 3923);
                return false;
            }

            if (isSameGroup) {
                /**
                 * 只能是百宝箱存在
                 */
                return false;
            }

            getVToolbar().updateMenuItem(65521, 3923);
        }
        return false;
    }

    /**
     * 把所有MenuGroupView恢复最初状态
     */
    public void processWidthFlowRestoreAllView() {
        // Each non-GONE group is put through its restore and padding/margin reset, so every
        // measure pass starts from the groups' restored state instead of what the previous pass's
        // overflow steps left.
        int childCount = ColorUtils2.getChildCount(this);
        for (int i = 0; i < childCount; i++) {
            View childView = ColorUtils2.getChildAt(this, i);
            if (!(childView instanceof VToolbarMenuGroupView)) {
                continue;
            }

            if (ColorUtils2.getVisibility(childView) == GONE) {
                continue;
            }

            VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
            groupView.processWidthOverflow_restoreAllView();
            groupView.processWidthOverflow_resetNoPaddingStartEnd_NoMarginStartEnd(null);

        }
    }

    /**
     * Overridden only to widen access to public; behaviour is the ViewGroup default.
     */
    @Override
    public void measureChildren(int widthMeasureSpec, int heightMeasureSpec) {
        super.measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Also widened to public and otherwise plain ViewGroup.measureChildWithMargins, which
     * subtracts this view's padding, the child's margins and widthUsed from the parent spec.
     */
    @Override
    public void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        super.measureChildWithMargins(child, parentWidthMeasureSpec, widthUsed,
                parentHeightMeasureSpec, heightUsed);
    }

    /**
     * Places children left to right (right to left under RTL) from the start padding, each
     * advanced by its width space and centred vertically. A center group sits at its own start
     * margin from the leading edge, and the running position then also skips
     * chid0CenterMeasureWidthPlus, so the following children start after the gap measured for
     * centring.
     */
    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();


        final int layoutDirection = getLayoutDirection();
        final boolean isLtr = layoutDirection != LAYOUT_DIRECTION_RTL;
        int paddingTop = getPaddingTop();

        int widthSize = r - l;
        int heightContent = b - t - getPaddingBottom();

        //<editor-fold desc="center">
        //居中center层
        View center = getCenterMenuGroupView();

        int startRegionRight = getPaddingStart();
        if (!isLtr) {
            startRegionRight = widthSize - startRegionRight;
        }
        //</editor-fold>

        for (int i = 0; i < childCount; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int measuredWidth = child.getMeasuredWidth();
            // Vertical centring inside the padded height. Example with zero padding and margins: a
            // view 100 tall and a child 40 tall give a top of (100 − 40) / 2 = 30 and a bottom of
            // 70.
            int middleTop = lp.topMargin + paddingTop + ((heightContent - getPaddingTop() - getPaddingBottom()) - lp.topMargin - child.getMeasuredHeight() - lp.bottomMargin) / 2;
            int middleBottom = middleTop + child.getMeasuredHeight();
            int layoutLeft;
            int layoutRight;
            if (child == center) {
                //居中center
                if (isLtr) {
                    // The center group's position ignores startRegionRight; it is placed at its
                    // start margin from the leading edge.
                    layoutLeft = lp.getMarginStart();
                    layoutRight = layoutLeft + measuredWidth;
                    startRegionRight = layoutRight + lp.getMarginEnd() + chid0CenterMeasureWidthPlus;
                } else {
                    layoutLeft = widthSize - lp.getMarginStart() - measuredWidth;
                    layoutRight = layoutLeft + measuredWidth;
                    startRegionRight = layoutLeft - lp.getMarginEnd() - chid0CenterMeasureWidthPlus;
                }
            } else {
                int offset = VToolbarUtils.getChildViewMeasure_widthSpace(child);
                //更新区间
                if (isLtr) {
                    // Example: start padding 8, start margin 4, measured width 40 and a width
                    // space of 48 place the child at 12–52 and move the next start to 56.
                    layoutLeft = startRegionRight + lp.getMarginStart();
                    startRegionRight += offset;
                } else {
                    // Under RTL the region moves first, so the child fills the slot just before
                    // the previous one, offset by its end margin.
                    startRegionRight -= offset;
                    layoutLeft = startRegionRight + lp.getMarginEnd();
                }
                layoutRight = layoutLeft + measuredWidth;
            }
            child.layout(layoutLeft, middleTop, layoutRight, middleBottom);

        }

        // Runs after every layout so an open default popup follows items that moved into or out of
        // overflow.
        updateDefaultPopup();
    }

    /**
     * Gathers ids from child index i to the end: plain children give their menu item id or,
     * without one, their view id; groups give all their item ids in order. An i at or past the
     * child count gives an empty list.
     */
    public List<Integer> getMenuItemsId(int i) {
        List<Integer> ids = new ArrayList<>();
        int childCount = getChildCount();
        for (; i < childCount; i++) {
            View childView = ColorUtils2.getChildAt(this, i);

            if (childView == null) {
                continue;
            }

            if (!(childView instanceof VToolbarMenuGroupView)) {
                VMenuItemImpl menuItemImpl = VToolbarUtils.getMenuItemImpl(childView);
                if (menuItemImpl != null) {
                    ids.add(menuItemImpl.getItemId());
                } else {
                    ids.add(childView.getId());
                }
                continue;
            }
            VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
            ids.addAll(groupView.getMenuItemsIdByIndex(0, groupView.getChildCount() - 1));
        }

        return ids;
    }

    /**
     * When a plain child is an expanded action view, returns the ids of every child after the last
     * such child. Otherwise it finds the first group with an active action view and collects the
     * ids after that view within the group plus all ids of the groups after it; plain children in
     * that stretch are skipped, and the list is empty if nothing is active.
     */
    public List<Integer> getActiveActionViewEndItemIds() {
        int childCount = getChildCount();
        List<Integer> ids = new ArrayList<>();
        int activeActionViewIndex_menulayout = getActiveActionViewIndex_menulayout();
        if (activeActionViewIndex_menulayout >= 0) {
            ListUtils.addAll(ids, getMenuItemsId(activeActionViewIndex_menulayout + 1));
        } else {
            for (int i = 0; i < childCount; i++) {
                View childView = ColorUtils2.getChildAt(this, i);
                if (!(childView instanceof VToolbarMenuGroupView)) {
                    continue;
                }
                VToolbarMenuGroupView groupView = (VToolbarMenuGroupView) childView;
                if (activeActionViewIndex_menulayout >= 0) {
                    ListUtils.addAll(ids, groupView.getMenuItemsIdByIndex(0, groupView.getChildCount() - 1));
                } else {
                    int j = groupView.getActiveActionViewIndex();
                    if (j >= 0) {
                        ListUtils.addAll(ids, groupView.getMenuItemsIdByIndex(j + 1, groupView.getChildCount() - 1));
                        activeActionViewIndex_menulayout = i;
                    }
                }
            }

        }
        return ids;
    }

    /**
     * Returns the index of the last plain child whose LayoutParams mark an expanded action view,
     * or -1; the loop does not stop at the first match.
     */
    public int getActiveActionViewIndex_menulayout() {
        int index = -1;
        for (int i = 0; i < getChildCount(); i++) {
            View view = ColorUtils2.getChildAt(this, i);
            if (view == null) {
                continue;
            }
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            if (lp.isExpandedActionView()) {
                index = i;
            }
        }
        return index;
    }


    /**
     * Per-child layout data; mViewType decides, through VMenuItemViewType.Type, whether the child
     * counts as a custom view or an expanded action view in measuring and lookups.
     */
    public static class LayoutParams extends MarginLayoutParams {

        /**
         * Gravity for the view associated with these LayoutParams.
         *
         * @see Gravity
         */
        public int gravity;

        public int mViewType = 0;

        public VMenuItemImpl mMenuItemImpl;

        public boolean mIsActionViewExpanded = false;

        public int getViewType() {
            return mViewType;
        }

        public VMenuItemImpl getMenuItemImpl() {
            return mMenuItemImpl;
        }

        public boolean isCustomView() {
            return VMenuItemViewType.Type.isCustom(mViewType);
        }

        public boolean isExpandedActionView() {
            return VMenuItemViewType.Type.isExpandedActionView(mViewType);
        }

        public LayoutParams(@NonNull Context c, @Nullable AttributeSet attrs) {
            super(c, attrs);
        }

        /**
         * MarginLayoutParams' constructor already takes the margins; the copy then sets left, top,
         * right and bottom again, while mViewType and gravity keep their defaults.
         */
        public LayoutParams(@NonNull MarginLayoutParams source) {
            super(source);
            copyMarginsFromCompat(source);
        }

        /**
         * Copies mViewType only; gravity, mMenuItemImpl and mIsActionViewExpanded keep their
         * defaults.
         */
        public LayoutParams(@NonNull LayoutParams source) {
            super(source);
            mViewType = source.mViewType;
        }

        public LayoutParams(@NonNull ViewGroup.LayoutParams source) {
            super(source);
        }


        /**
         * Params built in code default to vertically centred, start-aligned gravity.
         */
        public LayoutParams(int width, int height) {
            super(width, height);
            gravity = Gravity.CENTER_VERTICAL | Gravity.START;
        }

        public LayoutParams(int width, int height, int gravity) {
            super(width, height);
            this.gravity = gravity;
        }

        /**
         * Width WRAP_CONTENT and height MATCH_PARENT with the given gravity.
         */
        public LayoutParams(int gravity) {
            this(WRAP_CONTENT, MATCH_PARENT, gravity);
        }

        /**
         * Copies the absolute margins only; relative start and end margins are not touched.
         */
        public void copyMarginsFromCompat(MarginLayoutParams source) {
            this.leftMargin = source.leftMargin;
            this.topMargin = source.topMargin;
            this.rightMargin = source.rightMargin;
            this.bottomMargin = source.bottomMargin;
        }
    }


    public VMenuPresenter getMenuPresenter() {
        return mMenuPresenter;
    }

    public void setMenuPresenter(VMenuPresenter mMenuPresenter) {
        this.mMenuPresenter = mMenuPresenter;
    }

    /**
     * Returns false in this class, which makes checkFlowHiddenMenuItems_to_showCollaspedMenu
     * return false at once and keeps onMeasure off the add/remove path.
     */
    public boolean isUseVToolbarMenuPopupWindow() {
        return false;
    }

    @Override
    public LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        // Java picks the constructor by the static type, so every source goes through the
        // ViewGroup.LayoutParams constructor and only width and height are carried over.
        return new LayoutParams(p);
    }

    @Override
    public boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        // Any other params are converted through generateLayoutParams when a child is added, which
        // is what lets the casts to LayoutParams elsewhere succeed.
        return p instanceof LayoutParams;
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        // WRAP_CONTENT both ways through the (width, height) constructor, so gravity is
        // CENTER_VERTICAL | START.
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    /**
     * Runs only while the default popup is showing with an anchor. If the overflow items differ
     * from the popup's toolbar entries, by count or by id at any position, the popup is rebuilt in
     * update mode; otherwise it is only re-shown. Custom entries are not compared. Example:
     * overflow ids [5, 9] against popup ids [5, 7] differ at index 1 and trigger a rebuild.
     */
    private void updateDefaultPopup() {
        VListPopupWindow listPopupWindow = getVToolbar().getDefaultPopupWindow();
        if (listPopupWindow == null || !listPopupWindow.isShowing()) {
            return;
        }
        View anchorView = listPopupWindow.getAnchorView();
        if (anchorView == null) {
            return;
        }
        List<VMenuItemImpl> allOverflowMenuItems = getAllOverFlowHiddenMenuItems();
        List<DropDownListItem> customPopMenuItems = getCustomPopMenuItems();
        List<DropDownListItem> curVToolbarPopMenuItems = getCurVToolbarPopMenuItems();
        if (LogUtils.VERBOSE) {
            StringBuffer sb = new StringBuffer();
            sb.append("allOverflowMenuItems  = " + ListUtils.size(allOverflowMenuItems) + ";");
            sb.append("customPopMenuItems  = " + ListUtils.size(customPopMenuItems) + ";");
            sb.append("curVToolbarPopMenuItems  = " + ListUtils.size(curVToolbarPopMenuItems) + ";");
            LogUtils.verbose(TAG, "showPopupMenuItemPopwindow: sb = " + sb);
        }
        if (ListUtils.size(allOverflowMenuItems) == 0 && ListUtils.size(curVToolbarPopMenuItems) == 0) {
            updateShowAnchorLocation(listPopupWindow);
            return;
        }

        //VToolbar弹窗
        //<editor-fold desc="是否属性完全相同">
        if (ListUtils.size(allOverflowMenuItems) != ListUtils.size(curVToolbarPopMenuItems)) {
            showPopupMenuItemPopwindow(anchorView, true);
            return;
        }

        for (int i = 0; i < ListUtils.size(allOverflowMenuItems); i++) {
            VMenuItemImpl impl = (VMenuItemImpl) ListUtils.get(allOverflowMenuItems, i);
            DropDownListItem other = (DropDownListItem) ListUtils.get(curVToolbarPopMenuItems, i);
            // A null on one side only counts as a mismatch; nulls on both sides are treated as
            // equal.
            if (impl == null || other == null) {
                //被删除情况的特殊处理
                if (impl != null || other != null) {
                    showPopupMenuItemPopwindow(anchorView, true);
                    return;
                }
                continue;
            }
            //id是否相同
            if (impl.getItemId() == other.getItemId()) {
                continue;
            }
            showPopupMenuItemPopwindow(anchorView, true);
            return;
        }
        //</editor-fold>

        //都完全一样了，只需要更新锚点
        updateShowAnchorLocation(listPopupWindow);
    }

    /**
     * No-op unless FeatureUtils is enabled; single menu items are handled before the menu group
     * action view, and each expands at breakpoint 4 or more and collapses below that.
     */
    public void showVActionMenuViewAllActionViewAuto(int breakPoint) {
        if (!FeatureUtils.isEnabled()) {
            return;
        }

        //处理MenuItem
        showMenuItemActionViewAuto(breakPoint);

        //处理MenuGroup
        showMenuGroupActionViewAuto(breakPoint);
    }

    /**
     * Resizes the action view only when its showAsAction flags ask for adaptive width, using the
     * ActionViewWidths value for this breakpoint; only the width is set.
     */
    private void updateCurActivewWidthHeight(int showAsActionFlags, View actionView, int breakPoint) {
        if (ActionViewUIMode.Mode.actionViewWidthAdapter(showAsActionFlags)) {
            int width = ActionViewWidths.getActionViewWidth(breakPoint, mContext);
            ColorUtils2.setWidth(actionView, width);
        }
    }

    /**
     * Picks mCurrentExpandedItem, or else the first current menu item that has a collapsed action
     * view and whose showAsAction passes EffectParams.hasFlag for both 1 and 64. Example:
     * breakpoint 3 collapses it, breakpoint 4 expands it and applies the adaptive width.
     */
    private void showMenuItemActionViewAuto(int breakPoint) {
        //先找出现在展开的ActionViewItem
        VMenuItemImpl menuItem = mCurrentExpandedItem;
        if (menuItem == null) {
            List<VMenuItemImpl> menuItems = getCurrentMenuItems();
            for (int i = 0; i < ListUtils.size(menuItems); i++) {
                VMenuItemImpl temp = (VMenuItemImpl) ListUtils.get(menuItems, i);
                if (temp == null) {
                    continue;
                }
                if (temp.getActionView() == null || temp.isActionViewExpanded()) {
                    continue;
                }
                int showAsAction = temp.getShowAsAction();
                if (!EffectParams.hasFlag(showAsAction, 1) || !EffectParams.hasFlag(showAsAction, 64)) {
                    continue;
                }
                menuItem = temp;
                break;
            }
        }
        if (menuItem == null) {
            return;
        }

        if (breakPoint < 4) {
            menuItem.collapseActionView();
        } else {
            menuItem.expandActionView();
            updateCurActivewWidthHeight(menuItem.getShowAsAction(), menuItem.getActionView(), breakPoint);
        }
    }

    /**
     * Acts only when the presenter holds a menu group action view and the toolbar's stored flags
     * pass EffectParams.hasFlag for both 1 and 64; breakpoints below 4 collapse it, others expand
     * it and apply the adaptive width.
     */
    private void showMenuGroupActionViewAuto(int breakPoint) {
        View actionView = getMenuPresenter().getMenuGroupExpandedActionView();
        if (actionView == null) {
            return;
        }
        int showAsFlags = getVToolbar().getMenuGroupActionViewShowAsFlags();
        if (EffectParams.hasFlag(showAsFlags, 1) && EffectParams.hasFlag(showAsFlags, 64)) {
            if (breakPoint < 4) {
                getMenuPresenter().collapseMenuGroupActionView(this);
            } else {
                getMenuPresenter().expandMenuGroupActionView(this);

                updateCurActivewWidthHeight(showAsFlags, actionView, breakPoint);
            }
        }
    }

}
