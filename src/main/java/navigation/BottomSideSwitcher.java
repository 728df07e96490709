/*
 * Switches a navigation widget between side and bottom layouts based on the column count for the
 * current width, keeping the widget's state and a tab state holder in step. updateMode picks the
 * mode and acts only when it differs from lastMode. The two apply methods copy the selected index
 * between widget and holder in opposite directions. Both are reached through weak references set
 * on public fields, so nothing happens until both are assigned and still reachable.
 */
package navigation;

import android.view.ViewGroup;

import com.torviria.core.utils.LogUtils;
import com.torviria.widget.sidenavigation.navigation.ISideViewNavigationWidget;
import com.torviria.widget.sidenavigation.navigation.SideViewNavigationShareState;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.tabstate.TabState;
import app.ui.tabstate.TabStateHolder;

import layout.priority.LayoutDimens;

import responsive.DeviceInfo2;

public class BottomSideSwitcher {

    public final ViewGroup container;
    /**
     * -1 means no mode applied yet, 1 side and 2 bottom.
     */
    public int lastMode = -1;
    /**
     * Expected to hold an ISideViewNavigationWidget; updateMode casts it without a check.
     */
    public WeakReference widgetRef;
    public WeakReference dispatcherRef;

    public BottomSideSwitcher(ViewGroup container) {
        this.container = container;
    }

    public int getMode() {
        return lastMode;
    }

    /**
     * Exactly two columns selects bottom (2); any other count, e.g. 1 or 3, selects side (1).
     * Returns -1 without touching lastMode when a reference or deviceInfo is missing, and returns
     * early on an unchanged mode so state is not reapplied.
     */
    public int updateMode(DeviceInfo2 deviceInfo) {
        Reference vr = widgetRef;
        if (vr == null || dispatcherRef == null) return -1;
        ISideViewNavigationWidget widget = (ISideViewNavigationWidget) vr.get();
        TabStateHolder dispatcher = (TabStateHolder) dispatcherRef.get();
        if (widget == null || dispatcher == null || deviceInfo == null) return -1;
        int cols = LayoutDimens.columnsFor(deviceInfo.getWidth());
        boolean isSidePose = (cols != 2);
        int targetMode = isSidePose ? 1 : 2;
        if (targetMode == lastMode) return lastMode;
        if (isSidePose) {
            applySideState(widget, dispatcher);
        } else {
            applyBottomState(widget, dispatcher);
        }
        lastMode = targetMode;
        return lastMode;
    }

    /**
     * Copies the widget's selected index into a new bottom-type holder state, then writes the
     * holder's index back into the widget so both agree; with no widget state, a fresh bottom
     * state with the default index is applied.
     */
    public final void applyBottomState(ISideViewNavigationWidget widget, TabStateHolder dispatcher) {
        SideViewNavigationShareState state = widget.getCurrentState();
        TabState aState = new TabState();
        aState.setWidgetType(2);
        if (state != null) {
            aState.setSelectIndex(state.getCurrentSelectIndex());
        }
        dispatcher.setCurrentState(aState);
        if (state != null) {
            TabState targetState = dispatcher.getCurrentState();
            if (targetState != null) {
                state.setCurrentSelectIndex(targetState.getSelectIndex());
            }
            state.setCurrentSelectWidgetType(2);
            widget.applyState(state);
        } else {
            SideViewNavigationShareState newState = new SideViewNavigationShareState();
            newState.setCurrentSelectWidgetType(2);
            widget.applyState(newState);
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("dispatchStateToWidget",
                    "Aios BottomViewNavigationContainer dispatchStateToWidget completed, final index: " +
                            aState.getSelectIndex());
        }
    }

    /**
     * Builds a fresh side state from the holder's index and applies it, then copies the widget's
     * resulting index back into the holder and marks it as side type.
     */
    public final void applySideState(ISideViewNavigationWidget widget, TabStateHolder dispatcher) {
        TabState aState = dispatcher.getCurrentState();
        SideViewNavigationShareState state = new SideViewNavigationShareState();
        state.setCurrentSelectWidgetType(1);
        if (aState != null) {
            state.setCurrentSelectIndex(aState.getSelectIndex());
            SideViewNavigationShareState oldState = widget.getCurrentState();
            // Tabs are copied from the holder only when the widget has none, so an existing widget
            // tab list is kept.
            if (oldState == null || oldState.getTabInfoList() == null || oldState.getTabInfoList().isEmpty()) {
                List tabList = aState.getTabInfoList();
                if (tabList != null && !tabList.isEmpty()) {
                    // A new list, so the widget state does not share the holder's list object.
                    ArrayList processedList = new ArrayList<>();
                    Iterator iterator = tabList.iterator();
                    // Each tab entry is carried over as it is.
                    while (iterator.hasNext()) {
                        processedList.add(iterator.next());
                    }
                    state.setTabInfoList(processedList);
                }
            }
        }
        widget.applyState(state);
        if (aState != null) {
            SideViewNavigationShareState newState = widget.getCurrentState();
            if (newState != null) {
                aState.setSelectIndex(newState.getCurrentSelectIndex());
            }
            aState.setWidgetType(1);
            dispatcher.setCurrentState(aState);
        } else {
            // With no holder state, a bare side-type state is stored.
            TabState newTabState = new TabState();
            newTabState.setWidgetType(1);
            dispatcher.setCurrentState(newTabState);
        }
        if (LogUtils.DEBUG_LOG) {
            LogUtils.logD("dispatchStateToWidget",
                    "Aios SideViewNavigationContainer dispatchStateToWidget completed, final index: " +
                            state.getCurrentSelectIndex());
        }
    }
}
