/*
 * Shows a list of connection records as card rows, each with a device name, an icon chosen by
 * device type and a tinted delete button. Records come in through the constructor or setRecords
 * and leave through removeRecord. Tapping a row's delete button reports that row's current
 * position and record to the listener set with setListener. Under the new design the card style of
 * each row follows from its position and the current item count.
 */
package com.vivo.remotecontrol.ui.devicemanager.recentdevice;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torviria.widget.listitem.VListBase;
import com.torviria.widget.listitem.VListContent;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.ConnectionRecord;

import app.control.ViewUtils;

import java.util.List;

import app.util3.FontIconUtils;
import app.util3.ScreenUtils2;
import app.util3.LogUtil2;

public class RecentDeviceRecycleViewAdapter extends RecyclerView.Adapter<RecentDeviceRecycleViewAdapter.DeviceViewHolder> {
    public static final String TAG = RecentDeviceRecycleViewAdapter.class.getSimpleName();
    /**
     * A raw list whose items are cast to ConnectionRecord when bound; null shows as an empty list.
     */
    public List records;
    public OnDeviceActionListener listener;
    public Context context;
    /**
     * Read from ScreenUtils2 again in the constructor and on every bind, so a value given to
     * setWindowType lasts only until the next bind.
     */
    public int windowType = 1;
    public int screenHeight;

    public RecentDeviceRecycleViewAdapter(List records, Context context) {
        this.records = records;
        this.context = context;
        windowType = ScreenUtils2.getWindowType();
        LogUtil2.logDebug(TAG, "创建adapter时，windowType===== " + windowType);
    }

    /**
     * Stores the display height in pixels in screenHeight and returns it; it needs an Activity to
     * reach the window manager.
     */
    public int updateScreenHeight(Activity activity) {
        DisplayMetrics outMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        screenHeight = outMetrics.heightPixels;
        return screenHeight;
    }

    // 统一item点击事件派发
    public final void dispatchItemClick(int position, ConnectionRecord record, View v) {
        // With no listener set, the click is dropped; the position is passed on as the listener's
        // first argument.
        if (listener != null) {
            listener.onDeviceAction(position, record);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return records == null ? 0 : records.size();
    }

    @Override
    public void onBindViewHolder(DeviceViewHolder holder, final int position) {
        if (records != null) {

            windowType = ScreenUtils2.getWindowType();
            LogUtil2.logDebug(TAG, "windowType===== " + windowType);
            // The cast throws ClassCastException if the list holds anything but ConnectionRecord
            // objects.
            ConnectionRecord record = (ConnectionRecord) (records.get(position));
            // 设备名称
            String deviceName = record.getDeviceName();
            // A null, empty or whitespace-only name falls back to the device number; otherwise the
            // name is trimmed, so " Office " becomes "Office".
            if (deviceName == null || TextUtils.isEmpty(deviceName.trim())) {
                deviceName = record.getDeviceNo();
            } else {
                deviceName = deviceName.trim();
            }
            holder.mDeviceItem.setTitle(deviceName);
            holder.mDeviceItem.setTitleViewEllipsize(TextUtils.TruncateAt.MIDDLE);
            // 按设备类型设置图标
            if (record.getDeviceType() == 1) {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_pc_win);
                holder.mDeviceItem.setIcon(drawable);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.drawable.ic_pc_mac);
                holder.mDeviceItem.setIcon(drawable);
            }
            // 图标着色
            ViewUtils.applyTint(holder.mDeviceItem.getIconView(), ColorStateList.valueOf(context.getColor(R.color.color_00e0)));

            // 右侧操作按钮
            ImageView button = new ImageView(context);
            FontIconUtils.setListItemIcon(button, R.drawable.ic_device_del);
            ViewUtils.applyTint(button, ColorStateList.valueOf(context.getColor(R.color.color_00e0)));
            // The position is read at click time, so rows that are not rebound after
            // removeRecord still report their current positions.
            button.setOnClickListener((view) -> {
                int current = holder.getAdapterPosition();
                // While a row is being removed, or the data changed before the next layout, the
                // adapter position is NO_POSITION and the click is ignored.
                if (current != RecyclerView.NO_POSITION) {
                    dispatchItemClick(current, record, view);
                }
            });
            button.setContentDescription(context.getString(R.string.delete));
            holder.mDeviceItem.setCustomWidgetView(button);

            // 样式处理
            if (VListBase.checkNewDesign(context)) {
                // 将item的样式根据其在列表中的位置进行变换
                if (position == 0) {
                    // 列表顶部
                    if (getItemCount() == 1) {
                        // One row alone takes style 1.
                        holder.mDeviceItem.setCardStyle(1);
                    } else {
                        // The first of several rows takes style 2; with three rows, positions 0, 1
                        // and 2 get styles 2, 4 and 3.
                        holder.mDeviceItem.setCardStyle(2);
                    }
                } else if (position == getItemCount() - 1) {
                    // 列表的底部
                    holder.mDeviceItem.setCardStyle(3);
                } else {
                    // 列表的中间
                    holder.mDeviceItem.setCardStyle(4);
                }
            }

            // Only the delete button reacts to taps; the row itself does not.
            holder.mDeviceItem.setClickable(false);
        }
    }

    @Override
    public DeviceViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent supplies layout params, but attachToRoot is false because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.recent_device_recycle_view_adapter_013a, viewGroup, false);
        DeviceViewHolder holder = new DeviceViewHolder(view);

        return holder;
    }

    public void removeRecord(ConnectionRecord record, int position) {
        if (records != null) {
            // Removes the first equal record. The position given must be that record's index
            // before removal, or the list and the rows on screen no longer match.
            records.remove(record);
            notifyItemRemoved(position);
        }
    }

    public void setWindowType(int windowType) {
        this.windowType = windowType;
    }

    public void setListener(OnDeviceActionListener listener) {
        this.listener = listener;
    }

    public void setRecords(List records) {
        // Swaps the list reference and rebinds every row; null is allowed and shows nothing.
        this.records = records;
        notifyDataSetChanged();
    }

    public interface OnDeviceActionListener {
        /**
         * The first argument receives the row's adapter position from dispatchItemClick.
         */
        void onDeviceAction(int actionType, ConnectionRecord record);
    }

    public class DeviceViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.device_item)
        VListContent mDeviceItem;

        public DeviceViewHolder(View v) {
            super(v);
            // Fills mDeviceItem from the row view and fails if device_item is missing.
            ButterKnife.bind(this, v);
        }
    }
}
