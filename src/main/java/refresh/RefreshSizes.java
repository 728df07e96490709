/*
 * Supplies the pixel sizes used by the refresh widget from dimension resources, choosing the
 * resource set by RomVersionUtils.isVos7OrAbove(). Progress height, progress size and track
 * thickness are also passed through DimenScaleUtils.scaleLimited when FontScaleUtils reports a
 * limited font scale, using the level from getScaleLevel. Height and top margin are never scaled.
 * The offsets are derived from these values by halving and rounding.
 */
package refresh;

import android.content.Context;
import android.view.View;

import com.torviria.core.utils.DimenScaleUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.RomVersionUtils;
import com.torviria.widget.smartrefresh.R;

import ui.refresh.RefreshKernel;
import android.util.AttributeSet;

public abstract class RefreshSizes {
    public static int getHeight(Context context) {
        if (RomVersionUtils.isVos7OrAbove()) {
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_height_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_height);
    }

    /**
     * Both paths return whole pixels, because the scaled value is rounded.
     */
    public static int getProgressHeight(Context context) {
        int dimensionPixelSize;
        if (RomVersionUtils.isVos7OrAbove()) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_height_vos7_0);
        } else {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_height);
        }
        if (FontScaleUtils.isFontScaleLimited(context)) {
            return Math.round(DimenScaleUtils.scaleLimited(context, dimensionPixelSize, getScaleLevel()));
        }
        return dimensionPixelSize;
    }

    public static int getProgressSize(Context context) {
        int dimensionPixelSize;
        if (RomVersionUtils.isVos7OrAbove()) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size_vos7_0);
        } else {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_size);
        }
        if (FontScaleUtils.isFontScaleLimited(context)) {
            return Math.round(DimenScaleUtils.scaleLimited(context, dimensionPixelSize, getScaleLevel()));
        }
        return dimensionPixelSize;
    }

    /**
     * Half the leftover height, rounded: for a height of 41 and a size of 24 the result is 17 /
     * 2.0 = 8.5, which rounds to 9.
     */
    public static int getProgressOffset(Context context) {
        return Math.round((getProgressHeight(context) - getProgressSize(context)) / 2.0f);
    }

    public static int getTrackThickness(Context context) {
        int dimensionPixelSize;
        if (RomVersionUtils.isVos7OrAbove()) {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness_vos7_0);
        } else {
            dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_progress_track_thickness);
        }
        if (FontScaleUtils.isFontScaleLimited(context)) {
            return Math.round(DimenScaleUtils.scaleLimited(context, dimensionPixelSize, getScaleLevel()));
        }
        return dimensionPixelSize;
    }

    /**
     * Average of i and the progress size, rounded; i = 60 with a size of 24 gives 42.
     */
    public static int getOffsetHeight(Context context, int i) {
        return Math.round((i + getProgressSize(context)) / 2.0f);
    }

    /**
     * The body is empty, so a call has no effect on the view or the kernel.
     */
    public static void bindView(View view, RefreshKernel refreshKernel, AttributeSet attrsParser) {
    }

    public static int getMarginTop(Context context) {
        if (RomVersionUtils.isVos7OrAbove()) {
            return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_margint_vos7_0);
        }
        return context.getResources().getDimensionPixelSize(R.dimen.torviria_vsmartrefresh_margint);
    }

    /**
     * Feeds the unscaled height into getOffsetHeight, so a height of 60 with a progress size of 24
     * gives a total of 42, below the raw height.
     */
    public static int getTotalHeight(Context context) {
        return getOffsetHeight(context, getHeight(context));
    }

    // Level passed to the limited scaling of the progress sizes
    public static int getScaleLevel() {
        if (RomVersionUtils.isVos7OrAbove()) {
            return 4;
        }
        return 5;
    }
}
