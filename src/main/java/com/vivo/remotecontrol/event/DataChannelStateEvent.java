/*
 * A one-field event; subscribers read the state name from the public field.
 */
package com.vivo.remotecontrol.event;

/**
 * Posted when the WebRTC data channel changed state.
 */
public class DataChannelStateEvent {
  public String state;

  public DataChannelStateEvent(String state) {
    this.state = state;
  }
}
