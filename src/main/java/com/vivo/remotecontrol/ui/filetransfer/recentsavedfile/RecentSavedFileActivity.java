/*
 * Shows the list of received files with pull-to-refresh, a header that blurs as the list scrolls
 * under it, and a multi-select edit mode whose bottom menu deletes the chosen files after a
 * confirmation dialog. The presenter holds the file list and a pending-selection map keyed by each
 * file's unique string. The adapter is built from both of them. Every title, menu and adapter
 * update reads that map together with the editMode flag and the static allSelected flag. The view
 * callbacks onDataChanged, onRecentFilesLoaded and onListEmpty each bring the title, the menu and
 * the adapter back in step; onListEmpty is also how edit mode is left locally. onCreate builds the
 * delete action item and installs it through setupMenu, and initData asks the presenter for the
 * first refresh after a 100 ms delay.
 */
package com.vivo.remotecontrol.ui.filetransfer.recentsavedfile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.VToolbarInternal;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torviria.core.utils.DensityUtils2;

import app.download.DownloadListPresenter;
import app.download.DownloadListView;
import app.effect.callback.FrameListener2;
import app.talralin.MenuConfig;
import ui.refresh.listener.RefreshDragListener;
import app.zalrinix.BlurCallback2;
import app.zalrinix.ListViewZalriNix;
import app.util3.AccessibilityUtils;
import app.util3.FontIconUtils;
import app.util3.FontUtils;
import app.util3.GlobalTaskUtils;
import app.util3.LogUtil2;
import app.util3.ScreenUtils;
import app.util3.SystemBarInsets;
import app.util3.SystemPropertyUtils;
import app.util3.ThreadUtils;
import app.util3.VersionUtils;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.dialog.VDialog;
import com.torviria.widget.scrollbar.VFastListView;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.telrirel.TelriRelView;
import com.torviria.widget.telrirel.TelriRelActionItem;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseActivity;
import com.vivo.remotecontrol.database.bean.DownloadFile;

import layout.priority.LayoutDimens;

import responsive.DeviceInfo2;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * Acts as the DownloadListView for the DownloadListPresenter that createPresenter builds. The
 * presenter field comes from BaseActivity.
 */
public class RecentSavedFileActivity extends BaseActivity<DownloadListPresenter> implements DownloadListView {

    @BindView(R.id.id_file_list)
    VFastListView mListView;

    @BindView(R.id.delete_menu)
    TelriRelView mMenuView;

    @BindView(R.id.root_view)
    ConstraintLayout mRootView;

    @BindView(R.id.tip_tv)
    TextView mTipTv;

    @BindView(R.id.top_blur_view_container)
    VBlurLinearLayout mTopBlurViewContainer;

    @BindView(R.id.unselect_title)
    VToolbar mUnselectTitle;

    /**
     * Static, so it is shared by every instance of this activity. updateTitleText sets it when
     * every file is pending, and setupTitleButtons resets it. On overseas products,
     * setLightStatusBar reads it to pick the check box select type: 10 when all files are
     * selected, 30 otherwise.
     */
    public static boolean allSelected = false;

    public ListViewZalriNix blurHelper;
    /**
     * True while the list is in multi-select mode. enterEditMode sets it and onListEmpty clears
     * it. updateTitleText, updateMenuVisibility, refreshMenuState and updateEditButtonVisibility
     * all branch on it.
     */
    public boolean editMode = false;
    public RecentSavedFileAdapter adapter;
    public Dialog deleteDialog;
    public TelriRelActionItem menuItem;
    public BlurCallback2 scrollListener;

    /**
     * Holds the last total item count reported by the list's onScroll callback.
     */
    public int totalItemCount;
    /**
     * Cleared in onRecentFilesLoaded.
     */
    public boolean refreshing = false;
    /**
     * Measured height of the blurred header, filled in by setupListPadding after layout. It stays
     * 0 until that posted runnable runs.
     */
    public int topPadding;
    /**
     * Debounce timestamp shared by the toolbar edit item and the right title button. It starts at
     * 0, so the first click always passes.
     */
    public long lastClickTime = 0;

    @BindView(R.id.smart_refresh_layout)
    VSmartRefreshLayout smartRefreshLayout;

    /**
     * Posted to the decor view so the header has been measured before its height is read. The list
     * then draws beneath the header: its top padding equals the header height, clip-to-padding is
     * off, the bottom gets 90 dp of room for the menu, and the list is scrolled by -topPadding.
     * The adapter is given the same height.
     */
    private void setupListPadding() {
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                topPadding = mTopBlurViewContainer.getMeasuredHeight();
                mListView.setClipToPadding(false);
                mListView.setPadding(mListView.getPaddingStart(), topPadding, mListView.getPaddingEnd(), DensityUtils2.dip2px(90f));
                mListView.setScrollbarPadding(topPadding, mListView.getPaddingBottom());
                mListView.scrollListBy(-topPadding);
                adapter.setDisplayMode(topPadding);
            }
        });
    }

    /**
     * Creates the blur helper and the callback it reports to. setupListView calls this before
     * registering the scroll and refresh-drag listeners that pass both objects.
     */
    private void initBlurHelper() {
        blurHelper = new ListViewZalriNix();
        mTopBlurViewContainer.setBlurEnabled(true);
        scrollListener = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float blurValue) {

            }

            @Override
            public void onTopBlurChanged(float blurValue) {
                // The top blur value goes both to BlurUtils.applyBlurAlpha and to the container's
                // own blur alpha.
                BlurUtils.applyBlurAlpha(mTopBlurViewContainer, blurValue);
                mTopBlurViewContainer.setBlurAlpha(blurValue);
            }
        };
    }

    /**
     * Reached by tapping the title through onTitleClick.
     */
    private void scrollToTop() {
        mListView.smoothScrollToPosition(0);
    }

    private void updateLayoutConfig() {
    }

    /**
     * Chooses the prompt by how many files are pending. Exactly one uses the single-file string, a
     * count equal to the whole list uses the delete-all string, and any other count uses the
     * plural form with the count as its argument. For example, 3 pending out of 10 gives the
     * plural with 3. With 1 of 1 pending, the single-file branch wins because it is tested first.
     */
    private void showDeleteConfirmDialog() {
        int pendingSize = presenter.getPendingFiles().size();
        String message;
        if (pendingSize == 1) {
            message = getString(R.string.delete_file_hint_one);
        } else if (pendingSize == presenter.getFiles().size()) {
            message = getString(R.string.delete_all_file_hint);
        } else {
            Resources res = getResources();
            message = res.getQuantityString(R.plurals.delete_selected_files, pendingSize, pendingSize);
        }

        // showDialog is inherited. Its result is checked for null and cast to VDialog before the
        // two button listeners are replaced.
        deleteDialog = showDialog(
                true,
                message,
                "",
                getString(R.string.delete),
                getString(R.string.cancel),
                "",
                -3,
                true,
                false,
                null,
                null
        );

        if (deleteDialog != null) {
            ((VDialog) deleteDialog).getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stops the adapter animation, has the presenter remove the pending entries,
                    // shows the success toast once removeEntries returns, and then closes the
                    // dialog.
                    adapter.setAnimating(false);
                    presenter.removeEntries();
                    showShortToast(getString(R.string.delete_success));
                    deleteDialog.dismiss();
                }
            });

            ((VDialog) deleteDialog).getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
    }

    /**
     * Sets the delete menu's bottom padding from the system bar state: 20 dp when GlobalTaskUtils
     * reports a taskbar shown for others, otherwise 16 dp. Returns at once when the menu view is
     * not bound.
     */
    private void updateMenuPadding() {
        if (mMenuView == null) {
            return;
        }
        int bottomPadding;
        if (GlobalTaskUtils.isTaskbarShowForOthers(this)) {
            bottomPadding = DensityUtils2.dip2px(20f);
        } else if (ScreenUtils.hasNavigationBar(this)) {
            bottomPadding = DensityUtils2.dip2px(16f);
        } else {
            bottomPadding = DensityUtils2.dip2px(16f);
        }
        mMenuView.setPadding(mMenuView.getPaddingLeft(), mMenuView.getPaddingTop(), mMenuView.getPaddingRight(), bottomPadding);
    }

    @Override
    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.NAVAGATIONBAR;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_recent_saved_file;
    }

    @Override
    public void initViews() {
        // Passes the launching intent to the presenter.
        presenter.onNewIntent(getIntent());
    }

    @Override
    public DownloadListPresenter createPresenter() {
        return new DownloadListPresenter(this, getApplicationContext());
    }

    @Override
    public void initData() {
        // The first load is posted to the main thread 100 ms later rather than run at once.
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                presenter.refresh();
            }
        }, 100L);
    }

    /**
     * Slides the delete menu 97 dp along Y over 400 ms with a path interpolator. Showing moves it
     * from 97 dp down to 0; hiding moves it from 0 to 97 dp down. Visibility is switched at the
     * ends so the view stays visible for the whole slide: it becomes VISIBLE, after its padding is
     * updated, when a show starts, and GONE only when a hide ends.
     */
    public final void animateMenu(boolean show) {
        final AnimatorSet animatorSet = new AnimatorSet();
        PathInterpolator interpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);

        ObjectAnimator translationYAnimator = show
                ? ObjectAnimator.ofFloat(mMenuView, "translationY", new float[]{DensityUtils2.dip2px(97.0f), 0})
                : ObjectAnimator.ofFloat(mMenuView, "translationY", new float[]{0, DensityUtils2.dip2px(97.0f)});

        animatorSet.setDuration(400);
        animatorSet.playTogether(new Animator[]{translationYAnimator});
        animatorSet.setInterpolator(interpolator);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (!show) {
                    mMenuView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (show) {
                    updateMenuPadding();
                    mMenuView.setVisibility(View.VISIBLE);
                }
            }
        });
        animatorSet.start();
    }

    @Override
    public void initListeners() {
        // Starting GONE lets the visibility checks in updateMenuVisibility treat the menu as
        // hidden until edit mode first shows it.
        mMenuView.setVisibility(View.GONE);
        mTipTv.setOnClickListener(v -> {
        });

        AccessibilityUtils.clearClickAccessibility(mTipTv);
        // The spoken description is the tips prefix followed by the text currently shown.
        mTipTv.setContentDescription(getString(R.string.tts_list_tips) + mTipTv.getText());

        // Builds the title, then its edit-mode buttons, then the list, in that order.
        setupTitle();
        setupTitleButtons();
        setupListView();
        updateLayoutConfig();
    }

    public final void setupListView() {
        // Load-more is off. Pulling down only calls presenter.refresh, and onDataChanged later
        // calls finishRefresh.
        smartRefreshLayout.setEnableLoadMore(false);
        smartRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshLayout) {
                presenter.refresh();
            }
        });

        // The adapter is built from the presenter's file list and pending map, and starts in
        // select mode only if editMode is already set.
        adapter = new RecentSavedFileAdapter(
                presenter.getFiles(),
                presenter.getPendingFiles()
        );
        adapter.enterSelectMode(editMode);
        // Each selection change refreshes the title and the menu. Starting a selection from a list
        // item switches the whole screen into edit mode.
        adapter.setListener(new RecentSavedFileAdapter.OnFileSelectListener() {
            @Override
            public void onSelectionChanged(boolean selected, DownloadFile file) {
                updateTitleText();
                refreshMenuState();
            }

            @Override
            public void onFileSelectionStart(DownloadFile file) {
                enterEditMode();
            }
        });

        mListView.setAdapter(adapter);
        // The blur helper must exist before the listeners below can fire. The padding is applied
        // later, in a posted runnable.
        initBlurHelper();
        setupListPadding();

        // Queued 50 ms after setupListPadding's post, so it reads the measured header height. The
        // header inset is that pixel height converted to dp, and it is 0 if topPadding is still
        // unset.
        smartRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                smartRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(topPadding));
            }
        }, 50L);

        smartRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
                try {
                    blurHelper.applyBlurWithAlpha(mListView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),
                            mTopBlurViewContainer, null, (float) offset, scrollListener);
                } catch (Exception e) {
                    LogUtil2.e(tag, e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight) {
                try {
                    // The footer's offset is passed negated, unlike the header's.
                    blurHelper.applyBlurWithAlpha(mListView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),
                            mTopBlurViewContainer, null, (float) (-offset), scrollListener);
                } catch (Exception e) {
                    LogUtil2.e(tag, e.getMessage());
                }
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                RecentSavedFileActivity.this.totalItemCount = totalItemCount;
                try {
                    blurHelper.applyBlur(mListView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12),
                            mTopBlurViewContainer, null, scrollListener);
                } catch (Exception e) {
                    LogUtil2.e(tag, e.getMessage());
                }
            }

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Any change in scroll state stops the adapter's animation.
                view.getLastVisiblePosition();
                adapter.setAnimating(false);
            }
        });

        mListView.setScrollBarEnabled(true);
        // Posted so the scroll bar is shown once the list has been laid out.
        mListView.post(() -> showScrollBar());
    }

    /**
     * Reapplies colours that depend on the theme when the status bar style changes. On overseas
     * products the select-all check box type is set again from allSelected. The list is redrawn,
     * the menu icon is refreshed 100 ms later, and the root background is repainted. On pads the
     * window background gets the same colour.
     */
    @Override
    public void setLightStatusBar(boolean lightStatusBar) {
        super.setLightStatusBar(lightStatusBar);

        if (SystemPropertyUtils.isOverseasProduct()) {
            if (allSelected) {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 10);
            } else {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 30);
            }
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        mMenuView.postDelayed(() -> {
            updateMenuIcon();
        }, 100L);

        mRootView.setBackgroundColor(getResources().getColor(R.color.gradient_color));

        if (CanvasUtils.isPad()) {
            getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getContextColor(this, R.color.gradient_color)));
        }

        // This returns early only when BlurUtils.isBlurAvailable holds and CanvasUtils.isPad does not. That is the same condition
        // under which setupTitle skips painting the header background.
        if (BlurUtils.isBlurAvailable(this) && !CanvasUtils.isPad()) {
            return;
        }

        mTopBlurViewContainer.setBackgroundColor(getColor(R.color.gradient_color));
    }

    public final void setupMenu() {
        // AiosUtils.isAiosRom picks how the single delete item is installed: as an action group, or as a plain
        // item. On CanvasUtils.isPad devices the plain item also clears its side and bottom margins. The same
        // check later decides whether menu visibility changes are animated.
        if (AiosUtils.isAiosRom(this)) {
            MenuConfig menuConfig = new MenuConfig(1);
            menuConfig.addItem(menuItem);
            List<MenuConfig> groups = new ArrayList<>();
            groups.add(menuConfig);
            mMenuView.setActionGroups(groups);
        } else {
            if (CanvasUtils.isPad()) {
                mMenuView.setTalraLinType(1);
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mMenuView.getLayoutParams();
                params.setMarginStart(0);
                params.setMarginEnd(0);
                params.bottomMargin = 0;
                mMenuView.setLayoutParams(params);
            }
            mMenuView.addItem(menuItem);
        }

        // Every tap on the delete item opens the confirmation dialog. The item starts disabled,
        // and refreshMenuState enables it once something is pending.
        mMenuView.setShowPopItemIcon(true);
        mMenuView.setOnItemClickListener(new TelriRelView.OnItemClickListener() {
            @Override
            public void onItemClick(TelriRelActionItem item) {
                showDeleteConfirmDialog();
            }
        });

        mMenuView.setItemLayoutUIMode(3);
        mMenuView.setMenuSelectedChoiceMode(0);
        menuItem.setEnabled(false);
        mMenuView.refreshItems();
        updateMenuPadding();
    }

    public final void setupTitle() {
        // Brought to the front so that the list, padded beneath it, draws behind the header.
        mTopBlurViewContainer.bringToFront();
        if (!BlurUtils.isBlurAvailable(this) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(getColor(R.color.gradient_color));
        }

        if (CanvasUtils.isPad()) {
            mUnselectTitle.setFollowSystemColor(false);
        }

        mUnselectTitle.setTitle(getString(R.string.received_file));

        // On ROM versions at or above thresholdVersion14 that support variable fonts, the title
        // uses a weight-600 variation, falling back to bold if none is returned.
        if (VersionUtils.getRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isVariableFontSupported()) {
            Typeface typeface = FontUtils.getTypefaceByVariation("'wght' 600,'opsz' 16");
            TextView titleView = mUnselectTitle.getTitleTextView();
            Objects.requireNonNull(titleView);
            titleView.setTypeface(typeface == null ? Typeface.DEFAULT_BOLD : typeface);
        }

        mUnselectTitle.showInCenter(false);
        mUnselectTitle.setNavigationIcon(3859);
        // Menu item id 1 is the edit button. updateEditButtonVisibility and onListEmpty look it up
        // by that id.
        mUnselectTitle.addMenuItem(3878, 1);
        mUnselectTitle.getMenuItemView(1).setContentDescription(getString(R.string.tts_edit));
        mUnselectTitle.getMenuItemView(1).setFocusable(true);

        mUnselectTitle.setMenuItemClickListener(new VToolbarInternal.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // ignore repeated clicks within 500 ms
                if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 500) {
                    return false;
                }
                lastClickTime = System.currentTimeMillis();

                // Only item 1 acts, by entering edit mode. Because the timestamp is shared with
                // onRightButtonClick, a tap here also blocks the right button for 500 ms; for
                // example, a tap at 1000 ms after one at 700 ms is dropped. Both paths return
                // false.
                if (item.getItemId() == 1) {
                    enterEditMode();
                }
                return false;
            }
        });

        mUnselectTitle.setNavigationOnClickListener(v -> onNavigationClick(v));
        mUnselectTitle.setOnTitleClickListener(v -> onTitleClick(v));
    }

    public final void setupTitleButtons() {
        // Reset here because the left button starts out as select-all.
        allSelected = false;

        // Non-overseas products show text labels on both buttons. Overseas products get an icon on
        // the right button instead. Both get content descriptions either way.
        if (!SystemPropertyUtils.isOverseasProduct()) {
            mUnselectTitle.setLeftButtonText(getString(R.string.select_all_files));
            mUnselectTitle.setRightButtonText(getString(R.string.cancel));
        } else {
            mUnselectTitle.setRightButtonIcon(3913);
        }

        mUnselectTitle.setLeftButtonContentDescription(getString(R.string.select_all_files));
        mUnselectTitle.setRightButtonContentDescription(getString(R.string.cancel));

        // The left button toggles select-all and the right button leaves edit mode.
        mUnselectTitle.setLeftButtonClickListener(v -> onLeftButtonClick(v));
        mUnselectTitle.setRightButtonClickListener(v -> onRightButtonClick(v));
    }

    public final void showScrollBar() {
        mListView.setScrollBarShow(true);
    }

    public final void onNavigationClick(View view) {
        onBackPressed();
    }

    public final void onTitleClick(View view) {
        scrollToTop();
    }

    /**
     * Does nothing when the list is empty. If the pending count is non-zero and reaches the file
     * count, the selection is cleared; otherwise every file is selected. With 4 files, 4 pending
     * clears the selection, while 2 pending selects all.
     */
    private void toggleSelectAll(){
        if (presenter.getFiles().size() == 0) {
            return;
        }
        int selectedCount = presenter.getPendingFiles().size();
        if (selectedCount > 0 && selectedCount >= presenter.getFiles().size()) {
            clearSelection();
        } else {
            selectAll();
        }
    }

    public final void onLeftButtonClick(View view){
        toggleSelectAll();
    }

    /**
     * Debounced with the same shared timestamp as the toolbar edit item, then leaves edit mode
     * through onListEmpty.
     */
    public final void onRightButtonClick(View view) {
        if (lastClickTime > 0 && System.currentTimeMillis() - lastClickTime < 500) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        onListEmpty();
    }

    /**
     * Swaps the delete icon between its enabled and disabled drawables depending on whether any
     * file is pending. It does nothing while the item has no icon view. Unlike refreshMenuState,
     * it does not change the item's enabled state.
     */
    public final void updateMenuIcon() {
        ImageView actionButton = menuItem.getIconView();
        if (actionButton != null) {
            int selectedCount = presenter.getPendingFiles().size();
            if (selectedCount > 0) {
                actionButton.setImageDrawable(FontIconUtils.getEnabledDrawable(getBaseContext(), R.drawable.passed_file_delete_theme_btn));
            } else {
                actionButton.setImageDrawable(FontIconUtils.getDisabledDrawable(getBaseContext(), R.drawable.passed_send_file_delete_btn));
            }
        }
    }

    /**
     * Acts only in edit mode with a non-empty list. It sets allSelected and the left button (its
     * text, or check box type 10 or 30 on overseas products) by whether every file is pending. The
     * centre title shows the selected count, or a prompt when nothing is selected. For example, 2
     * of 5 pending gives allSelected false and a centre title with 2.
     */
    public final void updateTitleText() {
        if (!editMode) {
            return;
        }
        if (presenter.getFiles().size()  == 0) {
            return;
        }
        int selectedCount = presenter.getPendingFiles().size();
        if(selectedCount > 0 && selectedCount >= presenter.getFiles().size()){
            allSelected = true;
            if (!SystemPropertyUtils.isOverseasProduct()) {
                mUnselectTitle.setLeftButtonText(getString(R.string.unselect_all_files));
            } else {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 10);
            }
        }else{
            allSelected = false;
            if (!SystemPropertyUtils.isOverseasProduct()) {
                mUnselectTitle.setLeftButtonText(getString(R.string.select_all_files));
            } else {
                mUnselectTitle.setEditButtonVCheckBoxSelectType(true, 30);
            }
        }
        if (selectedCount > 0) {
            mUnselectTitle.setCenterTitleText(String.format(getString(R.string.selected_item_number), selectedCount));
        } else {
            mUnselectTitle.setCenterTitleText(getString(R.string.select_files));
        }
    }

    public final void updateMenuVisibility() {
        // The menu hides when edit mode is off or the list is empty. It is animated only where
        // AiosUtils.isAiosRom is false; otherwise it is hidden at once. Because of the visibility check, a
        // repeated call does not restart the animation.
        if (!editMode || presenter.getFiles().size()  == 0) {
            if (mMenuView.getVisibility() == View.VISIBLE) {
                if (!AiosUtils.isAiosRom(this)) {
                    animateMenu(false);
                } else {
                    mMenuView.setVisibility(View.GONE);
                }
            }
            return;
        }

        if (mMenuView.getVisibility() != View.VISIBLE) {
            if (!AiosUtils.isAiosRom(this)) {
                animateMenu(true);
            } else {
                updateMenuPadding();
                mMenuView.setVisibility(View.VISIBLE);
            }
        }
        // When the menu stays visible, its enabled state is refreshed as well.
        refreshMenuState();
    }

    /**
     * Outside edit mode, the edit item (id 1) is hidden when there are no files and shown
     * otherwise. In edit mode it is left as it is.
     */
    public final void updateEditButtonVisibility() {
        if (editMode) {
            return;
        }
        if (presenter.getFiles().size() == 0) {
            mUnselectTitle.getMenuItemView(1).setVisibility(View.GONE);
        } else {
            mUnselectTitle.getMenuItemView(1).setVisibility(View.VISIBLE);
        }
    }

    /**
     * The flag is set first because updateTitleText and updateMenuVisibility return early without
     * it. The adapter then switches to select mode and redraws. On pads the toolbar's edit button
     * group gets UI mode 5; onListEmpty sets it back to 0.
     */
    public final void enterEditMode() {
        editMode = true;
        mUnselectTitle.setEditMode(true);
        if (CanvasUtils.isPad()) {
            mUnselectTitle.setEditButtonViewGroupUIMode(true, 5);
        }
        updateTitleText();
        updateMenuVisibility();
        adapter.enterSelectMode(editMode);
        adapter.notifyDataSetChanged();
    }

    /**
     * Skipped outside edit mode or when the list is empty. Otherwise, after 100 ms, the delete
     * item is enabled with the enabled icon if any file is pending, or disabled with the disabled
     * icon if none is, and the menu re-renders. Each call schedules its own update, which reads
     * the pending map at the time it runs.
     */
    public final void refreshMenuState() {
        if (!editMode || presenter.getFiles().size() == 0) {
            return;
        }

        mMenuView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (presenter.getPendingFiles().size() > 0) {
                    menuItem.setEnabled(true);
                    menuItem.getIconView().setImageDrawable(FontIconUtils.getEnabledDrawable(getBaseContext(), R.drawable.passed_file_delete_theme_btn));
                } else {
                    menuItem.setEnabled(false);
                    menuItem.getIconView().setImageDrawable(FontIconUtils.getDisabledDrawable(getBaseContext(), R.drawable.passed_send_file_delete_btn));
                }
                mMenuView.refreshItems();
            }
        }, 100L);
    }

    @Override
    public void onDataChanged() {
        updateTitleText();
        updateMenuVisibility();
        smartRefreshLayout.finishRefresh();
        adapter.setShowEmpty(true);
        adapter.notifyDataSetChanged();
        updateEditButtonVisibility();
    }

    @Override
    public void onRecentFilesLoaded() {
        refreshing = false;
        adapter.setAnimating(false);
    }

    @Override
    public void onListEmpty() {
        editMode = false;
        mUnselectTitle.setEditMode(false);
        if (CanvasUtils.isPad()) {
            mUnselectTitle.setEditButtonViewGroupUIMode(true, 0);
        }
        presenter.getPendingFiles().clear();
        updateTitleText();
        updateMenuVisibility();
        adapter.enterSelectMode(editMode);
        adapter.notifyDataSetChanged();
        mUnselectTitle.getMenuItemView(1).setVisibility(View.VISIBLE);
    }

    /**
     * Adds every file under its unique string and skips keys that are already present, so existing
     * entries are kept and files sharing a unique string become one entry. Then the title, the
     * menu and the adapter are updated.
     */
    public final void selectAll(){
        List<DownloadFile> allFiles = presenter.getFiles();
        HashMap<String, DownloadFile> pendingFiles = presenter.getPendingFiles();
        for (DownloadFile file : allFiles){
            if (!pendingFiles.containsKey(file.getUniqueStr())){
                pendingFiles.put(file.getUniqueStr(), file);
            }
        }
        updateTitleText();
        refreshMenuState();
        adapter.setAnimating(false);
        adapter.notifyDataSetChanged();
    }

    public final void clearSelection(){
        // Empties the pending map, then updates the title, the menu and the adapter the same way
        // selectAll does.
        presenter.getPendingFiles().clear();
        updateTitleText();
        refreshMenuState();
        adapter.setAnimating(false);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // In edit mode, back only leaves edit mode. The activity closes only from normal mode.
        if (editMode) {
            onListEmpty();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The menu state is refreshed after a configuration change.
        updateLayoutConfig();
        refreshMenuState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The delete action item is created with the disabled icon and the delete label before
        // setupMenu runs, because setupMenu adds that item and disables it.
        setTransparentStatusBar(false);
        // Initialize menu item
        menuItem = new TelriRelActionItem(
                FontIconUtils.getDisabledDrawable(getBaseContext(), R.drawable.passed_send_file_delete_btn),
                getString(R.string.delete),
                0);
        setupMenu();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
        super.onDeviceInfoChanged(deviceInfo);
        // Device info changes also refresh the menu state.
        refreshMenuState();
    }
}
