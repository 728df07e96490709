/*
 * Carries either a connection flag or a CallStatus. The boolean constructor leaves codes null, and
 * the status constructor sets isConnected to false.
 */
package com.vivo.remotecontrol.event;

import app.rtc.impl.CallStatusTypes;

public class SipInviteEvent {
  public boolean isConnected;
  public CallStatusTypes.CallStatus codes;

  public SipInviteEvent(boolean isConnected) {
    this.isConnected = isConnected;
  }

  /**
   * Passing any status, including a successful one, gives isConnected false.
   */
  public SipInviteEvent(CallStatusTypes.CallStatus codes) {
    this.isConnected = false;
    this.codes = codes;
  }

  public CallStatusTypes.CallStatus getCodes() {
    return codes;
  }

  public void setCodes(CallStatusTypes.CallStatus codes) {
    this.codes = codes;
  }

  @Override
  public String toString() {
    return "SipInviteEvent{" +
            "isConnected=" + isConnected +
            ", codes=" + codes +
            '}';
  }
}
