/*
 * Carries one public connection flag. toString is marked @NonNull because it always builds a
 * string.
 */
package com.vivo.remotecontrol.event;

import androidx.annotation.NonNull;

public class NetChangeEvent {
  public boolean isConnected;

  public NetChangeEvent(boolean isConnected) {
    this.isConnected = isConnected;
  }

  @NonNull
  @Override
  public String toString() {
    return "NetChangeEvent{" +
            "isConnected=" + isConnected +
            '}';
  }
}
