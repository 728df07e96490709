/*
 * Drives a RecyclerView of upload records split into three collapsible sections: items in state 6
 * first, then every item whose state is neither 5 nor 6, then state-5 items. Each section sits
 * under a header row, and a spacer row follows the last section. Positions are worked out on every
 * call from counts taken over the shared items list, so getItemViewType, the three item lookups
 * and the divider rules must all use the same layout arithmetic. Binding also supports an edit
 * mode backed by a shared selection map, and animates checkboxes in and out while needsRebind is
 * set. Row buttons pause, resume, restart or delete uploads through UploadToPcManager and the
 * hosting TransferRecordActivity, and ask first when neither Wi-Fi, LAN mode nor a stored
 * mobile-data flag allows the transfer.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord.upload;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import common.DensityUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.dividerline.VDivider;
import com.torviria.widget.responsive.VGridConstraintLayout;
import com.torviria.widget.responsive.VGridRelativeLayout;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferAdapter;
import com.vivo.remotecontrol.ui.filetransfer.transferRecord.TransferRecordActivity;

import state.ItemState;

import connection.ConnectionManager;

import upload.UploadFileInfo;
import upload.UploadToPc;
import prefs.PreferenceStore;
import upload.UploadToPcManager;

import app.transfer.SizeFormatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import app.util3.FontIconUtils;
import app.util3.FileUtils2;
import app.util3.AntiShakeUtils;
import com.torviria.core.utils.FontScaleUtils;
import app.util3.FontUtils;
import app.util3.AccessibilityUtils;
import app.util3.DeviceUtils;
import app.util3.ToastHelper;
import app.util3.NetworkUtils2;
import app.util3.ThreadUtils;
import app.util3.VersionUtils;
import com.torviria.core.utils.RtlUtils;

import remote.RemoteDataManager;

import app.control.ViewUtils;
import app.util3.NightModeUtil;

/**
 * Adapter for the upload task list categorized into Failed, Unfinished, and
 * Finished sections.
 */
public class UploadListAdapter extends TransferAdapter<UploadListAdapter.ViewHolder> {
    /**
     * Selection keyed by each upload's unique string. The caller supplies this map, and binding
     * any transfer row outside edit mode empties it.
     */
    public final HashMap selectedItems;
    /**
     * Set on attach and cleared on detach; only the empty placeholder reads it, to size itself.
     */
    public RecyclerView recyclerView;
    /**
     * Pixel height subtracted from the RecyclerView height when sizing the empty placeholder. It
     * stays 0 until setHeaderHeight is called.
     */
    public int headerHeight;
    public RelativeLayout bottomLayout;
    /**
     * Caches the file-type icon resource per local path, so the extension lookup runs once per
     * path rather than on every bind.
     */
    public final HashMap iconCache;
    public Context context;
    /**
     * Raw list of UploadFileInfo read by every count and lookup. It is held, not copied, so
     * changes made by its owner appear only after a notify call.
     */
    public List items;
    public View emptyView;
    public ImageView emptyImage;
    public Fragment fragment;
    public VSmartRefreshLayout refreshLayout;
    public TextView emptyTextView;
    /**
     * Static, so every adapter instance shares it. The delete button on an in-progress row sets it
     * true, the delete buttons on state-5 and state-6 rows set it false, and updateSelectionState
     * recomputes it.
     */
    public static boolean selectionPending = false;
    /**
     * Read at bind time and again inside animation callbacks, so the callbacks always settle on
     * the latest mode.
     */
    public boolean editMode = false;
    /**
     * Drives the in-progress header's action button: when true the next click starts all uploads,
     * when false it pauses them. bindUnfinishedTitle and the per-item handlers overwrite it.
     */
    public boolean allSelected = false;
    /**
     * Item whose resume or restart waits on the mobile-data dialog; retryCurrent acts on it later.
     */
    public UploadFileInfo pendingItem;
    /**
     * Target of the single-item delete dialog. The row delete buttons set it, cancelCurrent reads
     * it, and nothing shown clears it afterwards.
     */
    public UploadFileInfo currentItem;
    /**
     * Expansion flags for the three sections. Collapsing hides rows with GONE rather than removing
     * them, so positions stay the same.
     */
    public boolean unfinishedExpanded = true;
    public boolean finishedExpanded = true;
    public boolean failedExpanded = true;
    /**
     * Maps an upload's unique string to the holder last bound to it, so updateProgress can update
     * a visible row without a full rebind.
     */
    public HashMap holderMap;
    /**
     * When true, the next bind of transfer rows and of the in-progress header animates the switch
     * into or out of edit mode instead of jumping to the final layout.
     */
    public boolean needsRebind = false;
    /**
     * True until dismissFirstLoad runs or setLoaded(true) is called.
     */
    public boolean firstLoad = true;
    /**
     * Checkbox margin in dp used by computeOffset. Each item holder's constructor resets it to 18,
     * or to -18 in RTL.
     */
    public int baseMargin = 18;
    /**
     * Checkbox width in pixels, sampled after layout and on each bind whenever it is positive.
     * computeOffset makes it negative in RTL.
     */
    public int itemWidth = 0;
    /**
     * Height of the first header view created, measured once with unspecified specs and kept for
     * the adapter's lifetime; itemViewHeight below works the same way for item rows.
     */
    public int titleViewHeight = 0;
    public int itemViewHeight = 0;

    /**
     * Keeps the caller's context, list, selection map and fragment by reference. The fragment's
     * activity is later cast to UploadCallback and to TransferRecordActivity.
     */
    public UploadListAdapter(Context context, List items, HashMap selectedItems, Fragment fragment) {
        this.iconCache = new HashMap();
        this.headerHeight = 0;
        this.holderMap = new HashMap();
        this.context = context;
        this.items = items;
        this.selectedItems = selectedItems;
        this.fragment = fragment;
    }

    /**
     * Click action for state-5 rows outside edit mode: passes the file's local path and the
     * clicked view's context to ToastHelper.openFolder.
     */
    public static void openFile(UploadFileInfo task, View view) {
        ToastHelper.openFolder(view.getContext(), task.getUploadFile().getLocalPath());
    }

    /**
     * Static accessors through which the inner holder and listener classes reach adapter state.
     */
    public static Context getContext(UploadListAdapter adapter) {
        return adapter.context;
    }

    public static TextView getEmptyTextView(UploadListAdapter adapter) {
        return adapter.emptyTextView;
    }

    public static boolean isEditMode(UploadListAdapter adapter) {
        return adapter.editMode;
    }

    public static void setBaseMargin(UploadListAdapter adapter, int baseMargin) {
        adapter.baseMargin = baseMargin;
    }

    /**
     * Called by the checkbox layout listener in TransferListItemViewHolder once the measured width
     * is positive.
     */
    public static void setItemWidth(UploadListAdapter adapter, int itemWidth) {
        adapter.itemWidth = itemWidth;
    }

    /**
     * Lets the animation listeners read the current offset. Like computeOffset, it can turn
     * itemWidth negative in RTL.
     */
    public static int getOffset(UploadListAdapter adapter) {
        return adapter.computeOffset();
    }

    // Horizontal shift of the item content while the checkbox is shown
    private int computeOffset() {
        // Uses -abs rather than plain negation, so repeated calls keep the stored width negative
        // instead of flipping its sign each time.
        if (RtlUtils.isRtl()) {
            itemWidth = -Math.abs(itemWidth);
        }
        // Example in LTR with baseMargin 18 and a 48 px checkbox: dpToPx(18) + 48. In RTL,
        // baseMargin is -18 and itemWidth has been negated, so both inputs are negative.
        return DensityUtils.dpToPx(baseMargin) + itemWidth;
    }

    /**
     * Reports the selection count to the hosting activity through UploadCallback. Nothing is
     * reported when the fragment has no activity.
     */
    private void updateSelectionTitle() {
        int size = selectedItems.size();
        UploadListFragment.UploadCallback callback =
                (UploadListFragment.UploadCallback) fragment.getActivity();
        if (callback != null) {
            // With 4 items and all 4 selected, this sends the deselect-all label with TRUE. With 3
            // selected it sends the select-all label with FALSE.
            if (size == items.size()) {
                callback.onResult(context.getString(R.string.menu_remote_deselect_all), size, Boolean.TRUE);
            } else {
                callback.onResult(context.getString(R.string.menu_remote_select_all), size, Boolean.FALSE);
            }
        }
    }

    /**
     * Deletes the upload's local file by path. cancelSelected and cancelCurrent run it on a
     * ThreadUtils worker, so the disk work stays off the calling thread.
     */
    public static void deleteLocalFile(UploadFileInfo task) {
        FileUtils2.deleteFileByPath(task.getUploadFile().getLocalPath());
    }

    /**
     * Same body as deleteLocalFile. cancelSelected uses it for selected items that are not in
     * state 5.
     */
    public static void deleteLocalFileTask(UploadFileInfo task) {
        FileUtils2.deleteFileByPath(task.getUploadFile().getLocalPath());
    }

    /**
     * The empty placeholder's height is recomputed from this value each time it is bound.
     */
    public void setHeaderHeight(int i) {
        this.headerHeight = i;
    }

    /**
     * Sets needsRebind before the full rebind, so every bound transfer row and the in-progress
     * header animate the change. The flag stays set until a later call, such as selectAll or a
     * section toggle, clears it.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        needsRebind = true;
        notifyDataSetChanged();
    }

    /**
     * True when every selected item carries one of the two error codes counted here. An empty
     * selection also returns true, since 0 equals 0. getSelectedPaths collects the opposite set.
     */
    public boolean isAllFailed() {
        int failedCount = 0;
        for (UploadFileInfo item : (Collection<UploadFileInfo>) this.selectedItems.values()) {
            int errorCode = item.getUploadFile().getErrorCode();
            if (errorCode == 999996 || errorCode == 999986) {
                failedCount++;
            }
        }
        return failedCount == this.selectedItems.size();
    }

    // --- Item count helpers ---

    public int countUnfinishedItems() {
        // Counts the in-progress section: every item whose state is neither 5 nor 6. With the two
        // counts below, it splits the list exactly, so the three counts add up to items.size().
        int count = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.getState() != 5 && item.getState() != 6) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts state-6 items, the section shown first. getItemViewType uses this count f as the
     * length of rows 1 to f.
     */
    public int countFailedItems() {
        int count = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.getState() == 6) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts state-5 items, the last section before the spacer row.
     */
    public int countActiveItems() {
        int count = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.getState() == 5) {
                count++;
            }
        }
        return count;
    }

    // --- RecyclerView lifecycle ---

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // Keeps the attached RecyclerView so the empty placeholder can size itself to the list's
        // measured height.
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        // After detach, binding the placeholder leaves its height unchanged.
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    // --- Empty view initialization ---

    public void initEmptyView() {
        // Does nothing until onCreateViewHolder has inflated the empty layout.
        if (this.emptyView == null) {
            return;
        }
        ImageView imageView = (ImageView) this.emptyView.findViewById(R.id.image_view);
        this.emptyTextView = (TextView) this.emptyView.findViewById(R.id.empty_text_view);
        this.emptyTextView.setText(this.context.getString(R.string.no_content));

        // A visible text means the fade has already run. resetEmptyView and dismissFirstLoad hide
        // the text first so that the fade plays again.
        if (this.emptyTextView.getVisibility() == View.VISIBLE) {
            return;
        }
        // Starts the image animation only when the drawable is Animatable; any other drawable
        // stays still.
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
        // Fades the empty text from 0 to 1 over 250 ms. onAnimationStart sets the alpha to 0 and
        // then makes the text visible, so it never flashes at full opacity first.
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 1.0f);
        animator.addUpdateListener(this::onEmptyAlphaUpdate);
        animator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        animator.setDuration(250L);
        animator.addListener((android.animation.Animator.AnimatorListener)new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                getEmptyTextView(UploadListAdapter.this).setAlpha(0.0f);
                getEmptyTextView(UploadListAdapter.this).setVisibility(View.VISIBLE);
            }
        });
        animator.start();
    }

    /**
     * The three counts split the list exactly, so total equals items.size() and each item is
     * visited once. Entries are keyed by unique string, so items that share a key collapse into
     * one entry. needsRebind is cleared so checkboxes update without replaying the edit animation.
     */
    public void selectAll(boolean selected) {
        int total = countUnfinishedItems() + countFailedItems() + countActiveItems();
        for (int i = 0; i < total; i++) {
            if (selected) {
                this.selectedItems.put(((UploadFileInfo) this.items.get(i)).getUploadFile().getUniqueStr(), (UploadFileInfo) this.items.get(i));
            } else {
                this.selectedItems.remove(((UploadFileInfo) this.items.get(i)).getUploadFile().getUniqueStr());
            }
        }
        needsRebind = false;
        notifyDataSetChanged();
    }

    /**
     * Records of state-5 items are removed through RemoteDataManager; every other selected item is
     * cancelled through UploadToPcManager. When requested, file deletion is queued on a worker and
     * may finish after this method returns. The selection is emptied at the end.
     */
    public void cancelSelected(boolean deleteFiles) {
        for (UploadFileInfo item : (Collection<UploadFileInfo>) this.selectedItems.values()) {
            if (item.getState() == 5) {
                if (deleteFiles) {
                    ThreadUtils.execute(() -> deleteLocalFile(item));
                }
                RemoteDataManager.getInstance(this.context).removeRecord(item.getUploadFile().getUniqueStr());
            } else {
                if (deleteFiles) {
                    ThreadUtils.execute(() -> deleteLocalFileTask(item));
                }
                UploadToPcManager.getInstance().cancelUpload(item.getUploadFile().getUniqueStr());
            }
        }
        this.selectedItems.clear();
    }

    /**
     * Applies the delete dialog's choice to currentItem: record removal for state 5, upload
     * cancellation otherwise. Returns at once when no item is set.
     */
    public void cancelCurrent(boolean deleteFile) {
        if (currentItem == null) {
            return;
        }
        if (deleteFile) {
            // Copied to a final local so the worker lambda captures today's item even if
            // currentItem changes before the lambda runs.
            final UploadFileInfo item = currentItem;
            ThreadUtils.execute(() -> deleteLocalFile(item));
        }
        if (currentItem.getState() == 5) {
            RemoteDataManager.getInstance(context).removeRecord(currentItem.getUploadFile().getUniqueStr());
        } else {
            UploadToPcManager.getInstance().cancelUpload(currentItem.getUploadFile().getUniqueStr());
        }
    }

    // --- Public accessors ---

    public void setRefreshLayout(VSmartRefreshLayout vSmartRefreshLayout) {
        this.refreshLayout = vSmartRefreshLayout;
    }

    /**
     * Checks for null because getItemViewType calls this for every position, possibly before
     * setRefreshLayout has run.
     */
    public void setRefreshEnabled(boolean enabled) {
        if (this.refreshLayout != null) {
            this.refreshLayout.setEnabled(enabled);
        }
    }

    // --- ViewHolder creation ---

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Maps view types to layouts: 3 is a header; 1, 2 and 5 share the transfer item layout; 4
        // is the spacer; 0 and any other value fall to the empty placeholder.
        View inflated;
        ViewHolder holder;
        switch (viewType) {
            default: // Empty layout
                inflated = LayoutInflater.from(this.context).inflate(R.layout.upload_list_adapter_0159, parent, false);
                holder = new EmptyViewHolder(inflated);
                // Keeps the placeholder's image and root view so resetEmptyView and initEmptyView
                // can reach them later.
                this.emptyImage = (ImageView) inflated.findViewById(R.id.image_view);
                NightModeUtil.setViewNightMode(this.emptyImage, 0);
                NightModeUtil.setNightImage(this.emptyImage, R.drawable.mtrl_dropdown_arrow, R.drawable.mtrl_dialog_background);
                this.emptyView = inflated;
                initEmptyView();
                break;

            case 3: // Section header
                inflated = LayoutInflater.from(this.context).inflate(R.layout.upload_list_adapter_015b, parent, false);
                holder = new TitleViewHolder(inflated);
                // Only the first header created is measured; later ones reuse the stored height.
                if (titleViewHeight == 0) {
                    inflated.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    titleViewHeight = inflated.getMeasuredHeight();
                }
                break;

            case 1: // Transfer item (unfinished)
            case 2: // Transfer item (finished)
            case 5: // Transfer item (failed)
                inflated = LayoutInflater.from(this.context).inflate(R.layout.upload_list_adapter_015a, parent, false);
                holder = new TransferListItemViewHolder(inflated);
                if (itemViewHeight == 0) {
                    inflated.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    itemViewHeight = inflated.getMeasuredHeight();
                }
                break;

            case 4: // Last empty item (bottom padding)
                inflated = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_adapter_007c, parent, false);
                // Sizes the spacer to at least the parent's measured height at creation. If the
                // parent has not been measured yet, this minimum is 0.
                inflated.setMinimumHeight(parent.getMeasuredHeight());
                // Passing null still marks the view clickable, so taps on the spacer are consumed
                // without any action.
                inflated.setOnClickListener(null);
                holder = new LastEmptyViewHolder(inflated);
                break;
        }
        return holder;
    }

    // --- Binding ---

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // The header case tells its three headers apart by position: 0 is the state-6 header, f+1
        // the in-progress header, and any other header position the state-5 header at f+u+2.
        int itemViewType = getItemViewType(position);
        switch (itemViewType) {
            case 3: {
                final TitleViewHolder titleHolder = (TitleViewHolder) holder;

                // Without the font engine, the arrow uses a day/night image pair; with it, the
                // arrow gets a tinted drawable.
                if (!FontIconUtils.isFontEngineAvailable()) {
                    NightModeUtil.setNightImage(TitleViewHolder.getArrowView(titleHolder), R.drawable.ic_close, R.drawable.ic_close02);
                } else {
                    TitleViewHolder.getArrowView(titleHolder).setImageDrawable(FontIconUtils.getTintedDrawable(this.context, R.drawable.ic_call_answer_low, R.color.color_00d7));
                }

                TitleViewHolder.getTitleText(titleHolder).setTextColor(this.context.getColor(R.color.color_00f1));
                TitleViewHolder.getCountText(titleHolder).setTextColor(this.context.getColor(R.color.color_00f1));

                int failedCount = countFailedItems();

                if (CanvasUtils.isPad()) {
                    final ViewGroup.MarginLayoutParams marginParams =
                            (ViewGroup.MarginLayoutParams) titleHolder.itemLayout.getLayoutParams();
                    // Only when CanvasUtils.isPad() holds, the first header gets a smaller top margin than the
                    // later ones.
                    marginParams.topMargin = position == 0 ? DensityUtils2.dip2px(12.0f) : DensityUtils2.dip2px(16.0f);
                    titleHolder.itemLayout.setLayoutParams(marginParams);
                }

                // Example with f=2, u=1, a=3: headers sit at 0, 3 and 5, and this header's count
                // text reads " (2)".
                if (position == 0) {
                    // Failed header
                    if (failedCount == 0) {
                        // GONE keeps the header's position occupied, so the arithmetic in
                        // getItemViewType still holds when a section is empty.
                        titleHolder.itemLayout.setVisibility(View.GONE);
                    } else {
                        titleHolder.itemLayout.setVisibility(View.VISIBLE);
                    }
                    // cachedHeights records each header as shown or hidden so the base adapter
                    // knows which rows are collapsed; an empty section hides its header rather
                    // than removing the row.
                    this.cachedHeights.put(position, failedCount == 0 ? ItemState.TITLE_HIDE : ItemState.TITLE_SHOW);
                    TitleViewHolder.getTitleText(titleHolder).setText(this.context.getString(R.string.upload_error_list));
                    TitleViewHolder.getCountText(titleHolder).setText(" (" + failedCount + ")");
                    // The state-6 and state-5 headers never show the action button; only the
                    // in-progress header binds it, through bindUnfinishedTitle.
                    TitleViewHolder.getActionButton(titleHolder).setVisibility(View.GONE);

                    // Text, arrow, count and header layout all lead to the same toggle, so a tap
                    // anywhere on the header expands or collapses the section.
                    TitleViewHolder.getTitleText(titleHolder).setOnClickListener(v -> onFailedTitleTextClick(titleHolder, v));
                    TitleViewHolder.getArrowView(titleHolder).setOnClickListener(v -> onFailedTitleIconClick(titleHolder, v));
                    TitleViewHolder.getCountText(titleHolder).setOnClickListener(v -> onFailedTitleCountClick(titleHolder, v));
                    titleHolder.headerLayout.setOnClickListener(v -> onFailedTitleArrowClick(titleHolder, v));
                } else if (position == failedCount + 1) {
                    // Unfinished header
                    int unfinishedCount = countUnfinishedItems();
                    if (unfinishedCount == 0) {
                        titleHolder.itemLayout.setVisibility(View.GONE);
                    } else {
                        titleHolder.itemLayout.setVisibility(View.VISIBLE);
                    }
                    this.cachedHeights.put(position, unfinishedCount == 0 ? ItemState.TITLE_HIDE : ItemState.TITLE_SHOW);
                    TitleViewHolder.getTitleText(titleHolder).setText(this.context.getString(R.string.upload_transferring));
                    TitleViewHolder.getCountText(titleHolder).setText(" (" + unfinishedCount + ")");
                    // bindUnfinishedTitle also recomputes allSelected from the current counts each
                    // time this header is bound.
                    bindUnfinishedTitle(titleHolder, position);

                    TitleViewHolder.getTitleText(titleHolder).setOnClickListener(v -> onUnfinishedTitleTextClick(titleHolder, v));
                    TitleViewHolder.getArrowView(titleHolder).setOnClickListener(v -> onUnfinishedTitleViewClick(titleHolder, v));
                    TitleViewHolder.getCountText(titleHolder).setOnClickListener(v -> onUnfinishedTitleCountClick(titleHolder, v));
                    titleHolder.headerLayout.setOnClickListener(v -> onUnfinishedTitleDividerClick(titleHolder, v));
                } else {
                    // Finished header
                    int activeCount = countActiveItems();
                    if (activeCount == 0) {
                        titleHolder.itemLayout.setVisibility(View.GONE);
                    } else {
                        titleHolder.itemLayout.setVisibility(View.VISIBLE);
                    }
                    this.cachedHeights.put(position, activeCount == 0 ? ItemState.TITLE_HIDE : ItemState.TITLE_SHOW);
                    TitleViewHolder.getActionButton(titleHolder).setVisibility(View.GONE);
                    TitleViewHolder.getTitleText(titleHolder).setText(this.context.getString(R.string.upload_list));
                    TitleViewHolder.getCountText(titleHolder).setText(" (" + activeCount + ")");

                    TitleViewHolder.getTitleText(titleHolder).setOnClickListener(v -> onFinishedTitleTextClick(titleHolder, v));
                    TitleViewHolder.getArrowView(titleHolder).setOnClickListener(v -> onFinishedTitleViewClick(titleHolder, v));
                    TitleViewHolder.getCountText(titleHolder).setOnClickListener(v -> onFinishedTitleCountClick(titleHolder, v));
                    titleHolder.headerLayout.setOnClickListener(v -> onFinishedTitleIconClick(titleHolder, v));
                }
                ViewUtils.resetViewState(titleHolder.headerLayout);
                break;
            }
            case 4:
                // Last empty spacer
                break;

            // Only bound when the list is empty, since only then does getItemViewType return 0.
            case 0: {
                // Empty view placeholder
                if (this.recyclerView != null) {
                    this.bottomLayout = (RelativeLayout) holder.itemView.findViewById(R.id.bottom_layout);
                    ViewGroup.LayoutParams params = this.bottomLayout.getLayoutParams();

                    // Fills the space below the header area and is never less than 500 px. A 1800
                    // px list with a 300 px header gives 1500; a 600 px list with a 200 px header
                    // gives 400, which is raised to 500.
                    final int computedHeight = this.recyclerView.getMeasuredHeight() - this.headerHeight;
                    params.height = computedHeight > 500 ? computedHeight : 500;
                    this.bottomLayout.setLayoutParams(params);
                    break;
                }
                break;
            }
            case 1: {
                final TransferListItemViewHolder itemHolder =
                        (TransferListItemViewHolder) holder;
                // Each bind re-samples the checkbox width once it has been laid out. A view that
                // has not been measured reports 0, which is ignored.
                int viewWidth = TransferListItemViewHolder.getCheckBox(itemHolder).getWidth();
                if (viewWidth > 0) {
                    this.itemWidth = viewWidth;
                }
                // Position f+2 maps to index 0 of the in-progress items. Null means no in-progress
                // item lies at that offset, and the row keeps whatever it last showed.
                final UploadFileInfo uploadItem = getUnfinishedItem(position);
                if (uploadItem == null) {
                    break;
                }
                NightModeUtil.resetCheckBoxColor(TransferListItemViewHolder.getCheckBox(itemHolder));

                bindTransferItem(position, itemHolder, uploadItem);

                int failedCount = countFailedItems();
                int unfinishedCount = countUnfinishedItems();
                int activeCount = countActiveItems();

                // && binds tighter than ||. The divider is hidden on the last in-progress row when
                // no state-5 section follows, or on every row while the section is collapsed. This
                // overrides the divider visibility that bindTransferItem just set.
                if (position == failedCount + unfinishedCount + 1 && activeCount == 0 || !this.unfinishedExpanded) {
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.GONE);
                    break;
                } else {
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.VISIBLE);
                    break;
                }
            }
            case 2: {
                final TransferListItemViewHolder itemHolder =
                        (TransferListItemViewHolder) holder;
                int viewWidth = TransferListItemViewHolder.getCheckBox(itemHolder).getWidth();
                if (viewWidth > 0) {
                    this.itemWidth = viewWidth;
                }
                // State-5 rows are bound inline here rather than through bindTransferItem. Text
                // colours are reapplied first because the holder may have shown another row
                // before.
                TransferListItemViewHolder.refreshTextColors(itemHolder);
                // Position f+u+3 maps to index 0 of the state-5 items.
                final UploadFileInfo finishedItem = getFailedItem(position);
                if (finishedItem == null) {
                    break;
                }
                NightModeUtil.resetCheckBoxColor(TransferListItemViewHolder.getCheckBox(itemHolder));
                // Drops any map entry for this key, so updateProgress falls back to
                // notifyItemChanged for finished rows instead of updating this holder.
                this.holderMap.remove(finishedItem.getUploadFile().getUniqueStr());

                TransferListItemViewHolder.getNameView(itemHolder).setText(finishedItem.getUploadFile().getName());

                Integer iconResId = (Integer) this.iconCache.get(finishedItem.getUploadFile().getLocalPath());
                if (iconResId == null) {
                    iconResId = FileUtils2.getFileTypeIconRes(finishedItem.getUploadFile().getExt());
                    this.iconCache.put(finishedItem.getUploadFile().getLocalPath(), iconResId);
                }
                TransferListItemViewHolder.getIconView(itemHolder).setImageResource(iconResId);

                // Edit mode swaps the action buttons for a checkbox. With needsRebind set the
                // switch is animated; otherwise the checkbox appears at once and the content and
                // divider move straight to computeOffset.
                if (this.editMode) {
                    if (this.needsRebind) {
                        animateItemSwitch(itemHolder);
                    } else {
                        TransferListItemViewHolder.getCheckBox(itemHolder).setVisibility(View.VISIBLE);
                        ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(itemHolder), computeOffset());
                        TransferListItemViewHolder.getExtraLayout(itemHolder).setTranslationX(computeOffset());
                        TransferListItemViewHolder.getDivider(itemHolder).setTranslationX(computeOffset());
                        TransferListItemViewHolder.getCheckBox(itemHolder).setAlpha(1.0f);
                    }
                    TransferListItemViewHolder.getButtonGroup(itemHolder).setVisibility(View.GONE);

                    boolean isSelected = this.selectedItems.containsKey(finishedItem.getUploadFile().getUniqueStr());
                    TransferListItemViewHolder.getCheckBox(itemHolder).setChecked(isSelected);
                    if (isSelected) {
                        // The icon's content description carries the selection state so
                        // accessibility services announce it.
                        TransferListItemViewHolder.getIconView(itemHolder).setContentDescription(this.context.getString(R.string.remote_selected));
                    } else {
                        TransferListItemViewHolder.getIconView(itemHolder).setContentDescription(this.context.getString(R.string.remote_deselected));
                    }
                    TransferListItemViewHolder.getIconView(itemHolder).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
                    AccessibilityUtils.setAccessibilityClickAction(itemHolder.itemView, this.context.getString(R.string.voice_click_to_select));
                } else {
                    TransferListItemViewHolder.getIconView(itemHolder).setContentDescription(null);
                    TransferListItemViewHolder.getIconView(itemHolder).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

                    if (this.needsRebind) {
                        TransferListItemViewHolder.getCheckBox(itemHolder).setChecked(false);
                        animateItemSwitch(itemHolder);
                    } else {
                        TransferListItemViewHolder.getCheckBox(itemHolder).setVisibility(View.INVISIBLE);
                        ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(itemHolder), DensityUtils.dpToPx(16.0f));
                        TransferListItemViewHolder.getExtraLayout(itemHolder).setTranslationX(DensityUtils.dpToPx(0.0f));
                        TransferListItemViewHolder.getDivider(itemHolder).setTranslationX(0.0f);
                        TransferListItemViewHolder.getButtonGroup(itemHolder).setTranslationX(DensityUtils.dpToPx(0.0f));
                        TransferListItemViewHolder.getButtonGroup(itemHolder).setAlpha(1.0f);
                        TransferListItemViewHolder.getButtonGroup(itemHolder).setVisibility(View.VISIBLE);
                    }
                    // Every state-5 row bound outside edit mode empties the shared selection map,
                    // so no selection survives leaving edit mode.
                    this.selectedItems.clear();
                }

                // State-5 rows show no progress, error or transfer buttons; only time, size and
                // the remote folder remain.
                TransferListItemViewHolder.getProgressLayout(itemHolder).setVisibility(View.GONE);
                TransferListItemViewHolder.getCancelButton(itemHolder).setVisibility(View.GONE);
                TransferListItemViewHolder.getOpenButton(itemHolder).setVisibility(View.GONE);
                TransferListItemViewHolder.getRetryButton(itemHolder).setVisibility(View.GONE);
                TransferListItemViewHolder.getErrorText(itemHolder).setVisibility(View.GONE);

                // Joins the formatted upload time and the formatted file size with three spaces.
                String timeText = FileUtils2.formatDate(this.context, finishedItem.getUploadFile().time)
                        + "   " + SizeFormatter.getInstance().formatSize(finishedItem.getUploadFile().getSize());
                TransferListItemViewHolder.getTimeText(itemHolder).setText(timeText);
                TransferListItemViewHolder.getTimeText(itemHolder).setVisibility(View.VISIBLE);

                // Shows only the folder part of the remote save path; getDirectoryPath handles the
                // null and root cases.
                String dirPath = this.context.getString(R.string.remote_save_to_path, getDirectoryPath(finishedItem.getUploadFile().getRemoteSaveFilePath()));
                // Wide or split screens use the remote path text view and other screens the save
                // text view; the unused view is hidden. In edit mode, the selection hint is added
                // to the spoken description.
                if (DeviceUtils.isWideScreen() || DeviceUtils.isSplitScreen(this.fragment.getActivity())) {
                    TransferListItemViewHolder.getRemotePathText(itemHolder).setText(dirPath);
                    TransferListItemViewHolder.getRemotePathText(itemHolder).setVisibility(View.VISIBLE);
                    TransferListItemViewHolder.getRemoteSaveText(itemHolder).setVisibility(View.GONE);

                    if (this.editMode) {
                        TransferListItemViewHolder.getRemotePathText(itemHolder).setContentDescription(dirPath + this.context.getString(R.string.remote_has_selection));
                    } else {
                        TransferListItemViewHolder.getRemotePathText(itemHolder).setContentDescription(dirPath);
                    }
                } else {
                    TransferListItemViewHolder.getRemoteSaveText(itemHolder).setText(dirPath);
                    TransferListItemViewHolder.getRemoteSaveText(itemHolder).setVisibility(View.VISIBLE);
                    TransferListItemViewHolder.getRemotePathText(itemHolder).setVisibility(View.GONE);

                    if (this.editMode) {
                        TransferListItemViewHolder.getRemoteSaveText(itemHolder).setContentDescription(dirPath + this.context.getString(R.string.remote_has_selection));
                    } else {
                        TransferListItemViewHolder.getRemoteSaveText(itemHolder).setContentDescription(dirPath);
                    }
                }

                if (this.finishedExpanded) {
                    TransferListItemViewHolder.getItemLayout(itemHolder).setVisibility(View.VISIBLE);
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.VISIBLE);
                } else {
                    TransferListItemViewHolder.getItemLayout(itemHolder).setVisibility(View.GONE);
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.GONE);
                }
                this.cachedHeights.put(position, this.finishedExpanded ? ItemState.ITEM_SHOW : ItemState.ITEM_HIDE);

                int failedCount = countFailedItems();
                int unfinishedCount = countUnfinishedItems();
                int activeCount = countActiveItems();

                // Hides the divider when the section has a single row, on its last row at f+u+a+2,
                // or while the section is collapsed. With f=2, u=1, a=3 the rows are 6 to 8, so
                // row 8 has no divider.
                if (activeCount == 1 || (activeCount > 1 && position == failedCount + unfinishedCount + activeCount + 2) || !this.finishedExpanded) {
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.GONE);
                } else {
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.VISIBLE);
                }

                TransferListItemViewHolder.getCheckBox(itemHolder).setOnClickListener(v -> onFinishedCheckClick(itemHolder, finishedItem, v));
                TransferListItemViewHolder.getUploadButton(itemHolder).setOnClickListener(v -> onFinishedItemDeleteClick(finishedItem, v));
                // In edit mode a tap toggles selection and long press is disabled. Otherwise a tap
                // opens the folder and a long press enters edit mode.
                if (this.editMode) {
                    TransferListItemViewHolder.getItemLayout(itemHolder).setOnLongClickListener(null);
                    TransferListItemViewHolder.getItemLayout(itemHolder).setOnClickListener(v -> onFinishedItemClick(itemHolder, finishedItem, v));
                } else {
                    TransferListItemViewHolder.getItemLayout(itemHolder).setOnLongClickListener(v -> onFinishedItemLongClick(itemHolder, finishedItem, v));
                    TransferListItemViewHolder.getItemLayout(itemHolder).setOnClickListener(v -> openFile(finishedItem, v));
                }
                break;
            }
            case 5: {
                final TransferListItemViewHolder itemHolder =
                        (TransferListItemViewHolder) holder;
                // Shadows the field of the same name; only a positive width is copied into the
                // field.
                int itemWidth = TransferListItemViewHolder.getCheckBox(itemHolder).getWidth();
                if (itemWidth > 0) {
                    this.itemWidth = itemWidth;
                }
                // Position 1 maps to index 0 of the state-6 items.
                final UploadFileInfo activeItem = getActiveItem(position);
                if (activeItem == null) {
                    break;
                }
                NightModeUtil.resetCheckBoxColor(TransferListItemViewHolder.getCheckBox(itemHolder));
                bindTransferItem(position, itemHolder, activeItem);

                int failedCount = countFailedItems();
                int unfinishedCount = countUnfinishedItems();
                int activeCount = countActiveItems();

                // Hides the divider on the last state-6 row only when both later sections are
                // empty, or on every row while the section is collapsed.
                if (position == failedCount && unfinishedCount == 0 && activeCount == 0 || !this.failedExpanded) {
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.GONE);
                    break;
                } else {
                    TransferListItemViewHolder.getDivider(itemHolder).setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
    }

    // --- View visibility refresh ---

    public void resetEmptyView() {
        // Hides the text so that initEmptyView passes its visibility check and plays the fade
        // again. The placeholder must already exist, because emptyTextView and emptyImage are used
        // without a null check.
        this.emptyTextView.setVisibility(View.GONE);
        NightModeUtil.setViewNightMode(this.emptyImage, 0);
        NightModeUtil.setNightImage(this.emptyImage, R.drawable.mtrl_dropdown_arrow, R.drawable.mtrl_dialog_background);
        initEmptyView();
    }

    /**
     * Plays the empty-view fade again on the first call only; later calls do nothing.
     */
    public void dismissFirstLoad() {
        if (this.firstLoad) {
            this.firstLoad = false;
            this.emptyTextView.setVisibility(View.GONE);
            initEmptyView();
        }
    }

    /**
     * An empty list gives the single placeholder row. Otherwise three headers and the spacer are
     * added, so 6 items give 10 rows.
     */
    @Override
    public int getItemCount() {
        if (this.items.size() == 0) {
            return 1;
        }
        // Extra items for the three section headers and the last spacer
        return this.items.size() + 4;
    }

    /**
     * Also switches pull-to-refresh on every call: disabled while the list is empty, enabled
     * otherwise.
     */
    @Override
    public int getItemViewType(int position) {
        int unfinishedCount;
        int activeCount;
        int failedCount;
        int uploadMarkerPos;

        if (this.items.size() == 0) {
            setRefreshEnabled(false);
            return 0;
        }

        setRefreshEnabled(true);
        unfinishedCount = countUnfinishedItems();
        activeCount = countActiveItems();
        failedCount = countFailedItems();
        uploadMarkerPos = 0;

        // ViewType 3 at position 0 and at failed+1
        if (position == uploadMarkerPos || position == failedCount + 1) {
            return 3; // Section header view type
        }
        // Checked before the range tests, because f+u+2 would otherwise fall inside the type-2
        // range.
        if (position == unfinishedCount + failedCount + 2) {
            return 3; // Section header view type
        }
        if (position <= failedCount) {
            return 5; // Failed item view type
        } else if (position <= unfinishedCount + failedCount + 1) {
            return 1; // Unfinished item view type
        } else if (position <= unfinishedCount + failedCount + activeCount + 2) {
            return 2; // Finished item view type
        } else if (position == unfinishedCount + failedCount + activeCount + 3) {
            return 4; // Last empty view type
        }
        // Only reached for positions past the spacer, which getItemCount never yields.
        return super.getItemViewType(position);
    }

    /**
     * Counts items waiting to upload across the whole list; bindUnfinishedTitle compares this with
     * the in-progress count.
     */
    public int countPausedItems() {
        int count = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.isWaitingToUpload()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Counts state-4 items. Handlers that change a single upload set allSelected to true while any
     * such item remains.
     */
    public int countInterrupted() {
        int count = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.getState() == 4) {
                count++;
            }
        }
        return count;
    }

    /**
     * Stops at the first selected item outside states 5 and 6 and sets the flag true; otherwise
     * each pass sets it false. An empty selection leaves the flag as it was.
     */
    public void updateSelectionState() {
        Iterator<UploadFileInfo> iter = this.selectedItems.values().iterator();
        while (iter.hasNext()) {
            UploadFileInfo item = iter.next();
            if (item.getState() != 5 && item.getState() != 6) {
                selectionPending = true;
                break;
            }
            selectionPending = false;
        }
    }

    /**
     * Finishes a deferred action on pendingItem: state 6 restarts and any other state resumes.
     * Does nothing when no item is pending, and leaves pendingItem set afterwards.
     */
    public void retryCurrent() {
        if (this.pendingItem != null) {
            if (this.pendingItem.getState() == 6) {
                UploadToPcManager.getInstance().restartUploadById(this.pendingItem.getUploadFile().getUniqueStr());
            } else {
                UploadToPcManager.getInstance().resumeUploadById(this.pendingItem.getUploadFile().getUniqueStr());
            }
            if (countInterrupted() == 0) {
                allSelected = false;
            } else {
                allSelected = true;
            }
            // Rebinds only position 0, the first header row.
            notifyItemChanged(0);
        }
    }

    /**
     * Local paths of the selected items whose error code is neither of the two that isAllFailed
     * checks. The order follows HashMap iteration, which is not fixed.
     */
    public List getSelectedPaths() {
        List paths = new ArrayList();
        for (UploadFileInfo item : (Collection<UploadFileInfo>) this.selectedItems.values()) {
            if (item.getUploadFile().getErrorCode() != 999996 && item.getUploadFile().getErrorCode() != 999986) {
                paths.add(item.getUploadFile().getLocalPath());
            }
        }
        return paths;
    }

    /**
     * Lets callers turn the edit-mode animation on or off for the next bind without triggering a
     * rebind themselves.
     */
    public void setNeedsRebind(boolean val) {
        this.needsRebind = val;
    }

    /**
     * Marks the list as loaded, so the first-load fade of the empty view is not replayed.
     */
    public void setLoaded(boolean loaded) {
        this.firstLoad = !loaded;
    }

    /**
     * With needsRebind set, the button starts invisible at alpha 0 and animateTitleAlpha fades it
     * out for edit mode or in otherwise. Without it, the button is simply hidden in edit mode and
     * shown otherwise.
     */
    public final void bindUnfinishedTitle(final TitleViewHolder holder, final int position) {
        if (this.needsRebind) {
            TitleViewHolder.getActionButton(holder).setVisibility(View.INVISIBLE);
            TitleViewHolder.getActionButton(holder).setAlpha(0.0f);
            animateTitleAlpha(holder, this.editMode);
        } else if (this.editMode) {
            TitleViewHolder.getActionButton(holder).setVisibility(View.GONE);
        } else {
            TitleViewHolder.getActionButton(holder).setAlpha(1.0f);
            TitleViewHolder.getActionButton(holder).setVisibility(View.VISIBLE);
        }

        // When every in-progress item is waiting (including zero of zero), the button reads
        // pause-all and allSelected is false. Otherwise it reads start-all, and a click starts
        // every upload.
        if (countPausedItems() == countUnfinishedItems()) {
            allSelected = false;
            TitleViewHolder.getActionButton(holder).setText(this.context.getString(R.string.menu_pause_all));
        } else {
            allSelected = true;
            TitleViewHolder.getActionButton(holder).setText(this.context.getString(R.string.menu_start_all));
        }
        // position is captured so the dialog path can rebind the rows that follow this header.
        TitleViewHolder.getActionButton(holder).setOnClickListener(v -> onSelectAllClick(holder, position, v));
    }

    /**
     * Shared binder for in-progress and state-6 rows; the callers then adjust the divider. State-5
     * rows are bound inline in onBindViewHolder instead.
     */
    public final void bindTransferItem(final int position, final TransferListItemViewHolder holder,
                                   final UploadFileInfo transferItem) {
        // boundKey lets updateProgress detect when a holder in holderMap has since been reused for
        // another item; the old entry stays in the map but no longer matches.
        holder.boundKey = transferItem.getUploadFile().getUniqueStr();
        this.holderMap.put(transferItem.getUploadFile().getUniqueStr(), holder);

        TransferListItemViewHolder.refreshTextColors(holder);
        TransferListItemViewHolder.getNameView(holder).setText(transferItem.getUploadFile().getName());

        Integer iconResId = (Integer) this.iconCache.get(transferItem.getUploadFile().getLocalPath());
        if (iconResId == null) {
            iconResId = FileUtils2.getFileTypeIconRes(transferItem.getUploadFile().getExt());
            this.iconCache.put(transferItem.getUploadFile().getLocalPath(), iconResId);
        }
        TransferListItemViewHolder.getIconView(holder).setImageResource(iconResId);

        // The progress colours need a context, so this step is skipped when it is null.
        if (this.context != null) {
            TransferListItemViewHolder.getProgressBar(holder).setProgressDrawableAlternative(
                    this.context.getColor(R.color.color_0365),
                    this.context.getColor(R.color.color_036b),
                    this.context.getColor(R.color.color_036b)
            );
        }

        if (this.editMode) {
            if (this.needsRebind) {
                // The checkbox starts at alpha 0 so the fade-in does not begin at full opacity.
                TransferListItemViewHolder.getCheckBox(holder).setAlpha(0.0f);
                animateItemSwitch(holder);
            } else {
                TransferListItemViewHolder.getCheckBox(holder).setAlpha(1.0f);
                TransferListItemViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
                ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(holder), computeOffset());
                TransferListItemViewHolder.getExtraLayout(holder).setTranslationX(computeOffset());
                TransferListItemViewHolder.getDivider(holder).setTranslationX(computeOffset());
                TransferListItemViewHolder.getButtonGroup(holder).setVisibility(View.GONE);
            }

            boolean isSelected = this.selectedItems.containsKey(transferItem.getUploadFile().getUniqueStr());
            TransferListItemViewHolder.getCheckBox(holder).setChecked(isSelected);
            if (isSelected) {
                TransferListItemViewHolder.getIconView(holder).setContentDescription(this.context.getString(R.string.remote_selected));
            } else {
                TransferListItemViewHolder.getIconView(holder).setContentDescription(this.context.getString(R.string.remote_deselected));
            }

            TransferListItemViewHolder.getIconView(holder).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
            AccessibilityUtils.setAccessibilityClickAction(holder.itemView, this.context.getString(R.string.voice_click_to_select));
        } else {
            TransferListItemViewHolder.getIconView(holder).setContentDescription(null);
            TransferListItemViewHolder.getIconView(holder).setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);

            if (this.needsRebind) {
                TransferListItemViewHolder.getCheckBox(holder).setChecked(false);
                // The button group starts at alpha 0 so it fades back in.
                TransferListItemViewHolder.getButtonGroup(holder).setAlpha(0.0f);
                animateItemSwitch(holder);
            } else {
                // Not edit mode: collapse checkbox, show buttons
                TransferListItemViewHolder.getButtonGroup(holder).setAlpha(1.0f);
                TransferListItemViewHolder.getCheckBox(holder).setVisibility(View.INVISIBLE);
                ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(holder), DensityUtils.dpToPx(16.0f));
                TransferListItemViewHolder.getButtonGroup(holder).setVisibility(View.VISIBLE);
                TransferListItemViewHolder.getExtraLayout(holder).setTranslationX(DensityUtils.dpToPx(0.0f));
                TransferListItemViewHolder.getDivider(holder).setTranslationX(0.0f);
                TransferListItemViewHolder.getButtonGroup(holder).setTranslationX(DensityUtils.dpToPx(0.0f));
            }
            // Follows the same rule as state-5 rows: binding outside edit mode empties the
            // selection.
            this.selectedItems.clear();
        }

        // Waiting items and states 1 to 4 show progress, and state 6 shows an error and a retry
        // button; other states skip both branches.
        if (transferItem.isWaitingToUpload() || transferItem.getState() == 1 || transferItem.getState() == 2
                || transferItem.getState() == 3 || transferItem.getState() == 4) {
            // In-progress states
            TransferListItemViewHolder.getTimeText(holder).setVisibility(View.GONE);
            TransferListItemViewHolder.getErrorText(holder).setVisibility(View.GONE);

            // Waiting items and states 2 and 3 show the cancel button; non-waiting states 1 and 4
            // show the open button instead. Both buttons call toggleItemState, which pauses the
            // former and resumes the latter.
            if (transferItem.isWaitingToUpload() || (transferItem.getState() != 4 && transferItem.getState() != 1)) {
                TransferListItemViewHolder.getCancelButton(holder).setVisibility(View.VISIBLE);
                TransferListItemViewHolder.getOpenButton(holder).setVisibility(View.GONE);
                TransferListItemViewHolder.getRetryButton(holder).setVisibility(View.GONE);
            } else {
                TransferListItemViewHolder.getCancelButton(holder).setVisibility(View.GONE);
                TransferListItemViewHolder.getOpenButton(holder).setVisibility(View.VISIBLE);
                TransferListItemViewHolder.getRetryButton(holder).setVisibility(View.GONE);
            }

            TransferListItemViewHolder.getCancelButton(holder).setOnClickListener(v -> onItemCancelClick(transferItem, v));
            TransferListItemViewHolder.getOpenButton(holder).setOnClickListener(v -> onItemRetryClick(transferItem, v));
            // The upload button opens the single-item delete dialog with selectionPending set to
            // true.
            TransferListItemViewHolder.getUploadButton(holder).setOnClickListener(v -> onItemSelectClick(transferItem, v));

            TransferListItemViewHolder.getProgressLayout(holder).setVisibility(View.VISIBLE);
            // The percentage is truncated to an int, so 37.8 becomes 37.
            TransferListItemViewHolder.getProgressBar(holder).setProgress((int) transferItem.getProgress());

            // A non-waiting state-4 item with an error message shows the text for its error code
            // in place of the progress text.
            if (!transferItem.isWaitingToUpload() && transferItem.getState() == 4
                    && !TextUtils.isEmpty(transferItem.getUploadFile().getErrorMsg())) {
                TransferListItemViewHolder.getProgressText(holder).setVisibility(View.GONE);
                TransferListItemViewHolder.getErrorText(holder).setVisibility(View.VISIBLE);
                String errorInfo = UploadToPc.getErrorMessage(
                        TransferListItemViewHolder.getErrorText(holder).getContext(),
                        transferItem.getUploadFile().getErrorCode());
                TransferListItemViewHolder.getErrorText(holder).setText(errorInfo);
            } else {
                TransferListItemViewHolder.getProgressText(holder).setVisibility(View.VISIBLE);

                // State 2 shows a fixed tip; non-waiting items and state 3 show bytes sent over
                // total; a waiting item in any other state shows the waiting text.
                if (transferItem.getState() == 2) {
                    TransferListItemViewHolder.getProgressText(holder).setText(R.string.uploading_file_tip);
                } else if (!transferItem.isWaitingToUpload() || transferItem.getState() == 3) {
                    // Bytes sent come from the percentage: 40 percent of 1000 gives 400, shown as
                    // formatSize(400) + "/" + formatSize(1000).
                    String sizeProgress = SizeFormatter.getInstance().formatSize(
                            (long) (transferItem.getProgress() * transferItem.getUploadFile().getSize() / 100.0))
                            + "/" + SizeFormatter.getInstance().formatSize(transferItem.getUploadFile().getSize());
                    TransferListItemViewHolder.getProgressText(holder).setText(sizeProgress);

                    if (this.editMode) {
                        TransferListItemViewHolder.getProgressText(holder).setContentDescription(
                                sizeProgress + this.context.getString(R.string.remote_has_selection));
                    } else {
                        TransferListItemViewHolder.getProgressText(holder).setContentDescription(sizeProgress);
                    }
                } else {
                    TransferListItemViewHolder.getProgressText(holder).setText(R.string.upload_tasks_wait);
                }
            }
        } else if (transferItem.getState() == 6) {
            // Error state
            TransferListItemViewHolder.getProgressLayout(holder).setVisibility(View.GONE);
            TransferListItemViewHolder.getCancelButton(holder).setVisibility(View.GONE);
            TransferListItemViewHolder.getOpenButton(holder).setVisibility(View.GONE);
            TransferListItemViewHolder.getRetryButton(holder).setVisibility(View.VISIBLE);
            TransferListItemViewHolder.getErrorText(holder).setVisibility(View.VISIBLE);

            String errorInfo = UploadToPc.getErrorMessage(
                    TransferListItemViewHolder.getErrorText(holder).getContext(),
                    transferItem.getUploadFile().getErrorCode());
            TransferListItemViewHolder.getErrorText(holder).setText(errorInfo);

            TransferListItemViewHolder.getRetryButton(holder).setOnClickListener(v -> onUploadClick(transferItem, position, v));
            TransferListItemViewHolder.getUploadButton(holder).setOnClickListener(v -> onFailedItemDeleteClick(transferItem, v));
        }

        // The checkbox toggles selection in every state; edit mode decides whether it is visible.
        TransferListItemViewHolder.getCheckBox(holder).setOnClickListener(v -> onItemTapClick(holder, transferItem, v));

        // State-6 rows follow failedExpanded; every other row bound here follows
        // unfinishedExpanded.
        if (transferItem.getState() == 6) {
            if (this.failedExpanded) {
                TransferListItemViewHolder.getItemLayout(holder).setVisibility(View.VISIBLE);
                TransferListItemViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
            } else {
                TransferListItemViewHolder.getItemLayout(holder).setVisibility(View.GONE);
                TransferListItemViewHolder.getDivider(holder).setVisibility(View.GONE);
            }
            this.cachedHeights.put(position, this.failedExpanded ? ItemState.ITEM_SHOW : ItemState.ITEM_HIDE);
        } else {
            if (this.unfinishedExpanded) {
                TransferListItemViewHolder.getItemLayout(holder).setVisibility(View.VISIBLE);
                TransferListItemViewHolder.getDivider(holder).setVisibility(View.VISIBLE);
            } else {
                TransferListItemViewHolder.getItemLayout(holder).setVisibility(View.GONE);
                TransferListItemViewHolder.getDivider(holder).setVisibility(View.GONE);
            }
            this.cachedHeights.put(position, this.unfinishedExpanded ? ItemState.ITEM_SHOW : ItemState.ITEM_HIDE);
        }

        // Outside edit mode a plain tap on these rows does nothing; only long press responds, by
        // entering edit mode.
        if (this.editMode) {
            TransferListItemViewHolder.getItemLayout(holder).setOnLongClickListener(null);
            TransferListItemViewHolder.getItemLayout(holder).setOnClickListener(v -> onItemTapAltClick(holder, transferItem, v));
        } else {
            TransferListItemViewHolder.getItemLayout(holder).setOnLongClickListener(v -> onItemLongClick(holder, transferItem, v));
            TransferListItemViewHolder.getItemLayout(holder).setOnClickListener(null);
        }
    }

    /**
     * Returns the state-5 item for a row of the last section. With f=2 and u=1, position 6 gives
     * 6-2-1-3 = 0, the first state-5 item. Returns null when the offset is negative or past the
     * section.
     */
    public final UploadFileInfo getFailedItem(int position) {
        int index = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.getState() == 5) {
                if (index == position - countFailedItems() - countUnfinishedItems() - 3) {
                    return item;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Returns the state-6 item for rows 1 to f, with position 1 mapping to index 0.
     */
    public final UploadFileInfo getActiveItem(int position) {
        int index = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.getState() == 6) {
                if (index == position - 1) {
                    return item;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Returns the in-progress item for rows from f+2 on; with f=2, position 4 maps to index 0.
     */
    public final UploadFileInfo getUnfinishedItem(int position) {
        int index = 0;
        for (UploadFileInfo item : (List<UploadFileInfo>) this.items) {
            if (item.getState() != 5 && item.getState() != 6) {
                if (index == position - countFailedItems() - 2) {
                    return item;
                }
                index++;
            }
        }
        return null;
    }

    /**
     * Null, or a path whose only slash is at index 0 or that has no slash, gives an empty string:
     * "/a/b.txt" gives "/a", while "/b.txt" gives "".
     */
    public final String getDirectoryPath(String path) {
        if (path == null) {
            return "";
        }
        int lastSlash = path.lastIndexOf("/");
        return lastSlash > 0 ? path.substring(0, lastSlash) : "";
    }

    /**
     * Updates the progress bar and size text on the holder still bound to this task. A null task,
     * empty key, missing holder or reused holder falls back to rebinding the given position.
     */
    public void updateProgress(UploadFileInfo task, int position) {
        if (task == null) {
            notifyItemChanged(position);
            return;
        }
        String key = task.getUploadFile().getUniqueStr();
        if (TextUtils.isEmpty(key)) {
            notifyItemChanged(position);
            return;
        }
        TransferListItemViewHolder holder = (TransferListItemViewHolder) holderMap.get(key);
        // The boundKey check skips a holder that has since been bound to another upload.
        if (holder != null && key.equals(holder.boundKey)) {
            TransferListItemViewHolder.getProgressBar(holder).setProgress((int) task.getProgress());
            String sizeProgress = SizeFormatter.getInstance().formatSize(
                    (long) (task.getProgress() * task.getUploadFile().getSize() / 100.0))
                    + "/" + SizeFormatter.getInstance().formatSize(task.getUploadFile().getSize());
            TransferListItemViewHolder.getProgressText(holder).setText(sizeProgress);
            return;
        }
        notifyItemChanged(position);
    }

    /**
     * Flips whether the task's key is in the selection, shows the result on the checkbox and the
     * icon's description, then reports the new count to the activity.
     */
    public final void toggleSelection(TransferListItemViewHolder holder, UploadFileInfo task) {
        boolean selected = !selectedItems.containsKey(task.getUploadFile().getUniqueStr());
        if (selected) {
            selectedItems.put(task.getUploadFile().getUniqueStr(), task);
            TransferListItemViewHolder.getIconView(holder).setContentDescription(context.getString(R.string.remote_selected));
        } else {
            selectedItems.remove(task.getUploadFile().getUniqueStr());
            TransferListItemViewHolder.getIconView(holder).setContentDescription(context.getString(R.string.remote_deselected));
        }
        TransferListItemViewHolder.getCheckBox(holder).setChecked(selected);
        updateSelectionTitle();
    }

    // --- Section expand/collapse ---

    public final void toggleFailedExpanded(TitleViewHolder holder, View view) {
        // Ignores rapid repeat taps so one gesture cannot toggle twice.
        if (AntiShakeUtils.isRapidClick(view)) {
            return;
        }
        // The arrow turns to 180 when expanded and 0 when collapsed. Rotation is set only here,
        // never on bind.
        if (failedExpanded) {
            failedExpanded = false;
            TitleViewHolder.getArrowView(holder).setRotation(0.0f);
        } else {
            failedExpanded = true;
            TitleViewHolder.getArrowView(holder).setRotation(180.0f);
        }
        // needsRebind is cleared so the full rebind hides or shows rows without replaying the edit
        // animation.
        needsRebind = false;
        notifyDataSetChanged();
    }

    /**
     * Same toggle for the state-5 section.
     */
    public final void toggleFinishedExpanded(TitleViewHolder holder, View view) {
        if (AntiShakeUtils.isRapidClick(view)) {
            return;
        }
        if (finishedExpanded) {
            finishedExpanded = false;
            TitleViewHolder.getArrowView(holder).setRotation(0.0f);
        } else {
            finishedExpanded = true;
            TitleViewHolder.getArrowView(holder).setRotation(180.0f);
        }
        needsRebind = false;
        notifyDataSetChanged();
    }

    /**
     * Same toggle for the in-progress section.
     */
    public final void toggleUnfinishedExpanded(TitleViewHolder holder, View view) {
        if (AntiShakeUtils.isRapidClick(view)) {
            return;
        }
        if (unfinishedExpanded) {
            unfinishedExpanded = false;
            TitleViewHolder.getArrowView(holder).setRotation(0.0f);
        } else {
            unfinishedExpanded = true;
            TitleViewHolder.getArrowView(holder).setRotation(180.0f);
        }
        needsRebind = false;
        notifyDataSetChanged();
    }

    // --- Title click handlers ---

    public final void onFailedTitleTextClick(TitleViewHolder holder, View view) {
        // Each of the four state-6 header targets forwards here to the same toggle.
        toggleFailedExpanded(holder, view);
    }

    public final void onFailedTitleIconClick(TitleViewHolder holder, View view) {
        toggleFailedExpanded(holder, view);
    }

    public final void onFailedTitleCountClick(TitleViewHolder holder, View view) {
        toggleFailedExpanded(holder, view);
    }

    public final void onFailedTitleArrowClick(TitleViewHolder holder, View view) {
        toggleFailedExpanded(holder, view);
    }

    /**
     * The four in-progress header targets share toggleUnfinishedExpanded.
     */
    public final void onUnfinishedTitleTextClick(TitleViewHolder holder, View view) {
        toggleUnfinishedExpanded(holder, view);
    }

    public final void onUnfinishedTitleViewClick(TitleViewHolder holder, View view) {
        toggleUnfinishedExpanded(holder, view);
    }

    public final void onUnfinishedTitleCountClick(TitleViewHolder holder, View view) {
        toggleUnfinishedExpanded(holder, view);
    }

    public final void onUnfinishedTitleDividerClick(TitleViewHolder holder, View view) {
        toggleUnfinishedExpanded(holder, view);
    }

    /**
     * The four state-5 header targets share toggleFinishedExpanded.
     */
    public final void onFinishedTitleTextClick(TitleViewHolder holder, View view) {
        toggleFinishedExpanded(holder, view);
    }

    public final void onFinishedTitleViewClick(TitleViewHolder holder, View view) {
        toggleFinishedExpanded(holder, view);
    }

    public final void onFinishedTitleCountClick(TitleViewHolder holder, View view) {
        toggleFinishedExpanded(holder, view);
    }

    public final void onFinishedTitleIconClick(TitleViewHolder holder, View view) {
        toggleFinishedExpanded(holder, view);
    }

    /**
     * When allSelected is true and only metered data is available with no mobile-data flag stored,
     * the choice goes to the activity's dialog and nothing changes here yet. No dialog is shown
     * when the activity is not a TransferRecordActivity. Otherwise the label flips and every
     * upload starts or pauses.
     */
    public final void onSelectAllClick(TitleViewHolder holder, int position, View view) {
        if (allSelected) {
            // Transfer goes ahead on Wi-Fi, in LAN mode, or when either preference store holds
            // USE_MOBILE_NETWORK as true.
            if (!NetworkUtils2.isWifiConnected() && !ConnectionManager.getInstance().isLanMode()
                    && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)
                    && !SPUtils.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                if (fragment.getActivity() instanceof TransferRecordActivity) {
                    TransferRecordActivity activity = (TransferRecordActivity) fragment.getActivity();
                    activity.showConfirmDialog(
                            (dialog, which) -> onSelectAllDialogResult(activity, holder, position, dialog, which));
                }
                return;
            }
            TitleViewHolder.getActionButton(holder).setText(context.getString(R.string.menu_pause_all));
            allSelected = false;
            UploadToPcManager.getInstance().startAllUploads();
        } else {
            TitleViewHolder.getActionButton(holder).setText(context.getString(R.string.menu_start_all));
            allSelected = true;
            UploadToPcManager.getInstance().pauseAllUploads();
        }
        // No rebind is requested, because the label was changed directly on the holder.
        needsRebind = false;
    }

    /**
     * A negative answer dismisses without action. Neutral stores the flag in PreferenceStore and
     * positive stores it in SPUtils, each with its own toast; any other value skips both stores.
     * Then every upload starts.
     */
    public final void onSelectAllDialogResult(TransferRecordActivity activity, TitleViewHolder holder, int position,
                                              DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
            activity.showToast(context.getString(R.string.network_not_wifi_summary));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showToast(context.getString(R.string.toast_open_mobile_netnork));
            SPUtils.getInstance().put("USE_MOBILE_NETWORK", true);
        }
        TitleViewHolder.getActionButton(holder).setText(context.getString(R.string.menu_pause_all));
        allSelected = false;
        UploadToPcManager.getInstance().startAllUploads();
        needsRebind = false;
        // Rebinds the u rows that follow the in-progress header so their buttons and progress
        // reflect the start.
        notifyItemRangeChanged(position + 1, countUnfinishedItems());
    }

    // --- Item click handlers ---

    public final void onFinishedCheckClick(TransferListItemViewHolder holder, UploadFileInfo task, View view) {
        // Checkbox tap on a state-5 row.
        toggleSelection(holder, task);
    }

    public final void onFinishedItemClick(TransferListItemViewHolder holder, UploadFileInfo task, View view) {
        toggleSelection(holder, task);
    }

    /**
     * Asks the activity to enter edit mode, selects the pressed item and sets needsRebind.
     * Returning true consumes the press, so no click follows.
     */
    public final boolean onFinishedItemLongClick(TransferListItemViewHolder holder, UploadFileInfo task, View view) {
        if (fragment.getActivity() instanceof TransferRecordActivity) {
            ((TransferRecordActivity) fragment.getActivity()).startEditMode();
        }
        toggleSelection(holder, task);
        needsRebind = true;
        return true;
    }

    /**
     * Debounced at 1000 ms. Stores the item for cancelCurrent and clears selectionPending before
     * opening the delete dialog.
     */
    public final void onFinishedItemDeleteClick(UploadFileInfo task, View view) {
        if (AntiShakeUtils.isViewClickTooSoon(view, 1000L)) {
            return;
        }
        this.currentItem = task;
        selectionPending = false;
        ((TransferRecordActivity) fragment.getActivity()).showDeleteDialog();
    }

    /**
     * Both transfer buttons share toggleItemState, which chooses pause or resume from the task's
     * state.
     */
    public final void onItemCancelClick(UploadFileInfo task, View view) {
        toggleItemState(view, task);
    }

    public final void onItemRetryClick(UploadFileInfo task, View view) {
        toggleItemState(view, task);
    }

    /**
     * Same as the other delete handlers, except that it sets selectionPending to true.
     */
    public final void onItemSelectClick(UploadFileInfo task, View view) {
        if (AntiShakeUtils.isViewClickTooSoon(view, 1000L)) {
            return;
        }
        this.currentItem = task;
        selectionPending = true;
        ((TransferRecordActivity) fragment.getActivity()).showDeleteDialog();
    }

    public final void onFailedItemDeleteClick(UploadFileInfo task, View view) {
        if (AntiShakeUtils.isViewClickTooSoon(view, 1000L)) {
            return;
        }
        this.currentItem = task;
        selectionPending = false;
        ((TransferRecordActivity) fragment.getActivity()).showDeleteDialog();
    }

    /**
     * Restarts a state-6 upload, or defers it to the mobile-data dialog and stores it as
     * pendingItem. After a direct restart, rebinds this row and position 0.
     */
    public final void onUploadClick(UploadFileInfo task, int position, View view) {
        if (AntiShakeUtils.isViewClickTooSoon(view, 1000L)) {
            return;
        }
        if (!NetworkUtils2.isWifiConnected() && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)
                && !ConnectionManager.getInstance().isLanMode()
                && !SPUtils.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
            if (fragment.getActivity() instanceof TransferRecordActivity) {
                TransferRecordActivity activity = (TransferRecordActivity) fragment.getActivity();
                activity.showConfirmDialog(
                        (dialog, which) -> onUploadDialogResult(activity, task, position, dialog, which));
            }
            this.pendingItem = task;
            return;
        }
        UploadToPcManager.getInstance().restartUploadById(task.getUploadFile().getUniqueStr());
        // allSelected becomes true while any state-4 item remains.
        if (countInterrupted() == 0) {
            allSelected = false;
        } else {
            allSelected = true;
        }
        needsRebind = false;
        notifyItemChanged(position);
        notifyItemChanged(0);
    }

    /**
     * Handles the answer like onSelectAllDialogResult, then restarts the task and rebinds its row
     * and position 0.
     */
    public final void onUploadDialogResult(TransferRecordActivity activity, UploadFileInfo task, int position,
                                           DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
            activity.showToast(context.getString(R.string.network_not_wifi_summary));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showToast(context.getString(R.string.toast_open_mobile_netnork));
            SPUtils.getInstance().put("USE_MOBILE_NETWORK", true);
        }
        UploadToPcManager.getInstance().restartUploadById(task.getUploadFile().getUniqueStr());
        if (countInterrupted() == 0) {
            allSelected = false;
        } else {
            allSelected = true;
        }
        needsRebind = false;
        notifyItemChanged(position);
        notifyItemChanged(0);
    }

    /**
     * Checkbox taps on in-progress and state-6 rows toggle selection; onItemTapAltClick does the
     * same for row taps in edit mode.
     */
    public final void onItemTapClick(TransferListItemViewHolder holder, UploadFileInfo task, View view) {
        toggleSelection(holder, task);
    }

    public final void onItemTapAltClick(TransferListItemViewHolder holder, UploadFileInfo task, View view) {
        toggleSelection(holder, task);
    }

    /**
     * Same as onFinishedItemLongClick, for in-progress and state-6 rows.
     */
    public final boolean onItemLongClick(TransferListItemViewHolder holder, UploadFileInfo task, View view) {
        if (fragment.getActivity() instanceof TransferRecordActivity) {
            ((TransferRecordActivity) fragment.getActivity()).startEditMode();
        }
        toggleSelection(holder, task);
        needsRebind = true;
        return true;
    }

    // Pauses a running item or resumes a paused one, asking before using mobile data
    public final void toggleItemState(View view, UploadFileInfo task) {
        // Debounced at 1000 ms per view.
        if (AntiShakeUtils.isViewClickTooSoon(view, 1000L)) {
            return;
        }
        // Non-waiting states 1 and 4 resume, subject to the network check. Waiting items and every
        // other state pause without a check.
        if (!task.isWaitingToUpload() && (task.getState() == 4 || task.getState() == 1)) {
            if (!NetworkUtils2.isWifiConnected() && !PreferenceStore.getInstance().getBoolean("USE_MOBILE_NETWORK", false)
                    && !ConnectionManager.getInstance().isLanMode()
                    && !SPUtils.getInstance().getBoolean("USE_MOBILE_NETWORK", false)) {
                if (fragment.getActivity() instanceof TransferRecordActivity) {
                    TransferRecordActivity activity = (TransferRecordActivity) fragment.getActivity();
                    activity.showConfirmDialog(
                            (dialog, which) -> onToggleDialogResult(activity, task, dialog, which));
                }
                this.pendingItem = task;
                return;
            }
            UploadToPcManager.getInstance().resumeUploadById(task.getUploadFile().getUniqueStr());
        } else {
            UploadToPcManager.getInstance().pauseUpload(task.getUploadFile().getUniqueStr());
        }
        if (countInterrupted() == 0) {
            allSelected = false;
        } else {
            allSelected = true;
        }
        needsRebind = false;
        notifyItemChanged(0);
    }

    /**
     * Resumes the task after any non-negative answer, storing the mobile-data flag in the store
     * that matches the button pressed.
     */
    public final void onToggleDialogResult(TransferRecordActivity activity, UploadFileInfo task,
                                           DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            return;
        }
        if (which == DialogInterface.BUTTON_NEUTRAL) {
            PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK", true);
            activity.showToast(context.getString(R.string.network_not_wifi_summary));
        } else if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.showToast(context.getString(R.string.toast_open_mobile_netnork));
            SPUtils.getInstance().put("USE_MOBILE_NETWORK", true);
        }
        UploadToPcManager.getInstance().resumeUploadById(task.getUploadFile().getUniqueStr());
        if (countInterrupted() == 0) {
            allSelected = false;
        } else {
            allSelected = true;
        }
        needsRebind = false;
        notifyItemChanged(0);
    }

    /**
     * Update listener for the empty-text fade; copies the animated fraction into the text's alpha.
     */
    public final void onEmptyAlphaUpdate(ValueAnimator animator) {
        Float animatedValue = (Float) animator.getAnimatedValue();
        emptyTextView.setAlpha(animatedValue);
    }

    // --- Edit mode animations ---

    public final void animateItemSwitch(TransferListItemViewHolder holder) {
        // Builds three sets that start together: a checkbox fade, a slide of content and divider
        // by computeOffset, and a button-group fade with a 47 dp slide. Entering edit mode fades
        // the checkbox in over 400 ms and the buttons out over 150 ms. Leaving reverses both, with
        // the buttons taking 300 ms after a 100 ms delay. The slide always takes 400 ms.
        AnimatorSet checkBoxSet = new AnimatorSet();
        AnimatorSet slideSet = new AnimatorSet();
        AnimatorSet buttonSet = new AnimatorSet();
        ObjectAnimator buttonAlpha;
        ObjectAnimator dividerSlide;
        PathInterpolator buttonInterpolator;
        ObjectAnimator buttonSlide;
        ObjectAnimator checkBoxAlpha;
        ObjectAnimator contentSlide;
        if (editMode) {
            checkBoxAlpha = ObjectAnimator.ofFloat(TransferListItemViewHolder.getCheckBox(holder), "alpha", new float[]{0.0f, 1.0f});
            buttonAlpha = ObjectAnimator.ofFloat(TransferListItemViewHolder.getButtonGroup(holder), "alpha", new float[]{1.0f, 0.0f});
            contentSlide = ObjectAnimator.ofFloat(TransferListItemViewHolder.getExtraLayout(holder), "translationX", new float[]{0.0f, computeOffset()});
            dividerSlide = ObjectAnimator.ofFloat(TransferListItemViewHolder.getDivider(holder), "translationX", new float[]{0.0f, computeOffset()});
            buttonSlide = ObjectAnimator.ofFloat(TransferListItemViewHolder.getButtonGroup(holder), "translationX",
                    new float[]{0.0f, DensityUtils.dpToPx(47.0f)});
            checkBoxSet.setDuration(400L);
            buttonInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            buttonSet.setDuration(150L);
        } else {
            checkBoxAlpha = ObjectAnimator.ofFloat(TransferListItemViewHolder.getCheckBox(holder), "alpha", new float[]{1.0f, 0.0f});
            buttonAlpha = ObjectAnimator.ofFloat(TransferListItemViewHolder.getButtonGroup(holder), "alpha", new float[]{0.0f, 1.0f});
            contentSlide = ObjectAnimator.ofFloat(TransferListItemViewHolder.getExtraLayout(holder), "translationX", new float[]{computeOffset(), 0.0f});
            dividerSlide = ObjectAnimator.ofFloat(TransferListItemViewHolder.getDivider(holder), "translationX", new float[]{computeOffset(), 0.0f});
            buttonSlide = ObjectAnimator.ofFloat(TransferListItemViewHolder.getButtonGroup(holder), "translationX",
                    new float[]{DensityUtils.dpToPx(47.0f), 0.0f});
            checkBoxSet.setDuration(150L);
            buttonInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
            buttonSet.setDuration(300L);
            buttonSet.setStartDelay(100L);
        }
        slideSet.setDuration(400L);
        PathInterpolator fadeInterpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
        PathInterpolator slideInterpolator = new PathInterpolator(0.28f, 0.4f, 0.2f, 1.0f);
        checkBoxSet.playTogether(checkBoxAlpha);
        slideSet.playTogether(contentSlide, dividerSlide);
        checkBoxSet.setInterpolator(fadeInterpolator);
        slideSet.setInterpolator(slideInterpolator);
        buttonSet.playTogether(buttonAlpha, buttonSlide);
        buttonSet.setInterpolator(buttonInterpolator);
        // End and cancel read editMode when they fire, so a mode change during the animation still
        // settles on the latest mode's checkbox visibility and margin.
        checkBoxSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (!isEditMode(UploadListAdapter.this)) {
                    TransferListItemViewHolder.getCheckBox(holder).setVisibility(View.INVISIBLE);
                    ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(holder), DensityUtils.dpToPx(16.0f));
                } else {
                    TransferListItemViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
                    ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(holder), getOffset(UploadListAdapter.this));
                    TransferListItemViewHolder.getCheckBox(holder).setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!isEditMode(UploadListAdapter.this)) {
                    TransferListItemViewHolder.getCheckBox(holder).setVisibility(View.INVISIBLE);
                    ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(holder), DensityUtils.dpToPx(16.0f));
                } else {
                    TransferListItemViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
                    ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(holder), getOffset(UploadListAdapter.this));
                    TransferListItemViewHolder.getCheckBox(holder).setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                // Only the entering direction needs the checkbox visible before the fade starts;
                // the leaving direction hides it at the end.
                if (isEditMode(UploadListAdapter.this)) {
                    TransferListItemViewHolder.getCheckBox(holder).setVisibility(View.VISIBLE);
                    ViewUtils.setStartMargin(TransferListItemViewHolder.getExtraLayout(holder), getOffset(UploadListAdapter.this));
                }
            }
        });
        // The buttons are set to GONE after fading out, and restored to full alpha when shown,
        // even if the animation is cancelled partway.
        buttonSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (isEditMode(UploadListAdapter.this)) {
                    TransferListItemViewHolder.getButtonGroup(holder).setVisibility(View.GONE);
                } else {
                    TransferListItemViewHolder.getButtonGroup(holder).setVisibility(View.VISIBLE);
                    TransferListItemViewHolder.getButtonGroup(holder).setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (isEditMode(UploadListAdapter.this)) {
                    TransferListItemViewHolder.getButtonGroup(holder).setVisibility(View.GONE);
                } else {
                    TransferListItemViewHolder.getButtonGroup(holder).setVisibility(View.VISIBLE);
                    TransferListItemViewHolder.getButtonGroup(holder).setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!isEditMode(UploadListAdapter.this)) {
                    TransferListItemViewHolder.getButtonGroup(holder).setVisibility(View.VISIBLE);
                }
            }
        });
        checkBoxSet.start();
        slideSet.start();
        buttonSet.start();
    }

    /**
     * Fades the in-progress header's action button: out over 150 ms when hide is true, otherwise
     * in over 300 ms after a 100 ms delay. On end or cancel it leaves the button INVISIBLE, or
     * VISIBLE at full alpha.
     */
    public final void animateTitleAlpha(TitleViewHolder holder, boolean hide) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator animator;
        PathInterpolator interpolator;
        if (hide) {
            animator = ObjectAnimator.ofFloat(TitleViewHolder.getActionButton(holder), "alpha", new float[]{1.0f, 0.0f});
            interpolator = new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f);
            set.setDuration(150L);
        } else {
            animator = ObjectAnimator.ofFloat(TitleViewHolder.getActionButton(holder), "alpha", new float[]{0.0f, 1.0f});
            interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1.0f);
            set.setDuration(300L);
            set.setStartDelay(100L);
        }
        set.playTogether(animator);
        set.setInterpolator(interpolator);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                if (hide) {
                    TitleViewHolder.getActionButton(holder).setVisibility(View.INVISIBLE);
                } else {
                    TitleViewHolder.getActionButton(holder).setVisibility(View.VISIBLE);
                    TitleViewHolder.getActionButton(holder).setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (hide) {
                    TitleViewHolder.getActionButton(holder).setVisibility(View.INVISIBLE);
                } else {
                    TitleViewHolder.getActionButton(holder).setVisibility(View.VISIBLE);
                    TitleViewHolder.getActionButton(holder).setAlpha(1.0f);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                if (!hide) {
                    TitleViewHolder.getActionButton(holder).setVisibility(View.VISIBLE);
                }
            }
        });
        set.start();
    }

    // -- Inner ViewHolder classes --

    public class TransferListItemViewHolder extends ViewHolder {
        /**
         * Key of the upload last bound to this holder; updateProgress compares it with the
         * holderMap entry.
         */
        public String boundKey;
        public VGridRelativeLayout itemLayout;
        public VCheckBox checkBox;
        public ImageView iconView;
        public TextView nameView;
        public RelativeLayout progressLayout;
        public VProgressBar progressBar;
        public TextView progressText;
        public TextView timeText;
        public VButton cancelButton;
        public VButton openButton;
        public VButton retryButton;
        public LinearLayout buttonGroup;
        public TextView extraText;
        public LinearLayout extraLayout;
        public TextView errorText;
        public VButton uploadButton;
        public RelativeLayout bottomLayout;
        public TextView remoteSaveText;
        public TextView remotePathText;
        public VDivider divider;

        public TransferListItemViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (VGridRelativeLayout) itemView.findViewById(R.id.item_layout);
            this.checkBox = (VCheckBox) itemView.findViewById(R.id.check_box);

            // Reads the checkbox width once after first layout. The listener removes itself before
            // reading, so it fires only once per holder.
            this.checkBox.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getCheckBox(TransferListItemViewHolder.this)
                                    .getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            int width = getCheckBox(TransferListItemViewHolder.this).getWidth();
                            if (width > 0) {
                                setItemWidth(UploadListAdapter.this, width);
                            }
                        }
                    }
            );
            this.iconView = (ImageView) itemView.findViewById(R.id.icon_view);
            this.nameView = (TextView) itemView.findViewById(R.id.name_view);
            this.progressLayout = (RelativeLayout) itemView.findViewById(R.id.progress_layout);
            this.progressBar = (VProgressBar) itemView.findViewById(R.id.progress_bar);
            this.progressText = (TextView) itemView.findViewById(R.id.progress_text);
            this.extraText = (TextView) itemView.findViewById(R.id.extra_text);
            this.errorText = (TextView) itemView.findViewById(R.id.error_text);
            this.timeText = (TextView) itemView.findViewById(R.id.time_text);
            this.cancelButton = (VButton) itemView.findViewById(R.id.cancel_button);
            this.openButton = (VButton) itemView.findViewById(R.id.open_button);
            this.retryButton = (VButton) itemView.findViewById(R.id.retry_button);
            this.buttonGroup = (LinearLayout) itemView.findViewById(R.id.button_group);
            this.extraLayout = (LinearLayout) itemView.findViewById(R.id.extra_layout);
            this.uploadButton = (VButton) itemView.findViewById(R.id.upload_button);
            this.bottomLayout = (RelativeLayout) itemView.findViewById(R.id.bottom_layout_0595);
            this.remoteSaveText = (TextView) itemView.findViewById(R.id.remote_save_text);
            this.remotePathText = (TextView) itemView.findViewById(R.id.remote_path_text);
            this.divider = (VDivider) itemView.findViewById(R.id.divider);

            // Font scaling on item text is capped only when CanvasUtils.isPad() is false; header text is
            // capped in every case.
            if (!CanvasUtils.isPad()) {
                FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.nameView, 6);
                FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.progressText, 6);
                FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.errorText, 6);
                FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.timeText, 6);
                FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.remoteSaveText, 6);
                FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.remotePathText, 6);
            }

            NightModeUtil.setViewNightMode(this.iconView, 0);
            NightModeUtil.setViewNightMode(this.checkBox, 0);
            this.progressBar.setNightMode(0);
            this.cancelButton.setNightMode(0);
            this.openButton.setNightMode(0);
            this.retryButton.setNightMode(0);
            this.uploadButton.setNightMode(0);

            // On a ROM at or above thresholdVersion14 with font support, applies variable-font
            // weight and optical-size settings, falling back to DEFAULT_BOLD when a typeface
            // cannot be created.
            if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isFontSupported()) {
                Typeface nameTypeface = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                TextView tv = this.nameView;
                tv.setTypeface(nameTypeface != null ? nameTypeface : Typeface.DEFAULT_BOLD);

                // smallTypeface is reused for the error, remote save and remote path texts; the
                // time and progress texts get their own instances with the same settings.
                Typeface smallTypeface = FontUtils.createTypeface("'wght' 400,'opsz' 11");
                tv = this.errorText;
                tv.setTypeface(smallTypeface != null ? smallTypeface : Typeface.DEFAULT_BOLD);

                Typeface timeTypeface = FontUtils.createTypeface("'wght' 400,'opsz' 11");
                tv = this.timeText;
                tv.setTypeface(timeTypeface != null ? timeTypeface : Typeface.DEFAULT_BOLD);

                Typeface progressTypeface = FontUtils.createTypeface("'wght' 400,'opsz' 11");
                tv = this.progressText;
                tv.setTypeface(progressTypeface != null ? progressTypeface : Typeface.DEFAULT_BOLD);

                tv = this.remoteSaveText;
                tv.setTypeface(smallTypeface != null ? smallTypeface : Typeface.DEFAULT_BOLD);

                tv = this.remotePathText;
                tv.setTypeface(smallTypeface != null ? smallTypeface : Typeface.DEFAULT_BOLD);
            }

            // Every holder construction rewrites the adapter's baseMargin, so the RTL direction at
            // the most recent inflation decides the offset.
            UploadListAdapter.this.baseMargin = RtlUtils.isRtl() ? -18 : 18;
        }

        public static LinearLayout getExtraLayout(TransferListItemViewHolder holder) {
            return holder.extraLayout;
        }

        public static TextView getTimeText(TransferListItemViewHolder holder) {
            return holder.timeText;
        }

        public static VButton getOpenButton(TransferListItemViewHolder holder) {
            return holder.openButton;
        }

        public static LinearLayout getButtonGroup(TransferListItemViewHolder holder) {
            return holder.buttonGroup;
        }

        public static VButton getRetryButton(TransferListItemViewHolder holder) {
            return holder.retryButton;
        }

        public static VButton getCancelButton(TransferListItemViewHolder holder) {
            return holder.cancelButton;
        }

        public static VButton getUploadButton(TransferListItemViewHolder holder) {
            return holder.uploadButton;
        }

        public static TextView getErrorText(TransferListItemViewHolder holder) {
            return holder.errorText;
        }

        public static VGridRelativeLayout getItemLayout(TransferListItemViewHolder holder) {
            return holder.itemLayout;
        }

        public static TextView getRemoteSaveText(TransferListItemViewHolder holder) {
            return holder.remoteSaveText;
        }

        public static TextView getRemotePathText(TransferListItemViewHolder holder) {
            return holder.remotePathText;
        }

        public static TextView getProgressText(TransferListItemViewHolder holder) {
            return holder.progressText;
        }

        public static ImageView getIconView(TransferListItemViewHolder holder) {
            return holder.iconView;
        }

        public static RelativeLayout getProgressLayout(TransferListItemViewHolder holder) {
            return holder.progressLayout;
        }

        public static VProgressBar getProgressBar(TransferListItemViewHolder holder) {
            return holder.progressBar;
        }

        public static TextView getNameView(TransferListItemViewHolder holder) {
            return holder.nameView;
        }

        public static VCheckBox getCheckBox(TransferListItemViewHolder holder) {
            return holder.checkBox;
        }

        public static VDivider getDivider(TransferListItemViewHolder holder) {
            return holder.divider;
        }

        public static void refreshTextColors(TransferListItemViewHolder holder) {
            holder.applyTextColors();
        }

        /**
         * Primary colour for the file name, secondary colour for the other texts; the same
         * resource is passed for both arguments.
         */
        private void applyTextColors() {
            int primaryColor = R.color.color_00f1;
            NightModeUtil.setTextColors(this.nameView, primaryColor, primaryColor);

            int secondaryColor = R.color.color_057c;
            NightModeUtil.setTextColors(this.progressText, secondaryColor, secondaryColor);
            NightModeUtil.setTextColors(this.extraText, secondaryColor, secondaryColor);
            NightModeUtil.setTextColors(this.timeText, secondaryColor, secondaryColor);
            NightModeUtil.setTextColors(this.remoteSaveText, secondaryColor, secondaryColor);
            NightModeUtil.setTextColors(this.remotePathText, secondaryColor, secondaryColor);
        }
    }

    /**
     * Holder for the three section headers; onBindViewHolder decides from the position which
     * section it shows.
     */
    public class TitleViewHolder extends ViewHolder {
        public VGridConstraintLayout itemLayout;
        public ConstraintLayout headerLayout;
        public TextView titleText;
        public TextView countText;
        public VButton actionButton;
        public ImageView arrowView;
        public VDivider divider;

        public TitleViewHolder(View itemView) {
            super(itemView);
            this.itemLayout = (VGridConstraintLayout) itemView.findViewById(R.id.item_layout_0591);
            this.headerLayout = (ConstraintLayout) itemView.findViewById(R.id.header_layout);
            this.titleText = (TextView) itemView.findViewById(R.id.title_text);
            this.countText = (TextView) itemView.findViewById(R.id.count_text);

            // When CanvasUtils.isPad() holds, title and count use medium sans-serif; the variable
            // typeface below can replace it.
            if (CanvasUtils.isPad()) {
                this.titleText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
                this.countText.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
            }

            this.actionButton = (VButton) itemView.findViewById(R.id.action_button);
            this.arrowView = (ImageView) itemView.findViewById(R.id.arrow_view);
            this.divider = (VDivider) itemView.findViewById(R.id.divider);

            FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.titleText, 6);
            FontScaleUtils.limitFontScale(UploadListAdapter.this.context, this.countText, 6);

            if (VersionUtils.getVivoRomVersion() >= VersionUtils.thresholdVersion14 && FontUtils.isFontSupported()) {
                Typeface titleTypeface = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                TextView tv = this.titleText;
                tv.setTypeface(titleTypeface != null ? titleTypeface : Typeface.DEFAULT_BOLD);

                titleTypeface = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                tv = this.countText;
                tv.setTypeface(titleTypeface != null ? titleTypeface : Typeface.DEFAULT_BOLD);

                titleTypeface = FontUtils.createTypeface("'wght' 500,'opsz' 15");
                // The action button's inner text view gets the same weight settings as the title.
                tv = this.actionButton.getButtonTextView();
                tv.setTypeface(titleTypeface != null ? titleTypeface : Typeface.DEFAULT_BOLD);
            }
        }

        public static TextView getTitleText(TitleViewHolder holder) {
            return holder.titleText;
        }

        public static TextView getCountText(TitleViewHolder holder) {
            return holder.countText;
        }

        public static VButton getActionButton(TitleViewHolder holder) {
            return holder.actionButton;
        }

        public static ImageView getArrowView(TitleViewHolder holder) {
            return holder.arrowView;
        }
    }

    /**
     * Spacer row after the last section; binding leaves it as created.
     */
    public class LastEmptyViewHolder extends ViewHolder {
        public LastEmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holder for the single placeholder row shown when the list is empty.
     */
    public class EmptyViewHolder extends ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Common base that lets one adapter handle all four holder kinds; onBindViewHolder casts
     * according to view type.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
