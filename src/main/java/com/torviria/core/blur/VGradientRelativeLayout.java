/*
 * Draws a three-stop vertical gradient as this RelativeLayout's background. When the device has a
 * navigation bar and a view is bound, it also sizes its own height from the bottom navigation
 * inset plus the bound view's content height. getCurrentColors picks the colors in order: custom
 * colors, then the dark-to-light invert blend, then the night or light preset; updateBackground
 * rebuilds the drawable whenever one of those inputs changes. onApplyWindowInsets stores the inset
 * in windowInsetsRect and bindView watches the bound view's height, and both request a layout so
 * that onMeasure recomputes the height. dispatchTouchEvent can refuse gestures that start in
 * strips along the top or bottom edge.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowInsets;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.torviria.core.R;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.GestureUtils;
import com.torviria.core.utils.LogUtils;

import app.zalrinix.BlurParams2;
import app.zalrinix.ContentHeightProvider;

public class VGradientRelativeLayout extends RelativeLayout {

    /**
     * Height in px of a strip along the bottom edge; dispatchTouchEvent refuses an ACTION_DOWN
     * inside it, and zero turns the strip off.
     */
    public int bottomClickArea;
    /**
     * Set by setCustomBackground; while non-null it is set again, in place of the gradient, on
     * night mode changes and when the gradient is re-enabled.
     */
    public Drawable customBackground;
    /**
     * Holds only the night bits of the configuration's uiMode, compared with
     * Configuration.UI_MODE_NIGHT_YES to choose the dark or light presets.
     */
    public int uiMode;

    /**
     * Light presets are white and dark presets are black, each with alpha rising from 0 through
     * 0x4d to 0x80 from start to end.
     */
    public static final int LIGHT_START_COLOR = Color.parseColor("#00FFFFFF");
    public static final int LIGHT_CENTER_COLOR = Color.parseColor("#4dFFFFFF");
    public static final int LIGHT_END_COLOR = Color.parseColor("#80FFFFFF");
    // 3色
    public static final int DARK_START_COLOR = Color.parseColor("#00000000");
    public static final int DARK_CENTER_COLOR = Color.parseColor("#4d000000");
    public static final int DARK_END_COLOR = Color.parseColor("#80000000");

    private static final String TAG = "VGradientRelativeLayout";
    // 自定义颜色
    public boolean useCustomColors = false;
    // 颜色数据
    public int customStartColor;
    public int customCenterColor;
    public int customEndColor;

    // 是否启用渐变功能
    public boolean gradientEnabled = true;

    // 渐变方向
    public int gradientDirection = 0; // 0-从上到下，1-从下到上

    // 是否在搜索页面使用
    public boolean searchInSearch = false;

    // 高度（单位：px）
    public int bottomContentHeightPx = 0;

    // 上方点击区域高度
    public int topClickArea;

    /**
     * Resource id from the bindContentView attribute, waiting to be looked up from the root view
     * on attach; View.NO_ID means nothing is pending.
     */
    public int pendingBindViewId = View.NO_ID;
    // 已绑定的 View
    public View boundView;
    /**
     * Requests a new layout only when the bound view's height changes, because onMeasure reads
     * that view's content height; width-only changes are ignored.
     */
    public final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(
                View v,
                int left, int top, int right, int bottom,
                int oldLeft, int oldTop, int oldRight, int oldBottom
        ) {
            if (bottom - top != oldBottom - oldTop) {
                requestLayout();
            }
        }
    };

    /**
     * Read once in the constructor; when false, onApplyWindowInsets keeps no inset, onMeasure
     * keeps the superclass height and getNavigationBottomPadding returns 0.
     */
    public final boolean hasNavigationBar;
    /**
     * Navigation bar inset from the last insets pass, in px; only its bottom is read, through
     * getNavigationBottomPadding.
     */
    public final Rect windowInsetsRect = new Rect();
    /**
     * Stays -1 until the first onApplyWindowInsets call reads it from GestureUtils.
     */
    public int gestureMode = -1;

    // 动态反色功能相关变量
    public boolean dynamicInvertEnabled = false;
    /**
     * Callers set invertActive and invertProgress and then call reapplyDynamicInvert; progress
     * runs from 0 (dark colors) to 1 (light colors) and is clamped when read.
     */
    public boolean invertActive = false;
    public float invertProgress = 0.0f;


    public VGradientRelativeLayout(Context context) {
        this(context, null);
    }

    public VGradientRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGradientRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGradientRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        hasNavigationBar = AiosUtils.hasNavigationBar(context);
        // Masking keeps only the night bits, so later comparisons ignore the other uiMode fields.
        uiMode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        if (attrs != null) {
            // The target view is only looked up later, in onAttachedToWindow, because this view is
            // not yet attached to its root while being inflated.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VGradientRelativeLayout, defStyleAttr, defStyleRes);
            pendingBindViewId = ta.getResourceId(R.styleable.VGradientRelativeLayout_bindContentView, View.NO_ID);
            // Recycling returns the TypedArray to the framework, so it must not be read after this
            // line.
            ta.recycle();
        }

        // 初始化默认背景
        updateBackground();
    }

    /**
     * 获取当前使用的颜色值（考虑自定义颜色和预设颜色）
     */
    private int[] getCurrentColors() {
        // Custom colors win, then the invert blend when both invert flags are set, then the night
        // or light preset; the result is always three colors in start, center, end order.
        if (useCustomColors) {
            return new int[]{customStartColor, customCenterColor, customEndColor};
        } else if (dynamicInvertEnabled && invertActive) {
            // 动态反向渐变模式
            return getInvertInterpolatedColors();
        } else {
            if (uiMode == Configuration.UI_MODE_NIGHT_YES) {
                // 夜间模式使用深色颜色
                return new int[]{getDarkStartColor(), getDarkCenterColor(), getDarkEndColor()};
            } else {
                // 亮色模式使用浅色颜色
                return new int[]{getLightStartColor(), getLightCenterColor(), getLightEndColor()};
            }
        }
    }

    /**
     * 获取浅色起始颜色
     */
    private int getLightStartColor() {
        if (useCustomColors) {
            return customStartColor;
        }
        return LIGHT_START_COLOR;
    }

    /**
     * 获取浅色中间颜色
     */
    private int getLightCenterColor() {
        if (useCustomColors) {
            return customCenterColor;
        }
        // In search mode the preset alpha is replaced, not scaled: applyAlpha(LIGHT_CENTER_COLOR,
        // 0.5f) gives alpha round(127.5) = 128, so 0x4dFFFFFF becomes 0x80FFFFFF.
        if (searchInSearch) {
            return applyAlpha(LIGHT_CENTER_COLOR, 0.5f);
        }
        return LIGHT_CENTER_COLOR;
    }

    /**
     * 获取浅色结束颜色
     */
    private int getLightEndColor() {
        if (useCustomColors) {
            return customEndColor;
        }
        // The search mode end alpha is round(0.6 * 255) = 153, which gives 0x99FFFFFF.
        if (searchInSearch) {
            return applyAlpha(LIGHT_END_COLOR, 0.6f);
        }
        return LIGHT_END_COLOR;
    }

    /**
     * 获取深色起始颜色
     */
    private int getDarkStartColor() {
        if (useCustomColors) {
            return customStartColor;
        }
        return DARK_START_COLOR;
    }

    /**
     * 获取深色中间颜色
     */
    private int getDarkCenterColor() {
        if (useCustomColors) {
            return customCenterColor;
        }
        // Uses the same alpha replacement as the light center color, which gives 0x80000000 in
        // search mode.
        if (searchInSearch) {
            return applyAlpha(DARK_CENTER_COLOR, 0.5f);
        }
        return DARK_CENTER_COLOR;
    }

    /**
     * 获取深色结束颜色
     */
    private int getDarkEndColor() {
        if (useCustomColors) {
            return customEndColor;
        }
        if (searchInSearch) {
            return applyAlpha(DARK_END_COLOR, 0.6f);
        }
        return DARK_END_COLOR;
    }

    /**
     * 获取反向插值颜色 (深色 → 浅色)
     */
    private int[] getInvertInterpolatedColors() {
        // 进行插值
        float progress = Math.max(0.0f, Math.min(1.0f, invertProgress));
        // Each stop is blended on its own from its dark value to its light value, so progress 0
        // gives the dark preset and 1 the light preset whatever uiMode is; search mode alphas
        // apply at both ends.
        return new int[]{
                blendColor(getDarkStartColor(), getLightStartColor(), progress),
                blendColor(getDarkCenterColor(), getLightCenterColor(), progress),
                blendColor(getDarkEndColor(), getLightEndColor(), progress)
        };
    }

    /**
     * 颜色混合工具方法
     */
    public static int blendColor(int from, int to, float progress) {
        // Each ARGB channel is interpolated linearly and truncated toward zero, and progress
        // outside 0..1 sticks to an endpoint. Example: from 0x4d000000 to 0x4dFFFFFF at 0.5, alpha
        // stays 77 and red, green and blue each become (int) 127.5 = 127, giving 0x4d7F7F7F.
        float clampedProgress = Math.max(0.0f, Math.min(1.0f, progress));

        int fromA = Color.alpha(from);
        int fromR = Color.red(from);
        int fromG = Color.green(from);
        int fromB = Color.blue(from);

        int toA = Color.alpha(to);
        int toR = Color.red(to);
        int toG = Color.green(to);
        int toB = Color.blue(to);

        int a = (int) (fromA + (toA - fromA) * clampedProgress);
        int r = (int) (fromR + (toR - fromR) * clampedProgress);
        int g = (int) (fromG + (toG - fromG) * clampedProgress);
        int b = (int) (fromB + (toB - fromB) * clampedProgress);

        return Color.argb(a, r, g, b);
    }

    /**
     * Builds a new GradientDrawable from getCurrentColors on every call and sets it
     * unconditionally, replacing whatever background is set at that moment.
     */
    public final void updateBackground() {
        int[] colors = getCurrentColors();
        // Direction 0 runs top to bottom; any other value runs bottom to top.
        GradientDrawable.Orientation orientation = gradientDirection == 0 ?
                GradientDrawable.Orientation.TOP_BOTTOM : GradientDrawable.Orientation.BOTTOM_TOP;
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // 由于设置了3种颜色，必须要设置3个颜色的位置信息
        float[] positions = {0f, 0.5f, 1f};
        // The center stop sits at 0.6 normally and at 0.5 in search mode; the offsets must match
        // the three colors one to one.
        if (!searchInSearch) {
            positions = new float[]{0f, 0.6f, 1f};
        }
        gradientDrawable.setColors(colors, positions);
        setBackground(gradientDrawable.mutate());
    }

    /**
     * 设置自定义渐变颜色
     * @param startColor 起始颜色
     * @param centerColor 中间颜色
     * @param endColor 结束颜色
     */
    public void setGradientColors(int startColor, int centerColor, int endColor) {
        // From here on the custom colors override night mode, search mode and the invert blend,
        // and onConfigurationChanged then skips rebuilding the gradient.
        useCustomColors = true;
        this.customStartColor = startColor;
        this.customCenterColor = centerColor;
        this.customEndColor = endColor;
        // 立即应用新的背景
        updateBackground();
    }

    /**
     * 设置渐变方向
     * @param direction 0-从上到下，1-从下到上
     */
    public void setGradientDirection(int direction) {
        // A call with the current value does nothing, so no drawable is rebuilt.
        if (direction != gradientDirection) {
            gradientDirection = direction;
            updateBackground();
        }
    }

    /**
     * 设置底部内容高度（单位 dp）
     *
     * @param heightDp 高度（单位 dp）
     */
    public void setBottomContentHeightDp(float heightDp) {
        // Zero or negative dp maps to 0 px, which lets getBottomContentHeight fall back to the
        // bound view's own content height.
        int heightPx = heightDp > 0 ? DensityUtils2.dp2px(getContext(), heightDp) : 0;
        setBottomContentHeightPx(heightPx);
    }

    /**
     * 设置底部内容高度（单位 px）
     *
     * @param heightPx 高度（单位 px）
     */
    public void setBottomContentHeightPx(int heightPx) {
        // Only a changed value triggers a layout, and onMeasure then reads the new height.
        if (heightPx != bottomContentHeightPx) {
            bottomContentHeightPx = heightPx;
            requestLayout(); // 请求重新布局
        }
    }


    /**
     * 是否启用动态反色渐变功能
     * @param enabled true-启用，false-禁用
     */
    public void setDynamicInvertEnabled(boolean enabled) {
        // When enabling, the background is redrawn only if invertActive is already true; otherwise
        // nothing visible changes until callers set the invert state and call
        // reapplyDynamicInvert.
        if (dynamicInvertEnabled == enabled) return;

        dynamicInvertEnabled = enabled;
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "setDynamicInvertEnabled:" + enabled);
        }
        if (!enabled) {
            // 禁用动态反色模式时重置状态并立即更新背景，避免残留动画状态
            resetInvertState();
            updateBackground();
        } else {
            reapplyDynamicInvert();
        }
    }

    /**
     * 根据导航栏 WindowInsets 更新底部区域
     */
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        final Context context = getContext();
        // Read before the navigation bar check, so gestureMode is updated even when no inset is
        // kept.
        gestureMode = GestureUtils.getGestureMode(context);
        LogUtils.info(TAG, "onApplyWindowInsets---- gestureMode = " + gestureMode);
        WindowInsets windowInsets = super.onApplyWindowInsets(insets);
        // Without a navigation bar, windowInsetsRect stays empty and no layout is requested.
        if (!hasNavigationBar) {
            return windowInsets;
        }

        final Rect toRect = new Rect();
        // Only the navigation bar inset is kept; getInsets with a WindowInsets.Type mask needs API
        // level 30 or higher.
        Insets navInsets = windowInsets.getInsets(WindowInsets.Type.navigationBars());
        toRect.set(navInsets.left, navInsets.top, navInsets.right, navInsets.bottom);
        LogUtils.info(TAG, "onApplyWindowInsets: gestureMode = " + gestureMode + " bottom = " + toRect.bottom);
        // 导航模式 1、2 时底部固定为 18dp
        if (gestureMode == 1 || gestureMode == 2) {
            toRect.bottom = DensityUtils2.dp2px(context, 18);
            LogUtils.info(TAG, "onApplyWindowInsets: gestureMode=2 but bottom=0, fallback to 18dp");
        }

        if (LogUtils.isDebug) {
            LogUtils.info(TAG, "onApplyWindowInsets: curRect=" + windowInsetsRect + ", toRect=" + toRect);
        }

        // A layout is requested only when the inset differs from the stored one, and onMeasure
        // reads the new bottom through getNavigationBottomPadding.
        if (!windowInsetsRect.equals(toRect)) {
            windowInsetsRect.set(toRect);
            requestLayout();
        }

        return windowInsets;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resolves a pending bindContentView id now that the root view holds the full hierarchy.
        bindPendingView();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change in the night bits is handled; other configuration changes leave the
        // background as it is.
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (newUiMode != uiMode) {
            uiMode = newUiMode;
            // 如果没有自定义背景，则更新渐变背景
            if (customBackground != null) {
                setBackground(customBackground.mutate());
            } else if (!useCustomColors) {
                // Custom colors do not depend on night mode, so only preset colors need a rebuild.
                updateBackground();
            }
            // When the invert blend is active this draws it again, since it takes the place of the
            // preset colors.
            reapplyDynamicInvert();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        // Unbinding before super detach removes the layout listener so a detached layout does not
        // hold or react to the bound view. Its id is kept pending so the next attach can rebind it.
        if (boundView != null && boundView.getId() != View.NO_ID) {
            pendingBindViewId = boundView.getId();
        }
        unbindView();
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a navigation bar or a bound view, the height measured by the superclass stands.
        if (!hasNavigationBar || boundView == null) {
            return;
        }

        // 动态计算底部额外高度（20dp 或 16dp）
        final int dynamicExtra = getNavigationBottomPadding() >= 150
                ? DensityUtils2.dp2px(getContext(), 20)  // 导航栏高度 >=150 时使用 20dp
                : DensityUtils2.dp2px(getContext(), 16);  // 其他情况使用 16dp

        // 获取其他元素的高度
        final int bottomContentHeight = getBottomContentHeight();
        // The 22dp space is dropped only when a bound ContentHeightProvider reports no scrollable
        // content.
        final int bottomSpaceHeight = isBottomContentHidden()
                ? 0
                : DensityUtils2.dp2px(getContext(), 22);

        // 计算新高度：导航区域高度 + 底部内容区域高度 + 底部空间
        final int newHeight = getNavigationBottomPadding() + dynamicExtra + bottomContentHeight + bottomSpaceHeight;
        // The height spec is ignored: the height is the bottom inset plus the extra plus the
        // bottom content plus the space. Example: an inset of 150 px selects the 20dp extra, and a
        // plain bound view gives content 0 and is not hidden, so the height is 150 px + 20dp +
        // 22dp.
        setMeasuredDimension(
                MeasureSpec.getSize(widthMeasureSpec),
                newHeight
        );
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // With both strips at zero, touches pass straight through.
        if (topClickArea == 0 && bottomClickArea == 0) {
            return super.dispatchTouchEvent(ev);
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Returning false on ACTION_DOWN tells the parent this view takes no part in the
            // gesture, so its later events are not delivered here. Example: with topClickArea 100,
            // a down at y 40 is refused.
            if (topClickArea > 0 && ev.getY() < topClickArea) {
                return false;
            }

            // Example: with height 800 and bottomClickArea 120, a down with y above 680 is
            // refused.
            if (bottomClickArea > 0 && ev.getY() > getHeight() - bottomClickArea) {
                return false;
            }

            // Any other down is claimed even if no child handles it, so the rest of the gesture
            // keeps arriving here.
            super.dispatchTouchEvent(ev);
            return true;
        } else {
            // Events other than down are not checked against the strips, so a gesture that began
            // in the middle region is followed to its end.
            return super.dispatchTouchEvent(ev);
        }
    }


    /**
     * 设置是否在搜索页面使用
     * @param searchInSearch true-在搜索页面使用，false-不在搜索页面使用
     */
    public void setSearchInSearch(boolean searchInSearch) {
        // Search mode moves the center stop and changes the preset alphas, so the drawable is
        // rebuilt.
        if (this.searchInSearch != searchInSearch) {
            this.searchInSearch = searchInSearch;
            updateBackground();
        }
    }
    // alpha 计算工具方法
    public final int applyAlpha(int color, float alpha) {
        // alpha is clamped to 0..1 and replaces the color's alpha byte rather than scaling it,
        // keeping only the low 24 RGB bits. Example: 1.0 gives 255 << 24, which is 0xFF000000
        // combined with the RGB.
        if (alpha < 0.0f) {
            alpha = 0.0f;
        }
        if (alpha > 1.0f) {
            alpha = 1.0f;
        }
        return (Math.round(alpha * 255) << 24) | (color & 0x00FFFFFF);
    }

    /**
     * 是否启用渐变功能
     * @param enabled true-启用，false-禁用
     */
     public void setGradientEnabled(boolean enabled) {
         if (gradientEnabled == enabled) return; // 避免重复操作

         gradientEnabled = enabled;
         // Re-enabling restores the custom background if one is set, and otherwise rebuilds the
         // gradient.
         if (enabled) {
             // 启用状态下恢复背景
             if (customBackground != null) {
                 setBackground(customBackground.mutate());
             } else {
                 updateBackground();
             }
         } else {
             // 禁用状态下移除背景
             setBackground(null);
         }
     }

     public int getNavigationBottomPadding() {
         // Bottom navigation inset in px from the last insets pass, or 0 without a navigation bar.
         return hasNavigationBar ? windowInsetsRect.bottom : 0;
     }

     public BlurParams2 getBlurParams() {
         return null;
     }

     public int getGradientDirection() {
         return gradientDirection;
     }

     public final void bindPendingView() {
         // The id is searched from the root view, so the target need not be a child of this
         // layout. If it is not found the id stays pending until the next attach; a view that is
         // found clears it.
         if (pendingBindViewId != View.NO_ID) {
            View rootView = getRootView();
            if (rootView == null) {
                return;
            }
            View pendingView = rootView.findViewById(pendingBindViewId);
            if (pendingView != null) {
                bindView(pendingView);
                pendingBindViewId = View.NO_ID;
            }
        }
    }

    /**
     * 高度确定
     */
    public final int getBottomContentHeight() {
        // An explicit height from setBottomContentHeightPx or setBottomContentHeightDp wins;
        // otherwise a ContentHeightProvider's height is used with negative values clamped to 0,
        // and any other view counts as 0.
        if (bottomContentHeightPx > 0) {
            return bottomContentHeightPx;
        }
        if (boundView instanceof ContentHeightProvider) {
            int viewHeight = ((ContentHeightProvider) boundView).getContentHeightPx();
            return viewHeight > 0 ? viewHeight : 0;
        }
        return 0;
    }
     /**
     * 是否隐藏底部内容
     */
    public final boolean isBottomContentHidden() {
        // 如果明确设置了高度，则认为底部内容是显示的
        if (bottomContentHeightPx > 0) {
            return false;
        }
        // The bottom content counts as hidden only when a bound ContentHeightProvider reports no
        // scrollable content, and onMeasure then drops the 22dp space.
        if (boundView instanceof ContentHeightProvider) {
            return !((ContentHeightProvider) boundView).hasScrollableContent();
        }
        return false;
    }

     /**
     * 绑定指定 view, 自动感知其高度变化
     */
    public void bindView(View view) {
        // Binding the view that is already bound does nothing and requests no layout.
        if (boundView == view) {
            return;
        }
        // The listener moves from the old view to the new one, so at most one view is watched.
        if (boundView != null) {
            boundView.removeOnLayoutChangeListener(layoutChangeListener);
        }
        boundView = view;
        if (view != null) {
            view.addOnLayoutChangeListener(layoutChangeListener);
        }
        // A layout is requested because onMeasure's height depends on the bound view, including
        // when null unbinds it.
        requestLayout();
    }

    /**
     * 解绑当前绑定的 view
     */
    public void unbindView() {
        // Removing the listener through bindView(null) also requests a layout.
        bindView(null);
    }
    
    /**
     * 设置顶部点击区域高度（px）
     *
     * @param height 高度（单位 px）
     */
    public void setTopClickAreaHeight(int height) {
        // No layout or redraw is needed, because the value is read on the next ACTION_DOWN in
        // dispatchTouchEvent.
        this.topClickArea = height;
    }
    
    /**
     * 获取顶部点击区域高度（px）
     */
    public int getTopClickAreaHeight() {
        return topClickArea;
    }
    
    /**
     * 设置底部点击区域高度（px）
     *
     * @param height 高度（单位 px）
     */
    public void setBottomClickAreaHeight(int height) {
        // Read on the next ACTION_DOWN, in the same way as the top strip.
        this.bottomClickArea = height;
    }
    
    /**
     * 获取底部点击区域高度（px）
     */
    public int getBottomClickAreaHeight() {
        return bottomClickArea;
    }

    /**
     * 设置自定义背景（如背景图片），可适配 uiMode
     * @param bg 自定义背景 Drawable
     */
    public void setCustomBackground(@Nullable Drawable bg) {
        // The drawable is kept so that onConfigurationChanged and setGradientEnabled can set it
        // again; null returns to the gradient.
        this.customBackground = bg;
        if (bg != null) {
            setBackground(bg.mutate());
        } else {
            updateBackground();
        }
    }

    public void reapplyDynamicInvert() {
        // Redraws only when the feature is enabled and a caller has marked the invert state
        // active; updateBackground then picks the blended colors.
        if (!dynamicInvertEnabled) {
            return;
        }
        if (!invertActive) {
            return;
        }
        if (LogUtils.isDebug) {
            LogUtils.debug(TAG, "reapplyDynamicInvertIfNeeded: invertProgress=" + invertProgress);
        }
        updateBackground();
    }

    public final void resetInvertState() {
        // Clears the state without redrawing, so callers such as setDynamicInvertEnabled call
        // updateBackground afterwards.
        invertActive = false;
        invertProgress = 0.0f;
    }
 }
