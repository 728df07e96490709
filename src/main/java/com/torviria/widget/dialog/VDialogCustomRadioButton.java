/*
 * A dialog radio button that can take its text colour from a named colour resource and apply it
 * again when the text appearance or the day/night mode changes. The resource id is looked up at
 * construction on pad devices or set through setTextColorResId; 0 means none and leaves the
 * inherited colour alone.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.ContextUtils;
import com.torviria.widget.selection.VRadioButton;

import app.dialog.DialogUtils;

public class VDialogCustomRadioButton extends VRadioButton {

    public int lastUiMode = 0;//上次的模式，分为白天与夜晚两种模式
    public int textColorResId = 0;//字体颜色

    public VDialogCustomRadioButton(Context context) {
        this(context, null);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogCustomRadioButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Starting mode, compared in onConfigurationChanged to detect a day/night switch.
        lastUiMode = context.getResources().getConfiguration().uiMode;

        if (DialogUtils.isPadDevice(context)) {
            // A result of 0 is treated as not found and skips setTextColor.
            textColorResId = ContextUtils.getIdentifier(context, "dialog_text_color", "color", "vivo");
            if (textColorResId != 0) {
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (DialogUtils.isOverrideFlag()) {
            //与上次的配置不一致时，如白天变成夜晚，则重置默认效果
            int newUiMode = newConfig.uiMode;
            // Only a uiMode change resets colours; other configuration changes such as rotation
            // pass through untouched.
            if (lastUiMode != newUiMode) {
                lastUiMode = newUiMode;

                //白天与夜晚模式切换时重置默认效果
                resetDefaultColor(getContext(), true, true, true);

                //重置字体默认效果
                if (textColorResId != 0) {
                    setTextColor(getResources().getColor(textColorResId));
                }
            }
        }

    }

    @Override
    public void setTextAppearance(Context context, int resid) {
        // setTextAppearance can set its own text colour from the style, so the resource colour is
        // applied again after it.
        super.setTextAppearance(context, resid);
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    /**
     * Only stores the id; it takes effect at the next setTextAppearance call or mode change.
     */
    public void setTextColorResId(int textColorResId) {
        this.textColorResId = textColorResId;
    }
}
