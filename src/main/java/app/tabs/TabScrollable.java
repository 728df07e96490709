/*
 * Optional tab-layout hooks whose defaults report a height of 0 and ignore the listener.
 */
package app.tabs;

public interface TabScrollable {

    interface ScrollDurationChangeListener {
    }

    default int getTabLayoutHeight(){
        return 0;
    }

    default void setScrollDurationChangeListener(ScrollDurationChangeListener listener) {
        // 默认实现为空
    }
}
