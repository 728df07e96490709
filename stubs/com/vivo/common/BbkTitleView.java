/*
 * Stand-in for com.vivo.common.BbkTitleView, the title bar widget of the phone maker's framework
 * (not shipped with apps). Only the members the tree calls: a bar with a title text, centred or
 * at the start, whose title takes clicks.
 */
package com.vivo.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BbkTitleView extends FrameLayout {
    private final TextView centerView;

    public BbkTitleView(Context context) {
        this(context, null);
    }

    public BbkTitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbkTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        centerView = new TextView(context);
        centerView.setSingleLine(true);
        centerView.setEllipsize(TextUtils.TruncateAt.END);
        centerView.setTextSize(18);
        addView(centerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL));
    }

    public void setCenterText(CharSequence text) {
        centerView.setText(text);
    }

    public TextView getCenterView() {
        return centerView;
    }

    /**
     * Centres the title in the bar, or puts it back at the start.
     */
    public void setMainTitleViewCenter(boolean center) {
        LayoutParams lp = (LayoutParams) centerView.getLayoutParams();
        lp.gravity = (center ? Gravity.CENTER_HORIZONTAL : Gravity.START) | Gravity.CENTER_VERTICAL;
        centerView.setLayoutParams(lp);
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        centerView.setOnClickListener(listener);
    }
}
