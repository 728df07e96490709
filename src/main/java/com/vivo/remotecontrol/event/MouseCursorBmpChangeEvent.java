/*
 * Carries a Bitmap and, optionally, hot-spot coordinates. With the one-argument constructor, hotX
 * and hotY keep their default 0.
 */
package com.vivo.remotecontrol.event;

import android.graphics.Bitmap;

public class MouseCursorBmpChangeEvent {

  public Bitmap bmp;
  public int hotX;
  public int hotY;

  /**
   * After this constructor, getHotX() and getHotY() both return 0.
   */
  public MouseCursorBmpChangeEvent(Bitmap bmp) {
    this.bmp = bmp;
  }

  public MouseCursorBmpChangeEvent(Bitmap bmp, int hotX, int hotY) {
    this.bmp = bmp;
    this.hotX = hotX;
    this.hotY = hotY;
  }

  public Bitmap getBmp() {
    return bmp;
  }

  public int getHotX() {
    return hotX;
  }

  public int getHotY() {
    return hotY;
  }
}
