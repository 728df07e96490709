/*
 * TextView used as a fast-scroll popup label: single line, middle ellipsis, a fixed pixel text
 * size and the device font. Each visibility change re-applies the styling selected by styleType,
 * which is either the text color or a rounded background. Both paths call
 * VThemeIconUtils.applySystemColors with callbacks that set a color for each theme case. Theme
 * lookups use viewContext, while color resources come from resourceContext. The background
 * drawable is created once and updated in place afterwards.
 */
package com.torviria.widget.scrollbar;

import app.fastscroll.ScrollbarUtils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.CircleShapeDrawable;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VPopupTextView extends TextView {
    /**
     * Resource id for the default background color; setFastThumbDrawableResId replaces it.
     */
    public int colorResId;
    /**
     * Context used for theme and configured-color lookups.
     */
    public Context viewContext;
    public int styleType;
    /**
     * Context whose resources supply the fallback colors.
     */
    public Context resourceContext;
    /**
     * Written by the updateBackground callbacks and then painted into the drawable.
     */
    public int backgroundColor;

    public VPopupTextView(Context viewContext, Context resourceContext, int styleType) {
        super(viewContext);
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // The dimension is read in pixels and applied with COMPLEX_UNIT_PX, so it is not scaled a
        // second time.
        int size = viewContext.getResources().getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size_rom13_5);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        DeviceTypeUtils.applyTextFont(this);
        CanvasUtils.applyViewMode(this,0);
        this.viewContext = viewContext;
        this.resourceContext = resourceContext;
        this.styleType = styleType;

        colorResId = R.color.torviria_vscrollbar_popupView_text_color_vos6_0;
    }

    public void setFastThumbDrawableResId(int resId) {
        // 替换 popup 文字背景颜色
        this.colorResId = resId;
        // Rebuilds the background immediately, even when styleType is 1.
        updateBackground();
    }

    /**
     * Null until the first updateBackground; later calls change the same instance.
     */
    public CircleShapeDrawable backgroundDrawable;

    /**
     * A styleType other than 1 or 2 applies nothing.
     */
    public void applyStyle() {
        // 1: text color only, 2: background color
        switch (styleType) {
            case 1:
                updateTextColor();
                break;
            case 2:

                updateBackground();
                break;
        }
    }

    public final void updateBackground() {
        VThemeIconUtils.applySystemColors(viewContext, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // The configured color, with the resource color as its fallback, is used first.
                // From system version 13, in night mode, a system theme color other than -1
                // replaces it.
                int mangerColor = VThemeIconUtils.getConfiguredColor(viewContext,
                        "torviria.scrollbar.popupview.background_color", resourceContext.getResources().getColor(colorResId));
                backgroundColor = mangerColor;
                if (systemVersion >= 13) {
                    boolean nightMode = VThemeIconUtils.isNightMode();
                    int maxColor = VThemeIconUtils.getSystemThemeColor();
                    if (nightMode && maxColor != -1) {
                        backgroundColor = maxColor;
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                int mangerColor = VThemeIconUtils.getConfiguredColor(viewContext, "torviria.scrollbar.popupview.background_color", resourceContext.getResources().getColor(colorResId));
                backgroundColor = mangerColor;
            }

            @Override
            public void setMyDynamicColor() {
                backgroundColor = VThemeIconUtils.getThemeColor(viewContext, VThemeIconUtils.themeColorScheme, VThemeIconUtils.backgroundColorKey);
            }

            @Override
            public void setMyDynamicColorNightMode() {
                backgroundColor = VThemeIconUtils.getThemeColor(viewContext, VThemeIconUtils.themeColorScheme, VThemeIconUtils.backgroundNightColorKey);
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] currentColorsSurface) {
                // Day mode reads surface entry 2 and night mode reads entry 1, so the day case
                // needs an array of at least three entries.
                backgroundColor = currentColorsSurface[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] currentColorsSurface) {
                backgroundColor = currentColorsSurface[1];
            }
        });
        // The corner radius and the colour are reapplied on every call. An existing drawable is
        // reused rather than replaced.
        int cornerRadius = VThemeIconUtils.getSystemFilletRadius(viewContext, 100, true);
        if (backgroundDrawable != null) {
            backgroundDrawable.setCornerRadius(cornerRadius);
            backgroundDrawable.setFillColor(backgroundColor);
        } else {
            backgroundDrawable = new CircleShapeDrawable(cornerRadius, backgroundColor);
        }
        // Set again even when the existing drawable was only updated.
        setBackground(backgroundDrawable);
    }

    public final void updateTextColor() {
        VThemeIconUtils.applySystemColors(viewContext, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersion) {
                // White is forced only from version 13, in night mode, when the theme color is not
                // -1, isDarkColor with 70 holds, and the theme is not light. In every other case
                // this branch leaves the text color unchanged.
                if (systemVersion >= 13) {
                    boolean nightMode = VThemeIconUtils.isNightMode();
                    int maxColor = VThemeIconUtils.getSystemThemeColor();
                    if (nightMode && maxColor != -1 && ScrollbarUtils.isDarkColor(maxColor, 70) && !VThemeIconUtils.isLightTheme(viewContext)) {
                        setTextColor(Color.WHITE);
                    }
                }
            }

            @Override
            public void setViewDefaultColor() {
                // getConfiguredColor gets a resource fallback picked by isVos6Style.
                if (CanvasUtils.isVos6Style()) {
                    setTextColor(VThemeIconUtils.getConfiguredColor(viewContext, "torviria.scrollbar.popupview.text_color", resourceContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_vos6_0)));
                } else {
                    setTextColor(VThemeIconUtils.getConfiguredColor(viewContext, "torviria.scrollbar.popupview.text_color", resourceContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5)));
                }
            }

            @Override
            public void setMyDynamicColor() {
                setTextColor(VThemeIconUtils.getThemeColor(viewContext, VThemeIconUtils.themeColorScheme, VThemeIconUtils.textColorKey));
            }

            @Override
            public void setMyDynamicColorNightMode() {
                setTextColor(VThemeIconUtils.getThemeColor(viewContext, VThemeIconUtils.themeColorScheme, VThemeIconUtils.textNightColorKey));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] currentColorsSurface) {
                setTextColor(resourceContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] currentColorsSurface) {
                // The special color is set first, then switched to black when the surface colors
                // are light.
                setTextColor(resourceContext.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
                if (VThemeIconUtils.isLightColors(currentColorsSurface)) {
                    setTextColor(Color.BLACK);
                }
            }
        });
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Styling is recomputed on each visibility change, so theme or color changes made while
        // the view was hidden apply when it is shown.
        applyStyle();
    }
}
