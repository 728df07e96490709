/*
 * Toolbar for the remote file screens that switches between a browse title with a back icon and
 * menu items, and an edit mode with a count title, a select-all/clear-all left button and a cancel
 * right button. The selection methods set the static allSelected flag before calling
 * updateLeftButtonState, which on overseas builds reads that flag to pick the checkbox state, so
 * the flag must be current before that call. The title's start padding follows the window layout:
 * refreshNavigationOffset runs on attach and on each configuration change, and onSideSlide scales
 * the padding while a side panel slides. User actions reach a ViewCallback through the listeners
 * set in setOnTitleButtonPressedListener.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProvider;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.widget.toolbar.VToolbar;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.viewmodel.SingleActivityViewModel;

import app.control.ViewUtils;

import java.util.HashMap;
import java.util.Map;

import app.util3.WindowStatusUtil;
import app.util3.SystemPropertyUtils;
import app.util3.ScreenUtils2;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;

public class RemoteFileTitleView extends VToolbar implements RemoteFileActivity.SideSlideListener {
    /**
     * Static, so every instance of this view shares one select-all state; it also decides the left
     * button's click action on overseas builds.
     */
    public static boolean allSelected;
    /**
     * Maps a TitleMenuItem menuId to the id returned when that item was added to the toolbar; a
     * repeated menuId overwrites the earlier entry.
     */
    public Map menuIdMap;
    public boolean isCheckMode;
    /**
     * When true, the title padding is forced to 0 and showTitleMarkMode does nothing.
     */
    public boolean isNavigationHidden;
    public boolean isRoot;
    public boolean selectAllEnabled;
    public FragmentManager fragmentManager;
    public boolean personalModel;
    /**
     * When false, setNavigationViewOffset leaves the current padding as it is, unless navigation
     * is hidden.
     */
    public boolean titlePaddingEnabled;
    public boolean showBackButton;

    /**
     * Marks all as selected only when the two counts are equal, so 4 of 4 gives the clear-all
     * label, and 0 of 0 also counts as all selected. The title shows the select-item text for 0
     * and the plural count string for any other number.
     */
    public void setMarkFileItems(int selectedNum, int allNum) {
        if (selectedNum == allNum) {
            allSelected = true;
            this.updateLeftButtonState(this.getContext().getText(R.string.operation_clear_all), R.drawable.btn_icon_selected, R.drawable.btn_icon_selected);
        } else {
            allSelected = false;
            this.updateLeftButtonState(this.getContext().getText(R.string.operation_select_all), R.drawable.btn_icon_selected_not, R.drawable.btn_icon_selected_not_dark);
        }

        this.setCenterTitleText(selectedNum == 0 ? this.getContext().getString(R.string.select_item) : (selectedNum > 1 ? this.getResources().getQuantityString(R.plurals.plurals_0011, selectedNum, new Object[]{selectedNum}) : this.getResources().getQuantityString(R.plurals.plurals_0011, selectedNum, new Object[]{selectedNum})));
    }

    /**
     * Counts items still loading as marked: with selectedNum 3, loadingCount 2 and allNum 5, 3 + 2
     * equals 5, so the button switches to clear-all. A selectedNum of 0 always gives select-all,
     * even if loadingCount alone reaches allNum. Edit mode is entered first, and on pads the edit
     * button group mode is applied as well.
     */
    public void setMarkFileItems(int selectedNum, int allNum, int loadingCount) {
        this.setEditMode(true);
        if (CanvasUtils.isPad()) {
            this.setEditButtonViewGroupUIMode(true, 5);
        }

        int markedFileNum;
        if (selectedNum == 0) {
            allSelected = false;
            this.updateLeftButtonState(RemoteControlApplication.getInstance().getText(R.string.operation_select_all), R.drawable.btn_icon_selected_not, R.drawable.btn_icon_selected_not_dark);
        } else {
            markedFileNum = selectedNum + loadingCount;
            if (markedFileNum == allNum) {
                allSelected = true;
                this.updateLeftButtonState(RemoteControlApplication.getInstance().getText(R.string.operation_clear_all), R.drawable.btn_icon_selected, R.drawable.btn_icon_selected);
            } else {
                allSelected = false;
                this.updateLeftButtonState(RemoteControlApplication.getInstance().getText(R.string.operation_select_all), R.drawable.btn_icon_selected_not, R.drawable.btn_icon_selected_not_dark);
            }
        }

        this.setCenterTitleText(selectedNum == 0 ? RemoteControlApplication.getInstance().getString(R.string.select_item) : (selectedNum > 1 ? this.getResources().getQuantityString(R.plurals.plurals_0011, selectedNum, new Object[]{selectedNum}) : this.getResources().getQuantityString(R.plurals.plurals_0011, selectedNum, new Object[]{selectedNum})));
    }

    /**
     * Starts at the root, with select-all enabled, title padding enabled and the back button
     * shown; initCenterTitle turns off centering of the title.
     */
    public RemoteFileTitleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.isCheckMode = false;
        this.isNavigationHidden = false;
        this.isRoot = true;
        this.selectAllEnabled = true;
        this.fragmentManager = null;
        this.menuIdMap = new HashMap();
        this.personalModel = false;
        this.titlePaddingEnabled = true;
        this.showBackButton = true;
        this.initCenterTitle(context);
    }

    private void initCenterTitle(Context context) {
        this.showInCenter(false);
    }

    /**
     * Hidden navigation takes priority and resets the padding to 0; otherwise the offset is
     * applied only when titlePaddingEnabled is set.
     */
    private void setNavigationViewOffset(int offset) {
        LogUtil2.logDebug("FileManagerTitleView", "setNavigationViewOffset" + offset);
        if (this.isNavigationHidden) {
            this.setTitlePaddingStart(0);
        } else if (this.titlePaddingEnabled) {
            this.setTitlePaddingStart(offset);
        }

    }

    /**
     * Text-only items are added with their name as text and the others with their icon. In both
     * cases the item name becomes the content description, and the returned id is recorded in
     * menuIdMap.
     */
    public void addToolbarItem(TitleMenuItem item) {
        int menuItemId = item.isOnlyText ? this.addMenuTextItem(RemoteControlApplication.getInstance().getText(item.name), item.menuId) : this.addMenuItem(item.resId, item.menuId);
        this.menuIdMap.put(item.menuId, menuItemId);
        this.setMenuItemContentDescription(item.menuId, RemoteControlApplication.getInstance().getString(item.name));
    }

    /**
     * A null array adds nothing; otherwise items are added in array order.
     */
    public void addToolbarItems(TitleMenuItem... items) {
        if (items != null) {
            for (TitleMenuItem item : items) {
                this.addToolbarItem(item);
            }
        }

    }

    /**
     * Applies a fraction of a 48dp offset in window statuses 3, 7, 9, 12 and 13, and 0 in any
     * other status; for example, percent 0.5 in status 3 gives dp2px(24). Nothing happens unless
     * the base context of the view's ContextWrapper is a RemoteFileActivity, and the cast throws
     * if the context is not a ContextWrapper.
     */
    public final void updateNavigationOffset(float percent) {
        ContextWrapper contextWrapper = (ContextWrapper)this.getContext();
        Context context = contextWrapper.getBaseContext();
        if (!(context instanceof RemoteFileActivity)) {
            return;
        }
        int status = WindowStatusUtil.getWindowStatus((Activity)context);
        if (status == 3 || status == 7 || status == 9 || status == 12 || status == 13) {
            this.setNavigationViewOffset(ViewUtils.dp2px(this.getContext(), percent * 48.0F));
        } else {
            this.setNavigationViewOffset(0);
        }

    }

    public final void updateNavigationIcon() {
        if (this.showBackButton) {
            this.setBackNavigationIcon();
        } else {
            this.clearNavigationIcon();
        }

    }

    /**
     * Clears the icon and its content description together, so no stale description is left
     * behind.
     */
    public void clearNavigationIcon() {
        this.setNavigationIcon(0);
        this.setNavigationContentDescription("");
    }

    /**
     * In pad mode, and on foldables outside multi-window, a nonzero page info value gives 48dp and
     * zero gives 0, while a null value leaves the padding unchanged. Multi-window gives 0. On a
     * foldable, window status 13 gives 48dp without reading page info, and any other device gets
     * 0. The view model comes from a ViewModelProvider on the activity, so it is the instance
     * scoped to that activity.
     */
    public final void refreshNavigationOffset(Context context) {
        ContextWrapper contextWrapper = (ContextWrapper)this.getContext();
        Context baseContext = contextWrapper.getBaseContext();
        if (baseContext instanceof RemoteFileActivity) {
            SingleActivityViewModel singleActivityViewModel = (SingleActivityViewModel) new ViewModelProvider((RemoteFileActivity)baseContext).get(SingleActivityViewModel.class);
            if (DeviceUtils.isPadMode((Activity)baseContext)) {
                if (singleActivityViewModel.getPageInfo().getValue() != null) {
                    if (ScreenUtils2.isInMultiWindow(context)) {
                        this.setNavigationViewOffset(0);
                    } else {
                        this.setNavigationViewOffset(ViewUtils.dp2px(context, (float)(((Integer)singleActivityViewModel.getPageInfo().getValue()).intValue() != 0 ? 48 : 0)));
                    }
                }
            } else if (DeviceUtils.isFoldable()) {
                if (ScreenUtils2.isInMultiWindow(context)) {
                    this.setNavigationViewOffset(0);
                } else {
                    int status = WindowStatusUtil.getWindowStatus((Activity)baseContext);
                    if (status == 13) {
                        this.setNavigationViewOffset(ViewUtils.dp2px(this.getContext(), 48.0F));
                    } else if (singleActivityViewModel.getPageInfo().getValue() != null) {
                        this.setNavigationViewOffset(ViewUtils.dp2px(context, (float)(((Integer)singleActivityViewModel.getPageInfo().getValue()).intValue() != 0 ? 48 : 0)));
                    }
                }
            } else {
                this.setNavigationViewOffset(0);
            }
        }

    }

    /**
     * Redraws the left button from the shared allSelected flag alone.
     */
    public void updateLeftButton(boolean disabled) {
        if (allSelected) {
            this.updateLeftButtonState(this.getContext().getText(R.string.operation_clear_all), R.drawable.btn_icon_selected, R.drawable.btn_icon_selected);
        } else {
            this.updateLeftButtonState(this.getContext().getText(R.string.operation_select_all), R.drawable.btn_icon_selected_not, R.drawable.btn_icon_selected_not_dark);
        }

    }

    /**
     * Non-overseas builds show the title as button text. Overseas builds show a checkbox whose
     * type follows allSelected (10 when all are selected, 30 otherwise) and use the title only as
     * the content description, so allSelected must be set before this call.
     */
    public final void updateLeftButtonState(CharSequence title, int selectedIcon, int unselectedIcon) {
        if (!SystemPropertyUtils.isOverseasProduct()) {
            this.setLeftButtonText(title);
        } else {
            this.setEditButtonVCheckBoxSelectType(true, allSelected ? 10 : 30);
            this.setLeftButtonContentDescription((String)title);
        }

    }

    /**
     * Uses the same split as the left button: text on non-overseas builds, and the icon plus a
     * content description on overseas builds.
     */
    public final void updateRightButton(CharSequence title, int icon) {
        if (!SystemPropertyUtils.isOverseasProduct()) {
            this.setRightButtonText(title);
        } else {
            this.setRightButtonIcon(icon);
            this.setRightButtonContentDescription((String)title);
        }

    }

    public void setBackNavigationIcon() {
        this.setNavigationIcon(3859);
    }

    /**
     * Shorthand for showTitleMarkMode with an empty type.
     */
    public void showTitleMark(String parentName) {
        this.showTitleMarkMode(parentName, "");
    }

    /**
     * Does nothing for a null name or while navigation is hidden. Otherwise it enters edit mode
     * with the name as the title, resets the shared flag to not-all-selected before updating the
     * left button, and turns the right button into cancel.
     */
    public void showTitleMarkMode(String parentName, String type) {
        if (parentName != null && !this.isNavigationHidden) {
            LogUtil2.logDebug("FileManagerTitleView", "=======showTitleMarkMode=======" + parentName);
            this.setEditMode(true);
            if (CanvasUtils.isPad()) {
                this.setEditButtonViewGroupUIMode(true, 5);
            }

            this.setCenterTitleText(parentName);
            allSelected = false;
            this.updateLeftButtonState(this.getContext().getText(R.string.operation_select_all), R.drawable.btn_icon_selected_not, R.drawable.btn_icon_selected_not_dark);
            this.updateRightButton(this.getContext().getResources().getString(R.string.cancel), 3913);
        }

    }

    /**
     * Sets the plain title and re-applies the back icon choice from showBackButton, without
     * touching the edit-mode buttons; a null name changes nothing.
     */
    public void showTitleStartLoad(String parentName) {
        if (parentName != null) {
            LogUtil2.logDebug("FileManagerTitleView", "=======showTitleStartLoad=======" + parentName);
            this.setTitle(parentName);
            this.updateNavigationIcon();
        }
    }

    public void updateTitle(String title) {
        if (title != null) {
            this.setTitle(title);
        }
    }

    public void setIsRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public void setRootTitleSizeAndTypeface() {
    }

    public void setFoldTitleSizeAndTypeface() {
    }

    public void setLeftButtonEnable() {
        this.setLeftButtonAlpha(1.0F);
    }

    /**
     * Only dims the button; clicks are still gated by selectAllEnabled, not by this alpha.
     */
    public void setLeftButtonDisable() {
        this.setLeftButtonAlpha(0.5F);
    }

    /**
     * In edit mode the flag is only stored, and the icon follows it on the next
     * updateNavigationIcon call, such as from showTitleStartLoad.
     */
    public void setNeedShowBackButton(boolean isShow) {
        this.showBackButton = isShow;
        if (this.isEditMode()) {
            return;
        }
        this.updateNavigationIcon();

    }

    /**
     * Title and center title clicks both map to onTitleClick, navigation clicks to onBackPressed
     * and the right button to onCancelPressed. A null callback is allowed and makes every listener
     * a no-op.
     */
    public void setOnTitleButtonPressedListener(final ViewCallback callback) {
        this.setOnTitleClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTitleClick();
                }

            }
        });
        this.setCenterTitleClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onTitleClick();
                }

            }
        });
        this.setNavigationOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onBackPressed();
                }

            }
        });
        this.setLeftButtonClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Clicks are ignored while select-all is disabled; otherwise the button's current
                // state decides between select all and select none.
                if (RemoteFileTitleView.this.getmSelectAllEnable() && callback != null) {
                    // Compares the shown text with the "not all selected" label. On overseas
                    // builds the left button gets no text, so the shared allSelected flag is used.
                    if (SystemPropertyUtils.isOverseasProduct() ? !allSelected : TextUtils.equals(RemoteFileTitleView.this.getLeftButtonText(), RemoteControlApplication.getInstance().getString(R.string.operation_select_all))) {
                        callback.onSelectAllPressed();
                    } else {
                        callback.onSelectNonePressed();
                    }
                }

            }
        });
        this.setRightButtonClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (callback != null) {
                    callback.onCancelPressed();
                }

            }
        });
        this.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Items without a branch here, such as BACK, trigger no callback, and every path
                // returns false.
                int menuItemId = menuItem.getItemId();
                if (menuItemId == TitleMenuItem.TRANSFER.menuId) {
                    if (callback != null) {
                        callback.onTransferPressed();
                    }
                } else if (menuItemId == TitleMenuItem.EXIT.menuId) {
                    if (callback != null) {
                        callback.onExitPressed();
                    }
                } else if (menuItemId == TitleMenuItem.SEND.menuId) {
                    if (callback != null) {
                        callback.onSendPressed();
                    }
                } else if (menuItemId == TitleMenuItem.SEARCH.menuId && callback != null) {
                    callback.onSearchPressed();
                }

                return false;
            }
        });
    }

    public void setPersonalModel(boolean isPersonalPage) {
        this.personalModel = isPersonalPage;
    }

    public void setSelectAllEnable(boolean enable) {
        this.selectAllEnabled = enable;
    }

    public boolean getmSelectAllEnable() {
        return this.selectAllEnabled;
    }

    public Map<Integer, Integer> getMenueIdMap() {
        return this.menuIdMap;
    }

    /**
     * Outside window status 13 the offset shrinks as the panel slides; for example, percent 0.25
     * gives updateNavigationOffset(0.75). In status 13 any percent below 1 keeps the full offset,
     * and exactly 1 leaves the padding unchanged.
     */
    @Override
    public void onSideSlide(float percent) {
        ContextWrapper contextWrapper = (ContextWrapper)this.getContext();
        Context context = contextWrapper.getBaseContext();
        if (context instanceof RemoteFileActivity) {
            int status = WindowStatusUtil.getWindowStatus((Activity)context);
            if (status != 13) {
                this.updateNavigationOffset(1.0F - percent);
            } else if (percent < 1.0F) {
                this.updateNavigationOffset(1.0F);
            }

        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The offset is recomputed once the view is attached, and again after each configuration
        // change, because the window state it depends on may have changed.
        this.refreshNavigationOffset(this.getContext());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.refreshNavigationOffset(this.getContext());
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public void setEditOrCancleBtnClickable(boolean enable) {
    }

    /**
     * Toolbar menu entries. menuId identifies the item in menu clicks and in menuIdMap, name is
     * the string resource used for the label and content description, and resId is the icon. All
     * five are icon items, since isOnlyText is false for each.
     */
    public enum TitleMenuItem {
        BACK(0, R.string.go_back, 3859, false, false),
        TRANSFER(1, R.string.transfer_record, R.drawable.ic_transfer, false, false),
        SEND(2, R.string.send_files_to_computer, R.drawable.ic_send_files_to_computer, false, false),
        SEARCH(3, R.string.search_pc_file, R.drawable.ic_search, false, false),
        EXIT(4, R.string.exit_remote_transfer_file, R.drawable.ic_exit_remote_file, false, false);

        public final int menuId;
        final int name;
        public final int resId;
        final boolean isOnlyText;
        final boolean isShowInSelector;

        private TitleMenuItem(int menuId, int name, int resId, boolean isOnlyText, boolean isShowInSelector) {
            this.menuId = menuId;
            this.name = name;
            this.resId = resId;
            this.isOnlyText = isOnlyText;
            this.isShowInSelector = isShowInSelector;
        }

        /**
         * Returns a new array on each call, in declaration order, so a caller can change it
         * without affecting other callers.
         */
        public static TitleMenuItem[] getDefaultItems() {
            return new TitleMenuItem[]{BACK, TRANSFER, SEND, SEARCH, EXIT};
        }

        public String getNameString() {
            return RemoteControlApplication.getInstance().getString(this.name);
        }
    }
}
