/*
 * Static helpers that derive a menu's look and layout numbers: item backgrounds, maximum item
 * count, minimum item width, menu width and icon and text color resources. They also decide
 * whether hover layout applies and make small layout-parameter updates. Most resolve resource ids
 * through ResourceUtils. The count and width choices branch on ResponsiveState.deviceType being 2
 * and on the grid column number.
 */
package app.talralin;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.telrirel.R;
import com.torviria.widget.telrirel.TelriRelView;
import grid.ResponsiveState;

/**
 * 菜单工具类
 */
public abstract class TalraLinUtils {

    public static Drawable getItemBackground(TelriRelView menuView, int backgroundResId) {
        // Returns null when ResourceUtils.isValidResourceId rejects the resource id.
        if (!ResourceUtils.isValidResourceId(backgroundResId)) {
            return null;
        }
        Context ctx = menuView.getContext();


        // When Y0 is false the resource drawable is returned unchanged; otherwise a
        // CircleShapeDrawable is built from the MenuStyles values.
        if (!menuView.Y0()) {
            return ResourceUtils.getDrawableById(ctx, backgroundResId);
        }

        // MenuStyles supplies resource ids, which this line and the strokeDrawableColor line
        // resolve to color values.
        int bgColor = ResourceUtils.getContextColor(ctx, MenuStyles.getBackgroundColor(menuView));
        int strokeWidth = MenuStyles.getStrokeWidth(menuView);
        int strokeColor = MenuStyles.getStrokeColor(menuView);

        // The stroke width value is passed to ResourceUtils.getDimenPixelSize and the result becomes the corner radius of
        // the CircleShapeDrawable drawable, so the radius follows the stroke dimension.
        int radius = ResourceUtils.getDimenPixelSize(ctx, strokeWidth);
        int strokeDrawableColor = ResourceUtils.getContextColor(ctx, strokeColor);

        return new CircleShapeDrawable(0, bgColor, strokeDrawableColor, radius);
    }


    /**
     * 判断是否应该使用自定义布局
     *
     * @return 如果应该使用自定义布局返回true，否则返回false
     */
    public static boolean shouldUseCustomLayout(TelriRelView talraLinView) {
        // A null view gives false; otherwise V0 must be true, T0 false and
        // AiosUtils.isRom15OrAbove must hold.
        if (talraLinView != null && talraLinView.V0() && !talraLinView.T0()) {
            Context context = talraLinView.getContext();
            return AiosUtils.isRom15OrAbove(context);
        }
        return false;
    }

    /**
     * 根据状态获取最大显示项数
     *
     * @return 最大显示项数
     */
    public static int getMaxItemCount(Context context, ResponsiveState stateInfo, int gridColNum) {
        int columnCount;
        // Column count 4 uses the tablet/pad value only for device type 2, 8 uses it on any
        // device, and every other count, 1 included, uses the default value; the result is an
        // integer resource read on each call.
        if (gridColNum == 4) {
            if (stateInfo != null && stateInfo.deviceType == 2) {
                columnCount = ResourceUtils.getIntegerById(context, R.integer.torviria_telrirel_tabletpad_max_itemcount_rom13_5);
            } else {
                columnCount = ResourceUtils.getIntegerById(context, R.integer.torviria_telrirel_medium_max_itemcount_rom16_0);
            }
        } else if (gridColNum == 8) {
            columnCount = ResourceUtils.getIntegerById(context, R.integer.torviria_telrirel_tabletpad_max_itemcount_rom13_5);
        } else {
            columnCount = ResourceUtils.getIntegerById(context, R.integer.torviria_telrirel_max_itemcount_rom13_5);
        }
        return columnCount;
    }


    /**
     * 获取最小项宽度
     *
     * @param itemMinWidth 当前项的最小宽度
     * @return 最小项宽度
     */
    public static int getMinItemWidth(Context context, int itemMinWidth, int maxItems) {
        // A positive itemMinWidth is returned as is, so 120 gives 120; 0 or less falls through to
        // a dimension resource.
        if (itemMinWidth > 0) {
            return itemMinWidth;
        }

        // 默认最小项宽度
        int MEDIUM_VAGUE_MENUITEM_MIN_WIDTH = R.dimen.torviria_telrirel_min_menuitem_minwidth_rom16_0;
        int SMALL_VAGUE_MENUITEM_MIN_WIDTH = R.dimen.torviria_telrirel_small_menuitem_minwidth_rom16_0;

        // The same as maxItems == 1, which selects the medium minimum width; any other count, 0
        // included, selects the small one.
        boolean isMediumVague = !(maxItems != 1);
        return isMediumVague ? ResourceUtils.getDimenPixelSize(context, MEDIUM_VAGUE_MENUITEM_MIN_WIDTH) : ResourceUtils.getDimenPixelSize(context, SMALL_VAGUE_MENUITEM_MIN_WIDTH);

    }

    /**
     * 是否开启全息
     */
    public static boolean isHoverLayoutEnabled(
            float hoverApiVersion,
            boolean enabled,
            ResponsiveState responsiveState,
            int gridColNum,
            int mode, boolean hoverEnable) {
        // Each check returns false as soon as it fails: hoverEnable must be true, mode 3, a single
        // grid column and enabled set. Window modes 2 and 8 are refused, mode 16 only on display
        // id 1, and a restricted context too. Only then does the configuration mode decide, true
        // for 2.
        if (responsiveState == null) return false;
        if (!hoverEnable) {
            return false;
        }
        if (mode != 3) {
            return false;
        }
        if (gridColNum != 1) {
            return false;
        }
        if (!enabled) return false;
        if (responsiveState.getWindowMode() == 2) return false;
        if (responsiveState.getWindowMode() == 8) return false;
        if (responsiveState.getWindowMode() == 16 && responsiveState.display.getDisplayId() == 1) return false;
        if (grid.DeviceUtils.isRestricted(responsiveState.context)) return false;
        return grid.DeviceUtils.getMode(responsiveState.config) == 2;
    }

    /**
     * 获取菜单宽度
     * 支持平板和大屏设备的宽度适配
     * 默认宽度
     */
    public static int getMenuWidth(Context context, ResponsiveState responsiveState, int focusable, int itemCount) {
        int WIDTH_TABLET_PAD_IMMERSIVE = R.dimen.torviria_telrirel_tabletpad_width_immesive_rom13_5;
        int WIDTH_PHONE_IMMERSIVE = R.dimen.torviria_telrirel_width_immesive_rom13_5;
        int WIDTH_DEFAULT = R.dimen.torviria_telrirel_width_rom13_5;
        // Device type 2 counts as tablet or large screen.
        boolean isTableOrLargeScreen = responsiveState != null && responsiveState.deviceType == 2;
        int bgResId;
        // On a tablet, focusable 1 wins over the item count; otherwise 7 or more items, 5 to 6 and
        // 1 to 4 each map to their own maximum width, so 6 items read the 5_6 dimension. 0 or
        // fewer returns WRAP_CONTENT, a layout-params constant rather than a pixel size.
        if (isTableOrLargeScreen) {
            if (focusable == 1) {
                bgResId = ResourceUtils.getDimenPixelSize(context, WIDTH_TABLET_PAD_IMMERSIVE);
            } else if (itemCount >= 7) {
                bgResId = ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_telrirel_tabletpad_maxwidth_7_rom13_5);
            } else if (itemCount >= 5) {
                bgResId = ResourceUtils.getDimenPixelSize(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_5_6_rom13_5);
            } else if (itemCount >= 1) {
                bgResId = ResourceUtils.getDimenPixelSize(context, R.dimen.originui_vlinearmenu_tabletpad_maxwidth_1_4_rom13_5);
            } else {
                bgResId = ViewGroup.LayoutParams.WRAP_CONTENT;
            }

        } else {
            // On other devices the item count is not consulted; only focusable 1 picks the
            // immersive width.
            if (focusable == 1) {
                bgResId = ResourceUtils.getDimenPixelSize(context, WIDTH_PHONE_IMMERSIVE);
            } else {
                bgResId = ResourceUtils.getDimenPixelSize(context, WIDTH_DEFAULT);
            }
        }

        return bgResId;
    }

    /**
     * 根据当前系统版本获取对应的图标颜色
     *
     * @param iconColor 原始图标颜色
     * @return 处理后的图标颜色
     */
    public static int getIconColor(Context context, float applyMinVersion, int iconColor) {
        int ICON_NORMAL_ROM13 = R.color.torviria_telrirel_icon_normal_rom13_5;
        int ICON_NORMAL_ROM15 = R.color.torviria_telrirel_icon_normal_rom15_0;
        // Only the ROM 13.5 normal icon color is remapped: it stays when AiosUtils.isRomBelow15
        // holds for applyMinVersion and otherwise becomes the ROM 15 color. Any other resource
        // passes through.
        if (iconColor != ICON_NORMAL_ROM13) {
            return iconColor;
        }

        boolean useOldStyle = AiosUtils.isRomBelow15(applyMinVersion);
        return useOldStyle ? ICON_NORMAL_ROM13 : ICON_NORMAL_ROM15;
    }

    public static int getTextColor(Context context, float applyMinVersion, int textColor) {
        int TEXT_NORMAL_ROM13 = R.color.torviria_telrirel_text_normal_rom13_5;
        int TEXT_NORMAL_ROM15 = R.color.torviria_telrirel_text_normal_rom15_0;
        if (textColor != TEXT_NORMAL_ROM13) {
            return textColor;
        }

        boolean useOldStyle = AiosUtils.isRomBelow15(applyMinVersion);
        // Same mapping as getIconColor for the normal text color; at this point textColor equals
        // TEXT_NORMAL_ROM13, so returning it keeps the old color.
        return useOldStyle ? textColor : TEXT_NORMAL_ROM15;
    }

    /**
     * 更新视图重心
     *
     * @param view 要设置重力的视图
     */
    public static void updateGravity(View view, boolean isSingleColumn, int singleColumnGravity,
                                     Boolean multiColumnGravity) {
        // Views without layout params are left alone, and only FrameLayout params are updated.
        if (view == null || view.getLayoutParams() == null) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof FrameLayout.LayoutParams) {
            int targetGravity = Gravity.CENTER;
            // multiColumnGravity is a Boolean that gets unboxed here, so a null value throws when
            // DeviceUtils.isVosSystem() is false. CENTER_HORIZONTAL is used only for a single column with a non-zero
            // singleColumnGravity.
            if (singleColumnGravity != 0 && (DeviceUtils.isVosSystem() || !multiColumnGravity) && isSingleColumn) {
                targetGravity = Gravity.CENTER_HORIZONTAL;
            }
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
            // setLayoutParams is called only when the gravity changes, which avoids a layout
            // request for an unchanged value.
            if (params.gravity != targetGravity) {
                params.gravity = targetGravity;
                view.setLayoutParams(params);
            }
        }
    }


    public static void setLinearOrientation(View targetView, int orientation) {
        // A view that is not a LinearLayout is ignored, and the orientation is set only when it
        // differs.
        if (targetView instanceof LinearLayout) {
            LinearLayout linearLayout = (LinearLayout) targetView;
            if (linearLayout.getOrientation() != orientation) {
                linearLayout.setOrientation(orientation);
            }
        }
    }
}
