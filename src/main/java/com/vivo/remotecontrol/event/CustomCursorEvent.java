/*
 * An immutable event: the cursor image and its hot spot, the point in that image that marks the
 * pointer's position, are all fixed at construction.
 */
package com.vivo.remotecontrol.event;

import android.graphics.Bitmap;

/**
 * Posted when the computer sent the image of its mouse cursor, with the cursor's hot spot.
 */
public class CustomCursorEvent {
  public final Bitmap bitmap;
  public final int hotX;
  public final int hotY;

  public CustomCursorEvent(Bitmap bitmap, int hotX, int hotY) {
    this.bitmap = bitmap;
    this.hotX = hotX;
    this.hotY = hotY;
  }
}
