/*
 * Carries one public boolean, supportAccountAuth, which the constructor sets and toString prints.
 */
package com.vivo.remotecontrol.event;

public class NeedAccountAuthEvent {
  public boolean supportAccountAuth;

  public NeedAccountAuthEvent(boolean supportAccountAuth) {
    this.supportAccountAuth = supportAccountAuth;
  }

  @Override
  public String toString() {
    return "NeedAccountAuthEvent{" +
            "supportAccountAuth=" + supportAccountAuth +
            '}';
  }
}
