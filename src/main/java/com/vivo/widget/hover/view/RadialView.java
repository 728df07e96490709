/*
 * Draws a hover highlight as a path filled twice, first with a flat translucent paint and then
 * with a radial gradient centred on the current pointer position, and animates it through enter,
 * press, release and exit. Subclasses fill mPath in updatePath, which runs together with
 * updateGradient whenever the view's size changes. All four animations share one animator field:
 * each first cancels and strips the running set, then builds and starts its own, and a shared
 * listener clears the field once a set ends. When built from a parent view, enter hides that
 * parent's pointer icon and exit restores the default one.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.PointerIcon;
import android.view.View;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.base.AbsHoverView;

import logging.HoverLog;

public abstract class RadialView extends AbsHoverView {
    private static final String TAG = "RadialView";
    protected final Path mPath = new Path();
    private final Path mDrawPath = new Path();
    private final Paint mPaint = new Paint();
    /**
     * Easing curve shared by every animation in this class.
     */
    private final PathInterpolator interpolator = new PathInterpolator(0.1f, 0.17f, 0.29f, 1.0f);
    /**
     * Alpha, out of 255, of the flat background pass in onDraw.
     */
    protected int mBgAlpha = 16;
    /**
     * mColors and mStops feed RadialGradient and must stay the same length; setGradient enforces
     * that for replacements.
     */
    protected int[] mColors = {-1996488705, 855638015, 385875967, 0};
    protected float[] mStops = {0.06f, 0.36f, 0.64f, 1.0f};
    /**
     * The running AnimatorSet, or null once the shared listener has seen it end.
     */
    private AnimatorSet animator = null;
    private RadialGradient mGradient;
    /**
     * Rest translation that actionDown and exit animate back to; set by initTranslation.
     */
    private float initTranslationX = 0.0f;
    private float initTranslationY = 0.0f;

    /**
     * Only set by the View constructor; when null, enter and exit leave pointer icons alone.
     */
    private View mParent;
    public RadialView(Context context) {
        super(context);
        this.mPaint.setAntiAlias(true);
    }

    public RadialView(View view) {
        this(view.getContext());
        this.mParent = view;
    }

    @Override
    public void actionDown(int x, int y) {
        actionDown(x, y, this.mNormalAlphaStart, this.mNormalAlphaEnd, this.mDarkAlphaStart, this.mDarkAlphaEnd);
    }

    @Override
    public void actionUp(int x, int y) {
        actionUp(x, y, this.mNormalAlphaStart, this.mNormalAlphaEnd, this.mDarkAlphaStart, this.mDarkAlphaEnd);
    }

    @Override
    public boolean isInAnimation() {
        return false;
    }

    @Override
    public void init(Rect rect, int i, Bitmap bitmap) {
    }

    public void enter(int x, int y, int position, Rect normalBounds, Rect focusBounds) {
        enter(x, y, position, normalBounds, focusBounds, this.mNormalAlphaStart, this.mDarkAlphaStart);
    }

    @Override
    public void actionDown(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        // Cancelling and removing listeners first keeps the old set from animating the same
        // properties as the new one, and stops its listeners from acting on this view later.
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        // Press settles the view back to scale 1 and its rest translation over 150 ms, starting
        // from wherever the last animation left it.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1.0f);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), this.initTranslationX);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), this.initTranslationY);
        animatorSet = new AnimatorSet();
        this.animator = animatorSet;
        animatorSet.playTogether(new Animator[]{ofFloat, ofFloat2, ofFloat3, ofFloat4});
        this.animator.setDuration(150);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);
        this.animator.start();
    }

    @Override
    public void actionUp(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        // Release grows the view back to mScaleCoefficient; translation is left where it is.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), this.mScaleCoefficient);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), this.mScaleCoefficient);
        AnimatorSet animatorSet2 = new AnimatorSet();
        this.animator = animatorSet2;
        animatorSet2.playTogether(new Animator[]{ofFloat, ofFloat2});
        this.animator.setDuration(150);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);
        this.animator.start();
    }

    @Override
    public void enter(int x, int y, int position, Rect normalBounds, Rect focusBounds, float normalAlphaStart, float darkAlphaStart) {
        HoverLog.info("enter");
        // Places the view on normalBounds before animating, so scaling starts from that rect.
        layout(normalBounds.left, normalBounds.top, normalBounds.right, normalBounds.bottom);
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        // Enter always starts from scale 1 and alpha 0, whatever state a cancelled animation left
        // behind.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "scaleX", 1.0f, this.mScaleCoefficient);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", 1.0f, this.mScaleCoefficient);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        this.animator = animatorSet2;
        animatorSet2.playTogether(new Animator[]{ofFloat, ofFloat2, ofFloat3});
        this.animator.setDuration(150);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animator) {
                super.onAnimationStart(animator);
                // Visibility is switched on when the set starts, so the view appears together with
                // its fade-in; the parent's pointer icon is hidden at the same moment, leaving
                // only the highlight.
                RadialView.this.setVisibility(View.VISIBLE);
                if (mParent != null) {
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(getContext(),
                            PointerIcon.TYPE_NULL));
                }
            }
        });
        this.animator.start();
    }

    /**
     * Shared end listener: drops the finished set so the field does not keep a stale animator.
     */
    private final AnimatorListenerAdapter animatorListenerAdapter = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animator) {
            super.onAnimationEnd(animator);
            HoverLog.debug("onAnimationEnd: ");
            if (RadialView.this.animator != null) {
                RadialView.this.animator.removeAllListeners();
                RadialView.this.animator = null;
            }
        }

        @Override
        public void onAnimationStart(Animator animator) {
            super.onAnimationStart(animator);
            HoverLog.debug("onAnimationStart");
        }
    };

    /**
     * Records the rest position and applies it at once, so the view starts there and later press
     * and exit animations return to it.
     */
    public void initTranslation(float initTranslationX, float initTranslationY) {
        this.initTranslationX = initTranslationX;
        this.initTranslationY = initTranslationY;
        setTranslationX(initTranslationX);
        setTranslationY(initTranslationY);
    }

    @Override
    public void exit(int x, int y, Rect normalBounds) {
        HoverLog.info("exit");
        AnimatorSet animatorSet = this.animator;
        if (animatorSet != null) {
            animatorSet.cancel();
            animatorSet.removeAllListeners();
        }
        // Exit runs shorter, 117 ms, and reverses everything together: scale to 1, translation to
        // rest, alpha to 0.
        ObjectAnimator ofFloat = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1.0f);
        ObjectAnimator ofFloat2 = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1.0f);
        ObjectAnimator ofFloat3 = ObjectAnimator.ofFloat(this, "translationX", getTranslationX(), this.initTranslationX);
        ObjectAnimator ofFloat4 = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), this.initTranslationY);
        ObjectAnimator ofFloat5 = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        AnimatorSet animatorSet2 = new AnimatorSet();
        this.animator = animatorSet2;
        animatorSet2.playTogether(new Animator[]{ofFloat, ofFloat2, ofFloat5, ofFloat3, ofFloat4});
        this.animator.setDuration(117);
        this.animator.setInterpolator(this.interpolator);
        this.animator.addListener(this.animatorListenerAdapter);
        this.animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                super.onAnimationEnd(animator);
                // INVISIBLE is set only when the set ends, after the fade-out, and the parent's
                // default pointer icon comes back then.
                RadialView.this.setVisibility(View.INVISIBLE);
                if (mParent != null) {
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(mParent.getContext(),
                            PointerIcon.TYPE_DEFAULT));
                }
            }
        });
        this.animator.start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.save();
        // mPath is copied into mDrawPath so the offset does not change the subclass's path.
        this.mDrawPath.set(this.mPath);
        // Offsetting the path by minus the current position and translating the canvas by plus
        // that amount cancel out for the path, which stays where updatePath put it, but move the
        // canvas origin, and so the gradient's centre, to the current position. Example: with
        // mCurrentX 30, a path point at x 30 is shifted to 0 and drawn back at 30, while the
        // gradient centre lands at 30.
        this.mDrawPath.offset(-this.mCurrentX, -this.mCurrentY);
        canvas.translate(this.mCurrentX, this.mCurrentY);
        this.mPaint.setAlpha(this.mBgAlpha);
        // The shader is cleared because the paint is reused and still holds the gradient from the
        // previous frame.
        this.mPaint.setShader(null);
        canvas.drawPath(this.mDrawPath, this.mPaint);
        // The gradient pass uses full paint alpha, so the colours' own alpha decides its opacity.
        this.mPaint.setAlpha(255);
        if (this.mGradient != null) {
            this.mPaint.setShader(this.mGradient);
            canvas.drawPath(this.mDrawPath, this.mPaint);
        }
        canvas.restore();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Path and gradient both depend on the size, so both are rebuilt here.
        updatePath();
        updateGradient();
    }

    public abstract void updatePath();

    public void setBgAlpha(int i) {
        this.mBgAlpha = i;
    }

    public void setGradient(int[] iArr, float[] fArr) {
        // Arrays that are null, empty or of different lengths are ignored and the current gradient
        // stays; accepted arrays are kept by reference, not copied.
        if (iArr != null && fArr != null && iArr.length == fArr.length && iArr.length != 0) {
            this.mColors = iArr;
            this.mStops = fArr;
            updateGradient();
        }
    }

    public void updateGradient() {
        // RadialGradient needs a positive radius, so a view with no size gets no gradient and
        // onDraw draws only the flat pass.
        if (getWidth() <= 0 || getHeight() <= 0) {
            this.mGradient = null;
            return;
        }
        // Centred at the canvas origin, which onDraw moves to the pointer; the radius is the
        // larger side, for example 200 for a 200 by 120 view, and CLAMP keeps the last colour
        // beyond it.
        this.mGradient = new RadialGradient(0.0f, 0.0f, (float) Math.max(getWidth(), getHeight()), this.mColors, this.mStops, Shader.TileMode.CLAMP);
    }
}
