/*
 * Lists the entries of one directory for upload. Each SendObject in mItems is shown as a folder
 * row (view type 1) or a file row (type 0). A full-size progress row stands in before selection
 * mode is on, and an empty-state row stands in when the list is null or empty. Selection is kept
 * in mSelected, keyed by database_id, and is brought back in line with the paths TreeRoot holds as
 * selected on each update, bind or refreshSelection. Row clicks go out through the
 * SelectionListener with code 3 to open a folder and code 4 for a selection change. setListener
 * must be called before a file row is clicked, and setFragment before a click that raises a toast,
 * since those paths use both without a null check.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.file;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import remote.ResultCallback;
import remote.RemoteDataManager;

import com.torviria.core.utils.DensityUtils;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.DeviceConfig;
import com.vivo.remotecontrol.entiy.DisorderedSelected;
import com.vivo.remotecontrol.entiy.Selected;
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;
import com.vivo.remotecontrol.widget.AppIconView;

import app.transfer.SizeFormatter;
import app.transfer.SelectionListener;
import app.transfer.TransferManager2;

import app.control.ViewUtils;

import app.util3.FileUtils2;
import app.util3.FileIconLoader;
import app.util3.FontSizeUtils;
import app.util3.NightModeUtil;

import java.lang.ref.WeakReference;
import java.util.List;

public class FileExplorerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative view types keep the two placeholder rows apart from the file (0) and folder (1)
     * types.
     */
    private static final int ITEM_TYPE_EMPTY = -1;
    private static final int ITEM_TYPE_PROGRESS = -2;
    public Context mContext;
    /**
     * Raw list of SendObject entries; it is cast on each read.
     */
    public List mItems;
    /**
     * Upload size limit in bytes, 2 * 1024^3 until the device config arrives. Files whose size is
     * at or above it are dimmed and cannot be selected.
     */
    public long mMaxFileSize = 2147483648L;
    /**
     * The same limit in whole gigabytes, used only in the too-large toast.
     */
    public long mMaxUploadGb = 2;
    public SelectionListener mOutterListener;
    public WeakReference mRefFragment;
    public TextView mTextView;
    /**
     * Selection flags keyed by each entry's database_id, not by row position.
     */
    public Selected mSelected = new DisorderedSelected();
    public RecyclerView mRecyclerView;
    public boolean mInSelectionMode = false;
    /**
     * Height subtracted from the RecyclerView's height when sizing the empty-state row.
     */
    public int bottomHeight = 0;

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class FileViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public AppIconView appIcon;
        public RelativeLayout container;
        public VCheckBox itemCheckBox;
        public TextView itemCount;
        public TextView itemInfo;
        public TextView itemTitle;
        public VDivider vDivider;

        public FileViewHolder(View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.appIcon = itemView.findViewById(R.id.item_icon);
            this.itemTitle = itemView.findViewById(R.id.item_title);
            this.itemCount = itemView.findViewById(R.id.item_slide);
            this.itemCheckBox = itemView.findViewById(R.id.item_checkbox);
            this.itemInfo = itemView.findViewById(R.id.item_info);
            this.vDivider = itemView.findViewById(R.id.item_divider);
            NightModeUtil.resetCheckBoxColor(this.itemCheckBox);
            itemView.setOnClickListener(this);
            FontSizeUtils.limitFontSize(FileExplorerAdapter.this.mContext, this.itemTitle, 5);
            FontSizeUtils.limitFontSize(FileExplorerAdapter.this.mContext, this.itemInfo, 4);
            NightModeUtil.setViewNightMode(this.appIcon, 0);
            NightModeUtil.setViewNightMode(this.itemCheckBox, 0);
        }

        @Override
        public void onClick(View view) {
            if (FileExplorerAdapter.this.mItems != null) {
                long file_id = ((SendObject) FileExplorerAdapter.this.mItems.get(getLayoutPosition())).database_id;
                // A file at or above mMaxFileSize only raises a toast quoting mMaxUploadGb and is
                // never toggled.
                if (((SendObject) FileExplorerAdapter.this.mItems.get(getLayoutPosition())).size >= FileExplorerAdapter.this.mMaxFileSize) {
                    // The toast goes through the host activity only when it is a
                    // MainTransferActivity; otherwise the click is dropped with no feedback.
                    Fragment fragment = (OtherFragment) FileExplorerAdapter.this.mRefFragment.get();
                    if (fragment.getActivity() instanceof MainTransferActivity) {
                        ((MainTransferActivity) fragment.getActivity()).showToast(FileExplorerAdapter.this.mContext.getString(R.string.select_file_size_max, new Object[]{Long.valueOf(FileExplorerAdapter.this.mMaxUploadGb)}));
                        return;
                    }
                    return;
                }
                this.toggleSelection(file_id);
            }
        }

        /**
         * Flips the selection of one file, updating mSelected and the checkbox together so the row
         * shows the new state without a rebind.
         */
        public final void toggleSelection(long identify) {
            boolean isSelected = FileExplorerAdapter.this.mSelected.get(identify);
            boolean toSelect = !isSelected;
            int selectedCount = TransferManager2.getInstance().getSelectedCount2();
            if (!isSelected) {
                // The cap counts selections across the whole transfer through TransferManager2,
                // not just this list. With ten already selected, a new selection is refused with a
                // toast and nothing changes, while deselecting is always allowed.
                if (selectedCount >= 10) {
                    Fragment fragment = (OtherFragment) FileExplorerAdapter.this.mRefFragment.get();
                    if (fragment.getActivity() instanceof MainTransferActivity) {
                        ((MainTransferActivity) fragment.getActivity()).showToast(FileExplorerAdapter.this.mContext.getString(R.string.selected_num_limit));
                    }
                    return;
                } else {
                    FileExplorerAdapter.this.mSelected.put(identify, true);
                    this.itemCheckBox.setChecked(true);
                }
            } else {
                FileExplorerAdapter.this.mSelected.delete(identify);
                this.itemCheckBox.setChecked(false);
            }
            // The listener gets the new state. A selection blocked by the cap is not reported.
            FileExplorerAdapter.this.mOutterListener.onSelectionChanged(4, getLayoutPosition(), toSelect);
        }
    }

    /**
     * Folder row. A click on its click_area toggles selection for non-directory entries, and any
     * other click on the row asks the listener to open it.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout clickRoot;
        public TextView count;
        public ImageView icon;
        public View itemRoot;
        public TextView title;
        public VDivider vDivider;

        public FolderViewHolder(View itemView) {
            super(itemView);
            this.itemRoot = itemView;
            this.icon = itemView.findViewById(R.id.item_icon);
            this.title = itemView.findViewById(R.id.item_title);
            this.count = itemView.findViewById(R.id.item_slide);
            this.clickRoot = itemView.findViewById(R.id.click_area);
            this.vDivider = itemView.findViewById(R.id.item_divider);
            // Both the inner click area and the whole row use this handler; onClick tells them
            // apart by view id.
            this.clickRoot.setOnClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.click_area) {
                if (FileExplorerAdapter.this.mOutterListener == null || FileExplorerAdapter.this.mItems == null) {
                    return;
                }
                SendObject object = (SendObject) FileExplorerAdapter.this.mItems.get(getLayoutPosition());
                long file_id = object.database_id;
                // Directories are not toggled from the click area, so for them the click is
                // consumed with no effect.
                if (!object.isDir) {
                    toggleSelection(file_id);
                }
                return;
            }
            // Code 3 with the row position reports that the row itself was tapped.
            if (FileExplorerAdapter.this.mOutterListener != null) {
                FileExplorerAdapter.this.mOutterListener.onSelectionChanged(3, getLayoutPosition(), true);
            }
        }

        /**
         * Unlike the file row's version, this neither checks the ten-item cap nor touches a
         * checkbox; it reports code 4 with the new state. It needs a non-null listener, which
         * onClick has already checked.
         */
        private void toggleSelection(long identify) {
            boolean isSelected = FileExplorerAdapter.this.mSelected.get(identify);
            isSelected = !isSelected;
            if (isSelected) {
                FileExplorerAdapter.this.mSelected.put(identify, true);
            } else {
                FileExplorerAdapter.this.mSelected.delete(identify);
            }
            FileExplorerAdapter.this.mOutterListener.onSelectionChanged(4, getLayoutPosition(), isSelected);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Starts the device config request; until its callback arrives, the 2 GB defaults stay in
     * force.
     */
    public FileExplorerAdapter(Context context) {
        this.mContext = context;
        RemoteDataManager.getInstance(context).getAllDevices(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof DeviceConfig) {
                    DeviceConfig config = (DeviceConfig) data;
                    // maxUploadSize is cast to long before scaling so the product cannot overflow
                    // int. A value of 4096 gives 4294967296 bytes and 4 for the toast. The
                    // gigabyte figure uses integer division, so 1536 gives 1.
                    FileExplorerAdapter.this.mMaxFileSize = ((long) config.maxUploadSize) * 1024 * 1024;
                    FileExplorerAdapter.this.mMaxUploadGb = ((long) config.maxUploadSize) / 1024;
                    return;
                }
                // Any other result is routed to onError, which does nothing, so the defaults
                // remain.
                onError(-1, "", null);
            }

            @Override
            public void onError(int code, String message, Object data) {
            }
        });
    }

    /**
     * True once a list has been set, even an empty one.
     */
    public boolean hasItems() {
        return this.mItems != null;
    }

    @Override
    public int getItemCount() {
        // A null or empty list still yields one row so the progress or empty placeholder can be
        // shown.
        if (this.mItems == null || this.mItems.size() == 0) {
            return 1;
        }
        return this.mItems.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal row positions, so they shift whenever the list changes.
        return (long) position;
    }

    @Override
    public int getItemViewType(int position) {
        // Until updateItems switches selection mode on, every row is a progress row, whatever the
        // list holds; setItems always switches it on.
        if (!this.mInSelectionMode) {
            return ITEM_TYPE_PROGRESS;
        }
        if (this.mItems == null || this.mItems.size() == 0) {
            return ITEM_TYPE_EMPTY;
        }
        // Folder rows are type 1 and file rows type 0, decided by the entry's isDir flag.
        if (((SendObject) this.mItems.get(position)).isDir) {
            return 1;
        }
        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == ITEM_TYPE_PROGRESS) {
            View progressItemView = inflater.inflate(R.layout.file_category_adapter_0078, parent, false);
            // The progress row takes the parent's measured size as its minimum so it fills the
            // list area.
            progressItemView.setMinimumHeight(parent.getMeasuredHeight());
            progressItemView.setMinimumWidth(parent.getMeasuredWidth());
            return new ProgressViewHolder(progressItemView);
        } else if (viewType == 1) {
            return new FolderViewHolder(inflater.inflate(R.layout.file_explorer_adapter_007e, parent, false));
        } else {
            if (viewType == 0) {
                return new FileViewHolder(inflater.inflate(R.layout.file_explorer_adapter_007d, parent, false));
            }
            // Any other type gets the empty-state layout. Its icon is kept in mEmptyIcon so
            // showEmptyHint can restyle it later.
            View view2 = inflater.inflate(R.layout.file_explorer_adapter_0170, parent, false);
            view2.setMinimumWidth(parent.getMeasuredWidth());
            this.mEmptyIcon = (ImageView) view2.findViewById(R.id.empty_icon);
            NightModeUtil.setViewNightMode(this.mEmptyIcon, 0);
            NightModeUtil.setNightImage(this.mEmptyIcon, R.drawable.no_file_normal, R.drawable.no_file_night);
            return new EmptyViewHolder(view2);
        }
    }

    /**
     * Only the local flags are cleared; entries TreeRoot still reports as selected are marked
     * again when their rows are rebound.
     */
    public void clearSelection() {
        this.mSelected.clear();
        notifyDataSetChanged();
    }

    public SendObject getItem(int position) {
        // Returns null for any position outside the list, including when no list is set.
        if (this.mItems == null || position >= this.mItems.size() || position <= -1) {
            return null;
        }
        return (SendObject) this.mItems.get(position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so the empty-state row can size itself from the list's height.
        this.mRecyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == 1) {
            FolderViewHolder viewHolder = (FolderViewHolder) holder;
            // The last row hides its divider; all others show it.
            if (getItemCount() <= 0 || position != getItemCount() - 1) {
                viewHolder.vDivider.setVisibility(VDivider.VISIBLE);
            } else {
                viewHolder.vDivider.setVisibility(VDivider.GONE);
            }
            SendObject folder = (SendObject) this.mItems.get(position);
            viewHolder.title.setText(folder.title);
            viewHolder.count.setText(this.mContext.getString(R.string.tab_count, new Object[]{folder.count}));
            FileIconLoader.loadFileIcon(viewHolder.icon, folder.mime_type, folder.isDir, folder.local_path);
            long id = folder.database_id;
            // A folder already flagged stays flagged. Otherwise its flag is copied from TreeRoot's
            // state for its local path.
            if (!this.mSelected.get(id)) {
                if (TreeRoot.getInstance().isFileSelected(folder.local_path)) {
                    this.mSelected.put(id, true);
                } else {
                    this.mSelected.remove(id);
                }
            }
            ViewUtils.applyTextColor(viewHolder.title, this.mContext.getColor(R.color.color_0602));
            ViewUtils.applyTextColor(viewHolder.count, this.mContext.getColor(R.color.color_0602));
            return;
        } else if (holder.getItemViewType() == 0) {
            FileViewHolder fileViewHolder = (FileViewHolder) holder;
            // Each view property set here is set again on every bind because holders are recycled
            // between rows.
            fileViewHolder.container.setBackground(fileViewHolder.itemView.getContext().getDrawable(R.drawable.list_item_selector_without_divider));
            if (getItemCount() <= 0 || position != getItemCount() - 1) {
                fileViewHolder.vDivider.setVisibility(VDivider.VISIBLE);
            } else {
                fileViewHolder.vDivider.setVisibility(VDivider.GONE);
            }
            SendObject fileObject = (SendObject) this.mItems.get(position);
            fileViewHolder.itemTitle.setText(fileObject.title);
            // The info line is the formatted modification date, a space and the formatted size.
            String dateFormat = FileUtils2.formatDate(this.mContext, fileObject.lastModified);
            dateFormat += " " + SizeFormatter.getInstance().formatSize(fileObject.size);
            fileViewHolder.itemInfo.setText(dateFormat);
            fileViewHolder.appIcon.setEnableAppIcon(false);
            DensityUtils.clipToRoundRect(fileViewHolder.appIcon, this.mContext.getResources().getDimension(R.dimen.dimen_008f));
            FileIconLoader.loadFileIcon(fileViewHolder.appIcon, fileObject.mime_type, fileObject.isDir, fileObject.local_path);
            long identify = fileObject.database_id;
            // The local flag wins. Failing that, TreeRoot's state is adopted, and an unselected
            // row snaps its checkbox without animation so a recycled holder does not animate out
            // of a previous row's state.
            if (this.mSelected.get(identify)) {
                fileViewHolder.itemCheckBox.setChecked(true);
            } else if (TreeRoot.getInstance().isFileSelected(fileObject.local_path)) {
                this.mSelected.put(identify, true);
                fileViewHolder.itemCheckBox.setChecked(true);
            } else {
                this.mSelected.remove(identify);
                fileViewHolder.itemCheckBox.setChecked(false);
                fileViewHolder.itemCheckBox.jumpDrawablesToCurrentState();
            }
            ViewUtils.applyTextColor(fileViewHolder.itemTitle, this.mContext.getColor(R.color.color_0602));
            NightModeUtil.resetCheckBoxColor(fileViewHolder.itemCheckBox);
            // Oversized files are dimmed: the icon takes its alpha from integer_005b and both
            // texts 0.6. Normal files are reset to full opacity below.
            if (fileObject.getSize() >= this.mMaxFileSize) {
                fileViewHolder.appIcon.setAlpha(this.mContext.getResources().getInteger(R.integer.integer_005b));
                fileViewHolder.itemTitle.setAlpha(0.6f);
                fileViewHolder.itemInfo.setAlpha(0.6f);
                NightModeUtil.setNightTextColor(fileViewHolder.itemTitle, R.color.color_00f7, R.color.color_00f7);
                NightModeUtil.setNightTextColor(fileViewHolder.itemInfo, R.color.color_00f4, R.color.color_00f4);
                return;
            }
            fileViewHolder.appIcon.setAlpha(255);
            fileViewHolder.itemTitle.setAlpha(1.0f);
            fileViewHolder.itemInfo.setAlpha(1.0f);
            NightModeUtil.setNightTextColor(fileViewHolder.itemTitle, R.color.color_00f7, R.color.color_00f7);
            NightModeUtil.setNightTextColor(fileViewHolder.itemInfo, R.color.color_00f4, R.color.color_00f4);
        } else if (holder.getItemViewType() == ITEM_TYPE_EMPTY) {
            if (this.mRecyclerView != null) {
                this.mContainer = holder.itemView.findViewById(R.id.progress_hor);
                ViewGroup.LayoutParams params = this.mContainer.getLayoutParams();
                // The placeholder fills the list height minus bottomHeight but never drops below
                // 500 px. A 1200 px list with bottomHeight 300 gives 900, and a 700 px list gives
                // 500.
                params.height = this.mRecyclerView.getMeasuredHeight() - this.bottomHeight > 500 ? this.mRecyclerView.getMeasuredHeight() - this.bottomHeight : 500;
                this.mContainer.setLayoutParams(params);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.mRecyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // When an empty-state row comes on screen, its view is remembered and its animation
        // started. It is forgotten again on detach, so showLoadingAnimation acts only on a row
        // that is attached.
        if (holder.getItemViewType() == ITEM_TYPE_EMPTY) {
            this.mLoadingImage = holder.itemView;
            showLoadingAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == ITEM_TYPE_EMPTY) {
            this.mLoadingImage = null;
        }
    }

    /**
     * Adds flags for entries TreeRoot reports as selected but never removes any, so it relies on
     * mSelected having been cleared first, as updateItems does.
     */
    public final void restoreSelection() {
        if (this.mItems != null) {
            for (SendObject obj : (List<SendObject>) this.mItems) {
                if (TreeRoot.getInstance().isFileSelected(obj.local_path)) {
                    this.mSelected.put(obj.database_id, true);
                }
            }
        }
    }

    public void setItems(List items) {
        updateItems(items, true);
    }

    public void updateItems(List items, boolean inSelectionMode) {
        // The previous list is emptied in place before being replaced, so passing in the list
        // already held empties it.
        if (this.mItems != null) {
            this.mItems.clear();
        }
        this.mItems = items;
        // Flags are rebuilt from TreeRoot for the new list before the mode changes and the list is
        // redrawn.
        this.mSelected.clear();
        restoreSelection();
        this.mInSelectionMode = inSelectionMode;
        notifyDataSetChanged();
    }

    public void setListener(SelectionListener outterListener) {
        this.mOutterListener = outterListener;
    }

    public void setFragment(OtherFragment fragment) {
        // Held weakly so the adapter does not keep the fragment alive; click handlers read it back
        // with get().
        this.mRefFragment = new WeakReference(fragment);
    }

    public void showEmptyHint() {
        // mTextView is set only by showLoadingAnimation, so this does nothing until an empty-state
        // row has been attached.
        if (this.mTextView != null) {
            NightModeUtil.setViewNightMode(this.mEmptyIcon, 0);
            NightModeUtil.setNightImage(this.mEmptyIcon, R.drawable.no_file_normal, R.drawable.no_file_night);
            showLoadingAnimation();
        }
    }

    /**
     * Looks up the hint text and icon in the attached empty-state row, makes the hint visible and
     * starts the icon's drawable if it is Animatable. With no such row attached, it does nothing.
     */
    private void showLoadingAnimation() {
        if (this.mLoadingImage != null) {
            ImageView mLoaingView = (ImageView) this.mLoadingImage.findViewById(R.id.empty_icon);
            this.mTextView = (TextView) this.mLoadingImage.findViewById(R.id.hint_text);
            this.mTextView.setVisibility(VDivider.VISIBLE);
            Drawable drawable = mLoaingView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    /**
     * Unlike restoreSelection, this also clears flags TreeRoot no longer reports, then redraws
     * every row.
     */
    public void refreshSelection() {
        if (this.mItems != null && !this.mItems.isEmpty()) {
            for (SendObject object : (List<SendObject>) this.mItems) {
                if (TreeRoot.getInstance().isFileSelected(object.local_path)) {
                    this.mSelected.put(object.database_id, true);
                } else {
                    this.mSelected.remove(object.database_id);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Icon of the most recently created empty-state row.
     */
    public ImageView mEmptyIcon;

    /**
     * Root view of the empty-state row while it is attached, otherwise null.
     */
    public View mLoadingImage;

    /**
     * Progress container of the last bound empty-state row, resized in onBindViewHolder.
     */
    public RelativeLayout mContainer;
}
