/*
 * Static helpers that add, find and drive one VToolbarCheckBox menu item on a VToolbar, always
 * keyed by VMenuItemIdOrder.DEFAULT_MENUID_VCHECKBOX. addMenuItemVCheckBox has to run first. The
 * getter and the setters look the item up again on each call through getMenuItemVCheckBox. When
 * the item is absent they return null or -1, or do nothing.
 */
package com.torviria.widget.toolbar;

import android.view.View;

import androidx.annotation.RestrictTo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuGroupInfo;
import androidx.appcompat.widget.view.itemviewgroup.VToolbarMenuItemInfo;

import com.torviria.widget.toolbar.annotation.VCheckboxSelectType;
import com.torviria.widget.toolbar.annotation.VMenuItemIdOrder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VToolBarVCheckBoxUtils {
    private static final String TAG = "VToolBarVCheckBoxUtils";

    /**
     * 添加VCheckBox
     */
    public static int addMenuItemVCheckBox(VToolbar mVToolbar) {
        // Repeated calls are idempotent. A view already registered under this id is left in place,
        // so a second checkbox is never added, and the id is returned in both branches.
        int menuItemVCheckBoxId = VMenuItemIdOrder.DEFAULT_MENUID_VCHECKBOX;
        View menuItemView = mVToolbar.getMenuItemView(menuItemVCheckBoxId);
        if(menuItemView == null) {
            // The shared frame-color resource has to be resolved before the constructor, because
            // init() reads it while the checkbox is being built.
            VToolbarCheckBox.preLoadCheckFrameColor(mVToolbar);
            VToolbarCheckBox checkBox = new VToolbarCheckBox(mVToolbar,mVToolbar.getContext());
            VToolbarMenuItemInfo menuItemInfo = VToolbarMenuItemInfo.createMenu(checkBox, 5).widthMenuId(menuItemVCheckBoxId);
            // The checkbox is placed in its own newly created normal menu group.
            mVToolbar.addMenuGroupItem(VToolbarMenuGroupInfo.createNormalMenuGroup(),menuItemInfo);
        }else if(menuItemView instanceof VToolbarCheckBox) {
            VToolbarCheckBox checkBox = (VToolbarCheckBox) menuItemView;
        }
        return menuItemVCheckBoxId;
    }

    /**
     * 获取VCheckBox对象
     */
    public static VToolbarCheckBox getMenuItemVCheckBox(VToolbar mVToolbar) {
        int menuItemVCheckBoxId = VMenuItemIdOrder.DEFAULT_MENUID_VCHECKBOX;
        View menuItemView = mVToolbar.getMenuItemView(menuItemVCheckBoxId);
        if (menuItemView == null) return null;
        // findViewById matches the item view itself or, for a view group, searches its
        // descendants. Anything found that is not a VToolbarCheckBox is treated like a missing
        // item.
        View checkBoxView = menuItemView.findViewById(R.id.torviria_vtoolbar_menu_vcheckbox_rom14_0);
        if(!(checkBoxView instanceof VToolbarCheckBox)) return null;
        return (VToolbarCheckBox) checkBoxView;
    }

    /**
     * 获取VCheckBox选中状态类型，未添加VCheckBox时返回-1
     */
    public static int getMenuItemVCheckBoxType(VToolbar mVToolbar) {
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(mVToolbar);
        // -1 is the "no checkbox item yet" result, kept apart from the select types the checkbox
        // returns.
        if (checkBox == null) return -1;
        return checkBox.getVCheckBoxSelectType();
    }

    /**
     * 设置VCheckBox选中状态类型
     */
    public static void setMenuItemVCheckBoxSelectType(VToolbar mVToolbar,@VCheckboxSelectType int selectType,VToolbarCheckBox.OnCheckTypeChangedListener onCheckTypeChangedListener) {
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(mVToolbar);
        // With no checkbox item the call is dropped. The listener is not stored for a checkbox
        // added later.
        if (checkBox == null) return;
        checkBox.setVCheckBoxSelectType(selectType,onCheckTypeChangedListener);
    }

    /**
     * 设置VCheckBox选中状态改变监听
     */
    public static void setMenuItemVCheckBoxStatusChanged(VToolbar mVToolbar,VToolbarCheckBox.OnCheckTypeChangedListener onCheckTypeChangedListener) {
        VToolbarCheckBox checkBox = getMenuItemVCheckBox(mVToolbar);
        if (checkBox == null) return;
        checkBox.setCheckTypeChangedListener(onCheckTypeChangedListener);
    }

}
