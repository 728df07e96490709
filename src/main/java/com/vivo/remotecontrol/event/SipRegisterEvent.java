/*
 * Reports a registration result as a boolean plus an optional error text. The constructor sets
 * only the flag, so errorReason stays null until setErrorReason is called.
 */
package com.vivo.remotecontrol.event;

public class SipRegisterEvent {

  public boolean isRegisterSuccess;
  public String errorReason;

  public SipRegisterEvent(boolean isRegisterSuccess) {
    this.isRegisterSuccess = isRegisterSuccess;
  }

  public String getErrorReason() {
    return errorReason;
  }

  public boolean isRegisterSuccess() {
    return isRegisterSuccess;
  }

  public void setErrorReason(String errorReason) {
    this.errorReason = errorReason;
  }

  public void setRegisterSuccess(boolean registerSuccess) {
    isRegisterSuccess = registerSuccess;
  }

  @Override
  public String toString() {
    // A reason that was never set prints as 'null' inside the single quotes.
    return "SipRegisterEvent{" +
            "isRegisterSuccess=" + isRegisterSuccess +
            ", errorReason='" + errorReason + '\'' +
            '}';
  }
}
