/*
 * Draws a soft drop shadow behind a floating button using a Paint shadow layer, either as a circle
 * or as a rounded rectangle with per-corner radii. onSizeChanged passes the view size to
 * setFabSize, and onDraw paints only when width, height and shadowEnabled are all set.
 * setShadowColor switches shadowEnabled on, and setting corner radii switches the shape to the
 * rounded rectangle.
 */
package com.torviria.widget.button.fab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.DensityUtils2;

/**
 * 悬浮按钮的阴影视图，绘制圆形或圆角矩形阴影
 **/
public class VFabShadowView extends View {
    // 0:圆形, 1:圆角矩形
    public int shadowShape = 0;
    /**
     * Created by initPaint during construction; onDraw sets a shadow layer on it every time it
     * draws.
     */
    public Paint shadowPaint;
    //阴影高度
    public float shadowHeight;
    //阴影宽度
    public float shadowWidth;
    //阴影整体颜色
    public int shadowColor;

    public Context context;

    /**
     * Offsets in pixels; they start as 1dp to the right and 6dp down, whatever the shape.
     */
    public int offsetY = 0, offsetX = 0;
    public float shadowRadius;
    public boolean shadowEnabled = false;//默认不显示阴影;
    public float shadowScale = 0.3f;//默认的阴影缩小比例;
    public float shadowAlpha = 1.0f;

    public float cornerTopLeft = 0f;
    public float cornerTopRight = 0f;
    public float cornerBottomLeft = 0f;
    public float cornerBottomRight = 0f;

    public final RectF shadowRect;
    public final float[] cornerRadii;
    public final Path shadowPath;

    public VFabShadowView(Context context) {
        this(context, (AttributeSet) null);
    }

    /**
     * The shape is assigned after the chained constructor, which has already set up the offsets
     * with shape 0; both shapes use the same offsets anyway.
     */
    public VFabShadowView(Context context, int shadowShape) {
        this(context, (AttributeSet) null);
        this.shadowShape = shadowShape;
    }

    public VFabShadowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VFabShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.shadowShape = 0;
        shadowRect = new RectF();
        shadowPath = new Path();
        cornerRadii = new float[8];
        setupShadow(context, attrs, defStyleAttr);
    }

    public void setFabCornerRadius(float cornerRadius) {
        setFabCornerRadius(cornerRadius, cornerRadius, cornerRadius, cornerRadius);
    }

    public void setFabCornerRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        this.cornerTopLeft = topLeft;
        this.cornerTopRight = topRight;
        this.cornerBottomLeft = bottomLeft;
        this.cornerBottomRight = bottomRight;

        // Any corner radius call forces the rounded-rectangle shape.
        this.shadowShape = 1;
        invalidate();
    }

    public int applyAlpha(int color, int alpha) {
        // Maps a 0-100 percentage to the 0-255 alpha range. For example, 40 becomes round(102.0),
        // which is 102, and the RGB channels are kept.
        return Color.argb((int) Math.round(alpha * 2.55), Color.red(color), Color.green(color), Color.blue(color));
    }

    public final void initPaint() {
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(Color.TRANSPARENT);
    }

    public final void setupShadow(Context context, AttributeSet attrs, int defStyleAttr) {
        this.context = context;
        if (shadowShape == 1) {
            offsetY = DensityUtils2.dp2px(context, 6.0F);
            offsetX = DensityUtils2.dp2px(this.context, 1.0F);
        } else if (shadowShape == 0) {
            offsetY = DensityUtils2.dp2px(context, 6.0F);
            offsetX = DensityUtils2.dp2px(this.context, 1.0F);
        }
        initPaint();
    }

    public final boolean isUniformRadius() {
        return cornerTopLeft == cornerTopRight
            && cornerTopRight == cornerBottomLeft
            && cornerBottomLeft == cornerBottomRight;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        this.shadowEnabled = true;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until onSizeChanged has supplied a non-zero size and a shadow colour or
        // setEnableFabShadow has turned the shadow on.
        if (shadowWidth > 0 && shadowHeight > 0 && shadowEnabled) {
            // At full shadowAlpha this gives 40 percent, which applyAlpha turns into an alpha of
            // 102.
            int alpha = Math.round(40.0F * shadowAlpha);
            int color = applyAlpha(shadowColor, alpha);

            if (shadowShape == 1) {
                // The blur scales with the shorter side. For example, a 200x56 view with a scale
                // of 0.3 gives 28 × 0.3, which is 8.4.
                float radius = Math.min(shadowWidth, shadowHeight) / 2f * shadowScale;
                shadowPaint.setShadowLayer(radius, offsetX, offsetY, color);

                shadowRect.set(0, 0, shadowWidth, shadowHeight);

                if (isUniformRadius()) {
                    canvas.drawRoundRect(shadowRect, cornerTopLeft, cornerTopLeft, shadowPaint);
                } else {
                    shadowPath.reset();
                    // Path.addRoundRect expects x/y pairs in the order top-left, top-right,
                    // bottom-right, bottom-left, hence the bottom-right before the bottom-left.
                    cornerRadii[0] = cornerRadii[1] = cornerTopLeft;
                    cornerRadii[2] = cornerRadii[3] = cornerTopRight;
                    cornerRadii[4] = cornerRadii[5] = cornerBottomRight;
                    cornerRadii[6] = cornerRadii[7] = cornerBottomLeft;

                    shadowPath.addRoundRect(shadowRect, cornerRadii, Path.Direction.CW);
                    canvas.drawPath(shadowPath, shadowPaint);
                }

            } else {
                float radius = shadowRadius * shadowScale;
                shadowPaint.setShadowLayer(radius, offsetX, offsetY, color);
                // The circle is centred at (r, r) with radius r, so it fills the top-left square
                // of the view.
                canvas.drawCircle(shadowRadius, shadowRadius, shadowRadius, shadowPaint);
            }
        }

        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setFabSize(w, h);
    }

    public void setDefaultOffsetXY(float shadowScale, int offsetX, int offsetY) {
        this.shadowScale = shadowScale;
        // The arguments are in dp and stored in pixels.
        this.offsetX = DensityUtils2.dp2px(context, offsetX);
        this.offsetY = DensityUtils2.dp2px(context, offsetY);
        invalidate();
    }

    public void setEnableFabShadow(boolean enableFabShadow) {
        this.shadowEnabled = enableFabShadow;
        invalidate();
    }

    public void setFabSize(int w, int h) {
        shadowWidth = w;
        shadowHeight = h;
        // Half the shorter side, used both as the circle radius and as the base for its blur.
        shadowRadius = Math.min(shadowWidth, shadowHeight) / 2;
    }

    public void setShadowAlpha(float alpha) {
        this.shadowAlpha = alpha;
        invalidate();
    }

    public void setShadowShape(int shadowShape) {
        if (this.shadowShape != shadowShape) {
            this.shadowShape = shadowShape;
            invalidate();
        }
    }
}
