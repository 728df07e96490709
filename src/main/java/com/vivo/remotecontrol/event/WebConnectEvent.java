/*
 * Carries one public connection flag, set by the constructor and shown by toString.
 */
package com.vivo.remotecontrol.event;

public class WebConnectEvent {
  public boolean isConnected;

  public WebConnectEvent(boolean isConnected) {
    this.isConnected = isConnected;
  }

  @Override
  public String toString() {
    return "WebConnectEvent{" +
            "isConnected=" + isConnected +
            '}';
  }
}
