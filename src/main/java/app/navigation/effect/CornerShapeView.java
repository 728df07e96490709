/*
 * A view that measures itself to a default or custom size and paints a filled rounded rectangle,
 * unless the subclass reports through isBlurApplied() that material supplies the look.
 * onSizeChanged records the size and bounds that onDraw and getDefaultCornerRadius read, so
 * nothing is painted until a positive size has been laid out. Scale is kept as a logical value
 * times a factor: the setters push the product to View, while getScaleX and getScaleY return only
 * the logical part.
 */
package app.navigation.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.torviria.core.utils.DensityUtils;
import com.torviria.core.utils.DensityUtils2;

/**
 * 圆角形状视图基类
 */
public abstract class CornerShapeView extends View {

    // ========== 尺寸 ==========
    public float cornerRadius = -1; // -1 表示使用默认胶囊形
    /**
     * Copied in onSizeChanged and 0 until the first layout, which makes onDraw return early and
     * gives getDefaultCornerRadius a fallback of 0.
     */
    public int viewWidth;
    public int viewHeight;

    // ========== 变换状态 ==========
    public float scaleX = 1f;
    public float scaleY = 1f;
    /**
     * Multipliers applied on top of scaleX/scaleY whenever either changes; with 1.0001,
     * setScaleX(2) hands View 2.0002 while getScaleX() still returns 2.
     */
    public float scaleXFactor = 1.0001f;
    public float scaleYFactor = 1.0001f;
    /**
     * A positive value replaces the default in onMeasure; 0 or below keeps the 82 dp by 46 dp
     * default.
     */
    public int customWidth = 0;   // 0 表示使用默认值
    public int customHeight = 0;  // 0 表示使用默认值

    // ========== 绘制相关 ==========
    public final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF bounds = new RectF();
    /**
     * Eight entries, an x and a y radius for each corner, all set to the same value in onDraw
     * before each draw.
     */
    public final float[] cornerRadii = new float[8];
    public int fillColor = 0xFFE5E5E5; // 灰色

    // 标记 blur 是否成功应用
    public boolean blurSuccess = true;

    // ========== 构造函数 ==========
    public CornerShapeView(Context context) {
        super(context);
        initPaint();
    }

    // ========== 抽象方法 ==========

    public abstract boolean isBlurApplied();

    // ========== 公共方法 ==========
    public float getEffectiveScaleX() {
        return scaleX * scaleXFactor;
    }
    public float getEffectiveScaleY() {
        return scaleY * scaleYFactor;
    }

    /**
     * Overwrites cornerRadius as a side effect, so onDraw uses the resource value from then on; a
     * negative result falls back to half the shorter side, 23 for an 82 by 46 view.
     */
    public float getDefaultCornerRadius() {
        cornerRadius = NavStyleUtils.getFilletSliderRadius(getResources());
        if (cornerRadius >= 0) {
            return cornerRadius;
        }
        return Math.min(viewWidth, viewHeight) / 2f;
    }

    public CornerShapeView setBlurSuccess(boolean blurSuccess) {
        this.blurSuccess = blurSuccess;
        return this;
    }

    /**
     * 获取当前 X 轴缩放
     */
    @Override
    public float getScaleX() {
        // Returns the logical scale rather than the factored value held by View, so reading it and
        // writing it back does not compound the factor.
        return scaleX;
    }

    /**
     * 获取当前 Y 轴缩放
     */
    @Override
    public float getScaleY() {
        return scaleY;
    }

    /**
     * 设置比率因子
     */
    public void setScaleXFactor(float scaleXFactor) {
        // Reapplies the stored logical scale with the new factor, so changing the factor alone
        // changes the drawn size.
        this.scaleXFactor = scaleXFactor;
        super.setScaleX(this.scaleX * scaleXFactor);
    }

    /**
     * 设置比率因子
     */
    public void setScaleYFactor(float scaleYFactor) {
        this.scaleYFactor = scaleYFactor;
        super.setScaleY(this.scaleY * scaleYFactor);
    }

    /**
     * 设置填充颜色
     * @param color ARGB 颜色值
     */
    public void setFillColor(int color) {
        this.fillColor = color;
        fillPaint.setColor(color);
    }

    /**
     * 设置自定义高度（像素）
     * @param height 高度，0 表示使用默认值
     */
    public void setCustomHeight(int height) {
        // Layout is requested only on a real change, so setting the same value again causes no
        // remeasure.
        if (this.customHeight != height) {
            this.customHeight = height;
            requestLayout();
        }
    }

    /**
     * 设置自定义宽度（像素）
     * @param width 宽度，0 表示使用默认值
     */
    public void setCustomWidth(int width) {
        if (this.customWidth != width) {
            this.customWidth = width;
            requestLayout();
        }
    }

    // ========== X 偏移 ==========

    /**
     * 获取当前水平偏移量
     * @return 偏移量（像素）
     */
    public float getOffsetX() {
        return getTranslationX();
    }

    /**
     * 设置水平偏移量（支持 DynamicAnimation）
     * @param x 目标偏移量（像素）
     */
    public void setOffsetX(float x) {
        setTranslationX(x);
    }

    // ========== 重写缩放方法 ==========

    @Override
    public void setScaleX(float scaleX) {
        this.scaleX = scaleX;
        super.setScaleX(this.scaleX * scaleXFactor);
    }

    @Override
    public void setScaleY(float scaleY) {
        this.scaleY = scaleY;
        super.setScaleY(this.scaleY * scaleYFactor);
    }

    // ========== 生命周期 ==========

    public final void initPaint() {
        // Called from the constructor; being final, no subclass override can run there before the
        // subclass's own fields are set.
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
    }

    // ========== 绘制 ==========

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        bounds.set(0, 0, w, h);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When material is applied the subclass supplies the look, so the plain fill is skipped.
        if (isBlurApplied() || viewWidth <= 0 || viewHeight <= 0) return;

        // 更新圆角半径
        float radius = cornerRadius >= 0 ? cornerRadius : Math.min(viewWidth, viewHeight) / 2f;
        // A negative cornerRadius gives a capsule of half the shorter side, so a 164 by 46 view
        // gets 23 on every corner.
        for (int i = 0; i < 8; i++) {
            cornerRadii[i] = radius;
        }

        // 绘制圆角矩形
        DensityUtils.drawRoundRectPath(
                canvas,
                bounds.left, bounds.top, bounds.right, bounds.bottom,
                cornerRadii,
                fillPaint
        );
    }

    /**
     * The parent's measure specs are ignored; the size depends only on customWidth, customHeight
     * and the dp defaults.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算默认尺寸
        int defaultWidth = Math.round(DensityUtils2.dp2pxBySystem(getContext(), 82 ));
        int defaultHeight = Math.round(DensityUtils2.dp2pxBySystem(getContext(), 46));

        // 应用自定义尺寸（设置后宽度固定为 customWidth + padding）
        int paddingPx = Math.round(DensityUtils2.dp2pxBySystem(getContext(), 8 ));
        // customWidth gets an extra 8 dp while customHeight is used as is; if 8 dp converts to 16
        // px, customWidth 100 measures 116 px wide.
        int width = customWidth > 0 ? customWidth + paddingPx : defaultWidth;
        int height = customHeight > 0 ? customHeight : defaultHeight;

        setMeasuredDimension(width, height);
    }
}
