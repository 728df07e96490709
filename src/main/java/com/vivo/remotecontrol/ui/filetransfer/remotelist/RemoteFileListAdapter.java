/*
 * Feeds a ListView with rows for a remote directory listing: one placeholder row when the shared
 * list is empty, otherwise one row per file bean. getView picks the row kind from getItemViewType,
 * inflates or reuses a view whose tag holds the matching holder, and bindFileView fills the row
 * and installs its handlers. Folders and drives open through the listener's onFolderOpen, while
 * plain files can be selected into the caller-owned selectedFiles map, keyed by the bean's dir and
 * capped by count and size. The setters only store values, so the caller must call
 * notifyDataSetChanged to see their effect.
 */
package com.vivo.remotecontrol.ui.filetransfer.remotelist;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.entiy.msg.RemoteFileListResponse;
import app.transfer.SizeFormatter;
import app.util3.FileUtils2;
import com.vivo.remotecontrol.utils.TextColorUtils;
import com.vivo.remotecontrol.utils.ToastUtils;
import app.control.ViewUtils;
import com.vivo.remotecontrol.widget.SelectorImageView;

import java.util.HashMap;
import java.util.List;

public class RemoteFileListAdapter extends BaseAdapter {

    /**
     * Owned by the caller and read live; the adapter keeps the reference rather than a copy, so
     * changes show after notifyDataSetChanged.
     */
    private final List<RemoteFileListResponse.RemoteFileBean> files;

    /**
     * Icon resource ids memoised per bean dir, so each dir resolves its icon once; entries are
     * never removed.
     */
    private final HashMap<String, Integer> iconCache = new HashMap<>();

    /**
     * Null or empty means names are shown without highlighting.
     */
    private String keyword;

    /**
     * In select mode a click toggles a plain file; outside it a long press starts a selection.
     */
    private boolean selectMode = false;

    private OnItemActionListener listener;
    /**
     * Shared with the caller: keys are bean dir values and values are the selected beans. The
     * click handlers below add, remove and clear entries.
     */
    private final HashMap<String, RemoteFileListResponse.RemoteFileBean> selectedFiles;


    public RemoteFileListAdapter(List<RemoteFileListResponse.RemoteFileBean> files, HashMap<String, RemoteFileListResponse.RemoteFileBean> selectedFiles) {
        this.files = files;
        this.selectedFiles = selectedFiles;
    }

    @Override
    public int getViewTypeCount() {
        // Two kinds, 0 for the empty placeholder and 1 for file rows, matching getItemViewType so
        // a reused convertView always carries the holder type that its row kind expects.
        return 2;
    }

    @Override
    public int getCount() {
        // An empty list still yields one row so the placeholder can be drawn; for example 0 files
        // gives a count of 1, while 5 files gives 5.
        if (files.isEmpty()) {
            return 1;
        } else {
            return files.size();
        }
    }

    @Override
    public Object getItem(int position) {
        if (files.isEmpty()) {
            // The placeholder row has no bean, so a fresh dummy object is returned.
            return new Object();
        } else {
            return files.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position.
        if (files.isEmpty()) {
            return 0;
        }
        return 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == 0) {
            return getEmptyView(position, convertView, parent);
        } else {
            return getFileView(position, convertView, parent);
        }
    }

    public View getEmptyView(int position, View convertView, ViewGroup parent) {
        EmptyTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_empty, parent, false);
            // Stretches the placeholder to the list's measured height so it fills the visible
            // area; this runs only on first inflation, so a reused view keeps the height it got
            // then.
            convertView.setMinimumHeight(parent.getMeasuredHeight());
            holder = new EmptyTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (EmptyTypeViewHolder) convertView.getTag();
        }

        // Image mode and the day/night drawable are reapplied on every bind, reused views
        // included, before the animation starts on whatever drawable ends up set.
        TextColorUtils.setImageMode(holder.mEmptyIv, 0);
        TextColorUtils.setDayNightImage(holder.mEmptyIv, R.drawable.no_file_normal, R.drawable.no_file_night);
        holder.mEmptyTv.setText(R.string.empty);

        startEmptyAnimation(holder);
        return convertView;
    }

    /**
     * A null holder is ignored, and only an Animatable drawable is started; a static drawable is
     * left as it is.
     */
    private void startEmptyAnimation(EmptyTypeViewHolder holder) {
        if (holder != null) {
            Drawable drawable = holder.mEmptyIv.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    public View getFileView(int position, View convertView, ViewGroup parent) {
        FileTypeViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_remote_file_list, parent, false);
            holder = new FileTypeViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (FileTypeViewHolder) convertView.getTag();
        }

        bindFileView(holder, position);
        return convertView;
    }

    /**
     * 绑定文件条目，并对关键字进行着色
     *
     * @param holder   ViewHolder
     * @param position 条目位置
     */
    public void bindFileView(FileTypeViewHolder holder, int position) {
        // Out-of-range positions bind nothing and leave the row as it was.
        if (position < 0 || position >= files.size()) {
            return;
        }
        final RemoteFileListResponse.RemoteFileBean file = files.get(position);
        if (file == null) {
            return;
        }

        // With a keyword such as "doc", the name is wrapped in a span builder and passed to
        // ViewUtils.highlightKeyword with a fixed colour; without one the plain name is set.
        if (TextUtils.isEmpty(keyword)) {
            holder.mNameTv.setText(file.getName());
        } else {
            SpannableStringBuilder builder = new SpannableStringBuilder(file.getName());
            ViewUtils.highlightKeyword(builder, keyword, Color.parseColor("#FF4695FF"), 0, true);
            holder.mNameTv.setText(builder);
        }

        // A reused row may still carry handlers from an earlier bean; clearing both first leaves
        // only the handlers set below for this bean.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);

        // A cache hit skips the FileUtils2 lookup; because the key is the dir, beans with the same
        // dir share whichever icon was cached first.
        Integer icon = iconCache.get(file.getDir());
        if (icon == null) {
            icon = FileUtils2.getFileIconResThemed(file.getType(), file.getExt());
            iconCache.put(file.getDir(), icon);
        }

        holder.mIconIv.setImageResource(icon);

        // Any type other than "file", such as "device" or a folder, is treated as a navigable
        // entry.
        if (!"file".equals(file.getType())) {
            if (selectMode) {
                // INVISIBLE keeps the selector's space in select mode so rows line up with file
                // rows; GONE removes it when no selectors are shown.
                holder.mSelectIv.setVisibility(View.INVISIBLE);
            } else {
                holder.mSelectIv.setVisibility(View.GONE);
            }
            if ("device".equals(file.getType())) { //磁盘根目录
                holder.mSizeTv.setText(RemoteControlApplication.getInstance().getText(R.string.driver));
            } else { //文件夹
                holder.mSizeTv.setText(RemoteControlApplication.getInstance().getText(R.string.folder));
            }
            // The arrow is shown for navigable rows and set INVISIBLE for files further down.
            holder.mArrowsIv.setVisibility(View.VISIBLE);
            // A click opens the entry through the listener; with no listener set the click does
            // nothing.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onFolderOpen(file);
                    }
                }
            });
        } else {
            if (selectMode) {
                holder.mSelectIv.setVisibility(View.VISIBLE);

                // Shows the current membership without animation; the click handler below animates
                // the change.
                boolean selected = selectedFiles.containsKey(file.getDir());
                holder.mSelectIv.setChecked(selected, false);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At 20 selected entries a new file is refused with a toast, while a file
                        // already in the map can still be deselected because it passes this check.
                        if (!selectedFiles.containsKey(file.getDir()) && selectedFiles.size() >= 20) {
                            Context context = v.getContext();
                            ToastUtils.show(context, context.getString(R.string.download_selected_num_limit));
                            return;
                        }
                        // Files larger than 209715200 (200 × 1024 × 1024) are refused with a toast
                        // before any toggle; for example a size of 209715201 only shows the toast.
                        if (file.getSize() > 209715200L) {
                            Context context = v.getContext();
                            ToastUtils.show(context, context.getString(R.string.download_file_size_limit));
                            return;
                        }

                        // Toggle: an absent key is added and reported as true, a present one is
                        // removed and reported as false; the map and the selector change before
                        // the listener hears of it.
                        boolean selected = !selectedFiles.containsKey(file.getDir());
                        if (selected) {
                            selectedFiles.put(file.getDir(), file);
                        } else {
                            selectedFiles.remove(file.getDir());
                        }

                        holder.mSelectIv.setChecked(selected, true);
                        if (listener != null) {
                            listener.onSelectChanged(selected, file);
                        }
                    }
                });
            } else {
                holder.mSelectIv.setVisibility(View.GONE);

                // A long press outside select mode replaces any earlier selection with this one
                // file when it is within the size cap, and then calls onItemLongPress whenever a
                // listener is set, whether or not the file was selected.
                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        // Clearing first makes the new selection start from this file alone.
                        selectedFiles.clear();
                        if (selectedFiles.size() >= 20) {
                            Context context = v.getContext();
                            ToastUtils.show(context, context.getString(R.string.download_selected_num_limit));

                        } else if (file.getSize() > 209715200L) {
                            Context context = v.getContext();
                            ToastUtils.show(context, context.getString(R.string.download_file_size_limit));

                        } else {
                            selectedFiles.put(file.getDir(), file);
                            if (listener != null) {
                                listener.onSelectChanged(true, file);
                            }
                        }
                        if (listener != null) {
                            listener.onItemLongPress(file);
                        }
                        return true;
                    }
                });
            }
            // Only file rows get a formatted size; the other rows got a driver or folder label
            // above.
            holder.mSizeTv.setText(SizeFormatter.getInstance().formatSize(file.getSize()));
            holder.mArrowsIv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 设置是否进入选择模式
     *
     * @param selectMode 是否进入选择模式
     */
    public void setSelectMode(boolean selectMode) {
        // Only stores the flag; rows change on their next bind.
        this.selectMode = selectMode;
    }

    public void setItemListener(OnItemActionListener listener) {
        // Null is allowed, since every handler checks the listener before calling it.
        this.listener = listener;
    }

    public void setKeyword(String keyword) {
        // Takes effect for each row on its next bind.
        this.keyword = keyword;
    }

    /**
     * Holder for a file row, kept in the convertView's tag so a reused view skips the lookups.
     */
    public class FileTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.iv_itemRemoteFileList_select)
        SelectorImageView mSelectIv;

        @BindView(R.id.iv_itemRemoteFileList_icon)
        ImageView mIconIv;
        @BindView(R.id.iv_itemRemoteFileList_arrows)
        ImageView mArrowsIv;
        @BindView(R.id.tv_itemRemoteFileList_name)
        TextView mNameTv;
        @BindView(R.id.tv_itemRemoteFileList_size)
        TextView mSizeTv;


        public FileTypeViewHolder(View itemView) {
            super(itemView);
            // Binding must run before the two selector calls below, which dereference mSelectIv.
            ButterKnife.bind(this, itemView);
            mSelectIv.setUseDefaultDrawable(false);
            TextColorUtils.applySelectorStyle(mSelectIv);
        }
    }

    public class EmptyTypeViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_itemEmpty_empty)
        TextView mEmptyTv;
        @BindView(R.id.iv_itemEmpty_empty)
        ImageView mEmptyIv;


        public EmptyTypeViewHolder(View itemView) {
            super(itemView);
            // ButterKnife fills mEmptyTv and mEmptyIv here, before getEmptyView uses them.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Host callbacks: onFolderOpen for non-file rows, onSelectChanged after a selection change,
     * onItemLongPress after a long press on a file outside select mode.
     */
    public interface OnItemActionListener {

        void onFolderOpen(RemoteFileListResponse.RemoteFileBean file);

        void onSelectChanged(boolean selected, RemoteFileListResponse.RemoteFileBean file);

        void onItemLongPress(RemoteFileListResponse.RemoteFileBean file);
    }

}
