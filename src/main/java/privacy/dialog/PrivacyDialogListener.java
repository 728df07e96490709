/*
 * Callbacks that BasePrivacyDialog forwards from its inner dialog. Only onBeforePositive,
 * onBeforeNegative and onDismiss must be implemented; the others do nothing by default, and
 * onKeyEvent leaves keys unconsumed.
 */
package privacy.dialog;

import android.content.DialogInterface;
import android.view.KeyEvent;

public interface PrivacyDialogListener {
    default void onCheckChanged(String text, boolean isChecked) {}
    void onBeforePositive();
    void onBeforeNegative();
    default void onPositiveClick(DialogInterface dialog, int which) {}
    default void onNegativeClick(DialogInterface dialog, int which) {}
    default void onShow() {}
    default boolean onKeyEvent(DialogInterface dialog, int keyCode, KeyEvent event) { return false; }
    void onDismiss();
    default void onCancel(DialogInterface dialog) {}
}
