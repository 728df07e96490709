/*
 * Backs a dropdown of earlier devices: the full list lives in devices and the rows on screen live
 * in items, and only the filter or restoreItems fills items. The Filter removes spaces from the
 * typed text, matches it against each device code and publishes the hits into items; an empty
 * query shows no rows. Each row shows the code, plus the nickname when there is one, and the row
 * whose code equals highlightedDeviceCode is tinted. Row clicks and delete clicks go to an
 * OnDeviceActionListener with the row position and its device.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.HistoricalDevice;

import java.util.ArrayList;
import java.util.List;

import app.util3.AccessibilityUtils;
import app.util3.FontIconUtils;
import app.util3.LogUtil2;
import app.util3.NightModeUtil;

public class HistoricalDeviceAdapter extends BaseAdapter implements Filterable {
    /**
     * Full source list that filtering searches; it may be null until set, and performFiltering
     * replaces a null with an empty list.
     */
    public List devices;
    /**
     * Rows shown now; getCount, getItem and getView all index into this list, not into devices.
     */
    public final List items = new ArrayList();
    public Context context;
    public int layoutResId;
    public OnDeviceActionListener listener;
    /**
     * Tag passed to the width log in getView.
     */
    public static final String TAG = "a";
    /**
     * Device code whose row gets the highlight color; every published filter result resets it to
     * null.
     */
    public String highlightedDeviceCode;

    /**
     * Callbacks receive the position in items from when the row was drawn, together with the
     * matching device.
     */
    public interface OnDeviceActionListener {
        void onDeleteClick(int position, HistoricalDevice device);

        void onItemClick(int position, HistoricalDevice device);
    }

    /**
     * Removes the row from items before it notifies the listener, so the listener sees the entry
     * already gone from the shown list. devices is not touched here, so the entry can come back on
     * the next filter pass unless devices changes.
     */
    public final void onDeleteClick(int i, View v) {
        HistoricalDevice item = (HistoricalDevice) items.get(i);
        items.remove(i);
        if (listener != null) {
            listener.onDeleteClick(i, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Only forwards the click; unlike a delete, the shown list stays as it is.
     */
    public final void onItemClick(int i, View v) {
        HistoricalDevice item = (HistoricalDevice) items.get(i);
        if (listener != null) {
            listener.onItemClick(i, item);
        }
    }

    public HistoricalDeviceAdapter(Context context, int layoutResId, List devices, OnDeviceActionListener listener) {
        this.context = context;
        this.devices = devices;
        this.layoutResId = layoutResId;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when rows before it are removed.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on every call and the passed-in view is not reused, so no state
        // carries over between rows.
        view = LayoutInflater.from(context).inflate(layoutResId, null);
        AccessibilityUtils.setItemDescription(view, context.getResources().getString(R.string.dropdown_list_item_select));
        TextView deviceBtn = view.findViewById(R.id.device_btn);
        NightModeUtil.setViewNightMode(deviceBtn, 0);
        ImageView deviceDeleteBtn = (ImageView) view.findViewById(R.id.device_delete_btn);
        NightModeUtil.setViewNightMode(deviceDeleteBtn, 0);
        FontIconUtils.setTabTitleStatefulIcon(deviceDeleteBtn, R.drawable.ic_close, R.color.color_00db, R.color.color_00dc);
        HistoricalDevice item = (HistoricalDevice) items.get(i);
        // With code 123456 and nickname Home the text reads 123456（Home） with full-width
        // parentheses; an empty or null nickname shows the code alone.
        if (TextUtils.isEmpty(item.getNickName())) {
            deviceBtn.setText(item.getDeviceCode());
        } else {
            deviceBtn.setText(item.getDeviceCode() + "（" + item.getNickName() + "）");
        }
        AccessibilityUtils.setClickDescription(deviceBtn, context.getString(R.string.device_code));

        // The emptiness check stops a null or empty highlight from matching any row.
        if (!TextUtils.isEmpty(highlightedDeviceCode) && highlightedDeviceCode.equals(item.getDeviceCode())) {
            view.setBackgroundResource(R.color.color_05c3);
        } else {
            view.setBackgroundResource(R.drawable.list_item_bg);
        }

        // Both lambdas capture i from this bind; onDeleteClick calls notifyDataSetChanged, so the
        // rows after a removed one are drawn again with their new positions.
        deviceDeleteBtn.setOnClickListener(view2 -> onDeleteClick(i, view2));
        deviceBtn.setOnClickListener(v -> onItemClick(i, v));

        // Logs the button width once layout has run, because the width is still zero before the
        // view is measured.
        deviceBtn.post(new Runnable() {
            @Override
            public void run() {
                LogUtil2.logInfo(TAG, "tvAuto width : " + deviceBtn.getWidth());
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        // A new Filter is built on each call; it reads devices and changes items only in
        // publishResults.
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                if (devices == null) {
                    devices = new ArrayList();
                }
                List tmpHistoricalDevices = new ArrayList();
                // Spaces are stripped, so typing 12 34 searches for 1234, and the match is a plain
                // substring: 1234 matches the device code 981234.
                String string = constraint == null ? "" : constraint.toString().replace(" ", "");
                // An empty query gives no rows at all rather than the full list.
                if (TextUtils.isEmpty(string)) {
                    filterResults.values = tmpHistoricalDevices;
                    filterResults.count = 0;
                    return filterResults;
                }
                int size = devices.size();
                for (int i = 0; i < size; i++) {
                    HistoricalDevice device = (HistoricalDevice) devices.get(i);
                    String historyDevice = device.getDeviceCode();
                    // Devices with an empty or null code never match.
                    if (!TextUtils.isEmpty(historyDevice) && historyDevice.contains(string)) {
                        tmpHistoricalDevices.add(device);
                    }
                }
                filterResults.values = tmpHistoricalDevices;
                filterResults.count = tmpHistoricalDevices.size();
                return filterResults;
            }

            @Override
            public void publishResults(CharSequence constraint, FilterResults results) {
                // New results clear any highlighted entry
                highlightedDeviceCode = null;
                items.clear();
                List values = (List) results.values;
                if (values != null && !values.isEmpty()) {
                    items.addAll((List) results.values);
                }
                // A zero count invalidates the data set instead, which includes the empty-query
                // case.
                if (results.count > 0) {
                    notifyDataSetChanged();
                } else {
                    notifyDataSetInvalidated();
                }
            }
        };
    }

    /**
     * Replaces only the source list; the rows in items stay until the next filter run or
     * restoreItems.
     */
    public void setDevices(List devices) {
        this.devices = devices;
        notifyDataSetChanged();
    }

    /**
     * Copies every device into items to show the full list again; a null devices leaves items as
     * they are.
     */
    public void restoreItems() {
        if (devices != null) {
            items.clear();
            items.addAll(devices);
        }
    }
}
