/*
 * Holds a grid breakpoint: a level plus the width value, column count, gutters and margin that go
 * with it. The constructor fills the default column counts and widths, then calls
 * BreakPointHelper.applyBreakPoint to set the level's values. Chained setters can override those
 * values later. refresh calls the helper again, which resets value, column, gutterValue, margin
 * and gutter for the current level and discards such overrides.
 */
package grid3;

import java.util.ArrayList;
import java.util.List;

/**
 * BreakPoint
 *
 */
public class BreakPoint implements Cloneable {
    /**
     * The constructor always overwrites this default with its argument.
     */
    public int level = 1;
    /**
     * heightValue starts at 0 and is set only by setHeightValue; the helper never touches either
     * height field.
     */
    public int heightLevel = 2;
    public int value;
    public int heightValue;
    /**
     * The constructor appends 2, 4 and 8 to this list, and 480, 920 and 2400 to widths, on each
     * new instance.
     */
    public List<Integer> columnCounts = new ArrayList<>();
    public String adapter;
    public String reference;
    public int referenceComponentId;

    public List<Integer> widths = new ArrayList<>();
    public int column;
    public int gutter;
    public int span;
    public int margin;
    public int gutterValue;
    public int columnValue;
    /**
     * Example: new BreakPoint(4) gets value 920, column 8 and gutter 8 from the helper. A level
     * that is not 1, 2, 4, 8 or 16 leaves these at 0.
     */
    public BreakPoint(int level) {
        this.level = level;
        columnCounts.add(2);
        columnCounts.add(4);
        columnCounts.add(8);
        widths.add(480);
        widths.add(920);
        widths.add(2400);

        BreakPointHelper.applyBreakPoint(this);
    }


    /** The breakpoint's page margin, the offset a grid child keeps from the window edges. */
    public int getOffset() {
        // The same field that getMargin returns.
        return margin;
    }

    public int getSpanCount() {
        return span;
    }

    /** The name of the reference the breakpoint was taken for; empty when none. */
    public String getReferenceName() {
        return reference == null ? "" : reference;
    }

    public int getGutterValue() {
        return gutterValue;
    }

    public int getColumn() {
        return column;
    }

    /**
     * Returns column, the same as getColumn.
     */
    public int getColumnCount() {
        return column;
    }

    public int getGutter() {
        return gutter;
    }

    public int getHeightLevel() {
        return heightLevel;
    }

    public int getValue() {
        return value;
    }

    public List<Integer> getColumnCounts() {
        return columnCounts;
    }

    public List<Integer> getWidths() {
        return widths;
    }

    public int getLevel() {
        return level;
    }

    public int getMargin() {
        return margin;
    }

    /** Sets the value, column, gutter and margin of the current level again (after the level changed). */
    public void refresh() {
        // The class has no setter for level, so this matters after the level field is assigned
        // directly, or to undo setter overrides for the current level.
        BreakPointHelper.applyBreakPoint(this);
    }

    public BreakPoint setAdapter(String adapter) {
        this.adapter = adapter;
        return this;
    }

    public BreakPoint setSpan(int span) {
        this.span = span;
        return this;
    }

    public BreakPoint setGutterValue(int gutterValue) {
        this.gutterValue = gutterValue;
        return this;
    }

    public BreakPoint setColumn(int column) {
        this.column = column;
        return this;
    }

    public BreakPoint setGutter(int gutter) {
        this.gutter = gutter;
        return this;
    }

    public BreakPoint setHeightLevel(int heightLevel) {
        this.heightLevel = heightLevel;
        return this;
    }
    public BreakPoint setHeightValue(int heightValue) {
        this.heightValue = heightValue;
        return this;
    }
    @Override
    public BreakPoint clone() {
        try {
            // super.clone already copies every field. The list fields stay shared, so adding to
            // columnCounts or widths on the clone changes the original too.
            BreakPoint obj = (BreakPoint) super.clone();
            obj.level = this.level;
            obj.heightLevel = this.heightLevel;
            obj.columnCounts = this.columnCounts;
            obj.adapter = this.adapter;
            obj.reference = this.reference;
            obj.referenceComponentId = this.referenceComponentId;
            obj.span = this.span;
            obj.value = this.value;
            obj.heightValue = this.heightValue;
            obj.widths = this.widths;
            obj.column = this.column;
            obj.gutter = this.gutter;
            obj.margin = this.margin;
            obj.gutterValue = this.gutterValue;
            obj.columnValue = this.columnValue;
            return obj;
        } catch (CloneNotSupportedException e) {
            // BreakPoint implements Cloneable, so this branch is reached only if the superclass
            // refuses to clone. In that case the same instance is returned, not a copy.
            return this;
        }
    }

    @Override
    public String toString() {
        return "BreakPoint{" +
                "level=" + level +
                ", heightLevel=" + heightLevel +
                ", value=" + value +
                ", heightValue=" + heightValue +
                ", adapter=" + adapter +
                ", reference=" + reference +
                ", referenceComponentId=" + referenceComponentId +
                ", value=" + value +
                ", column=" + column +
                ", gutter=" + gutter +
                ", margin=" + margin +
                ", columnValue=" + columnValue +
                '}';
    }

    public BreakPoint setMargin(int margin) {
        this.margin = margin;
        return this;
    }

    public BreakPoint setReference(String reference) {
        this.reference = reference;
        return this;
    }

    public BreakPoint setValue(int value) {
        this.value = value;
        return this;
    }
}
