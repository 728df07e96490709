/*
 * Int ids for views inside the tips popup layouts: root and inner containers, content and text
 * views, an image, a scroll view, and main and secondary buttons.
 */
package com.torviria.widget.tipspopupwindow;

public final class R$id {
  public static final int button_layout=0x7f0900cf;

  public static final int content_root_layout=0x7f090143;

  public static final int content_tip=0x7f090145;

  public static final int iv_vimg=0x7f0902a3;

  public static final int main_button=0x7f090317;

  public static final int scroll_view=0x7f0904cc;

  public static final int secondary_button=0x7f0904ea;

  public static final int tips_content=0x7f0905d4;

  public static final int tips_img=0x7f0905d5;

  public static final int tips_inner_layout=0x7f0905d6;

  public static final int tips_layout=0x7f0905d7;

  public static final int tips_root=0x7f0905d8;

  public static final int tips_text=0x7f0905d9;

  public static final int tv_vtip=0x7f0906a2;

  public static final int tv_vtitle=0x7f0906a3;

  /**
   * The private constructor blocks instances of this constant holder.
   */
  private R$id() {
  }
}
