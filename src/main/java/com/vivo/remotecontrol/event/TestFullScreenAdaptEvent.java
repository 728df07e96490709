/*
 * Bundles an integer code and a message string in public fields that can be changed.
 */
package com.vivo.remotecontrol.event;

public class TestFullScreenAdaptEvent {
  public int code;
  public String msg;

  public TestFullScreenAdaptEvent(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }
}
