/*
 * Receives press-state changes; implementers must handle onViewStateChanged, while onStateChanged
 * does nothing by default.
 */
package ui.compat;

import android.view.View;

public interface ViewStateListener {

    void onViewStateChanged(View view, boolean isPressed);

    default void onStateChanged(boolean isPressed) {
    }

}
