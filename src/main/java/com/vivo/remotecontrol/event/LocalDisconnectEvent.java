/*
 * Holds no data, and toString returns fixed text that names code 125.
 */
package com.vivo.remotecontrol.event;

public class LocalDisconnectEvent {

  @Override
  public String toString() {
    return "LocalDisconnectEvent{code=125";
  }
}
