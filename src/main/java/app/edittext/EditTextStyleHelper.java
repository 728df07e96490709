/*
 * Holds the style state of one VEditText and applies it to the view. applyAttributes reads the XML
 * attributes once and resolves the default color, size and stroke ids through EditTextStyleUtils
 * against editText.getRomVersion(). It then sets text and hint colors, text size and font weight,
 * and fills the EditTextStyle background. refreshAll later reapplies text color, hint color,
 * padding and background, in that order. The background and five StyleConfig slots each keep a
 * defaultValue id plus an overridden flag that the mark and enable methods set.
 * startColorAnimation drives one reused ValueAnimator whose callbacks go through applyColors to
 * applyColorValues, which blends stroke, solid and cursor colors from two-entry arrays.
 */
package app.edittext;

import android.animation.Animator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.ObjectUtils;
import com.torviria.core.utils.FontUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.InterpolatorUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.edittext.R;
import com.torviria.widget.edittext.VEditText;
import motion2.SpringInterpolator3;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能介绍:编辑框通用样式控制器（Helper）
 * 作用：负责管理编辑框（VEditText）的所有UI样式，
 * 包括背景、文字颜色、提示文字颜色、光标颜色、动画以及尺寸和状态的处理。
 *
 * @see VEditText
 */
public class EditTextStyleHelper {
    /**
     * The view every style call acts on; its getRomVersion(), isNightMode() and getMaxLines() feed
     * the decisions below.
     */
    public final VEditText editText;
    /**
     * Captured from editText at construction; applyAttributes uses it for the hint color resolver
     * and the ColorStates lookups, while the text color resolver there gets the method's own
     * context parameter.
     */
    public final Context context;
    
    /**
     * Background state: applyAttributes stores the background resource id here and, when that
     * counts as set, the padding, radius, stroke and color values; most background setters and
     * getters below delegate to it.
     */
    public final EditTextStyle background;
    /**
     * Text color resource id after ROM remapping; applyTextColor uses it only while isDefaultSet()
     * holds, and markTextColorChanged sets its overridden flag.
     */
    public final StyleConfig textColorSlot;
    /**
     * Hint color resource id after ROM remapping, used by applyHintColor under the same
     * isDefaultSet() rule; markHintColorChanged sets its overridden flag.
     */
    public final StyleConfig hintColorSlot;
    /**
     * Highlight color id read from android:textColorHighlight, or -1 when absent;
     * isHighlightEnabled reports its isDefaultSet().
     */
    public final StyleConfig highlightSlot;
    /**
     * Cursor drawable id read from android:textCursorDrawable, or -1 when absent;
     * markCursorChanged sets its overridden flag.
     */
    public final StyleConfig cursorSlot;
    /**
     * Keyboard focus view id; applyAttributes writes defaultValue directly, while setFocusViewId
     * and getFocusViewId go through setValue and getValue.
     */
    public final StyleConfig focusSlot;
    
    /**
     * Created lazily by initInterpolator and kept afterwards; the animator receives it only once,
     * when the animator is first created.
     */
    public Interpolator interpolator;
    
    /**
     * Animation length in milliseconds, set together with interpolator: 250 for the cubic curve,
     * or the spring interpolator's own duration cast to long.
     */
    public long duration;
    
    /**
     * Single animator reused by every startColorAnimation call; it stays null until the first
     * call.
     */
    public ValueAnimator animator;

    // ---------------- 构造方法和初始化 ----------------
    
    /**
     * 构造方法
     * 初始化所有样式配置槽位，包括背景、文字颜色、提示颜色、光标颜色等
     *
     * @param editText 目标编辑框实例
     */
    public EditTextStyleHelper(VEditText editText) {
        // Every slot is built with the edit text's context; attribute values arrive only when
        // applyAttributes runs, so before that the slots hold whatever their own constructors set.
        this.editText = editText;
        this.context = editText.getContext();
        this.background = new EditTextStyle(editText.getContext());
        this.textColorSlot = new StyleConfig(editText.getContext());
        this.hintColorSlot = new StyleConfig(editText.getContext());
        this.highlightSlot = new StyleConfig(editText.getContext());
        this.cursorSlot = new StyleConfig(editText.getContext());
        this.focusSlot = new StyleConfig(editText.getContext());
    }

    /**
     * 供动画回调使用，应用动画颜色
     */
    public static void applyColors(EditTextStyleHelper helper, boolean immediate, float strokeFraction,
                                   float solidFraction, Integer[] strokeColors, Integer[] solidColors,
                                   Integer[] cursorColors) {
        // Static entry point used by the animator callbacks; it forwards every argument unchanged
        // to the helper's applyColorValues.
        helper.applyColorValues(immediate, strokeFraction, solidFraction, strokeColors, solidColors, cursorColors);
    }
    
    /**
     * 应用控件属性（核心初始化方法）
     * 从XML属性中读取并应用所有样式配置，包括：
     * - 背景样式（边框、填充色、文字颜色、尺寸等）
     * - 文字颜色、提示文字颜色、文字大小、字体粗细
     * - 光标颜色、焦点视图ID
     *
     * @params context 上下文
     * @params attrs XML属性集合
     * @params defStyleAttr 默认样式属性
     * @params defStyleRes 默认样式资源
     */
    public void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Missing reference attributes default to -1 below, and the color resolvers return -1
        // unchanged because it matches none of their recognised ids; the array is recycled only
        // after every read.
        TypedArray typedArray = ResMapManager.obtainTypedArray(context, attrs, R.styleable.VEditText, defStyleAttr, defStyleRes);

        // 读取并设置焦点视图ID
        focusSlot.defaultValue = typedArray.getResourceId(R.styleable.VEditText_veditKeyBoardFocusViewResId, -1);

        // 读取并设置文字颜色（兼容ROM版本）
        textColorSlot.defaultValue = EditTextStyleUtils.getTextColor(context,
                getRomVersion(),
                isLinearInput(),
                typedArray.getResourceId(R.styleable.VEditText_android_textColor, -1));

        // 读取并设置提示文字颜色（兼容ROM版本）
        hintColorSlot.defaultValue = EditTextStyleUtils.getHintColor(this.context,
                getRomVersion(),
                isLinearInput(),
                typedArray.getResourceId(R.styleable.VEditText_android_textColorHint, -1));

        // 读取文字高亮色和光标色
        highlightSlot.defaultValue = typedArray.getResourceId(R.styleable.VEditText_android_textColorHighlight, -1);
        cursorSlot.defaultValue = typedArray.getResourceId(R.styleable.VEditText_android_textCursorDrawable, -1);

        // 应用默认文字颜色
        ColorUtils2.setTextColors(editText,
                ColorStates.fromColorRes(this.context,
                textColorSlot.defaultValue));
        // 应用默认提示文字颜色
        editText.setHintTextColor(ColorStates.fromColorRes(this.context,
                hintColorSlot.defaultValue));

        // 处理文字大小
        boolean isLinearInput = typedArray.getBoolean(R.styleable.VEditText_isLinearInput, true);
        // Without android:textSize the library rom13_5 size id is used, and getTextSize may remap
        // it to a tablet or rom15_0 variant; any other explicit id passes through unchanged.
        int textSizeId = typedArray.getResourceId(
                R.styleable.VEditText_android_textSize, R.dimen.torviria_vedittext_text_size_rom13_5);
        textSizeId = EditTextStyleUtils.getTextSize(getRomVersion(), textSizeId, isLinearInput);
        // The size is applied only when the id passes ResourceUtils.isValidResourceId, the same check EditTextStyleUtils
        // uses before resolving dimension ids.
        if (ResourceUtils.isValidResourceId(textSizeId)) {
            ColorUtils2.setTextSizeRes(editText, textSizeId);
        }

        // 平板适配单行最小高度
        if (DeviceUtils.isTablet()) {
            // On tablets this may set a minimum height; it is given the isLinearInput attribute
            // read above (default true), not the isLinearInput() method, which returns
            // editText.isNightMode().
            applySingleLineMinHeight(context, typedArray, isLinearInput, 0);
        }

        // 处理字体粗细
        int textFontWeight = typedArray.getInteger(R.styleable.VEditText_android_textFontWeight, 0);
        // Weights of 100 or more are divided by 10 before FontUtils receives them, e.g. 700
        // becomes 70; smaller values such as 65, or the default 0, are passed as they are.
        if (textFontWeight >= 100) {
            FontUtils.setFontWeight(editText, textFontWeight / 10);
        } else {
            FontUtils.setFontWeight(editText, textFontWeight);
        }

        // 读取背景资源并配置背景样式
        background.defaultValue = typedArray.getResourceId(R.styleable.VEditText_android_background, -1);
        // All background fields below are read only when background.isDefaultSet() holds right
        // after the id is stored; otherwise they keep their earlier values.
        if (background.isDefaultSet()) {
            background.mStyleType = typedArray.getResourceId(
                    R.styleable.VEditText_vedittext_warningType, 0);
            background.customPadding = typedArray.getBoolean(
                    R.styleable.VEditText_vbackgroundIsFitContentPadding, false);
            background.mEdgeFlags = typedArray.getInt(
                    R.styleable.VEditText_vbackgroundStrokeBoundHide, 0);
            // Top padding is a raw pixel size from the attribute; no ROM remapping applies to it.
            background.paddingVertical = typedArray.getDimensionPixelSize(
                    R.styleable.VEditText_vbackgroundPaddingTop, 0);
            // The bottom padding attribute is read twice, as a resource id for remapping and as a
            // pixel size used when that id fails the validity check; the result is stored in
            // borderWidth.
            background.borderWidth = EditTextStyleUtils.getStrokePaddingBottom(context,
                    getRomVersion(),
                    typedArray.getResourceId(
                            R.styleable.VEditText_vbackgroundPaddingBottom, 0),
                    typedArray.getDimensionPixelSize(
                            R.styleable.VEditText_vbackgroundPaddingBottom, 0));
            // Radius and the size-height attribute are raw pixel sizes; the size-height attribute
            // defaults to -1 and is stored in maxWidth.
            background.backgroundRadius = typedArray.getDimensionPixelSize(
                    R.styleable.VEditText_vbackgroundCornersRadius, 0);
            background.maxWidth = typedArray.getDimensionPixelSize(
                    R.styleable.VEditText_vbackgroundSizeHeight, -1);
            // Stroke width follows the same id-first, pixel-fallback rule through getStrokeWidth,
            // and its pixel result is stored in defaultLineColor.
            background.defaultLineColor = EditTextStyleUtils.getStrokeWidth(context,
                    getRomVersion(),
                    typedArray.getResourceId(
                            R.styleable.VEditText_vbackgroundStrokeWidth, 0),
                    typedArray.getDimensionPixelSize(
                            R.styleable.VEditText_vbackgroundStrokeWidth, 0));
            // Stroke, solid and disabled solid colors default to transparent, which no resolver
            // remaps, so only the library's own default ids get ROM or mode variants; these three
            // resolvers use isLinearInput(), i.e. night mode.
            background.lineColorRes = EditTextStyleUtils.getStrokeColor(context,
                    getRomVersion(),
                    isLinearInput(),
                    typedArray.getResourceId(
                            R.styleable.VEditText_vbackgroundStrokeColor,
                            android.R.color.transparent));
            background.textColorRes = EditTextStyleUtils.getSolidColor(context,
                    getRomVersion(),
                    isLinearInput(),
                    typedArray.getResourceId(
                            R.styleable.VEditText_vbackgroundSolidColor,
                            android.R.color.transparent));
            background.backgroundColorRes = EditTextStyleUtils.getSolidDisableColor(context,
                    getRomVersion(),
                    isLinearInput(),
                    typedArray.getResourceId(
                            R.styleable.VEditText_vbackgroundSolidColorDisenable,
                            android.R.color.transparent));
        }
        typedArray.recycle();
        // Runs after every attribute is read and the array recycled; the background and the text,
        // hint, highlight and cursor slots are passed to StyleConfig.clearOverrides, while
        // focusSlot is not.
        StyleConfig.clearOverrides(
                this.background,
                this.textColorSlot,
                this.hintColorSlot,
                this.highlightSlot,
                this.cursorSlot);
    }

    /**
     * 刷新所有样式（文字、提示、边距、背景）
     */
    public void refreshAll() {
        // Colors go first, then attachBackground through refreshPadding, and
        // background.refreshBackground last.
        applyTextColor();
        applyHintColor();
        refreshPadding();
        applyBackground();
    }
    
    // ---------------- 背景相关设置 ----------------
    
    /**
     * 开启背景渲染
     */
    public void enableBackground() {
        // Only sets the background's overridden flag; nothing is redrawn by this call.
        background.overridden = true;
    }
    
    /**
     * 设置背景样式类型
     *
     * @param styleType 样式类型ID
     */
    public void setBackgroundAlpha(int styleType) {
        // A value equal to the current style type returns early and never reaches setStyleType.
        if (background.getStyleType() == styleType) {
            return;
        }
        background.setStyleType(styleType);
    }
    
    /**
     * 设置背景填充色
     *
     * @param color 填充色
     */
    public void setBackgroundSolidColor(int color) {
        // Passes false as the immediate flag, whereas the animated path in applyColorValues
        // forwards the caller's immediate value.
        background.setTintColor(color, false);
    }
    
    /**
     * 设置背景边距
     *
     * @param padding 边距值
     */
    public void setBackgroundPadding(int padding) {
        // The padding value is forwarded to background.setDrawableTint.
        background.setDrawableTint(padding);
    }

    /**
     * 设置背景边界标志
     *
     * @param edgeFlags 边界标志
     */
    public void setBackgroundEdgeFlags(int edgeFlags) {
        background.setEdgeFlags(edgeFlags);
    }
    
    /**
     * 设置背景尺寸（宽高）
     *
     * @param width  背景宽度
     * @param height 背景高度
     */
    public void setBackgroundSize(int width, int height) {
        background.setPaddingOverride(editText, width, height);
    }
    
    /**
     * 设置背景显示/隐藏
     *
     * @param visible 是否可见
     */
    public void setBackgroundVisible(boolean visible) {
        background.setCustomPadding(editText, visible);
    }
    
    /**
     * 设置背景着色颜色列表
     *
     * @param tint 颜色列表
     */
    public void setBackgroundTint(ColorStateList tint) {
        // Keeps the background's current line color and changes only the tint list passed with it.
        background.applyLineColor(background.getLineColor(), tint);
    }
    
    /**
     * 开启背景样式
     *
     * @param enable 是否开启
     */
    public void setBackgroundEnabled(boolean enable) {
        background.setRom13Enabled(editText, enable);
    }
    
    /**
     * 设置背景描边宽度
     *
     * @param strokeWidth 描边宽度
     */
    public void setBackgroundStrokeWidth(int strokeWidth) {
        background.setLineColor(strokeWidth);
    }
    
    /**
     * 设置背景圆角半径并刷新
     *
     * @param radius 圆角半径
     */
    public void setBackgroundRadius(int radius) {
        background.setRadiusAndRefresh(editText, radius);
    }
    
    /**
     * 刷新背景边界
     */
    public void refreshBackground() {
        // Delegates to background.updateBounds, whereas applyBackground below delegates to
        // background.refreshBackground.
        background.updateBounds(editText);
    }
    
    /**
     * 标记文字高亮色已重写
     */
    public void markHighlightChanged() {
        highlightSlot.overridden = true;
    }
    
    /**
     * 标记光标颜色已重写
     */
    public void markCursorChanged() {
        cursorSlot.overridden = true;
    }
    
    /**
     * 标记文字色已重写
     */
    public void markTextColorChanged() {
        textColorSlot.overridden = true;
    }
    
    /**
     * 标记提示色已重写
     */
    public void markHintColorChanged() {
        hintColorSlot.overridden = true;
    }
    
    /**
     * 设置焦点视图ID
     *
     * @param id 焦点视图资源ID
     */
    public void setFocusViewId(int id) {
        // Goes through setValue, so unlike applyAttributes it does not write the slot's
        // defaultValue directly.
        focusSlot.setValue(id);
    }
    
    /**
     * 应用背景样式
     */
    public void applyBackground() {
        // Calls background.refreshBackground with the edit text; refreshAll runs it after
        // refreshPadding.
        background.refreshBackground(editText);
    }
    
    /**
     * 应用文字颜色
     * 若文字色为默认值，则根据ROM版本和主题设置
     */
    public void applyTextColor() {
        // Applies only while the slot counts as default-set; the id is looked up again from the
        // edit text's context on each call and wrapped by createAlphaStateList before
        // setTextColorInternal.
        if (textColorSlot.isDefaultSet()) {
            editText.setTextColorInternal(
                    ColorStates.createAlphaStateList(
                            ResourceUtils.getContextColor(
                                    editText.getContext(),
                                    textColorSlot.defaultValue)));
        }
    }
    
    /**
     * 应用提示文字颜色
     * 若提示文字色为默认值，则根据ROM版本设置
     */
    public void applyHintColor() {
        // Same rule as applyTextColor for the hint slot, going through setHintTextColorInternal.
        if (hintColorSlot.isDefaultSet()) {
            editText.setHintTextColorInternal(
                    ColorStates.createAlphaStateList(
                            ResourceUtils.getContextColor(
                                    editText.getContext(),
                                    hintColorSlot.defaultValue)));
        }
    }


    /**
     * 刷新边距
     */
    public void refreshPadding() {
        // Delegates to background.attachBackground; refreshAll calls it before applyBackground.
        background.attachBackground(editText);
    }
    
    // ---------------- 动画相关方法 ----------------
    
    /**
     * 开始颜色动画（渐变效果）
     * 控制边框、填充色、光标颜色的渐变动画
     *
     * @param strokeColors 边框颜色渐变值（起始值/结束值）
     * @param solidColors 填充色渐变值（起始值/结束值）
     * @param cursorColors 光标颜色渐变值（起始值/结束值）
     * @param isRunningAnimation 是否允许动画播放
     * @param immediate 是否立即应用颜色（无过渡）
     * @param adapter 动画监听适配器
     */
    public void startColorAnimation(final Integer[] strokeColors,
                                    final Integer[] solidColors,
                                    final Integer[] cursorColors,
                                    boolean isRunningAnimation,
                                    final boolean immediate,
                                    ViewAnimatorAdapter adapter) {
        // The interpolator and duration must be set before the animator reads them below; the
        // interpolator is copied into it only once.
        initInterpolator();
        // The animator is created only on the first call. Its duration follows each call's
        // isRunningAnimation.
        if (animator == null) {
            animator = new ValueAnimator();
            animator.setInterpolator(interpolator);
        }
        // A false isRunningAnimation sets duration 0, so the same listeners still run but no timed
        // transition plays; whatever the flag, the animator keeps the interpolator it got on
        // creation.
        animator.setDuration(isRunningAnimation ? duration : 0);

        // Listeners from an earlier call are dropped, so every callback uses only this call's
        // arrays and immediate flag.
        animator.removeAllListeners();
        animator.removeAllUpdateListeners();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each fraction is read by property name; a value that is not a number falls back
                // to 1, which shows the start color.
                float afraction = ObjectUtils.numberToFloat(
                        animation.getAnimatedValue("strokeColor"),
                        1.0f);
                float bfraction = ObjectUtils.numberToFloat(
                        animation.getAnimatedValue("solidColor"),
                        1.0f);
                // Trace: both holders go 1 to 0 to -1, so in the first half blendColor sees a
                // positive fraction and uses the start color, e.g. 0.5 gives
                // applyColorAlpha(start, 0.5); in the second half -0.5 gives applyColorAlpha(end,
                // 0.5), ending at the end color with 1.
                applyColors(EditTextStyleHelper.this, immediate, afraction, bfraction, strokeColors, solidColors, cursorColors);
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Start and cancel both apply fraction 1, i.e. the start colors at full strength.
                applyColors(EditTextStyleHelper.this, immediate, 1f, 1f, strokeColors, solidColors, cursorColors);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fraction -1 makes blendColor use the end colors with fraction 1, so the final
                // state is the end colors.
                applyColors(EditTextStyleHelper.this, immediate, -1f, -1f, strokeColors, solidColors, cursorColors);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                ValueAnimator valueAnimator = (ValueAnimator) animation;
                applyColors(EditTextStyleHelper.this, immediate, 1f, 1f, strokeColors, solidColors, cursorColors);
            }

            @Override
            public void onAnimationRepeat(Animator animation) {}
        });
        // Cancel happens after the new listeners are attached, so the cancel callback already
        // applies this call's start colors.
        if (animator.isRunning()) {
            animator.cancel();
        }
        List<PropertyValuesHolder> values = new ArrayList<>();
        // Both properties share the keyframes 1, 0, -1, so stroke and solid fractions are equal on
        // every frame.
        values.add(PropertyValuesHolder.ofFloat("strokeColor", 1f, 0f, -1f));
        values.add(PropertyValuesHolder.ofFloat("solidColor", 1f, 0f, -1f));
        // setValues replaces the holders left by a previous call.
        animator.setValues(ListUtils.toArray(values, new PropertyValuesHolder[0]));
        // The hex summary is built only when LogUtils.DEBUG_LOG holds. It logs only groups that have at least
        // two entries.
        if (LogUtils.DEBUG_LOG) {
            StringBuffer s = new StringBuffer();
            // The solid group below is also labelled strokeColor in the output.
            if (strokeColors != null && strokeColors.length >= 2) {
                s.append(" strokeColor = 【" + Integer.toHexString(ListUtils.getInt(strokeColors, 0, 0))
                        + "，" + Integer.toHexString(ListUtils.getInt(strokeColors, 1, 0)) + "】;");
            }
            if (solidColors != null && solidColors.length >= 2) {
                s.append(" strokeColor = 【" + Integer.toHexString(ListUtils.getInt(solidColors, 0, 0))
                        + "，" + Integer.toHexString(ListUtils.getInt(solidColors, 1, 0)) + "】;");
            }
            LogUtils.logD("VEditTextStyleHelper", ":setVbackgroundStrokeSolidColor: " + s);
        }
        // Started even when both color arrays are short; applyColorValues then skips those groups
        // on every callback.
        animator.start();
    }
    
    /**
     * 应用动画颜色
     * 根据动画进度（fraction）计算当前颜色，并应用到边框、填充色、光标
     *
     * @param strokeColors 边框颜色渐变值（起始值/结束值）
     * @param solidColors 填充色渐变值（起始值/结束值）
     * @param cursorColors 光标颜色渐变值（起始值/结束值）
     * @param immediate 是否立即应用颜色（无过渡）
     * @param strokeFraction 边框颜色动画进度
     * @param solidFraction 填充色动画进度
     */
    public final void applyColorValues(boolean immediate, float strokeFraction, float solidFraction, Integer[] strokeColors,
                                  Integer[] solidColors, Integer[] cursorColors) {
        // Each group is applied only when its array has at least two entries: entry 0 is the start
        // color, entry 1 the end color, and any further entries are ignored.
        if (ListUtils.sizeOf(strokeColors) >= 2) {
            int strokeColor = blendColor(strokeColors[0], strokeColors[1], strokeFraction);
            // set vbackgrounds stroke color(background view)
            background.setLineColorStateList(ColorStateList.valueOf(strokeColor), immediate);
        }

        if (ListUtils.sizeOf(solidColors) >= 2) {
            int solidColor = blendColor(solidColors[0], solidColors[1], solidFraction);
            // set vbackgrounds solid color(background view)
            background.setTintColor(solidColor, immediate);
        }

        if (ListUtils.sizeOf(cursorColors) >= 2) {
            // The cursor color follows strokeFraction; solidFraction is never used for it.
            int cursorColor = blendColor(cursorColors[0], cursorColors[1], strokeFraction);
            editText.setEditTextCursorDrawableTint(ColorStateList.valueOf(cursorColor));
        }
    }

    // ---------------- 辅助方法和属性获取 ----------------
    
    /**
     * 是否开启高亮色
     *
     * @return true表示开启
     */
    public boolean isHighlightEnabled() {
        // True while the highlight slot counts as default-set.
        return highlightSlot.isDefaultSet();
    }
    
    /**
     * 获取背景样式对象
     *
     * @return EditTextStyle实例
     */
    public EditTextStyle getBackground() {
        return background;
    }
    
    /**
     * 获取焦点视图ID
     *
     * @return 焦点视图ID
     */
    public int getFocusViewId() {
        // Reads through getValue, so an id given to setFocusViewId is what this returns.
        return focusSlot.getValue();
    }
    
    /**
     * 是否开启文字色
     *
     * @return true表示开启
     */
    public boolean isTextColorEnabled() {
        return textColorSlot.isDefaultSet();
    }
    
    /**
     * 是否开启提示色
     *
     * @return true表示开启
     */
    public boolean isHintColorEnabled() {
        return hintColorSlot.isDefaultSet();
    }
    
    /**
     * 初始化插值器（插值器、动画时长）
     * 根据系统版本选择不同的插值器
     */
    public void initInterpolator() {
        // Runs its body once: after the first call interpolator is non-null, so interpolator and
        // duration stay fixed even if isLargeScreen() would now answer differently.
        if (interpolator == null) {
            if (isLargeScreen()) {
                // Spring branch: duration is taken from the spring interpolator itself; the other
                // branch uses a cubic curve with a fixed 250 ms.
                interpolator = new SpringInterpolator3(0, 1, 0.3f, 0.0f, 1);
                ((SpringInterpolator3) interpolator).setMinVisibleChange(1.0E-4f);
                duration = (long) ((SpringInterpolator3) interpolator).getDuration();
            } else {
                interpolator = InterpolatorUtils.createCubicBezier(0.25f, 0.1f, 0.25f, 1f);
                duration = 250;
            }
        }
    }
    
    /**
     * 混合颜色（渐变计算）
     *
     * @param start 起始颜色
     * @param end 结束颜色
     * @param fraction 动画进度，大于0时作用于起始颜色，否则作用于结束颜色
     * @return 混合后的颜色
     */
    public final int blendColor(int start, int end, float fraction) {
        // Only a strictly positive fraction selects start; zero or negative selects end with the
        // sign flipped, e.g. 0.3 gives applyColorAlpha(start, 0.3), -0.3 gives
        // applyColorAlpha(end, 0.3), and 0 gives applyColorAlpha(end, 0).
        if(fraction > 0) {
            return ColorUtils2.applyColorAlpha(start, fraction);
        }
        return ColorUtils2.applyColorAlpha(end, -fraction);
    }
    
    /**
     * 根据系统版本判断是否使用弹簧插值器
     *
     * @return true表示使用弹簧插值器
     */
    public final boolean isLargeScreen() {
        // The value compared is AiosUtils.getSystemRomVersion(); e.g. 12 passes the 7.0 threshold
        // but not 16, and both comparisons are strict, so exactly 16 yields false.
        float screenSize = AiosUtils.getSystemRomVersion();
        // The size threshold is 7.0 when AiosUtils.isVosBuild() holds and 16 otherwise.
        if (AiosUtils.isVosBuild()) {
            return screenSize > 7.0;
        } else {
            return screenSize > 16;
        }
    }
    
    /**
     * 是否为线性输入模式
     *
     * @return true表示线性输入
     */
    public final boolean isLinearInput() {
        // Returns editText.isNightMode(); applyAttributes passes this as the isNightMode argument
        // of the color resolvers.
        return editText.isNightMode();
    }

    /**
     * 是否带有着色
     *
     * @return true表示带有着色
     */
    public boolean isFocused() {
        // Reports background.hasTintColor().
        return background.hasTintColor();
    }
    
    /**
     * 是否显示异常描边
     *
     * @return true表示显示异常描边
     */
    public boolean isStrokeVisible() {
        // Reports background.shouldUseRedLine().
        return background.shouldUseRedLine();
    }

    /**
     * 是否开启背景样式
     *
     * @return true表示开启
     */
    public boolean isBackgroundEnabled() {
        return background.isDefaultSet();
    }

    /**
     * 获取边距颜色列表
     *
     * @return 边距颜色列表
     */
    public ColorStateList getBackgroundPaddingColor() {
        return background.getLineColorList();
    }

    /**
     * 获取边框颜色
     *
     * @return 边框颜色
     */
    public int getBackgroundStrokeColor() {
        return background.getLineColor();
    }
    
    /**
     * 获取背景着色颜色列表
     *
     * @return 颜色列表
     */
    public ColorStateList getBackgroundTint() {
        return background.getTintColorList();
    }

    /**
     * 获取背景填充色
     *
     * @return 填充色
     */
    public int getBackgroundSolidColor() {
        return background.getEdgeFlags();
    }

    /**
     * 获取圆角半径
     *
     * @return 圆角半径
     */
    public float getBackgroundRadius() {
        return background.getStrokeWidth();
    }

    /**
     * 获取背景样式类型
     *
     * @return 样式类型ID
     */
    public int getBackgroundAlpha() {
        return background.getStyleType();
    }
    
    /**
     * 获取系统ROM版本
     *
     * @return ROM版本号
     */
    public final float getRomVersion() {
        // Read from editText on every call, so each resolver in applyAttributes gets the current
        // value.
        return editText.getRomVersion();
    }

    /**
     * 应用单行最小高度
     * 设置编辑框的最小高度，适应不同设备的显示效果
     */
    public final void applySingleLineMinHeight(Context context, TypedArray typedArray, boolean isLinearInput, int fontStyle) {
        int maxLines = editText.getMaxLines();
        // Reads from the caller's TypedArray, so this must run before applyAttributes recycles it.
        boolean isStructuredGrouping = typedArray.getBoolean(
                R.styleable.VEditText_isStructuredGrouping, false);
        // Weight choice: 500 for a linear, single-line, ungrouped field or for a non-linear field
        // with more than one line; every other combination gets 400.
        if (!isLinearInput || maxLines != 1 || isStructuredGrouping) {
            if (isLinearInput || maxLines <= 1) {
                fontStyle = context.getResources().getInteger(R.integer.torviria_vedittext_pad_text_fontweight_400_rom16_0);
            } else {
                fontStyle = context.getResources().getInteger(R.integer.torviria_vedittext_pad_text_fontweight_500_rom16_0);
            }
        } else {
            fontStyle = context.getResources().getInteger(R.integer.torviria_vedittext_pad_text_fontweight_500_rom16_0);
        }
        // A minimum height is set only for a linear field whose maxLines is exactly 1; grouping
        // plays no part here.
        if (isLinearInput && maxLines == 1) {
            int minHeight = context.getResources().getDimensionPixelSize(R.dimen.torviria_vedittext_pad_single_line_min_height_rom16_0);
            this.editText.setMinHeight(minHeight);
        }
    }

}
