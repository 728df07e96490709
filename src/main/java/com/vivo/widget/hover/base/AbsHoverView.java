/*
 * Holds the state every hover effect view shares (pointer position, press alphas, scale, colours
 * and mode flags) as public fields with setters, and leaves the drawing and animation of each
 * stage to subclasses through enter, actionDown, actionUp and exit, with init taking bounds, shape
 * and bitmap. Overlay placement depends only on whether setDecor got a non-null decor, and night
 * mode, read fresh from the configuration on every call, chooses between the normal and dark
 * alphas.
 */
package com.vivo.widget.hover.base;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vivo.widget.hover.R;
import com.vivo.widget.hover.view.TargetView;

/**
 * The view that shows the hover effect under the pointer. It is added to the decor's overlay (decor
 * style) or drawn in a parent (parent style), laid out by hand, and animated through the pointer
 * stages: enter, press, release and exit.
 */
public abstract class AbsHoverView extends ImageView {
    /** Alphas of the press animation, in normal and in dark (night) mode. */
    public float mNormalAlphaStart = 1.0f;
    public float mNormalAlphaEnd = 1.0f;
    public float mDarkAlphaStart = 1.0f;
    public float mDarkAlphaEnd = 1.0f;
    /** Colour resource of the effect's shape. */
    public int mBackgroundColor = R.color.vigour_shadow_light_background;
    /** Last pointer position. */
    public int mCurrentX;
    public int mCurrentY;
    /** Scale that the press animation goes to. */
    public float mScaleCoefficient = TargetView.SCALE_COEFFICIENT;
    /** The decor this view is shown in; null in parent style. */
    public ViewGroup mDecor;
    /**
     * No constructor here sets it, so it stays null until setAnimatorListener is called.
     */
    public AnimatorListener mAnimatorListener;
    /**
     * useLightMode only has a setter here; useDarkMode feeds useDarkStyle together with the
     * night-mode check.
     */
    public boolean useLightMode;
    public boolean useDarkMode;
    /** True until the first frame is drawn. */
    public boolean isFirst = true;
    /** True while the pointer has left every target. */
    public boolean isExit;
    /**
     * Both default to 0.05, and their setters take any value without a range check.
     */
    public float moveCoefficientX = 0.05f;
    public float moveCoefficientY = 0.05f;

    /**
     * Hears the hover view's own animations.
     */
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationUpdate();

        void onAnimationCancel();

        void onAnimationEnd();
    }

    public AbsHoverView(Context context) {
        super(context);
    }

    /**
     * The overloads taking alphas list them in the same order as setAlpha: normal start, normal
     * end, dark start, dark end.
     */
    public abstract void actionDown(int x, int y);

    public abstract void actionDown(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd);

    public abstract void actionUp(int x, int y);

    public abstract void actionUp(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd);

    public abstract void enter(int x, int y, int shape, Rect startRect, Rect endRect);

    /**
     * This overload takes only the two start alphas, normal and dark, and no end ones.
     */
    public abstract void enter(int x, int y, int shape, Rect startRect, Rect endRect, float normalAlphaStart, float darkAlphaStart);

    public abstract void exit(int x, int y, Rect startRect);

    public abstract void init(Rect rect, int shape, Bitmap bitmap);

    public abstract boolean isInAnimation();

    public abstract void endAnimator();

    /**
     * Empty here, like the other non-abstract hooks below; a subclass overrides only the ones it
     * needs, and elsewhere a call does nothing.
     */
    public void endUpAnimator() {
    }

    public abstract void setPivot(int pivotX, int pivotY);

    public abstract void updateShape(int width, int height);

    public abstract void updateBackground();

    public void updateLightColor() {
    }

    public void updateDarkColor() {
    }

    public void showSystemPointer() {
    }

    public void hideSystemPointer() {
    }

    public void removeCallback() {
    }

    /** Lays the view out at the given bounds, as views in an overlay are not laid out by a parent. */
    public void updateLayout(int left, int top, int right, int bottom) {
        layout(left, top, right, bottom);
    }

    /**
     * Sets the four alphas of the press animation. A value outside (0, 1] keeps the current one.
     */
    public void setAlpha(float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        // For example, setAlpha(0.5f, 0f, 1.2f, 1f) sets normal start to 0.5 and dark end to 1,
        // while normal end and dark start keep their values; this overloads View.setAlpha(float)
        // rather than overriding it, so the view's drawn alpha is untouched.
        if (normalAlphaStart > 0 && normalAlphaStart <= 1) {
            mNormalAlphaStart = normalAlphaStart;
        }
        if (normalAlphaEnd > 0 && normalAlphaEnd <= 1) {
            mNormalAlphaEnd = normalAlphaEnd;
        }
        if (darkAlphaStart > 0 && darkAlphaStart <= 1) {
            mDarkAlphaStart = darkAlphaStart;
        }
        if (darkAlphaEnd > 0 && darkAlphaEnd <= 1) {
            mDarkAlphaEnd = darkAlphaEnd;
        }
    }

    /** The dark-mode alpha in night mode, the normal one otherwise. */
    public float selectAlpha(float normalAlpha, float darkAlpha) {
        return isNightMode() ? darkAlpha : normalAlpha;
    }

    /** True when the dark style is asked for and the UI is not in night mode. */
    public boolean useDarkStyle() {
        return useDarkMode && !isNightMode();
    }

    public final boolean isNightMode() {
        // uiMode mixes type bits with night bits, and the mask keeps only the night part, so
        // night-yes with any UI type gives true, while night-no and undefined both give false.
        return (getContext().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public float getDownAnimatorScaleCoefficient() {
        return mScaleCoefficient;
    }

    public void setScaleCoefficient(float scaleCoefficient) {
        mScaleCoefficient = scaleCoefficient;
    }

    public void setCurrentX(int currentX) {
        mCurrentX = currentX;
    }

    public void setCurrentY(int currentY) {
        mCurrentY = currentY;
    }

    public void setDecor(ViewGroup decor) {
        mDecor = decor;
    }

    public boolean isDecorStyle() {
        // Decided by mDecor alone, so setDecor(null) switches the view to parent style.
        return mDecor != null;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    public void setAnimatorListener(AnimatorListener listener) {
        mAnimatorListener = listener;
    }

    public void setUseLightMode(boolean useLightMode) {
        this.useLightMode = useLightMode;
    }

    public void setUseDarkMode(boolean useDarkMode) {
        this.useDarkMode = useDarkMode;
    }

    public float getMoveCoefficientX() {
        return moveCoefficientX;
    }

    public float getMoveCoefficientY() {
        return moveCoefficientY;
    }

    public void setMoveCoefficientX(float moveCoefficientX) {
        this.moveCoefficientX = moveCoefficientX;
    }

    public void setMoveCoefficientY(float moveCoefficientY) {
        this.moveCoefficientY = moveCoefficientY;
    }
}
