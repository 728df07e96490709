/*
 * Splits a length between two layout items. It solves through a SimpleLayoutDelegate with fixed
 * hug and compress priorities, or through a ConstraintSplitDelegate when the second item's bound
 * is 65536 or too small. calculateItems picks the delegate, solves it on copies of the items and
 * writes the results back. applyMin and applyMax then go to whichever delegate the last pass used.
 * lastPosition keeps the previous length, so a shrinking length starts the solve from maximum
 * values.
 */
package com.vivo.rxui.view.sideview;

import alnoza.BaseLayoutDelegate;
import alnoza.ConstraintSplitDelegate;
import alnoza.LayoutItem;
import alnoza.SimpleLayoutDelegate;
import layout.priority.PairedAlnoZa;

public class SideScrollBehavior extends BaseLayoutDelegate {
    /**
     * Set by each calculateItems pass; applyMin and applyMax dereference it, so calculateItems
     * must run before them.
     */
    public BaseLayoutDelegate activeSpring;
    /**
     * Length from the previous pass; it is reset to 0 by setLayoutChanged.
     */
    public float lastPosition;
    public LayoutItem targetState;
    public ConstraintSplitDelegate fallbackState;
    public SimpleLayoutDelegate spring;

    @Override
    public LayoutItem getSecondItem() {
        LayoutItem layoutItem = this.targetState;
        return layoutItem != null ? layoutItem : super.getSecondItem();
    }

    @Override
    public void applyMin(int properties, float min, LayoutItem first, LayoutItem second) {
        this.activeSpring.applyMin(properties, min, first, second);
    }

    @Override
    public void applyMax(int properties, float max, LayoutItem first, LayoutItem second) {
        this.activeSpring.applyMax(properties, max, first, second);
    }

    @Override
    public boolean calculateItems(float max, LayoutItem maxFirst, LayoutItem maxSecond) {
        boolean z = false;
        // The spring path needs a second bound other than 65536, and max minus the first item's
        // maximum no larger than that bound. For example, with max 1000, first maximum 600 and
        // bound 300, 400 exceeds 300 and the fallback runs.
        if (maxSecond.getBound() != 65536.0f && !(max - maxFirst.getMaxValue() > maxSecond.getBound())) {
            if (this.spring == null) {
                this.spring = new SimpleLayoutDelegate();
                this.spring.setLayoutChanged(false);
            }
            // For a paired second item, only its first child takes part in the solve, and the
            // second child's minimum is reserved out of the length.
            if (getSecondItem() instanceof PairedAlnoZa) {
                LayoutItem secondItem = ((PairedAlnoZa) getSecondItem()).getChildren()[0];
                LayoutItem secondSecondItem = ((PairedAlnoZa) getSecondItem()).getChildren()[1];
                this.spring.getFirstItem().copyFrom(getFirstItem());
                this.spring.getSecondItem().copyFrom(secondItem);
                this.activeSpring = this.spring;
                this.spring.getFirstItem().setHugPriority(250);
                this.spring.getSecondItem().setHugPriority(500);
                this.spring.getFirstItem().setCompressPriority(250);
                this.spring.getSecondItem().setCompressPriority(1000);
                // A length smaller than the previous one starts both items from their maximum
                // values; a growing or equal length starts them from their minimums.
                if (this.lastPosition > max) {
                    z = true;
                }
                applyEndStates(z, this.spring.getFirstItem(), this.spring.getSecondItem());
                // Solved against max less the second child's minimum; the paired item then gets
                // the rest of max. For example, max 1000 with a first value of 300 gives 700.
                if (this.spring.calculate(max - secondSecondItem.getMinValue())) {
                    getFirstItem().setValue(this.spring.getFirstItem().getValue(), 3);
                    getSecondItem().setValue(max - this.spring.getFirstItem().getValue(), 3);
                    this.lastPosition = max;
                    return true;
                }
                // lastPosition is updated even when the solve fails, so the next pass compares
                // against this length.
                this.lastPosition = max;
                return false;
            }
            this.spring.getFirstItem().copyFrom(getFirstItem());
            this.spring.getSecondItem().copyFrom(getSecondItem());
            // activeSpring is set in the paired branch too, so applyMin and applyMax use the
            // delegate from this pass.
            this.activeSpring = this.spring;
            if (this.activeSpring.calculate(max)) {
                getFirstItem().copyFrom(this.spring.getFirstItem());
                getSecondItem().copyFrom(this.spring.getSecondItem());
                z = true;
            }
            this.lastPosition = max;
            return z;
        }
        // The fallback works on copies of maxFirst and maxSecond rather than the current items,
        // and always starts from minimum values.
        if (this.fallbackState == null) {
            this.fallbackState = new ConstraintSplitDelegate();
            this.fallbackState.setLayoutChanged(false);
        }
        this.fallbackState.getFirstItem().copyFrom(maxFirst);
        this.fallbackState.getSecondItem().copyFrom(maxSecond);
        applyEndStates(false, this.fallbackState.getFirstItem(), this.fallbackState.getSecondItem());
        this.activeSpring = this.fallbackState;
        if (this.activeSpring.calculate(max)) {
            getFirstItem().copyFrom(this.fallbackState.getFirstItem());
            getSecondItem().copyFrom(this.fallbackState.getSecondItem());
            z = true;
        }
        this.lastPosition = max;
        return z;
    }

    public void setTargetState(LayoutItem target) {
        this.targetState = target;
    }

    @Override
    public void setLayoutChanged(boolean layoutChanged) {
        // With lastPosition at 0, the next pass treats its length as a shrink only if that length
        // is negative.
        this.lastPosition = 0.0f;
        super.setLayoutChanged(layoutChanged);
    }

    /**
     * Sets each item to its maximum when toMax is true and to its minimum otherwise, keeping each
     * item's own type.
     */
    public final void applyEndStates(boolean toMax, LayoutItem first, LayoutItem second) {
        if (toMax) {
            first.setValue(first.getMaxValue(), first.getType());
            second.setValue(second.getMaxValue(), second.getType());
            return;
        }
        first.setValue(first.getMinValue(), first.getType());
        second.setValue(second.getMinValue(), second.getType());
    }
}
