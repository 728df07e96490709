/*
 * Decides sheet styling from the platform: getCornerRadius picks a pixel corner radius from
 * dimension resources or the system fillet lookup, by the Aios check, the ROM version and the
 * theme's corner level, and applyButtonSpacing sets start margins on the visible footer buttons.
 * isSpecialOs returns false, so isVosLegacy and isVosModern each return false at their first
 * check, and shouldUseSheetStyle returns true.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.core.utils.VThemeIconUtils;

/**
 * .Sheet panel configuration tool class.
 */
public abstract class SheetUtils {
    /**
     * Ten density-independent pixels converted to pixels once, when the class is first
     * initialized.
     */
    public static final int sheetMargin = ResourceUtils.dpToPx(10);

    public static boolean isSpecialOs() {
        return false;
    }

    /**
     * Aios is checked first and returns from its own branch; with levelEnabled false, or a corner
     * level other than 0, 2 or 3, it keeps the leve1 size.
     */
    public static int getCornerRadius(boolean levelEnabled, Context context) {
        if (AiosUtils.isAios(context)) {
            int radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_aios_corner_radius_leve1);
            if (levelEnabled) {
                int level = VThemeIconUtils.getCornerLevel();
                switch (level) {
                    case 0:
                        radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_aios_corner_radius_leve0);
                        break;
                    case 2:
                        radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_aios_corner_radius_leve2);
                        break;
                    case 3:
                        radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_aios_corner_radius_leve3);
                        break;
                }
            }
            return radius;
        } else if (!isSpecialOs()) {
            // From ROM version 15 the system fillet lookup supplies the radius, with levelEnabled
            // passed through, and no dimension resource is read.
            if (AiosUtils.getRomVersion(context) >= 15) {
                return VThemeIconUtils.getSystemFilletRadius(context, 103, levelEnabled);
            }
            int radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
            // The level is read only when levelEnabled is set and the ROM version is at least 14:
            // version 14 with level 0 gives the leve0 size, while version 13 with level 0 stays at
            // leve1.
            if (levelEnabled && AiosUtils.getRomVersion(context) >= 14) {
                int level = VThemeIconUtils.getCornerLevel();
                switch (level) {
                    case 0:
                        radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
                        break;
                    case 2:
                        radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2);
                        break;
                    case 3:
                        radius = context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2);
                        break;
                }
            }
            return radius;
        } else if (isVosModern(context)) {
            return VThemeIconUtils.getSystemFilletRadius(context, 103, levelEnabled);
        } else if (isVosLegacy(context)) {
            return context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1);
        } else {
            return context.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0);
        }
    }

    /**
     * Determines whether the current system should use the new Sheet style.
     * Returns true if currently not on the special OS, or if the current version is Vos modern
     */

    public static boolean shouldUseSheetStyle(Context ctx) {
        return isNotSpecialOs() || isVosModern(ctx);
    }

    public static boolean isNotSpecialOs() {
        return !isSpecialOs();
    }

    /**
     * Determines whether the current device is a large screen
     */

    public static boolean isLargeScreen(Context ctx) {
        return AiosUtils.isLargeScreen(ctx);
    }

    /**
     * Unsupported devices count as legacy without reading the version; otherwise the version must
     * equal 6.0 exactly and the OS name must be vos in any letter case.
     */
    public static boolean isVosLegacy(Context context) {
        if (!isSpecialOs()) return false;
        if (!DeviceUtils.isSupportedDevice()) return true;
        float ver = AiosUtils.getRomVersion(context);
        String systemName = AiosUtils.getOsName();
        return ver == 6.0f && "vos".equalsIgnoreCase(systemName);
    }

    /**
     * Same gates as isVosLegacy, but the version must be above 6.0, so 6.0 is legacy and 6.1 is
     * modern; an unsupported device makes both return true.
     */
    public static boolean isVosModern(Context context) {
        if (!isSpecialOs()) return false;
        if (!DeviceUtils.isSupportedDevice()) return true;
        float ver = AiosUtils.getRomVersion(context);
        String systemName = AiosUtils.getOsName();
        return ver > 6.0f && "vos".equalsIgnoreCase(systemName);
    }

    /**
     * Does nothing unless both arguments are non-null, the context is Aios and the view with id
     * sheet_btn under rootView is a LinearLayout; null entries and buttons that are not VISIBLE
     * are neither counted nor changed.
     */
    public static void applyButtonSpacing(Context ctx, View rootView, VHotspotButton... buttons) {
        if (ctx != null && rootView != null) {
            if (AiosUtils.isAios(ctx)) {
                View footer = rootView.findViewById(R.id.sheet_btn);
                if (footer instanceof LinearLayout) {
                    int validCount = 0;
                    for (Object btn : buttons) {
                        if (btn != null && ((View) btn).getVisibility() == View.VISIBLE) {
                            validCount++;
                        }
                    }
                    // With fewer than two visible buttons no margin is touched, so a lone button
                    // keeps its current start margin.
                    if (validCount >= 2) {
                        int icon = ResourceUtils.getDimensionPixelSize(ctx, R.dimen.torviria_sheet_button_icon_spacing_aios);
                        // Subtract the extra hotspot width around the icon from the spacing
                        int standard = ResourceUtils.getDimensionPixelSize(ctx, R.dimen.torviria_sheet_hotspot_width_rom14_0);
                        int token = ResourceUtils.getDimensionPixelSize(ctx, R.dimen.torviria_sheet_button_icon_size_aios);
                        // Floors at zero so a wide hotspot cannot give a negative margin; spacing
                        // 20px, hotspot 32px and icon 24px give 20 - (32 - 24) = 12px.
                        icon = Math.max(0, icon - (standard - token));
                        for (VHotspotButton btn : buttons) {
                            if (btn != null && btn.getVisibility() == View.VISIBLE) {
                                ViewGroup.LayoutParams lp = btn.getLayoutParams();
                                if (lp instanceof ViewGroup.MarginLayoutParams) {
                                    ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) lp;
                                    // Every visible button gets the same start margin, the first
                                    // included; buttons whose params carry no margins are skipped.
                                    margins.setMarginStart(icon);
                                    // Setting the params back makes the button request a new
                                    // layout with the changed margin.
                                    btn.setLayoutParams(margins);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
