/*
 * Draws the base light effect inside an offscreen layer and masks it with a bubble gradient node
 * painted with DST_IN, so only the alpha the gradient allows is kept. onStateChanged picks colour
 * mode, intensity, contrast and HDR level by night mode, and picks the bottom mask alpha by scene.
 * setBounds sizes the mask node and the shader to the area inside the insets, then pushes
 * edgeFalloff and maskAlpha into the shader. A maskAlpha change made in onStateChanged reaches the
 * shader only on the next setBounds.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.blur2.CanvasRenderer;
import app.diag.RenderLog;

import effects.shaders.BubbleGradientLight;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import text.BoolConcat;

public final class BubbleSurfaceLightEffect extends BaseSurfaceLightEffect {
  /**
   * Passed with the content height to setArea1Bottom in setBounds.
   */
  public float edgeFalloff = 0.6F;
  /**
   * Bottom alpha for the gradient: 0.24 by default, 0.2 at night or 0.14 by day for scene 1000.
   */
  public float maskAlpha = 0.24F;
  public final Paint maskPaint;
  public final BubbleGradientLight bubbleShader;
  public float offsetY;
  public final CanvasRenderer.RoundRectNode bubbleLayer;
  public float offsetX;

  public BubbleSurfaceLightEffect(Context context) {
    super(context, 201, 1.0F);
    this.initRenderer();
    this.setupAlphaAnimations();
    this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    this.maskPaint.setStyle(Paint.Style.FILL);
    // DST_IN keeps the pixels already drawn, scaled by the gradient's alpha, and adds no colour of
    // its own.
    this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    this.bubbleShader = new BubbleGradientLight(context);
    this.maskPaint.setShader(this.bubbleShader);
    this.bubbleLayer = new CanvasRenderer.RoundRectNode(this.maskPaint);
    this.addNode(this.bubbleLayer);
  }

  @Override
  public final String getEffectName() {
    return "BubbleSurfaceLightEffect";
  }

  @Override
  public final void onStateChanged(boolean nightMode, boolean enableHdr, int requestScene) {
    RenderLog.info("BubbleSurfaceLightEffect", BoolConcat.concat("[setEffectEnv] isNightMode:", nightMode, ", enableHdr:", enableHdr, ", requestScene:").append(requestScene).toString());
    if (nightMode) {
      this.setColorMode(202);
      this.setIntensity(1.6F);
      this.setContrast(1.6F);
      this.setHdrLevel(1.0F);
    } else {
      this.setColorMode(201);
      this.setIntensity(1.44F);
      this.setContrast(1.64F);
      this.setHdrLevel(1.52F);
    }

    // Only scene 1000 lowers the mask alpha; every other scene restores 0.24.
    if (requestScene == 1000) {
      if (nightMode) {
        this.maskAlpha = 0.2F;
      } else {
        this.maskAlpha = 0.14F;
      }
    } else {
      this.maskAlpha = 0.24F;
    }

  }

  @Override
  public final void draw(Canvas canvas) {
    if (this.bubbleLayer != null) {
      // A layer with no paint isolates what super.draw paints, so the DST_IN mask erodes only this
      // layer and not the canvas beneath.
      canvas.saveLayer(0.0F, 0.0F, this.bubbleLayer.getWidth(), this.bubbleLayer.getHeight(), (Paint) null);
    }
    super.draw(canvas);
    if (this.bubbleLayer != null) {
      canvas.restore();
    }
  }

  @Override
  public final void setBounds(int w, int h, int oldw, int oldh) {
    super.setBounds(w, h, oldw, oldh);
    // Content width after insets, e.g. w = 1080 with left and right insets of 24 gives 1032.
    this.offsetX = (float) (w - this.leftInset - this.rightInset);
    this.offsetY = (float) (h - this.topInset - this.bottomInset);
    if (this.bubbleLayer != null) {
      this.bubbleLayer.setSize(this.offsetX, this.offsetY);
      // Zero corner radii make the mask a plain rectangle.
      this.bubbleLayer.setCornerRadius(0.0F, 0.0F);
    }

    if (this.bubbleShader != null) {
      this.bubbleShader.setSize(this.offsetX, this.offsetY);
      this.bubbleShader.setArea1Bottom(this.offsetY, this.edgeFalloff);
      this.bubbleShader.setBottomAlphas(0.0F, this.maskAlpha);
    }
  }
}
