/*
 * Draws a filled circle whose radius is animated from 4 down to 1 (passed through
 * DensityUtils.dpToPx) over 200 ms, with up to three ring outlines behind it that a Handler adds
 * one by one. start() launches the animator and the first Handler tick. The animator's end
 * callback calls stop(), which clears the radius, the ring counter and any pending ticks, then
 * redraws. The Handler only changes pulseCount and never invalidates, so ring changes appear on
 * the next redraw that the animator's updates request. onDraw reads the shared waveRadius and
 * pulseCount fields on every frame.
 */
package com.vivo.remotecontrol.widget;

import com.torviria.core.utils.DensityUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import com.vivo.remotecontrol.R;

public class CircleWaveView extends View {
    /**
     * Delay in milliseconds between Handler ticks that raise pulseCount.
     */
    public final int pulseIntervalMs;
    public final int animationStartValue;
    public Paint fillPaint; //填充内容
    public Paint strokePaint; //边框样式
    public ValueAnimator animator;
    /**
     * Radius in dp units before conversion; stop() sets it to 0, so the filled circle is then
     * drawn with zero radius.
     */
    public float waveRadius = 0;
    public boolean running = false;
    /**
     * Number of rings onDraw draws. It is written by the Handler callback and by stop().
     */
    public volatile int pulseCount = 0;
    /**
     * The tick that reaches this value resets the count. With 4, the counts run 1, 2, 3 and then
     * go back to 0 on the fourth tick, so at most three rings are ever drawn.
     */
    public int pulseLimit = 4;
    public Handler handler;
    public final int messageWhat;

    public CircleWaveView(Context context, @Nullable AttributeSet attr) {
        super(context, attr);
        messageWhat=1;
        pulseIntervalMs=30;
        animationStartValue=4;
        initialize();
    }

    public final void initialize() {
        //填充画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_00bf));
        //内容边框
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        //动画延迟
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // Only messages carrying messageWhat advance the ring chain.
                if (message.what == messageWhat) {
                    pulseCount++;
                    if (pulseCount < pulseLimit) {
                        // Each tick schedules the next one. A tick arrives immediately, then at
                        // 30, 60 and 90 ms; at 90 ms the count hits 4 and drops to 0, before the
                        // 200 ms animation ends.
                        handler.sendEmptyMessageDelayed(messageWhat, pulseIntervalMs);
                    }else{
                        pulseCount=0;
                    }

                }
                // Returning false passes the message on to Handler.handleMessage as well.
                return false;
            }
        });
        // Produces the integer values 4, 3, 2, 1 over 200 ms, so the filled circle shrinks.
        animator = ValueAnimator.ofInt(animationStartValue, 1);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation, boolean isReverse) {

            }

            @Override
            public void onAnimationEnd(Animator animation, boolean isReverse) {
                // Ending the animation stops the view, so each start() plays one shrink and then
                // clears everything.
                stop();
            }
        });
        animator.addUpdateListener(animation -> updateRadius(animation));

    }

    public final void updateRadius(ValueAnimator animation) {
//波纹半径
        waveRadius = (int) animation.getAnimatedValue();
        invalidate();
    }

    public boolean getState() {
        return running;
    }

    public void start() {
        // This guard keeps repeated start() calls from restarting the animator or opening a second
        // tick chain.
        if (!running) {
            animator.start();
            running = true;
            // The first tick runs without delay, so pulseCount becomes 1 and the first ring shows
            // on the next frame.
            handler.sendEmptyMessage(messageWhat);
        }
        // Redraws even when the view is already running.
        invalidate();
    }

    public void stop() {
        if (running) {
            animator.pause();
        }
        running = false;
        waveRadius = 0;
        pulseCount = 0;
        invalidate();
        if (handler != null) {
            // A null token removes every pending tick, so an earlier chain can't keep raising
            // pulseCount after stop.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //波纹或者边框设置
        for (int j = 0; j < pulseCount; j++) {
            if (j == 0) {
                strokePaint.setColor(getResources().getColor(R.color.color_00b5));
                strokePaint.setStrokeWidth(DensityUtils.dpToPx(5f));
                // Both centre coordinates use getWidth()/2, so the circles are centred vertically
                // only when the view is square.
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, DensityUtils.dpToPx(15f), strokePaint);
            }
            if (j == 1) {
                strokePaint.setColor(getResources().getColor(R.color.color_05bc));
                strokePaint.setStrokeWidth(DensityUtils.dpToPx(5f));
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, DensityUtils.dpToPx(20f), strokePaint);
            }
            if (j == 2) {
                strokePaint.setColor(getResources().getColor(R.color.color_0604));
                strokePaint.setStrokeWidth(DensityUtils.dpToPx(15f));
                canvas.drawCircle(getWidth() / 2, getWidth() / 2, DensityUtils.dpToPx(30f), strokePaint);
            }
        }
        canvas.drawCircle(getWidth() / 2, getWidth() / 2, DensityUtils.dpToPx(waveRadius), fillPaint);
    }
}
