/*
 * Concrete dialog returned by Builder.create; it passes every constructor argument unchanged to
 * BasePrivacyDialog, which builds the whole dialog, and adds no behaviour of its own.
 */
package privacy.dialog;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

public class PrivacyDialog extends  BasePrivacyDialog {
    public PrivacyDialog(Context context, int themeResId, Object icon,
                  CharSequence title, CharSequence message,
                  CharSequence summary, View operationView,
                  ArrayList<String> checkBoxTexts, CharSequence positiveText,
                  CharSequence negativeText, int defaultButtonColor,
                  PrivacyDialogListener listener, int checkedIndex, boolean forceRomStyle,
                  boolean alwaysApplyButtonColor) {
        super(context, themeResId, icon, title, message, summary, operationView, checkBoxTexts,
                positiveText, negativeText, defaultButtonColor, listener, checkedIndex,
                forceRomStyle, alwaysApplyButtonColor);
    }
}
