/*
 * Gives the sheet's centered enter and exit animations and their interpolators int resource ids,
 * each resolved at run time against the app's packaged resources.
 */
package com.torviria.widget.sheet;

public final class R$anim {
  public static final int torviria_vsheet_center_enter = 2130772130;
  
  public static final int torviria_vsheet_center_exit = 2130772131;
  
  public static final int torviria_vsheet_center_interpolator_alpha = 2130772132;
  
  public static final int torviria_vsheet_center_interpolator_enter_scale_1 = 2130772133;
  
  public static final int torviria_vsheet_center_interpolator_enter_scale_2 = 2130772134;
  
  public static final int torviria_vsheet_center_interpolator_exit_scale = 2130772135;
  
  /**
   * Private: the class only holds constants.
   */
  private R$anim() {}
}
