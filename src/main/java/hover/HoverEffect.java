/*
 * Process-wide singleton that installs a hover listener on a view and forwards pointer enter and
 * exit events to the config's target.
 */
package hover;

import android.view.MotionEvent;
import android.view.View;

import effect.HoverConfig;

/**
 * Gives views a pointer hover effect: entering the view runs its config's enter animation and
 * leaving it runs the exit animation.
 */
public class HoverEffect {
    private static final HoverEffect INSTANCE = new HoverEffect();

    public static HoverEffect getInstance() {
        return INSTANCE;
    }

    /**
     * @param stylusEnabled whether a hovering stylus counts like a mouse pointer
     */
    public void attach(View view, HoverConfig config, boolean stylusEnabled) {
        // Nothing is installed unless the view, the config and its target are all present.
        if (view == null || config == null || config.target == null) {
            return;
        }
        // Reads config.target on each event, so a later change of target on the same config takes
        // effect; only pointer 0's tool type is checked.
        view.setOnHoverListener((v, event) -> {
            if (!stylusEnabled && event.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_HOVER_ENTER:
                    config.target.onHoverEnter();
                    break;
                case MotionEvent.ACTION_HOVER_EXIT:
                    config.target.onHoverExit();
                    break;
                default:
                    break;
            }
            // Never consumes the event, so the view's own hover handling still runs.
            return false;
        });
    }
}
