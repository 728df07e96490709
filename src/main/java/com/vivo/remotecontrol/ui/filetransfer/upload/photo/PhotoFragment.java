/*
 * Shows the device's photos in two switchable lists inside a tab host. One is a camera list
 * limited to eight fixed camera-folder buckets; the other is a gallery list grouped by folder.
 * Taps in either list become additions to and removals from the shared TreeRoot selection tree.
 * Two loaders, ids -1 and -2, feed onLoadFinished, which hands cursors, per-bucket counts and
 * section starts to the adapters; collapsing or expanding a section swaps in a cursor with that
 * section's rows removed or reinserted. Selection changes arrive through onSelectionChanged,
 * update TreeRoot, refresh the sticky section header and notify the activity through
 * TransferStateCallback, while CheckAllSelectedTask re-syncs an adapter whenever TreeRoot's count
 * has moved on. Scroll, blur and header-inset state is built in onViewCreated and carried across
 * recreation through the Bundle and TransferManager's data map.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.photo;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import androidx.collection.LongSparseArray;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.blur.VBlurLinearLayout;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.loader.FileCategoryLoader;
import com.vivo.remotecontrol.entiy.Selected;
import com.vivo.remotecontrol.entiy.TransferManager;
import com.vivo.remotecontrol.entiy.file.FileTreeNode;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;
import com.vivo.remotecontrol.ui.filetransfer.upload.TransferTabFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.utils.SelectedBucket;
import com.vivo.remotecontrol.widget.CommonRecyclerView;
import com.vivo.remotecontrol.widget.RecyclerFastScrollBar;
import com.vivo.remotecontrol.widget.TabWithRoundedRectangleBg;
import com.vivo.remotecontrol.widget.TransferFileImageItemDecoration;

import app.control.ExpandableHVManager;
import app.control.ViewUtils;

import app.transfer.CursorCallback;
import app.transfer.ItemSelectionCallback;
import app.transfer.MediaProjections;
import app.transfer.SelectionListener;
import app.transfer.TransferManager2;

import app.effect.callback.FrameListener2;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import app.util3.DisplayUtils;
import app.util3.LogUtil2;
import app.util3.NightModeUtils;
import app.util3.DeviceUtils;
import app.util3.StorageManagerUtil;
import app.util3.ViewAnimUtil;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import layout.priority.LayoutDimens;

import filetransfer.presenter.TransferStateCallback;

import constant.EffectNode;
import com.bumptech.glide.Glide;
import ui.refresh.listener.RefreshDragListener;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The fragment is the loader callback for both media loaders, the cursor callback through which
 * section collapse and expand swap cursors, and the selection listener for both adapters. That is
 * why each adapter constructor receives this fragment three times.
 */
public class PhotoFragment extends TransferTabFragment implements SelectionListener, LoaderManager.LoaderCallbacks<Cursor>, CursorCallback, ItemSelectionCallback, MainTransferActivity.TransferFragmentCallback {
    /**
     * The eight bucket hash fields hold bucketHash of CAMERA_DIR_PATHS entries 0 to 7 and become
     * the bind arguments of the camera loader's "bucket_id IN" query. They are assigned in the
     * static block, in list order, not in declaration order.
     */
    public static final int CAMERA_BUCKET_HASH;
    /**
     * Eight camera folder paths: four names under internal storage followed by the same four names
     * under external storage. The static block maps each index to one hash field, so reordering
     * this list changes which field holds which folder.
     */
    public static final List<String> CAMERA_DIR_PATHS;
    public static final int CAMERA_ZH_BUCKET_HASH;
    public static final int DCIM_CAMERA_BUCKET_HASH;
    public static final int MY_PHOTOS_BUCKET_HASH;
    public static final int ALT_DCIM_CAMERA_BUCKET_HASH;
    public static final int ALT_CAMERA_ZH_BUCKET_HASH;
    public static final int ALT_CAMERA_BUCKET_HASH;
    public static final int ALT_MY_PHOTOS_BUCKET_HASH;
    /**
     * Chosen once at class load, depending on whether FileCategoryLoader reports live-photo
     * support. Both loaders and the camera query share whichever projection was picked.
     */
    public static final String[] PROJECTION_COLUMNS;
    /**
     * Set only from the finished loader in onLoadFinished, so the camera collapse, expand and type
     * 5 selection paths need at least one completed camera load before they can use it.
     */
    public CameraPhotoLoader cameraLoader;
    public TransferStateCallback transferListener;
    public View cameraSelectButton;
    public ExpandableHVManager cameraSelectHelper;
    public View gallerySelectButton;
    public ExpandableHVManager gallerySelectHelper;
    /**
     * Created with workThread in onViewCreated and released in onDestroyView. Here it is only used
     * to delay the second reload of a pull-to-refresh.
     */
    public Handler workHandler;
    public HandlerThread workThread;
    public VSmartRefreshLayout cameraRefreshLayout;
    public VSmartRefreshLayout galleryRefreshLayout;
    public RecyclerViewScrollBarLayout scrollBarLayout;
    public TransferFileImageItemDecoration itemDecoration;
    /**
     * True while the user drags the custom scroll bar; onScrolled then skips writing progress back
     * so the bar and the list do not fight over position.
     */
    public boolean scrollBarDragging;
    /**
     * Largest count of simultaneously visible camera items seen so far; 0.0 means nothing has been
     * measured yet. It feeds hasMoreItems and the drag-to-position formula.
     */
    public double visibleItemCount;
    /**
     * True when the camera list has more items than fit on screen; the scroll bar uses it to
     * decide whether it may appear when scrolling stops.
     */
    public boolean hasMoreItems;
    public TextView galleryHeaderText;
    public TabHost tabHost;
    public TabWithRoundedRectangleBg cameraTab;
    public TabWithRoundedRectangleBg galleryTab;
    public FrameLayout tabContent;
    public CommonRecyclerView cameraRecyclerView;
    /**
     * Measured height of the camera blur header, captured in setCameraBlurLayout. It stays 0 until
     * that call, and applyHeaderOffset and the adapters' header heights read whatever value it
     * holds at that moment.
     */
    public int toolbarHeight;
    public CommonRecyclerView galleryRecyclerView;
    public VBlurLinearLayout cameraBlurLayout;
    public RecyclerFastScrollBar fastScrollBar;
    public VBlurLinearLayout galleryBlurLayout;
    public LinearLayoutManager linearLayoutManager;
    public RecyclerViewZalriNix cameraPositionHelper;
    public GridLayoutManager galleryGridManager;
    public BlurCallback2 cameraScrollCallback;
    public GridLayoutManager cameraGridManager;
    public RecyclerViewZalriNix galleryPositionHelper;
    public CameraPhotoAdapter cameraAdapter;
    public BlurCallback2 galleryScrollCallback;
    public GalleryAdapter galleryAdapter;
    public GalleryLoader galleryLoader;
    /**
     * Groups restored from TransferManager's map on recreation. mergeCursorForLoader drops their
     * rows from every freshly loaded cursor so those sections stay closed after reload.
     */
    public ArrayList galleryCollapsedGroups;
    public ArrayList cameraCollapsedGroups;
    /**
     * Gate for onLoadFinished: results are ignored unless it is true. It is raised by
     * onActivityCreated and by both refresh listeners, and lowered only after both lists have
     * loaded.
     */
    public boolean pendingLoad = false;
    public boolean tabClickEnabled = true;
    public boolean galleryLoaded = false;
    public boolean cameraLoaded = false;
    public AsyncTask loadTask = null;
    /**
     * Saved first-visible positions from the Bundle, applied with scrollToPosition after each
     * load; -1 when there was no saved state.
     */
    public int galleryFirstVisiblePosition = -1;
    public int cameraFirstVisiblePosition = -1;
    public boolean isNightMode = false;
    /**
     * Guards replacing cameraSectionOffsets in updateCameraSectionOffsets against reading it in
     * computeScrollOffset, which the fast scroll bar can call through its offset supplier.
     */
    public final Object scrollLock = new Object();
    /**
     * Maps each camera bucket id to the pixel top of its section in the fully laid-out list,
     * rebuilt whenever counts, columns or collapse state change.
     */
    public LongSparseArray<Integer> cameraSectionOffsets = new LongSparseArray<>();
    /**
     * 1 while the camera tab is shown, 2 for the gallery tab. The blur callbacks compare against
     * it so only the visible list drives the shared header blur.
     */
    public int currentMode = 1;
    /**
     * Blur progress remembered per tab, index 0 camera and index 1 gallery, and reapplied on tab
     * switch. applyHeaderOffset seeds both slots; the callbacks' set() calls would fail before
     * that.
     */
    public List<Float> tabOffsets = new ArrayList<>();
    public boolean scrollEnabled = true;
    /**
     * Set from outside through setScrollState; the blur callbacks only push progress to the header
     * while it is 0.
     */
    public int scrollState = 0;
    /**
     * Baseline, in elapsedRealtime milliseconds, against which tabUnlockRunnable measures whether
     * a full second has passed.
     */
    public long lastUpdateTime = 0L;
    public Handler delayHandler = new Handler();
    /**
     * Re-enables clicks on both tab indicators once tab clicks are allowed and more than one
     * second has elapsed since lastUpdateTime, refreshing the transfer state first. Otherwise it
     * reposts itself for the rest of that second. For example, if the update was 400 ms ago it
     * retries after 600 ms.
     */
    public Runnable tabUnlockRunnable = new Runnable() {
        @Override
        public void run() {
            long delayTime = SystemClock.elapsedRealtime() - lastUpdateTime;
            if (isTabClickEnabled(PhotoFragment.this) && delayTime > 1000) {
                refreshTransferState(PhotoFragment.this);
                if (tabHost != null && tabHost.getTabWidget() != null) {
                    tabHost.getTabWidget().getChildAt(0).setClickable(true);
                    tabHost.getTabWidget().getChildAt(1).setClickable(true);
                }
                delayHandler.removeCallbacks(this);
            } else {
                // When clicks are still disabled but over a second has passed, 1000 - delayTime is
                // negative, and Handler runs a negative delay as soon as possible, so the check
                // repeats immediately.
                delayHandler.postDelayed(tabUnlockRunnable, 1000 - delayTime);
            }
        }
    };
    /**
     * Local paths of gallery files removed one by one during a batch (types 3 and 7 in
     * onSelectionChanged). They are handed to TreeRoot in one call when the batch ends with type 4
     * and then cleared.
     */
    public HashSet<String> pendingDeletePaths = new HashSet<>();

    static {
        // Paths must be added in this exact order because the lines below read them back by index.
        CAMERA_DIR_PATHS = new ArrayList<>();
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance()) + "/DCIM/Camera");
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance()) + "/相机");
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance()) + "/Camera");
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance()) + "/我的照片");
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance()) + "/DCIM/Camera");
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance()) + "/相机");
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance()) + "/Camera");
        CAMERA_DIR_PATHS.add(StorageManagerUtil.getExternalStoragePath(RemoteControlApplication.getInstance()) + "/我的照片");
        // Each folder path becomes an int through bucketHash, matching how the camera query
        // filters MediaStore's bucket_id column.
        DCIM_CAMERA_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(0));
        CAMERA_ZH_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(1));
        CAMERA_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(2));
        MY_PHOTOS_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(3));
        ALT_DCIM_CAMERA_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(4));
        ALT_CAMERA_ZH_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(5));
        ALT_CAMERA_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(6));
        ALT_MY_PHOTOS_BUCKET_HASH = bucketHash(CAMERA_DIR_PATHS.get(7));
        // The projection is fixed for the life of the process; a change in live-photo support is
        // only seen after the class is loaded again.
        if (FileCategoryLoader.isSupportLivePhoto()) {
            PROJECTION_COLUMNS = MediaProjections.IMAGE_PROJECTION_LIVE;
        } else {
            PROJECTION_COLUMNS = MediaProjections.IMAGE_PROJECTION;
        }
    }

    public static boolean isTabClickEnabled(PhotoFragment fragment) {
        return fragment.tabClickEnabled;
    }

    /**
     * A null context counts as not portrait, so callers without a context get the landscape
     * branch.
     */
    public static boolean isPortrait(Context context) {
        if (null != context && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            return true;
        }
        return false;
    }

    public static int getToolbarHeight(PhotoFragment fragment) {
        return fragment.toolbarHeight;
    }

    public static ExpandableHVManager getCameraSelectHelper(PhotoFragment fragment) {
        return fragment.cameraSelectHelper;
    }

    public static View getCameraSelectButton(PhotoFragment fragment) {
        return fragment.cameraSelectButton;
    }

    public static ExpandableHVManager getGallerySelectHelper(PhotoFragment fragment) {
        return fragment.gallerySelectHelper;
    }

    public static View getGallerySelectButton(PhotoFragment fragment) {
        return fragment.gallerySelectButton;
    }

    public static TransferStateCallback getTransferListener(PhotoFragment fragment) {
        return fragment.transferListener;
    }

    /**
     * Installs the same rule on both grid managers: view types 1, 2, -1 and -2 (section headers
     * and placeholder rows) span all n columns, and every other item takes one cell. With n = 5, a
     * header fills a row and photos sit five to a row. The lookup captures n, so it must be
     * reinstalled whenever the span count changes.
     */
    private void applySpanSizeLookup(int n) {
        galleryGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (getGalleryAdapter(PhotoFragment.this).getItemViewType(position) == 1 ||
                        getGalleryAdapter(PhotoFragment.this).getItemViewType(position) == 2 ||
                        getGalleryAdapter(PhotoFragment.this).getItemViewType(position) == -1 ||
                        getGalleryAdapter(PhotoFragment.this).getItemViewType(position) == -2) ? n : 1;
            }
        });
        cameraGridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return (getCameraAdapter(PhotoFragment.this).getItemViewType(position) == 1 ||
                        getCameraAdapter(PhotoFragment.this).getItemViewType(position) == 2 ||
                        getCameraAdapter(PhotoFragment.this).getItemViewType(position) == -1 ||
                        getCameraAdapter(PhotoFragment.this).getItemViewType(position) == -2) ? n : 1;
            }
        });
    }

    public static long getLastUpdateTime(PhotoFragment fragment) {
        return fragment.lastUpdateTime;
    }

    public static VBlurLinearLayout getCameraBlurLayout(PhotoFragment fragment) {
        return fragment.cameraBlurLayout;
    }

    public static TextView getGalleryHeaderText(PhotoFragment fragment) {
        return fragment.galleryHeaderText;
    }

    public static TabHost getTabHost(PhotoFragment fragment) {
        return fragment.tabHost;
    }

    public static BlurCallback2 getCameraScrollCallback(PhotoFragment fragment) {
        return fragment.cameraScrollCallback;
    }

    public static BlurCallback2 getGalleryScrollCallback(PhotoFragment fragment) {
        return fragment.galleryScrollCallback;
    }

    public static int getScrollState(PhotoFragment fragment) {
        return fragment.scrollState;
    }

    /**
     * Restarts a loader that already exists and is not reset, so fresh data is queried; otherwise
     * it initialises a new one. Camera uses id -1 and gallery uses id -2, the ids onCreateLoader
     * and onLoadFinished branch on.
     */
    private void initLoaders() {
        Loader cameraLoader = getActivity().getSupportLoaderManager().getLoader(-1);
        if (cameraLoader != null && !cameraLoader.isReset()) {
            getActivity().getSupportLoaderManager().restartLoader(-1, null, this);
        } else {
            getActivity().getSupportLoaderManager().initLoader(-1, null, this);
        }

        Loader galleryLoader = getActivity().getSupportLoaderManager().getLoader(-2);
        if (galleryLoader != null && !galleryLoader.isReset()) {
            getActivity().getSupportLoaderManager().restartLoader(-2, null, this);
        } else {
            getActivity().getSupportLoaderManager().initLoader(-2, null, this);
        }
    }

    public static Runnable getTabUnlockRunnable(PhotoFragment fragment) {
        return fragment.tabUnlockRunnable;
    }

    public static CommonRecyclerView getCameraRecyclerView(PhotoFragment fragment) {
        return fragment.cameraRecyclerView;
    }

    public static CommonRecyclerView getGalleryRecyclerView(PhotoFragment fragment) {
        return fragment.galleryRecyclerView;
    }

    public static List<Float> getTabOffsets(PhotoFragment fragment) {
        return fragment.tabOffsets;
    }

    public static RecyclerViewZalriNix getCameraPositionHelper(PhotoFragment fragment) {
        return fragment.cameraPositionHelper;
    }

    public static RecyclerViewZalriNix getGalleryPositionHelper(PhotoFragment fragment) {
        return fragment.galleryPositionHelper;
    }

    public static boolean isScrollEnabled(PhotoFragment fragment) {
        return fragment.scrollEnabled;
    }

    public static Handler getWorkHandler(PhotoFragment fragment) {
        return fragment.workHandler;
    }

    public static void setCurrentMode(PhotoFragment fragment, int currentMode) {
        fragment.currentMode = currentMode;
    }

    public static void setCameraLoaded(PhotoFragment fragment, boolean cameraLoaded) {
        fragment.cameraLoaded = cameraLoaded;
    }

    public static void setGalleryLoaded(PhotoFragment fragment, boolean galleryLoaded) {
        fragment.galleryLoaded = galleryLoaded;
    }

    public static void setPendingLoad(PhotoFragment fragment, boolean pendingLoad) {
        fragment.pendingLoad = pendingLoad;
    }

    public static void setGalleryHeaderText(PhotoFragment fragment, TextView galleryHeaderText) {
        fragment.galleryHeaderText = galleryHeaderText;
    }

    /**
     * Refreshes the sticky section header of the visible tab; used after selection counts change.
     */
    public static void checkAllSelected(PhotoFragment fragment) {
        fragment.refreshCurrentSelectHelper();
    }

    /**
     * Gives the scroll listener the column count for the current orientation and device, not the
     * grid manager's current value.
     */
    public static int getVisibleSpan(PhotoFragment fragment) {
        return fragment.getSpanCountForOrientation();
    }

    public static int getScrollOffset(PhotoFragment fragment) {
        return fragment.computeScrollOffset();
    }

    /**
     * Despite the names, these two restart the camera or gallery loader; the pull-to-refresh
     * listeners call them.
     */
    public static void onCameraSelectChanged(PhotoFragment fragment) {
        fragment.reloadCameraLoader();
    }

    public static void onGallerySelectChanged(PhotoFragment fragment) {
        fragment.reloadGalleryLoader();
    }

    /**
     * Puts the matching adapter into its loading state when its tab is selected.
     */
    public static void onCameraTabSelected(PhotoFragment fragment) {
        fragment.resetCameraSelection();
    }

    public static void onGalleryTabSelected(PhotoFragment fragment) {
        fragment.resetGallerySelection();
    }

    /**
     * Both this and refreshTransferStateFromTask call updateTransferState; the second is the entry
     * point used by CheckAllSelectedTask.
     */
    public static void refreshTransferState(PhotoFragment fragment) {
        fragment.updateTransferState();
    }

    /**
     * Forwards to onLargeSelection; CheckAllSelectedTask calls it when an adapter reports more
     * than 500 selected items.
     */
    public static void notifyParentRefresh(PhotoFragment fragment) {
        fragment.onLargeSelection();
    }

    public static void refreshTransferStateFromTask(PhotoFragment fragment) {
        fragment.updateTransferState();
    }

    public static CameraPhotoAdapter getCameraAdapter(PhotoFragment fragment) {
        return fragment.cameraAdapter;
    }

    /**
     * Refreshes the expand/collapse header helper for the visible tab: camera when tab 0 is
     * current and its adapter exists, gallery when its loader exists. Nothing happens before the
     * tab host is built.
     */
    private void refreshCurrentSelectHelper() {
        if (this.tabHost != null) {
            if (this.tabHost.getCurrentTab() == 0) {
                if (this.cameraAdapter != null) {
                    this.cameraSelectHelper.refresh();
                }
            } else {
                if (this.galleryLoader != null) {
                    this.gallerySelectHelper.refresh();
                }
            }
        }
    }

    /**
     * Only acts on a VBlurLinearLayout and only when AiosUtils.isAiosRom holds. It then turns off
     * blur, gradient, dynamic invert and the divider, and raises elevation so the header draws
     * above the lists. updateBlurState takes the opposite branch on the same check.
     */
    private void applyBlurStyle(View view) {
        if (!(view instanceof VBlurLinearLayout) ||
                !AiosUtils.isAiosRom(requireContext())) {
            return;
        }

        VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) view;
        vBlurLinearLayout.setBlurEnabled(false);
        vBlurLinearLayout.setGradientBackgroundEnable(false);
        vBlurLinearLayout.setDynamicInvertEnabled(false);
        vBlurLinearLayout.setDividerHeight(0);
        vBlurLinearLayout.setElevation(10000.0f);
    }

    public static CameraPhotoLoader getCameraLoader(PhotoFragment fragment) {
        return fragment.cameraLoader;
    }

    /**
     * Lower-cases the path before hashing, so folder names differing only in letter case map to
     * the same bucket number. A null path yields 0.
     */
    public static int bucketHash(String inPath) {
        if (inPath == null) {
            return 0;
        }
        return inPath.toLowerCase().hashCode();
    }

    /**
     * Tablets use 5 columns in portrait and 8 in landscape. Every other device overrides that with
     * the activity_transfer_grid_number resource, which can itself vary by configuration.
     */
    private int getSpanCountForOrientation() {
        int n = isPortrait(getContext()) ? 5 : 8;
        if (!DeviceUtils.isPad()) {
            n = getResources().getInteger(R.integer.activity_transfer_grid_number);
        }
        return n;
    }

    public static VSmartRefreshLayout getCameraRefreshLayout(PhotoFragment fragment) {
        return fragment.cameraRefreshLayout;
    }

    /**
     * Estimates how far, in pixels, the camera list is scrolled, for the fast scroll bar. It adds
     * three parts: the top of the first visible item's section, the header and full photo rows
     * above that item within its section, and the part of that item scrolled off screen. It
     * returns 0 when no view is attached at the first visible position.
     */
    private int computeScrollOffset() {
        int n = cameraGridManager.getSpanCount();
        int firstVisibleItemPosition = cameraGridManager.findFirstVisibleItemPosition();
        View viewByPosition = cameraGridManager.findViewByPosition(firstVisibleItemPosition);
        if (viewByPosition == null || cameraSectionOffsets == null) {
            return 0;
        }
        // Section header height in pixels; cell height is taken as the column width below, which
        // treats photo cells as square.
        int dpToPx = DisplayUtils.dpToPx(this.cameraAdapter.getItemHeight(2));
        // Column width: usable list width divided by the span count. For example, 1080 px wide
        // with 40 px padding on each side and 4 columns gives 250 px per row.
        int n3 = (cameraRecyclerView.getWidth() - cameraRecyclerView.getPaddingStart() - cameraRecyclerView.getPaddingEnd()) / n;
        int n4 = -(int) viewByPosition.getY();
        long bucketIdAt = cameraAdapter.getBucketIdAt(firstVisibleItemPosition);
        // Index of the first visible item inside its section, counting from the first photo after
        // the header; -1 means the header itself is first. For example, a header at 3 and first
        // visible item 12 gives 8, which with 4 columns is 2 full rows, adding header + 2 × 250
        // px.
        int n5 = firstVisibleItemPosition - cameraAdapter.getBucketPosition(bucketIdAt) - 1;
        int n6 = 0;
        if (n5 >= 0) {
            n6 = dpToPx + n5 / n * n3;
        }
        // The offsets map may be swapped by updateCameraSectionOffsets, so the read happens under
        // the same lock; an unknown bucket contributes 0.
        synchronized (scrollLock) {
            return n6 + n4 + (Integer) this.cameraSectionOffsets.get(bucketIdAt, 0);
        }
    }

    public static int getCurrentMode(PhotoFragment fragment) {
        return fragment.currentMode;
    }

    /**
     * The page's sub-tab header: MainTransferActivity shows it in its slot while this page is
     * selected, as onViewCreated does when the page first shows.
     */
    public View getTabContentView() {
        return galleryBlurLayout;
    }

    public static RecyclerFastScrollBar getFastScrollBar(PhotoFragment fragment) {
        return fragment.fastScrollBar;
    }

    /**
     * Seeds both tabOffsets slots, then shifts both lists down below the toolbar plus a 48 dp tab
     * strip. The refresh headers get the same inset in dp, the lists get matching top padding with
     * clipping off so rows scroll under the header, and the scroll bar gets the same top margin.
     * It runs once from onViewCreated, using whatever toolbarHeight is at that point.
     */
    private void applyHeaderOffset() {
        this.tabOffsets.add(0, 0.0f);
        this.tabOffsets.add(1, 0.0f);
        cameraRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(toolbarHeight) + 48.0f);
        galleryRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(toolbarHeight) + 48.0f);

        cameraRecyclerView.setClipToPadding(false);
        cameraRecyclerView.setPadding(cameraRecyclerView.getPaddingStart(), toolbarHeight + DensityUtils2.dip2px(48.0f), cameraRecyclerView.getPaddingEnd(), cameraRecyclerView.getPaddingEnd());
        // Scrolling back by the new padding keeps the first row visible at the top of the padded
        // area instead of hidden under the header.
        cameraRecyclerView.scrollBy(0, -(toolbarHeight + DensityUtils2.dip2px(48.0f)));

        galleryRecyclerView.setClipToPadding(false);
        galleryRecyclerView.setPadding(galleryRecyclerView.getPaddingStart(), toolbarHeight + DensityUtils2.dip2px(48.0f), galleryRecyclerView.getPaddingEnd(), galleryRecyclerView.getPaddingEnd());
        galleryRecyclerView.scrollBy(0, -(toolbarHeight + DensityUtils2.dip2px(48.0f)));

        // Aligns the custom scroll bar's track with the list content so the thumb does not run
        // under the header.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) scrollBarLayout.getLayoutParams();
        lp.topMargin = toolbarHeight + DensityUtils2.dip2px(48.0f);
        scrollBarLayout.setLayoutParams(lp);
    }

    public static GalleryAdapter getGalleryAdapter(PhotoFragment fragment) {
        return fragment.galleryAdapter;
    }

    /**
     * Links this fragment's gallery header with the activity's parent blur root, if both exist.
     * Whenever the header's layout changes, the parent's extra view height is set to the second
     * value ColorUtils2.getVerticalMarginSizes reports for it.
     */
    private void setupBlurLayout() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }

        VBlurLinearLayout vBlurLinearLayout = (VBlurLinearLayout) activity.findViewById(R.id.parent_blur_root);
        if (vBlurLinearLayout == null || galleryBlurLayout == null) {
            return;
        }

        vBlurLinearLayout.setBlurAIOSGradinentType(2);
        ColorUtils2.addOnLayoutChangeListener(galleryBlurLayout,
                (v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) ->
                        vBlurLinearLayout.setExtraViewHeight(ColorUtils2.getVerticalMarginSizes(v)[1]));
        applyBlurStyle(galleryBlurLayout);
    }

    public static GalleryLoader getGalleryLoader(PhotoFragment fragment) {
        return fragment.galleryLoader;
    }

    /**
     * Builds one position helper and one blur callback per list. Each callback stores its progress
     * in tabOffsets and pushes it to the activity. It applies the progress to the shared header
     * only when the other tab is not current, no external scroll is in progress and scrolling is
     * enabled, so a hidden list cannot change the header's look.
     */
    private void initCallbacks() {
        cameraPositionHelper = new RecyclerViewZalriNix();
        galleryBlurLayout.setBlurEnabled(true);
        cameraScrollCallback = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float progress) {}

            @Override
            public void onTopBlurChanged(float progress) {
                tabOffsets.set(0, progress);
                ((MainTransferActivity) getActivity()).setTabOffset(0, progress);
                // currentMode 2 means the gallery tab, so the camera list only drives the header
                // while the gallery is not shown.
                if (getCurrentMode(PhotoFragment.this) != 2 && getScrollState(PhotoFragment.this) == 0 && isScrollEnabled(PhotoFragment.this)) {
                    PhotoFragment.this.applyTabOffset(progress);
                }
            }
        };
        galleryPositionHelper = new RecyclerViewZalriNix();
        galleryScrollCallback = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float progress) {}

            @Override
            public void onTopBlurChanged(float progress) {
                tabOffsets.set(1, progress);
                ((MainTransferActivity) getActivity()).setTabOffset(0, progress);
                // Mirror of the camera check: gallery progress is applied only while the mode is
                // not 1 (camera).
                if (getCurrentMode(PhotoFragment.this) != 1 && getScrollState(PhotoFragment.this) == 0 && isScrollEnabled(PhotoFragment.this)) {
                    PhotoFragment.this.applyTabOffset(progress);
                }
            }
        };
    }

    public static Handler getDelayHandler(PhotoFragment fragment) {
        return fragment.delayHandler;
    }

    /**
     * Compares doubles with a 1e-6 tolerance; the scroll bar listener uses it to treat progress at
     * the end of the track as exactly 1.0.
     */
    public static boolean isSameValue(double d, double d2) {
        return Math.abs(d - d2) < 1.0E-6;
    }

    /**
     * Collapse path: loaderId selects the list (1 gallery, 0 camera) and the loader removes the rows of
     * that section before the adapter swaps cursors. Camera section heights change, so its offsets
     * are rebuilt.
     */
    @Override
    public void onCursorLoaded(int loaderId, int start, int count, Cursor changeCursor) {
        if (loaderId == 1) {
            changeCursor = this.galleryLoader.removeBucketRange(start, count, changeCursor);
            this.galleryAdapter.changeCursor(changeCursor);
            return;
        }
        if (loaderId == 0) {
            changeCursor = this.cameraLoader.removeSection(start, count, changeCursor);
            this.cameraAdapter.changeCursor(changeCursor);
            this.updateCameraSectionOffsets();
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Cursor cursor) {
        // Results that arrive after the fragment has left its activity, or without a pending load
        // request, are dropped entirely.
        if (!this.isAdded()) {
            return;
        }
        if (!this.pendingLoad) {
            return;
        }
        // An empty result clears each adapter's current selection before the normal path below
        // installs the empty cursor.
        if (cursor == null || cursor.getCount() == 0) {
            if (loader.getId() == -1) {
                this.cameraAdapter.sendAndClear();
                this.cameraAdapter.notifyDataSetChanged();
            } else if (loader.getId() == -2) {
                this.galleryLoader = (GalleryLoader) loader;
                this.galleryAdapter.sendAndClearSelection();
                this.galleryAdapter.notifyDataSetChanged();
            }
        }

        if (loader.getId() == -1) {
            this.cameraLoader = (CameraPhotoLoader) loader;
            // Totals, per-bucket counts and section offsets are set before the cursor so the
            // adapter and the offset table agree on section sizes when rows are bound.
            this.cameraAdapter.setSelectedTotal(this.cameraLoader.getTotalCount());
            this.cameraAdapter.setBucketTotals(this.cameraLoader.getItemCounts());
            this.updateCameraSectionOffsets();
            this.cameraAdapter.setCursor(this.cameraLoader.getLoadedCursor());
            this.cameraAdapter.setBucketInfo(this.cameraLoader.getSectionStarts());

            // The camera count label becomes the camera tab's text and also the gallery tab's
            // subtitle, so each tab shows the other's count.
            String string = this.getString(R.string.transfer_tab_photo_album) + " " + RemoteControlApplication.getInstance().getString(R.string.transfer_tab_selected_total, this.cameraLoader.getTotalCount());
            this.cameraTab.setText(string);
            this.galleryTab.setSubtitle(string);
            // One decoration instance is shared by both lists; removing it before adding keeps
            // repeated loads from stacking the same spacing again.
            if (itemDecoration == null) {
                itemDecoration = new TransferFileImageItemDecoration(-(int) getResources().getDimension(R.dimen.transfer_grid_item_padding));
            } else {
                this.cameraRecyclerView.removeItemDecoration(itemDecoration);
            }
            this.cameraRecyclerView.addItemDecoration(itemDecoration);
            this.cameraRecyclerView.setLayoutManager(cameraGridManager);

            // Sections collapsed in the saved state are removed from the fresh cursor before the
            // adapter sees it.
            Cursor cursor2 = mergeCursorForLoader(cursor, loader.getId());
            this.cameraAdapter.changeCursor(cursor2);
            // Restores the saved position; -1 when nothing was saved.
            this.cameraRecyclerView.scrollToPosition(this.cameraFirstVisiblePosition);

            // getAndSet(false) reads and clears the flag in one step, so only one finishing load
            // starts the selection check per request.
            if (this.needSelectionCheck.getAndSet(false)) {
                this.startSelectionCheck();
            }
            this.refreshCurrentSelectHelper();
            this.cameraLoaded = true;
            this.cameraRefreshLayout.finishRefresh();
        } else if (loader.getId() == -2) {
            this.galleryLoader = (GalleryLoader) loader;
            this.galleryAdapter.setSelectedTotal(this.galleryLoader.getTotalCount());
            this.galleryAdapter.setBucketTotals(this.galleryLoader.getBucketCounts());
            this.galleryAdapter.setCursor(this.galleryLoader.getLoadedCursor());
            this.galleryAdapter.setBucketSet(this.galleryLoader.getBucketStarts());
            // The bucket id list and folder entries are cloned so the adapter's expanded state and
            // extras can change without altering the loader's own collections.
            this.galleryAdapter.setExpandedBuckets((ArrayList) this.galleryLoader.getBucketIds().clone());
            this.galleryAdapter.setBucketExtras((HashMap) this.galleryLoader.getFolderEntries().clone());

            String string = this.getString(R.string.transfer_tab_photo_gallery) + " " + RemoteControlApplication.getInstance().getString(R.string.transfer_tab_selected_total, this.galleryLoader.getTotalCount());
            this.galleryTab.setText(string);
            this.cameraTab.setSubtitle(string);

            if (itemDecoration == null) {
                itemDecoration = new TransferFileImageItemDecoration(-(int) getResources().getDimension(R.dimen.transfer_grid_item_padding));
            } else {
                this.galleryRecyclerView.removeItemDecoration(itemDecoration);
            }
            this.galleryRecyclerView.addItemDecoration(itemDecoration);
            // The gallery list starts on the linear manager set in onViewCreated and switches to
            // the grid only once data has arrived.
            this.galleryRecyclerView.setLayoutManager(galleryGridManager);

            Cursor cursor2 = mergeCursorForLoader(cursor, loader.getId());
            this.galleryAdapter.changeCursor(cursor2);
            this.galleryRecyclerView.scrollToPosition(this.galleryFirstVisiblePosition);

            if (this.needSelectionCheck.getAndSet(false)) {
                this.startSelectionCheck();
            }
            this.refreshCurrentSelectHelper();
            this.galleryLoaded = true;
            this.galleryRefreshLayout.finishRefresh();
        }

        // pendingLoad is lowered only when both flags are true; the refresh listeners clear one
        // flag each, so a second refresh keeps the gate open until both loaders report back.
        if (this.cameraLoaded && this.galleryLoaded) {
            this.pendingLoad = false;
        }
    }

    public void setScrollState(int scrollState) {
        this.scrollState = scrollState;
    }

    @Override
    public void scrollToTop() {
        if (this.tabHost == null) {
            return;
        }

        if ("tab_camera".equals(this.tabHost.getCurrentTabTag()) && this.cameraRecyclerView != null) {
            this.cameraRecyclerView.scrollToTop();
            return;
        }
        if (this.galleryRecyclerView != null) {
            this.galleryRecyclerView.scrollToTop();
        }
    }

    /**
     * Drops the rows of saved collapsed groups from a new cursor. Loader id -1 uses the camera
     * loader; any other id uses the gallery loader. With no saved groups or a null cursor, the
     * cursor is returned unchanged.
     */
    public final Cursor mergeCursorForLoader(Cursor cursor, int loaderId) {
        if (loaderId == -1) {
            if (cameraCollapsedGroups != null && cursor != null) {
                return cameraLoader.removeSections(cursor, cameraCollapsedGroups);
            }
        } else if (galleryCollapsedGroups != null && cursor != null) {
            return galleryLoader.removeBuckets(cursor, galleryCollapsedGroups);
        }

        return cursor;
    }

    /**
     * Removes a camera file from the shared tree and refreshes the adapter's cached count of tree
     * changes; n 1 selects the camera adapter and any other value the gallery adapter. The false
     * argument is passed through to TreeRoot.removeFile unchanged.
     */
    public final void removeFileFromTree(SendObject sendObject, int n) {
        TreeRoot.getInstance().removeFile(sendObject, false);
        if (n == 1) {
            this.cameraAdapter.refreshImageOptCount();
        } else {
            this.galleryAdapter.refreshImageOptCount();
        }
    }

    /**
     * Same as removeFileFromTree but goes through TreeRoot's bucket-aware removal, which the
     * gallery selection paths use.
     */
    public final void removeFileFromBucket(SendObject sendObject, int n) {
        TreeRoot.getInstance().removeFileInBucket(sendObject, false);
        if (n == 1) {
            this.cameraAdapter.refreshImageOptCount();
        } else {
            this.galleryAdapter.refreshImageOptCount();
        }
    }

    /**
     * Takes the header's measured height, so the view must already be measured; otherwise
     * toolbarHeight becomes 0.
     */
    public void setCameraBlurLayout(VBlurLinearLayout blurLayout) {
        this.cameraBlurLayout = blurLayout;
        this.toolbarHeight = blurLayout.getMeasuredHeight();
        this.updateBlurState();
    }

    /**
     * Applies one blur progress value everywhere the header shows it: blur group settings, the
     * activity's parent blur root, the gallery header and the activity's tab offset.
     */
    public void applyTabOffset(float blurRadius) {
        this.updateBlurState();
        BlurUtils.applyBlurAlpha((VBlurLinearLayout) this.requireActivity().findViewById(R.id.parent_blur_root), blurRadius);
        this.applyGalleryBlur(blurRadius);
        ((MainTransferActivity) getActivity()).setTabOffset(0, blurRadius);
    }

    /**
     * Rebuilds the camera section pixel map and the fast scroll bar's range. Each section takes
     * one header height plus its photo rows, and rows count only when isBucketExpanded returns
     * false for that bucket. The range adds 24 dp of bottom space. The new map is built off to the
     * side and swapped in under scrollLock, so readers never see a half-filled map.
     */
    public final void updateCameraSectionOffsets() {
        LongSparseArray itemCounts = this.cameraLoader.getItemCounts();
        int n = this.cameraGridManager.getSpanCount();

        LongSparseArray<Integer> cameraSectionOffsets = new LongSparseArray();
        int totalHeight = 0;
        if (itemCounts != null) {
            int dpToPx = DisplayUtils.dpToPx(this.cameraAdapter.getItemHeight(2));
            int n3 = (this.cameraRecyclerView.getWidth() - this.cameraRecyclerView.getPaddingStart() - this.cameraRecyclerView.getPaddingEnd()) / n;
            int n4 = itemCounts.size();
            int n5 = 0;
            int n6 = 0;

            // Walks the counts from the last index to the first; LongSparseArray keeps keys in
            // ascending order, so sections are laid out from the largest bucket key down.
            for (int i = n4 - 1; i >= 0; --i) {
                int intValue = (Integer) itemCounts.valueAt(i);
                long keyAt = itemCounts.keyAt(i);
                cameraSectionOffsets.put(keyAt, n6);
                n6 += dpToPx;
                int n7 = 0;
                if (!this.cameraAdapter.isBucketExpanded(keyAt)) {
                    // Ceiling division: 9 photos in 4 columns give 9/4 = 2 plus 1 for the
                    // remainder, so 3 rows.
                    n7 = intValue / n + ((intValue % n > 0) ? 1 : 0);
                    n6 += n7 * n3;
                }
                n5 += n7;
            }
            // Example: 2 sections with 3 and 5 rows, a 250 px row and a 60 px header give 8 × 250
            // + 2 × 60 + 24 dp.
            totalHeight = n5 * n3 + n4 * dpToPx + DisplayUtils.dpToPx(24);
        }

        synchronized (this.scrollLock) {
            this.cameraSectionOffsets = cameraSectionOffsets;
        }

        // Uses the locally built height, which is 0 when the loader has no counts.
        this.fastScrollBar.setVerticalScrollRange(totalHeight);
    }

    /**
     * Turning scrolling off stops both lists' flings and nested scrolls immediately, but only
     * while the fragment is attached, since the list views exist only then.
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        if (!scrollEnabled && this.isAdded()) {
            this.cameraRecyclerView.stopScroll();
            this.cameraRecyclerView.stopNestedScroll();
            this.galleryRecyclerView.stopScroll();
            this.galleryRecyclerView.stopNestedScroll();
        }
    }

    /**
     * Ignored before the gallery header has been found in onViewCreated.
     */
    public void applyGalleryBlur(float blurRadius) {
        if (this.galleryBlurLayout != null) {
            BlurUtils.applyBlurAlpha(this.galleryBlurLayout, blurRadius);
            this.galleryBlurLayout.setBlurAlpha(blurRadius);
        }
    }

    /**
     * Hands off to onLargeSelection only above 500, the same limit CheckAllSelectedTask uses.
     */
    public void onScrollThreshold(int n) {
        if (n > 500) {
            this.onLargeSelection();
        }
    }

    @Override
    public void setAdaptersLoading() {
        this.resetCameraSelection();
        this.resetGallerySelection();
    }

    /**
     * Prunes files that no longer exist from the transfer manager, reports status 7 to the
     * activity, re-checks selections and then restarts or starts the camera loader.
     */
    public final void reloadCameraLoader() {
        TransferManager2.getInstance().removeMissingFiles();
        if (transferListener != null) {
            transferListener.onTransferStatusChanged(7);
        }
        this.startSelectionCheck();
        Loader cameraLoader = this.getActivity().getSupportLoaderManager().getLoader(-1);
        if (cameraLoader != null && !cameraLoader.isReset()) {
            this.getActivity().getSupportLoaderManager().restartLoader(-1, null, this);
        } else {
            this.getActivity().getSupportLoaderManager().initLoader(-1, null, this);
        }
    }

    @Override
    public void updateSelectAllState(boolean state) {
        super.updateSelectAllState(state);
    }

    public final void reloadGalleryLoader() {
        TransferManager2.getInstance().removeMissingFiles();
        if (transferListener != null) {
            transferListener.onTransferStatusChanged(7);
        }
        this.startSelectionCheck();
        Loader galleryLoader = this.getActivity().getSupportLoaderManager().getLoader(-2);
        if (galleryLoader != null && !galleryLoader.isReset()) {
            this.getActivity().getSupportLoaderManager().restartLoader(-2, null, this);
        } else {
            this.getActivity().getSupportLoaderManager().initLoader(-2, null, this);
        }
    }

    public final void resetCameraSelection() {
        if (this.cameraAdapter != null) {
            this.cameraAdapter.setLoading(true);
        }
    }

    public final void resetGallerySelection() {
        if (this.galleryAdapter != null) {
            this.galleryAdapter.setLoading(true);
        }
    }

    @Override
    public void clearSelection() {
        if (this.cameraAdapter != null) {
            this.cameraAdapter.sendAndClear();
            this.cameraAdapter.notifyDataSetChanged();
        }
        if (this.galleryAdapter != null) {
            this.galleryAdapter.sendAndClearSelection();
            this.galleryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Tab content refresh only scrolls the current list back to the top.
     */
    public void refreshTabContent() {
        this.scrollToTop();
    }

    /**
     * View type -1 at position 0 is the placeholder row: a placeholder is reset, and a list
     * showing real rows is redrawn instead. Afterwards the current tab's indicator is drawn as
     * active and the other as inactive.
     */
    public void refreshAdapterViews() {
        if (this.tabHost == null) {
            return;
        }

        if (this.cameraAdapter != null && this.galleryAdapter != null) {
            if (this.cameraAdapter.getItemViewType(0) == -1) {
                this.cameraAdapter.resetLoadingView();
            }

            if (this.galleryAdapter.getItemViewType(0) == -1) {
                this.galleryAdapter.resetEmptyView();
            }

            if (this.cameraAdapter.getItemViewType(0) != -1) {
                this.cameraAdapter.notifyDataSetChanged();
            }

            if (this.galleryAdapter.getItemViewType(0) != -1) {
                this.galleryAdapter.notifyDataSetChanged();
            }
        }

        if (this.cameraTab == null || this.galleryTab == null) {
            return;
        }

        if (this.tabHost.getCurrentTab() == 0) {
            this.cameraTab.updateBackground(true);
            this.galleryTab.updateBackground(false);
        } else {
            this.cameraTab.updateBackground(false);
            this.galleryTab.updateBackground(true);
        }
    }

    /**
     * For each adapter with no cursor or no rows, the select-all state is set to true directly;
     * otherwise a CheckAllSelectedTask runs for that adapter (1 camera, 2 gallery). Both adapters
     * are checked independently on every call.
     */
    public void startSelectionCheck() {
        if (this.tabHost == null) {
            return;
        }

        if (this.cameraAdapter == null || !this.cameraAdapter.hasCursor() || this.cameraAdapter.getCursor() == null || this.cameraAdapter.getCursor().getCount() <= 0) {
            this.updateSelectAllState(true);
        } else {
            new CheckAllSelectedTask(this, 1).execute();
        }

        if (this.galleryAdapter == null || !this.galleryAdapter.hasCursor() || this.galleryAdapter.getCursor() == null || this.galleryAdapter.getCursor().getCount() <= 0) {
            this.updateSelectAllState(true);
        } else {
            new CheckAllSelectedTask(this, 2).execute();
        }
    }

    @Override
    public boolean onSendObjectAdded(SendObject sendObject) {
        this.startSelectionCheck();
        if (this.transferListener != null) {
            this.transferListener.onTransferCountChanged(sendObject.send_category);
        }
        return false;
    }

    @Override
    public void onSelectionChanged(int type, int pos, boolean isSelected) {
        if (type == 0) {
            // Finds the section the tapped item belongs to; if that section is the one pinned in
            // the sticky header, the header's counts are redrawn.
            int groupIndex = this.cameraAdapter.getBucketPosition(this.cameraAdapter.getBucketIdAt(pos));
            if (groupIndex == this.cameraSelectHelper.getExpandedPosition()) {
                this.cameraSelectHelper.refresh();
            }
            // A null item at that position ends the event without refreshing or notifying.
            if ((Cursor) this.cameraAdapter.getItem(pos) != null) {
                refreshCurrentSelectHelper();
                if (this.transferListener != null) {
                    this.transferListener.onTransferStatusChanged(2);
                }
                this.cameraAdapter.refreshSelectionEmpty();
                this.updateTransferState();
                return;
            }
        } else if (type == 2) {
            int groupIndex = this.galleryAdapter.getBucketPosition(this.galleryAdapter.getBucketIdAt(pos));
            if (groupIndex == this.gallerySelectHelper.getExpandedPosition()) {
                this.gallerySelectHelper.refresh();
            }
            if ((Cursor) this.galleryAdapter.getItem(pos) != null) {
                refreshCurrentSelectHelper();
                if (this.transferListener != null) {
                    this.transferListener.onTransferStatusChanged(3);
                }
                this.galleryAdapter.refreshSelectionEmpty();
                this.updateTransferState();
                return;
            }
        } else if (type == 3) {
            // Types 3 and 7 read from the gallery loader's full cursor, not the adapter's, so
            // positions index all rows even when some sections are collapsed.
            Cursor cursor = this.galleryLoader.getLoadedCursor();
            if (cursor != null) {
                cursor.moveToPosition(pos);
                FileTreeNode sendObject = SendObject.fromCursor(cursor, 3);
                if (isSelected) {
                    this.addFileToTree(sendObject, 2);
                } else {
                    this.removeFileFromBucket(sendObject, 2);
                    // The path is kept until the batch-ending type 4 event, so TreeRoot can
                    // correct its links for all removals at once.
                    this.pendingDeletePaths.add(sendObject.local_path);
                }
            }
        } else if (type == 7) {
            Cursor cursor = this.galleryLoader.getLoadedCursor();
            if (cursor != null) {
                cursor.moveToPosition(pos);
                // Type 7 maps the row's bucket to a folder entry and builds a send object from the
                // folder path, with the size stored on the entry. An unknown bucket produces no
                // object and the event is ignored.
                long long1 = cursor.getLong(GalleryLoader.bucketIdColumnIndex);
                GalleryLoader.FolderEntry folderEntry = (GalleryLoader.FolderEntry) this.galleryLoader.getFolderEntries().get(long1);
                FileTreeNode sendObject = null;
                if (folderEntry != null) {
                    sendObject = SendObject.fromFile(new File(folderEntry.getPath()), 3);
                    sendObject.size = folderEntry.getSize();
                }

                if (sendObject != null) {
                    if (isSelected) {
                        this.addFileToTree(sendObject, 2);
                    } else {
                        this.removeFileFromBucket(sendObject, 2);
                        this.pendingDeletePaths.add(sendObject.local_path);
                    }
                }
            }
        } else if (type == 4) {
            if (!isSelected) {
                // Only a batch that deselected applies the collected paths; the set is then
                // emptied for the next batch.
                TreeRoot.getInstance().correctLinkedListByBucketDelete(this.pendingDeletePaths);
                this.pendingDeletePaths.clear();
            }
            this.galleryAdapter.refreshSelectionEmpty();
            // The header refresh and the activity notice are posted so they run after the current
            // event finishes; without a UI handler they are skipped.
            Handler handler = uiHandler;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (pos == PhotoFragment.getGallerySelectHelper(PhotoFragment.this).getExpandedPosition()) {
                            getGallerySelectHelper(PhotoFragment.this).refresh();
                        }
                        PhotoFragment.checkAllSelected(PhotoFragment.this);
                        if (PhotoFragment.getTransferListener(PhotoFragment.this) != null) {
                            PhotoFragment.getTransferListener(PhotoFragment.this).onTransferStatusChanged(3);
                        }
                    }
                });
            }
        } else if (type == 5) {
            // Camera rows become send objects with type code 2 and go through the plain tree
            // add/remove calls, not the bucket-aware ones used for the gallery.
            Cursor loadedCursor = cameraLoader.getLoadedCursor();
            if (loadedCursor != null) {
                loadedCursor.moveToPosition(pos);
                FileTreeNode fromCursor3 = SendObject.fromCursor(loadedCursor, 2);
                if (isSelected) {
                    this.addFileToTree(fromCursor3, 1);
                } else {
                    this.removeFileFromTree(fromCursor3, 1);
                }
            }
        } else if (type == 6) {
            // A finished camera batch refreshes the pinned header when it shows the affected
            // section, then recomputes the selection-empty flag and reports status 2.
            if (pos == cameraSelectHelper.getExpandedPosition()) {
                cameraSelectHelper.refresh();
            }
            this.cameraAdapter.refreshSelectionEmpty();
            this.refreshCurrentSelectHelper();
            if (transferListener != null) {
                transferListener.onTransferStatusChanged(2);
            }
        }
    }

    /**
     * Adds to the shared tree, then refreshes the cached change count of the camera adapter for
     * type 1 or of the gallery adapter otherwise, so CheckAllSelectedTask does not treat this
     * change as coming from elsewhere.
     */
    public final void addFileToTree(SendObject sendObject, int type) {
        TreeRoot.getInstance().addFile(sendObject, false);
        if (type == 1) {
            cameraAdapter.refreshImageOptCount();
        } else {
            galleryAdapter.refreshImageOptCount();
        }
    }

    @Override
    public void onCursorUpdated(int type, int pos, int count, Cursor cursor, long bucketId) {
        if (type == 1) {
            Cursor insertBucketRows = galleryLoader.insertBucketRows(pos, count, cursor, bucketId);
            galleryAdapter.changeCursor(insertBucketRows);
            return;
        }
        if (type != 0) {
            return;
        }

        Cursor insertSectionRows = cameraLoader.insertSectionRows(pos, count, cursor, bucketId);
        cameraAdapter.changeCursor(insertSectionRows);
        updateCameraSectionOffsets();
    }

    public void updateBlurState() {
        // Skipped when either blur layout is missing or when the device condition checked by
        // AiosUtils.isAiosRom holds.
        if (cameraBlurLayout == null || galleryBlurLayout == null || AiosUtils.isAiosRom(requireContext())) {
            return;
        }

        // Both headers join blur group 100 with group material off, so they blur as one group.
        BlurUtils.enableGroupMaterial(cameraBlurLayout, false);
        BlurUtils.enableGroupMaterial(galleryBlurLayout, false);
        BlurUtils.setBlurGroupId(cameraBlurLayout, 100);
        BlurUtils.setBlurGroupId(galleryBlurLayout, 100);
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        this.initLoaders();
        this.pendingLoad = true;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            transferListener = (TransferStateCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnObjectSelectedListener");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        int spanCountForOrientation = this.getSpanCountForOrientation();
        galleryGridManager.setSpanCount(spanCountForOrientation);
        cameraGridManager.setSpanCount(spanCountForOrientation);
        this.applySpanSizeLookup(spanCountForOrientation);

        this.cameraAdapter.notifyDataSetChanged();
        this.galleryAdapter.notifyDataSetChanged();

        boolean isNightMode = NightModeUtils.isNightMode(this.getContext());
        if (this.isNightMode != isNightMode) {
            this.isNightMode = isNightMode;
            if (scrollBarLayout != null) {
                ViewUtils.setDrawable(scrollBarLayout.getScrollBar(), R.drawable.transfer_fastscroller_drawable);
            }
            this.tabHost.setBackgroundColor(this.getContext().getColor(R.color.transfer_tab_bg_night));
            this.tabContent.setBackgroundColor(this.getContext().getColor(R.color.transfer_tab_bg_night));

            if (BlurUtils.isBlurAvailable(this.getActivity())) {
                CanvasUtils.isPad();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.linearLayoutManager = new LinearLayoutManager(this.getActivity());
        final int spanCountForOrientation = this.getSpanCountForOrientation();
        this.galleryGridManager = new GridLayoutManager(this.getActivity(), spanCountForOrientation);
        this.cameraGridManager = new GridLayoutManager(this.getActivity(), spanCountForOrientation);
        this.applySpanSizeLookup(spanCountForOrientation);
        this.isNightMode = NightModeUtils.isNightMode(this.getContext());
    }

    @Override
    public Loader onCreateLoader(int n, Bundle bundle) {
        if (n == -1) {
            return new CameraPhotoLoader(this.getActivity(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PhotoFragment.PROJECTION_COLUMNS, "bucket_id IN (?,?,?,?,?,?,?,?)",
                    new String[]{
                            String.valueOf(DCIM_CAMERA_BUCKET_HASH),
                            String.valueOf(CAMERA_ZH_BUCKET_HASH),
                            String.valueOf(CAMERA_BUCKET_HASH),
                            String.valueOf(MY_PHOTOS_BUCKET_HASH),
                            String.valueOf(ALT_DCIM_CAMERA_BUCKET_HASH),
                            String.valueOf(ALT_CAMERA_ZH_BUCKET_HASH),
                            String.valueOf(ALT_CAMERA_BUCKET_HASH),
                            String.valueOf(ALT_MY_PHOTOS_BUCKET_HASH)
                    }, "date_added DESC");
        } else if (n == -2) {
            GalleryLoader galleryLoader = new GalleryLoader(this.getActivity());
            galleryLoader.setScanCameraFolders(true);
            galleryLoader.setHeaderMode(true);
            return galleryLoader;
        } else {
            return null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.transfer_tab_fragment_layout, viewGroup, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (this.getActivity() instanceof MainTransferActivity) {
            ((MainTransferActivity) this.getActivity()).detachSubTabFromSlot(galleryBlurLayout);
        }

        if (cameraAdapter != null) {
            cameraAdapter.cancelSync();
            cameraAdapter.changeCursor(null);
        }
        if (galleryAdapter != null) {
            galleryAdapter.cancelScan();
            galleryAdapter.changeCursor(null);
        }
        if (workThread != null) {
            workThread.quitSafely();
            workThread = null;
        }
        if (cameraSelectHelper != null) {
            cameraSelectHelper.release();
        }
        if (gallerySelectHelper != null) {
            gallerySelectHelper.release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        transferListener = null;
    }

    @Override
    public void onLoaderReset(Loader loader) {
        if (loader.getId() == -1) {
            this.cameraAdapter.changeCursor(null);
        } else if (loader.getId() == -2) {
            this.galleryAdapter.changeCursor(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.putInt("active_tab", this.tabHost.getCurrentTab());

        bundle.putInt("camera_first_visible_position", this.cameraGridManager.findFirstVisibleItemPosition());
        TransferManager.getInstance().getTransferDataMap().put("selected_camera", this.cameraAdapter.getSelectedFiles());
        TransferManager.getInstance().getTransferDataMap().put("camera_selected_group", this.cameraAdapter.getSelectedCounts());
        TransferManager.getInstance().getTransferDataMap().put("camera_selected_ids", this.cameraAdapter.getBucketSelections());
        TransferManager.getInstance().getTransferDataMap().put("camera_collapse_group", this.cameraAdapter.getExpandedBuckets());

        bundle.putInt("gallery_first_visible_position", this.galleryGridManager.findFirstVisibleItemPosition());
        TransferManager.getInstance().getTransferDataMap().put("selected_gallery", this.galleryAdapter.getSelectedFiles());
        TransferManager.getInstance().getTransferDataMap().put("gallery_selected_group", this.galleryAdapter.getSelectedCounts());
        TransferManager.getInstance().getTransferDataMap().put("gallery_selected_ids", this.galleryAdapter.getSelectedByBucket());
        TransferManager.getInstance().getTransferDataMap().put("gallery_collapse_group", this.galleryAdapter.getExpandedBuckets());

        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // A dedicated background looper; so far it only times the second half of each
        // pull-to-refresh.
        workThread = new HandlerThread("PhotoFragmentHandlerThread");
        workThread.start();
        workHandler = new Handler(workThread.getLooper());
        this.cameraTab = new TabWithRoundedRectangleBg(this.getContext());
        String string = this.getString(R.string.transfer_tab_photo_album) + " " + this.getString(R.string.transfer_tab_selected_total, 0);
        this.cameraTab.setText(string);
        this.cameraTab.setSelected(false);

        this.tabContent = (FrameLayout) view.findViewById(android.R.id.tabcontent);

        this.cameraSelectButton = view.findViewById(R.id.photo_camera_select_button);
        this.cameraSelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoFragment.getCameraSelectHelper(PhotoFragment.this).toggle(view);
            }
        });

        this.galleryTab = new TabWithRoundedRectangleBg(this.getContext());
        this.galleryTab.setText(this.getString(R.string.transfer_tab_photo_gallery) + " " + this.getString(R.string.transfer_tab_selected_total, 0));
        this.galleryTab.setSelected(false);

        this.gallerySelectButton = view.findViewById(R.id.photo_gallery_select_button);
        this.gallerySelectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoFragment.getGallerySelectHelper(PhotoFragment.this).toggle(view);
            }
        });

        this.tabHost = (TabHost) view.findViewById(R.id.count_text);
        // TabHost.setup must run before addTab when the host comes from a layout rather than a
        // TabActivity.
        this.tabHost.setup();
        TabHost.TabSpec tabSpec = this.tabHost.newTabSpec("tab_camera").setIndicator(this.cameraTab).setContent(R.id.tabcamera);
        this.tabHost.addTab(tabSpec);
        TabHost.TabSpec tabSpec2 = this.tabHost.newTabSpec("tab_gallery").setIndicator(this.galleryTab).setContent(R.id.tabgallery);
        this.tabHost.addTab(tabSpec2);

        TabWidget tabWidget = this.tabHost.getTabWidget();
        // Every tab gets the standard start margin, and the first one is overridden with a tablet
        // or phone value so the row lines up with the page edge.
        for (int j = 0; j < tabWidget.getTabCount(); ++j) {
            View childAt = tabWidget.getChildAt(j);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) childAt.getLayoutParams();
            layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.transfer_tab_layout_margin));
            if (j == 0) {
                if (DeviceUtils.isPad()) {
                    layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.transfer_tab_layout_margin_pad));
                } else {
                    layoutParams.setMarginStart((int) getResources().getDimension(R.dimen.transfer_phone_tab_layout_margin_start));
                }
            }
            childAt.setLayoutParams(layoutParams);
        }

        this.cameraRecyclerView = (CommonRecyclerView) view.findViewById(R.id.photo_camera_recycler_view);
        this.fastScrollBar = (RecyclerFastScrollBar) view.findViewById(R.id.camera_fastscroll_bar);
        this.fastScrollBar.attachRecyclerView(this.cameraRecyclerView);

        this.galleryRecyclerView = (CommonRecyclerView) this.getView().findViewById(R.id.photo_gallery_recycler_view);

        // A private pool holding up to 70 recycled views of type 0, with children recycled on
        // detach and prefetch on, keeps the camera grid from reinflating photo cells during fast
        // scrolls.
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 70);
        cameraGridManager.setRecycleChildrenOnDetach(true);
        cameraGridManager.setItemPrefetchEnabled(true);
        cameraRecyclerView.setRecycledViewPool(pool);

        this.cameraRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused on every scroll event and resumed only when the list
                // comes to rest, so decoding does not compete with the scroll.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getCameraRecyclerView(PhotoFragment.this)).resumeRequests();
                }

                // The scroll bar state is updated only while the list's own scroll position is 0
                // and either no refresh is in progress or the list is not idle.
                if (recyclerView.getScrollY() == 0 && (getCameraRefreshLayout(PhotoFragment.this) == null
                        || getCameraRefreshLayout(PhotoFragment.this).getState() == EffectNode.None
                        || newState != RecyclerView.SCROLL_STATE_IDLE)) {
                    if (scrollBarLayout != null) {
                        scrollBarDragging = false;
                        scrollBarLayout.setScrollBarState(newState, hasMoreItems);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                Glide.with(getCameraRecyclerView(PhotoFragment.this)).pauseRequests();
                // A list pushed more than 200 px down, as during a pull-to-refresh, hides the
                // scroll bar and its indicator.
                if (recyclerView.getY() > 200.0f && scrollBarLayout != null) {
                    scrollBarLayout.setVisibility(View.GONE);
                    scrollBarLayout.clearAnimation();
                    if (scrollBarLayout.getIndicator() != null) {
                        scrollBarLayout.getIndicator().setVisibility(View.GONE);
                    }
                    return;
                }

                int n7 = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                int n8 = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() - n7 + 1;
                int itemCount = recyclerView.getAdapter().getItemCount();
                // Keeps the largest visible count seen, so short partial rows at the end do not
                // shrink it. For example, 35 and then 40 visible items leave 40.
                visibleItemCount = (visibleItemCount == 0.0) ? n8 : Math.max(visibleItemCount, n8);
                hasMoreItems = (itemCount - visibleItemCount > 0.0);
                if (scrollBarLayout == null || recyclerView.getChildCount() <= 0 || scrollBarDragging) {
                    return;
                }
                // The offset passed adds the header area (toolbar plus 48 dp) to
                // computeScrollOffset, matching the top padding applied in applyHeaderOffset.
                scrollBarLayout.setScrollBarProgressWithHeight(recyclerView,
                        getFastScrollBar(PhotoFragment.this).getVerticalScrollRange(),
                        recyclerView.getHeight(),
                        getScrollOffset(PhotoFragment.this) + (getToolbarHeight(PhotoFragment.this) + DensityUtils2.dip2px(48.0f)),
                        getVisibleSpan(PhotoFragment.this),
                        getToolbarHeight(PhotoFragment.this) + DensityUtils2.dip2px(48.0f));
            }
        });
        this.scrollBarLayout = (RecyclerViewScrollBarLayout) view.findViewById(R.id.customer_scroll_bar_layout);
        if (this.scrollBarLayout != null) {
            this.scrollBarLayout.setOnBarListener(new RecyclerViewScrollBarLayout.OnBarListener() {
                @Override
                public void onScrollProgress(double progress) {
                    int itemCount = getCameraRecyclerView(PhotoFragment.this).getAdapter().getItemCount();
                    // Maps bar progress to an adapter position: the end of the track jumps to the
                    // last item; otherwise (itemCount − visibleItemCount + 2 × columns) ×
                    // progress, rounded. For example, 200 items, 40 visible and 5 columns at 0.5
                    // give 170 × 0.5 + 0.5 = 85.5, which truncates to 85.
                    int toPosition = isSameValue(1.0, progress) ? (itemCount - 1) : (int) ((itemCount - visibleItemCount + getVisibleSpan(PhotoFragment.this) * 2) * progress + 0.5);
                    ((LinearLayoutManager) getCameraRecyclerView(PhotoFragment.this).getLayoutManager()).scrollToPositionWithOffset(toPosition, 0);
                }
                @Override
                public void onDragStateChanged(boolean isDragging) {
                    scrollBarDragging = isDragging;
                }
            });
        }

        this.cameraRefreshLayout = (VSmartRefreshLayout) view.findViewById(R.id.transfer_camera_refresh);
        this.galleryRefreshLayout = (VSmartRefreshLayout) view.findViewById(R.id.transfer_gallery_refresh);

        this.cameraRefreshLayout.setEnableLoadMore(false);
        // A camera pull reloads the camera list at once and the gallery 300 ms later. The delay
        // runs on the work thread, but the reload hops back to the UI thread because loaders must
        // be restarted there. pendingLoad is raised each time so both results are applied.
        this.cameraRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshContent) {
                setCameraLoaded(PhotoFragment.this, false);
                onCameraSelectChanged(PhotoFragment.this);
                setPendingLoad(PhotoFragment.this, true);
                getWorkHandler(PhotoFragment.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onGallerySelectChanged(PhotoFragment.this);
                                setPendingLoad(PhotoFragment.this, true);
                            }
                        });
                    }
                }, 300L);
            }
        });

        this.galleryRefreshLayout.setEnableLoadMore(false);
        // Mirror of the camera refresh, with the other list following after 600 ms instead of 300
        // ms.
        this.galleryRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshContent) {
                setGalleryLoaded(PhotoFragment.this, false);
                onGallerySelectChanged(PhotoFragment.this);
                setPendingLoad(PhotoFragment.this, true);
                getWorkHandler(PhotoFragment.this).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                onCameraSelectChanged(PhotoFragment.this);
                                setPendingLoad(PhotoFragment.this, true);
                            }
                        });
                    }
                }, 600L);
            }
        });

        // The gallery header must be found before initCallbacks, setupBlurLayout and
        // applyHeaderOffset, because all three use it. applyHeaderOffset also seeds the tabOffsets
        // slots that the callbacks write to.
        this.galleryBlurLayout = (VBlurLinearLayout) view.findViewById(R.id.gallery_blur_layout);
        this.initCallbacks();
        this.setupBlurLayout();
        this.applyHeaderOffset();
        this.updateBlurState();

        // The gallery header is shown in the activity's shared slot while this page exists;
        // onDestroyView takes it back out.
        if (this.getActivity() instanceof MainTransferActivity) {
            ((MainTransferActivity) this.getActivity()).attachSubTabToSlot(galleryBlurLayout);
        }

        this.cameraRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 refreshHeader, boolean isDrag, float percent, int offset, int bottomHeight, int extendHeight) {
                try {
                    // Header movement during a pull feeds the live offset into the blur
                    // calculation so the header blur follows the drag. Failures are only logged so
                    // a drag cannot crash the page.
                    getCameraPositionHelper(PhotoFragment.this).calculateScrollWithOffset(
                            getCameraRecyclerView(PhotoFragment.this),
                            ResourceUtils.dpToPxInt(12),
                            ResourceUtils.dpToPxInt(12),
                            getCameraBlurLayout(PhotoFragment.this),
                            null,
                            offset,
                            getCameraScrollCallback(PhotoFragment.this));
                } catch (Exception e) {
                    LogUtil2.logInfo("PhotoFragment", e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension refreshHeaderExtension, boolean isDrag, float percent, int offset, int bottomHeight, int extendHeight) {
                // Footer offsets are negated before use so they move the blur in the opposite
                // direction from header offsets.
                int offsetInt = -offset;
                try {
                    getCameraPositionHelper(PhotoFragment.this).calculateScrollWithOffset(
                            getCameraRecyclerView(PhotoFragment.this),
                            ResourceUtils.dpToPxInt(12),
                            ResourceUtils.dpToPxInt(12),
                            getCameraBlurLayout(PhotoFragment.this),
                            null,
                            offsetInt,
                            getCameraScrollCallback(PhotoFragment.this));
                } catch (Exception e) {
                    LogUtil2.logInfo("PhotoFragment", e.getMessage());
                }
            }
        });

        this.cameraRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Normal scrolling recomputes blur progress through the same helper, with 12
                    // dp margins at both ends.
                    getCameraPositionHelper(PhotoFragment.this).calculateScroll(
                            getCameraRecyclerView(PhotoFragment.this),
                            ResourceUtils.dpToPxInt(12),
                            ResourceUtils.dpToPxInt(12),
                            getCameraBlurLayout(PhotoFragment.this),
                            null,
                            getCameraScrollCallback(PhotoFragment.this));
                } catch (Exception e) {
                    LogUtil2.logInfo("PhotoFragment", e.getMessage());
                }
            }
        });

        this.galleryRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 refreshHeader, boolean isDrag, float percent, int offset, int bottomHeight, int extendHeight) {
                try {
                    // The gallery list also measures against the camera blur header, since both
                    // lists sit under the same header.
                    getGalleryPositionHelper(PhotoFragment.this).calculateScrollWithOffset(
                            getGalleryRecyclerView(PhotoFragment.this),
                            ResourceUtils.dpToPxInt(12),
                            ResourceUtils.dpToPxInt(12),
                            getCameraBlurLayout(PhotoFragment.this),
                            null,
                            offset,
                            getGalleryScrollCallback(PhotoFragment.this));
                } catch (Exception e) {
                    LogUtil2.logInfo("PhotoFragment", e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension refreshHeaderExtension, boolean isDrag, float percent, int offset, int bottomHeight, int extendHeight) {
                int offsetInt = -offset;
                try {
                    getGalleryPositionHelper(PhotoFragment.this).calculateScrollWithOffset(
                            getGalleryRecyclerView(PhotoFragment.this),
                            ResourceUtils.dpToPxInt(12),
                            ResourceUtils.dpToPxInt(12),
                            getCameraBlurLayout(PhotoFragment.this),
                            null,
                            offsetInt,
                            getGalleryScrollCallback(PhotoFragment.this));
                } catch (Exception e) {
                    LogUtil2.logInfo("PhotoFragment", e.getMessage());
                }
            }
        });

        this.galleryRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    getGalleryPositionHelper(PhotoFragment.this).calculateScroll(
                            getGalleryRecyclerView(PhotoFragment.this),
                            ResourceUtils.dpToPxInt(12),
                            ResourceUtils.dpToPxInt(12),
                            getCameraBlurLayout(PhotoFragment.this),
                            null,
                            getGalleryScrollCallback(PhotoFragment.this));
                } catch (Exception e) {
                    LogUtil2.logInfo("PhotoFragment", e.getMessage());
                }
            }
        });

        // Restores the saved tab or starts on the camera tab. This runs before the change listener
        // is attached, so restoring does not fire it.
        int currentTab = (bundle != null) ? bundle.getInt("active_tab") : 0;
        this.tabHost.setCurrentTab(currentTab);
        this.tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Switching tabs records the mode, stops the list being hidden, reapplies that
                // tab's saved blur progress and marks its adapter as loading. Selection checks and
                // the header helper refresh run afterwards for either tab.
                if ("tab_camera".equals(tabId)) {
                    setCurrentMode(PhotoFragment.this, 1);
                    getGalleryRecyclerView(PhotoFragment.this).stopScroll();
                    getGalleryRecyclerView(PhotoFragment.this).stopNestedScroll();
                    applyTabOffset(getTabOffsets(PhotoFragment.this).get(0));
                    onCameraTabSelected(PhotoFragment.this);
                } else {
                    setCurrentMode(PhotoFragment.this, 2);
                    getCameraRecyclerView(PhotoFragment.this).stopScroll();
                    getCameraRecyclerView(PhotoFragment.this).stopNestedScroll();
                    applyTabOffset(getTabOffsets(PhotoFragment.this).get(1));
                    onGalleryTabSelected(PhotoFragment.this);
                }
                PhotoFragment.this.startSelectionCheck();
                checkAllSelected(PhotoFragment.this);
            }
        });

        // Both refresh layouts get the same rebound spring values so pulls feel the same on either
        // tab.
        this.cameraRefreshLayout.setReboundSpring(176.0, 28.0);
        this.galleryRefreshLayout.setReboundSpring(176.0, 28.0);

        // The adapter is built after applyHeaderOffset and takes toolbarHeight as its header
        // height, so the value measured up to this point is the one it keeps.
        this.cameraAdapter = new CameraPhotoAdapter(this.getActivity(), this, this, this);
        this.cameraAdapter.setRefreshLayout(this.cameraRefreshLayout);
        this.cameraAdapter.setHeaderHeight(this.toolbarHeight);
        this.cameraAdapter.setFragment(this);

        Selected cameraSelected = null;
        SelectedBucket selectedBucket = null;
        HashMap bucketSelections = null;
        Selected gallerySelected = null;
        SelectedBucket gallerySelectedBucket = null;
        HashMap selectedByBucket = null;
        // Saved selection objects are read back only when a Bundle exists, so a fresh start
        // ignores anything left in TransferManager's map. Values are cast directly to the types
        // onSaveInstanceState stored.
        if (bundle != null) {
            Object object = TransferManager.getInstance().getTransferDataMap().get("selected_camera");
            if (object != null) {
                cameraSelected = (Selected) object;
            }

            object = TransferManager.getInstance().getTransferDataMap().get("camera_selected_group");
            if (object != null) {
                selectedBucket = (SelectedBucket) object;
            }

            object = TransferManager.getInstance().getTransferDataMap().get("camera_selected_ids");
            if (object != null) {
                bucketSelections = (HashMap) object;
            }

            object = TransferManager.getInstance().getTransferDataMap().get("camera_collapse_group");
            if (object != null) {
                cameraCollapsedGroups = (ArrayList) object;
            }

            object = TransferManager.getInstance().getTransferDataMap().get("selected_gallery");
            if (object != null) {
                gallerySelected = (Selected) object;
            }

            object = TransferManager.getInstance().getTransferDataMap().get("gallery_selected_group");
            if (object != null) {
                gallerySelectedBucket = (SelectedBucket) object;
            }

            object = TransferManager.getInstance().getTransferDataMap().get("gallery_selected_ids");
            if (object != null) {
                selectedByBucket = (HashMap) object;
            }

            object = TransferManager.getInstance().getTransferDataMap().get("gallery_collapse_group");
            if (object != null) {
                galleryCollapsedGroups = (ArrayList) object;
            }
        }

        if (cameraSelected != null) {
            this.cameraAdapter.setSelectedFiles(cameraSelected);
        }
        if (selectedBucket != null) {
            this.cameraAdapter.setSelectedCounts(selectedBucket);
        }

        if (bucketSelections != null) {
            cameraAdapter.setBucketSelections(bucketSelections);
        }

        // Passed even when null, so a fresh start clears any expand state the adapter might hold;
        // the same field is later used by mergeCursorForLoader.
        cameraAdapter.setExpandedBuckets(cameraCollapsedGroups);
        this.cameraFirstVisiblePosition = (bundle != null) ? bundle.getInt("camera_first_visible_position") : -1;


        // Fixed size and no item animator: swapping cursors on collapse and expand redraws rows
        // without change animations.
        this.cameraRecyclerView.setHasFixedSize(true);
        this.cameraRecyclerView.setItemAnimator(null);

        this.cameraRecyclerView.setLayoutManager(this.cameraGridManager);
        this.cameraRecyclerView.setAdapter(cameraAdapter);

        // The scroll bar's suppliers hold the fragment only weakly, so the bar does not keep a
        // destroyed fragment alive. Once it is gone they return 0 and an empty title.
        WeakReference<PhotoFragment> weakReference = new WeakReference<PhotoFragment>(PhotoFragment.this);
        fastScrollBar.setVerticalScrollOffsetSupplier(() -> {
            PhotoFragment photoFragment = weakReference.get();
            if (photoFragment != null) {
                return photoFragment.computeScrollOffset();
            }
            return 0;
        });

        fastScrollBar.setBubbleTextObtainListener(position -> {
            PhotoFragment photoFragment = weakReference.get();
            if (photoFragment != null) {
                return photoFragment.getCameraItemTitle((Integer) position);
            }
            return "";
        });


        // The header helper ties the floating select button to the list and drives expand and
        // collapse through CameraSectionCallback.
        this.cameraSelectHelper = new ExpandableHVManager(this.cameraSelectButton, this.cameraRecyclerView);
        this.cameraSelectHelper.setCallback(new CameraSectionCallback());

        this.galleryAdapter = new GalleryAdapter(this.getActivity(), this, this, this);
        this.galleryAdapter.setRefreshLayout(this.galleryRefreshLayout);
        this.galleryAdapter.setHeaderHeight(this.toolbarHeight);
        this.galleryAdapter.setFragment(this);

        if (gallerySelected != null) {
            this.galleryAdapter.setSelectedFiles(gallerySelected);
        }
        if (gallerySelectedBucket != null) {
            this.galleryAdapter.setSelectedCounts(gallerySelectedBucket);
        }
        if (selectedByBucket != null) {
            this.galleryAdapter.setSelectedByBucket(selectedByBucket);
        }

        this.galleryAdapter.setExpandedBuckets(this.galleryCollapsedGroups);
        this.galleryFirstVisiblePosition = (bundle != null) ? bundle.getInt("gallery_first_visible_position") : -1;

        this.galleryRecyclerView = (CommonRecyclerView) this.getView().findViewById(R.id.photo_gallery_recycler_view);
        this.galleryRecyclerView.setHasFixedSize(true);
        this.galleryRecyclerView.setItemAnimator(null);

        // Starts on the linear manager; onLoadFinished moves the gallery to its grid once data
        // arrives.
        this.galleryRecyclerView.setLayoutManager(this.linearLayoutManager);
        this.galleryRecyclerView.setAdapter(this.galleryAdapter);

        this.gallerySelectHelper = new ExpandableHVManager(this.gallerySelectButton, this.galleryRecyclerView);
        this.gallerySelectHelper.setCallback(new GallerySectionCallback());
    }

    /**
     * Same checks as refreshCurrentSelectHelper, exposed for callers outside the fragment.
     */
    public void refreshSelectionForCurrentTab() {
        if (this.tabHost == null) {
            return;
        }
        if (this.tabHost.getCurrentTab() == 0) {
            if (this.cameraAdapter != null) {
                this.cameraSelectHelper.refresh();
            }
        } else {
            if (this.galleryLoader != null) {
                this.gallerySelectHelper.refresh();
            }
        }
    }

    /**
     * Supplies the fast scroll bar's bubble text: the name of the section containing the given
     * adapter position.
     */
    public final String getCameraItemTitle(int n) {
        return this.cameraAdapter.getBucketNameAt(n);
    }

    public View getGalleryBlurView() {
        return galleryBlurLayout;
    }

    public Handler getBackgroundHandler() {
        return workHandler;
    }

    /**
     * Adapts the camera adapter and loader to the header helper. It reports section sizes and
     * positions, formats the pinned header's title, and performs expand and collapse by swapping
     * in a cursor with a section's rows added or removed. checkAnimator marks a button rotation in
     * progress so that updateItemState does not start a second rotation over it.
     */
    public class CameraSectionCallback implements ExpandableHVManager.ExpandableAdapter {

        public ObjectAnimator rotationAnimator;
        public ObjectAnimator checkAnimator;

        @Override
        public int getGroupSize(int selectedPosition) {
            long bucketId = cameraAdapter.getBucketIdAt(selectedPosition);
            int count = cameraAdapter.isPositionExpanded(selectedPosition) ? 0 : cameraAdapter.getBucketTotals().get(bucketId);
            count += cameraAdapter.getBucketPosition(bucketId);
            return count + 1;
        }

        @Override
        public void bindExpandView(View v, int position) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TextView header = v.findViewById(R.id.album_header_text);
                    String title = cameraAdapter.getBucketNameAt(position);
                    long bucketId = cameraAdapter.getBucketIdAt(position);
                    int selectedCount = cameraAdapter.getSelectedCounts().get(bucketId);
                    int bucketSize = cameraAdapter.getBucketTotals().get(bucketId);
                    title = new StringBuilder(title)
                            .append(' ')
                            .append(selectedCount != 0
                                    ? getString(R.string.transfer_tab_selected_format, selectedCount, bucketSize)
                                    : getString(R.string.transfer_tab_selected_total, bucketSize))
                            .toString();
                    header.setText(title);
                    if (rotationAnimator != null && rotationAnimator.isRunning()) {
                        rotationAnimator.end();
                    }
                }
            });
        }

        @Override
        public View getContentView(int position) {
            return null;
        }

        @Override
        public boolean isExpanded(int groupPosition) {
            // Reads the adapter's per-position flag, the same one setExpanded writes.
            return cameraAdapter.isPositionExpanded(groupPosition);
        }

        @Override
        public void applyExpandAnimation(Animation animation) {

        }

        @Override
        public void onPreExpand(View view, int position) {

        }

        @Override
        public void onPreCollapse(View view, int position) {

        }

        @Override
        public void onExpandFinished(View view, int position) {
        }

        @Override
        public int getGroupIndex(int position) {
            long bucketId = cameraAdapter.getBucketIdAt(position);
            return cameraAdapter.getBucketPosition(bucketId);
        }

        @Override
        public boolean isValid() {
            // The helper works only while the adapter has rows.
            return cameraAdapter.hasRows();
        }

        @Override
        public void applyCollapseAnimation(Animation animation) {

        }

        @Override
        public void updateItemState(View itemView, int position, boolean isExpanded, boolean animate) {
            if (checkAnimator != null && checkAnimator.isRunning()) {
                return;
            }

            ImageView expandButton = itemView.findViewById(R.id.transfer_download_expand_button);
            if (animate) {
                rotationAnimator = ViewAnimUtil.createRotateAnimator(expandButton, isExpanded);
                rotationAnimator.start();
            } else {
                expandButton.setRotation(isExpanded ? 90.0f : -90.0f);
            }
        }

        @Override
        public boolean isAnimating(View itemView, int position) {
            long bucketId = cameraAdapter.getBucketIdAt(position);
            Cursor loadedCursor = cameraAdapter.getCursor();
            int bucketSize = cameraAdapter.getBucketTotals().get(bucketId);
            Cursor insertedCursor = cameraLoader.insertSectionRows(position, bucketSize, loadedCursor, bucketId);
            cameraAdapter.changeCursor(insertedCursor);
            ImageView expandButton = getCameraSelectButton(PhotoFragment.this).findViewById(R.id.transfer_download_expand_button);
            checkAnimator = ViewAnimUtil.createRotateAnimator(expandButton, false);
            checkAnimator.start();
            return true;
        }

        @Override
        public boolean hasPendingExpand(View itemView, int position) {
            long bucketId = cameraAdapter.getBucketIdAt(position);
            int groupIndex = cameraAdapter.getBucketPosition(bucketId);
            Cursor loadedCursor = cameraAdapter.getCursor();
            int bucketSize = cameraAdapter.getBucketTotals().get(bucketId);
            Cursor removedCursor = cameraLoader.removeSection(groupIndex, bucketSize, loadedCursor);
            cameraAdapter.changeCursor(removedCursor);
            ImageView expandButton = getCameraSelectButton(PhotoFragment.this).findViewById(R.id.transfer_download_expand_button);
            checkAnimator = ViewAnimUtil.createRotateAnimator(expandButton, true);
            checkAnimator.start();
            return true;
        }

        @Override
        public void setExpanded(int position, boolean isExpanded) {
            cameraAdapter.setPositionExpanded(position, isExpanded);
        }

        @Override
        public boolean hasContent(int position) {
            return cameraAdapter.getItemViewType(position) == 2;
        }

        @Override
        public void onPostCollapse(View view, int position) {
        }
    }

    /**
     * Gallery counterpart of CameraSectionCallback. The differences are that the expansion check
     * is per position through isBucketExpanded, the header text view is kept on the fragment, a
     * missing folder name falls back to the internal storage label, and setExpanded writes through
     * setItemSelected.
     */
    public class GallerySectionCallback implements ExpandableHVManager.ExpandableAdapter {

        public ObjectAnimator rotationAnimator;
        public ObjectAnimator checkAnimator;

        @Override
        public int getGroupSize(int selectedPosition) {
            long bucketId = galleryAdapter.getBucketIdAt(selectedPosition);
            // Same arithmetic as the camera version: header position plus photo count unless
            // expanded, plus one.
            int count = galleryAdapter.isBucketExpanded(selectedPosition) ? 0 : galleryAdapter.getBucketTotals().get(bucketId);
            count += galleryAdapter.getBucketPosition(bucketId);
            return count + 1;
        }

        @Override
        public void bindExpandView(View v, int position) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The header text view is stored on the fragment before the title is built,
                    // and the title is written through that stored reference.
                    setGalleryHeaderText(PhotoFragment.this, (TextView) v.findViewById(R.id.album_header_text));
                    String title = galleryAdapter.getNameAt(position);
                    long bucketId = galleryAdapter.getBucketIdAt(position);
                    int selectedCount = galleryAdapter.getSelectedCounts().get(bucketId);
                    int bucketSize = galleryAdapter.getBucketTotals().get(bucketId);
                    if (title == null) {
                        title = getString(R.string.internal_storage_pad);
                    }
                    title = new StringBuilder(title)
                            .append(' ')
                            .append(selectedCount != 0
                                    ? getString(R.string.transfer_tab_selected_format, selectedCount, bucketSize)
                                    : getString(R.string.transfer_tab_selected_total, bucketSize))
                            .toString();
                    getGalleryHeaderText(PhotoFragment.this).setText(title);
                    if (rotationAnimator != null && rotationAnimator.isRunning()) {
                        rotationAnimator.end();
                    }
                }
            });
        }

        @Override
        public View getContentView(int position) {
            return null;
        }

        @Override
        public boolean isExpanded(int groupPosition) {
            return galleryAdapter.isBucketExpanded(groupPosition);
        }

        @Override
        public void applyExpandAnimation(Animation animation) {

        }

        @Override
        public void onPreExpand(View view, int position) {

        }

        @Override
        public void onPreCollapse(View view, int position) {

        }

        @Override
        public void onExpandFinished(View view, int position) {
        }

        @Override
        public int getGroupIndex(int position) {
            long bucketId = galleryAdapter.getBucketIdAt(position);
            return galleryAdapter.getBucketPosition(bucketId);
        }

        @Override
        public boolean isValid() {
            // The helper works only while the gallery adapter reports data.
            return galleryAdapter.hasData();
        }

        @Override
        public void applyCollapseAnimation(Animation animation) {

        }

        @Override
        public void updateItemState(View itemView, int position, boolean isExpanded, boolean animate) {
            if (checkAnimator != null && checkAnimator.isRunning()) {
                return;
            }

            ImageView expandButton = itemView.findViewById(R.id.transfer_download_expand_button);
            if (animate) {
                rotationAnimator = ViewAnimUtil.createRotateAnimator(expandButton, isExpanded);
                rotationAnimator.start();
            } else {
                expandButton.setRotation(isExpanded ? 90.0f : -90.0f);
            }
        }

        @Override
        public boolean isAnimating(View itemView, int position) {
            long bucketId = galleryAdapter.getBucketIdAt(position);
            Cursor loadedCursor = galleryAdapter.getCursor();
            int bucketSize = galleryAdapter.getBucketTotals().get(bucketId);
            // Expands by reinserting the bucket's rows from the loader, then swaps the cursor in
            // and turns the button's arrow back.
            Cursor insertedCursor = galleryLoader.insertBucketRows(position, bucketSize, loadedCursor, bucketId);
            galleryAdapter.changeCursor(insertedCursor);
            ImageView expandButton = getGallerySelectButton(PhotoFragment.this).findViewById(R.id.transfer_download_expand_button);
            checkAnimator = ViewAnimUtil.createRotateAnimator(expandButton, false);
            checkAnimator.start();
            return true;
        }

        @Override
        public boolean hasPendingExpand(View itemView, int position) {
            long bucketId = galleryAdapter.getBucketIdAt(position);
            int groupIndex = galleryAdapter.getBucketPosition(bucketId);
            Cursor loadedCursor = galleryAdapter.getCursor();
            int bucketSize = galleryAdapter.getBucketTotals().get(bucketId);
            // Collapses by removing the bucket's rows starting at its header position, then swaps
            // the cursor in and rotates the button's arrow.
            Cursor removedCursor = galleryLoader.removeBucketRange(groupIndex, bucketSize, loadedCursor);
            galleryAdapter.changeCursor(removedCursor);
            ImageView expandButton = getGallerySelectButton(PhotoFragment.this).findViewById(R.id.transfer_download_expand_button);
            checkAnimator = ViewAnimUtil.createRotateAnimator(expandButton, true);
            checkAnimator.start();
            return true;
        }

        @Override
        public void setExpanded(int position, boolean isExpanded) {
            galleryAdapter.setItemSelected(position, isExpanded);
        }

        @Override
        public boolean hasContent(int position) {
            return galleryAdapter.getItemViewType(position) == 2;
        }

        @Override
        public void onPostCollapse(View view, int position) {
        }
    }

    /**
     * Re-syncs one adapter (1 camera, 2 gallery) with TreeRoot when the tree's change count
     * differs from the adapter's cached one. onPreExecute decides on the UI thread and cancels
     * when nothing changed. The background step only flags the adapter as syncing or scanning, and
     * onPostExecute redraws and refreshes the header counts. It holds the fragment weakly, so a
     * destroyed fragment makes each step a no-op.
     */
    public static class CheckAllSelectedTask extends AsyncTask<Integer, Integer, Integer> {
        /**
         * Written on the UI thread in onPreExecute and read in doInBackground on a worker thread,
         * hence volatile.
         */
        public volatile boolean needsUpdate;
        public int adapterType = 1;
        public WeakReference<PhotoFragment> fragmentRef;

        public CheckAllSelectedTask(PhotoFragment photoFragment, int n) {
            this.fragmentRef = new WeakReference<>(photoFragment);
            this.adapterType = n;
        }

        @Override
        public Integer doInBackground(Integer... args) {
            if (!needsUpdate) {
                return 0;
            }
            PhotoFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                if (adapterType == 1) {
                    PhotoFragment.getCameraAdapter(fragment).setSyncing(true);
                } else if (adapterType == 2) {
                    PhotoFragment.getGalleryAdapter(fragment).setScanning(true);
                }
            }
            return 0;
        }

        @Override
        public void onPostExecute(Integer unused) {
            super.onPostExecute(unused);

            PhotoFragment fragment = fragmentRef.get();
            if (fragment != null) {
                refreshTransferStateFromTask(fragment);
                if (needsUpdate) {
                    if (adapterType == 1) {
                        PhotoFragment.getCameraAdapter(fragment).notifyDataSetChanged();
                    } else if (adapterType == 2) {
                        PhotoFragment.getGalleryAdapter(fragment).notifyDataSetChanged();
                    }
                }

                try {
                    checkAllSelected(fragment);
                } catch (Exception e) {
                    LogUtil2.logErrorWithThrowable("PhotoFragment", "adapter=" + adapterType + " checkAllSelected exception.", e);
                }
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            PhotoFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                CommonPhotoAdapter adapter;
                if (adapterType == 1) {
                    adapter = PhotoFragment.getCameraAdapter(fragment);
                } else {
                    adapter = PhotoFragment.getGalleryAdapter(fragment);
                }

                boolean optCountNeedsUpdate;
                if (adapter.getImageOptCount2() != TreeRoot.getInstance().getImageOptCount()) {
                    optCountNeedsUpdate = true;
                } else {
                    optCountNeedsUpdate = false;
                }
                needsUpdate = optCountNeedsUpdate;

                if (needsUpdate) {
                    if (adapterType == 1) {
                        PhotoFragment.getCameraAdapter(fragment).refreshImageOptCount();
                    } else {
                        PhotoFragment.getGalleryAdapter(fragment).refreshImageOptCount();
                    }

                    // When both the adapter and the tree have no selection there is nothing to
                    // redraw, so the task is cancelled after the count refresh.
                    if (adapter.isSelectionEmpty() && TreeRoot.getInstance().isSelectedEmpty()) {
                        cancel(true);
                    } else {
                        adapter.refreshSelectionEmpty();

                        // Over 500 selected items in the checked adapter also triggers the
                        // fragment's large-selection handling.
                        if ((adapterType == 1 && PhotoFragment.getCameraAdapter(fragment).getSelectedTotal() > 500)
                                || (adapterType == 2 && PhotoFragment.getGalleryAdapter(fragment).getSelectedTotal() > 500)) {
                            notifyParentRefresh(fragment);
                        }
                    }
                } else {
                    cancel(true);
                }
            }
        }
    }
}
