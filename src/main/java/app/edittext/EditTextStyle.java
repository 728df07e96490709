/*
 * Holds the state for an edit field's rounded, stroked background and applies it to the view.
 * attachBackground builds a CircleShapeDrawable, wraps it in a StrokeInsetDrawable, stores it in
 * roundRectDrawable and sets it as the view background. The other setters mutate that drawable
 * through getBackgroundWrapper and getBackgroundDrawable. Both of these return null unless
 * isDefaultSet holds, meaning the style is not overridden and the default is the default
 * background resource. Before attachBackground, or once overridden, the setters only record their
 * values. Colors prefer the override fields over values resolved from the color resource ids.
 */
package app.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.edittext.R;

/**
 * 输入框样式配置
 * <p>
 * 管理输入框圆角背景的核心状态:
 * <ol>
 *   <li>{@link #roundRectDrawable} - 带描边的圆角背景 Drawable</li>
 *   <li>{@link #lineColorStateList} - 描边颜色 StateList</li>
 *   <li>{@link #mEdgeFlags} - 边线标记（上下左右各 1 位）</li>
 *   <li>{@link #mTintColorOverride} - 背景着色颜色</li>
 *   <li>{@link #hasTintColor()} - 是否设置了背景色</li>
 *   <li>{@link #shouldUseRedLine()} - 描边颜色是否需要按状态推断</li>
 *   <li>{@link #backgroundRadius} - 背景圆角半径</li>
 *   <li>{@link #useRom13} - 是否使用系统圆角</li>
 * </ol>
 * <p>
 * 提供背景 Drawable 的创建、设置和刷新。
 *
 * @see StyleConfig 基类：提供 defaultValue/overridden 机制
 */
public class EditTextStyle extends StyleConfig {

    /** 样式类型: 2 时使用警示色 */
    public int mStyleType = 0;
    /** 传给背景 Drawable 的尺寸参数，-1 为默认 */
    public int minWidth = -1;
    /** 传给背景 Drawable 的尺寸参数，-1 为默认 */
    public int maxWidth = -1;
    /** 边线标记：位 0=左, 1=右, 2=上, 3=下 */
    public int mEdgeFlags = 0;
    /** 描边颜色资源 */
    public int lineColorRes = android.R.color.transparent;
    /** 文字颜色资源 */
    public int textColorRes = android.R.color.transparent;
    /** 背景着色资源 */
    public int backgroundColorRes = android.R.color.transparent;
    /**
     * 为 true 时圆角半径取自 EditTextStyleUtils.getCornerRadius
     */
    public boolean useRom13 = VThemeIconUtils.hasSystemFilletLevel();
    /**
     * 圆角 drawable
     */
    public StrokeInsetDrawable roundRectDrawable;
    /**
     * 圆角半径 (px)
     */
    public int backgroundRadius;
    /**
     * Line color used by getLineColor when no lineColorOverride has been set.
     */
    public int defaultLineColor;
    /**
     * 描边颜色 StateList
     */
    public ColorStateList lineColorStateList;
    /**
     * setter 覆盖: 描边颜色值
     */
    public Integer lineColorOverride;
    /**
     * setter 覆盖: 着色颜色值
     */
    public Integer mTintColorOverride;
    /**
     * 背景绘制的垂直内边距（px），用于 updateBounds
     */
    public int paddingVertical;
    public int borderWidth;
    /**
     * paddingStart 覆盖值，Integer.MIN_VALUE 表示使用视图的 paddingStart
     */
    public int paddingStartOverride = Integer.MIN_VALUE;
    /**
     * paddingEnd 覆盖值，Integer.MIN_VALUE 表示使用视图的 paddingEnd
     */
    public int paddingEndOverride = Integer.MIN_VALUE;
    /**
     * 是否按左右 padding 设置背景内边距
     */
    public boolean customPadding = false;

    public EditTextStyle(Context context) {
        super(context);
    }

    /**
     * 将圆角半径应用到背景与视图
     *
     * @param v      输入框
     * @param radius 圆角半径 (px)
     */
    public void applyRadius(View v, int radius) {
        // Applies the radius to the inner drawable, the wrapper and the view outline. This happens
        // only when useRom13 is on, the default style is active and the wrapper holds a
        // CircleShapeDrawable. mutate() comes before each change so that other drawables sharing
        // the same constant state are not altered.
        if (v == null) {
            return;
        }
        if (!useRom13 || !isDefaultSet()) {
            return;
        }
        StrokeInsetDrawable drawable = getBackgroundWrapper();
        if (drawable == null) {
            return;
        }
        Drawable wrapped = drawable.getDrawable();
        if (wrapped instanceof CircleShapeDrawable) {
            CircleShapeDrawable rectDrawable = (CircleShapeDrawable) wrapped;
            rectDrawable.mutate();
            float radiusPx = radius;
            rectDrawable.setRadius(radiusPx);
            drawable.mutate();
            drawable.setRadius(radiusPx);
            ColorUtils2.setOutlineRadius(v, radiusPx);
        }
    }

    /**
     * 设置样式类型
     *
     * @param styleType 样式类型
     */
    public void setStyleType(int styleType) {
        // Only records the type. The drawable is not rebuilt, so the type affects the colors only
        // through getTintColorList and getLineColorList on the next attachBackground.
        if (mStyleType == styleType) {
            return;
        }
        mStyleType = styleType;
    }

    /**
     * Sets tint color.
     */
    public void setTintColor(int color, boolean isDefault) {
        // With isDefault true, the color is painted but not remembered, so a later
        // attachBackground recomputes the tint from the color resources.
        if (!isDefault) {
            mTintColorOverride = color;
        }
        setDrawableTint(color);
    }

    /**
     * Sets drawable tint.
     */
    public void setDrawableTint(int color) {
        CircleShapeDrawable background = getBackgroundDrawable();
        if (background == null) {
            return;
        }
        background.mutate();
        // The tint is a two-level alpha list. An opaque color gets alpha 76 in the second state
        // and stays unchanged in the others.
        background.setColor(ColorStates.createAlphaStateList(color));
    }

    /**
     * 更新背景隐藏边框
     *
     * @param edgeFlags 隐藏哪些边线
     */
    public void setEdgeFlags(int edgeFlags) {
        // The flags are stored even when no drawable exists yet, so attachBackground picks them up
        // later. Note that the arguments go to the wrapper in bottom, top, end, start order.
        mEdgeFlags = edgeFlags;
        StrokeInsetDrawable backgroundDrawable = getBackgroundWrapper();
        if (backgroundDrawable == null) {
            return;
        }
        backgroundDrawable.setStrokeHidden(hasBottomEdge(), hasTopEdge(), hasEndEdge(), hasStartEdge());
        backgroundDrawable.setStrokeWidth(getLineColor());
    }

    /**
     * 设置边框颜色 (支持状态列表)
     */
    public void setLineColorStateList(ColorStateList colors, boolean isDefault) {
        // The given list is always painted, but only a non-default list is kept in
        // lineColorStateList. That stored list then takes priority in getLineColorList.
        if (!isDefault) {
            lineColorStateList = colors;
        }
        applyLineColor(getLineColor(), colors);
    }

    /**
     * 应用边框颜色到 Drawable
     */
    public void applyLineColor(int LineColor, ColorStateList colorStateList) {
        CircleShapeDrawable background = getBackgroundDrawable();
        StrokeInsetDrawable wrapper = getBackgroundWrapper();
        if (background == null || wrapper == null) {
            return;
        }
        background.mutate();
        background.setStrokeColor(LineColor, colorStateList);
        wrapper.setStrokeWidth(LineColor);
    }

    /**
     * 设置描边颜色
     *
     * @param lineColor 描边颜色
     */
    public void setLineColor(int lineColor) {
        // The override is applied together with the currently resolved list, so a stored
        // lineColorStateList still wins over the resource-derived colors.
        lineColorOverride = lineColor;
        applyLineColor(getLineColor(), getLineColorList());
    }

    /**
     * Sets radius and refresh.
     */
    public void setRadiusAndRefresh(View v, int radius) {
        // The order matters because applyRadius returns early when useRom13 is false. The flag is
        // therefore cleared only after the radius is applied, which makes later refreshes use
        // backgroundRadius directly.
        applyRadius(v, radius);
        useRom13 = false;
    }

    /**
     * 更新背景的上下内边距（定值）和左右内边距
     *
     * @param view 输入框
     */
    public void updateBounds(View view) {
        if (roundRectDrawable == null) {
            return;
        }
        if (!isDefaultSet()) {
            return;
        }
        int[] paddingLR = getPaddingPair(view);
        int left = paddingLR[0];
        int right = paddingLR[1];
        // Vertical insets always come from paddingVertical. Horizontal insets are 0 unless
        // customPadding is on. For example, paddingVertical 8 with customPadding off gives Rect(0,
        // 8, 0, 8).
        roundRectDrawable.setPadding(new Rect(left, paddingVertical, right, paddingVertical));
    }

    /**
     * 判断是否使用默认背景样式
     * <p>
     * 未被覆盖且默认值为默认背景资源时返回 true。
     *
     * @return true 表示使用默认样式
     */
    @Override
    public boolean isDefaultSet() {
        // Narrower than the base check against -1: only this one background resource counts as the
        // default, so any other default value also disables the drawable logic.
        return !overridden && defaultValue == R.drawable.torviria_vedittext_default_background_rom13_5;
    }

    /**
     * 刷新背景圆角。
     * <p>
     * useRom13 为 true、使用默认样式且已设置圆角时，按重新计算的半径应用。
     *
     * @param view 输入框
     */
    public void refreshBackground(View view) {
        if (view == null) {
            return;
        }
        if (!useRom13 || !isDefaultSet()) {
            return;
        }
        StrokeInsetDrawable wrapper = getBackgroundWrapper();
        if (wrapper == null) {
            return;
        }
        Drawable wrapped = wrapper.getDrawable();
        // A radius is recomputed only when backgroundRadius is positive, so a zero radius stays
        // square after toggling useRom13.
        if (wrapped instanceof CircleShapeDrawable && backgroundRadius > 0) {
            applyRadius(view, computeRadius());
        }
    }

    /**
     * 计算圆角半径 (px)
     * <p>
     * useRom13 为 false 时直接返回 backgroundRadius，否则取系统圆角
     *
     * @return 半径像素值，无圆角时返回 0
     */
    public final int computeRadius() {
        // A backgroundRadius of zero or less disables rounding whether or not useRom13 is on. With
        // useRom13 on, its value is not used and the system corner dimension is returned instead.
        // For example, 12 with useRom13 off returns 12.
        if (backgroundRadius <= 0) {
            return 0;
        }
        if (!useRom13) {
            return backgroundRadius;
        }
        int rippleRadius = EditTextStyleUtils.getCornerRadius(context);
        return ResourceUtils.getDimenPixelSize(context, rippleRadius);
    }

    /**
     * 获取背景包装器内部的 Drawable
     */
    public final CircleShapeDrawable getBackgroundDrawable() {
        StrokeInsetDrawable wrapper = getBackgroundWrapper();
        if (wrapper == null) {
            return null;
        }
        Drawable wrapped = wrapper.getDrawable();
        if (!(wrapped instanceof CircleShapeDrawable)) {
            return null;
        }
        return (CircleShapeDrawable) wrapped;
    }

    /**
     * 获取 paddingStart/End: 已覆盖返回覆盖值, 未覆盖返回视图的值
     */
    public final int[] getPaddingPair(View view) {
        int[] paddingLR = new int[]{0, 0};
        // Returns {0, 0} unless a drawable exists, the default style is active and customPadding
        // is on.
        if (roundRectDrawable == null || !isDefaultSet() || !customPadding) {
            return paddingLR;
        }
        // Integer.MIN_VALUE marks an unset side. For example, a start override of 16, no end
        // override and a view paddingEnd of 24 give {16, 24}.
        paddingLR[0] = paddingStartOverride == Integer.MIN_VALUE ? view.getPaddingStart() : paddingStartOverride;
        paddingLR[1] = paddingEndOverride == Integer.MIN_VALUE ? view.getPaddingEnd() : paddingEndOverride;
        return paddingLR;
    }

    /**
     * 获取当前样式类型
     */
    public int getStyleType() {
        return mStyleType;
    }

    /**
     * 获取背景 Drawable（外层 StrokeInsetDrawable 包装器）
     */
    public final StrokeInsetDrawable getBackgroundWrapper() {
        // Acts as the gate for every drawable setter. Once the style is overridden, this returns
        // null even if roundRectDrawable still exists.
        if (!isDefaultSet()) {
            return null;
        }
        return roundRectDrawable;
    }

    /**
     * 获取背景着色 StateList
     * <p>
     * 优先级: mTintColorOverride > textColorRes + backgroundColorRes
     */
    public ColorStateList getTintColorList() {
        // Resolution order: a stored override is used first. Otherwise, style type 2 with a
        // non-zero text color gives the warning color. A background color resolving to 0, as the
        // default transparent resource does, gives an alpha list of the text color. Any other case
        // gives a three-color list.
        if (mTintColorOverride != null) {
            return ColorStates.createAlphaStateList(mTintColorOverride);
        }
        int textColor = ResourceUtils.getContextColor(context, textColorRes);
        int backgroundColor = ResourceUtils.getContextColor(context, backgroundColorRes);
        if (textColor != 0 && mStyleType == 2) {
            return ColorStates.createAlphaStateList(EditTextStyleUtils.getWarningColor(context));
        }
        if (backgroundColor == 0) {
            return ColorStates.createAlphaStateList(textColor);
        }
        return ColorStates.createColorStateList(textColor, backgroundColor, textColor);
    }

    /**
     * 获取边线标记
     */
    public int getEdgeFlags() {
        return mEdgeFlags;
    }

    /**
     * 获取描边颜色 StateList
     * <p>
     * 优先级: setter 覆盖 > 颜色资源推断（红色/主题色）
     */
    public ColorStateList getLineColorList() {
        // A stored list wins. Otherwise, when shouldUseRedLine holds, style type 2 gives the red
        // color and any other type gives a list derived from the device ROM version and the line
        // color. In all remaining cases, the result is an alpha list of the line color.
        if (lineColorStateList != null) {
            return lineColorStateList;
        }
        if (shouldUseRedLine()) {
            if (mStyleType == 2) {
                return ColorStates.createAlphaStateList(ResourceUtils.getContextColor(context, R.color.torviria_vedittext_line_color_red_rom13_5));
            } else {
                return EditTextStyleUtils.getStrokeColorStateList(AiosUtils.getDeviceRomVersion(context), ResourceUtils.getContextColor(context, lineColorRes));
            }
        } else {
            return ColorStates.createAlphaStateList(ResourceUtils.getContextColor(context, lineColorRes));
        }
    }

    /**
     * 获取当前描边颜色
     * <p>
     * 优先级: setter 覆盖 > defaultLineColor
     */
    public int getLineColor() {
        if (lineColorOverride != null) {
            return lineColorOverride;
        }
        return defaultLineColor;
    }

    /**
     * 获取背景包装器的第一个值
     */
    public float getStrokeWidth() {
        // Returns the first value of the wrapper's radii array, or 0 without the default style or
        // a wrapper.
        if (!isDefaultSet()) {
            return 0;
        }
        StrokeInsetDrawable wrapper = getBackgroundWrapper();
        if (wrapper == null) {
            return 0;
        }
        float[] radii = wrapper.getRadii();
        return radii[0];
    }

    /**
     * 是否设置了背景色
     */
    public boolean hasTintColor() {
        // True only when the text color resource resolves to a non-zero value and the default
        // style is active.
        if (ResourceUtils.getContextColor(context, textColorRes) == 0) {
            return false;
        }
        return isDefaultSet();
    }

    /**
     * 描边颜色资源非红色、非透明且使用默认样式时返回 true
     */
    public boolean shouldUseRedLine() {
        // Returns false for the red resource itself and for a line color resolving to 0. Otherwise
        // the result follows isDefaultSet.
        if (lineColorRes == R.color.torviria_vedittext_line_color_red_rom13_5) {
            return false;
        }
        if (ResourceUtils.getContextColor(context, lineColorRes) == 0) {
            return false;
        }
        return isDefaultSet();
    }

    /**
     * 是否隐藏左边框
     */
    public boolean hasStartEdge() {
        // Each side tests its own bit. For example, mEdgeFlags 0x09 makes hasStartEdge and
        // hasBottomEdge true and the other two false.
        return (mEdgeFlags & 0x01) != 0;
    }

    /**
     * 是否隐藏底边框
     */
    public boolean hasBottomEdge() {
        return (mEdgeFlags & 0x08) != 0;
    }

    /**
     * 是否隐藏右边框
     */
    public boolean hasEndEdge() {
        return (mEdgeFlags & 0x02) != 0;
    }

    /**
     * 是否隐藏顶边框
     */
    public boolean hasTopEdge() {
        return (mEdgeFlags & 0x04) != 0;
    }

    /**
     * 创建背景 Drawable 并设置到输入框
     *
     * @param v 输入框
     */
    public synchronized void attachBackground(View v) {
        // Synchronized, so concurrent calls cannot interleave while roundRectDrawable is being
        // replaced. Nothing is built when the style is overridden.
        if (!isDefaultSet()) {
            return;
        }
        int radius = computeRadius();
        CircleShapeDrawable base = new CircleShapeDrawable();
        float radiusPx = radius;
        base.setRadius(radiusPx);
        base.setWidthRange(minWidth, maxWidth);
        base.setStrokeColor(getLineColor(), getLineColorList());
        // The stroke and tint are resolved at build time, so any override fields set earlier are
        // already included here.
        base.setColor(getTintColorList());

        // The new wrapper replaces any earlier one, and later setters act only on this instance.
        roundRectDrawable = new StrokeInsetDrawable(base);
        roundRectDrawable.setSizeFlags(3);
        roundRectDrawable.setStrokeHidden(hasBottomEdge(), hasTopEdge(), hasEndEdge(), hasStartEdge());
        roundRectDrawable.setRadius(radiusPx);
        roundRectDrawable.setStrokeWidth(getLineColor());

        v.setBackground(roundRectDrawable);
        // The override flag is reset before and after updateBounds, so updateBounds sees the
        // default-background state and the style stays in it afterwards.
        StyleConfig.clearOverrides(this);
        updateBounds(v);
        StyleConfig.clearOverrides(this);
    }

    /**
     * 设置背景 padding 覆盖值并立即更新 Drawable。
     *
     * @param view  输入框
     * @param start paddingStart 值
     * @param end   paddingEnd 值
     */
    public void setPaddingOverride(View view, int start, int end) {
        // Both overrides are stored even when no drawable exists. They affect the insets only
        // while customPadding is on.
        this.paddingStartOverride = start;
        this.paddingEndOverride = end;
        updateBounds(view);
    }

    /**
     * 设置是否启用自定义 padding 绘制。
     *
     * @param view          输入框
     * @param customPadding padding 开关
     */
    public void setCustomPadding(View view, boolean customPadding) {
        // Turning customPadding off makes updateBounds reset the horizontal insets to 0.
        this.customPadding = customPadding;
        updateBounds(view);
    }

    /**
     * 切换 useRom13 并刷新背景圆角。
     *
     * @param view   输入框
     * @param enable 新的 useRom13 值
     */
    public void setRom13Enabled(View view, boolean enable) {
        // Refreshes only on an actual change. refreshBackground still requires the default style
        // and a positive backgroundRadius.
        if (this.useRom13 != enable) {
            this.useRom13 = enable;
            refreshBackground(view);
        }
    }
}
