package app.view;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * Looks up a child view by index.
 */
public interface ChildViewLookup {
    /**
     * May return null, for example when the index has no child.
     */
    @Nullable
    View getChildView(int index);
}
