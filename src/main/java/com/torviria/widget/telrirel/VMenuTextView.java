/*
 * A TextView subclass whose constructors and overrides of setText and onConfigurationChanged only
 * call through to TextView, so it measures, draws and reacts to text and configuration changes
 * exactly like a plain TextView while giving menu code a type of its own.
 */
package com.torviria.widget.telrirel;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 菜单文案视图
 */
public class VMenuTextView extends TextView {

    public VMenuTextView(Context context) {
        super(context);
    }

    public VMenuTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VMenuTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
