package app.model;

import android.content.DialogInterface;

/**
 * Button ids for dialogs; NEUTRAL uses -4, which is not an Android DialogInterface value.
 */
public abstract class DialogButtons {

    public static int POSITIVE = DialogInterface.BUTTON_POSITIVE;
    public static int NEGATIVE = DialogInterface.BUTTON_NEGATIVE;
    public static int NEUTRAL = -4;
    /** A dialog with both a confirm and a cancel button. */
    public static int POSITIVE_AND_NEGATIVE = -5;
    /** No button style asked for: the dialog takes the default theme. */
    public static int DEFAULT = 0;
}
