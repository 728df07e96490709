/*
 * Carries a pcMsgId string that the constructor sets and the setter can replace later.
 */
package com.vivo.remotecontrol.event;

/**
 * description：屏幕分辨率变化事件
 */
public class ScreenInfoChangeEvent {
  String pcMsgId;

  public ScreenInfoChangeEvent(String pcMsgId) {
    this.pcMsgId = pcMsgId;
  }

  public String getPcMsgId() {
    return pcMsgId;
  }

  public void setPcMsgId(String pcMsgId) {
    this.pcMsgId = pcMsgId;
  }
}
