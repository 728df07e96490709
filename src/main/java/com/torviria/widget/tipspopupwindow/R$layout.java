/*
 * Int ids for the seven tips popup layouts: the rom13_5 base layout with its button and content
 * text parts, and the rom14_0 help, text and non-scrolling text layouts.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$layout {
  public static final int torviria_tipspopupwindow_button_text_rom13_5=0x7f0c0117;

  public static final int torviria_tipspopupwindow_content_text_rom13_5=0x7f0c0118;

  public static final int torviria_tipspopupwindow_help_text_button_rom14_0=0x7f0c0119;

  public static final int torviria_tipspopupwindow_help_text_image_rom14_0=0x7f0c011a;

  public static final int torviria_tipspopupwindow_layout_rom13_5=0x7f0c011b;

  public static final int torviria_tipspopupwindow_text_no_scroll_rom14_0=0x7f0c011c;

  public static final int torviria_tipspopupwindow_text_rom14_0=0x7f0c011d;

  private R$layout() {
  }
}
