/*
 * Picks a card background color from two gray levels: the system-wide theme gray read from
 * Settings.System and the gray of the given title color. getCardColor calls
 * getWindowBgDrawableGray and sorts the theme gray into one of three bands. It then picks the
 * light or dark color resource for that band by comparing the title gray to a threshold.
 */
package card.style;

import android.content.Context;
import android.provider.Settings;

import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.vclickdrawable.R;

public abstract class CardStyleUtils {

    /**
     * Gray thresholds used by getCardColor; midGrayHigh is the lower edge of the 140 to 190 band,
     * which sits below midGrayLow.
     */
    public static int maxGray = 255;
    public static int lightGrayThreshold = 215;
    public static int midGrayLow = 190;
    public static int midGrayHigh = 140;

    public static int getCardColor(Context context, int titleColor) {
        int windowBgDrawableGray = getWindowBgDrawableGray(context);
        int titleGray = (int) ThemeColorUtils.getColorGray(titleColor);
        int bgColor;
        // Example: theme gray 200 with title gray 230 gives the light 190–255 color, while a title
        // gray of exactly 215 is not above the threshold and gives the dark one.
        if (windowBgDrawableGray >= midGrayLow && windowBgDrawableGray <= maxGray) {
            if (titleGray > lightGrayThreshold) {
                bgColor = ResourceUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_light_rom15_0);
            } else {
                bgColor = ResourceUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_190_255_dark_rom15_0);
            }
        } else {
            if (windowBgDrawableGray >= midGrayHigh && windowBgDrawableGray < midGrayLow) {
                if (titleGray > lightGrayThreshold) {
                    bgColor = ResourceUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_light_rom15_0);
                } else {
                    bgColor = ResourceUtils.getColor(context, R.color.originui_vclickdrawable_card_bg_gray_140_190_dark_rom15_0);
                }
            } else {
                // Reached for grays under 140 or above 255, and for -1 when the setting is missing
                // or can't be read.
                if (titleGray > lightGrayThreshold) {
                    bgColor = ResourceUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_light_rom15_0);
                } else {
                    bgColor = ResourceUtils.getColor(context, R.color.torviria_vclickdrawable_card_bg_default_dark_rom15_0);
                }
            }
        }
        if (LogUtils.debugEnabled) {
            LogUtils.info("CardStyleUtils", "getCardColor windowBgDrawableGray:" + windowBgDrawableGray + " titleColorGray:" + titleGray + " cardColor:" + Integer.toHexString(bgColor));
        }
        return bgColor;
    }


    public static int getWindowBgDrawableGray(Context context) {
        int grayValue = -1;
        try {
            grayValue = Settings.System.getInt(context.getContentResolver(), "theme_gray_value", -1);
            return grayValue;
        } catch (Exception e) {
            if (LogUtils.debugEnabled) {
                LogUtils.error("CardStyleUtils", "getWindowBgDrawableGray" + e.getMessage());
            }
        }
        return grayValue;
    }
}
