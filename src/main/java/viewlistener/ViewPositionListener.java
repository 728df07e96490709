/*
 * A callback that receives a view together with an int position.
 */
package viewlistener;

import android.view.View;

public interface ViewPositionListener {
    void onViewPosition(View view, int position);
}
