package com.torviria.widget.sheet;

/**
 * Gives int ids to the sheet's layout resources: containers, handle bar, hotspot button, subtitle
 * container, several title layouts and bottom button rows, each inflated through its id at run
 * time.
 */
public final class R$layout {
  public static final int torviria_sheet_bottom_button_rom16_0 = 2131493121;
  
  public static final int torviria_sheet_container_rom14_0 = 2131493122;
  
  public static final int torviria_sheet_dialog_container_rom14_0 = 2131493123;
  
  public static final int torviria_sheet_handle_bar_rom14_0 = 2131493124;
  
  public static final int torviria_sheet_hotspot_button_rom14_0 = 2131493125;
  
  public static final int torviria_sheet_subtitle_container_rom14_0 = 2131493126;
  
  /**
   * Title layouts come as center, center with description, image on the left and left-aligned,
   * with fos and rom suffixed variants.
   */
  public static final int torviria_sheet_title_center_description_rom14_0 = 2131493127;
  
  public static final int torviria_sheet_title_center_rom14_0 = 2131493128;
  
  public static final int torviria_sheet_title_image_left_fos15_0 = 2131493129;
  
  public static final int torviria_sheet_title_image_left_rom14_0 = 2131493130;
  
  public static final int torviria_sheet_title_left_fos14_0 = 2131493131;
  
  public static final int torviria_sheet_title_left_fos15_0 = 2131493132;
  
  public static final int torviria_sheet_title_left_rom14_0 = 2131493133;
  
  /**
   * The sheeticon entries differ from the sheet bottom button entry by name and id, and include
   * single and vertical variants.
   */
  public static final int torviria_sheeticon_bottom_button_rom16_0 = 2131493134;
  
  public static final int torviria_sheeticon_bottom_single_button_rom16_0 = 2131493135;
  
  public static final int torviria_sheeticon_vertical_bottom_button_rom16_0 = 2131493136;
  
  private R$layout() {}
}
