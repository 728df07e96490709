/*
 * Shows two pickable media lists, music in a linear list and video in a grid, inside a TabHost,
 * and feeds the picks into the TransferManager2 singleton. onCreate builds the shared grid
 * manager, and onViewCreated wires the lists, refresh layouts, adapters, tabs, blur bars and
 * scroll listeners. onActivityCreated and each pull-to-refresh start the MediaStore loaders with
 * ids -4 (music) and -5 (video), whose cursors onLoadFinished hands to the adapters along with
 * fresh tab titles. Adapter taps come back through onSelectionChanged, which adds or removes send
 * objects and notifies the host activity's TransferStateCallback. Each list's top-blur progress is
 * kept in scrollOffsets (index 0 music, 1 video) so a tab switch can restore the header alpha.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.media;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import androidx.annotation.NonNull;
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
import com.vivo.remotecontrol.entiy.file.FileTreeNode;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.RecyclerViewScrollBarLayout;
import com.vivo.remotecontrol.ui.filetransfer.upload.TransferTabFragment;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.widget.TabWithRoundedRectangleBg;
import com.vivo.remotecontrol.widget.TransferFileImageItemDecoration;

import filetransfer.presenter.TransferStateCallback;

import app.control.ViewUtils;

import ui.refresh.listener.RefreshDragListener;

import java.util.ArrayList;
import java.util.List;

import ui.refresh.RefreshContent;
import ui.refresh.RefreshHeader2;
import ui.refresh.RefreshHeaderExtension;

import app.effect.callback.FrameListener2;

import app.zalrinix.BlurCallback2;
import app.zalrinix.RecyclerViewZalriNix;

import app.transfer.MediaProjections;
import app.transfer.SelectionListener;
import app.transfer.TransferManager2;

import layout.priority.LayoutDimens;

import app.util3.DeviceUtils;
import app.util3.LogUtil2;

public class MediaFragment extends TransferTabFragment implements LoaderManager.LoaderCallbacks<Cursor>,
        SelectionListener, MainTransferActivity.TransferFragmentCallback {

    /**
     * Music tab list, given a LinearLayoutManager in onViewCreated and paired with
     * musicRefreshLayout for pull-to-refresh.
     */
    private RecyclerView musicRecyclerView;

    /**
     * Video tab list, laid out by the shared gridLayoutManager built in onCreate.
     */
    private RecyclerView videoRecyclerView;

    private MusicAdapter musicAdapter;
    private VideoAdapter videoAdapter;
    private TabHost tabHost;
    private VSmartRefreshLayout musicRefreshLayout;
    private VSmartRefreshLayout videoRefreshLayout;
    private TabWithRoundedRectangleBg musicTab, videoTab;
    /**
     * Set true by onLoadFinished when its loader delivers a non-empty cursor, and false for a null
     * or empty one.
     */
    private boolean musicLoaded, videoLoaded;
    /**
     * Created in onCreate, before any view exists, so onViewCreated can attach it and
     * onConfigurationChanged can change its span count.
     */
    private GridLayoutManager gridLayoutManager;
    private TransferFileImageItemDecoration itemDecoration;
    /**
     * True only when the tab's adapter has at least one selection and every item is selected;
     * recomputed by updateSelectAllState and reset by clearSelection.
     */
    private boolean videoAllSelected, musicAllSelected;
    /**
     * The host activity, cast in onAttach and nulled in onDetach; every use checks for null first.
     */
    private TransferStateCallback selectionListener;
    private FrameLayout tabContent;
    /**
     * Value in dp, converted to pixels at each call and passed twice to every scroll helper
     * calculation.
     */
    private static final int MIN_ITEM_SIZE = 12;
    /**
     * 0 while the music tab is showing and 1 for video; the blur callbacks check it so that only
     * the visible list drives the header alpha.
     */
    private int currentTabIndex = 0;
    private RecyclerViewZalriNix musicScrollHelper, videoScrollHelper;
    private BlurCallback2 musicScrollCallback, videoScrollCallback;
    /**
     * Holds two Float entries, index 0 for music and 1 for video, seeded by adjustListPaddings;
     * set() and get() on an index that was never seeded throw IndexOutOfBoundsException.
     */
    private List scrollOffsets = new ArrayList<Float>();
    /**
     * False until setScrollEnabled(true); while false the blur callbacks still record progress but
     * do not apply it.
     */
    private boolean scrollEnabled = false;
    private RecyclerViewScrollBarLayout scrollBarLayout;
    /**
     * True while the user drags the scroll bar, so list scroll events stop pushing progress into
     * the bar; any list scroll-state change clears it.
     */
    private boolean barDragging;
    /**
     * True when the adapter has more items than visibleItemCount, and passed to the scroll bar
     * with each scroll-state change.
     */
    private boolean hasMoreItems;
    /**
     * Largest count of visible rows seen since the last tab change, and the basis for turning a
     * bar percent into a position.
     */
    private double visibleItemCount;
    /**
     * Blur callbacks apply progress only while this is 0.
     */
    private int pageMode = 0;
    /**
     * Measured pixel height of the header blur layout, captured in setHeaderBlurLayout and read in
     * onViewCreated for paddings, the scroll bar margin and the adapters' header height.
     */
    private int headerHeight;
    private VBlurLinearLayout headerBlurLayout;
    private VBlurLinearLayout subTabBlurLayout;

    /**
     * A null context counts as not portrait.
     */
    public static boolean isPortrait(Context context) {
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Only acts on VBlurLinearLayout when AiosUtils.isAiosRom reports true; it turns blur, gradient and
     * inversion off and raises elevation so the bar draws above the list.
     */
    private void disableBlurForAios(View view) {
        if (!(view instanceof VBlurLinearLayout) || !AiosUtils.isAiosRom(requireContext())) {
            return;
        }
        VBlurLinearLayout layout = (VBlurLinearLayout) view;
        layout.setBlurEnabled(false);
        layout.setGradientBackgroundEnable(false);
        layout.setDynamicInvertEnabled(false);
        layout.setDividerHeight(0);
        layout.setElevation(10000.0F);
    }

    /**
     * Lets both lists scroll under the translucent header bars: top padding is the header height
     * plus 48 dp for music and 60 dp for video, with clipping off so items stay drawn inside the
     * padding. For example, a 200 px header at density 3 gives a music top padding of 200 + 144 =
     * 344 px.
     */
    private void adjustListPaddings() {
        Float initialOffset = 0.0F;
        // These two seeded entries must exist before any blur callback calls scrollOffsets.set, so
        // this runs in onViewCreated before the scroll listeners are added.
        scrollOffsets.add(0, initialOffset);
        scrollOffsets.add(1, initialOffset);
        // The refresh header inset is given in dp, so the pixel header height is converted first
        // and the same 48 dp offset used for the music list padding is added.
        musicRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(headerHeight) + 48.0F);
        videoRefreshLayout.setHeaderInsetStart(LayoutDimens.pxToDp(headerHeight) + 48.0F);
        musicRecyclerView.setClipToPadding(false);
        musicRecyclerView.setPadding(musicRecyclerView.getPaddingStart(), headerHeight + DensityUtils2.dip2px(48.0F),
                musicRecyclerView.getPaddingEnd(), musicRecyclerView.getPaddingEnd());
        // Scrolls back by the padding just added so the first item starts at the padded top.
        musicRecyclerView.scrollBy(0, -(headerHeight + DensityUtils2.dip2px(48.0F)));
        videoRecyclerView.setClipToPadding(false);
        videoRecyclerView.setPadding(videoRecyclerView.getPaddingStart(), headerHeight + DensityUtils2.dip2px(60.0F),
                videoRecyclerView.getPaddingEnd(), videoRecyclerView.getPaddingEnd());
        videoRecyclerView.scrollBy(0, -(headerHeight + DensityUtils2.dip2px(60.0F)));
    }

    /**
     * Couples the activity's own header bar (header_blur_layout2) to this fragment's sub tab bar;
     * nothing happens unless the activity, that header and subTabBlurLayout all exist.
     */
    private void setupActivityBlur() {
        Activity activity = getActivity();
        if (activity != null) {
            VBlurLinearLayout activityHeaderLayout = (VBlurLinearLayout) activity.findViewById(R.id.header_blur_layout2);
            if (activityHeaderLayout != null && subTabBlurLayout != null) {
                activityHeaderLayout.setBlurAIOSGradinentType(2);
                // Keep the activity header's extra height in sync with the sub tab bar
                View.OnLayoutChangeListener listener = (v, left, top, right, bottom, oldLeft, oldTop, oldRight,
                        oldBottom) -> activityHeaderLayout.setExtraViewHeight(ColorUtils2.getVerticalMarginSizes(v)[1]);
                ColorUtils2.addOnLayoutChangeListener(subTabBlurLayout, listener);
                disableBlurForAios(subTabBlurLayout);
            }
        }
    }

    /**
     * Builds one helper and one callback per list; subTabBlurLayout must already be set, since
     * blur is switched on here. Each callback stores its list's top progress and reports it to the
     * activity. It applies the progress only when the other tab is not current, pageMode is 0 and
     * scrolling is enabled. Bottom blur changes are ignored.
     */
    private void initScrollCallbacks() {
        musicScrollHelper = new RecyclerViewZalriNix();
        subTabBlurLayout.setBlurEnabled(true);
        musicScrollCallback = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float progress) {
            }

            @Override
            public void onTopBlurChanged(float progress) {
                scrollOffsets.set(0, progress);
                ((MainTransferActivity) getActivity()).setTabOffset(1, progress);
                if (currentTabIndex != 1 && pageMode == 0 && scrollEnabled) {
                    applyScrollProgress(progress);
                }
            }
        };
        videoScrollHelper = new RecyclerViewZalriNix();
        videoScrollCallback = new BlurCallback2() {
            @Override
            public void onBottomBlurChanged(float progress) {
            }

            @Override
            public void onTopBlurChanged(float progress) {
                scrollOffsets.set(1, progress);
                ((MainTransferActivity) getActivity()).setTabOffset(1, progress);
                if (currentTabIndex != 0 && pageMode == 0 && scrollEnabled) {
                    applyScrollProgress(progress);
                }
            }
        };
    }

    /**
     * Scrolls the music list when its tab is current; in every other case, including a missing
     * music list, it falls through to the video list.
     */
    @Override
    public void scrollToTop() {
        if (tabHost != null) {
            if ("tab_music".equals(tabHost.getCurrentTabTag())) {
                if (musicRecyclerView != null) {
                    musicRecyclerView.smoothScrollToPosition(0);
                    return;
                }
            }
            if (videoRecyclerView != null) {
                videoRecyclerView.smoothScrollToPosition(0);
            }
        }
    }

    /**
     * Music and video adapters use different methods to turn selection on: setSelectionMode and
     * setEditMode.
     */
    @Override
    public void enableAllSelection() {
        enableMusicSelection();
        enableVideoSelection();
    }

    /**
     * Puts the activity header layout and the sub tab bar into blur group 100 with group material
     * off. It is skipped when either layout is missing or AiosUtils.isAiosRom is true, and it runs
     * again on every applyScrollProgress.
     */
    public void animateBlurLayouts() {
        if (headerBlurLayout != null && subTabBlurLayout != null && !AiosUtils.isAiosRom(requireContext())) {
            BlurUtils.enableGroupMaterial(headerBlurLayout, false);
            BlurUtils.enableGroupMaterial(subTabBlurLayout, false);
            BlurUtils.setBlurGroupId(headerBlurLayout, 100);
            BlurUtils.setBlurGroupId(subTabBlurLayout, 100);
        }
    }

    /**
     * On a pad the span count is 5 in portrait and 8 in landscape. Other devices take it from the
     * transfer_screen_span_count integer resource, which may vary by configuration.
     */
    public final int computeSpanCount() {
        boolean pad = DeviceUtils.isPad();
        int spanCount = (isPortrait(getContext()) ? 5 : 8);
        if (!pad) {
            spanCount = getResources().getInteger(R.integer.transfer_screen_span_count);
        }
        return spanCount;
    }

    public View getSubTabBlurLayout() {
        return subTabBlurLayout;
    }


    /**
     * Clears only the adapters and the all-selected flags.
     */
    @Override
    public void clearSelection() {
        if (musicAdapter != null) {
            musicAdapter.clearSelection();
        }
        if (videoAdapter != null) {
            videoAdapter.clearSelection();
        }
        musicAllSelected = false;
        videoAllSelected = false;
    }


    /**
     * Ignores results once the fragment is no longer added. A null or empty cursor clears that
     * adapter's selection, marks it not loaded and shows a count of 0. A non-empty cursor marks it
     * loaded and uses its row count. Requires onViewCreated to have built the adapters, tabs and
     * refresh layouts first.
     */
    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        if (!isAdded()) {
            return;
        }
        int size = 0;
        if (data == null || data.getCount() == 0) {
            // Loader id -4 is the music query and -5 the video query, as built in onCreateLoader.
            if (loader.getId() == -4) {
                musicAdapter.clearSelection();
                musicLoaded = false;
            } else if (loader.getId() == -5) {
                videoAdapter.clearSelection();
                videoLoaded = false;
            }
        } else {
            size = data.getCount();
            if (loader.getId() == -4) {
                musicLoaded = true;
            } else if (loader.getId() == -5) {
                videoLoaded = true;
            }
        }
        if (loader.getId() == -4) {
            // The same "Music N" text becomes the music tab's title and the video tab's subtitle,
            // so each tab shows both counts.
            String dataText = getString(R.string.tab_music) + " " + RemoteControlApplication.getInstance().getString(R.string.tab_title_item,size);
            musicTab.setText(dataText);
            videoTab.setSubtitle(dataText);
            musicAdapter.changeCursor(data);
            // getAndSet(false) consumes a refresh that refreshCurrentTab postponed because no
            // cursor was present yet, and it now runs against the new cursor.
            if (needRefresh.getAndSet(false)) {
                refreshCurrentTab();
            }
            updateSelectAllState();
            // Ends the pull-to-refresh started by the refresh listener, which reloads through
            // loadMediaCursors.
            musicRefreshLayout.finishRefresh();
        } else if (loader.getId() == -5) {
            String dataText = getString(R.string.tab_video) + " " + RemoteControlApplication.getInstance().getString(R.string.tab_title_item,size);
            videoTab.setText(dataText);
            musicTab.setSubtitle(dataText);
            videoAdapter.changeCursor(data);
            if (needRefresh.getAndSet(false)) {
                refreshCurrentTab();
            }
            updateSelectAllState();
            videoRefreshLayout.finishRefresh();
        }
    }

    /**
     * Re-syncs the visible tab with the transfer selection and always reports the object as
     * handled.
     */
    @Override
    public boolean onSendObjectAdded(SendObject sendObject) {
        refreshCurrentTab();
        return true;
    }

    public void setPageMode(int pageMode) {
        this.pageMode = pageMode;
    }

    /**
     * Updates only the current tab's flag, so the other tab's flag keeps its last value. For
     * example, 3 items with 3 selected gives true, while 0 items with 0 selected gives false.
     */
    private void updateSelectAllState() {
        int index = tabHost.getCurrentTab();
        if (index == 0) {
            musicAllSelected = musicAdapter.getSelected().size() > 0 && musicAdapter.getSelected().size() == musicAdapter.getItemCount();
        } else {
            videoAllSelected = videoAdapter.getSelectedItems().size() > 0 && videoAdapter.getSelectedItems().size() == videoAdapter.getItemCount();
        }
    }


    /**
     * Makes adapter view types -1 and -2 span a full row and every other item one cell; with 5
     * spans, such a row takes all 5 columns. videoAdapter is read when the grid lays out, not when
     * the lookup is built, so onCreate can install it before the adapter exists.
     */
    public final void updateSpanSizeLookup(final int spanCount) {
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = videoAdapter.getItemViewType(position);
                return (type == -1 || type == -2) ? spanCount : 1;
            }
        });

    }

    /**
     * If the layout has not been measured yet the height is 0. onViewCreated reads headerHeight,
     * so a call after the view is built does not move paddings already set.
     */
    public void setHeaderBlurLayout(VBlurLinearLayout headerBlurLayout) {
        this.headerBlurLayout = headerBlurLayout;
        this.headerHeight = this.headerBlurLayout.getMeasuredHeight();
        animateBlurLayouts();
    }

    /**
     * Applies one progress value to the activity header, the sub tab bar and the activity's tab
     * offset. requireActivity makes this throw when the fragment is not attached.
     */
    public void applyScrollProgress(float progress) {
        animateBlurLayouts();
        BlurUtils.applyBlurAlpha((VBlurLinearLayout) requireActivity().findViewById(R.id.header_blur_layout2), progress);
        applyBlurAlpha(progress);
        ((MainTransferActivity) getActivity()).setTabOffset(1, progress);
    }

    /**
     * Disabling stops any fling or nested scroll on both lists, so they halt where they are.
     */
    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
        if (!scrollEnabled && isAdded()) {
            musicRecyclerView.stopScroll();
            musicRecyclerView.stopNestedScroll();
            videoRecyclerView.stopScroll();
            videoRecyclerView.stopNestedScroll();
        }
    }

    /**
     * The sub tab bar gets the progress both through BlurUtils and directly as its blur alpha.
     */
    public void applyBlurAlpha(float progress) {
        if (subTabBlurLayout != null) {
            BlurUtils.applyBlurAlpha(subTabBlurLayout, progress);
            subTabBlurLayout.setBlurAlpha(progress);
        }
    }

    /**
     * index 0 is the music adapter and 1 the video adapter, and pos is the row in that adapter.
     * The row's cursor becomes a FileTreeNode of type 4 (music) or 5 (video), and the same code is
     * then reported to the activity. Any other index only refreshes the all-selected flag.
     */
    @Override
    public void onSelectionChanged(final int index, int pos, boolean selected) {
        // The count is read once, before any add. At 9 the add goes through, but at 10 it is
        // skipped, while a deselect always removes.
        int selectedCount = TransferManager2.getInstance().getSelectedCount2();
        if (index == 0) {
            Cursor cursor = (Cursor) musicAdapter.getItem(pos);
            if (cursor != null) {
                FileTreeNode file = SendObject.fromCursor(cursor, 4);
                if (selected) {
                    if (selectedCount < 10) {
                        TransferManager2.getInstance().addSendObject(file);
                    }
                } else {
                    TransferManager2.getInstance().removeSendObject(file);
                }
            }
            // The activity is notified even when the row had no cursor and nothing changed.
            if (selectionListener != null) {
                selectionListener.onTransferStatusChanged(4);
            }
        } else if (index == 1) {
            Cursor cursor = (Cursor) videoAdapter.getItem(pos);
            if (cursor != null) {
                FileTreeNode file = SendObject.fromCursor(cursor, 5);
                if (selected) {
                    if (selectedCount < 10) {
                        TransferManager2.getInstance().addSendObject(file);
                    }
                } else {
                    TransferManager2.getInstance().removeSendObject(file);
                }
            }
            if (selectionListener != null) {
                selectionListener.onTransferStatusChanged(5);
            }
        }
        updateSelectAllState();
    }


    public final void enableMusicSelection() {
        if (musicAdapter != null) {
            musicAdapter.setSelectionMode(true);
        }
    }

    public final void enableVideoSelection() {
        if (videoAdapter != null) {
            videoAdapter.setEditMode(true);
        }
    }

    public void resetScrollPosition() {
        scrollToTop();
    }

    /**
     * Does nothing without a tab host. With both adapters present, an adapter whose item 0 has
     * view type -1 gets showEmptyState and any other gets a full rebind. Then the current tab's
     * background is drawn as selected and the other as unselected.
     */
    public void refreshTabState() {
        if (tabHost == null) {
            return;
        }
        if (musicAdapter != null && videoAdapter != null) {
            if (musicAdapter.getItemViewType(0) == -1) {
                musicAdapter.showEmptyState();
            }
            if (videoAdapter.getItemViewType(0) == -1) {
                videoAdapter.showEmptyState();
            }
            if (musicAdapter.getItemViewType(0) != -1) {
                musicAdapter.notifyDataSetChanged();
            }
            if (videoAdapter.getItemViewType(0) != -1) {
                videoAdapter.notifyDataSetChanged();
            }
        }
        if (musicTab == null || videoTab == null) {
            return;
        }
        if (tabHost.getCurrentTab() == 0) {
            musicTab.updateBackground(true);
            videoTab.updateBackground(false);
        } else {
            musicTab.updateBackground(false);
            videoTab.updateBackground(true);
        }
    }

    /**
     * Re-syncs only the current tab's adapter with the transfer selection. Without a tab host,
     * adapter or cursor it sets needRefresh instead, and onLoadFinished runs the refresh once a
     * cursor arrives. A tab index other than 0 or 1 returns without touching the all-selected
     * flags.
     */
    public void refreshCurrentTab() {
        if (tabHost == null) {
            setNeedRefresh(true);
            return;
        }
        if (tabHost.getCurrentTab() == 0) {
            if (musicAdapter == null || musicAdapter.getCursor() == null) {
                setNeedRefresh(true);
                return;
            }
            musicAdapter.refreshSelection();
        } else if (tabHost.getCurrentTab() == 1) {
            if (videoAdapter == null || videoAdapter.getCursor() == null) {
                setNeedRefresh(true);
                return;
            }
            videoAdapter.syncSelectionWithTreeRoot();
        } else {
            return;
        }
        updateSelectAllState();
    }


    /**
     * Loading starts here rather than in onCreate because loadMediaCursors uses getActivity's
     * loader manager.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadMediaCursors();
    }

    /**
     * Called on start-up and on every pull-to-refresh. It first drops missing files from
     * TransferManager2, reports status 7 and re-syncs the current tab. Then it starts both media
     * loaders.
     */
    private void loadMediaCursors() {
        TransferManager2.getInstance().removeMissingFiles();
        if (selectionListener != null) {
            selectionListener.onTransferStatusChanged(7);
        }
        this.refreshCurrentTab();
        Loader musicLoader = getActivity().getSupportLoaderManager()
                .getLoader(-4);
        // An existing, unreset loader is restarted so a pull-to-refresh runs a fresh query and
        // reaches onLoadFinished, which ends the spinner. Otherwise initLoader creates it through
        // onCreateLoader.
        if (musicLoader != null && !musicLoader.isReset()) {
            getActivity().getSupportLoaderManager().restartLoader(
                    -4, null, this);
        } else {
            getActivity().getSupportLoaderManager().initLoader(-4, null,
                    this);
        }
        Loader videoLoader = getActivity().getSupportLoaderManager()
                .getLoader(-2);
        if (videoLoader != null && !videoLoader.isReset()) {
            getActivity().getSupportLoaderManager().restartLoader(
                    -5, null, this);

        } else {
            // initLoader creates loader -5 through onCreateLoader, or reuses an existing one and
            // its last result.
            getActivity().getSupportLoaderManager().initLoader(-5, null,
                    this);
        }
    }

    /**
     * The host activity must implement TransferStateCallback; any other host fails here with a
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            selectionListener = (TransferStateCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnObjectSelectedListener");
        }
    }

    /**
     * A rotation can change the span count, for example from 5 to 8 on a pad. The lookup is
     * rebuilt because it captured the old count, and both adapters rebind. Background colors are
     * read again because getColor resolves against the new configuration.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newSpanCount = computeSpanCount();
        gridLayoutManager.setSpanCount(newSpanCount);
        updateSpanSizeLookup(newSpanCount);
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
        if (videoAdapter != null) {
            videoAdapter.notifyDataSetChanged();
        }
        tabHost.setBackgroundColor(getContext().getColor(R.color.tab_host_color));
        tabContent.setBackgroundColor(getContext().getColor(R.color.tab_host_color));
        if(BlurUtils.isBlurAvailable(getActivity())){
            CanvasUtils.isPad();
        }
    }

    /**
     * The grid manager is built here, once per fragment instance, and each onViewCreated attaches
     * that same instance to the new video list.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int spanCount = computeSpanCount();
        gridLayoutManager = new GridLayoutManager(getActivity(),
                spanCount);
        updateSpanSizeLookup(spanCount);
    }

    /**
     * Both queries skip files with no size ("_size>0") and sort by date modified, newest first,
     * then by display name descending. Any id other than -4 or -5 gets null.
     */
    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        Loader<Cursor> cursorLoader = null;
        if (id == -4) {
            cursorLoader = new MediaCursorLoader(
                    getActivity(),
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    MediaProjections.VIDEO_PROJECTION,
                    "_size>0", null,
                    MediaStore.Audio.Media.DATE_MODIFIED + " DESC, "
                            + MediaStore.Audio.Media.DISPLAY_NAME + " DESC");
        } else if (id == -5) {
            cursorLoader = new MediaCursorLoader(
                    getActivity(),
                    MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    MediaProjections.VIDEO_PROJECTION_ALT,
                    "_size>0", null,
                    MediaStore.Video.Media.DATE_MODIFIED + " DESC, "
                            + MediaStore.Video.Media.DISPLAY_NAME + " DESC");
        }
        return cursorLoader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater
                .inflate(R.layout.fragment_tab_media, container, false);
        return view;
    }

    /**
     * Hands the sub tab bar back from the activity's slot, undoing attachSubTabToSlot in
     * onViewCreated.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        if (getActivity() instanceof MainTransferActivity) {
            ((MainTransferActivity) getActivity()).detachSubTabFromSlot(subTabBlurLayout);
        }
        selectionListener = null;
    }

    /**
     * Only hiding triggers the video list rebind; showing the fragment again does nothing here.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The loader is about to drop its cursor, so each adapter lets go of its reference for the
     * matching id.
     */
    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        if (loader.getId() == -4) {
            musicAdapter.changeCursor(null);
        } else if (loader.getId() == -5) {
            videoAdapter.changeCursor(null);
        }
    }

    /**
     * Re-syncs both adapters with the transfer selection each time the fragment resumes; either
     * adapter may be null if the view was never built.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (musicAdapter != null) {
            musicAdapter.refreshSelection();
        }
        if (videoAdapter != null) {
            videoAdapter.syncSelectionWithTreeRoot();
        }
    }


    /**
     * The order of steps matters here. subTabBlurLayout is found before initScrollCallbacks and
     * setupActivityBlur use it. adjustListPaddings seeds scrollOffsets before any listener can
     * write to it. The tab is restored before the tab listener exists.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        tabContent = (FrameLayout) view.findViewById(android.R.id.tabcontent);
        musicRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_music);
        musicRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager musicLayoutManager = new LinearLayoutManager(getActivity());
        musicRecyclerView.setLayoutManager(musicLayoutManager);
        videoRecyclerView = (RecyclerView) view.findViewById(R.id.recycler_video);
        videoRecyclerView.setHasFixedSize(true);

        // A first view builds the decoration from the negative of the red_circle_diameter
        // dimension; on a recreated view the existing instance is removed from the new list first.
        if (itemDecoration == null) {
            int spacing = (int) getResources().getDimension(R.dimen.red_circle_diameter);
            itemDecoration = new TransferFileImageItemDecoration(-spacing);
        } else {
            videoRecyclerView.removeItemDecoration(itemDecoration);
        }
        videoRecyclerView.setLayoutManager(gridLayoutManager);
        musicRefreshLayout = (VSmartRefreshLayout) view.findViewById(R.id.refresh_layout_music);
        videoRefreshLayout = (VSmartRefreshLayout) view.findViewById(R.id.refresh_layout_video);
        videoRefreshLayout.setReboundSpring(176d, 28d);
        musicRefreshLayout.setReboundSpring(176d, 28d);
        musicRefreshLayout.setEnableLoadMore(false);
        // A pull on either list reloads both loaders, and onLoadFinished later calls finishRefresh
        // for each.
        musicRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshLayout) {
                loadMediaCursors();
            }
        });
        videoRefreshLayout.setEnableLoadMore(false);
        videoRefreshLayout.setOnRefreshListener(new FrameListener2() {
            @Override
            public void onFrame(RefreshContent refreshLayout) {
                loadMediaCursors();
            }
        });

        musicAdapter = new MusicAdapter(getActivity(), this);
        musicAdapter.setRefreshLayout(musicRefreshLayout);
        // Passes the header height read at this moment, so setHeaderBlurLayout must have run first
        // for a non-zero value.
        musicAdapter.setHeaderHeight(headerHeight);

        musicAdapter.setFragment(this);
        musicRecyclerView.setAdapter(musicAdapter);

        videoAdapter = new VideoAdapter(getActivity(), this);
        videoAdapter.setRefreshLayout(videoRefreshLayout);
        videoAdapter.setHeaderHeight(headerHeight);
        videoAdapter.setFragment(this);
        videoRecyclerView.setAdapter(videoAdapter);
        // Tabs start with a count of 0 until onLoadFinished replaces the text with real counts.
        musicTab = new TabWithRoundedRectangleBg(getContext());
        musicTab.setText(getString(R.string.tab_music) + " " + getString(R.string.tab_title_item,0));
        musicTab.setSelected(false);
        videoTab = new TabWithRoundedRectangleBg(getContext());
        videoTab.setText(getString(R.string.tab_video) + " " + getString(R.string.tab_title_item,0));
        videoTab.setSelected(false);
        tabHost = (TabHost) view.findViewById(R.id.tab_host);
        // A TabHost found by id must have setup() called before tabs are added.
        tabHost.setup();
        // The tags "tab_music" and "tab_video" are matched in scrollToTop and the tab listener;
        // adding order makes music tab 0 and video tab 1.
        TabHost.TabSpec musicSpec = tabHost.newTabSpec("tab_music");
        musicSpec.setIndicator(musicTab).setContent(R.id.refresh_layout_music);
        tabHost.addTab(musicSpec);
        TabHost.TabSpec videoSpec = tabHost.newTabSpec("tab_video");
        videoSpec.setIndicator(videoTab).setContent(R.id.refresh_layout_video);
        tabHost.addTab(videoSpec);
        TabWidget tw = tabHost.getTabWidget();
        // Every tab gets the category_item padding as its start margin, and the first tab then
        // gets a pad-specific or phone-specific margin instead.
        for (int i = 0; i < tw.getTabCount(); i++) {
            View child = tw.getChildAt(i);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) child.getLayoutParams();
            lp.setMarginStart((int) getResources().getDimension(R.dimen.categoty_item_padding));
            if (i == 0) {
                if (DeviceUtils.isPad()) {
                    lp.setMarginStart((int) getResources().getDimension(R.dimen.category_first_item_margin));
                } else {
                    lp.setMarginStart((int) getResources().getDimension(R.dimen.category_first_item_margin_phone));
                }
            }
            child.setLayoutParams(lp);
        }
        subTabBlurLayout = view.findViewById(R.id.category_container);
        initScrollCallbacks();
        setupActivityBlur();
        adjustListPaddings();
        animateBlurLayouts();
        // Lends the sub tab bar to the activity's slot; onDetach gives it back.
        if (getActivity() instanceof MainTransferActivity) {
            ((MainTransferActivity) getActivity()).attachSubTabToSlot(subTabBlurLayout);
        }

        // While the pull header or footer moves, the music list's blur is recalculated from the
        // drag offset; footer offsets are negated. Exceptions are only logged, so a failed
        // calculation does not interrupt the gesture.
        musicRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 refreshHeader, boolean pullDownPositive, float percent,
                          int offset, int headerHeight, int maxDragHeight) {
                try {
                    musicScrollHelper.calculateScrollWithOffset(musicRecyclerView,
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            headerBlurLayout, null, offset, musicScrollCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("MediaFragment", e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension refreshHeader, boolean pullDownPositive, float percent,
                          int offset, int headerHeight, int maxDragHeight) {
                try {
                    musicScrollHelper.calculateScrollWithOffset(musicRecyclerView,
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            headerBlurLayout, null, -offset, musicScrollCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("MediaFragment", e.getMessage());
                }
            }
        });

        // Ordinary scrolling of the music list recalculates its top blur and feeds
        // musicScrollCallback.
        musicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    musicScrollHelper.calculateScroll(musicRecyclerView,
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            headerBlurLayout, null, musicScrollCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("MediaFragment", e.getMessage());
                }
            }
        });

        // Same drag handling as the music list, feeding videoScrollCallback.
        videoRefreshLayout.setRefreshDragListener(new RefreshDragListener() {
            @Override
            public void onHeaderMoving(RefreshHeader2 refreshHeader, boolean pullDownPositive, float percent,
                          int offset, int headerHeight, int maxDragHeight) {
                try {
                    videoScrollHelper.calculateScrollWithOffset(videoRecyclerView,
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            headerBlurLayout, null, offset, videoScrollCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("MediaFragment", e.getMessage());
                }
            }

            @Override
            public void onFooterMoving(RefreshHeaderExtension refreshHeader, boolean pullDownPositive, float percent,
                          int offset, int headerHeight, int maxDragHeight) {
                try {
                    videoScrollHelper.calculateScrollWithOffset(videoRecyclerView,
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            headerBlurLayout, null, -offset, videoScrollCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("MediaFragment", e.getMessage());
                }
            }
        });

        // Ordinary scrolling of the video list recalculates its blur through videoScrollCallback.
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    videoScrollHelper.calculateScroll(videoRecyclerView,
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            ResourceUtils.dpToPxInt(MIN_ITEM_SIZE),
                            headerBlurLayout, null, videoScrollCallback);
                } catch (Exception e) {
                    LogUtil2.logInfo("MediaFragment", e.getMessage());
                }
            }
        });
        // The tab index saved under "active_tab" is restored, defaulting to music. It is set
        // before the tab listener is installed, so the restore does not trigger it.
        int tabIndex = 0;
        if (savedInstanceState != null) {
            tabIndex = savedInstanceState.getInt("active_tab");
        }
        tabHost.setCurrentTab(tabIndex);
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                if (scrollBarLayout != null) {
                    visibleItemCount = 0;
                }
                if ("tab_music".equals(tabId)) {
                    currentTabIndex = 0;
                    musicRecyclerView.stopScroll();
                    musicRecyclerView.stopNestedScroll();
                    applyScrollProgress((Float) scrollOffsets.get(0));
                    enableMusicSelection();
                    musicAdapter.refreshSelection();
                    updateSelectAllState();

                } else {
                    currentTabIndex = 1;
                    videoRecyclerView.stopScroll();
                    videoRecyclerView.stopNestedScroll();
                    applyScrollProgress((Float) scrollOffsets.get(1));
                    enableVideoSelection();
                    videoAdapter.syncSelectionWithTreeRoot();
                    updateSelectAllState();
                }
            }
        });
        // Pushes the scroll bar down by the header height plus 48 dp, the same offset as the music
        // list's top padding.
        scrollBarLayout = view.findViewById(R.id.sl_main);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) scrollBarLayout.getLayoutParams();
        layoutParams.topMargin = headerHeight + DensityUtils2.dip2px(48.0F);
        scrollBarLayout.setLayoutParams(layoutParams);
        scrollBarLayout.setOnBarListener(new RecyclerViewScrollBarLayout.OnBarListener() {
            @Override
            public void onScrollProgress(double percent) {
                RecyclerView recyclerView = null;
                if (tabHost.getCurrentTab() == 0) {
                    recyclerView = musicRecyclerView;
                } else {
                    recyclerView = videoRecyclerView;
                }
                int total = recyclerView.getAdapter().getItemCount();
                int itemSum;
                if (ViewUtils.isEqual(1.0, percent)) {
                    itemSum = total - 1;
                } else {
                    itemSum = (int) ((total - visibleItemCount + 2) * percent + 0.5);
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(itemSum, 0);
                } else if (layoutManager instanceof GridLayoutManager) {
                    ((GridLayoutManager) layoutManager).scrollToPositionWithOffset(itemSum, 0);
                }
            }

            @Override
            public void onDragStateChanged(boolean isDraging) {
                // Records drags so the list scroll listeners stop pushing progress into the bar
                // while the user moves it.
                barDragging = isDraging;
            }
        });
        // A second music listener drives the scroll bar. Any scroll-state change clears
        // barDragging and passes the state and hasMoreItems to the bar.
        musicRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollBarLayout != null) {
                    barDragging = false;
                    scrollBarLayout.setScrollBarState(newState, hasMoreItems);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    return;
                }
                // If the list's top sits more than 200 px down in its parent, the bar is hidden
                // and nothing else updates.
                if (recyclerView.getY() > 200 && scrollBarLayout != null) {
                    scrollBarLayout.setVisibility(View.GONE);
                    scrollBarLayout.clearAnimation();
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager) {
                    LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                    int firstVisibleItem = manager.findFirstVisibleItemPosition();
                    int lastVisibleItem = manager.findLastVisibleItemPosition();
                    int visibleCount = lastVisibleItem - firstVisibleItem + 1;
                    int totalItemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
                    // Keeps the largest visible count seen; rows 0 to 7 give 8, and a later 0-to-8
                    // view raises it to 9.
                    visibleItemCount = visibleItemCount == 0 ? visibleCount : Math.max(visibleItemCount, visibleCount);
                    // For example, 30 items with 9 visible gives true, so the bar knows there is
                    // content beyond the screen.
                    hasMoreItems = (totalItemCount - visibleItemCount > 0);
                    if (scrollBarLayout != null && recyclerView.getChildCount() > 0) {
                        if (!barDragging) {
                            // The bar only follows the list while the user is not dragging it, so
                            // the two do not fight over the position.
                            scrollBarLayout.setScrollBarProgressV2(recyclerView, firstVisibleItem, visibleCount,
                                    totalItemCount, 1, headerHeight);
                        }
                    }
                }
            }
        });
        // Drives the scroll bar from the video list the same way the music listener above does,
        // including the 200 px hide rule.
        videoRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (scrollBarLayout != null) {
                    barDragging = false;
                    scrollBarLayout.setScrollBarState(newState, hasMoreItems);
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (recyclerView == null || recyclerView.getChildCount() == 0) {
                    return;
                }
                if (recyclerView.getY() > 200 && scrollBarLayout != null) {
                    scrollBarLayout.setVisibility(View.GONE);
                    scrollBarLayout.clearAnimation();
                    return;
                }
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                if (layoutManager instanceof LinearLayoutManager || layoutManager instanceof GridLayoutManager) {
                    int firstVisibleItem = 0;
                    int visibleCount = 0;
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
                        firstVisibleItem = manager.findFirstVisibleItemPosition();
                        int lastVisibleItem = manager.findLastVisibleItemPosition();
                        visibleCount = lastVisibleItem - firstVisibleItem + 1;
                    } else {
                        visibleCount = 1;
                    }
                    int totalItemCount = recyclerView.getAdapter() != null ? recyclerView.getAdapter().getItemCount() : 0;
                    // visibleItemCount is shared by both lists and keeps the maximum seen, until a
                    // tab change resets it.
                    visibleItemCount = visibleItemCount == 0 ? visibleCount : Math.max(visibleItemCount, visibleCount);
                    hasMoreItems = (totalItemCount - visibleItemCount > 0);
                    if (scrollBarLayout != null && recyclerView.getChildCount() > 0) {
                        if (!barDragging) {
                            scrollBarLayout.setScrollBarProgressV2(recyclerView, firstVisibleItem, visibleCount,
                                    totalItemCount, 1, headerHeight);
                        }
                    }
                }
            }
        });
    }

}
