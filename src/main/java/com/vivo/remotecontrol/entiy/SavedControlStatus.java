/*
 * Records through one public flag, false by default, whether the keyboard is shown.
 */
package com.vivo.remotecontrol.entiy;

public class SavedControlStatus {
  public boolean isKeyBoardShown;

  public SavedControlStatus() {}
}
