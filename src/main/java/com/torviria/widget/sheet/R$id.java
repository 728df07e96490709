/*
 * Gives int ids to the views of the sheet's layouts, such as title, description, image, buttons,
 * divider and drag area, so code can find each view by id inside an inflated hierarchy.
 * findViewById returns null when no view there has the id.
 */
package com.torviria.widget.sheet;

public final class R$id {
  public static final int button_icon = 2131296462;
  
  public static final int container = 2131296558;
  
  public static final int coordinator = 2131296589;
  
  public static final int design_bottom_sheet = 2131296625;
  
  public static final int divider = 2131296652;
  
  public static final int drag_hot = 2131296670;
  
  public static final int ll_button = 2131296991;
  
  public static final int torviria_sheet_title_blur_layout = 2131297222;
  
  public static final int sheet_bar_icon = 2131297544;
  
  public static final int sheet_btn = 2131297545;
  
  public static final int sheet_btn_image = 2131297546;
  
  public static final int sheet_dialog_bottom_button_container = 2131297547;
  
  /**
   * Left and right buttons have their own ids, apart from the main, secondary and close buttons,
   * so each is looked up separately.
   */
  public static final int sheet_dialog_button_left = 2131297548;
  
  public static final int sheet_dialog_button_right = 2131297549;
  
  public static final int sheet_dialog_close_button = 2131297550;
  
  public static final int sheet_dialog_main_button = 2131297551;
  
  public static final int sheet_dialog_secondary_button = 2131297552;
  
  public static final int sheet_dialog_sub_title = 2131297553;
  
  public static final int sheet_dialog_title = 2131297554;
  
  public static final int sheet_dialog_title_container = 2131297555;
  
  public static final int sheet_dialog_title_description = 2131297556;
  
  public static final int sheet_dialog_title_image = 2131297557;
  
  public static final int subtitle_container = 2131297651;
  
  public static final int title_container = 2131297759;
  
  public static final int title_layout = 2131297760;
  
  public static final int touch_outside = 2131297790;
  
  /**
   * A second divider id besides divider above; the two values differ, so a lookup with one never
   * returns the view tagged with the other.
   */
  public static final int vsheet_divider = 2131298117;
  
  private R$id() {}
}
