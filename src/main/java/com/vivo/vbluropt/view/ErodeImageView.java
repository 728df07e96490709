/*
 * Draws a bitmap through a runtime shader that erodes its alpha edges, scaled to fit inside the
 * view and centred. setBitmapWithShader compiles the shader, binds the bitmap as the uChannel
 * input together with its pixel size, and invalidates. On each draw, onDraw pushes the current
 * radius, shape and threshold uniforms and fills a bitmap-sized rectangle with the shader, on top
 * of whatever the base image view drew. The setters only store a value and invalidate, so changes
 * appear on the next draw.
 */
package com.vivo.vbluropt.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RuntimeShader;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import effects.shaders.ShaderInputs;

import app.shader.FloatUniforms;
import app.shader.RuntimeShaderFactory;

public class ErodeImageView extends AppCompatImageView {
    
    public Paint paint;
    public float erodeRadius = 3.0f;
    public boolean circular = true;
    /**
     * A view built in code starts at 0.7. A view inflated with attributes but no threshold value
     * gets 0.1, and one with no erodeRadius value gets 3.5.
     */
    public float alphaThreshold = 0.7f;
    public Bitmap sourceBitmap;
    public RuntimeShader erodeShader;
    
    public ErodeImageView(Context context) {
        super(context);
        loadAttributes(null);
    }

    public ErodeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(attrs);
    }

    public ErodeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(attrs);
    }

    private void loadAttributes(AttributeSet attrs) {
        paint = new Paint();
        // 设置硬件加速层
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.vivo.vbluropt.R.styleable.ErodeView);
            erodeRadius = a.getFloat(com.vivo.vbluropt.R.styleable.ErodeView_erodeRadius, 3.5f);
            circular = a.getBoolean(com.vivo.vbluropt.R.styleable.ErodeView_erodeCircular, true);
            alphaThreshold = a.getFloat(com.vivo.vbluropt.R.styleable.ErodeView_erodeAlphaThreshold, 0.1f);
            a.recycle();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base image view draws first, so any drawable set on it shows underneath the eroded
        // bitmap.
        super.onDraw(canvas);
        // Until setBitmapWithShader has run there is no input or size uniform to sample, so
        // nothing extra is drawn.
        if (erodeShader == null || sourceBitmap == null) {
            return;
        }
        
        FloatUniforms.setFloatUniform(erodeShader, "uErodeRadius", erodeRadius);
        // The shader takes the shape flag as a float and treats anything above 0.5 as circular.
        FloatUniforms.setFloatUniform(erodeShader, "uCircular", circular ? 1.0f : 0.0f);
        // Worked case in the shader: alpha 1.0, lowest neighbour alpha 0.4 and radius 0.5 give
        // 1.0*0.5 + 0.4*0.5 = 0.7. The ratio 0.7 is not below a threshold of 0.7, so the pixel
        // stays, with its colour scaled by 0.7.
        FloatUniforms.setFloatUniform(erodeShader, "uErodeAlphaThreshold", alphaThreshold);
        paint.setShader(erodeShader);

        // 支持 fitCenter 逻辑
        float scaleX = (float) getWidth() / sourceBitmap.getWidth();
        float scaleY = (float) getHeight() / sourceBitmap.getHeight();
        // For a 200x100 view and a 100x100 bitmap, scaleX is 2 and scaleY is 1, so scale is 1.
        // Then dx is (200-100)/2 = 50 and dy is 0, which centres the bitmap horizontally.
        float scale = Math.min(scaleX, scaleY);
        float dx = (getWidth() - sourceBitmap.getWidth() * scale) / 2;
        float dy = (getHeight() - sourceBitmap.getHeight() * scale) / 2;
        
        canvas.save();
        canvas.translate(dx, dy);
        // The canvas is scaled rather than the shader, so the shader still works in bitmap pixels,
        // as uWidth, uHeight and its pixel offsets assume. That is why the rectangle below is
        // given in bitmap size.
        canvas.scale(scale, scale);
        
        canvas.drawRect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight(), paint);
        
        canvas.restore();
    }

    public void setBitmapWithShader(Bitmap bitmap) {
        this.sourceBitmap = bitmap;
        
        // Each call compiles a new shader. For every pixel, the shader checks neighbours at
        // offsets -6 to 6 on each axis that fall within the radius: Euclidean distance when the
        // flag is circular, otherwise the larger axis offset. Sample positions are clamped to the
        // bitmap, and the shader keeps the lowest nonzero neighbour alpha, so fully transparent
        // neighbours never erode. Radii below 1 blend toward the original alpha, and radii above 6
        // reach no further than 6. Colour is scaled by the alpha ratio, and a ratio below the
        // threshold gives transparent.
        erodeShader = RuntimeShaderFactory.createShader(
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
            "}\n");
        
        // 设置uniforms和纹理输入
        BitmapShader bitmapShader = new BitmapShader(sourceBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        // Clamp tiling, together with the clamped sample positions, keeps samples near the edges
        // on the bitmap's border pixels.
        ShaderInputs.setInput(erodeShader, "uChannel", bitmapShader);
        // The size uniforms are set once per bitmap and bound where neighbour samples may land.
        FloatUniforms.setFloatUniform(erodeShader, "uWidth", sourceBitmap.getWidth());
        FloatUniforms.setFloatUniform(erodeShader, "uHeight", sourceBitmap.getHeight());
        
        // 刷新显示
        invalidate();
    }

    public void setErodeRadius(float erodeRadius) {
        // A radius of 0 or less makes the shader skip erosion and draw the bitmap unchanged.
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
