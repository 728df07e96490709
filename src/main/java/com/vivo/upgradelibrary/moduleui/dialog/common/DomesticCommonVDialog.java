/*
 * Re-colors the upgrade dialog's buttons, checkbox and progress widget from
 * BaseDialog.getThemeColor() and from colors read off the current VivoUpgradeActivityDialog theme,
 * and layers that activity's theme styles by OS version and night mode. setProgress reads its
 * colors from the theme of the activity that getActivity() returns. So the styles that applyTheme
 * stacks on that same activity decide which colors it finds. The progress argument picks a button
 * styling scheme, and the checkbox and progress widget styling that follows runs for every value.
 */
package com.vivo.upgradelibrary.moduleui.dialog.common;

import android.app.Activity;
import android.content.res.TypedArray;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.selection.VCheckBox;
import com.vivo.upgradelibrary.R;
import com.vivo.upgradelibrary.UpgradeModleBuilder;
import com.vivo.upgradelibrary.common.interfaces.NightMode;
import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.utils.RomVersionUtils;
import com.vivo.upgradelibrary.upmode.appdialog.VivoUpgradeActivityDialog;

public final class DomesticCommonVDialog extends CommonVDialog {

    /**
     * Button styling is skipped entirely on domestic style 17 or when no activity is available.
     * Otherwise progress 1 gives the second and third buttons the theme color through delayed
     * tasks, progress 2 gives them the negative text color, and any other value leaves them alone.
     */
    @Override
    public final void setProgress(int progress) {
        Logger.logDebug("CommonVDialog", "adjustDarkMode");
        if (negativeView != null) {
            negativeView.setTextColor(BaseDialog.getThemeColor());
        }
        if (RomVersionUtils.isDomesticStyle17()) {
            Logger.logDebug("CommonVDialog", "RomVersionUtils.isDomesticStyle17()");
        } else {
            VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
            if (activity == null) {
                Logger.logInfo("CommonVDialog", "vivoUpgradeActivityDialog is null");
            } else {
                // Both colors are read before recycle(), since a recycled TypedArray must not be
                // read again.
                TypedArray upgradeColorTypedArray = activity.getTheme().obtainStyledAttributes(R.styleable.upgrade_color);
                // Falls back to transparent when the current theme does not define the attribute.
                int negativeBtnBgColor = upgradeColorTypedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_single_btn_bg_color, activity.getResources().getColor(android.R.color.transparent));
                int negativeBtnTextColor = upgradeColorTypedArray.getColor(R.styleable.upgrade_color_vivo_upgrade_negative_btn_text_color,
                        activity.getResources().getColor(R.color.vivo_upgrade_os20_negative_btn_text_color_night));
                upgradeColorTypedArray.recycle();
                switch (progress) {
                    case 1:
                        int adjustThemeColor = BaseDialog.getThemeColor();
                        // On Funtouch 13 the buttons get the widget's background style 1 instead
                        // of a flat background color.
                        if (RomVersionUtils.isFuntouch13()) {
                            thirdButton.setBackgroundStyle(1);
                            secondButton.setBackgroundStyle(1);
                        } else {
                            secondButton.getView().setBackgroundColor(negativeBtnBgColor);
                            thirdButton.getView().setBackgroundColor(negativeBtnBgColor);
                        }
                        // Each task is built with the theme color captured now and runs on the
                        // view's message queue about 100 ms later, so it sets the color after the
                        // background change above.
                        secondButton.getView().postDelayed(new SingleButtonColorTask(this, adjustThemeColor),
                                100L);
                        thirdButton.getView().postDelayed(new CheckBoxColorTask(this, adjustThemeColor),
                                100L);
                        break;
                    case 2:
                        if (RomVersionUtils.isFuntouch13()) {
                            thirdButton.setBackgroundStyle(1);
                            secondButton.setBackgroundStyle(1);
                        } else {
                            secondButton.getView().setBackgroundColor(negativeBtnBgColor);
                            thirdButton.getView().setBackgroundColor(negativeBtnBgColor);
                        }
                        // The second button's text color is set at once, while the third button
                        // gets the same color through a task delayed by 100 ms.
                        secondButton.setTextColor(negativeBtnTextColor);
                        thirdButton.getView().postDelayed(new ButtonTextColorTask(this, negativeBtnTextColor),
                                100L);
                        break;
                    default:
                }
            }
        }
        // Following the system color needs Funtouch 13, no theme mapping, and VThemeIconUtils.isSystemColorModeEnabled();
        // all three must hold.
        boolean shouldFollowSystemColor = RomVersionUtils.isFuntouch13() && !UpgradeModleBuilder.isUseThemeMapping() && (VThemeIconUtils.isSystemColorModeEnabled());
        int themeColor = BaseDialog.getThemeColor();
        if (RomVersionUtils.isDomesticStyle17()) {
            Logger.logDebug("CommonVDialog", "RomVersionUtils.isDomesticStyle17()");
        } else {
            firstButton.setTextColor(themeColor);
        }
        firstButton.setFollowSystemColor(shouldFollowSystemColor);
        firstButton.setStrokeColor(themeColor);
        // Only a VCheckBox is styled; any other checkbox view and a null checkbox are left as they
        // are.
        if (checkBox != null && checkBox instanceof VCheckBox) {
            ((VCheckBox) checkBox).setFollowSystemColor(shouldFollowSystemColor);
            ((VCheckBox) checkBox).setCheckBackgroundColor(BaseDialog.getThemeColor());
            NightMode nightMode = UpgradeModleBuilder.getNightMode();
            switch (nightMode) {
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                case NIGHT_MODE:
                    // All three listed modes read the unselected frame color, and any other mode
                    // keeps the checkbox's current frame color.
                    final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
                    if (activity == null) {
                        // This return leaves the whole method, so with no activity the progress
                        // widget below is not styled either.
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
        final VivoUpgradeActivityDialog activity = VivoUpgradeActivityDialog.getActivity();
        if (progressWidget != null) {
            progressWidget.setFollowSystemColor(shouldFollowSystemColor);
            progressWidget.applyThemeColor(activity, BaseDialog.getThemeColor());
        }
    }


    /**
     * Each setTheme call layers on top of the previous one: a base style, then its day or night
     * variant, then possibly a theme-color overlay.
     */
    @Override
    public final void applyTheme() {
        Activity activity = VivoUpgradeActivityDialog.getActivity();
        if (activity == null) {
            return;
        }
        // Funtouch 15 picks the os_50 family and everything else picks os_20. For example,
        // Funtouch 15 in NIGHT_MODE applies vivo_upgrade_os_50 and then vivo_upgrade_os_50_night.
        int curStyle = RomVersionUtils.isFuntouch15() ? R.style.vivo_upgrade_os_50 : R.style.vivo_upgrade_os_20;
        int curStyleDay = RomVersionUtils.isFuntouch15() ? R.style.vivo_upgrade_os_50_day : R.style.vivo_upgrade_os20_day;
        int curStyleNight = RomVersionUtils.isFuntouch15() ? R.style.vivo_upgrade_os_50_night : R.style.vivo_upgrade_os20_night;
        activity.setTheme(curStyle);
        switch (UpgradeModleBuilder.getNightMode()) {
            case NOT_SUPPORT_NIGHT_MODE:
            case DAY_MODE:
                activity.setTheme(curStyleDay);
                break;
            case NIGHT_MODE:
                activity.setTheme(curStyleNight);
                break;
            // Any other night mode keeps only the base style.
            default:
        }
        if (isUseDefaultTheme2()) {
            // Below Funtouch 13, the default theme color style is applied and the method returns
            // without any overlay.
            if (!RomVersionUtils.isFuntouch13()) {
                activity.setTheme(R.style.vivo_upgrade_default_theme_color);
                return;
            }
            int styleOverLay = RomVersionUtils.isFuntouch15() ? R.style.vivo_upgrade_os50_theme_overLay : R.style.vivo_upgrade_os20_theme_overLay;
            int styleOverLayDay = RomVersionUtils.isFuntouch15() ? R.style.vivo_upgrade_os50_theme_overLay_day : R.style.vivo_upgrade_os20_theme_overLay_day;
            int styleOverLayNight = RomVersionUtils.isFuntouch15() ? R.style.vivo_upgrade_os50_theme_overLay_night : R.style.vivo_upgrade_os20_theme_overLay_night;
            activity.setTheme(styleOverLay);
            // Same day/night choice as above, applied to the overlay family.
            switch (UpgradeModleBuilder.getNightMode()) {
                case NOT_SUPPORT_NIGHT_MODE:
                case DAY_MODE:
                    activity.setTheme(styleOverLayDay);
                    break;
                case NIGHT_MODE:
                    activity.setTheme(styleOverLayNight);
                    break;
                default:
            }
        }
    }

}
