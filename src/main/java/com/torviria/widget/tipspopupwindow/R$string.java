/*
 * Holds one string id, the rom14_0 dismiss action text.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$string {
  public static final int torviria_vtipspopupwindow_dismiss_action_rom14_0=0x7f100322;

  private R$string() {
  }
}
