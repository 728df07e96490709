/*
 * Sets up the marquee in its constructors and reports itself as focused at all times.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Label that, on one line, scrolls its text when it does not fit, without needing focus; the layout
 * sets its lines.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        this(context, null);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        // -1 repeats the marquee without end.
        setMarqueeRepeatLimit(-1);
    }

    @Override
    public boolean isFocused() {
        // TextView runs a marquee only on a focused or selected view, so claiming focus here
        // starts the marquee without the view actually taking focus.
        return true;
    }
}
