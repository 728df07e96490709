/*
 * Holds a reusable snapshot of a MotionEvent: its action, its position in view and screen
 * coordinates, and its scroll axes. Each call to updateFromEvent refills every field.
 */
package touch;

import android.view.MotionEvent;

/**
 * The fields are public and mutable, so a reader sees whatever the last updateFromEvent call
 * wrote.
 */
public class TouchEventInfo {
    
    public int action;
    
    public float x;
    public float y;
    
    /**
     * rawX and rawY are screen coordinates, while x and y are relative to the view that received
     * the event.
     */
    public float rawX;
    public float rawY;
    
    public float scrollX;
    public float scrollY;
    
    public void updateFromEvent(MotionEvent event) {
        this.action = event.getAction();
        this.x = event.getX();
        this.y = event.getY();
        this.rawX = event.getRawX();
        this.rawY = event.getRawY();
        
        // The scroll axes are read only for ACTION_SCROLL. Every other action sets them to 0, so
        // values from an earlier scroll do not carry over.
        if (action == MotionEvent.ACTION_SCROLL) {
            this.scrollX = event.getAxisValue(MotionEvent.AXIS_HSCROLL);
            this.scrollY = event.getAxisValue(MotionEvent.AXIS_VSCROLL);
        } else {
            this.scrollX = 0;
            this.scrollY = 0;
        }
    }
    
    /**
     * Checks the stored action, which is the last one passed to updateFromEvent.
     */
    public boolean isScrollAction() {
        return action == MotionEvent.ACTION_SCROLL;
    }
}
