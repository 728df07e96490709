/*
 * Layout delegate that gives a single item the available size; the second item passed in is
 * ignored by every method here.
 */
package com.vivo.rxui.view.sideview;

import alnoza.BaseLayoutDelegate;
import alnoza.LayoutItem;

/**
 * Sizes only the first item: it takes the whole size, held within its min and max (its bound when
 * one is set and the size allows it).
 */
public class SingleItemDelegate extends BaseLayoutDelegate {

    @Override
    public boolean calculateItems(float v, LayoutItem itemOne, LayoutItem itemTwo) {
        // A non-positive size, or a missing or invalid first item, returns false and sets nothing.
        if (v <= 0 || itemOne == null || !itemOne.isValidItem()) {
            return false;
        }
        setLayoutChanged(false);
        if (v < itemOne.getMinValue()) {
            applyMin(2, v, itemOne, itemTwo);
        } else if (v > itemOne.getMaxValue()) {
            applyMax(1, v, itemOne, itemTwo);
        } else if (itemOne.getBound() < 65536.0F && itemOne.getBound() <= v) {
            itemOne.setValue(itemOne.getBound(), 3);
        } else {
            itemOne.setValue(v, 1);
        }
        return true;
    }

    @Override
    public void applyMin(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        itemOne.setValue(itemOne.getMinValue(), layoutMode);
    }

    @Override
    public void applyMax(int layoutMode, float v, LayoutItem itemOne, LayoutItem itemTwo) {
        itemOne.setValue(itemOne.getMaxValue(), layoutMode);
    }
}
