/*
 * Runs two animators one after the other. startLoading starts an endlessly repeating 0-to-1 sweep
 * whose fraction onDraw turns into a moving band. The returned LoadingInterceptor calls replace,
 * which cancels the sweep, sets the final text and fades the view's alpha back up. mLoading is
 * true from startLoading until that fade ends, and the owner must call onDraw from its own
 * drawing.
 */
package com.torviria.widget.motiontext.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import com.torviria.widget.motiontext.callback.LoadingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingInterceptor;
import com.torviria.widget.motiontext.callback.ReplacingTextStateCallback;
import com.torviria.widget.motiontext.config.LoadingTextEffectConfig;

/**
 * Sweeps a shimmer over a TextView while its text loads, then fades the final text in when it
 * arrives through the returned interceptor.
 */
public class ReplaceTextEffectHelper {
    private static final long REPLACE_DURATION = 250;
    private final TextView mTextView;
    private final Paint mShimmerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator mSweep;
    private ValueAnimator mReplace;
    private float mSweepFraction;
    /**
     * Kept across calls: a startLoading with a null config reuses the colour left from before.
     */
    private int mShimmerColor = 0x66FFFFFF;
    private boolean mLoading;

    public ReplaceTextEffectHelper(TextView textView) {
        mTextView = textView;
    }

    public boolean isLoading() {
        return mLoading;
    }

    public LoadingInterceptor startLoading(LoadingTextEffectConfig config) {
        mLoading = true;
        long duration = 1200;
        if (config != null) {
            duration = config.getSweepDuration();
            mShimmerColor = config.getShimmerColor();
        }
        // A repeated call replaces the running sweep instead of running a second one beside it.
        if (mSweep != null) {
            mSweep.cancel();
        }
        mSweep = ValueAnimator.ofFloat(0f, 1f);
        // ValueAnimator.setDuration throws on negative values, and the 1 ms floor also keeps a
        // repeating cycle from having zero length.
        mSweep.setDuration(Math.max(1, duration));
        mSweep.setRepeatCount(ValueAnimator.INFINITE);
        mSweep.setInterpolator(new LinearInterpolator());
        mSweep.addUpdateListener(animation -> {
            mSweepFraction = (float) animation.getAnimatedValue();
            mTextView.invalidate();
        });
        mSweep.start();
        return new LoadingInterceptor() {
            @Override
            public void interceptLoading(CharSequence text, ReplacingTextStateCallback callback) {
                replace(text, callback);
            }
        };
    }

    private void replace(CharSequence text, ReplacingTextStateCallback callback) {
        if (mSweep != null) {
            mSweep.cancel();
            mSweep = null;
        }
        // The alpha before the fade is its target: with 0.8 the fade passes 0, 0.4 and ends at
        // 0.8.
        final float startAlpha = mTextView.getAlpha();
        // The text is set before the fade so the new text is what fades in.
        mTextView.setText(text);
        mReplace = ValueAnimator.ofFloat(0f, 1f);
        mReplace.setDuration(REPLACE_DURATION);
        mReplace.addUpdateListener(animation -> mTextView.setAlpha(startAlpha * (float) animation.getAnimatedValue()));
        mReplace.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Sets the exact starting alpha, whatever value the last update left.
                mTextView.setAlpha(startAlpha);
                mLoading = false;
                mReplace = null;
                mTextView.invalidate();
                if (callback != null) {
                    callback.onReplacingTextFinished();
                }
            }
        });
        if (callback != null) {
            // The callback receives the interceptor before the fade starts and may end it at once.
            callback.onStartReplacing(new ReplacingInterceptor() {
                @Override
                public void interceptorReplacing() {
                    if (mReplace != null) {
                        mReplace.end();
                    }
                }
            });
        }
        // ValueAnimator.end on an animator not yet started still runs it to its end and calls the
        // end listener; if the callback did that inside onStartReplacing, mReplace and mLoading
        // are already cleared and nothing starts again.
        if (mReplace != null && mLoading) {
            mReplace.start();
        }
    }

    public void onDraw(Canvas canvas) {
        // replace sets mSweep to null, so the shimmer stops as soon as the fade begins.
        if (!mLoading || mSweep == null) {
            return;
        }
        int width = mTextView.getWidth();
        int height = mTextView.getHeight();
        // Before layout the size is 0 and there is nothing to draw on.
        if (width <= 0 || height <= 0) {
            return;
        }
        float band = width / 3f;
        // The band travels from fully off the left edge to fully off the right: width 300 gives
        // band 100, x = -100 at fraction 0, 100 at 0.5 and 300 at 1.
        float x = -band + (width + band) * mSweepFraction;
        // The same colour with alpha 0, so the band fades out towards both of its edges.
        int color = mShimmerColor & 0x00FFFFFF;
        mShimmerPaint.setShader(new LinearGradient(x, 0, x + band, 0,
                new int[]{color, mShimmerColor, color}, null, Shader.TileMode.CLAMP));
        canvas.drawRect(x, 0, x + band, height, mShimmerPaint);
    }
}
