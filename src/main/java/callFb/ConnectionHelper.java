/*
 * Each layout pass lets the parent place the child, records the top it got and applies the stored
 * offset again, so the offset survives relayouts. setTopAndBottomOffset stores a new offset and
 * moves the child at once if it has been laid out, or else at its first layout.
 */
package callFb;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Base of the app bar behaviors: lays its child out and keeps a top and bottom offset applied to
 * it, so the child stays moved by that offset across layout passes.
 */
public class ConnectionHelper<V extends View> extends CoordinatorLayout.Behavior<V> {
    private View offsetView;
    private int layoutTop;
    private int topAndBottomOffset;

    public ConnectionHelper() {
    }

    public ConnectionHelper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        offsetView = child;
        layoutTop = child.getTop();
        applyOffset();
        return true;
    }

    /**
     * Lays the child out where the coordinator layout puts it; subclasses may place it otherwise.
     */
    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }

    /**
     * @return whether the offset changed
     */
    public boolean setTopAndBottomOffset(int offset) {
        if (topAndBottomOffset == offset) {
            return false;
        }
        topAndBottomOffset = offset;
        applyOffset();
        return true;
    }

    public int getTopAndBottomOffset() {
        return topAndBottomOffset;
    }

    private void applyOffset() {
        if (offsetView != null) {
            // Moves the child by the gap between the wanted and the current displacement: with a
            // layout top of 100, offset -30 moves it to 70, and a later offset of -50 moves it by
            // -20 to 50.
            ViewCompat.offsetTopAndBottom(offsetView, topAndBottomOffset - (offsetView.getTop() - layoutTop));
        }
    }
}
