/*
 * Draws one translucent rounded-rectangle surface light that fills the effect's area inside its
 * insets. The constructor fixes the light's colour, routes layout callbacks to layoutLight, and
 * ties visibility to the realtime_blur_state setting through BlurStateHolder, invoking the
 * callback to redraw on each change. setRadius keeps the node's corners in step with the effect's
 * radius.
 */
package com.vivo.fastrenderengine.reflectlight;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.provider.Settings;
import android.view.View;

import com.vivo.systemlighteffect.base.BaseLightEffect;

import app.blur2.CanvasRenderer;
import app.reflect.BlurStateHolder;
import app.diag.RenderLog;

public final class ReflectSurfaceLight extends BaseLightEffect {
    public final CanvasRenderer.RoundRectNode surfaceLight;
    public boolean materialEnabled;

    public ReflectSurfaceLight(Context context, View attachView) {
        super(context);
        this.materialEnabled = true;
        Paint light1 = new Paint();
        light1.setColor(352321535);
        this.surfaceLight = new CanvasRenderer.RoundRectNode(light1);
        this.surfaceLight.setLayoutListener(this::layoutLight);
        addNode(this.surfaceLight);
        int state = BlurStateHolder.blurState;
        // A missing setting counts as 1, so the light starts enabled; the value is also stored
        // into the shared static blur state.
        int value = Settings.System.getInt(context.getContentResolver(), "realtime_blur_state", 1);
        BlurStateHolder.blurState = value;
        this.materialEnabled = (value == 1);
        BlurStateHolder.forView(attachView).addListener(newState -> {
            this.materialEnabled = (newState == 1);
            RenderLog.debug("ReflectSurfaceLight", "material state changed: mMaterialEnabled=" + this.materialEnabled);
            this.invokeCallback();
        });
    }

    @Override // com.vivo.systemlighteffect.base.BaseLightEffect
    public final String getEffectName() {
        return "ReflectSurfaceLight";
    }

    @Override // com.vivo.systemlighteffect.base.BaseLightEffect
    public final void draw(Canvas canvas) {
        // Skips every node, including the base class drawing, while material is disabled.
        if (!this.materialEnabled) {
            return;
        }
        super.draw(canvas);
    }

    @Override // com.vivo.systemlighteffect.base.BaseLightEffect
    public final void setRadius(float radius) {
        super.setRadius(radius);
        this.surfaceLight.setCornerRadius(radius, radius);
    }

    /**
     * Sizes the light to the area inside the insets. Example: width 200 with left and right insets
     * of 10 gives a 180px-wide light at x=10. If the area is empty or negative, the node keeps its
     * previous geometry.
     */
    public final void layoutLight(int width, int height, int left, int top) {
        int w = width - this.leftInset - this.rightInset;
        int h = height - this.topInset - this.bottomInset;
        if (w <= 0 || h <= 0) {
            return;
        }
        this.surfaceLight.setPosition(this.leftInset, this.topInset);
        this.surfaceLight.setSize(w, h);
        this.surfaceLight.setCornerRadius(this.cornerRadius, this.cornerRadius);
    }
}
