/*
 * Check-box and pre-click hooks with the same signatures as PrivacyDialogListener's.
 */
package privacy.dialog;

public interface PrivacyDialogCallback {
    void onCheckChanged(String text, boolean isChecked);
    void onBeforePositive();
    void onBeforeNegative();
}
