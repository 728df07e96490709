package app.model;

import android.content.DialogInterface;

/**
 * Button ids for dialogs; NEUTRAL uses -4, which is not an Android DialogInterface value.
 */
public abstract class DialogButtons {

    public static int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    public static int NEUTRAL = -4;
}
