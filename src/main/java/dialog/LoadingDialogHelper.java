/*
 * Wraps the inherited theme icon dialog with two refresh paths. refresh reapplies the icon corner
 * setting to the dialog as it stands. rebuild throws the dialog away and shows a new one.
 */
package dialog;

import android.content.Context;

import app.model.ThemeIconDialog;

/**
 * The using-help dialog of the connect page: how to start remote control from the theme icon.
 */
public class LoadingDialogHelper extends ThemeIconDialog {

    public LoadingDialogHelper(Context context) {
        super(context);
    }

    /**
     * Follows a changed system corner (fillet) setting.
     */
    public void refresh() {
        applyIconFillet();
    }

    /**
     * Builds the dialog again, so its colours follow a changed night mode.
     */
    public void rebuild() {
        dismissDialog();
        show();
    }
}
