package app.grid;

import android.content.res.Configuration;

import grid.ResponsiveState;

public interface GridRuleHost {
    GridRule getGridRule();


    void bindGridRule(GridRule gridRule);

    /**
     * Implementations that do not handle a value, or an array of values, report no change by
     * default.
     */
    default boolean filterBreakPoint(int value, Configuration config, ResponsiveState state, Object data) {
        return false;
    }

    default boolean filterBreakPoint(int[] value, Configuration config, ResponsiveState state, Object data) {
        return false;
    }
}
