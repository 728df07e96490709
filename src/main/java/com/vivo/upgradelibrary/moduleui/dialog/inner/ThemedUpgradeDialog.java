/*
 * Supplies the style ids that BaseUpgradeDialog.initStyle layers onto the host activity, and an
 * applyOverlayTheme that adds a platform overlay when the theme keeps the default colour or
 * Material You colouring is unavailable. setProgress computes a dialog width from the screen and
 * hands it, with the progress, to adjustDialogHeight.
 */
package com.vivo.upgradelibrary.moduleui.dialog.inner;

import android.content.res.TypedArray;

import android.content.res.Resources;
import android.util.TypedValue;

import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public class ThemedUpgradeDialog extends BaseUpgradeDialog {
    @Override
    public final void setProgress(int i) {
        // Width is the smallest of the minimum-dialog-width dimension, widthPixels and
        // screenWidthDp in pixels; for example 984, 1080 and 360dp at density 3 (1080) give 984.
        // Nothing happens without a host activity.
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity != null) {
            Resources resources = activity.getResources();
            int dimensionPixelSize = activity.getResources().getDimensionPixelSize(R.dimen.vivo_upgrade_phone_min_dialog_width);
            int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) resources.getConfiguration().screenWidthDp, resources.getDisplayMetrics());
            adjustDialogHeight(Math.min(dimensionPixelSize, Math.min(resources.getDisplayMetrics().widthPixels, applyDimension)), i);
        }
    }

    @Override
    public final void applyOverlayTheme() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity != null) {
            // The overlay applies when the theme colour is the library default, or when the
            // builder supports Material You but DialogUtils reports it off or dynamic colour is
            // unsupported; isIqooSeries picks the monster overlay, otherwise the fos one.
            if (isDefaultThemeColor() || (UpgradeModleBuilder.isSupportMaterialYou() && (!DialogUtils.isMaterialYouEnabled(activity) || !ResourceUtils.isDynamicColorSupported()))) {
                activity.setTheme(RomVersionUtils.isIqooSeries() ? R.style.vivo_upgrade_monster_ui_theme_overLay : R.style.vivo_upgrade_fos_theme_overLay);
            }
        }
    }

    /**
     * Whether the theme leaves the library's default theme colour as it is.
     */
    private boolean isDefaultThemeColor() {
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return true;
        }
        // A theme that does not set the attribute returns the default, so the comparison yields
        // true; a missing activity also yields true.
        TypedArray colors = activity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
        int defaultColor = activity.getResources().getColor(R.color.vivo_upgrade_theme_color, activity.getTheme());
        int themeColor = colors.getColor(R.styleable.upgrade_color_vivo_upgrade_theme_color, defaultColor);
        colors.recycle();
        return themeColor == defaultColor;
    }

    /**
     * Applied last by initStyle in auto-reverse mode.
     */
    @Override
    public final int getLayoutResId() {
        return R.style.vivo_upgrade_auto_reverse_theme;
    }

    @Override
    public final int getStyleResId() {
        return R.style.vivo_upgrade_normal_day;
    }

    @Override
    public final int getDialogType() {
        return R.style.vivo_upgrade_normal;
    }

    /**
     * Applied by initStyle in NIGHT_MODE and returns the night style.
     */
    @Override
    public final int getDefaultHeight() {
        return R.style.vivo_upgrade_normal_night;
    }

    @Override
    public void initStyle() {
        super.initStyle();
    }
}
