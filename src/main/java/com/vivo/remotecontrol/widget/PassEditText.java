/*
 * VEditText that registers itself as its own cursor-visibility listener and can skip one
 * setCursorVisible call.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.torviria.widget.edittext.VEditText;

public class PassEditText extends VEditText implements VEditText.OnCursorVisibleChangeListener {

    public boolean suppressCursorVisible = false;

    public PassEditText(Context context) {
        this(context, null);
    }

    public PassEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PassEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOnCursorVisibleChangeListener(this);
    }

    /**
     * While suppressCursorVisible is set, one call is dropped and the flag is cleared, so the
     * following call takes effect again.
     */
    @Override
    public void setCursorVisible(boolean visible) {
        if (suppressCursorVisible) {
            suppressCursorVisible = false;
        } else {
            super.setCursorVisible(visible);
        }
    }
}
