/*
 * Applies the system dark theme setting to views, images, text colours, check boxes and canvases.
 * getNightModeState reads the night bits of the application context's configuration, and the
 * setters choose the night resource only when it returns 1. The static block resolves View and
 * android.graphics.BaseCanvas, then looks up a setNightMode(int) method declared on each; the
 * class lookups must run before the method lookups, which skip a null class. If a lookup fails its
 * field stays null and the matching setter does nothing.
 */
package app.util3;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.widget.selection.VCheckBox;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.widget.SelectorImageView;

import java.lang.reflect.Method;

public abstract class NightModeUtil {

    public static final String TAG = "x2";

    public static Class viewClazz;

    public static Method viewNMethod;

    public static Class canvasClazz;

    public static Method canvasNMethod;

    static {
        initViewClass();
        initViewNightMethod();
        initCanvasClass();
        initCanvasNightMethod();
    }

    public static int getNightModeState() {
        // Returns 1 for night and -2 otherwise; an undefined night mode or a null context also
        // gives -2.
        int ret = -2;
        Context context = RemoteControlApplication.getInstance().getApplicationContext();
        if (context != null) {
            // Masking uiMode with UI_MODE_NIGHT_MASK drops the other uiMode bits, such as the
            // device type.
            int action = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (action == Configuration.UI_MODE_NIGHT_NO) {
                ret = -2;
            } else if (action == Configuration.UI_MODE_NIGHT_YES) {
                ret = 1;
            }
        }
        return ret;
    }

    public static void initCanvasClass() {
        try {
            // Looked up by name since the class is not referenced directly; a failure is logged
            // and leaves canvasClazz null.
            canvasClazz = Class.forName("android.graphics.BaseCanvas");
        } catch (Exception e) {
            LogUtil2.logWarning(TAG, "baseCanvas initial");
        }
    }

    public static void initCanvasNightMethod() {
        try {
            if (canvasClazz != null) {
                // getDeclaredMethod finds only a method declared on that exact class, not one
                // inherited from a parent.
                canvasNMethod = canvasClazz.getDeclaredMethod("setNightMode", new Class[]
                        {int.class});
            }
        } catch (Exception e) {
            LogUtil2.logWarning(TAG, "setNightModeOnCanvas initial");
        }
    }

    public static void initViewNightMethod() {
        try {
            if (viewClazz != null) {
                viewNMethod = viewClazz.getDeclaredMethod("setNightMode", new Class[]
                        {int.class});
            }
        } catch (Exception e) {
            LogUtil2.logWarning(TAG, "setNightModeOnView initial");
        }
    }

    public static void initViewClass() {
        try {
            viewClazz = View.class;
        } catch (Exception e) {
            LogUtil2.logWarning(TAG, "VivoBaseView initial");
        }
    }

    public static void setNightBackground(View view, int defaultResId, int nightResId) {
        try {
            // Only NullPointerException, as from a null view, is caught; a bad resource id still
            // throws.
            view.setBackgroundResource(getNightModeState() == 1 ? nightResId : defaultResId);
        } catch (NullPointerException exception) {
            LogUtil2.logWarning(TAG, "setBackgroundResource");
        }
    }

    public static void setNightImage(ImageView imageView,int defaultResId, int nightResId) {
        try {
            imageView.setImageResource(getNightModeState() == 1 ? nightResId : defaultResId);
        } catch (NullPointerException exception) {
            LogUtil2.logWarning(TAG, "setImageResource");
        }
    }

    public static void setCanvasNightMode(Canvas canvas, int nightMode) {
        if (canvasClazz == null || canvasNMethod == null) {
            return;
        }

        // isInstance is false for null, so a null canvas is ignored without an exception.
        boolean isInstance = canvasClazz.isInstance(canvas);
        if (isInstance) {
            try {
                // Reflection failures, including an exception thrown inside setNightMode itself,
                // are logged as warnings and not rethrown.
                canvasNMethod.invoke(canvas, new Object[] {
                    nightMode
                });
            } catch (Exception e) {
                LogUtil2.logWarning(TAG, "Canvas setNightMode");
            }
        }
    }

    public static void setViewNightMode(View view, int nightMode) {
        if (viewClazz == null || viewNMethod == null) {
            return;
        }
        boolean isInstance = viewClazz.isInstance(view);
        if (isInstance) {
            try {
                viewNMethod.invoke(view, new Object[] {
                    nightMode
                });
            } catch (Exception e) {
                LogUtil2.logWarning(TAG, "View setNightMode");
            }
        }
    }

    public static void setNightTextColor(TextView textView, int defaultResId, int nightResId) {
        try {
            // The resource id is chosen first, then resolved to a colour through the application's
            // resources.
            textView.setTextColor(RemoteControlApplication.getInstance().getResources().getColor(getNightModeState() == 1 ? nightResId : defaultResId));
        } catch (NullPointerException exception) {
            LogUtil2.logWarning(TAG, "setTextColor");
        }
    }

    public static void resetCheckBoxColor(VCheckBox checkBox) {
        checkBox.resetDefaultColor(checkBox.getContext(), true, true, true, true);
    }

    public static void setSelectorNightIcon(SelectorImageView imageView) {
        // The dark check icon is used only in night mode; every other state gets the light blue
        // one.
        if(getNightModeState() == 1) {
            imageView.setImageResource(R.drawable.vigour_btn_check_dark);
        } else {
            imageView.setImageResource(R.drawable.vigour_btn_check_light_blue);
        }
    }

    // The same calls under the names the lists use.

    public static void applyCheckBoxStyle(VCheckBox checkBox) {
        // applyCheckBoxStyle and applyNightMode(VCheckBox) do the same colour reset.
        resetCheckBoxColor(checkBox);
    }

    public static void applyNightMode(VCheckBox checkBox) {
        resetCheckBoxColor(checkBox);
    }

    public static void applyNightMode(View view, int nightMode) {
        setViewNightMode(view, nightMode);
    }

    public static void setNightMode(ImageView imageView, int nightMode) {
        // An ImageView takes the View reflection path, so it needs viewNMethod resolved like any
        // other view.
        setViewNightMode(imageView, nightMode);
    }

    public static void setNightImageResource(ImageView imageView, int defaultResId, int nightResId) {
        setNightImage(imageView, defaultResId, nightResId);
    }

    public static void setTextColors(TextView textView, int defaultResId, int nightResId) {
        setNightTextColor(textView, defaultResId, nightResId);
    }
}
