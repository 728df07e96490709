/*
 * Carries no data; creating an instance is itself the screen capture permission signal.
 */
package com.vivo.remotecontrol.entiy;

/** 截屏权限事件 */
public class ScreenCapturePermissionsEvent {
  public ScreenCapturePermissionsEvent() {}
}
