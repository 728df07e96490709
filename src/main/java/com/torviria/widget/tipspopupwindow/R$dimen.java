/*
 * Int ids for the size resources of the tips popup window: arrow sizes, close and start images,
 * button margin and text size, text margins and sizes, vertical margins and elevation. Most sizes
 * exist as separate ids per suffix, such as rom14_0, vos6_0 or vos7_0.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$dimen {
  /**
   * Arrow sizes come in matching width and height pairs for fos14, rom13_5 and vos6_0.
   */
  public static final int torviria_vtipspopupwindow_arrow_height_fos14=0x7f070953;

  public static final int torviria_vtipspopupwindow_arrow_height_rom13_5=0x7f070954;

  public static final int torviria_vtipspopupwindow_arrow_height_vos6_0=0x7f070955;

  public static final int torviria_vtipspopupwindow_arrow_width_fos14=0x7f070956;

  public static final int torviria_vtipspopupwindow_arrow_width_rom13_5=0x7f070957;

  public static final int torviria_vtipspopupwindow_arrow_width_vos6_0=0x7f070958;

  /**
   * Close image sizes are split into height, width, margin_end and a combined width_height id.
   * Only rom14_0 has the combined one, while the others also have vos7_0.
   */
  public static final int torviria_vtipspopupwindow_close_image_height_rom14_0=0x7f070959;

  public static final int torviria_vtipspopupwindow_close_image_height_vos7_0=0x7f07095a;

  public static final int torviria_vtipspopupwindow_close_image_margin_end_rom14_0=0x7f07095b;

  public static final int torviria_vtipspopupwindow_close_image_margin_end_vos7_0=0x7f07095c;

  public static final int torviria_vtipspopupwindow_close_image_width_height_rom14_0=0x7f07095d;

  public static final int torviria_vtipspopupwindow_close_image_width_rom14_0=0x7f07095e;

  public static final int torviria_vtipspopupwindow_close_image_width_vos7_0=0x7f07095f;

  /**
   * There is a single elevation id, for rom14_0 only.
   */
  public static final int torviria_vtipspopupwindow_elevation_rom14_0=0x7f070960;

  /**
   * The help_ ids size the start image, the tips button margin and text size, and the end image
   * and text start margins. Each has a rom14_0 and a vos7_0 id.
   */
  public static final int torviria_vtipspopupwindow_help_start_image_width_height_rom14_0=0x7f070961;

  public static final int torviria_vtipspopupwindow_help_start_image_width_height_vos7_0=0x7f070962;

  public static final int torviria_vtipspopupwindow_help_tips_button_margin_rom14_0=0x7f070963;

  public static final int torviria_vtipspopupwindow_help_tips_button_margin_vos7_0=0x7f070964;

  public static final int torviria_vtipspopupwindow_help_tips_button_text_size_rom14_0=0x7f070965;

  public static final int torviria_vtipspopupwindow_help_tips_button_text_size_vos7_0=0x7f070966;

  public static final int torviria_vtipspopupwindow_help_tips_end_image_margin_start_rom14_0=0x7f070967;

  public static final int torviria_vtipspopupwindow_help_tips_end_image_margin_start_vos7_0=0x7f070968;

  public static final int torviria_vtipspopupwindow_help_tips_text_margin_start_rom14_0=0x7f070969;

  public static final int torviria_vtipspopupwindow_help_tips_text_margin_start_vos7_0=0x7f07096a;

  /**
   * The image height has only a rom14_0 id, while the image width also has vos7_0.
   */
  public static final int torviria_vtipspopupwindow_image_height_rom14_0=0x7f07096b;

  public static final int torviria_vtipspopupwindow_image_width_rom14_0=0x7f07096c;

  public static final int torviria_vtipspopupwindow_image_width_vos7_0=0x7f07096d;

  /**
   * The long-text close width is kept apart from the plain close width, with rom14_0 and vos7_0
   * ids for both.
   */
  public static final int torviria_vtipspopupwindow_long_text_close_image_width_rom14_0=0x7f07096e;

  public static final int torviria_vtipspopupwindow_long_text_close_image_width_vos7_0=0x7f07096f;

  /**
   * The top and bottom margin has rom14_0, vos6_0 and vos7_0 ids.
   */
  public static final int torviria_vtipspopupwindow_margin_top_bottom_rom14_0=0x7f070970;

  public static final int torviria_vtipspopupwindow_margin_top_bottom_vos6_0=0x7f070971;

  public static final int torviria_vtipspopupwindow_margin_top_bottom_vos7_0=0x7f070972;

  public static final int torviria_vtipspopupwindow_text_margin_start_vos6_0=0x7f070973;

  /**
   * Text size covers rom13_5, vos6_0 and vos7_0, and the title size exists only for vos6_0.
   */
  public static final int torviria_vtipspopupwindow_text_size_rom13_5=0x7f070974;

  public static final int torviria_vtipspopupwindow_text_size_vos6_0=0x7f070975;

  public static final int torviria_vtipspopupwindow_text_size_vos7_0=0x7f070976;

  public static final int torviria_vtipspopupwindow_text_title_size_vos6_0=0x7f070977;

  /**
   * The tips text end margin has only rom14_0, while the start margin also has vos7_0.
   */
  public static final int torviria_vtipspopupwindow_tips_text_margin_end_rom14_0=0x7f070978;

  public static final int torviria_vtipspopupwindow_tips_text_margin_start_rom14_0=0x7f070979;

  public static final int torviria_vtipspopupwindow_tips_text_margin_start_vos7_0=0x7f07097a;

  private R$dimen() {
  }
}
