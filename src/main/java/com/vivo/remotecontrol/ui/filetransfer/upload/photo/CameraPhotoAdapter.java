/*
 * Binds a cursor of camera photos to a grid RecyclerView with a checkbox on each photo. Header
 * rows, marked by the flag column at CameraPhotoLoader.headerColumnIndex, come before the photos
 * of each bucket. Selection state is kept in parallel structures keyed by media id and bucket id:
 * the selected set, per-bucket counts, id lists and byte sizes. Photo clicks, syncSelections and
 * sendAndClear must update these together. A click changes them on the main thread, mirrors the
 * change into TreeRoot on the fragment's background handler, then reports to the SelectionListener
 * on the main looper. A shared load-in-progress flag blocks new clicks and header toggles until
 * that round trip, or the arrow animation, ends.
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
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.R;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.responsive.VGridFrameLayout;
import com.torviria.widget.selection.VCheckBox;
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

import app.transfer.ItemSelectionCallback;
import app.transfer.CursorCallback;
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

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相机照片RecyclerView适配器
 * 支持按相机分桶显示照片网格，带展开/折叠功能
 */
public class CameraPhotoAdapter extends CommonPhotoAdapter {

    /**
     * Largest photo size in bytes that may be selected. It starts at 2147483648 (2^31) and is
     * replaced from the device config once that arrives.
     */
    public long maxFileSize;
    /**
     * Number shown in the size-limit toast. A config value of 2048 gives 2048 / 1024 = 2, which
     * matches the default of 2 paired with the 2^31-byte default.
     */
    public long maxUploadKb;
    /**
     * Cursor walked by syncSelections. It is set through setCursor and is separate from the
     * dataCursor the list displays.
     */
    public Cursor photoCursor;

    /**
     * Selection flags keyed by media _id. The id is true while the photo is checked.
     */
    public Selected selectedFiles;
    public SelectedBucket bucketInfo;
    /**
     * Count of selected photos per bucket id. Header titles read it to show "selected of total".
     */
    public SelectedBucket selectedCounts;
    /**
     * Media ids selected in each bucket. Lists are created lazily by addToBucket and
     * removeFromBucket and never hold duplicates.
     */
    public HashMap<Long, List<Long>> bucketSelections;
    /**
     * Running byte total of the selected photos per bucket, changed only through
     * increaseBucketSize and decreaseBucketSize.
     */
    public SelectedBucketLong bucketSizes;
    /**
     * Number of photos per bucket, supplied through setBucketTotals. Layout maths and header
     * titles use it.
     */
    public SelectedBucket bucketTotals;
    /**
     * Bucket ids whose header is currently expanded.
     */
    public ArrayList<Long> expandedBuckets;
    public SelectionListener callback;
    public ItemSelectionCallback listener;
    public CursorCallback transferListener;
    /**
     * Weak reference to the owning PhotoFragment, so the adapter does not keep the fragment alive.
     * Each use either reads it after a null check or assumes setFragment was called.
     */
    public WeakReference fragmentRef;
    /**
     * Adapter position of each bucket's header row. getItemViewType fills it as header rows are
     * typed, and getBucketPosition and the click handler read it.
     */
    public SelectedBucket positionByBucket;
    public RelativeLayout progressContainer;
    public int selectionMode;
    /**
     * Height returned by getItemHeight for header rows.
     */
    public final int headerHeight;
    /**
     * How many photos the loader found, set before the cursor.
     */
    public int selectedTotal = 0;

    /**
     * Column indices into the displayed cursor. They stay -1 until the first photo bind runs
     * cacheColumnIndices.
     */
    public int sizeColumn;
    public int idColumn;
    public int dateColumn;
    public int bucketIdColumn;
    public int bucketNameColumn;

    /**
     * The sync loop in syncSelections stops early only when syncing and syncCancelled are both
     * true.
     */
    public boolean syncing;
    /**
     * Volatile so that a cancelSync call from another thread is seen by a running syncSelections
     * loop.
     */
    public volatile boolean syncCancelled;

    /**
     * Image in the empty-state row. It is assigned when that row's holder is created and is null
     * before then.
     */
    public ImageView emptyImage;
    public boolean loading;
    /**
     * Item view of the empty row while it is attached to the window, and null after it detaches.
     */
    public View loadingFooter;
    public TextView loadingText;

    public MediaThumbHelper thumbnailLoader;
    /**
     * Fixed at construction by asking the thumbnail helper whether it supports cached thumbnails.
     * When false, every photo bind goes straight to Glide.
     */
    public boolean thumbnailsEnabled;
    public BitmapFactory.Options decodeOptions;

    public CameraPhotoAdapter(Context context, SelectionListener callback, ItemSelectionCallback listener,
                               CursorCallback transferListener) {
        // The parent starts with no cursor. Data arrives later through the base adapter.
        super(context, null);
        this.headerHeight = 56;
        this.syncCancelled = false;
        this.selectedFiles = new DisorderedSelected();
        this.selectedCounts = new SelectedBucket();
        this.bucketSelections = new HashMap<>();
        this.bucketSizes = new SelectedBucketLong();
        this.bucketTotals = new SelectedBucket();
        this.expandedBuckets = new ArrayList<>();
        this.positionByBucket = new SelectedBucket();
        this.selectionMode = 0;
        this.syncing = false;
        // Default size limit of 2^31 bytes, used until the device config callback replaces it.
        this.maxFileSize = 2147483648L;
        this.maxUploadKb = 2L;
        this.sizeColumn = -1;
        this.idColumn = -1;
        this.dateColumn = -1;
        this.bucketIdColumn = -1;
        this.bucketNameColumn = -1;
        this.thumbnailsEnabled = false;
        this.decodeOptions = new BitmapFactory.Options();

        this.callback = callback;
        this.listener = listener;
        this.transferListener = transferListener;

        this.thumbnailLoader = MediaThumbHelper.getInstance();
        this.thumbnailsEnabled = thumbnailLoader.isThumbSupported();

        // Asks for the device config asynchronously, so the limits above can change after the
        // adapter is already in use. A non-DeviceConfig result is routed to the empty onError,
        // which leaves the defaults in place.
        RemoteDataManager.getInstance(context).getAllDevices(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof DeviceConfig) {
                    DeviceConfig config = (DeviceConfig) obj;
                    // The config size is treated as megabytes: 1048576 = 1024 * 1024. For example,
                    // 100 becomes 104857600 bytes.
                    maxFileSize = config.maxUploadSize * 1048576L;
                    maxUploadKb = config.maxUploadSize / 1024L;
                } else {
                    onError(-1, "", null);
                }
            }

            @Override
            public void onError(int code, String msg, Object obj) {
            }
        });
    }

    /**
     * Looks the columns up by MediaStore name on each bind. A column the cursor lacks yields -1.
     */
    private void cacheColumnIndices(Cursor cursor) {
        this.idColumn = cursor.getColumnIndex("_id");
        this.bucketNameColumn = cursor.getColumnIndex("bucket_display_name");
        this.bucketIdColumn = cursor.getColumnIndex("bucket_id");
        this.sizeColumn = cursor.getColumnIndex("_size");
        this.dateColumn = cursor.getColumnIndex("date_modified");
    }

    /**
     * Does nothing unless the empty row is attached. Otherwise it shows the no-picture text and
     * starts the icon drawable's animation if the drawable is Animatable.
     */
    private void showLoadingAnimation() {
        if (loadingFooter != null) {
            ImageView spinner = loadingFooter.findViewById(R.id.id_026d);
            loadingText = loadingFooter.findViewById(R.id.loading_text);
            loadingText.setText(context.getString(R.string.no_picture));
            loadingText.setVisibility(View.VISIBLE);
            Drawable drawable = spinner.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    /**
     * 检查桶是否已展开
     */
    public boolean isBucketExpanded(long bucketId) {
        return expandedBuckets.contains(bucketId);
    }

    /**
     * 检查指定位置的头部是否已展开
     */
    public boolean isPositionExpanded(int position) {
        // Positions outside the data map to bucket id -1 through getBucketIdAt. That id is
        // reported as expanded only if -1 was ever added to the list.
        return expandedBuckets.contains(getBucketIdAt(position));
    }

    /**
     * 切换桶的展开/折叠状态
     */
    public void toggleBucket(View view, int position, final View convertView) {
        // The shared flag drops taps that arrive while a toggle or photo click is still running.
        // The animation end listener clears it.
        if (isLoadInProgress()) {
            return;
        }
        setLoadInProgress(true);

        Cursor cursor = (Cursor) getItem(position);
        // The bucket id is read as a string and parsed. A missing or unparsable value leaves it at
        // 0 and logs the parse error.
        String bucketIdStr = "";
        if (cursor != null) {
            bucketIdStr = cursor.getString(cursor.getColumnIndex("bucket_id"));
        }

        long bucketId = 0;
        if (!TextUtils.isEmpty(bucketIdStr)) {
            try {
                bucketId = Long.parseLong(bucketIdStr);
            } catch (NumberFormatException e) {
                LogUtil2.logError("Camera", "bucket parse error: " + e.getMessage());
            }
        }

        SelectedBucket bucketInfo = this.bucketInfo;
        bucketInfo.get(bucketId);
        // itemCount is the bucket's photo total, passed to the cursor callback and used to size
        // the refreshed range.
        int itemCount = bucketTotals.get(bucketId);

        ObjectAnimator rotationAnimator;
        // Expanding adds the id and calls onCursorLoaded. Collapsing removes it and calls
        // onCursorUpdated, which also receives the bucket id. Each path builds the matching arrow
        // animation.
        if (!isBucketExpanded(bucketId)) {
            expandedBuckets.add(bucketId);
            transferListener.onCursorLoaded(0, position, itemCount, dataCursor);
            rotationAnimator = animateRotation(view.findViewById(R.id.rotation_animator), true);
        } else {
            // Long.valueOf selects the remove(Object) overload, so the id value is removed rather
            // than an index.
            expandedBuckets.remove(Long.valueOf(bucketId));
            transferListener.onCursorUpdated(0, position, itemCount, dataCursor, bucketId);
            rotationAnimator = animateRotation(view.findViewById(R.id.rotation_animator), false);
        }

        ObjectAnimator finalAnimator = rotationAnimator;
        // Rows are refreshed only after the arrow finishes turning.
        finalAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Refreshes the header plus its itemCount photo rows. For a bucket of 5 at
                // position 10, that is rows 10 to 15.
                notifyItemRangeChanged(position, itemCount + 1);
                // Listeners are cleared so the animator does not keep this callback.
                finalAnimator.removeAllListeners();
                setLoadInProgress(false);
            }
        });
        finalAnimator.start();
    }

    /**
     * Turns the arrow between 270 degrees (collapsed) and 90 degrees (expanded) over 100 ms, using
     * a cubic-bezier path interpolator. onBindViewHolder uses the same two angles for the resting
     * state.
     */
    public final ObjectAnimator animateRotation(View view, boolean expand) {
        ObjectAnimator animator;
        if (expand) {
            animator = ObjectAnimator.ofFloat(view, "rotation", 270.0f, 90.0f);
        } else {
            animator = ObjectAnimator.ofFloat(view, "rotation", 90.0f, 270.0f);
        }
        animator.setDuration(100L).setInterpolator(PathInterpolatorCompat.create(0.3f, 0.0f, 0.67f, 1.0f));
        return animator;
    }

    /**
     * 同步已选文件到照片视图
     */
    public final void syncSelections() {
        // Rebuilds local selection state from TreeRoot. Each non-header row is marked selected if
        // TreeRoot holds its path, and unmarked if TreeRoot no longer holds it but the adapter
        // still does.
        Cursor cursor = photoCursor;
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }
        // The loop keeps going while syncing is false or syncCancelled is false. When both are
        // true it resets syncCancelled and returns, leaving the rest of the rows untouched.
        cursor.moveToFirst();
        do {
            if (!syncing || !syncCancelled) {
                String path = cursor.getString(cursor.getColumnIndex("_data"));
                long id = cursor.getLong(cursor.getColumnIndex("_id"));
                long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                int headerType = cursor.getInt(CameraPhotoLoader.headerColumnIndex);
                long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));

                // Header rows carry the flag value 1 and are skipped, since they are not files.
                if (headerType != 1) {
                    if (TreeRoot.getInstance().isFileSelected(path)) {
                        selectedFiles.put(id, true);
                        // The count and byte size grow only when the id is new to the bucket's
                        // list, so running the sync again does not count a photo twice.
                        if (addToBucket(bucketId, id)) {
                            selectedCounts.put(bucketId, selectedCounts.get(bucketId) + 1);
                            increaseBucketSize(bucketId, fileSize);
                        }
                    } else if (selectedFiles.get(id)) {
                        selectedFiles.remove(id);
                        removeFromBucket(bucketId, id);
                        Integer count = selectedCounts.get(bucketId);
                        // The count is decremented only while it is above zero, so it cannot go
                        // negative.
                        if (count != null && count > 0) {
                            selectedCounts.put(bucketId, selectedCounts.get(bucketId) - 1);
                        }
                        decreaseBucketSize(bucketId, fileSize);
                    }
                }
            } else {
                syncCancelled = false;
                return;
            }
        } while (cursor.moveToNext());
    }

    /**
     * Returns true only when the id was not already in the bucket's list. Callers use this to
     * decide whether to update counts.
     */
    public boolean addToBucket(long bucketId, long itemId) {
        if (bucketSelections.get(bucketId) == null) {
            bucketSelections.put(bucketId, new ArrayList<Long>());
        }
        if (!bucketSelections.get(bucketId).contains(itemId)) {
            bucketSelections.get(bucketId).add(itemId);
            return true;
        }
        return false;
    }

    /**
     * Returns whether the id was present. An absent bucket gets an empty list first, so the result
     * is then false.
     */
    public final boolean removeFromBucket(long bucketId, long itemId) {
        if (bucketSelections.get(bucketId) == null) {
            bucketSelections.put(bucketId, new ArrayList<Long>());
        }
        return bucketSelections.get(bucketId).remove(Long.valueOf(itemId));
    }

    /**
     * 获取桶在游标中的位置
     */
    public int getBucketPosition(long bucketId) {
        // Returns the header position recorded by getItemViewType. That method must already have
        // typed the bucket's header row.
        return positionByBucket.get(bucketId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, Cursor cursor) {
        ExpandableHeaderViewHolder headerHolder;
        ViewHolder imageHolder;
        // Column indices are refreshed on every bind because the cursor behind the adapter can be
        // swapped.
        cacheColumnIndices(cursor);

        final long itemId = cursor.getLong(idColumn);
        // Column 1 is read as the file path and wrapped in a file Uri for the Glide fallback.
        final String filePath = cursor.getString(1);
        Uri uri = Uri.fromFile(new File(filePath));
        final String bucketName = cursor.getString(CameraPhotoLoader.sectionTitleIndex);
        final long bucketId = cursor.getLong(bucketIdColumn);
        final long fileSize = cursor.getLong(sizeColumn);
        final long dateModified = cursor.getLong(dateColumn);

        // View type 2 is a bucket header and anything else reaching here is a photo row. Empty and
        // progress rows take the position-based overload.
        if (holder.getItemViewType() == 2) {
            headerHolder = (ExpandableHeaderViewHolder) holder;
            ImageView icon = headerHolder.arrowIcon;
            // Uses a plain arrow drawable when the font icon engine is unavailable, and otherwise
            // a font-based tinted icon.
            if (!FontIconUtils.isFontEngineAvailable()) {
                icon.setImageDrawable(headerHolder.itemView.getContext().getDrawable(R.drawable.ic_black_arrow));
            } else {
                icon.setImageDrawable(FontIconUtils.getTabSubtitleIcon(headerHolder.itemView.getContext(),
                        R.drawable.item_arrows_right_os6, R.color.color_00d8));
            }

            headerHolder.titleText.setTextColor(headerHolder.itemView.getContext().getColor(R.color.color_05fd));

            Integer selectedCount = selectedCounts.get(bucketId);
            StringBuilder sb = new StringBuilder(bucketName);
            sb.append(' ');
            // With photos selected the title reads as a fraction of selected over total. Otherwise
            // it shows only the total.
            sb.append(selectedCount != 0
                    ? context.getString(R.string.tab_count_fraction, selectedCount, bucketTotals.get(bucketId))
                    : context.getString(R.string.tab_count, bucketTotals.get(bucketId)));
            headerHolder.titleText.setText(sb.toString());

            // Sets the arrow's resting angle to match the end angles of animateRotation, so a
            // rebound header agrees with the last animation.
            if (isBucketExpanded(bucketId)) {
                icon.setRotation(90.0f);
            } else {
                icon.setRotation(270.0f);
            }
        } else {
            Bitmap thumbnail;
            imageHolder = (ViewHolder) holder;
            // Tries the cached thumbnail helper first, passing 256 and the shared decode options.
            // Glide loads the file only if no thumbnail is returned.
            if (thumbnailsEnabled) {
                thumbnail = thumbnailLoader.getThumbnail(itemId, filePath, fileSize, dateModified, false, decodeOptions, 256);
                if (thumbnail != null) {
                    imageHolder.thumbnail.setImageBitmap(thumbnail);
                }
            } else {
                thumbnail = null;
            }
            if (thumbnail == null) {
                Glide.with(context).asBitmap().load(uri).placeholder(R.drawable.default_image)
                        .transform(new CenterCrop()).into(imageHolder.thumbnail);
            }
            // Checked photos get one alpha value and unchecked photos another.
            // jumpDrawablesToCurrentState skips the checkbox animation on recycled rows. The size
            // check further down runs last, so its alpha is the one that stays.
            if (selectedFiles.get(itemId)) {
                imageHolder.checkBox.setChecked(true);
                imageHolder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.integer_005b));
            } else {
                imageHolder.checkBox.setChecked(false);
                imageHolder.checkBox.jumpDrawablesToCurrentState();
                imageHolder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.integer_005a));
            }
            // The click area's talkback description follows the checkbox state: selected or
            // unselected, followed by "picture".
            if (imageHolder.checkBox.isChecked()) {
                imageHolder.clickArea.setContentDescription(context.getString(R.string.talkback_selected) + context.getString(R.string.picture));
            } else {
                imageHolder.clickArea.setContentDescription(context.getString(R.string.talkback_unselected) + context.getString(R.string.picture));
            }
            int spanCount = ((GridLayoutManager) scrollArg.getLayoutManager()).getSpanCount();
            int bucketPos = getBucketPosition(bucketId);
            int bucketTotal = bucketTotals.get(bucketId);
            // The header sits at bucketPos, so the bucket's first photo has posInBucket 1 and its
            // last has posInBucket equal to bucketTotal.
            int posInBucket = cursor.getPosition() - bucketPos;
            // Number of grid rows, rounded up. For example, 6 photos in 4 columns give 2 rows.
            int rows = bucketTotal % spanCount == 0 ? bucketTotal / spanCount : (bucketTotal / spanCount) + 1;
            int col = posInBucket % spanCount;
            // Gives a 1-based row. With 4 columns, positions 1 to 4 land in row 1 (position 4 has
            // col 0, row 1) and positions 5 and 6 land in row 2.
            int row = posInBucket / spanCount;
            if (col != 0) {
                row++;
            }
            int row2 = row;
            DisplayMetrics dm = imageHolder.rootView.getContext().getResources().getDisplayMetrics();
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) imageHolder.thumbnail.getLayoutParams();
            // Each cell is a square one column wide. For example, 1080 px across 4 columns gives
            // 270 px.
            params.width = dm.widthPixels / spanCount;
            params.height = dm.widthPixels / spanCount;
            // The 1 dp end margin is dropped when col is 0, which is a multiple of spanCount and
            // so the last column, and for the bucket's final photo.
            if (bucketTotal == 1 || posInBucket == bucketTotal || col == 0) {
                params.setMarginEnd(0);
            } else {
                params.setMarginEnd(DensityUtils2.dip2px(1.0f));
            }
            // The 1 dp bottom margin is dropped on the bucket's last row, so no gap appears under
            // the section.
            if (bucketTotal == 1 || rows == 1 || row2 == rows) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = DensityUtils2.dip2px(1.0f);
            }
            imageHolder.thumbnail.setLayoutParams(params);
            // Photos larger than the upload limit get the dimmed alpha, and all others get full
            // opacity.
            if (fileSize > maxFileSize) {
                imageHolder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.integer_005b));
            } else {
                imageHolder.thumbnail.setAlpha(255);
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The empty row (type -1) is stretched to fill the list below its top padding, with a
        // minimum of 500 px.
        if (holder.getItemViewType() == -1) {
            RelativeLayout container = holder.itemView.findViewById(R.id.container);
            progressContainer = container;
            ViewGroup.LayoutParams params = container.getLayoutParams();
            params.height = ((CommonRecyclerView) scrollArg).getMeasuredHeight() - scrollArg.getPaddingTop() > 500
                    ? ((CommonRecyclerView) scrollArg).getMeasuredHeight() - scrollArg.getPaddingTop()
                    : 500;
            progressContainer.setLayoutParams(params);
        }
        // The base adapter goes on to bind the row, reaching the cursor overload for data rows.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Maps each view type to a layout: 0 is a photo, 2 a header, -2 the loading progress row.
        // Every other type, in practice -1, becomes the empty-state row.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.camera_photo_adapter_006e, parent, false);
            return new ViewHolder(view);
        } else if (viewType == 2) {
            View view = inflater.inflate(R.layout.camera_photo_adapter_006f, parent, false);
            return new ExpandableHeaderViewHolder(view);
        } else if (viewType == -2) {
            View view = inflater.inflate(R.layout.file_category_adapter_0078, parent, false);
            // The progress row is given the parent's measured size as its minimum so it fills the
            // list.
            view.setMinimumHeight(parent.getMeasuredHeight());
            view.setMinimumWidth(parent.getMeasuredWidth());
            return new ProgressViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.file_explorer_adapter_0170, parent, false);
            view.setMinimumWidth(parent.getMeasuredWidth());
            // The empty row's image is kept so resetLoadingView can restyle it later.
            emptyImage = view.findViewById(R.id.id_026d);
            NightModeUtil.setViewNightMode(emptyImage, 0);
            NightModeUtil.setNightImage(emptyImage, R.drawable.no_file_normal, R.drawable.no_file_night);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Until loading finishes, every position is the progress row and pull-to-refresh is turned
        // off.
        if (!loaded) {
            setRefreshEnabled(false);
            return -2;
        }
        // With no usable data, or a position outside the cursor, the row is the empty row and
        // refresh stays off.
        if (dataCursor == null || dataCursor.getCount() == 0 || !dataValid || position >= dataCursor.getCount() || position < 0) {
            setRefreshEnabled(false);
            return -1;
        }
        setRefreshEnabled(true);
        Cursor cursor = getCursor();
        cursor.moveToPosition(position);
        // A header flag of 1 marks a header row. Its bucket id is read from column 7 and its
        // position is recorded for later layout and refresh.
        if (cursor.getInt(CameraPhotoLoader.headerColumnIndex) == 1) {
            long bucketId = cursor.getLong(7);
            positionByBucket.put(bucketId, position);
            return 2;
        }
        return 0;
    }

    /**
     * Only headers report a height (56). Every other type reports 0.
     */
    public int getItemHeight(int viewType) {
        int height = 0;
        if (viewType == 2) {
            height = headerHeight;
        }
        return height;
    }

    /**
     * Returns the section title at the position, or an empty string when the cursor is unusable or
     * the position is past its end.
     */
    public String getBucketNameAt(int position) {
        if (dataValid && dataCursor != null && !dataCursor.isClosed() && dataCursor.getCount() != 0
                && position < dataCursor.getCount()) {
            Cursor cursor = getCursor();
            cursor.moveToPosition(position);
            return cursor.getString(CameraPhotoLoader.sectionTitleIndex);
        }
        return "";
    }

    /**
     * Returns -1 for any position outside the data or when the cursor is unusable. Otherwise it
     * moves the shared dataCursor to the position.
     */
    public long getBucketIdAt(int position) {
        if (dataValid && dataCursor != null && !dataCursor.isClosed() && dataCursor.getCount() != 0
                && position < dataCursor.getCount() && position >= 0) {
            dataCursor.moveToPosition(position);
            return dataCursor.getLong(dataCursor.getColumnIndex("bucket_id"));
        }
        return -1L;
    }

    @Override
    public int getItemCount() {
        // With no usable data the list still reports one row, so the progress or empty row can be
        // shown.
        if (dataValid && dataCursor != null && !dataCursor.isClosed() && dataCursor.getCount() != 0) {
            return dataCursor.getCount();
        }
        return 1;
    }

    /**
     * The getters return the adapter's own objects, so a caller's changes affect adapter state
     * directly.
     */
    public Selected getSelectedFiles() {
        return selectedFiles;
    }

    public SelectedBucket getSelectedCounts() {
        return selectedCounts;
    }

    public HashMap<Long, List<Long>> getBucketSelections() {
        return bucketSelections;
    }

    /**
     * Null is ignored, so the current selection set stays in place.
     */
    public void setSelectedFiles(Selected files) {
        if (files == null) {
            return;
        }
        selectedFiles = files;
    }

    public void setSelectedCounts(SelectedBucket counts) {
        if (counts == null) {
            return;
        }
        selectedCounts = counts;
    }

    /**
     * Unlike the setters above, this one and setBucketTotals store null as given.
     */
    public void setBucketSelections(HashMap<Long, List<Long>> selections) {
        bucketSelections = selections;
    }

    public int getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(int mode) {
        selectionMode = mode;
    }

    public ArrayList<Long> getExpandedBuckets() {
        return expandedBuckets;
    }

    public void setExpandedBuckets(ArrayList<Long> buckets) {
        if (buckets != null) {
            expandedBuckets = buckets;
        }
    }

    /**
     * Adds or removes the bucket id found at the position. An invalid position maps to -1.
     */
    public void setPositionExpanded(int position, boolean expanded) {
        if (expanded) {
            expandedBuckets.add(Long.valueOf(getBucketIdAt(position)));
            return;
        }
        expandedBuckets.remove(Long.valueOf(getBucketIdAt(position)));
    }

    public SelectedBucket getBucketTotals() {
        return bucketTotals;
    }

    public void setBucketTotals(SelectedBucket totals) {
        bucketTotals = totals;
    }

    public void setBucketInfo(SelectedBucket bucketInfo) {
        this.bucketInfo = bucketInfo;
    }

    /**
     * Only sets the cursor used by syncSelections. The displayed dataCursor is not changed.
     */
    public void setCursor(Cursor cursor) {
        photoCursor = cursor;
    }

    /**
     * Asks a running syncSelections to stop. It takes effect only while syncing is true.
     */
    public void cancelSync() {
        syncCancelled = true;
    }

    /**
     * Every call, including one with false, runs a full sync right away on the calling thread.
     */
    public void setSyncing(boolean syncing) {
        this.syncing = syncing;
        syncSelections();
    }

    public void setFragment(PhotoFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    /**
     * Removes a SendObject for every non-header row of the displayed cursor from TransferManager2,
     * then empties the three selection structures. bucketSizes and expandedBuckets are left as
     * they are.
     */
    public void sendAndClear() {
        Cursor cursor = getCursor();
        if (cursor == null || cursor.getCount() == 0) {
            return;
        }
        cursor.moveToFirst();
        do {
            if (cursor.getInt(CameraPhotoLoader.headerColumnIndex) != 1) {
                TransferManager2.getInstance().removeSendObject(SendObject.fromCursor(cursor, 2));
            }
        } while (cursor.moveToNext());
        selectedFiles.clear();
        selectedCounts.clear();
        bucketSelections.clear();
    }

    /**
     * A bucket with no entry starts from 0.
     */
    public void increaseBucketSize(long bucketId, long size) {
        long current = bucketSizes.get(bucketId) == null ? 0L : bucketSizes.get(bucketId);
        bucketSizes.put(bucketId, current + size);
    }

    /**
     * The bucket must already have an entry, because the stored value is unboxed directly.
     */
    public void decreaseBucketSize(long bucketId, long size) {
        long current = bucketSizes.get(bucketId);
        bucketSizes.put(bucketId, current - size);
    }

    /**
     * Needs emptyImage, which exists only after the empty row's holder has been created.
     */
    public void resetLoadingView() {
        NightModeUtil.setViewNightMode(emptyImage, 0);
        NightModeUtil.setNightImage(emptyImage, R.drawable.no_file_normal, R.drawable.no_file_night);
        showLoadingAnimation();
    }

    public void setSelectedTotal(int total) {
        this.selectedTotal = total;
    }

    public int getSelectedTotal() {
        return selectedTotal;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }

    public boolean hasCursor() {
        return photoCursor != null;
    }

    public boolean hasRows() {
        // True only when loading has finished and the displayed cursor is open and non-empty.
        return loaded && dataValid && dataCursor != null && !dataCursor.isClosed() && dataCursor.getCount() > 0;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The empty row starts its animation each time it attaches. Detaching clears the reference
        // so the animation code skips it.
        if (holder.getItemViewType() == -1) {
            loadingFooter = holder.itemView;
            showLoadingAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == -1) {
            loadingFooter = null;
        }
    }

    /**
     * 照片项目ViewHolder，包含缩略图和选择框
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public View rootView;
        public ImageView thumbnail;
        public VCheckBox checkBox;
        public RelativeLayout clickArea;
        public View badge;

        public ViewHolder(View itemView) {
            super(itemView);
            this.rootView = itemView;
            thumbnail = itemView.findViewById(R.id.thumbnail);
            checkBox = itemView.findViewById(R.id.check_box_0273);
            clickArea = itemView.findViewById(R.id.click_area);
            // Only the click area handles taps. With accessibility on, it is made focusable so
            // talkback can reach it.
            clickArea.setOnClickListener(this);
            badge = itemView.findViewById(R.id.badge);
            NightModeUtil.setViewNightMode(checkBox, 0);
            if (AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance())) {
                clickArea.setFocusable(true);
                clickArea.setFocusableInTouchMode(true);
            }
        }

        @Override
        public void onClick(View v) {
            // The shared flag drops a tap while an earlier click or a header toggle is still
            // running. Every exit path below clears it.
            if (!isLoadInProgress()) {
                setLoadInProgress(true);

                final Cursor cursor = (Cursor) getItem(getLayoutPosition());
                if (cursor != null) {
                    cursor.moveToPosition(getLayoutPosition());
                    // The id is read as an int and widened to long before being used as the
                    // selection key.
                    final long itemId = cursor.getInt(cursor.getColumnIndex("_id"));
                    final long bucketId = cursor.getLong(cursor.getColumnIndex("bucket_id"));
                    final long fileSize = cursor.getLong(cursor.getColumnIndex("_size"));
                    final boolean wasSelected = selectedFiles.get(itemId);
                    final boolean nowSelected = !wasSelected;
                    // Takes TransferManager2's selected count as it is at tap time. The background
                    // step below rechecks it together with the size.
                    final int selectedCount2 = TransferManager2.getInstance().getSelectedCount2();
                    if (!wasSelected) {
                        // Selecting has three outcomes: an oversize toast, a limit toast once 10
                        // are already selected, or the photo is marked. Only the last changes
                        // local state.
                        if (fileSize > maxFileSize) {
                            ToastHelper.showToast(context, context.getString(R.string.select_file_size_max, Long.valueOf(maxUploadKb)));
                        } else if (selectedCount2 >= 10) {
                            // 已选数量达到上限，提示用户
                            Fragment fragment = (PhotoFragment) fragmentRef.get();
                            if (fragment.getActivity() instanceof MainTransferActivity) {
                                ((MainTransferActivity) fragment.getActivity())
                                        .showToast(context.getString(R.string.selected_num_limit));
                            }
                        } else {
                            selectedFiles.put(itemId, nowSelected);
                            selectedCounts.put(bucketId, selectedCounts.get(bucketId) + 1);
                            increaseBucketSize(bucketId, fileSize);
                            checkBox.setChecked(true);
                            thumbnail.setAlpha(context.getResources().getInteger(R.integer.integer_005b));
                            addToBucket(bucketId, itemId);
                        }
                    } else {
                        final Integer bucketCount = selectedCounts.get(bucketId);
                        // If every photo in the bucket was selected, the pre-decrement count is
                        // posted to the fragment's onScrollThreshold on the next loop pass.
                        if (bucketCount != null && bucketCount > 0
                                && bucketCount.equals(bucketTotals.get(bucketId))) {
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (fragmentRef != null) {
                                        PhotoFragment fragment = (PhotoFragment) fragmentRef.get();
                                        if (fragment != null) {
                                            fragment.onScrollThreshold(bucketCount);
                                        }
                                    }
                                }
                            });
                        }
                        removeFromBucket(bucketId, itemId);
                        selectedFiles.delete(itemId);
                        // The count is decremented only while it is above zero.
                        if (bucketCount != null && bucketCount > 0) {
                            selectedCounts.put(bucketId, bucketCount - 1);
                        }
                        decreaseBucketSize(bucketId, fileSize);
                        checkBox.setChecked(false);
                        thumbnail.setAlpha(context.getResources().getInteger(R.integer.integer_005a));
                    }

                    if (checkBox.isChecked()) {
                        clickArea.setContentDescription(context.getString(R.string.talkback_selected)
                                + context.getString(R.string.picture));
                    } else {
                        clickArea.setContentDescription(context.getString(R.string.talkback_unselected)
                                + context.getString(R.string.picture));
                    }
                    // Refreshes the bucket's header row, whose title shows the selected count.
                    notifyItemRangeChanged(positionByBucket.get(bucketId), 1);
                    if (callback != null) {
                        final SendObject item = SendObject.fromCursor(cursor, 2);
                        PhotoFragment fragment = (PhotoFragment) fragmentRef.get();
                        if (fragment != null) {
                            // TreeRoot is updated off the main thread. The add repeats the limit
                            // and size checks, so a rejected tap never adds the file.
                            fragment.getBackgroundHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (nowSelected) {
                                        if (selectedCount2 < 10 && fileSize <= maxFileSize) {
                                            TreeRoot.getInstance().addFile(item, false);
                                        }
                                    } else {
                                        TreeRoot.getInstance().removeFile(item, false);
                                    }
                                    // The listener is notified and the flag is cleared back on the
                                    // main looper. The reported state is true only for a selection
                                    // within the size limit.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callback != null) {
                                                callback.onSelectionChanged(0, ViewHolder.this.getLayoutPosition(),
                                                        nowSelected && fileSize <= maxFileSize);
                                            }
                                            setLoadInProgress(false);
                                        }
                                    });
                                }
                            });
                            return;
                        }
                        // Without a live fragment the TreeRoot update and the listener are
                        // skipped, and the flag is just cleared.
                        setLoadInProgress(false);
                        return;
                    }
                }
                setLoadInProgress(false);
            }
        }
    }

    /**
     * 可展开的相机桶头部ViewHolder，包含标题、箭头和网格容器
     */
    public class ExpandableHeaderViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        /**
         * Views of a bucket header. arrowIcon is the same view toggleBucket animates.
         */
        public TextView titleText;
        public ImageView arrowIcon;
        public View divider;
        public VGridFrameLayout gridContainer;

        public ExpandableHeaderViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_view);
            arrowIcon = itemView.findViewById(R.id.rotation_animator);
            divider = itemView.findViewById(R.id.divider_00b3);
            gridContainer = itemView.findViewById(R.id.container);
            // The whole header row is clickable and toggles its bucket.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            // Passes the current layout position, so the toggle acts on the header as it is placed
            // now.
            toggleBucket(v, getLayoutPosition(), itemView);
        }
    }

    /**
     * Holder for the full-size loading row shown before the loader finishes.
     */
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the empty-state row. Its image and animation are set up by onCreateViewHolder and
     * onViewAttachedToWindow.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }
}
