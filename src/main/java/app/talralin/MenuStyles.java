/*
 * Picks the menu's sizes, colors, shadow values and corner radii by branching on the ROM version,
 * DeviceUtils and AiosUtils checks, AiosUtils.isRtl, CanvasUtils.isPad and the ResponsiveState
 * device type. Several getters turn the chosen id into pixels or a color through ResourceUtils.
 * getStrokeColor and getStrokeWidth return raw resource ids, and getBackgroundColor does the same
 * in most branches, so callers must resolve those themselves. createRoundedPath traces a rectangle
 * with optional curved corners, measureItemWidth clamps an item's width, and TouchFeedbackListener
 * dims or marks a view while pressed without consuming the touch.
 */
package app.talralin;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.telrirel.R;
import com.torviria.widget.telrirel.TelriRelView;
import com.torviria.widget.telrirel.TelriRelActionItem;
import grid.ResponsiveState;

public abstract class MenuStyles extends TalraLinUtils {
    public static float[] getShadowRatios(Context context, float version, int theme) {
        // The below-15 check comes first, so it decides the result whenever it holds. Each call
        // returns a new array.
        if (AiosUtils.isVersionBelow15(version)) {
            return new float[]{0.0f, 0.1f};
        }
        return DeviceUtils.isRomAtLeast(version)
                ? new float[]{0.0f, 0.13f}
                : new float[]{0.0f, 0.28f};
    }

    /**
     * Returns {10000, 2650} when DeviceUtils.isRomAtLeast(version) holds, and {1000000, 265000} otherwise.
     */
    public static float[] getShadowSizes(float version) {
        return DeviceUtils.isRomAtLeast(version)
                ? new float[]{10000.0f, 2650.0f}
                : new float[]{1000000.0f, 265000.0f};
    }
    /** 获取菜单项水平边距 */
    public static int getItemPaddingStartEnd(Context ctx) {
        int resId;
        // The version here comes from the context's device, not from a parameter.
        if (DeviceUtils.isRomAtLeast(AiosUtils.getDeviceRomVersion(ctx)))
            resId = R.dimen.torviria_telrirel_item_paddingstartend_vos5_0;
        else
            resId = R.dimen.torviria_telrirel_item_paddingstartend_rom13_5;
        return ResourceUtils.getDimenPixelSize(ctx, resId);
    }
    /** 获取菜单项图标大小 */
    public static int getItemIconSize(Context ctx, ResponsiveState state, int itemIndex, int Size, Boolean symbols) {
        // A positive Size overrides every other rule, and symbols is checked next. symbols is
        // unboxed, so it must not be null.
        if (Size > 0) return Size;
        if (symbols) return ResourceUtils.getDimenPixelSize(ctx, R.dimen.torviria_telrirel_item_icon_size_symbols);
        int resId;
        if (DeviceUtils.isRomAtLeast(AiosUtils.getDeviceRomVersion(ctx))) {
            resId = R.dimen.torviria_telrirel_item_icon_size_immersive_vos5_0;
        } else if (state.deviceType == 2) {
            resId = R.dimen.torviria_telrirel_padtablet_item_icon_size_rom12_0;
        } else {
            // Index 0 takes the rom13_5 size. For other indices the order is: not a pad and
            // version above 15 gives rom16_0, then isVos7OrAbove gives vos7_0, and otherwise
            // immersive rom13_5. For example, a phone on version 16 at index 1 gets rom16_0.
            resId = (itemIndex == 0)
                    ?  R.dimen.torviria_telrirel_item_icon_size_rom13_5
                    : ((!CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(ctx) > 15.0f)
                    ? R.dimen.torviria_telrirel_item_icon_size_immersive_rom16_0
                    : (AiosUtils.isVos7OrAbove(ctx)
                    ? R.dimen.torviria_telrirel_item_icon_size_immersive_vos7_0
                    : R.dimen.torviria_telrirel_item_icon_size_immersive_rom13_5));
        }
        return ResourceUtils.getDimenPixelSize(ctx, resId);
    }

    /** 获取菜单项文本间距 */
    public static int getItemTitleTopMargin(Context ctx, ResponsiveState state, int itemIndex) {
        int resId;
        if (itemIndex == 0) {
            // Index 0 gets no margin when DeviceUtils.isRomAtLeast holds on the context's version.
            if (DeviceUtils.isRomAtLeast(AiosUtils.getDeviceRomVersion(ctx))) return 0;
            resId = R.dimen.torviria_telrirel_item_title_top_margin_float_rom13_5;
        } else {
            // For non-zero indices, isRomAtLeast picks between the vos6_0 and vos5_0 margins by
            // AiosUtils.isRtl; otherwise the immersive rom13_5 margin is used.
            resId = (DeviceUtils.isRomAtLeast(AiosUtils.getDeviceRomVersion(ctx)))
                    ? (AiosUtils.isRtl(ctx)
                    ? R.dimen.torviria_telrirel_item_title_top_margin_immersive_vos6_0
                    : R.dimen.torviria_telrirel_item_title_top_margin_immersive_vos5_0)
                    : R.dimen.torviria_telrirel_item_title_top_margin_immersive_rom13_5;
        }
        return ResourceUtils.getDimenPixelSize(ctx, resId);
    }

    /** 获取菜单布局高度 */
    public static int getMenuHeight(Context ctx, ResponsiveState state, int itemIndex, boolean menuView) {
        int ResId;
        // The ROM check takes priority over device type. A null state falls through to the non-pad
        // rules, and the menuView flag only matters for index 1 there.
        if (DeviceUtils.isRomAtLeast(AiosUtils.getDeviceRomVersion(ctx))) {
            if (AiosUtils.isRtl(ctx))
                return ResourceUtils.getDimenPixelSize(ctx, R.dimen.torviria_telrirel_height_immesive_vos6_0);
            return ResourceUtils.getDimenPixelSize(ctx, R.dimen.torviria_telrirel_height_immesive_vos5_0);
        }
        if (state != null && state.deviceType == 2) {
            // For deviceType 2, index 1 gets the immersive pad height and any other index the
            // plain pad height.
            if (itemIndex == 1)
                return ResourceUtils.getDimenPixelSize(ctx, R.dimen.torviria_telrirel_tabletpad_height_immesive_rom13_5);
            return ResourceUtils.getDimenPixelSize(ctx, R.dimen.torviria_telrirel_tabletpad_height_rom13_5);
        }
        if (itemIndex == 1) {
            if (menuView) {
                ResId = R.dimen.torviria_telrirel_height_immesive_landstyle_rom13_5;
            } else {
                ResId = R.dimen.torviria_telrirel_height_immesive_rom13_5;
            }
            return ResourceUtils.getDimenPixelSize(ctx, ResId);
        }
        return ResourceUtils.getDimenPixelSize(ctx, R.dimen.torviria_telrirel_height_rom13_5);
    }

    /** 获取最大列数 */
    public static int getMaxColumns(Context ctx, ResponsiveState state) {
        // Returns -1 when DeviceUtils.isVosSystem() holds, and a cap of 4 columns otherwise. Both arguments are
        // unused.
        return DeviceUtils.isVosSystem() ? -1 : 4;
    }
    /** 获取图标文本最大行数 */
    public static int getItemTitleMaxLines(Context ctx, ResponsiveState state, int itemIndex) {
        int ResId;
        if (DeviceUtils.isRomAtLeast(AiosUtils.getDeviceRomVersion(ctx))) {
            ResId = R.integer.torviria_telrirel_item_title_maxline_vos5_0;
        } else {
            ResId = R.integer.torviria_telrirel_item_title_maxline_rom13_5;
        }
        // This reads an integer resource, not a dimension, so the result is a line count.
        return ResourceUtils.getIntegerById(ctx, ResId);
    }
    /** 应用菜单项文本大小 */
    public static void applyItemTextSize(TextView titleView, ResponsiveState state, int itemIndex, float romersion) {
        // A null view is ignored. The text size resource is read as a TypedValue, so both its
        // float and the x() value reach setTextSizeAndLines.
        if (titleView == null) return;
        int textSizeResId = getItemTextSizeRes(titleView.getContext(), romersion, state);
        TypedValue tpvalue = ResourceUtils.getResourceValue(titleView.getContext(), textSizeResId);
        float fontSize = ResourceUtils.getFloat(tpvalue);
        float scaleX = ResourceUtils.x(tpvalue);
        ColorUtils2.setTextSizeAndLines(titleView, fontSize, scaleX);
    }

    /** 获取背景圆角半径 */
    public static int getCornerRadius(Context context) {
        int resId;
        // Uses the device ROM version from the context; AiosUtils.isRtl picks between the vos6_0
        // and vos5_0 radius.
        if (DeviceUtils.isRomAtLeast(AiosUtils.getDeviceRomVersion(context))) {
            resId = AiosUtils.isRtl(context)
                    ? R.dimen.torviria_telrirel_corner_radius_imersive_vos6_0
                    : R.dimen.torviria_telrirel_corner_radius_imersive_vos5_0;
        } else {
            resId = R.dimen.torviria_telrirel_corner_radius_imersive_rom13_5;
        }
        return ResourceUtils.getDimenPixelSize(context, resId);
    }


    /** 应用菜单项图标与文本间距 */
    public static void applyItemTopMargin(View iconView, boolean status, ResponsiveState state, int itemIndex, float romversion, Boolean symbols) {
        // marginTop holds a resource id, not pixels, until it is resolved below. Index 0, a false
        // status, or symbols without DeviceUtils.isVosSystem() all leave it 0.
        int marginTop = 0;
        if (itemIndex != 0) {
            if (!status) {
                marginTop = 0;
            } else if (DeviceUtils.isRomAtLeast(romversion)) {
                if (AiosUtils.isRtl(iconView.getContext())) {
                    marginTop = symbols ? R.dimen.torviria_telrirel_item_top_margin_immersive_symbols_vos6_0
                            : R.dimen.torviria_telrirel_item_top_margin_immersive_vos6_0;
                } else {
                    marginTop = symbols ? R.dimen.torviria_telrirel_item_top_margin_immersive_symbols_vos5_0
                            : R.dimen.torviria_telrirel_item_top_margin_immersive_vos5_0;
                }
            } else {
                marginTop = symbols ? R.dimen.torviria_telrirel_item_top_margin_immersive_symbols_rom13_5
                        : R.dimen.torviria_telrirel_item_top_margin_immersive_rom13_5;
            }
            if (!DeviceUtils.isVosSystem() && symbols) marginTop = 0;
        }
        // The margin goes on the icon's parent, which must be a View with margin-capable layout
        // params.
        View parent = (View) iconView.getParent();
        ColorUtils2.setMarginTopValue(parent, ResourceUtils.getDimenPixelSize(iconView.getContext(), marginTop));
    }


    /** 是否非沉浸式菜单样式的判断 */
    public static boolean isNonImmersiveStyle(Context ctx) {
        float rv = AiosUtils.getDeviceRomVersion(ctx);
        return !DeviceUtils.isRomAtLeast(rv);
    }
    /** 点按反馈 */
    public static void attachPressFeedback(View view) {
        // This is the non-scale mode, which gives pressed-state feedback instead of alpha.
        attachPressFeedbackMode(view, false);
    }
    /** 可选点按效果，由 mode 决定反馈方式 */
    public static void attachPressFeedbackMode(View view, boolean mode) {
        if (view == null) return;
        // Any touch listener already set on the view is replaced.
        view.setOnTouchListener(new TouchFeedbackListener(mode));
    }
    /** 获取默认圆角半径 */
    public static int getDefaultCornerRadius(Context ctx, boolean textLabels) {

        // iconShape is 1 when VThemeIconUtils.getThemeFilletLevel() is 0, and that selects the level1 radius.
        int iconShape = VThemeIconUtils.getThemeFilletLevel() == 0
                ? 1
                : 0;

        int resId;
        // textLabels selects the icon-with-text radius family; iconShape then picks level1 or the
        // default size within it.
        if (textLabels)
            resId = (iconShape != 0)
                    ? R.dimen.torviria_telrirel_icon_text_corner_radius_level1_rom17_0
                    : R.dimen.torviria_telrirel_icon_text_corner_radius_rom17_0;
        else
            resId = (iconShape != 0)
                    ? R.dimen.torviria_telrirel_default_corner_radius_level1_rom17_0
                    : R.dimen.torviria_telrirel_default_corner_radius_rom17_0;
        return ResourceUtils.getDimenPixelSize(ctx, resId);
    }

    /** 获取圆角半径 */
    public static int getCornerRadiusLevel(Context context,boolean level) {
        float version = AiosUtils.getDeviceRomVersion(context);
        // The theme-level dimension is used for DeviceUtils.isRomAtLeast versions, or for version 14 or lower when
        // DeviceUtils.isVosSystem() does not hold. Otherwise the level-1 radius is scaled by a factor from getThemeFilletLevel() and
        // 3, then rounded.
        if (DeviceUtils.isRomAtLeast(version) || !DeviceUtils.isVosSystem() && version <= 14.0f) {
            return ResourceUtils.getDimenPixelSize(context, VThemeIconUtils.getFilletLevelResId(R.dimen.torviria_telrirel_corner_radius_leve0_rom13_5, R.dimen.torviria_telrirel_corner_radius_leve1_rom13_5, R.dimen.torviria_telrirel_corner_radius_leve2_rom13_5, R.dimen.torviria_telrirel_corner_radius_leve3_rom13_5));
        }
        // Math.round turns the scaled float radius back into whole pixels.
        return Math.round(ResourceUtils.getDimenPixelSize(context, R.dimen.torviria_telrirel_corner_radius_leve1_rom13_5) * VThemeIconUtils.getFilletRadiusScale(VThemeIconUtils.getThemeFilletLevel(), 3));
    }

    /** 获取Path */
    public static Path createRoundedPath(float left, float top, float right, float bottom, float topLeft, float topRight,
                                         boolean bottomLeft, boolean bottomRight, boolean leftTop, boolean rightBottom) {
        // Despite their names, topLeft acts as the horizontal corner radius and topRight as the
        // vertical one. Negatives become 0, and a zero or negative width or height returns an
        // empty Path.
        Path path = new Path();
        if (topLeft < 0.0f) topLeft = 0.0f;
        if (topRight < 0.0f) topRight = 0.0f;
        float width = right - left;
        float height = bottom - top;
        if (width <= 0 || height <= 0) return path;
        float halfWidth = width / 2;
        float halfHeight = height / 2;
        // Each radius is capped at half its own axis and then multiplied by 1.15. For a 100 by 40
        // box with both radii 10, each becomes 11.5, leaving straight runs f3 = 77 and f5 = 17.
        if (topLeft > halfWidth) topLeft = halfWidth;
        if (topRight > halfHeight) topRight = halfHeight;
        topLeft *= 1.15f;
        topRight *= 1.15f;
        float topLeft2 = topLeft * 2.0f;
        float f3 = width - topLeft2;
        float f4 = topRight * 2.0f;
        float f5 = height - f4;
        // 从右上角开始绘制
        path.moveTo(right, top + topRight);
        if (bottomRight) {
            path.rQuadTo(0.0f, -topRight, -topLeft, -topRight);
        } else {
            // A false flag traces two sides of the corner box, which gives a square corner of the
            // same size so the straight runs still line up.
            path.rLineTo(0.0f, -topRight);
            path.rLineTo(-topLeft, 0.0f);
        }
        path.rLineTo(-f3, 0.0f);
        if (bottomLeft) {
            path.rQuadTo(-topLeft, 0.0f, -topLeft, topRight);
        } else {
            path.rLineTo(-topLeft, 0.0f);
            path.rLineTo(0.0f, topRight);
        }
        path.rLineTo(0.0f, f5);
        if (rightBottom) {
            path.rQuadTo(0.0f, topRight, topLeft, topRight);
        } else {
            path.rLineTo(0.0f, topRight);
            path.rLineTo(topLeft, 0.0f);
        }
        path.rLineTo(f3, 0.0f);
        if (leftTop) {
            path.rQuadTo(topLeft, 0.0f, topLeft, -topRight);
        } else {
            path.rLineTo(topLeft, 0.0f);
            path.rLineTo(0.0f, -topRight);
        }
        path.rLineTo(0.0f, -f5);
        path.close();
        return path;
    }

    /**
     * version is not used. The result follows only AiosUtils.isVosBuild().
     */
    public static int getThemeVariant(float version) {
        return AiosUtils.isVosBuild() ? 1 : 0;
    }
    /**
     * 测量单个菜单项的宽度。
     *
     * <p>有文字时按文字测量，否则有图标时按图标固有宽度，两者都无时使用最小宽度；
     * 结果限制在 minWidth 和 maxWidth 之间。</p>
     *
     * @param item      菜单项
     * @param textLabel 用于测量文字的 TextView
     * @param maxWidth  最大宽度
     * @param minWidth  最小宽度
     * @return 测量后的最终宽度
     */
    public static int measureItemWidth(TelriRelActionItem item, TextView textLabel, int maxWidth, int minWidth) {
        Paint textPaint = textLabel.getPaint();
        // Without a paint, minWidth is returned as is, without clamping against maxWidth.
        if (textPaint == null) return minWidth;

        String title = item.getTitle();

        // A title takes priority over an icon. Its measured width is cut to an int before
        // clamping, so 130.7 px with min 48 and max 120 gives 120.
        if (!TextUtils.isEmpty(title)) {
            int textWidth = (int) textPaint.measureText(title);
            return clamp(textWidth, minWidth, maxWidth);
        }

        Drawable icon = item.getIcon();
        if (icon != null) {
            // A drawable with no intrinsic width reports -1, which clamps up to minWidth.
            int iconWidth = icon.getIntrinsicWidth();
            return clamp(clamp(iconWidth, minWidth, maxWidth), minWidth, maxWidth);
        }

        return clamp(minWidth, minWidth, maxWidth);
    }

    /**
     * 更多按钮的宽度。
     *
     * @param ctx 上下文
     * @return 宽度（像素）
     */
    public static int getMoreButtonWidth(Context ctx) {
        return ResourceUtils.getDimenPixelSize(ctx, R.dimen.torviria_telrirel_more_btn_width_rom16_0);
    }

    // ======== 工具方法 ========

    /**
     * 根据 ROM 与响应式状态返回菜单项文字大小资源。
     */
    public static int getItemTextSizeRes(Context ctx, float version, ResponsiveState state) {
        // A state type of 2 forces the rom13_5 text size even when CanvasUtils.isPad() holds.
        boolean shouldUseTableTextSize = state != null && state.getStateType() == 2;

        int textSizeResId;

        // A pad without state type 2 gets the vos6_0 or vos5_0 size by AiosUtils.isRtl; everything
        // else falls through to rom13_5. The result is a resource id, and applyItemTextSize
        // resolves it.
        if (CanvasUtils.isPad() && !shouldUseTableTextSize) {
                textSizeResId = AiosUtils.isRtl(ctx)
                        ? R.dimen.torviria_telrirel_item_text_size_vos6_0
                        : R.dimen.torviria_telrirel_item_text_size_vos5_0;

                return textSizeResId;
        }
        textSizeResId = R.dimen.torviria_telrirel_item_text_size_rom13_5;

        return textSizeResId;
    }


    /**
     * 测量文字宽度（使用 TextView 的画笔）
     */
    public static float measureTextWidth(TextView textView, String text) {
        if (textView == null) return 0f;
        Paint paint = textView.getPaint();
        // A null view, a null paint, or null or empty text gives 0.
        if (paint == null || TextUtils.isEmpty(text)) return 0f;
        return paint.measureText(text);
    }

    /**
     * 将数值限制在 [min, max] 范围内。
     */
    public static int clamp(int value, int min, int max) {
        // The min test runs first, so when min is greater than max, a value below min returns min
        // even though it exceeds max.
        if (value < min) return min;
        if (value > max) return max;
        return value;
    }

    /**
     * 获取菜单背景色
     */
    public static int getBackgroundColor(TelriRelView menuView) {
        ResponsiveState state = menuView.getResponsiveState();
        float romversion = menuView.getRomVersion();
        // These methods return resource ids, not resolved colors, except the last step, which
        // resolves through ContextUtils.getGlobalColorStateList with the global-theme flag.
        boolean globalTheme = menuView.T0();
        Context context = menuView.getContext();

        // The order is the ROM check, then deviceType 2, then the phone chain. For example, a
        // non-pad device at rom16 or above without a custom layout and with talraLinType 0 gets
        // the float rom16_0 color.
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.color.torviria_telrirel_background_color_vos5_0;
        }
        if (state != null && state.deviceType == 2) {
            if (TalraLinUtils.shouldUseCustomLayout(menuView)) {
                return R.color.torviria_telrirel_background_color_card_rom15_0;
            }
            return R.color.torviria_telrirel_tabletpad_background_color_rom13_5;
        }
        int background = !AiosUtils.isRom15OrAbove(menuView.getContext())
                ? R.color.torviria_telrirel_background_color_rom13_5
                : TalraLinUtils.shouldUseCustomLayout(menuView) ?
                R.color.torviria_telrirel_background_color_card_rom15_0
                : (AiosUtils.isRom16OrAbove(menuView.getContext()) && menuView.getTalraLinType() == 0)
                ?  R.color.torviria_telrirel_float_background_color_rom16_0
                : R.color.torviria_telrirel_background_color_rom15_0;

        return ContextUtils.getGlobalColorStateList(context,background, globalTheme, "vivo_window_statusbar_bg_color");
    }

    /**
     * 获取菜单描边颜色
     */
    public static int getStrokeColor(TelriRelView menuView) {
        ResponsiveState state = menuView.getResponsiveState();
        float romversion = menuView.getRomVersion();
        boolean globalTheme = menuView.T0();
        // Every branch here returns an R.color id, not a resolved color, so the caller must
        // resolve it.
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return AiosUtils.isRtl(menuView.getContext())
                    ? R.color.torviria_telrirel_background_stroke_color_vos6_0
                    : R.color.torviria_telrirel_background_stroke_color_vos5_0;
        }
        if (state != null && state.deviceType == 2) {
            return AiosUtils.isVersionBelow15(romversion)
                    ? R.color.torviria_telrirel_tabletpad_background_stroke_color_rom13_5
                    : R.color.torviria_telrirel_tabletpad_background_stroke_color_rom15_0;
        }
        // The global theme without DeviceUtils.isVosSystem() takes the rom13_5 stroke before any
        // version check is made.
        int strokeColor = (globalTheme && !DeviceUtils.isVosSystem()) ? R.color.torviria_telrirel_background_stroke_color_rom13_5
                : (AiosUtils.isRom16OrAbove(menuView.e) ? R.color.torviria_telrirel_background_stroke_color_rom16_0
                : (AiosUtils.isVersionBelow15(romversion)
                ? R.color.torviria_telrirel_background_stroke_color_rom13_5
                : R.color.torviria_telrirel_background_stroke_color_rom15_0));
        return strokeColor;
    }

    /**
     * 获取菜单描边宽度
     */
    public static int getStrokeWidth(TelriRelView menuView) {
        ResponsiveState state = menuView.getResponsiveState();
        float romversion = menuView.getRomVersion();
        // Every branch returns an R.dimen id, so the caller converts it to pixels.
        if (DeviceUtils.isRomAtLeast(romversion)) {
            return R.dimen.torviria_telrirel_background_stroke_width_vos5_0;
        }
        if (state != null && state.deviceType == 2) {
            return AiosUtils.isVersionBelow15(romversion)
                    ? R.dimen.torviria_telrirel_tabletpad_background_stroke_width_rom13_5
                    : R.dimen.torviria_telrirel_tabletpad_background_stroke_width_rom15_0;
        }
        // The non-pad order is: version above 15 gives rom16_0, then isVos7OrAbove gives vos7_0,
        // then below 15 gives rom13_5, and otherwise rom15_0.
        return (!CanvasUtils.isPad() && AiosUtils.getDeviceRomVersion(menuView.e) > 15.0f)
                ? R.dimen.torviria_telrirel_background_stroke_width_rom16_0
                : (AiosUtils.isVos7OrAbove(menuView.getContext())
                ? R.dimen.torviria_telrirel_background_stroke_width_vos7_0
                : (AiosUtils.isVersionBelow15(romversion)
                ? R.dimen.torviria_telrirel_background_stroke_width_rom13_5
                : R.dimen.torviria_telrirel_background_stroke_width_rom15_0));
    }

    /**
     * 获取图标阴影颜色
     */
    public static int getSpotShadowColor(Context context, float romersion, int shadowType) {
        // Unlike the stroke getters, this resolves to a color value. Both the below-15 case and
        // the isRomAtLeast case use the rom13_5 shadow; only the versions between them get
        // rom15_0.
        return ResourceUtils.getContextColor( context,AiosUtils.isVersionBelow15(romersion) ? R.color.torviria_telrirel_icon_spot_shadow_rom13_5
                : DeviceUtils.isRomAtLeast(romersion) ? R.color.torviria_telrirel_icon_spot_shadow_rom13_5
                : R.color.torviria_telrirel_icon_spot_shadow_rom15_0);
    }

    /**
     * 按 ROM 版本与类型返回阴影参数
     */
    public static int getShadowDelay(Context context, float romersion, int shadowType) {
        // The delay is 0 only for shadowType 1 when the AiosUtils.isVersionBelow15 version check does not hold. In
        // every other case it is 288.
        if (DeviceUtils.isRomAtLeast(romersion)) {
            return shadowType == 1 ? 0 : 288;
        } else if (AiosUtils.isVersionBelow15(romersion)) {
            return 288;
        } else if (shadowType == 1) {
            return 0;
        } else {
            return 288;
        }
    }


    /**
     * 统一处理菜单项按压视觉反馈，以及取消时清理状态。
     */
    public static final class TouchFeedbackListener implements View.OnTouchListener {
        /**
         * When true, feedback is an alpha change to 0.3; when false, it uses
         * ColorUtils2.markPressed and clearPressed.
         */
        public final boolean useScaleFeedback;
        /**
         * downTime is recorded only in alpha mode; pressed is true once a move has already removed
         * the feedback.
         */
        public long downTime;
        public boolean pressed;
        public TouchFeedbackListener(boolean useScaleFeedback) {
            this.useScaleFeedback = useScaleFeedback;
        }
        public final boolean isQuickTap() {
            // True when less than 30 ms of uptime has passed since the last DOWN in alpha mode.
            return SystemClock.uptimeMillis() - downTime < 30L;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    pressed = false;
                    if (useScaleFeedback) {
                        downTime = SystemClock.uptimeMillis();
                        ColorUtils2.setAlphaValue(v, 0.3f);
                    } else {
                        ColorUtils2.markPressed(v);
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The feedback is removed on the first move for which
                    // ColorUtils2.callOnTouchEvent returns false; pressed then stops it being
                    // removed again.
                    if (!ColorUtils2.callOnTouchEvent(v, event) && !pressed) {
                        if (useScaleFeedback) {
                            ColorUtils2.setAlphaValue(v, 1.0f);
                        } else {
                            ColorUtils2.clearPressed(v);
                        }
                        pressed = true;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    if (useScaleFeedback) {
                        ColorUtils2.setAlphaValue(v, 1.0f);
                    } else if (!pressed) {
                        ColorUtils2.clearPressed(v);
                    } else {
                        ColorUtils2.setAlphaValue(v, 1.0f);
                    }
                    pressed = false;
                    break;
                case MotionEvent.ACTION_UP:
                    if (useScaleFeedback) {
                        // In alpha mode, an UP less than 30 ms after DOWN does not set alpha back
                        // to 1 here.
                        if (!isQuickTap()) {
                            ColorUtils2.setAlphaValue(v, 1.0f);
                        }
                    } else if (!pressed) {
                        ColorUtils2.clearPressed(v);
                    } else {
                        ColorUtils2.setAlphaValue(v, 1.0f);
                    }
                    pressed = false;
                    break;
            }
            // Returning false leaves the event unconsumed, so the view's own touch handling and
            // click listeners still run.
            return false;
        }
    }

}
