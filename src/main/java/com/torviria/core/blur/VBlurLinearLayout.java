/*
 * Turns a LinearLayout into a container whose background is a blurred material requested through
 * BlurUtils, with an optional divider line and, when AIOS is enabled, a gradient drawable that
 * reaches past the view's bounds. Attaching to a window posts setBlurEffect, which calls
 * blurBackground or blurBackgroundCustomized. Their callback passes the result to
 * setMaterialCleared, which clears descendant materials, applies the gradient background and
 * notifies listeners. Blur alpha and divider alpha are kept as separate state, and both are
 * broadcast to one result callback and a listener list. A ui-mode change drops the cached blur
 * params and gradient drawable, then requests the blur again.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import com.torviria.core.R;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.NightModeUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.ColorUtils2;
import com.torviria.core.utils.ThemeColorUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.zalrinix.BlurCallback;
import blur.BlurConfig;
import app.zalrinix.BlurParams;
import app.zalrinix.BlurParams2;
import app.zalrinix.MaterialClearCallback;

import app.shadow2.VGradientBlurDrawable;

/**
 * Most state lives in public fields that the methods below read and write, so writing a field
 * directly skips the refresh and notify steps that the matching setter performs.
 */
public class VBlurLinearLayout extends LinearLayout {

    /**
     * Receives the values that the notify methods broadcast; addBlurStateListener can also push
     * the current values to a listener as soon as it is registered.
     */
    public interface BlurStateListener {
        void onBlurAlphaChanged(float blurAlpha);
        void onMaterialClearChanged(boolean cleared);
        void onDividerAlphaChanged(float alpha);
        void onBackgroundChanged(Drawable drawable);
    }

    public Context context;
    public float blurAlpha;
    public boolean blurEnabled; // 模糊开关
    public int materialGroupId = -1;
    public boolean materialCleared; // 是否清除material
    public boolean showDivider; // 是否显示分割线
    public int dividerTop; // 分割线的top边界
    public int dividerLeft; // 分割线的left边界
    public int dividerBottomBound;
    public int dividerRight;
    public Paint dividerPaint; // 绘制分割线的画笔
    public int dividerColor; // 分割线的颜色
    public int customDividerColor;  // 自定义分割线颜色
    public int dividerHeight; // 分割线的高度
    public int dividerColorRes; // 分割线颜色的资源id
    public int dividerHeightRes; // 分割线高度的资源id
    public int material = 2; // 背景材质
    public int materialNightMode = 0;
    public boolean dynamicInvertEnabled = false;
    public boolean dynamicInvertReady = false;
    public boolean isLightBackground = false;
    public float invertProgress = 0f;
    public float animationProgress = 0f;
    /**
     * Filled in onAttachedToWindow with each direct child mapped to its background at that moment,
     * which may be null, and emptied again on detach.
     */
    public Map childBackgrounds = new HashMap<>(); // 用于存储每个子控件的背景
    public int uiMode = -1; //获取当前的ui模式
    public int systemMode = 0; // 系统模式
    /**
     * Built lazily by createGradientBackground and set back to null on a ui-mode change or when
     * the gradient background is disabled; while it is non-null, dispatchDraw draws no divider.
     */
    public VGradientBlurDrawable gradientDrawable;
    public boolean needClearAllChildBackground = false; // 是否需要清除子控件的背景
    /**
     * Created once in the constructor with alpha 0; notifyDividerAlpha keeps its alpha equal to
     * 255 times the divider alpha.
     */
    public VGradientBlurDrawable vGradientBlurDrawable;
    public List<BlurStateListener> callbacks = new ArrayList<>();
    public boolean dividerBottom = true; // 控件的背景色做渐变的时候，分割线是否要在底部，还是顶部
    public BlurStateListener blurResultCallback;
    public Drawable dividerDrawable = null;
    public boolean systemThemeEnabled;
    /**
     * Kept in the range 0 to 1 by setDividerAlpha; it is multiplied by 255 for drawables and by
     * the divider color's own alpha for the paint.
     */
    public float dividerAlpha  = 0;
    public boolean needCustomMaterial = false;
    public boolean useGradientBlur = false; // 是否使用渐变模糊
    public boolean aiosEnabled = false; //是否是AIOS系统
    public boolean gradientBackgroundEnabled = true;
    public int aiosGradientType = 0; // AIOS渐变类型
    public BlurParams gradientBlurParams;
    /**
     * Cache built on the first getBlurParams call; onConfigurationChanged sets it to null so the
     * night-mode dependent gradient params are built again.
     */
    public BlurParams2 blurParams;
    public int blurSource; //模糊源
    public boolean judgeNightModeBySettings = false;
    /**
     * Combined with extraViewHeight in getFinalExtraHeight to decide how far the gradient and
     * material extend beyond the view.
     */
    public int extraHeight = 0;
    public int extraViewHeight = 0;
    /**
     * -1 means no custom color, so getGradinentBlurColor falls through to the theme or night-mode
     * color.
     */
    public int customBlurColor = -1;
    public boolean appliedClearBackground = false;

    public VBlurLinearLayout(Context context) {
        this(context, null);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBlurLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // True only when both the global blur setting and the view blur setting report enabled.
        blurEnabled = !(!BlurUtils.isGlobalBlurEnabled(getContext()) || !BlurUtils.isViewBlurEnabled());
        aiosEnabled = AiosUtils.isAiosEnabled(context);
        if (aiosEnabled) {
            aiosEnabled = true;
        } else {
            aiosEnabled = false;
            gradientBackgroundEnabled = false;
        }
        // Stored so onConfigurationChanged can skip work when the ui mode has not changed.
        uiMode = context.getResources().getConfiguration().uiMode;
        systemMode = BlurUtils.getSystemMode(context);
        systemThemeEnabled = ContextUtils.isSystemThemeEnabled(context);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout);
        materialGroupId = a.getResourceId(R.styleable.VBlurLinearLayout_vmaterialGroupId, -1);
        blurSource = a.getInt(R.styleable.VBlurLinearLayout_vblurSource, 0);
        int vextraHeightIndex = R.styleable.VBlurLinearLayout_vextraHeight;
        // An attribute that is present wins, even when its value is 0; BlurConfig supplies the
        // default only when the attribute is absent.
        if (a.hasValue(vextraHeightIndex)) {
            extraHeight = a.getDimensionPixelSize(vextraHeightIndex, 0);
        } else {
            extraHeight = BlurConfig.getDefaultExtraHeight(this.context);
        }
        dividerBottom = a.getBoolean(R.styleable.VBlurLinearLayout_vIsDividerBottom, true);
        aiosGradientType = a.getInt(R.styleable.VBlurLinearLayout_vAIOSGradinentType, 0);
        // The TypedArray has to be recycled once all attributes are read; nothing reads it after
        // this line.
        a.recycle();
        ColorUtils2.setOnClickListener(VBlurLinearLayout.this, new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The divider paint must exist before anything runs setDividerAlpha or refreshDivider,
        // because both write its alpha.
        initDivider();
        vGradientBlurDrawable = getVGradientBlurDrawable();
        // Starts invisible and becomes visible only as the divider alpha rises through
        // notifyDividerAlpha.
        vGradientBlurDrawable.setAlpha(0);
        vGradientBlurDrawable.setShadowColor(getGradinentBlurColor());
    }

    /**
     * 设置背景模糊透明度和分割线透明度
     * @param alpha
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha) {
        setBlurAlphaAndMaterialAlpha(alpha, true);
    }

    /**
     * 设置背景模糊度透明度
     * @param alpha
     * @param updateDivider      是否要更新分割线透明度
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha, boolean updateDivider) {
        setBlurAlphaAndMaterialAlpha(alpha, false, updateDivider);
    }

    /**
     * 设置背景模糊度透明度
     * @param alpha        模糊度透明度
     * @param force        是否要强制刷新
     */
    public void setBlurAlphaAndMaterialAlpha(float alpha, boolean force, boolean updateDivider) {
        // With blur disabled the material is cleared and the method returns; the alpha is neither
        // stored nor broadcast, and the divider is left unchanged.
        if (!blurEnabled) {
            BlurUtils.clearMaterial(this);
            return;
        }
        // The divider alpha is sent even when the blur alpha is unchanged, because setDividerAlpha
        // skips equal values on its own.
        if (updateDivider) {
            setDividerAlpha(alpha);
        }
        // force bypasses the exact float comparison, so the same alpha can be pushed again to
        // BlurUtils and the listeners.
        if (force || blurAlpha != alpha) {
            blurAlpha = alpha;
            BlurUtils.setMaterialAlpha(this, blurAlpha);
            notifyBlurAlpha(blurAlpha);
            // Re-sends the stored group id on each alpha change; setMaterialGroupId does nothing
            // past storing it when the id is -1.
            setMaterialGroupId(materialGroupId);
            // Only direct children receive the alpha tag, not deeper descendants.
            for (int i = 0; i < getChildCount(); i++) {
                ColorUtils2.setTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, blurAlpha);
            }
        }
    }

    /**
     * 设置渐变模糊颜色
     * @param blurColor  渐变模糊颜色
     */
    public void setVBLurLinearLayoutBlurColor(int blurColor) {
        // Stores the color that getGradinentBlurColor prefers, then requests the blur again;
        // passing -1 returns to the default color choice.
        customBlurColor = blurColor;
        setBlurEffect();
    }

    /**
     * Receives the blur callback's result. When it is true, the current alpha is reapplied and the
     * own background becomes transparent so the material shows through. The descendant walk, the
     * gradient update and the listener notification run for both true and false, in that order.
     */
    public final void setMaterialCleared(boolean results) {
        materialCleared = results;
        if (materialCleared) {
            BlurUtils.setMaterialAlpha(this, blurAlpha);
            notifyBlurAlpha(blurAlpha);
            setBackground(new ColorDrawable(Color.TRANSPARENT));
        }
        clearChildrenMaterial(this, materialCleared);
        applyGradientBackground();
        notifyClearChanged(materialCleared);
    }

    /**
     * Example: extraHeight 30 and extraViewHeight 10 give 40, or 70 when aiosGradientType is 2,
     * because only the XML or default part is doubled.
     */
    private int getFinalExtraHeight() {
        int finalHeight = this.extraHeight;
        if (aiosGradientType == 2) {
            finalHeight = finalHeight * 2;
        }
        return finalHeight + extraViewHeight;
    }

    /**
     * Adds 20 dp on top of getFinalExtraHeight; at density 3 that is 60 px, so an extra height of
     * 30 becomes 90. The two branches use different DensityUtils2 conversions for the same 20 dp.
     */
    private int getFinalExtraHeightForGlassBg() {
        int extraHeightForPressedBg = 0;
        if (aiosGradientType == 2) {
            extraHeightForPressedBg = DensityUtils2.dp2pxWithContext(getContext(), 20);
        } else {
            extraHeightForPressedBg = DensityUtils2.dp2px(getContext(), 20.0f);
        }
        return getFinalExtraHeight() + extraHeightForPressedBg;
    }

    /**
     * Only acts on AIOS and only for a new value. The new offset is applied to the current
     * background if it is a VGradientBlurDrawable, and refreshDivider then requests the blur
     * again.
     */
    public void setExtraViewHeight(int extraViewHeight) {
        if (!aiosEnabled || this.extraViewHeight == extraViewHeight) {
            return;
        }
        this.extraViewHeight = extraViewHeight;
        updateExtraHeight(getBackground());
        refreshDivider();
    }

    /**
     * Order of precedence: the custom color, then the theme color when the system theme is on,
     * then transparent in night mode, and the fixed constant otherwise.
     */
    private int getGradinentBlurColor() {
        if (customBlurColor != -1) {
            return customBlurColor;
        }
        if (systemThemeEnabled) {
            return ThemeColorUtils.getThemeColor(context);
        } else {
            if (NightModeUtils.isNightMode(context)) {
                return Color.TRANSPARENT;
            }
            return 0xFFFFFF;
        }
    }

    /**
     * Returns the existing instance when there is one, so onConfigurationChanged keeps the same
     * drawable object and only updates its shadow color.
     */
    private VGradientBlurDrawable getVGradientBlurDrawable() {
        if (vGradientBlurDrawable != null) {
            return vGradientBlurDrawable;
        }
        return new VGradientBlurDrawable(Color.TRANSPARENT);
    }

    /**
     * After this, applyDynamicInvert and refreshDynamicInvert do nothing until dynamicInvertReady
     * is set true again.
     */
    private void resetDynamicInvert() {
        dynamicInvertReady = false;
        isLightBackground = false;
        invertProgress = 0f;
        animationProgress = 0f;
    }

    /**
     * Picks the color and height resources by ROM version and builds the paint with alpha 0, so no
     * divider is visible until setDividerAlpha raises it.
     */
    private void initDivider() {
        dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom13_0;
        dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom13_0;
        if (AiosUtils.isRom15(context)) {
            dividerColorRes = R.color.torviria_vblur_linearlayout_divider_color_rom15_0;
            dividerHeightRes = R.dimen.torviria_vblur_linearlayout_divider_height_rom15_0;
        }
        if (systemThemeEnabled) {
            // The drawable is looked up by resource name; dispatchDraw falls back to the paint
            // whenever it is null.
            dividerDrawable = ResourceUtils.getDrawable(context, ContextUtils.getIdentifier(context, "vigour_linear_view_divider_light", "drawable", "vivo"));
        }
        dividerColor = ResourceUtils.getColor(context, dividerColorRes);
        dividerHeight = ResourceUtils.getDimensionPixelSize(context, dividerHeightRes);
        dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        dividerPaint.setStrokeWidth(dividerHeight);
        dividerPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAlpha(0);
    }

    /**
     * 应用AIOS渐变背景
     */
    public final void applyGradientBackground() {
        // Does nothing unless AIOS and the gradient background are both enabled.
        if (aiosEnabled && gradientBackgroundEnabled) {
            if (vGradientBlurDrawable != null) {
                vGradientBlurDrawable.setShadowColor(getGradinentBlurColor());
                // Compact mode is on while the material is not cleared, and the drawable's
                // direction follows the divider side.
                vGradientBlurDrawable.setCompact(!materialCleared);
                vGradientBlurDrawable.setVertical(dividerBottom);
                invalidate();
            }
            // When cleared, the material bounds grow by the final extra height on the divider
            // side, and the drawable is not installed as background because draw() paints it
            // itself. Example: a bottom divider with an extra height of 30 extends the material
            // bottom by 30.
            appliedClearBackground = materialCleared;
            if (appliedClearBackground) {
                if (dividerBottom) {
                    BlurUtils.setMaterialExtraBounds(this, 0, 0, 0, getFinalExtraHeight(), 0);
                } else {
                    BlurUtils.setMaterialExtraBounds(this, 0, getFinalExtraHeight(), 0, 0, 0);
                }
                return;
            }
            // View.setBackground delegates to setBackgroundDrawable, so the override below still
            // updates the offsets and notifies listeners.
            super.setBackground(vGradientBlurDrawable);
        }
    }

    /**
     * 设置分割线的可见性
     *
     * @param visible
     */
    public void setDividerVisible(boolean visible) {
        // Only showDivider controls dispatchDraw; every direct child is tagged false, whatever the
        // argument.
        showDivider = visible;
        for (int i = 0; i < getChildCount(); i++) {
            ColorUtils2.setTag(getChildAt(i), R.id.tag_child_view_show_divider, false);
        }
        invalidate();
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Tags the descendants of the new child for clearing before it is attached; the child
        // itself is not tagged here.
        markChildrenClearMaterial(child);
        super.addView(child, index, params);
    }

    /**
     * 添加模糊状态监听，syncState为true时立即同步当前状态
     */
    public void addBlurStateListener(boolean syncState, BlurStateListener listener) {
        // contains() stops duplicates, and a null listener is stored once but skipped on sync and
        // notify. The sync order is divider alpha, blur alpha, cleared state, then background.
        if (!callbacks.contains(listener)) {
            callbacks.add(listener);
            if (listener != null && syncState) {
                listener.onDividerAlphaChanged(dividerAlpha);
                listener.onBlurAlphaChanged(blurAlpha);
                listener.onMaterialClearChanged(isMaterialCleared());
                listener.onBackgroundChanged(getBackground());
            }
        }
    }

    /**
     * Only acts once the animation progress has reached 1. A light background maps to night mode 2
     * and a dark one to 1, and the material is cleared and requested again only when that mode
     * changes or force is true.
     */
    public final void applyDynamicInvert(boolean force) {
        if (dynamicInvertEnabled && dynamicInvertReady) {
            if (LogUtils.DEBUG) {
                LogUtils.debug("VBlurLinearLayout", "applyDynamicInvertMaterial: isLightBackground=" + isLightBackground
                        + ", invertProgress=" + invertProgress + ", animationProgress=" + animationProgress
                        + ", force=" + force);
            }
            if (!(animationProgress < 1f)) {
                int nightMode;
                if (isLightBackground) {
                    nightMode = 2;
                } else {
                    nightMode = 1;
                }
                if (force || materialNightMode != nightMode) {
                    setMaterialNightMode(nightMode);
                    BlurUtils.clearMaterial(this);
                    setBlurEffect();
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The divider is drawn after the children, so it sits on top of them.
        super.dispatchDraw(canvas);
        CanvasUtils.applyCanvasFlags(canvas, 0);
        // Example: a measured height of 120 with a bottom divider of height 2 spans from 118 to
        // 120; a top divider spans from 0 to 2.
        if (showDivider && !gradientBackgroundEnabled && gradientDrawable == null) {
            dividerLeft = 0;
            dividerRight = getMeasuredWidth();
            if (dividerBottom) {
                dividerTop = getMeasuredHeight() - dividerHeight;
                dividerBottomBound = getMeasuredHeight();
            } else {
                dividerTop = 0;
                dividerBottomBound = dividerTop + dividerHeight;
            }
            if (systemThemeEnabled && dividerDrawable != null) {
                dividerDrawable.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottomBound);
                // The themed drawable takes 255 times the divider alpha, while the paint gets its
                // alpha from setDividerAlpha, which scales the color's own alpha.
                dividerDrawable.setAlpha((int)(255 * dividerAlpha));
                dividerDrawable.draw(canvas);
            } else {
                canvas.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottomBound, dividerPaint);
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Outside AIOS this is a plain draw. On AIOS, when the material is cleared, the gradient
        // is painted under everything with bounds starting at 0 and extended below the view by the
        // glass-background height, for example 200 plus 90 gives 290.
        if (!aiosEnabled) {
            super.draw(canvas);
            return;
        }
        if (vGradientBlurDrawable != null && gradientBackgroundEnabled && isMaterialCleared()) {
            int extraHeightForPressedBg = getFinalExtraHeightForGlassBg();
            vGradientBlurDrawable.setBounds(0, 0, getWidth(), getHeight() + extraHeightForPressedBg);
            vGradientBlurDrawable.draw(canvas);
        }
        super.draw(canvas);
    }

    /**
     * 开始对背景进行模糊
     */
    public void blurBackground() {
        if (LogUtils.DEBUG) {
            LogUtils.debug("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled +
                    ",global blur enabled:" + BlurUtils.isSystemBlurEnabled() + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }
        // Passes the material, the cached params, the night mode and the blur source; the system
        // theme flag is read from ContextUtils here rather than from the field. The result is
        // handed to setMaterialCleared.
        BlurUtils.blurBackground(this, material, getBlurParams(), false, blurEnabled,
                ContextUtils.isSystemThemeEnabled(context), false, materialNightMode, blurSource, new BlurCallback() {
                    @Override
                    public void onBlurResult(boolean result) {
                        if (LogUtils.DEBUG) {
                            LogUtils.debug("VBlurLinearLayout", "blurBackground-result:" + result + ",blurAlpha:" + blurAlpha);
                        }
                        setMaterialCleared(result);
                    }
                });
    }

    /**
     * Chosen by setBlurEffect for AIOS or custom material. Unlike blurBackground it passes neither
     * the material nor the night mode.
     */
    public void blurBackgroundCustomized() {
        BlurUtils.blurBackgroundCustomized(this, getBlurParams(), blurEnabled, systemThemeEnabled, false,  blurSource,
                new BlurCallback() {
                    @Override
                    public void onBlurResult(boolean result) {
                        if (LogUtils.DEBUG) {
                            LogUtils.debug("VBlurLinearLayout", "blurBackgroundCustomized-result:" + result + ",blurAlpha:" + blurAlpha);
                        }
                        setMaterialCleared(result);
                    }
                });
    }

    /**
     * 清除子控件的material
     * @param parent
     * @param shouldClear
     */
    public final void clearChildrenMaterial(View parent, boolean shouldClear) {
        // Walks the subtree recursively. Views that keep their background are left untouched, but
        // their own children are still visited when the depth check allows it.
        if (!(parent instanceof ViewGroup)) {
            return;
        }

        ViewGroup parentViewGroup = (ViewGroup) parent;
        for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
            View view = parentViewGroup.getChildAt(i);
            if (!isKeepBackground(view)) {
                // When clearing, only views that pass shouldClearMaterial get the true tag and a
                // cleared material; MaterialClearCallback views are then told about it.
                if (shouldClear) {
                    if (shouldClearMaterial(view)) {
                        ColorUtils2.setTag(view, R.id.tag_child_view_clear_material, true);
                        BlurUtils.clearMaterial(view);
                        if (view instanceof MaterialClearCallback) {
                            ((MaterialClearCallback) view).onMaterialClearedForShareBackground();
                        }
                    } else {
                        ColorUtils2.setTag(view, R.id.tag_child_view_clear_material, false);
                    }
                } else {
                    ColorUtils2.setTag(view, R.id.tag_child_view_clear_material, false);
                    // On AIOS, callback views are also notified when materials are restored,
                    // through the same method.
                    if (aiosEnabled && view instanceof MaterialClearCallback) {
                        ((MaterialClearCallback) view).onMaterialClearedForShareBackground();
                    }
                }
                // A transparent tint hides the child's background while clearing, and a null tint
                // removes it again when restoring.
                ColorUtils2.setBackgroundTintList(view, shouldClear ? ColorStateList.valueOf(0) : null);
                ColorUtils2.setTag(view, R.id.tag_child_view_material_blur_alpha, blurAlpha);
            }
            if (view instanceof ViewGroup && isWithinClearDepth(view)) {
                clearChildrenMaterial(view, shouldClear);
            }
        }
    }

    public float getBlurAlpha() {
        return blurAlpha;
    }

    /**
     * 获取AIOS控件的模糊参数
     * @return
     */
    public BlurParams2 getBlurParams() {
        // Returns the cached object when present, so the AIOS gradient settings reflect the flags
        // at the moment it was first built.
        if (LogUtils.DEBUG) {
            LogUtils.debug("VBlurLinearLayout", "getBlurParams");
        }
        if (blurParams != null) {
            return blurParams;
        }
        blurParams = new BlurParams2();
        if (aiosEnabled && gradientBackgroundEnabled) {
            blurParams.setForceCustomParams(true);
            blurParams.setGradientEnabled(true);
            blurParams.setGradientMode(1);
            blurParams.setGradientScale(1.0f);
            blurParams.setGradientStart(0.05f);
            blurParams.setGradientEnd(0.4f);
            blurParams.setForceCustomParams(true);

            boolean isNightMode = NightModeUtils.isNightMode(context);
            BlurParams gradientParams = null;
            // A bottom divider uses the preset chosen by aiosGradientType; a top divider uses a
            // fixed set of values.
            if (dividerBottom) {
                gradientParams = getGradientParams(isNightMode);
            } else {
                gradientParams = new BlurParams(0.0f, 0.0f,
                        0.0f, 0.0f,0.0f,0.0f,0.0f,0f,
                        0.0f, 0.0f,0.0f, 0.0f,0.0f,0.8f, 0.0f,1.0f);
            }
            blurParams.setGradientParams(gradientParams);
        }
        return blurParams;
    }

    public float getDividerAlpha() {
        return dividerAlpha;
    }

    public int getDividerHeight() {
        return dividerHeight;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    @Override
    public BlurLayoutParams generateLayoutParams(AttributeSet attrs) {
        // XML children get BlurLayoutParams, which isKeepBackground, shouldClearMaterial and
        // isWithinClearDepth read. Children with other params count as not kept and cleared, and
        // isWithinClearDepth continues up to an ancestor for them.
        return new BlurLayoutParams(getContext(), attrs);
    }

    /**
     * Returns null outside AIOS or for a transparent ColorDrawable. An existing drawable is reused
     * only for a ColorDrawable input, and it returns before the transparent check. A newly built
     * drawable starts at alpha 0, while a reused one takes the current divider alpha.
     */
    public Drawable createGradientBackground(Drawable originalDrawable) {
        if (!aiosEnabled) {
            return null;
        }
        if (gradientDrawable != null) {
            gradientDrawable.setAlpha((int)(255 * dividerAlpha));
            gradientDrawable.setVertical(dividerBottom);
            if (originalDrawable instanceof ColorDrawable) {
                gradientDrawable.setShadowColor(((ColorDrawable) originalDrawable).getColor());
                return gradientDrawable;
            }
        }
        if (originalDrawable instanceof ColorDrawable) {
            int colorDrawable = ((ColorDrawable) originalDrawable).getColor();
            if (colorDrawable == Color.TRANSPARENT) {
                return null;
            }
            // The extra height is placed as the bottom offset for a bottom divider and as the top
            // offset otherwise.
            if (dividerBottom) {
                gradientDrawable = new VGradientBlurDrawable(colorDrawable, 0, getFinalExtraHeight());
            } else {
                gradientDrawable = new VGradientBlurDrawable(colorDrawable, getFinalExtraHeight(), 0);
            }
        } else {
            if (dividerBottom) {
                gradientDrawable = new VGradientBlurDrawable(getGradinentBlurColor(), 0, getFinalExtraHeight());
            } else {
                gradientDrawable = new VGradientBlurDrawable(getGradinentBlurColor(), getFinalExtraHeight(), 0);
            }
        }
        gradientDrawable.setAlpha(0);
        return gradientDrawable;
    }

    /**
     * Type 2 selects the dark preset, type 1 the light preset, and any other value the neutral
     * preset.
     */
    public final BlurParams getGradientParams(boolean isNightMode) {
        BlurParams gradientParams = null;
        if (aiosGradientType == 2) {
            gradientParams = BlurParams2.createDarkGradient(isNightMode);
        } else if (aiosGradientType == 1) {
            gradientParams = BlurParams2.createLightGradient(isNightMode);
        } else {
            gradientParams = BlurParams2.createNeutralGradient(isNightMode);
        }
        return gradientParams;
    }

    /**
     * Only gradient drawables are adjusted, and only on the divider side; the offset on the other
     * side keeps its value.
     */
    public final void updateExtraHeight(Drawable originalDrawable) {
        if (!(originalDrawable instanceof VGradientBlurDrawable)) {
            return;
        }
        VGradientBlurDrawable gradientDrawable2 = (VGradientBlurDrawable) originalDrawable;
        int finalHeight = getFinalExtraHeight();
        if (dividerBottom) {
            gradientDrawable2.setOffsetBottom(finalHeight);
        } else {
            gradientDrawable2.setOffsetTop(finalHeight);
        }
    }

    /**
     * The single result callback is told first, then each non-null listener in the order it was
     * registered.
     */
    public final void notifyBlurAlpha(float blurAlpha) {
        if (blurResultCallback != null) {
            blurResultCallback.onBlurAlphaChanged(blurAlpha);
        }
        for (int i = 0; i < ListUtils.size(callbacks); i++) {
            if (ListUtils.get(callbacks, i) != null) {
                callbacks.get(i).onBlurAlphaChanged(blurAlpha);
            }
        }
    }

    public final void notifyClearChanged(boolean shouldClear) {
        if (blurResultCallback != null) {
            blurResultCallback.onMaterialClearChanged(shouldClear);
        }
        for (int i = 0; i < ListUtils.size(callbacks); i++) {
            if (ListUtils.get(callbacks, i)  != null) {
                callbacks.get(i).onMaterialClearChanged(shouldClear);
            }
        }
    }

    public final void notifyBackgroundChanged(Drawable background) {
        if (blurResultCallback != null) {
            blurResultCallback.onBackgroundChanged(background);
        }
        for (int i = 0; i < ListUtils.size(callbacks); i++) {
            if (ListUtils.get(callbacks, i)  != null) {
                callbacks.get(i).onBackgroundChanged(background);
            }
        }
    }

    /**
     * Also sets both gradient drawables to 255 times the alpha, so 0.5 becomes 127 after the int
     * cast.
     */
    public final void notifyDividerAlpha(float dividerAlpha) {
        if (blurResultCallback != null) {
            blurResultCallback.onDividerAlphaChanged(dividerAlpha);
        }
        for (int i = 0; i < ListUtils.size(callbacks); i++) {
            if (ListUtils.get(callbacks, i)  != null) {
                callbacks.get(i).onDividerAlphaChanged(dividerAlpha);
            }
        }
        if (gradientDrawable != null) {
            gradientDrawable.setAlpha((int) (255 * dividerAlpha));
        }
        if (vGradientBlurDrawable != null) {
            vGradientBlurDrawable.setAlpha((int) (255 * dividerAlpha));
        }
    }

    /**
     * True only for children with BlurLayoutParams that set keepBackground.
     */
    public final boolean isKeepBackground(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (!(layoutParams instanceof BlurLayoutParams)) {
            return false;
        }
        BlurLayoutParams blurLayoutParams = (BlurLayoutParams) layoutParams;
        if (blurLayoutParams.keepBackground) {
            return true;
        }
        return false;
    }

    /**
     * 判断子View是否需要清除material
     * @param child
     * @return
     */
    public final boolean shouldClearMaterial(View child) {
        // On AIOS a MaterialClearCallback view decides for itself. Otherwise, views without
        // BlurLayoutParams are cleared, and on AIOS aiosKeepMaterial opts a view out.
        if (child == null) {
            return false;
        }
        if (aiosEnabled && child instanceof MaterialClearCallback) {
            return ((MaterialClearCallback) child).shouldClearMaterialForShareBackground();
        }
        ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
        if (!(layoutParams instanceof BlurLayoutParams)) {
            return true;
        }
        BlurLayoutParams blurLayoutParams = (BlurLayoutParams) layoutParams;
        if (aiosEnabled) {
            return !blurLayoutParams.aiosKeepMaterial;
        }
        return true;
    }

    /**
     * 标记子控件需要清除material
     */
    public final void markChildrenClearMaterial(View parent) {
        // Unlike clearChildrenMaterial, the walk goes only into views that do not keep their
        // background.
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup parentViewGroup = (ViewGroup) parent;
        for (int i = 0; i < parentViewGroup.getChildCount(); i++) {
            View view = parentViewGroup.getChildAt(i);
            if (!isKeepBackground(view)) {
                ColorUtils2.setTag(view, R.id.tag_child_view_clear_material, true);
                if (view instanceof ViewGroup && isWithinClearDepth(view)) {
                    markChildrenClearMaterial(parentViewGroup.getChildAt(i));
                }
            }
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // 遍历所有子控件并保存它们的背景
        childBackgrounds.clear();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            childBackgrounds.put(child, child.getBackground());
        }
        // Posting defers the blur request until after the current message finishes.
        post(new Runnable() {
            @Override
            public void run() {
                setBlurEffect();
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (LogUtils.DEBUG) {
            LogUtils.debug("VBlurLinearLayout", "BlurLinearLayout-blurBackground-blurEnabled:" + blurEnabled +
                    ",global blur enabled:" + BlurUtils.isGlobalBlurEnabled(getContext()) + ",view blur enabled:" + BlurUtils.isViewBlurEnabled());
        }
        int newModel = newConfig.uiMode;
        // Returns early when the ui mode is unchanged, unless judgeNightModeBySettings forces a
        // refresh.
        if (newModel == uiMode && !judgeNightModeBySettings) {
            return;
        }
        uiMode = newModel;
        dividerColor = ResourceUtils.getColor(context, dividerColorRes);
        // A custom divider color keeps its color on the paint; only its alpha is recomputed.
        if (customDividerColor == 0) {
            dividerPaint.setColor(dividerColor);
        }
        int alpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
        dividerPaint.setAlpha((int)(alpha * dividerAlpha));
        if (dividerDrawable != null) {
            dividerDrawable.setAlpha((int)(255*dividerAlpha));
        }
        // Dropping the gradient drawable and the cached params makes the next calls rebuild them
        // with the current night mode before the material is cleared and requested again.
        gradientDrawable = null;
        vGradientBlurDrawable = getVGradientBlurDrawable();
        vGradientBlurDrawable.setShadowColor(getGradinentBlurColor());
        blurParams = null;
        BlurUtils.clearMaterial(this);
        setBlurEffect();
        refreshDynamicInvert();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        childBackgrounds.clear();
    }

    /**
     * Starting at the view itself, walks up at most 5 levels to the first view with
     * BlurLayoutParams, counting the view itself as level 1. A level setting of 0 blocks
     * recursion, a negative one always allows it, and a positive N allows depths up to N. Example:
     * params found on the grandparent give depth 3, which fails a setting of 2.
     */
    public final boolean isWithinClearDepth(View currentView) {
        if (needClearAllChildBackground) {
            return true;
        }
        ViewGroup.LayoutParams blurParams = null;
        int depth = -1;
        int maxDepth = 5;
        int level = 1;
        while (level <= maxDepth) {
            blurParams = currentView.getLayoutParams();
            if (blurParams instanceof BlurLayoutParams) {
                depth = level;
                break;
            }
            // The walk stops when the parent is not a View, such as at the root of the hierarchy.
            ViewParent parent = currentView.getParent();
            if (parent instanceof View) {
                currentView = (View) parent;
                level++;
            } else {
                break;
            }
        }
        if (depth < 0) {
            return false;
        }
        if (!(blurParams instanceof BlurLayoutParams)) {
            return false;
        }
        BlurLayoutParams blurLayoutParams = (BlurLayoutParams) blurParams;
        int clearInnerChildBackgroundLevel = blurLayoutParams.clearInnerChildBackgroundLevel;
        if (clearInnerChildBackgroundLevel == 0) {
            return false;
        } else if (clearInnerChildBackgroundLevel < 0) {
            return true;
        } else {
            return depth <= clearInnerChildBackgroundLevel;
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        super.setBackgroundColor(color);
        notifyBackgroundChanged(getBackground());
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The offset is updated before installation, so the drawable already has the right extra
        // height when it is attached.
        updateExtraHeight(background);
        super.setBackgroundDrawable(background);
        notifyBackgroundChanged(background);
    }

    /**
     * AIOS only. The type changes the doubling in getFinalExtraHeight, so the current background's
     * offset is updated and the blur is requested again.
     */
    public void setBlurAIOSGradinentType(int gradientType) {
        if (aiosEnabled && aiosGradientType != gradientType) {
            aiosGradientType = gradientType;
            updateExtraHeight(getBackground());
            refreshDivider();
        }
    }

    /**
     * Unlike setBlurAlphaAndMaterialAlpha, this does nothing when blur is disabled, never re-sends
     * the group id, and always pushes the same value as the divider alpha.
     */
    public void setBlurAlpha(float alpha) {
        if (blurAlpha != alpha && blurEnabled) {
            if (LogUtils.DEBUG) {
                LogUtils.debug("VBlurLinearLayout", "setBlurAlpha:" + alpha);
            }
            blurAlpha = alpha;
            BlurUtils.setMaterialAlpha(this, blurAlpha);
            notifyBlurAlpha(blurAlpha);
            setDividerAlpha(alpha);
            for (int i = 0; i < getChildCount(); i++) {
                ColorUtils2.setTag(getChildAt(i), R.id.tag_child_view_material_blur_alpha, blurAlpha);
            }
        }
    }

    /**
     * 设置模糊效果
     */
    public void setBlurEffect() {
        if (LogUtils.DEBUG) {
            LogUtils.debug("VBlurLinearLayout", "setBlurEffect-mNeedCustomMaterial:" + needCustomMaterial
                    + ",isAiosEnable:" + aiosEnabled);
        }
        // On AIOS the customized path is taken whatever needCustomMaterial holds.
        if (needCustomMaterial || aiosEnabled) {
            blurBackgroundCustomized();
        } else {
            blurBackground();
        }
    }

    /**
     * 设置是否开启模糊效果
     *
     * @param enabled 是否开启
     */
    public void setBlurEnabled(boolean enabled) {
        if (LogUtils.DEBUG) {
            LogUtils.debug("VBlurLinearLayout", "setBlurEnabled:" + enabled);
        }
        // The new flag reaches BlurUtils through setBlurEffect, which receives it as an argument.
        blurEnabled = enabled;
        setBlurEffect();
    }

    public void setBlurResultCallback(BlurStateListener blurResultCallback) {
        this.blurResultCallback = blurResultCallback;
    }

    public void setBlurSource(int blurSource) {
        this.blurSource = blurSource;
    }

    /**
     * Other divider refreshes treat 0 as no custom color, yet this call still puts color 0 on the
     * paint right away.
     */
    public void setCustomDividerColor(int dividerColor) {
        customDividerColor = dividerColor;
        dividerPaint.setColor(customDividerColor);
        dividerPaint.setAlpha((int)(Color.alpha(customDividerColor) * dividerAlpha));
        invalidate(); // 重新绘制View
    }

    /**
     * 设置分割线透明度
     * @param alpha
     */
    public void setDividerAlpha(float alpha) {
        // Example: 1.4 clamps to 1 and -0.2 to 0. With a divider color alpha of 102 and an alpha
        // of 0.5, the paint alpha becomes 51.
        alpha = Math.min(1, Math.max(alpha, 0));
        if (alpha == dividerAlpha) {
            return;
        }
        if (LogUtils.DEBUG) {
            LogUtils.debug("VBlurLinearLayout", "setDividerAlpha-alpha: " + alpha + ",mDividerAlpha:" + dividerAlpha);
        }
        dividerAlpha = alpha;
        int color = Color.alpha(customDividerColor == 0 ? dividerColor : customDividerColor);
        dividerPaint.setAlpha((int)(color * alpha));
        invalidate(); // 重新绘制View
        notifyDividerAlpha(alpha);
    }

    /**
     * 是否要在底部绘制分割线，如果不是，则在顶部
     * @param dividerBottom
     */
    public void setDividerBottom(boolean dividerBottom) {
        // The side affects the divider position, the gradient direction and the offsets, so the
        // blur is requested again.
        if (dividerBottom == this.dividerBottom) {
            return;
        }
        this.dividerBottom = dividerBottom;
        invalidate();
        refreshDivider();
    }

    /**
     * dispatchDraw reads dividerHeight directly on the next pass; the FILL paint's stroke width
     * does not affect drawRect.
     */
    public void setDividerHeight(int height) {
        this.dividerHeight = height;
        requestLayout(); // 请求重新布局
        invalidate(); // 重新绘制View
    }

    /**
     * Turning it on reapplies the invert right away only when it is already ready.
     */
    public void setDynamicInvertEnabled(boolean enabled) {
        if (dynamicInvertEnabled == enabled) {
            return;
        }
        dynamicInvertEnabled = enabled;
        if (LogUtils.DEBUG) {
            LogUtils.debug("VBlurLinearLayout", "setDynamicInvertEnabled:" + enabled);
        }
        if (!enabled) {
            resetDynamicInvert();
        } else {
            refreshDynamicInvert();
        }
    }

    /**
     * Turning it off drops the lazily built gradient drawable before the blur is requested again.
     */
    public void setGradientBackgroundEnable(boolean isGradientBackgroundEnable) {
        gradientBackgroundEnabled = isGradientBackgroundEnable;
        if (!isGradientBackgroundEnable) {
            gradientDrawable = null;
        }
        setBlurEffect();
    }

    public void setGradientBlurParams(BlurParams gradientBlurParams) {
        this.gradientBlurParams = gradientBlurParams;
    }

    public void setJudgeNightModeBySettings(boolean judgeNightModeBySettings) {
        this.judgeNightModeBySettings = judgeNightModeBySettings;
    }

    public void setMaterial(int mMaterial) {
        this.material = mMaterial;
    }

    public void setMaterialGradientAddAlpha(float headAlpha, float tailAlpha, float headBlackAlpha,
                                            float tailBlackAlpha, float tailKeepBackgroundWhiteAlpha,
                                            float tailKeepBackgroundBlackAlpha,
                                            float headKeepBackgroundNightDarkAlpha,
                                            float headKeepBackgroundNightWhiteAlpha,
                                            float headKeepBackgroundNightBlackAlpha,
                                            float tailKeepBackgroundNightWhiteAlpha,
                                            float tailKeepBackgroundNightBlackAlpha,
                                            float secondKeepBackgroundNightDarkAlpha,
                                            float tailKeepBackgroundColorLightAlpha,
                                            float tailKeepBackgroundColorBlackAlpha,
                                            float tailKeepBackgroundNightColorBlackAlpha,
                                            float tailKeepBackgroundNightColorLightAlpha) {
        // Checks AIOS through AiosUtils rather than the field, then overwrites the gradient params
        // on the cached params object and requests the blur.
        if (!AiosUtils.isAiosEnabled(context)) {
            return;
        }
        BlurParams gradientParams = new BlurParams(headAlpha, tailAlpha,
                headBlackAlpha, tailBlackAlpha, tailKeepBackgroundWhiteAlpha, tailKeepBackgroundBlackAlpha,
                headKeepBackgroundNightDarkAlpha,headKeepBackgroundNightWhiteAlpha,
                headKeepBackgroundNightBlackAlpha, tailKeepBackgroundNightWhiteAlpha,
                tailKeepBackgroundNightBlackAlpha, secondKeepBackgroundNightDarkAlpha,
                tailKeepBackgroundColorLightAlpha, tailKeepBackgroundColorBlackAlpha,
                tailKeepBackgroundNightColorBlackAlpha, tailKeepBackgroundNightColorLightAlpha);
        getBlurParams().setGradientParams(gradientParams);
        setBlurEffect();
    }

    /**
     * -1 is stored but not sent to BlurUtils.
     */
    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
        if (materialGroupId == -1) {
            return;
        }
        BlurUtils.setMaterialGroupId(this, this.materialGroupId);
        BlurUtils.setGroupMaterialEnabled(this, false);
    }

    public void setMaterialNightMode(int color) {
        this.materialNightMode = color;
    }

    public void setNeedClearAllChildBackground(boolean needClearAllChildBackground) {
        this.needClearAllChildBackground = needClearAllChildBackground;
    }

    public void setNeedCustomMaterial(boolean needCustomMaterial) {
        this.needCustomMaterial = needCustomMaterial;
    }

    public void setUseGradientBlur(boolean useGradientBlur) {
        this.useGradientBlur = useGradientBlur;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    public boolean isGradientBackgroundEnabled() {
        return gradientBackgroundEnabled;
    }

    public boolean isMaterialCleared() {
        return materialCleared;
    }

    /**
     * Forces the invert to be reapplied even when the night mode is unchanged.
     */
    public void refreshDynamicInvert() {
        if (dynamicInvertEnabled && dynamicInvertReady) {
            applyDynamicInvert(true);
        }
    }

    /**
     * Recomputes only the paint alpha, not its color, then clears the material and requests it
     * again so size or side changes take effect.
     */
    public void refreshDivider() {
        dividerColor = ResourceUtils.getColor(context, dividerColorRes);
        int alpha = Color.alpha(customDividerColor != 0 ? customDividerColor : dividerColor);
        dividerPaint.setAlpha((int)(dividerAlpha * alpha));
        BlurUtils.clearMaterial(this);
        setBlurEffect();
    }

    /**
     * Only the XML constructor reads the attributes; the programmatic constructors leave
     * keepBackground false, the level at 0 and aiosKeepMaterial false.
     */
    public static class BlurLayoutParams extends LayoutParams {
        public boolean keepBackground; // 被标记的view是不需要清除模糊才对的。
        public int clearInnerChildBackgroundLevel;
        public boolean aiosKeepMaterial = false;

        public BlurLayoutParams(Context context, AttributeSet attrs) {
            super(context, attrs);
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VBlurLinearLayout_LayoutParams);
            keepBackground = a.getBoolean(R.styleable.VBlurLinearLayout_LayoutParams_vKeepBackground, false);
            // The default of 0 stops recursion into this child's subtree unless
            // needClearAllChildBackground is set.
            clearInnerChildBackgroundLevel = a.getInt(R.styleable.VBlurLinearLayout_LayoutParams_vclearInnerChildBackgroundLevel, 0);
            aiosKeepMaterial = a.getBoolean(R.styleable.VBlurLinearLayout_LayoutParams_vIsAiosKeepMaterial, false);
            a.recycle();
        }

        public BlurLayoutParams(int width, int height) {
            super(width, height);
        }

        public BlurLayoutParams(LayoutParams source) {
            super(source);
        }

        public BlurLayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public BlurLayoutParams(MarginLayoutParams source) {
            super(source);
        }
    }
}
