/*
 * Builds and shows a tip dialog about remote keyboard input. createView inflates the content,
 * picks a phone or pad picture and tip text, and remembers the scroll area together with its
 * layout height. showTipDialog wraps that view in a dialog through DialogHelper.showDialog. Once
 * the view exists, updateScrollHeight can resize the scroll area when orientation changes, using
 * the height recorded at inflation.
 */
package app.model;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import display.DisplayUtils;
import app.util3.DeviceUtil2;
import app.util3.DeviceUtils;

import com.torviria.core.utils.CanvasUtils;
import com.vivo.remotecontrol.R;
import app.util3.NightModeUtil;

public class KeyboardPresenter extends DialogHelper {
    
    public Context context;
    
    public ScrollView scrollView;

    /**
     * Layout height of the scroll area as inflated, kept so that portrait mode can go back to it
     * after landscape shrank it.
     */
    public int scrollHeight;
    
    public KeyboardPresenter(Context context) {
        this.context = context;
    }
    
    private View createView(boolean isLandscape) {
        View view = View.inflate(context, R.layout.keyboard_tip, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_dialog_content);
        
        ImageView imageView = (ImageView) view.findViewById(R.id.pic_keyboard_presenter);
        NightModeUtil.setViewNightMode(imageView, 0);
        if (DeviceUtil2.isPhone()) {
            imageView.setImageResource(R.drawable.phone_keyboard_presenter);
        } else {
            imageView.setImageResource(R.drawable.pad_keyboard_presenter);
        }
        scrollView = (ScrollView) view.findViewById(R.id.sv_dialog);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // Read before updateScrollHeight runs, so it holds the value from the layout file and not
        // a landscape override.
        scrollHeight = layoutParams.height;

        updateScrollHeight(isLandscape);

        // Pad devices get their own tip text. Each branch also picks a different string when
        // CanvasUtils.isPad() holds.
        if (DeviceUtils.isPadDevice()) {
            textView.setText(CanvasUtils.isPad() ? R.string.tip_for_remote_input_requisite_pad
                                     : R.string.tip_for_remote_input_pad);
        } else {
            textView.setText(CanvasUtils.isPad() ? R.string.tip_for_remote_input_requisite
                                     : R.string.tip_for_remote_input);
        }
        return view;
    }
    
    public void showTip(boolean isLandscape) {
        showTipDialog(isLandscape);
    }
    
    public void showTipDialog(boolean isLandscape) {

        // Each call inflates a fresh view, so scrollView and scrollHeight always refer to the
        // content of the latest dialog.
        showDialog(context, DialogButtons.POSITIVE, context.getString(R.string.tip),
                null, context.getString(R.string.ok), createView(isLandscape),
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
     * Does nothing until createView has set scrollView. In landscape the height becomes a fifth of
     * the screen height; for example, a 2400 px screen gives 480 px. In portrait it returns to
     * scrollHeight.
     */
    public void updateScrollHeight(boolean isLandscape) {
        if (scrollView != null) {
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = (int) (isLandscape ? DisplayUtils.getScreenHeight() * 0.2 : scrollHeight);
            scrollView.setLayoutParams(layoutParams);
        }
    }
    

    public void show(boolean isLandscape) {
        showTipDialog(isLandscape);
    }

    public boolean isShowing() {
        return isDialogShowing();
    }
}
