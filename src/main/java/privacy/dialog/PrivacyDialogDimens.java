/*
 * Static lookups that turn device kind, orientation, font size, navigation bar and OS version into
 * sizes for the privacy view's layout. Most methods choose between a pad and a phone dimension
 * through CanvasUtils.isPad and convert it with ResourceUtils.getDimenPixelSize.
 * getAppNameTextSize instead returns the resource id itself. The class holds no state, and each
 * call reads the current device conditions again.
 */
package privacy.dialog;

import android.content.Context;
import android.view.Display;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.OrientationUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.NavigationBarVisibilityUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.vivo.privacycompliance.R;

import grid.ResponsiveState;

public abstract class PrivacyDialogDimens {

    public static int getAppNameTopMargin(Context context) {
        int resId;
        if (CanvasUtils.isPad()) {
            resId = R.dimen.origin_privacy_view_appName_topMargin_vos7_0;
        } else {
            resId = R.dimen.origin_privacy_view_appName_topMargin_rom13_5;
        }
        return ResourceUtils.getDimenPixelSize(context, resId);
    }

    /**
     * Returns a dimension resource id rather than pixels; a null context gives -1. Phones always
     * get the rom13_5 id, and pads choose the vos7_0 or vos5_0 id by AiosUtils.isVos7OrAbove.
     */
    public static int getAppNameTextSize(Context context) {
        if (context == null) {
            return -1;
        }
        int size = R.dimen.origin_privacy_view_appName_text_size_rom13_5;
        if (!CanvasUtils.isPad()) {
            return size;
        }
        if (AiosUtils.isVos7OrAbove(context)) {
            size = R.dimen.origin_privacy_view_appName_text_size_vos7_0;
        } else {
            size = R.dimen.origin_privacy_view_appName_text_size_vos5_0;
        }
        return size;
    }


    /**
     * Picks a bottom margin from the deviceType bits in state: 2 tablet, 1 phone, 4 foldable, with
     * tablet checked first. isDomestic holds the large-font flag and isOverseas the pad flag.
     * Example: deviceType 5 (phone and foldable), portrait, normal font and the navigation bar
     * shown give the phone_has_nav dimension. state must be non-null.
     */
    public static int getButtonAreaMarginBottom(Context context, ResponsiveState state) {
        boolean isDomestic = AiosUtils.isLargeFontSize(context);
        boolean isOverseas = CanvasUtils.isPad();
        boolean isNavBarShow = NavigationBarVisibilityUtils.isNavigationBarShown(context);
        boolean isPortrait = OrientationUtils.isPortrait(context);
        boolean isPhone = (state.deviceType & 1) != 0;
        boolean isFoldable = (state.deviceType & 4) != 0;
        boolean isTablet = (state.deviceType & 2) != 0;

        int resId = -1;
        if (isTablet) {
            if (isPortrait) {
                resId = R.dimen.origin_privacy_view_button_bottomMargin_pad_portrait;
            } else {
                resId = R.dimen.origin_privacy_view_button_bottomMargin_pad_landscape;
            }
        } else if (isPhone || isFoldable) {
            if (!isPortrait) { // 手机横屏
                if (isOverseas) {
                    resId = R.dimen.origin_privacy_view_button_bottomMargin_phone_landscape_oversea;
                } else {
                    resId = R.dimen.origin_privacy_view_button_bottomMargin_phone_landscape_domestic;
                }
                // Overrides the landscape choice when AiosUtils.isVosVersionAtLeast holds for 4 but not for 6.
                if(AiosUtils.isVosVersionAtLeast(context, 4) && !AiosUtils.isVosVersionAtLeast(context, 6)) {
                    resId = R.dimen.origin_privacy_view_button_bottomMargin_phone_landscape_vos5;
                }
            } else { // 手机竖屏
                // In portrait, a large font decides by the pad flag alone and ignores the
                // navigation bar.
                if (isDomestic) {
                    if (isOverseas) {
                        resId = R.dimen.origin_privacy_view_button_bottomMargin_vos7_0;
                    } else {
                        resId = R.dimen.origin_privacy_view_button_bottomMargin_rom13_5;
                    }
                } else {
                    if (isNavBarShow) {
                        resId = R.dimen.origin_privacy_view_button_bottomMargin_phone_has_nav;
                    } else {
                        resId = R.dimen.origin_privacy_view_button_bottomMargin_phone_no_nav;
                    }
                }
            }
        }
        // A mask with none of the three bits keeps -1, so the fixed value of 52 converted by DensityUtils2.dp2pxBySystem
        // is returned instead of a resource.
        if (resId == -1) {
            // 兜底方案
            return DensityUtils2.dp2pxBySystem(context,52f);
        }
        // The log below reads the resource entry name, which requires resId to be a real resource
        // at this point.
        int pixelSize = ResourceUtils.getDimenPixelSize(context, resId);
        LogUtils.logD("getButtonAreaMarginBottom", "deviceType=" + state.deviceType + ", isPhone=" +
                isPhone + ", isFoldable=" + isFoldable + ", isTablet=" + isTablet + ", isPortrait=" +
                isPortrait + ", isDomestic=" + isDomestic + ", isOverseas=" + isOverseas + ", " +
                "isNavBarShow=" + isNavBarShow + ", resName=" + context.getResources().getResourceEntryName(resId) +
                ", pixelSize=" + pixelSize);
        return pixelSize;
    }

    public static int getScrollViewTopMargin(Context context) {
        return ResourceUtils.getDimenPixelSize(context, R.dimen.origin_privacy_view_scroll_content_topMargin_rom13_5);
    }

    public static int getScrollContainerBottomMargin(Context context) {
        return ResourceUtils.getDimenPixelSize(context, R.dimen.origin_privacy_view_scrollView_bottommargin_rom13_5);
    }

    /**
     * A flip phone: the responsive device type 16.
     */
    public static boolean isFlipScreen(Context context) {
        // A null responsive state counts as not a flip screen.
        ResponsiveState state = grid.DeviceUtils.getResponsiveState(context);
        return state != null && state.deviceType == 16;
    }

    public static int getOperationTopMargin(Context context) {
        int resId;
        if (CanvasUtils.isPad()) {
            resId = R.dimen.origin_privacy_view_operation_topMargin_vos7_0;
        } else {
            resId = R.dimen.origin_privacy_view_operation_topMargin_rom13_5;
        }
        return ResourceUtils.getDimenPixelSize(context, resId);
    }

    /**
     * Phones not on the CanvasUtils.isPad path, and tablets on it, both keep the rom13_5 height.
     */
    public static int getButtonMinHeight(Context context, boolean isPad) {
        // The isPad argument and CanvasUtils.isPad are checked separately. The pad-specific height
        // is used only when the argument is true and CanvasUtils.isPad is false. The vos7_0 height
        // is used only when the argument is false and CanvasUtils.isPad is true.
        int resId = R.dimen.origin_privacy_view_button_minHeight_rom13_5;
        if (isPad) {
            if (CanvasUtils.isPad()) {
                resId = R.dimen.origin_privacy_view_button_minHeight_rom13_5;
            } else {
                resId = R.dimen.origin_privacy_view_button_minHeight_pad_rom13_5;
            }
        } else {
            if (CanvasUtils.isPad()) {
                resId = R.dimen.origin_privacy_view_button_minHeight_vos7_0;
            }
        }
        return ResourceUtils.getDimenPixelSize(context, resId);
    }

    public static int getButtonSpace(Context context) {
        int resId;
        if (CanvasUtils.isPad()) {
            resId = R.dimen.origin_privacy_view_button_space_vos7_0;
        } else {
            resId = R.dimen.origin_privacy_view_button_space_rom13_5;
        }
        return ResourceUtils.getDimenPixelSize(context, resId);
    }

    public static int getButtonTopMargin(Context context) {
        int resId;
        if (CanvasUtils.isPad()) {
            resId = R.dimen.origin_privacy_view_button_topMargin_vos7_0;
        } else {
            resId = R.dimen.origin_privacy_view_button_topMargin_rom13_5;
        }
        return ResourceUtils.getDimenPixelSize(context, resId);
    }


    /**
     * Returns true only for display id 1. Returns false when DeviceUtils.hasFoldingScreen is false, when there is no
     * display, or when the lookup throws.
     */
    public static boolean isSecondaryDisplay(Context context) {
        if (!DeviceUtils.hasFoldingScreen()) {
            return false;
        }
        try {
            // Context.getDisplay throws for a context that is not tied to a display, and the catch
            // turns that into false.
            Display display = context.getDisplay();
            if (display == null) {
                return false;
            }
            int displayId = display.getDisplayId();
            return displayId == 1;
        } catch (Exception e) {
            return false;
        }
    }
}
