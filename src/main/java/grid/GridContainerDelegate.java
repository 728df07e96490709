/*
 * Implements every grid container operation by forwarding it unchanged to the container returned
 * by getGridContainer(), so a class can expose the grid container API while holding a separate
 * container object. Implementers only have to supply getGridContainer() and whatever
 * GridRuleDelegate requires. Each default method calls getGridContainer() again on every
 * invocation and keeps no state of its own, so a different returned container takes effect on the
 * very next call. Getters return whatever the target reports, and setters leave all validation and
 * side effects to it.
 */
package grid;

import app.grid.GridRuleDelegate;

public interface GridContainerDelegate extends GridContainer, GridRuleDelegate {

    /**
     * Single source of every forwarded call; it is redeclared here so both parent interfaces
     * resolve to one abstract method. It must return a non-null container, or each default method
     * fails with a NullPointerException when it dereferences the result.
     */
    @Override
    GridContainer getGridContainer();

    @Override
    default void setGridIndentListener(GridIndentListener listener, boolean useDef) {
        getGridContainer().setGridIndentListener(listener, useDef);
    }
    @Override
    default void setGridIndentListener(GridIndentListener listener) {
        getGridContainer().setGridIndentListener(listener);
    }

    @Override
    default void refreshGrid() {
        getGridContainer().refreshGrid();
    }

    @Override
    default ResponsiveController getBaseStateManager() {
        return getGridContainer().getBaseStateManager();
    }

    @Override
    default int getGridIndent() {
        return getGridContainer().getGridIndent();
    }

    @Override
    default int getIndentType() {
        return getGridContainer().getIndentType();
    }

    @Override
    default int getCustomDefaultIndent() {
        return getGridContainer().getCustomDefaultIndent();
    }

    @Override
    default boolean isFullColumn() {
        return getGridContainer().isFullColumn();
    }

    @Override
    default boolean isLeftSplitScreen() {
        return getGridContainer().isLeftSplitScreen();
    }

    @Override
    default boolean getIsDisplayCutout() {
        return getGridContainer().getIsDisplayCutout();
    }

    @Override
    default int getFoldPageMargin() {
        return getGridContainer().getFoldPageMargin();
    }

    @Override
    default boolean isGridEnabled() {
        return getGridContainer().isGridEnabled();
    }

    @Override
    default int getCalculateBarHeight() {
        return getGridContainer().getCalculateBarHeight();
    }

    @Override
    default int getOffset() {
        return getGridContainer().getOffset();
    }

    @Override
    default ResponsiveState getResponsiveState() {
        return getGridContainer().getResponsiveState();
    }

    @Override
    default void setUseDisplayCutout(boolean enableDisplayCutout) {
        getGridContainer().setUseDisplayCutout(enableDisplayCutout);
    }

    /**
     * The parameter is named flag here but is passed straight through as the target's splitScreen
     * value.
     */
    @Override
    default void setSplitScreen(boolean flag) {
        getGridContainer().setSplitScreen(flag);
    }

    /**
     * Despite the name useDef, this boolean is forwarded as the target's gridIndent on/off switch,
     * not as the listener's default-margin flag.
     */
    @Override
    default void setGridIndent(boolean useDef) {
        getGridContainer().setGridIndent(useDef);
    }

    @Override
    default void setIndentStyle(int gridIndentType) {
        getGridContainer().setIndentStyle(gridIndentType);
    }

    @Override
    default void setIndentType(int gridIndentType) {
        getGridContainer().setIndentType(gridIndentType);
    }

    @Override
    default void setFullColumn(boolean isFullColumn) {
        getGridContainer().setFullColumn(isFullColumn);
    }

    @Override
    default void setLeftSplitScreen(boolean isLeftSplitScreen) {
        getGridContainer().setLeftSplitScreen(isLeftSplitScreen);
    }

    @Override
    default void setCustomDefaultIndent(int indent) {
        getGridContainer().setCustomDefaultIndent(indent);
    }

    @Override
    default void setCustomResponsiveState(ResponsiveState responsiveState) {
        getGridContainer().setCustomResponsiveState(responsiveState);
    }

    @Override
    default void setFoldPageMargin(int marginDp) {
        getGridContainer().setFoldPageMargin(marginDp);
    }

    @Override
    default void setForbidPadSplitIndent(boolean forbidPadSplitIndent) {
        getGridContainer().setForbidPadSplitIndent(forbidPadSplitIndent);
    }

    @Override
    default void setOffset(int offset) {
        getGridContainer().setOffset(offset);
    }

    @Override
    default void setCardStyle(boolean isCard) {
        getGridContainer().setCardStyle(isCard);
    }

    /**
     * Both the enable switch and the flag value go to the target unchanged; this layer does not
     * interpret flag.
     */
    @Override
    default void setUseViewIntent(boolean isUse,int flag) {
        getGridContainer().setUseViewIntent(isUse,flag);
    }
}
