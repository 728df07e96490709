/*
 * Builds a two-pass Gaussian blur as a pair of runtime shaders: this object is the vertical pass,
 * and sourceShader, made in the constructor, is the horizontal pass with the same uniform layout.
 * The constructor flag picks the variant for both passes at once: plain RGBA averaging, or
 * averaging in CIE Lab space with conversions to and from sRGB. setBlurRadius turns a fractional
 * radius into a normalized symmetric kernel, merges neighbouring taps into fewer samples, and
 * writes the same radius, offset and weight arrays to both programs; setTexSize also feeds both.
 * setAlpha and setHdrRatio reach only this pass, whose program alone declares uAlpha and hdrRatio.
 * A full 2D blur comes from feeding one pass's output into the other's inputShader.
 */
package app.blur2;

import android.graphics.RuntimeShader;
import app.shader.FloatArrayUniforms;
import app.shader.FloatUniforms;
import app.shader.IntUniforms;
import app.shader.RuntimeShaderFactory;
import toast.RenderInit;

public class GaussianBlurShader extends RuntimeShader {
    /**
     * Horizontal pass, built in the constructor from the program variant chosen by the same flag
     * as this one; it gets kernel and texture size uniforms but no alpha or HDR uniforms.
     */
    public RuntimeShader sourceShader;
    /**
     * Alias of this object, so uniform setters can treat both passes alike through a RuntimeShader
     * reference.
     */
    public RuntimeShader selfShader = this;

    /**
     * When strokeWidth is true, both programs convert every sample to Lab, average L, a, b and
     * alpha separately, and convert the result back to clamped sRGB; otherwise they average
     * premultiplied-style RGBA directly. setTexSize and setBlurRadius must be called before
     * drawing, since the programs read texSize, radius, offset and weight.
     */
    public GaussianBlurShader(boolean strokeWidth){
        // Vertical program: it samples offset[i] above and below fragCoord for i from 1 while i <
        // radius, with a constant loop limit of 60 that caps usable taps at index 59. Samples
        // outside [0, texSize] are skipped and their weight is left out of sum, so edge pixels are
        // renormalized over the taps that remain. After averaging it dithers by up to ±0.35/255
        // using a hash of fragCoord/texSize, multiplies by hdrRatio and clamps to [0, 1], then
        // scales all four channels by uAlpha only when uAlpha is above 0.
        super(strokeWidth ? """
            uniform shader inputShader;
            uniform int radius;
            const int MAX_BLUR_RADIUS = 100;
            const int MAX_USED_BLUR_RADIUS = 60;
            uniform float2 texSize;
            uniform float offset[MAX_BLUR_RADIUS];
            uniform float weight[MAX_BLUR_RADIUS];
            uniform float uAlpha;
            uniform float hdrRatio;

            bool isBeyondEdge(float2 coord) {
               if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                   return true;
               }
               return false;
            }

            float noise(float2 st) {
               return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
            }

            vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {
                vec3 adjustedColor = srcColor * hdrRatio;
                return clamp(adjustedColor, 0.0, 1.0);
            }

            // RGB转XYZ色彩空间
            vec3 rgbToXyz(vec3 rgb) {
                // Gamma校正：sRGB -> 线性RGB
                vec3 linear;
                linear.r = rgb.r <= 0.04045 ? rgb.r / 12.92 : pow((rgb.r + 0.055) / 1.055, 2.4);
                linear.g = rgb.g <= 0.04045 ? rgb.g / 12.92 : pow((rgb.g + 0.055) / 1.055, 2.4);
                linear.b = rgb.b <= 0.04045 ? rgb.b / 12.92 : pow((rgb.b + 0.055) / 1.055, 2.4);
               \s
                // 转换矩阵：RGB -> XYZ (D65标准光源)
                vec3 xyz;
                xyz.x = linear.r * 0.4124564 + linear.g * 0.3575761 + linear.b * 0.1804375;
                xyz.y = linear.r * 0.2126729 + linear.g * 0.7151522 + linear.b * 0.0721750;
                xyz.z = linear.r * 0.0193339 + linear.g * 0.1191920 + linear.b * 0.9503041;
               \s
                return xyz;
            }

            // XYZ转Lab色彩空间
            vec3 xyzToLab(vec3 xyz) {
                // D65标准光源白点
                const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                vec3 normalized = xyz / whitePoint;
               \s
                // f函数转换
                const float delta = 6.0 / 29.0;
                const float deltaCube = delta * delta * delta;
                const float factor = 1.0 / (3.0 * delta * delta);
                const float offset = 4.0 / 29.0;
               \s
                vec3 f;
                f.x = normalized.x > deltaCube ? pow(normalized.x, 1.0/3.0) : factor * normalized.x + offset;
                f.y = normalized.y > deltaCube ? pow(normalized.y, 1.0/3.0) : factor * normalized.y + offset;
                f.z = normalized.z > deltaCube ? pow(normalized.z, 1.0/3.0) : factor * normalized.z + offset;
               \s
                vec3 lab;
                lab.x = 116.0 * f.y - 16.0;  // L: [0, 100]
                lab.y = 500.0 * (f.x - f.y); // a: [-128, 127]
                lab.z = 200.0 * (f.y - f.z); // b: [-128, 127]
               \s
                return lab;
            }

            // Lab转XYZ色彩空间
            vec3 labToXyz(vec3 lab) {
                float fy = (lab.x + 16.0) / 116.0;
                float fx = lab.y / 500.0 + fy;
                float fz = fy - lab.z / 200.0;
               \s
                const float delta = 6.0 / 29.0;
                const float deltaCube = delta * delta * delta;
                const float factor = 3.0 * delta * delta;
                const float offset = 4.0 / 29.0;
               \s
                vec3 xyz;
                xyz.x = fx * fx * fx > deltaCube ? fx * fx * fx : (fx - offset) * factor;
                xyz.y = fy * fy * fy > deltaCube ? fy * fy * fy : (fy - offset) * factor;
                xyz.z = fz * fz * fz > deltaCube ? fz * fz * fz : (fz - offset) * factor;
               \s
                // D65标准光源白点
                const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                xyz *= whitePoint;
               \s
                return xyz;
            }

            // XYZ转RGB色彩空间
            vec3 xyzToRgb(vec3 xyz) {
                // 转换矩阵：XYZ -> RGB
                vec3 linear;
                linear.r = xyz.x *  3.2404542 + xyz.y * -1.5371385 + xyz.z * -0.4985314;
                linear.g = xyz.x * -0.9692660 + xyz.y *  1.8760108 + xyz.z *  0.0415560;
                linear.b = xyz.x *  0.0556434 + xyz.y * -0.2040259 + xyz.z *  1.0572252;
               \s
                // Gamma校正：线性RGB -> sRGB
                vec3 srgb;
                srgb.r = linear.r <= 0.0031308 ? linear.r * 12.92 : 1.055 * pow(linear.r, 1.0/2.4) - 0.055;
                srgb.g = linear.g <= 0.0031308 ? linear.g * 12.92 : 1.055 * pow(linear.g, 1.0/2.4) - 0.055;
                srgb.b = linear.b <= 0.0031308 ? linear.b * 12.92 : 1.055 * pow(linear.b, 1.0/2.4) - 0.055;
               \s
                return clamp(srgb, 0.0, 1.0);
            }

            // RGB转Lab（组合函数）
            vec3 rgbToLab(vec3 rgb) {
                return xyzToLab(rgbToXyz(rgb));
            }

            // Lab转RGB（组合函数）
            vec3 labToRgb(vec3 lab) {
                return xyzToRgb(labToXyz(lab));
            }

            float4 main(float2 fragCoord) {
                float sum = 0.0;
                vec4 centerPixel = inputShader.eval(fragCoord);
               \s
                // 转换中心像素到Lab空间
                vec3 centerLab = rgbToLab(centerPixel.rgb);
                vec3 finalLab = vec3(0.0);
                float finalAlpha = 0.0;
               \s
                // 中心点权重
                if (radius > 0) {
                    finalLab += centerLab * weight[0];
                    finalAlpha += centerPixel.a * weight[0];
                    sum += weight[0];
                }
               \s
                // 垂直方向模糊（在Lab空间）
                for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                    if (i < radius) {
                        // 向上采样
                        if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                            vec4 samplePixel = inputShader.eval(fragCoord + float2(0.0, offset[i]));
                            vec3 sampleLab = rgbToLab(samplePixel.rgb);
                            finalLab += sampleLab * weight[i];
                            finalAlpha += samplePixel.a * weight[i];
                            sum += weight[i];
                        }
                        // 向下采样
                        if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                            vec4 samplePixel = inputShader.eval(fragCoord - float2(0.0, offset[i]));
                            vec3 sampleLab = rgbToLab(samplePixel.rgb);
                            finalLab += sampleLab * weight[i];
                            finalAlpha += samplePixel.a * weight[i];
                            sum += weight[i];
                        }
                    }
                }
               \s
                // 归一化
                finalLab /= sum;
                finalAlpha /= sum;
               \s
                // 转回RGB空间
                vec3 finalRgb = labToRgb(finalLab);
               \s
                // 添加噪声（抖动）
                float n = noise(fragCoord/texSize);
                finalRgb = mix(finalRgb - vec3(0.35/255.0), finalRgb + vec3(0.35/255.0), n);
               \s
                // HDR提亮处理
                finalRgb = processLinearBrightness(finalRgb, hdrRatio);
               \s
                // Alpha处理
                vec4 finalColor = vec4(finalRgb, finalAlpha);
                if (uAlpha > 0.0) finalColor *= uAlpha;
               \s
                return finalColor;
            }"""
            : """
            uniform shader inputShader;
            uniform int radius;
            const int MAX_BLUR_RADIUS = 100;
            const int MAX_USED_BLUR_RADIUS = 60;
            uniform float2 texSize;
            uniform float offset[MAX_BLUR_RADIUS];
            uniform float weight[MAX_BLUR_RADIUS];
            uniform float uAlpha;
            uniform float hdrRatio;

            bool isBeyondEdge(float2 coord) {
               if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                   return true;
               }
               return false;
            }

            float noise(float2 st) {
               return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
            }

            vec3 processLinearBrightness(vec3 srcColor, float hdrRatio) {
                vec3 adjustedColor = srcColor * hdrRatio;
                return clamp(adjustedColor, 0.0, 1.0);
            }

            float4 main(float2 fragCoord) {
                float sum = 0.0;
                float4 finalColor = inputShader.eval(fragCoord);
                if (radius > 0) {
                    finalColor.rgba *= weight[0];
                    sum += weight[0];
                }
                for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                    if (i < radius) {
                       if (!isBeyondEdge(fragCoord + float2(0.0, offset[i]))) {
                           finalColor.rgba += inputShader.eval(fragCoord + float2(0.0, offset[i])).rgba * weight[i];
                           sum += weight[i];
                       }
                       if (!isBeyondEdge(fragCoord - float2(0.0, offset[i]))) {
                           finalColor.rgba += inputShader.eval(fragCoord - float2(0.0, offset[i])).rgba * weight[i];
                           sum += weight[i];
                       }
                    }
                }
                finalColor.rgba /= sum;
                float n = noise(fragCoord/texSize);
                finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                finalColor.rgb = processLinearBrightness(finalColor.rgb, hdrRatio);
                if (uAlpha > 0.) finalColor *= uAlpha;
                return finalColor;
            }""");
        RenderInit.init();
        // Same kernel logic along x instead of y, in the matching RGBA or Lab variant, ending
        // after the dither step. It has no hdrRatio scaling, uAlpha scaling or final clamp, so its
        // dithered output can fall up to 0.35/255 outside [0, 1].
        sourceShader = RuntimeShaderFactory.createShader(strokeWidth ? """
            uniform shader inputShader;
            uniform int radius;
            const int MAX_BLUR_RADIUS = 100;
            const int MAX_USED_BLUR_RADIUS = 60;
            uniform float2 texSize;
            uniform float offset[MAX_BLUR_RADIUS];
            uniform float weight[MAX_BLUR_RADIUS];

            bool isBeyondEdge(float2 coord) {
               if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                   return true;
               }
               return false;
            }

            float noise(float2 st) {
               return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
            }

            // RGB转XYZ色彩空间
            vec3 rgbToXyz(vec3 rgb) {
                vec3 linear;
                linear.r = rgb.r <= 0.04045 ? rgb.r / 12.92 : pow((rgb.r + 0.055) / 1.055, 2.4);
                linear.g = rgb.g <= 0.04045 ? rgb.g / 12.92 : pow((rgb.g + 0.055) / 1.055, 2.4);
                linear.b = rgb.b <= 0.04045 ? rgb.b / 12.92 : pow((rgb.b + 0.055) / 1.055, 2.4);
               \s
                vec3 xyz;
                xyz.x = linear.r * 0.4124564 + linear.g * 0.3575761 + linear.b * 0.1804375;
                xyz.y = linear.r * 0.2126729 + linear.g * 0.7151522 + linear.b * 0.0721750;
                xyz.z = linear.r * 0.0193339 + linear.g * 0.1191920 + linear.b * 0.9503041;
               \s
                return xyz;
            }

            // XYZ转Lab色彩空间
            vec3 xyzToLab(vec3 xyz) {
                const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                vec3 normalized = xyz / whitePoint;
               \s
                const float delta = 6.0 / 29.0;
                const float deltaCube = delta * delta * delta;
                const float factor = 1.0 / (3.0 * delta * delta);
                const float offset = 4.0 / 29.0;
               \s
                vec3 f;
                f.x = normalized.x > deltaCube ? pow(normalized.x, 1.0/3.0) : factor * normalized.x + offset;
                f.y = normalized.y > deltaCube ? pow(normalized.y, 1.0/3.0) : factor * normalized.y + offset;
                f.z = normalized.z > deltaCube ? pow(normalized.z, 1.0/3.0) : factor * normalized.z + offset;
               \s
                vec3 lab;
                lab.x = 116.0 * f.y - 16.0;
                lab.y = 500.0 * (f.x - f.y);
                lab.z = 200.0 * (f.y - f.z);
               \s
                return lab;
            }

            // Lab转XYZ色彩空间
            vec3 labToXyz(vec3 lab) {
                float fy = (lab.x + 16.0) / 116.0;
                float fx = lab.y / 500.0 + fy;
                float fz = fy - lab.z / 200.0;
               \s
                const float delta = 6.0 / 29.0;
                const float deltaCube = delta * delta * delta;
                const float factor = 3.0 * delta * delta;
                const float offset = 4.0 / 29.0;
               \s
                vec3 xyz;
                xyz.x = fx * fx * fx > deltaCube ? fx * fx * fx : (fx - offset) * factor;
                xyz.y = fy * fy * fy > deltaCube ? fy * fy * fy : (fy - offset) * factor;
                xyz.z = fz * fz * fz > deltaCube ? fz * fz * fz : (fz - offset) * factor;
               \s
                const vec3 whitePoint = vec3(0.95047, 1.0, 1.08883);
                xyz *= whitePoint;
               \s
                return xyz;
            }

            // XYZ转RGB色彩空间
            vec3 xyzToRgb(vec3 xyz) {
                vec3 linear;
                linear.r = xyz.x *  3.2404542 + xyz.y * -1.5371385 + xyz.z * -0.4985314;
                linear.g = xyz.x * -0.9692660 + xyz.y *  1.8760108 + xyz.z *  0.0415560;
                linear.b = xyz.x *  0.0556434 + xyz.y * -0.2040259 + xyz.z *  1.0572252;
               \s
                vec3 srgb;
                srgb.r = linear.r <= 0.0031308 ? linear.r * 12.92 : 1.055 * pow(linear.r, 1.0/2.4) - 0.055;
                srgb.g = linear.g <= 0.0031308 ? linear.g * 12.92 : 1.055 * pow(linear.g, 1.0/2.4) - 0.055;
                srgb.b = linear.b <= 0.0031308 ? linear.b * 12.92 : 1.055 * pow(linear.b, 1.0/2.4) - 0.055;
               \s
                return clamp(srgb, 0.0, 1.0);
            }

            // RGB转Lab（组合函数）
            vec3 rgbToLab(vec3 rgb) {
                return xyzToLab(rgbToXyz(rgb));
            }

            // Lab转RGB（组合函数）
            vec3 labToRgb(vec3 lab) {
                return xyzToRgb(labToXyz(lab));
            }

            float4 main(float2 fragCoord) {
                float sum = 0.0;
                vec4 centerPixel = inputShader.eval(fragCoord);
               \s
                // 转换中心像素到Lab空间
                vec3 centerLab = rgbToLab(centerPixel.rgb);
                vec3 finalLab = vec3(0.0);
                float finalAlpha = 0.0;
               \s
                // 中心点权重
                if (radius > 0) {
                    finalLab += centerLab * weight[0];
                    finalAlpha += centerPixel.a * weight[0];
                    sum += weight[0];
                }
               \s
                // 水平方向模糊（在Lab空间）
                for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                    if (i < radius) {
                        // 向右采样
                        if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                            vec4 samplePixel = inputShader.eval(fragCoord + float2(offset[i], 0.0));
                            vec3 sampleLab = rgbToLab(samplePixel.rgb);
                            finalLab += sampleLab * weight[i];
                            finalAlpha += samplePixel.a * weight[i];
                            sum += weight[i];
                        }
                        // 向左采样
                        if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                            vec4 samplePixel = inputShader.eval(fragCoord - float2(offset[i], 0.0));
                            vec3 sampleLab = rgbToLab(samplePixel.rgb);
                            finalLab += sampleLab * weight[i];
                            finalAlpha += samplePixel.a * weight[i];
                            sum += weight[i];
                        }
                    }
                }
               \s
                // 归一化
                finalLab /= sum;
                finalAlpha /= sum;
               \s
                // 转回RGB空间
                vec3 finalRgb = labToRgb(finalLab);
               \s
                // 添加噪声（抖动）
                float n = noise(fragCoord/texSize);
                finalRgb = mix(finalRgb - vec3(0.35/255.0), finalRgb + vec3(0.35/255.0), n);
               \s
                return vec4(finalRgb, finalAlpha);
            }
            """ : """
            uniform shader inputShader;
            uniform int radius;
            const int MAX_BLUR_RADIUS = 100;
            const int MAX_USED_BLUR_RADIUS = 60;
            uniform float2 texSize;
            uniform float offset[MAX_BLUR_RADIUS];
            uniform float weight[MAX_BLUR_RADIUS];

            bool isBeyondEdge(float2 coord) {
               if (coord.x < 0 || coord.x > texSize.x || coord.y < 0 || coord.y > texSize.y) {
                   return true;
               }
               return false;
            }

            float noise(float2 st) {
               return fract(sin(dot(st.xy, float2(12.9898, 78.233))) * 43758.5453);
            }

            float4 main(float2 fragCoord) {
                float sum = 0.0;
                float4 finalColor = inputShader.eval(fragCoord);
                if (radius > 0) {
                    finalColor.rgba *= weight[0];
                    sum += weight[0];
                }
                for (int i = 1; i < MAX_USED_BLUR_RADIUS; i++) {
                    if (i < radius) {
                       if (!isBeyondEdge(fragCoord + float2(offset[i], 0.0))) {
                           finalColor.rgba += inputShader.eval(fragCoord + float2(offset[i], 0.0)).rgba * weight[i];
                           sum += weight[i];
                       }
                       if (!isBeyondEdge(fragCoord - float2(offset[i], 0.0))) {
                           finalColor.rgba += inputShader.eval(fragCoord - float2(offset[i], 0.0)).rgba * weight[i];
                           sum += weight[i];
                       }
                    }
                }
                finalColor.rgba /= sum;
                float n = noise(fragCoord/texSize);
                finalColor.rgb = mix(finalColor.rgb - float3(0.35/255.), finalColor.rgb + float3(0.35/255.), n);
                return finalColor;
            }
            """);
        // A ratio of 1 leaves colors as they are apart from the clamp to [0, 1].
        setHdrRatio(1);
    }
    public RuntimeShader getSourceShader(){
        return sourceShader;
    }
    public RuntimeShader getSelfShader(){
        return selfShader;
    }
    /**
     * The program multiplies rgba by this value only when it is above 0, so 0 or a negative value
     * leaves the output unscaled rather than transparent.
     */
    public void setAlpha(float alpha){
        FloatUniforms.setFloatUniform(selfShader, "uAlpha", alpha);
    }
    /**
     * Builds weights for taps 0..r, then packs them into at most half + 2 entries for the shaders.
     * For example, 3.5 gives r = 3, sigma = 1.4, normalized weights about 0.2966, 0.2298, 0.1069
     * and 0.0149. Taps 1 and 2 merge into weight 0.3367 at offset about 1.3175, and tap 3 stays at
     * offset 3. The center plus both sides sums to about 1.
     */
    public void setBlurRadius(float fBlurRadius) {
        int r = (int) fBlurRadius;
        // The fractional part scales only the edge tap, so the kernel widens smoothly between
        // whole radii instead of jumping by one tap.
        float r_rem = fBlurRadius - r;
        
        // Sized to match MAX_BLUR_RADIUS in the programs; weight[r] needs r from 0 to 99. A radius
        // of 100 or more, or a value such as -1.5 that truncates to -1, throws
        // ArrayIndexOutOfBoundsException.
        float[] weight = new float[100];
        float[] offset = new float[100];
        
        // 计算高斯核的标准差
        float sigma = fBlurRadius * 0.4f;
        // 1 / (sqrt(2π) * sigma)
        float gaussianScale = 1.0f / (2.5066283f * sigma);
        // 1 / (2 * sigma^2)
        float gaussianFalloff = 1.0f / (2.0f * sigma * sigma);
        
        // Running total of the kernel's full area across both sides, used to make the weights sum
        // to 1.
        float norm = 0.0f;
        
        // 计算对称的高斯权重
        for (int i = 0; i < r; i++) {
            // Every weight shares the same scale factor, which cancels in the normalization below;
            // only the falloff shapes the kernel.
            weight[i] = gaussian(i, gaussianScale, gaussianFalloff);
            norm += 2 * weight[i]; // 对称性：2倍权重
            // Tap 0 is the center and has no mirror on the other side, so it was added twice above
            // and one copy is removed here.
            if (i == 0) norm -= weight[i];
        }
        
        // 处理边缘像素
        // When r is 0 the edge tap is the only tap, so it takes the whole weight.
        weight[r] = r == 0 ? 1.0f : gaussian(r, gaussianScale, gaussianFalloff) * r_rem;
        // The edge tap r is weighted by r_rem. For a whole-number radius above 0, r_rem is 0, so
        // this tap adds nothing.
        norm += 2 * weight[r];
        // With r = 0 the single tap is the center, so it counts once and norm ends at 1. The
        // gaussian is never called in that case, which matters because sigma is 0 when the radius
        // is 0.
        if (r == 0) norm -= weight[r];
        
        // 归一化权重
        norm = 1.0f / norm;
        // Only indices 0..r hold weights; the rest of the array stays 0 and is not normalized.
        for (int i = 0; i <= r; i++) {
            weight[i] *= norm;
        }
        
        // 优化采样：使用线性采样减少纹理采样次数
        int half = r / 2;
        // Index 0 is the center tap, which the programs sample at fragCoord itself.
        offset[0] = 0;
        
        // 线性采样优化
        if (r % 2 == 1) {
            // Odd r: the taps after the center form exact pairs (1,2), (3,4) … (r-2, r-1), and
            // each pair becomes one entry. The edge tap r is then left alone.
            int i;
            for (i = 1; i <= half; i++) {
                float w1 = weight[2 * i - 1];
                float w2 = weight[2 * i];
                float lw = w1 + w2;
                // The offset is the weight-averaged position of the pair, so with linear filtering
                // one sample there mixes both texels in the w1 : w2 ratio. For 3.5, (2·0.1069 +
                // 1·0.2298) / 0.3367 ≈ 1.3175.
                offset[i] = (2 * i * w2 + (2 * i - 1) * w1) / lw;
                // Writing in place is allowed because entry i is written only after reading 2i-1
                // and 2i, which are never below i. Later iterations read only higher indices that
                // have not been overwritten yet.
                weight[i] = lw;
            }
            // The edge tap, already scaled by r_rem, takes slot half + 1 at its exact distance r.
            weight[i] = weight[r];
            offset[i] = (float) r;
        } else {
            int i;
            // Even r: pairs run only up to (r-3, r-2), leaving taps r-1 and r to be copied singly
            // into slots half and half + 1. For r = 2 the loop does nothing, and slot 1 holds tap
            // 1 at offset 1 and slot 2 holds tap 2 at offset 2.
            for (i = 1; i < half; i++) {
                float w1 = weight[2 * i - 1];
                float w2 = weight[2 * i];
                float lw = w1 + w2;
                offset[i] = (2 * i * w2 + (2 * i - 1) * w1) / lw;
                weight[i] = lw;
            }
            // For r = 0 this sets slot 1 to offset 1 with weight 0, because weight[1] was never
            // filled, so that sample adds nothing.
            offset[i] = 2 * i - 1;
            weight[i] = weight[2 * i - 1];
            offset[i + 1] = (float) r;
            weight[i + 1] = weight[r];
        }
        
        // 设置Shader参数
        IntUniforms.setIntUniform(sourceShader, "radius", half + 2);
        FloatArrayUniforms.setFloatArrayUniform(sourceShader, "offset", offset);
        FloatArrayUniforms.setFloatArrayUniform(sourceShader, "weight", weight);
        
        // Both passes use the same one-dimensional kernel, applied along a different axis in each.
        IntUniforms.setIntUniform(selfShader, "radius", half + 2);
        FloatArrayUniforms.setFloatArrayUniform(selfShader, "offset", offset);
        FloatArrayUniforms.setFloatArrayUniform(selfShader, "weight", weight);
    }
    // 高斯函数实现
    private float gaussian(float x, float scale, float falloff) {
        // Computed in double and narrowed to float; for the 3.5 example, falloff ≈ 0.2551 gives
        // relative values 1, 0.7748, 0.3605 and 0.1007 for x from 0 to 3.
        return (float)Math.exp(-(x * x) * falloff) * scale;
    }
    public void setHdrRatio(float hdrRatio){
        // Applied after averaging and dithering, then clamped. For example, a ratio of 1.5 turns
        // 0.8 into 1.2, which is clamped to 1.0.
        FloatUniforms.setFloatUniform(selfShader, "hdrRatio", hdrRatio);
    }
    public void setTexSize(float width, float height){
        // Both programs use texSize to skip samples outside [0, width] × [0, height] and to scale
        // fragCoord before the dither hash, so both need the same size.
        FloatArrayUniforms.setFloatArrayUniform(sourceShader, "texSize", new float[]{width ,height});
        FloatArrayUniforms.setFloatArrayUniform(selfShader, "texSize", new float[]{width , height});
    }

}
