/*
 * Keeps a navigation widget and a tab state holder in step while switching between bottom mode for
 * exactly two columns and side mode otherwise, with the work done inline in updateMode. A switch
 * completes only when the needed state exists. With no widget state for bottom mode, or no holder
 * state for side mode, nothing is applied and lastMode is reset to -1 so the next call tries
 * again.
 */
package navigation;

import android.view.ViewGroup;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.sidenavigation.navigation.ISideViewNavigationWidget;
import com.torviria.widget.sidenavigation.navigation.SideViewNavigationShareState;

import responsive.DeviceInfo2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.tabstate.TabState;
import app.ui.tabstate.TabStateHolder;

import layout.priority.LayoutDimens;

public class NavigationSyncer {

    public final ViewGroup container;
    /**
     * -1 for none yet, 1 for side, 2 for bottom; a failed switch resets it to -1.
     */
    public int lastMode = -1;
    public WeakReference widgetRef;
    public WeakReference dispatcherRef;

    public NavigationSyncer(ViewGroup container) {
        this.container = container;
    }

    /**
     * Returns -1 when either weak reference is unset or cleared; otherwise returns lastMode after
     * any switch, e.g. 2 after switching to bottom.
     */
    public int updateMode(DeviceInfo2 deviceInfo) {
        Reference vr = widgetRef;
        if (vr == null || dispatcherRef == null) return -1;
        ISideViewNavigationWidget widget = (ISideViewNavigationWidget) vr.get();
        TabStateHolder dispatcher = (TabStateHolder) dispatcherRef.get();
        if (widget == null || dispatcher == null) return -1;
        int cols = LayoutDimens.columnsFor(deviceInfo.getWidth());

        if (cols == 2) {
            // Work is skipped while already in the target mode.
            if (lastMode != 2) {
                SideViewNavigationShareState state = widget.getCurrentState();
                TabState aState = new TabState();
                aState.setWidgetType(2);
                if (state != null) {
                    aState.setSelectIndex(state.getCurrentSelectIndex());
                    dispatcher.setCurrentState(aState);
                    // The holder is read back right after being set, so the widget takes whatever
                    // index the holder now reports.
                    state.setCurrentSelectIndex(dispatcher.getCurrentState().getSelectIndex());
                    state.setCurrentSelectWidgetType(2);
                    widget.applyState(state);
                    lastMode = 2;
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("dispatchStateToWidget",
                                "BottomViewNavigationContainer dispatchStateToWidget completed, final index: " +
                                        aState.getSelectIndex());
                    }
                } else {
                    lastMode = -1;
                }
            }
        } else {
            if (lastMode != 1) {
                TabState aState = dispatcher.getCurrentState();
                SideViewNavigationShareState state = new SideViewNavigationShareState();
                state.setCurrentSelectWidgetType(1);
                if (aState != null) {
                    state.setCurrentSelectIndex(aState.getSelectIndex());
                    SideViewNavigationShareState oldState = widget.getCurrentState();
                    // Holder tabs are copied only when the widget has no tabs of its own.
                    if (oldState == null || oldState.getTabInfoList() == null || oldState.getTabInfoList().isEmpty()) {
                        List tabList = aState.getTabInfoList();
                        if (tabList != null && !tabList.isEmpty()) {
                            ArrayList processedList = new ArrayList<>();
                            Iterator iterator = tabList.iterator();
                            // Each tab entry is carried over as it is.
                            while (iterator.hasNext()) {
                                processedList.add(iterator.next());
                            }
                            state.setTabInfoList(processedList);
                        }
                    }
                    widget.applyState(state);
                    // After applying, the holder takes the index the widget actually ended up
                    // with.
                    aState.setSelectIndex(widget.getCurrentState().getCurrentSelectIndex());
                    aState.setWidgetType(1);
                    dispatcher.setCurrentState(aState);
                    lastMode = 1;
                    if (LogUtils.DEBUG_LOG) {
                        LogUtils.logD("dispatchStateToWidget",
                                "SideViewNavigationContainer dispatchStateToWidget completed, final index: " +
                                        state.getCurrentSelectIndex());
                    }
                } else {
                    // Reset to -1 so the next call retries this switch, and also redoes bottom
                    // mode if the width returns to two columns.
                    lastMode = -1;
                }
            }
        }
        return lastMode;
    }
}
