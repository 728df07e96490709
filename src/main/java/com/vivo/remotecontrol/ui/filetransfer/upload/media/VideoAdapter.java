/*
 * Shows a grid of videos from a MediaStore cursor and lets the user pick some for transfer,
 * keeping each row's check state in step with the TreeRoot selection. When the cursor is not
 * loaded, invalid or empty, the list holds one placeholder row, either a loading bar or an empty
 * view with a fade-in message. Picks go through a click handler that rejects files larger than the
 * upload limit and stops at ten selected items, then reports each change to the SelectionListener.
 * The upload limit starts at fixed defaults and is replaced once the device config arrives.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import remote.RemoteDataManager;
import remote.ResultCallback;

import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.selection.VCheckBox;
import com.torviria.widget.smartrefresh.VSmartRefreshLayout;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.DeviceConfig;
import com.vivo.remotecontrol.entiy.DisorderedSelected;
import com.vivo.remotecontrol.entiy.Selected;
import com.vivo.remotecontrol.entiy.file.TreeRoot;
import com.vivo.remotecontrol.ui.filetransfer.upload.BaseAbstractRecycleCursorAdapter;
import com.vivo.remotecontrol.ui.filetransfer.upload.main.MainTransferActivity;

import app.transfer.SelectionListener;
import app.transfer.TransferManager2;

import java.lang.ref.WeakReference;

import app.thumbnail2.ThumbnailCache;

import app.util3.MediaThumbHelper;
import app.util3.TimeFormatUtils;
import app.util3.FileUtils2;
import app.util3.NightModeUtil;
import util.TextEllipsizeHelper;
import app.util3.ToastHelper;

public class VideoAdapter extends BaseAbstractRecycleCursorAdapter<RecyclerView.ViewHolder> {
    /**
     * Maps a media row id to its checked state; rows are added when checked and dropped when
     * unchecked, so it holds only checked ids.
     */
    public Selected selected = new DisorderedSelected();
    public SelectionListener listener;
    public MediaThumbHelper thumbnailCache;
    /**
     * Each column index stays -1 until bindColumnIndexes runs against a cursor.
     */
    public int dataColumnIndex = -1;
    public int sizeColumnIndex = -1;
    public int idColumnIndex = -1;
    public int titleColumnIndex = -1;
    public int durationColumnIndex = -1;
    public int dateColumnIndex = -1;
    public int bucketColumnIndex = -1;
    public int displayNameColumnIndex = -1;
    public boolean ready = false;

    public ImageView emptyImage;
    public TextView emptyText;
    public boolean editMode;
    /**
     * Lets the first setEditMode call run the empty-state animation once; later calls only store
     * the flag.
     */
    public boolean animationPending = true;
    public BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * A weak reference, so the adapter does not keep the fragment reachable; toggleSelection reads
     * it back to reach the activity for the limit toast.
     */
    public WeakReference fragmentRef;
    public ThumbnailCache imageLoader = new ThumbnailCache();

    public VSmartRefreshLayout refreshLayout;
    public View emptyView;
    /**
     * Byte limit compared against each row's SIZE column; rows above it are dimmed and refuse
     * selection.
     */
    public long maxFileSize = 2147483648L;
    /**
     * Only used as the format argument of the oversize toast text.
     */
    public long maxFileSizeMb = 2L;
    public RecyclerView recyclerView;
    public RelativeLayout emptyLayout;

    public VideoAdapter(Context context, SelectionListener listener) {
        super(context, null);
        this.listener = listener;
        this.thumbnailCache = MediaThumbHelper.getInstance();
        ready = thumbnailCache.isThumbSupported();
        // The limits change only if the callback delivers a DeviceConfig; any other result goes to
        // onError, which does nothing, so the defaults stay. Example: maxUploadSize 2048 gives
        // 2048 * 1048576 = 2147483648 for maxFileSize and 2048 / 1024 = 2 for maxFileSizeMb, the
        // same as the defaults.
        RemoteDataManager.getInstance(context).getAllDevices(new ResultCallback() {
            @Override
            public void onSuccess(Object data) {
                if (data instanceof DeviceConfig) {
                    DeviceConfig config = (DeviceConfig) data;
                    maxFileSize = config.maxUploadSize * 1048576L;
                    maxFileSizeMb = config.maxUploadSize / 1024L;
                } else {
                    onError(-1, "", null);
                }
            }

            @Override
            public void onError(int code, String msg, Object data) {

            }
        });
    }

    /**
     * getColumnIndex returns -1 for a column the cursor lacks, so the projection must include all
     * eight columns before a row is bound.
     */
    public final void bindColumnIndexes(Cursor cursor) {
        idColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns._ID);
        dataColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
        displayNameColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME);
        bucketColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.BUCKET_ID);
        sizeColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
        dateColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATE_MODIFIED);
        titleColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.TITLE);
        durationColumnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DURATION);
    }

    public void setRefreshEnabled(boolean enabled) {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(enabled);
        }
    }


    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        if (animationPending) {
            animationPending = false;
            showEmptyAnimation();
        }
    }

    public void setFragment(MediaFragment fragment) {
        this.fragmentRef = new WeakReference(fragment);
    }

    public void setRefreshLayout(VSmartRefreshLayout refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    /**
     * Does nothing until showEmptyAnimation has looked up emptyText; the text is hidden here so
     * the animation can fade it back in from zero.
     */
    public void showEmptyState() {
        if (emptyText == null) {
            return;
        }

        emptyText.setVisibility(View.GONE);

        NightModeUtil.setViewNightMode(emptyImage, 0);
        NightModeUtil.setNightImage(emptyImage, R.drawable.bg_empty_night, R.drawable.bg_empty);

        showEmptyAnimation();
    }

    /**
     * Works only while the empty row is attached, since emptyView is set in onViewAttachedToWindow
     * and cleared on detach. It starts the image's drawable if it is animatable and fades the
     * message from alpha 0 to 1 over 250 ms.
     */
    private void showEmptyAnimation() {
        if (emptyView != null) {
            ImageView imageView = emptyView.findViewById(R.id.image_not_file);
            emptyText = emptyView.findViewById(R.id.text_not_data);
            emptyText.setText(R.string.empty_video_storage);
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
            ValueAnimator alphaAnimator = ValueAnimator.ofFloat(0, 1);
            alphaAnimator.addUpdateListener(animator -> applyAlpha(animator));
            alphaAnimator.setInterpolator(new PathInterpolator(
                    0.33f, 0f, 0.67f, 1f));
            alphaAnimator.setDuration(250);
            alphaAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    emptyText.setAlpha(0f);
                    emptyText.setVisibility(View.VISIBLE);
                }
            });
            alphaAnimator.start();
        }
    }

    private void applyAlpha(ValueAnimator animation) {
        Float alphaFloat = (Float) animation.getAnimatedValue();
        emptyText.setAlpha(alphaFloat);
    }

    /**
     * Walks every row and copies TreeRoot's file selection into the id map; Images.Media.DATA and
     * _ID are the shared MediaColumns names, so this works on the video cursor. The cursor is left
     * past the last row, and the whole list is redrawn afterwards.
     */
    public void syncSelectionWithTreeRoot() {
        Cursor cursor = this.cursor;
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media._ID));
                if (TreeRoot.getInstance().isFileSelected(filePath)) {
                    this.selected.put(id, true);
                } else {
                    this.selected.remove(id);
                }
                cursor.moveToNext();
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // With no usable data the count is 1, not 0, so the single loading or empty placeholder
        // row still gets bound.
        if (!dataValid || cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
            return 1;
        } else {
            return cursor.getCount();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Besides choosing the view type, this turns pull-to-refresh on only when real rows exist:
        // -2 means still loading, 0 a video row, -1 the empty view.
        if (!loaded) {
            setRefreshEnabled(false);
            return -2;//加载进度条bar
        }
        if (cursor != null && cursor.getCount() != 0 && dataValid) {
            setRefreshEnabled(true);
            return 0;
        } else {
            setRefreshEnabled(false);
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vH, Cursor cur) {
        // Column indexes are looked up again for each bound row, so a swapped cursor with another
        // column order still reads the right fields.
        bindColumnIndexes(cur);
        ViewHolder holder = (ViewHolder) vH;
        final String displayName = cur.getString(displayNameColumnIndex);
        String ext = "";
        if (!TextUtils.isEmpty(displayName)) {
            ext = FileUtils2.getLastExtension(displayName);
        }

        // The title is TITLE plus the last extension of DISPLAY_NAME; the posted runnable below
        // later replaces it with the ellipsized display name.
        String title = cur.getString(titleColumnIndex) + ext;
        long fileSize = cur.getLong(sizeColumnIndex);
        long duration = cur.getLong(durationColumnIndex);
        final String filePath = cur.getString(dataColumnIndex);
        long id = cur.getLong(idColumnIndex);
        long date = cur.getLong(dateColumnIndex);
        holder.titleText.setText(title);
        holder.durationText.setText(TimeFormatUtils.formatDuration(duration));

        // A thumbnail already held by the cache is shown at once; otherwise the view is tagged
        // with the file path, gets a placeholder image and is handed to the loader to fill in
        // later.
        Bitmap bitmap = thumbnailCache.getThumbnail(id, filePath, fileSize, date, false, decodeOptions, 256);
        if (bitmap != null) {
            holder.thumbnail.setImageBitmap(bitmap);
        } else {
            holder.thumbnail.setTag(filePath);
            holder.thumbnail.setImageResource(R.drawable.ic_video_empty_loading);
            imageLoader.loadThumbnail(filePath, holder.thumbnail);
        }


        // The check box and the id map follow TreeRoot, not the map's earlier contents, so
        // selections made elsewhere show up when a row is rebound.
        if (TreeRoot.getInstance().isFileSelected(filePath)) {
            selected.put(id, true);
            holder.checkBox.setChecked(true);
            holder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.transfer_select_media_alpha_value));
        } else {
            selected.delete(id);
            holder.checkBox.setChecked(false);
            holder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.max_alpha_value));
        }

        // Posted so it runs after layout, when getWidth returns the real width; the usable width
        // is that width minus left and right padding.
        holder.titleText.post(new Runnable() {
            @Override
            public void run() {
                holder.titleText.setText(TextEllipsizeHelper.ellipsize(holder.titleText, displayName,
                        holder.titleText.getWidth() - holder.titleText.getPaddingLeft() - holder.titleText.getPaddingRight()));
            }
        });

        // This alpha is set after the selection branch and replaces the alpha it set, so the final
        // dimming depends only on whether the file is over the size limit.
        if (fileSize > maxFileSize) {
            holder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.transfer_select_media_alpha_value));
            NightModeUtil.setNightTextColor(holder.titleText, R.color.upgrade_head_text_color, R.color.upgrade_head_text_color);
        } else {
            holder.thumbnail.setAlpha(255);
            NightModeUtil.setNightTextColor(holder.titleText, R.color.upgrade_setting_text_color, R.color.upgrade_setting_text_color);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Makes the empty placeholder fill the list's visible height below its top padding, with a
        // floor of 500 px. Example: measured height 1800 and padding 120 give 1680; measured
        // height 400 gives 500.
        if (holder.getItemViewType() == -1) {
            if (recyclerView != null) {
                emptyLayout = holder.itemView.findViewById(R.id.rl_list_empty);
                ViewGroup.LayoutParams params = emptyLayout.getLayoutParams();
                params.height = (recyclerView.getMeasuredHeight() - recyclerView.getPaddingTop()) > 500 ? (recyclerView.getMeasuredHeight() - recyclerView.getPaddingTop()) : 500;
                emptyLayout.setLayoutParams(params);
            }
        }

        super.onBindViewHolder(holder, position);
        // Placeholder rows need no grid styling, so binding stops here for them.
        if (holder.getItemViewType() == -1 || holder.getItemViewType() == -2) {
            return;
        }

        if (holder instanceof ViewHolder) {
            ((ViewHolder) holder).applyDurationStyle();
        }
        // Assumes the list uses a GridLayoutManager; the cast fails for any other layout manager.
        int spanCount = ((GridLayoutManager) recyclerView.getLayoutManager()).getSpanCount();

        int size = getItemCount();

        int i;
        //行数
        int j;
        // Number of grid rows, rounded up: 10 items in 4 columns give 3 rows.
        if (size % spanCount == 0) {
            j = size / spanCount;
        } else {
            j = size / spanCount + 1;
        }
        // c is the 1-based item number, i its column (0 means last column) and r its 1-based row.
        // Example with 4 columns and 10 items: position 7 gives c 8, i 0 and r 2; position 9 gives
        // c 10, i 2 and r 3.
        int c = position + 1;
        i = c % spanCount;
        int r = (i == 0) ? c / spanCount : c / spanCount + 1;

        ViewHolder holderThin = (ViewHolder) holder;
        DisplayMetrics displayMetrics = holder.itemView.getContext().getResources().getDisplayMetrics();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holderThin.thumbnail.getLayoutParams();
        // Each thumbnail is a square one column wide based on the screen width; 1080 px over 4
        // columns gives 270 px.
        params.width = displayMetrics.widthPixels / spanCount;
        params.height = displayMetrics.widthPixels / spanCount;
        holderThin.thumbnail.setLayoutParams(params);
        ViewGroup.MarginLayoutParams params2 = (ViewGroup.MarginLayoutParams) holderThin.container.getLayoutParams();
        // A 1 dp gap goes to the right of every cell except the last in a row and the last item;
        // in the example, position 7 (i 0) and position 9 (c equals size) get no end margin.
        if (size == 1 || c == size || i == 0) {
            params2.setMarginEnd(0);
        } else {
            params2.setMarginEnd(DensityUtils2.dip2px(1.0F));
        }
        // A 1 dp gap goes below every row except the last; in the example, position 7 (row 2 of 3)
        // keeps the gap and position 9 (row 3) does not.
        if (size == 1 || j == 1 || r == j) {
            params2.bottomMargin = 0;
        } else {
            params2.bottomMargin = DensityUtils2.dip2px(1.0F);
        }
        holderThin.container.setLayoutParams(params2);
        super.onBindViewHolder(holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 builds a video cell and -2 a loading view the size of the list; any other type,
        // in practice -1, builds the empty view with its day or night image.
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.item_transfer_origin, parent, false);
            return new ViewHolder(view);
        } else if (viewType == -2) {
            View loadingView = inflater.inflate(R.layout.layout_loading, parent, false);
            loadingView.setMinimumHeight(parent.getMeasuredHeight());
            loadingView.setMinimumWidth(parent.getMeasuredWidth());
            return new ProgressViewHolder(loadingView);
        } else {
            View view = inflater.inflate(R.layout.layout_empty_view, parent, false);
            view.setMinimumWidth(parent.getMeasuredWidth());
            emptyImage = (ImageView) view.findViewById(R.id.image_not_file);
            NightModeUtil.setViewNightMode(emptyImage, 0);
            NightModeUtil.setNightImage(emptyImage, R.drawable.bg_empty_night,R.drawable.bg_empty);
            return new EmptyViewHolder(view);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The empty view is recorded when it appears on screen so showEmptyAnimation has a target,
        // and the fade runs each time it becomes visible.
        if (holder.getItemViewType() == -1) {
            emptyView = holder.itemView;
            showEmptyAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Clearing the reference makes later showEmptyAnimation calls do nothing while no empty
        // view is on screen.
        if (holder.getItemViewType() == -1) {
            emptyView = null;
        }
    }

    /**
     * Clears only this adapter's id map; the rebind that follows rebuilds check marks from
     * TreeRoot.
     */
    public void clearSelection() {
        selected.clear();
        notifyDataSetChanged();
    }

    public Selected getSelectedItems() {
        return selected;
    }


    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View v) {
            super(v);
        }
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View v) {
            super(v);
        }
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView thumbnail;
        public TextView titleText;
        public TextView durationText;
        public RelativeLayout container;
        public VCheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            thumbnail = itemView.findViewById(R.id.mediumImageView);
            titleText = itemView.findViewById(R.id.title_txt);
            durationText = itemView.findViewById(R.id.duration_txt);
            checkBox = itemView.findViewById(R.id.checkbox);
            itemView.setOnClickListener(this);
            NightModeUtil.setViewNightMode(checkBox, 0);
        }

        /**
         * Checking a row is refused once the transfer manager already reports 10 or more selected
         * items; the refusal shows a toast through the fragment's activity and returns without
         * telling the listener. Unchecking has no limit. On success the listener gets 1, the
         * layout position and the new state.
         */
        private void toggleSelection(long id) {
            boolean sel = selected.get(id);
            boolean newSelState = !sel;
            int selectedCount = TransferManager2.getInstance().getSelectedCount2();
            if (!sel) {
                if (selectedCount >= 10) {
                    MediaFragment fragment = ((MediaFragment) fragmentRef.get());
                    if (fragment.getActivity() instanceof MainTransferActivity) {
                        String str = context.getString(R.string.alert_can_not_select_item_max);
                        ((MainTransferActivity) fragment.getActivity()).showShortToast(str);
                    }
                    return;
                } else {
                    selected.put(id, newSelState);
                    checkBox.setChecked(true);
                    thumbnail.setAlpha(context.getResources().getInteger(R.integer.transfer_select_media_alpha_value));
                }
            } else {
                selected.delete(id);
                checkBox.setChecked(false);
                thumbnail.setAlpha(context.getResources().getInteger(R.integer.max_alpha_value));
            }
            if (listener != null) {
                listener.onSelectionChanged(1, getLayoutPosition(), newSelState);
            }
        }

        private void applyDurationStyle() {
            NightModeUtil.setNightTextColor(durationText, R.color.custom_primary_text, R.color.custom_primary_text);
        }

        @Override
        public void onClick(View v) {
            // The shared cursor is moved to this row's layout position before reading, since
            // binding may have left it on another row.
            Cursor cur = getCursor();
            cur.moveToPosition(getLayoutPosition());
            long id = cur.getLong(cur.getColumnIndex(MediaStore.MediaColumns._ID));
            long fileSize = cur.getLong(cur.getColumnIndex(MediaStore.MediaColumns.SIZE));
            // Oversized files stop here with a toast, so toggleSelection only ever sees files
            // within the limit.
            if (maxFileSize < fileSize) {
                ToastHelper.showToast(context, context.getString(R.string.single_file_exceed_max_size, maxFileSizeMb));
                return;
            }
            toggleSelection(id);
        }
    }
}
