/*
 * Shows transfer records on two pager pages: received files on page 0 and sent files on page 1,
 * each handled by its own list fragment. The toolbar's menu item 1 starts a select mode. That mode
 * locks the pager, disables and dims the tabs, and slides in a bottom menu with a share action (id
 * 0) and a delete action (id 1). The fragments report selection counts through onResult and
 * onSelectionChanged, which update the title, the menu items, selectedCount and the static mode
 * flags. The delete dialog forwards its confirmation to the current page's fragment and then calls
 * exitEditMode. setLightStatusBar rebuilds any open dialog and reapplies the menu icons.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import common.DensityUtils;
import prefs.PreferenceStore;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.model.DialogButtons;

import app.remotecontrol.ui.RemoteControlPresenter;

import app.talralin.MenuConfig;

import remotecontrol.manager.RunningActivityManager;

import com.vivo.remotecontrol.base.BasePresenter;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.tabs.VTabLayout;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.telrirel.TelriRelView;
import com.torviria.widget.telrirel.TelriRelActionItem;
import com.vivo.remotecontrol.R;
import org.greenrobot.eventbus.EventBus;
import com.vivo.remotecontrol.helper.DialogHolder;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.event.FileTransferCloseEvent;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.download.DownListAdapter;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.download.DownListFragment;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.upload.UploadListAdapter;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.upload.UploadListFragment;
import com.vivo.remotecontrol.widget.NoScrollViewPager;

import filesort.FileShareHelper;

import responsive.api.ResponsiveCallback;
import responsive.api.ResponsiveContainer;
import responsive.api.ResponsiveHost;

import tabs.SplitPageState;

import app.util3.DeviceUtils;
import app.util3.ErrorMessages;
import app.util3.FileUtils2;
import app.util3.FontIconUtils;
import app.util3.FontUtils;
import app.util3.LogUtil2;
import common.NavigationBarUtils;
import app.util3.NetworkUtils2;
import app.util3.ScreenUtils;
import app.util3.SystemBarInsets;
import app.util3.SystemPropertyUtils;
import app.util3.VersionUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import filetransfer.presenter.TransferStateCallback;

/**
 * The overridden callbacks split the pages' reports. onModeChanged caches the page-0 record count
 * and onStateChanged the page-1 count. onSelectionChanged handles page-0 selections and onResult
 * page-1 selections.
 */
public class TransferRecordActivity extends BaseActivity implements ResponsiveHost, TransferStateCallback,
        UploadListFragment.UploadCallback, DownListFragment.OnSelectionChangedListener, ResponsiveCallback {

    /*上传传输记录*/
    public UploadListFragment uploadFragment;
    /*下载传输记录*/
    public DownListFragment downloadFragment;
    /**
     * Built in onCreate with the delete label and item id 1, so despite its name this is the
     * bottom menu's delete action; it is enabled once at least one item is selected.
     */
    public TelriRelActionItem selectItem;
    /**
     * Built in onCreate with the share label and item id 0, so this is the share action; its
     * enabled state depends on what the selected records allow.
     */
    public TelriRelActionItem deleteItem;
    /**
     * Registered while the activity is being constructed, as the Activity Result API requires
     * registration before the activity starts; every result is handed to onSettingsResult.
     */
    public final ActivityResultLauncher<Intent> settingsLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> onSettingsResult(result));
    /**
     * True from the start of showDeleteDialog until its dismiss listener runs. While it is set,
     * toggleSelectMode and the toolbar's cancel button do nothing, so the selection under an open
     * dialog cannot change.
     */
    public boolean deleteDialogShow = false;
    /**
     * Held so the positive and negative handlers can dismiss it and setLightStatusBar can close
     * and rebuild it.
     */
    public Dialog selectAllDialog;
    /**
     * Held so its buttons can dismiss it and setLightStatusBar can rebuild it when colours change.
     */
    public Dialog deleteDialog;
    /**
     * getItem(mPager.getCurrentItem()) on this adapter is how the dialogs and toggleSelectMode
     * find the fragment they act on.
     */
    public TransferRecordAdapter pagerAdapter;
    /**
     * Number of selected items last reported by a fragment callback or by select-all. It sets the
     * delete dialog's plural count and is compared with the number of shareable paths in the share
     * checks.
     */
    public int selectedCount = 0;
    /**
     * Record count of page 0 from onModeChanged; onPageSelected uses it to show or hide the
     * toolbar's select entry when page 0 becomes current.
     */
    public int downloadCount = 0;
    /**
     * Record count of page 1 from onStateChanged, used the same way when page 1 becomes current.
     */
    public int uploadCount = 0;
    @BindView(R.id.select_header)
    VToolbar mSelectTitle;
    /**
     * The toolbar this class drives for the title, the select entry, and the select-all and cancel
     * buttons of edit mode.
     */
    @BindView(R.id.unselect_header)
    VToolbar mUnselectTitle;
    @BindView(R.id.transfer_pager)
    public NoScrollViewPager mPager;
    @BindView(R.id.vlm_menu_view)
    TelriRelView mMenuView;
    @BindView(R.id.root_view)
    ConstraintLayout mRootView;
    @BindView(R.id.transfer_record_vtb)
    VTabLayout mTransferRecordVtb;
    @BindView(R.id.blur_view_container)
    VBlurLinearLayout mTopBlurViewContainer;
    /**
     * Static, so shared by every instance and kept across recreation. It is true while some item
     * is selected on either page, and setLightStatusBar reads it to pick themed or pressed icons.
     */
    public static boolean downloadSelectMode = false;
    /**
     * Static flag for whether everything on the current page is selected; toggleSelectMode flips
     * it and the fragment callbacks overwrite it with the fragment's own value.
     */
    public static boolean selectAllMode = false;
    /**
     * True between setEditModeOn and exitEditMode; it drives menu visibility, back handling and
     * the delete dialog's count and handler choice.
     */
    public boolean inSelectMode = false;
    public SplitPageState tabController;
    /**
     * Index 0 is the download fragment and index 1 the upload fragment. That matches the tab title
     * order in initViews and every getCurrentItem() == 0 check.
     */
    public final List fragments = new ArrayList<>();
    public final List<String> tabTitles = new ArrayList<>();
    public AnimatorSet menuAnimator = null;
    public AnimatorSet tabAnimator = null;
    public AnimatorSet alphaAnimator = null;
    /**
     * Time of the last accepted toolbar menu click; 0 means none yet, so the first click always
     * passes.
     */
    public long lastMenuClickTime = 0;
    /**
     * Result of the last checkFilesSafe call, passed as the third argument of
     * FileShareHelper.sendMultiFiles.
     */
    public boolean filesValid = false;
    /**
     * One 0F entry is added per fragment in initListeners, so its size matches the pager's page
     * count when passed to bindTabs.
     */
    public List<Float> tabAlphaOffsets = new ArrayList<>();

    /**
     * Needs deleteItem and selectItem to exist, which is why onCreate builds them first. Both
     * items are added, wired to click handling and left disabled until a selection enables them.
     */
    private void setupBottomMenu() {
        // On a ROM where AiosUtils.isAiosRom is true, both items go into a single MenuConfig
        // group. Otherwise they are added to the view directly.
        if (AiosUtils.isAiosRom(this)) {
            List<MenuConfig> menuConfigs = new ArrayList<>();
            MenuConfig config = new MenuConfig(1);
            config.addItem(deleteItem);
            config.addItem(selectItem);
            menuConfigs.add(config);
            mMenuView.setActionGroups(menuConfigs);
        } else {
            // On pads the menu view uses type 1 and loses its start, end and bottom margins.
            if (CanvasUtils.isPad()) {
                mMenuView.setTalraLinType(1);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMenuView.getLayoutParams();
                params.setMarginStart(0);
                params.setMarginEnd(0);
                params.bottomMargin = 0;
                mMenuView.setLayoutParams(params);
            }
            mMenuView.addItem(deleteItem);
            mMenuView.addItem(selectItem);
        }
        mMenuView.setShowPopItemIcon(true);
        mMenuView.setOnItemClickListener(new TelriRelView.OnItemClickListener() {
            @Override
            public void onItemClick(TelriRelActionItem item) {
                // Item ids come from the constructors in onCreate: 0 is share (deleteItem) and 1
                // is delete (selectItem).
                switch (item.getItemId()) {
                    case 0:
                        // Share rules for page 0. If selectedCount exceeds the number of selected
                        // paths and the paths number under 1000, some selected entries have
                        // nothing to share, so only a toast appears (5 counted and 3 paths:
                        // toast). One path shares that file, 1000 or more shows the too-many
                        // toast, and 2 to 999 go to sendMultiFiles.
                        if (mPager.getCurrentItem() == 0) {
                            int selectSize = downloadFragment.getSelectedItems().size();
                            if (selectSize > 0) {
                                // The 1000 limit is checked here as well, so 1200 counted and 1000
                                // paths skips this toast and reaches the too-many branch below.
                                if (selectedCount > selectSize && selectSize < 1000) {
                                    showShortToast(getString(R.string.only_supports_sharing_of_saved_files));
                                } else if (selectSize == 1) {
                                    FileShareHelper.shareFile(toFile((String) downloadFragment.getSelectedItems().get(0)), TransferRecordActivity.this);
                                } else if (selectSize >= 1000) {
                                    FileShareHelper.showToast(TransferRecordActivity.this, R.string.too_many_files_selected);
                                } else {
                                    // filteredPaths only feeds checkFilesSafe to set filesValid.
                                    // The URIs are built from the unfiltered selection, which
                                    // toFileInfos filters again for existing regular files.
                                    List<File> filteredPaths = filterExistingFiles(downloadFragment.getSelectedItems());
                                    checkFilesSafe(filteredPaths);
                                    ArrayList fileInfos = toFileInfos(downloadFragment.getSelectedItems());
                                    FileShareHelper.sendMultiFiles(fileInfos, TransferRecordActivity.this, filesValid, false);
                                }
                            }
                        } else {
                            // Same rules as page 0 for the upload fragment's selection, with a
                            // toast about failed sends when some selected entries have no path.
                            int selectSize = uploadFragment.getSelectedItems().size();
                            if (selectSize > 0) {
                                if (selectedCount > selectSize && selectSize < 1000) {
                                    showShortToast(getString(R.string.sent_failed_files_not_support_sharing));
                                } else if (selectSize == 1) {
                                    FileShareHelper.shareFile(toFile((String) uploadFragment.getSelectedItems().get(0)), TransferRecordActivity.this);
                                } else if (selectSize >= 1000) {
                                    FileShareHelper.showToast(TransferRecordActivity.this, R.string.too_many_files_selected);
                                } else {
                                    List<File> filteredPaths = filterExistingFiles(uploadFragment.getSelectedItems());
                                    checkFilesSafe(filteredPaths);
                                    ArrayList fileInfos = toFileInfos(uploadFragment.getSelectedItems());
                                    FileShareHelper.sendMultiFiles(fileInfos, TransferRecordActivity.this, filesValid, false);
                                }
                            }
                        }
                        break;
                    case 1:
                        onDeleteClicked();
                        break;
                }
            }

            @Override
            public void onPopItemClick(TelriRelActionItem item, int itemIndex, int clickActionState) {
                switch (clickActionState) {
                    case 0:
                        // Same share rules as onItemClick, with the same toasts and the same
                        // 1000-file limit.
                        if (mPager.getCurrentItem() == 0) {
                            int selectSize = downloadFragment.getSelectedItems().size();
                            if (selectSize > 0) {
                                if (selectedCount > selectSize && selectSize < 1000) {
                                    showShortToast(getString(R.string.only_supports_sharing_of_saved_files));
                                } else if (selectSize == 1) {
                                    FileShareHelper.shareFile(toFile((String) downloadFragment.getSelectedItems().get(0)), TransferRecordActivity.this);
                                } else if (selectSize >= 1000) {
                                    FileShareHelper.showToast(TransferRecordActivity.this, R.string.too_many_files_selected);
                                } else {
                                    List<File> filteredPaths = filterExistingFiles(downloadFragment.getSelectedItems());
                                    checkFilesSafe(filteredPaths);
                                    ArrayList fileInfos = toFileInfos(downloadFragment.getSelectedItems());
                                    FileShareHelper.sendMultiFiles(fileInfos, TransferRecordActivity.this, filesValid, false);
                                }
                            }
                        } else {
                            int selectSize = uploadFragment.getSelectedItems().size();
                            if (selectSize > 0) {
                                if (selectedCount > selectSize && selectSize < 1000) {
                                    showShortToast(getString(R.string.sent_failed_files_not_support_sharing));
                                } else if (selectSize == 1) {
                                    FileShareHelper.shareFile(toFile((String) uploadFragment.getSelectedItems().get(0)), TransferRecordActivity.this);
                                } else if (selectSize >= 1000) {
                                    FileShareHelper.showToast(TransferRecordActivity.this, R.string.too_many_files_selected);
                                } else {
                                    List<File> filteredPaths = filterExistingFiles(uploadFragment.getSelectedItems());
                                    checkFilesSafe(filteredPaths);
                                    ArrayList fileInfos = toFileInfos(uploadFragment.getSelectedItems());
                                    FileShareHelper.sendMultiFiles(fileInfos, TransferRecordActivity.this, filesValid, false);
                                }
                            }
                        }
                        break;
                    case 1:
                        onDeleteClicked();
                        break;
                }
            }
        });
        mMenuView.setItemLayoutUIMode(3);
        mMenuView.setMenuSelectedChoiceMode(0);
        mMenuView.setClickable(true);

        // Nothing is selected when the menu is built, so both actions start disabled; the
        // selection callbacks enable them.
        selectItem.setEnabled(false);
        deleteItem.setEnabled(false);

        mMenuView.refreshItems();
        // Sets the bottom padding now, because the menu can also become visible without an
        // animation.
        updateMenuPadding();
    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    /**
     * The back arrow goes through onBackPressed, so in select mode it leaves the mode instead of
     * closing the screen.
     */
    private void setupNavigationClick() {
        mUnselectTitle.setNavigationOnClickListener(this::onNavigationClick);
    }

    private void onNavigationClick(View v) {
        onBackPressed();
    }

    /**
     * Builds the same confirmation layout as showDeleteDialog, but for page 0 it does not call
     * prepareDelete first, so the static adapter flags keep their last computed values. On
     * confirm, page 0 gets setSelectAllMode and page 1 gets clearRecords, each with the checkbox
     * state. setLightStatusBar calls it again to rebuild an open dialog.
     */
    public void showSelectAllDialog() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.transfer_record_activity_0044, null);
        VCheckBox checkBox = customView.findViewById(R.id.cb_do_not_remind);
        TextView tvNoticeMessage = customView.findViewById(R.id.tv_notice_message);
        if (mPager.getCurrentItem() == 0) {
            // On page 0 the notice appears when the selection includes resumable downloads, and
            // the checkbox appears whenever deletion is allowed, even if the notice is also shown.
            if (DownListAdapter.selectedCanResume) {
                tvNoticeMessage.setText(getString(R.string.download_delete_prompt));
                tvNoticeMessage.setVisibility(View.VISIBLE);
            } else {
                tvNoticeMessage.setVisibility(View.GONE);
            }
            if (DownListAdapter.selectedCanDelete) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        } else {
            // On page 1 the checkbox is always hidden. The notice is only made visible when
            // selectionPending is set and is not hidden otherwise, so its visibility then comes
            // from the layout.
            checkBox.setVisibility(View.GONE);
            if (UploadListAdapter.selectionPending) {
                tvNoticeMessage.setText(getString(R.string.upload_delete_prompt));
                tvNoticeMessage.setVisibility(View.VISIBLE);
            }
        }
        // The returned dialog is stored so the button handler and setLightStatusBar can dismiss
        // it.
        selectAllDialog = showDialog(true, getString(R.string.delete_transfer_record_confirm), "", getString(R.string.delete), "",
                getString(R.string.cancel), -3, true,
                false, customView, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (selectAllDialog != null && selectAllDialog.isShowing()) {
                                    selectAllDialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // Deletes the record whose row's delete was tapped (a download's
                                // row), passing along the checkbox choice. Pages other than the
                                // two known fragment types are ignored.
                                Fragment currFragment = pagerAdapter.getItem(mPager.getCurrentItem());
                                if (currFragment instanceof DownListFragment) {
                                    ((DownListFragment) currFragment).setSelectAllMode(checkBox.isChecked());
                                } else if (currFragment instanceof UploadListFragment) {
                                    ((UploadListFragment) currFragment).clearRecords(checkBox.isChecked());
                                }
                                // The success toast and the dismiss run whether or not the current
                                // page matched a known fragment type.
                                showShortToast(getString(R.string.delete_successful));
                                if (selectAllDialog != null && selectAllDialog.isShowing()) {
                                    selectAllDialog.dismiss();
                                }
                                break;
                            default:
                        }
                    }
                });
    }

    /**
     * Resets selectAllMode so the first toggle selects everything. Only the current page's
     * fragment is made selectable. Scrolling is disabled and the tabs are disabled and dimmed to
     * 0.3 alpha, so the page cannot change until exitEditMode resets that same fragment.
     */
    private void setEditModeOn() {
        selectAllMode = false;
        inSelectMode = true;
        mUnselectTitle.setEditMode(true);
        if (CanvasUtils.isPad()) {
            mUnselectTitle.setEditButtonViewGroupUIMode(true, 5);
        }
        if (mPager.getCurrentItem() == 0) {
            downloadFragment.setSelectable(inSelectMode);
        } else {
            uploadFragment.setEditMode(inSelectMode);
        }
        mPager.setScrollable(false);
        resetTitle();
        updateMenuVisibility();
        setTabsEnabled(true);
        animateTabAlpha(true);
    }

    /**
     * The argument is inverted: true disables every tab view and false enables them. setEditModeOn
     * passes true and exitEditMode passes false.
     */
    public final void setTabsEnabled(boolean enabled) {
        for (int i = 0; i < mTransferRecordVtb.getTabCount(); i++) {
            VTabLayoutInternal.Tab tab = mTransferRecordVtb.getTabAt(i);
            if (tab != null) {
                tab.view.setEnabled(!enabled);
            }
        }
    }

    /**
     * Flips selectAllMode and labels the left button with the next action: after selecting all it
     * offers clear all. Overseas builds use checkbox type 10 when all are selected and 30
     * otherwise, as in the fragment callbacks. The current fragment then applies the choice, and
     * the title and menu items follow it.
     */
    private void toggleSelectMode() {
        // Toggling under an open delete dialog would change the set the dialog is about to delete,
        // so the click is logged and dropped.
        if (deleteDialogShow) {
            LogUtil2.logInfo(tag, "deleteDialogShow, ignore select");
            return;
        }
        if (selectAllMode) {
            if (!SystemPropertyUtils.isOverseasProduct()) {
                mUnselectTitle.setLeftButtonText(getString(R.string.operation_select_all));
            } else {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 30);
            }
            selectAllMode = false;
        } else {
            if (!SystemPropertyUtils.isOverseasProduct()) {
                mUnselectTitle.setLeftButtonText(getString(R.string.operation_clear_all));
            } else {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 10);
            }
            selectAllMode = true;
        }
        Fragment currFragment = pagerAdapter.getItem(mPager.getCurrentItem());
        if (currFragment instanceof DownListFragment) {
            ((DownListFragment) currFragment).selectAll(selectAllMode);
            if (selectAllMode) {
                // The title shows the count the fragment reports after selectAll, and the same
                // count goes into selectedCount for the share check and the dialog plural.
                mUnselectTitle.setCenterTitleText(String.format(getString(R.string.already_select), ((DownListFragment) currFragment).getSelectedCount()));
                selectItem.setEnabled(true);
                selectItem.setIcon(FontIconUtils.getThemedDrawable(this, R.drawable.ic_remove));
                if (selectItem.getIconView() != null) {
                    selectItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(this, R.drawable.ic_remove));
                }
                ((DownListFragment) currFragment).updateSelectionState();
                if (DownListAdapter.selectedCanDelete) {
                    deleteItem.setEnabled(true);
                    deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    }
                }
                downloadSelectMode = true;
                selectedCount = ((DownListFragment) currFragment).getSelectedCount();
            } else {
                // Clearing disables and greys both actions; selectedCount keeps its last value
                // until a fragment callback updates it.
                mUnselectTitle.setCenterTitleText(getString(R.string.select_item));
                selectItem.setEnabled(false);
                selectItem.setIcon(FontIconUtils.getDrawable(this, R.drawable.ic_remove_press));
                if (selectItem.getIconView() != null) {
                    selectItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(this, R.drawable.ic_remove_press));
                }
                deleteItem.setEnabled(false);
                deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                if (deleteItem.getIconView() != null) {
                    deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                }
                downloadSelectMode = false;
            }
        } else if (currFragment instanceof UploadListFragment) {
            ((UploadListFragment) currFragment).selectAll(selectAllMode);
            if (selectAllMode) {
                mUnselectTitle.setCenterTitleText(String.format(getString(R.string.already_select), ((UploadListFragment) currFragment).getSelectedCount()));
                selectItem.setEnabled(true);
                selectItem.setIcon(FontIconUtils.getThemedDrawable(this, R.drawable.ic_remove));
                if (selectItem.getIconView() != null) {
                    selectItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(this, R.drawable.ic_remove));
                }
                // On page 1 share is enabled only when hasSelection() returns false.
                if (!((UploadListFragment) currFragment).hasSelection()) {
                    deleteItem.setEnabled(true);
                    deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    }
                }
                // Set for page 1 too; the flag means some selection exists, not which page holds
                // it.
                downloadSelectMode = true;
                selectedCount = ((UploadListFragment) currFragment).getSelectedCount();
            } else {
                mUnselectTitle.setCenterTitleText(getString(R.string.select_item));
                selectItem.setEnabled(false);
                selectItem.setIcon(FontIconUtils.getDrawable(this, R.drawable.ic_remove_press));
                if (selectItem.getIconView() != null) {
                    selectItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(this, R.drawable.ic_remove_press));
                }
                deleteItem.setEnabled(false);
                deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                if (deleteItem.getIconView() != null) {
                    deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                }
                downloadSelectMode = false;
            }
        }
        // Redraws the menu so the new enabled states and icons show.
        mMenuView.refreshItems();
    }

    private void onDeleteClicked() {
        showDeleteDialog();
    }

    /**
     * Sets deleteDialogShow before building the dialog, so select toggles are blocked even before
     * onShow fires. prepareDelete and, for page 0, updateSelectionState run first because the
     * static adapter flags read next must describe the current selection.
     */
    public final void showDeleteDialog() {
        deleteDialogShow = true;
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View customView = inflater.inflate(R.layout.transfer_record_activity_0044, null);
        VCheckBox checkBox = customView.findViewById(R.id.cb_do_not_remind);
        TextView tvNoticeMessage = customView.findViewById(R.id.tv_notice_message);
        if (mPager.getCurrentItem() == 0) {
            downloadFragment.prepareDelete();
            downloadFragment.updateSelectionState();
            if (DownListAdapter.selectedCanResume) {
                tvNoticeMessage.setText(getString(R.string.download_delete_prompt));
                tvNoticeMessage.setVisibility(View.VISIBLE);
            } else {
                tvNoticeMessage.setVisibility(View.GONE);
            }
            // The checkbox appears only for deletable records that are not resumable. For example,
            // selectedCanDelete true and selectedCanResume false shows it, while both true hides
            // it and shows the notice instead.
            if (DownListAdapter.selectedCanDelete && !(DownListAdapter.selectedCanResume)) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        } else {
            checkBox.setVisibility(View.GONE);
            uploadFragment.prepareDelete();
            if (UploadListAdapter.selectionPending) {
                tvNoticeMessage.setText(getString(R.string.upload_delete_prompt));
                tvNoticeMessage.setVisibility(View.VISIBLE);
            }
        }
        Resources resources = getResources();
        // The count is passed twice: once to pick the plural form and once as the format argument.
        // In select mode selectedCount holds the selection size; a row's own delete counts its row.
        int count = inSelectMode ? selectedCount : 1;
        // With count 3 the plural resource picks its form for 3 and formats 3 into it; outside
        // select mode count is 1.
        deleteDialog = showDialogWithListeners(true, resources.getQuantityString(R.plurals.plurals_0006, count, count), "",
                getString(R.string.delete), "", getString(R.string.cancel), -3, true,
                false, customView, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                if (deleteDialog != null && deleteDialog.isShowing()) {
                                    deleteDialog.dismiss();
                                }
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                // The current fragment is looked up at click time.
                                Fragment currFragment = pagerAdapter.getItem(mPager.getCurrentItem());
                                // Deletes the selection and reloads the finished records.
                                if (currFragment instanceof DownListFragment) {
                                    ((DownListFragment) currFragment).setBatchMode(checkBox.isChecked());
                                } else if (currFragment instanceof UploadListFragment) {
                                    if (inSelectMode) {
                                        ((UploadListFragment) currFragment).onUploadToggled(checkBox.isChecked());
                                    } else {
                                        // A row's own delete button (shown outside select mode)
                                        // deletes that row.
                                        ((UploadListFragment) currFragment).onSelectionChanged(checkBox.isChecked());
                                    }
                                }
                                showShortToast(getString(R.string.delete_successful));
                                if (deleteDialog != null && deleteDialog.isShowing()) {
                                    deleteDialog.dismiss();
                                }
                                // Runs after every confirmed delete, so the screen always returns
                                // to normal mode with both actions disabled.
                                exitEditMode();
                                break;
                            default:
                        }
                    }
                }, new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        // Set again in case the dialog is rebuilt, as setLightStatusBar does.
                        deleteDialogShow = true;
                        LogUtil2.logInfo(tag, "onShow");
                    }
                }, new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // A dismiss listener catches every way the dialog closes (buttons, back,
                        // outside touch), so the guard flag never stays set after the dialog is
                        // gone.
                        deleteDialogShow = false;
                    }
                });
        // The dialog is shown explicitly once all three listeners are attached.
        deleteDialog.show();
    }

    /**
     * A running animation is ended first, so its end listener hides the view before the new one
     * starts. The menu slides 97dp over 400ms: from below into place when showing, and down and
     * then GONE when hiding.
     */
    private void animateMenuView(boolean shouldShow) {
        if (menuAnimator != null && menuAnimator.isRunning()) {
            menuAnimator.end();
        }
        menuAnimator = new AnimatorSet();
        PathInterpolator interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1);
        ObjectAnimator animator;
        if (shouldShow) {
            animator = ObjectAnimator.ofFloat(mMenuView, "translationY", new float[]{DensityUtils.dp2px(97.0f), 0.0f});
        } else {
            animator = ObjectAnimator.ofFloat(mMenuView, "translationY", new float[]{0.0f, DensityUtils.dp2px(97.0f)});
        }
        menuAnimator.setDuration(400L);
        menuAnimator.playTogether(animator);
        menuAnimator.setInterpolator(interpolator);
        menuAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding only takes effect at the end, so the menu stays visible while it slides
                // out.
                if (!shouldShow && mMenuView != null) {
                    mMenuView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (shouldShow) {
                    // Padding is refreshed at the start of the show animation, just before the
                    // view becomes visible.
                    updateMenuPadding();
                    mMenuView.setVisibility(View.VISIBLE);
                }
            }
        });
        menuAnimator.start();
    }

    /**
     * Fades the whole tab layout from 1.0 to 0.3 when entering select mode and from 0.3 back to
     * 1.0 when leaving, using the same curve and 400ms as the menu slide.
     */
    public final void animateTabAlpha(boolean shouldEnable) {
        AnimatorSet alphaAnimator = new AnimatorSet();
        PathInterpolator interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1);
        ObjectAnimator animator;
        if (shouldEnable) {
            animator = ObjectAnimator.ofFloat(mTransferRecordVtb, "alpha", new float[]{1.0f, 0.3f});
        } else {
            animator = ObjectAnimator.ofFloat(mTransferRecordVtb, "alpha", new float[]{0.3f, 1.0f});
        }
        alphaAnimator.setDuration(400L);
        alphaAnimator.playTogether(animator);
        alphaAnimator.setInterpolator(interpolator);
        alphaAnimator.start();
    }

    /**
     * Returns null for a null or empty path; a non-empty path becomes a File whether or not it
     * exists.
     */
    public final File toFile(String path) {
        if (path == null || path.isEmpty()) {
            return null;
        }
        return new File(path);
    }

    /**
     * Keeps only existing regular files and skips null or empty entries and directories. A null or
     * empty input gives an empty list; for example, three paths where one is empty and one is a
     * directory give a one-element list.
     */
    public final List<File> filterExistingFiles(List<String> paths) {
        List<File> result = new ArrayList<>();
        if (paths == null || paths.isEmpty()) {
            return result;
        }
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                result.add(file);
            }
        }
        return result;
    }

    /**
     * Same filtering as filterExistingFiles, but each surviving file is turned into a URI by
     * FileUtils2.getFileUri, in input order.
     */
    public final ArrayList toFileInfos(List<String> paths) {
        ArrayList result = new ArrayList<>();
        if (paths == null || paths.isEmpty()) {
            return result;
        }
        for (String path : paths) {
            if (path == null || path.isEmpty()) {
                continue;
            }
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                result.add(FileUtils2.getFileUri(this, file));
            }
        }
        return result;
    }

    // filesValid stays true only while every file checked so far is image media
    public final void checkFilesSafe(List<File> paths) {
        // Once a non-image is found, this flag makes the next iteration break, so later files are
        // never checked and filesValid stays false.
        boolean set = true;
        // An empty list skips the loop and leaves filesValid at whatever the previous call set.
        for (File path : paths) {
            if (set) {
                if (FileUtils2.isImageMedia(TransferRecordActivity.this, path)) {
                    filesValid = true;
                } else {
                    filesValid = false;
                    set = false;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Acts only when the current visibility disagrees with inSelectMode, so repeated calls do
     * nothing. When AiosUtils.isAiosRom(this) is true, the menu is shown or hidden without animation.
     */
    public final void updateMenuVisibility() {
        if (!inSelectMode) {
            if (mMenuView.getVisibility() == View.VISIBLE) {
                if (!AiosUtils.isAiosRom(this)) {
                    animateMenuView(false);
                } else {
                    mMenuView.setVisibility(View.GONE);
                }
            }
        } else {
            if (mMenuView.getVisibility() != View.VISIBLE) {
                if (!AiosUtils.isAiosRom(this)) {
                    animateMenuView(true);
                } else {
                    // Without an animation there is no start callback, so padding is applied here
                    // before the view is shown.
                    updateMenuPadding();
                    mMenuView.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public final void resetTitle() {
        mUnselectTitle.setCenterTitleText(getString(R.string.select_item));
    }

    /**
     * Public entry point to the same mode change the toolbar's select entry triggers.
     */
    public void startEditMode() {
        setEditModeOn();
    }

    /**
     * The toolbar's menu item 1 enters select mode, so it is shown only when the page has records:
     * count 0 hides it and 4 shows it.
     */
    public final void updateDeleteItemVisibilityFor(int count) {
        mUnselectTitle.getMenuItemView(1).setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Applies a weight-500 variable font to each tab label and falls back to the default bold face
     * when the typeface cannot be created.
     */
    public final void applyTabTypeface() {
        for (int i = 0; i < mTransferRecordVtb.getTabCount(); i++) {
            VTabLayoutInternal.Tab tab = mTransferRecordVtb.getTabAt(i);
            if (tab != null) {
                Typeface typeface = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                TextView textView = tab.view.getTextView();
                textView.setTypeface(typeface != null ? typeface : Typeface.DEFAULT_BOLD);
            }
        }
    }

    /**
     * The null check matters because this runs from the menu animation's start callback.
     */
    private void updateMenuPadding() {
        if (mMenuView == null) {
            return;
        }
        int bottomPadding;
        // Large screens get 20dp of bottom padding; every other case gets 16dp.
        if (ScreenUtils.isLargeScreen(this)) {
            bottomPadding = DensityUtils2.dip2px(20.0F);
        } else if (NavigationBarUtils.hasNavigationBar(this)) {
            bottomPadding = DensityUtils2.dip2px(16.0F);
        } else {
            bottomPadding = DensityUtils2.dip2px(16.0F);
        }
        mMenuView.setPadding(mMenuView.getPaddingLeft(), mMenuView.getPaddingTop(), mMenuView.getPaddingRight(), bottomPadding);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.logError(tag, "TransferRecordActivity is destroy.");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The keep-screen-on flag is cleared in onPause and set in onResume, so it applies only
        // while the screen is in the foreground.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onResume() {
        super.onResume();
        Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public int getLayoutId() {
        return R.layout.transfer_record_activity;
    }

    /**
     * Runs for every result from settingsLauncher. Transfers on the current page are resumed only
     * when Wi-Fi is not connected and the USE_MOBILE_NETWORK preference (default false) is true.
     */
    public final void onSettingsResult(ActivityResult result) {
        if (!NetworkUtils2.isWifiConnected() && PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
            if (mPager.getCurrentItem() == 0) {
                downloadFragment.resumeTransfers();
            } else {
                uploadFragment.resumeTransfers();
            }
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new ResponsiveContainer(this, getApplicationContext());
    }

    /**
     * The page-0 title depends on whether the device is a pad. Titles are added in the same order
     * as the fragments in initListeners.
     */
    @Override
    public void initViews() {
        if (DeviceUtils.isPad()) {
            tabTitles.add(getString(R.string.save_to_pad));
        } else {
            tabTitles.add(getString(R.string.save_to_phone));
        }
        tabTitles.add(getString(R.string.send_to_computer));
    }

    @Override
    public void initData() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Phones also get an explicit navigation bar colour; pads keep their default.
        setTransparentStatusBar(false);
        if (!CanvasUtils.isPad()) {
            setNavigationBarColor2(getResources().getColor(R.color.color_05ab, null));
        }
        // The items must exist before setupBottomMenu, which adds them to the menu and disables
        // them. The third argument is the id that onItemClick() switches on: 0 shares and 1 deletes.
        deleteItem = new TelriRelActionItem(FontIconUtils.getDrawable(this, R.drawable.ic_share_press), getString(R.string.share), 0);
        selectItem = new TelriRelActionItem(FontIconUtils.getDrawable(this, R.drawable.ic_remove_press), getString(R.string.delete), 1);
        setupBottomMenu();
    }

    /**
     * Builds the screen in order. Title styling and the select entry come first, then the two
     * fragments with their alpha offsets, the pager adapter and the tab controller. The tabs and
     * their listeners follow, and the navigation and title buttons are wired last.
     */
    @Override
    public void initListeners() {
        // The blur container falls back to a plain white background when blur is unavailable or
        // the device is a pad.
        if (!BlurUtils.isBlurAvailable(this) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(getColor(R.color.white));
        }
        if (CanvasUtils.isPad()) {
            mUnselectTitle.setFollowSystemColor(false);
        }
        mUnselectTitle.setTitle(getString(R.string.transfer_record));
        if (VersionUtils.getRomVersion() >= VersionUtils.ROM_VERSION_BASE && FontUtils.isVariableFontSupported()) {
            Typeface typeface = FontUtils.createTypeface("'wght' 600,'opsz' 16");
            TextView titleTextView = mUnselectTitle.getTitleTextView();
            Objects.requireNonNull(titleTextView);
            titleTextView.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
            applyTabTypeface();
        }
        mUnselectTitle.showInCenter(false);
        mUnselectTitle.setNavigationIcon(3859);
        mUnselectTitle.addMenuItem(3878, 1);
        mUnselectTitle.getMenuItemView(1).setContentDescription(getString(R.string.dropdown_list_item_select));
        mUnselectTitle.getMenuItemView(1).setFocusable(true);
        // The select entry starts hidden; onModeChanged or onStateChanged reveals it once the page
        // reports records.
        updateDeleteItemVisibilityFor(0);
        mUnselectTitle.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // ignore repeated clicks within 500 ms
                if (lastMenuClickTime > 0) {
                    // For example, a click 300ms after the last accepted one returns false without
                    // acting, while one 600ms later is accepted and resets the timer.
                    if ((System.currentTimeMillis() - lastMenuClickTime) < 500) {
                        return false;
                    }
                }
                lastMenuClickTime = System.currentTimeMillis();
                switch (item.getItemId()) {
                    case 1:
                        setEditModeOn();
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        mTopBlurViewContainer.bringToFront();
        // Clearing first means a repeated call does not add the fragments twice.
        fragments.clear();
        downloadFragment = new DownListFragment();
        fragments.add(downloadFragment);
        tabAlphaOffsets.add(0F);
        uploadFragment = new UploadListFragment();
        fragments.add(uploadFragment);
        tabAlphaOffsets.add(0F);
        // Posted to the view's queue, so both fragments get the blur container later instead of
        // during this setup.
        mTopBlurViewContainer.post(new Runnable() {
            @Override
            public void run() {
                downloadFragment.setBlurLayout(mTopBlurViewContainer);
                uploadFragment.setBlurLayout(mTopBlurViewContainer);
            }
        });
        pagerAdapter = new TransferRecordAdapter(fragments);
        mPager.setAdapter(pagerAdapter);
        tabController = new SplitPageState(getBaseContext());
        // The offsets list was filled with one entry per fragment just above.
        tabController.bindTabs(mTopBlurViewContainer, mTransferRecordVtb, mPager, tabAlphaOffsets);
        tabController.setDividerAlphaListener(new SplitPageState.DividerAlphaListener() {
            @Override
            public void onAlphaChanged(Float alpha) {
                mTopBlurViewContainer.setDividerAlpha(alpha);
            }
        });
        for (int i = 0; i < tabTitles.size(); i++) {
            mTransferRecordVtb.addTab(tabTitles.get(i));
        }
        mTransferRecordVtb.setTabMode(1);
        mTransferRecordVtb.setDividerAlpha(0F);
        // The superclass keeps the tab indicator in step with the pager. The overrides forward
        // scroll state to both fragments and, on page selection, update the toolbar's select entry
        // from that page's cached count.
        mPager.addOnPageChangeListener(new VTabLayoutInternal.TabLayoutOnPageChangeListener(mTransferRecordVtb) {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                downloadFragment.setSelectedTab(state);
                uploadFragment.setBlurMode(state);
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (position == 0) {
                    updateDeleteItemVisibilityFor(downloadCount);
                } else {
                    updateDeleteItemVisibilityFor(uploadCount);
                    // Moving to page 1 clears any selection the upload fragment still holds.
                    uploadFragment.clearSelection();
                }
            }
        });
        // The first listener switches pager pages on tab taps. The second tells each fragment
        // whether its page is now the selected one.
        mTransferRecordVtb.addOnTabSelectedListener(new VTabLayoutInternal.ViewPagerOnTabSelectedListener(mPager));
        mTransferRecordVtb.addOnTabSelectedListener(new VTabLayoutInternal.OnTabSelectedListener() {
            @Override
            public void onTabSelected(VTabLayoutInternal.TabImpl tab) {
                int position = tab.getPosition();
                downloadFragment.setVisible(position == 0);
                uploadFragment.setInteractive(position == 1);
            }

            @Override
            public void onTabUnselected(VTabLayoutInternal.TabImpl tab) {
            }

            // Tapping the current tab again scrolls page 0 to the top, or calls startAll on page
            // 1.
            @Override
            public void onTabReselected(VTabLayoutInternal.TabImpl tab) {
                if (tab.getPosition() == 0) {
                    downloadFragment.scrollToTop();
                } else {
                    uploadFragment.startAll();
                }
            }
        });
        setupNavigationClick();
        setupTitleButtons();
    }

    /**
     * Does nothing unless RunningActivityManager reports this screen (matched by tag) as the
     * resumed one. The message comes from ErrorMessages unless the code is one of three disconnect
     * causes, checked in order with the first match winning. Confirming goes to onErrorConfirmed.
     */
    public void showErrorMsg(int errorCode) {
        String currentActivityName = RunningActivityManager.getInstance().getResumedActivityName();
        if (!TextUtils.equals(currentActivityName, tag)) {
            LogUtil2.logInfo(tag, "showErrorMsg, currentActivtiyName:" + currentActivityName);
            return;
        }
        if (!isFinishing() && getWindow() != null && getWindow().getDecorView() != null) {
            String message = ErrorMessages.getMessage(errorCode);
            if (RemoteControlPresenter.isBatteryModeDisconnected(errorCode)) {
                message = getString(R.string.connection_is_lost_long_battery_life_mode);
            } else if (RemoteControlPresenter.isPowerModeDisconnected(errorCode)) {
                message = getString(R.string.connection_is_lost_power_mode);
            } else if (RemoteControlPresenter.isIdleModelDisconnected(errorCode)) {
                message = getString(R.string.connection_is_lost_idle_mode);
            }
            showNotificationDialog(getString(R.string.connection_is_lost), message, this::onErrorConfirmed);
        }
    }

    /**
     * Ignores a repeated count. A new count is cached and applied to the toolbar only if page 1 is
     * showing; otherwise onPageSelected applies it later.
     */
    @Override
    public void onStateChanged(int count) {
        if (uploadCount != count) {
            uploadCount = count;
            if (mPager.getCurrentItem() == 1) {
                updateDeleteItemVisibilityFor(uploadCount);
            }
        }
    }

    @Override
    public void onTransferStatusChanged(int status) {
    }

    /**
     * Rebuilds whatever depends on the colour scheme. A dialog in DialogHolder is reshown only if
     * both its title and message under this tag are strings, and its button then goes to
     * onDeleteConfirmed. Open delete and select-all dialogs are rebuilt, and menu icons are picked
     * again.
     */
    @Override
    public void setLightStatusBar(boolean lightColor) {
        super.setLightStatusBar(lightColor);
        if (SystemPropertyUtils.isOverseasProduct()) {
            if (selectAllMode) {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 10);
            } else {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 30);
            }
        }
        if (DialogHolder.isShowing()) {
            DialogHolder.dialog.dismiss();
            Object dialogTitle = DialogHolder.dataMap.get(tag + "_title");
            Object msg = DialogHolder.dataMap.get(tag + "_msg");
            if (dialogTitle instanceof String && msg instanceof String) {
                showNotificationDialog((String) dialogTitle, (String) msg, this::onDeleteConfirmed);
            }
        }
        if (deleteDialog != null && deleteDialog.isShowing()) {
            deleteDialog.dismiss();
            // Rebuilding reruns prepareDelete and rereads the adapter flags for the current page.
            showDeleteDialog();
        }
        if (selectAllDialog != null && selectAllDialog.isShowing()) {
            selectAllDialog.dismiss();
            showSelectAllDialog();
        }
        // While a selection exists, the delete icon is themed and the share icon follows the same
        // rules as the selection callbacks for the current page.
        if (downloadSelectMode) {
            selectItem.setIcon(FontIconUtils.getThemedDrawable(this, R.drawable.ic_remove));
            if (selectItem.getIconView() != null) {
                selectItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(this, R.drawable.ic_remove));
            }
            if (mPager.getCurrentItem() == 0) {
                downloadFragment.updateSelectionState();
                if (DownListAdapter.selectedCanDelete) {
                    deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    }
                } else {
                    deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                    }
                }
            } else {
                if (!uploadFragment.hasSelection()) {
                    deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this, R.drawable.ic_share));
                    }
                } else {
                    deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                    }
                }
            }
        } else {
            // Outside a selection both icons are set to their pressed versions, but only where the
            // item and its icon view exist.
            if (selectItem != null && selectItem.getIconView() != null) {
                selectItem.setIcon(FontIconUtils.getDrawable(this, R.drawable.ic_remove_press));
                selectItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(this, R.drawable.ic_remove_press));
            }
            if (deleteItem != null && deleteItem.getIconView() != null) {
                deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
                deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_share_press));
            }
        }
        if (!BlurUtils.isBlurAvailable(this) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(getColor(R.color.white));
        }
        mUnselectTitle.setTitleDividerVisibility(false);
        mTransferRecordVtb.setDividerAlpha(0F);
        mRootView.setBackgroundColor(getColor(R.color.white));
        if (CanvasUtils.isPad()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.white)));
        }
        mUnselectTitle.setTitleDividerVisibility(false);
        mTransferRecordVtb.setDividerAlpha(0F);
    }

    /**
     * Same caching as onStateChanged, for the page-0 count and page 0.
     */
    @Override
    public void onModeChanged(int itemCount) {
        if (downloadCount != itemCount) {
            downloadCount = itemCount;
            if (mPager.getCurrentItem() == 0) {
                updateDeleteItemVisibilityFor(downloadCount);
            }
        }

    }

    /**
     * Delegates to tabController, which initListeners creates.
     */
    public void setTabDivider(int tabIdx, Float alpha) {
        tabController.setTabDivider(tabIdx, alpha);
    }

    @Override
    public void onTransferCountChanged(int totalCount) {
    }

    /**
     * Undoes setEditModeOn on the current page's fragment, which is the fragment made selectable,
     * since the page could not change in between. Then it resets the left button, hides the menu,
     * re-enables the tabs, restores their alpha and disables and greys both actions.
     */
    public void exitEditMode() {
        mPager.setScrollable(true);
        selectAllMode = false;
        inSelectMode = false;
        mUnselectTitle.setEditMode(false);
        if (CanvasUtils.isPad()) {
            mUnselectTitle.setEditButtonViewGroupUIMode(true, 0);
        }
        if (mPager.getCurrentItem() == 0) {
            downloadFragment.setSelectable(inSelectMode);
        } else {
            uploadFragment.setEditMode(inSelectMode);
        }
        if (!SystemPropertyUtils.isOverseasProduct()) {
            mUnselectTitle.setLeftButtonText(getString(R.string.operation_select_all));
        } else {
            mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 30);
        }
        updateMenuVisibility();
        setTabsEnabled(false);
        animateTabAlpha(false);
        selectItem.setEnabled(false);
        selectItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_remove_press));
        if (selectItem.getIconView() != null) {
            selectItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this, R.drawable.ic_remove_press));
        }
        deleteItem.setEnabled(false);
        deleteItem.setIcon(FontIconUtils.getDrawable(this, R.drawable.ic_share_press));
        if (deleteItem.getIconView() != null) {
            deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(this, R.drawable.ic_share_press));
        }
        downloadSelectMode = false;
        mMenuView.refreshItems();
    }

    /**
     * Only the positive button acts: it posts a FileTransferCloseEvent and closes this screen only
     * when there is no network connection.
     */
    public final void onDeleteConfirmed(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EventBus.getDefault().post(new FileTransferCloseEvent());
            if (!NetworkUtils2.isConnected()) {
                finish();
            }
        }
    }

    /**
     * Same behaviour as onDeleteConfirmed, used as the button handler of the connection-lost
     * dialog.
     */
    public final void onErrorConfirmed(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            EventBus.getDefault().post(new FileTransferCloseEvent());
            if (!NetworkUtils2.isConnected()) {
                finish();
            }
        }
    }

    /**
     * Three buttons (always open, this time, cancel), all handled by the caller's listener.
     */
    public void showConfirmDialog(DialogInterface.OnClickListener listener) {
        showDialog(true, getString(R.string.use_mobile_network_accessFile),
                getString(R.string.use_mobile_network_dialog_content_new), getString(R.string.always_open),
                getString(R.string.this_time_open), getString(R.string.cancel),
                DialogButtons.DEFAULT, true, false, null, listener);
    }

    @Override
    public void onBackPressed() {
        // In select mode back only leaves the mode; otherwise the default handling closes the
        // screen.
        if (inSelectMode) {
            exitEditMode();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Non-overseas builds label the select-all and cancel buttons with text. Overseas builds give
     * them content descriptions and a cancel icon instead.
     */
    private void setupTitleButtons() {
        if (!SystemPropertyUtils.isOverseasProduct()) {
            mUnselectTitle.setLeftButtonText(getString(R.string.operation_select_all));
            mUnselectTitle.setRightButtonText(getString(R.string.cancel));
        } else {
            mUnselectTitle.setLeftButtonContentDescription(getString(R.string.operation_select_all));
            mUnselectTitle.setRightButtonContentDescription(getString(R.string.cancel));
            mUnselectTitle.setRightButtonIcon(3913);
        }
        mUnselectTitle.setLeftButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSelectMode();
            }
        });
        mUnselectTitle.setRightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel is ignored while the delete dialog is up, the same rule as
                // toggleSelectMode.
                if (deleteDialogShow) {
                    LogUtil2.logInfo(tag, "deleteDialogShow, ignore RightButtonClick");
                } else {
                    exitEditMode();
                }
            }
        });
    }

    @Override
    public void onResult(String editButtonUIText, int count, Boolean changeEditButtonUIMode) {
        // Applied 100ms later on the menu view's queue, so bursts of reports are applied in order
        // after the fragment's own update.
        mMenuView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SystemPropertyUtils.isOverseasProduct()) {
                    mUnselectTitle.setLeftButtonText(editButtonUIText);
                } else if (changeEditButtonUIMode) {
                    mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 10);
                } else {
                    mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 30);
                }
                // Count 0 disables and greys both actions. Count 1 enables delete, and share only
                // if uploadFragment.hasSelection() is false. Larger counts recheck share the same
                // way but leave delete and downloadSelectMode as the previous report set them.
                if (count == 0) {
                    mUnselectTitle.setCenterTitleText(getString(R.string.select_item));
                    selectItem.setEnabled(false);
                    selectItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove_press));
                    if (selectItem.getIconView() != null) {
                        selectItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove_press));
                    }
                    deleteItem.setEnabled(false);
                    deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                    }
                    downloadSelectMode = false;
                } else if (count == 1) {
                    mUnselectTitle.setCenterTitleText(String.format(getString(R.string.already_select), count));
                    selectItem.setEnabled(true);
                    selectItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove));
                    if (selectItem.getIconView() != null) {
                        selectItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove));
                    }
                    if (!uploadFragment.hasSelection()) {
                        deleteItem.setEnabled(true);
                        deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        }
                    } else {
                        deleteItem.setEnabled(false);
                        deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        }
                    }
                    downloadSelectMode = true;
                } else {
                    mUnselectTitle.setCenterTitleText(String.format(getString(R.string.already_select), count));
                    if (!uploadFragment.hasSelection()) {
                        deleteItem.setEnabled(true);
                        deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        }
                    } else {
                        deleteItem.setEnabled(false);
                        deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        }
                    }
                }
                // selectAllMode is copied from the fragment so the next toggle flips from the real
                // state, and selectedCount feeds the share check and the delete dialog.
                selectAllMode = changeEditButtonUIMode;
                selectedCount = count;
                mMenuView.refreshItems();
            }

        }, 100);
    }

    @Override
    public void onSelectionChanged(String editButtonUIText, int count, Boolean changeEditButtonUIMode) {
        // Mirrors onResult, but uses the download fragment. updateSelectionState recalculates
        // selectedCanDelete before share is enabled or greyed. With count 3 and deletion allowed,
        // the title shows 3 and share is enabled, while delete keeps the state the previous report
        // gave it.
        mMenuView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!SystemPropertyUtils.isOverseasProduct()) {
                    mUnselectTitle.setLeftButtonText(editButtonUIText);
                } else if (changeEditButtonUIMode) {
                    mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 10);
                } else {
                    mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 30);
                }
                if (count == 0) {
                    mUnselectTitle.setCenterTitleText(getString(R.string.select_item));
                    selectItem.setEnabled(false);
                    selectItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove_press));
                    if (selectItem.getIconView() != null) {
                        selectItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove_press));
                    }
                    deleteItem.setEnabled(false);
                    deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                    if (deleteItem.getIconView() != null) {
                        deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                    }
                    downloadSelectMode = false;
                } else if (count == 1) {
                    mUnselectTitle.setCenterTitleText(String.format(getString(R.string.already_select), count));
                    selectItem.setEnabled(true);
                    selectItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove));
                    if (selectItem.getIconView() != null) {
                        selectItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_remove));
                    }
                    downloadFragment.updateSelectionState();
                    if (DownListAdapter.selectedCanDelete) {
                        deleteItem.setEnabled(true);
                        deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        }
                    } else {
                        deleteItem.setEnabled(false);
                        deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        }
                    }
                    downloadSelectMode = true;
                } else {
                    mUnselectTitle.setCenterTitleText(String.format(getString(R.string.already_select), count));
                    downloadFragment.updateSelectionState();
                    if (DownListAdapter.selectedCanDelete) {
                        deleteItem.setEnabled(true);
                        deleteItem.setIcon(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getThemedDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share));
                        }
                    } else {
                        deleteItem.setEnabled(false);
                        deleteItem.setIcon(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        if (deleteItem.getIconView() != null) {
                            deleteItem.getIconView().setImageDrawable(FontIconUtils.getDrawable(TransferRecordActivity.this.getBaseContext(), R.drawable.ic_share_press));
                        }
                    }
                }

                // Same bookkeeping as onResult, so toggles, the share check and the dialog count
                // use this page's latest report.
                selectAllMode = changeEditButtonUIMode;
                selectedCount = count;
                mMenuView.refreshItems();
            }
        }, 100);
    }
}
