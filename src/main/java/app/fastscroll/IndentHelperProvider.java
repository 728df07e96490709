/*
 * Forwards indent and split-screen layout settings to a helper of the same interface type,
 * returned by getIndentHelper. Every default method asks getIndentHelper first; when it returns
 * null, getters fall back to fixed values (true for isIndentEnabled, 0 for the ints, null for
 * getVGridDelegate) and setters do nothing. An implementing class can therefore supply only
 * getIndentHelper and inherit all the rest, with the real state held by whatever helper it
 * returns.
 */
package app.fastscroll;

import android.content.res.Configuration;

public interface IndentHelperProvider {
    /**
     * Each default method calls this twice, once to test for null and once to use the result, so
     * it should return the same object both times. An implementation that returns itself without
     * overriding the defaults would recurse until the stack overflows.
     */
    IndentHelperProvider getIndentHelper();

    /**
     * With no helper, indenting counts as enabled, unlike the numeric getters, which fall back to
     * 0.
     */
    default boolean isIndentEnabled() {
        if (getIndentHelper() != null) {
            return getIndentHelper().isIndentEnabled();
        }
        return true;
    }

    default void onConfigurationChanged2(Configuration configuration) {
        if (getIndentHelper() != null) {
            getIndentHelper().onConfigurationChanged2(configuration);
        }
    }

    default int getCustomDefaultIndent() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getCustomDefaultIndent();
        }
        return 0;
    }

    default int getFoldPageMargin() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getFoldPageMargin();
        }
        return 0;
    }

    default int getGridIndent() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getGridIndent();
        }
        return 0;
    }

    default int getIndentType() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getIndentType();
        }
        return 0;
    }

    default int getOffset() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getOffset();
        }
        return 0;
    }

    /**
     * Typed as Object, so callers must cast the helper's delegate themselves.
     */
    default Object getVGridDelegate() {
        if (getIndentHelper() != null) {
            return getIndentHelper().getVGridDelegate();
        }
        return null;
    }

    default void setCardStyle(boolean isCardStyle) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCardStyle(isCardStyle);
        }
    }

    default void setCustomDefaultIndent(int customDefaultIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setCustomDefaultIndent(customDefaultIndent);
        }
    }

    default void setFoldPageMargin(int margin) {
        if (getIndentHelper() != null) {
            getIndentHelper().setFoldPageMargin(margin);
        }
    }

    default void setGridIndent(boolean isGridIndent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setGridIndent(isGridIndent);
        }
    }

    default void setIndentType(int indentType) {
        if (getIndentHelper() != null) {
            getIndentHelper().setIndentType(indentType);
        }
    }

    default void setLeftSplitScreen(boolean isLeftSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setLeftSplitScreen(isLeftSplitScreen);
        }
    }

    default void setOffset(int offset) {
        if (getIndentHelper() != null) {
            getIndentHelper().setOffset(offset);
        }
    }

    default void setSplitScreen(boolean isSplitScreen) {
        if (getIndentHelper() != null) {
            getIndentHelper().setSplitScreen(isSplitScreen);
        }
    }

    /**
     * Both arguments reach the helper unchanged; without a helper the call is dropped.
     */
    default void setUseViewIntent(boolean isUseViewIntent, int indent) {
        if (getIndentHelper() != null) {
            getIndentHelper().setUseViewIntent(isUseViewIntent, indent);
        }
    }
}
