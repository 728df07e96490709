/*
 * Feeds a RecyclerView with six file categories, each shown as a header row followed by its file
 * rows, read from a cursor whose rows carry category_type and header_data columns. updateCursor
 * keeps the raw cursor and, when asked to reset, rebuilds a MatrixCursor that leaves out the file
 * rows of every category listed in expandedCategories. Clicking a header flips that category's
 * membership in the list and rebuilds the cursor. getItemViewType picks a header (0), file (1),
 * loading (-2) or empty (-1) view and records where each header sits, and click handlers use those
 * positions to refresh counts. Selection lives in the selected map and in per-category id lists,
 * is reconciled with TreeRoot on bind and in syncSelectionFromCursor, and is mirrored onto a
 * file's linked entry in another category.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.file;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import remote.RemoteDataManager;
import remote.ResultCallback;

import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.VGridLinearLayout;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.DeviceConfig;
import com.vivo.remotecontrol.database.loader.FileCategoryLoader;
import com.vivo.remotecontrol.entiy.DisorderedSelected;
import com.vivo.remotecontrol.entiy.Selected;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.upload.BaseAbstractRecycleCursorAdapter;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.utils.SelectedBucket;
import com.vivo.remotecontrol.widget.AppIconView;

import app.control.ViewUtils;

import app.transfer.SizeFormatter;
import app.transfer.SelectionListener;
import app.transfer.TransferManager2;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.util3.FileIconLoader;
import app.util3.MediaThumbHelper;
import app.util3.MimeTypes2;
import app.util3.FileUtils;
import app.util3.FontIconUtils;
import app.util3.FileUtils2;
import app.util3.FontSizeUtils;
import app.util3.ThreadUtils;
import app.util3.NightModeUtil;
import app.util3.LogUtil2;

public class FileCategoryAdapter extends BaseAbstractRecycleCursorAdapter {
    /**
     * Unfiltered cursor last handed to updateCursor; refreshCursor, toggleCategory and
     * syncSelectionFromCursor read this one, while binding and clicks go through the filtered
     * cursor the base class holds.
     */
    public Cursor cursor;
    public RecyclerView recyclerView;
    /**
     * Per-file selected flags keyed by file id, or by a path hash or linked id for mirrored
     * entries; get returns whether a key is currently selected.
     */
    public Selected selected;
    public SelectionListener listener;
    /**
     * Cleared while a header arrow animation runs so onBindViewHolder does not overwrite the arrow
     * rotation or the large-file divider mid-animation.
     */
    public boolean animationEnabled;
    public MediaThumbHelper thumbnailLoader;
    public boolean thumbnailEnabled;
    public BitmapFactory.Options decodeOptions;
    /**
     * Column indexes start at -1 and are refreshed by resolveColumnIndices on every file-row bind,
     * because the bound cursor can be swapped by updateCursor.
     */
    public int idColumnIndex = -1;
    public int sizeColumnIndex = -1;
    public int dateColumnIndex = -1;
    public int mimeColumnIndex = -1;
    public int dataColumnIndex = -1;
    public int displayNameColumnIndex = -1;
    /**
     * Category numbers (0 to 5) whose file rows buildFilteredCursor drops; the constructor fills
     * it with all six, so the first reset shows headers only.
     */
    public ArrayList expandedCategories;
    /**
     * Categories whose selected-id count equals their file count; kept current as header rows are
     * bound.
     */
    public ArrayList fullySelectedCategories;
    /**
     * Per-category file counts keyed by category number as a long; header rows show these numbers,
     * and each is also the number of file rows that follow that header.
     */
    public SelectedBucket selectedCounts;
    /**
     * Maps a category number to the List<Long> of ids selected in it; the size of this list is the
     * numerator shown in the header count.
     */
    public HashMap selectedIdsByCategory;
    /**
     * Adapter position of each category's header row, written as a side effect of getItemViewType
     * and read when a click must refresh that header.
     */
    public SelectedBucket categoryPositions;
    /**
     * Offset of each category's header in the fully expanded list, computed from selectedCounts by
     * computeCategoryStarts.
     */
    public SelectedBucket categoryStarts;
    public int totalSelectedCount;
    public int[] categoryTitleIds;
    public int[] categorySummaryIds;
    /**
     * Held weakly so the adapter does not keep the fragment alive; click handlers fetch its
     * activity to show toasts.
     */
    public WeakReference fragmentRef;
    /**
     * Size limit in bytes; files at or above it cannot be selected and are drawn dimmed. The
     * default 1024 * 1024 * 1024 * 2 is 2147483648 bytes.
     */
    public long maxFileSize;
    /**
     * Number placed into the select_file_size_max toast text; it starts at 2 to match the 2 GiB
     * default limit.
     */
    public long maxCount;

    public FileCategoryAdapter(Context context, SelectionListener listener) {
        super(context, null);
        this.selected = new DisorderedSelected();
        this.animationEnabled = true;
        this.thumbnailEnabled = false;
        this.decodeOptions = new BitmapFactory.Options();
        this.expandedCategories = new ArrayList();
        this.fullySelectedCategories = new ArrayList();
        this.selectedCounts = new SelectedBucket();
        this.selectedIdsByCategory = new HashMap();
        this.categoryPositions = new SelectedBucket();
        this.categoryStarts = new SelectedBucket();
        this.totalSelectedCount = 0;
        this.categoryTitleIds = new int[]{R.string.other_video, R.string.other_office, R.string.other_book, R.string.other_apk, R.string.other_zip, R.string.other_largefile};
        this.categorySummaryIds = new int[]{R.string.other_video_introduce, R.string.supported_document_formats, R.string.other_book_introduce, R.string.other_apk_introduce, R.string.other_zip_introduce, R.string.other_largefile_introduce};
        // The cast to long before multiplying keeps the product from overflowing int, which would
        // happen at 2^31.
        this.maxFileSize = ((long) 1024) * 1024 * 1024 * 2;
        this.maxCount = 2;
        this.listener = listener;
        initExpandedCategories();
        // Thumbnails are only requested when the helper reports support; otherwise every file row
        // falls back to a mime-based icon.
        this.thumbnailLoader = MediaThumbHelper.getInstance();
        this.thumbnailEnabled = this.thumbnailLoader.isThumbSupported();
        // The device callback may arrive after the first binds, so maxFileSize and maxCount can
        // change while the list is already shown.
        RemoteDataManager.getInstance(context).getAllDevices(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof DeviceConfig) {
                    DeviceConfig deviceConfig = (DeviceConfig) obj;
                    // maxUploadSize is scaled by 1048576 into bytes and divided by 1024 for the
                    // toast figure; for example 4096 gives a limit of 4294967296 bytes and a
                    // maxCount of 4.
                    FileCategoryAdapter.this.maxFileSize = deviceConfig.maxUploadSize * 1048576L;
                    FileCategoryAdapter.this.maxCount = deviceConfig.maxUploadSize / 1024L;
                    return;
                }
                // A result of any other type goes to onError, which does nothing, so the defaults
                // stay in place.
                onError(-1, "", null);
            }

            @Override
            public void onError(int i, String str, Object obj) {
            }
        });
    }

    public void setFragment(OtherFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public final void initExpandedCategories() {
        // Adds categories 0 through 5, matching the six entries in the title and summary arrays.
        for (int i = 0; i < 6; i++) {
            this.expandedCategories.add(Integer.valueOf(i));
        }
    }

    /**
     * Computes each header's offset as the running sum of (file count + 1) over the earlier
     * categories. For counts 3, 0, 2, 0, 0, 0 the starts are 0, 4, 5, 8, 9, 10 and
     * totalSelectedCount is 5.
     */
    public final void computeCategoryStarts() {
        int i = 0;
        int start = 0;
        for (int catIdx = 0; catIdx < 6; catIdx++) {
            this.categoryStarts.put((long) catIdx, start);
            start += ((Integer) this.selectedCounts.get((long) catIdx)).intValue() + 1;
            i += ((Integer) this.selectedCounts.get((long) catIdx)).intValue();
        }
        this.totalSelectedCount = i;
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so a later read with that index
     * fails; the names here are the MediaStore-style columns the loader's rows must carry.
     */
    public final void resolveColumnIndices(Cursor cursor) {
        this.dataColumnIndex = cursor.getColumnIndex("_data");
        this.displayNameColumnIndex = cursor.getColumnIndex("_display_name");
        this.sizeColumnIndex = cursor.getColumnIndex("_size");
        this.dateColumnIndex = cursor.getColumnIndex("date_modified");
        this.mimeColumnIndex = cursor.getColumnIndex("mime_type");
        this.idColumnIndex = cursor.getColumnIndex("_id");
    }

    /**
     * Membership in expandedCategories, not the visible state; returns false for a position
     * outside the data, where getCategoryType gives -1.
     */
    public boolean isCategoryExpanded(int position) {
        int catType = getCategoryType(position);
        return catType > -1 && this.expandedCategories.contains(Integer.valueOf(catType));
    }

    /**
     * 52428800 bytes is 50 MiB; files of a non-large-file category above this size also have a
     * mirrored entry in category 5, keyed by a path hash.
     */
    public boolean isOversized(long fileSize) {
        return fileSize > 52428800;
    }

    public boolean containsSelectedId(int catType, long fileId) {
        List<Long> catIds = (List) this.selectedIdsByCategory.get(catType);
        if (catIds != null) {
            return catIds.contains(Long.valueOf(fileId));
        }
        return false;
    }

    /**
     * Returns false and leaves the list unchanged when the id is already recorded, so repeated
     * selection never adds duplicates.
     */
    public boolean addSelectedId(int catType, long fileId) {
        List<Long> catIds = (List) this.selectedIdsByCategory.get(catType);
        if (catIds == null) {
            catIds = new ArrayList<>();
            this.selectedIdsByCategory.put(catType, catIds);
        }
        if (catIds.contains(Long.valueOf(fileId))) {
            return false;
        }
        catIds.add(Long.valueOf(fileId));
        return true;
    }

    /**
     * Synchronized with getCategoryType and getItemViewType, which move the data cursor, so a swap
     * cannot happen halfway through their reads.
     */
    public synchronized void updateCursor(Cursor c, boolean isReset) {
        // The elapsedRealtime value in fileSize is only a tag that pairs up the log lines of one
        // call and of buildFilteredCursor.
        long fileSize = SystemClock.elapsedRealtime();
        StringBuilder sb = new StringBuilder();
        sb.append("is cursor null ? ");
        sb.append(c == null ? "true" : "false");
        sb.append(", ");
        sb.append(fileSize);
        LogUtil2.logInfo("FileCategoryAdapter", sb.toString());
        this.cursor = c;
        if (isReset) {
            // On reset the raw cursor is filtered by the current expandedCategories;
            // buildFilteredCursor can return null, which then becomes the adapter's cursor.
            c = buildFilteredCursor(c, fileSize);
            super.changeCursor(c);
        } else {
            super.changeCursor(c);
        }
        LogUtil2.logInfo("FileCategoryAdapter", "change cursor over, " + fileSize);
    }

    public void refreshCursor() {
        // Rebuilds the filtered view from the stored raw cursor, so expandedCategories changes
        // made since the last reset take effect.
        updateCursor(this.cursor, true);
    }

    public void invalidateCursor() {
        // With loaded false, getItemViewType returns -2 and the list shows the full-size loading
        // view until the base class marks data loaded again.
        this.loaded = false;
    }

    /**
     * Clears the adapter's own selection records only; selection kept in TreeRoot is not touched
     * and reappears on the next bind or sync.
     */
    public void clearSelection() {
        this.selected.clear();
        this.fullySelectedCategories.clear();
        this.selectedIdsByCategory.clear();
        notifyDataSetChanged();
    }

    public void selectItem(long fileId) {
        this.selected.put(fileId, true);
    }

    public void removeSelectedId(long fileId) {
        this.selected.remove(fileId);
    }

    public SelectedBucket getSelectedCounts() {
        return this.selectedCounts;
    }

    public int getSelectedCount(int catType) {
        return ((Integer) this.selectedCounts.get((long) catType)).intValue();
    }

    /**
     * Returns -1 when the position has no category; otherwise the header position last recorded
     * for that category by getItemViewType.
     */
    public int getCategoryPosition(int position) {
        long catTypeAsLong = (long) getCategoryType(position);
        if (catTypeAsLong > -1) {
            return ((Integer) this.categoryPositions.get(catTypeAsLong)).intValue();
        }
        return -1;
    }

    /**
     * Checks run in this order, so a mime type in more than one set gets the first match. No mime
     * maps to 5; unmatched types give -1.
     */
    public int getCategoryTypeByMime(String mimeType) {
        if (FileUtils.isPrimaryMimeType(mimeType)) {
            return 0;
        }
        if (MimeTypes2.MimeSets.documentMimeTypes.contains(mimeType)) {
            return 1;
        }
        if (MimeTypes2.MimeSets.ebookMimeTypes.contains(mimeType)) {
            return 2;
        }
        if (MimeTypes2.MimeSets.apkMimeTypes.contains(mimeType)) {
            return 3;
        }
        return MimeTypes2.MimeSets.archiveMimeTypes.contains(mimeType) ? 4 : -1;
    }

    /**
     * Moves the shared data cursor, so callers must not rely on its previous position. It returns
     * -1 for invalid data, an empty cursor or an out-of-range position.
     */
    public synchronized int getCategoryType(int position) {
        if (!this.dataValid || this.dataCursor == null || this.dataCursor.isClosed() || this.dataCursor.getCount() == 0 || position >= this.dataCursor.getCount() || position < 0) {
            return -1;
        }
        this.dataCursor.moveToPosition(position);
        return this.dataCursor.getInt(this.dataCursor.getColumnIndex("category_type"));
    }

    public Cursor getRawCursor() {
        return this.cursor;
    }

    /**
     * catType must be 0 to 5; any other value, including -1, throws
     * ArrayIndexOutOfBoundsException.
     */
    public int getSummaryResId(int catType) {
        return this.categorySummaryIds[catType];
    }

    public HashMap getSelectedIdsByCategory() {
        return this.selectedIdsByCategory;
    }

    /**
     * Returns the header offset from categoryStarts, which is valid only after setSelectedCounts
     * has run computeCategoryStarts.
     */
    public int getCategoryCount(int catType) {
        return ((Integer) this.categoryStarts.get((long) catType)).intValue();
    }

    /**
     * Same 0 to 5 range rule as getSummaryResId.
     */
    public int getTitleResId(int catType) {
        return this.categoryTitleIds[catType];
    }

    /**
     * The view type doubles as a scan: every header row it classifies has its position stored in
     * categoryPositions. For example, headers at positions 0 and 4 map categories to 0 and 4 after
     * both are laid out.
     */
    @Override
    public synchronized int getItemViewType(int position) {
        if (!this.loaded) {
            return -2;
        }
        if (!this.dataValid || this.dataCursor == null || this.dataCursor.isClosed() || this.dataCursor.getCount() == 0 || position >= this.dataCursor.getCount()) {
            return -1;
        }
        Cursor rawCursor = (Cursor) getItem(position);
        // A nonzero header_data marks a file row (type 1); zero marks a category header (type 0),
        // despite the column name.
        if (rawCursor == null || rawCursor.getInt(rawCursor.getColumnIndex("header_data")) != 0) {
            return 1;
        }
        long catType = rawCursor.getLong(rawCursor.getColumnIndex("category_type"));
        this.categoryPositions.put(catType, position);
        return 0;
    }

    @Override
    public int getItemCount() {
        // When there is no usable data the count is 1, so exactly one row exists to carry the
        // loading (-2) or empty (-1) view.
        if (!this.dataValid || this.dataCursor == null || this.dataCursor.isClosed() || this.dataCursor.getCount() == 0) {
            return 1;
        }
        return this.dataCursor.getCount();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        this.recyclerView = null;
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /**
         * Updated on every click, ignored ones included, so a steady burst faster than 200 ms
         * keeps being ignored until a pause.
         */
        public long lastClickTime = 0;
        public boolean expanded = true;
        public ImageView icon;
        public TextView titleView;
        public TextView summaryView;
        public TextView countView;
        public VDivider divider;

        public CategoryViewHolder(View contentView) {
            super(contentView);
            this.icon = (ImageView) contentView.findViewById(R.id.logo_iv);
            this.titleView = (TextView) contentView.findViewById(R.id.title_view);
            this.summaryView = (TextView) contentView.findViewById(R.id.summary_view);
            this.countView = (TextView) contentView.findViewById(R.id.count_view);
            this.divider = (VDivider) contentView.findViewById(R.id.divider_06eb);
            contentView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            long now = System.currentTimeMillis();
            // Ignore clicks that come within 200 ms of the previous one
            if (now - this.lastClickTime > 200) {
                // getLayoutPosition is passed so toggleCategory reads the category at the row as
                // it is currently laid out.
                FileCategoryAdapter.this.toggleCategory(v, getLayoutPosition(), this.itemView, this);
            }
            this.lastClickTime = now;
        }
    }

    public class EmptyHolder extends RecyclerView.ViewHolder {
        protected EmptyHolder() {
            super(null);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Row for a single file; clicking it toggles selection, subject to the size limit and the
     * shared count cap.
     */
    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public VGridLinearLayout container;
        public AppIconView iconView;
        public TextView nameView;
        public VCheckBox checkBox;
        public TextView infoView;
        public VDivider divider;

        public FileViewHolder(View view) {
            super(view);
            this.container = (VGridLinearLayout) view.findViewById(R.id.root_view);
            this.iconView = (AppIconView) view.findViewById(R.id.logo_iv);
            this.nameView = (TextView) view.findViewById(R.id.title_view);
            this.checkBox = (VCheckBox) view.findViewById(R.id.check_box_0293);
            this.infoView = (TextView) view.findViewById(R.id.info_view);
            this.divider = (VDivider) view.findViewById(R.id.divider_06eb);
            NightModeUtil.applyCheckBoxStyle(this.checkBox);
            view.setOnClickListener(this);
            FontSizeUtils.setMaxFontLevel(FileCategoryAdapter.this.context, this.nameView, 5);
            FontSizeUtils.setMaxFontLevel(FileCategoryAdapter.this.context, this.infoView, 4);
            NightModeUtil.setViewNightMode(this.iconView, 0);
            NightModeUtil.setViewNightMode(this.checkBox, 0);
        }

        public final void check() {
            this.checkBox.setChecked(true);
        }

        public final void uncheck() {
            this.checkBox.setChecked(false);
        }

        @Override
        public void onClick(View v) {
            // Reads the filtered cursor that is bound to the list, so the layout position lines up
            // with the row the user tapped.
            Cursor cursor = FileCategoryAdapter.this.getCursor();
            if (cursor == null || cursor.getCount() <= 0 || !cursor.moveToPosition(getLayoutPosition())) {
                return;
            }
            int idIdx = cursor.getColumnIndex("_id");
            int fileSizeIdx = cursor.getColumnIndex("_size");
            // The category column is read without a -1 check, so every row of the bound cursor
            // must carry category_type.
            int categoryType = cursor.getInt(cursor.getColumnIndex("category_type"));
            long fileId = 0;
            if (idIdx != -1) {
                // The id is read as a long so ids beyond the int range keep their full value.
                fileId = cursor.getLong(idIdx);
            }
            long fileId2 = fileId;
            long fileSize = 0;
            if (fileSizeIdx != -1) {
                fileSize = cursor.getLong(fileSizeIdx);
            }
            // Uses >= while binding dims only sizes above maxFileSize, so a file exactly at the
            // limit looks normal but still cannot be selected.
            if (fileSize >= FileCategoryAdapter.this.maxFileSize) {
                Fragment fragment = (OtherFragment) FileCategoryAdapter.this.fragmentRef.get();
                if (fragment.getActivity() instanceof MainTransferActivity) {
                    ((MainTransferActivity) fragment.getActivity()).showShortToast(FileCategoryAdapter.this.context.getString(R.string.select_file_size_max, Long.valueOf(FileCategoryAdapter.this.maxCount)));
                }
                return;
            }
            Selected selectedSet = FileCategoryAdapter.this.selected;
            boolean isChecked = selectedSet.get(fileId2);
            // nowChecked is the state reported to the listener; isChecked picks between the select
            // and the deselect path below.
            boolean nowChecked = !isChecked;
            int selectedCount = TransferManager2.getInstance().getSelectedCount2();
            if (!isChecked) {
                // The shared transfer selection is capped at 10; past that a toast is shown and
                // nothing is selected or reported.
                if (selectedCount >= 10) {
                    Fragment fragment2 = (OtherFragment) FileCategoryAdapter.this.fragmentRef.get();
                    if (fragment2.getActivity() instanceof MainTransferActivity) {
                        ((MainTransferActivity) fragment2.getActivity()).showShortToast(FileCategoryAdapter.this.context.getString(R.string.selected_num_limit));
                    }
                    return;
                } else {
                    // Selection is recorded twice: in the per-id flag map and in the category's id
                    // list, which drives the header count.
                    FileCategoryAdapter.this.selectItem(fileId2);
                    FileCategoryAdapter.this.addSelectedId(categoryType, fileId2);
                    ThreadUtils.postUITaskOnWorker(() -> check());
                }
            } else {
                FileCategoryAdapter.this.removeSelectedId(fileId2);
                FileCategoryAdapter.this.removeFromCategory(categoryType, fileId2);
                ThreadUtils.postUITaskOnWorker(() -> uncheck());
            }
            // Refreshes only the header of the clicked row's category so its count text picks up
            // the new selected-id total.
            FileCategoryAdapter.this.notifyItemRangeChanged(((Integer) FileCategoryAdapter.this.categoryPositions.get(categoryType)).intValue(), 1);
            // Keep the linked entry of the same file in the other category in sync
            if (categoryType != 5) {
                // Only files above 50 MiB have a mirrored large-file entry, keyed by the hash of
                // their _data path; its state follows the clicked row's new state.
                if (FileCategoryAdapter.this.isOversized(fileSize)) {
                    long fileHash = FileCategoryLoader.lowerCaseHash(cursor.getString(cursor.getColumnIndex("_data")));
                    if (!isChecked) {
                        FileCategoryAdapter.this.selectItem(fileHash);
                        FileCategoryAdapter.this.addSelectedId(5, fileHash);
                    } else {
                        FileCategoryAdapter.this.removeSelectedId(fileHash);
                        FileCategoryAdapter.this.removeFromCategory(5, fileHash);
                    }
                    // Refreshes the large-file header together with the file rows counted under it
                    // (count + 1 rows starting at the header).
                    FileCategoryAdapter.this.notifyItemRangeChanged(((Integer) FileCategoryAdapter.this.categoryPositions.get(5)).intValue(), ((Integer) FileCategoryAdapter.this.selectedCounts.get(5)).intValue() + 1);
                }
            } else {
                // In the large-file category, a nonzero repeate_data holds the id of the same
                // file's entry in its mime category, whose category comes from
                // getCategoryTypeByMime.
                long fileRepeate = cursor.getLong(cursor.getColumnIndex("repeate_data"));
                if (fileRepeate != 0) {
                    int fileCategoryType = FileCategoryAdapter.this.getCategoryTypeByMime(cursor.getString(cursor.getColumnIndex("mime_type")));
                    if (!isChecked) {
                        FileCategoryAdapter.this.selectItem(fileRepeate);
                        FileCategoryAdapter.this.addSelectedId(fileCategoryType, fileRepeate);
                    } else {
                        FileCategoryAdapter.this.removeSelectedId(fileRepeate);
                        FileCategoryAdapter.this.removeFromCategory(fileCategoryType, fileRepeate);
                    }
                    FileCategoryAdapter.this.notifyItemRangeChanged(((Integer) FileCategoryAdapter.this.categoryPositions.get((long) fileCategoryType)).intValue(), ((Integer) FileCategoryAdapter.this.selectedCounts.get((long) fileCategoryType)).intValue() + 1);
                }
            }
            if (FileCategoryAdapter.this.listener != null) {
                // The first argument 2 is passed as a fixed value to the listener alongside the
                // row position and the new checked state.
                FileCategoryAdapter.this.listener.onSelectionChanged(2, getLayoutPosition(), nowChecked);
            }
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Walks the raw cursor rather than the filtered one, so files hidden under a collapsed header
     * are reconciled too. Only rows with nonzero header_data (file rows) are examined.
     */
    public final void syncSelectionFromCursor() {
        if (this.cursor != null && this.cursor.getCount() != 0) {
            this.cursor.moveToFirst();
            do {
                String filePath = this.cursor.getString(this.cursor.getColumnIndex("_data"));
                long fileId = this.cursor.getLong(this.cursor.getColumnIndex("_id"));
                int categoryType = this.cursor.getInt(this.cursor.getColumnIndex("category_type"));
                if (this.cursor.getInt(this.cursor.getColumnIndex("header_data")) != 0) {
                    // TreeRoot is the source of truth: a selected path is added, and an unselected
                    // one is removed only when this adapter still has it flagged.
                    boolean isSelected = TreeRoot.getInstance().isFileSelected(filePath);
                    if (isSelected) {
                        selectItem(fileId);
                        addSelectedId(categoryType, fileId);
                    } else if (this.selected.get(fileId)) {
                        removeSelectedId(fileId);
                        removeFromCategory(categoryType, fileId);
                    }
                    // Mirrors the result onto linked entries just as the click handler does:
                    // large-file rows update their mime-category twin, and other rows above 50 MiB
                    // update their large-file twin.
                    if (categoryType == 5) {
                        long fileRepeate = this.cursor.getLong(this.cursor.getColumnIndex("repeate_data"));
                        if (fileRepeate != 0) {
                            int fileCatType = getCategoryTypeByMime(this.cursor.getString(this.cursor.getColumnIndex("mime_type")));
                            if (isSelected) {
                                selectItem(fileRepeate);
                                addSelectedId(fileCatType, fileRepeate);
                            } else {
                                removeSelectedId(fileRepeate);
                                removeFromCategory(fileCatType, fileRepeate);
                            }
                        }
                    } else if (isOversized(this.cursor.getLong(this.cursor.getColumnIndex("_size")))) {
                        long fileHash = FileCategoryLoader.lowerCaseHash(this.cursor.getString(this.cursor.getColumnIndex("_data")));
                        if (isSelected) {
                            selectItem(fileHash);
                            addSelectedId(5, fileHash);
                        } else {
                            removeSelectedId(fileHash);
                            removeFromCategory(5, fileHash);
                        }
                    }
                }
            } while (this.cursor.moveToNext());
        }
    }

    /**
     * Creates an empty list for an unknown category before removing, so the category always has an
     * entry afterwards; returns whether the id was present.
     */
    public boolean removeFromCategory(int catType, long fileId) {
        List<Long> catIds = (List) this.selectedIdsByCategory.get(catType);
        if (catIds == null) {
            catIds = new ArrayList<>();
            this.selectedIdsByCategory.put(catType, catIds);
        }
        return catIds.remove(Long.valueOf(fileId));
    }

    public void expandCategory(int catType) {
        this.expandedCategories.add(Integer.valueOf(catType));
    }

    public void collapseCategory(int catType) {
        this.expandedCategories.remove(Integer.valueOf(catType));
    }

    /**
     * The bucket is stored, not copied, and the header offsets and total are recomputed from it
     * immediately.
     */
    public void setSelectedCounts(SelectedBucket bucket) {
        this.selectedCounts = bucket;
        computeCategoryStarts();
    }

    /**
     * Turns the position into a category through getCategoryType; for an invalid position that is
     * -1, which is then added to or removed from the list as is.
     */
    public void setCategoryExpanded(int position, boolean expanded) {
        int catType = getCategoryType(position);
        if (expanded) {
            expandCategory(catType);
        } else {
            collapseCategory(catType);
        }
        this.animationEnabled = true;
    }

    /**
     * Does nothing for an empty cursor or a category with zero files. Otherwise it flips the
     * category's membership in expandedCategories, animates the arrow and, when a listener is set,
     * rebuilds the filtered cursor.
     */
    public void toggleCategory(View v, int position, View itemView, CategoryViewHolder holder) {
        ObjectAnimator rotateAnimator;
        Cursor cursor = getCursor();
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToPosition(position);
            int catType = cursor.getInt(cursor.getColumnIndex("category_type"));
            if (((Integer) this.selectedCounts.get((long) catType)).intValue() > 0) {
                // The header plus its file rows; this many rows from the header position are
                // refreshed when the animation ends.
                int itemCount = ((Integer) this.selectedCounts.get((long) catType)).intValue() + 1;
                // A category in the list is removed from it, which lets buildFilteredCursor keep
                // its file rows on the next rebuild; the arrow turns from 90 to 270 degrees.
                if (this.expandedCategories.contains(Integer.valueOf(catType))) {
                    rotateAnimator = createRotateAnimator(itemView.findViewById(R.id.logo_iv), false, itemCount, position);
                    collapseCategory(catType);
                    holder.expanded = false;
                } else {
                    rotateAnimator = createRotateAnimator(itemView.findViewById(R.id.logo_iv), true, itemCount, position);
                    expandCategory(catType);
                    holder.expanded = true;
                }
                rotateAnimator.start();
                if (this.listener != null) {
                    updateCursor(this.cursor, true);
                }
            }
        }
    }

    /**
     * Returns null when the cursor is null or closed, or lacks category_type or header_data;
     * callers pass that null on as the adapter's cursor.
     */
    public final Cursor buildFilteredCursor(Cursor cursor, long fileSize) {
        StringBuilder sb = new StringBuilder();
        sb.append("remove item is cursor null ? ");
        sb.append(cursor == null ? "true" : "false");
        sb.append(", ");
        sb.append(fileSize);
        LogUtil2.logInfo("FileCategoryAdapter", sb.toString());
        if (cursor == null || cursor.isClosed()) {
            LogUtil2.logInfo("FileCategoryAdapter", "remove item over because cursor is null, " + fileSize);
            return null;
        }
        LogUtil2.logInfo("FileCategoryAdapter", "remove item start, " + fileSize);
        MatrixCursor matrixCursor = new MatrixCursor(cursor.getColumnNames());
        // One row buffer is reused for every added row, since addRow copies the values into the
        // MatrixCursor.
        Object[] row = new Object[cursor.getColumnCount()];
        int catCol = cursor.getColumnIndex("category_type");
        int headerCol = cursor.getColumnIndex("header_data");
        if (catCol == -1 || headerCol == -1) {
            return null;
        }
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            int catType = cursor.getInt(catCol);
            int fileHeader = cursor.getInt(headerCol);
            // File rows (header_data == 1) of categories in expandedCategories are left out
            if (!this.expandedCategories.contains(Integer.valueOf(catType)) || fileHeader != 1) {
                for (int col = 0; col < cursor.getColumnCount(); col++) {
                    // Every column is copied as a string, so the filtered cursor holds text values
                    // that later getInt and getLong calls have to parse back.
                    row[col] = cursor.getString(col);
                }
                matrixCursor.addRow(row);
            }
        }
        LogUtil2.logInfo("FileCategoryAdapter", "remove item end, " + fileSize);
        return matrixCursor;
    }

    /**
     * The ranges match onBindViewHolder: 90 degrees means the category is in expandedCategories
     * and 270 means it is not, so a bind after the animation leaves the arrow where the animation
     * ended.
     */
    public final ObjectAnimator createRotateAnimator(View iconView, boolean expanding, int count, int position) {
        final ObjectAnimator animator;
        if (expanding) {
            animator = ObjectAnimator.ofFloat(iconView, "rotation", new float[]{270.0f, 90.0f});
        } else {
            animator = ObjectAnimator.ofFloat(iconView, "rotation", new float[]{90.0f, 270.0f});
        }
        // A 100 ms rotation with an ease-in-out cubic Bezier curve.
        animator.setDuration(100).setInterpolator(PathInterpolatorCompat.create(0.3f, 0.0f, 0.67f, 1.0f));
        final ObjectAnimator objectAnimator = animator;
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                FileCategoryAdapter.this.animationEnabled = false;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                FileCategoryAdapter.this.animationEnabled = true;
                // Rebinds the header and its file rows once the rotation has finished, so counts
                // and dividers refresh without fighting the animation.
                FileCategoryAdapter.this.notifyItemRangeChanged(position, count);
                // Drops this listener so the finished animator keeps no reference back to the
                // adapter.
                objectAnimator.removeAllListeners();
            }
        });
        return animator;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        RecyclerView.ViewHolder viewHolder2 = viewHolder;
        Cursor cursor2 = cursor;
        if (cursor2 == null) {
            LogUtil2.logWarning("FileCategoryAdapter", "cursor is NULL in FileCategoryAdapter!");
            return;
        }
        // The holder's view type decides the branch; loading and empty holders have nothing to
        // bind.
        if (viewHolder.getItemViewType() == 0) {
            CategoryViewHolder categoryViewHolder = (CategoryViewHolder) viewHolder2;
            if (!FontIconUtils.isFontEngineAvailable()) {
                categoryViewHolder.icon.setImageDrawable(categoryViewHolder.itemView.getContext().getDrawable(R.drawable.ic_black_arrow));
            } else {
                categoryViewHolder.icon.setImageDrawable(FontIconUtils.getTabSubtitleIcon(categoryViewHolder.itemView.getContext(), R.drawable.item_arrows_right_os6, R.color.color_00d8));
            }
            categoryViewHolder.titleView.setTextColor(categoryViewHolder.itemView.getContext().getColor(R.color.color_0602));
            categoryViewHolder.countView.setTextColor(categoryViewHolder.itemView.getContext().getColor(R.color.color_0602));
            categoryViewHolder.summaryView.setTextColor(categoryViewHolder.itemView.getContext().getColor(R.color.color_00f4));
            int catType = cursor2.getInt(cursor2.getColumnIndex("category_type"));
            categoryViewHolder.titleView.setText(this.categoryTitleIds[catType]);
            categoryViewHolder.summaryView.setText(this.categorySummaryIds[catType]);
            Integer catFileCount = (Integer) this.selectedCounts.get((long) catType);
            // Identifies the large-file header by comparing its summary text with
            // other_largefile_introduce; only that header hides its divider while in
            // expandedCategories or when it has no files.
            if (TextUtils.equals(this.context.getString(this.categorySummaryIds[catType]), this.context.getString(R.string.other_largefile_introduce))) {
                if (this.animationEnabled) {
                    if (this.expandedCategories.contains(Integer.valueOf(catType))) {
                        categoryViewHolder.divider.setVisibility(View.GONE);
                    } else if (catFileCount.intValue() > 0) {
                        categoryViewHolder.divider.setVisibility(View.VISIBLE);
                    } else {
                        categoryViewHolder.divider.setVisibility(View.GONE);
                    }
                }
            } else {
                categoryViewHolder.divider.setVisibility(View.VISIBLE);
            }
            List<Long> catIds = (List) this.selectedIdsByCategory.get(catType);
            // No id list yet counts as zero selected, which selects the plain count text instead
            // of the selected/total fraction.
            int selectedFileCount = catIds == null ? 0 : catIds.size();
            if (selectedFileCount == 0) {
                categoryViewHolder.countView.setText(this.context.getString(R.string.tab_count, catFileCount));
            } else {
                categoryViewHolder.countView.setText(this.context.getString(R.string.tab_count_fraction, Integer.valueOf(selectedFileCount), catFileCount));
            }
            // A category with no files hides its arrow but keeps its space, since INVISIBLE still
            // takes part in layout.
            if (catFileCount.intValue() == 0) {
                categoryViewHolder.icon.setVisibility(View.INVISIBLE);
            } else {
                categoryViewHolder.icon.setVisibility(View.VISIBLE);
            }
            if (this.animationEnabled && categoryViewHolder.icon != null) {
                if (this.expandedCategories.contains(Integer.valueOf(catType))) {
                    categoryViewHolder.icon.setRotation(90.0f);
                } else if (catFileCount.intValue() > 0) {
                    categoryViewHolder.icon.setRotation(270.0f);
                } else {
                    categoryViewHolder.icon.setRotation(90.0f);
                }
            }
            // A category counts as fully selected only when it has at least one selected id and
            // the number equals its file count; for example 3 of 3 adds it, while 2 of 3 or 0 of 0
            // removes it.
            if (selectedFileCount <= 0 || selectedFileCount != catFileCount.intValue()) {
                this.fullySelectedCategories.remove(Integer.valueOf(catType));
            } else if (!this.fullySelectedCategories.contains(Integer.valueOf(catType))) {
                this.fullySelectedCategories.add(Integer.valueOf(catType));
            }
            ViewUtils.applyTextColor(categoryViewHolder.titleView, this.context.getColor(R.color.color_0602));
            ViewUtils.applyTextColor(categoryViewHolder.countView, this.context.getColor(R.color.color_0602));
        } else if (viewHolder.getItemViewType() == 1) {
            FileViewHolder fileViewHolder = (FileViewHolder) viewHolder2;
            fileViewHolder.container.setBackground(fileViewHolder.itemView.getContext().getDrawable(R.drawable.list_item_selector_without_divider));
            // The last row of the whole list hides its divider; every other file row shows one.
            if (fileViewHolder.getLayoutPosition() == getItemCount() - 1) {
                fileViewHolder.divider.setVisibility(View.GONE);
            } else {
                fileViewHolder.divider.setVisibility(View.VISIBLE);
            }
            resolveColumnIndices(cursor);
            String filePath = cursor2.getString(this.dataColumnIndex);
            String fileName = cursor2.getString(this.displayNameColumnIndex);
            long fileSize = cursor2.getLong(this.sizeColumnIndex);
            long dateModified = cursor2.getLong(this.dateColumnIndex);
            String mimeType = cursor2.getString(this.mimeColumnIndex);
            long fileId = cursor2.getLong(this.idColumnIndex);
            if (mimeType == null) {
                mimeType = FileUtils.getMimeType(new File(filePath));
            }
            // date_modified is read as seconds and multiplied by 1000 to milliseconds before
            // formatting, followed by the formatted size.
            String dateSizeStr = FileUtils2.formatDate(this.context, dateModified * 1000) + " " + SizeFormatter.getInstance().formatSize(fileSize);
            fileViewHolder.infoView.setText(dateSizeStr);
            fileViewHolder.nameView.setText(fileName);
            fileViewHolder.iconView.setEnableAppIcon(false);
            Bitmap thumbBitmap = null;
            // A null thumbnail, whether from an unsupported device or a failed decode, falls
            // through to the mime-based icon below.
            if (this.thumbnailEnabled) {
                thumbBitmap = this.thumbnailLoader.getThumbnail(fileId, filePath, fileSize, dateModified, false, this.decodeOptions, 72);
                if (thumbBitmap != null) {
                    fileViewHolder.iconView.setImageBitmap(thumbBitmap);
                    com.torviria.core.utils.DensityUtils.clipToRoundRect(fileViewHolder.iconView, this.context.getResources().getDimension(R.dimen.dimen_008f));
                }
            }
            if (thumbBitmap == null) {
                FileIconLoader.loadFileIcon(fileViewHolder.iconView, mimeType, false, filePath);
            }
            // Binding re-reads TreeRoot for every file row and updates the selected map to match;
            // the checked state is set through ThreadUtils, while clearing is applied at once and
            // jumps the box straight to its final look.
            if (TreeRoot.getInstance().isFileSelected(filePath)) {
                selectItem(fileId);
                ThreadUtils.postUITaskOnWorker(() -> fileViewHolder.checkBox.setChecked(true));
            } else {
                removeSelectedId(fileId);
                fileViewHolder.checkBox.setChecked(false);
                fileViewHolder.checkBox.jumpDrawablesToCurrentState();
            }
            ViewUtils.applyTextColor(fileViewHolder.nameView, this.context.getColor(R.color.color_0602));
            NightModeUtil.applyCheckBoxStyle(fileViewHolder.checkBox);
            // Files above maxFileSize are dimmed to 0.6 alpha for the text; smaller files are
            // reset to full opacity because holders are reused across rows.
            if (fileSize > this.maxFileSize) {
                fileViewHolder.iconView.setAlpha(this.context.getResources().getInteger(R.integer.integer_005b));
                fileViewHolder.nameView.setAlpha(0.6f);
                fileViewHolder.infoView.setAlpha(0.6f);
                NightModeUtil.setTextColors(fileViewHolder.nameView, R.color.color_00f7, R.color.color_00f7);
                NightModeUtil.setTextColors(fileViewHolder.infoView, R.color.color_00f4, R.color.color_00f4);
            } else {
                fileViewHolder.iconView.setAlpha(255);
                fileViewHolder.nameView.setAlpha(1.0f);
                fileViewHolder.infoView.setAlpha(1.0f);
                NightModeUtil.setTextColors(fileViewHolder.nameView, R.color.color_00f7, R.color.color_00f7);
                NightModeUtil.setTextColors(fileViewHolder.infoView, R.color.color_00f4, R.color.color_00f4);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int i;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Maps view types to layouts: -2 loading, 0 category header, 1 file row, and anything else
        // (the -1 empty state) the empty layout.
        if (viewType == -2) {
            i = R.layout.file_category_adapter_0078;
        } else if (viewType == 0) {
            i = R.layout.file_category_adapter_007a;
        } else if (viewType == 1) {
            i = R.layout.file_category_adapter_007b;
        } else {
            i = R.layout.file_category_adapter_005d;
        }
        View contentView = inflater.inflate(i, parent, false);
        if (viewType == -2) {
            // The loading and empty views take the parent's measured size so a single placeholder
            // row fills the list.
            contentView.setMinimumHeight(parent.getMeasuredHeight());
            contentView.setMinimumWidth(parent.getMeasuredWidth());
            return new ProgressViewHolder(contentView);
        } else if (viewType == 0) {
            return new CategoryViewHolder(contentView);
        } else {
            if (viewType == 1) {
                return new FileViewHolder(contentView);
            }
            contentView.setMinimumHeight(parent.getMeasuredHeight());
            NightModeUtil.applyNightMode(contentView.findViewById(R.id.id_026d), 0);
            return new EmptyViewHolder(contentView);
        }
    }

    /**
     * True only once data has loaded and the bound cursor is open and has at least one row, header
     * rows included.
     */
    public boolean hasItems() {
        if (!this.loaded || !this.dataValid || this.dataCursor == null || this.dataCursor.isClosed() || this.dataCursor.getCount() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Reconciles the selection with TreeRoot over all rows, then rebinds everything so checkboxes
     * and header counts show the result.
     */
    public void refreshSelection() {
        syncSelectionFromCursor();
        notifyDataSetChanged();
    }
}
