/*
 * Carries one boolean that the constructor sets, isEnterBackground() reads and toString prints.
 */
package com.vivo.remotecontrol.event;

public class AppLifecycleEvent {
  /**
   * The field is package-private, so classes in this package can still change it after
   * construction.
   */
  boolean isEnterBackground;

  public AppLifecycleEvent(boolean isEnterBackground) {
    this.isEnterBackground = isEnterBackground;
  }

  public boolean isEnterBackground() {
    return isEnterBackground;
  }

  @Override
  public String toString() {
    return "AppLifecycleEvent{" +
            "isEnterBackground=" + isEnterBackground +
            '}';
  }
}
