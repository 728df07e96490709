/*
 * Overseas counterpart of the dialog theming. It colors the first button, and unless domestic
 * style 17 is active the second and third buttons, the checkbox and the progress widget with the
 * theme color. It passes a follow-system-color flag that needs Material You support to be
 * requested, Material You to be enabled for the activity and dynamic color to be supported.
 * applyTheme stacks the vos60 base style, its day or night variant and, in some cases, a vos60
 * overlay on the activity.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.content.res.TypedArray;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.ResourceUtils;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.moduleui.common.utils.DialogUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class OverseaCommonVDialog extends CommonVDialog {

    @Override
    public final void setProgress(int progress) {
        Logger.logDebug("CommonVDialog", "adjustDarkMode");
        if (negativeView != null) {
            negativeView.setTextColor(BaseDialog.getThemeColor());
        }
        final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        // All three conditions must hold, so if any of them is false the widgets keep the fixed
        // theme color.
        boolean shouldFollowSystemColor = UpgradeModleBuilder.isSupportMaterialYou() && DialogUtils.isMaterialYouEnabled(activity) && ResourceUtils.isDynamicColorSupported();
        Logger.logDebug("CommonOverSeaVDialog", "adjustThemeColorOversea " + " shouldFollowSystemColor=" + shouldFollowSystemColor);

        int themeColor = BaseDialog.getThemeColor();
        firstButton.setFollowSystemColor(shouldFollowSystemColor);
        firstButton.setStrokeColor(themeColor);
        // Only the first button also receives the theme color as its accent color.
        firstButton.setAccentColor(themeColor);
        // Domestic style 17 leaves the second and third buttons' follow flag and text color
        // untouched.
        if (RomVersionUtils.isDomesticStyle17()) {
            Logger.logDebug("CommonOverSeaVDialog", "RomVersionUtils.isDomesticStyle17()");
        } else {
            secondButton.setFollowSystemColor(shouldFollowSystemColor);
            secondButton.setTextColor(themeColor);
            thirdButton.setFollowSystemColor(shouldFollowSystemColor);
            thirdButton.setTextColor(themeColor);
        }
        // Only a VCheckBox is styled; other checkbox views and null are skipped.
        if (checkBox != null && checkBox instanceof VCheckBox) {
            ((VCheckBox) checkBox).setFollowSystemColor(shouldFollowSystemColor);
            ((VCheckBox) checkBox).setCheckBackgroundColor(BaseDialog.getThemeColor());
            NightMode nightMode = UpgradeModleBuilder.getNightMode();
            // All three listed modes read the unselected frame color from the theme, and other
            // modes leave the frame color as it is.
            switch (nightMode) {
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                case NIGHT_MODE:
                    // Returning here also skips the progress widget styling below.
                    if (activity == null) {
                        Logger.logDebug("CommonOverSeaVDialog", "UpgradeModleBuilder.isSupportMaterialYou()=false");
                        return;
                    }
                    TypedArray upgradeColorTypedArray = activity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
                    int checkBoxUnselectColor = upgradeColorTypedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_checkbox_unselect_color,
                            activity.getResources().getColor(R.color.vivo_upgrade_os20_checkbox_unselect_color_day_night));
                    upgradeColorTypedArray.recycle();
                    ((VCheckBox) checkBox).setCheckFrameColor(checkBoxUnselectColor);
                    break;
                default:
                    break;
            }
        }
        final VivoUpgradeActivityDialog vivoUpgradeActivityDialog = VivoUpgradeActivityDialog.getActivity();
        if (progressWidget != null) {
            progressWidget.setFollowSystemColor(shouldFollowSystemColor);
            progressWidget.applyThemeColor(vivoUpgradeActivityDialog, BaseDialog.getThemeColor());
        }
        Logger.logDebug("CommonOverSeaVDialog", "UpgradeModleBuilder.isSupportMaterialYou()=false");
    }


    @Override
    public final void applyTheme() {
        // Applying no style at all when the activity is missing keeps the dialog on whatever theme
        // it already has.
        VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }
        int overseaStyle = R.style.vivo_upgrade_vos60;
        int overseaSdtyleDay = R.style.vivo_upgrade_vos60_day;
        int overseaStyleNight = R.style.vivo_upgrade_vos60_night;
        activity.setTheme(overseaStyle);
        // NOT_SUPPORT_NIGHT_MODE and DAY_MODE share the day variant, and other modes keep only the
        // base style.
        switch (UpgradeModleBuilder.getNightMode()) {
            case NOT_SUPPORT_NIGHT_MODE:
            case DAY_MODE:
                activity.setTheme(overseaSdtyleDay);
                break;
            case NIGHT_MODE:
                activity.setTheme(overseaStyleNight);
                break;
            default:
        }
        int overSeaOverLay = R.style.vivo_upgrade_vos60_theme_overLay;
        int overSeaOverLayDay = R.style.vivo_upgrade_vos60_theme_overLay_day;
        int overSeaOverLayNight = R.style.vivo_upgrade_vos60_theme_overLay_night;
        // The overlay is applied for the default theme, or when Material You is requested but
        // cannot be used. For example, Material You requested with dynamic color unsupported gets
        // the overlay, while Material You not requested and no default theme gets no overlay.
        if (isUseDefaultTheme2() || (UpgradeModleBuilder.isSupportMaterialYou()
                && (!DialogUtils.isMaterialYouEnabled(activity) || !ResourceUtils.isDynamicColorSupported()))) {
            activity.setTheme(overSeaOverLay);
            Logger.logDebug("CommonOverSeaVDialog", "UpgradeModleBuilder.isSupportMaterialYou() ");
            switch (UpgradeModleBuilder.getNightMode()) {
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                    activity.setTheme(overSeaOverLayDay);
                    break;
                case NIGHT_MODE:
                    activity.setTheme(overSeaOverLayNight);
                    break;
                default:
            }
        }
    }


}
