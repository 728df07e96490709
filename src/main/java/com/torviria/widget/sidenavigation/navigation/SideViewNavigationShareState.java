/*
 * Plain holder passed from getCurrentState to applyState. The setters store values as given and
 * validate nothing, so the tab list is the caller's own list, not a copy.
 */
package com.torviria.widget.sidenavigation.navigation;

import java.util.List;

/**
 * The state a navigation widget shares when it switches between side (1) and bottom (2) mode:
 * the selected tab, the mode it is shown in, and its tabs.
 */
public class SideViewNavigationShareState {
    /**
     * Stays at 0, the first tab, until it is set.
     */
    private int currentSelectIndex;
    private int currentSelectWidgetType;
    private List tabInfoList;

    public int getCurrentSelectIndex() {
        return currentSelectIndex;
    }

    public void setCurrentSelectIndex(int currentSelectIndex) {
        this.currentSelectIndex = currentSelectIndex;
    }

    public void setCurrentSelectWidgetType(int currentSelectWidgetType) {
        this.currentSelectWidgetType = currentSelectWidgetType;
    }

    public List getTabInfoList() {
        return tabInfoList;
    }

    public void setTabInfoList(List tabInfoList) {
        this.tabInfoList = tabInfoList;
    }
}
