/*
 * Contract for a touch handler that can be shown, hidden, asked whether it is enabled, and fed
 * MotionEvents.
 */
package app.touch2;

import android.view.MotionEvent;

public interface TouchListener {
    void hide();
    
    boolean isEnabled();
    
    boolean onTouch(MotionEvent motionEvent);
    
    void show();
}
