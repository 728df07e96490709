/*
 * Dialog button handler for the fragment: the negative button is only logged, any other button
 * starts remote control, and the positive button first stores USE_MOBILE_NETWORK_CONTROL as true.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import prefs.PreferenceStore;

import android.content.DialogInterface;

import app.util3.LogUtil2;

public class RCConnectFragment$UseMobileNetworkClickListener implements DialogInterface.OnClickListener {
  public final RCConnectFragment fragment;

  public RCConnectFragment$UseMobileNetworkClickListener(RCConnectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    LogUtil2.logInfo("RCConnectFragment", "which : " + which);
    // A neutral button or any other value falls through to the start call without saving the
    // preference.
    if(which != DialogInterface.BUTTON_NEGATIVE) {
      if(which == DialogInterface.BUTTON_POSITIVE) {
        PreferenceStore.getInstance().putBoolean("USE_MOBILE_NETWORK_CONTROL", true);
      }

      RCConnectFragment.startRemoteControlFromCallback(fragment);
    }
  }
}
