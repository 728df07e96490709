/*
 * Shows a tip dialog whose content is an icon and a text inside a scroll view. showTipDialog
 * builds that content through createContentView and passes it to the inherited showDialog, which
 * replaces any earlier dialog. The pad flag sets the scroll view height, both when the view is
 * created and in later updateScrollHeight calls.
 */
package app.model;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import app.core.DisplayUtils;

import com.vivo.remotecontrol.R;
import app.util3.NightModeUtil;

public class ThemedTipDialog extends DialogHelper {

    public android.content.Context context;

    public ScrollView scrollView;

    public int scrollDefaultHeight = 0;

    public ThemedTipDialog(android.content.Context context) {
        this.context = context;
    }

    public final View createContentView(boolean pad) {
        final View contentView = View.inflate(context, R.layout.dialog_tips_layout, null);

        ImageView iconView = contentView.findViewById(R.id.icon);
        NightModeUtil.setViewNightMode(iconView, 0);
        // The icon depends on isBrandDevice. Only on such devices is the text replaced, with the
        // string chosen by OS version; other devices keep the layout's own text.
        if (!app.util3.SystemPropertyUtils.isBrandDevice()) {
            iconView.setImageResource(R.drawable.start_control_app_indication);
        } else {
            iconView.setImageResource(R.drawable.start_control_app_indication_alt);
        }
        android.widget.LinearLayout linearLayout = contentView.findViewById(R.id.icon_layout);
        NightModeUtil.setViewNightMode(linearLayout, 0);

        android.widget.TextView content = contentView.findViewById(R.id.dialog_content);
        if (app.util3.SystemPropertyUtils.isBrandDevice()) {
            if (app.util3.DeviceUtil2.isNewOsVersion()) {
                content.setText(R.string.loading_tip_os3);
            } else {
                content.setText(R.string.loading_tip);
            }
        }
        NightModeUtil.setViewNightMode(content, 0);
        content.setTextColor(context.getColor(R.color.dialog_content_text_color));
        scrollView = contentView.findViewById(R.id.scrollView);
        // Keeps the height from the inflated layout before any change, so updateScrollHeight can
        // go back to it.
        scrollDefaultHeight = scrollView.getLayoutParams().height;
        updateScrollHeight(pad);
        return contentView;
    }

    public void show(boolean pad) {
        showTipDialog(pad);
    }

    public void showTipDialog(boolean pad) {
        // Dismisses only for BUTTON_NEGATIVE; other buttons leave the dialog as it is.
        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case DialogInterface.BUTTON_NEGATIVE:
                        dialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        };
        // The positive text is null and the confirm label goes into the slot that showDialog
        // passes on as the neutral button.
        showDialog(context, POSITIVE, context.getString(R.string.tip_dialog_title)
                , null, context.getString(R.string.button_confirm)
                , createContentView(pad),
                listener);
    }

    /**
     * In pad mode the height becomes 20% of the screen height, so 2000 px gives 400. Otherwise the
     * saved layout height comes back. Does nothing until createContentView has bound the scroll
     * view.
     */
    public void updateScrollHeight(boolean pad) {
        if (scrollView != null) {
            android.view.ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.height = (int) (pad ? DisplayUtils.getScreenHeight() * 0.2:scrollDefaultHeight);
            scrollView.setLayoutParams(lp);
        }
    }


}
