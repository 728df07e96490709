/*
 * Static helpers that build button, loading-switch and progress-bar views from a widget library.
 * The setters change a view only when it is the expected type and leave any other view untouched.
 * The card color getters return resource ids, not resolved colors.
 */
package ui.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.button.R;
import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.components.switches.VLoadingMoveBoolButton;

public abstract class ViewFactory {
    public static View createButton(Context context) {
        VButton button = new VButton(context);
        button.setDrawType(1);

        // Unit 2 is sp
        button.getButtonTextView().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        button.setFontWeight(65);

        // The text color is looked up by theme key, with the button stroke color resource's color
        // passed as the default value.
        button.setTextColor(VThemeIconUtils.getColorByKey(context, "torviria.button.text_color", ResourceUtils.getContextColor(context, R.color.torviria_button_stroke_color_rom13_0)));

        return button;
    }

    public static View createLoadingSwitch(Context context) {
        // Views made here are the type that setSwitchFollowSystemColor checks for.
        return new VLoadingMoveBoolButton(context);
    }

    public static ProgressBar createProgressBar(Context context) {
        return new VProgressBar(context);
    }

    public static void setSwitchFollowSystemColor(View view, boolean followSystemColor) {
        // Any view that is not that switch type is ignored.
        if (view instanceof VLoadingMoveBoolButton) {
            ((VLoadingMoveBoolButton) view).setFollowSystemColor(followSystemColor);
        }
    }

    public static int getCardDefaultBackgroundColor() {
        // A color resource id, which callers must resolve against a context. The same holds for
        // the click color below.
        return com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_default_background;
    }

    public static int getCardClickBackgroundColor() {
        return com.torviria.widget.vclickdrawable.R.color.torviria_vclickdrawable_card_click_background;
    }

    public static void setButtonText(View view, String str) {
        // Any view that is not a VButton keeps its text unchanged.
        if (view instanceof VButton) {
            ((VButton) view).setText(str);
        }
    }

    public static void setButtonTextColor(View view, ColorStateList colorStateList) {
        // Any view that is not a VButton keeps its text color unchanged.
        if (view instanceof VButton) {
            ((VButton) view).setTextColor(colorStateList);
        }
    }
}
