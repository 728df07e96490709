/*
 * Carries one AccessLockInfo object. The constructor sets it, the getter reads it back, and
 * toString prints it through that object's own toString.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.entiy.accountauth.AccessLockInfo;

public class AccessLockInfoEvent {
  /**
   * The field is public and non-final, so other code can replace it without going through the
   * getter.
   */
  public AccessLockInfo accessLockInfo;

  public AccessLockInfoEvent(AccessLockInfo accessLockInfo) {
    this.accessLockInfo = accessLockInfo;
  }

  public AccessLockInfo getAccessLockInfo() {
    return accessLockInfo;
  }

  @Override
  public String toString() {
    return "AccessLockInfoEvent{" +
            "accessLockInfo=" + accessLockInfo +
            '}';
  }
}
