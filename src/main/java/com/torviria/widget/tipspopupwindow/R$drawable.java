/*
 * Int ids for the drawables of the tips popup window: arrows for each side, close icons for the
 * plain, help and tool styles, and vertical scrollbar drawables.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$drawable {
  /**
   * All four arrow drawables, bottom, left, right and top, exist only for rom14_0.
   */
  public static final int torviria_vtipspopupwindow_arrow_bottom_rom14_0=0x7f0806c5;

  public static final int torviria_vtipspopupwindow_arrow_left_rom14_0=0x7f0806c6;

  public static final int torviria_vtipspopupwindow_arrow_right_rom14_0=0x7f0806c7;

  public static final int torviria_vtipspopupwindow_arrow_top_rom14_0=0x7f0806c8;

  public static final int torviria_vtipspopupwindow_exit_rom13_5=0x7f0806c9;

  public static final int torviria_vtipspopupwindow_help_exit_rom14_0=0x7f0806ca;

  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_rom13_0=0x7f0806cb;

  public static final int torviria_vtipspopupwindow_scroller_bar_vertical_vos6_0=0x7f0806cc;

  public static final int torviria_vtipspopupwindow_tool_exit_rom14_0=0x7f0806cd;

  private R$drawable() {
  }
}
