/*
 * Forwards each grid-rule host call to a GridContainer supplied by the implementer. When no
 * container is available, lookups return null, filters return false and binding is skipped.
 * Binding first registers the implementer's breakpoint listener on the rule, then hands the rule
 * to the container.
 */
package app.grid;

import android.content.res.Configuration;

import grid3.BreakPointListener;
import grid.GridContainer;
import grid.ResponsiveState;

public interface GridRuleDelegate extends GridRuleHost {
    GridContainer getGridContainer();

    @Override
    default GridRule getGridRule() {
        if (getGridContainer() == null) {
            return null;
        }
        return getGridContainer().getGridRule();
    }

    @Override
    default void bindGridRule(GridRule gridRule) {
        if (getGridContainer() == null || gridRule == null) {
            return;
        }
        // The default listener is null, so an implementer overrides getBreakPointChangeListener to
        // receive change notifications.
        gridRule.addBreakPointListener(getBreakPointChangeListener());
        getGridContainer().bindGridRule(gridRule);
    }

    default BreakPointListener getBreakPointChangeListener() {
        return null;
    }

    @Override
    default boolean filterBreakPoint(int value, Configuration config, ResponsiveState state, Object data) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(value, config, state, data);
    }

    @Override
    default boolean filterBreakPoint(int[] value, Configuration config, ResponsiveState state, Object data) {
        if (getGridContainer() == null) {
            return false;
        }
        return getGridContainer().filterBreakPoint(value, config, state, data);
    }
}
