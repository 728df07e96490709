/*
 * Pads an Activity's content view by system-bar insets for edge-to-edge layouts from API 35 on.
 * applyEdgeToEdge chooses between two setups. Each one installs a window-insets listener on
 * android.R.id.content that pads the view with the insets of the chosen SystemBarType and passes
 * the insets on unconsumed.
 */
package app.util3;

import android.app.Activity;
import android.os.Build;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import com.torviria.core.utils.AiosUtils;

public abstract class SystemBarInsets {
    /**
     * Does nothing when forceStatusBar is false. Otherwise the content view is padded on all four
     * sides by the selected bar type.
     */
    public static void applyTopInsets(Activity activity, boolean forceStatusBar, SystemBarType systemBarType) {
        if (forceStatusBar) {
            //android35，状态栏对比度，edgetoedge全面屏
            activity.getWindow().setStatusBarContrastEnforced(false);
            ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), (v, windowInsetsCompat) -> {
                Insets topInsets = windowInsetsCompat.getInsets(systemBarType.type);
                v.setPadding(topInsets.left, topInsets.top, topInsets.right, topInsets.bottom);
                // Returning the insets unconsumed lets child views still receive them.
                return windowInsetsCompat;
            });
        }
    }

    /**
     * Maps each choice to the WindowInsetsCompat type mask that both listeners read.
     */
    public enum SystemBarType {
        SYSTEMBAR(WindowInsetsCompat.Type.systemBars()),
        STATUBAR(WindowInsetsCompat.Type.statusBars()),
        NAVAGATIONBAR(WindowInsetsCompat.Type.navigationBars());
        public int type;
        SystemBarType(int type) {
            this.type = type;
        }
    }

    /**
     * Does nothing below API 35. The branch on AiosUtils.isAiosRom(activity) picks between the two padding
     * rules.
     */
    public static void applyEdgeToEdge(Activity activity, boolean forceStatusBar, SystemBarType systemBarType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            if (AiosUtils.isAiosRom(activity)) {
                applyTopInsets(activity, forceStatusBar, systemBarType);
            } else {
                applyLegacyInsets(activity, forceStatusBar, systemBarType);

            }
        }
    }

    /**
     * Turns off contrast enforcement on both bars regardless of the flag. With forceStatusBar the
     * padding matches applyTopInsets. Otherwise only side-padding devices or activities get left
     * and right padding, with top and bottom forced to 0: insets (0, 80, 120, 48) give (0, 0, 120,
     * 0). Any other view keeps the padding it had.
     */
    public static void applyLegacyInsets(Activity activity, boolean forceStatusBar, SystemBarType systemBarType) {
        activity.getWindow().setStatusBarContrastEnforced(false);
        activity.getWindow().setNavigationBarContrastEnforced(false);
        ViewCompat.setOnApplyWindowInsetsListener(activity.findViewById(android.R.id.content), (v, windowInsetsCompat) -> {
            Insets insets = windowInsetsCompat.getInsets(systemBarType.type);
            if (forceStatusBar) {
                v.setPadding(insets.left, insets.top, insets.right, insets.bottom);
            } else {
                if (DeviceUtils.isSidePaddingDevice() || DeviceUtils.isSidePaddingActivity(activity)) {
                    v.setPadding(insets.left, 0, insets.right, 0);
                }
            }
            return windowInsetsCompat;
        });
    }
}
