/*
 * A one-field event carrying the new session type as a public int.
 */
package com.vivo.remotecontrol.event;

/**
 * Posted when the computer switched the session's type.
 */
public class SwitchTypeEvent {
  public int type;

  public SwitchTypeEvent(int type) {
    this.type = type;
  }
}
