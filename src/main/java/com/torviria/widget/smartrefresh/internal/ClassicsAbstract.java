/*
 * Shared base for classic pull-to-refresh headers. It keeps references to the title, button, arrow
 * and two progress views, lays them out per style, picks text colors from the theme and drives
 * haptic feedback. A subclass must assign all view fields before calling setClassicsStyle or
 * updateColors, which use them without null checks. The refresh layout first calls onInitialized,
 * which registers the primary color with the kernel. After that, onMoving updates the circular
 * progress, onReleased or onStartAnimator shows the progress bar, and onFinish hides it and
 * returns the delay before rebound. The type parameter lets chained setters return the subclass
 * type through self().
 */
package com.torviria.widget.smartrefresh.internal;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.simple.SimpleComponent;

import ui.refresh.RefreshHeader;
import ui.refresh.RefreshKernel;
import ui.refresh.RefreshContent;

import constant.SpinnerStyle;

import java.lang.reflect.Method;

import refresh.RefreshSizes;

public abstract class ClassicsAbstract<T extends ClassicsAbstract<?>> extends SimpleComponent implements RefreshHeader {

    public ImageView arrowView;
    public TextView buttonView;
    public TextView titleView;
    public VCircularProgress circularProgress;
    public VProgressBar progressBar;
    public RelativeLayout parentLayout;

    /**
     * Returned by onFinish as the delay before rebound; subclasses may overwrite it from
     * attributes.
     */
    public int finishDuration = 300;
    /**
     * The values 0, 1 and any other value select three layouts in setClassicsStyle. The style also
     * changes how onFinish, setArrowViewVisibility and resetTextViews treat the title and progress
     * views.
     */
    public int classicsStyle = 0;

    /**
     * Null until onInitialized; setPrimaryColor forwards to it only once it is set.
     */
    public RefreshKernel refreshKernel;

    /**
     * hapticEnabled is computed once in the constructor from device support and the system
     * setting, while enableVibrate is the per-instance switch. vibrate needs both to be true.
     */
    public boolean hapticEnabled = false;
    public boolean enableVibrate = true;
    public Vibrator vibrator;
    public Context context;
    /**
     * Last seen configuration uiMode; colors are recomputed only when it changes.
     */
    public int uiMode;
    public int primaryColor;
    /**
     * These flags mark colors set explicitly through setPrimaryColor or setTitleTextColor, so that
     * setPrimaryColors does not override them.
     */
    public boolean primaryColorSet, titleColorSet;
    /**
     * titleColor and dynamicTextColor are assigned inside the setSystemColor callbacks and then
     * applied to the title and button. defaultTextColor and buttonColor are the inputs to those
     * callbacks.
     */
    public int titleColor;
    public int defaultTextColor;
    /**
     * 按钮文字颜色
     */
    public int dynamicTextColor;
    /**
     * 按钮颜色
     */
    public int buttonColor;

    public static final int buttonId = R.id.torviria_srl_classics_button;
    public static final int titleId = R.id.torviria_srl_classics_title;
    public static final int arrowId = R.id.torviria_srl_classics_arrow;
    public static final int circularId = R.id.torviria_srl_classics_circular;
    public static final int progressId = R.id.torviria_srl_classics_progress;
    public static final int parentId = R.id.torviria_srl_classics_parent;

    public ClassicsAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        this.uiMode = context.getResources().getConfiguration().uiMode;
        // Default spinner style, which subclasses may replace from attributes.
        super.cachedSpinnerStyle = SpinnerStyle.DEFAULT;

        // The vibrator must be fetched before initHapticSupport, which treats a null service as no
        // haptics.
        vibrator = this.context.getSystemService(Vibrator.class);
        //判断是否支持通用线振马达和设置中的触感反馈是否开启
        initHapticSupport();

        setClipToPadding(false);
    }

    /**
     * 设置主要颜色
     * Set the master color
     *
     * @param primaryColor 背景颜色 Background color
     */
    public T setPrimaryColor(int primaryColor) {
        // Marks the color explicit and forwards it to the kernel if one is already attached;
        // otherwise onInitialized passes it on later.
        this.primaryColorSet = true;
        this.primaryColor = primaryColor;
        if (refreshKernel != null) {
            refreshKernel.setRefreshHeader(this, primaryColor);
        }
        return self();
    }

    public final void initHapticSupport() {
        // 是否支持线性马达
        String supportLra = SystemPropertiesUtils.get("persist.vivo.support.lra", "0");
        boolean hapticSupport = ("1").equals(supportLra);
        if (vibrator != null && hapticSupport) {
            // 设置中的触感反馈是否开启
            int settingState = Settings.System.getInt(context.getContentResolver(), Settings.System.HAPTIC_FEEDBACK_ENABLED, 1);
            if (settingState != 0) {
                hapticEnabled = true;
            } else {
                hapticEnabled = false;
            }
        } else {
            hapticEnabled = false;
        }
    }

    public void vibrate() {
        // hapticEnabled is true only when the vibrator was non-null, so the getClass call below
        // runs only with a service present.
        if (!enableVibrate || !hapticEnabled) {
            return;
        }
        Class<?> vibrate = vibrator.getClass();
        try {
            // Looks up vibratorPro(int, long, int) declared on the service's runtime class;
            // getDeclaredMethod does not find inherited methods. When the method is absent, the
            // NoSuchMethodException is caught and logged, and no vibration happens.
            Method m = vibrate.getDeclaredMethod("vibratorPro", new Class[]{int.class, long.class, int.class});
            if (m != null && vibrator != null) {
                m.invoke(vibrator, 108, -1, -1);
            }
        } catch (Exception e) {
            LogUtils.error(e.getMessage());
        }
    }

    /**
     * 完成刷新
     * Finish refresh
     *
     * @param layout     刷新布局 RefreshLayout
     * @param success    数据是否成功刷新或加载 The result of whether the data is successfully refreshed or loaded
     * @param isNoMore 是否全部数据加载完成 Is the whole data loaded
     * @return 回弹前的延迟时间
     */
    @Override
    public int onFinish(RefreshContent layout, boolean success, boolean isNoMore) {
        // Style 0 hides the progress bar and shows the title only when all data is loaded, while
        // other styles always hide the progress bar on finish.
        if (this.classicsStyle == 0) {
            if (isNoMore) {
                titleView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            progressBar.setVisibility(View.GONE);
        }

        if (titleView.getVisibility() == View.VISIBLE) {
            titleView.announceForAccessibility("\t");
        }
        return finishDuration;
    }

    public int getClassicsStyle() {
        return classicsStyle;
    }

    @Override
    public void onReleased(RefreshContent layout, int headerHeight, int extendHeight) {
        // Visibility is checked first so repeated calls do not set it again.
        if (this.progressBar.getVisibility() != View.VISIBLE) {
            this.progressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStartAnimator(RefreshContent layout, int headerHeight, int extendHeight) {
        // Starting the animator shows the progress bar the same way a release does.
        onReleased(layout, headerHeight, extendHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Maps the drag fraction to a progress of 0 to 100: percent 0.456 gives 45, and 1.3 is
        // capped at 100. The view is updated only while visible and only when the value changes.
        if (circularProgress != null) {
            if (circularProgress.getVisibility() == View.VISIBLE) {
                int progress = (int) (100 * percent);
                if(progress < 0) {
                    progress = 0;
                } else if(progress > 100) {
                    progress = 100;
                }
                if (progress != circularProgress.getProgress()) {
                    circularProgress.setProgress(progress);
                }
            }
        }
    }

    @Override
    public void onInitialized(RefreshKernel kernel, int height, int extendHeight) {
        // The kernel is kept so later setPrimaryColor calls reach it. The color registered now is
        // whatever setPrimaryColor stored before, or 0.
        refreshKernel = kernel;
        kernel.setRefreshHeader(this, primaryColor);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a uiMode change, such as switching night mode, triggers a color refresh; other
        // configuration changes skip it.
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            updateColors();
        }
    }

    /**
     * 设置标题文件颜色
     * Set the title font color
     *
     * @param color @ColorInt
     */
    public T setTitleTextColor(int color) {
        // Marks the title color explicit so setPrimaryColors skips it. A later updateColors run
        // still writes titleColor to the title view.
        this.titleColorSet = true;
        this.titleView.setTextColor(color);
        return self();
    }

    @Override
    public void onDetachedFromWindow() {
        // Cancels pending property animations and stops a running progress drawable, so nothing
        // keeps animating after detach. All three views must be non-null here.
        super.onDetachedFromWindow();
        circularProgress.animate().cancel();
        arrowView.animate().cancel();
        progressBar.animate().cancel();
        Drawable drawable = progressBar.getDrawable();
        if (drawable instanceof Animatable) {
            Animatable animatable = (Animatable) drawable;
            if (animatable.isRunning()) {
                animatable.stop();
            }
        }
    }

    /**
     * 设置箭头旋转角度
     * Set the arrow to rotate the angle
     *
     * @param degrees 旋转角度 rotation angle
     */
    public void setArrowViewRotation(int degrees) {
        // animate().rotation targets an absolute angle, so 0 and 180 are fixed positions, not
        // increments. A null or hidden arrow is left as it is.
        if (this.arrowView != null && this.arrowView.getVisibility() == View.VISIBLE) {
            this.arrowView.animate().rotation(degrees);
        }
    }

    public void setArrowViewVisibility(int visibility) {
        // The arrow is hidden in every branch. The given visibility goes to circularProgress for
        // styles 0 and 1, and other styles hide it as well.
        if (this.classicsStyle == 0) {
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(visibility);
        } else if (getClassicsStyle() == 1) {
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(visibility);
        } else {
            this.arrowView.setVisibility(View.GONE);
            this.circularProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void setClassicsStyle(int classicsStyle) {
        // Logs only on a real change but always re-applies the layout, so calling it with the
        // current style still refreshes sizes and colors.
        if(classicsStyle != this.classicsStyle) {
            LogUtils.debug("vsmartrefresh_7.0.1.10", "setClassicsStyle from : " + this.classicsStyle + " , to : " + classicsStyle);
        }
        this.classicsStyle = classicsStyle;
        // These casts need FrameLayout parents for the three views. The params are edited in place
        // and applied by the setLayoutParams calls below.
        FrameLayout.LayoutParams lpProgressBar = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
        FrameLayout.LayoutParams lpCircularProgress = (FrameLayout.LayoutParams) circularProgress.getLayoutParams();
        FrameLayout.LayoutParams lpArrowView = (FrameLayout.LayoutParams) arrowView.getLayoutParams();
        // Every style starts with title, arrow and circular progress hidden. Style 0 uses no end
        // margin, and other styles use the progress_end dimension.
        if (this.getClassicsStyle() == 0) {
            titleView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(View.GONE);
            lpCircularProgress.setMarginEnd(0);
            lpProgressBar.setMarginEnd(0);
        } else if (getClassicsStyle() == 1) {
            titleView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(View.GONE);
            lpCircularProgress.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            lpProgressBar.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
        } else {
            titleView.setVisibility(View.GONE);
            arrowView.setVisibility(View.GONE);
            circularProgress.setVisibility(View.GONE);
            lpCircularProgress.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
            lpProgressBar.setMarginEnd(getResources().getDimensionPixelOffset(R.dimen.torviria_vsmartrefresh_progress_end));
        }
        // Minimum height and horizontal padding come from RefreshSizes for this context, with both
        // sides taken from getMarginTop; vertical padding is kept.
        parentLayout.setMinimumHeight(RefreshSizes.getHeight(this.context));
        parentLayout.setPaddingRelative(
                RefreshSizes.getMarginTop(this.context),
                parentLayout.getPaddingTop(),
                RefreshSizes.getMarginTop(this.context),
                parentLayout.getPaddingBottom());
        // All three indicator views are sized as squares of getProgressHeight.
        lpProgressBar.width = lpProgressBar.height = RefreshSizes.getProgressHeight(this.context);
        progressBar.setLayoutParams(lpProgressBar);
        progressBar.setIndicatorSize(DensityUtils2.dp2px(19f));
        progressBar.setTrackThickness(DensityUtils2.dp2px(3f));

        lpCircularProgress.width = lpCircularProgress.height = RefreshSizes.getProgressHeight(this.context);
        circularProgress.setLayoutParams(lpCircularProgress);

        lpArrowView.width = lpArrowView.height = RefreshSizes.getProgressHeight(this.context);
        arrowView.setLayoutParams(lpArrowView);
        // Colors are recomputed last, once all views are set up.
        updateColors();
    }

    public final void updateColors() {
        // Only the Aios style without fixed style uses the rom16 text color; fixed style and
        // non-Aios style both use rom15.
        defaultTextColor =  ContextUtils.isFixedStyle(context) ?
                context.getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color_rom15_0):
                AiosUtils.isAiosStyle(context) ?
                        context.getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color_rom16_0):
                        context.getResources().getColor(R.color.torviria_vsmartrefresh_center_text_color_rom15_0);
        buttonColor = context.getResources().getColor(R.color.torviria_vsmartrefresh_center_button_color_rom15_0);
        // Unless the style is fixed, a theme color named for the button may replace the rom15
        // button color, which serves as its fallback.
        buttonColor = ContextUtils.isFixedStyle(context) ? buttonColor : VThemeIconUtils.getThemeColor(context, "torviria_vsmartrefresh_center_button_color", buttonColor);
        // titleColor and dynamicTextColor are applied after setSystemColor, because its callbacks
        // are where they get assigned.
        setSystemColor();
        titleView.setTextColor(titleColor);
        buttonView.setTextColor(dynamicTextColor);
    }

    private void setSystemColor() {
        // Each callback sets the title to defaultTextColor and differs only in the button color.
        // That color is a palette entry (index 2 by day, 1 by night), the system color for the day
        // or night level, or buttonColor for older systems and the default case. The day path
        // therefore needs at least three entries in colors, and the night path needs two.
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(int[] colors) {
                titleColor = defaultTextColor;
                dynamicTextColor = colors[2];
            }

            @Override//系统勾选夜间模式的时候
            public void setSystemColorNightModeRom14(int[] colors) {
                titleColor = defaultTextColor;
                dynamicTextColor = colors[1];
            }

            @Override
            public void setMyDynamicColor() {
                titleColor = defaultTextColor;
                dynamicTextColor = VThemeIconUtils.getSystemColor(context,
                        VThemeIconUtils.COLOR_TYPE, VThemeIconUtils.DAY_COLOR_LEVEL);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                titleColor = defaultTextColor;
                dynamicTextColor = VThemeIconUtils.getSystemColor(context,
                        VThemeIconUtils.COLOR_TYPE, VThemeIconUtils.NIGHT_COLOR_LEVEL);
            }

            @Override
            public void setSystemColorRom13AndLess(float mUseSystemVersion) {
                setViewDefaultColor();
            }

            @Override
            public void setViewDefaultColor() {
                titleColor = defaultTextColor;
                dynamicTextColor = buttonColor;
            }
        });
    }

    @Override
    public void setEnableVibrate(boolean enableVibrate) {
        // Assigns and logs only when the value changes; vibrate reads the flag on each call.
        if (this.enableVibrate != enableVibrate) {
            LogUtils.debug("vsmartrefresh_7.0.1.10", "setEnableVibrate : " + this.enableVibrate + " , " + enableVibrate);
            this.enableVibrate = enableVibrate;
        }
    }

    /**
     * 设置主要颜色 [可以是多个颜色的数组]   Set the master color [colors can be an array of multiple colors  ]
     *
     * @param colors 0.背景颜色  1.强调颜色
     *               0.Background color  1.accentColor
     */
    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array changes nothing. colors[0] becomes the background only if no explicit
        // primary color and no bitmap background exist. colors[1] becomes the title color only if
        // none was set explicitly.
        if (colors.length > 0) {
            if (!(getBackground() instanceof BitmapDrawable) && !primaryColorSet) {
                setPrimaryColor(colors[0]);
                // The flags are cleared after these calls so theme colors never count as explicit.
                // On a header with no explicit colors, setPrimaryColors(red, white) followed by
                // setPrimaryColors(blue, black) ends with blue and black.
                primaryColorSet = false;
            }
            if (!titleColorSet) {
                if (colors.length > 1) {
                    setTitleTextColor(colors[1]);
                }
                titleColorSet = false;
            }
        }
    }

    public void setViewsImportantForAccessibility(int importantForAccessibility) {
        // Each view is null-checked, so this works even when not every view is bound.
        if (arrowView != null) {
            arrowView.setImportantForAccessibility(importantForAccessibility);
        }
        if (circularProgress != null) {
            circularProgress.setImportantForAccessibility(importantForAccessibility);
        }
        if (progressBar != null) {
            progressBar.setImportantForAccessibility(importantForAccessibility);
        }
        if (titleView != null) {
            titleView.setImportantForAccessibility(importantForAccessibility);
        }
        if (buttonView != null) {
            buttonView.setImportantForAccessibility(importantForAccessibility);
        }
    }

    public void resetTextViews() {
        // Style 0 keeps the title hidden during drag states, and other styles show it. The button
        // is hidden in every case until the no-more-data state shows it.
        if (this.classicsStyle == 0) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
        }
        buttonView.setVisibility(View.GONE);

    }

    @SuppressWarnings("unchecked")
    public T self() {
        return (T) this;
    }
}
