/*
 * Looks up the responsive state for the stored context anew on every getScreenState call and
 * reports its device type, or 1 when DeviceUtils returns no state.
 */
package com.torviria.widget.privacycompliance;

import android.content.Context;

import grid.DeviceUtils;
import grid.ResponsiveState;

/**
 * Reports the kind of screen the privacy page is shown on, as the responsive device type:
 * 1 phone, 2 pad, 8 foldable, 16 flip.
 */
public class ScreenStateHelper {
    private final Context context;

    public ScreenStateHelper(Context context) {
        this.context = context;
    }

    public int getScreenState() {
        ResponsiveState state = DeviceUtils.getResponsiveState(this.context);
        return state == null ? 1 : state.deviceType;
    }
}
