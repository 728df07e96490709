/*
 * Draws its image as an app icon. The drawable is turned into a bitmap and drawn into bounds,
 * shrunk to 80% when its corners test as transparent. A bundled bitmap is then drawn over it with
 * DST_IN so the icon stays only where that bitmap is opaque. onMeasure sets bounds, the rectangle
 * every draw uses, so it must run before onDraw. With enableAppIcon false the view draws as a
 * plain image view.
 */
package com.vivo.remotecontrol.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import app.util3.NightModeUtil;
import com.vivo.remotecontrol.R;

public class AppIconView extends AppCompatImageView {
    public Paint paint;
    public Rect bounds;
    public Bitmap iconBitmap;
    public Bitmap maskBitmap;
    public boolean enableAppIcon = true;
    public boolean enableMaskLine = true;
    public PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    /**
     * Set on the canvas at the start of onDraw so scaled bitmaps are filtered and anti-aliased.
     */
    public PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);

    public AppIconView(Context context) {
        super(context);
        init(context);
    }


    public AppIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        bounds = new Rect();
        // Giving the view its own layer makes the DST_IN pass in onDraw cut only this view's
        // pixels, not whatever is drawn beneath it.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width = drawable.getIntrinsicWidth();   //获取drawable的宽
        int height = drawable.getIntrinsicHeight(); //获取drawable的高
        // A drawable with no intrinsic size, such as a color drawable, reports -1 and yields null,
        // which onDraw treats as nothing to draw.
        if (width < 0 || height < 0){
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                drawable.getOpacity() != PixelFormat.OPAQUE ?
                        Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);//获取bitmap
        Canvas canvas = new Canvas(bitmap); //创建一个绘制到bitmap上的canvas
        drawable.setBounds(0, 0, width, height);    //绘制范围
        drawable.draw(canvas);//将drawable绘制到bitmap
        return bitmap;
    }

    public int calculateInSampleSize(BitmapFactory.Options options,
                                     int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height <= reqHeight && width <= reqWidth) {
            return 1;
        }

        // 以2的幂次增大inSampleSize，直到宽或高的一半不再大于目标宽高
        final int halfHeight = height / 2;
        final int halfWidth = width / 2;
        // Example: a 400x300 image with a 100x100 target gives halves of 200 and 150; both exceed
        // 100, so the size doubles to 2; 150/2=75 ends the loop, so the result is 2 and the decode
        // is 200x150.
        while (halfHeight / inSampleSize > reqHeight && halfWidth / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    public Bitmap decodeSampledResource(Resources res, int resId,
                                        int reqWidth, int reqHeight) {

        // 第一次解析将inJustDecodeBounds设置为true，来获取图片大小
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);

        // 调用上面定义的方法计算inSampleSize值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 使用获取到的inSampleSize值再次解析图片
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeResource(res, resId, options);

        return bitmap;
    }

    public final Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Any other drawable is rendered into a new bitmap on each call, and onDraw calls this
            // on every frame.
            return drawableToBitmap(drawable);
        }
    }

    public final int measureSize(int defaultSize, int measureSpec) {
        int size = defaultSize;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // EXACTLY and AT_MOST both take the spec size; only UNSPECIFIED keeps defaultSize, which
        // is 100 when called from onMeasure.
        if (specMode == MeasureSpec.EXACTLY) {
            size = specSize;
        } else if (specMode == MeasureSpec.AT_MOST) {
            size = specSize;
        }
        return size;
    }

    public final boolean hasRoundedCorners(Bitmap bitmap) {

        if (bitmap == null) {
            return false;
        }

        // Samples eight points inset by a tenth of the width, and only an exact 0 pixel counts as
        // transparent. For a 100x100 bitmap, maxX=99, deltaStart=9, deltaEnd=90 and bottom=90.
        // (9,9), (90,9), (99,90) and (90,90) must be transparent, while (9,49), (90,49), (49,9)
        // and (49,90) must not be.
        int maxX = bitmap.getWidth() - 1;
        int maxY = bitmap.getHeight() - 1;
        int deltaStart = maxX / 10;
        int deltaEnd = maxX - deltaStart;
        int bottom = maxY - deltaStart;
        if (bitmap.getPixel(deltaStart, deltaStart) == Color.TRANSPARENT
                && bitmap.getPixel(deltaEnd, deltaStart) == Color.TRANSPARENT
                && bitmap.getPixel(maxX, bottom) == Color.TRANSPARENT
                && bitmap.getPixel(deltaEnd, bottom) == Color.TRANSPARENT
                && bitmap.getPixel(deltaStart, maxY / 2) != Color.TRANSPARENT
                && bitmap.getPixel(deltaEnd, maxY / 2) != Color.TRANSPARENT
                && bitmap.getPixel(maxX / 2, deltaStart) != Color.TRANSPARENT
                && bitmap.getPixel(maxX / 2, bottom) != Color.TRANSPARENT) {
            return true;
        }

        return false;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        if (enableAppIcon) {
            NightModeUtil.setCanvasNightMode(canvas, 0);
            Drawable drawable = getDrawable();
            if (drawable != null) {
                Bitmap bitmap = getBitmapFromDrawable(drawable);
                if (bitmap != null) {
                    if (hasRoundedCorners(bitmap)) {
                        canvas.save();
                        //0.8 is scale
                        canvas.scale(0.8f, 0.8f, bounds.width() / 2.0f, bounds.height() / 2.0f);
                        canvas.drawBitmap(bitmap, null, bounds, paint);
                        canvas.restore();
                    } else {
                        canvas.drawBitmap(bitmap, null, bounds, paint);
                    }

                    // From here the paint uses DST_IN: the next bitmap drawn keeps the icon's
                    // pixels only where that bitmap is opaque and clears them elsewhere.
                    paint.setXfermode(xfermode);

                    // Decoded once, sampled to the bounds at that moment, and reused; it is
                    // decoded again only after being recycled.
                    if (iconBitmap == null || iconBitmap.isRecycled()) {
                        iconBitmap = decodeSampledResource(getResources(),
                                R.mipmap.mipmap_0004, bounds.width(), bounds.height());
                    }

                    if (enableMaskLine) {
                        if (maskBitmap == null || maskBitmap.isRecycled()) {
                            maskBitmap = BitmapFactory.decodeResource(getResources(),
                                    R.mipmap.mipmap_0007);
                        }
                    }

                    canvas.drawBitmap(iconBitmap, null, bounds, paint);

                    // Reset so later draws with this shared paint, including the icon on the next
                    // frame, use normal blending.
                    paint.setXfermode(null);
                }
            }
        } else {
            super.onDraw(canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        float width = measureSize(100, widthMeasureSpec);
        float height = measureSize(100, heightMeasureSpec);

        // bounds is clipped to the size super.onMeasure set; for example, an UNSPECIFIED width
        // with a measured width of 48 gives a bounds width of min(100, 48) = 48.
        bounds.set(0, 0, Math.min((int) width, getMeasuredWidth()),
                Math.min((int) height, getMeasuredHeight()));
    }

    public void setEnableAppIcon(boolean enableAppIcon) {
        this.enableAppIcon = enableAppIcon;
    }

    public void setEnableMaskLine(boolean enableMaskLine) {
        this.enableMaskLine = enableMaskLine;
    }
}
