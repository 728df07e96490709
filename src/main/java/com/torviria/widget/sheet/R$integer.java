package com.torviria.widget.sheet;

/**
 * Holds int ids of integer resources that name alpha and scale durations for the centered sheet's
 * enter and exit; Resources.getInteger reads each value.
 */
public final class R$integer {
  public static final int torviria_vsheet_center_enter_alpha_duration = 2131361875;
  
  public static final int torviria_vsheet_center_enter_scale_1_duration = 2131361876;
  
  public static final int torviria_vsheet_center_enter_scale_2_duration = 2131361877;
  
  public static final int torviria_vsheet_center_exit_alpha_duration = 2131361878;
  
  public static final int torviria_vsheet_center_exit_scale_duration = 2131361879;
  
  private R$integer() {}
}
