/*
 * Runs one tab of a remote file search. It sends paged search requests through the presenter,
 * takes results back in onSearchFinished, and shows them in a RecyclerView under a blurred header
 * with its own scroll bar. In edit mode the user picks files, and the selection lives in the
 * presenter's selection manager, which the adapter also reads. A bottom menu slides in to save or
 * delete the picked files, and a long press in multi-window modes starts a system drag whose drop
 * triggers a download. The host must call the setters for presenter, views, menu and title before
 * initListeners and initData. When the shared view model publishes an item, history results are
 * shown and that item is centered and clicked.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import ui.refresh.listener.RefreshDragListener;

import app.dragdrop.DragMonitorWrapper;
import app.dragdrop.DragShadowBuilderWrapper;
import app.dragdrop.FileSelectionManager;
import app.dragdrop.MobileNetworkUtils;

import butterknife.BindView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.torviria.widget.toolbar.VToolbar;
import com.torviria.widget.telrirel.TelriRelView;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.base.BaseContentFragment;
import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.ui.filetransfer.drag.MyDragShadowView;
import com.vivo.remotecontrol.ui.filetransfer.remotelist.NewRemoteFileListAdapter;
import com.vivo.remotecontrol.viewmodel.SearchFileViewModel;

import app.control.ViewUtils;
import app.remotecontrol.RemoteFilePresenter;
import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;
import app.effect.callback.FrameListener2;
import app.effect.callback.RenderEventListener;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import remotecontrol.manager.CursorManager;

import app.util3.FileUtils2;
import app.util3.FontIconUtils;
import app.util3.ListUtils;
import app.util3.ScreenUtils2;
import app.util3.ThreadUtils;
import app.util3.DeviceUtils;
import app.util3.EventTracker;
import app.util3.GsonUtils;
import app.util3.LogUtil2;
import app.util3.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

/**
 * State is kept in public fields that the anonymous listeners below read and write. The empty
 * overrides near the end are base-class hooks that this tab does not use.
 */
public class SearchTabFragment extends BaseContentFragment {
    /**
     * Set by the scroll bar's drag listener while the user drags the thumb, so onScrolled stops
     * pushing progress to the bar. Any change of the list's scroll state clears it again.
     */
    public boolean isBarDragging;
    /** True while the result list is in edit (select) mode. */
    public boolean mIsEditMode;
    /**
     * Largest number of rows seen visible at once in onScrolled, with 0 meaning not yet measured.
     * It decides canScroll and turns scroll-bar progress into an adapter position.
     */
    public double maxVisibleCount;
    /**
     * True when the adapter holds more items than maxVisibleCount. It is passed to the scroll bar
     * whenever the scroll state changes.
     */
    public boolean canScroll;
    /**
     * Measured height of the blurred header, taken in setBlurLayout. It is used as the list's top
     * padding, as the base for the scroll bar and loading margins, and as the adapter's header
     * offset. It stays 0 if setBlurLayout has not run before these are applied.
     */
    public int headerHeight;
    public String title;
    public VBlurLinearLayout blurLayout;

    /**
     * Loading overlay. startSearch shows it only when asked to, and onSearchFinished or
     * hideLoading hides it.
     */
    @BindView(R.id.ll_loding)
    LinearLayout llLoading;

    public TelriRelView menuView;
    /**
     * Created in initBlurEffect. It works out the header blur from the list's scroll position and
     * reports it through blurCallback.
     */
    public RecyclerViewZalriNix zalriNix;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.scroll_bar_layout)
    RecyclerViewScrollBarLayout mScrollBarLayout;

    /**
     * Bottom menu items supplied by setMenuView. setBottomDownloadUI enables or greys them based
     * on the current selection.
     */
    public com.torviria.widget.telrirel.TelriRelActionItem saveMenuItem;
    public BlurCallback2 blurCallback;
    public com.torviria.widget.telrirel.TelriRelActionItem deleteMenuItem;
    /**
     * Built in initListeners around fileList and the shared selected map. It is null before that,
     * which is why several methods check it.
     */
    public SearchFileListAdapter adapter;
    public RemoteFilePresenter presenter;
    public SearchFileViewModel viewModel;

    @BindView(R.id.refresh_layout)
    VSmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.tv_loding)
    TextView tvLoding;

    public RemoteFileActivity hostActivity;
    public RemoteFileTitleView titleView;
    public FileListView fileListView;
    /**
     * Menu slide animators built lazily by initAnimation on the first show or hide. They stay null
     * if building them threw.
     */
    public ValueAnimator showAnimator;
    public ValueAnimator hideAnimator;
    public final String tag;
    public int tabIndex;
    /**
     * Current results. The adapter is created over this same list object, and onSearchFinished
     * both changes it and passes it to setItems.
     */
    public List<RemoteFileListResponseValue.RemoteFileBean> fileList;
    /**
     * Starts as the fragment's own manager, but initListeners replaces it with the presenter's
     * one. After that, toggles here, selectAll through the presenter and the adapter's checked
     * state all use a single selection.
     */
    public FileSelectionManager selectionSet;
    /**
     * Copy of the selection taken in clickDelete, keyed by path. onDeleteFinished reads it and
     * then empties it.
     */
    public HashMap<String, RemoteFileListResponseValue.RemoteFileBean> deletingFiles;
    /**
     * Distance in pixels the menu moves between hidden and shown. It is 0 until initAnimation
     * computes it.
     */
    public int menuAnimOffset;
    public String searchKey;
    /**
     * Sort order passed to every search. It starts at 1 and is changed only through setSortType.
     */
    public int sortType;
    public boolean attached;
    /**
     * Starts at -1. initListeners hands it to the adapter, and updateHighlightColor changes it
     * later.
     */
    public int highlightColor;
    public Handler handler;
    /**
     * Set by setSearchKey when the key differs or no search has run yet. Each finished search
     * resets it to false.
     */
    public boolean searchKeyChanged;
    /**
     * Set by the first startSearch and cleared by clearData. While it is false, setSearchKey
     * counts every key as a change.
     */
    public boolean searched;
    /**
     * Time the latest request started. reportSearchResult measures the elapsed time from it.
     */
    public long searchStartTime;
    /**
     * The "index" argument read in onCreate, defaulting to -1, while initData defaults tabIndex to
     * 0 for the same key. Only a fragment created with index 0 reacts to items published by the
     * view model.
     */
    public int initialIndex;
    public boolean loading;
    /**
     * Set when a page returns fewer than 100 items, after which load-more only shows a toast.
     * Page-0 searches and clearData reset it.
     */
    public boolean noMoreData;
    /**
     * True for page-1 requests. It stops onSearchFinished from scrolling the list back to the top
     * when appended results arrive.
     */
    public boolean loadingMore;
    /**
     * JSON of the item to center and click once history results are shown. While it is non-empty
     * on the index-0 tab, onUserVisibilityChanged does not start a new search.
     */
    public String pendingBeanJson;
    public DragMonitorWrapper.DragCallback dragCallback;
    public final Animator.AnimatorListener menuAnimatorListener;
    public final ValueAnimator.AnimatorUpdateListener menuAnimatorUpdateListener;

    /**
     * Defaults: no tab index yet, empty key, sort 1, no highlight color, and an empty result list
     * that the adapter will later wrap.
     */
    public SearchTabFragment() {
        this.tag = "SearchTabFragment";
        this.tabIndex = -1;
        this.fileList = new ArrayList<>();
        this.selectionSet = new FileSelectionManager();
        this.deletingFiles = new HashMap<>();
        this.menuAnimOffset = 0;
        this.searchKey = "";
        this.sortType = 1;
        this.attached = false;
        this.highlightColor = -1;
        this.handler = new Handler(Looper.getMainLooper());
        this.searchKeyChanged = false;
        this.searched = false;
        this.searchStartTime = 0L;
        this.initialIndex = 0;
        this.loading = false;
        this.noMoreData = false;
        this.loadingMore = false;
        this.pendingBeanJson = "";
        // When a drop starts, the callback sets the monitor's drag mode to 3, asks for download
        // type 2 (which goes through the host's permission check), and shows the list's loading
        // state. The work is posted to the main thread because it touches views.
        this.dragCallback = new DragMonitorWrapper.DragCallback() {
            private void handleDrop() {
                DragMonitorWrapper.getInstance().setDragMode(3);
                SearchTabFragment.this.applyDownloadAction(2);
                SearchTabFragment.this.fileListView.setLoading(true);
            }

            @Override
            public void onDropStarted() {
                ThreadUtils.postToMain(() -> handleDrop());
            }
        };
        // Both menu animators share this listener. On start in edit mode (a show), it makes the
        // menu visible at the hidden offset so the slide starts off-screen. Outside edit mode (a
        // hide), it starts from 0. End and cancel both settle the final state through
        // updateMenuVisibility, so an interrupted animation still leaves the menu fully shown or
        // gone.
        this.menuAnimatorListener = new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animator) {
                LogUtil2.logDebug("SearchTabFragment", "=onAnimationCancel===");
                SearchTabFragment.this.updateMenuVisibility();
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LogUtil2.logDebug("SearchTabFragment", "=onAnimationEnd===");
                SearchTabFragment.this.updateMenuVisibility();
            }

            @Override
            public void onAnimationStart(Animator animator) {
                if (SearchTabFragment.this.menuView == null) {
                    return;
                }
                if (SearchTabFragment.this.mIsEditMode) {
                    SearchTabFragment.this.menuView.setVisibility(View.VISIBLE);
                    SearchTabFragment.this.fileListView.exitEditMode();
                    SearchTabFragment searchTabFragment = SearchTabFragment.this;
                    searchTabFragment.menuView.setTranslationY(searchTabFragment.menuAnimOffset);
                    return;
                }
                SearchTabFragment.this.menuView.setTranslationY(0.0f);
            }
        };
        // Moves the menu to each frame's interpolated offset.
        this.menuAnimatorUpdateListener = valueAnimator -> applyAnimatedOffset(valueAnimator);
    }

    /**
     * Only Float values are applied. Both animators are built with ofFloat, so every frame passes
     * this check.
     */
    private void applyAnimatedOffset(ValueAnimator valueAnimator) {
        Object animatedValue = valueAnimator.getAnimatedValue();
        if (animatedValue instanceof Float) {
            setMenuTranslationY((Float) animatedValue);
        }
    }

    /**
     * The bundle should carry "index" and "TITLE". onCreate reads "index" from getArguments()
     * without a null check, so the bundle must not be null.
     */
    public static SearchTabFragment newInstance(Bundle bundle) {
        SearchTabFragment searchTabFragment = new SearchTabFragment();
        searchTabFragment.setArguments(bundle);
        return searchTabFragment;
    }

    /**
     * Picks the final menu state from mIsEditMode, not from which animator ran. Edit mode pins the
     * menu at 0 and visible; otherwise it is parked at menuAnimOffset and removed from layout.
     */
    private void updateMenuVisibility() {
        TelriRelView telriRelView = this.menuView;
        if (telriRelView == null) {
            return;
        }
        if (this.mIsEditMode) {
            telriRelView.setTranslationY(0.0f);
            this.menuView.setVisibility(View.VISIBLE);
            this.fileListView.exitEditMode();
            return;
        }
        telriRelView.setTranslationY(this.menuAnimOffset);
        this.menuView.setVisibility(View.GONE);
    }

    /**
     * Outside edit mode, or with no results, the menu is hidden at once. Otherwise it is shown,
     * and after 100 ms both items get enabled or greyed icons from the presenter's selection
     * counts and are put back into the menu.
     */
    private void setBottomDownloadUI() {
        if (!this.mIsEditMode || isListEmpty()) {
            LogUtil2.logDebug("SearchTabFragment", "setBottomDownloadUI: isCurrentFileListEmpty" + this.mIsEditMode);
            this.menuView.setVisibility(View.GONE);
            return;
        }
        this.menuView.setVisibility(View.VISIBLE);
        this.fileListView.exitEditMode();
        this.menuView.postDelayed(new Runnable() {
            @Override
            public void run() {
                List arrayList = new ArrayList<>();
                if (DeviceUtils.isPadDevice()) {
                    SearchTabFragment.this.saveMenuItem.getTitleView().setText(SearchTabFragment.this.getString(R.string.save_to_pad));
                }
                // saving needs at least one selected item that is not a folder
                if (SearchTabFragment.this.presenter.getSelectionManager().getCount() - SearchTabFragment.this.presenter.countFolders() > 0) {
                    SearchTabFragment.this.saveMenuItem.setEnabled(true);
                    SearchTabFragment.this.saveMenuItem.setIcon(FontIconUtils.getListItemIconAlt(SearchTabFragment.this.getContext(), R.drawable.ic_save));
                    SearchTabFragment.this.saveMenuItem.getIconView().setImageDrawable(FontIconUtils.getListItemIconAlt(SearchTabFragment.this.getContext(), R.drawable.ic_save));
                } else {
                    SearchTabFragment.this.saveMenuItem.setEnabled(false);
                    SearchTabFragment.this.saveMenuItem.setIcon(FontIconUtils.getListItemIcon(SearchTabFragment.this.getContext(), R.drawable.ic_save_press));
                    SearchTabFragment.this.saveMenuItem.getIconView().setImageDrawable(FontIconUtils.getListItemIcon(SearchTabFragment.this.getContext(), R.drawable.ic_save_press));
                }
                arrayList.add(SearchTabFragment.this.saveMenuItem);
                // Delete needs only a non-empty selection. So a selection of 2 folders greys save
                // (2 - 2 = 0) but leaves delete enabled.
                if (SearchTabFragment.this.presenter.getSelectionManager().getCount() > 0) {
                    SearchTabFragment.this.deleteMenuItem.setEnabled(true);
                    SearchTabFragment.this.deleteMenuItem.setIcon(FontIconUtils.getListItemIconAlt(SearchTabFragment.this.getContext(), R.drawable.ic_remove));
                    SearchTabFragment.this.deleteMenuItem.getIconView().setImageDrawable(FontIconUtils.getListItemIconAlt(SearchTabFragment.this.getContext(), R.drawable.ic_remove));
                } else {
                    SearchTabFragment.this.deleteMenuItem.setEnabled(false);
                    SearchTabFragment.this.deleteMenuItem.setIcon(FontIconUtils.getListItemIcon(SearchTabFragment.this.getContext(), R.drawable.ic_remove_press));
                    SearchTabFragment.this.deleteMenuItem.getIconView().setImageDrawable(FontIconUtils.getListItemIcon(SearchTabFragment.this.getContext(), R.drawable.ic_remove_press));
                }
                arrayList.add(SearchTabFragment.this.deleteMenuItem);
                // The item list is rebuilt on every call, save first and delete second, replacing
                // whatever items the menu held.
                SearchTabFragment.this.menuView.removeAllItems();
                SearchTabFragment.this.menuView.addItems(arrayList);
                SearchTabFragment.this.menuView.refreshItems();
            }
        }, 100L);
    }

    /**
     * Clears the shared selection, refreshes the menu, and rebinds every row without animation so
     * every checkbox redraws.
     */
    private void unselectAll() {
        this.presenter.getSelectionManager().clear();
        setBottomDownloadUI();
        this.adapter.setUseAnimation(false);
        this.adapter.notifyItemRangeChanged(0, this.fileList.size());
    }

    /**
     * Adds every unselected row of type "file" whose size is under maxDownloadSize, writing
     * straight into the presenter's selected map. Folders and oversized files are skipped. When
     * getCount() is no longer below maxDeleteNumber, it shows the limit toast and stops, keeping
     * the additions made so far.
     */
    private void selectAll() {
        new ArrayList<>();
        List<RemoteFileListResponseValue.RemoteFileBean> files = this.fileList;
        HashMap map = this.presenter.getSelectionManager().getSelectedMap();
        for (RemoteFileListResponseValue.RemoteFileBean remoteFileBean : files) {
            if (map.containsKey(remoteFileBean.getPath()) || !"file".equals(remoteFileBean.getType())) {
                continue;
            }
            long size = remoteFileBean.getSize();
            RemoteFilePresenter remoteFilePresenter = this.presenter;
            if (size >= remoteFilePresenter.maxDownloadSize) {
                continue;
            }
            if (remoteFilePresenter.getSelectionManager().getCount() < this.presenter.maxDeleteNumber) {
                map.put(remoteFileBean.getPath(), remoteFileBean);
                continue;
            }
            FragmentActivity activity = getActivity();
            Resources resources = getActivity().getResources();
            long maxCount = this.presenter.maxDeleteNumber;
            ToastHelper.showToast(activity, resources.getQuantityString(R.plurals.plurals_0010, (int) maxCount, (int) maxCount));
            break;
        }
        setBottomDownloadUI();
        this.adapter.setUseAnimation(false);
        this.adapter.notifyItemRangeChanged(0, this.fileList.size());
    }

    /**
     * Folders are ignored. Deselecting is always allowed. Selecting is refused with a toast when
     * the file is at or above maxDownloadSize or the selection already holds maxDeleteNumber
     * entries, and then the checkbox is left as it was.
     */
    private void toggleFileSelection(NewRemoteFileListAdapter.FileTypeViewHolder fileTypeViewHolder, RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
        if ("file".equals(remoteFileBean.getType())) {
            boolean containsKey = this.selectionSet.getSelectedMap().containsKey(remoteFileBean.getPath());
            boolean checked = !containsKey;
            if (!containsKey) {
                if (remoteFileBean.getSize() >= this.presenter.maxDownloadSize) {
                    ToastHelper.showToast(getActivity(), getActivity().getString(R.string.select_file_size_max, 2));
                    return;
                }
                if (this.selectionSet.getCount() >= this.presenter.maxDeleteNumber) {
                    FragmentActivity activity = getActivity();
                    Resources resources = getActivity().getResources();
                    long maxCount = this.presenter.maxDeleteNumber;
                    ToastHelper.showToast(activity, resources.getQuantityString(R.plurals.plurals_0010, (int) maxCount, (int) maxCount));
                    return;
                }
                this.selectionSet.select(remoteFileBean.getPath(), remoteFileBean);
            } else {
                this.selectionSet.unselect(remoteFileBean.getPath());
            }
            fileTypeViewHolder.checkBox.setChecked(checked);
        }
    }

    /**
     * Adds the pressed file to the selection under the same size and count limits as
     * toggleFileSelection, then drags the whole selection. If a limit refuses the file, no drag
     * starts. A file that is already selected skips the checks.
     */
    private void selectAndStartDrag(NewRemoteFileListAdapter.FileTypeViewHolder fileTypeViewHolder, RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
        if ("file".equals(remoteFileBean.getType())) {
            if (!this.selectionSet.getSelectedMap().containsKey(remoteFileBean.getPath())) {
                if (remoteFileBean.getSize() >= this.presenter.maxDownloadSize) {
                    ToastHelper.showToast(getActivity(), getActivity().getString(R.string.select_file_size_max, 2));
                    return;
                }
                if (this.selectionSet.getCount() >= this.presenter.maxDeleteNumber) {
                    FragmentActivity activity = getActivity();
                    Resources resources = getActivity().getResources();
                    long maxCount = this.presenter.maxDeleteNumber;
                    ToastHelper.showToast(activity, resources.getQuantityString(R.plurals.plurals_0010, (int) maxCount, (int) maxCount));
                    return;
                }
                this.selectionSet.select(remoteFileBean.getPath(), remoteFileBean);
                fileTypeViewHolder.checkBox.setChecked(true);
            }
            startDragAndDrop(fileTypeViewHolder, remoteFileBean);
            // The drop callback is added once the drag has started and removed in onDestroyView.
            DragMonitorWrapper.getInstance().addCallback(this.dragCallback);
        }
    }

    private void setMenuTranslationY(float translationY) {
        TelriRelView telriRelView = this.menuView;
        if (telriRelView != null) {
            telriRelView.setTranslationY(translationY);
        }
    }

    /**
     * Only the top blur is wired up: its alpha is applied through the blur utility and also stored
     * on the header layout. Bottom blur changes are ignored.
     */
    private void initBlurEffect() {
        this.zalriNix = new RecyclerViewZalriNix();
        this.blurLayout.setBlurEnabled(true);
        this.blurCallback = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float alpha) {
            }

            @Override
            public void onTopBlurChanged(float alpha) {
                com.torviria.core.utils.BlurUtils.applyBlurAlpha(SearchTabFragment.this.blurLayout, alpha);
                SearchTabFragment.this.blurLayout.setBlurAlpha(alpha);
            }
        };
    }

    /**
     * Reports empty only when a presenter is set, so with no presenter it returns false even for
     * an empty list. toggleSelectAll and setBottomDownloadUI depend on this.
     */
    private boolean isListEmpty() {
        return this.presenter != null && ListUtils.isEmpty(this.fileList);
    }

    /**
     * An empty selection never counts as all selected. Example: 4 rows made of 2 small files, 1
     * folder and 1 oversized file give 2 downloadable files, so selecting those 2 counts as all.
     */
    private boolean isAllSelected() {
        if (this.selectionSet.getCount() == 0) {
            return false;
        }
        return countDownloadableFiles() == this.selectionSet.getCount();
    }

    /**
     * Builds a clip with as many items as there are selected files, all using the same content
     * URI, under a fixed label and an image MIME type. Example: 3 selected files give the first
     * item plus 2 more from the loop. The shadow shows the icon for the pressed file's extension.
     */
    private void startDragAndDrop(NewRemoteFileListAdapter.FileTypeViewHolder fileTypeViewHolder, RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
        LogUtil2.logDebug("SearchTabFragment", "itemDragAndDropStart: ");
        ClipData.Item item = new ClipData.Item(Uri.parse("content://media/external/file/-1"));
        ClipData clipData = new ClipData(new ClipDescription("vpctophone", new String[]{"image/*"}), item);
        MyDragShadowView myDragShadowView = new MyDragShadowView(getContext());
        for (int i = 0; i < this.selectionSet.getCount() - 1; i++) {
            clipData.addItem(new ClipData.Item(Uri.parse("content://media/external/file/-1")));
        }
        myDragShadowView.setDragShadowImage(FileUtils2.getFileTypeIconRes(remoteFileBean.getExt()));
        DragShadowBuilderWrapper shadowBuilder = new DragShadowBuilderWrapper(MobileNetworkUtils.createDragShadow(myDragShadowView));
        // 257 = DRAG_FLAG_GLOBAL | DRAG_FLAG_GLOBAL_URI_READ
        fileTypeViewHolder.itemView.startDragAndDrop(clipData, shadowBuilder, null, 257);
    }

    /**
     * Called back from the host's runWithPermission. The presenter downloads the current selection
     * using the given type.
     */
    private void applyDownloadActionDelayed(int type) {
        this.presenter.downloadSelectedFiles(type);
    }

    /**
     * Acts only on the tab created with index 0 and only for a non-empty JSON. It stores the JSON,
     * then registers a ChangeObserver, which removes itself on the first data change.
     */
    private void onSearchKeyChanged(String beanJson) {
        if (this.initialIndex == 0 && !TextUtils.isEmpty(beanJson)) {
            this.pendingBeanJson = beanJson;
            this.adapter.registerAdapterDataObserver(new ChangeObserver(this));
            // Feeds the history list in as a first-page result with code 1 and result 0. That path
            // ends in notifyDataSetChanged, which fires the observer registered above. So
            // scrollToPendingBean runs only after the history items are in the adapter.
            onSearchFinished(1, 0, 0, CursorManager.getInstance().getHistoryList(), 0);
        }
    }

    /**
     * Both retry entry points re-enter scrollToCenterPosition with the same position. It keeps
     * retrying every 50 ms until a measured row exists.
     */
    public final void retryCenterScroll(int position) {
        scrollToCenterPosition(position);
    }

    public final void retryCenterScrollNoView(int position) {
        scrollToCenterPosition(position);
    }

    /**
     * Runs 50 ms after the centering scroll, giving the target row time to be bound.
     */
    public final void triggerAutoClickDelayed(int position) {
        triggerAutoClick(position);
    }

    @Override
    public int getLayoutId() {
        return R.layout.search_tab_fragment;
    }

    /**
     * Reloads every visible string from resources and rebinds all rows. In edit mode the title
     * shows selected over downloadable counts, or the select-item prompt when nothing is selected.
     */
    public void refreshUI() {
        if (this.mIsEditMode) {
            if (this.presenter.getSelectionManager().getCount() > 0) {
                this.titleView.setMarkFileItems(this.presenter.getSelectionManager().getCount(), countDownloadableFiles());
                this.titleView.setRightButtonText(getString(R.string.cancel));
            } else {
                this.titleView.showTitleMark(getString(R.string.select_item));
            }
        }
        this.tvLoding.setText(getString(R.string.search_loading));
        this.fileListView.showMessage(getResources().getQuantityString(R.plurals.plurals_000f, this.fileList.size(), this.fileList.size()));
        this.saveMenuItem.setTitle(getString(R.string.save_to_phone));
        if (DeviceUtils.isPadDevice()) {
            this.saveMenuItem.getTitleView().setText(getString(R.string.save_to_pad));
        }
        this.deleteMenuItem.setTitle(getString(R.string.delete));
        this.adapter.setUseAnimation(false);
        this.adapter.notifyDataSetChanged();
    }

    /**
     * Must run after setPresenter. Only then does the adapter get the shared selection map and the
     * size and count limits. Without a presenter, the adapter keeps the fragment's own selection
     * and no limits are set on it.
     */
    @Override
    public void initListeners() {
        RemoteFilePresenter remoteFilePresenter = this.presenter;
        if (remoteFilePresenter != null) {
            this.selectionSet = remoteFilePresenter.getSelectionManager();
        }
        this.adapter = new SearchFileListAdapter(getActivity(), this.fileList, this.selectionSet.getSelectedMap());
        this.adapter.setHeaderOffset(this.headerHeight);
        this.adapter.setHighlightColor(this.highlightColor);
        this.adapter.setActionListener(new NewRemoteFileListAdapter.FileActionListener() {
            @Override
            public void onRetry() {
                LogUtil2.logInfo("SearchTabFragment", "onRetryClick");
                SearchTabFragment searchTabFragment = SearchTabFragment.this;
                // Retry repeats the first page with the loading overlay shown.
                searchTabFragment.startSearch(0, searchTabFragment.searchKey, searchTabFragment.sortType, true);
            }

            @Override
            public void onItemOpen(RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
                LogUtil2.logInfo("SearchTabFragment", "onGoToDir");
            }

            // After a checkbox change, keeps three things in step: the adapter's select-all flag,
            // the title's selected-over-downloadable count, and the bottom menu.
            @Override
            public void onSelectChanged(boolean selected, RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
                LogUtil2.logInfo("SearchTabFragment", "onChangeSelect");
                if (SearchTabFragment.this.adapter != null) {
                    SearchTabFragment.this.adapter.setAllSelected(SearchTabFragment.this.presenter.isAllFilesSelected());
                }
                SearchTabFragment searchTabFragment = SearchTabFragment.this;
                RemoteFileTitleView remoteFileTitleView = searchTabFragment.titleView;
                if (remoteFileTitleView != null) {
                    remoteFileTitleView.setMarkFileItems(searchTabFragment.presenter.getSelectionManager().getCount(), SearchTabFragment.this.countDownloadableFiles());
                }
                SearchTabFragment.this.setBottomDownloadUI();
            }
        });
        this.adapter.setItemClickListener(new NewRemoteFileListAdapter.ItemClickListener() {
            @Override
            public void showNetworkConfirm(DialogInterface.OnClickListener onClickListener) {
                SearchTabFragment.this.hostActivity.showConfirmDialog(onClickListener);
            }

            @Override
            public void showTip(int type) {
                LogUtil2.logInfo("SearchTabFragment", "downloadOrOpenFileClick");
                SearchTabFragment.this.applyDownloadAction(type);
            }

            @Override
            public void onFileClick(NewRemoteFileListAdapter.FileTypeViewHolder fileTypeViewHolder, RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
                LogUtil2.logInfo("SearchTabFragment", "onItemClick");
                SearchTabFragment.this.toggleFileSelection(fileTypeViewHolder, remoteFileBean);
            }

            // Outside edit mode it first clears the list view's selection. A drag starts only in
            // multi-task, multi-window or freeform mode. The press is consumed in every case by
            // returning true. requireNonNull throws if the fragment has no host or context.
            @Override
            public boolean onFileLongClick(NewRemoteFileListAdapter.FileTypeViewHolder fileTypeViewHolder, RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
                LogUtil2.logInfo("SearchTabFragment", "onItemLongClick");
                if (!SearchTabFragment.this.mIsEditMode) {
                    SearchTabFragment.this.fileListView.clearSelection();
                }
                RemoteFileActivity activity = SearchTabFragment.this.hostActivity;
                Objects.requireNonNull(activity);
                boolean inVivoMultiTaskMode = MobileNetworkUtils.isInVivoMultiTaskMode(activity);
                boolean inMultiWindowMode = ScreenUtils2.isInMultiWindowMode();
                Context context = SearchTabFragment.this.getContext();
                Objects.requireNonNull(context);
                boolean hasFreeformTasks = ScreenUtils2.hasVivoFreeformTasks(context);
                LogUtil2.logInfo("SearchTabFragment", "onItemLongClick inVivoMultiTaskMode " + inVivoMultiTaskMode + " ,inMultiWindowMode " + inMultiWindowMode);
                if (inVivoMultiTaskMode || inMultiWindowMode || hasFreeformTasks) {
                    SearchTabFragment.this.selectAndStartDrag(fileTypeViewHolder, remoteFileBean);
                }
                return true;
            }
        });
        RemoteFilePresenter remoteFilePresenter2 = this.presenter;
        if (remoteFilePresenter2 != null) {
            this.adapter.setSizeThreshold(remoteFilePresenter2.maxDownloadSize);
            this.adapter.setMaxFileCount(this.presenter.maxDeleteNumber);
        }
        this.mRecyclerView.setAdapter(this.adapter);
    }

    /**
     * Uses the first visible row's height as the row height and offsets the target so its middle
     * sits at the list's middle. Example: a 1200 px list with 200 px rows gives offset 600 - 100 =
     * 500, so the row spans 500 to 700. With no visible row, or one of zero height, it retries
     * after 50 ms.
     */
    public final void scrollToCenterPosition(int position) {
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) this.mRecyclerView.getLayoutManager();
        if (linearLayoutManager == null) {
            return;
        }
        int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition < 0) {
            LogUtil2.logError("SearchTabFragment", "performCenterScroll firstVisible < 0");
            this.mRecyclerView.postDelayed(() -> retryCenterScroll(position), 50L);
            return;
        }
        View firstVisibleView = linearLayoutManager.findViewByPosition(firstVisibleItemPosition);
        if (firstVisibleView != null && firstVisibleView.getHeight() > 0) {
            int height = firstVisibleView.getHeight();
            linearLayoutManager.scrollToPositionWithOffset(position, this.mRecyclerView.getHeight() / 2 - height / 2);
            LogUtil2.logInfo("SearchTabFragment", "performCenterScroll: " + position);
            // Clicks the centered row 50 ms later. If its view holder is still not bound,
            // triggerAutoClick logs the position instead of clicking.
            this.mRecyclerView.postDelayed(() -> triggerAutoClickDelayed(position), 50L);
            return;
        }
        LogUtil2.logError("SearchTabFragment", "firstVisibleView is null");
        this.mRecyclerView.postDelayed(() -> retryCenterScrollNoView(position), 50L);
    }

    public void scrollToTop() {
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /**
     * The view-model query is observed with the view's lifecycle owner. Each new view registers
     * again, and delivery is tied to that view's lifetime.
     */
    @Override
    public void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.tabIndex = arguments.getInt("index", 0);
            this.title = arguments.getString("TITLE", "");
        }
        LogUtil2.logInfo("SearchTabFragment", "initData, title : " + this.title + " ,index : " + this.tabIndex);
        this.fileListView.onInitData();
        this.viewModel.getSearchQuery().observe(getViewLifecycleOwner(), beanJson -> onSearchKeyChanged(beanJson));
    }

    /**
     * A code of 1 with a non-negative result is turned into 1 for hits or 2 for no hits. Other
     * combinations pass the result through unchanged, such as -1.
     */
    public void reportSearchResult(int code, int tabIndex, List list, int result) {
        if (code == 1 && result >= 0) {
            if (list != null && list.size() > 0) {
                result = 1;
            } else {
                result = 2;
            }
        }
        // The reported tab is 1 for tab 0 and tabIndex + 2 otherwise, so tab 1 is reported as 3.
        // The duration is measured from searchStartTime.
        EventTracker.reportSearchResultV3(result, RemoteFilePresenter.isMac, System.currentTimeMillis() - this.searchStartTime, tabIndex != 0 ? tabIndex + 2 : 1);
    }

    /**
     * On success with an empty list, every file captured in clickDelete is removed from the
     * results. Then the count message and the list view's edit-mode availability are refreshed.
     * deletingFiles is cleared whether or not the delete succeeded, so the next clickDelete starts
     * from an empty copy.
     */
    public void onDeleteFinished(boolean success, List list) {
        if (success) {
            if (list.size() == 0) {
                this.fileList.removeAll(this.deletingFiles.values());
            } else {
                List<RemoteFileListResponseValue.RemoteFileBean> notDeleted = new ArrayList<>();
                for (RemoteFileListResponseValue.RemoteFileBean remoteFileBean : this.deletingFiles.values()) {
                    if (!list.contains(remoteFileBean.getPath())) {
                        notDeleted.add(remoteFileBean);
                    }
                }
                this.fileList.removeAll(notDeleted);
            }
            this.adapter.setUseAnimation(false);
            this.adapter.notifyDataSetChanged();
            this.fileListView.showMessage(getResources().getQuantityString(R.plurals.plurals_000f, this.fileList.size(), this.fileList.size()));
            this.fileListView.setEditMode(this.fileList.size() > 0);
        }
        this.deletingFiles.clear();
    }

    /**
     * Save uses download type 0, which applyDownloadAction sends through the host's permission
     * check before the presenter downloads.
     */
    public void clickSave() {
        LogUtil2.logInfo("SearchTabFragment", "click save");
        applyDownloadAction(0);
        this.fileListView.setLoading(true);
        EventTracker.reportFileAction(1, this.presenter.getCurrentRootPath(), RemoteFilePresenter.isMac);
    }

    /**
     * Casts the context, so it must be a RemoteFileActivity or a ClassCastException is thrown.
     */
    public void setHostActivity(Context context) {
        this.hostActivity = (RemoteFileActivity) context;
    }

    @Override
    public void initObservers() {
    }

    public void setPresenter(RemoteFilePresenter remoteFilePresenter) {
        this.presenter = remoteFilePresenter;
    }

    /**
     * When keepSelection is false, the shared selection is cleared. It then stops any fling,
     * rebinds the rows with animation, slides the menu away, re-enables load-more, and drops the
     * edit-mode bottom padding and scroll bar margin.
     */
    public void toNormalMode(boolean keepSelection) {
        LogUtil2.logInfo("SearchTabFragment", "toNormalMode : " + keepSelection);
        VToolbar vToolbar = this.titleView;
        if (vToolbar != null) {
            vToolbar.setEditMode(false);
            if (com.torviria.core.utils.CanvasUtils.isPad()) {
                this.titleView.setEditButtonViewGroupUIMode(true, 0);
            }
        }
        if (!keepSelection) {
            this.selectionSet.clear();
        }
        this.mIsEditMode = false;
        stopScroll();
        NewRemoteFileListAdapter newRemoteFileListAdapter = this.adapter;
        if (newRemoteFileListAdapter != null) {
            newRemoteFileListAdapter.setSelectMode(false);
            this.adapter.setUseAnimation(true);
            this.adapter.notifyItemRangeChanged(0, this.fileList.size());
        }
        if (this.menuView != null) {
            startMenuHideAnimation();
        }
        VSmartRefreshLayout vSmartRefreshLayout = this.smartRefreshLayout;
        if (vSmartRefreshLayout != null) {
            vSmartRefreshLayout.setEnableLoadMore(true);
        }
        setEditPadding(false);
        setScrollBarMargin(false);
    }

    public void setFileListView(FileListView fileListView) {
        this.fileListView = fileListView;
    }

    /**
     * Refresh starts disabled. Load-more will not fire while the content is shorter than the
     * screen.
     */
    @Override
    public void initView(View view) {
        this.smartRefreshLayout.setEnableRefresh(false);
        this.smartRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshContent) {
                SearchTabFragment searchTabFragment = SearchTabFragment.this;
                searchTabFragment.startSearch(0, searchTabFragment.searchKey, searchTabFragment.sortType, false);
            }
        });
        this.smartRefreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        this.smartRefreshLayout.setOnLoadMoreListener(new RenderEventListener() {
            @Override
            public void onRenderEvent(RefreshContent refreshContent) {
                // With no more data, no request is sent. After 500 ms a toast is shown and
                // finishLoadMore closes the footer, which would otherwise stay in the loading
                // state.
                if (SearchTabFragment.this.noMoreData) {
                    SearchTabFragment.this.smartRefreshLayout.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            com.torviria.widget.toast.ToastController toast = com.torviria.widget.toast.ToastController.makeToastWithIconRes(SearchTabFragment.this.hostActivity, R.mipmap.mipmap_002c, SearchTabFragment.this.getString(R.string.search_nomoredata), 0);
                            ToastHelper.updateToastIcon(toast);
                            toast.show();
                            SearchTabFragment.this.smartRefreshLayout.finishLoadMore();
                        }
                    }, 500L);
                    return;
                }
                SearchTabFragment searchTabFragment = SearchTabFragment.this;
                // Load-more always requests page 1 and reports the event with the current root
                // path.
                searchTabFragment.startSearch(1, searchTabFragment.searchKey, searchTabFragment.sortType, false);
                String rootPath = SearchTabFragment.this.presenter.getCurrentRootPath();
                EventTracker.reportSearchResult(rootPath, RemoteFilePresenter.isMac);
            }
        });
        // Blur must be set up before the scroll listeners below use zalriNix and blurCallback. The
        // padding step reads headerHeight and mScrollBarLayout, so setBlurLayout must already have
        // run.
        initBlurEffect();
        initRecyclerViewPadding();
        // A single-span GridLayoutManager is a LinearLayoutManager, and the casts in the scroll
        // code depend on that.
        this.mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 1, RecyclerView.VERTICAL, false));
        // With change animations off, notifyItemRangeChanged redraws rows in place instead of
        // cross-fading them on every selection refresh.
        if (this.mRecyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) this.mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (SearchTabFragment.this.mScrollBarLayout != null) {
                    SearchTabFragment.this.isBarDragging = false;
                    SearchTabFragment.this.mScrollBarLayout.setScrollBarState(newState, SearchTabFragment.this.canScroll);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    return;
                }
                // When the list has been moved down more than 200 px, the bar is hidden and no
                // metrics are updated.
                if (recyclerView.getY() > 200.0f && SearchTabFragment.this.mScrollBarLayout != null) {
                    SearchTabFragment.this.mScrollBarLayout.setVisibility(View.GONE);
                    SearchTabFragment.this.mScrollBarLayout.clearAnimation();
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
                // Example: with rows 3 to 12 on screen, visibleCount is 12 - 3 + 1 = 10.
                int visibleCount = linearLayoutManager.findLastVisibleItemPosition() - firstVisibleItemPosition + 1;
                int itemCount = recyclerView.getAdapter().getItemCount();
                SearchTabFragment searchTabFragment = SearchTabFragment.this;
                double maxVisible = searchTabFragment.maxVisibleCount;
                // maxVisibleCount only grows. The first measurement is taken as is, and later ones
                // keep the maximum. With 10 visible and 40 items, canScroll becomes true.
                searchTabFragment.maxVisibleCount = maxVisible == 0.0d ? visibleCount : Math.max(maxVisible, visibleCount);
                searchTabFragment.canScroll = itemCount - searchTabFragment.maxVisibleCount > 0.0d;
                if (searchTabFragment.mScrollBarLayout == null || recyclerView.getChildCount() <= 0 || searchTabFragment.isBarDragging) {
                    return;
                }
                searchTabFragment.mScrollBarLayout.setScrollBarProgressV2(recyclerView, firstVisibleItemPosition, visibleCount, itemCount, 1, searchTabFragment.headerHeight);
            }
        });
        this.smartRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 refreshHeader, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                // The header drag offset goes to the blur as is, while the footer's is negated
                // below, so pulls in both directions move the blur.
                float scrollOffset = offset;
                try {
                    SearchTabFragment.this.zalriNix.calculateScrollWithOffset(SearchTabFragment.this.mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), SearchTabFragment.this.blurLayout, null, scrollOffset, SearchTabFragment.this.blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("SearchTabFragment", e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension refreshFooter, boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
                float scrollOffset = -offset;
                try {
                    SearchTabFragment.this.zalriNix.calculateScrollWithOffset(SearchTabFragment.this.mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), SearchTabFragment.this.blurLayout, null, scrollOffset, SearchTabFragment.this.blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("SearchTabFragment", e.getMessage());
                }
            }
        });
        // Any scroll-state change turns bind animations off. Each scroll step recomputes the
        // header blur. Blur errors are logged, not thrown.
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                SearchTabFragment.this.adapter.setUseAnimation(false);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    SearchTabFragment.this.zalriNix.calculateScroll(SearchTabFragment.this.mRecyclerView, ResourceUtils.dpToPxInt(12), ResourceUtils.dpToPxInt(12), SearchTabFragment.this.blurLayout, null, SearchTabFragment.this.blurCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("SearchTabFragment", e.getMessage());
                }
            }
        });
        RecyclerViewScrollBarLayout recyclerViewScrollBarLayout = this.mScrollBarLayout;
        if (recyclerViewScrollBarLayout != null) {
            recyclerViewScrollBarLayout.setOnBarListener(new RecyclerViewScrollBarLayout.OnBarListener() {
                @Override
                public void onScrollProgress(double progress) {
                    // Full progress jumps to the last item. Otherwise the position is (itemCount -
                    // maxVisibleCount + 2) * progress, rounded. Example: 50 items, 10 visible and
                    // progress 0.5 give 42 * 0.5 + 0.5 = 21.5, so position 21.
                    int itemCount = SearchTabFragment.this.mRecyclerView.getAdapter().getItemCount();
                    if (ViewUtils.isEqual(1.0d, progress)) {
                        itemCount--;
                    } else {
                        itemCount = (int) ((itemCount - SearchTabFragment.this.maxVisibleCount + 2.0d) * progress + 0.5d);
                    }
                    ((LinearLayoutManager) SearchTabFragment.this.mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(itemCount, 0);
                }

                @Override
                public void onDragStateChanged(boolean dragging) {
                    SearchTabFragment.this.isBarDragging = dragging;
                }
            });
        }
        FileListView listView = this.fileListView;
        if (listView != null) {
            listView.setLoading(false);
        }
    }

    public void setSortType(int sortType) {
        this.sortType = sortType;
    }

    public void setHighlightColor(int color) {
        this.highlightColor = color;
    }

    public void setTitleView(RemoteFileTitleView remoteFileTitleView) {
        this.titleView = remoteFileTitleView;
    }

    /**
     * headerHeight comes from the measured height, so the layout must have been measured for it to
     * be non-zero.
     */
    public void setBlurLayout(VBlurLinearLayout vBlurLinearLayout) {
        this.blurLayout = vBlurLinearLayout;
        this.headerHeight = vBlurLinearLayout.getMeasuredHeight() + DensityUtils2.dip2px(0.0f);
    }

    public void setMenuView(TelriRelView telriRelView, com.torviria.widget.telrirel.TelriRelActionItem saveItem, com.torviria.widget.telrirel.TelriRelActionItem deleteItem) {
        this.menuView = telriRelView;
        this.saveMenuItem = saveItem;
        this.deleteMenuItem = deleteItem;
    }

    /**
     * When attached and becoming visible, it leaves the list view's edit mode and searches page 0
     * with the overlay. The index-0 tab skips that search while a pending item is waiting. In any
     * other case the list scrolls to the top.
     */
    public void onUserVisibilityChanged(boolean visible) {
        if (this.attached && visible) {
            LogUtil2.logInfo("SearchTabFragment", "setUserVisibleHint : " + visible + ", title : " + this.title + " ,index : " + this.tabIndex);
            this.fileListView.setEditMode(false);
            if (this.presenter != null && (this.initialIndex != 0 || this.pendingBeanJson.isEmpty())) {
                startSearch(0, this.searchKey, this.sortType, true);
            }
            return;
        }
        scrollToTop();
    }

    /**
     * Example: after a search for "a", calling again with "a" leaves searchKeyChanged false and
     * "b" sets it true. Before any search, it is always true.
     */
    public void setSearchKey(String key) {
        this.searchKeyChanged = !this.searched || !TextUtils.equals(key, this.searchKey);
        this.searchKey = key;
    }

    /**
     * Builds both animators on first use. If building failed, nothing runs.
     */
    public void startMenuShowAnimation() {
        if (this.showAnimator == null) {
            initAnimation();
        }
        ValueAnimator valueAnimator = this.showAnimator;
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    /**
     * A page-0 request resets noMoreData; page 1 marks loadingMore. searched stays true until
     * clearData. Any fling is stopped before the request.
     */
    public void startSearch(int page, String key, int sortType, boolean showLoading) {
        if (page == 0) {
            this.noMoreData = false;
        }
        this.loading = true;
        this.loadingMore = page == 1;
        if (showLoading) {
            this.llLoading.setVisibility(View.VISIBLE);
        }
        if (!this.searched) {
            this.searched = true;
        }
        stopScroll();
        String currentDirPath;
        if (this.presenter.getCurrentDirBean() == null) {
            currentDirPath = "/";
        } else {
            currentDirPath = this.presenter.getCurrentDirPath();
        }
        LogUtil2.logInfo("SearchTabFragment", "tabIndex : " + this.tabIndex + " ,page : " + page + " ,searchKey : " + key + " ,sortType : " + sortType + " ,currentPath : " + currentDirPath);
        this.searchStartTime = System.currentTimeMillis();
        // Asks for 100 items per page, the same size onSearchFinished compares against for
        // noMoreData. The scope is the current directory path, or "/" when no directory bean is
        // set.
        this.presenter.searchFiles(page, 100, key, null, new String[]{currentDirPath}, sortType, this.tabIndex, false, null);
    }

    /**
     * Turns on edit mode and ends any refresh in progress. The left title button is disabled when
     * no row is a downloadable file. Refresh and load-more stay off until toNormalMode turns
     * load-more back on.
     */
    public void toEditMode() {
        LogUtil2.logInfo("SearchTabFragment", "toEditMode");
        this.smartRefreshLayout.finishRefresh();
        this.mIsEditMode = true;
        RemoteFileTitleView remoteFileTitleView = this.titleView;
        if (remoteFileTitleView != null) {
            remoteFileTitleView.showTitleMark(getString(R.string.select_item));
        }
        if (hasNoDownloadableFiles()) {
            this.titleView.setLeftButtonDisable();
        } else {
            this.titleView.setLeftButtonEnable();
        }
        stopScroll();
        NewRemoteFileListAdapter newRemoteFileListAdapter = this.adapter;
        if (newRemoteFileListAdapter != null) {
            newRemoteFileListAdapter.setSelectMode(true);
            this.adapter.setUseAnimation(true);
            this.adapter.notifyItemRangeChanged(0, this.fileList.size());
        }
        if (this.menuView != null) {
            startMenuShowAnimation();
        }
        setBottomDownloadUI();
        this.smartRefreshLayout.setEnableRefresh(false);
        this.smartRefreshLayout.setEnableLoadMore(false);
        setEditPadding(true);
        setScrollBarMargin(true);
    }

    /**
     * Clears loading only if the overlay was visible. If it was already hidden, the flag is left
     * unchanged.
     */
    public void hideLoading() {
        View view = this.llLoading;
        if (view != null && view.getVisibility() == View.VISIBLE) {
            this.loading = false;
            this.llLoading.setVisibility(View.GONE);
        }
    }

    public void stopScroll() {
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            recyclerView.stopScroll();
        }
    }

    /**
     * Clicks the row only if its view holder is bound at that adapter position.
     */
    public final void triggerAutoClick(int position) {
        RecyclerView.ViewHolder viewHolder = this.mRecyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder != null) {
            viewHolder.itemView.performClick();
            return;
        }
        LogUtil2.logError("SearchTabFragment", "triggerAutoClick no find " + position);
    }

    /**
     * Stores the color even before the adapter exists, so initListeners picks it up later.
     */
    public void updateHighlightColor(int color) {
        this.highlightColor = color;
        SearchFileListAdapter searchFileListAdapter = this.adapter;
        if (searchFileListAdapter != null) {
            searchFileListAdapter.setHighlightColor(color);
            this.adapter.setUseAnimation(false);
            this.adapter.notifyDataSetChanged();
        }
    }

    // Waits until the list is laid out, then centers and clicks the item described by the pending JSON.
    public final void scrollToPendingBean() {
        // A zero size means the list is not laid out yet, so the method posts itself again until
        // it has a size. Then it waits for one global layout and removes that listener so it fires
        // once. It finds the item by equals on the decoded bean within the adapter's items.
        if (this.mRecyclerView.getWidth() > 0 && this.mRecyclerView.getHeight() > 0) {
            this.mRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    SearchTabFragment.this.mRecyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    if (!TextUtils.isEmpty(SearchTabFragment.this.pendingBeanJson)) {
                        RemoteFileListResponseValue.RemoteFileBean remoteFileBean = (RemoteFileListResponseValue.RemoteFileBean) GsonUtils.jsonToObject(SearchTabFragment.this.pendingBeanJson, RemoteFileListResponseValue.RemoteFileBean.class);
                        int index = SearchTabFragment.this.adapter.getItems().indexOf(remoteFileBean);
                        SearchTabFragment.this.scrollToCenterPosition(index);
                    }
                }
            });
            return;
        }
        this.mRecyclerView.post(() -> scrollToPendingBean());
    }

    /**
     * Empties the results and hides the empty view until the next search. searched goes back to
     * false, so the next setSearchKey counts as changed.
     */
    public void clearData() {
        LogUtil2.logInfo("SearchTabFragment", "clearData");
        this.noMoreData = false;
        this.searched = false;
        this.fileList.clear();
        NewRemoteFileListAdapter newRemoteFileListAdapter = this.adapter;
        if (newRemoteFileListAdapter != null) {
            newRemoteFileListAdapter.setShowEmptyView(false);
            this.adapter.setUseAnimation(false);
            this.adapter.notifyDataSetChanged();
        }
    }

    /**
     * Does nothing when the list is empty. Otherwise it switches between all selected and none,
     * then updates the title's counts.
     */
    public void toggleSelectAll() {
        if (!isListEmpty()) {
            if (isAllSelected()) {
                unselectAll();
            } else {
                selectAll();
            }
            RemoteFileTitleView remoteFileTitleView = this.titleView;
            if (remoteFileTitleView != null) {
                remoteFileTitleView.setMarkFileItems(this.presenter.getSelectionManager().getCount(), countDownloadableFiles());
            }
        }
    }

    /**
     * The dialog is shown first, and the selection is then copied into deletingFiles for
     * onDeleteFinished.
     */
    public void clickDelete() {
        LogUtil2.logInfo("SearchTabFragment", "click delete");
        this.hostActivity.showDeleteDialog(false);
        this.deletingFiles.putAll(this.selectionSet.getSelectedMap());
        EventTracker.reportFileAction(0, this.presenter.getCurrentRootPath(), RemoteFilePresenter.isMac);
    }

    /**
     * Types 0 and 2 go through the host's runWithPermission before the presenter downloads. Type 1
     * calls the presenter directly when one is set. Any other type is ignored.
     */
    public void applyDownloadAction(int type) {
        if (type != 0) {
            if (type == 1) {
                RemoteFilePresenter remoteFilePresenter = this.presenter;
                if (remoteFilePresenter != null) {
                    remoteFilePresenter.downloadSelectedFiles(type);
                }
                return;
            }
            if (type != 2) {
                return;
            }
        }
        this.hostActivity.runWithPermission(() -> applyDownloadActionDelayed(type));
    }

    /**
     * Redraws every row without animation and turns off row ripples. It also re-applies the scroll
     * bar handle drawable and the loading view's background for the new mode.
     */
    @Override
    public void onScreenModeChanged(boolean changed) {
        super.onScreenModeChanged(changed);
        NewRemoteFileListAdapter newRemoteFileListAdapter = this.adapter;
        if (newRemoteFileListAdapter != null) {
            newRemoteFileListAdapter.setUseAnimation(false);
            this.adapter.notifyDataSetChanged();
            this.adapter.setRippleEnabled(false);
        }
        RecyclerViewScrollBarLayout recyclerViewScrollBarLayout = this.mScrollBarLayout;
        if (recyclerViewScrollBarLayout != null) {
            ViewUtils.setDrawableRes(recyclerViewScrollBarLayout.getScrollBar(), R.drawable.drag_handle_rtl);
        }
        this.llLoading.setBackgroundColor(getContext().getColor(R.color.white));
    }

    /**
     * Counts rows of type "file" whose size is strictly under maxDownloadSize. Example: with a
     * limit of 100, sizes 50, 100 and 20 count 2. It needs a non-null presenter.
     */
    public int countDownloadableFiles() {
        int count = 0;
        for (RemoteFileListResponseValue.RemoteFileBean remoteFileBean : this.fileList) {
            if ("file".equals(remoteFileBean.getType()) && remoteFileBean.getSize() < this.presenter.maxDownloadSize) {
                count++;
            }
        }
        return count;
    }

    public void onPageSelected(int position) {
    }

    /**
     * Hides the header's divider by setting its alpha to zero.
     */
    public void hideDivider() {
        this.blurLayout.setDividerAlpha(0.0f);
    }

    public void startMenuHideAnimation() {
        if (this.hideAnimator == null) {
            initAnimation();
        }
        ValueAnimator valueAnimator = this.hideAnimator;
        if (valueAnimator != null) {
            valueAnimator.start();
        }
    }

    /**
     * Handles both fresh searches and history replay. Example: 250 hits arrive as pages of 100,
     * 100 and 50, and the 50 sets noMoreData. Page 0 ends a running refresh; any later page ends
     * load-more.
     */
    public void onSearchFinished(int code, int pageIndex, int tabIndex, List list, int result) {
        LogUtil2.logInfo("SearchTabFragment", "finishSearch,code : " + code + " ,pageIndex : " + pageIndex + " ,tabIndex : " + tabIndex);
        this.loading = false;
        reportSearchResult(code, tabIndex, list, result);
        if (list == null || list.size() < 100) {
            LogUtil2.logInfo("SearchTabFragment", "noMoreData");
            this.noMoreData = true;
        }
        this.llLoading.setVisibility(View.GONE);
        this.searchKeyChanged = false;
        if (pageIndex == 0) {
            if (this.smartRefreshLayout.isRefreshing()) {
                this.smartRefreshLayout.finishRefresh();
            }
        } else {
            this.smartRefreshLayout.finishLoadMore();
        }
        // Only a positive code changes the results. Page 0 replaces them and later pages append. A
        // code of 0 or below keeps the current list and still refreshes the views.
        if (code > 0) {
            if (pageIndex == 0) {
                this.fileList.clear();
            }
            if (list != null && list.size() > 0) {
                this.fileList.addAll(list);
            }
        }
        this.fileListView.showMessage(getResources().getQuantityString(R.plurals.plurals_000f, this.fileList.size(), this.fileList.size()));
        // Edit mode is offered only when not already editing and at least one result exists.
        this.fileListView.setEditMode(!this.mIsEditMode && this.fileList.size() > 0);
        this.adapter.setKeyword(this.searchKey);
        this.adapter.setItems(this.fileList);
        this.adapter.setResultCode(code);
        this.adapter.setShowEmptyView(true);
        this.adapter.setUseAnimation(false);
        this.adapter.notifyDataSetChanged();
        // Fresh and history results scroll back to the top; appended pages keep the current
        // position.
        if (!this.loadingMore) {
            this.mRecyclerView.scrollToPosition(0);
        }
        // A result of -1 shows a permission toast, but only when the adapter holds more than one
        // item.
        if (result == -1 && this.hostActivity != null && this.adapter.getItemCount() > 1) {
            this.hostActivity.showToast(getString(R.string.search_nopermission));
        }
    }

    /**
     * With clipToPadding off, rows scroll under the header inside the top padding. The scroll bar
     * and loading view sit 12 dp above the header's bottom edge.
     */
    public final void initRecyclerViewPadding() {
        this.mRecyclerView.setClipToPadding(false);
        RecyclerView recyclerView = this.mRecyclerView;
        recyclerView.setPadding(recyclerView.getPaddingStart(), this.headerHeight, this.mRecyclerView.getPaddingEnd(), this.mRecyclerView.getPaddingEnd());
        this.mRecyclerView.scrollBy(0, -this.headerHeight);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.mScrollBarLayout.getLayoutParams();
        layoutParams.topMargin = this.headerHeight - DensityUtils2.dip2px(12.0f);
        this.mScrollBarLayout.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) this.llLoading.getLayoutParams();
        layoutParams2.topMargin = this.headerHeight - DensityUtils2.dip2px(12.0f);
        this.llLoading.setLayoutParams(layoutParams2);
    }

    /**
     * The offset is one dimension plus three times another. For example, 100 and 40 px give 100 +
     * 3 * 40 = 220 px. Show runs from offset to 0 and hide from 0 to offset, each for 250 ms on
     * the same curve. Errors are swallowed and leave the animators null.
     */
    public void initAnimation() {
        try {
            this.menuAnimOffset = this.hostActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_0309) + this.hostActivity.getResources().getDimensionPixelOffset(R.dimen.dimen_006c) * 3;
            LogUtil2.logDebug("SearchTabFragment", "==initMenuViewAnimation=" + this.menuAnimOffset);
            PathInterpolator pathInterpolator = new PathInterpolator(0.4f, 0.14f, 0.2f, 1.0f);
            this.showAnimator = ValueAnimator.ofFloat(this.menuAnimOffset, 0.0f).setDuration(250L);
            this.showAnimator.addListener(this.menuAnimatorListener);
            this.showAnimator.addUpdateListener(this.menuAnimatorUpdateListener);
            this.showAnimator.setInterpolator(pathInterpolator);
            this.showAnimator.setDuration(250L);
            this.hideAnimator = ValueAnimator.ofFloat(0.0f, this.menuAnimOffset).setDuration(250L);
            this.hideAnimator.setInterpolator(pathInterpolator);
            this.hideAnimator.addListener(this.menuAnimatorListener);
            this.hideAnimator.addUpdateListener(this.menuAnimatorUpdateListener);
            this.hideAnimator.setDuration(250L);
        } catch (Exception unused) {
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil2.logInfo("SearchTabFragment", "onAttach");
        // onUserVisibilityChanged acts only while this is true, and onDetach clears it.
        this.attached = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The view model is scoped to the activity, so other fragments of the same activity share
        // this instance. The "index" read here defaults to -1.
        this.viewModel = new ViewModelProvider(requireActivity()).get(SearchFileViewModel.class);
        this.initialIndex = getArguments().getInt("index", -1);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LogUtil2.logInfo("SearchTabFragment", "onCreateView");
        return super.onCreateView(layoutInflater, viewGroup, bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil2.logInfo("SearchTabFragment", "onDestroy");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtil2.logDebug("SearchTabFragment", "onDestroyView title : " + this.title + " ,index : " + this.tabIndex);
        // Removes the drop callback that selectAndStartDrag added, so drops after the view is gone
        // no longer reach this fragment.
        DragMonitorWrapper.getInstance().removeCallback(this.dragCallback);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtil2.logDebug("SearchTabFragment", "onDetach title : " + this.title + " ,index : " + this.tabIndex);
        this.attached = false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil2.logInfo("SearchTabFragment", "onResume");
    }

    /**
     * In edit mode, bottom padding equal to the scroll bar's edit margin is added. The top padding
     * is always headerHeight.
     */
    public void setEditPadding(boolean editMode) {
        LogUtil2.logDebug("SearchTabFragment", "mIsEditMode: " + this.mIsEditMode);
        RecyclerView recyclerView = this.mRecyclerView;
        if (recyclerView != null) {
            recyclerView.setPadding(0, this.headerHeight, 0, editMode ? getResources().getDimensionPixelSize(R.dimen.dimen_030b) : 0);
        }
    }

    @Override
    public void onPageLoaded(Bundle bundle) {
    }

    /**
     * Here topMargin becomes the full headerHeight, whereas initRecyclerViewPadding subtracts 12
     * dp from it.
     */
    public void setScrollBarMargin(boolean editMode) {
        RecyclerViewScrollBarLayout recyclerViewScrollBarLayout = this.mScrollBarLayout;
        if (recyclerViewScrollBarLayout != null) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerViewScrollBarLayout.getLayoutParams();
            layoutParams.bottomMargin = editMode ? getResources().getDimensionPixelSize(R.dimen.dimen_030b) : 0;
            layoutParams.topMargin = this.headerHeight;
            this.mScrollBarLayout.setLayoutParams(layoutParams);
        }
    }

    public boolean hasNoDownloadableFiles() {
        return countDownloadableFiles() <= 0;
    }

    public boolean isAttached() {
        return this.attached;
    }

    @Override
    public void onFileListLoaded(RemoteFileListResponseValue.RemoteFileBean remoteFileBean) {
    }

    @Override
    public void onStatusChanged(int sortType) {
    }

    @Override
    public void onLoadingChanged(boolean connected) {
    }

    public boolean isLoading() {
        return this.loading;
    }

    @Override
    public void onProgressChanged(int progress) {
    }

    @Override
    public void onCountChanged(int result) {
    }

    @Override
    public void onTransferStateChanged(int state) {
    }
}
