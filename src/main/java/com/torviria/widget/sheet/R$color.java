/*
 * Lists int ids of the sheet's color resources for close icons, dividers, handle bars,
 * backgrounds, shadows, texts and title buttons. Each id is resolved at run time, so the actual
 * color comes from the resource table, not from this class.
 */
package com.torviria.widget.sheet;

public final class R$color {
  /**
   * The only entry with the pad_ prefix; the other close icon colors are rom14_0 and rom15_0
   * entries.
   */
  public static final int torviria_pad_sheet_close_icon_color_rom15_0 = 2131100545;
  
  public static final int torviria_sheet_close_icon_color_rom14_0 = 2131100584;
  
  public static final int torviria_sheet_close_icon_color_rom15_0 = 2131100585;
  
  public static final int torviria_sheet_divider_color_rom15_0 = 2131100586;
  
  public static final int torviria_sheet_handle_bar_color_rom14_0 = 2131100587;
  
  public static final int torviria_sheet_handle_bar_color_rom15_0 = 2131100588;
  
  public static final int torviria_sheet_layout_aios_color_rom14_0 = 2131100589;
  
  public static final int torviria_sheet_layout_card_color_rom14_0 = 2131100590;
  
  public static final int torviria_sheet_layout_color_rom14_0 = 2131100591;
  
  public static final int torviria_sheet_shadow_color_rom14_0 = 2131100592;
  
  public static final int torviria_sheet_text_center_title_color_rom14_0 = 2131100593;
  
  public static final int torviria_sheet_text_description_color_rom14_0 = 2131100594;
  
  public static final int torviria_sheet_text_description_color_rom15_0 = 2131100595;
  
  public static final int torviria_sheet_text_description_talkback_color_rom15_0 = 2131100596;
  
  public static final int torviria_sheet_text_title_color_rom14_0 = 2131100597;
  
  /**
   * Title text has separate ids for rom14_0, rom15_0 and rom16_0, while several other colors here
   * have only a rom14_0 id.
   */
  public static final int torviria_sheet_text_title_color_rom15_0 = 2131100598;
  
  public static final int torviria_sheet_text_title_color_rom16_0 = 2131100599;
  
  public static final int torviria_sheet_title_button_compat_background_color_rom14_0 = 2131100600;
  
  public static final int torviria_sheet_title_button_floating_color_rom14_0 = 2131100601;
  
  private R$color() {}
}
