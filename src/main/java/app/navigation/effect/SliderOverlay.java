/*
 * A CornerShapeView that carries the selection block's glass or block material and an optional
 * ShadowEffectDelegate. The attached flag controls all of it. Attach sets it only when blurSuccess
 * holds, and the first non-zero size sets it when shadows are enabled. Detach clears it. Once
 * attached, ensureShadow creates the delegate if shadows are on and the view has a size; the
 * delegate starts fully transparent. Size changes resize the delegate, and detaching or disabling
 * shadows removes it. With isolated resources, reduceEffects keeps shadows off for the view's
 * whole life, so block material is used instead of glass.
 */
package app.navigation.effect;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import app.lighteffect2.ShadowEffectDelegate;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.DensityUtils2;
import view.lighteffect.ViewEffectBuilder;

/**
 * 选区浮层容器，承接模糊/阴影/圆角逻辑。
 */
public class SliderOverlay extends CornerShapeView {

    public ShadowEffectDelegate shadowDelegate;
    public boolean attached = false;
    public boolean shadowEnabled = true;
    public boolean darkMode = true;
    public int shadowColor = 0;
    public boolean reduceEffects;

    public SliderOverlay(Context context) {
        super(context);
        // Starts INVISIBLE; SliderAnimator makes it VISIBLE when it applies a slider alpha or in
        // prepareContent.
        setVisibility(View.INVISIBLE);
        setBackgroundColor(Color.TRANSPARENT);
        shadowColor = getResources().getColor(SliderMaterialHelper.lightMaskColorRes);
        reduceEffects = ContextUtils.usesIsolatedResources(context);
        // setShadowEnabled also checks reduceEffects, so shadows cannot be turned back on later.
        if (reduceEffects) {
            shadowEnabled = false;
        }
    }

    @Override
    public boolean isBlurApplied() {
        // Reports the attached flag, which can become true from onSizeChanged even when
        // blurSuccess is false.
        return attached;
    }

    public void drawShadow(float sx, float sy, int shadowMode) {
        // darkMode starts true and is refreshed from BlurUtils when the view attaches or shadows
        // are re-enabled.
        if (!shadowEnabled || !darkMode) {
            return;
        }
        // The mask color is read again on every draw instead of keeping the constructor's value.
        shadowColor = getResources().getColor(SliderMaterialHelper.lightMaskColorRes);
        SliderMaterialHelper.applyInterpolatedMaterial(this, sx, sy, shadowColor, getCornerRadius(), shadowMode);
    }

    public void ensureShadow() {
        // Safe to call repeatedly: once a delegate exists, or while shadows are off or the view is
        // detached, this does nothing.
        if (shadowDelegate != null || !shadowEnabled || !attached) return;
        // A zero-size view gets no shadow yet; onSizeChanged calls this again once the view has a
        // size.
        if (getWidth() <= 0 || getHeight() <= 0) return;
        try {
            if (getBackground() == null) {
                setBackgroundColor(Color.TRANSPARENT);
            }
            float dp6 = DensityUtils2.dp2pxBySystem(getContext(), 6f);
            ShadowEffectDelegate de = ViewEffectBuilder.create(this).getMotionEffect();
            if (de == null) {
                LogUtils.logE("SliderOverlay", "ensureShadow: getShadowDelegate returned null");
                shadowDelegate = null;
                return;
            }
            shadowDelegate = de;
            shadowDelegate.addShadow();
            shadowDelegate.setTargetView(this, getCornerRadius());
            shadowDelegate.setScale(0.12f);
            shadowDelegate.setElevation(dp6);
            // The new shadow is invisible until setShadowAlpha raises it.
            shadowDelegate.setAlpha(0f);
            invalidate();
        } catch (Throwable e) {
            LogUtils.logE("SliderOverlay", "ensureShadow error: " + e.getMessage());
            // Any failure leaves the delegate null, so a later ensureShadow can try again.
            shadowDelegate = null;
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The attached guard applies material only on the first attach after a detach, and only
        // when blurSuccess holds.
        if (!attached && blurSuccess) {
            attached = true;
            if (shadowEnabled) {
                darkMode = BlurUtils.isDarkMode(getContext());
                SliderMaterialHelper.applyGlassMaterial(this, getCornerRadius());
                ensureShadow();
            } else {
                SliderMaterialHelper.applyBlockMaterial(this, getCornerRadius());
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeShadow();
        attached = false;
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (width > 0 && height > 0) {
            // A first non-zero size marks the view attached even if it has not attached to a
            // window with blurSuccess.
            if (shadowEnabled && !attached) {
                SliderMaterialHelper.applyGlassMaterial(this, getCornerRadius());
                attached = true;
            }
            if (shadowDelegate != null) {
                updateShadowShape(getCornerRadius());
            } else if (attached && shadowEnabled) {
                ensureShadow();
            }
        }
    }

    public ShadowEffectDelegate getShadowDelegate() { return shadowDelegate; }

    /**
     * The argument is used as the corner radius for the material and the shadow shape; before
     * attach this does nothing.
     */
    public void applyElevation(float elevation) {
        if (!attached) {
            return;
        }
        if (shadowEnabled) {
            SliderMaterialHelper.applyGlassMaterial(this, elevation);
            updateShadowShape(elevation);
        } else {
            SliderMaterialHelper.applyBlockMaterial(this, elevation);
        }
    }

    public void removeShadow() {
        if (shadowDelegate != null) {
            try {
                shadowDelegate.removeShadow();
            } catch (Throwable e) {
                LogUtils.logE("SliderOverlay", "removeShadow error: " + e.getMessage());
            }
            shadowDelegate = null;
        }
    }

    public void setShadowEnabled(boolean enabled) {
        // reduceEffects overrides the request, so enabling has no effect for isolated-resource
        // contexts.
        this.shadowEnabled = enabled && !reduceEffects;
        if (this.shadowEnabled) {
            darkMode = BlurUtils.isDarkMode(getContext());
            SliderMaterialHelper.applyGlassMaterial(this, getCornerRadius());
            ensureShadow();
        } else {
            removeShadow();
            SliderMaterialHelper.applyBlockMaterial(this, getCornerRadius());
        }
    }

    public void setShadowAlpha(float alpha) {
        if (shadowDelegate == null) return;
        try {
            // Clamped to 0..1, e.g. 1.4 becomes 1 and -0.2 becomes 0.
            float clamped = Math.max(0f, Math.min(1f, alpha));
            shadowDelegate.setAlpha(clamped);
            invalidate();
        } catch (Throwable e) {
            LogUtils.logE("SliderOverlay", "setShadowAlpha error: " + e.getMessage());
        }
    }

    public final void updateShadowShape(float radius) {
        if (shadowDelegate == null) return;
        try {
            // The delegate gets the center plus the full size, e.g. a 200x80 view gives (100, 40,
            // 200, 80).
            float cx = getWidth() / 2f;
            float cy = getHeight() / 2f;
            shadowDelegate.setBounds(cx, cy, getWidth(), getHeight());
            shadowDelegate.setCornerRadius(radius);
            invalidate();
        } catch (Throwable e) {
            LogUtils.logE("SliderOverlay", "updateShadowShape error: " + e.getMessage());
        }
    }
}
