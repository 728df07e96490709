/*
 * Chooses close-icon color resources for tip popups and puts the close icon into an ImageView.
 * setCloseIcon builds a font-symbol drawable bound to the view, then colors it with the resource
 * from getCloseColor. When that symbol drawable is not valid and the font version is above 1, it
 * shows a recolored copy of the default drawable instead. isDomestic and shouldUseNewStyle are
 * separate platform checks that the other methods do not call.
 */
package app.lorvovio;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.counts.FontSymbolHelper;
import ui.icon.IconFontFamily;
import ui.icon.IconStyle;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.AnimatedDrawableUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.tipspopupwindow.R;

import java.util.HashMap;

/**
 * 关闭图标辅助类
 */
public abstract class CloseIconHelper {

    /**
     * 根据弹窗类型（0 为帮助，其余为工具）获取对应的关闭图标颜色
     */
    public static int getCloseColor(Context context, int animationDirection) {
        boolean versionMoreR = com.torviria.core.utils.SdkVersionUtils.isAtLeastR(context) && AiosUtils.isVosBuild();

        // The rom16 color is chosen only when both versionMoreR checks and AiosUtils.isVos7OrAbove pass; otherwise
        // the rom14 color is the fallback.
        boolean useRom16Color = versionMoreR && AiosUtils.isVos7OrAbove(context);

        // 0 selects the help resource; every other value, negative ones included, selects the tool
        // resource, and the same rule picks colorRom16 below.
        int colorRom14 = animationDirection == 0
                ? R.color.torviria_vtipspopupwindow_help_close_color_rom14_0
                : R.color.torviria_vtipspopupwindow_tool_close_color_rom14_0;

        int colorRom16 = animationDirection == 0
                ? R.color.torviria_vtipspopupwindow_help_close_color_rom16_0
                : R.color.torviria_vtipspopupwindow_tool_close_color_rom16_0;

        // The result is a color resource id, not a color value; setCloseIcon resolves it with
        // ResourceUtils.getContextColor.
        return useRom16Color ? colorRom16 : colorRom14;
    }

    /** True on a domestic (not overseas) build of the system. */
    public static boolean isDomestic() {
        return !CanvasUtils.isOverseas();
    }

    /**
     * A tablet always gets true; any other device gets true unless CanvasUtils.isPad reports a
     * pad.
     */
    public static boolean shouldUseNewStyle() {
        if (DeviceUtils.isTablet()) {
            return true;
        } else {
            return !CanvasUtils.isPad();
        }
    }

    /**
     * 设置关闭图标
     */
    public static void setCloseIcon(Context context, ImageView imageView, int popupAnimationClock, int closeAnimationClock) {
        // Here 1 picks the tool exit drawable and any other value the help one; for 0 and 1 this
        // matches the help or tool choice getCloseColor makes from the same argument.
        int defaultResourceId =
                popupAnimationClock == 1
                        ? R.drawable.torviria_vtipspopupwindow_tool_exit_rom14_0
                        : R.drawable.torviria_vtipspopupwindow_help_exit_rom14_0;

        FontSymbolHelper.Params params = new FontSymbolHelper.Params().setSymbolCode(1073266).setDefaultResId(defaultResourceId).setColorRef(IconFontFamily.ICON_G5);
        IconStyle iconStyle = IconStyle.VLISTITEM_ARROW;
        params = params.setSymbolSize(DensityUtils2.dp2pxBySystem(context, iconStyle.getSize())).setWeight(iconStyle.getWght());
        Object o = FontSymbolHelper.getInstance().createAndBindDrawable(imageView, params);

        int color = getCloseColor(context, popupAnimationClock);
        // The fallback replaces the bound drawable and returns early, so setColor is skipped; when
        // the symbol drawable is invalid but the font version is 1 or lower, setColor still runs
        // on that object.
        if (!FontSymbolHelper.getInstance().isValidDrawable(o) && FontSymbolHelper.readFontVersion() > 1) {
            HashMap<String, Object> colorMap = new HashMap<>();
            colorMap.put("highlight_path", ResourceUtils.getContextColor(context, color));
            Drawable drawableRom14 = ResourceUtils.getDrawableById(context, defaultResourceId);
            Drawable drawable = AnimatedDrawableUtils.recolorPaths(drawableRom14, colorMap);
            imageView.setImageDrawable(drawable);
            return;
        }
        FontSymbolHelper.getInstance().setColor(o, 0, ResourceUtils.getContextColor(context, color));

    }
}
