/*
 * Shows the remote authorization notice, with its title and message read from string resources.
 * The constructor stores the context and whether an extra button is wanted. show and showInfo both
 * end in this one dialog. It is built by showAgreementDialog with the extra button label when
 * hasExtraButton is set, and by showDialogWithSubtitle otherwise.
 */
package app.model;

import android.content.Context;
import android.content.DialogInterface;

import com.vivo.remotecontrol.R;

public class InfoDialog extends DialogHelper {
   /**
   * 上下文
   */
    public Context context;

    /**
     * 是否具有额外按钮
     */
    public boolean hasExtraButton = false;

    /**
     * 实例化增加上下文的 InfoDialog
     *
     * @param context 窗口上下文
     * @param hasExtraButton 是否具有额外按钮
     */
    public InfoDialog(Context context, boolean hasExtraButton) {
        this.context = context;
        this.hasExtraButton = hasExtraButton;
    }

    /**
     * 弹窗信息提示
     */
    public void show() {
        showInfo();
    }

   /**
   * 弹窗信息提示
   */
    public void showInfo() {
        // Both branches pass DialogButtons.POSITIVE, an empty last string and a listener; they
        // differ only in the extra button label.
        if(hasExtraButton) {
            showAgreementDialog(context, DialogButtons.POSITIVE, context.getString(R.string.remote_authorization_title),
                    context.getString(R.string.remote_authorization_msg_text),
                    context.getString(R.string.remote_authorization_extra_button_text),
                    context.getString(R.string.ok),
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The listener dismisses explicitly only for the negative button; any
                            // other button value falls to the default case and does nothing here.
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        } else{
            // Same title, message and confirm text as the branch above, without the extra button
            // label; the listener keeps the same rule.
            showDialogWithSubtitle(context, DialogButtons.POSITIVE, context.getString(R.string.remote_authorization_title),
                    context.getString(R.string.remote_authorization_msg_text),
                    context.getString(R.string.ok),
                    "", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            switch (which) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialog.dismiss();
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
        }
    }
}
