/*
 * Binds a device row holder's mDeviceItem field to the device_item view of a given row, and clears
 * it again on unbind. The stored target also acts as a guard, so only the first unbind succeeds.
 */
package com.vivo.remotecontrol.ui.devicemanager.recentdevice;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.torviria.widget.listitem.VListContent;
import com.vivo.remotecontrol.R;

import butterknife.internal.Utils;

public class RecentDeviceRecycleViewAdapter$DeviceViewHolder_ViewBinding implements Unbinder {
    public RecentDeviceRecycleViewAdapter.DeviceViewHolder target;

    @UiThread
    public RecentDeviceRecycleViewAdapter$DeviceViewHolder_ViewBinding(
            RecentDeviceRecycleViewAdapter.DeviceViewHolder target, View source) {
        this.target = target;
        // Fails at once if the row lacks device_item or it is not a VListContent; the quoted field
        // name goes into that error message.
        target.mDeviceItem = (VListContent) Utils.findRequiredViewAsType(source, R.id.device_item, "field 'mDeviceItem'"
                , VListContent.class);
    }

    @Override
    public void unbind() {
        RecentDeviceRecycleViewAdapter.DeviceViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing the target before the field makes any later unbind hit the null check and
            // throw.
            this.target = null;
            target.mDeviceItem = null;
        }
    }
}
