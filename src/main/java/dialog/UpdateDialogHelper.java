/*
 * Shows a single-button update notice. When checkVersion is set, confirming sends the user on to
 * SetActivity.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import app.activity.ActivityStack;
import app.model.DialogButtons;
import app.model.DialogHelper;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.ui.set.SetActivity;

/**
 * Tells the user that the app is updated by hand. When asked to check the version, confirming
 * opens the settings page, where the update check is.
 */
public class UpdateDialogHelper extends DialogHelper {
    public final Activity activity;
    public final boolean checkVersion;

    public UpdateDialogHelper(Activity activity, boolean checkVersion) {
        this.activity = activity;
        this.checkVersion = checkVersion;
    }

    public void show() {
        showDialogWithSubtitle(activity, DialogButtons.POSITIVE, activity.getString(R.string.app_update_title),
                activity.getString(R.string.update_manual_from_message), activity.getString(R.string.ok), null,
                (DialogInterface dialogInterface, int which) -> {
                    // Dismissal comes first and happens for any button, so the dialog closes even
                    // when nothing is started.
                    dialogInterface.dismiss();
                    // Both checks must hold. Without checkVersion, OK only closes the notice, and
                    // other button codes never start the page.
                    if (checkVersion && which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityStack.startActivity(new Intent(activity, SetActivity.class));
                    }
                });
    }
}
