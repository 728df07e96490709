/*
 * Colors text with a moving two-color edge: depending on where ratio × progress falls against a
 * band centered at center, each draw paints startColor, endColor, or a LinearGradient whose switch
 * point lies inside the band. Callers set progress, center and the widths through the setters, and
 * the text framework calls updateDrawState on each draw. updateGradient rebuilds the shader only
 * when width, position or offset moves past small thresholds, reusing the two fixed-size arrays.
 * reversed changes both the moving coordinate and the color order.
 */
package app.text;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 文本颜色渐变 Span
 * 继承自CharacterStyle，按进度用渐变色带在起始颜色和目标颜色之间过渡，支持反向滚动
 */
public class GradientSpan extends CharacterStyle {

    /**
     * 移动进度
     */
    public float progress = 0f;

    /**
     * 渐变带宽度
     */
    public float bandWidth = 0f;

    /**
     * 渐变带中心位置
     */
    public float center = 0f;

    /**
     * 渐变区域总宽度
     * 大于渐变带宽度时，渐变带在其中居中
     */
    public float fadeWidth = 0f;

    /**
     * 起始颜色
     */
    public int startColor;

    /**
     * 目标颜色
     */
    public int endColor;

    /**
     * 滚动比例
     * 与移动进度相乘得到当前位置
     */
    public float ratio;

    /**
     * 是否使用反向滚动
     * true时渐变方向与默认相反
     */
    public boolean reversed = false;

    
    /**
     * 线性渐变对象
     */
    public LinearGradient gradient;

    /**
     * 渐变颜色数组
     */
    public final int[] gradientColors = new int[2];

    /**
     * 渐变位置数组
     */
    public final float[] gradientPositions = new float[2];

    
    /**
     * 缓存的渐变位置
     */
    public float cachedPosition = -1;

    /**
     * 缓存的渐变宽度
     */
    public float cachedWidth = -1;

    /**
     * 缓存的渐变偏移量
     */
    public float cachedOffset = -1;

    /**
     * 位置变化阈值
     */
    private static final float POSITION_THRESHOLD = 0.001f;

    /**
     * 宽度变化阈值
     */
    private static final float WIDTH_THRESHOLD = 0.5f;

    /**
     * 偏移量变化阈值
     */
    private static final float OFFSET_THRESHOLD = 0.5f;

    /**
     * 构造函数
     *
     * @param startColor 起始颜色
     * @param endColor   目标颜色
     * @param ratio      滚动比例
     */
    public GradientSpan(int startColor, int endColor, float ratio) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.ratio = ratio;
    }

    /**
     * 设置移动进度
     *
     * @param progress 移动进度
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * 设置起始颜色
     *
     * @param startColor 起始颜色
     */
    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    /**
     * 设置目标颜色
     *
     * @param endColor 目标颜色
     */
    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    /**
     * 设置滚动比例
     *
     * @param ratio 滚动比例
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    /**
     * 设置是否反向滚动
     *
     * @param reversed 是否反向滚动
     */
    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    /**
     * 设置渐变中心位置
     * 中心位置用于确定渐变带的相对位置,影响渐变效果作用范围
     *
     * @param center 渐变中心位置
     */
    public void setCenter(float center) {
        this.center = center;
    }

    /**
     * 设置渐变区域总宽度
     *
     * @param fadeWidth 渐变区域总宽度
     */
    public void setFadeWidth(float fadeWidth) {
        this.fadeWidth = fadeWidth;
    }

    /**
     * 设置渐变带宽度
     *
     * @param bandWidth 渐变带宽度
     */
    public void setBandWidth(float bandWidth) {
        this.bandWidth = bandWidth;
    }

    /**
     * 更新渐变对象，避免重复创建
     * 通过比较缓存值，只有关键参数变化时才重新创建渐变
     *
     * @param width       渐变带宽度
     * @param position    渐变切换位置，使用时限制在 [0,1]
     * @param startColor      渐变起始颜色
     * @param endColor      渐变结束颜色
     * @param textLeftPad 文本起始X坐标,渐变起点偏移量
     */
    public final void updateGradient(float width, float position, int startColor, int endColor, float textLeftPad) {
        // 检查是否需要重新创建渐变
        boolean widthChanged = Math.abs(cachedWidth - width) > WIDTH_THRESHOLD;
        // The -1 cache values and the null gradient force a build on first use. Colors and
        // reversed are not compared, so changing only those keeps the existing shader until width,
        // position or offset moves.
        boolean positionChanged = Math.abs(cachedPosition - position) > POSITION_THRESHOLD;
        boolean offsetChanged = Math.abs(cachedOffset - textLeftPad) > OFFSET_THRESHOLD;

        // 如果所有参数都没有显著变化，直接返回
        if (gradient != null && !widthChanged && !positionChanged && !offsetChanged) {
            return;
        }

        // 确保 position 在有效范围内
        float clampedPosition = Math.max(0f, Math.min(1f, position));

        // 创建渐变颜色数组
        // 颜色和位置的对应关系：
        // gradientColors[0] ← gradientPositions[0]
        // gradientColors[1] ← gradientPositions[1]
        if (reversed) {
            // 反向滚动模式：颜色起点对应位置终点
            float flippedPosition = 1f - clampedPosition; // 颜色位置刚好相反
            // 确保正确的渐变颜色顺序
            gradientColors[0] = endColor;
            gradientColors[1] = startColor;
            // The two stops sit 0.001 apart, making an almost hard edge rather than a smooth
            // blend. Example: reversed with position 0.25 gives stops 0.749 and 0.75.
            gradientPositions[0] = Math.max(0, flippedPosition - POSITION_THRESHOLD);
            gradientPositions[1] = flippedPosition;
        } else {
            // 正向滚动：颜色1对应起点位置，颜色2对应终点位置
            gradientColors[0] = startColor;
            gradientColors[1] = endColor;
            gradientPositions[0] = clampedPosition;
            // 避免position超出范围
            gradientPositions[1] = Math.min(1f, clampedPosition + POSITION_THRESHOLD);
        }

        // The gradient runs only along x, from textLeftPad to textLeftPad + width; CLAMP paints
        // text outside that span with the edge colors.
        gradient = new LinearGradient(
                textLeftPad,
                0,
                textLeftPad + width,
                0,
                gradientColors,
                gradientPositions,
                Shader.TileMode.CLAMP
        );

        // 缓存关键参数
        cachedPosition = position;
        cachedWidth = width;
        cachedOffset = textLeftPad;
    }

    /**
     * 更新文本绘制状态
     * 实现渐变色带效果，支持正向和反向滚动切换
     *
     */
    @Override
    public void updateDrawState(TextPaint textPaint) {
        // 启用等宽数字特性
        textPaint.setFontFeatureSettings("tnum");

        // tnum above requests tabular figures so digits keep equal widths. Any of progress,
        // bandWidth or center at or below 0 shows plain startColor, and the shader is cleared so
        // no earlier gradient stays on this paint.
        if (progress <= 0 || bandWidth <= 0 || center <= 0) {
            // 显示起始颜色
            textPaint.setShader(null);
            textPaint.setColor(startColor);
            return;
        }

        // 调整渐变宽度：fadeWidth 有效时取 bandWidth 与 fadeWidth 中较小者
        float adjustedGradientWidth = bandWidth;
        if (fadeWidth > 0) {
            // 如果fadeWidth小于bandWidth，使用fadeWidth作为渐变宽度
            adjustedGradientWidth = Math.min(bandWidth, fadeWidth);
        }
        // 当 fadeWidth 大于渐变宽度时，将渐变带在其中居中偏移
        float textLeftPad = 0;
        if (fadeWidth > adjustedGradientWidth) {
            // Example: fadeWidth 100 with bandWidth 40 keeps width 40 and offsets it by 30,
            // covering 30 to 70; fadeWidth 20 would shrink the width to 20 with no offset.
            textLeftPad = (fadeWidth - adjustedGradientWidth) / 2;
        }

        // Example: center 50 with width 40 gives start 30 and end 70; ratio 100 with progress 0.5
        // gives currentPos 50.
        float currentPos = ratio * progress;
        // 计算渐变带的起始和结束位置
        float start = center - adjustedGradientWidth / 2;
        float end = center + adjustedGradientWidth / 2;
        // 在[start, end]范围内绘制渐变色带
        if (reversed) {
            // 反向滚动逻辑
            float reverseCurrentPos = progress - currentPos;
            if (reverseCurrentPos >= end) {
                // 尚未到达渐变区，显示起始颜色
                textPaint.setShader(null);
                textPaint.setColor(startColor);
            } else if (reverseCurrentPos <= start) {
                // 已经完成渐变，显示目标颜色
                textPaint.setShader(null);
                textPaint.setColor(endColor);
            } else {
                // 渐变过程中，使用渐变着色
                float position = (end - reverseCurrentPos) / adjustedGradientWidth;
                updateGradient(adjustedGradientWidth, position, endColor, startColor, textLeftPad);
                textPaint.setShader(gradient);
                // setColor(0) also zeroes the paint alpha, which would hide the shader's output,
                // so alpha is set back to 255 right after.
                textPaint.setColor(0);
                textPaint.setAlpha(255);
            }
        } else {
            //check if in visible range [start, end]
            float position = (currentPos - start) / adjustedGradientWidth;
            if (currentPos <= start) {
                textPaint.setShader(null);
                textPaint.setColor(startColor);
            } else if (start < currentPos && currentPos <= end) {
                updateGradient(adjustedGradientWidth, position, endColor, startColor, textLeftPad);
                textPaint.setShader(gradient);
                textPaint.setColor(0);
                textPaint.setAlpha(255);
            } else {
                // Past end the whole band has been crossed, so the text shows plain endColor.
                textPaint.setShader(null);
                textPaint.setColor(endColor);
            }
        }
    }
}
