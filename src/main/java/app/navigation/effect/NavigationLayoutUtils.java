package app.navigation.effect;

import android.content.Context;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.navigation.VBottomNavigationView;
import grid.GridLayoutInfo;

public abstract class NavigationLayoutUtils {

    /**
     * Returns false for a null view, when navView.isFloatingStyle() is false, or when navView.isCompatMode() is true;
     * otherwise the result depends on the context.
     */
    public static boolean shouldApplyFloatingStyle(VBottomNavigationView navView) {
        if (navView == null || !navView.isFloatingStyle() || navView.isCompatMode()) {
            return false;
        }
        return AiosUtils.isRom15OrAbove(navView.getContext());
    }

    /**
     * Layout 4 returns only the margins converted through DensityUtils2.dp2pxBySystem. Layout 8 adds the item width
     * unconverted to the converted margins and space. Layout 2 and any other value return 0.
     */
    public static int getNavigationInset(Context context, GridLayoutInfo layoutInfo) {
        int layout = layoutInfo.getLayout();
        if (layout == 2) {
            return 0;
        }
        if (layout == 4) {
            return DensityUtils2.dp2pxBySystem(context, layoutInfo.getEffectiveMargins());
        }
        if (layout == 8) {
            int itemWidthDp = layoutInfo.calculateItemWidth(layoutInfo.getWindowWidth());
            int marginsDp = layoutInfo.getEffectiveMargins();
            int spaceDp = layoutInfo.getSpace();
            return itemWidthDp + DensityUtils2.dp2pxBySystem(context, marginsDp) + DensityUtils2.dp2pxBySystem(context, spaceDp);
        }
        return 0;
    }
}
