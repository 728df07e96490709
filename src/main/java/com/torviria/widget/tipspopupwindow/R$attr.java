/*
 * Holds the int ids of thirteen custom attributes. The same values, in the same order, fill the
 * VTipsParentLinearLayout array in R$styleable, so that array's index constants 0 to 12 line up
 * with these ids.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$attr {
  public static final int closeImgHeight=0x7f040103;

  public static final int closeImgMarginEnd=0x7f040104;

  public static final int closeImgWidth=0x7f040105;

  public static final int contentMarginStart=0x7f04014b;

  public static final int contentPaddingTopBottom=0x7f040153;

  public static final int contentTextSize=0x7f040157;

  public static final int leftIconMarginStart=0x7f0403a9;

  public static final int leftIconWidthHeight=0x7f0403aa;

  public static final int longTextCloseImgWidth=0x7f0403d1;

  public static final int rightIconMarginStart=0x7f0404ef;

  public static final int rightIconWidthHeight=0x7f0404f0;

  public static final int tipButtonMarginStart=0x7f040656;

  public static final int tipsButtonTextSize=0x7f040657;

  /**
   * The private constructor blocks instances, so the class only carries constants.
   */
  private R$attr() {
  }
}
