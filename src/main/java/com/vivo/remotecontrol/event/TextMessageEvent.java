/*
 * Holds an integer code and a text message, both public and writable after construction.
 */
package com.vivo.remotecontrol.event;

public class TextMessageEvent {
  public int code;
  public String msg;

  public TextMessageEvent(int code, String msg) {
    this.code = code;
    this.msg = msg;
  }
}
