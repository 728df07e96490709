/*
 * Static lookups for selection-control styling. They pick a check box style class from the ROM
 * version or an explicit COMPAT_LATEST request, and return colour resource IDs and a text padding
 * size. They also read the high-contrast text setting and the night bits of the configuration,
 * which decide between black and white frame and mask colours. Most methods take a Context, though
 * several return the same value whatever it is.
 */
package widget.selection.style;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.provider.Settings;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.selection.R;
import com.torviria.widget.selection.VCheckBox;

public abstract class SelectionResources {

    /**
     * Ignores both arguments and returns a new instance on each call. The style's tables are
     * static, so every instance shares them.
     */
    public static SelectionStyle createRadioButtonStyle(Context context, int which) {
        return new VRadioButtonStyle();
    }

    public static SelectionStyle createCheckBoxStyle(Context context, int which) {
        // The latest style is chosen when AiosUtils.getDeviceRomVersion gives 14.0 or more, or when the caller asks for
        // COMPAT_LATEST, whatever the version.
        if (AiosUtils.getDeviceRomVersion(context) >= 14.0F
                || which == VCheckBox.COMPAT_LATEST) {
            return new VCheckBoxStyleLatest();
        }
        // Reached below 14.0 when COMPAT_LATEST is not requested. Like the latest branch, it
        // builds a new instance on each call.
        return new VCheckBoxStyleLegacy();
    }

    /**
     * Returns 0 for every context, as does the radio variant below.
     */
    public static int getCheckboxMinWidth(Context context) {
        return 0;
    }

    public static int getRadioMinWidth(Context context) {
        return 0;
    }

    public static int getCheckboxTextPaddingStart(Context context) {
        // DeviceUtils.isTablet() decides between the two padding dimensions.
        if (DeviceUtils.isTablet()) {
            return ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vcheckbox_pad_text_padding_start_rom13_0);
        }
        return ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_vcheckbox_text_padding_start_rom13_0);
    }

    /**
     * Returns a colour resource ID rather than a colour, so callers must resolve it against
     * resources. The same holds for every R.color getter here.
     */
    public static int getCheckboxBackgroundColor(Context context) {
        return R.color.torviria_selection_checkbox_background_color_rom13_5;
    }

    public static int getRadioBackgroundColor(Context context) {
        return R.color.torviria_selection_radio_background_color_rom13_5;
    }

    public static int getCheckboxFrameColor(Context context) {
        // The rom16 test runs first, so when both tests pass the rom16 colour wins; if neither
        // passes, the rom13_5 colour is returned. The radio frame getter follows the same order.
        if (AiosUtils.isAtLeastRom16(context)) {
            return R.color.torviria_selection_checkbox_frame_color_rom16_0;
        } else if (AiosUtils.isAtLeastRom15(context)) {
            return R.color.torviria_selection_checkbox_frame_color_rom15_0;
        }
        return R.color.torviria_selection_checkbox_frame_color_rom13_5;
    }

    public static int getRadioFrameColor(Context context) {
        if (AiosUtils.isAtLeastRom16(context)) {
            return R.color.torviria_selection_radio_frame_color_rom16_0;
        } else if (AiosUtils.isAtLeastRom15(context)) {
            return R.color.torviria_selection_radio_frame_color_rom15_0;
        }
        return R.color.torviria_selection_radio_frame_color_rom13_5;
    }

    public static int getCheckboxTickColor(Context context) {
        return R.color.torviria_selection_checkbox_tick_color_rom13_5;
    }

    public static int getTextColor(Context context) {
        return R.color.torviria_selection_text_color_rom13_5;
    }

    /**
     * Returns false for every context; the high-contrast colours below use isNightUiMode instead.
     */
    public static boolean isNightModeEnabled(Context context) {
        return false;
    }

    /**
     * Returns false for every style and context.
     */
    public static boolean shouldUseTint(Context context, SelectionStyle style) {
        return false;
    }

    /**
     * True when the system's high-contrast text setting is on.
     */
    public static boolean isAccessibilityHighTextEnabled(Context context) {
        // A missing setting reads as 0, and any value other than 1 counts as off.
        return Settings.Secure.getInt(context.getContentResolver(), "high_text_contrast_enabled", 0) == 1;
    }

    /**
     * The checkbox frame under high-contrast text: black in day mode, white in night mode.
     */
    public static int getHighContrastFrameColor(Context context) {
        // Unlike the R.color getters, this and the mask getter return ARGB colour values directly.
        return isNightUiMode(context) ? Color.WHITE : Color.BLACK;
    }

    /**
     * The checkbox mask under high-contrast text, the opposite of the frame colour.
     */
    public static int getHighContrastMaskColor(Context context) {
        return isNightUiMode(context) ? Color.BLACK : Color.WHITE;
    }

    /**
     * Compares only the night bits of uiMode, so UI_MODE_NIGHT_NO and UI_MODE_NIGHT_UNDEFINED both
     * count as day.
     */
    private static boolean isNightUiMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }
}
