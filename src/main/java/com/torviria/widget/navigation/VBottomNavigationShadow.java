/*
 * Hosts bottom navigation content above a soft rounded-rectangle shadow that it paints itself as a
 * bitmap background. The constructor sets a top padding equal to the shadow size so children sit
 * below the shadow band. onSizeChanged and setCornerRadius regenerate the bitmap for the current
 * size. They do so only while the static VBottomNavigationView.isBlurEnabled flag is off and no
 * background has been set from outside; setBackground records such a background so it wins from
 * then on.
 */
package com.torviria.widget.navigation;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VBottomNavigationShadow extends FrameLayout {

    public Paint paint;
    public int shadowColor;
    public float shadowPadding;
    public float cornerRadius;
    public Drawable backgroundDrawable;

    public VBottomNavigationShadow(@NonNull Context context) {
        this(context, null);
    }

    public VBottomNavigationShadow(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomNavigationShadow(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public final Bitmap createShadowBitmap(int viewWidth, int viewHeight, float blurRadius, int shadowColor, int fillColor) {
        // 按1/4尺寸绘制阴影位图
        final int scale = 4;
        viewWidth = viewWidth / scale;
        viewHeight = viewHeight / scale;
        blurRadius = blurRadius / scale;

        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);

        // 缩小矩形区域的计算
        RectF rect = new RectF(blurRadius, blurRadius,
                (float) viewWidth - blurRadius,
                (float) viewHeight - blurRadius);
        paint.setColor(fillColor);
        // Layout preview skips the shadow layer, leaving only the fill.
        if (!isInEditMode()) {
            paint.setShadowLayer(blurRadius, 0, 0, shadowColor);
        }
        // 缩小圆角半径
        float scaledRadius = cornerRadius / scale;
        canvas.drawRoundRect(rect, scaledRadius, scaledRadius, paint);
        return bitmap;
    }

    public final void initDefaults(AttributeSet attrs) {
        shadowPadding = 20f;
        shadowColor = getResources().getColor(R.color.torviria_bottomnavigationview_divider_shadow_color_rom13_5);
    }

    public final void init(Context context, AttributeSet attrs) {
        // Defaults come first because the padding set below reads shadowPadding.
        initDefaults(attrs);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        setPadding(0, (int) shadowPadding, 0, 0);
    }

    public final void updateBackground(int width, int height) {
        Bitmap bitmap = createShadowBitmap(width, height, shadowPadding, shadowColor, 0);
        super.setBackground(new BitmapDrawable(bitmap));
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 如果是模糊模式或自定义了背景，则不使用默认背景
        if (w > 0 && h > 0 && !VBottomNavigationView.isBlurEnabled && backgroundDrawable == null) {
            updateBackground(w, h);
            return;
        }
        // An outside background is reapplied after a resize; with blur on and none set, the
        // current background is left as it is.
        if (backgroundDrawable != null) {
            setBackground(backgroundDrawable);
        }
    }

    @Override
    public void setBackground(Drawable background) {
        super.setBackground(background);
        // Only backgrounds set from outside are recorded; the generated shadow bitmap bypasses
        // this, so later size or radius changes regenerate it.
        this.backgroundDrawable = background;
    }

    // 仅在圆角变化时更新
    public void setCornerRadius(float radius) {
        // Skips regeneration when the radius is unchanged or the view has no size yet;
        // onSizeChanged later draws with the stored radius.
        if (this.cornerRadius != radius) {
            this.cornerRadius = radius;
            int w = getWidth();
            int h = getHeight();
            if (w > 0 && h > 0 && !VBottomNavigationView.isBlurEnabled && this.backgroundDrawable == null) {
                updateBackground(w, h);
            }
        }
    }

}
