package com.vivo.remotecontrol.event;

import rtc.SplitPageState;

/**
 * Either carries a connected flag or a signaling status; codes stay null with the boolean
 * constructor.
 */
public class SipInviteEvent {
  public boolean isConnected;
  public SplitPageState.SignalingStatus codes;

  public SipInviteEvent(boolean isConnected) {
    this.isConnected = isConnected;
  }

  /**
   * A status always means not connected, so isConnected is forced to false.
   */
  public SipInviteEvent(SplitPageState.SignalingStatus codes) {
    this.isConnected = false;
    this.codes = codes;
  }

  public SplitPageState.SignalingStatus getCodes() {
    return codes;
  }

  public void setCodes(SplitPageState.SignalingStatus codes) {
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
