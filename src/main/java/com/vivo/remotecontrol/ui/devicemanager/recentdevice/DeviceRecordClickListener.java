/*
 * Carries the list position and record picked for deletion to the delete dialog's positive button.
 * On click, it either shows a no-network toast or asks the activity's presenter to delete that
 * connection.
 */
package com.vivo.remotecontrol.ui.devicemanager.recentdevice;

import android.content.DialogInterface;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.database.bean.ConnectionRecord;

import app.util3.NetworkUtils2;

public class DeviceRecordClickListener implements DialogInterface.OnClickListener {
  private final int position;
  private final ConnectionRecord record;
  private final RecentDeviceActivity activity;

  public DeviceRecordClickListener(RecentDeviceActivity activity, int position, ConnectionRecord record){
    this.position = position;
    this.record = record;
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int i) {
    //删除确定按钮
    if(!NetworkUtils2.isConnected()){
      activity.showShortToast(activity.getString(R.string.no_network_operate));
    } else{
      activity.connectionPresenter.deleteConnection(position, record);
    }
  }
}
