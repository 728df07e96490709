/*
 * Two-item split contract; BaseLayoutDelegate implements most of it and leaves applyMin and
 * applyMax, for v below the minimum sum or above the maximum sum, to subclasses such as
 * ConstraintSplitDelegate.
 */
package alnoza;

public interface LayoutDelegate {
     /**
     * 当 v 低于最小值，处理方式
     */
     void applyMin(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo);

         boolean calculateItems(float v, LayoutItem itemOne, LayoutItem itemTwo);

     LayoutItem getSecondItem();

     void applyMax(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo);

     LayoutItem getMaxHugItem(LayoutItem itemOne, LayoutItem itemTwo);

     void setLayoutChanged(boolean layoutChanged);

     LayoutItem getMaxCompressItem(LayoutItem itemOne, LayoutItem itemTwo);

     LayoutItem getFirstItem();
 }
