/*
 * ImageView that clips its drawing to a rectangle with a separate radius for each corner. init
 * reads the radii from attributes, onLayout caches the size, and onDraw builds the clip path from
 * both before the parent draws the image.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import com.vivo.remotecontrol.R;

/**
 * 可设置圆角大小的 ImageView；
 * 只在控件的大小（宽*高）大于空出的圆角空间时才进行裁切；
 * 控件拉伸时圆角大小保持不变；
 */

public class RadiusImageView extends AutoFitImageView {

    // 圆角大小（弧形空出的路径）
    public int cornerRadius;
    public int topLeftRadius;
    public int topRightRadius;
    public int bottomRightRadius;
    public int bottomLeftRadius;

    public float viewWidth, viewHeight;
    /**
     * Also marks an unset corner: any corner read as 0 takes cornerRadius instead.
     */
    public int defaultRadius = 0;

    /**
     * The constructor chain runs init in each constructor it passes through, up to three times;
     * each run reads the same attributes, so the fields end with the same values.
     */
    public RadiusImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Reads the shared radius and the four corner radii by index within RoundCornerImageView. A
     * corner left at 0 takes the shared radius, so a shared 16 with only topLeft 8 gives 8, 16,
     * 16, 16, and a single corner cannot be set to 0 under a nonzero shared radius.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);

        // 解析四个圆角的弧度（没有设置全局圆角 = 0）
        this.cornerRadius = ta.getDimensionPixelOffset(4, defaultRadius);
        this.topLeftRadius = ta.getDimensionPixelOffset(1, defaultRadius);
        this.topRightRadius = ta.getDimensionPixelOffset(3, defaultRadius);
        this.bottomRightRadius = ta.getDimensionPixelOffset(2, defaultRadius);
        this.bottomLeftRadius = ta.getDimensionPixelOffset(0, defaultRadius);

        // 读取全局圆角属性
        if(defaultRadius == topLeftRadius) {
            this.topLeftRadius = cornerRadius;
        }
        if(defaultRadius == topRightRadius) {
            this.topRightRadius = cornerRadius;
        }
        if(defaultRadius == bottomRightRadius) {
            this.bottomRightRadius = cornerRadius;
        }
        if (defaultRadius == bottomLeftRadius) {
            this.bottomLeftRadius = cornerRadius;
        }

        // Returns the TypedArray to the framework once all values have been read.
        ta.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Clipping needs room for the larger corner on each side. For example, radii of 20 and 30
        // on the left and 10 on the right need a width of at least 40. Both checks allow
        // equality.
        int maxGravity1 = Math.max(topLeftRadius, bottomLeftRadius);
        int maxGravity2 = Math.max(topRightRadius, bottomRightRadius);
        int maxGravity3 = Math.max(topLeftRadius, topRightRadius);
        int maxGravity4 = Math.max(bottomLeftRadius, bottomRightRadius);

        boolean canMakeRoundCorner = (viewWidth >= maxGravity1 + maxGravity2)
                && (viewHeight >= maxGravity3 + maxGravity4);

        if(canMakeRoundCorner) {
            Path path = new Path();

            // 左上角圆角
            path.moveTo(topLeftRadius, 0);

            // 右上角圆角
            path.lineTo(viewWidth - topRightRadius, 0);
            // Corners are quadratic curves with the corner point as the control point, not
            // circular arcs; for a 200 by 100 view with radius 10, the top-right curve runs from
            // (190,0) to (200,10).
            path.quadTo(viewWidth, 0, viewWidth, topRightRadius);

            // 右下角圆角
            path.lineTo(viewWidth, viewHeight - bottomRightRadius);
            path.quadTo(viewWidth, viewHeight, viewWidth - bottomRightRadius, viewHeight);

            // 左下角圆角
            path.lineTo(bottomLeftRadius, viewHeight);
            path.quadTo(0, viewHeight, 0, viewHeight - bottomLeftRadius);

            // 左上角圆角
            path.lineTo(0, topLeftRadius);
            path.quadTo(0, 0, topLeftRadius, 0);

            canvas.clipPath(path);
        }

        // Clipping happens before the parent draws, so the image is cut to the path; when the size
        // check fails, the image is drawn unclipped.
        super.onDraw(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        viewWidth = getWidth();
        viewHeight = getHeight();
    }
}
