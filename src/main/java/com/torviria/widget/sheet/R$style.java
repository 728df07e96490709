package com.torviria.widget.sheet;

/**
 * Holds int ids of the floating and plain bottom sheet dialog styles and a button style.
 */
public final class R$style {
  public static final int BottomSheetDialog = 2131820830;
  
  public static final int BottomSheetDialogFloating = 2131820831;
  
  public static final int VSheetButton = 2131821418;
  
  private R$style() {}
}
