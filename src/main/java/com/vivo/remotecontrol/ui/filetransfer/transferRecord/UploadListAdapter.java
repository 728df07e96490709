/*
 * Feeds a ListView with one row per SendObject, showing its name and icon and, for files, a
 * formatted size. getView inflates or reuses a row whose tag holds the ViewHolder, and bindView
 * fills it and sets its handlers. Selection lives in a caller-owned map keyed by local_path: in
 * select mode a click toggles a file, capped at 20 entries and by size, and outside it a long
 * press replaces the selection with the pressed file. No callback reports these changes.
 */
package com.vivo.remotecontrol.ui.filetransfer.transferRecord;

import android.content.Context;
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
import com.vivo.remotecontrol.entiy.file.SendObject;
import com.vivo.remotecontrol.ui.filetransfer.upload.FileSizeFormatter;
import com.vivo.remotecontrol.utils.FileIconBinder;
import com.vivo.remotecontrol.utils.TextColorUtils;
import com.vivo.remotecontrol.utils.ToastUtils;
import com.vivo.remotecontrol.widget.SelectorImageView;

import java.util.HashMap;
import java.util.List;

public class UploadListAdapter extends BaseAdapter {

    /**
     * The caller's list, read live through the stored reference.
     */
    private List<SendObject> objects;

    /**
     * Shared selection keyed by local_path; the handlers below add, remove and clear entries.
     */
    private HashMap<String , SendObject> selectedObjects;

    private final HashMap<String, Integer> iconCache = new HashMap<>();

    private boolean selectMode = false;

    public UploadListAdapter(List<SendObject> objects, HashMap<String, SendObject> selectedObjects) {
        this.objects = objects;
        this.selectedObjects = selectedObjects;
    }

    @Override
    public int getCount() {
        // There is no placeholder row, so 0 objects gives a count of 0.
        return objects.size();
    }

    @Override
    public Object getItem(int position) {
        return objects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.upload_list_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(holder, position);
        return convertView;
    }

    public void bindView(ViewHolder holder, int position) {
        // Out-of-range positions and null entries leave the row untouched.
        if (position < 0 || position >= objects.size()) {
            return;
        }
        final SendObject object = objects.get(position);
        if (object == null) {
            return;
        }

        holder.mNameTv.setText(object.getName());

        // A reused row may still carry handlers from another object, so both are cleared before
        // new ones are set.
        holder.itemView.setOnClickListener(null);
        holder.itemView.setOnLongClickListener(null);

        // The icon comes from FileIconBinder, which is given the type, the dir flag and the dir.
        FileIconBinder.bindIcon(holder.mIconIv, object.getType(),object.isDir,object.getDir());

        // A row is treated as a file only when mime_type equals "file"; any other value, including
        // null, gets no handlers and no size text from this method.
        if (!"file".equals(object.mime_type)) {
            if (selectMode) {
                // INVISIBLE keeps the selector's space in select mode, while GONE removes it when
                // no selectors are shown.
                holder.mSelectIv.setVisibility(View.INVISIBLE);
            } else {
                holder.mSelectIv.setVisibility(View.GONE);
            }

        } else {
            if (selectMode) {
                holder.mSelectIv.setVisibility(View.VISIBLE);

                // Membership is checked by local_path, the same key used when adding.
                boolean selected = selectedObjects.containsKey(object.local_path);
                holder.mSelectIv.setChecked(selected, false);

                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // At 20 selected entries a new file is refused with a toast; a file
                        // already in the map can still be deselected.
                        if (!selectedObjects.containsKey(object.local_path) && selectedObjects.size() >= 20) {
                            Context context = v.getContext();
                            ToastUtils.show(context, context.getString(R.string.download_selected_num_limit));
                            return;
                        }
                        // Objects larger than 209715200 (200 × 1024 × 1024) are refused with a
                        // toast before any toggle.
                        if (object.getSize() > 209715200L) {
                            Context context = v.getContext();
                            ToastUtils.show(context, context.getString(R.string.download_file_size_limit));
                            return;
                        }

                        // Toggles the entry and animates the selector; only the map and the
                        // selector change.
                        boolean selected = !selectedObjects.containsKey(object.local_path);
                        if (selected) {
                            selectedObjects.put(object.local_path, object);
                        } else {
                            selectedObjects.remove(object.local_path);
                        }
                        holder.mSelectIv.setChecked(selected, true);
                    }
                });
            } else {
                holder.mSelectIv.setVisibility(View.GONE);

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // A long press outside select mode replaces the whole selection with this
                        // object alone; the adapter does not switch into select mode by itself.
                        selectedObjects.clear();
                        selectedObjects.put(object.local_path, object);
                        return true;
                    }
                });
            }
            // Only file rows get a size, formatted by FileSizeFormatter.
            holder.mInfo.setText(FileSizeFormatter.getInstance().formatSize(object.getSize()));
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

    /**
     * Row holder kept in the convertView's tag; ButterKnife binds its fields in the constructor
     * before the selector is styled.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.iv_selector)
        SelectorImageView mSelectIv;

        @BindView(R.id.info)
        TextView mInfo;

        @BindView(R.id.transfer_iv)
        ImageView mIconIv;

        @BindView(R.id.transfer_tv)
        TextView mNameTv;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mSelectIv.setUseDefaultDrawable(false);
            TextColorUtils.applySelectorStyle(mSelectIv);
        }
    }
}
