/*
 * Holds a pcMsgId string that is set at construction and can be replaced through its setter. It
 * has no other state.
 */
package com.vivo.remotecontrol.event;

/**
 * description：通知远程树控制按钮内容变更
 */
public class WidgeChangeState {

  String pcMsgId;

  public WidgeChangeState(String pcMsgId) {
    this.pcMsgId = pcMsgId;
  }

  public String getPcMsgId() {
    return pcMsgId;
  }

  public void setPcMsgId(String pcMsgId) {
    this.pcMsgId = pcMsgId;
  }
}
