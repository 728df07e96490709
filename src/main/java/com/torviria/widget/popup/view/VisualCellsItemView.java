/*
 * One cell of the visual-cells strip. It holds the popup it belongs to and a highlighted flag
 * fixed at construction, and it measures exactly as LinearLayout does.
 */
package com.torviria.widget.popup.view;

import android.content.Context;
import android.widget.LinearLayout;

import app.listpopup.ListPopupWindowCore;

public class VisualCellsItemView extends LinearLayout {
    public ListPopupWindowCore popupWindow;
    public boolean highlighted;

    public VisualCellsItemView(Context context, ListPopupWindowCore popupWindow, boolean highlighted) {
        super(context);
        this.popupWindow = popupWindow;
        this.highlighted = highlighted;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
