/*
 * Holds the State enum; allStates builds a new array of its five constants on each call.
 */
package com.torviria.uidesign.dynamicinvert;

public abstract class InvertStates {
 /**
  * 色彩变换触发状态。
  */
 public enum State {
  INIT,
  MANUAL,
  PAGE,
  SCROLL,
  SCROLL_IDLE;
  public static State[] allStates() {
   return new State[]{INIT, MANUAL, PAGE, SCROLL, SCROLL_IDLE};
  }
 }
}
