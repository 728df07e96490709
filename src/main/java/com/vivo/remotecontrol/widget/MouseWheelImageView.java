/*
 * Draws one bitmap that the user can drag up and down inside the view, and the bitmap springs back
 * to the centre on release. Touch events store the drag offset in mDY and request a redraw, and
 * onDraw turns that offset into a clamped vertical position. onMeasure sizes the view to the
 * bitmap width and a 100dp height when it wraps content.
 */
package com.vivo.remotecontrol.widget;

import com.torviria.core.utils.DensityUtils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.vivo.remotecontrol.R;

import app.util3.LogUtil2;

public class MouseWheelImageView extends View {
    public Bitmap mSlideBitmap;
    public Paint mPaint;
    public float mTouchY;
    /**
     * Vertical drag offset in pixels from the finger-down point, positive downwards; 0 draws the
     * bitmap centred.
     */
    public int mDY;

    public MouseWheelImageView(Context context) {
        super(context);
        init(context);
    }

    public MouseWheelImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        mSlideBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.imeiname);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mDY = 0;
    }

    @Override
    public void onDraw(Canvas canvas) {
        LogUtil2.logDebug("RemoteControl", "mDY=" + mDY + " getTop=" + getTop() + " getBottom=" + getBottom() +
                " getHeight=" + getHeight() + " mSlideBitmap.getHeight()=" + mSlideBitmap.getHeight());
        // minY is the top of the centred bitmap, halved with integer division before it becomes a
        // float. The drawn top stays between 0 and getHeight() minus the bitmap height: for a
        // 300px view and a 100px bitmap minY is 100, so mDY -150 draws at 0, mDY 120 draws at 200
        // and mDY 30 draws at 130.
        float minY = (getHeight() - mSlideBitmap.getHeight()) / 2;
        //图片上滑动到顶时不再上滑
        if (mDY + minY < 0) {
            canvas.drawBitmap(mSlideBitmap, 0, 0, mPaint);
        } else if (mDY > minY) {
            //图片下拖动到底时停止下滑
            canvas.drawBitmap(mSlideBitmap, 0, getHeight() - mSlideBitmap.getHeight(), mPaint);
        } else {
            //实时根据滑动距离绘制位置
            canvas.drawBitmap(mSlideBitmap, 0, mDY + minY, mPaint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //确定自定义View的宽高
        int width;
        int height;
        int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
        int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        int modeHeight = MeasureSpec.getMode(heightMeasureSpec);
        // AT_MOST, as with wrap_content, takes the bitmap width and a fixed 100dp height; any
        // other mode takes the size from the spec.
        if (modeWidth == MeasureSpec.AT_MOST) {
            width = mSlideBitmap.getWidth();
        } else {
            width = sizeWidth;
        }
        if (modeHeight == MeasureSpec.AT_MOST) {
            height = DensityUtils.dp2px(100.0F);
        } else {
            height = sizeHeight;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取到手指按下时的Y坐标
                mTouchY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                //移动的距离Y（+为向下移动，-为向上移动）
                mDY = (int) (event.getY() - mTouchY);
                break;
            case MotionEvent.ACTION_UP:
                //拖动结束，mDY 恢复0
                mDY = 0;
                break;
            default:
                break;
        }
        LogUtil2.logDebug("RemoteControl", "mDY = " + mDY);
        LogUtil2.logDebug("RemoteControl", "onTouchEvent = " + mDY + (getHeight() - mSlideBitmap.getHeight()) / 2);
        // Redraws after every event, and returning true keeps the later move and up events of the
        // gesture coming to this view.
        invalidate();
        return true;
    }

    public void setMouseWheelListener(MouseWheelListener mouseWheelListener) {
    }

    public void setMouseWheelKeyPressListener(MouseWheelKeyPressListener mouseWheelKeyPressListener) {
    }

    public interface MouseWheelListener {
    }

    public interface MouseWheelKeyPressListener {
    }

}
