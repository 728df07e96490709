/*
 * Holds int ids of the sheet's background, exit and handle bar drawables, with exit ids for
 * fos14_0, fos15_0, rom14_0 and rom15_0 and a no_color rom14_0 variant.
 */
package com.torviria.widget.sheet;

public final class R$drawable {
  public static final int torviria_sheet_bg_rom14_0 = 2131232309;
  
  public static final int torviria_sheet_exit_fos14_0 = 2131232310;
  
  public static final int torviria_sheet_exit_fos15_0 = 2131232311;
  
  public static final int torviria_sheet_exit_no_color_rom14_0 = 2131232312;
  
  public static final int torviria_sheet_exit_rom14_0 = 2131232313;
  
  public static final int torviria_sheet_exit_rom15_0 = 2131232314;
  
  public static final int torviria_sheet_handle_bar_fos15_0 = 2131232315;
  
  public static final int torviria_sheet_handle_bar_rom14_0 = 2131232316;
  
  /**
   * Not instantiable.
   */
  private R$drawable() {}
}
