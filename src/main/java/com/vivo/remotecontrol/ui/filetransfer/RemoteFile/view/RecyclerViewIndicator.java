/*
 * A frame holding one TextView that is created in code, so the view needs no layout resource. A
 * caller fills the label with a number through setText and slides the whole frame vertically
 * through setScroll.
 */
package com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Label that RecyclerViewScrollBarLayout moves beside its scroll handle; it shows the adapter
 * position of the item under the handle.
 */
public class RecyclerViewIndicator extends FrameLayout {
    public TextView label;

    public RecyclerViewIndicator(Context context) {
        // Delegates with null attributes so both constructors build the same single-label tree.
        this(context, null);
    }

    public RecyclerViewIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        label = new TextView(context);
        addView(label);
    }

    public void setText(int position) {
        label.setText(String.valueOf(position));
    }

    /**
     * Moves the label down by the handle's travel, in pixels.
     */
    public void setScroll(float offset) {
        // Translation sets an absolute offset from the laid-out spot rather than adding to it:
        // setScroll(40) then setScroll(10) leaves the label 10 px down.
        setTranslationY(offset);
    }
}
