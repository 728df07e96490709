/*
 * A one-field event; subscribers read the new cursor type from the public int.
 */
package com.vivo.remotecontrol.event;

/**
 * Posted when the computer's mouse cursor changed to another shape (its type).
 */
public class MouseCursorChange {
  public int type;

  public MouseCursorChange(int type) {
    this.type = type;
  }
}
