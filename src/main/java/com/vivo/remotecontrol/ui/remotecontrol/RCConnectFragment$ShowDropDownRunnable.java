/*
 * Runnable that calls RCConnectFragment.showDropDownFromCallback for the fragment it holds, so the
 * call can be posted and run later.
 */
package com.vivo.remotecontrol.ui.remotecontrol;

public class RCConnectFragment$ShowDropDownRunnable implements Runnable {
  public final RCConnectFragment fragment;

  public RCConnectFragment$ShowDropDownRunnable(RCConnectFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    RCConnectFragment.showDropDownFromCallback(fragment);
  }
}
