/*
 * Paints a blurred or colored backdrop behind a sheet's title area, with its strength following
 * drag progress. Attach and configuration changes post one refresh task, while setBlurEnabled acts
 * directly. The refresh requests window blur through BlurUtils when enabled; if blur is off or the
 * request fails, a ShadowDrawable colored by resolveBlurColor is used in AIOS style only, and
 * other styles stay transparent. onDrag passes progress to the engine and to whichever backdrop is
 * active, with blurApplied and pendingBlur tracking the path in use. Static helpers copy layout
 * params and turn off clipping down a view tree.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.FeatureUtils2;
import com.torviria.core.utils.ResourceUtils;

import app.zalrinix.BlurCallback;
import app.zalrinix.BlurParams;
import app.zalrinix.BlurParams2;

public final class TitleBlurLayout extends FrameLayout implements DragCallback {

    /**
     * Read once from the context; it decides the minimum height, the extra engine settings and
     * whether a fallback drawable is drawn.
     */
    public final boolean aiosStyle;
    public final BlurParams2 blurEngine = new BlurParams2();
    /**
     * 32dp in pixels, passed as the third argument of each ShadowDrawable.
     */
    public final int blurRadius;
    public float progress;
    public boolean blurEnabled;
    /**
     * True only after the blur callback reports success; reset on detach, on configuration change
     * and in setBlurEnabled.
     */
    public boolean blurApplied;
    /**
     * Set when applyBackground ran before the view had a size, so onSizeChanged builds the
     * drawable later.
     */
    public boolean pendingBlur;
    public ShadowDrawable blurDrawable;
    /**
     * Null means the color comes from resources.
     */
    public Integer backgroundColorOverride;
    /**
     * A single Runnable instance, so removeCallbacks cancels an earlier posted refresh.
     */
    public final Runnable refreshTask = this::refreshBlurBackground;

    /**
     * Engine defaults are set in every style and the mixing settings only in AIOS style; clipping
     * is turned off so children may draw outside their bounds.
     */
    public TitleBlurLayout(Context context) {
        super(context);
        setId(R.id.torviria_sheet_title_blur_layout);
        aiosStyle = AiosUtils.isAiosStyle(context);
        if (aiosStyle) {
            setMinimumHeight(ResourceUtils.getDimensionPixelSize(context, R.dimen.torviria_sheet_title_minheight_aios));
        }
        blurRadius = DensityUtils2.dp2Px(context, 32.0f);
        blurEnabled = BlurUtils.isBlurSupported(context) && BlurUtils.isBlurEnabled();
        blurEngine.setBlurMode(1);
        blurEngine.setSourceMode(0);
        blurEngine.setBlurEnabled(true);
        if (aiosStyle) {
            configureBlurEngine();
        }
        setBackgroundColor(Color.TRANSPARENT);
        setClipChildren(false);
        setClipToPadding(false);
        setClickable(true);
        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public boolean canDrag() {
        return true;
    }

    @Override
    public void onDrag(float f) {
        // Example: f = 0.5 gives the fallback drawable alpha round(127.5) = 128. With neither blur
        // nor drawable, only the engine keeps the value.
        progress = clamp01(f);
        blurEngine.setProgress(progress);
        if (blurApplied) {
            BlurUtils.setBlurProgress(this, progress);
        } else if (blurDrawable != null) {
            blurDrawable.setAlpha(Math.round(progress * 255f));
        }
    }

    private void refreshBlurBackground() {
        // A posted refresh can run after detach, and it stops here.
        if (!isAttachedToWindow()) return;
        if (blurEnabled) {
            retryBlurIfEnabled();
        } else {
            applyBackground();
        }
    }

    public final void retryBlurIfEnabled() {
        // Does nothing while blur is already applied or disabled; the callback records the result
        // and falls back to the drawable on failure.
        if (!blurApplied && blurEnabled) {
            BlurUtils.setBlur(this, 4, blurEngine, false, aiosStyle, false, false, 0, 1, new BlurCallback() {
                @Override
                public void onBlurResult(boolean result) {
                    blurApplied = result;
                    if (!result) {
                        applyBackground();
                    }
                }
            });
        }
    }

    public final void applyBackground() {
        // Non-AIOS styles get no fallback drawable and no deferred build.
        if (!aiosStyle) {
            pendingBlur = false;
            blurDrawable = null;
            setBackgroundColor(Color.TRANSPARENT);
            return;
        }
        // Without a size the drawable is built later in onSizeChanged
        if (getWidth() <= 0 || getHeight() <= 0) {
            pendingBlur = true;
            blurDrawable = null;
        } else {
            pendingBlur = false;
            blurDrawable = new ShadowDrawable(resolveBlurColor(), 0, blurRadius);
            // Starts at the current progress, so the fallback matches the drag position when it
            // appears.
            blurDrawable.setAlpha(Math.round(progress * 255f));
            setBackground(blurDrawable);
        }
    }

    public final void clearBlurBackground() {
        // Leaves blurApplied alone; each caller resets it itself.
        BlurUtils.clearBlur(this);
        blurDrawable = null;
    }

    public final int resolveBlurColor() {
        // Precedence runs from the override, to the named system color, to the library color.
        if (backgroundColorOverride != null) {
            return backgroundColorOverride.intValue();
        }
        if (ContextUtils.isSystemResourceAvailable(getContext())) {
            int theme = ContextUtils.getIdentifier(getContext(), "vivo_window_statusbar_bg_color", "color", "vivo");
            if (ResourceUtils.isResourceAvailable(theme)) {
                return ResourceUtils.getColor(getContext(), theme);
            }
        }
        int light = ResourceUtils.getColor(getContext(), R.color.torviria_sheet_layout_aios_color_rom14_0);
        return light;
    }

    public final void configureBlurEngine() {
        // Night mode picks the darker mix color with mix alpha 0.6 and sets a dark ratio; light
        // mode uses white with 0.4.
        boolean isDark = FeatureUtils2.isNightMode(getContext());
        blurEngine.setMixColor(isDark ? 0x282828 : 0xFFFFFF);
        blurEngine.setMixColorEnabled(true);
        blurEngine.setMixMode(1);
        blurEngine.setBlurLevel(4);
        blurEngine.setBlurRatio(1.0f);
        blurEngine.setNoiseRatio(0.05f);
        blurEngine.setMixColorAlpha(isDark ? 0.6f : 0.4f);
        if (isDark) {
            blurEngine.setDarkRatio(1.0f);
        }
        blurEngine.setColorMatrixEnabled(true);

        // Filter Parameters
        BlurParams blurParams = new BlurParams(0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f, 0.64f, 1.0f, 1.0f, 0.0f);
        blurEngine.setColorMatrix(blurParams);
    }

    @Override
    public void onDetachedFromWindow() {
        // The pending refresh is cancelled before clearing, so it cannot reapply a backdrop after
        // detach.
        removeCallbacks(refreshTask);
        clearBlurBackground();
        blurApplied = false;
        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // The engine is reconfigured for the new night mode before the refresh is posted.
        clearBlurBackground();
        blurApplied = false;
        if (aiosStyle) {
            configureBlurEngine();
        }
        scheduleBlurUpdate();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Covers children that were added before attach.
        disableClipRecursive(this);
        scheduleBlurUpdate();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs only to finish a build deferred by applyBackground.
        if (w > 0 && h > 0 && pendingBlur) {
            applyBackground();
        }
    }

    @Override
    public void onViewAdded(android.view.View child) {
        super.onViewAdded(child);
        disableClipRecursive(child);
    }

    public static float clamp01(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    /**
     * Copies width and height, defaulting to MATCH_PARENT and WRAP_CONTENT when the view or its
     * params are null, then copies margins and gravity when the source type has them.
     */
    public static FrameLayout.LayoutParams toFrameLayoutParams(android.view.View view) {
        ViewGroup.LayoutParams source;
        if (view != null) {
            source = view.getLayoutParams();
        } else {
            source = null;
        }
        int width;
        if (source != null) {
            width = source.width;
        } else {
            width = LayoutParams.MATCH_PARENT;
        }

        int height;
        if (source != null) {
            height = source.height;
        } else {
            height = LayoutParams.WRAP_CONTENT;
        }
        FrameLayout.LayoutParams result = new FrameLayout.LayoutParams(width, height);
        if (source instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
            result.leftMargin = margins.leftMargin;
            result.topMargin = margins.topMargin;
            result.rightMargin = margins.rightMargin;
            result.bottomMargin = margins.bottomMargin;
            result.setMarginStart(margins.getMarginStart());
            result.setMarginEnd(margins.getMarginEnd());
        }
        if (source instanceof FrameLayout.LayoutParams) {
            result.gravity = ((FrameLayout.LayoutParams) source).gravity;
        }
        return result;
    }

    /**
     * Same copy as toFrameLayoutParams, without gravity.
     */
    public static android.widget.RelativeLayout.LayoutParams toRelativeLayoutParams(android.view.View view) {
        ViewGroup.LayoutParams source;
        if (view != null) {
            source = view.getLayoutParams();
        } else {
            source = null;
        }
        int width;
        if (source != null) {
            width = source.width;
        } else {
            width = LayoutParams.MATCH_PARENT;
        }

        int height;
        if (source != null) {
            height = source.height;
        } else {
            height = LayoutParams.WRAP_CONTENT;
        }
        android.widget.RelativeLayout.LayoutParams result = new android.widget.RelativeLayout.LayoutParams(width, height);
        if (source instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) source;
            result.leftMargin = margins.leftMargin;
            result.topMargin = margins.topMargin;
            result.rightMargin = margins.rightMargin;
            result.bottomMargin = margins.bottomMargin;
            result.setMarginStart(margins.getMarginStart());
            result.setMarginEnd(margins.getMarginEnd());
        }
        return result;
    }

    public void scheduleBlurUpdate() {
        // Removing first collapses repeated calls into one posted refresh; while detached nothing
        // is posted, and attach schedules it again.
        removeCallbacks(refreshTask);
        if (isAttachedToWindow()) {
            post(refreshTask);
        }
    }

    public void setBlurEnabled(boolean enabled) {
        // An unchanged value returns early; while detached, the next attach refresh picks up the
        // new value.
        if (blurEnabled == enabled) return;
        blurEnabled = enabled;
        clearBlurBackground();
        blurApplied = false;
        if (isAttachedToWindow()) {
            if (enabled) {
                retryBlurIfEnabled();
            } else {
                applyBackground();
            }
        }
    }

    public void setTitleMinimumHeight(boolean hasContent) {
        // Only AIOS style changes the height; with no content the minimum is 0.
        if (aiosStyle) {
            int minHeight;
            if (hasContent) {
                minHeight = ResourceUtils.getDimensionPixelSize(getContext(), R.dimen.torviria_sheet_title_minheight_aios);
            } else {
                minHeight = 0;
            }
            if (getMinimumHeight() != minHeight) {
                setMinimumHeight(minHeight);
            }
        }
    }

    public void setBlurColor(int color) {
        // The override is kept in every style but repaints at once only in AIOS style, where the
        // fallback drawable is rebuilt.
        backgroundColorOverride = Integer.valueOf(color);
        if (aiosStyle) {
            applyBackground();
        }
    }

    public static void disableClipRecursive(android.view.View view) {
        // Recurses depth-first, leaving non-ViewGroup views unchanged.
        if (!(view instanceof ViewGroup)) return;
        ViewGroup group = (ViewGroup) view;
        group.setClipChildren(false);
        group.setClipToPadding(false);
        for (int i = 0; i < group.getChildCount(); i++) {
            disableClipRecursive(group.getChildAt(i));
        }
    }

}
