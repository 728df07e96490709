/*
 * Supplies a VDialogCustomCheckBox as the view for ViewProvider, built with the fixed value 6 by
 * createView or with the caller's theme resource id by createStyledView.
 */
package app.dialog;

import android.content.Context;
import android.view.View;

import com.torviria.widget.dialog.VDialogCustomCheckBox;

public class CheckBoxDialogBuilder extends ViewProvider {

    public CheckBoxDialogBuilder(Context context) {
        super(context);
    }

    public CheckBoxDialogBuilder(Context context, int theme) {
        super(context, theme);
    }

    @Override
    public View createView(Context context) {
        return new VDialogCustomCheckBox(context, 6);
    }

    @Override
    public View createStyledView(Context context, int themeResId) {
        return new VDialogCustomCheckBox(context, themeResId);
    }
}
