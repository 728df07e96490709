/*
 * A FrameLayout whose background is a three-stop vertical GradientDrawable. updateBackground
 * builds it from custom colors or from a light or dark preset chosen by the night bits of uiMode.
 * A custom Drawable, when set, takes the gradient's place. onConfigurationChanged re-applies the
 * active background only when the night bits change, and setGradientEnabled removes or restores
 * it. The setters replace the background as soon as they change something.
 */
package com.torviria.core.blur;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

/**
 * 一个支持渐变背景的FrameLayout
 * 默认情况下会根据当前系统的深色/浅色模式自动显示对应的渐变效果
 * 也支持通过API方式自定义渐变色和背景Drawable
 *
 * 使用方法
 * 在xml文件复制以下代码即可：
 * <com.torviria.core.blur.VGradientFrameLayout
 *     android:layout_width="match_parent"
 *     android:layout_height="match_parent">
 *     <ListView xmlns:android="http://schemas.android.com/apk/res/android"
 *         android:id="@+id/listview"
 *         android:layout_width="match_parent"
 *         android:layout_height="wrap_content" />
 * </com.torviria.core.blur.VGradientFrameLayout>
 */
public class VGradientFrameLayout extends FrameLayout {

    // 浅色模式渐变色
    public static final int LIGHT_TRANSPARENT = android.graphics.Color.parseColor("#00FFFFFF"); // 透明白色
    public static final int LIGHT_MID = android.graphics.Color.parseColor("#99FFFFFF");         // 半透明白色
    public static final int LIGHT_OPAQUE = android.graphics.Color.parseColor("#FFFFFFFF");      // 不透明白色

    // 深色模式渐变色
    public static final int DARK_TRANSPARENT = android.graphics.Color.parseColor("#00000000"); // 透明黑色
    public static final int DARK_MID = android.graphics.Color.parseColor("#4C000000");            // 半透明黑色
    public static final int DARK_OPAQUE = android.graphics.Color.parseColor("#FF000000");        // 不透明黑色

    // 渐变方向
    public int gradientDirection = 0; // 0:上到下, 1:下到上

    // 是否使用自定义渐变色
    public boolean gradientColorsSet = false;

    /**
     * Starts true; only setGradientEnabled reads or writes it.
     */
    public boolean gradientEnabled = true;
    
    // 自定义渐变色
    public int customColorStart;
    /**
     * The custom colors are used only after setGradientColors sets gradientColorsSet; until then
     * they hold 0.
     */
    public int customColorMid;
    public int customColorEnd;

    // 记录当前夜间模式
    public int nightModeFlags;
    
    // 自定义背景Drawable
    public Drawable customBackground;

    public VGradientFrameLayout(Context context) {
        this(context, null);
    }

    public VGradientFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VGradientFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VGradientFrameLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Only the night bits of uiMode are kept, so other uiMode changes do not trigger a
        // background rebuild.
        nightModeFlags = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Runs after the superclass constructor, so a background given in XML is replaced by the
        // gradient.
        updateBackground();
    }

    /**
     * 根据当前模式获取对应的渐变色
     */
    private int[] getCurrentColors() {
        // Custom colors take priority over the presets. A new array is returned on each call.
        if (gradientColorsSet) {
            return new int[]{customColorStart, customColorMid, customColorEnd};
        }
        // Any night value other than UI_MODE_NIGHT_YES, including undefined, picks the light
        // colors.
        if (nightModeFlags == Configuration.UI_MODE_NIGHT_YES) {
            return new int[]{DARK_TRANSPARENT, DARK_MID, DARK_OPAQUE};
        } else {
            return new int[]{LIGHT_TRANSPARENT, LIGHT_MID, LIGHT_OPAQUE};
        }
    }

    /**
     * 更新背景渐变
     */
    public final void updateBackground() {
        // 创建渐变背景
        int[] colors = getCurrentColors();
        GradientDrawable.Orientation orientation;
        
        // 根据方向设置渐变方向
        if (gradientDirection == 0) {
            orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        } else {
            orientation = GradientDrawable.Orientation.BOTTOM_TOP;
        }
        
        // colors[0] sits at the start edge. With BOTTOM_TOP the transparent stop is at the bottom;
        // any direction other than 0 (for example 2) behaves like 1.
        GradientDrawable gradientDrawable = new GradientDrawable(orientation, colors);
        gradientDrawable.setShape(GradientDrawable.RECTANGLE);
        // A new drawable is built on every call, so earlier backgrounds are never reused.
        setBackground(gradientDrawable.mutate());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        
        // 检查夜间模式是否变化
        int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        // Example: switching from light to dark with preset colors rebuilds the gradient in the
        // dark colors. With custom colors and no custom drawable, nothing changes.
        if (currentNightMode != nightModeFlags) {
            nightModeFlags = currentNightMode;
            
            // 如果使用自定义背景，直接复用它
            Drawable background = customBackground;
            if (background != null) {
                setBackground(background.mutate());
            } 
            // 如果是渐变背景模式（非自定义颜色），重新设置渐变背景
            else if (!gradientColorsSet) {
                updateBackground();
            }
            // 如果使用自定义颜色但没有自定义背景，不需要在模式切换时重新设置背景
        }
    }

    /**
     * 设置渐变颜色
     * 这会切换到使用自定义渐变颜色模式，优先级高于深色/浅色模式的预设渐变色
     * 
     * @param topColor 渐变起始颜色(上方)
     * @param midColor 渐变中间颜色
     * @param bottomColor 渐变结束颜色(下方)
     */
    public void setGradientColors(int topColor, int midColor, int bottomColor) {
        // No method sets gradientColorsSet back to false, so the night-mode presets stop being
        // used after the first call.
        this.gradientColorsSet = true;
        this.customColorStart = topColor;
        this.customColorMid = midColor;
        this.customColorEnd = bottomColor;
        updateBackground();
    }

    /**
     * 设置自定义背景Drawable
     * 
     * @param drawable 自定义背景Drawable，传null则恢复使用颜色渐变
     */
    public void setCustomBackground(@Nullable Drawable drawable) {
        this.customBackground = drawable;
        if (drawable != null) {
            setBackground(drawable.mutate());
        } else {
            updateBackground(); // 恢复默认渐变
        }
    }
    
    /**
     * 设置渐变方向
     * 
     * @param direction 0:从上到下, 1:从下到上
     */
    public void setGradientDirection(int direction) {
        // An unchanged direction returns early, skipping the rebuild.
        if (direction != this.gradientDirection) {
            this.gradientDirection = direction;
            updateBackground();
        }
    }
    
    /**
     * 获取当前渐变方向
     * 
     * @return 渐变方向
     */
    public int getGradientDirection() {
        return gradientDirection;
    }

    public void setGradientEnabled(boolean enabled) {
        // Repeated calls with the same value do nothing.
        if (gradientEnabled == enabled) {
            return;
        }
        gradientEnabled = enabled;
        
        if (!gradientEnabled) {
            // 当禁用渐变时，直接移除背景
            setBackground(null);
        } else {
            // 如果使用自定义背景，直接恢复自定义背景
            if (customBackground != null) {
                // When re-enabling, customBackground takes precedence over the gradient.
                setBackground(customBackground.mutate());
            } else {
                // 否则恢复渐变背景
                updateBackground();
            }
        }
    }
}
