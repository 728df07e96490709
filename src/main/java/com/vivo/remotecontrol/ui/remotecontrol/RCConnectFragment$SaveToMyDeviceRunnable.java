/*
 * Runnable that calls saveToMyDevice on the fragment's RemoteControlPresenter, passing the
 * fragment's activity, so the save can be queued and run later.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

import remotecontrol.control.RemoteControlPresenter;

public class RCConnectFragment$SaveToMyDeviceRunnable implements Runnable {
  public final RCConnectFragment fragment;

  public RCConnectFragment$SaveToMyDeviceRunnable(RCConnectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    ((RemoteControlPresenter)RCConnectFragment.getBasePresenter(fragment)).saveToMyDevice(fragment.getActivity());
  }
}
