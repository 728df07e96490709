/*
 * Lets a caller read one widget's shared state with getCurrentState and hand it to another through
 * applyState.
 */
package com.torviria.widget.sidenavigation.navigation;

/**
 * A navigation widget that can show its tabs at the side or at the bottom of the window and
 * hands its state over when it switches.
 */
public interface ISideViewNavigationWidget {
    SideViewNavigationShareState getCurrentState();

    void applyState(SideViewNavigationShareState state);
}
