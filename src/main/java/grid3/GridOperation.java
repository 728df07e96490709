/*
 * Bundles what is needed to lay out one view on the grid: a BreakPoint, the grid layout info
 * (listener), a GridPair for the view's span, offset and order, and a GridChild.
 * GridOperationBuilder creates all three objects for a given level and writes its options into
 * them. build leaves listener null, so setLayout or setLayoutLevel has to supply the layout info
 * before a consumer such as ViewBreakPointListener reads getListener. getWidthInfo and
 * getHeightInfo copy breakpoint fields, together with layoutLevel, into small immutable DimenInfo
 * values.
 */
package grid3;

import grid.GridLayoutInfo;

/**
 * GridOperation
 *
 */
public class GridOperation {
    //断点对象
    public BreakPoint breakPoint;
    //网格布局基础信息
    public GridLayoutInfo listener;
    //当前view的Offset+order
    public GridPair gridPair;
    //当前view的子视图信息
    public GridChild gridChild;
    /**
     * Written only by setLayout and setLayoutLevel; getWidthInfo and getHeightInfo return it as
     * scaleStep.
     */
    public int layoutLevel;
    /**
     * Written only by setLayout; nothing shown reads it.
     */
    public int layoutValue;

    public GridOperation(BreakPoint breakPoint, GridLayoutInfo listener, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.listener = listener;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    public static class GridOperationBuilder {
        public BreakPoint breakPoint;
        public GridPair gridPair;
        public GridChild gridChild;

        /**
         * The BreakPoint constructor applies the level's defaults first, so the builder setters
         * that follow override them. For example, level 4 then column(6) gives 6 columns.
         */
        public GridOperationBuilder(int level) {
            breakPoint = new BreakPoint(level);
            gridPair = new GridPair();
            gridChild = new GridChild();
        }

        public GridOperationBuilder adapter(String adapter) {
            breakPoint.setAdapter(adapter);
            return this;
        }

        public GridOperationBuilder breakPointSpan(int span) {
            breakPoint.setSpan(span);
            return this;
        }

        public GridOperationBuilder column(int column) {
            // The override stays until BreakPoint.refresh runs, which puts back the level's column
            // count.
            breakPoint.setColumn(column);
            return this;
        }

        public GridOperationBuilder gutter(int gutter) {
            breakPoint.setGutter(gutter);
            return this;
        }

        public GridOperationBuilder margin(int margin) {
            breakPoint.setMargin(margin);
            return this;
        }

        public GridOperationBuilder offset(int offset) {
            gridPair.setOffset(offset);
            return this;
        }

        public GridOperationBuilder gridSpan(float span) {
            gridPair.setSpan(span);
            return this;
        }

        public GridOperationBuilder order(int order) {
            gridPair.setOrder(order);
            return this;
        }

        public GridOperationBuilder reference(String reference) {
            breakPoint.setReference(reference);
            return this;
        }

        /**
         * Uses the three-argument constructor, so listener is null and layoutLevel 0 until
         * setLayout or setLayoutLevel is called.
         */
        public GridOperation build() {
            return new GridOperation(breakPoint, gridPair, gridChild);
        }
    }

    public GridOperation(BreakPoint breakPoint, GridPair gridPair, GridChild gridChild) {
        this.breakPoint = breakPoint;
        this.gridPair = gridPair;
        this.gridChild = gridChild;
    }

    /** One side of the break point: its level, its size (dp) and the grid layout level it falls in. */
    public static class DimenInfo {
        public final int level;
        public final int dimen;
        public final int scaleStep;

        public DimenInfo(int level, int dimen, int scaleStep) {
            this.level = level;
            this.dimen = dimen;
            this.scaleStep = scaleStep;
        }

        public int getLevel() {
            return level;
        }

        public int getDimen() {
            return dimen;
        }

        public int getScaleStep() {
            return scaleStep;
        }
    }

    /** The width side of the break point (no break point: all 0). */
    public DimenInfo getWidthInfo() {
        // With a null breakPoint, level and dimen are 0 while scaleStep is still layoutLevel. For
        // example, a level 4 breakpoint gives DimenInfo(4, 920, layoutLevel).
        return breakPoint == null ? new DimenInfo(0, 0, layoutLevel) : new DimenInfo(breakPoint.level, breakPoint.value, layoutLevel);
    }

    /** The height side of the break point (no break point: all 0). */
    public DimenInfo getHeightInfo() {
        // heightLevel defaults to 2 and heightValue to 0 unless setHeightLevel or setHeightValue
        // changed them.
        return breakPoint == null ? new DimenInfo(0, 0, layoutLevel) : new DimenInfo(breakPoint.heightLevel, breakPoint.heightValue, layoutLevel);
    }

    public BreakPoint getBreakPoint() {
        return breakPoint;
    }

    public GridChild getGridChild() {
        return gridChild;
    }

    public GridLayoutInfo getListener() {
        return listener;
    }

    public GridPair getGridPair() {
        return gridPair;
    }

    public int getLayoutLevel() {
        return layoutLevel;
    }

    public void setBreakPoint(BreakPoint breakPoint) {
        this.breakPoint = breakPoint;
    }

    /**
     * Returns this so it can be chained onto build(). setLayoutLevel does the same but leaves
     * layoutValue unchanged.
     */
    public GridOperation setLayout(int level, int value, GridLayoutInfo listener) {
        this.layoutLevel = level;
        this.layoutValue = value;
        this.listener = listener;
        return this;
    }

    public GridOperation setLayoutLevel(int level, GridLayoutInfo listener) {
        this.layoutLevel = level;
        this.listener = listener;
        return this;
    }

    @Override
    public String toString() {
        // Each part is appended only when it is non-null, so an operation built without layout
        // info prints no GridLayout section.
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("GridOp{");
        if (breakPoint != null) {
            stringBuffer.append("BreakPoint=");
            stringBuffer.append(breakPoint.toString());
            stringBuffer.append("\n");
        }
        if (listener != null) {
            stringBuffer.append(", GridLayout=");
            stringBuffer.append(listener.toString());
            stringBuffer.append("\n");
        }
        if (gridPair != null) {
            stringBuffer.append(", GridPair=");
            stringBuffer.append(gridPair.toString());
            stringBuffer.append("\n");
        }
        if (gridChild != null) {
            stringBuffer.append(", GridPair=");
            stringBuffer.append(gridChild.toString());
            stringBuffer.append("\n");
        }
        stringBuffer.append('}');
        return stringBuffer.toString();
    }
}
