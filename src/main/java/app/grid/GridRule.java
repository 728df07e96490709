/*
 * Holds a grid configuration: an adapter name, a reference name, a span count and offset, an
 * ordered list of GridOperation entries, and a list of breakpoint listeners that
 * notifyBreakPointChange calls in turn. GridRuleBuilder keeps one
 * GridOperation.GridOperationBuilder for each of the flags 1, 2, 4, 8 and 16. Its setters route
 * each value to the rule and to all five builders or to a fixed subset. build appends one
 * operation per builder in ascending flag order and returns the same GridRule instance each time.
 */
package app.grid;

import java.util.ArrayList;

import grid3.BreakPointListener;
import grid3.GridOperation;

public class GridRule {
    public String adapterName = "spring";
    public String referenceName = "window";

    /**
     * spanCount, marginStart and padding start at 1 and offset at 0; no setter is shown for
     * marginStart or padding.
     */
    public int spanCount = 1;
    public int marginStart = 1;
    public int offset;
    public int padding = 1;
    public final ArrayList<GridOperation> gridOps = new ArrayList<>();
    /**
     * The list is untyped, but notifyBreakPointChange casts every entry to BreakPointListener.
     */
    public final ArrayList breakPointListeners = new ArrayList();

    public GridRule() {
    }

    public static void appendGridOp(GridRule grid, GridOperation gridOperation) {
        grid.addGridOp(gridOperation);
    }

    /**
     * Replaces the whole contents. Unlike addBreakPointListener, it does not filter duplicates,
     * and a null list makes addAll throw.
     */
    public void setBreakPointListeners(ArrayList breakPoints) {
        breakPointListeners.clear();
        breakPointListeners.addAll(breakPoints);
    }

    /**
     * Duplicate detection uses the listener's equals, so an equal listener is not added twice.
     */
    public void addBreakPointListener(BreakPointListener listener) {
        if (!breakPointListeners.contains(listener)) {
            breakPointListeners.add(listener);
        }
    }

    public final void addGridOp(GridOperation gridOperation) {
        gridOps.add(gridOperation);
    }

    public String getAdapterName() {
        return adapterName;
    }

    /**
     * Returns the field itself, so changes made by the caller alter this rule's listeners.
     */
    public ArrayList getBreakPointListeners() {
        return breakPointListeners;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * Also the live list; build appends to it directly.
     */
    public ArrayList<GridOperation> getGridOps() {
        return gridOps;
    }

    public int getPadding() {
        return padding;
    }

    public String getReferenceName() {
        return referenceName;
    }

    public int getOffset() {
        return offset;
    }

    public int getMarginStart() {
        return marginStart;
    }

    /**
     * Listeners are called in insertion order, and null entries are skipped. The size is read
     * once, so a listener added during the loop is not called in this pass.
     */
    public void notifyBreakPointChange(GridOperation mGridOp) {
        int size = breakPointListeners.size();
        for (int i = 0; i < size; i++) {
            BreakPointListener listener = (BreakPointListener) breakPointListeners.get(i);
            if (listener != null) {
                listener.onBreakPointChange(mGridOp);
            }
        }
    }

    public void setAdapterName(String adapterName) {
        this.adapterName = adapterName;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public void setReferenceName(String referenceName) {
        this.referenceName = referenceName;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append(GridRule.class.getSimpleName());
        buffer.append("{");

        // j counts only non-null operations, so for entries A, null, B the output reads gridOp0=A
        // and gridOp1=B.
        int j = 0;
        for (Object item : gridOps) {
            GridOperation op = (GridOperation) item;
            if (op != null) {
                buffer.append("gridOp");
                buffer.append(j);
                buffer.append("=");
                buffer.append(op.toString());
                buffer.append("\n");
                j++;
            }
        }

        if (referenceName != null) {
            buffer.append(", reference=");
            buffer.append(referenceName.toString());
            buffer.append("\n");
        }

        if (adapterName != null) {
            buffer.append(", adapter=");
            buffer.append(adapterName.toString());
            buffer.append("\n");
        }

        buffer.append('}');
        return buffer.toString();
    }

    public static class GridRuleBuilder {
        public GridOperation.GridOperationBuilder flagEightOp;
        public GridOperation.GridOperationBuilder flagFourOp;
        public GridOperation.GridOperationBuilder flagOneOp;
        public GridOperation.GridOperationBuilder flagSixteenOp;
        public GridOperation.GridOperationBuilder flagTwoOp;
        public GridRule rule;

        /**
         * Each builder gets its flag value, 1, 2, 4, 8 or 16, which the field names follow.
         */
        public GridRuleBuilder() {
            GridRule grid = new GridRule();
            this.rule = grid;
            this.flagOneOp = new GridOperation.GridOperationBuilder(1);
            this.flagTwoOp = new GridOperation.GridOperationBuilder(2);
            this.flagFourOp = new GridOperation.GridOperationBuilder(4);
            this.flagEightOp = new GridOperation.GridOperationBuilder(8);
            this.flagSixteenOp = new GridOperation.GridOperationBuilder(16);
        }

        /**
         * Sets the name on the rule and on all five operation builders.
         */
        public GridRuleBuilder setAdapterName(String name) {
            this.rule.setAdapterName(name);
            this.flagOneOp.adapter(name);
            this.flagTwoOp.adapter(name);
            this.flagFourOp.adapter(name);
            this.flagEightOp.adapter(name);
            this.flagSixteenOp.adapter(name);
            return this;
        }

        public GridRuleBuilder addBreakPointListener(BreakPointListener listener) {
            this.rule.addBreakPointListener(listener);
            return this;
        }

        /**
         * Despite its name, it sets the rule's span count and each builder's breakPointSpan; the
         * rule's offset field is left unchanged.
         */
        public GridRuleBuilder setOffset(int numSpans) {
            this.rule.setSpanCount(numSpans);
            this.flagOneOp.breakPointSpan(numSpans);
            this.flagTwoOp.breakPointSpan(numSpans);
            this.flagFourOp.breakPointSpan(numSpans);
            this.flagEightOp.breakPointSpan(numSpans);
            this.flagSixteenOp.breakPointSpan(numSpans);
            return this;
        }

        /**
         * Each call appends five more operations to the same rule. Building twice therefore leaves
         * ten entries in gridOps, in flag order 1, 2, 4, 8, 16 per call.
         */
        public GridRule build() {
            GridRule.appendGridOp(this.rule, this.flagOneOp.build());
            GridRule.appendGridOp(this.rule, this.flagTwoOp.build());
            GridRule.appendGridOp(this.rule, this.flagFourOp.build());
            GridRule.appendGridOp(this.rule, this.flagEightOp.build());
            GridRule.appendGridOp(this.rule, this.flagSixteenOp.build());
            return this.rule;
        }

        /**
         * Columns go only to the builders for flags 2, 4 and 8, in argument order; flags 1 and 16
         * keep their values.
         */
        public GridRuleBuilder setMidSizes(int i, int i2, int i3) {
            this.flagTwoOp.column(i);
            this.flagFourOp.column(i2);
            this.flagEightOp.column(i3);
            return this;
        }

        /**
         * Arguments map to the flags in ascending order: i to 1, i2 to 2, i3 to 4, i4 to 8 and i5
         * to 16.
         */
        public GridRuleBuilder setAllSizes(int i, int i2, int i3, int i4, int i5) {
            this.flagOneOp.column(i);
            this.flagTwoOp.column(i2);
            this.flagFourOp.column(i3);
            this.flagEightOp.column(i4);
            this.flagSixteenOp.column(i5);
            return this;
        }

        /**
         * Sets gutters for flags 2, 4 and 8 only.
         */
        public GridRuleBuilder setEndSizes(int i, int i2, int i3) {
            this.flagTwoOp.gutter(i);
            this.flagFourOp.gutter(i2);
            this.flagEightOp.gutter(i3);
            return this;
        }

        public GridRuleBuilder setAllEndSizes(int i, int i2, int i3, int i4, int i5) {
            this.flagOneOp.gutter(i);
            this.flagTwoOp.gutter(i2);
            this.flagFourOp.gutter(i3);
            this.flagEightOp.gutter(i4);
            this.flagSixteenOp.gutter(i5);
            return this;
        }

        /**
         * The setScale family writes only to the flag-8 builder. setFactor writes to flag 16,
         * setRatio to flag 4, setSpeed to flag 1 and setDamping to flag 2.
         */
        public GridRuleBuilder setScale(float gridSpan) {
            this.flagEightOp.gridSpan(gridSpan);
            return this;
        }

        /**
         * offset here goes to the operation builder, not to the rule's offset field.
         */
        public GridRuleBuilder setScaleAndAlpha(float gridSpan, int offset) {
            this.flagEightOp.gridSpan(gridSpan).offset(offset);
            return this;
        }

        public GridRuleBuilder setScaleAlphaDelay(float gridSpan, int offset, int order) {
            this.flagEightOp.gridSpan(gridSpan).offset(offset).order(order);
            return this;
        }

        /**
         * Sets margins for flags 2, 4 and 8 only; setStepSizesAll covers all five.
         */
        public GridRuleBuilder setStepSizes(int i, int i2, int i3) {
            this.flagTwoOp.margin(i);
            this.flagFourOp.margin(i2);
            this.flagEightOp.margin(i3);
            return this;
        }

        public GridRuleBuilder setStepSizesAll(int i, int i2, int i3, int i4, int i5) {
            this.flagOneOp.margin(i);
            this.flagTwoOp.margin(i2);
            this.flagFourOp.margin(i3);
            this.flagEightOp.margin(i4);
            this.flagSixteenOp.margin(i5);
            return this;
        }

        public GridRuleBuilder setFactor(float gridSpan) {
            this.flagSixteenOp.gridSpan(gridSpan);
            return this;
        }

        public GridRuleBuilder setFactorAndAlpha(float gridSpan, int offset) {
            this.flagSixteenOp.gridSpan(gridSpan).offset(offset);
            return this;
        }

        public GridRuleBuilder setRatio(float gridSpan) {
            this.flagFourOp.gridSpan(gridSpan);
            return this;
        }

        public GridRuleBuilder setRatioAndAlpha(float gridSpan, int offset) {
            this.flagFourOp.gridSpan(gridSpan).offset(offset);
            return this;
        }

        public GridRuleBuilder setRatioFull(float gridSpan, int offset, int order) {
            this.flagFourOp.gridSpan(gridSpan).offset(offset).order(order);
            return this;
        }

        public GridRuleBuilder setSpeed(float gridSpan) {
            this.flagOneOp.gridSpan(gridSpan);
            return this;
        }

        public GridRuleBuilder setSpeedAndAlpha(float gridSpan, int offset) {
            this.flagOneOp.gridSpan(gridSpan).offset(offset);
            return this;
        }

        public GridRuleBuilder setSpeedFull(float gridSpan, int offset, int order) {
            this.flagOneOp.gridSpan(gridSpan).offset(offset).order(order);
            return this;
        }

        /**
         * Sets the reference name on the rule and on every operation builder.
         */
        public GridRuleBuilder setWindowName(String name) {
            this.rule.setReferenceName(name);
            this.flagOneOp.reference(name);
            this.flagTwoOp.reference(name);
            this.flagFourOp.reference(name);
            this.flagEightOp.reference(name);
            this.flagSixteenOp.reference(name);
            return this;
        }

        public GridRuleBuilder setDamping(float gridSpan) {
            this.flagTwoOp.gridSpan(gridSpan);
            return this;
        }

        public GridRuleBuilder setDampingAndAlpha(float gridSpan, int offset) {
            this.flagTwoOp.gridSpan(gridSpan).offset(offset);
            return this;
        }

        public GridRuleBuilder setDampingFull(float gridSpan, int offset, int order) {
            this.flagTwoOp.gridSpan(gridSpan).offset(offset).order(order);
            return this;
        }
    }
}
