/*
 * Cross-fades between two bitmaps with a sweeping mask drawn by a GPU runtime shader. The
 * constructor compiles the shader once into saveShader and registers a renderer that paints it.
 * Callers set the bitmaps, their BitmapShaders and progress on the shared public fields. Each
 * onDraw reads them and draws the source alone at or below 0, the destination alone at or above 1,
 * and the shader blend in between.
 */
package com.vivo.systemlighteffect.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;

import render.RenderNodes;
import effect.LightEffect;
import logging.LogUtils;

public class TextTransitionEffect extends LightEffect {

  public final TransitionRenderer renderer;

  public float progress = 0F;

  public Bitmap srcBitmap;
  public BitmapShader srcShader;
  public Bitmap dstBitmap;
  public BitmapShader dstShader;
  /**
   * Reused every frame: onDraw rebinds its inputs and uniforms on this one instance rather than
   * building a new shader.
   */
  public RuntimeShader saveShader;

  public TextTransitionEffect(Context context) {
    super(context);
    Paint paint = new Paint();
    // Pixels are normalized by canvas size, bent by sin(progress·π)·0.1·(y+0.1), then masked. At
    // progress 0.5 the source shows fully where the warped y is at least 0.5, and the destination
    // shows fully at y=0, fading out by y=0.2.
    paint.setShader(new RuntimeShader("uniform shader uInputSrc;\nuniform shader uInputDst;\nuniform vec2 uBitmapSizeSrc;\nuniform vec2 uBitmapSizeDst;\nuniform float uAnimaValue;\nuniform vec2 uResolution;\n\nconst float PI = 3.1415926535897932384626433832795;\n\nvec4 textureSrc(float2 uv) {\n    return uInputSrc.eval(uv*uBitmapSizeSrc.xy).rgba;\n}\n\nvec4 textureDst(float2 uv) {\n    return uInputDst.eval(uv*uBitmapSizeDst.xy).rgba;\n}\n\nhalf4 main(in float2 fragCoord) {\n    vec2 uv = fragCoord.xy / uResolution.xy;\n    uv.y -= sin(uAnimaValue*PI) * 0.1 * (uv.y + 0.1);\n    float a1 = 1. - smoothstep(uAnimaValue - 0.2, uAnimaValue, uv.y);\n    float a2 = 1. - smoothstep(uAnimaValue - 0.5, uAnimaValue - 0.3, uv.y);\n    // return textureSrc(uv) * (1.0 - uAnimaValue)  + textureDst(uv) * uAnimaValue;\n    return textureSrc(uv) * (1.0 - a1)  + textureDst(uv) * a2;\n}"));
    saveShader = (RuntimeShader) paint.getShader();
    renderer = new TransitionRenderer(paint);
    addDrawable(renderer);
  }

  public class TransitionRenderer extends RenderNodes.PaintDrawable {

    public TransitionRenderer(Paint paint) {
      super(paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
      Paint paint = new Paint();
      long start = System.currentTimeMillis();
      // 0: nothing drawn, 1: source bitmap, 2: destination bitmap, 3: blended transition
      int drawSwitch = 0;
      if (progress <= 0) {
        paint.setColor(0X8000FF00);
        if (srcBitmap != null) {
          drawSwitch = 1;
          canvas.drawBitmap(srcBitmap, 0, 0, null);
        }
      } else if (progress >= 1) {
        paint.setColor(0X800000FF);
        if (dstBitmap != null) {
          drawSwitch = 2;
          canvas.drawBitmap(dstBitmap, 0, 0, null);
        }
      } else {
        // Both bitmaps must be non-null here, as their sizes are read directly below.
        RuntimeShader runtimeShader = saveShader;
        runtimeShader.setInputShader("uInputSrc", srcShader);
        runtimeShader.setInputShader("uInputDst", dstShader);
        runtimeShader.setFloatUniform("uAnimaValue", progress);
        // Multiplying the shader's 0..1 coordinates by these sizes stretches each whole bitmap
        // over the canvas.
        runtimeShader.setFloatUniform("uBitmapSizeSrc", srcBitmap.getWidth(), srcBitmap.getHeight());
        runtimeShader.setFloatUniform("uBitmapSizeDst", dstBitmap.getWidth(), dstBitmap.getHeight());
        runtimeShader.setFloatUniform("uResolution", canvas.getWidth(), canvas.getHeight());
        float currentWidth = canvas.getWidth();
        float currentHeight = canvas.getHeight();
        paint = new Paint();
        paint.setShader(runtimeShader);
        drawSwitch = 3;
        canvas.drawRect(0, 0, currentWidth, currentHeight, paint);
      }
      // drawSwitch stays 0 when the branch's bitmap was null, so the log shows that nothing was
      // drawn.
      LogUtils.d("TextTransitionEffect", "onDraw: du=" + (System.currentTimeMillis() - start) + ", w=" + getWidth() + ", h=" + getHeight() + ", drawSwitch=" + drawSwitch);
    }
  }

}
