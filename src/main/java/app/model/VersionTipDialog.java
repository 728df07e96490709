/*
 * Shows a notice dialog with a version icon and a message built from device checks. showTipDialog
 * builds that content through createContentView and hands it to the inherited showDialog, which
 * replaces any earlier dialog. The pad flag sets the scroll view height, both when the view is
 * created and in later updateScrollHeight calls.
 */
package app.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import app.core.DisplayUtils;

import com.vivo.remotecontrol.R;
import app.util3.NightModeUtil;

public class VersionTipDialog extends DialogHelper {

    public android.content.Context context;

    public ScrollView scrollView;

    public int scrollDefaultHeight = 0;

    public VersionTipDialog(Context context) {
        this.context = context;
    }

    private View createContentView(boolean pad) {
        final View contentView = View.inflate(context, R.layout.dialog_tips_layout, null);

        ImageView iconView = contentView.findViewById(R.id.icon);
        NightModeUtil.setViewNightMode(iconView, 0);
        // Unlike the other tip dialog, the icon is the same on every device.
        iconView.setImageResource(R.drawable.versiontip_icon);
        android.widget.LinearLayout linearLayout = contentView.findViewById(R.id.icon_layout);
        NightModeUtil.setViewNightMode(linearLayout, 0);

        android.widget.TextView content = contentView.findViewById(R.id.dialog_content);

        // The message fills the version_tip format with two picks: a pad or non-pad title, and a
        // string chosen by OS version.
        String version = com.torviria.core.utils.CanvasUtils.isPad() ? context.getString(R.string.ui_version_title_2) : context.getString(R.string.ui_version_title_1);
        String osText = app.util3.DeviceUtil2.isNewOsVersion() ? context.getString(R.string.running_333) : context.getString(R.string.running_3);
        String text = context.getString(R.string.version_tip, version, osText);
        content.setText(text);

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
        // The positive text is null and the confirm label goes into the slot showDialog passes on
        // as neutral; the listener dismisses only for BUTTON_NEGATIVE.
        showDialog(context, POSITIVE, context.getString(R.string.tip_dialog_title)
                , null, context.getString(R.string.button_confirm)
                , createContentView(pad),
                listener);
    }

    /**
     * In pad mode the height becomes 20% of the screen height, so 2400 px gives 480. Otherwise the
     * saved height comes back. Does nothing before the scroll view is bound.
     */
    public void updateScrollHeight(boolean pad) {
        if (scrollView != null) {
            android.view.ViewGroup.LayoutParams lp = scrollView.getLayoutParams();
            lp.height = (int) (pad?DisplayUtils.getScreenHeight() * 0.2:scrollDefaultHeight);
            scrollView.setLayoutParams(lp);
        }
    }


}
