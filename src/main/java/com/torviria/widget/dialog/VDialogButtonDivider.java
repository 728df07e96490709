/*
 * A button divider view whose background follows the system theme colour. On each configuration
 * change it records the new uiMode and, when colours follow the system, passes itself as an
 * ISystemColorRom14 to VThemeIconUtils.applySystemColor. The day and night callbacks set a themed
 * colour and copy newUiMode into uiMode. The default-colour callback restores the resource colour
 * only when the two differ, that is after a mode change that has not been applied yet.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;

import app.dialog.DialogUtils;

public class VDialogButtonDivider extends View implements VThemeIconUtils.ISystemColorRom14 {

    /**
     * uiMode is the mode last applied and newUiMode the mode from the latest configuration; both
     * start at 0, so the default-colour reset does nothing before the first configuration change.
     */
    public int uiMode, newUiMode;//当前纯色是白天还是夜晚

    public VDialogButtonDivider(Context context) {
        this(context, null);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VDialogButtonDivider(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        CanvasUtils.setNightMode(this, 0);
        // Opting out of force dark keeps the platform from recolouring the divider, since its
        // colours are set here.
        setForceDarkAllowed(false);
    }

    /**
     * Keeps the RGB bits and replaces the alpha byte, e.g. 0xFF123456 with alpha 0x33 gives
     * 0x33123456.
     */
    public final int withAlpha(int color, int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be between 0 and 255.");
        }
        //保留rgb值，修改alpha通道
        return (color & 0x00FFFFFF) | (alpha << 24);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        LogUtils.d("VDialogButtonDivider", "onConfigurationChanged newConfig = " + newConfig);
        newUiMode = newConfig.uiMode;

        if (VThemeIconUtils.isFollowSystemColor()) {
            VThemeIconUtils.applySystemColor(getContext(), VThemeIconUtils.isFollowSystemColor(), this);
        }
    }

    @Override
    public void setMyDynamicColor() {
        uiMode = newUiMode;
        setBackgroundColor(VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.COLOR_SOURCE,
                VThemeIconUtils.COLOR_DIALOG_DIVIDER_DAY));
    }

    @Override
    public void setMyDynamicColorNightMode() {
        uiMode = newUiMode;
        // Night mode uses alpha 0x33, which is 51 of 255, about 20% opacity.
        setBackgroundColor(withAlpha(
                VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.COLOR_SOURCE,
                        VThemeIconUtils.COLOR_DIVIDER_NIGHT), 0x33));
    }

    @Override
    public void setViewDefaultColor() {

        LogUtils.d("VDialogButtonDivider", "setViewDefaultColor uiMode = " + uiMode + ", newUiMode = " + newUiMode);

        //如果uiMode与newUiMode不一致，说明白天夜晚切换，并且是重置默认效果
        if (DialogUtils.isOverrideFlag()) {
            if (uiMode != newUiMode) {
                uiMode = newUiMode;
                setBackgroundColor(getResources().getColor(R.color.torviria_dialog_button_divider));
            }
        }
    }
}
