/*
 * Treats two layout items as one: sizes add up and priorities take the larger of the two.
 * fromConfig pairs the delegate's first and second items, and each getter reads the first two
 * entries of children, so the array must hold at least two.
 */
package layout.priority;

import alnoza.LayoutDelegate;
import alnoza.LayoutItem;

public class PairedAlnoZa extends LayoutItem {
  public final LayoutItem[] children;

  public PairedAlnoZa(LayoutItem[] children) {
    this.children = children;
  }

  public static LayoutItem fromConfig(LayoutDelegate config) {
    LayoutItem firstItem = config.getFirstItem();
    LayoutItem secondItem = config.getSecondItem();
    return new PairedAlnoZa(new LayoutItem[] {firstItem, secondItem});
  }

  @Override
  public int getCompressPriority() {
    LayoutItem a = children[0];
    LayoutItem b = children[1];
    return Math.max(a.getCompressPriority(), b.getCompressPriority());
  }

  /**
   * If either child has a bound, a child without one contributes its minimum instead; for example,
   * bounds of 100 and none with a minimum of 40 give 140. Only when both lack a bound does the
   * pair report 65536.
   */
  @Override
  public float getBound() {
    LayoutItem a = children[0];
    LayoutItem b = children[1];
    // 65536 marks an item without a bound
    if (a.getBound() != 65536.0F || b.getBound() != 65536.0F)
      return (a.getBound() != 65536.0F ? a.getBound() : a.getMinValue())
          + (b.getBound() != 65536.0F ? b.getBound() : b.getMinValue());
    else
      return 65536.0F;
  }

  @Override
  public int getHugPriority() {
    LayoutItem a = children[0];
    LayoutItem b = children[1];
    return Math.max(a.getHugPriority(), b.getHugPriority());
  }

  @Override
  public float getMaxValue() {
    LayoutItem a = children[0];
    LayoutItem b = children[1];
    return a.getMaxValue() + b.getMaxValue();
  }

  @Override
  public float getMinValue() {
    LayoutItem a = children[0];
    LayoutItem b = children[1];
    return a.getMinValue() + b.getMinValue();
  }

  @Override
  public float getValue() {
    LayoutItem a = children[0];
    LayoutItem b = children[1];
    return a.getValue() + b.getValue();
  }

  public LayoutItem[] getChildren() {
    return children;
  }
}
