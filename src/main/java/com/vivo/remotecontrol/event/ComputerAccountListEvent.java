/*
 * Pairs a ComputerAccountListInfo with a pcMsgId string. Both fields are private and set only in
 * the constructor, and getters and toString expose them.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.entiy.accountauth.ComputerAccountListInfo;

public class ComputerAccountListEvent {
  private String pcMsgId;
  private ComputerAccountListInfo computerAccountListInfo;

  public ComputerAccountListEvent(String pcMsgId, ComputerAccountListInfo computerAccountListInfo) {
    this.pcMsgId = pcMsgId;
    this.computerAccountListInfo = computerAccountListInfo;
  }

  public ComputerAccountListInfo getComputerAccountListInfo() {
    return computerAccountListInfo;
  }

  public String getPcMsgId() {
    return pcMsgId;
  }

  @Override
  public String toString() {
    // The id is wrapped in single quotes, so a null id prints as 'null', while the info prints
    // through its own toString.
    return "ComputerAccountListEvent{" +
            "pcMsgId='" + pcMsgId + '\'' +
            ", computerAccountListInfo=" + computerAccountListInfo +
            '}';
  }
}
