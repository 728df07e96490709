/*
 * Callback that receives a CompoundButton together with an int of its statuses.
 */
package widget.selection.style;

import android.widget.CompoundButton;

public interface OnStatusChangedListener {
    void onStatusChanged(CompoundButton button, int statuses);
}
