/*
 * Draws the text view's own text through an alpha-erosion runtime shader on Android 13 and later,
 * and as plain text otherwise. The shader is compiled in loadAttributes. onSizeChanged creates a
 * view-sized ARGB bitmap with its own canvas and binds it as the shader input along with the size
 * uniforms. Each onDraw clears that bitmap, lets the base text view draw into it, sets the radius,
 * threshold and shape uniforms, then fills the view with the shader. Detaching releases the
 * bitmap, the paint and the shader, and attaching rebuilds them through loadAttributes and
 * onSizeChanged.
 */
package com.vivo.vbluropt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import effects.shaders.ShaderInputs;

import app.shader.FloatUniforms;
import app.shader.RuntimeShaderFactory;

public class ErodeTextView extends AppCompatTextView {
    
    public Paint paint;
    public float erodeRadius = 3.0f;
    public boolean circular = true;
    /**
     * A view built in code starts at 0.7. A view inflated with attributes but no threshold value
     * gets 0.1, and one with no erodeRadius value gets 3.5.
     */
    public float alphaThreshold = 0.7f;
    /**
     * Recycled and replaced on every nonzero resize and set to null on detach. onDraw needs both
     * this and offscreenCanvas, and only this one is cleared on detach.
     */
    public Bitmap offscreenBitmap;
    public Canvas offscreenCanvas; // 成员变量，供 onDraw() 使用
    public RuntimeShader erodeShader;
    public boolean supportsShader;
    public BitmapShader bitmapShader;

    public ErodeTextView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public ErodeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ErodeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        // 设置硬件加速层
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        // When this is false, onSizeChanged never creates the offscreen bitmap, and onDraw then
        // draws the text plainly.
        supportsShader = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
        // A new paint is made on every call, including the call from onAttachedToWindow, which
        // replaces the paint that detach set to null.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.vivo.vbluropt.R.styleable.ErodeView);
            // The same fallbacks as the image view: 3.5 for the radius and 0.1 for the threshold.
            erodeRadius = a.getFloat(com.vivo.vbluropt.R.styleable.ErodeView_erodeRadius, 3.5f);
            circular = a.getBoolean(com.vivo.vbluropt.R.styleable.ErodeView_erodeCircular, true);
            alphaThreshold = a.getFloat(com.vivo.vbluropt.R.styleable.ErodeView_erodeAlphaThreshold, 0.1f);
            a.recycle();
        }
        // The same erosion shader as the image view. It takes the lowest nonzero neighbour alpha
        // within the radius, up to 6 pixels away, using circular or square reach. It blends toward
        // the original alpha for radii below 1, scales colour by the alpha ratio, and clears
        // pixels whose ratio falls below the threshold.
        String erodeShaderString =
            "uniform shader uChannel;\n" +
            "uniform float uWidth;\n" +
            "uniform float uHeight; \n" +
            "uniform float uErodeRadius;\n" +
            "uniform float uCircular;\n" +
            "uniform float uErodeAlphaThreshold;\n" +
            "\n" +
            "half4 erodeAlpha(float2 xy, half radius, half circularFlag, half4 centerColor) {\n" +
            "    half origAlpha = centerColor.a;\n" +
            "    half minAlpha = origAlpha;\n" +
            "\n" +
            "    if (minAlpha <= half(0.0)) {\n" +
            "        return half4(0.0);\n" +
            "    }\n" +
            "\n" +
            "    half effectiveRadius = max(radius, half(1.0));\n" +
            "\n" +
            "    for (int dx = -6; dx <= 6; dx++) {\n" +
            "        if (minAlpha <= half(0.0)) break;\n" +
            "        for (int dy = -6; dy <= 6; dy++) {\n" +
            "            if (dx == 0 && dy == 0) continue;\n" +
            "            half dist = half(sqrt(float(dx*dx + dy*dy)));\n" +
            "            half squareDist = half(max(abs(float(dx)), abs(float(dy))));\n" +
            "            if (circularFlag > half(0.5)) {\n" +
            "                if (dist > effectiveRadius) continue;\n" +
            "            } else {\n" +
            "                if (squareDist > effectiveRadius) continue;\n" +
            "            }\n" +
            "            float2 sXY = xy + float2(float(dx), float(dy));\n" +
            "            sXY.x = clamp(sXY.x, 0.0, uWidth  - 1.0);\n" +
            "            sXY.y = clamp(sXY.y, 0.0, uHeight - 1.0);\n" +
            "\n" +
            "            half neighborAlpha = uChannel.eval(sXY).a;\n" +
            "            if (neighborAlpha > half(0.0)) {\n" +
            "                minAlpha = min(minAlpha, neighborAlpha);\n" +
            "            }\n" +
            "        }\n" +
            "    }\n" +
            "\n" +
            "    if (radius < half(1.0)) {\n" +
            "        half erosionIntensity = radius;\n" +
            "        minAlpha = origAlpha * (half(1.0) - erosionIntensity) + minAlpha * erosionIntensity;\n" +
            "    }\n" +
            "\n" +
            "    half alphaRatio = minAlpha / origAlpha;\n" +
            "    return half4(centerColor.rgb * alphaRatio, minAlpha);\n" +
            "}\n" +
            "\n" +
            "half4 main(float2 xy) {\n" +
            "    float2 hxy = xy;\n" +
            "    half4 centerColor = uChannel.eval(hxy);\n" +
            "    if (uErodeRadius > half(0.0)) {\n" +
            "        half4 erodeResult = erodeAlpha(hxy, half(uErodeRadius), half(uCircular), centerColor);\n" +
            "          half normalizedAlpha = centerColor.a > half(0.0)\n" +
            "                    ? erodeResult.a / centerColor.a\n" +
            "                    : half(0.0);\n" +
            "          if (normalizedAlpha < half(uErodeAlphaThreshold)) {\n" +
            "                    return half4(0.0);\n" +
            "            }\n" +
            "        return erodeResult;\n" +
            "    }\n" +
            "    return half4(centerColor.rgb, centerColor.a);\n" +
            "}\n";
        // The shader is compiled here, and again on attach after a detach, but its input and size
        // uniforms wait for onSizeChanged. Without shader support none is made.
        if (supportsShader) {
            erodeShader = RuntimeShaderFactory.createShader(erodeShaderString);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A null shader means the view was detached before, or shader support is missing.
        // loadAttributes(null) then recreates the paint and, when supported, the shader. Since no
        // attributes are read, the current erode fields are kept.
        if (erodeShader == null) {
            loadAttributes(null);
        }
        // A view that was already laid out may get no size change after reattaching. onSizeChanged
        // is therefore called directly with the current size, to remake the bitmap and bind it to
        // the new shader.
        if (offscreenBitmap == null && getWidth() > 0 && getHeight() > 0) {
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 释放缓存的Bitmap资源，防止内存泄漏
        if (offscreenBitmap != null && !offscreenBitmap.isRecycled()) {
            // After detach the bitmap, paint and shader are gone and onDraw returns early until
            // the view is attached again.
            offscreenBitmap.recycle();
        }
        offscreenBitmap = null;

        // 清理Paint上的Shader引用
        if(paint != null) {
            paint.setShader(null);
            paint = null;
        }

        // 清理Shader
        erodeShader = null;
    }
    @Override
    public void onDraw(Canvas canvas) {
        // Without shader support the text is drawn plainly; otherwise, without a laid-out size or
        // a shader, nothing is drawn.
        if (!supportsShader) {
            super.onDraw(canvas);
            return;
        }
        if (erodeShader == null || offscreenBitmap == null || offscreenCanvas == null) {
            return;
        }

        // 1. 将TextView的文字绘制到离屏Bitmap
        offscreenCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // The bitmap is reused from frame to frame, so it is cleared first. Otherwise old glyphs
        // would stay under the new text and erode along with it. Because the bitmap is view-sized,
        // text drawn here lands at the same coordinates the shader samples.
        super.onDraw(offscreenCanvas); // 这会绘制文字

        // 2. 设置 shader uniform
        FloatUniforms.setFloatUniform(erodeShader, "uErodeRadius", erodeRadius);
        // normalizedAlpha compares the eroded alpha with the pixel's own alpha. With threshold
        // 0.1, an edge pixel whose alpha drops from 0.8 to 0.06 has a ratio of 0.075 and becomes
        // transparent.
        FloatUniforms.setFloatUniform(erodeShader, "uErodeAlphaThreshold", alphaThreshold);
        // With the flag off and radius 3, the square reach checks 7x7 minus the centre, which is
        // 48 neighbours. Circular reach leaves out corners such as (3,1), whose distance of 3.16
        // exceeds 3.
        FloatUniforms.setFloatUniform(erodeShader, "uCircular", circular ? 1.0f : 0.0f);

        // 3. 将 shader 设置给 View 级的 paint
        paint.setShader(erodeShader);

        // 4. 在 TextView 的 Canvas 上绘制一个覆盖整个区域的矩形
        //    这个矩形会被 shader 渲染
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped, so a collapsed view keeps its previous bitmap. Each real resize
        // allocates w*h*4 bytes; 1000x200, for example, takes 800,000 bytes.
        if (w > 0 && h > 0 && supportsShader) {
            if (offscreenBitmap != null && !offscreenBitmap.isRecycled()) {
                // The input is rebound below to the new bitmap, so the shader does not keep
                // sampling the recycled one.
                offscreenBitmap.recycle();
            }
            offscreenBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            offscreenCanvas = new Canvas(offscreenBitmap); // 初始化成员变量

            // 创建 BitmapShader，其内容是 TextView 本身
            bitmapShader = new BitmapShader(offscreenBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);

            // 将这个 BitmapShader 设置为腐蚀 shader 的输入
            if (erodeShader != null) {
                // A null shader here means support is missing or the view has been detached. The
                // reattach path calls onSizeChanged again to bind the new shader.
                ShaderInputs.setInput(erodeShader, "uChannel", bitmapShader);
                // The size uniforms equal the bitmap size, so neighbour samples stay clamped
                // inside the text bitmap.
                FloatUniforms.setFloatUniform(erodeShader, "uWidth", w);
                FloatUniforms.setFloatUniform(erodeShader, "uHeight", h);
            }
        }
    }

    public void setErodeRadius(float erodeRadius) {
        // Takes effect on the next onDraw, which reads this field. A radius of 0 or less passes
        // the text through the shader unchanged.
        this.erodeRadius = erodeRadius;
        invalidate();
    }

    public void setCircular(boolean circular) {
        this.circular = circular;
        invalidate();
    }

    public void setErodeAlphaThreshold(float threshold) {
        this.alphaThreshold = threshold;
        invalidate();
    }
}
