/*
 * Holds the pointer coordinates for a mouse event: where a gesture started, where it is now, and
 * scroll offsets. The constructor sets the four position values, and scrollX and scrollY stay 0
 * until their setters are called.
 */
package com.vivo.remotecontrol.entiy;

public class Position {
  private float startClientX;
  private float startClientY;
  private float clientX;
  private float clientY;
  private float scrollX;
  private float scrollY;

  /**
   * Arguments go start X, start Y, then current X, current Y; e.g. new Position(10, 20, 15, 25)
   * starts at (10, 20) with the current point at (15, 25).
   */
  public Position(float startClientX, float startClientY, float clientX, float clientY) {
    this.startClientX = startClientX;
    this.startClientY = startClientY;
    this.clientX = clientX;
    this.clientY = clientY;
  }

  public float getStartClientX() {
    return startClientX;
  }

  public float getStartClientY() {
    return startClientY;
  }

  public float getClientX() {
    return clientX;
  }

  public float getClientY() {
    return clientY;
  }

  public float getScrollX() {
    return scrollX;
  }

  public float getScrollY() {
    return scrollY;
  }

  public void setStartClientX(float startClientX) {
    this.startClientX = startClientX;
  }

  public void setStartClientY(float startClientY) {
    this.startClientY = startClientY;
  }

  public void setClientX(float clientX) {
    this.clientX = clientX;
  }

  public void setClientY(float clientY) {
    this.clientY = clientY;
  }

  public void setScrollX(float scrollX) {
    this.scrollX = scrollX;
  }

  public void setScrollY(float scrollY) {
    this.scrollY = scrollY;
  }

  @Override
  public String toString() {
    return "Position{" +
            "startClientX=" + startClientX +
            ", startClientY=" + startClientY +
            ", clientX=" + clientX +
            ", clientY=" + clientY +
            ", scrollX=" + scrollX +
            ", scrollY=" + scrollY +
            '}';
  }
}
