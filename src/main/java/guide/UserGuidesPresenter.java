/*
 * Presenter bound to the user guide activity, using the context handed to BasePresenter for toasts
 * and navigation.
 */
package guide;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import app.activity.ActivityStack;

import com.vivo.remotecontrol.base.BasePresenter;
import com.vivo.remotecontrol.ui.userguides.UserGuidesActivity;
import com.vivo.remotecontrol.ui.userguides.UserHelpActivity;

/**
 * Presenter of the user guide page: short messages and the way on to the help page.
 */
public class UserGuidesPresenter extends BasePresenter<UserGuidesActivity> {

    public UserGuidesPresenter(UserGuidesActivity view, Context context) {
        super(view, context);
    }

    public void showToast(String message) {
        // Short-duration toast built on the presenter's context.
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opens the help page with the frequently asked questions.
     */
    public void openMoreHelp() {
        // Started through ActivityStack rather than directly on the context, with an explicit
        // intent for the help activity.
        ActivityStack.startActivity(new Intent(context, UserHelpActivity.class));
    }
}
