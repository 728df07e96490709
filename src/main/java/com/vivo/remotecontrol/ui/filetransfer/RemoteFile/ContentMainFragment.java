package com.vivo.remotecontrol.ui.filetransfer.RemoteFile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.VToolBarTitleCallBack;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.LottieCompositionFactory;
import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.bottombarcontainer.VBottomBarContainer;
import com.torviria.widget.button.VShadowLayout;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.navigation.VBottomNavigationView;
import com.torviria.widget.navigation.navigation.VNavMenuItem;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.vbadgedrawable.BadgeDrawable;
import com.torviria.widget.telrirel.TelriRelView;
import com.torviria.widget.telrirel.TelriRelActionItem;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseContentFragment;
import com.vivo.remotecontrol.database.bean.DownloadFile;
import com.vivo.remotecontrol.entiy.api.ConfirmFileExistResponseValue;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.entiy.api.ResponseData;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeNode;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.InterceptRecyclerView;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.ViewCallback;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RemoteFileTitleView;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.TopToolBar;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.WrapContentLinearLayoutManager;
import com.vivo.remotecontrol.ui.filetransfer.drag.MyDragShadowView;
import com.vivo.remotecontrol.ui.filetransfer.remotelist.NewRemoteFileListAdapter;
import com.vivo.remotecontrol.ui.filetransfer.remotelist.RoutePathAdapter;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivity;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.widget.MiroZoFrameLayout;
import com.vivo.remotecontrol.widget.refresh.RemoteRefreshHeadView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Vector;

import app.animation5.AnimationTracker;
import app.animation5.CrossFadeAnimator;

import app.api.ApiCallback;

import app.badge.BadgeUtils;

import prefs.PreferenceStore;
import common.SystemBarUtils;

import app.util3.DeviceManager;

import app.model.DialogButtons;

import app.bralenix.DownloadFileInfo;
import app.bralenix.BraleNixManager;
import app.bralenix.DownloadTask;

import app.dragdrop.DragMonitorWrapper;
import dragdrop.DragUtils;
import app.dragdrop.MobileNetworkUtils;
import app.dragdrop.DragShadowBuilderWrapper;
import app.dragdrop.FileSelectionManager;
import dragdrop.NetworkDialogHelper;

import app.event.ConfirmFileExistApi;

import filesort.FileSortUtil;

import mirozo.MiroZoController;

import app.talralin.MenuConfig;

import ui.refresh.listener.RefreshDragListener;

import model.ScrollPosition;

import app.remotecontrol.RemoteFilePresenter;

import ui.refresh.RefreshHeaderExtension;
import ui.refresh.RefreshHeader2;
import refreshapi.RefreshLayout;

import refreshlistener.OnRefreshListener;

import layout.priority.LayoutDimens;

import remote.RemoteDataManager;
import remote.RemoteListCallback;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import state.ContentState;

import app.counts.FontSymbolHelper;

import app.touch2.TouchRouter;

import upload.UploadToPcManager;

import app.util3.AccessibilityUtils;
import util.AccountAuthManager;
import app.util3.DeviceUtils;
import app.util3.DimenUtils;
import app.util3.DisplayUtils;
import app.util3.EventTracker;
import app.util3.FileUtils2;
import app.util3.FontIconUtils;
import app.util3.FontSizeUtils;
import app.util3.GlobalTaskUtils;
import app.util3.ListUtils;
import app.util3.LogUtil2;
import app.util3.LottieColorFiller;
import app.util3.NetworkUtils2;
import app.util3.PrefsUtil;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;
import app.util3.SettingsManager;
import app.util3.VersionUtils;
import app.util3.ThreadUtils;
import app.util3.ThreeIntCallback;
import app.util3.ToastHelper;

import app.control.ViewUtils;
import app.util3.NightModeUtil;

/**
 * Fragment hosted only by RemoteFileActivity: onAttach casts the context to that type and keeps it
 * in remoteFileActivity, which almost every UI method then uses for windows, dialogs and
 * permission-gated actions.
 */
public class ContentMainFragment extends BaseContentFragment {
    /**
     * Bottom-menu action with item id 1; setBottomDownloadUI enables it whenever at least one file
     * is selected.
     */
    public TelriRelActionItem deleteMenuItem;
    public NewRemoteFileListAdapter fileListAdapter;
    /**
     * Directory bean most recently shown or opened; onFileListLoaded(bean) compares paths against
     * it to skip duplicate notifications for the same directory.
     */
    public RemoteFileListResponseValue.RemoteFileBean currentFileBean;
    public RemoteFilePresenter fileDataModel;
    public RemoteFileActivity remoteFileActivity;
    /**
     * True while the user drags the custom scroll bar; while set, onScrolled does not push list
     * progress back into the bar, so the two do not fight. Any scroll state change resets it.
     */
    public boolean isScrollBarDragging;
    /**
     * Largest number of rows seen on screen at once, grown in onScrolled; 0.0 means nothing has
     * been measured yet. The scroll-bar callback uses it to convert progress into an adapter
     * position.
     */
    public double maxVisibleItemCount;
    /**
     * Whether the adapter holds more rows than maxVisibleItemCount, i.e. whether there is anything
     * to scroll; passed to the scroll bar on every state change.
     */
    public boolean hasMoreItems;
    /**
     * Set when a pull-to-refresh starts and cleared by onFileListLoaded(int) and
     * onRecentListLoaded once either list has arrived.
     */
    public boolean needsRefresh;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    public LinearLayout bottomLayout;
    public VBottomBarContainer bottomBarContainer;
    /**
     * Badge on the transfer title button; created lazily by refreshTransferBadge and set back to
     * null there when the count drops to zero.
     */
    public BadgeDrawable transferBadgeDrawable;
    public VBottomNavigationView bottomNavigationView;
    @BindView(R.id.ll_top)
    public LinearLayout llTop;
    public MiroZoController sendAnimController;
    @BindView(R.id.dir_path_rv)
    RecyclerView mDirPathRV;
    @BindView(R.id.dir_path_arrow)
    ImageView mDirPathRootArrowTv;
    @BindView(R.id.dir_path_root)
    TextView mDirPathRootTv;
    @BindView(R.id.mLlDirPath)
    LinearLayout mLlRemoteFileListDirPath;
    @BindView(R.id.ll_loading)
    LinearLayout mLoadingLl;
    @BindView(R.id.loadingPb)
    VProgressBar mLoadingPb;
    @BindView(R.id.mTelriRelView)
    public TelriRelView mMenuView;
    @BindView(R.id.tv_send_tips)
    LinearLayout mRecentViewBottomTipsLl;
    @BindView(R.id.iv_send_tips_empty)
    TextView mRecentViewBottomTipsTv;
    @BindView(R.id.mRecyclerView)
    public InterceptRecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    VSmartRefreshLayout mRefreshLayout;
    @BindView(R.id.mRelativeLayout)
    public RelativeLayout mRelativeLayout;
    @BindView(R.id.mRootView)
    public FrameLayout mRootView;
    @BindView(R.id.scrollBarLayout)
    RecyclerViewScrollBarLayout mScrollBarLayout;
    @BindView(R.id.remote_list_title)
    public RemoteFileTitleView mTitleView;
    @BindView(R.id.mVBlurView)
    VBlurLinearLayout mTopBlurViewContainer;
    @BindView(R.id.mTopToolBar)
    public TopToolBar mTopToolBar;
    @BindView(R.id.mMiroZoWrapper)
    public MiroZoFrameLayout mMiroZoWrapper;
    public TouchRouter miroZoRouter;
    public RoutePathAdapter routePathAdapter;
    public RecyclerView.AdapterDataObserver dirPathObserver;
    /**
     * Top padding of the list in pixels: the measured toolbar height plus any visible top toolbar
     * and path bar. Also used as the refresh header inset, the adapter header offset and the
     * scroll-bar and loading-view top margins.
     */
    public int blurPaddingTop;
    @BindView(R.id.refresh_head)
    RemoteRefreshHeadView refreshHead;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;
    /**
     * Bottom padding of the list: bottom bar height plus 12 dp plus the recent-view tips strip
     * when visible; non-small windows add dimen_030b on top when it is applied.
     */
    public int blurPaddingBottom;
    /**
     * Theme color listener registered in initObservers and unregistered in onDestroyView; it
     * recolors the path root, path segments and navigation icons.
     */
    public ThreeIntCallback themeColorListener;
    @BindView(R.id.tv_loading)
    TextView tvLoading;
    @BindView(R.id.tv_send)
    TextView tvSend;
    /**
     * Show and hide animators for the edit-mode menu; both are null until showMenuView or
     * hideMenuView first calls initMenuViewAnimation.
     */
    public ValueAnimator showMenuAnimator;
    public ValueAnimator hideMenuAnimator;
    @BindView(R.id.v_sl_send)
    VShadowLayout vsl;
    /**
     * Bottom navigation titles, index 0 for the recent view and index 1 for the computer files
     * view, matching the order of the icon lists.
     */
    public String[] navTitles;
    public RecyclerViewZalriNix blurEffectHelper;
    public BlurCallback2 blurScrollListener;
    public TelriRelActionItem saveMenuItem;
    public final int initialMode;
    public final int secondaryMode;
    public final AnimationTracker transitionManager;
    /**
     * Lottie drawables for the navigation items, rebuilt by initNavigationIcons: index 0 from
     * recently_anim.json and index 1 from file_anim.json. Each drawable is added before its
     * composition finishes loading and is filled in later by onLottieCompositionLoaded.
     */
    public final List lottieDrawables;
    /**
     * Symbol codes for the unselected navigation icons, two entries in navigation order, used when
     * the symbol font is supported; lightIconResIds holds the selected-state codes in the same
     * order.
     */
    public final List darkIconResIds;
    public final List lightIconResIds;
    public List searchItems;
    public List pendingItems;
    /**
     * Selection state for edit mode; initData replaces this instance with the presenter's own
     * manager so the adapter, the presenter and this fragment all read the same selection.
     */
    public FileSelectionManager fileSelectionManager;
    public List queuedItems;
    public List historyItems;
    public ContentState contentState;
    /**
     * Number shown on the transfer badge, capped at 99 by setTransferBadgeCount.
     */
    public int transferBadgeCount;
    /**
     * Set when a directory is opened so the next padding refresh scrolls the new list to its first
     * row; cleared after use.
     */
    public boolean shouldScrollToTop;
    /**
     * Recent-view download records keyed by remote file path. initData swaps in the presenter's
     * task map, and every successful recent-list load clears and refills it.
     */
    public HashMap recentFileMap;
    /**
     * Beans for the recent view, rebuilt and sorted on each load; it is the adapter's item list
     * whenever isShowingPcFiles is false.
     */
    public final List recentFileList;
    /**
     * True while the computer files tab is shown and false for the recent tab; most methods branch
     * on it to choose between the presenter's visible files and recentFileList.
     */
    public boolean isShowingPcFiles;
    /**
     * Saved scroll positions keyed by directory path: written when a subdirectory is opened and
     * consumed once by restoreScrollPosition on the way back.
     */
    public Map scrollPositionMap;
    /**
     * Request that the next padding refresh restore a saved scroll position; set by path
     * navigation, cleared as soon as restoreScrollPosition acts on it.
     */
    public boolean pendingRestoreScroll;
    /**
     * Whether the list is in multi-select mode; it gates refresh, title text, badge visibility and
     * which bottom bar is shown.
     */
    public boolean isEditMode;
    /**
     * Whether the presenter reports the root level; starts true in initView and is updated through
     * setIsRoot. At a root without the isMac flag, the top toolbar is hidden and edit mode cannot
     * be entered on the files tab.
     */
    public boolean isRoot;
    /**
     * Accent color for the path root, path segments and navigation icons; -1 means no color has
     * been resolved, and refreshDirPathRootColor then falls back to
     * VersionUtils.getDefaultColor().
     */
    public int dirPathColor;
    /**
     * Vertical distance the edit menu sits off screen when hidden: dimen_0309 plus twice
     * dimen_006c, computed in initMenuViewAnimation and 0 before that.
     */
    public int menuHideOffset;
    /**
     * Recomputes list padding whenever the title toolbar changes height, because blurPaddingTop
     * starts from that height; onConfigurationChanged removes and re-adds it so it stays
     * registered once.
     */
    public VToolBarTitleCallBack toolbarHeightCallback;
    /**
     * Shared by both menu animators: at the start of a show it places the menu at the hidden
     * offset and makes it visible, and on end or cancel onMenuAnimationFinished snaps it to the
     * final state for the current mode.
     */
    public final Animator.AnimatorListener menuAnimatorListener;
    public final ValueAnimator.AnimatorUpdateListener menuAnimatorUpdateListener;
    /**
     * Client used by upload to ask the remote side whether the target directory still exists
     * before queueing files.
     */
    public final ConfirmFileExistApi confirmFileExistApi;
    /**
     * Registered with DragMonitorWrapper while an item drag is in progress; when the drop lands
     * elsewhere it downloads the selection with type 2 and leaves edit mode without clearing the
     * selection.
     */
    public DragMonitorWrapper.DragCallback transferListener;
    /**
     * Drop target logic for the file list; see the constructor body for how events are filtered.
     */
    public final View.OnDragListener dragListener;

    /**
     * Builds every listener object up front so the views wired later in initView and initListeners
     * can reference final fields.
     */
    public ContentMainFragment() {
        initialMode = 0;
        secondaryMode = 2;
        transitionManager = new AnimationTracker();
        lottieDrawables = new ArrayList<>();
        darkIconResIds = new ArrayList<>();
        lightIconResIds = new ArrayList<>();
        searchItems = new ArrayList<>();
        pendingItems = new ArrayList<>();
        fileSelectionManager = new FileSelectionManager();
        queuedItems = new ArrayList<>();
        historyItems = new ArrayList<>();
        contentState = null;
        transferBadgeCount = 0;
        shouldScrollToTop = false;
        recentFileMap = new HashMap<>();
        recentFileList = new ArrayList<>();
        isShowingPcFiles = true;
        scrollPositionMap = new HashMap<>();
        pendingRestoreScroll = false;
        dirPathColor = -1;
        menuHideOffset = 0;
        toolbarHeightCallback = new VToolBarTitleCallBack() {
            @Override
            public void callbackVToolbarHeightChange(int startHeight, int endHeight) {
                // After the default handling, the list padding is recomputed because its top
                // depends on the toolbar's measured height.
                VToolBarTitleCallBack.super.callbackVToolbarHeightChange(startHeight, endHeight);
                refreshRecyclerViewPadding();
            }
        };
        menuAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil2.d("ContentMainFragment", "=onAnimationCancel===");
                onMenuAnimationFinished();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil2.d("ContentMainFragment", "=onAnimationEnd===");
                onMenuAnimationFinished();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                // In edit mode the menu is made visible at the hidden offset so the show animation
                // slides it in from below; otherwise it starts from its resting position for the
                // hide animation.
                if (mMenuView != null) {
                    if (isEditMode) {
                        mMenuView.setVisibility(View.VISIBLE);
                        mMenuView.setTranslationY(menuHideOffset);
                        return;
                    }
                    mMenuView.setTranslationY(0.0F);
                }
            }
        };
        menuAnimatorUpdateListener = animator -> onMenuAnimationUpdate(animator);
        confirmFileExistApi = new ConfirmFileExistApi();
        transferListener = new DragMonitorWrapper.DragCallback() {
            // Drop handling for a drag that started from this list: drag mode 3 is set, the
            // selection is downloaded with type 2, and edit mode ends while the selection is kept
            // for that download.
            public final void handleDropped() {
                DragMonitorWrapper.getInstance().setDragMode(3);
                ContentMainFragment.this.downloadOrOpenFile(2);
                ContentMainFragment.this.exitEditMode(true);
            }

            @Override
            public void onDropStarted() {
                // The callback hands the work to the main thread because it changes views and
                // starts activity-bound actions.
                ThreadUtils.runOnMainThread(() -> handleDropped());
            }
        };
        dragListener = new View.OnDragListener() {
            @Override
            public boolean onDrag(View view, DragEvent event) {
                // The platform attaches clip data only to ACTION_DROP, so every other event ends
                // here; the value returned on ACTION_DRAG_STARTED decides whether this view keeps
                // receiving events for the rest of that drag.
                if (event.getClipData() == null) {
                    return isSupportUpload();
                }
                Context context = getContext();
                Objects.requireNonNull(context);
                boolean inMultiTaskMode = MobileNetworkUtils.isInVivoMultiTaskMode(context);
                boolean largerThanLimit = false;
                // Drops are accepted only when the app shares the screen (multi-task, multi-window
                // or a freeform window) and the current directory accepts uploads; in other cases
                // a drop returns false.
                if (!inMultiTaskMode && !ScreenUtils2.isInMultiWindowMode() && !ScreenUtils2.hasFreeformWindow(getContext())
                        || !isSupportUpload()) {
                    if (event.getAction() == DragEvent.ACTION_DRAG_STARTED) {
                        return true;
                    }
                    LogUtil2.i("ContentMainFragment",
                            "mOnDragListener: isInVivoMultiTaskMode or unSupportUpload, so ignore");
                    return false;
                }
                int action = event.getAction();
                if (action == DragEvent.ACTION_DROP) {
                    int itemCount = event.getClipData().getItemCount();
                    LogUtil2.i("ContentMainFragment", "mOnDragListener: itemCount " + itemCount);
                    // A drop with more items than maxDeleteNumber is refused as a whole with a
                    // plural toast, e.g. a limit of 100 and 120 dropped items uploads nothing.
                    if (itemCount > fileDataModel.maxDeleteNumber) {
                        ToastHelper.show(getActivity(),
                                getResources().getQuantityString(R.plurals.plurals_0010, (int) fileDataModel.maxDeleteNumber,
                                Integer.valueOf((int) fileDataModel.maxDeleteNumber)));
                        return true;
                    }
                    // Collects one SendObject per URI that resolves to a local path; items without
                    // a URI or path are skipped, not counted as failures.
                    List uploadList = new ArrayList<>();
                    for (int i = 0; i < event.getClipData().getItemCount(); i++) {
                        Uri uri = event.getClipData().getItemAt(i).getUri();
                        LogUtil2.i("ContentMainFragment", "mOnDragListener: uri " + uri);
                        if (uri != null) {
                            String filePath = DragUtils.getFilePathFromContentUri(uri, remoteFileActivity);
                            if (TextUtils.isEmpty(filePath)) {
                                LogUtil2.i("ContentMainFragment", "mOnDragListener: filePathFromContentUri isEmpty return");
                            } else {
                                long length = new File(filePath).length();
                                LogUtil2.i("ContentMainFragment",
                                        "mOnDragListener: filePathFromContentUri " + filePath + " length " + length);
                                // One file over maxDownloadSize stops the loop and rejects the
                                // whole drop, including files already collected, after the toast
                                // below.
                                if (length > fileDataModel.maxDownloadSize) {
                                    largerThanLimit = true;
                                    break;
                                }
                                uploadList.add(SendObject.fromFile(new File(filePath), 6));
                            }
                        }
                    }
                    LogUtil2.i("ContentMainFragment",
                            "mOnDragListener: ACTION_DROP uploadList.size " + uploadList.size() + " isLargerThan2G "
                            + largerThanLimit);
                    if (largerThanLimit) {
                        ToastHelper.show(getActivity(), getResources().getString(R.string.toast_selected_fileSize_limit));
                        return true;
                    }
                    // Uploads only when at least one item resolved to a file; checkAndUpload then
                    // filters out queued or invalid files.
                    if (itemCount > 0 && !uploadList.isEmpty()) {
                        checkAndUpload(uploadList);
                    }
                    return true;
                }
                if (action == DragEvent.ACTION_DRAG_ENDED) {
                    LogUtil2.i("ContentMainFragment", "mOnDragListener: ACTION_DRAG_ENDED");
                }
                return true;
            }
        };
    }

    /**
     * Rebuilds the icon sources for the two navigation items: two Lottie drawables loaded
     * asynchronously from assets and the symbol codes for unselected and selected states.
     */
    private void initNavigationIcons() {
        // All three lists are cleared first, so repeated calls from refreshNavigationIcons replace
        // entries instead of appending beyond index 1.
        lottieDrawables.clear();
        for (int i = 0; i < 2; i++) {
            String assetName;
            if (i == 0) {
                assetName = "recently_anim.json";
            } else {
                assetName = "file_anim.json";
            }
            LottieDrawable drawable = new LottieDrawable();
            LottieCompositionFactory.fromAsset(requireContext(), assetName);
            int index = i;
            // The composition arrives later; the callback attaches it and applies the tint, while
            // the still-empty drawable is stored immediately so indexes line up with navTitles.
            com.airbnb.lottie.LottieComposition.Factory.fromAssetFileName(requireContext(), assetName,
                    composition -> onLottieCompositionLoaded(drawable, index, composition));
            lottieDrawables.add(drawable);
        }
        darkIconResIds.clear();
        lightIconResIds.clear();
        // Symbol codes are passed as given to createSymbolDrawable; list order must match
        // navTitles, because callers index both with the same i.
        darkIconResIds.add(Integer.valueOf(917604));
        darkIconResIds.add(Integer.valueOf(917602));
        lightIconResIds.add(Integer.valueOf(917646));
        lightIconResIds.add(Integer.valueOf(917644));
    }

    /**
     * Clears every selection, refreshes the edit menu state and rebinds the rows of whichever list
     * is shown, with the adapter's animation flag off.
     */
    private void unselectAll() {
        fileDataModel.getSelectionManager().clear();
        setBottomDownloadUI();
        fileListAdapter.setUseAnimation(false);
        if (isShowingPcFiles) {
            fileListAdapter.notifyItemRangeChanged(0, fileDataModel.getVisibleFiles().size());
            return;
        }
        fileListAdapter.notifyItemRangeChanged(0, recentFileList.size());
    }

    /**
     * Adds every plain file of the shown list that is not yet selected and is below
     * maxDownloadSize, stopping with a toast once maxDeleteNumber is reached; folders and large
     * files are skipped silently. Example: limit 100 with 95 already selected and 10 eligible
     * files selects 5, then shows the limit toast.
     */
    private void selectAll() {
        new ArrayList<>();
        List list = isShowingPcFiles ? fileDataModel.getVisibleFiles() : recentFileList;
        FileSelectionManager selectionManager = fileDataModel.getSelectionManager();
        for (RemoteFileListResponseValue.RemoteFileBean bean : (List<RemoteFileListResponseValue.RemoteFileBean>) list) {
            if (selectionManager.getSelectedMap().containsKey(bean.getPath()) || !"file".equals(bean.getType())) {
                continue;
            }
            long size = bean.getSize();
            RemoteFilePresenter presenter = fileDataModel;
            if (size >= presenter.maxDownloadSize) {
                continue;
            }
            // The limit is checked before each addition, so the loop stops at the first eligible
            // file that would exceed it rather than after scanning the rest.
            if (presenter.getSelectionManager().getSelectedCount() < fileDataModel.maxDeleteNumber) {
                selectionManager.select(bean.getPath(), bean);
                continue;
            }
            FragmentActivity activity = getActivity();
            Resources resources = getActivity().getResources();
            Object[] formatArgs = new Object[1];
            long maxCount = fileDataModel.maxDeleteNumber;
            formatArgs[0] = (int) maxCount;
            ToastHelper.show(activity, resources.getQuantityString(R.plurals.plurals_0010, (int) maxCount, formatArgs));
            break;
        }
        setBottomDownloadUI();
        fileListAdapter.setUseAnimation(false);
        if (isShowingPcFiles) {
            fileListAdapter.notifyItemRangeChanged(0, fileDataModel.getVisibleFiles().size());
            return;
        }
        fileListAdapter.notifyItemRangeChanged(0, recentFileList.size());
    }

    /**
     * Recomputes the top and bottom blur against the list's current scroll, with 12 dp on both
     * edges; any failure inside the blur helper is logged and ignored so scrolling carries on.
     */
    private void updateBlur() {
        try {
            blurEffectHelper.applyBlur(mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), mTopBlurViewContainer, bottomLayout,
                    blurScrollListener);
        } catch (Exception e) {
            LogUtil2.i("ContentMainFragment", e.getMessage());
        }
    }

    /**
     * Shows the edit menu only in edit mode with a non-empty list; otherwise it hides it. The item
     * states are updated 50 ms later on the menu's queue so they reflect the selection at that
     * moment.
     */
    private void setBottomDownloadUI() {
        if (isEditMode && !isCurrentFileListEmpty()) {
            updateMenuViewPadding();
            mMenuView.setVisibility(View.VISIBLE);
            mMenuView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DeviceUtils.isPad()) {
                        saveMenuItem.getTitleView().setText(ContentMainFragment.this.getString(R.string.save_to_pad));
                    }
                    // Save is enabled only if some selected file is not yet downloaded: e.g. 3
                    // selected with 3 already downloaded gives 0, so save stays disabled while
                    // delete remains enabled.
                    if (fileDataModel.getSelectionManager().getSelectedCount()
                            - fileDataModel.getSelectedDownloadedCount() > 0) {
                        saveMenuItem.setEnabled(true);
                        saveMenuItem.setIcon(FontIconUtils.getEnabledDrawable(requireContext(), R.drawable.ic_save));
                        if (saveMenuItem.getIconView() != null) {
                            saveMenuItem.getIconView()
                                    .setImageDrawable(FontIconUtils.getEnabledDrawable(requireContext(), R.drawable.ic_save));
                        }
                    } else {
                        saveMenuItem.setEnabled(false);
                        saveMenuItem.setIcon(FontIconUtils.getDisabledDrawable(requireContext(), R.drawable.ic_save_press));
                        if (saveMenuItem.getIconView() != null) {
                            saveMenuItem.getIconView()
                                    .setImageDrawable(FontIconUtils.getDisabledDrawable(requireContext(), R.drawable.ic_save_press));
                        }
                    }
                    if (fileDataModel.getSelectionManager().getSelectedCount() > 0) {
                        deleteMenuItem.setEnabled(true);
                        deleteMenuItem.setIcon(FontIconUtils.getEnabledDrawable(requireContext(), R.drawable.ic_remove));
                        if (deleteMenuItem.getIconView() != null) {
                            deleteMenuItem.getIconView()
                                    .setImageDrawable(FontIconUtils.getEnabledDrawable(requireContext(), R.drawable.ic_remove));
                        }
                    } else {
                        deleteMenuItem.setEnabled(false);
                        deleteMenuItem.setIcon(FontIconUtils.getDisabledDrawable(requireContext(), R.drawable.ic_remove_press));
                        if (deleteMenuItem.getIconView() != null) {
                            deleteMenuItem.getIconView()
                                    .setImageDrawable(FontIconUtils.getDisabledDrawable(requireContext(), R.drawable.ic_remove_press));
                        }
                    }
                    // Redraws the menu so changed enabled states and icons appear.
                    mMenuView.refreshItems();
                }
            }, 50L);
            return;
        }
        LogUtil2.d("ContentMainFragment", "setBottomDownloadUI: isCurrentFileListEmpty" + isEditMode);
        mMenuView.setVisibility(View.GONE);
    }

    /**
     * Handles both the select-all and select-none title buttons: a fully selected list is cleared,
     * a list containing only folders shows a toast, and anything else gets selectAll; the title
     * counter is then updated. An empty list does nothing.
     */
    private void toggleSelectAll() {
        if (!isCurrentFileListEmpty()) {
            if (isAllSelected()) {
                unselectAll();
            } else {
                if (isAllFolder()) {
                    ToastHelper.show(getActivity(), getActivity().getString(R.string.can_not_select_fold));
                    LogUtil2.i("ContentMainFragment", "isAllFold");
                    return;
                }
                selectAll();
            }
            RemoteFileTitleView mTitleView = this.mTitleView;
            if (mTitleView != null) {
                if (isShowingPcFiles) {
                    // On the files tab the counter's total is the presenter's countSmallFiles, not
                    // the row count, since only selectable files are counted.
                    mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                            fileDataModel.countSmallFiles());
                    return;
                }
                mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                        recentFileList.size());
            }
        }
    }

    /**
     * The arrow next to the root label and its click accessibility appear only when the presenter
     * holds at least one directory route beyond the root.
     */
    private void refreshDirPathRoot() {
        if (fileDataModel.getDirRoutes().isEmpty()) {
            ViewUtils.setVisibility(mDirPathRootArrowTv, View.GONE);
            AccessibilityUtils.clearClickAccessibility(mDirPathRootTv);
        } else {
            ViewUtils.setVisibility(mDirPathRootArrowTv, View.VISIBLE);
            AccessibilityUtils.addClickAccessibility(mDirPathRootTv);
        }
        refreshDirPathRootColor();
    }

    private void initRecentTipsView() {}

    /**
     * Builds a 24 dp icon from the symbol font with weight 400, a single color in slot 0 and no
     * RTL mirroring.
     */
    private Drawable createSymbolDrawable(int color, int symbol) {
        return (Drawable) FontSymbolHelper.getInstance()
                .createDrawable(requireContext(),
                new FontSymbolHelper.Params().setSymbolCode(symbol).setWeight(400).putColor(0, color).setAutoMirror(false)
                .setSymbolSize(DensityUtils2.dp2pxBySystem(requireContext(), 24.0F)));
    }

    /**
     * Creates the save (id 0) and delete (id 1) menu items disabled and attaches them either as
     * one action group (AiosUtils ROMs) or directly, with extra layout on pads; both click
     * callbacks dispatch on the item id in the same way.
     */
    private void initMenuView() {
        mMenuView.setVisibility(View.GONE);
        saveMenuItem = new TelriRelActionItem(FontIconUtils.getDisabledDrawable(getContext(), R.drawable.ic_save_press),
                getString(DeviceUtils.isPad() ? R.string.save_to_pad : R.string.save_to_phone), 0);
        deleteMenuItem = new TelriRelActionItem(FontIconUtils.getDisabledDrawable(getContext(), R.drawable.ic_remove_press), getString(R.string.delete), 1);
        if (AiosUtils.isAiosRom(requireContext())) {
            MenuConfig actionGroup = new MenuConfig(1);
            actionGroup.addItem(saveMenuItem);
            actionGroup.addItem(deleteMenuItem);
            List<MenuConfig> list = new ArrayList<>();
            list.add(actionGroup);
            mMenuView.setActionGroups(list);
        } else {
            // On pads the menu uses type 1 with zero side and bottom margins.
            if (CanvasUtils.isPad()) {
                mMenuView.setTalraLinType(1);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mMenuView.getLayoutParams();
                layoutParams.setMarginStart(0);
                layoutParams.setMarginEnd(0);
                layoutParams.bottomMargin = 0;
                mMenuView.setLayoutParams(layoutParams);
                // API level 35 or later on the inner screen of a foldable with the navigation bar
                // enabled: the menu is asked to fit the system bar height.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && DeviceUtils.isFoldInnerScreen(requireActivity())
                        && ScreenUtils.isNavigationBarEnabled(requireContext())) {
                    mMenuView.setFitSystemBarHeight(true);
                }
            }
            mMenuView.addItem(saveMenuItem);
            mMenuView.addItem(deleteMenuItem);
        }
        mMenuView.setShowPopItemIcon(true);
        mMenuView.setItemLayoutUIMode(3);
        mMenuView.setOnItemClickListener(new TelriRelView.OnItemClickListener() {
            @Override
            public void onItemClick(TelriRelActionItem item) {
                int id = item.getItemId();
                // Id 0 leaves edit mode while keeping the selection and then downloads with type
                // 0; id 1 opens the delete dialog with true in the recent view; any other id is
                // ignored.
                if (id != 0) {
                    if (id != 1) {
                        return;
                    }
                    LogUtil2.i("ContentMainFragment", "click delete");
                    ContentMainFragment.this.remoteFileActivity
                            .showDeleteDialog(!ContentMainFragment.this.isShowingPcFiles);
                    return;
                }
                LogUtil2.i("ContentMainFragment", "click save");
                ContentMainFragment.this.exitEditMode(true);
                ContentMainFragment.this.downloadOrOpenFile(0);
            }

            @Override
            public void onPopItemClick(TelriRelActionItem item, int groupIndex, int id) {
                if (id != 0) {
                    if (id != 1) {
                        return;
                    }
                    LogUtil2.i("ContentMainFragment", "click delete");
                    ContentMainFragment.this.remoteFileActivity
                            .showDeleteDialog(!ContentMainFragment.this.isShowingPcFiles);
                    return;
                }
                LogUtil2.i("ContentMainFragment", "click save");
                ContentMainFragment.this.exitEditMode(true);
                ContentMainFragment.this.downloadOrOpenFile(0);
            }
        });
        mMenuView.setClickable(true);
        mMenuView.refreshItems();
        updateMenuViewPadding();
        // Delete starts disabled; setBottomDownloadUI enables it once anything is selected.
        mMenuView.setMenuSelectedChoiceMode(0);
        deleteMenuItem.setEnabled(false);
    }

    /**
     * Wires the breadcrumb: the root label returns to the root directory, a horizontal list shows
     * the presenter's route names, and an observer hides that list whenever the routes are empty.
     */
    private void initDirPathView() {
        refreshDirPathRoot();
        FontSizeUtils.limitFontSize(remoteFileActivity, tvSend, 4);
        mDirPathRootTv.setOnClickListener(view -> onDirPathRootClick(view));
        AccessibilityUtils.clearClickAccessibility(mDirPathRootTv);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mDirPathRV.setLayoutManager(manager);
        mDirPathRV.setHasFixedSize(true);
        (routePathAdapter = new RoutePathAdapter(fileDataModel.getDirRoutes()))
                .setOnPathClickListener(new RoutePathAdapter.OnPathClickListener() {
            @Override
            public void onItemClick(int position, String path) {
                // Segment taps are ignored in edit mode. Otherwise the saved scroll position of
                // the target is restored later, and backToPreDir gets position + 1, e.g. the first
                // segment (position 0) passes 1.
                if (!isEditMode) {
                    pendingRestoreScroll = true;
                    fileDataModel.backToPreDir(position + 1, path);
                }
            }
        });
        dirPathObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (fileDataModel.getDirRoutes().isEmpty()) {
                    mDirPathRV.setVisibility(View.GONE);
                    return;
                }
                mDirPathRV.setVisibility(View.VISIBLE);
            }
        };
        routePathAdapter.registerAdapterDataObserver(dirPathObserver);
        mDirPathRV.setAdapter(routePathAdapter);
    }

    /**
     * Reloads the navigation icons and pushes them into the two existing items, for example after
     * a theme color or night-mode change. Symbol icons take the current dirPathColor for the
     * unselected state; the Lottie fallback is tinted.
     */
    private void refreshNavigationIcons() {
        initNavigationIcons();
        if (FontSymbolHelper.getInstance().isVersionSupported()) {
            for (int i = 0; i < navTitles.length; i++) {
                Drawable normalDrawable = createSymbolDrawable(dirPathColor, (Integer) darkIconResIds.get(i));
                Drawable selectedDrawable = createSymbolDrawable(requireContext().getColor(R.color.color_05ef),
                        (Integer) lightIconResIds.get(i));
                bottomNavigationView.updateItem(i, navTitles[i], 0, 0, normalDrawable, selectedDrawable);
            }
        } else if (!lottieDrawables.isEmpty()) {
            for (int i = 0; i < lottieDrawables.size(); i++) {
                tintLottieDrawable((LottieDrawable) lottieDrawables.get(i), i);
                bottomNavigationView.updateAnimatedItem(i, navTitles[i], 0, 0, (LottieDrawable) lottieDrawables.get(i));
            }
        }
    }

    /**
     * Sets the first list padding once the decor view has laid out, so the blurred top container
     * and the bottom bar report real heights.
     */
    private void initRecyclerViewPadding() {
        remoteFileActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                blurPaddingTop = mTopBlurViewContainer.getMeasuredHeight();
                blurPaddingBottom = bottomLayout.getHeight() + DensityUtils2.dip2px(12.0F);
                LogUtil2.i("ContentMainFragment",
                        "BlurPadding initRecyclerViewPadding, mBlurPaddingTop " + blurPaddingTop
                        + " ,mBlurPaddingBottom " + blurPaddingBottom);
                ContentMainFragment.this.mRecyclerView.setClipToPadding(false);
                View mRecyclerView = ContentMainFragment.this.mRecyclerView;
                // Bottom padding on a non-small window adds dimen_030b: with a 168 px bottom bar
                // at density 3 it is 168 + 36 = 204 px plus that dimension.
                mRecyclerView.setPadding(mRecyclerView.getPaddingStart(), blurPaddingTop,
                        ContentMainFragment.this.mRecyclerView.getPaddingEnd(),
                        ScreenUtils2.isSmallWindow(remoteFileActivity)
                        ? blurPaddingBottom
                        : getResources().getDimensionPixelSize(R.dimen.dimen_030b) + blurPaddingBottom);
                // Scrolling up by the new top padding keeps the first row visible below the
                // blurred header instead of under it.
                ContentMainFragment.this.mRecyclerView.scrollBy(0, -blurPaddingTop);
                fileListAdapter.setHeaderOffset(blurPaddingTop);
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLoadingLl.getLayoutParams();
                layoutParams.topMargin = blurPaddingTop;
                mLoadingLl.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Only the top blur reacts to scrolling; its alpha goes both to the blur utility and to the
     * container itself, while bottom changes are ignored.
     */
    private void initBlur() {
        blurEffectHelper = new RecyclerViewZalriNix();
        blurScrollListener = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float alpha) {}

            @Override
            public void onTopBlurChanged(float alpha) {
                com.torviria.core.utils.BlurUtils.applyBlurAlpha(mTopBlurViewContainer, alpha);
                mTopBlurViewContainer.setBlurAlpha(alpha);
            }
        };
    }

    /**
     * True only on the files tab when the directory has no selectable files, e.g. a folder holding
     * only subfolders; the recent tab always returns false.
     */
    private boolean isAllFolder() {
        return isShowingPcFiles && fileDataModel.countSmallFiles() <= 0;
    }

    /**
     * Jumps back to the root from any depth, except in edit mode or when already at the root:
     * pending loads are cancelled, the list is hidden behind the loading view, and paging restarts
     * at page 0 before the root is reloaded.
     */
    private void onDirPathRootClick(View view) {
        if (!fileDataModel.getDirRoutes().isEmpty() && !isEditMode) {
            RemoteFilePresenter presenter = fileDataModel;
            if (presenter != null) {
                presenter.cancelLoading();
                clearRecyclerViewCache();
                ViewUtils.setVisibility(mLoadingLl, View.VISIBLE);
                setRefreshEnabled(false);
                mRecyclerView.setVisibility(View.GONE);
                fileDataModel.backToPreDir(0, null);
                fileDataModel.setPage(0);
                fileDataModel.resetToRoot();
                fileDataModel.refreshDirectory();
                NightModeUtil.setTextColors(mDirPathRootTv, R.color.color_05ac, R.color.color_05ac);
            }
        }
    }

    private void onRightFirstButtonClick(View view) {
        enterEditMode();
    }

    /**
     * Copies each animated float into the menu's translationY.
     */
    private void onMenuAnimationUpdate(ValueAnimator animator) {
        Object animatedValue = animator.getAnimatedValue();
        if (animatedValue instanceof Float) {
            setMenuTranslationY((Float) animatedValue);
        }
    }

    /**
     * Re-applies enabled or disabled icons to delete and save after a theme change, using the same
     * rules as setBottomDownloadUI, but only when both icon views already exist.
     */
    private void refreshMenuIcons() {
        ImageView deleteButton = deleteMenuItem.getIconView();
        ImageView saveButton = saveMenuItem.getIconView();
        if (deleteButton != null && saveButton != null) {
            if (fileDataModel.getSelectionManager().getSelectedCount() > 0) {
                deleteMenuItem.getIconView().setImageDrawable(FontIconUtils.getEnabledDrawable(requireContext(), R.drawable.ic_remove));
            } else {
                deleteMenuItem.getIconView().setImageDrawable(FontIconUtils.getDisabledDrawable(requireContext(), R.drawable.ic_remove_press));
            }
            if (fileDataModel.getSelectionManager().getSelectedCount() - fileDataModel.getSelectedDownloadedCount() > 0) {
                saveMenuItem.getIconView().setImageDrawable(FontIconUtils.getEnabledDrawable(requireContext(), R.drawable.ic_save));
                return;
            }
            saveMenuItem.getIconView().setImageDrawable(FontIconUtils.getDisabledDrawable(requireContext(), R.drawable.ic_save_press));
        }
    }

    /**
     * Bottom padding for the edit menu: 20 dp inside a global task, 16 dp with gesture navigation,
     * and otherwise the navigation bar height plus 16 dp, e.g. 144 px + 48 px = 192 px at density
     * 3.
     */
    private void updateMenuViewPadding() {
        if (this.mMenuView == null) {
            return;
        }
        int bottomPadding = GlobalTaskUtils.isInGlobalTask(requireContext()) ? DensityUtils2.dip2px(20.0F)
                : ScreenUtils.isGestureNavigation(requireContext()) ? DensityUtils2.dip2px(16.0F)
                : ScreenUtils.getNavigationBarHeight(requireContext()) + DensityUtils2.dip2px(16.0F);
        View mMenuView = this.mMenuView;
        mMenuView.setPadding(mMenuView.getPaddingLeft(), this.mMenuView.getPaddingTop(),
                this.mMenuView.getPaddingRight(), bottomPadding);
    }

    public static ContentMainFragment newInstance() {
        return new ContentMainFragment();
    }

    /**
     * Splits the dropped files into uploadable ones and failures, where failures are files already
     * in the upload queue or flagged by FileUtils2.isInvalidFile2. No uploadable files gives an
     * info dialog; some failures give a confirm dialog whose positive button uploads only the
     * uploadable subset; no failures uploads the whole list.
     */
    public final void checkAndUpload(List list) {
        List uploadList = new ArrayList<>();
        Iterator iterator = list.iterator();
        String firstFailedName = "";
        int uploadableCount = 0;
        int failedCount = 0;
        boolean uploading = false;
        boolean unsupported = false;
        while (iterator.hasNext()) {
            TreeNode node = (SendObject) iterator.next();
            if (UploadToPcManager.getInstance().isInUploadQueue(node.local_path)) {
                failedCount++;
                // Only the first failing file's name is kept for the message.
                if (firstFailedName.isEmpty()) {
                    firstFailedName = FileUtils2.getFileName(node.local_path);
                }
                uploading = true;
                continue;
            }
            if (FileUtils2.isInvalidFile2(node.local_path)) {
                failedCount++;
                if (firstFailedName.isEmpty()) {
                    firstFailedName = FileUtils2.getFileName(node.local_path);
                }
                unsupported = true;
                continue;
            }
            uploadableCount++;
            uploadList.add(node);
        }
        if (uploadableCount == 0) {
            // The message names the reason(s) combined by getUploadFailReason.
            String message = getString(R.string.file_cannot_transfer_description, getUploadFailReason(uploading, unsupported));
            remoteFileActivity.showInfo(getString(R.string.file_cannot_transfer), message);
            return;
        }
        if (failedCount > 0) {
            // Shorten long file names to their first and last six characters
            if (firstFailedName.length() > 12) {
                int length = firstFailedName.length();
                // Example: holiday_photos_album.jpg (24 characters) becomes holida...um.jpg.
                firstFailedName = firstFailedName.substring(0, 6) + "..." + firstFailedName.substring(length - 6);
            }
            String reason = getUploadFailReason(uploading, unsupported);
            // Exactly one failure uses the singular string with the name and reason; more use the
            // plural form with the name, the count and the reason.
            String message = failedCount == 1 ? getString(R.string.part_file_cannot_be_transferred_one, firstFailedName, reason)
                    : getResources().getQuantityString(R.plurals.plurals_000c, failedCount, firstFailedName,
                    Integer.valueOf(failedCount), reason);
            remoteFileActivity.showDialog(true, getString(R.string.part_file_cannot_be_transferred), message, getString(R.string.transmission), "",
                    getString(R.string.cancel), DialogButtons.POSITIVE_AND_NEGATIVE, true, false, null,
                    (dialog, which) -> onUploadConfirm(uploadList, dialog, which));
            return;
        }
        upload(list);
    }

    /**
     * Final state after either menu animator ends or is cancelled: in edit mode the menu rests at
     * 0 and is visible, otherwise it moves to menuHideOffset and is hidden.
     */
    public final void onMenuAnimationFinished() {
        View mMenuView = this.mMenuView;
        if (mMenuView != null) {
            if (isEditMode) {
                mMenuView.setTranslationY(0.0F);
                this.mMenuView.setVisibility(View.VISIBLE);
                return;
            }
            mMenuView.setTranslationY(menuHideOffset);
            this.mMenuView.setVisibility(View.GONE);
        }
    }

    /**
     * Presenter callback after a directory load; the recent tab ignores it. In edit mode it only
     * ends the refresh and shows the list so the current selection is untouched; otherwise it
     * rebuilds the toolbar, title and list from the presenter's visible files.
     */
    public void onFileListLoaded(int loadMode) {
        if (!isShowingPcFiles) {
            return;
        }
        needsRefresh = false;
        if (isEditMode) {
            mRefreshLayout.finishRefresh();
            fileDataModel.setRefreshing(false);
            ViewUtils.setVisibility(mLoadingLl, View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            return;
        }
        isEditMode = false;
        setRefreshEnabled(true);
        // At a root level without the isMac flag the sort toolbar is hidden; every other case
        // shows it with the directory's create-folder permission and the sort titles for that
        // level.
        if (isRoot && !RemoteFilePresenter.isMac) {
            LogUtil2.i("ContentMainFragment", "not mac");
            mTopToolBar.setVisibility(View.GONE);
        } else {
            LogUtil2.i("ContentMainFragment", "not mIsRoot");
            mTopToolBar.setVisibility(View.VISIBLE);
            RemoteFileListResponseValue.RemoteFileBean bean = fileDataModel.getCurrentDirBean();
            currentFileBean = bean;
            if (bean != null) {
                mTopToolBar.setEditable(bean.getMikdirPermission(), RemoteFilePresenter.isMac);
            }
            mTopToolBar.setMacRoot(RemoteFilePresenter.isMac, isMacRoot());
            Resources resources;
            int arrayRes;
            // Roots with the isMac flag use array_0052 for sort titles, every other directory uses
            // array_0051.
            if (isMacRoot()) {
                resources = getResources();
                arrayRes = R.array.array_0052;
            } else {
                resources = getResources();
                arrayRes = R.array.array_0051;
            }
            String[] stringArray = resources.getStringArray(arrayRes);
            mTopToolBar.setSortDataSource(Arrays.asList(stringArray), isShowingPcFiles);
        }
        refreshRecyclerViewPadding();
        NewRemoteFileListAdapter adapter = fileListAdapter;
        if (adapter != null) {
            adapter.setSelectMode(false);
            fileListAdapter.setEmptyType(loadMode);
            fileListAdapter.setShowEmptyView(true);
            fileListAdapter.setItems(fileDataModel.getVisibleFiles());
            refreshTitle();
            if (RemoteFilePresenter.needReportList) {
                EventTracker.reportFileListShow(RemoteFilePresenter.deviceModel, RemoteFilePresenter.isMac);
            }
        }
        // The sort spinner and select button are enabled only if the presenter has visible files.
        if (!fileListAdapter.getItems().isEmpty()) {
            if (fileListAdapter != null && fileDataModel.getVisibleFiles().size() != 0) {
                mTopToolBar.setSortSpinnerEnable(true);
                mTopToolBar.setSelectIvVisibility(true);
            } else {
                mTopToolBar.setSortSpinnerEnable(false);
                mTopToolBar.setSelectIvVisibility(false);
            }
        }
        // Finishes the pull's refresh: as failed in load mode 2 (a poor network), else as succeeded.
        mRefreshLayout.finishRefresh(loadMode != 2);
        RemoteFilePresenter presenter = fileDataModel;
        if (presenter != null) {
            RemoteFileListResponseValue.RemoteFileBean bean = presenter.getCurrentDirBean();
            currentFileBean = bean;
            if (bean != null) {
                // The breadcrumb segments are rebuilt from the current directory's path.
                fileDataModel.setPathSegments(bean.getPath());
            }
        }
        RecyclerView.Adapter routePathAdapter = this.routePathAdapter;
        if (routePathAdapter != null) {
            routePathAdapter.notifyDataSetChanged();
            // Scrolls the breadcrumb to its last segment so the current directory is in view.
            mDirPathRV.scrollToPosition(this.routePathAdapter.getItemCount() - 1);
        }
        fileDataModel.setRefreshing(false);
        // The send button is made accessible again half a second later; onItemOpen turned it off
        // while the next directory loads.
        vsl.postDelayed(new Runnable() {
            @Override
            public void run() {
                vsl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            }
        }, 500L);
    }

    /**
     * Recomputes list padding on the decor view's queue: top is the toolbar's measured height plus
     * each visible top toolbar and path bar, bottom is the bar height plus 12 dp plus the visible
     * recent tips. Example: 180 + 120 + 90 gives a 390 px top. It then shows the list, refreshes
     * blur and scroll, and moves the header, scroll bar and loading view to match.
     */
    public final void refreshRecyclerViewPadding() {
        remoteFileActivity.getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                blurPaddingTop = mTitleView.getVToolbarMeasureHeight();
                blurPaddingBottom = bottomLayout.getHeight() + ResourceUtils.dpToPxInt(12);
                LogUtil2.i("ContentMainFragment",
                        "BlurPadding refresRecyclerViewPadding start, mBlurPaddingTop " + blurPaddingTop
                        + " ,mBlurPaddingBottom " + blurPaddingBottom + "  " + bottomLayout.getVisibility());
                if (mTopToolBar.getVisibility() == View.VISIBLE) {
                    int height = mTopToolBar.getHeight();
                    LogUtil2.d("ContentMainFragment", "mTopToolBar:" + height);
                    // A height of 0 means the view has not been laid out yet, so it is measured on
                    // the spot to get a usable height.
                    if (height == 0) {
                        mTopToolBar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        height = mTopToolBar.getMeasuredHeight();
                        LogUtil2.d("ContentMainFragment", "mTopToolBar2:" + height);
                    }
                    blurPaddingTop = blurPaddingTop + height;
                }
                if (mLlRemoteFileListDirPath.getVisibility() == View.VISIBLE) {
                    int height = mLlRemoteFileListDirPath.getHeight();
                    LogUtil2.d("ContentMainFragment", "pathLayoutHeight:" + height);
                    if (height == 0) {
                        mLlRemoteFileListDirPath.measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        height = mLlRemoteFileListDirPath.getMeasuredHeight();
                        LogUtil2.d("ContentMainFragment", "pathLayoutHeight2:" + height);
                    }
                    blurPaddingTop = blurPaddingTop + height;
                }
                if (mRecentViewBottomTipsLl.getVisibility() == View.VISIBLE) {
                    int height = mRecentViewBottomTipsLl.getHeight();
                    LogUtil2.d("ContentMainFragment", "recentTipHeight:" + height);
                    if (height == 0) {
                        mRecentViewBottomTipsLl.measure(
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST),
                                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                        height = mRecentViewBottomTipsLl.getMeasuredHeight();
                        LogUtil2.d("ContentMainFragment", "recentTipHeight2:" + height);
                    }
                    blurPaddingBottom = blurPaddingBottom + height;
                }
                LogUtil2.i("ContentMainFragment",
                        "BlurPadding refresRecyclerViewPadding end, mBlurPaddingTop " + blurPaddingTop
                        + " ,mBlurPaddingBottom " + blurPaddingBottom + "  " + bottomLayout.getVisibility());
                ContentMainFragment.this.mRecyclerView.setClipToPadding(false);
                // Padding and the compensating scroll are applied only when the top value changed,
                // so repeated refreshes do not keep moving the list.
                if (blurPaddingTop != ContentMainFragment.this.mRecyclerView.getPaddingTop()) {
                    View mRecyclerView = ContentMainFragment.this.mRecyclerView;
                    mRecyclerView.setPadding(mRecyclerView.getPaddingStart(), blurPaddingTop,
                            ContentMainFragment.this.mRecyclerView.getPaddingEnd(),
                            ScreenUtils2.isSmallWindow(remoteFileActivity)
                            ? blurPaddingBottom
                            : getResources().getDimensionPixelSize(R.dimen.dimen_030b) + blurPaddingBottom);
                    ContentMainFragment.this.mRecyclerView.scrollBy(0, -blurPaddingTop);
                }
                // A newly opened directory starts at its first row.
                if (shouldScrollToTop) {
                    ContentMainFragment.this.mRecyclerView.scrollToPosition(0);
                    shouldScrollToTop = false;
                }
                ContentMainFragment.this.mRecyclerView.setVisibility(View.VISIBLE);
                fileListAdapter.setUseAnimation(false);
                // Recycled views are dropped and all rows rebound so none keep stale bindings from
                // the previous list.
                clearRecyclerViewCache();
                updateBlur();
                // Runs before the adapter offset is set, but the restore itself is posted, so it
                // lands after this block.
                restoreScrollPosition();
                fileListAdapter.setHeaderOffset(blurPaddingTop);
                // The refresh header inset is given in dp, converted from the pixel padding.
                mRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(blurPaddingTop));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mScrollBarLayout.getLayoutParams();
                layoutParams.topMargin = blurPaddingTop;
                layoutParams.bottomMargin = bottomLayout.getHeight();
                mScrollBarLayout.setLayoutParams(layoutParams);
                ViewGroup.MarginLayoutParams loadingLayoutParams = (ViewGroup.MarginLayoutParams) mLoadingLl.getLayoutParams();
                loadingLayoutParams.topMargin = blurPaddingTop;
                mLoadingLl.setLayoutParams(loadingLayoutParams);
                ViewUtils.setVisibility(mLoadingLl, View.GONE);
            }
        });
    }

    /**
     * Reloads the recent tab from records for this device: state 1 only, newer than 30 days,
     * mapped into file beans, sorted by the saved recent order and stored in recentFileList and
     * recentFileMap. Errors also end in onRecentListLoaded so the loading view and refresh finish.
     */
    public void refreshRecentViewListData() {
        LogUtil2.i("ContentMainFragment", "refreshRecentViewListData");
        String deviceCode = DeviceManager.getInstance(getContext()).getDeviceNo();
        List states = new ArrayList<>();
        states.add(Integer.valueOf(1));
        // Only files of the last 30 days
        long startTime = System.currentTimeMillis() - 2592000000L;
        // Queries records of type 1 with state 1 for the current device number since startTime.
        RemoteDataManager.getInstance(getContext()).reportRecords(deviceCode, 1, states, startTime,
                new RemoteListCallback() {
            @Override
            public void onError(int code, String msg) {
                LogUtil2.e("ContentMainFragment", "refreshRecentViewListData onError deviceCode = " + deviceCode);
                onRecentListLoaded();
            }

            @Override
            public void onListLoaded(List list) {
                // Both caches are cleared before rebuilding so removed records disappear; an empty
                // or null result leaves the tab empty.
                recentFileMap.clear();
                recentFileList.clear();
                if (list != null && !list.isEmpty()) {
                    List beans = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        DownloadFile file = (DownloadFile) list.get(i);
                        if (file != null && file.getState() == 1) {
                            DownloadFileInfo fileInfo = new DownloadFileInfo();
                            fileInfo.setDownloadFile(file);
                            // The info object is marked with state 5 and kept in recentFileMap
                            // under the bean's remote path.
                            fileInfo.setState(5);
                            RemoteFileListResponseValue.RemoteFileBean bean = new RemoteFileListResponseValue.RemoteFileBean();
                            bean.setName(file.getName());
                            bean.setSize(file.getSize());
                            bean.setTime(file.getTime());
                            bean.setRecentOpenFileTime(file.getRemoteTime());
                            bean.setExt(file.getExt());
                            bean.setPath(file.getRemoteFilePath());
                            // Every recent entry is typed "file", which makes it selectable and
                            // lets selectAll include it.
                            bean.setType("file");
                            beans.add(bean);
                            recentFileMap.put(bean.getPath(), fileInfo);
                        }
                    }
                    // The stored order packs two digits: tens are the sort key and units the
                    // direction, e.g. 21 sorts by key 2 in direction 1.
                    int sortType = PrefsUtil.getRecentOrderNum(remoteFileActivity.getApplicationContext());
                    int sortBy = sortType / 10;
                    int sortOrder = sortType % 10;
                    if (!beans.isEmpty()) {
                        FileSortUtil.sortList(beans, sortBy, sortOrder);
                        recentFileList.addAll(beans);
                    }
                    onRecentListLoaded();
                    return;
                }
                onRecentListLoaded();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.content_main_fragment;
    }

    /**
     * Refreshes the transfer badge now and once more after 150 ms, and does nothing before the
     * title view is bound.
     */
    public void refreshBadgeDelayed() {
        if (mTitleView != null) {
            refreshTransferBadge();
            ThreadUtils.postToMainDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshTransferBadge();
                }
            }, 150L);
        }
    }

    /**
     * Hides the empty-state view while a new directory loads and redraws the breadcrumb scrolled
     * to its last segment.
     */
    public void refreshDirPath() {
        fileListAdapter.setShowEmptyView(false);
        refreshDirPathRoot();
        routePathAdapter.notifyDataSetChanged();
        mDirPathRV.scrollToPosition(routePathAdapter.getItemCount() - 1);
    }

    @Override
    public void initListeners() {
        (fileListAdapter = new NewRemoteFileListAdapter(getActivity(), fileDataModel.getVisibleFiles(),
                fileDataModel.getSelectionManager().getSelectedMap())).setRefreshLayout(mRefreshLayout);
        fileListAdapter.setRemote(true);
        // Phones and other non-pad devices use the compact row layout from the start; setIsRoot
        // later switches it by level.
        if (!DeviceUtils.isPadDevice()) {
            fileListAdapter.setCompactMode(true);
        }
        fileListAdapter.setActionListener(new NewRemoteFileListAdapter.FileActionListener() {
            @Override
            public void onRetry() {
                fileDataModel.refreshDirectory();
            }

            @Override
            public void onItemOpen(RemoteFileListResponseValue.RemoteFileBean bean) {
                // Opening a folder is ignored while a refresh is running, so navigation cannot
                // race the reload.
                if (mRefreshLayout.isRefreshing()) {
                    LogUtil2.i("ContentMainFragment", "isRefreshing, ignore it");
                    return;
                }
                viewModel.getDirOpened().setValue(Boolean.TRUE);
                // Before leaving, the current directory's first visible row and its offset under
                // the top padding are saved for restoreScrollPosition, e.g. padding 390 with the
                // first row's top at 340 stores an offset of 50.
                if (fileDataModel.getCurrentDirBean() != null) {
                    shouldScrollToTop = true;
                    scrollPositionMap.put(fileDataModel.getCurrentDirBean().getPath(),
                            new ScrollPosition(mRecyclerView.getFirstVisiblePosition(),
                            mRecyclerView.getPaddingTop() - getFirstVisibleItemTop()));
                }
                currentFileBean = bean;
                // The presenter is moved into the folder first, then the breadcrumb and the bean
                // cache are updated from the same path, and finally the view model learns the
                // opened bean.
                fileDataModel.enterRootDir(currentFileBean.getType(), bean.getPath(), false, bean);
                fileDataModel.enterDirectory(bean);
                fileDataModel.setPathSegments(currentFileBean.getPath());
                fileDataModel.cacheFileBean(currentFileBean.getPath(), currentFileBean);
                viewModel.getDeviceList().setValue(bean);
                // The list stays hidden until the padding refresh after the load shows it again.
                mRecyclerView.setVisibility(View.GONE);
                vsl.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                refreshTitle();
            }

            @Override
            public void onSelectChanged(boolean selected, RemoteFileListResponseValue.RemoteFileBean bean) {
                if (fileListAdapter != null) {
                    fileListAdapter.setAllSelected(fileDataModel.isAllFilesSelected());
                }
                if (mTitleView != null) {
                    if (isShowingPcFiles) {
                        mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                                fileDataModel.countSmallFiles());
                    } else {
                        mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                                recentFileList.size());
                    }
                }
                setBottomDownloadUI();
            }
        });
        fileListAdapter.setItemClickListener(new NewRemoteFileListAdapter.ItemClickListener() {
            @Override
            public void showNetworkConfirm(DialogInterface.OnClickListener listener) {
                remoteFileActivity.showConfirmDialog(listener);
            }

            @Override
            public void showTip(int type) {
                LogUtil2.i("ContentMainFragment", "downloadOrOpenFileClick");
                downloadOrOpenFile(type);
            }

            @Override
            public void onFileClick(NewRemoteFileListAdapter.FileTypeViewHolder holder,
                    RemoteFileListResponseValue.RemoteFileBean bean) {
                LogUtil2.i("ContentMainFragment", "onItemClick");
                toggleItemSelection(holder, bean);
            }

            @Override
            public boolean onFileLongClick(NewRemoteFileListAdapter.FileTypeViewHolder holder,
                    RemoteFileListResponseValue.RemoteFileBean bean) {
                LogUtil2.i("ContentMainFragment", "onItemLongClick");
                // A long press enters edit mode if needed and, when the screen is shared, also
                // starts dragging the pressed file.
                if (!isEditMode) {
                    enterEditMode();
                }
                Context context = getContext();
                Objects.requireNonNull(context);
                boolean inMultiTaskMode = MobileNetworkUtils.isInVivoMultiTaskMode(context);
                boolean inMultiWindowMode = ScreenUtils2.isInMultiWindowMode();
                Context freeformContext = getContext();
                Objects.requireNonNull(freeformContext);
                boolean hasFreeformWindow = ScreenUtils2.hasFreeformWindow(freeformContext);
                LogUtil2.i("ContentMainFragment",
                        "onItemLongClick inVivoMultiTaskMode " + inMultiTaskMode + " ,inMultiWindowMode "
                        + inMultiWindowMode + "hasFreeformWindow" + hasFreeformWindow);
                Vector openingTasks = BraleNixManager.getInstance().getOpeningTasks();
                // When the first opening task is in any state other than 4 or 6, the long press is
                // consumed without starting a drag.
                if (openingTasks.size() > 0) {
                    int state = ((DownloadTask) openingTasks.get(0)).getState();
                    LogUtil2.i("ContentMainFragment", "openState file : " + state);
                    if (4 != state && 6 != state) {
                        LogUtil2.i("ContentMainFragment", "has file in opening");
                        return true;
                    }
                }
                // A drag starts only in multi-task, multi-window or freeform mode; otherwise the
                // long press just enters edit mode.
                if (inMultiTaskMode || inMultiWindowMode || hasFreeformWindow) {
                    startItemDrag(holder, bean);
                }
                return true;
            }
        });
        // The adapter gets the same size and count limits that toggleItemSelection and selectAll
        // enforce.
        fileListAdapter.setSizeThreshold(fileDataModel.maxDownloadSize);
        fileListAdapter.setMaxFileCount(fileDataModel.maxDeleteNumber);
        mRecyclerView.setAdapter(fileListAdapter);
        mRecyclerView.setOnDragListener(dragListener);
    }

    /**
     * Applies a pending scroll restore on the UI thread: the saved position of the current
     * directory is used once and then removed; without a saved entry it nudges the list with a
     * zero scroll, and without a current directory it jumps to the top. The blur is refreshed
     * afterwards to match the new offset.
     */
    public final void restoreScrollPosition() {
        if (pendingRestoreScroll) {
            pendingRestoreScroll = false;
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (fileDataModel != null && fileDataModel.getCurrentDirBean() != null) {
                        ScrollPosition position = (ScrollPosition) scrollPositionMap
                                .get(fileDataModel.getCurrentDirBean().getPath());
                        InterceptRecyclerView mRecyclerView = ContentMainFragment.this.mRecyclerView;
                        if (mRecyclerView != null) {
                            if (position == null) {
                                mRecyclerView.smoothScrollBy(0, 0);
                            } else {
                                LinearLayoutManager layoutManager = (GridLayoutManager) mRecyclerView.getLayoutManager();
                                if (layoutManager != null) {
                                    // The stored offset is negated because it was saved as the
                                    // distance the row sat above the padded top edge.
                                    layoutManager.scrollToPositionWithOffset(position.getPosition(), -position.getOffset());
                                }
                            }
                            scrollPositionMap.remove(fileDataModel.getCurrentDirBean().getPath());
                        }
                    } else {
                        LinearLayoutManager layoutManager = (GridLayoutManager) ContentMainFragment.this.mRecyclerView.getLayoutManager();
                        if (layoutManager != null) {
                            layoutManager.scrollToPositionWithOffset(0, 0);
                        }
                    }
                    updateBlur();
                }
            });
        }
    }

    /**
     * Leaves edit mode and resets the toolbar, title, breadcrumb and padding as after a load, but
     * keeps the adapter's current items and uses empty type 1.
     */
    public void resetFileListView() {
        setRefreshEnabled(true);
        isEditMode = false;
        if (isRoot && !RemoteFilePresenter.isMac) {
            mTopToolBar.setVisibility(View.GONE);
        } else {
            mTopToolBar.setVisibility(View.VISIBLE);
            mTopToolBar.setMacRoot(RemoteFilePresenter.isMac, isMacRoot());
            Resources resources;
            int arrayRes;
            if (isMacRoot()) {
                resources = getResources();
                arrayRes = R.array.array_0052;
            } else {
                resources = getResources();
                arrayRes = R.array.array_0051;
            }
            String[] stringArray = resources.getStringArray(arrayRes);
            mTopToolBar.setSortDataSource(Arrays.asList(stringArray), isShowingPcFiles);
        }
        refreshRecyclerViewPadding();
        NewRemoteFileListAdapter adapter = fileListAdapter;
        if (adapter != null) {
            adapter.setSelectMode(false);
            fileListAdapter.setEmptyType(1);
            fileListAdapter.setShowEmptyView(true);
            refreshTitle();
        }
        RecyclerView.Adapter routePathAdapter = this.routePathAdapter;
        if (routePathAdapter != null) {
            routePathAdapter.notifyDataSetChanged();
            mDirPathRV.scrollToPosition(this.routePathAdapter.getItemCount() - 1);
        }
        RemoteFilePresenter presenter = fileDataModel;
        if (presenter != null) {
            if (presenter.getVisibleFiles().size() > 0) {
                mTopToolBar.setSortSpinnerEnable(true);
                setSelectIvVisibility(true);
            } else {
                mTopToolBar.setSortSpinnerEnable(false);
                setSelectIvVisibility(false);
            }
            RemoteFileListResponseValue.RemoteFileBean bean = fileDataModel.getCurrentDirBean();
            currentFileBean = bean;
            if (bean != null) {
                mTopToolBar.setEditable(bean.getMikdirPermission(), RemoteFilePresenter.isMac);
            }
        }
    }

    /**
     * Selects navigation item 1 for the files tab and 0 for the recent tab.
     */
    public void updateNavigationSelection() {
        VBottomNavigationView navigationView = bottomNavigationView;
        if (navigationView != null) {
            navigationView.setItemSelected(isShowingPcFiles ? 1 : 0, true);
        }
    }

    /**
     * Adopts the presenter's selection manager and task map so this fragment, the presenter and
     * the adapter share one selection and one record map.
     */
    @Override
    public void initData() {
        RemoteFilePresenter presenter = fileDataModel;
        if (presenter != null) {
            fileSelectionManager = presenter.getSelectionManager();
            recentFileMap = fileDataModel.getTaskMap();
        }
    }

    /**
     * With gesture navigation the root gets bottom padding equal to the navigation bar height, but
     * only when it has none yet, so padding set from real insets is kept; without gesture
     * navigation the padding is cleared.
     */
    public void updateRootViewPadding() {
        if (ScreenUtils.isGestureNavigation(remoteFileActivity)) {
            if (mRootView.getPaddingBottom() == 0) {
                int navigationBarHeight = SystemBarUtils.getNavigationBarHeight();
                mRootView.setPadding(0, 0, 0, navigationBarHeight);
            }
            return;
        }
        mRootView.setPadding(0, 0, 0, 0);
    }

    /**
     * Shows or hides the bottom navigation container. When hiding, the send-button wrapper gets a
     * 30 dp bottom margin either outside edit mode or on a foldable or pad that is not in a full
     * window.
     */
    public void setBottomNavigationViewLayoutVisibility(boolean visible) {
        LogUtil2.i("ContentMainFragment", "setBottomNavigationViewLayoutVisibility : " + visible);
        View layout = bottomLayout;
        if (layout != null) {
            layout.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (!visible && ((DeviceUtils.isFoldable(getActivity()) || DeviceUtils.isPad())
                    && (!DeviceUtils.isFoldable(getActivity()) || !ScreenUtils2.isFullWindow(remoteFileActivity))
                    && (!DeviceUtils.isPad() || !ScreenUtils2.isFullWindow(remoteFileActivity)) || !isEditMode)) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMiroZoWrapper.getLayoutParams();
                layoutParams.bottomMargin = (int) DimenUtils.dp2px(remoteFileActivity, 30.0F);
                mMiroZoWrapper.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * No routes means the root is current and the label takes color_05fd; otherwise it takes
     * dirPathColor, or the default color while dirPathColor is -1.
     */
    public final void refreshDirPathRootColor() {
        if (fileDataModel.getDirRoutes().isEmpty()) {
            mDirPathRootTv.setTextColor(getResources().getColor(R.color.color_05fd));
            return;
        }
        int dirPathColor = this.dirPathColor;
        if (dirPathColor != -1) {
            mDirPathRootTv.setTextColor(dirPathColor);
            return;
        }
        mDirPathRootTv.setTextColor(VersionUtils.getDefaultColor());
    }

    /**
     * Flips one file's selection from a tap and updates its checkbox; folders are ignored. Adding
     * a file fails with a toast when it is at least maxDownloadSize or when the count already
     * reached maxDeleteNumber, and then the checkbox is left unchanged.
     */
    public final void toggleItemSelection(NewRemoteFileListAdapter.FileTypeViewHolder holder,
            RemoteFileListResponseValue.RemoteFileBean bean) {
        if ("file".equals(bean.getType())) {
            boolean selected = fileSelectionManager.getSelectedMap().containsKey(bean.getPath());
            boolean checked = !selected;
            if (!selected) {
                if (bean.getSize() >= fileDataModel.maxDownloadSize) {
                    ToastHelper.show(getActivity(), getActivity().getString(R.string.select_file_size_max, Integer.valueOf(2)));
                    return;
                }
                if (fileSelectionManager.getSelectedCount() >= fileDataModel.maxDeleteNumber) {
                    FragmentActivity activity = getActivity();
                    Resources resources = getActivity().getResources();
                    Object[] formatArgs = new Object[1];
                    long maxCount = fileDataModel.maxDeleteNumber;
                    formatArgs[0] = (int) maxCount;
                    ToastHelper.show(activity, resources.getQuantityString(R.plurals.plurals_0010, (int) maxCount, formatArgs));
                    return;
                }
                fileSelectionManager.select(bean.getPath(), bean);
            } else {
                fileSelectionManager.unselect(bean.getPath());
            }
            holder.checkBox.setChecked(checked);
        }
    }

    /**
     * Starts an outgoing drag from a file row: an unselected file is first selected under the same
     * size and count limits as a tap, then drag mode 1 is set, the system drag starts and
     * transferListener waits for the drop.
     */
    public final void startItemDrag(NewRemoteFileListAdapter.FileTypeViewHolder holder,
            RemoteFileListResponseValue.RemoteFileBean bean) {
        if ("file".equals(bean.getType())) {
            if (!fileSelectionManager.getSelectedMap().containsKey(bean.getPath())) {
                if (bean.getSize() >= fileDataModel.maxDownloadSize) {
                    ToastHelper.show(getActivity(), getActivity().getString(R.string.select_file_size_max, Integer.valueOf(2)));
                    return;
                }
                if (fileSelectionManager.getSelectedCount() >= fileDataModel.maxDeleteNumber) {
                    FragmentActivity activity = getActivity();
                    Resources resources = getActivity().getResources();
                    Object[] formatArgs = new Object[1];
                    long maxCount = fileDataModel.maxDeleteNumber;
                    formatArgs[0] = (int) maxCount;
                    ToastHelper.show(activity, resources.getQuantityString(R.plurals.plurals_0010, (int) maxCount, formatArgs));
                    return;
                }
                fileSelectionManager.select(bean.getPath(), bean);
                holder.checkBox.setChecked(true);
            }
            MobileNetworkUtils.setDragMode(1);
            itemDragAndDropStart(holder, bean);
            DragMonitorWrapper.getInstance().addCallback(transferListener);
        }
    }

    public final void setSelectIvVisibility(boolean visible) {
        TopToolBar mTopToolBar = this.mTopToolBar;
        if (mTopToolBar != null) {
            mTopToolBar.setSelectIvVisibility(visible);
        }
    }

    /**
     * Schedules the first directory load 100 ms after observers are set up, with the loading view
     * shown and pull-to-refresh off until the load ends, then starts listening for theme color
     * changes.
     */
    @Override
    public void initObservers() {
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                ViewUtils.setVisibility(mLoadingLl, View.VISIBLE);
                setRefreshEnabled(false);
                if (fileDataModel != null) {
                    fileDataModel.refreshDirectory();
                }
            }
        }, 100L);
        themeColorListener = new ThreeIntCallback() {
            @Override
            public void onResult(int type, int primaryColor, int secondaryColor) {
                LogUtil2.d("ContentMainFragment", "primaryColor:" + primaryColor);
                // Type 0 switches to the default color; any other type uses the supplied primary
                // color.
                if (type == 0) {
                    dirPathColor = VersionUtils.getDefaultColor();
                } else {
                    dirPathColor = primaryColor;
                }
                // Navigation icons are rebuilt only when a color is set or the app follows the
                // system color; the path root and the segment text are recolored in every case.
                if (dirPathColor != -1 || SettingsManager.getInstance().isFollowingSystemColor()) {
                    refreshNavigationIcons();
                }
                refreshDirPathRootColor();
                routePathAdapter.setTextColor(dirPathColor);
                routePathAdapter.notifyDataSetChanged();
            }
        };
        SettingsManager.getInstance().registerListener(themeColorListener);
    }

    /**
     * Acts on the existence check for targetPath: status 1 shows send_path_not_exist, status 3
     * queues the files for upload into targetPath and confirms with a toast, and any other status
     * is only logged.
     */
    public final void handleConfirmFileExist(ResponseData data, List uploadList, String targetPath) {
        for (ConfirmFileExistResponseValue value : (List<ConfirmFileExistResponseValue>) data.getValue()) {
            int status = value.getStatus();
            if (status != 1) {
                if (status != 3) {
                    LogUtil2.e("ContentMainFragment",
                            "ConfirmFileExist onFail status = " + value.getStatus() + ", targetPath = " + targetPath);
                    continue;
                }
                UploadToPcManager.getInstance().addUploadFiles(uploadList, targetPath, 1);
                ToastHelper.show(getActivity(), getString(R.string.added_to_transport_list));
                continue;
            }
            ToastHelper.show(getActivity(), getString(R.string.send_path_not_exist));
        }
    }

    /**
     * Ignored until a directory has been opened. Then it records the level, uses compact rows only
     * at a root without the isMac flag, rebinds all rows and shows the title back button below the
     * root.
     */
    public void setIsRoot(boolean root) {
        LogUtil2.i("ContentMainFragment", "setIsRoot = " + root);
        if (viewModel.getDirOpened().getValue() != null && (Boolean) viewModel.getDirOpened().getValue()) {
            isRoot = root;
            NewRemoteFileListAdapter adapter = fileListAdapter;
            if (adapter != null) {
                adapter.setCompactMode(root && !RemoteFilePresenter.isMac);
                fileListAdapter.setUseAnimation(false);
                fileListAdapter.notifyDataSetChanged();
            }
            if (isRoot) {
                mTitleView.setNeedShowBackButton(false);
                return;
            }
            mTitleView.setNeedShowBackButton(true);
        }
    }

    /**
     * Leaves multi-select: restores the send button, breadcrumb and tips, resets the title and
     * rows, hides the edit menu, restores the badge and bottom navigation, and clears the
     * selection unless keepSelection is true. Save and drop pass true so the following download
     * still sees the selected files.
     */
    public void exitEditMode(boolean keepSelection) {
        if (isShowingPcFiles) {
            mMiroZoWrapper.setVisibility(View.VISIBLE);
            vsl.setVisibility(View.VISIBLE);
        }
        refreshTransferBadge();
        isEditMode = false;
        if (!isShowingPcFiles) {
            mRecentViewBottomTipsLl.setVisibility(View.VISIBLE);
        }
        TopToolBar mTopToolBar = this.mTopToolBar;
        if (mTopToolBar != null) {
            mTopToolBar.setTopToolbarNormalMode();
        }
        View mLlRemoteFileListDirPath = this.mLlRemoteFileListDirPath;
        if (mLlRemoteFileListDirPath != null) {
            mLlRemoteFileListDirPath.setAlpha(1.0F);
        }
        TextView mDirPathRootTv = this.mDirPathRootTv;
        if (mDirPathRootTv != null) {
            AccessibilityUtils.addClickAccessibility(mDirPathRootTv);
        }
        if (!keepSelection) {
            fileSelectionManager.clear();
        }
        VToolbar mTitleView = this.mTitleView;
        if (mTitleView != null) {
            mTitleView.setEditMode(false);
            if (CanvasUtils.isPad()) {
                this.mTitleView.setEditButtonViewGroupUIMode(true, 0);
            }
            if (isShowingPcFiles) {
                this.mTitleView.setNormalTitle(getString(R.string.pc_file));
            } else {
                this.mTitleView.setNormalTitle(getString(R.string.recent_view));
            }
            refreshTitle();
        }
        NewRemoteFileListAdapter adapter = fileListAdapter;
        if (adapter != null) {
            adapter.setSelectMode(false);
            fileListAdapter.setUseAnimation(true);
            if (isShowingPcFiles) {
                fileListAdapter.notifyItemRangeChanged(0, fileDataModel.getVisibleFiles().size());
            } else {
                fileListAdapter.notifyItemRangeChanged(0, recentFileList.size());
            }
        }
        // On AiosUtils ROMs the menu is not animated out here.
        if (mMenuView != null && !AiosUtils.isAiosRom(requireContext())) {
            hideMenuView();
        }
        // The badge total is the presenter's mobile quota plus transfer quota, capped at 99 by
        // setTransferBadgeCount.
        setTransferBadgeCount(fileDataModel.getMobileQuota() + fileDataModel.getTransferQuota());
        viewModel.getEditState().setValue(1);
        if (!isShowingPcFiles) {
            // In the recent tab the edit button shows only if there are entries to select.
            this.mTopToolBar.setRightFirstButtonVisible(recentFileList.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            setSelectIvVisibility(true);
        }
        mRefreshLayout.setEnableRefresh(true);
        // On phones and on foldables or pads in a full window, the menu cross-fades into the
        // bottom bar and the bar is shown again.
        if (!DeviceUtils.isFoldable(getActivity()) && !DeviceUtils.isPad()
                || DeviceUtils.isFoldable(getActivity()) && ScreenUtils2.isFullWindow(remoteFileActivity)
                || DeviceUtils.isPad() && ScreenUtils2.isFullWindow(remoteFileActivity)) {
            startMenuToBottomBarTransition();
            setBottomNavigationViewLayoutVisibility(true);
        }
        refreshMenuVisibility();
        mRootView.setPadding(0, 0, 0, 0);
        BadgeDrawable badgeDrawable = this.transferBadgeDrawable;
        if (badgeDrawable != null) {
            badgeDrawable.setBadgeVisible(true);
        }
    }

    public final void setMenuTranslationY(float translationY) {
        View mMenuView = this.mMenuView;
        if (mMenuView != null) {
            mMenuView.setTranslationY(translationY);
        }
    }

    public void setPendingRestoreScroll(boolean pendingRestoreScroll) {
        this.pendingRestoreScroll = pendingRestoreScroll;
    }

    /**
     * Binds the screen once: refresh and toolbar listeners, title buttons, list layout, menu,
     * blur, padding, scroll bar, theme color, bottom navigation and the send button. The order
     * matters: initMenuView hides the menu before exitEditMode(false) runs, so
     * startMenuToBottomBarTransition returns before it touches the bottom bar container, which
     * initBottomNavigation creates later.
     */
    @Override
    public void initView(View view) {
        navTitles = getResources().getStringArray(R.array.array_004a);
        this.mDirPathRootArrowTv.setRotation(DisplayUtils.isRtl() ? 180.0F : 0.0F);
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                // A pull reloads whichever tab is shown: the presenter's directory or the recent
                // records.
                needsRefresh = true;
                if (isShowingPcFiles) {
                    if (fileDataModel != null) {
                        fileDataModel.refreshDirectory();
                    }
                    return;
                }
                refreshRecentViewListData();
            }
        });
        // The screen starts at the root with the sort toolbar hidden, until the first load says
        // otherwise.
        isRoot = true;
        ViewUtils.applyStatusBarPadding(getContext(), llTop, true);
        mTopToolBar.setVisibility(View.GONE);
        mTopToolBar.initSortSelected(isShowingPcFiles);
        mTopToolBar.setupSortSpinner(remoteFileActivity, getContext(), isShowingPcFiles);
        mTopToolBar.setRightFirstButtonClickListener(button -> onRightFirstButtonClick(button));
        mTopToolBar.setRightSecondButtonClickListener(button -> onRightSecondButtonClick(button));
        mTopToolBar.setRightSecondButtonDescription(getString(R.string.create_folder));
        mTopToolBar.setOnTopToolbarClickListener(new TopToolBar.TopToolBarListener() {
            @Override
            public void onTouchDown() {
                EventTracker.reportToolbarClick(RemoteFilePresenter.isMac);
            }

            @Override
            public void onSortChanged() {
                if (isShowingPcFiles) {
                    if (fileDataModel != null) {
                        fileDataModel.refreshDirectory();
                    }
                    return;
                }
                refreshRecentViewListData();
            }

            @Override
            public void onSortPreparing() {}
        });
        mTitleView.setNeedShowBackButton(false);
        mTitleView.setNormalTitle(getString(R.string.pc_file));
        mTitleView.getTitleTextView().setFocusable(true);
        mTitleView.getTitleTextView().setFocusableInTouchMode(true);
        mTitleView.showInCenter(false);
        mTitleView.addToolbarItems(RemoteFileTitleView.TitleMenuItem.TRANSFER, RemoteFileTitleView.TitleMenuItem.SEARCH,
                RemoteFileTitleView.TitleMenuItem.EXIT);
        mTitleView.setOnTitleButtonPressedListener(new ViewCallback() {
            @Override
            public void onSearchPressed() {
                boolean supportAccountAuth = AccountAuthManager.getInstance().isSupportAccountAuth();
                LogUtil2.i("ContentMainFragment", "onSearchPressed, mSupportAccountAuth : " + supportAccountAuth);
                ContentMainFragment.this.mRecyclerView.stopScroll();
                // When account auth is supported, search opens and the search title item is hidden
                // from accessibility until restoreSearchAccessibility shows it again; otherwise an
                // upgrade notice with one positive button is shown.
                if (supportAccountAuth) {
                    remoteFileActivity.openSearch(false);
                    RemoteFileTitleView mTitleView = ContentMainFragment.this.mTitleView;
                    View menuItemView = mTitleView.getMenuItemView((Integer) mTitleView.getMenueIdMap()
                            .get(RemoteFileTitleView.TitleMenuItem.SEARCH.menuId));
                    if (menuItemView != null) {
                        menuItemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    EventTracker.reportSearchClick(RemoteFilePresenter.isMac);
                    return;
                }
                remoteFileActivity.showDialog(true, getString(R.string.upgrade_version_pc), getString(R.string.upgrade_version_pc_content),
                        getString(R.string.know_it), "", "", DialogButtons.POSITIVE, false, false, null,
                        new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {}
                });
            }

            @Override
            public void onExitPressed() {
                LogUtil2.d("ContentMainFragment", "onExitPressed");
                remoteFileActivity.exitRemote();
            }

            @Override
            public void onCancelPressed() {
                if (isEditMode) {
                    exitEditMode(false);
                }
            }

            @Override
            public void onTitleClick() {
                RecyclerView mRecyclerView = ContentMainFragment.this.mRecyclerView;
                if (mRecyclerView != null) {
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }

            @Override
            public void onBackPressed() {
                LogUtil2.d("ContentMainFragment", "=====OnTitleButtonPressedLisenter=====onBackPressed====");
                performActivityBack();
            }

            @Override
            public void onSendPressed() {
                LogUtil2.d("ContentMainFragment", "onSendPressed");
                Bundle bundle = new Bundle();
                // The transfer screen receives deviceType 3 on pad devices and 1 otherwise.
                bundle.putInt("deviceType", DeviceUtils.isPadDevice() ? 3 : 1);
                Intent intent = new Intent(getActivity(), MainTransferActivity.class);
                intent.putExtras(bundle);
                remoteFileActivity.runWithPermission(() -> startTransferActivity(intent));
            }

            @Override
            public void onSelectNonePressed() {
                LogUtil2.d("ContentMainFragment", "=====OnTitleButtonPressedLisenter=====onSelectNonePressed====");
                toggleSelectAll();
            }

            @Override
            public void onTransferPressed() {
                LogUtil2.d("ContentMainFragment", "onTransferPressed");
                openTransferRecord();
            }

            @Override
            public void onSelectAllPressed() {
                LogUtil2.d("ContentMainFragment", "=====OnTitleButtonPressedLisenter=====onSelectAllPressed====");
                toggleSelectAll();
            }

            public final void startTransferActivity(Intent intent) {
                ContentMainFragment.this.startActivity(intent);
            }
        });
        if (getActivity() instanceof RemoteFileActivity) {
            ((RemoteFileActivity) getActivity()).setTitleView(mTitleView);
        }
        // restoreScrollPosition and onScrolled cast this manager to GridLayoutManager, so it must
        // remain a subclass of it.
        this.mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false));
        this.mRecyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View touchedView, MotionEvent event) {
                // Returning true consumes every touch while the presenter is refreshing, so rows
                // cannot be tapped mid-load.
                return fileDataModel.isRefreshing();
            }
        });
        initMenuView();
        mTopBlurViewContainer.bringToFront();
        refreshBackgroundColor();
        initBlur();
        initRecyclerViewPadding();
        // After 50 ms the refresh header inset and scroll-bar margins take the padding measured by
        // initRecyclerViewPadding.
        mRefreshLayout.getLayout().postDelayed(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(blurPaddingTop));
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mScrollBarLayout.getLayoutParams();
                layoutParams.topMargin = blurPaddingTop;
                layoutParams.bottomMargin = bottomLayout.getHeight();
                mScrollBarLayout.setLayoutParams(layoutParams);
            }
        }, 50L);
        RecyclerView mRecyclerView = this.mRecyclerView;
        if (mRecyclerView != null) {
            // Change animations are disabled so rebinds from selection or theme changes do not
            // cross-fade rows.
            if (mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
                ((SimpleItemAnimator) this.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
            }
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    RecyclerViewScrollBarLayout mScrollBarLayout = ContentMainFragment.this.mScrollBarLayout;
                    if (mScrollBarLayout != null) {
                        // Any scroll state change ends the flag set by a scroll-bar drag and
                        // passes the new state and hasMoreItems to the bar.
                        isScrollBarDragging = false;
                        mScrollBarLayout.setScrollBarState(newState, hasMoreItems);
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if (recyclerView != null && recyclerView.getChildCount() != 0) {
                        // When the list has been moved down more than 200 px, the scroll bar is
                        // hidden and its animation cleared.
                        if (recyclerView.getY() > 200.0F) {
                            View mScrollBarLayout = ContentMainFragment.this.mScrollBarLayout;
                            if (mScrollBarLayout != null) {
                                mScrollBarLayout.setVisibility(View.GONE);
                                ContentMainFragment.this.mScrollBarLayout.clearAnimation();
                                return;
                            }
                        }
                        int findFirstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .findFirstVisibleItemPosition();
                        int visibleCount = ((LinearLayoutManager) recyclerView.getLayoutManager())
                                .findLastVisibleItemPosition() - findFirstVisibleItemPosition + 1;
                        int itemCount = recyclerView.getAdapter().getItemCount();
                        ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();
                        double maxCount = maxVisibleItemCount;
                        // The first measurement sets the maximum, later ones only raise it: 8
                        // visible rows then 10 gives 10; with 9 rows in the adapter hasMoreItems
                        // becomes false.
                        maxVisibleItemCount = maxCount == 0.0 ? visibleCount : Math.max(maxCount, visibleCount);
                        hasMoreItems = itemCount - maxVisibleItemCount > 0.0;
                        if (ContentMainFragment.this.mScrollBarLayout != null && recyclerView.getChildCount() > 0) {
                            if (!isScrollBarDragging) {
                                ContentMainFragment.this.mScrollBarLayout.setScrollBarProgressV2(recyclerView,
                                        findFirstVisibleItemPosition, visibleCount, itemCount, 1, blurPaddingTop);
                            }
                        }
                    }
                }
            });
            ResourceUtils.dpToPxInt(140);
            mRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
                @Override
                public void onHeaderMoving(RefreshHeader2 header, boolean isDragging, float percent, int offset,
                        int headerHeight, int maxDragHeight) {
                    // Pull distance of the refresh header feeds the blur so it follows the moving
                    // list; footer movement is negated because it pulls the other way.
                    float moveOffset = offset;
                    try {
                        blurEffectHelper.applyBlurWithAlpha(ContentMainFragment.this.mRecyclerView, ResourceUtils.dpToPxInt(12),
                                ResourceUtils.dpToPxInt(12), mTopBlurViewContainer, bottomLayout, moveOffset, blurScrollListener);
                    } catch (Exception e) {
                        LogUtil2.i("ContentMainFragment", e.getMessage());
                    }
                }

                @Override
                public void onFooterMoving(RefreshHeaderExtension footer, boolean isDragging, float percent, int offset,
                        int footerHeight, int maxDragHeight) {
                    float moveOffset = -offset;
                    try {
                        blurEffectHelper.applyBlurWithAlpha(ContentMainFragment.this.mRecyclerView, ResourceUtils.dpToPxInt(12),
                                ResourceUtils.dpToPxInt(12), mTopBlurViewContainer, bottomLayout, moveOffset, blurScrollListener);
                    } catch (Exception e) {
                        LogUtil2.i("ContentMainFragment", e.getMessage());
                    }
                }
            });
            this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    fileListAdapter.setUseAnimation(false);
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Each scroll step recomputes the blur under the top and bottom bars.
                    updateBlur();
                }
            });
        }
        LinearLayout mRecentViewBottomTipsLl = this.mRecentViewBottomTipsLl;
        if (mRecentViewBottomTipsLl != null) {
            NightModeUtil.setViewNightMode(mRecentViewBottomTipsLl, 0);
        }
        initRecentTipsView();
        ImageView mDirPathRootArrowTv = this.mDirPathRootArrowTv;
        if (mDirPathRootArrowTv != null) {
            NightModeUtil.setViewNightMode(mDirPathRootArrowTv, 0);
        }
        // Color mode 0 uses the default accent; otherwise the resolved primary color is used.
        if (SettingsManager.getInstance().getSystemColorMode2() == 0) {
            dirPathColor = VersionUtils.getDefaultColor();
        } else {
            dirPathColor = SettingsManager.getInstance().resolvePrimaryColor();
        }
        exitEditMode(false);
        initDirPathView();
        initBottomNavigation(view);
        // Every insets dispatch to the decor view passes through handleWindowInsets, which leaves
        // edit mode first.
        remoteFileActivity.getWindow().getDecorView()
                .setOnApplyWindowInsetsListener((decorView, insets) -> handleWindowInsets(decorView, insets));
        RecyclerViewScrollBarLayout mScrollBarLayout = this.mScrollBarLayout;
        if (mScrollBarLayout != null) {
            mScrollBarLayout.setOnBarListener(new RecyclerViewScrollBarLayout.OnBarListener() {
                @Override
                public void onScrollProgress(double progress) {
                    // Converts bar progress into a row: progress 1.0 selects the last row,
                    // otherwise (count - maxVisibleItemCount + 2) * progress rounded, e.g. 50
                    // rows, 10 visible and 0.5 give (50 - 10 + 2) * 0.5 + 0.5 = 21.5, so row 21.
                    int position = ContentMainFragment.this.mRecyclerView.getAdapter().getItemCount();
                    if (ViewUtils.doubleEquals(1.0, progress)) {
                        position--;
                    } else {
                        position = (int) ((position - maxVisibleItemCount + 2.0) * progress + 0.5);
                    }
                    ((LinearLayoutManager) ContentMainFragment.this.mRecyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(position, 0);
                }

                @Override
                public void onDragStateChanged(boolean dragging) {
                    isScrollBarDragging = dragging;
                }
            });
        }
        // The send button is announced to accessibility services as a Button.
        AccessibilityUtils.setAccessibilityClassName(vsl, Button.class.getName());
        NightModeUtil.setViewNightMode(this.rlSend, 0);
        vsl.setNightMode(0);
        NightModeUtil.setViewNightMode(this.rlSend, 0);
        NightModeUtil.setViewNightMode(ivIcon, 0);
        NightModeUtil.setViewNightMode(tvSend, 0);
        NightModeUtil.setTextColors(tvSend, R.color.color_00f7, R.color.color_00f7);
        vsl.setInterceptTouchEvent(false);
        vsl.setOnClickListener(new View.OnClickListener() {
            public final void startTransferActivity(Intent intent) {
                ContentMainFragment.this.startActivity(intent);
            }

            @Override
            public void onClick(View clickedView) {
                LogUtil2.d("ContentMainFragment", "onSendPressed");
                Bundle bundle = new Bundle();
                bundle.putInt("deviceType", DeviceUtils.isPadDevice() ? 3 : 1);
                Intent intent = new Intent(getActivity(), MainTransferActivity.class);
                intent.putExtras(bundle);
                // Same action as the title's send button: the transfer activity starts only after
                // runWithPermission grants it.
                remoteFileActivity.runWithPermission(() -> startTransferActivity(intent));
            }
        });
        refreshSendButtonBackground();
        FontSizeUtils.limitFontSize(remoteFileActivity, mRecentViewBottomTipsTv, 5);
        Drawable drawable = FontIconUtils.getDrawable(getContext(), R.drawable.icon_file_send);
        // When adapted icon sizes are in use, the image view takes the drawable's intrinsic size.
        if (FontIconUtils.isIconSizeAdapted() && drawable != null) {
            ivIcon.getLayoutParams().width = drawable.getIntrinsicWidth();
            ivIcon.getLayoutParams().height = drawable.getIntrinsicHeight();
        }
        ivIcon.setImageDrawable(drawable);
        RelativeLayout rlSend = this.rlSend;
        if (rlSend != null) {
            AccessibilityUtils.setAccessibilityButton(rlSend);
        }
        mRecentViewBottomTipsTv.setText(getString(DeviceUtils.isPad() ? R.string.recent_view_bottom_tips_pad : R.string.recent_view_bottom_tips));
        initSendLightEffect();
    }

    /**
     * Type 1 downloads directly; types 0 and 2 download through runWithPermission; any other type
     * is ignored. Types 0 and 1 also clear the drag monitor's dragging flag first.
     */
    public void downloadOrOpenFile(int type) {
        if ((type == 0 || 1 == type) && DragMonitorWrapper.getInstance().isDragging()) {
            DragMonitorWrapper.getInstance().setDragging(false);
        }
        if (type != 0) {
            if (type == 1) {
                RemoteFilePresenter presenter = fileDataModel;
                if (presenter != null) {
                    presenter.download(type);
                }
                return;
            }
            if (type != 2) {
                return;
            }
        }
        remoteFileActivity.runWithPermission(() -> startDownload(type));
    }

    /**
     * Shows the edit menu with fresh bottom padding in edit mode and hides it otherwise, without
     * animation.
     */
    public final void refreshMenuVisibility() {
        View mMenuView = this.mMenuView;
        if (mMenuView != null) {
            if (isEditMode) {
                updateMenuViewPadding();
                this.mMenuView.setVisibility(View.VISIBLE);
                return;
            }
            mMenuView.setVisibility(View.GONE);
        }
    }

    public void setRefreshEnabled(boolean enabled) {
        mRefreshLayout.setEnabled(enabled);
    }

    public void setFileDataModel(RemoteFilePresenter presenter) {
        fileDataModel = presenter;
    }

    /**
     * Combines the failure reasons for the dialogs: queued files give file_in_transfer_list,
     * missing or invalid files give file_does_not_exist, and with both, the first text has its
     * ideographic full stop replaced by a fullwidth semicolon before the second is appended.
     */
    public String getUploadFailReason(boolean uploading, boolean unsupported) {
        String reason = "";
        int reasonCount;
        if (uploading) {
            reason = "" + getString(R.string.file_in_transfer_list);
            reasonCount = 2;
        } else {
            reasonCount = 1;
        }
        if (unsupported) {
            return (reasonCount > 1 ? reason.replace("\u3002", "\uff1b") : reason) + getString(R.string.file_does_not_exist);
        }
        return reason;
    }

    public void restoreSearchAccessibility() {
        RemoteFileTitleView mTitleView = this.mTitleView;
        View menuItemView = mTitleView.getMenuItemView((Integer) mTitleView.getMenueIdMap()
                .get(RemoteFileTitleView.TitleMenuItem.SEARCH.menuId));
        if (menuItemView != null) {
            menuItemView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
        }
    }

    public void refreshList() {
        NewRemoteFileListAdapter adapter = fileListAdapter;
        if (adapter != null) {
            adapter.setUseAnimation(false);
            fileListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Top of the first attached child, or 0 when the list is absent or empty; used to save the
     * scroll offset.
     */
    public int getFirstVisibleItemTop() {
        InterceptRecyclerView mRecyclerView = this.mRecyclerView;
        if (mRecyclerView != null) {
            View childAt = mRecyclerView.getChildAt(0);
            if (childAt != null) {
                return childAt.getTop();
            }
        }
        return 0;
    }

    /**
     * Stores the count capped at 99, e.g. 150 becomes 99, refreshes the badge's attachment and
     * sets its number when a badge exists.
     */
    public void setTransferBadgeCount(int count) {
        transferBadgeCount = count > 99 ? 99 : count;
        refreshTransferBadge();
        BadgeDrawable badgeDrawable = this.transferBadgeDrawable;
        if (badgeDrawable != null) {
            badgeDrawable.setNumber(transferBadgeCount);
        }
    }

    public RemoteFileTitleView getTitleView() {
        return mTitleView;
    }

    /**
     * Creates both animators on first use, then slides the menu in from menuHideOffset to 0 over
     * 250 ms.
     */
    public void showMenuView() {
        if (this.showMenuAnimator == null) {
            initMenuViewAnimation();
        }
        ValueAnimator showMenuAnimator = this.showMenuAnimator;
        if (showMenuAnimator != null) {
            showMenuAnimator.start();
        }
    }

    public final void openTransferRecord() {
        startActivity(new Intent(getActivity(), TransferRecordActivity.class));
    }

    /**
     * Lazily creates the badge, attaches it with the current count when the count is positive
     * outside edit mode, and when the count is zero detaches it and drops it so the next positive
     * count builds a fresh one. A positive count in edit mode leaves the badge as it is.
     */
    public void refreshTransferBadge() {
        if (transferBadgeDrawable == null) {
            (transferBadgeDrawable = BadgeUtils.createBadgeDrawable(getContext(), 10)).setAnchorGravity(8388661);
            transferBadgeDrawable.setMaxCharacterCount(3);
        }
        int badgeCount = transferBadgeCount;
        if (badgeCount > 0) {
            if (!isEditMode) {
                transferBadgeDrawable.setNumber(badgeCount);
                mTitleView.attachMenuBadgeDrawable(transferBadgeDrawable, RemoteFileTitleView.TitleMenuItem.TRANSFER.menuId);
            }
            return;
        }
        mTitleView.dttachMenuBadgeDrawable(transferBadgeDrawable, RemoteFileTitleView.TitleMenuItem.TRANSFER.menuId);
        transferBadgeDrawable = null;
    }

    /**
     * Creates the animators if needed and slides the menu from 0 down to menuHideOffset over 250
     * ms.
     */
    public void hideMenuView() {
        if (this.hideMenuAnimator == null) {
            initMenuViewAnimation();
        }
        ValueAnimator hideMenuAnimator = this.hideMenuAnimator;
        if (hideMenuAnimator != null) {
            hideMenuAnimator.start();
        }
    }

    /**
     * Ends a recent-list load: in edit mode it only finishes the refresh and shows the list;
     * otherwise it sets the recent sort titles, enables the spinner and edit button only when
     * entries exist, hides create-folder and puts recentFileList into the adapter in search mode.
     */
    public final void onRecentListLoaded() {
        fileDataModel.setRefreshing(false);
        needsRefresh = false;
        NewRemoteFileListAdapter adapter = fileListAdapter;
        if (adapter != null) {
            adapter.setShowEmptyView(true);
        }
        if (isEditMode) {
            mRefreshLayout.finishRefresh();
            ViewUtils.setVisibility(mLoadingLl, View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
            return;
        }
        setRefreshEnabled(true);
        mTopToolBar.setVisibility(View.VISIBLE);
        mTopToolBar.setSortDataSource(Arrays.asList(getResources().getStringArray(R.array.array_0053)), isShowingPcFiles);
        refreshRecyclerViewPadding();
        NewRemoteFileListAdapter recentAdapter = fileListAdapter;
        if (recentAdapter != null) {
            recentAdapter.setSearchMode(true);
            if (fileListAdapter.getItems().isEmpty() && recentFileList.size() == 0) {
                mTopToolBar.setSortSpinnerEnable(false);
                mTopToolBar.setRightFirstButtonVisible(View.GONE);
            } else {
                mTopToolBar.setSortSpinnerEnable(true);
                mTopToolBar.setRightFirstButtonVisible(View.VISIBLE);
            }
            mTopToolBar.setRightSecondButtonVisible(View.GONE);
            fileListAdapter.setSelectMode(false);
            fileListAdapter.setItems(recentFileList);
            mRefreshLayout.finishRefresh();
            EventTracker.reportRecentShow(RemoteFilePresenter.isMac);
        }
    }

    /**
     * Cross-fades from the edit menu to the bottom bar over 400 ms, but only if the menu is
     * visible; transitionManager tracks the animation and releases it in onDestroy.
     */
    public final void startMenuToBottomBarTransition() {
        if (mMenuView.getVisibility() != View.VISIBLE) {
            return;
        }
        CrossFadeAnimator transition = new CrossFadeAnimator.Builder().setFadeOut(mMenuView.getGlassTransitionTarget())
                .setFadeIn(bottomBarContainer.getGlassTransitionTarget()).setDuration2(400L).build();
        transitionManager.start(transition);
    }

    /**
     * Enters multi-select unless the files tab is at the root or a refresh is running. It hides
     * the send button and tips, dims the breadcrumb, switches the title and rows to select mode,
     * brings in the menu, hides the bottom navigation and badge, and pads the root for the
     * navigation bar where needed.
     */
    public void enterEditMode() {
        if ((!isRoot || !isShowingPcFiles) && !fileDataModel.isRefreshing()) {
            mMiroZoWrapper.setVisibility(View.GONE);
            vsl.setVisibility(View.GONE);
            mRefreshLayout.finishRefresh();
            refreshTransferBadge();
            if (!isShowingPcFiles) {
                mRecentViewBottomTipsLl.setVisibility(View.GONE);
            }
            TopToolBar mTopToolBar = this.mTopToolBar;
            if (mTopToolBar != null) {
                mTopToolBar.setTopToolbarEditMode();
            }
            View mLlRemoteFileListDirPath = this.mLlRemoteFileListDirPath;
            if (mLlRemoteFileListDirPath != null) {
                mLlRemoteFileListDirPath.setAlpha(0.3F);
            }
            TextView mDirPathRootTv = this.mDirPathRootTv;
            if (mDirPathRootTv != null) {
                AccessibilityUtils.clearClickAccessibility(mDirPathRootTv);
            }
            isEditMode = true;
            RemoteFileTitleView mTitleView = this.mTitleView;
            if (mTitleView != null) {
                mTitleView.setEditTitle(getString(R.string.select_item));
            }
            NewRemoteFileListAdapter adapter = fileListAdapter;
            if (adapter != null) {
                adapter.setSelectMode(true);
                fileListAdapter.setUseAnimation(true);
                if (isShowingPcFiles) {
                    fileListAdapter.notifyItemRangeChanged(0, fileDataModel.getVisibleFiles().size());
                } else {
                    fileListAdapter.notifyItemRangeChanged(0, recentFileList.size());
                }
            }
            if (mMenuView != null) {
                // On AiosUtils ROMs the bottom bar cross-fades into the menu; elsewhere the menu
                // slides up.
                if (!AiosUtils.isAiosRom(requireContext())) {
                    showMenuView();
                } else {
                    startBottomBarToMenuTransition();
                }
            }
            setBottomDownloadUI();
            viewModel.getEditState().setValue(0);
            setSelectIvVisibility(false);
            mRefreshLayout.setEnableRefresh(false);
            setBottomNavigationViewLayoutVisibility(false);
            // The title's left button is disabled when the directory holds only folders, since
            // there is nothing to select.
            if (isAllFolder()) {
                this.mTitleView.setLeftButtonDisable();
            } else {
                this.mTitleView.setLeftButtonEnable();
            }
            // Bottom padding first takes the navigation bar inset from the root window insets,
            // then updateRootViewPadding keeps it with gesture navigation or clears it without.
            if (needNavigationBarPadding()) {
                WindowInsets rootWindowInsets = remoteFileActivity.getWindow().getDecorView().getRootWindowInsets();
                if (rootWindowInsets != null) {
                    Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.navigationBars());
                    if (insets != null) {
                        mRootView.setPadding(0, 0, 0, insets.bottom);
                    }
                }
                updateRootViewPadding();
            } else {
                mRootView.setPadding(0, 0, 0, 0);
            }
            BadgeDrawable badgeDrawable = this.transferBadgeDrawable;
            if (badgeDrawable != null) {
                badgeDrawable.setBadgeVisible(false);
            }
        }
    }

    /**
     * Finds the bottom views, keeps the send-button wrapper above the bottom bar, fills the two
     * navigation items with symbol or Lottie icons and decides whether the bar is shown. navTitles
     * may hold at most two titles, because the icon lists are read with the same index.
     */
    public final void initBottomNavigation(View view) {
        bottomLayout = (LinearLayout) view.findViewById(R.id.bottom_layout_031d);
        bottomBarContainer = (VBottomBarContainer) view.findViewById(R.id.bottom_bar_container);
        bottomNavigationView = (VBottomNavigationView) view.findViewById(R.id.bottom_navigation_view);
        bottomBarContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View changedView, int left, int top, int right, int bottom, int oldLeft,
                    int oldTop, int oldRight, int oldBottom) {
                Rect rect = new Rect(left, top, right, bottom);
                LogUtil2.i("ContentMainFragment",
                        "BottomBarContainer onLayoutChange, height : " + rect.height() + " ,Visibility: "
                        + bottomBarContainer.getVisibility());
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mMiroZoWrapper.getLayoutParams();
                int height = rect.height();
                // The send wrapper sits 20 dp above the bar, e.g. 60 + 168 = 228 px at density 3.
                layoutParams.bottomMargin = (int) (DimenUtils.dp2px(remoteFileActivity, 20.0F) + height);
                mMiroZoWrapper.setLayoutParams(layoutParams);
            }
        });
        if (bottomNavigationView != null) {
            initNavigationIcons();
            if (FontSymbolHelper.getInstance().isVersionSupported()) {
                int i = 0;
                while (true) {
                    String[] titles = navTitles;
                    if (i >= titles.length) {
                        break;
                    }
                    bottomNavigationView.addItem(titles[i], requireContext().getString(R.string.talkback_content_remoteFileList_select), 0, 0,
                            createSymbolDrawable(dirPathColor, (Integer) darkIconResIds.get(i)),
                            createSymbolDrawable(requireContext().getColor(R.color.color_05ef), (Integer) lightIconResIds.get(i)));
                    i++;
                }
            } else {
                int i = 0;
                while (true) {
                    String[] titles = navTitles;
                    if (i >= titles.length) {
                        break;
                    }
                    bottomNavigationView.addAnimatedItem(titles[i], null, null, (LottieDrawable) lottieDrawables.get(i));
                    i++;
                }
            }
            bottomNavigationView.setNightMode(0);
            bottomNavigationView.clearFocus();
            bottomNavigationView.setFollowSystemColor(true);
            bottomNavigationView.setItemSelectedListener(new VBottomNavigationView.OnNavigationItemSelectedListener() {
                @Override
                public void onNavigationItemSelected(MenuItem item) {
                    if (item != null) {
                        ContentMainFragment.this.onBottomNavigationClick(item);
                    }
                }
            });
            if (!DeviceUtils.isFoldable(getActivity()) && !DeviceUtils.isPad()
                    || DeviceUtils.isFoldable(getActivity()) && ScreenUtils2.isFullWindow(remoteFileActivity)
                    || DeviceUtils.isPad() && ScreenUtils2.isFullWindow(remoteFileActivity)) {
                updateNavigationSelection();
            }
        }
        // The bar is hidden on foldables outside multi-window or in a small window, on pads in a
        // small window or outside multi-window, and in edit mode; otherwise it is shown on phones
        // or in a full window.
        if (DeviceUtils.isFoldable(getActivity())
                && (!ScreenUtils2.isInMultiWindowMode() || ScreenUtils2.isSmallWindow(remoteFileActivity))
                || DeviceUtils.isPad()
                && (ScreenUtils2.isSmallWindow(remoteFileActivity) || !ScreenUtils2.isInMultiWindowMode())
                || isEditMode) {
            setBottomNavigationViewLayoutVisibility(false);
            return;
        }
        if (!DeviceUtils.isFoldable(getActivity()) && !DeviceUtils.isPad()
                || DeviceUtils.isFoldable(getActivity()) && ScreenUtils2.isFullWindow(remoteFileActivity)
                || DeviceUtils.isPad() && ScreenUtils2.isFullWindow(remoteFileActivity)) {
            setBottomNavigationViewLayoutVisibility(true);
        }
    }

    /**
     * Cross-fades from the bottom bar to the edit menu over 400 ms, but only if the bar is
     * visible.
     */
    public final void startBottomBarToMenuTransition() {
        if (bottomBarContainer.getVisibility() != View.VISIBLE) {
            return;
        }
        CrossFadeAnimator transition = new CrossFadeAnimator.Builder()
                .setFadeOut(bottomBarContainer.getGlassTransitionTarget())
                .setFadeIn(mMenuView.getGlassTransitionTarget()).setDuration2(400L).build();
        transitionManager.start(transition);
    }

    /**
     * On pads the tips strip, list container and top blur use the system card color when system
     * colors are on and isLargeScreen is false, and white otherwise. Elsewhere the tips strip is
     * white, and the top container is white only where blur is unavailable.
     */
    public void refreshBackgroundColor() {
        if (CanvasUtils.isPad()) {
            if (VThemeIconUtils.isSystemColorEnabled(remoteFileActivity) && !isLargeScreen) {
                mRecentViewBottomTipsLl.setBackgroundColor(
                        VThemeIconUtils.getSystemAccentColor(remoteFileActivity, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
                mRelativeLayout.setBackgroundColor(
                        VThemeIconUtils.getSystemAccentColor(remoteFileActivity, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
                mTopBlurViewContainer.setBackgroundColor(
                        VThemeIconUtils.getSystemAccentColor(remoteFileActivity, VThemeIconUtils.DYNAMIC_NEUTRAL_GROUP, VThemeIconUtils.DYNAMIC_CARD_BACKGROUND));
                return;
            }
            mRecentViewBottomTipsLl.setBackgroundColor(getResources().getColor(R.color.white));
            mRelativeLayout.setBackgroundColor(getResources().getColor(R.color.white));
            mTopBlurViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
            return;
        }
        if (!com.torviria.core.utils.BlurUtils.isBlurAvailable(getContext()) || CanvasUtils.isPad()) {
            mTopBlurViewContainer.setBackgroundColor(getResources().getColor(R.color.white));
        }
        mRecentViewBottomTipsLl.setBackgroundColor(getResources().getColor(R.color.white));
    }

    /**
     * Builds the two 250 ms menu animators with one path interpolator, show from menuHideOffset to
     * 0 and hide from 0 to menuHideOffset, sharing the listener and update listener built in the
     * constructor.
     */
    public void initMenuViewAnimation() {
        menuHideOffset = getResources().getDimensionPixelOffset(R.dimen.dimen_0309)
                + getResources().getDimensionPixelOffset(R.dimen.dimen_006c) * 2;
        LogUtil2.d("ContentMainFragment", "==initMenuViewAnimation=" + menuHideOffset);
        PathInterpolator interpolator = new PathInterpolator(0.4F, 0.14F, 0.2F, 1.0F);
        (showMenuAnimator = ValueAnimator.ofFloat(menuHideOffset, 0.0F).setDuration(250L))
                .addListener(menuAnimatorListener);
        showMenuAnimator.addUpdateListener(menuAnimatorUpdateListener);
        showMenuAnimator.setInterpolator(interpolator);
        showMenuAnimator.setDuration(250L);
        (hideMenuAnimator = ValueAnimator.ofFloat(0.0F, menuHideOffset).setDuration(250L)).setInterpolator(interpolator);
        hideMenuAnimator.addListener(menuAnimatorListener);
        hideMenuAnimator.addUpdateListener(menuAnimatorUpdateListener);
        hideMenuAnimator.setDuration(250L);
    }

    /**
     * Fills the "Fill 1" key paths of layers 0 and 1 with dirPathColor; skipped when no color is
     * set and the app does not follow the system color.
     */
    public void tintLottieDrawable(LottieDrawable drawable, int index) {
        if (dirPathColor == -1 && !SettingsManager.getInstance().isFollowingSystemColor()) {
            return;
        }
        LottieColorFiller.fillKeyPaths(drawable, new int[]{0, 1}, "Fill 1", dirPathColor);
    }

    /**
     * Gives the send button a rounded background once it has a height: radius is half the height,
     * e.g. 120 px gives 60 px, or 30 px before layout.
     */
    public void refreshSendButtonBackground() {
        rlSend.post(new Runnable() {
            @Override
            public void run() {
                int cornerRadius = rlSend.getHeight() > 0 ? rlSend.getHeight() / 2 : 30;
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(cornerRadius);
                drawable.setColor(getResources().getColor(R.color.color_0029));
                rlSend.setBackground(drawable);
            }
        });
    }

    /**
     * Creates the light effect for the send button, starting disabled, with light parameters 0.4
     * and 0.15 and a 25 dp corner radius, and routes touches from vsl and the wrapper to it;
     * onDestroyView releases both.
     */
    public final void initSendLightEffect() {
        (sendAnimController = MiroZoController.of(rlSend)).getConfig().enable();
        sendAnimController.setEnable(false, true, 0);
        sendAnimController.getConfig().setLightParams(0.4F, 0.15F, null, null, null);
        float cornerRadius = DensityUtils2.dip2px(25.0F);
        sendAnimController.getConfig().setCornerRadius(cornerRadius);
        (miroZoRouter = new TouchRouter()).register(vsl, sendAnimController.getConfig().getLightEffect(),
                mMiroZoWrapper);
        mMiroZoWrapper.setMiroZoRouter(miroZoRouter);
    }

    public void setMarkFileItems(int selectedCount, int totalCount) {
        mTitleView.setMarkFileItems(selectedCount, totalCount);
    }

    /**
     * Title rules: the files tab below the root shows the directory name with a back button; its
     * root and the recent tab show their fixed titles without one, in root style on phones and
     * fold style on foldables and pads.
     */
    public final void refreshTitle() {
        RemoteFileTitleView mTitleView = this.mTitleView;
        if (mTitleView != null) {
            if (isShowingPcFiles) {
                RemoteFileListResponseValue.RemoteFileBean bean = fileDataModel.getCurrentDirBean();
                if (!isRoot && bean != null) {
                    this.mTitleView.setNeedShowBackButton(true);
                    this.mTitleView.updateTitle(bean.getName());
                    this.mTitleView.setFoldTitleSizeAndTypeface();
                    return;
                }
                this.mTitleView.setNeedShowBackButton(false);
                this.mTitleView.updateTitle(getString(R.string.pc_file));
                if (!DeviceUtils.isFoldable(getActivity()) && !DeviceUtils.isPad()) {
                    this.mTitleView.setRootTitleSizeAndTypeface();
                    return;
                }
                this.mTitleView.setFoldTitleSizeAndTypeface();
                return;
            }
            mTitleView.setNeedShowBackButton(false);
            this.mTitleView.updateTitle(getString(R.string.recent_view));
            if (!DeviceUtils.isFoldable(getActivity()) && !DeviceUtils.isPad()) {
                this.mTitleView.setRootTitleSizeAndTypeface();
                return;
            }
            this.mTitleView.setFoldTitleSizeAndTypeface();
        }
    }

    /**
     * Updates the selection counter in edit mode; on the files tab it then clears the whole
     * selection through unselectAll.
     */
    public void refreshMarkFileItems() {
        if (isEditMode) {
            RemoteFileTitleView mTitleView = this.mTitleView;
            if (mTitleView != null) {
                if (isShowingPcFiles) {
                    mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                            fileDataModel.countSmallFiles());
                    unselectAll();
                    return;
                }
                mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                        recentFileList.size());
            }
        }
    }

    /**
     * On the files tab a missing presenter counts as not empty; the recent tab checks
     * recentFileList.
     */
    public final boolean isCurrentFileListEmpty() {
        if (isShowingPcFiles) {
            RemoteFilePresenter presenter = fileDataModel;
            return presenter != null && ListUtils.isEmpty(presenter.getVisibleFiles());
        }
        return ListUtils.isEmpty(recentFileList);
    }

    /**
     * Uploads into the directory that is current when this is called: its existence is checked
     * first, and without Wi-Fi and without any stored or one-time mobile-data allowance, the
     * mobile network dialog decides whether to continue. A failed check is only logged.
     */
    public final void upload(List uploadList) {
        String targetPath = fileDataModel.getCurrentDirPath();
        LogUtil2.i("ContentMainFragment", "upload: targetPath " + targetPath);
        List pathList = new ArrayList<>();
        pathList.add(targetPath);
        confirmFileExistApi.confirmFileExist(pathList, new ApiCallback() {
            @Override
            public void onFail(int code, String msg) {
                LogUtil2.e("ContentMainFragment", "ConfirmFileExist onFail code = " + code + ", msg = " + msg);
            }

            public void handleSuccess(ResponseData data) {
                LogUtil2.i("ContentMainFragment", "ConfirmFileExist onSuccess");
                if (!NetworkUtils2.isWifiConnected() && !UploadToPcManager.getInstance().isAllowMobileNetwork()
                        && !BraleNixManager.getInstance().isAllowMobileNetwork()
                        && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                    fileDataModel.showMobileNetworkDialog(getString(R.string.use_mobile_network_accessFile), getString(R.string.use_mobile_network_dialog_content_new),
                            getString(R.string.always_open), getString(R.string.this_time_open), getString(R.string.cancel),
                            new NetworkDialogHelper.Callback() {
                        @Override
                        public void onAlwaysAllow() {
                            // Always allow stores USE_MOBILE_NETWORK so later uploads skip the
                            // dialog; allowing once only sets the flag on BraleNixManager; cancel
                            // drops the upload.
                            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
                            handleConfirmFileExist(data, uploadList, targetPath);
                        }

                        @Override
                        public void onAllowOnce() {
                            BraleNixManager.getInstance().setAllowMobileNetwork(true);
                            handleConfirmFileExist(data, uploadList, targetPath);
                        }

                        @Override
                        public void onCancel() {}
                    });
                    return;
                }
                handleConfirmFileExist(data, uploadList, targetPath);
            }

            @Override
            public void onSuccess(Object result) {
                handleSuccess((ResponseData) result);
            }
        });
    }

    public boolean isMacRoot() {
        return RemoteFilePresenter.isMac && isRoot;
    }

    /**
     * On the files tab this asks the presenter; on the recent tab it compares the selected count
     * with the list size; without a presenter it returns false.
     */
    public final boolean isAllSelected() {
        RemoteFilePresenter presenter = fileDataModel;
        if (presenter != null) {
            if (isShowingPcFiles) {
                return presenter.isAllFilesSelected();
            }
            if (presenter.getSelectionManager().getSelectedCount() == recentFileList.size()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Uploads are refused on the recent tab and when the current path is "/", "/Users" or "root";
     * the drag listener checks this before accepting drops.
     */
    public final boolean isSupportUpload() {
        String targetPath = fileDataModel.getCurrentDirPath();
        boolean supportUpload;
        if (!TextUtils.equals(targetPath, "/") && !TextUtils.equals(targetPath, "/Users")
                && !TextUtils.equals(targetPath, "root") && isShowingPcFiles) {
            supportUpload = true;
        } else {
            supportUpload = false;
        }
        LogUtil2.d("ContentMainFragment",
                "isSupportUpload: " + supportUpload + " targetPath " + targetPath + " mIsShowPcFile " + isShowingPcFiles);
        return supportUpload;
    }

    /**
     * Starts a global drag whose clip data holds one item per selected file, at least one: e.g. 3
     * selected files give the first item plus 2 more. The shadow shows the icon for the pressed
     * file's extension, and the drag grants global URI read access.
     */
    public final void itemDragAndDropStart(NewRemoteFileListAdapter.FileTypeViewHolder holder,
            RemoteFileListResponseValue.RemoteFileBean bean) {
        LogUtil2.d("ContentMainFragment", "itemDragAndDropStart: ");
        ClipData.Item item = new ClipData.Item(Uri.parse("content://media/external/file/-1"));
        ClipData data = new ClipData(new ClipDescription("vpctophone", new String[]{"image/*"}), item);
        MyDragShadowView shadowView = new MyDragShadowView(getContext());
        for (int i = 0; i < fileSelectionManager.getSelectedCount() - 1; i++) {
            data.addItem(new ClipData.Item(Uri.parse("content://media/external/file/-1")));
        }
        shadowView.setDragShadowImage(FileUtils2.getFileTypeIconRes(bean.getExt()));
        DragShadowBuilderWrapper shadowBuilder = new DragShadowBuilderWrapper(MobileNetworkUtils.createDragShadow(shadowView));
        holder.itemView.startDragAndDrop(data, shadowBuilder, null,
                View.DRAG_FLAG_GLOBAL | View.DRAG_FLAG_GLOBAL_URI_READ);
    }

    /**
     * Reloads theme-dependent images, colors and backgrounds after a night-mode switch, rebinds
     * both lists and reopens the delete dialog if it was showing so it picks up the new theme.
     */
    @Override
    public void onScreenModeChanged(boolean nightMode) {
        super.onScreenModeChanged(nightMode);
        LogUtil2.i("ContentMainFragment", "onChangeNightMode isNightMode=" + nightMode);
        ViewUtils.updateImage(mDirPathRootArrowTv, R.drawable.filepath_arrow3);
        mTitleView.updateMenuItem(1, R.drawable.ic_transfer);
        mTitleView.updateMenuItem(3, R.drawable.ic_search);
        mTitleView.updateMenuItem(4, R.drawable.ic_exit_remote_file);
        RecyclerViewScrollBarLayout mScrollBarLayout = this.mScrollBarLayout;
        if (mScrollBarLayout != null) {
            ViewUtils.updateImage(mScrollBarLayout.getScrollBar(), R.drawable.drag_handle_rtl);
        }
        NewRemoteFileListAdapter adapter = fileListAdapter;
        if (adapter != null) {
            adapter.setUseAnimation(false);
            fileListAdapter.notifyDataSetChanged();
            fileListAdapter.setRippleEnabled(false);
        }
        RecyclerView.Adapter routePathAdapter = this.routePathAdapter;
        if (routePathAdapter != null) {
            routePathAdapter.notifyDataSetChanged();
            mDirPathRV.scrollToPosition(this.routePathAdapter.getItemCount() - 1);
        }
        // Menu icons are re-tinted 100 ms later on the menu's queue.
        mMenuView.postDelayed(() -> refreshMenuIcons(), 100L);
        TopToolBar mTopToolBar = this.mTopToolBar;
        if (mTopToolBar != null) {
            mTopToolBar.updateButtonTint(getContext(), nightMode);
        }
        // Needs both tab views, otherwise getItemIconView(1) would not exist.
        ViewGroup navigationView = bottomNavigationView;
        if (navigationView != null && navigationView.getChildCount() >= 2) {
            bottomNavigationView.getItemIconView(0).setImageResource(R.drawable.main_recent_drawable);
            bottomNavigationView.getItemIconView(1).setImageResource(R.drawable.main_file_drawable);
        }
        refreshDirPathRootColor();
        if (remoteFileActivity.isDeleteDialogShowing()) {
            remoteFileActivity.showDeleteDialog(!isShowingPcFiles);
        }
        ViewUtils.updateBackground(rlSend, R.drawable.shape_file_send);
        FontIconUtils.updateImage(ivIcon, R.drawable.icon_file_send);
        NightModeUtil.setTextColors(tvSend, R.color.color_05ac, R.color.color_05ac);
        // Night mode uses color_0721 for the send text, day mode color_0038; these override the
        // colors set just before.
        if (nightMode) {
            tvSend.setTextColor(getResources().getColor(R.color.color_0721));
        } else {
            tvSend.setTextColor(getResources().getColor(R.color.color_0038));
        }
        refreshBackgroundColor();
        refreshNavigationIcons();
        mTitleView.onNightModeChanged(nightMode);
    }

    /**
     * drawable.setComposition attaches the loaded composition; the tint is applied afterwards so it
     * covers the new layers.
     */
    public final void onLottieCompositionLoaded(LottieDrawable drawable, int index,
            com.airbnb.lottie.LottieComposition composition) {
        drawable.setComposition(composition);
        tintLottieDrawable(drawable, index);
    }

    @Override
    public void onTransferStateChanged(int state) {}

    /**
     * Runs after runWithPermission grants access and passes the type through to the presenter.
     */
    public final void startDownload(int type) {
        fileDataModel.download(type);
    }

    /**
     * Opens the create-folder dialog and reports button "9".
     */
    public final void onRightSecondButtonClick(View view) {
        remoteFileActivity.showCreateFolderDialog();
        EventTracker.reportButtonClick("9", false, RemoteFilePresenter.isMac);
    }

    /**
     * Throws ClassCastException if the host activity is not a RemoteFileActivity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        remoteFileActivity = (RemoteFileActivity) context;
    }

    /**
     * Re-applies layout that depends on configuration: arrow direction for RTL, title style, the
     * bottom navigation if it is missing, edit-mode padding from the navigation bar inset, the
     * send background and the status bar padding.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        mDirPathRootArrowTv.setRotation(DisplayUtils.isRtl() ? 180.0F : 0.0F);
        refreshTitle();
        // The bottom navigation is built here only when it is missing and the view already exists.
        if ((bottomLayout == null || bottomNavigationView == null) && getView() != null) {
            initBottomNavigation(getView());
        }
        if (isEditMode && needNavigationBarPadding()) {
            updateMenuViewPadding();
            WindowInsets rootWindowInsets = remoteFileActivity.getWindow().getDecorView().getRootWindowInsets();
            if (rootWindowInsets != null) {
                Insets insets = rootWindowInsets.getInsets(WindowInsets.Type.navigationBars());
                if (insets != null) {
                    mRootView.setPadding(0, 0, 0, insets.bottom);
                }
            }
            updateRootViewPadding();
        } else {
            mRootView.setPadding(0, 0, 0, 0);
        }
        refreshSendButtonBackground();
        ViewUtils.applyStatusBarPadding(getContext(), llTop, true);
        // Removing before adding keeps exactly one registration of the toolbar height callback.
        mTitleView.removeTitleCallBack(toolbarHeightCallback);
        mTitleView.addTitleCallBack(toolbarHeightCallback, true);
    }

    /**
     * Resolves the initial accent color, falling back to the default when it resolves to -1, and
     * starts the drag monitor that onDestroyView stops.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if ((dirPathColor = SettingsManager.getInstance().resolvePrimaryColor()) == -1) {
            dirPathColor = VersionUtils.getDefaultColor();
        }
        DragMonitorWrapper.getInstance().init(getContext());
        DragMonitorWrapper.getInstance().start();
    }

    /**
     * Releases animations still tracked by transitionManager.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        transitionManager.release();
    }

    /**
     * Releases the light effect and touch router, detaches the title and breadcrumb observer,
     * destroys the presenter, clears cached remote data and unregisters the theme and drag
     * listeners.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TouchRouter router = miroZoRouter;
        if (router != null) {
            router.release();
            miroZoRouter = null;
        }
        MiroZoController effectBuilder = sendAnimController;
        if (effectBuilder != null) {
            effectBuilder.release();
            sendAnimController = null;
        }
        if (getActivity() instanceof RemoteFileActivity) {
            ((RemoteFileActivity) getActivity()).clearTitleView();
        }
        RecyclerView.Adapter routePathAdapter = this.routePathAdapter;
        if (routePathAdapter != null) {
            routePathAdapter.unregisterAdapterDataObserver(dirPathObserver);
        }
        RemoteFilePresenter presenter = fileDataModel;
        if (presenter != null) {
            presenter.onDestroy();
        }
        RemoteDataManager.getInstance(getContext()).clearCache();
        SettingsManager.getInstance().unregisterListener(themeColorListener);
        DragMonitorWrapper.getInstance().removeCallback(transferListener);
        // The drag monitor keeps running when the activity is only being recreated, because the
        // new instance continues to use it.
        if (!remoteFileActivity.isRecreating()) {
            DragMonitorWrapper.getInstance().stop();
        }
    }

    /**
     * When shown again, a visible bottom bar re-applies its margins and the list padding is
     * recomputed.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        View layout = bottomLayout;
        if (layout != null && !hidden && layout.getVisibility() == View.VISIBLE) {
            setBottomNavigationViewLayoutVisibility(true);
        }
        if (!hidden) {
            refreshRecyclerViewPadding();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Refreshes the menu padding in edit mode and the transfer badge, then once more after 100 ms
     * if the count is positive outside edit mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.i("ContentMainFragment", "onResume");
        if (isEditMode) {
            updateMenuViewPadding();
        }
        if (mTitleView != null) {
            refreshTransferBadge();
            mTitleView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (transferBadgeCount > 0 && !isEditMode) {
                        refreshTransferBadge();
                    }
                }
            }, 100L);
        }
    }

    /**
     * Any inset change while in edit mode leaves it and clears the selection before the decor view
     * applies the insets as usual.
     */
    public final WindowInsets handleWindowInsets(View view, WindowInsets insets) {
        if (isEditMode) {
            exitEditMode(false);
        }
        return view.onApplyWindowInsets(insets);
    }

    @Override
    public void onPageLoaded(Bundle bundle) {}

    /**
     * Presenter callback for a new path: once a directory has been opened, the breadcrumb is
     * redrawn with the loading view shown and refresh off; the directory is then reloaded if a
     * presenter exists.
     */
    public void onPathChanged(RemoteFileListResponseValue.RemoteFileBean bean) {
        if (viewModel.getDirOpened().getValue() != null && (Boolean) viewModel.getDirOpened().getValue()) {
            refreshDirPath();
            ViewUtils.setVisibility(mLoadingLl, View.VISIBLE);
            setRefreshEnabled(false);
        }
        if (fileDataModel != null) {
            refreshTitle();
            fileDataModel.refreshDirectory();
        }
    }

    /**
     * Only the dialog's positive button uploads; the list holds just the files that passed
     * checkAndUpload.
     */
    public final void onUploadConfirm(List uploadList, DialogInterface dialog, int which) {
        if (which != DialogInterface.BUTTON_POSITIVE) {
            return;
        }
        upload(uploadList);
    }

    /**
     * Re-reads every localized string on screen, for example after a locale change: title and
     * counter, sort titles for the current tab, breadcrumb root, loading and tips text, navigation
     * titles when the bar is visible and menu item titles.
     */
    public void refreshText() {
        if (isEditMode) {
            if (fileDataModel.getSelectionManager().getSelectedCount() > 0) {
                if (isShowingPcFiles) {
                    mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                            fileDataModel.countSmallFiles());
                } else {
                    mTitleView.setMarkFileItems(fileDataModel.getSelectionManager().getSelectedCount(),
                            recentFileList.size());
                }
                mTitleView.setRightButtonText(getString(R.string.cancel));
            } else {
                mTitleView.setEditTitle(getString(R.string.select_item));
            }
        } else {
            if (isShowingPcFiles) {
                mTitleView.setNormalTitle(getString(R.string.pc_file));
            } else {
                mTitleView.setNormalTitle(getString(R.string.recent_view));
            }
            refreshTitle();
        }
        mTopToolBar.setRightSecondButtonDescription(getString(R.string.create_folder));
        if (isShowingPcFiles) {
            Resources resources;
            int arrayRes;
            if (isMacRoot()) {
                resources = getResources();
                arrayRes = R.array.array_0052;
            } else {
                resources = getResources();
                arrayRes = R.array.array_0051;
            }
            String[] stringArray = resources.getStringArray(arrayRes);
            mTopToolBar.setSortDataSource(Arrays.asList(stringArray), true);
        } else {
            mTopToolBar.setSortDataSource(Arrays.asList(getResources().getStringArray(R.array.array_0053)), false);
        }
        mDirPathRootTv.setText(getString(R.string.pc_file));
        refreshHead.initMsgs();
        mRecentViewBottomTipsTv.setText(getString(DeviceUtils.isPad() ? R.string.recent_view_bottom_tips_pad : R.string.recent_view_bottom_tips));
        View layout = bottomLayout;
        if (layout != null && layout.getVisibility() == View.VISIBLE) {
            ((VNavMenuItem) bottomNavigationView.getMenuLayout().getChildAt(0)).setTitle(getString(R.string.recent_view));
            ((VNavMenuItem) bottomNavigationView.getMenuLayout().getChildAt(1)).setTitle(getString(R.string.pc_file));
        }
        saveMenuItem.setTitle(getString(R.string.save_to_phone));
        if (DeviceUtils.isPad()) {
            saveMenuItem.getTitleView().setText(getString(R.string.save_to_pad));
        }
        deleteMenuItem.setTitle(getString(R.string.delete));
        tvLoading.setText(getString(R.string.loading));
        fileListAdapter.setUseAnimation(false);
        fileListAdapter.notifyDataSetChanged();
    }

    /**
     * Ignores a repeat notification for the directory already held in currentFileBean; otherwise
     * stores the bean.
     */
    @Override
    public void onFileListLoaded(RemoteFileListResponseValue.RemoteFileBean bean) {
        if (currentFileBean != null && TextUtils.equals(bean.getPath(), currentFileBean.getPath())) {
            return;
        }
        currentFileBean = bean;
        LogUtil2.i("ContentMainFragment", "onFileListLoaded");
    }

    /**
     * True on phones and on foldables or pads in a full window, in each case only when the window
     * is not landscape.
     */
    public boolean needNavigationBarPadding() {
        return (!DeviceUtils.isFoldable(getActivity()) && !DeviceUtils.isPad()
                || DeviceUtils.isFoldable(getActivity()) && ScreenUtils2.isFullWindow(remoteFileActivity)
                || DeviceUtils.isPad() && ScreenUtils2.isFullWindow(remoteFileActivity))
                && !ScreenUtils2.isLandscapeWindow(remoteFileActivity);
    }

    @Override
    public void onStatusChanged(int sortType) {}

    /**
     * Switches tabs once a directory has been opened; the parameter shadows the field, which takes
     * its value. The files tab clears the adapter, hides the list and shows the breadcrumb; the
     * recent tab shows the tips and loads the recent records.
     */
    @Override
    public void onLoadingChanged(boolean isShowingPcFiles) {
        if (viewModel.getDirOpened().getValue() != null && (Boolean) viewModel.getDirOpened().getValue()) {
            this.isShowingPcFiles = isShowingPcFiles;
            mMiroZoWrapper.setVisibility(isShowingPcFiles ? View.VISIBLE : View.GONE);
            vsl.setVisibility(this.isShowingPcFiles ? View.VISIBLE : View.GONE);
            refreshTitle();
            mTopToolBar.setMacRoot(RemoteFilePresenter.isMac, isMacRoot());
            String[] sortTitles = isShowingPcFiles
                    ? isMacRoot() ? getResources().getStringArray(R.array.array_0052) : getResources().getStringArray(R.array.array_0051)
                    : getResources().getStringArray(R.array.array_0053);
            mTopToolBar.setSortDataSource(Arrays.asList(sortTitles), this.isShowingPcFiles);
            mTopToolBar.setupSortSpinner(remoteFileActivity, getContext(), this.isShowingPcFiles);
            if (this.isShowingPcFiles) {
                fileListAdapter.setSearchMode(false);
                fileListAdapter.setItems(new ArrayList<>());
                clearRecyclerViewCache();
                mRecyclerView.setVisibility(View.GONE);
                mRecentViewBottomTipsLl.setVisibility(View.GONE);
                mLlRemoteFileListDirPath.setVisibility(View.VISIBLE);
                if (isRoot && !RemoteFilePresenter.isMac) {
                    mTopToolBar.setVisibility(View.GONE);
                } else {
                    mTopToolBar.setVisibility(View.VISIBLE);
                    if (fileDataModel.getVisibleFiles().size() > 0) {
                        mTopToolBar.setSortSpinnerEnable(true);
                        setSelectIvVisibility(true);
                    } else {
                        mTopToolBar.setSortSpinnerEnable(false);
                        setSelectIvVisibility(false);
                    }
                    RemoteFileListResponseValue.RemoteFileBean bean = fileDataModel.getCurrentDirBean();
                    currentFileBean = bean;
                    if (bean != null) {
                        mTopToolBar.setEditable(bean.getMikdirPermission(), RemoteFilePresenter.isMac);
                    }
                }
                // If no load is running, the presenter's cached files are shown after 100 ms;
                // during a load the list waits for onFileListLoaded.
                if (!fileDataModel.isRefreshing()) {
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (fileListAdapter != null) {
                                fileListAdapter.setItems(fileDataModel.getVisibleFiles());
                                refreshRecyclerViewPadding();
                            }
                        }
                    }, 100L);
                    return;
                }
            } else {
                mRecyclerView.setVisibility(View.GONE);
                fileListAdapter.setItems(new ArrayList<>());
                clearRecyclerViewCache();
                mRecentViewBottomTipsLl.setVisibility(View.VISIBLE);
                mLlRemoteFileListDirPath.setVisibility(View.GONE);
                ViewUtils.setVisibility(mLoadingLl, View.VISIBLE);
                setRefreshEnabled(false);
                refreshRecentViewListData();
            }
        }
    }

    /**
     * Empties the recycled view pool and rebinds every row with the animation flag off, so no row
     * shows content left from the previous list.
     */
    public final void clearRecyclerViewCache() {
        RecyclerView mRecyclerView = this.mRecyclerView;
        if (mRecyclerView != null) {
            mRecyclerView.getRecycledViewPool().clear();
        }
        NewRemoteFileListAdapter adapter = fileListAdapter;
        if (adapter != null) {
            adapter.setUseAnimation(false);
            fileListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCountChanged(int count) {}

    /**
     * Back leaves edit mode first, then on the files tab goes up one directory; it returns false
     * on the recent tab or at the root so the activity handles it. The step back runs after 100 ms
     * with indices taken now, and is skipped if the route list has shrunk by then.
     */
    public boolean onBackPressed() {
        LogUtil2.i("ContentMainFragment", "ContentMainFragment onBackPressed");
        if (isEditMode) {
            exitEditMode(false);
            return true;
        }
        if (!isShowingPcFiles) {
            return false;
        }
        List pathNames = fileDataModel.getDirRoutes();
        List paths = fileDataModel.getDirStates();
        if (!ListUtils.isEmpty(pathNames)) {
            int nameIndex = pathNames.size() - 1;
            int pathIndex = paths.size() - 1;
            RemoteFilePresenter presenter = fileDataModel;
            if (presenter != null && presenter.getDirStateAt(pathIndex) != null) {
                fileDataModel.cancelLoading();
                clearRecyclerViewCache();
                ViewUtils.setVisibility(mLoadingLl, View.VISIBLE);
                setRefreshEnabled(false);
                mRecyclerView.setVisibility(View.GONE);
                mRecyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (nameIndex < pathNames.size()) {
                            fileDataModel.backToPreDir(pathIndex, (String) pathNames.get(nameIndex));
                        }
                    }
                }, 100L);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onProgressChanged(int count) {}

    /**
     * Picks the tab by comparing the item's title with pc_file, then sets up the send button,
     * title, view model and toolbar for it; the view model is updated only outside edit mode.
     */
    public void onBottomNavigationClick(MenuItem item) {
        if (item != null) {
            LogUtil2.i("ContentMainFragment", "bottom navigation click " + item.getTitle());
            boolean showPcFiles = isShowingPcFiles = TextUtils.equals(item.getTitle(), getString(R.string.pc_file));
            mMiroZoWrapper.setVisibility(showPcFiles ? View.VISIBLE : View.GONE);
            vsl.setVisibility(isShowingPcFiles ? View.VISIBLE : View.GONE);
            refreshTitle();
            if (!isEditMode) {
                viewModel.getDirOpened().setValue(Boolean.TRUE);
                viewModel.getShowPcFile().setValue(isShowingPcFiles);
            }
            if (isShowingPcFiles && isRoot && !RemoteFilePresenter.isMac) {
                mTopToolBar.setVisibility(View.GONE);
            } else {
                mTopToolBar.setVisibility(View.VISIBLE);
            }
            if (!isShowingPcFiles) {
                mTopToolBar.setSortDataSource(Arrays.asList(getResources().getStringArray(R.array.array_0053)), false);
                EventTracker.reportButtonClick("8", false, RemoteFilePresenter.isMac);
                if (recentFileList.size() == 0) {
                    mTopToolBar.setSortSpinnerEnable(false);
                    mTopToolBar.setSelectIvVisibility(false);
                } else {
                    mTopToolBar.setSortSpinnerEnable(true);
                    mTopToolBar.setSelectIvVisibility(true);
                }
                mTopToolBar.setRightSecondButtonVisible(View.GONE);
                return;
            }
            mTopToolBar.setMacRoot(RemoteFilePresenter.isMac, isMacRoot());
            Resources resources;
            int arrayRes;
            if (isMacRoot()) {
                resources = getResources();
                arrayRes = R.array.array_0052;
            } else {
                resources = getResources();
                arrayRes = R.array.array_0051;
            }
            String[] stringArray = resources.getStringArray(arrayRes);
            mTopToolBar.setSortDataSource(Arrays.asList(stringArray), true);
            if (fileListAdapter != null && fileDataModel.getVisibleFiles().size() != 0) {
                mTopToolBar.setSortSpinnerEnable(true);
                mTopToolBar.setSelectIvVisibility(true);
            } else {
                mTopToolBar.setSortSpinnerEnable(false);
                mTopToolBar.setSelectIvVisibility(false);
            }
            RemoteFileListResponseValue.RemoteFileBean bean = fileDataModel.getCurrentDirBean();
            currentFileBean = bean;
            if (bean != null) {
                mTopToolBar.setEditable(bean.getMikdirPermission(), RemoteFilePresenter.isMac);
            }
        }
    }

    /**
     * Back from the title bar goes through the activity's own back handling.
     */
    public final void performActivityBack() {
        if (getActivity() instanceof RemoteFileActivity) {
            ((RemoteFileActivity) getActivity()).onBackPressed();
        }
    }
}
