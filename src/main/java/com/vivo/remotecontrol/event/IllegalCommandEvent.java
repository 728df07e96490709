/*
 * Carries one NotificationType.From value in a public field set by the constructor.
 */
package com.vivo.remotecontrol.event;

import com.vivo.remotecontrol.entiy.NotificationType;

public class IllegalCommandEvent {
  public NotificationType.From from;

  public IllegalCommandEvent(NotificationType.From from) {
    this.from = from;
  }
}
