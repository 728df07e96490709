package com.torviria.widget.sheet;

/**
 * Holds the int id of one XML resource named resmap_isolate_sheet.
 */
public final class R$xml {
  public static final int resmap_isolate_sheet = 2131951628;
  
  private R$xml() {}
}
