/*
 * Places the dialog window at the bottom, at full width and wrapped height, each time
 * setContentView(View) is given a view.
 */
package com.torviria.widget.sheet;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog shown as a bottom sheet: its content fills the width at the bottom of the window. */
public class VBottomSheetDialog extends Dialog {

    public VBottomSheetDialog(Context context) {
        super(context);
    }

    public VBottomSheetDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        // The window is changed only after the content is set. Only this overload is overridden
        // here, so the layout-resource and params overloads of setContentView do not apply the
        // bottom placement.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
