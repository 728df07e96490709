/*
 * Draws a two-state switch as a pill-shaped track with a round thumb, where a progress value from
 * 0 to 1 sets the thumb position and blends each begin/end color pair. Colors start as color state
 * lists, either from default resources or from the caller. setupColors2 resolves them for the
 * current drawable state and, while defaults are in use, replaces them with theme colors; the
 * dynamic-color methods take system palette colors instead. updateProgress turns progress into the
 * current colors and thumb radius and requests a redraw, and drawSwitch paints from those values.
 * initView must run before measuring, because onMeasure sizes the view from the defaults it sets.
 */
package com.torviria.widget.components.switches;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewConfiguration;

import com.torviria.core.utils.VInterpolators;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.R;

import vivo.util.VLog;

public class VOS5MoveBoolButton extends VMoveBoolButton {

    public int defaultWidth;//默认需要的宽
    public int defaultHeight;//默认需要的高

    /**
     * Current track color, written by updateProgress and read by drawSwitch, so it only changes
     * when updateProgress runs.
     */
    public int bgColor;

    public VOS5MoveBoolButton(Context context) {
        super(context);
    }

    @Override
    public void updateProgress() {
        // Each color pair is blended by progress, so the drawn colors follow the thumb as it
        // moves.
        ringColor = blendColor(progress, ringBeginColor, ringEndColor);
        // Progress is clamped before interpolating the radius, so a value of 1.2 gives
        // thumbRadiusEnd and -0.3 gives thumbRadiusBegin.
        thumbRadius = thumbRadiusBegin + (thumbRadiusEnd - thumbRadiusBegin) * (progress < 0.0F ? 0.0F : (progress > 1.0F ? 1.0F : progress));
        thumbColor = blendColor(progress, thumbBeginColor, thumbEndColor);
        bgColor = blendColor(progress, bgBeginColor, bgEndColor);
        invalidate();//重绘
    }

    @Override
    public void drawSwitch(Canvas canvas) {
        //线的大小  大背景
        bgHeight = getResources().getDimensionPixelSize(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_height_vos5_0);
        // Track size is read from resources on every draw rather than cached, so a resource change
        // is picked up on the next frame.
        bgWidth = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        clampedProgress = progress < 0.0F ? 0.0F : (progress > 1.0F ? 1.0F : progress);
        int cy = getHeight() / 2;
        // Using half the track height as the corner radius gives fully rounded ends, and centering
        // on cy keeps the track vertically centered whatever the view height.
        float rdivide2 = bgHeight / 2;
        //画背景
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRoundRect(new RectF(leftPadding, cy - rdivide2, leftPadding + bgWidth, cy + rdivide2),
               rdivide2, rdivide2, paint);

        //画前景
        float cx = leftPadding + thumbRadiusBegin + progress * (bgWidth - thumbRadiusBegin - thumbRadiusEnd);
        paint.setColor(thumbColor);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        canvas.drawCircle(cx, cy, thumbRadius, paint);
    }

    @Override
    public void initView(Context context) {
        defaultWidth = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_bg_width_vos5_0);
        defaultHeight = getResources().getDimensionPixelOffset(R.dimen.torviria_vcomponents_vos5moveboolbutton_height_vos5_0);
        animDuration = 350;
        interpolator = VInterpolators.create(0.28F, 0.4F, 0.2F, 1.0F);
        // The slop is 1.5 times the system value, so a system slop of 8 px becomes 12 px before a
        // touch counts as a drag.
        touchSlop = (int) ((float) ViewConfiguration.get(context).getScaledTouchSlop() * 1.5F);
        density = getContext().getResources().getDisplayMetrics().density;
        // 图片样式沿用父类的初始化
        if (switchStyle == 0) {
            super.initDrawableStyle(context);
            return;
        }

        // Multiplying 0 by density always yields 0, so every padding is zero and the argument
        // order passed to setPadding makes no difference.
        rightPadding = leftPadding = (int) (0.0f * density);
        bottomPadding = topPadding = (int) (0.0f * density);
        setPadding(rightPadding, bottomPadding, rightPadding, bottomPadding);
        bgOffLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_line_width_vos6_0);
        ringLineWidth = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_ring_line_width_vos6_0);
        bgOffHeight = getResources().getDimension(R.dimen.torviria_vcomponents_vmoveboolbutton_bg_off_height_vos6_0);
        // Integer division makes the thumb radius half the default height rounded down, for
        // example 25 px gives 12.
        thumbRadiusBegin = defaultHeight / 2;
        thumbRadiusEnd = defaultHeight / 2;
        setImageState(new int[]{android.R.attr.state_checked}, true);
        onInitFinished();
    }

    @Override
    public void loadDefaultColors() {
        // Each resource color is wrapped as a single-color state list, so every drawable state
        // resolves to the same color.
        bgBeginColorList = ColorStateList.valueOf(viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        bgEndColorList = ColorStateList.valueOf(viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        thumbBeginColorList = ColorStateList.valueOf(viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        thumbEndColorList = ColorStateList.valueOf(viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0));
        ringBeginColorList = ColorStateList.valueOf(viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        ringEndColorList = ColorStateList.valueOf(viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0));
        // Setting this makes setupColors2 take the theme-color path; the setSwitchColors methods
        // clear it.
        useDefaultColor = true;
    }


    @Override
    public void setupColors2() {
        // Each list is resolved against the current drawable state, with 0 (fully transparent)
        // used when no state matches.
        bgBeginColor = bgBeginColorList.getColorForState(getDrawableState(), 0);
        bgEndColor = bgEndColorList.getColorForState(getDrawableState(), 0);
        thumbBeginColor = thumbBeginColorList.getColorForState(getDrawableState(), 0);
        thumbEndColor = thumbEndColorList.getColorForState(getDrawableState(), 0);
        ringBeginColor = ringBeginColorList.getColorForState(getDrawableState(), 0);
        ringEndColor = ringEndColorList.getColorForState(getDrawableState(), 0);
        ui.compat.ThemeCompatUtils.logDebug("VOS5MoveBoolButton", "-->setupColors(), (1): mDefaultColor=" + useDefaultColor
                + " bg_beginColor=" + Integer.toHexString(bgBeginColor)
                + " bg_endColor=" + Integer.toHexString(bgEndColor)
                + " thumb_beginColor=" + Integer.toHexString(thumbBeginColor)
                + " thumb_endColor=" + Integer.toHexString(thumbEndColor)
                + " ring_beginColor=" + Integer.toHexString(ringBeginColor)
                + " ring_endColor=" + Integer.toHexString(ringEndColor));
        // Caller-supplied colors stop here; only the default path goes on to replace the resolved
        // colors with theme lookups.
        if (!useDefaultColor) {
            return;
        }

        // The resource color is passed as the second argument of each lookup, and the same
        // assignment also stores it in the theme field.
        themeBgBeginColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_beginColor", themeBgBeginColor = viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_beginColor_vos5_0));
        themeBgEndColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.bg_endColor", themeBgEndColor = viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_bg_endColor_vos5_0));
        themeThumbBeginColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", themeThumbBeginColor = viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_beginColor_vos5_0));
        themeThumbEndColor = viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_thumb_endColor_vos5_0);
        themeThumbEndColor = VThemeIconUtils.getContextThemeColor(viewContext, "torviria.moveboolbutton.ring_endColor", themeThumbEndColor);
        themeRingBeginColor = VThemeIconUtils.getThemeColor("torviria.moveboolbutton.ring_beginColor", themeRingBeginColor = viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_beginColor_vos5_0));
        themeRingEndColor = viewContext.getResources().getColor(R.color.torviria_vcomponents_vos5moveboolbutton_ring_endColor_vos5_0);
        themeRingEndColor = VThemeIconUtils.getContextThemeColor(viewContext, "torviria.moveboolbutton.ring_endColor", themeRingEndColor);

        // The theme results overwrite the state-resolved colors from the start of this method, so
        // on the default path the lists only matter for logging.
        bgBeginColor = themeBgBeginColor;
        bgEndColor = themeBgEndColor;
        thumbBeginColor = themeThumbBeginColor;
        thumbEndColor = themeThumbEndColor;
        ringBeginColor = themeRingBeginColor;
        ringEndColor = themeRingEndColor;

        ui.compat.ThemeCompatUtils.logDebug("VOS5MoveBoolButton", "-->setupColors(), (2):"
                + " bg_beginColor=" + Integer.toHexString(bgBeginColor)
                + " bg_endColor=" + Integer.toHexString(bgEndColor)
                + " thumb_beginColor=" + Integer.toHexString(thumbBeginColor)
                + " thumb_endColor=" + Integer.toHexString(thumbEndColor)
                + " ring_beginColor=" + Integer.toHexString(ringBeginColor)
                + " ring_endColor=" + Integer.toHexString(ringEndColor));
    }

    /**
     * 测量控件的大小
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int newWidth = defaultWidth;
        int newHeight = defaultHeight;

        // Drawable style 0 is sized by its drawable's intrinsic size instead of the default track
        // size.
        if (switchStyle == 0) {
            newWidth = switchDrawable.getIntrinsicWidth();
            newHeight = switchDrawable.getIntrinsicHeight();
        }
        // Paddings are added around the content size; with the drawn style they are zero, so the
        // measured size equals defaultWidth by defaultHeight.
        setMeasuredDimension(leftPadding + rightPadding + newWidth, topPadding + bottomPadding + newHeight);

        //测量时，对应右边的图
        if (checked) {
            progress = 1.0F;
        } else {
            progress = 0.0F;
        }

        if(updateOnMeasure){
            updateProgress();
        }
        isRtl = getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    @Override
    public void setMyDynamicColor() {

        int notice = VThemeIconUtils.getSystemColor(viewContext, VThemeIconUtils.SYSTEM_COLOR_PRIMARY, VThemeIconUtils.PRIMARY_LEVEL_DAY);
        thumbEndColor = notice;
        // The checked-track color keeps the primary color's RGB and scales its alpha by 0.2; an
        // opaque color with alpha 255 becomes alpha 51 (0x33).
        bgEndColor = ((int) (Color.alpha(notice) * 0.2f)) << 24 | (notice & 0x00FFFFFF);
        thumbBeginColor = VThemeIconUtils.getSystemColor(viewContext, VThemeIconUtils.SYSTEM_COLOR_NEUTRAL, VThemeIconUtils.NEUTRAL_LEVEL_THUMB);
        bgBeginColor = VThemeIconUtils.getSystemColor(viewContext, VThemeIconUtils.SYSTEM_COLOR_NEUTRAL, VThemeIconUtils.NEUTRAL_LEVEL_TRACK);
        // The new colors take effect only through updateProgress, which blends them and triggers
        // the redraw.
        updateProgress();
    }

    @Override
    public void setMyDynamicColorNightMode() {
        int notice = VThemeIconUtils.getSystemColor(viewContext, VThemeIconUtils.SYSTEM_COLOR_PRIMARY, VThemeIconUtils.PRIMARY_LEVEL_NIGHT);
        thumbEndColor = notice;
        // Night mode scales alpha by 0.4 instead, so an opaque primary gives a track alpha of 102
        // (0x66).
        bgEndColor = ((int) (Color.alpha(notice) * 0.4f)) << 24 | (notice & 0x00FFFFFF);
        thumbBeginColor = VThemeIconUtils.getSystemColor(viewContext, VThemeIconUtils.SYSTEM_COLOR_NEUTRAL, VThemeIconUtils.NEUTRAL_LEVEL_THUMB);
        bgBeginColor = VThemeIconUtils.getSystemColor(viewContext, VThemeIconUtils.SYSTEM_COLOR_NEUTRAL, VThemeIconUtils.NEUTRAL_LEVEL_TRACK);
        updateProgress();
    }


    @Override
    public void setViewDefaultColor() {
        ui.compat.ThemeCompatUtils.logDebug("VOS5MoveBoolButton", "-->setViewDefaultColor()");
        refreshColors();
    }

    @Override
    public void setSwitchColors(final ColorStateList... colors) {
        if (!colorCustomizable) {
            return;
        }
        // Only an array of exactly six lists is applied; any other length keeps the current lists
        // but still turns defaults off and refreshes.
        if (colors.length == 6) {
            // A null entry keeps the list already in place for that slot.
            if (colors[0] != null) {
                bgBeginColorList = colors[0];
            }
            if (colors[1] != null) {
                bgEndColorList = colors[1];
            }
            if (colors[2] != null) {
                thumbBeginColorList = colors[2];
            }
            if (colors[3] != null) {
                thumbEndColorList = colors[3];
            }
            // The ring lists copy the thumb lists, so entries 4 and 5 are never read.
            if (colors[2] != null) {
                ringBeginColorList = colors[2]; // 与滑块颜色一致
            }
            if (colors[3] != null) {
                ringEndColorList = colors[3]; // 与滑块颜色一致
            }
        }
        useDefaultColor = false;
        VLog.d("VOS5MoveBoolButton", "-->setSwitchColors(), mDefaultColor=" + useDefaultColor + " colorsLength=" + colors.length);
        refreshColors();
    }

    @Override
    public void setSwitchColors(final ColorStateList bgBeginColor, final ColorStateList bgEndColor, final ColorStateList thumbBeginColor, final ColorStateList thumbEndColor, final ColorStateList ringBeginColor, final ColorStateList ringEndColor) {
        if (!colorCustomizable) {
            return;
        }
        if (bgBeginColor != null) {
            bgBeginColorList = bgBeginColor;
        }
        if (bgEndColor != null) {
            bgEndColorList = bgEndColor;
        }
        if (thumbBeginColor != null) {
            thumbBeginColorList = thumbBeginColor;
        }
        if (thumbEndColor != null) {
            thumbEndColorList = thumbEndColor;
        }
        // The ringBeginColor and ringEndColor parameters are not used; the ring takes the thumb
        // lists when those are non-null.
        if (thumbBeginColor != null) {
            ringBeginColorList = thumbBeginColor; // 与滑块颜色一致
        }
        if (thumbEndColor != null) {
            ringEndColorList = thumbEndColor; // 与滑块颜色一致
        }
        // With defaults off, setupColors2 keeps the state-resolved custom colors instead of
        // replacing them with theme colors.
        useDefaultColor = false;
        VLog.d("VOS5MoveBoolButton", "-->setSwitchColors(), mDefaultColor=" + useDefaultColor);
        refreshColors();
    }

}
