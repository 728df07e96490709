/*
 * Bundles the settings for a popup animation. It holds long, show and hide durations with defaults
 * 600, 350 and 350, the popup info and context given at construction, and a display mode that
 * setDisplayMode can change later. Background drawables and start/end padding stay null or 0 until
 * a caller sets them.
 */
package app.listpopup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class PopupAnimationConfig {
    public long longDuration = 600;
    public long showDuration = 350;
    public long hideDuration = 350;

    public Context context;
    public PopupInfo popupInfo;

    public int displayMode;
    public Drawable background = null;
    public int paddingStart = 0;
    public int paddingEnd = 0;

    public ColorDrawable colorBackground = null;

    public PopupAnimationConfig(PopupInfo popupInfo, Context context, int displayMode) {
        this.popupInfo = popupInfo;
        this.context = context;
        this.displayMode = displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }
}
