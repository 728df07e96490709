/*
 * Builds and shows a dialog about theme icons. createView inflates the content and fills its
 * title. It gives the scroll area a spring effect, sets the icon's night mode and applies the
 * fillet background, and on large-font overseas builds it limits the font scale. showThemedDialog
 * places that view in a dialog with a confirm button through DialogHelper.showDialog, and show
 * calls it.
 */
package app.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.LargeFontUtils;
import com.torviria.core.utils.CanvasUtils;
import com.vivo.framework.themeicon.ThemeIconManager;
import com.vivo.remotecontrol.R;

import app.scroll.SpringEffectHelper;
import app.util3.DeviceUtil2;
import app.util3.SystemPropertyUtils;
import app.util3.NightModeUtil;

public class ThemeIconDialog extends DialogHelper {
    public Context context;

    /**
     * Container whose background follows the system icon corner level; applyIconFillet does
     * nothing while this field is null.
     */
    public LinearLayout iconContainer;

    public ThemeIconDialog(Context context) {
        this.context = context;
    }

    public final View createView() {
        View view = View.inflate(context, R.layout.theme_icon_dialog, null);
        TextView tvDialogTitle = (TextView) view.findViewById(R.id.theme_icon_dialog_title);
        TextView tvDialogExampleTitle = (TextView) view.findViewById(R.id.theme_icon_dialog_example_title);
        TextView tvDialogSetting = (TextView) view.findViewById(R.id.theme_icon_dialog_setting);
        TextView tvDialogExampleText = (TextView) view.findViewById(R.id.theme_icon_dialog_example_text);

        // When CanvasUtils.isPad() holds, the title is the formatted string with tablet or other-device
        // wording filled in. Otherwise a fixed title is used.
        if (CanvasUtils.isPad()) {
            // For example, with isTablet true the wording from theme_remote_title_4 is filled into
            // theme_remote_title_2; otherwise theme_remote_title_3 is used.
            tvDialogTitle.setText(context.getString(R.string.theme_remote_title_2,
                    context.getString(DeviceUtil2.isTablet() ? R.string.theme_remote_title_4 : R.string.theme_remote_title_3)));
        } else {
            tvDialogTitle.setText(context.getString(R.string.theme_remote_title_1));
        }

        ImageView ivDialogIcon = (ImageView) view.findViewById(R.id.theme_icon_dialog_icon);
        ScrollView svSettingScroll = (ScrollView) view.findViewById(R.id.theme_icon_dialog_scroll);
        SpringEffectHelper.setSpringEffect(context, svSettingScroll, true);
        NightModeUtil.setViewNightMode(ivDialogIcon, 0);
        // Runs after inflation, but its effect depends only on iconContainer and not on the view
        // just inflated.
        applyIconFillet();
        // Only overseas products, and only when LargeFontUtils.isLargeFontSize(context) holds, limit all four text views
        // with the same 4.5F value.
        if (SystemPropertyUtils.isOverseasProduct()) {
            if (LargeFontUtils.isLargeFontSize(context)) {
                LargeFontUtils.limitFontScale(context, tvDialogTitle, 4.5F);
                LargeFontUtils.limitFontScale(context, tvDialogExampleTitle, 4.5F);
                LargeFontUtils.limitFontScale(context, tvDialogSetting, 4.5F);
                LargeFontUtils.limitFontScale(context, tvDialogExampleText, 4.5F);
            }
        }
        return view;
    }

    public void show() {
        showThemedDialog();
    }

    public void showThemedDialog() {
        // Each call inflates a new content view; the message argument is null, and the text comes
        // from the text views in that content view.
        showDialog(context, DialogButtons.POSITIVE, context.getString(R.string.theme_remote_title),
                null, context.getString(R.string.ok), createView(),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The positive button needs no action here; only the negative button is
                        // dismissed explicitly.
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                dialog.dismiss();
                                break;

                            default:
                                break;
                        }

                    }
                });
    }
    /**
     * Maps the system fillet level to a background. Levels 0, 2 and 3 each have their own rounded
     * drawable, and any other value, 1 included, uses content_bg_round_inverse_r. Returns early
     * while iconContainer is null.
     */
    public void applyIconFillet() {
        if (iconContainer == null) {
            return;
        }
        int currentLevel = ThemeIconManager.getInstance().getSystemFilletLevel();
        switch (currentLevel) {
            case 0:
                iconContainer.setBackgroundResource(R.drawable.content_bg_round_0);
                break;
            case 2:
                iconContainer.setBackgroundResource(R.drawable.content_bg_round_2);
                break;
            case 3:
                iconContainer.setBackgroundResource(R.drawable.content_bg_round_3);
                break;
            default:
                iconContainer.setBackgroundResource(R.drawable.content_bg_round_inverse_r);
                break;
        }
    }
}
