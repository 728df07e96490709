/*
 * Pairs an integer type with a RemoteDevice. Both are fixed at construction and read through
 * getters.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.database.bean.RemoteDevice;

public class RemoteDeviceEvent {

  /**
   * This is the only type constant defined here. The constructor accepts any other value without
   * checking it.
   */
  public static final int TYPE_ADD = 1;
  private int type;//1 新添加
  private RemoteDevice device;

  public RemoteDeviceEvent(int type, RemoteDevice device) {
    this.type = type;
    this.device = device;
  }

  public RemoteDevice getDevice() {
    return device;
  }

  public int getType() {
    return type;
  }
}
