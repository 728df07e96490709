/*
 * Builds a menu item for a toolbar and attaches it to a group view. createMenuItemImpl first lets
 * VActionMenuViewInternal check the group info. It then initializes a VMenuItemImpl as a custom or
 * standard menu view, depending on the item's view type, and copies the source, content
 * description and optional touch animation onto it. Finally it hands the view to the group view
 * found by findOrAdd_VToolbarMenuGroupView.
 */
package androidx.appcompat.widget.view.itemviewgroup;

import android.view.Gravity;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.VActionMenuViewInternal;
import androidx.appcompat.widget.view.VMenuItemImpl;

import com.torviria.core.utils.ColorUtils2;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.toolbar.annotation.VMenuItemViewType;

public class VToolbarGroupViewUtils {
    @NonNull
    public static VMenuItemImpl createMenuItemImpl(VToolbar vToolbar, ViewParent viewParent, VToolbarMenuGroupInfo vToolbarMenuGroupInfo, VToolbarMenuItemInfo vToolbarMenuItemInfo) {
        // Every later step, including the group view lookup, uses this checked info rather than
        // the argument.
        VToolbarMenuGroupInfo checkGroupInfo = VActionMenuViewInternal.checkGroupInfo(vToolbar, vToolbarMenuGroupInfo, vToolbarMenuItemInfo);
        VMenuItemImpl vMenuItemImpl = new VMenuItemImpl(vToolbar.getContext());
        if (VMenuItemViewType.Type.isCustom(vToolbarMenuItemInfo.getViewType())) {
            vMenuItemImpl.initCustomMenuItemView(checkGroupInfo, vToolbarMenuItemInfo, vToolbar);
            vMenuItemImpl.setGravity(Gravity.CENTER);
            // Custom items get UI mode -1 regardless of the UI mode stored in the item info.
            vMenuItemImpl.setMenuViewUIMode(-1);
        } else {
            vMenuItemImpl.initVMenuView(checkGroupInfo, vToolbarMenuItemInfo, vToolbar);
            vMenuItemImpl.setGravity(Gravity.CENTER);
            vMenuItemImpl.setMenuViewUIMode(vToolbarMenuItemInfo.getMenuViewUIMode());
        }
        vMenuItemImpl.setMenuItemSource(vToolbarMenuItemInfo.getMenuIDSource());
        vMenuItemImpl.setContentDescriptionCompat(vToolbarMenuItemInfo.getContentDesprition(vToolbar.getContext()));
        if (VActionMenuViewInternal.isNeedTouchAnim(vToolbar, vToolbarMenuItemInfo)) {
            ColorUtils2.enableTouchAnim(vMenuItemImpl.getVMenuView());
        }
        findOrAdd_VToolbarMenuGroupView(vToolbar, viewParent, checkGroupInfo).addMenuItemView(vMenuItemImpl.getVMenuView(), vToolbarMenuItemInfo, vMenuItemImpl);
        return vMenuItemImpl;
    }

    public static VToolbarMenuGroupView findOrAdd_VToolbarMenuGroupView(VToolbar vToolbar, ViewParent viewParent, VToolbarMenuGroupInfo vToolbarMenuGroupInfo) {
        // A parent that already is a group view is reused; otherwise the toolbar is asked for the
        // group view registered under the group's view id.
        if (viewParent instanceof VToolbarMenuGroupView) {
            return (VToolbarMenuGroupView) viewParent;
        }
        return vToolbar.getMenuGroupViewByGroupId(vToolbarMenuGroupInfo.getGroupViewId());
    }
}
