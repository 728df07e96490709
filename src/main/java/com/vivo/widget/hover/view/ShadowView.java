/*
 * Draws a filled hover highlight and animates it between an outer shape and an inner shape. init
 * sets the outer shape and bounds; enter moves the view to the end rectangle's centre while
 * morphing toward the inner shape, and exit moves it to a given point while morphing back (or
 * fading out for pointer styles 3 and 4); actionDown and actionUp scale it to 0.92 and back. The
 * enter and exit animators hand off to each other: whichever starts reads the other's current
 * values and cancels it, so an interrupted animation continues from where it was. Every frame
 * writes width, height, radius and alpha into mCurrentShape, re-lays out the view, and onDraw
 * paints a rounded rectangle from those values, while the system pointer icon is hidden or
 * restored depending on HoverEffect.mCurrentPointerStyle.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.AbsHoverView;

import app.hover.StyleParams;

import logging.HoverLog;
import util.PointerArrow;
import util.PointerHelper;

public class ShadowView extends AbsHoverView {
    private final String TAG = "ShadowView";
    /**
     * True only until the first onDraw, which draws the outer circle instead of the animated
     * rounded rectangle.
     */
    private boolean first = true;
    /**
     * Set by the enter and exit animators' start listeners and cleared by their end listeners; the
     * press animators never change it.
     */
    private boolean inAnimation = false;
    private final Context mContext;
    /**
     * Live shape written by the enter and exit update listeners and by updateShape, and read by
     * onDraw; getType and getColor are used as the drawn width and height.
     */
    private final StyleParams mCurrentShape;
    private final ViewGroup mParent;
    /**
     * Pivot in view-local coordinates; enter sets it to half the start rectangle's size, so the
     * rounded rectangle is drawn centred in the view.
     */
    private int mPivotX;
    private int mPivotY;
    private Paint mPaint;
    /**
     * Position of the previous exit frame, used to turn absolute animated positions into per-frame
     * offsets.
     */
    private int mLastX;
    private int mLastY;
    private StyleParams mInnerShape;
    private StyleParams mOuterShape;
    /**
     * One cubic-bezier easing curve shared by all four animators, each of which runs for 150 ms.
     */
    private final PathInterpolator mInterpolator = new PathInterpolator(0.1f, 0.17f, 0.29f, 1f);
    private ObjectAnimator mDownAnimator;
    private ObjectAnimator mUpAnimator;
    private ValueAnimator mEnterAnimator;
    private ValueAnimator mExitAnimator;
    private Rect mEnterRect;
    private Rect mExitRect;

    /**
     * The paint color comes from mBackgroundColor, so that field must already hold a color
     * resource when the constructor runs.
     */
    public ShadowView(Context context, ViewGroup parent) {
        super(context);
        mContext = context;
        mInnerShape = new StyleParams();
        mOuterShape = new StyleParams();
        mCurrentShape = new StyleParams();
        mParent = parent;
        initPaint();
        PointerHelper.applyState(this, 0);
    }

    /**
     * Fill style with anti-aliasing and dither; the stroke width has no effect on filled shapes.
     */
    private void initPaint() {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(5.0f);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mContext.getColor(mBackgroundColor));

    }

    /**
     * Press feedback: shrinks to 0.92 scale and animates alpha to the given end values, starting
     * from wherever a running release animation currently is.
     */
    @Override
    public void actionDown(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        setDownAnimator(normalAlphaStart, normalAlphaEnd, darkAlphaStart, darkAlphaEnd).start();
    }

    @Override
    public void actionDown(int x, int y) {
        setDownAnimator(mNormalAlphaStart, mNormalAlphaEnd, mDarkAlphaStart, mDarkAlphaEnd).start();
    }

    /**
     * Uses the inherited default alpha values; the release animation returns scale to 1.
     */
    @Override
    public void actionUp(int x, int y) {
        actionUp(x, y, mNormalAlphaStart, mNormalAlphaEnd, mDarkAlphaStart, mDarkAlphaEnd);
    }

    @Override
    public void actionUp(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        setUpAnimator(normalAlphaStart, normalAlphaEnd, darkAlphaStart, darkAlphaEnd).start();
    }

    /**
     * end() jumps each running animator to its final values and fires its end listener, so ending
     * a running exit still hides the view and restores the arrow pointer icon.
     */
    @Override
    public void endAnimator() {
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            mEnterAnimator.end();
        }
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            mExitAnimator.end();
        }
    }

    /**
     * Convenience overload that uses the inherited default start alphas.
     */
    public void enter(int positionX, int positionY, int shape, Rect startRect, Rect endRect) {
        enter(positionX, positionY, shape, startRect, endRect, mNormalAlphaStart, mDarkAlphaStart);
    }

    @Override
    public void enter(int positionX, int positionY, int shape, Rect startRect, Rect endRect, float normalAlphaStart, float darkAlphaStart) {
        // Resets the paint color, since the style 2 colour blend of a previous enter or exit
        // leaves it at an interpolated value.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        // The inner shape takes the start rectangle's size; its weight, the value selectAlpha
        // returns, becomes the alpha the enter animation ends at.
        setInnerShape(new StyleParams(startRect.width(), startRect.height(), shape, selectAlpha(normalAlphaStart, darkAlphaStart)));
        // Half sizes centre the view on the given position: for a 40 x 30 rect at (100, 200) the
        // pivot is (20, 15) and the layout is (80, 185, 120, 215).
        int radius = startRect.width() / 2;
        int radius_2 = startRect.height() / 2;

        setPivot(radius, radius_2);

        layout(positionX - radius, positionY - radius_2, positionX + radius, positionY + radius_2);
        // Must follow setInnerShape, because the enter animator reads mInnerShape for its end
        // values and, for styles 3 and 4, its start values.
        setEnterAnimator(positionX, positionY, startRect, endRect).start();
    }

    @Override
    public void exit(int positionX, int positionY, Rect startRect) {
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        // The exit animator starts from startRect's centre unless an enter animation is still
        // running.
        setExitAnimator(positionX, positionY, startRect).start();
    }

    /**
     * Sets the outer shape from the given rect with a fixed weight, lays the view out on that rect
     * and applies the weight as the view alpha; the bitmap is not used here.
     */
    @Override
    public void init(Rect rect, int shape, Bitmap bitmap) {
        setOuterShape(new StyleParams(rect.width(), rect.height(), shape, 0.5546577f));
        layout(rect.left, rect.top, rect.right, rect.bottom);
        setAlpha(mOuterShape.getWeight());
    }

    /**
     * Delegates to setImageBitmap from the base class.
     */
    public void initView(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public boolean isInAnimation() {
        return inAnimation;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first frame draws a circle whose centre and radius all equal the outer shape's
        // radius, so it fits the view only when that radius is half the outer size.
        if (first) {
            canvas.drawCircle(mOuterShape.getRadius(), mOuterShape.getRadius(), mOuterShape.getRadius(), mPaint);
            first = false;
        } else {
            // Rounded rectangle centred on the pivot: with pivot (20, 15), width 40 and height 30
            // it spans (0, 0) to (40, 30), using the current radius for both corner radii.
            canvas.drawRoundRect(mPivotX - mCurrentShape.getType() / 2f, mPivotY - mCurrentShape.getColor() / 2f, mPivotX + mCurrentShape.getType() / 2f, mPivotY + mCurrentShape.getColor() / 2f, mCurrentShape.getRadius(), mCurrentShape.getRadius(), mPaint);
        }
    }

    /**
     * Only stores the values; onDraw reads them on the next invalidate.
     */
    @Override
    public void setPivot(int pivotX, int pivotY) {
        this.mPivotX = pivotX;
        this.mPivotY = pivotY;
    }

    /**
     * Re-reads mBackgroundColor into the paint without redrawing, so the change shows on the next
     * invalidate.
     */
    @Override
    public void updateBackground() {
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    /**
     * Stores shape in the type field and radius in the color field of mCurrentShape, the two
     * fields onDraw reads as the rectangle's horizontal and vertical extent.
     */
    @Override
    public void updateShape(int shape, int radius) {
        mCurrentShape.setType(shape);
        mCurrentShape.setColor(radius);
    }

    /**
     * Replaced on each enter; the exit animator reads it for its start values and, for styles 3
     * and 4, its end values.
     */
    public void setInnerShape(StyleParams innerShape) {
        mInnerShape = innerShape;
    }

    public void setOuterShape(StyleParams outerShape) {
        mOuterShape = outerShape;
    }

    /**
     * Builds or reuses the press animator that targets this view's scaleX, scaleY and alpha
     * properties.
     */
    private ObjectAnimator setDownAnimator(float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        float scaleX = 1f;
        float scaleY = 1f;
        float alpha_start = selectAlpha(normalAlphaStart, darkAlphaStart);
        // If a release is still running, the press starts from its current scale and alpha so the
        // view does not jump, for example from scale 0.96 rather than 1; the values are read
        // before cancel.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            scaleX = (float) mUpAnimator.getAnimatedValue("scaleX");
            scaleY = (float) mUpAnimator.getAnimatedValue("scaleY");
            alpha_start = (float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }

        PropertyValuesHolder vhScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleX, 0.92f);
        PropertyValuesHolder vhScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleY, 0.92f);
        PropertyValuesHolder vhAlpha = PropertyValuesHolder.ofFloat("alpha", alpha_start, selectAlpha(normalAlphaEnd, darkAlphaEnd));

        // Created once, then only its value holders are swapped, so the duration and interpolator
        // stay the same.
        if (mDownAnimator == null) {
            mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(this, vhScaleX, vhScaleY, vhAlpha);
            mDownAnimator.setInterpolator(mInterpolator);
            mDownAnimator.setDuration(150);
        } else {
            mDownAnimator.setValues(vhScaleX, vhScaleY, vhAlpha);
        }

        return mDownAnimator;
    }

    /**
     * Builds the animation of position, width, height, radius, alpha, a 0 to 1 colour fraction and
     * an arrow level from 9 down to 1.
     */
    private ValueAnimator setEnterAnimator(int positionX, int positionY, Rect startRect, Rect endRect) {
        HoverLog.e("setEnterAnimator");
        final float[] from = new float[3];
        final float[] to = new float[3];
        final float[] hsv = new float[3];
        // Colours are converted to HSV so that style 2 can blend hue, saturation and value
        // separately from the dark to the light background.
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), from);
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), to);
        int start_x = positionX;
        int start_y = positionY;
        int start_width = mOuterShape.getType();
        int start_height = mOuterShape.getColor();
        int start_radius = mOuterShape.getRadius();
        float start_alpha = mOuterShape.getWeight();
        // Styles 3 and 4 skip the morph from the outer shape: the view starts at the inner size
        // with alpha 0 and only fades in.
        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            start_width = mInnerShape.getType();
            start_height = mInnerShape.getColor();
            start_radius = mInnerShape.getRadius();
            start_alpha = 0f;
        }
        int start_pxar_level = 9;
        // When an exit is still running, every channel, including the arrow level, continues from
        // its current value; cancel() also runs the exit end listener, which hides the view before
        // the enter start listener shows it again.
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            start_x = (int) mExitAnimator.getAnimatedValue("positionX");
            start_y = (int) mExitAnimator.getAnimatedValue("positionY");
            start_width = (int) mExitAnimator.getAnimatedValue("width");
            start_height = (int) mExitAnimator.getAnimatedValue("height");
            start_radius = (int) mExitAnimator.getAnimatedValue("radius");
            start_alpha = (float) mExitAnimator.getAnimatedValue("alpha");
            start_pxar_level = (int) mExitAnimator.getAnimatedValue("arrow");
            mExitAnimator.cancel();
        }


        // Despite the variable names these holders animate the centre position, from the start
        // point to endRect's centre.
        PropertyValuesHolder vhScaleX = PropertyValuesHolder.ofInt("positionX", start_x, endRect.centerX());
        PropertyValuesHolder vhScaleY = PropertyValuesHolder.ofInt("positionY", start_y, endRect.centerY());
        PropertyValuesHolder vhWidth = PropertyValuesHolder.ofInt("width", start_width, mInnerShape.getType());
        PropertyValuesHolder vhHeight = PropertyValuesHolder.ofInt("height", start_height, mInnerShape.getColor());
        PropertyValuesHolder vhRadius = PropertyValuesHolder.ofInt("radius", start_radius, mInnerShape.getRadius());
        PropertyValuesHolder vhAlpha_start = PropertyValuesHolder.ofFloat("alpha", start_alpha, mInnerShape.getWeight());
        // Only the animated fraction is used for the colour blend; this holder just keeps the
        // value count uniform with the exit animator.
        PropertyValuesHolder vhColor = PropertyValuesHolder.ofFloat("color", 0, 1);

        PropertyValuesHolder vhArrow = PropertyValuesHolder.ofInt("arrow", start_pxar_level, 1);

        // The animator and its listeners are created once and reused. Later calls only replace the
        // holders through setValues, and the listeners keep the arrays captured on the first call
        // and read the latest startRect from mEnterRect.
        if (mEnterAnimator == null) {
            mEnterAnimator = new ValueAnimator();
            mEnterAnimator.setInterpolator(mInterpolator);
            mEnterAnimator.setDuration(150);

            mEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // For style 2 each HSV channel is blended linearly, for example hue from 200
                    // to 40 is 120 at half the fraction.
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        hsv[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
                        hsv[1] = from[1] + (to[1] - from[1]) * animation.getAnimatedFraction();
                        hsv[2] = from[2] + (to[2] - from[2]) * animation.getAnimatedFraction();
                        mPaint.setColor(Color.HSVToColor(hsv));
                    }

                    // Styles 3 and 4 step the pointer arrow drawn on the parent through levels
                    // from the start level down to 1.
                    if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
                        int level = (int) animation.getAnimatedValue("arrow");
                        PointerArrow.updateArrow(mContext, mParent, level, HoverEffect.mCurrentPointerStyle == 3);
                    }

                    // The offset is measured against the rectangle's current centre, so after
                    // offset the rect is centred on the animated position; a centre at 100 and an
                    // animated 110 shifts it by 10.
                    int dx = (int) animation.getAnimatedValue("positionX") - mEnterRect.centerX();
                    int dy = (int) animation.getAnimatedValue("positionY") - mEnterRect.centerY();
                    mCurrentShape.setType((int) animation.getAnimatedValue("width"));
                    mCurrentShape.setColor((int) animation.getAnimatedValue("height"));
                    mCurrentShape.setRadius((int) animation.getAnimatedValue("radius"));
                    mCurrentShape.setWeight((float) animation.getAnimatedValue("alpha"));

                    // Moves the stored Rect in place, which is the same object the caller passed
                    // as startRect.
                    mEnterRect.offset(dx, dy);
                    layout(mEnterRect.left, mEnterRect.top, mEnterRect.right, mEnterRect.bottom);

                    // The view alpha, not the paint, carries the animated transparency.
                    setAlpha(mCurrentShape.getWeight());
                    invalidate();
                }
            });

            mEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Styles 3 and 4 hide the system pointer only once the view has fully
                    // appeared, replacing it with a null icon.
                    if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
                        PointerHelper.setPointerHidden(mParent, true);
                        mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_NULL));
                    }
                    inAnimation = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    setVisibility(View.VISIBLE);

                    // Styles 1 and 2 hide the system pointer as soon as the enter animation
                    // starts.
                    if (HoverEffect.mCurrentPointerStyle == 1 || HoverEffect.mCurrentPointerStyle == 2) {
                        PointerHelper.setPointerHidden(mParent, true);
                        mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_NULL));
                    }
                    inAnimation = true;
                }
            });
        }

        // Assigned after the listeners exist and before start, so the first frame already offsets
        // this rect.
        mEnterRect = startRect;
        mEnterAnimator.setValues(vhScaleX, vhScaleY, vhWidth, vhHeight, vhRadius, vhAlpha_start, vhColor, vhArrow);

        return mEnterAnimator;
    }

    /**
     * Mirror of the enter animator that moves the view to (positionX, positionY) and morphs back
     * to the outer shape, with the arrow level rising to 9.
     */
    private ValueAnimator setExitAnimator(int positionX, int positionY, Rect startRect) {
        HoverLog.e("setExitAnimator");
        final float[] from = new float[3];
        final float[] to = new float[3];
        final float[] hsv = new float[3];
        // From and to are swapped relative to enter, so style 2 blends from the light to the dark
        // background.
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_light_background), from);
        Color.colorToHSV(mContext.getColor(R.color.vigour_shadow_dark_background), to);

        int start_x = startRect.centerX();
        int start_y = startRect.centerY();
        int start_width = mInnerShape.getType();
        int start_height = mInnerShape.getColor();
        int start_radius = mInnerShape.getRadius();
        float start_alpha = mInnerShape.getWeight();
        int start_pxar_level = 1;
        // Continues a running enter from its current values instead of snapping to the inner
        // shape; cancel() runs the enter end listener, which for styles 3 and 4 hides the pointer
        // again.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            start_x = (int) mEnterAnimator.getAnimatedValue("positionX");
            start_y = (int) mEnterAnimator.getAnimatedValue("positionY");
            start_width = (int) mEnterAnimator.getAnimatedValue("width");
            start_height = (int) mEnterAnimator.getAnimatedValue("height");
            start_radius = (int) mEnterAnimator.getAnimatedValue("radius");
            start_alpha = (float) mEnterAnimator.getAnimatedValue("alpha");
            start_pxar_level = (int) mEnterAnimator.getAnimatedValue("arrow");
            mEnterAnimator.cancel();
        }

        // Seeds the frame-to-frame delta so the first exit frame offsets the rect by the distance
        // from the start position.
        mLastX = start_x;
        mLastY = start_y;

        int end_width = mOuterShape.getType();
        int end_height = mOuterShape.getColor();
        int end_radius = mOuterShape.getRadius();
        float end_alpha = mOuterShape.getWeight();

        // For styles 3 and 4 the view keeps the inner size and only fades to alpha 0 instead of
        // growing back to the outer shape.
        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            end_width = mInnerShape.getType();
            end_height = mInnerShape.getColor();
            end_radius = mInnerShape.getRadius();
            end_alpha = 0f;
        }

        PropertyValuesHolder vhScaleX = PropertyValuesHolder.ofInt("positionX", start_x, positionX);
        PropertyValuesHolder vhScaleY = PropertyValuesHolder.ofInt("positionY", start_y, positionY);
        PropertyValuesHolder vhWidth = PropertyValuesHolder.ofInt("width", start_width, end_width);
        PropertyValuesHolder vhHeight = PropertyValuesHolder.ofInt("height", start_height, end_height);
        PropertyValuesHolder vhRadius = PropertyValuesHolder.ofInt("radius", start_radius, end_radius);
        PropertyValuesHolder vhAlpha_end = PropertyValuesHolder.ofFloat("alpha", start_alpha, end_alpha);
        PropertyValuesHolder vhColor = PropertyValuesHolder.ofFloat("color", 0, 1);
        PropertyValuesHolder vhArrow = PropertyValuesHolder.ofInt("arrow", start_pxar_level, 9);

        if (mExitAnimator == null) {
            mExitAnimator = new ValueAnimator();
            mExitAnimator.setInterpolator(mInterpolator);
            mExitAnimator.setDuration(150);

            mExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        hsv[0] = from[0] + (to[0] - from[0]) * animation.getAnimatedFraction();
                        hsv[1] = from[1] + (to[1] - from[1]) * animation.getAnimatedFraction();
                        hsv[2] = from[2] + (to[2] - from[2]) * animation.getAnimatedFraction();
                        mPaint.setColor(Color.HSVToColor(hsv));
                    }

                    if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
                        int level = (int) animation.getAnimatedValue("arrow");
                        PointerArrow.updateArrow(mContext, mParent, level, HoverEffect.mCurrentPointerStyle == 3);
                    }

                    int x = (int) animation.getAnimatedValue("positionX");
                    int y = (int) animation.getAnimatedValue("positionY");

                    // Positions are turned into deltas: with mLastX 50 and a frame at 55, dx is 5
                    // and mLastX becomes 55, so the rect follows the path relative to where it
                    // started.
                    int dx = x - mLastX;
                    int dy = y - mLastY;

                    mLastX = x;
                    mLastY = y;

                    mCurrentShape.setType((int) animation.getAnimatedValue("width"));
                    mCurrentShape.setColor((int) animation.getAnimatedValue("height"));
                    mCurrentShape.setRadius((int) animation.getAnimatedValue("radius"));
                    mCurrentShape.setWeight((float) animation.getAnimatedValue("alpha"));

                    // Offsets the caller's startRect in place, the same way the enter listener
                    // moves its rect.
                    mExitRect.offset(dx, dy);

                    layout(mExitRect.left, mExitRect.top, mExitRect.right, mExitRect.bottom);
                    setAlpha(mCurrentShape.getWeight());
                    invalidate();
                }
            });

            mExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Every exit end, including one caused by cancel, shows the system arrow
                    // pointer again and hides this view.
                    PointerHelper.setPointerHidden(mParent, false);
                    mParent.setPointerIcon(PointerIcon.getSystemIcon(mContext, PointerIcon.TYPE_ARROW));
                    setVisibility(View.INVISIBLE);
                    inAnimation = false;
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    inAnimation = true;
                }
            });
        }

        // The rect must be set before start because the first update frame offsets it.
        mExitRect = startRect;
        mExitAnimator.setValues(vhScaleX, vhScaleY, vhWidth, vhHeight, vhRadius, vhAlpha_end, vhColor, vhArrow);

        return mExitAnimator;
    }

    /**
     * Release animation from scale 0.92 back to 1, the reverse of setDownAnimator.
     */
    private ObjectAnimator setUpAnimator(float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        float scaleX = 0.92f;
        float scaleY = 0.92f;

        float alpha_start = selectAlpha(normalAlphaStart, darkAlphaStart);

        // A running press hands over its current scale and alpha, so a quick tap reverses smoothly
        // instead of restarting from 0.92.
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            scaleX = (float) mDownAnimator.getAnimatedValue("scaleX");
            scaleY = (float) mDownAnimator.getAnimatedValue("scaleY");
            alpha_start = (float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }

        // End values: scale 1 and the end alpha selected from the normal and dark pair; the
        // animator is reused like the press animator.
        PropertyValuesHolder vhScaleX = PropertyValuesHolder.ofFloat("scaleX", scaleX, 1f);
        PropertyValuesHolder vhScaleY = PropertyValuesHolder.ofFloat("scaleY", scaleY, 1f);
        PropertyValuesHolder vhAlpha = PropertyValuesHolder.ofFloat("alpha", alpha_start, selectAlpha(normalAlphaEnd, darkAlphaEnd));

        if (mUpAnimator == null) {
            mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(this, vhScaleX, vhScaleY, vhAlpha);
            mUpAnimator.setInterpolator(mInterpolator);
            mUpAnimator.setDuration(150);
        } else {
            mUpAnimator.setValues(vhScaleX, vhScaleY, vhAlpha);
        }

        return mUpAnimator;
    }
}
