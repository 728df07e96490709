package com.torviria.widget.tipspopupwindow;

public final class R$styleable {
  /** 这个是VTipsParentLinearLayout的属性
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td>{@link #VTipsParentLinearLayout_closeImgHeight com.torviria.widget.tipspopupwindow:closeImgHeight}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_closeImgMarginEnd com.torviria.widget.tipspopupwindow:closeImgMarginEnd}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_closeImgWidth com.torviria.widget.tipspopupwindow:closeImgWidth}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_contentMarginStart com.torviria.widget.tipspopupwindow:contentMarginStart}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_contentPaddingTopBottom com.torviria.widget.tipspopupwindow:contentPaddingTopBottom}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_contentTextSize com.torviria.widget.tipspopupwindow:contentTextSize}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_leftIconMarginStart com.torviria.widget.tipspopupwindow:leftIconMarginStart}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_leftIconWidthHeight com.torviria.widget.tipspopupwindow:leftIconWidthHeight}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_longTextCloseImgWidth com.torviria.widget.tipspopupwindow:longTextCloseImgWidth}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_rightIconMarginStart com.torviria.widget.tipspopupwindow:rightIconMarginStart}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_rightIconWidthHeight com.torviria.widget.tipspopupwindow:rightIconWidthHeight}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_tipButtonMarginStart com.torviria.widget.tipspopupwindow:tipButtonMarginStart}</td><td></td></tr>
           <tr><td>{@link #VTipsParentLinearLayout_tipsButtonTextSize com.torviria.widget.tipspopupwindow:tipsButtonTextSize}</td><td></td></tr>
           </table>
           @see #VTipsParentLinearLayout_closeImgHeight
           @see #VTipsParentLinearLayout_closeImgMarginEnd
           @see #VTipsParentLinearLayout_closeImgWidth
           @see #VTipsParentLinearLayout_contentMarginStart
           @see #VTipsParentLinearLayout_contentPaddingTopBottom
           @see #VTipsParentLinearLayout_contentTextSize
           @see #VTipsParentLinearLayout_leftIconMarginStart
           @see #VTipsParentLinearLayout_leftIconWidthHeight
           @see #VTipsParentLinearLayout_longTextCloseImgWidth
           @see #VTipsParentLinearLayout_rightIconMarginStart
           @see #VTipsParentLinearLayout_rightIconWidthHeight
           @see #VTipsParentLinearLayout_tipButtonMarginStart
           @see #VTipsParentLinearLayout_tipsButtonTextSize
         */
  public static final int[] VTipsParentLinearLayout = {
    0x7f040103, 0x7f040104, 0x7f040105, 0x7f04014b,
    0x7f040153, 0x7f040157, 0x7f0403a9, 0x7f0403aa,
    0x7f0403d1, 0x7f0404ef, 0x7f0404f0, 0x7f040656,
    0x7f040657
  };

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#closeImgHeight}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:closeImgHeight
        */
  public static final int VTipsParentLinearLayout_closeImgHeight = 0;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#closeImgMarginEnd}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:closeImgMarginEnd
        */
  public static final int VTipsParentLinearLayout_closeImgMarginEnd = 1;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#closeImgWidth}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:closeImgWidth
        */
  public static final int VTipsParentLinearLayout_closeImgWidth = 2;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#contentMarginStart}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:contentMarginStart
        */
  public static final int VTipsParentLinearLayout_contentMarginStart = 3;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#contentPaddingTopBottom}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:contentPaddingTopBottom
        */
  public static final int VTipsParentLinearLayout_contentPaddingTopBottom = 4;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#contentTextSize}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:contentTextSize
        */
  public static final int VTipsParentLinearLayout_contentTextSize = 5;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#leftIconMarginStart}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:leftIconMarginStart
        */
  public static final int VTipsParentLinearLayout_leftIconMarginStart = 6;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#leftIconWidthHeight}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:leftIconWidthHeight
        */
  public static final int VTipsParentLinearLayout_leftIconWidthHeight = 7;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#longTextCloseImgWidth}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:longTextCloseImgWidth
        */
  public static final int VTipsParentLinearLayout_longTextCloseImgWidth = 8;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#rightIconMarginStart}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:rightIconMarginStart
        */
  public static final int VTipsParentLinearLayout_rightIconMarginStart = 9;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#rightIconWidthHeight}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:rightIconWidthHeight
        */
  public static final int VTipsParentLinearLayout_rightIconWidthHeight = 10;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#tipButtonMarginStart}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:tipButtonMarginStart
        */
  public static final int VTipsParentLinearLayout_tipButtonMarginStart = 11;

  /**
          <p>This symbol is the offset where the {@link com.torviria.widget.tipspopupwindow.R.attr#tipsButtonTextSize}
          attribute's value can be found in the {@link #VTipsParentLinearLayout} array.


          @attr description
          @attr name com.torviria.widget.tipspopupwindow:tipsButtonTextSize
        */
  public static final int VTipsParentLinearLayout_tipsButtonTextSize = 12;

  /**
   * The private constructor keeps this holder of constants from being instantiated. The array
   * above lists the same ids as R$attr in ascending order, and each VTipsParentLinearLayout_*
   * constant is an index into it; a TypedArray read with this array returns values in that order,
   * so the indices only hold while the array order and the index constants stay in step. For
   * example, index 8 gives 0x7f0403d1, which is R$attr.longTextCloseImgWidth. Adding, removing or
   * reordering an attribute in the array without renumbering every index after it would make reads
   * return the wrong attribute's value. The array has 13 entries, so valid indices run from 0 to
   * 12, and 12 maps to tipsButtonTextSize, the last attribute. Styled attributes are usually read
   * into a TypedArray, which should be recycled after reading.
   */
  private R$styleable() {
  }
}
