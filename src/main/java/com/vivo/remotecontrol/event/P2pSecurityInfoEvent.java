/*
 * Wraps one P2pSecurityInfo in a public field set by the constructor. toString embeds that
 * object's own toString output, or null.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.entiy.p2psecurity.P2pSecurityInfo;

public class P2pSecurityInfoEvent {
  public P2pSecurityInfo p2pSecurityInfo;

  public P2pSecurityInfoEvent(P2pSecurityInfo p2pSecurityInfo) {
    this.p2pSecurityInfo = p2pSecurityInfo;
  }

  @Override
  public String toString() {
    return "P2pSecurityInfoEvent{" +
            "p2pSecurityInfo=" + p2pSecurityInfo +
            '}';
  }
}
