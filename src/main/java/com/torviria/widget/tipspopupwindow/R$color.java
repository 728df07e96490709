/*
 * Int ids for the colour resources of the tips popup window. The plain style has background, text
 * and scrollbar thumb colours, while the help and tool styles have their own background, button,
 * close, stroke, shadow and text colours. Most of these come in several suffixed variants, such as
 * rom13_5 or vos6_0, and each variant is a separate id.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$color {
  /**
   * Only the background has dark_ variants, and only for rom13_5 and vos6_0.
   */
  public static final int torviria_vtipspopupwindow_background_color_dark_rom13_5=0x7f0604fe;

  public static final int torviria_vtipspopupwindow_background_color_dark_vos6_0=0x7f0604ff;

  public static final int torviria_vtipspopupwindow_background_color_rom13_5=0x7f060500;

  public static final int torviria_vtipspopupwindow_background_color_vos6_0=0x7f060501;

  /**
   * The help_ ids cover background, button, close icon, stroke and text colours. The button and
   * close colours also have rom15_0, rom16_0 or vos6_0 variants.
   */
  public static final int torviria_vtipspopupwindow_help_background_color_rom14_0=0x7f060502;

  public static final int torviria_vtipspopupwindow_help_btn_color_rom14_0=0x7f060503;

  public static final int torviria_vtipspopupwindow_help_btn_color_rom15_0=0x7f060504;

  public static final int torviria_vtipspopupwindow_help_btn_color_vos6_0=0x7f060505;

  public static final int torviria_vtipspopupwindow_help_close_color_rom14_0=0x7f060506;

  public static final int torviria_vtipspopupwindow_help_close_color_rom16_0=0x7f060507;

  /**
   * The stroke and shadow ids spell their suffix rom_14_0 rather than rom14_0, so references must
   * use that exact name.
   */
  public static final int torviria_vtipspopupwindow_help_stroke_color_rom_14_0=0x7f060508;

  public static final int torviria_vtipspopupwindow_help_text_color_rom14_0=0x7f060509;

  public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_rom13_0=0x7f06050a;

  public static final int torviria_vtipspopupwindow_scrollbar_thumbDrawable_color_vos6_0=0x7f06050b;

  public static final int torviria_vtipspopupwindow_text_color_rom13_5=0x7f06050c;

  public static final int torviria_vtipspopupwindow_text_color_vos6_0=0x7f06050d;

  /**
   * The tool_ ids match the help_ set for background, close and text. They add a shadow colour and
   * have no button or stroke colour.
   */
  public static final int torviria_vtipspopupwindow_tool_background_color_rom14_0=0x7f06050e;

  public static final int torviria_vtipspopupwindow_tool_close_color_rom14_0=0x7f06050f;

  public static final int torviria_vtipspopupwindow_tool_close_color_rom16_0=0x7f060510;

  public static final int torviria_vtipspopupwindow_tool_shadow_color_rom_14_0=0x7f060511;

  public static final int torviria_vtipspopupwindow_tool_text_color_rom14_0=0x7f060512;

  private R$color() {
  }
}
