/*
 * Carries no data; creating an instance is itself the accessibility permission signal.
 */
package com.vivo.remotecontrol.entiy;

/** 无障碍权限事件 */
public class AccessibilityPermissionsEvent {
  public AccessibilityPermissionsEvent() {}
}
