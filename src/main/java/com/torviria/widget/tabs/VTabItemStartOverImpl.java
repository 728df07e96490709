/*
 * Renders one tab label and, beneath it, an indicator whose length, alpha and glow follow a
 * selection progress between 0 and 1. setSelected runs a select or deselect ValueAnimator on
 * progress. Each frame calls updateTextState, which blends the text colour, scales the label and
 * reserves its width, then asks for a new layout; onDraw reads the same progress to draw the
 * indicator as a line or a rounded bar. updateTextMetrics measures the label at both text sizes,
 * and the drawing, layout and ambient-light placement all use those widths. The child with id
 * tab_text must be inflated before any method that touches textView runs.
 */
package com.torviria.widget.tabs;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import ambientlight.AmbientLightDrawable;
import ambientlight.BorderLightDrawable;

import tabs.TabAnimConfig;
import app.tabs.TabIndicatorResources;
import app.tabs.TabLayoutIndicator;
import app.tabs2.StartOverEffectCallback;


import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceTypeUtils;
import com.torviria.core.utils.EffectParams;
import com.torviria.core.utils.EffectUtils;
import com.torviria.core.utils.FontScaleUtils;
import com.torviria.core.utils.LayoutUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.resmap.ResMapManager;

public class VTabItemStartOverImpl extends FrameLayout implements TabLayoutIndicator {
    public final float minShadowRadius;
    public TabAnimConfig animManager;
    public boolean useOsAnimCurves;
    public final float maxShadowRadius;
    /**
     * Two gradient colours handed to the ambient drawable; applyAmbientColors sets both entries to
     * indicatorColor, so the gradient has one hue.
     */
    public final int[] ambientColors;
    public int[] innerBorderColors;
    public final Paint paint;
    public final Interpolator selectInterpolator;
    public final Interpolator deselectInterpolator;
    public final Interpolator ambientInterpolator;
    public float maxAmbientHeight;
    /**
     * Starts true. While true, onMeasure sizes the item from its content, and initResources adds a
     * bottom padding of maxAmbientHeight in the new ROM style. When false, onMeasure uses a fixed
     * height resource instead.
     */
    public boolean collapsing;
    public boolean systemTheme;
    public boolean animatable;
    public TextView textView;
    /**
     * Label width at selectTextSize, and below it at normalTextSize, each capped by the TextView's
     * max width; both are refreshed only by updateTextMetrics.
     */
    public float selectedTextWidth;
    public float normalTextWidth;
    public float animatedTextWidth;
    /**
     * 0 means fully deselected and 1 fully selected; the animators move it between these, and
     * non-animated selection jumps straight to an end value.
     */
    public float progress;
    public float selectTextSize;
    public float normalTextSize;
    public float textScale;
    /**
     * onDraw handles 0 and 1. With 0 the label scales and the indicator runs under the text; with
     * 1 the indicator is a centred line of normalTextWidth and the height comes from an integer
     * resource.
     */
    public int animType;
    /**
     * When positive, onDraw copies it into normalTextWidth before drawing the animType 1 line, so
     * it overrides the measured width.
     */
    public int lineWidth;
    public int indicatorHeight;
    public int indicatorColor;
    public int selectColor;
    public int normalColor;
    public int currentColor;
    public Context romContext;
    public boolean lightEffectEnabled;
    public AmbientLightDrawable ambientDrawable;
    public BorderLightDrawable borderDrawable;
    public float[] indicatorBounds;
    public ValueAnimator selectAnimator;
    /**
     * Animated from 0 up to maxAmbientHeight and back by the ambient animators. It is used as the
     * paint's shadow-layer radius only when ambientEnabled is false.
     */
    public float shadowRadius;
    public float ambientLightHeight;
    public float ambientLightX;
    public float ambientLightY;
    public int ambientLightId;
    public int indicatorOffsetY;
    public float ambientTranslateX;
    public float ambientTranslateY;
    public int uiMode;
    public float indicatorRadius;
    public boolean ambientEnabled;
    /**
     * Refers to either ambientOffsetsAlt (night mode) or ambientOffsetsDefault;
     * selectColorsForMode swaps the reference and does not copy the values.
     */
    public float[] ambientOffsets;
    public final float[] ambientOffsetsAlt;
    public final float[] ambientOffsetsDefault;
    public final float[] ambientStops;
    public final boolean centeredIndicator;
    public boolean boldFont;
    public ValueAnimator deselectAnimator;
    public ValueAnimator ambientShowAnimator;
    public ValueAnimator ambientHideAnimator;
    public int selectDuration;
    public int ambientDelay;
    public int ambientDuration;
    public float indicatorWidth;
    /**
     * 100 by default. onDraw draws the animType 0 indicator only for 100, or for 200 in special
     * mode. getBaseY anchors the indicator to the view bottom for any value other than 100 in the
     * old style.
     */
    public int tabLayoutArea;

    public VTabItemStartOverImpl(Context context) {
        this(context, null);
    }

    public VTabItemStartOverImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order of these steps matters. romContext must be set before the ROM-style queries, and
     * collapsing must already be true when initResources decides whether to add the ambient bottom
     * padding. Durations are in milliseconds, and the interpolators are cubic Bezier curves given
     * by their two control points.
     */
    public VTabItemStartOverImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progress = 0;
        animType = 0;
        lineWidth = 0;
        selectDuration = 350;
        ambientDelay = 350;
        ambientDuration = 400;
        selectInterpolator = PathInterpolatorCompat.create(0.36f, 0.3f, 0.1f, 1.0f);
        deselectInterpolator = PathInterpolatorCompat.create(0.25f, 0.35f, 0.25f, 1.0f);
        ambientInterpolator = PathInterpolatorCompat.create(0.01f, 0.01f, 0.25f, 1.0f);
        systemTheme = false;
        indicatorHeight = 0;
        tabLayoutArea = 100;
        minShadowRadius = 0.0f;
        maxAmbientHeight = 0.0f;
        shadowRadius = 0.0f;
        maxShadowRadius = 10.0f;
        collapsing = true;
        lightEffectEnabled = EffectUtils.isLightEffectSupported(getContext());
        ambientEnabled = EffectUtils.isAmbientSupported();
        ambientColors = new int[2];
        ambientOffsets = new float[]{0.3f, 0.2f};
        ambientOffsetsAlt = new float[]{0.5f, 0.3f};
        ambientOffsetsDefault = new float[]{0.3f, 0.2f};
        ambientStops = new float[]{0.0f, 1.0f};
        ambientTranslateX = 0.0f;
        ambientTranslateY = 0.0f;
        animManager = new TabAnimConfig();
        romContext = ResMapManager.byRomVer(context);
        centeredIndicator = !AiosUtils.isNewRomStyle(romContext)
                && CanvasUtils.isSupportLightEffect();

        // Keeps only the night-mode bits, so onConfigurationChanged can later compare against them
        // and ignore other uiMode changes.
        uiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        useOsAnimCurves = AiosUtils.isOsAnimCurveEnabled(romContext);
        boldFont = AiosUtils.isBoldFontEnabled(romContext);
        selectColorsForMode(uiMode);
        initResources(context);
        // A FrameLayout skips onDraw by default. Clearing that flag lets the indicator be painted.
        setWillNotDraw(false);
        if (centeredIndicator) {
            setMinimumHeight(DensityUtils2.dp2px(romContext
                    , ResourceUtils.getIntegerRes(romContext
                            , R.integer.tab_sub_height_vos5_0)));
        }
    }

    /**
     * Returns the vertical centre of the indicator. Example with indicatorHeight 6, label bottom
     * 40 and offset 4: old style with area 100 gives 40+4+3+1 = 48. New style gives 44. Old style
     * with another area gives the view bottom minus 3, so the bar touches the bottom edge.
     */
    private float getBaseY() {
        float baseY;
        if (tabLayoutArea != 100 && !AiosUtils.isNewRomStyle(romContext)) {
            baseY = getBottom() - indicatorHeight / 2.0f;
        } else if (AiosUtils.isNewRomStyle(romContext)) {
            baseY = textView.getBottom() + indicatorOffsetY;
        } else {
            baseY = textView.getBottom() + indicatorOffsetY + indicatorHeight / 2.0f + 1;
        }
        return baseY;
    }

    private void selectColorsForMode(int mode) {
        if (mode == Configuration.UI_MODE_NIGHT_YES) {
            ambientOffsets = ambientOffsetsAlt;
        } else {
            ambientOffsets = ambientOffsetsDefault;
        }
    }

    /**
     * Light effects are turned off for the system theme and in the old ROM style. Stroke width
     * must equal indicatorHeight because the old style draws the indicator with drawLine.
     */
    private void initResources(Context context) {
        systemTheme = ContextUtils.isSystemTheme(context);
        romContext = ResMapManager.byRomVer(context);
        if (systemTheme) {
            lightEffectEnabled = false;
        }
        normalTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_normal_text_size);
        selectTextSize = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_select_text_size);
        indicatorRadius = ResourceUtils.getDimensionPixelSize(romContext, TabIndicatorResources.getIndicatorRadiusRes());
        maxAmbientHeight = ResourceUtils.getDimensionPixelSize(romContext, TabIndicatorResources.getIndicatorShadowRes());
        if (AiosUtils.isNewRomStyle(context)) {
            if (collapsing) {
                setPadding(0, 0, 0, (int) maxAmbientHeight);
            }
        } else {
            lightEffectEnabled = false;
        }
        indicatorHeight = ResourceUtils.getDimensionPixelSize(romContext, TabIndicatorResources.getIndicatorHeightRes());
        paint.setStrokeWidth(indicatorHeight);
        indicatorColor = ContextCompat.getColor(romContext, R.color.torviria_vtablayout_item_indicator_color_rom13_0);
        paint.setColor(indicatorColor);
        indicatorOffsetY = getResources().getDimensionPixelOffset(R.dimen.torviria_vtablayout_item_indicator_offset);
    }

    /**
     * A selected label gets bold weight 70. An unselected one gets font weight 50 when bold fonts
     * are enabled, otherwise bold weight 60.
     */
    private void setTextWeight(boolean weight) {
        if (weight) {
            DeviceTypeUtils.setBoldWeight(textView, 70);
        } else {
            if (boldFont) {
                DeviceTypeUtils.setFontWeight(textView, 50);
            } else {
                DeviceTypeUtils.setBoldWeight(textView, 60);
            }
        }
    }

    /**
     * The indicator and its glow reach below the label and past the padding. Clipping is therefore
     * turned off both here and on the parent; the parent is reached through a posted Runnable from
     * onFinishInflate.
     */
    private void disableClipping() {
        super.setClipToPadding(false);
        super.setClipChildren(false);
        final ViewParent parent = getParent();
        if (parent instanceof ViewGroup) {
            final ViewGroup vg = (ViewGroup) parent;
            vg.setClipToPadding(false);
            vg.setClipChildren(false);
        }
    }

    @Override
    public void setAnimatable(boolean animatable) {
        this.animatable = animatable;
    }

    /** A hidden indicator leaves the canvas as it is wherever its paint draws. */
    @Override
    public void setIndicatorVisible(boolean visible) {
        paint.setXfermode(visible ? null : new PorterDuffXfermode(PorterDuff.Mode.DST));
        invalidate();
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    public Drawable getTabLayoutAmbientDrawable() {
        return ambientDrawable;
    }

    public TabAnimConfig getTabLayoutAnimManager() {
        return animManager;
    }

    public Drawable getTabLayoutBorderDrawable() {
        return borderDrawable;
    }

    @Override
    public TextView getTextView() {
        return textView;
    }

    /**
     * Created lazily and only once. Their ranges capture maxAmbientHeight at creation time, so a
     * later change to it does not reach existing animators. The hide animator also invalidates on
     * each frame so the shrinking glow is redrawn.
     */
    public final void ensureAmbientAnimators() {
        if (ambientShowAnimator == null) {
            ambientShowAnimator = ValueAnimator.ofFloat(0.0f, maxAmbientHeight);
            ambientShowAnimator.setInterpolator(useOsAnimCurves ? animManager.getAmbientShowCurve() : deselectInterpolator);
            ambientShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shadowRadius = (float) animation.getAnimatedValue();
                }
            });
        }
        if (ambientHideAnimator == null) {
            ambientHideAnimator = ValueAnimator.ofFloat(maxAmbientHeight, 0.0f);
            ambientHideAnimator.setInterpolator(useOsAnimCurves ? animManager.getAmbientHideCurve() : ambientInterpolator);
            ambientHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    shadowRadius = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
        }
    }

    /**
     * In the new style, 10% is trimmed from each end, and the result is capped at the max width
     * resource, centred. Example: 0..200 is trimmed to 20..180 (width 160). With a max of 100,
     * middleX is 20+(160-100)/2 = 50, giving 50..150. The final width is stored in the
     * indicatorWidth field for updateAmbientLayout. Paint order is ambient glow, then bar, then
     * border on top.
     */
    public final void drawIndicator(Canvas canvas, float startX, float endX, float baseY) {
        if (AiosUtils.isNewRomStyle(romContext)) {
            float padding = (endX - startX) * 0.1f;
            float startXPadded = startX + padding;
            float endXPadded = endX - padding;
            int indicatorWidth = ResourceUtils.getDimensionPixelSize(romContext, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
            this.indicatorWidth = endXPadded - startXPadded;
            if (this.indicatorWidth > indicatorWidth) {
                // Wider than the maximum width: keep a centred segment of that width
                float middleX = startXPadded + (endXPadded - startXPadded - indicatorWidth) / 2;
                float recalculatedEndX = middleX + indicatorWidth;
                startXPadded = middleX;
                endXPadded = recalculatedEndX;
                this.indicatorWidth = indicatorWidth;
            }
            // An empty or reversed span, as at progress 0, draws nothing, including the glow and
            // border.
            if (endXPadded <= startXPadded) {
                return;
            }
            if (ambientDrawable != null && isSelected() && ambientEnabled) {
                ambientDrawable.draw(canvas);
            }
            if (!ambientEnabled) {
                paint.setShadowLayer(shadowRadius, 0, 0, indicatorColor);
            }
            canvas.drawRoundRect(startXPadded, baseY - indicatorHeight / 2.0f,
                    endXPadded, baseY + indicatorHeight / 2.0f,
                    indicatorRadius, indicatorRadius, paint);
            if (borderDrawable != null && isSelected() && ambientEnabled) {
                int saved = canvas.save();
                float borderX = startXPadded;
                float borderY = baseY - indicatorHeight / 2.0f;
                // The border drawable paints from its own origin, so the canvas is moved to the
                // bar's top-left corner and restored afterwards.
                canvas.translate(borderX, borderY);
                borderDrawable.setOffset((int) this.indicatorWidth, indicatorHeight)
                        .draw(canvas);
                canvas.restoreToCount(saved);
            }
        } else {
            canvas.drawRoundRect(startX, baseY - indicatorHeight / 2.0f,
                    endX, baseY + indicatorHeight / 2.0f,
                    indicatorRadius, indicatorRadius, paint);
        }
    }

    /**
     * Interpolates each ARGB channel linearly after clamping fraction to 0..1. Example: fraction
     * 0.5 from 0xFF000000 to 0xFFFFFFFF gives 127.5 per colour channel, which rounds to 128, so
     * the result is 0xFF808080. Shifting alpha 255 left by 24 yields the negative int that Android
     * uses for opaque colours.
     */
    public final int blendColor(float fraction, int fromColor, int toColor) {
        if (fraction < 0) {
            fraction = 0;
        }
        if (fraction > 1) {
            fraction = 1;
        }
        float fromA = (fromColor >> 24) & 0xFF;
        float fromR = (fromColor >> 16) & 0xFF;
        float fromG = (fromColor >> 8) & 0xFF;
        float fromB = fromColor & 0xFF;

        float toA = (toColor >> 24) & 0xFF;
        float toR = (toColor >> 16) & 0xFF;
        float toG = (toColor >> 8) & 0xFF;
        float toB = toColor & 0xFF;

        float resultA = fromA + fraction * (toA - fromA);
        float resultR = fromR + fraction * (toR - fromR);
        float resultG = fromG + fraction * (toG - fromG);
        float resultB = fromB + fraction * (toB - fromB);

        return Math.round(resultA) << 24 | Math.round(resultR) << 16 | Math.round(resultG) << 8 | Math.round(resultB);
    }

    /**
     * Every state change funnels through here. With animType 0 the scale runs from 1 to
     * selectTextSize/normalTextSize. Example: sizes 14 and 18 at progress 0.5 give 1 + 0.5 × 4/14
     * ≈ 1.143.
     */
    public final void updateTextState() {
        currentColor = blendColor(progress, normalColor, selectColor);
        textView.setTextColor(currentColor);
        if (animType == 0) {
            textScale = 1f + progress * ((selectTextSize - normalTextSize) / normalTextSize);
            // Pivoting at the baseline makes the text grow upward from the line it sits on, so the
            // indicator below keeps its place.
            int textHeight = textView.getBaseline();
            if (textHeight > 0) {
                textView.setPivotY(textHeight);
            }
            textView.setScaleX(textScale);
            textView.setScaleY(textScale);

            animatedTextWidth = normalTextWidth + progress * (selectedTextWidth - normalTextWidth);
            // The X pivot is the start edge, which is the right end of the animated width for RTL
            // text, so the label grows away from its leading side. The minimum width reserves room
            // for the scaled text.
            textView.setPivotX(isRtlText(textView) ? animatedTextWidth : 0);
            textView.setMinWidth((int) animatedTextWidth);
        }
        // A new layout is requested in every case because onMeasure multiplies the height by the
        // label's scaleY.
        requestLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only acts when an ambient drawable exists. In that case it re-applies the gradient with
        // the offsets for the new night mode; uiMode is left untouched otherwise.
        if (ambientDrawable != null) {
            final int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiMode != newUiMode) {
                selectColorsForMode(newUiMode);
                uiMode = newUiMode;
                ambientDrawable.setLightGradient(ambientLightId, ambientColors, ambientOffsets, ambientStops);
            }
        }
    }

    /**
     * Children, including the label, are drawn after onDraw returns, so the indicator stays
     * underneath the text.
     */
    @Override
    public void onDraw(Canvas canvas) {
        float baseY = getBaseY();
        if (animType == 0) {
            if (tabLayoutArea == 100
                    || (tabLayoutArea == 200
                    && AiosUtils.isSpecialMode(romContext))) {
                float startX = textView.getLeft();
                float endX;
                // A selected tab's bar grows from the label start at full alpha. An unselected tab
                // keeps a full-length bar, up to the content width, and fades its alpha with
                // progress as it goes from 1 to 0.
                if (isSelected()) {
                    endX = progress * selectedTextWidth;
                    paint.setAlpha(255);
                } else {
                    endX = Math.min(textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight(), textScale * selectedTextWidth);
                    int alpha = (int) (255 * progress);
                    paint.setAlpha(alpha);
                }
                if (AiosUtils.isNewRomStyle(romContext)) {
                    drawIndicator(canvas, startX, endX, baseY);
                } else {
                    canvas.drawLine(startX, baseY, endX, baseY, paint);
                }
            }
        } else if (animType == 1) {
            if (lineWidth > 0) {
                normalTextWidth = lineWidth;
            }
            // Example: label width 120 and normalTextWidth 40 give startX 40. Selected at progress
            // 0.5 gives endX 60; when deselecting, the full 40-pixel line fades instead of
            // shrinking. With centeredIndicator the line starts at 0.
            float startX = centeredIndicator ? 0f : (textView.getWidth() - normalTextWidth) / 2.0f;
            float endX = startX + (isSelected() ? (progress * normalTextWidth) : normalTextWidth);
            int alpha = (int) (isSelected() ? 255 : (255 * progress));
            paint.setAlpha(alpha);
            if (AiosUtils.isNewRomStyle(romContext)) {
                drawIndicator(canvas, startX, endX, baseY);
            } else {
                canvas.drawLine(startX, baseY, endX, baseY, paint);
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Requires a TextView child with id tab_text. The colours are first read from its colour
        // state list for the enabled and enabled-selected states, then replaced from ROM resources
        // below.
        textView = (TextView) findViewById(R.id.tab_text);
        normalColor = textView.getTextColors()
                .getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        selectColor = textView.getTextColors()
                .getColorForState(ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
        if (AiosUtils.isNewRomStyle(romContext)) {
            selectColor = ResourceUtils.getColor(romContext,
                    R.color.torviria_vtablayout_item_select_color_rom16_0);
            setClipChildren(false);
        }
        // The normal colour always comes from the ROM resource. currentColor keeps the value read
        // from the state list unless the system theme branch resets both.
        normalColor = ResourceUtils.getColor(romContext,
                R.color.torviria_vtablayout_item_normal_color_rom13_0);
        // For the system theme, the select, normal and indicator colours are looked up by resource
        // name. indicatorColor is not pushed to the paint here, which only setIndicatorColor does.
        if (systemTheme) {
            selectColor = ResourceUtils.getColor(romContext,
                    ContextUtils.getResourceId(romContext, "text_menu_color", "color", "vivo"));

            normalColor = currentColor = ResourceUtils.getColor(romContext,
                    ContextUtils.getResourceId(romContext, "vigour_tmbsel_text_color_light", "color", "vivo"));

            indicatorColor = ResourceUtils.getColor(romContext,
                    ContextUtils.getResourceId(romContext, "title_btn_text_defualt_normal_light", "color", "vivo"));
        }
        if (boldFont) {
            DeviceTypeUtils.setFontWeight(textView, 50);
        } else {
            DeviceTypeUtils.resetFontWeight(textView);
        }
        textView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // New text changes both measured widths, so they are recomputed on every edit.
                updateTextMetrics();
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
        textView.setEllipsize(TextUtils.TruncateAt.END);
        post(new Runnable() {
            @Override
            public void run() {
                disableClipping();
            }
        });
    }

    /**
     * Example: measured height 50, scaleY 1.2, offset 4, indicator 6 and ambient 10 give 60+4+6+10
     * = 80 px. A non-collapsing layout uses a fixed dimension instead, and animType 1 overrides
     * both with its integer dp height.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (textView != null) {
            int newHeight = (int) (getMeasuredHeight() * textView.getScaleY()) + indicatorOffsetY + indicatorHeight + (int) maxAmbientHeight;
            if (!collapsing) {
                newHeight = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_vtablayout_coordinator_main_height_rom16_0);
            }
            if (animType == 1) {
                newHeight = DensityUtils2.dp2px(romContext
                        , ResourceUtils.getIntegerRes(romContext
                                , R.integer.tab_sub_height_rom16_0));
            }
            setMeasuredDimension(getMeasuredWidth(), newHeight);
        }
        if (centeredIndicator) {
            updateTextMetrics();
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // New dimensions change the label geometry, so pivots, scale and minimum width are
        // re-applied.
        updateTextState();
    }

    /**
     * Accepts null arrays and null entries, and cancels only animators that were started or are
     * running.
     */
    public final void cancelAnimators(Animator... animators) {
        if (animators == null)
            return;
        for (Animator a : animators) {
            if (a != null && (a.isStarted() || a.isRunning())) {
                a.cancel();
            }
        }
    }

    /**
     * Repeats drawIndicator's 10% trim, but caps to the max width only for animType 0, and does
     * not write the indicatorWidth field. A reversed span is bumped to a 0.5-pixel width; for
     * example, old style 50..40 becomes 50..50.5.
     */
    public final float[] computeIndicatorBounds(float startX, float endX) {
        float[] bounds = new float[]{startX, endX};
        if (AiosUtils.isNewRomStyle(romContext)) {
            float padding = (bounds[1] - bounds[0]) * 0.1f;
            bounds[0] = startX + padding;
            bounds[1] = endX - padding;
            if (animType == 0) {
                // Limit the width to the maximum indicator width
                int indicatorWidth = ResourceUtils.getDimensionPixelSize(romContext, R.dimen.torviria_vtablayout_item_subtitle_indicator_max_width_rom16_0);
                if (bounds[1] - bounds[0] > indicatorWidth) {
                    // Wider than the maximum width: keep a centred segment of that width
                    float middleX = bounds[0] + (bounds[1] - bounds[0] - indicatorWidth) / 2;
                    bounds[1] = middleX + indicatorWidth;
                    bounds[0] = middleX;
                }
            }
        }
        if (bounds[1] < bounds[0]) {
            bounds[1] = bounds[0] + 0.5f;
        }
        return bounds;
    }

    public final boolean shouldDrawLightEffect() {
        return indicatorHeight > 0 && maxAmbientHeight > 0 && lightEffectEnabled;
    }

    /**
     * Ambient geometry is scaled to 0.75 for any type other than 0. Example: a 40 px light height
     * becomes 30 px.
     */
    @Override
    public void setAnimType(final int type) {
        animType = type;
        final float scale = type == 0 ? 1.0f : 0.75f;
        ambientLightHeight = scale *
                ResourceUtils.getDimensionPixelSize(romContext, R.dimen.torviria_vtablayout_ambient_light_height);
        ambientTranslateX = scale *
                ResourceUtils.getIntegerRes(romContext, R.integer.tab_effect_transition_x);
        ambientTranslateY = scale *
                ResourceUtils.getIntegerRes(romContext, R.integer.tab_effect_transition_y);
    }

    /**
     * Sets both the select duration and the delay before the glow fades; ambientDuration is kept.
     * setSelected resets durations on each start, so the stored fields are what take effect.
     */
    @Override
    public void setAnimationDuration(int duration) {
        ambientDelay = duration;
        selectDuration = duration;
        if (selectAnimator != null) {
            selectAnimator.setDuration(duration);
        }
        if (deselectAnimator != null) {
            deselectAnimator.setDuration(duration);
        }
    }

    /**
     * Only the false case changes anything. It switches to the expanded indicator height and adds
     * bottom padding only when the light effect is supported in the new style. Passing true just
     * stores the flag.
     */
    public void setCollapsingTabLayout(boolean collapsing) {
        this.collapsing = collapsing;
        if (!collapsing) {
            int indicatorHeightCollapsed = ResourceUtils.getDimensionPixelSize(romContext,
                    R.dimen.torviria_vtablayout_item_indicator_expand_height_rom_16_0);
            indicatorHeight = indicatorHeightCollapsed;
            int paddingsb = 0;
            if (CanvasUtils.isSupportLightEffect() && AiosUtils.isNewRomStyle(romContext)) {
                paddingsb = DensityUtils2.dp2px(romContext,
                        ResourceUtils.getIntegerRes(romContext,
                                R.integer.tab_main_title_start_over_padding_bottom));
            }
            setPadding(0, 0, 0, paddingsb);
            setIndicatorHeight(indicatorHeight);
            updateTextState();
        }
    }

    @Override
    public void setColors(ColorStateList colorStateList) {
        // Needs the label to exist: its current colour is the fallback for states missing from the
        // list.
        normalColor = colorStateList
                .getColorForState(ENABLED_STATE_SET, textView.getCurrentTextColor());
        currentColor = normalColor;
        selectColor = colorStateList.getColorForState(ENABLED_SELECTED_STATE_SET
                , textView.getCurrentTextColor());
        updateTextState();
    }

    public void setFontScaleLevel(Context mContext, int level) {
        FontScaleUtils.setFontScale(mContext, textView, level);
    }

    public void setIcon(Drawable icon) {
    }

    @Override
    public void setIndicatorColor(int color) {
        indicatorColor = color;
        // The ambient gradient is recoloured along with the paint, so glow and bar share one
        // colour.
        applyAmbientColors();
        paint.setColor(indicatorColor);
        invalidate();
    }

    @Override
    public void setIndicatorHeight(int height) {
        indicatorHeight = height;
        paint.setStrokeWidth(indicatorHeight);
        invalidate();
    }

    @Override
    public void setIndicatorOffsetY(int offset) {
        indicatorOffsetY = offset;
        invalidate();
    }

    public void setInnerBorderEffectColors(int... colors) {
        innerBorderColors = colors;
    }

    @Override
    public void setLightEffectEnable(boolean enable) {
        lightEffectEnabled = enable;
    }

    public void setLineWidth(int mWidth) {
        lineWidth = mWidth;
        invalidate();
    }

    @Override
    public void setSelected(boolean selected) {
        // Re-selecting the current state returns at once, so no animation is restarted.
        if (selected == isSelected()) {
            return;
        }
        textView.setSelected(selected);
        // On OS versions above 15 with animType 0, the weight change alters the text widths, so
        // they are measured again before animating.
        if (AiosUtils.getOsVersion(romContext) > 15 && animType == 0 && !AiosUtils.isSpecialDevice()) {
            setTextWeight(selected);
            updateTextMetrics();
        }
        // Without animation, any running select or deselect animator is stopped and progress jumps
        // to its end value.
        if (!animatable) {
            cancelAnimators(selectAnimator, deselectAnimator);
            progress = selected ? 1f : 0f;
            updateTextState();
            super.setSelected(selected);
            return;
        }
        if (selected) {
            if (shouldDrawLightEffect()) {
                ensureAmbientAnimators();
            }
            if (selectAnimator == null) {
                selectAnimator = new ValueAnimator();
                selectAnimator.setInterpolator(useOsAnimCurves ? animManager.getSelectCurve() : selectInterpolator);
                // Each frame updates progress, then the text, then the ambient light placement, in
                // that order; the light uses the new progress.
                selectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextState();
                        updateAmbientLayout();
                    }
                });
                // While the select animation runs, the ambient drawable plays its icon effect and
                // the border is highlighted. When it ends or is cancelled, the drawable switches
                // to its ambient animation and the highlight is turned off.
                selectAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationCancel(Animator animation) {
                        super.onAnimationCancel(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.startAmbientAnimation(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.disableHighLight();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.startAmbientAnimation(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.disableHighLight();
                        }
                    }

                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        if (ambientDrawable != null) {
                            ambientDrawable.startIconEffect(ambientLightId);
                        }
                        if (borderDrawable != null) {
                            borderDrawable.enableHighLight();
                        }
                    }
                });
            }
            if (deselectAnimator != null && deselectAnimator.isRunning()) {
                deselectAnimator.cancel();
            }
            // The values are set to 0→1 on every start. A select that interrupts a half-done
            // deselect therefore restarts from 0 rather than the current progress.
            PropertyValuesHolder progressHolder = PropertyValuesHolder.ofFloat("progress", 0f, 1f);
            selectAnimator.setValues(progressHolder);
            selectAnimator.setDuration(useOsAnimCurves ? (long) animManager.getSelectCurve().getDuration() : selectDuration);
            selectAnimator.start();
            // With default durations, the glow rises for 350 ms. The hide animator, delayed by
            // ambientDelay (350 ms), then fades it over 400 ms, ending about 750 ms after
            // selection.
            if (shouldDrawLightEffect()) {
                if (ambientShowAnimator != null) {
                    ambientShowAnimator.setDuration(useOsAnimCurves ? (long) animManager.getAmbientShowCurve().getDuration() : ambientDelay);
                    ambientShowAnimator.start();
                }
                if (ambientHideAnimator != null) {
                    ambientHideAnimator.setStartDelay(ambientDelay);
                    ambientHideAnimator.setDuration(useOsAnimCurves ? (long) animManager.getAmbientHideCurve().getDuration() : ambientDuration);
                    ambientHideAnimator.start();
                }
            }
        } else {
            if (deselectAnimator == null) {
                deselectAnimator = new ValueAnimator();
                deselectAnimator.setInterpolator(useOsAnimCurves ? animManager.getDeselectCurve() : selectInterpolator);
                deselectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        progress = (float) animation.getAnimatedValue("progress");
                        updateTextState();
                    }
                });
            }
            if (selectAnimator != null && selectAnimator.isRunning()) {
                selectAnimator.cancel();
            }
            // Deselecting stops any glow animation and zeroes the shadow at once, so no glow is
            // left on the unselected tab.
            if (ambientShowAnimator != null && ambientShowAnimator.isRunning()) {
                ambientShowAnimator.cancel();
                shadowRadius = 0;
            }
            if (ambientHideAnimator != null) {
                ambientHideAnimator.cancel();
                shadowRadius = 0;
            }
            PropertyValuesHolder progressHolder = PropertyValuesHolder.ofFloat("progress", 1f, 0f);
            deselectAnimator.setValues(progressHolder);
            deselectAnimator.setDuration(useOsAnimCurves ? (long) animManager.getDeselectCurve().getDuration() : selectDuration);
            deselectAnimator.start();
        }
        // The selected state is applied only after the animators are set up. The first animation
        // frame, which reads isSelected in onDraw, therefore sees the new state.
        super.setSelected(selected);
    }

    @Override
    public void setSize(float normal, float select) {
        normalTextSize = normal;
        selectTextSize = select;
        // Widths must be re-measured at the new sizes before the scale and minimum width are
        // recomputed from them.
        updateTextMetrics();
        updateTextState();
    }

    @Override
    public void setStartOverEffectCallback(StartOverEffectCallback startOverEffectCallback) {
    }

    @Override
    public void setTabLayoutAmbientDrawable(AmbientLightDrawable ambientLightDrawable) {
        ambientDrawable = ambientLightDrawable;
    }

    public void setTabLayoutAmbientLightId(int ambientLightId) {
        this.ambientLightId = ambientLightId;
    }

    @Override
    public void setTabLayoutArea(int area) {
        tabLayoutArea = area;
    }

    @Override
    public void setTabLayoutBorderDrawable(BorderLightDrawable borderLightDrawable) {
        borderDrawable = borderLightDrawable;
    }

    public void setText(CharSequence text) {
        if (textView != null) {
            textView.setText(text);
        }
    }

    public boolean isRtlText(TextView tv) {
        // Treated as RTL when either the view or the layout direction is RTL.
        return EffectParams.isRtlView(tv) || LayoutUtils.isRtlLayout();
    }

    public final void applyAmbientColors() {
        if (ambientDrawable == null) {
            return;
        }
        ambientColors[0] = indicatorColor;
        ambientColors[1] = indicatorColor;
        ambientDrawable
                .setLightGradient(ambientLightId, ambientColors, ambientOffsets, ambientStops);
    }

    /**
     * Centres the light on the span from the label start to progress × selectedTextWidth, shifted
     * by the ambient translate offsets, and puts it at the bar's bottom edge. The rect width is
     * the indicatorWidth field, which is last set by drawIndicator.
     */
    public final void updateAmbientLayout() {
        applyAmbientColors();
        if (textView != null) {

            float originalStartX = textView.getLeft();
            float endX = progress * selectedTextWidth;

            float[] bounds = computeIndicatorBounds(originalStartX, endX);
            float centeredStartX = bounds[0];
            float widthBounds = bounds[1] - bounds[0];
            if (ambientDrawable != null) {
                float baseY = getBaseY();
                float centeredEndX = centeredStartX + widthBounds / 2 + ambientTranslateX;
                float centeredEndY = baseY + indicatorHeight / 2.0f + ambientTranslateY;
                ambientLightX = centeredEndX;
                ambientLightY = centeredEndY;
                ambientDrawable.setLightGradient(ambientLightId, ambientColors, ambientOffsets, ambientStops)
                        .setLightRect(ambientLightId, indicatorWidth, ambientLightHeight, ambientLightX, ambientLightY);
            }

            if (borderDrawable != null) {
                // The border gradient covers a box of indicatorWidth by indicatorHeight, with
                // corners matching the indicator radius.
                indicatorBounds = EffectUtils.computeBounds(indicatorWidth
                        , indicatorHeight);
                borderDrawable.setGradient(innerBorderColors, indicatorBounds)
                        .setSize(indicatorRadius, indicatorRadius);
            }
        }
    }

    /**
     * Temporarily sets the label paint to each size to measure it. Example: with a max width of
     * 100 and widths of 120 at the select size and 90 at the normal size, the stored widths are
     * 100 and 90. The paint is left at normalTextSize. The weight is set first so the measurements
     * reflect it.
     */
    public final void updateTextMetrics() {
        VTabLayout.disableFLayout(romContext, textView);
        if (animType == 0) {
            if (AiosUtils.getOsVersion(romContext) > 15 && !AiosUtils.isSpecialDevice()) {
                setTextWeight(textView.isSelected());
            }
            textView.getPaint().setTextSize(selectTextSize);

            selectedTextWidth = textView.getPaint().measureText(textView.getText().toString());
            int maxWidth = textView.getMaxWidth();
            selectedTextWidth = Math.min(selectedTextWidth, maxWidth);

            textView.getPaint().setTextSize(normalTextSize);
            normalTextWidth = textView.getPaint().measureText(textView.getText().toString());
            normalTextWidth = Math.min(normalTextWidth, maxWidth);
            // Reserves width for the state the label is in now, so a selected tab does not clip
            // its larger text.
            textView.setMinWidth((int) (isSelected() ? selectedTextWidth : normalTextWidth));
        }
        requestLayout();
    }
}
