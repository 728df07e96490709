/*
 * Text view that re-applies its text color from a color resource whenever a configuration change
 * carries a different UI mode than the last one seen, so a day or night switch resolves the
 * matching color.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.widget.dialog.VCustomTextView;
import com.vivo.remotecontrol.R;

public class VTextView extends VCustomTextView {


    /**
     * Starts at 0, so the first change with a nonzero uiMode also resets the color.
     */
    public int lastUiMode;

    public VTextView(Context context) {
        super(context);
    }

    public VTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(lastUiMode != newConfig.uiMode) {
            lastUiMode = newConfig.uiMode;
            setTextColor(getResources().getColor(R.color.color_036c));
        }
    }
}
