/*
 * Builds an alert dialog with an account spinner and a password field the first time it is shown,
 * and keeps it for later shows. Each show refills the spinner from a private copy of the names and
 * attaches both buttons to the callback passed in. Confirm hands the selected account ("" when
 * nothing is selected) and the typed text to the callback, then empties the field; cancel only
 * reports. The views stay between shows, so reset clears a password left behind. recycle drops the
 * views together with the activity, and after that every show returns at once.
 */
package app.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.vivo.remotecontrol.R;

import app.control.ViewUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in to a user account of the computer before its files are shown: the user is picked
 * from the accounts the computer lists, and the password typed.
 */
public class FileTransferDialogHelper {

    /**
     * Hears the buttons of the latest show only, because each show sets both button listeners
     * again and replaces the earlier ones.
     */
    public interface Callback {
        void onAccountSubmit(String account, String password);

        void onCancelClick();
    }

    private Activity activity;
    private AlertDialog dialog;
    private Spinner accountSpinner;
    private EditText passwordInput;
    /**
     * The spinner's adapter reads this list. It is emptied before the copy, so names from an
     * earlier show never stay in it; a null list gives an empty spinner.
     */
    private final List<String> accounts = new ArrayList<>();

    public FileTransferDialogHelper(Activity activity) {
        this.activity = activity;
    }

    /** Shows the sign-in with these accounts; the callback hears the choice or the cancel. */
    public void show(List<String> accountNames, boolean fileMode, Callback callback) {
        // A missing or finishing activity means no dialog is built or shown; this also covers
        // every call after recycle, which nulls the activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        accounts.clear();
        if (accountNames != null) {
            accounts.addAll(accountNames);
        }
        // The views are created only on the first show. Later shows reuse them and only swap the
        // adapter and the button listeners.
        if (dialog == null) {
            int padding = ViewUtils.dp2px(activity, 24f);
            LinearLayout content = new LinearLayout(activity);
            content.setOrientation(LinearLayout.VERTICAL);
            // With padding at 24dp, the sides get 24dp and the top gets half of that, 12dp. The
            // bottom gets none because the dialog's buttons follow.
            content.setPadding(padding, padding / 2, padding, 0);
            accountSpinner = new Spinner(activity);
            content.addView(accountSpinner, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            passwordInput = new EditText(activity);
            passwordInput.setHint(R.string.password_hint);
            passwordInput.setSingleLine(true);
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            content.addView(passwordInput, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // Not cancelable, so neither the back key nor an outside tap can close it; the user
            // must press one of the two buttons, and each of them reports to the callback.
            dialog = new AlertDialog.Builder(activity)
                    .setTitle(R.string.select_username)
                    .setView(content)
                    .setCancelable(false)
                    .create();
        }
        // A new adapter on each show, over the list just refilled, so the spinner shows exactly
        // the names given this time.
        accountSpinner.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item, accounts));
        // setButton replaces any listener from an earlier show, so only this call's callback is
        // reached.
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, activity.getString(R.string.confirm), (d, which) -> {
            Object selected = accountSpinner.getSelectedItem();
            if (callback != null) {
                callback.onAccountSubmit(selected == null ? "" : selected.toString(),
                        passwordInput.getText().toString());
            }
            // Emptied after the callback has read the text, so the password is not shown again the
            // next time the dialog opens.
            passwordInput.setText("");
        });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, activity.getString(R.string.cancel), (d, which) -> {
            if (callback != null) {
                callback.onCancelClick();
            }
        });
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** Forgets the typed password. */
    public void reset() {
        if (passwordInput != null) {
            passwordInput.setText("");
        }
    }

    /** Lets go of the screen the dialog belongs to. */
    public void recycle() {
        // From now on show returns at once because the activity is null; another screen needs a
        // new helper.
        dialog = null;
        accountSpinner = null;
        passwordInput = null;
        activity = null;
    }
}
