/*
 * Draws the inherited light effect clipped to the rectangles that make up clipPath, and tints each
 * rectangle with a translucent overlay fill. draw() rebuilds the rectangle list from clipPath only
 * while rectsDirty is set, and setBounds sets that flag on every size change. Each rectangle then
 * gets its own layer, composited SRC_ATOP, holding the base drawing plus an overlay rectangle.
 * onStateChanged switches the overlay between a grey OVERLAY fill at night and a faint DARKEN fill
 * by day. With no clip path, a zero size or no rectangles, the whole view is drawn as a single
 * layer instead.
 */
package com.vivo.fastrenderengine.lighteffect;

import android.content.Context;
import android.graphics.BlendMode;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.RegionIterator;

import app.diag.RenderLog;

import text.BoolConcat;

import callMe.DebugLogger;
import format.LogFormatter;

import com.vivo.systemlighteffect.base.BaseSurfaceLightEffect;

import java.util.ArrayList;

public final class BlocksTextSurfaceLightEffect extends BaseSurfaceLightEffect {
  /**
   * Region filled from clipPath, limited to the view bounds; reused on every rebuild of
   * blockRects.
   */
  public final Region blockRegion = new Region();
  /**
   * Rectangles taken from blockRegion. An empty list makes draw fall back to one full-view layer.
   */
  public final ArrayList blockRects;
  public final Paint blendPaint;
  public float radius;
  /**
   * True when blockRects must be rebuilt on the next draw; starts true and setBounds sets it
   * again.
   */
  public boolean rectsDirty;
  /**
   * Reusable bounds region (0, 0, width, height) that limits the path in setPath.
   */
  public final Region clipRegion;
  public final Paint overlayPaint;

  public BlocksTextSurfaceLightEffect(Context context) {
    super(context, 101, 1.0F);
    this.radius = 4.0F;
    this.blendPaint = new Paint();
    this.overlayPaint = new Paint();
    this.clipRegion = new Region();
    this.blockRects = new ArrayList();
    this.rectsDirty = true;
    this.initRenderer();
    this.overlayPaint.setStyle(Paint.Style.FILL);
    this.overlayPaint.setColor(0xFFFFFFF);
    this.overlayPaint.setBlendMode((BlendMode) null);
    this.overlayPaint.setBlendMode(BlendMode.DARKEN);

    this.setRadius2(this.radius);
    this.setupAlphaAnimations();
    // SRC_ATOP composites each layer only where the canvas already has content, so the effect
    // shows only over what lies beneath it.
    this.blendPaint.setBlendMode(BlendMode.SRC_ATOP);
    this.setIntensity(1.5F);
    this.setContrast(1.5F);
    this.setSaveLayerEnabled(false);
  }

  @Override
  public final void onStateChanged(boolean nightMode, boolean enableHdr, int requestScene) {
    DebugLogger.log(
          BoolConcat.concat(
            "[setEffectEnv] isNightMode:", nightMode,
            ", enableHdr:", enableHdr,
            ", requestScene:"
          ),
          requestScene,
          "BlocksTextSurfaceLightEffect"
    );

    // Night uses a 0x33-alpha grey with OVERLAY; day uses a 0x0F-alpha white with DARKEN.
    if (nightMode) {
      this.overlayPaint.setBlendMode(null);
      this.overlayPaint.setColor(0x339D9D9D);
      this.overlayPaint.setBlendMode(BlendMode.OVERLAY);
    } else {
      this.overlayPaint.setColor(0x0FFFFFFF);
      this.overlayPaint.setBlendMode(null);
      this.overlayPaint.setBlendMode(BlendMode.DARKEN);
    }
  }

  @Override
  public final void draw(Canvas canvas) {
    int width = (int) this.getWidth();
    int height = (int) this.getHeight();
    if (this.clipPath != null && width > 0 && height > 0) {
      int i;
      if (this.rectsDirty) {
        // Split the clip path into rectangles that are drawn one by one
        this.blockRects.clear();
        this.clipRegion.set(0, 0, width, height);
        // setPath returns false when the path covers nothing inside the bounds; blockRects then
        // stays empty and the full-view branch below is used.
        if (!this.blockRegion.setPath(this.clipPath, this.clipRegion)) {
          RenderLog.warn("BlocksTextSurfaceLightEffect", "[rebuildBlockRects] clipPath is null");
        } else {
          RegionIterator iterator = new RegionIterator(this.blockRegion);
          Rect rect = new Rect();

          // RegionIterator writes into the same Rect on each step, so every rectangle is copied;
          // without the copy all entries would share one object.
          while (iterator.next(rect)) {
            this.blockRects.add(new Rect(rect));
          }
        }

        // The flag is cleared even when no rectangles were found, so the rebuild is not repeated
        // each frame until the bounds change again.
        this.rectsDirty = false;
        if (width > 0 && height > 0 && !this.blockRects.isEmpty()) {
          this.setColors((float) width, (float) height, this.blockRects);
        }
      }

      if (!this.blockRects.isEmpty()) {
        for (i = 0; i < this.blockRects.size(); ++i) {
          Rect currentRect = (Rect) this.blockRects.get(i);
          // Clip, then layer, per rectangle; the two restores unwind them in reverse, so two
          // rectangles give two separate SRC_ATOP layers.
          int restoreCount = canvas.save();
          canvas.clipRect(currentRect);
          int saveLayerCount = canvas.saveLayer((float) currentRect.left, (float) currentRect.top, (float) currentRect.right, (float) currentRect.bottom, this.blendPaint);
          super.draw(canvas);
          canvas.drawRect(currentRect, overlayPaint);
          canvas.restoreToCount(saveLayerCount);
          canvas.restoreToCount(restoreCount);
        }

      } else {
        this.release();
        // Full-view fallback: one layer covering (0, 0, width, height), with the same paints as
        // the per-rectangle path.
        canvas.saveLayer(0.0F, 0.0F, (float) width, (float) height, this.blendPaint);
        super.draw(canvas);
        canvas.drawRect(0.0F, 0.0F, (float) width, (float) height, this.overlayPaint);
        canvas.restore();
      }
    } else {
      this.release();
      canvas.saveLayer(0.0F, 0.0F, (float) width, (float) height, this.blendPaint);
      super.draw(canvas);
      canvas.drawRect(0.0F, 0.0F, (float) width, (float) height, this.overlayPaint);
      canvas.restore();
    }
  }

  @Override
  public final void setBounds(int w, int h, int oldw, int oldh) {
    super.setBounds(w, h, oldw, oldh);
    RenderLog.debug("BlocksTextSurfaceLightEffect", LogFormatter.format("onSizeChanged w:", w, ", h:", h, ", oldw:") + oldw + ", oldh:" + oldh);

    // Forces draw to split clipPath again against the new size.
    this.rectsDirty = true;
  }

  @Override
  public final String getEffectName() {
    return "BlocksTextSurfaceLightEffect";
  }
}
