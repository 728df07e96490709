/*
 * Applies an erode-and-blur RenderEffect to a text view, built by
 * RenderEffects.createErodeBlurEffect for the view's current width and height. Erode parameters
 * come from the ErodeView XML attributes or from the setters. Each setter marks the effect for
 * rebuilding and builds it right away if the view is already laid out. Otherwise onSizeChanged
 * builds it once a real size arrives. Effects are built only on Android 13 (TIRAMISU) or later.
 * setRenderEffect caches the last applied effect so a resize can reapply it.
 */
package com.vivo.vbluropt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.RenderEffect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import blur.BlurConfig;
import blur.RenderEffects;
import blur.util.VbluroptLog;

public class BlurOptTextView extends AppCompatTextView {
    private static final String TAG = "BlurOptTextView";
    
    /**
     * These defaults match the fallbacks in loadAttributes, so a view created in code and one
     * inflated without these attributes start with the same values.
     */
    public float erodeRadius = 3.0f;
    public boolean circular = true;
    public float erodeAlphaThreshold = 0.1f;
    /**
     * There is no XML attribute for this. It changes only through setBlurRadius or
     * setErodeAndBlur, and both clamp it to zero or more.
     */
    public float blurRadius = 0.0f;
    public boolean renderEffectSupported;

    public RenderEffect renderEffect = null;
    public boolean hasRenderEffect = false;
    /**
     * Set when any erode attribute is given or any setter runs. This class never resets it to
     * false, so from then on every nonzero resize builds a fresh effect.
     */
    public boolean needsRebuild = false;
    
    public BlurOptTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public BlurOptTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public BlurOptTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // Both refreshRenderEffect and onSizeChanged check this flag, so on older releases no
        // effect is built and the view draws as plain text.
        renderEffectSupported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        
        setLayerType(View.LAYER_TYPE_HARDWARE, null);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.vivo.vbluropt.R.styleable.ErodeView);
            erodeRadius = a.getFloat(com.vivo.vbluropt.R.styleable.ErodeView_erodeRadius, 3.0f);
            circular = a.getBoolean(com.vivo.vbluropt.R.styleable.ErodeView_erodeCircular, true);
            erodeAlphaThreshold = a.getFloat(com.vivo.vbluropt.R.styleable.ErodeView_erodeAlphaThreshold, 0.1f);

            // Any one of the three attributes is enough to build an effect at first layout. With
            // none of them, nothing is built until a setter is called.
            needsRebuild = a.hasValue(com.vivo.vbluropt.R.styleable.ErodeView_erodeRadius)
                    || a.hasValue(com.vivo.vbluropt.R.styleable.ErodeView_erodeCircular)
                    || a.hasValue(com.vivo.vbluropt.R.styleable.ErodeView_erodeAlphaThreshold)
            ;
            a.recycle();
        }

    }

    public final void refreshRenderEffect() {
        // A zero width or height means the view has not been laid out yet. The change then waits
        // for onSizeChanged, which rebuilds because needsRebuild is set.
        if (renderEffectSupported && getWidth() > 0 && getHeight() > 0) {
            rebuildRenderEffect(getWidth(), getHeight());
        }
    }

    /**
     * Does not check renderEffectSupported itself; both callers in this class do that first.
     */
    public final void rebuildRenderEffect(int width, int height) {
        try {
            RenderEffect effect = RenderEffects.createErodeBlurEffect(
                width,
                height,
                    BlurConfig.create(erodeRadius, blurRadius)
                            .setAlphaThreshold(erodeAlphaThreshold)
                            .setCircular(circular)
            );
            // Goes through the override so the effect is cached; later size changes rebuild it
            // while needsRebuild is set.
            setRenderEffect(effect);
        } catch (Exception e) {
            // On failure the effect applied earlier, if any, stays on the view.
            VbluroptLog.logErrorWithThrowable(TAG, "rebuildRenderEffect: failed to build RenderEffect", e);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A pending rebuild takes priority over a cached effect, so a resize rebuilds the effect
        // for the new size; a cached effect is reapplied only when no rebuild is pending.
        if (w > 0 && h > 0 && renderEffectSupported) {
            if (needsRebuild) {
                rebuildRenderEffect(w, h);
            } else if (hasRenderEffect) {
                super.setRenderEffect(renderEffect);
            }
        }
    }

    @Override
    public void setRenderEffect(@Nullable RenderEffect renderEffect) {
        this.renderEffect = renderEffect;
        this.hasRenderEffect = renderEffect != null;
        super.setRenderEffect(renderEffect);
    }

    public void setErodeRadius(float radius) {
        erodeRadius = radius;
        needsRebuild = true;
        refreshRenderEffect();
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        needsRebuild = true;
        refreshRenderEffect();
    }

    public void setErodeAlphaThreshold(float threshold) {
        erodeAlphaThreshold = threshold;
        needsRebuild = true;
        refreshRenderEffect();
    }

    public void setBlurRadius(float radius) {
        // Negative radii are clamped: -2 becomes 0, while 4 stays 4.
        blurRadius = Math.max(0f, radius);
        needsRebuild = true;
        refreshRenderEffect();
    }

    public void setErodeAndBlur(float erodeRadius, boolean circular, float erodeAlphaThreshold, float blurRadius) {
        this.erodeRadius = erodeRadius;
        this.circular = circular;
        this.erodeAlphaThreshold = erodeAlphaThreshold;
        this.blurRadius = Math.max(0f, blurRadius);
        needsRebuild = true;
        refreshRenderEffect();
    }
}
