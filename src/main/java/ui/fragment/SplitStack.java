/*
 * Combines StackBase and BaseStack with callbacks for stack changes and split layout. The layout
 * call takes window size, layout direction, navigation mode and orientation. It also covers
 * transition updates, reset, and a splitting query.
 */
package ui.fragment;

import layout.priority.StackBase;
import response.BaseStack;

public interface SplitStack extends StackBase, BaseStack {

    void onStackChanged(final Object stack);

    void setSplitLayout(final Object stack, final String flag, final boolean changed, final
    int windowWidth, final int windowHeight, final int layoutDirection, final int navigationMode, final int orientation);

    void updateTransition(final Object stack, final String transition, final boolean isSystemDrag, final int duration, final boolean isReverseLayout);

    void reset();

    boolean isSplitting();

}
