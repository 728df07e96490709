/*
 * A one-field event; the reason code is set once and read from the public field.
 */
package com.vivo.remotecontrol.event;

/**
 * Posted when the computer closed the session, with the reason.
 */
public class PeerDisconnectEvent {
  public int reason;

  public PeerDisconnectEvent(int reason) {
    this.reason = reason;
  }
}
