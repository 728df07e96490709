/*
 * Wraps one HistoricalDevice, which the constructor sets and getHistoricalDevice() reads back.
 * There is no setter to change it.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.database.bean.HistoricalDevice;

public class UpdateHistoricalDeviceEvent {
  private HistoricalDevice historicalDevice;

  public UpdateHistoricalDeviceEvent(HistoricalDevice HistoricalDevice) {
    this.historicalDevice = HistoricalDevice;
  }

  public HistoricalDevice getHistoricalDevice() {
    return historicalDevice;
  }
}
