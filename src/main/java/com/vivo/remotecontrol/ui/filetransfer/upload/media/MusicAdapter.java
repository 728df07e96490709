/*
 * Backs the music list of the upload picker: binds audio rows from a cursor, shows a loading row
 * before data arrives and a single empty-state row when there is nothing, and tracks which audio
 * ids are picked. getItemViewType returns -2 while not loaded, -1 for the empty row and 0 for data
 * rows, and switches pull-to-refresh to match. Taps go through onClick, which rejects files over
 * the size cap, then toggleSelection, which enforces a limit of 10 picks and reports changes to
 * the SelectionListener. The size cap starts at 2 GiB and is replaced when the device config query
 * returns.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import remote.RemoteDataManager;
import remote.ResultCallback;

import com.torviria.widget.dividerline.VDivider;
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
import app.transfer.SizeFormatter;
import app.transfer.TransferManager2;

import java.lang.ref.WeakReference;

import app.util3.FileUtils2;
import app.util3.ToastHelper;
import app.util3.TimeFormatUtils;
import app.util3.NightModeUtil;

public class MusicAdapter extends BaseAbstractRecycleCursorAdapter<RecyclerView.ViewHolder> {

    /**
     * Picked audio ids keyed by the MediaStore _ID; deselection deletes the key rather than
     * storing false.
     */
    public Selected selectedItems = new DisorderedSelected();//多选集合
    /**
     * 2*1024*1024 is computed as int (2097152) and then widened by the 1024L factor, giving
     * 2147483648 bytes without int overflow. Items larger than this are dimmed and cannot be
     * picked.
     */
    public long maxSizeBytes = 2 * 1024 * 1024 * 1024L;
    /**
     * Number shown in the oversize toast; the constructor's config callback sets it to the config
     * value divided by 1024.
     */
    public long maxUploadMb = 2;
    public VSmartRefreshLayout refreshLayout;
    /**
     * Root view of the empty-state row while it is attached to the window; null otherwise, which
     * makes startLoadingAnimation do nothing.
     */
    public View footerView;
    public boolean selectionMode;
    /**
     * True until the first setSelectionMode call, so only that first call starts the empty-state
     * animation.
     */
    public boolean needsAnimation = true;
    public RecyclerView recyclerView;
    public RelativeLayout footerLayout;
    /**
     * Held weakly so the adapter does not keep the fragment alive; read when the selection limit
     * toast is shown.
     */
    public WeakReference<MediaFragment> fragmentRef;

    public SelectionListener listener;
    /**
     * Set by startLoadingAnimation from the empty row; showEmptyState does nothing until then.
     */
    public TextView loadingText;
    public ImageView emptyImageView;

    //拖动刷新使用的接口
    public void setRefreshEnabled(boolean refreshEnabled){
        if (refreshLayout != null){
            refreshLayout.setEnabled(refreshEnabled);
        }
    }

    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
        if (needsAnimation) {
            // 代表动画已经在执行，不需要再次执行
            needsAnimation = false;
            startLoadingAnimation();
        }
    }

    public void setFragment(MediaFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
    }

    public void setRefreshLayout(VSmartRefreshLayout refreshLayout){
        this.refreshLayout = refreshLayout;
    }

    //没有这种文件，使用空白页
    public void showEmptyState() {
        if (loadingText == null) return;
        loadingText.setVisibility(View.GONE);
        NightModeUtil.setNightMode(emptyImageView,0);
        NightModeUtil.setNightImage(emptyImageView, R.drawable.base_public_empty_view_night, R.drawable.base_public_empty_view);
        // Replays the fade-in so the empty text reappears after being hidden above.
        startLoadingAnimation();
    }

    /**
     * Fades the empty row's text from transparent to opaque over 250 ms, after starting the icon's
     * drawable if it is animatable. It runs when the empty row attaches, on the first
     * setSelectionMode and from showEmptyState.
     */
    private void startLoadingAnimation() {
        if (footerView != null) {
            ImageView loading = footerView.findViewById(R.id.iv_view_loading_str);
            loadingText = footerView.findViewById(R.id.loading_text);
            loadingText.setText( R.string.no_file);

            Drawable drawable = loading.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }

            // 创建一个从 0 到 1 的动画
            ValueAnimator animator = ValueAnimator.ofFloat(0F, 1F);
            animator.addUpdateListener(animation -> updateLoadingAlpha(animation));

            // 设置插值器
            animator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
            animator.setDuration(250);

            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    // Alpha is zeroed before the view is made visible so the text does not flash
                    // at full opacity before the first update.
                    loadingText.setAlpha(0F);
                    loadingText.setVisibility(View.VISIBLE);
                }
            });

            // 启动动画
            animator.start();
        }
    }

    /**
     * Applies the animator's current value, 0 to 1, directly as the text alpha.
     */
    public final void updateLoadingAlpha(ValueAnimator animation) {
        // 将动画值映射到透明度
        Float alpha = (Float) animation.getAnimatedValue();
        loadingText.setAlpha(alpha);
    }

    public MusicAdapter(Context context, SelectionListener listener) {
        super(context, null);
        this.listener = listener;
        // The query is asynchronous, so rows bound before it returns are checked against the
        // default 2 GiB cap. Example: a maxUploadSize of 4096 gives maxSizeBytes 4096*1024*1024 =
        // 4294967296 and maxUploadMb 4.
        RemoteDataManager.getInstance(context).getAllDevices(new ResultCallback() {
            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof DeviceConfig) {
                    DeviceConfig config = (DeviceConfig) obj;
                    maxSizeBytes = config.maxUploadSize * 1024L * 1024L;
                    maxUploadMb = config.maxUploadSize / 1024L;
                } else {
                    // onError is empty, so a result of another type leaves both limits at their
                    // defaults.
                    onError(-1, "", null);
                }
            }
            @Override
            public void onError(int code, String msg, Object obj) {

            }
        });
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, Cursor cursor) {
        ViewHolder holder=(ViewHolder) viewHolder;
        holder.container.setBackground( holder.itemView.getContext().getDrawable(R.drawable.recycleview_item_radius));
        final String displayName = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DISPLAY_NAME));
        if (!TextUtils.isEmpty(displayName)) {
            FileUtils2.getLastExtension(displayName);
        }
        String title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
        long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
        long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
        final long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));

        holder.titleText.setText(displayName);
        String sizeText = TimeFormatUtils.formatDuration(duration);
        sizeText +=" "+SizeFormatter.getInstance().formatSize( size);
        holder.sizeText.setText(sizeText);

        boolean selected = selectedItems.get(id);
        if (selected) {
            holder.checkBox.setChecked(true);
        } else {
            holder.checkBox.setChecked(false);
        }

        holder.titleText.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        NightModeUtil.applyCheckBoxStyle(holder.checkBox);
        // Files above maxSizeBytes get the disabled thumbnail alpha and grey text; others are
        // reset to full alpha and normal colors, which matters because recycled holders keep the
        // previous row's styling.
        if (size>maxSizeBytes) {
            holder.thumbnail.setAlpha(context.getResources().getInteger(R.integer.vigour_alpha_disable));
            NightModeUtil.setNightTextColor(holder.titleText, R.color.public_list_base_color_title_disable, R.color.public_list_base_color_title_disable);
            NightModeUtil.setNightTextColor(holder.sizeText,R.color.public_list_base_color_title_disable,R.color.public_list_base_color_title_disable);
        } else {


            holder.thumbnail.setAlpha(255);
            NightModeUtil.setNightTextColor(holder.titleText, R.color.bbkv50_list_base_text_color, R.color.bbkv50_list_base_text_color);
            NightModeUtil.setNightTextColor(holder.sizeText,R.color.vtd_secondary_level,R.color.vtd_secondary_level);

        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        //设置一下占位布局的高度
        if (holder.getItemViewType() == -1 && recyclerView != null) {
            footerLayout = holder.itemView.findViewById(R.id.footerLayout);
            ViewGroup.LayoutParams layoutParams = footerLayout.getLayoutParams();
            // If the measured list height exceeds 500 minus the top padding, the empty row gets
            // measured height minus padding, otherwise 500: measured 1200 with padding 100 gives
            // 1100, while measured 300 with padding 100 gives 500.
            int height;
            if (recyclerView.getMeasuredHeight() > 500 - recyclerView.getPaddingTop()){
                height = recyclerView.getMeasuredHeight() - recyclerView.getPaddingTop();
            } else {
                height = 500;
            }
            layoutParams.height = height;
            footerLayout.setLayoutParams(layoutParams);
        }
        super.onBindViewHolder(holder, position);
        // Divider visibility is set after the base bind for type 0 rows only: hidden on the last
        // position and shown elsewhere so recycled holders get it back.
        if (holder.getItemViewType() != -1&&holder.getItemViewType()!=-2) {
            ViewHolder viewHolder = (ViewHolder) holder;
            if(position==getItemCount()-1){
                viewHolder.divider.setVisibility(View.GONE);
            }else{
                viewHolder.divider.setVisibility(View.VISIBLE );
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 0 is a music row, -2 the loading row sized to the parent's current measurements,
        // and any other type the empty-state row, whose icon is set for day or night mode here.
        if (viewType == 0) {
            View v = inflater.inflate(R.layout.file_transfer_music_ops, parent, false);
            return new ViewHolder(v);
        } else if (viewType == -2) {
            View v = inflater.inflate(R.layout.layout_loading_item, parent, false);
            v.setMinimumHeight(parent.getMeasuredHeight());
            v.setMinimumWidth(parent.getMeasuredWidth());
            return new ProgressViewHolder(v);
        } else {
            View v = inflater.inflate(R.layout.layout_empty_information, parent, false);
            emptyImageView = v.findViewById(R.id.iv_view_loading_str);
            NightModeUtil.setNightMode(emptyImageView, 0);
            NightModeUtil.setNightImage(emptyImageView, R.drawable.base_public_empty_view_night, R.drawable.base_public_empty_view);
            return new EmptyViewHolder(v);
        }
    }

    @Override
    public int getItemCount() {
        // When the data is invalid, missing, closed or empty, one item remains so the loading or
        // empty placeholder row can be shown.
        if (!dataValid || cursor == null || cursor.isClosed() || cursor.getCount() == 0) {
            return 1;
        }
        return cursor.getCount();
    }
    @Override
    public int getItemViewType(int position) {
        // Each call also enables pull-to-refresh only for real data rows, so the refresh layout
        // follows whichever type was last asked for.
        if (!loaded) {
            setRefreshEnabled(false);
            return -2;
        } else if (cursor == null || cursor.getCount() == 0 || !dataValid) {
            setRefreshEnabled(false);
            return -1;
        } else {
            setRefreshEnabled(true);
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public LinearLayout container;
        public ImageView thumbnail;
        public TextView titleText;
        public TextView sizeText;
        public VCheckBox checkBox;
        public VDivider divider;

        public ViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
            titleText = itemView.findViewById(R.id.title);
            sizeText = itemView.findViewById(R.id.size);
            checkBox = itemView.findViewById(R.id.select);
            divider = itemView.findViewById(R.id.divider);
            NightModeUtil.applyCheckBoxStyle(checkBox);
            itemView.setOnClickListener(this);
            NightModeUtil.setViewNightMode(checkBox, 0);
        }

        /**
         * Flips the pick state of one audio id. Adding is refused with a toast when
         * TransferManager2 already reports 10 or more picks; removal is always allowed. The
         * listener then receives the new state and this holder's layout position.
         */
        public void toggleSelection(long id) {

            boolean previouslySelected = selectedItems.get(id);
            boolean currentlySelected = !previouslySelected;
            int count=TransferManager2.getInstance().getSelectedCount2();
            if (!previouslySelected) {
                if (count >= 10) {
                    // 已选数量达到 10 个时提示
                    MediaFragment fragment = (MediaFragment)fragmentRef.get();
                    if (fragment.getActivity() instanceof MainTransferActivity) {
                        ((MainTransferActivity) fragment.getActivity()).showShortToast(context.getString( R.string.file_selection_up_to_max_selection_hint));
                    }
                    return;
                } else {
                    selectedItems.put(id, currentlySelected);
                    checkBox.setChecked(true);
                }
            } else {
                // 直接删除，而不是更新状态
                selectedItems.delete(id);
                checkBox.setChecked(false);
            }
            if (listener != null) {

                // The listener is called only when the selection actually changed, with the new
                // state.
                int position = getLayoutPosition();
                listener.onSelectionChanged(0, position, currentlySelected);
            }
        }

        @Override
        public void onClick(View v) {
            // The shared cursor is moved to this holder's layout position to read the tapped row's
            // _ID and size.
            Cursor cursor = getCursor();
            cursor.moveToPosition(getLayoutPosition());
            long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID));
            final long size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));

            // An oversized file shows the limit toast with maxUploadMb and never reaches
            // toggleSelection.
            if (size > maxSizeBytes) {
                ToastHelper.showToast(context, context.getString( R.string.resource_exceed_size_limit_hint, maxUploadMb));
                return;
            }
            // Without a listener taps are ignored entirely, so the selection cannot change.
            if (listener != null) {
                toggleSelection(id);
            }
        }
    }

    // 加载中使用的ViewHolder
    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressViewHolder(View itemView) {
            super(itemView);
        }
    }

    // 自定义ViewHolder，用于处理emptyView
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Empties the pick set and rebinds all rows so every checkbox clears.
     */
    public void clearSelection() {
        selectedItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Returns the field itself, so changes made by callers show up in the next bind.
     */
    public Selected getSelected() {
        return selectedItems;
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Attaching the empty row records it as footerView and starts the fade, so the empty text
        // animates in each time that row enters the window.
        if (holder.getItemViewType() == -1) {
            footerView = holder.itemView;
            startLoadingAnimation();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (holder.getItemViewType() == -1) {
            // Cleared so startLoadingAnimation stops touching a detached view.
            footerView = null;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    /**
     * Rebuilds selectedItems from TreeRoot by walking every cursor row: an id is marked when its
     * DATA path is selected there and removed otherwise. Ids not in the cursor are left untouched.
     * The list is rebound whether or not the cursor had rows.
     */
    public void refreshSelection() {
        if (cursor != null && cursor.getCount() > 0) {
            // Moving to the first row is needed because the cursor is shared with binding and
            // click handling and may be positioned anywhere.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA));
                long id = cursor.getLong(cursor.getColumnIndex(MediaStore.Files.FileColumns._ID));
                if (TreeRoot.getInstance().isFileSelected(path)) {
                    selectedItems.put(id, true);
                } else {
                    selectedItems.remove(id);
                }
                cursor.moveToNext();
            }
            notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }
}
