/*
 * Holds two style ids, Domestic_Rom15_0 and Overseas_Vos7_0.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$style {
  public static final int VLorvoVioWindow_Domestic_Rom15_0=0x7f110383;

  public static final int VLorvoVioWindow_Overseas_Vos7_0=0x7f110384;

  private R$style() {
  }
}
