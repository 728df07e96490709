/*
 * Backs the storage-location list with five fixed rows: video, image, music, folder and other.
 * Each row's key selects a label and an icon, both set once in the constructor, and a save path
 * that refreshStorageInfos fills in separately. On each bind the path has the internal storage
 * root swapped for its label and is wrapped for right-to-left display before the holder shows it.
 * Tapping a row reports that row's key to the listener, so callers work only with keys and never
 * with positions.
 */
package com.vivo.remotecontrol.ui.filetransfer.storagelocation;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;

import java.util.ArrayList;

import app.util3.FileUtils2;
import app.util3.NightModeUtil;
import app.util3.StorageManagerUtil;

public class StorageAdapter extends RecyclerView.Adapter {
    /**
     * The order of this list sets the row order, because getItemCount and bindItem both read
     * positions from it.
     */
    public ArrayList locationKeys = new ArrayList();
    /**
     * Maps each location key to its display title, read in bindItem.
     */
    public ArrayMap labels = new ArrayMap();
    /**
     * Maps each location key to a drawable resource id; a key with no entry is bound with icon id
     * 0.
     */
    public ArrayMap iconResIds = new ArrayMap();
    // 存放当前存储方式路径
    public ArrayMap storageInfos = new ArrayMap();

    /**
     * The context is used only to resolve the label strings. Adding a key means giving it entries
     * in both labels and iconResIds; otherwise its title is null and its icon id is 0.
     */
    public StorageAdapter(Context context) {
        locationKeys.add("video");
        locationKeys.add("image");
        locationKeys.add("music");
        locationKeys.add("folder");
        locationKeys.add("other");

        labels.put("video", context.getString(R.string.video_file_title) );
        labels.put("image", context.getString(R.string.picture_file_title));
        labels.put("music", context.getString(R.string.audio_file_title));
        labels.put("folder", context.getString(R.string.files_file_title));
        labels.put("other", context.getString(R.string.other_file_title));

        iconResIds.put("video", R.drawable.icon_folder_video);
        iconResIds.put("image", R.drawable.icon_folder_image);
        iconResIds.put("music", R.drawable.icon_folder_audio);
        iconResIds.put("folder", R.drawable.icon_folder_file);
        iconResIds.put("other", R.drawable.icon_folder_other);
    }
    // 响应事件监听
    public interface ItemClickListener {
        void onItemClick(String locationKey);
    }
    /**
     * May stay null; the holder checks for null on each click, so rows bound before the listener
     * is set still work once it is set.
     */
    public ItemClickListener itemClickListener;

    @Override
    public StorageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_location_settings_item, parent, false);
        return new StorageViewHolder(view);
    }

    // 为控件绑定数据
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StorageViewHolder.
        bindItem(((StorageViewHolder) holder), position);
    }

    public void bindItem(StorageViewHolder holder, int index) {
        String locationKey = (String) locationKeys.get(index);
        String title = (String) labels.get(locationKey);
        Integer iconResId = (Integer) iconResIds.get(locationKey);
        // Until refreshStorageInfos has run, the map is empty and subtitle is null; normalizePath
        // returns null unchanged.
        String subtitle = (String) storageInfos.get(locationKey);
        // The storage root is shown by its label, and the path kept readable in RTL layouts. If
        // the inner storage path were "/storage/emulated/0" and the label "Phone", then
        // "/storage/emulated/0/Download" would become "Phone/Download".
        subtitle = normalizePath(subtitle);
        subtitle = FileUtils2.wrapRtlPath(subtitle);
        // The null check turns a missing icon entry into 0 instead of failing on unboxing.
        holder.bind(locationKey, title, subtitle, iconResId == null ? 0 : iconResId.intValue());
    }


    // 刷新数据
    public void refreshStorageInfos() {
        // Clearing first makes each refresh a full rebuild from locationKeys. Callers must call
        // notifyDataSetChanged afterwards for visible rows to update.
        storageInfos.clear();
        ArrayList keys = locationKeys;
        int keyCount = keys.size();
        for (int index = 0; index < keyCount; index = index + 1) {
            String nextLocationKey = (String) keys.get(index);
            // Uses the application instance rather than an adapter context.
            String storageInfo = FileUtils2.getSaveDir(RemoteControlApplication.getInstance(), nextLocationKey);
            storageInfos.put(nextLocationKey, storageInfo);
        }
    }

    @Override
    public int getItemCount() {
        return locationKeys.size();
    }

    // 添加事件监听接口
    public void setItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    // 视图容器
    public class StorageViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set on every bind and read at click time, so a recycled holder reports the key of the
         * row it currently shows.
         */
        public String locationKey;
        public ImageView iconView;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView arrowView;

        // 单个 item 处理
        public StorageViewHolder(View itemView) {
            super(itemView);

            iconView = itemView.findViewById(R.id.icon);
            titleView = itemView.findViewById(R.id.title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            arrowView = itemView.findViewById(R.id.arrow);
            NightModeUtil.setViewNightMode(iconView, 0);

            // 通知 adpater 事件
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(locationKey);
                    }
                }
            });
        }

        public void bind(String locationKey, String title, String subtitle, int iconResId) {
            this.locationKey = locationKey;
            iconView.setImageDrawable(iconView.getResources().getDrawable(iconResId));
            titleView.setText(title);
            subtitleView.setText(subtitle);
        }
    }

    /**
     * Null or empty input is returned as is. Otherwise String.replace swaps every literal
     * occurrence of the internal storage path for the storage label, not just a leading one.
     */
    public final String normalizePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        String ret = path;
        ret = ret.replace(StorageManagerUtil.getInnerStoragePath(RemoteControlApplication.getInstance())
                , StorageManagerUtil.getStorageLabel(RemoteControlApplication.getInstance()));
        return ret;
    }
}
