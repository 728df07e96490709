package com.torviria.widget.sheet;

/**
 * Holds int ids of the sheet's strings, named for its behaviors, its collapse, expand and
 * half-expand states, changes between them and a drag view role description; getString returns
 * each in the current locale.
 */
public final class R$string {
  public static final int torviria_sheet_behaviors_rom14_0 = 2131755788;
  
  public static final int torviria_sheet_collapse_state_rom14_0 = 2131755789;
  
  public static final int torviria_sheet_drag_view_roledescription_rom14_0 = 2131755790;
  
  public static final int torviria_sheet_expand_state_rom14_0 = 2131755791;
  
  public static final int torviria_sheet_half_expand_state_rom14_0 = 2131755792;
  
  public static final int torviria_sheet_state_change_to_collapse_rom14_0 = 2131755793;
  
  public static final int torviria_sheet_state_change_to_expan_rom14_0 = 2131755794;
  
  public static final int torviria_sheet_state_change_to_half_expan_rom14_0 = 2131755795;
  
  private R$string() {}
}
