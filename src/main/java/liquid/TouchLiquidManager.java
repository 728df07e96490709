package liquid;

import android.content.res.Configuration;
import android.view.MotionEvent;

/**
 * A touch-driven liquid effect attached to a view: it sees the view's touches, follows its
 * configuration and is released when the view detaches.
 */
public interface TouchLiquidManager {
    void dispatchTouch(MotionEvent event);

    void onConfigurationChanged(Configuration newConfig);

    void release();
}
