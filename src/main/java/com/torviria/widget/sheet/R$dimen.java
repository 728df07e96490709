/*
 * Maps the sheet's dimension resources to int ids: corner radii, maximum widths, margins, button,
 * icon, image, handle bar and hotspot sizes, and minimum heights. Each constant is a compile-time
 * int, so Java copies its value into every class that reads it, and a changed value here reaches
 * callers only after they are recompiled. The size behind an id is looked up at run time, for
 * example by Resources.getDimensionPixelSize, which turns it into pixels for the current screen
 * density, so the numbers here are ids and never sizes.
 */
package com.torviria.widget.sheet;

public final class R$dimen {
  /**
   * This entry and the next lack the torviria_ prefix that every other dimension here carries.
   */
  public static final int design_bottom_sheet_peek_height_min = 2131165363;
  
  public static final int mtrl_min_touch_target_size = 2131165892;
  
  /**
   * From here the values rise by one per entry in name order up to the last field, so no two ids
   * in this class are equal.
   */
  public static final int torviria_sheet_524_rom14_0 = 2131166838;
  
  /**
   * The aios corner radii come as leve0 to leve3 ids, alongside the plain leve0 to leve3 set
   * below; a caller choosing by level has these four to pick from.
   */
  public static final int torviria_sheet_aios_corner_radius_leve0 = 2131166839;
  
  public static final int torviria_sheet_aios_corner_radius_leve1 = 2131166840;
  
  public static final int torviria_sheet_aios_corner_radius_leve2 = 2131166841;
  
  public static final int torviria_sheet_aios_corner_radius_leve3 = 2131166842;
  
  public static final int torviria_sheet_button_center_des_margin_top_rom16_0 = 2131166843;
  
  public static final int torviria_sheet_button_center_des_rom15_0 = 2131166844;
  
  public static final int torviria_sheet_button_center_title_margin_start_rom15_0 = 2131166845;
  
  public static final int torviria_sheet_button_center_title_rom15_0 = 2131166846;
  
  public static final int torviria_sheet_button_close_margin_start_rom15_0 = 2131166847;
  
  public static final int torviria_sheet_button_height_rom16_0 = 2131166848;
  
  public static final int torviria_sheet_button_icon_size_aios = 2131166849;
  
  public static final int torviria_sheet_button_icon_spacing_aios = 2131166850;
  
  public static final int torviria_sheet_button_maxwidth_Land_rom14_0 = 2131166851;
  
  public static final int torviria_sheet_button_maxwidth_rom14_0 = 2131166852;
  
  public static final int torviria_sheet_button_top_rom14_0 = 2131166853;
  
  public static final int torviria_sheet_center_close_icon_left_rom16_0 = 2131166854;
  
  public static final int torviria_sheet_center_icon_left_rom16_0 = 2131166855;
  
  public static final int torviria_sheet_corner_radius_leve0 = 2131166856;
  
  /**
   * Only leve0 and leve1 have fos15_0 variants, so leve2 and leve3 have no fos15_0 id to select.
   */
  public static final int torviria_sheet_corner_radius_leve0_fos15_0 = 2131166857;
  
  public static final int torviria_sheet_corner_radius_leve1 = 2131166858;
  
  public static final int torviria_sheet_corner_radius_leve1_fos15_0 = 2131166859;
  
  public static final int torviria_sheet_corner_radius_leve2 = 2131166860;
  
  public static final int torviria_sheet_corner_radius_leve3 = 2131166861;
  
  public static final int torviria_sheet_fullpage_dragnone_totop_rom14_0 = 2131166862;
  
  public static final int torviria_sheet_fullpage_totop_rom14_0 = 2131166863;
  
  public static final int torviria_sheet_handle_bar_height_rom14_0 = 2131166864;
  
  public static final int torviria_sheet_handle_bar_margin_rom14_0 = 2131166865;
  
  public static final int torviria_sheet_handle_bar_width_rom14_0 = 2131166866;
  
  public static final int torviria_sheet_hotspot_height_rom14_0 = 2131166867;
  
  public static final int torviria_sheet_hotspot_width_rom14_0 = 2131166868;
  
  /**
   * Image height and width each have rom14_0 and rom17_0 ids.
   */
  public static final int torviria_sheet_image_height_rom14_0 = 2131166869;
  
  public static final int torviria_sheet_image_height_rom17_0 = 2131166870;
  
  public static final int torviria_sheet_image_width_rom14_0 = 2131166871;
  
  public static final int torviria_sheet_image_width_rom17_0 = 2131166872;
  
  public static final int torviria_sheet_margin_top_rom14_0 = 2131166873;
  
  /**
   * Maximum sheet width has separate ids per variant suffix, including pad variants for fos15_0,
   * rom14_0 and vos; a caller must choose one id, since nothing here picks it for them.
   */
  public static final int torviria_sheet_max_width_fos14_0 = 2131166874;
  
  public static final int torviria_sheet_max_width_fos15_0 = 2131166875;
  
  public static final int torviria_sheet_max_width_oversea_vos = 2131166876;
  
  public static final int torviria_sheet_max_width_pad_fos15_0 = 2131166877;
  
  public static final int torviria_sheet_max_width_pad_rom14_0 = 2131166878;
  
  public static final int torviria_sheet_max_width_pad_vos = 2131166879;
  
  public static final int torviria_sheet_max_width_rom14_0 = 2131166880;
  
  public static final int torviria_sheet_max_width_rom16_0 = 2131166881;
  
  public static final int torviria_sheet_max_width_vos = 2131166882;
  
  public static final int torviria_sheet_min_height_rom14_0 = 2131166883;
  
  public static final int torviria_sheet_title_button_radius_m_rom17_0 = 2131166884;
  
  public static final int torviria_sheet_title_button_radius_s_rom17_0 = 2131166885;
  
  public static final int torviria_sheet_title_des_margin_top_rom16_0 = 2131166886;
  
  public static final int torviria_sheet_title_des_top_rom16_0 = 2131166887;
  
  public static final int torviria_sheet_title_height_rom14_0 = 2131166888;
  
  public static final int torviria_sheet_title_imagebutton_start_rom14_0 = 2131166889;
  
  /**
   * The numbers inside the title_margin names are part of each name as it stands; the size each id
   * names still comes from the resource table.
   */
  public static final int torviria_sheet_title_margin_12_rom14_0 = 2131166890;
  
  public static final int torviria_sheet_title_margin_13_rom14_0 = 2131166891;
  
  public static final int torviria_sheet_title_margin_17_rom14_0 = 2131166892;
  
  public static final int torviria_sheet_title_margin_24_rom14_0 = 2131166893;
  
  public static final int torviria_sheet_title_margin_3_rom14_0 = 2131166894;
  
  public static final int torviria_sheet_title_margin_4_rom14_0 = 2131166895;
  
  public static final int torviria_sheet_title_margin_5_rom14_0 = 2131166896;
  
  public static final int torviria_sheet_title_margin_63_rom14_0 = 2131166897;
  
  public static final int torviria_sheet_title_margin_6_rom14_0 = 2131166898;
  
  public static final int torviria_sheet_title_margin_8_rom14_0 = 2131166899;
  
  public static final int torviria_sheet_title_margin_end_rom14_0 = 2131166900;
  
  public static final int torviria_sheet_title_margin_start_rom14_0 = 2131166901;
  
  /**
   * Title top margin has rom14_0 and rom17_0 ids, and title minimum height has aios and rom16_0
   * ids below.
   */
  public static final int torviria_sheet_title_margin_top_rom14_0 = 2131166902;
  
  public static final int torviria_sheet_title_margin_top_rom17_0 = 2131166903;
  
  public static final int torviria_sheet_title_minheight_aios = 2131166904;
  
  public static final int torviria_sheet_title_minheight_rom16_0 = 2131166905;
  
  /**
   * Private constructor keeps the class from being instantiated.
   */
  private R$dimen() {}
}
