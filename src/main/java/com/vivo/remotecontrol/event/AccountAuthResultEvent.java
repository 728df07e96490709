/*
 * Pairs an AccountAuthResult with a pcMsgId string. The constructor sets both, and getters and
 * toString expose them.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.entiy.accountauth.AccountAuthResult;

public class AccountAuthResultEvent {
  /**
   * This field is private and has no setter, so only the constructor sets the id, while
   * accountAuthResult stays publicly writable.
   */
  private String pcMsgId;
  public AccountAuthResult accountAuthResult;

  public AccountAuthResultEvent(String pcMsgId, AccountAuthResult accountAuthResult) {
    this.pcMsgId = pcMsgId;
    this.accountAuthResult = accountAuthResult;
  }

  public AccountAuthResult getAccountAuthResult() {
    return accountAuthResult;
  }

  public String getPcMsgId() {
    return pcMsgId;
  }

  @Override
  public String toString() {
    return "AccountAuthResultEvent{" +
            "pcMsgId='" + pcMsgId + '\'' +
            ", accountAuthResult=" + accountAuthResult +
            '}';
  }
}
