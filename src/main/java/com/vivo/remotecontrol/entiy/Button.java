/*
 * Holds a touch mark's action string and double flag, and MouseEvent carries it as its button;
 * toString prints both fields.
 */
package com.vivo.remotecontrol.entiy;

/** 触点标记 */
public class Button {
  private String action;
  /**
   * Has no default; the constructor always sets it, and setDoubble can change it.
   */
  private boolean doubble;

  public Button(String action, boolean doubble) {
    this.action = action;
    this.doubble = doubble;
  }

  public String getAction() {
    return action;
  }

  public boolean getDoubble() {
    return doubble;
  }

  public void setAction(String action) {
    this.action = action;
  }

  public void setDoubble(boolean doubble) {
    this.doubble = doubble;
  }



  @Override
  public String toString() {
    return "Button{" + "action='" + action + '\'' + ", doubble=" + doubble + '}';
  }
}
