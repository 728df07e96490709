/*
 * An ImageView that owns two alpha animators. One fades from fully opaque to a configured alpha,
 * and the other fades from the last animated alpha back to 1. Both are built from AlphaAnimAttrs
 * during construction. The down animator writes each animated value into currentAlpha, and
 * getUpAnimator reads that value as its start point on every call, so a release that interrupts a
 * press fades up from wherever the press left off. The view also passes each dispatched touch
 * event to an optional listener before normal dispatch. It draws symbol drawables itself across
 * the whole view, shifted by the padding, and cancels its pending animators when alpha animation
 * is suppressed.
 */
package com.vivo.rxui.view.sideview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.torviria.widget.toolbar.VToolbarSymbolBaseUtils;
import com.vivo.libresponsive.R;

@SuppressLint("AppCompatCustomView")
public class AlphaAnimImageView extends ImageView {

    public Interpolator downInterpolator;
    public Interpolator upInterpolator;
    /**
     * Alpha that the press animation ends at. It defaults to 0.3 and is fixed into the down
     * animator when that animator is created.
     */
    public Float alphaEnd;
    public Integer durationDown;
    public Integer durationUp;
    /**
     * Created lazily, and only once, by getDownAnimator and getUpAnimator. init creates both ahead
     * of time.
     */
    public ObjectAnimator downAnimator;
    public ObjectAnimator upAnimator;
    /**
     * cancelAnimators acts only on these two pending fields, not on downAnimator or upAnimator.
     */
    public ObjectAnimator pendingDownAnimator;
    public ObjectAnimator pendingUpAnimator;
    public Context context;
    public Boolean enableAnim;
    /**
     * Last value produced by the down animator. It is 0 until a press animation runs, so the up
     * animator built during init starts at 0 until then.
     */
    public float currentAlpha;
    /**
     * When it is above 0 it replaces durationUp, but it is checked only at the moment the up
     * animator is first created.
     */
    public long upDuration;
    public OnDispatchTouchListener dispatchTouchListener;
    public boolean alphaAnimSuppressed = false;
    /**
     * Reused on each symbol draw so that onDraw allocates nothing.
     */
    public Rect bounds = new Rect();

    public AlphaAnimImageView(Context context) {
        this(context, null);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    public void setOnDispatchTouchListener(OnDispatchTouchListener l) {
        dispatchTouchListener = l;
    }

    /**
     * Requires durationDown, alphaEnd and downInterpolator to be set already, since durationDown
     * is unboxed here. init sets all three before it calls this method.
     */
    public final ObjectAnimator getDownAnimator() {
        if (downAnimator == null) {
            downAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, alphaEnd);
            downAnimator.setDuration(durationDown);
            downAnimator.setInterpolator(downInterpolator);
            downAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // For example, if a press is interrupted when the value is 0.6, currentAlpha
                    // holds 0.6 and the next up animation runs from 0.6 to 1.
                    currentAlpha = (Float)animation.getAnimatedValue();
                }
            });
        }
        return downAnimator;
    }

    public final ObjectAnimator getUpAnimator() {
        if (upAnimator == null) {
            upAnimator = ObjectAnimator.ofFloat(this, "alpha", currentAlpha, 1f);
            if (upDuration > 0) {
                upAnimator.setDuration(upDuration);
            } else {
                upAnimator.setDuration(durationUp);
            }
            upAnimator.setInterpolator(upInterpolator);
        }
        // The start value is refreshed on every call, not only at creation, so the existing
        // animator picks up the latest currentAlpha.
        upAnimator.setFloatValues(currentAlpha, 1f);
        return upAnimator;

    }

    public final void init(Context context, AttributeSet attrs) {
        this.context = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlphaAnimAttrs, 0, 0);
        // Default durations are 200 ms for the press and 250 ms for the release.
        durationDown = typedArray.getInteger(R.styleable.AlphaAnimAttrs_durationDown, 200);
        durationUp = typedArray.getInteger(R.styleable.AlphaAnimAttrs_durationUp, 250);
        downInterpolator = AnimationUtils.loadInterpolator(this.context,
                typedArray.getResourceId(R.styleable.AlphaAnimAttrs_interpolatorDown, R.anim.alpha_anim_touch_down_interpolator));
        upInterpolator = AnimationUtils.loadInterpolator(this.context,
                typedArray.getResourceId(R.styleable.AlphaAnimAttrs_interpolatorDown, R.anim.alpha_anim_touch_up_interpolator));
        // The default is true, so animation is enabled unless the attribute turns it off.
        enableAnim = typedArray.getBoolean(R.styleable.AlphaAnimAttrs_enableAnim, true);
        alphaEnd = typedArray.getFloat(R.styleable.AlphaAnimAttrs_alphaEnd, 0.3f);
        //预创建
        getDownAnimator();
        // The animators are built only after the durations, interpolators and alphaEnd have been
        // read, because their construction uses those values. The TypedArray is recycled only
        // after everything has been read.
        getUpAnimator();
        typedArray.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (dispatchTouchListener != null) {
            // The listener sees the event before normal dispatch, and it has no effect on the
            // return value.
            dispatchTouchListener.onDispatchTouch(event);
        }
        return super.dispatchTouchEvent(event);
    }

    public final void cancelAnimators() {
        // Each animator is cancelled only when it is present and running.
        if (pendingDownAnimator != null && pendingDownAnimator.isRunning()) {
            pendingDownAnimator.cancel();
        }
        if (pendingUpAnimator != null && pendingUpAnimator.isRunning()) {
            pendingUpAnimator.cancel();
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        // Symbol drawables get bounds equal to the full view size, not reduced by padding, and are
        // drawn from the padding offset. Other drawables take the normal ImageView path.
        if (VToolbarSymbolBaseUtils.isSymbolDrawable(drawable)) {
            final int saveCount = canvas.getSaveCount();
            final int paddingLeft = mPaddingLeft;
            final int paddingTop = mPaddingTop;
            canvas.save();
            canvas.translate(paddingLeft, paddingTop);
            bounds.set(0, 0, getWidth(), getHeight());
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            canvas.translate(-paddingLeft, -paddingTop);
            // restoreToCount returns the canvas to its state before save(), which undoes the
            // translation.
            canvas.restoreToCount(saveCount);
        } else {
            super.onDraw(canvas);
        }
    }

    public void setAlphaAnimSuppressed(boolean suppressed) {
        alphaAnimSuppressed = suppressed;
        // Cancels only when suppression is turned on. Turning it off starts nothing.
        if (suppressed) {
            cancelAnimators();
        }
    }

    public interface OnDispatchTouchListener {
        void onDispatchTouch(MotionEvent event);
    }

}
