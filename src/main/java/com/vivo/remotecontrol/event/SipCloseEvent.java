/*
 * Holds an integer code with no getter, so the value can be seen only through toString.
 */
package com.vivo.remotecontrol.event;

public class SipCloseEvent {

  private int code;

  public SipCloseEvent(int code) {
    this.code = code;
  }


  @Override
  public String toString() {
    return "SipCloseEvent{" +
            "code=" + code +
            '}';
  }
}
