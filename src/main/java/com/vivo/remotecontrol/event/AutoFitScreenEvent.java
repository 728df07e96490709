/*
 * Bundles an integer code with a message string in public fields that can be changed.
 */
package com.vivo.remotecontrol.event;

public class AutoFitScreenEvent {
  public int code;
  public String msg;

  public AutoFitScreenEvent(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }
}
