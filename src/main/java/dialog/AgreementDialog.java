/*
 * Shows the user agreement notice through the inherited dialog helpers and picks the helper by
 * withAgreementLink. In both forms a click only dismisses the dialog. refresh dismisses the dialog
 * and shows it again, so a new dialog is built from the current resources.
 */
package dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.model.DialogButtons;
import app.model.DialogHelper;

import com.vivo.remotecontrol.R;

/**
 * The remote user agreement notice. With the link, the agreement name opens the full user
 * agreement; without it, only the notice and an OK button are shown.
 */
public class AgreementDialog extends DialogHelper {
    public final Activity activity;
    public final boolean withAgreementLink;

    public AgreementDialog(Activity activity, boolean withAgreementLink) {
        this.activity = activity;
        this.withAgreementLink = withAgreementLink;
    }

    public void show() {
        // This one listener serves every button and only dismisses, so OK triggers nothing else.
        DialogInterface.OnClickListener listener = (dialogInterface, which) -> dialogInterface.dismiss();
        if (withAgreementLink) {
            // Only this form passes remote_user_agreement as an extra text, and it passes an empty
            // string where the other form passes null.
            showAgreementDialog(activity, DialogButtons.POSITIVE, activity.getString(R.string.user_agreement),
                    activity.getString(R.string.remote_user_agreement_ex),
                    activity.getString(R.string.remote_user_agreement),
                    activity.getString(R.string.ok), "", listener);
        } else {
            showDialogWithSubtitle(activity, DialogButtons.POSITIVE, activity.getString(R.string.user_agreement),
                    activity.getString(R.string.remote_user_agreement_ex),
                    activity.getString(R.string.ok), null, listener);
        }
    }

    public boolean isShowing() {
        return isDialogShowing();
    }

    /**
     * Builds the dialog again, so its colours follow a changed night mode.
     */
    public void refresh() {
        // Dismissing first means the old dialog is gone before show builds its replacement.
        dismissDialog();
        show();
    }
}
