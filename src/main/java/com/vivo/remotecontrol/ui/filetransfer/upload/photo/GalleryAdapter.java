/*
 * Drives a sectioned photo grid over a cursor in which rows flagged in the loader's header column
 * are album headers and the rest are image files, letting the user pick files for upload. The view
 * type chosen for each position also records where each album header sits, and those positions
 * feed both the header refresh after a tap and the divider layout of grid cells. Taps on cells
 * update several per-album maps (picked ids, counts, byte sums) on the main thread, then post the
 * transfer-tree change to the fragment's background handler and report back on the main looper. A
 * load-in-progress flag is set at the start of a cell or header tap and cleared when that work
 * finishes, so a second tap in between is dropped. setScanning reconciles the selection maps
 * against the transfer tree, using the cursor given to setCursor.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.photo;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.database.bean.DeviceConfig;
import com.vivo.remotecontrol.entiy.DisorderedSelected;
import com.vivo.remotecontrol.entiy.Selected;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.upload.SelectedBucketLong;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.utils.SelectedBucket;
import com.vivo.remotecontrol.widget.CommonRecyclerView;

import app.transfer.CursorCallback;
import app.transfer.ItemSelectionCallback;
import app.transfer.SelectionListener;
import app.transfer.TransferManager2;

import app.util3.AccessibilityUtils;
import app.util3.FontIconUtils;
import app.util3.LogUtil2;
import app.util3.MediaThumbHelper;
import app.util3.NightModeUtil;
import app.util3.ToastHelper;

import remote.RemoteDataManager;
import remote.ResultCallback;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class GalleryAdapter extends CommonPhotoAdapter {

    private static final String TAG = "GalleryAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_BUCKET_HEADER = 2;
    private static final int TYPE_EMPTY = -1;
    private static final int TYPE_PROGRESS = -2;
    private static final long GB_TO_BYTES = 1024 * 1024 * 1024L;
    /**
     * Divides a size in megabytes to give whole gigabytes, so 4096 MB yields 4.
     */
    private static final long MB_TO_GB = 1024L;
    private static final long MB_TO_BYTES = 1024 * 1024L;
    private static final int THUMB_SIZE = 256;
    private static final int DELAY_100_MILLIS = 100;
    /**
     * A new pick is refused once the transfer manager already reports this many selected items;
     * the same bound is checked again on the background thread before the file is added to the
     * tree.
     */
    private static final int MAX_TRANSFER_COUNT = 10;
    private static final float DIVIDER_SIZE_DP = 1.0f;
    /**
     * Used in pixels as the empty row's height when the list's measured height does not exceed
     * this value minus the list's top padding.
     */
    private static final float PROGRESS_BAR_HEIGHT = 500f;
    /**
     * Arrow rotation in degrees: 90 marks an expanded album and 270 a collapsed one; headers are
     * bound at, and animated between, these two angles.
     */
    private static final int EXPAND_ANGLE = 90;
    private static final float COLLAPSE_ANGLE = 270F;
    /**
     * Control points of the cubic curve that eases the 100 ms arrow rotation.
     */
    private static final float ANIMATION_PATH_X1 = 0.3F;
    private static final float ANIMATION_PATH_Y1 = 0.0F;
    private static final float ANIMATION_PATH_X2 = 0.67F;
    private static final float ANIMATION_PATH_Y2 = 1.0F;

    public boolean scanning = false;
    /**
     * Volatile so that a cancelScan call from another thread is seen by the scan loop, which
     * checks it once per row.
     */
    public volatile boolean cancelled = false;
    public Cursor cursor;
    public SelectionListener listener;
    /**
     * Maps a file id to whether it is picked; cell check state is read from here at bind time.
     */
    public Selected selectedFiles = new DisorderedSelected();
    /**
     * Per album id, how many of its files are picked; shown in the header title.
     */
    public SelectedBucket selectedCounts = new SelectedBucket();
    /**
     * Per album id, the list of picked file ids, kept free of duplicates by addToBucket.
     */
    public HashMap<Long, List<Long>> selectedByBucket = new HashMap<>();
    /**
     * Per album id, the summed size in bytes of its picked files.
     */
    public SelectedBucketLong selectedSizes = new SelectedBucketLong();
    public MediaThumbHelper bitmapLoader;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    public ImageView emptyImage;
    public WeakReference<PhotoFragment> fragmentRef;
    public View headerView;
    public TextView headerText;
    /**
     * False until setLoading(true); while false, every position is given the progress row type.
     */
    public boolean loading;

    /**
     * Per album id, its total file count; used for header titles, for how many rows a header tap
     * refreshes, and for the grid row math at bind time.
     */
    public SelectedBucket bucketTotals = new SelectedBucket();
    /**
     * Ids of expanded albums; header arrows and isBucketExpanded read it, while header taps and
     * setItemSelected change it.
     */
    public ArrayList<Long> expandedBuckets = new ArrayList<>();
    /**
     * Album id to the adapter position of its header row, filled as a side effect of
     * getItemViewType.
     */
    public SelectedBucket bucketPositions = new SelectedBucket();
    public int selectedTotal = 0;
    /**
     * Read only when a header is tapped, so it has to be set through setBucketSet before the first
     * header tap.
     */
    public SelectedBucket bucketSet;

    public ItemSelectionCallback selectionCallback;
    public CursorCallback uploadCallback;

    public RelativeLayout progressContainer;

    /**
     * Column indexes; cacheColumnIndexes refreshes the id, album, size and date ones on every
     * cursor bind.
     */
    public int pathColumn = -1;
    public int sizeColumn = -1;
    public int idColumn = -1;
    public int dateColumn = -1;
    public int bucketIdColumn = -1;
    public int bucketNameColumn = -1;

    /**
     * Set from the thumbnail helper in the constructor; when false, every cell image is loaded
     * through Glide.
     */
    public boolean cacheEnabled = false;
    public HashMap bucketExtras = new HashMap<>();
    /**
     * Upload size limit in bytes, 2 GB until the device configuration replaces it; larger files
     * cannot be picked and are dimmed at bind time.
     */
    public long maxUploadBytes = 2 * GB_TO_BYTES;
    /**
     * Value shown in the over-size toast, in whole gigabytes; 2 by default.
     */
    public long maxUploadMb = 2L;

    public GalleryAdapter(Context context, SelectionListener selectionListener,
                          ItemSelectionCallback selectionCallback,
                          CursorCallback uploadCallback) {
        super(context, null);
        this.listener = selectionListener;
        this.selectionCallback = selectionCallback;
        this.uploadCallback = uploadCallback;
        this.bitmapLoader = MediaThumbHelper.getInstance();
        this.cacheEnabled = bitmapLoader.isThumbSupported();

        // Fetches the device configuration asynchronously; until it answers, or if it yields no
        // DeviceConfig, the 2 GB defaults stay. A maxUploadSize of 4096 makes the limit 4096 ×
        // 1048576 bytes and the toast value 4.
        RemoteDataManager.getInstance(context).getAllDevices(new ResultCallback() {
            @Override
            public void onSuccess(Object o) {
                if (o instanceof DeviceConfig) {
                    DeviceConfig config = (DeviceConfig) o;
                    maxUploadBytes = config.maxUploadSize * MB_TO_BYTES;
                    maxUploadMb = config.maxUploadSize / MB_TO_GB;
                } else {
                    // Anything other than a DeviceConfig is routed to the error handler, which
                    // does nothing, so the defaults stand.
                    onError(-1, "", null);
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Object extra) {
            }
        });
    }

    /**
     * Builds the header arrow's 100 ms rotation: expanding turns it from 270 to 90 degrees and
     * collapsing from 90 to 270, the same angles a header is given when it is bound.
     */
    private ObjectAnimator createRotateAnimator(View view, boolean isExpanding) {
        ObjectAnimator rotateAnimation;
        if (isExpanding) {
            rotateAnimation = ObjectAnimator.ofFloat(view, "rotation", COLLAPSE_ANGLE, EXPAND_ANGLE);
        } else {
            rotateAnimation = ObjectAnimator.ofFloat(view, "rotation", EXPAND_ANGLE, COLLAPSE_ANGLE);
        }
        rotateAnimation.setDuration(DELAY_100_MILLIS).setInterpolator(
                PathInterpolatorCompat.create(ANIMATION_PATH_X1, ANIMATION_PATH_Y1, ANIMATION_PATH_X2, ANIMATION_PATH_Y2));
        return rotateAnimation;
    }

    /**
     * Looks up column positions by MediaStore name on the given cursor; a column the cursor lacks
     * yields -1, as Cursor.getColumnIndex defines.
     */
    private void cacheColumnIndexes(Cursor cursor) {
        idColumn = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        bucketNameColumn = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME);
        bucketIdColumn = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID);
        sizeColumn = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        dateColumn = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
    }

    /**
     * Acts only while the empty row is attached, since headerView is set and cleared by the attach
     * and detach callbacks; it shows the loading text and starts the status icon when its drawable
     * is animatable.
     */
    private void showLoadingHeader() {
        if (headerView != null) {
            ImageView statusIcon = headerView.findViewById(R.id.vlistview_top_status_image);
            headerText = headerView.findViewById(R.id.vlistview_top_status_text);
            headerText.setText(context.getString(R.string.v_loading_view_loading_txt));
            headerText.setVisibility(View.VISIBLE);
            Drawable iconDrawable = statusIcon.getDrawable();
            if (iconDrawable instanceof Animatable) {
                ((Animatable) iconDrawable).start();
            }
        }
    }

    /**
     * Removes one file id from the album's list and reports whether it was there; a missing list
     * is first created empty, so the result is then false. The id is boxed, so List.remove(Object)
     * runs rather than removal by index.
     */
    private boolean removeSelection(long bucketId, long fileId) {
        if (selectedByBucket.get(bucketId) == null) {
            selectedByBucket.put(bucketId, new ArrayList<Long>());
        }
        List<Long> bucketList = selectedByBucket.get(bucketId);
        return bucketList.remove(fileId);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Grid cell holding one image; a tap on its container toggles the file's selection.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View overlay;
        public ImageView thumbnail;
        public VCheckBox checkBox;
        public RelativeLayout container;
        public View root;

        public ViewHolder(View itemView) {
            super(itemView);
            this.root = itemView;
            this.thumbnail = root.findViewById(R.id.imageView);
            this.checkBox = root.findViewById(R.id.vCheckBox);
            container = root.findViewById(R.id.item_container);
            container.setOnClickListener(this);
            overlay = root.findViewById(R.id.overlay);
            NightModeUtil.setViewNightMode(checkBox, 0);
            // Cells become focusable only when accessibility services are on, so they can be
            // reached and read out through their content description.
            if (AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance())) {
                container.setFocusable(true);
                container.setFocusableInTouchMode(true);
            }
        }

        @Override
        public void onClick(View view) {
            // The load-in-progress flag serialises clicks: it is set here and cleared only after
            // the selection change has been posted back to the main thread, or straight away when
            // there is no row, listener or fragment. A second tap while it is set is dropped.
            if (isLoadInProgress()) {
                return;
            }
            setLoadInProgress(true);

            // The item comes back as a Cursor, which is moved to this cell's position before the
            // id, album and size columns are read.
            Cursor selectCursor = (Cursor) GalleryAdapter.this.getItem(getLayoutPosition());
            if (selectCursor != null) {
                selectCursor.moveToPosition(getLayoutPosition());
                long fileId = selectCursor.getInt(selectCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                long bucketId = selectCursor.getLong(selectCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                long fileSize = selectCursor.getLong(selectCursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

                // The tap flips the current state; currentTransferCount is captured now so the
                // background step checks the same count that gated the pick.
                boolean isSelected = getSelectedFiles().get(fileId);
                final boolean isNowSelected = !isSelected;
                final int currentTransferCount = TransferManager2.getInstance().getSelectedCount2();

                // A pick passes two gates: the file must fit maxUploadBytes, and the transfer
                // manager must hold fewer than 10 items. Failing either shows a toast and leaves
                // every selection map untouched.
                if (!isSelected) {
                    if (fileSize > maxUploadBytes) {
                        ToastHelper.showToast(GalleryAdapter.this.context, GalleryAdapter.this.context.getString(R.string.toast_select_file_exceed,
                            maxUploadMb));
                    } else {
                        if (currentTransferCount >= MAX_TRANSFER_COUNT) {
                            PhotoFragment fragment = fragmentRef.get();
                            if (fragment.getActivity() instanceof MainTransferActivity) {
                                ((MainTransferActivity) fragment.getActivity()).showShortToast(GalleryAdapter.this.context.getString(R.string.toast_max_media_transfer));
                            }
                        } else {
                            // Updates all four per-album records together: picked flag, count,
                            // byte sum and id list.
                            GalleryAdapter.this.getSelectedFiles().put(fileId, isNowSelected);
                            int count = GalleryAdapter.this.getSelectedCounts().get(bucketId) + 1;
                            GalleryAdapter.this.getSelectedCounts().put(bucketId, count);
                            GalleryAdapter.this.addSelectedSize(bucketId, fileSize);
                            GalleryAdapter.this.addToBucket(bucketId, fileId);
                            checkBox.setChecked(true);
                            thumbnail.setAlpha(GalleryAdapter.this.context.getResources()
                                .getInteger(R.integer.media_selected_alpha));
                            LogUtil2.e(TAG, "bucket_id:" + bucketId + " select count:" + getSelectedCounts().get(bucketId));
                        }
                    }
                } else {
                    // Deselecting mirrors the pick: the id list, flag, count and byte sum are each
                    // reduced.
                    GalleryAdapter.this.removeSelection(bucketId, fileId);
                    GalleryAdapter.this.getSelectedFiles().delete(fileId);
                    Integer count = GalleryAdapter.this.getSelectedCounts().get(bucketId);
                    if (count != null && count > 0) {
                        // When every file of the album had been picked, say 12 of 12, the fragment
                        // is handed the old count through a posted callback before the count drops
                        // to 11.
                        if (count.equals(bucketTotals.get(bucketId))) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (fragmentRef != null) {
                                        PhotoFragment fragment = fragmentRef.get();
                                        if (fragment != null) {
                                            fragment.onScrollThreshold(count);
                                        }
                                    }
                                }
                            });
                        }
                        // The count only drops from a positive value, so it never goes negative.
                        GalleryAdapter.this.getSelectedCounts().put(bucketId, count - 1);
                    }
                    GalleryAdapter.this.subtractSelectedSize(bucketId, fileSize);
                    checkBox.setChecked(false);
                    thumbnail.setAlpha(GalleryAdapter.this.context.getResources()
                        .getInteger(R.integer.media_unselected_alpha));
                }

                // The description follows the final check state, so a refused pick still reads as
                // unselected.
                if (checkBox.isChecked()) {
                    container.setContentDescription(GalleryAdapter.this.context.getString(R.string.cd_selected)
                        + GalleryAdapter.this.context.getString(R.string.video_uniq));
                } else {
                    container.setContentDescription(GalleryAdapter.this.context.getString(R.string.cd_unselected)
                        + GalleryAdapter.this.context.getString(R.string.video_uniq));
                }

                // Rebinds only the album header, found through the position recorded by
                // getItemViewType, so its picked-of-total text updates.
                GalleryAdapter.this.notifyItemRangeChanged(GalleryAdapter.this.bucketPositions.get(bucketId), 1);

                if (GalleryAdapter.this.listener != null) {
                    // The send object is built here on the main thread, while the cursor still
                    // sits on this cell's row.
                    final SendObject sendCache = SendObject.fromCursor(selectCursor, 3);
                    PhotoFragment fragment = fragmentRef.get();
                    if (fragment != null) {
                        // The transfer tree is changed off the main thread; adding repeats the
                        // count and size gates so a refused pick never reaches the tree, while a
                        // deselect always removes the file.
                        fragment.getBackgroundHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (isNowSelected) {
                                    if (currentTransferCount < MAX_TRANSFER_COUNT && fileSize <= maxUploadBytes) {
                                        TreeRoot.getInstance().addFile(sendCache, false);
                                    }
                                } else {
                                    TreeRoot.getInstance().removeFile(sendCache, false);
                                }
                                // Back on the main looper, the listener gets the new state,
                                // reported as selected only when the file also fits the size
                                // limit, and then the tap flag is released.
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (GalleryAdapter.this.listener != null) {
                                            GalleryAdapter.this.listener.onSelectionChanged(2,
                                                ViewHolder.this.getLayoutPosition(), isNowSelected && fileSize <= maxUploadBytes);
                                        }
                                        GalleryAdapter.this.setLoadInProgress(false);
                                    }
                                });
                            }
                        });
                    } else {
                        // Each path that skips the background step clears the flag itself;
                        // otherwise every later cell or header tap would be dropped.
                        GalleryAdapter.this.setLoadInProgress(false);
                    }
                } else {
                    GalleryAdapter.this.setLoadInProgress(false);
                }
            } else {
                GalleryAdapter.this.setLoadInProgress(false);
            }
        }
    }

    /**
     * Album header row; a tap anywhere on it toggles the album between expanded and collapsed.
     */
    public class ExpandableHeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View divider;
        public TextView title;
        public ImageView arrow;
        public VGridFrameLayout gridContainer;

        public ExpandableHeaderViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.text1);
            arrow = itemView.findViewById(R.id.vsPhotoGallery_spinner);
            divider = itemView.findViewById(R.id.vDivider_doubleLine);
            gridContainer = itemView.findViewById(com.google.android.material.R.id.container);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            onBucketHeaderClick(view, getLayoutPosition(), itemView);
        }
    }

    /**
     * Adds a file id to the album's list unless it is already there, creating the list on first
     * use; it returns true only on a real insertion, which lets callers count each file once.
     */
    public boolean addToBucket(long bucketId, long fileId) {
        if (selectedByBucket.get(bucketId) == null) {
            selectedByBucket.put(bucketId, new ArrayList<Long>());
        }
        List<Long> bucketList = selectedByBucket.get(bucketId);
        if (!bucketList.contains(fileId)) {
            bucketList.add(fileId);
            return true;
        }
        return false;
    }

    /**
     * Does nothing on a missing or empty cursor; otherwise it walks every row from the first,
     * removes the matching send object from the transfer manager for each file row, then clears
     * the picked flags, counts and per-album lists.
     */
    public void sendAndClearSelection() {
        Cursor cursor = getCursor();
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }
        cursor.moveToFirst();
        do {
            // rows whose header column is 1 are bucket headers, not files
            int type = cursor.getInt(GalleryLoader.headerColumnIndex);
            if (type != 1) {
                SendObject cache = SendObject.fromCursor(cursor, 3);
                TransferManager2.getInstance().removeSendObject(cache);
            }
        } while (cursor.moveToNext());

        selectedFiles.clear();
        selectedCounts.clear();
        selectedByBucket.clear();
    }

    /**
     * A missing entry counts as 0, so the first 3 MB pick in an album stores 3 MB.
     */
    public void addSelectedSize(long bucketId, long fileSize) {
        long currentSize = (selectedSizes.get(bucketId) == null) ? 0 : selectedSizes.get(bucketId);
        selectedSizes.put(bucketId, currentSize + fileSize);
    }

    /**
     * Subtracts only when the stored sum is at least the file size, so the sum never goes
     * negative; with 2 MB stored, a 3 MB file leaves it at 2 MB.
     */
    public void subtractSelectedSize(long bucketId, long fileSize) {
        Long currentSize = selectedSizes.get(bucketId);
        if (currentSize != null && currentSize >= fileSize) {
            selectedSizes.put(bucketId, selectedSizes.get(bucketId) - fileSize);
        }
    }

    public ArrayList<Long> getExpandedBuckets() {
        return expandedBuckets;
    }

    public SelectedBucket getBucketTotals() {
        return bucketTotals;
    }

    /**
     * Returns the position recorded by getItemViewType, so it holds only once that header position
     * has been asked for its type.
     */
    public int getBucketPosition(long bucketId) {
        return bucketPositions.get(bucketId);
    }

    /**
     * Returns -1 when the data is invalid, closed or empty, or the position is out of range;
     * otherwise it moves the data cursor to the position, so callers cannot rely on where that
     * cursor was before.
     */
    public long getBucketIdAt(int position) {
        if (!dataValid || dataCursor == null || dataCursor.isClosed() || dataCursor.getCount() == 0
            || position >= dataCursor.getCount() || position < 0) {
            return -1;
        }
        dataCursor.moveToPosition(position);
        return dataCursor.getLong(dataCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
    }

    /**
     * Returns an empty string in the same invalid cases; otherwise it reads the album name column
     * from the adapter's cursor at that position.
     */
    public String getNameAt(int position) {
        if (!dataValid || dataCursor == null || dataCursor.isClosed() || dataCursor.getCount() == 0
            || position >= dataCursor.getCount() || position < 0) {
            return "";
        }
        Cursor cursor = GalleryAdapter.this.getCursor();
        cursor.moveToPosition(position);
        String name = cursor.getString(GalleryLoader.bucketNameColumnIndex);
        return name;
    }

    public Selected getSelectedFiles() {
        return selectedFiles;
    }

    public SelectedBucket getSelectedCounts() {
        return selectedCounts;
    }

    public HashMap<Long, List<Long>> getSelectedByBucket() {
        return selectedByBucket;
    }

    public int getSelectedTotal() {
        return selectedTotal;
    }

    /**
     * Takes effect only on a scan run with scanning on, and the scan loop resets the flag when it
     * stops.
     */
    public void cancelScan() {
        cancelled = true;
    }

    /**
     * An invalid position maps to id -1, which is looked up like any other id.
     */
    public boolean isBucketExpanded(int position) {
        long bucketId = getBucketIdAt(position);
        return expandedBuckets.contains(bucketId);
    }

    public boolean hasCursor() {
        return cursor != null;
    }

    /**
     * Toggles an album between expanded and collapsed under the same tap flag as the cells, and
     * the flag stays set until the arrow animation ends.
     */
    public void onBucketHeaderClick(final View view, final int position, final View mRootView) {
        if (isLoadInProgress()) {
            return;
        }
        setLoadInProgress(true);

        final Cursor headerCursor = (Cursor) GalleryAdapter.this.getItem(position);
        String bucketIdStr = "";
        if (headerCursor != null) {
            // The album id is read as a string and parsed; an empty value or a parse failure
            // leaves the id at 0.
            bucketIdStr = headerCursor.getString(headerCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
        }
        long bucketId = 0;
        if (!TextUtils.isEmpty(bucketIdStr)) {
            try {
                bucketId = Long.parseLong(bucketIdStr);
            } catch (NumberFormatException e) {
                LogUtil2.error("Gallery", "bucket parse error: " + e.getMessage());
            }
        }

        int currentCount = bucketSet.get(bucketId);
        Integer bucketCount = bucketTotals.get(bucketId);

        final int positionFinal = position;
        // Unboxed here, so the album must already have an entry in bucketTotals.
        final int bucketTotalCount = bucketCount;

        ObjectAnimator animator;
        // Expanding records the id and hands the album's position and size to the cursor
        // callback's load method; collapsing removes the id and calls its update method instead.
        if (!expandedBuckets.contains(bucketId)) {
            GalleryAdapter.this.getExpandedBuckets().add(bucketId);
            uploadCallback.onCursorLoaded(1, position, bucketTotalCount, dataCursor);
            View expandIcon = view.findViewById(R.id.vsPhotoGallery_spinner);
            animator = GalleryAdapter.this.createRotateAnimator(expandIcon, true);
        } else {
            // Boxing to Long makes remove match the id as an object instead of treating it as an
            // index.
            Long bucketIdValue = bucketId;
            GalleryAdapter.this.getExpandedBuckets().remove(bucketIdValue);
            uploadCallback.onCursorUpdated(1, position, bucketTotalCount, dataCursor, bucketIdValue);
            View collapseIcon = view.findViewById(R.id.vsPhotoGallery_spinner);
            animator = GalleryAdapter.this.createRotateAnimator(collapseIcon, false);
        }

        final ObjectAnimator anim = animator;
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                GalleryAdapter.this.setLoadInProgress(false);
                GalleryAdapter.this.notifyItemRangeChanged(positionFinal, 1 + bucketTotalCount);
                anim.removeAllListeners();
            }
        });
        anim.start();
    }

    @Override
    public int getItemCount() {
        if (this.dataValid && this.dataCursor != null && !dataCursor.isClosed() && this.dataCursor.getCount() != 0) {
            return dataCursor.getCount();
        } else {
            return 1;
        }
    }

    /**
     * True only after setLoading(true) and with a valid, open, non-empty data cursor.
     */
    public boolean hasData() {
        return loading && (dataValid && dataCursor != null && !dataCursor.isClosed() && dataCursor.getCount() > 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (!loading) {
            setRefreshEnabled(false);
            return TYPE_PROGRESS;
        } else if (dataCursor != null && dataCursor.getCount() != 0 && dataValid && position < dataCursor.getCount()
            && position >= 0) {
            setRefreshEnabled(true);
            Cursor cursor = GalleryAdapter.this.getCursor();
            cursor.moveToPosition(position);
            int type = cursor.getInt(GalleryLoader.headerColumnIndex);
            if (type == 1) {
                long bucketId = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
                bucketPositions.put(bucketId, position);
                return TYPE_BUCKET_HEADER;
            } else {
                return TYPE_ITEM;
            }
        } else {
            setRefreshEnabled(false);
            return TYPE_EMPTY;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        cacheColumnIndexes(cursor);
        long fileId = cursor.getLong(idColumn);
        String bucketName = cursor.getString(bucketNameColumn);
        long bucketId = cursor.getLong(bucketIdColumn);
        long fileSize = cursor.getLong(sizeColumn);
        long dateModified = cursor.getLong(dateColumn);

        // A header shows the album name, or a generic image label when the name is null, then a
        // picked-of-total count when anything is picked, or else only the total; the arrow is set
        // to the fixed angle for its expanded state.
        if (holder.getItemViewType() == TYPE_BUCKET_HEADER) {
            ExpandableHeaderViewHolder expandableHolder = (ExpandableHeaderViewHolder) holder;
            if (!FontIconUtils.isTintEnabled()) {
                expandableHolder.arrow.setImageDrawable(expandableHolder.itemView.getContext().getDrawable(R.drawable.icon_vlist_select_down));
            } else {
                expandableHolder.arrow.setImageDrawable(FontIconUtils.getTintedDrawable(expandableHolder.itemView.getContext(), R.drawable.to_down, R.color.vlist_select_text_color));
            }
            expandableHolder.title.setTextColor(expandableHolder.itemView.getContext().getColor(R.color.vlist_title_text_color));

            Integer selectedCount = selectedCounts.get(bucketId);
            Integer totalCount = bucketTotals.get(bucketId);
            String displayName = bucketName;
            if (displayName == null) {
                displayName = context.getString(R.string.file_type_image);
            }
            StringBuilder titleBuilder = new StringBuilder(displayName);
            titleBuilder.append(' ');
            if (selectedCount != 0) {
                titleBuilder.append(context.getString(R.string.media_select_count, selectedCount, totalCount));
            } else {
                titleBuilder.append(context.getString(R.string.item_count, totalCount));
            }
            expandableHolder.title.setText(titleBuilder.toString());

            if (expandedBuckets.contains(bucketId)) {
                expandableHolder.arrow.setRotation(EXPAND_ANGLE);
            } else {
                expandableHolder.arrow.setRotation(COLLAPSE_ANGLE);
            }
            return;
        }

        // File rows build a file URI from the loader's path column for the Glide fallback.
        String filePath = cursor.getString(GalleryLoader.dataColumnIndex);
        Uri fileUri = Uri.fromFile(new File(filePath));

        ViewHolder imageHolder = (ViewHolder) holder;
        Bitmap bitmap = null;
        // The thumbnail helper is tried first when it is supported; Glide, with center crop and a
        // placeholder, loads the image when caching is off or no bitmap came back.
        if (cacheEnabled) {
            bitmap = bitmapLoader.getThumbnail(fileId, filePath, fileSize, dateModified, false, decodeOptions, THUMB_SIZE);
            if (bitmap != null) {
                imageHolder.thumbnail.setImageBitmap(bitmap);
            }
        }
        if (bitmap == null) {
            Glide.with(context)
                .asBitmap().load(fileUri)
                .placeholder(R.drawable.placeholder_file)
                .transform(new CenterCrop())
                .into(imageHolder.thumbnail);
        }

        // The check box follows the picked flag; jumpDrawablesToCurrentState skips the uncheck
        // animation on a recycled cell.
        if (getSelectedFiles().get(fileId)) {
            imageHolder.checkBox.setChecked(true);
            imageHolder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.media_selected_alpha));
        } else {
            imageHolder.checkBox.setChecked(false);
            imageHolder.checkBox.jumpDrawablesToCurrentState();
            imageHolder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.media_unselected_alpha));
        }

        if (imageHolder.checkBox.isChecked()) {
            imageHolder.container.setContentDescription(context.getString(R.string.cd_selected)
                + context.getString(R.string.video_uniq));
        } else {
            imageHolder.container.setContentDescription(context.getString(R.string.cd_unselected)
                + context.getString(R.string.video_uniq));
        }

        // Grid math for dividers inside an album: positions count from the header, so the first
        // file is 1, and row numbers start at 1. With 4 columns and 10 files, totalRows is 3; file
        // 4 has currentRow 0 and row 1, while file 9 has currentRow 1 and row 3.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) scrollArg.getLayoutManager();
        int spanCount = gridLayoutManager.getSpanCount();
        int bucketPosition = getBucketPosition(bucketId);
        int bucketSize = bucketTotals.get(bucketId);
        int positionInBucket = cursor.getPosition() - bucketPosition;
        int totalRows = (bucketSize % spanCount == 0) ? (bucketSize / spanCount) : (bucketSize / spanCount + 1);
        int currentRow = positionInBucket % spanCount;
        int rowNumber = positionInBucket / spanCount;
        if (currentRow != 0) {
            rowNumber++;
        }

        // Cells are square and one column wide, taking the display width divided by the span
        // count; 1080 px over 4 columns gives 270 px.
        DisplayMetrics metrics = imageHolder.root.getContext().getResources().getDisplayMetrics();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageHolder.thumbnail.getLayoutParams();
        params.width = (metrics.widthPixels / spanCount);
        params.height = (metrics.widthPixels / spanCount);

        // A currentRow of 0 marks the last column, which gets no end divider; an album holding a
        // single file gets none either.
        if (bucketSize != 1 && positionInBucket != bucketSize && currentRow != 0) {
            int margin = DensityUtils2.dpToPx(DIVIDER_SIZE_DP);
            params.setMarginEnd(margin);
        } else {
            params.setMarginEnd(0);
        }
        // Every row but the last gets a 1 dp bottom divider, and single-row albums get none; with
        // 10 files in 4 columns, rows 1 and 2 get it and row 3 does not.
        if (bucketSize != 1 && totalRows != 1 && rowNumber != totalRows) {
            params.bottomMargin = DensityUtils2.dpToPx(DIVIDER_SIZE_DP);
        } else {
            params.bottomMargin = 0;
        }

        imageHolder.thumbnail.setLayoutParams(params);
        // The final alpha depends only on size: files above the limit get the media_selected_alpha
        // value and all others 255, whatever was set above.
        if (fileSize > maxUploadBytes) {
            imageHolder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.media_selected_alpha));
        } else {
            imageHolder.thumbnail.setAlpha(255);
        }
    }

    /**
     * A null list is ignored and the current one kept.
     */
    public void setExpandedBuckets(ArrayList<Long> buckets) {
        if (buckets != null) {
            this.expandedBuckets = buckets;
        }
    }

    public void setBucketTotals(SelectedBucket totals) {
        this.bucketTotals = totals;
    }

    public void setBucketExtras(HashMap extras) {
        this.bucketExtras = extras;
    }

    public void setBucketSet(SelectedBucket bucketSet) {
        this.bucketSet = bucketSet;
    }

    public void setCursor(Cursor cursor) {
        this.cursor = cursor;
    }

    /**
     * Also refreshes the loading text when the empty row is on screen.
     */
    public void setLoading(boolean loading) {
        this.loading = loading;
        GalleryAdapter.this.showLoadingHeader();
    }

    /**
     * Adds or removes the album at the position in the expanded list; an invalid position uses id
     * -1, and the long id is boxed so removal matches by value.
     */
    public void setItemSelected(int position, boolean selected) {
        if (selected) {
            GalleryAdapter.this.getExpandedBuckets().add(getBucketIdAt(position));
        } else {
            GalleryAdapter.this.getExpandedBuckets().remove(getBucketIdAt(position));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_EMPTY) {
            progressContainer = holder.itemView.findViewById(R.id.progress_container);
            ViewGroup.LayoutParams layoutParams = progressContainer.getLayoutParams();
            if (((CommonRecyclerView) scrollArg).getMeasuredHeight() > PROGRESS_BAR_HEIGHT - scrollArg.getPaddingTop()) {
                layoutParams.height = ((CommonRecyclerView) scrollArg).getMeasuredHeight() - scrollArg.getPaddingTop();
            } else {
                layoutParams.height = (int) PROGRESS_BAR_HEIGHT;
            }
            progressContainer.setLayoutParams(layoutParams);
        }
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_ITEM) {
            View view = inflater.inflate(R.layout.layout_filetransfer_companion_media_item, parent, false);
            holder = new ViewHolder(view);
        } else if (viewType == TYPE_BUCKET_HEADER) {
            View headerView = inflater.inflate(R.layout.layout_filetransfer_companion_media_header, parent, false);
            holder = new ExpandableHeaderViewHolder(headerView);
        } else if (viewType == TYPE_PROGRESS) {
            // The progress row is stretched to at least the parent's measured size.
            View view = inflater.inflate(R.layout.progress_layout, parent, false);
            view.setMinimumHeight(parent.getMeasuredHeight());
            view.setMinimumWidth(parent.getMeasuredWidth());
            holder = new ProgressViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_empty_view, parent, false);
            view.setMinimumWidth(parent.getMeasuredWidth());
            emptyImage = view.findViewById(R.id.vlistview_top_status_image);
            NightModeUtil.setViewNightMode(emptyImage, 0);
            NightModeUtil.setNightImage(emptyImage,
                R.drawable.empty_photo_ic,
                R.drawable.empty_photo_ic_night);
            holder = new EmptyViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder.getItemViewType() == TYPE_EMPTY) {
            headerView = holder.itemView;
            showLoadingHeader();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == TYPE_EMPTY) {
            headerView = null;
        }
    }

    /**
     * Held weakly, so the adapter does not keep the fragment reachable on its own.
     */
    public void setFragment(PhotoFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * A null value is ignored and the current map kept.
     */
    public void setSelectedFiles(Selected selected) {
        if (selected == null) {
            return;
        }
        this.selectedFiles = selected;
    }

    /**
     * A null value is ignored and the current counts kept.
     */
    public void setSelectedCounts(SelectedBucket counts) {
        if (counts == null) {
            return;
        }
        this.selectedCounts = counts;
    }

    public void setSelectedByBucket(HashMap<Long, List<Long>> bucketMap) {
        this.selectedByBucket = bucketMap;
    }

    public void setSelectedTotal(int total) {
        this.selectedTotal = total;
    }

    /**
     * Reapplies the day or night empty picture to the empty-row image, then refreshes the loading
     * text.
     */
    public void resetEmptyView() {
        NightModeUtil.setViewNightMode(emptyImage, 0);
        NightModeUtil.setNightImage(emptyImage,
            R.drawable.empty_photo_ic,
            R.drawable.empty_photo_ic_night);
        this.showLoadingHeader();
    }

    /**
     * Setting the flag runs a full reconciliation pass at once, on the calling thread.
     */
    public void setScanning(boolean scanning) {
        this.scanning = scanning;
        GalleryAdapter.this.scanSelectionFromCursor();
    }

    /**
     * Brings the selection maps in line with the transfer tree for each file row of the cursor
     * given to setCursor: files in the tree are marked picked and counted once, and files no
     * longer in it are unmarked, with their count and size reduced.
     */
    private void scanSelectionFromCursor() {
        Cursor currentCursor = this.cursor;
        if (currentCursor == null || currentCursor.getCount() == 0) {
            return;
        }
        currentCursor.moveToFirst();
        do {
            // A cancel stops only a scan that runs with scanning on, and it is consumed so the
            // next scan runs in full.
            if (scanning && cancelled) {
                cancelled = false;
                break;
            }
            String filePath = currentCursor.getString(currentCursor.getColumnIndex(MediaStore.MediaColumns.DATA));
            long fileId = currentCursor.getLong(currentCursor.getColumnIndex(MediaStore.MediaColumns._ID));
            long bucketId = currentCursor.getLong(currentCursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID));
            int mediaType = currentCursor.getInt(GalleryLoader.headerColumnIndex);
            long fileSize = currentCursor.getLong(currentCursor.getColumnIndex(MediaStore.MediaColumns.SIZE));

            // bucket header rows carry no file
            if (mediaType == 1) {
                // In a do-while, continue jumps to the moveToNext test, so the loop still moves
                // past header rows.
                continue;
            }
            if (TreeRoot.getInstance().isFileSelected(filePath)) {
                selectedFiles.put(fileId, true);
                // Count and size grow only when the id was newly added, so repeated scans do not
                // count a file twice.
                boolean added = addToBucket(bucketId, fileId);
                if (added) {
                    addSelectedSize(bucketId, fileSize);
                    int count = selectedCounts.get(bucketId);
                    selectedCounts.put(bucketId, count + 1);
                }
            } else if (selectedFiles.get(fileId)) {
                selectedFiles.remove(fileId);
                removeSelection(bucketId, fileId);
                Integer count = selectedCounts.get(bucketId);
                if (count != null && count > 0) {
                    selectedCounts.put(bucketId, count - 1);
                }
                subtractSelectedSize(bucketId, fileSize);
            }
        } while (currentCursor.moveToNext());
    }
}
