/*
 * Draws a hover highlight that grows from a pointer-sized shape into a rounded rectangle over a
 * target, shrinks back again, and hides or shows the system pointer as it does. enter and exit
 * each build or reuse one ValueAnimator that animates position, width, height, corner radius,
 * alpha and an arrow value. Its update listener copies these into mCurrentShape, moves the view
 * and invalidates, and onDraw paints mCurrentShape around the pivot. actionDown and actionUp run a
 * pair of ObjectAnimators that scale and fade the whole view. When an animator starts while its
 * opposite is running, it takes the opposite's current values as its start and cancels it, so a
 * reversal mid-way continues from the current frame; HoverEffect.mCurrentPointerStyle, read on
 * each call and frame, picks the colours and the pointer handling.
 */
package com.vivo.widget.hover.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.hardware.input.InputManager;
import android.view.PointerIcon;
import android.view.animation.PathInterpolator;

import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.R;
import com.vivo.widget.hover.base.AbsHoverView;

import app.hover.HsvColorInterpolator;
import app.hover.StyleParams;

import logging.HoverLog;
import util.PointerArrow;
import util.PointerHelper;

/**
 * The view's own bounds move with the animated position, while onDraw paints inside them relative
 * to mPivotX/mPivotY, which enter sets to the middle of the box it lays out.
 */
public class MultiShadowView extends AbsHoverView {
    public MultiShadowView(Context context) {
        super(context);
        // The shapes start empty until init or enter fills them; initPaint reads mBackgroundColor
        // from the base class after super has run.
        mContext = context;
        mInnerShape = new StyleParams();
        mOuterShape = new StyleParams();
        mCurrentShape = new StyleParams();
        initPaint();
        PointerHelper.setViewMode(this, 0);
        // Kept for showSystemPointer and hideSystemPointer, which pass it to PointerHelper to set
        // the pointer icon type.
        mInputManager = context.getSystemService(InputManager.class);
        mDarkColor = new HsvColorInterpolator();
        mStyleColor = new HsvColorInterpolator();
    }

    private final Context mContext;

    /**
     * Holds the live values that the animators write each frame and onDraw reads; it is final, so
     * listeners built once keep pointing at the same object. The code uses getType/setType as
     * width, getColor/setColor as height, getRadius as corner radius and getWeight as alpha.
     */
    private final StyleParams mCurrentShape;

    /**
     * The shape at rest over the target; enter replaces it on every call, and it is the end point
     * of the enter animation and the start point of exit.
     */
    private StyleParams mInnerShape;
    /**
     * The shape away from a target, built by init from a region; enter starts from it and exit
     * ends on it, except for pointer styles 3 and 4, which use the inner size with alpha 0
     * instead.
     */
    private StyleParams mOuterShape;

    private final InputManager mInputManager;
    private Paint mPaint;

    /**
     * True between the start and end callbacks of the enter or exit animator; isInAnimation
     * reports it.
     */
    private boolean inAnimation = false;
    /**
     * One easing curve is shared by all four animators, each of which runs for 150 ms.
     */
    private final PathInterpolator mInterpolator = new PathInterpolator(0.1f, 0.17f, 0.29f, 1.0f);
    private ValueAnimator mEnterAnimator;
    private ValueAnimator mExitAnimator;

    private ObjectAnimator mUpAnimator;
    private ObjectAnimator mDownAnimator;

    /**
     * Each flag is set when its animator is built and cleared in that animator's end listener;
     * Android also calls onAnimationEnd after cancel, so cancelling an animator from its opposite
     * clears its flag. While a flag is set, the matching public call returns early.
     */
    private boolean isEntering = false;
    private boolean isExiting = false;
    private boolean isUpping = false;
    private boolean isDowning = false;

    /**
     * Guards removeCallback, so removeCallbacks runs only while a timeout is marked pending.
     */
    private boolean hasWork;
    private final CheckTimeout mCheckTimeout = new CheckTimeout();

    /**
     * The last position applied during exit; the exit update listener moves the view by the
     * difference from it, not to an absolute place.
     */
    private int mLastX, mLastY;

    /**
     * Colour fades between the endpoints set in setEnterAnimator or setExitAnimator, stepped by
     * the animated fraction for pointer styles 1 and 2.
     */
    private final HsvColorInterpolator mDarkColor;
    private final HsvColorInterpolator mStyleColor;

    /**
     * The centre of the drawn shape in view coordinates; enter sets it to half the hover region's
     * size.
     */
    private int mPivotX;
    private int mPivotY;

    /**
     * These are the hover Rects from the latest enter or exit call; the update listeners offset
     * them in place each frame, so the caller's Rect moves along with the view.
     */
    private Rect mEnterRegion;
    private Rect mExitRegion;

    private void initPaint() {
        // Anti-aliased, dithered fill; its colour is later swapped by enter, exit, the animators
        // and the update*Color methods.
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    private boolean isDarkMode() {
        return (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    /**
     * True only in night mode while useLightMode is set; enter and exit then paint black for
     * pointer style 1.
     */
    private boolean useLightStyle() {
        return ((mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES) && useLightMode;
    }

    /**
     * Builds the press animation: scale goes from 1 to getDownAnimatorScaleCoefficient, and alpha
     * runs between the start and end that selectAlpha picks from the normal and dark pairs.
     */
    private ObjectAnimator setDownAnimator(float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        isDowning = true;
        float scaleXStart = 1f;
        float scaleYStart = 1f;
        float scaleEnd = getDownAnimatorScaleCoefficient();
        float alphaStart = selectAlpha(normalAlphaStart, darkAlphaStart);
        float alphaEnd = selectAlpha(normalAlphaEnd, darkAlphaEnd);
        // continue from the current state of a running up animation
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            scaleXStart = (float) mUpAnimator.getAnimatedValue("scaleX");
            scaleYStart = (float) mUpAnimator.getAnimatedValue("scaleY");
            alphaStart = (float) mUpAnimator.getAnimatedValue("alpha");
            mUpAnimator.cancel();
        }
        // The property names must match View setters (setScaleX, setScaleY, setAlpha), because
        // ObjectAnimator drives this view by name.
        PropertyValuesHolder scaleXBtn = PropertyValuesHolder.ofFloat("scaleX", scaleXStart, scaleEnd);
        PropertyValuesHolder scaleYBtn = PropertyValuesHolder.ofFloat("scaleY", scaleYStart, scaleEnd);
        PropertyValuesHolder alphaBtn = PropertyValuesHolder.ofFloat("alpha", alphaStart, alphaEnd);

        // The first call creates the animator and its single end listener; later calls only
        // replace the values, so a listener is never added twice.
        if (mDownAnimator == null) {
            mDownAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXBtn, scaleYBtn, alphaBtn);
            mDownAnimator.setInterpolator(mInterpolator);
            mDownAnimator.setDuration(150L);
            mDownAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isDowning = false;
                }
            });
        } else {
            mDownAnimator.setValues(scaleXBtn, scaleYBtn, alphaBtn);
        }
        return mDownAnimator;
    }

    /**
     * Builds the approach animation from the pointer at (x, y) to the target's centre, and from
     * the outer or pointer-sized shape to the inner one.
     */
    private ValueAnimator setEnterAnimator(int x, int y, Rect hoverRegion, Rect target) {
        isEntering = true;
        // Colour endpoints are set on each call because the single update listener reads them. For
        // style 2 the paint goes from the dark to the light resource colour; for style 1 with dark
        // style it goes from black to white.
        if (HoverEffect.mCurrentPointerStyle == 2) {
            mStyleColor.setStartColor(mContext.getColor(R.color.vigour_shadow_dark_background));
            mStyleColor.setEndColor(mContext.getColor(R.color.vigour_shadow_light_background));
        }
        if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mDarkColor.setStartColor(Color.parseColor("#000000"));
            mDarkColor.setEndColor(Color.parseColor("#FFFFFF"));
        }

        // By default the animation starts from the outer shape, whose size is read through getType
        // and getColor.
        int startWidth = mOuterShape.getType();
        int startHeight = mOuterShape.getColor();
        int startRadius = mOuterShape.getRadius();
        float startAlpha = mOuterShape.getWeight();

        int color = 0;
        int endColor = 1;

        // Styles 3 and 4 start at the target size with alpha 0, so the shape fades in instead of
        // growing.
        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            startWidth = mInnerShape.getType();
            startHeight = mInnerShape.getColor();
            startRadius = mInnerShape.getRadius();
            startAlpha = 0f;
        }

        // The arrow value runs from 9 down to 1 on enter and back up on exit; these ends are
        // passed unchanged to PointerArrow.updateArrow.
        int arrow = 9;
        // If exit is still running, the animation starts from its current frame, so a quick
        // re-enter turns around in place. cancel runs exit's end listener, which sets visibility
        // and pointer state before this animator starts.
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            startWidth = (int) mExitAnimator.getAnimatedValue("width");
            startHeight = (int) mExitAnimator.getAnimatedValue("height");
            startRadius = (int) mExitAnimator.getAnimatedValue("radius");
            startAlpha = (float) mExitAnimator.getAnimatedValue("alpha");
            arrow = (int) mExitAnimator.getAnimatedValue("arrow");
            mExitAnimator.cancel();
        }

        // Position moves to the target's centre, in the same coordinates as x and y; the update
        // listener turns it into a per-frame move.
        PropertyValuesHolder pointerXBtn = PropertyValuesHolder.ofInt("positionX", x, target.centerX());
        PropertyValuesHolder pointerYBtn = PropertyValuesHolder.ofInt("positionY", y, target.centerY());
        PropertyValuesHolder widthBtn = PropertyValuesHolder.ofInt("width", startWidth, mInnerShape.getType());
        PropertyValuesHolder heightBtn = PropertyValuesHolder.ofInt("height", startHeight, mInnerShape.getColor());
        PropertyValuesHolder radiusBtn = PropertyValuesHolder.ofInt("radius", startRadius, mInnerShape.getRadius());
        PropertyValuesHolder alphaBtn = PropertyValuesHolder.ofFloat("alpha", startAlpha, mInnerShape.getWeight());
        PropertyValuesHolder colorBtn = PropertyValuesHolder.ofFloat("color", color, endColor);
        PropertyValuesHolder arrowBtn = PropertyValuesHolder.ofInt("arrow", arrow, 1);
        // Logs every start and end value for this run.
        StringBuilder sb = new StringBuilder();
        sb.append("setEnterAnimator x : ").append(x).append(", y : ").append(y)
                .append(", hoverRegion : ").append(hoverRegion).append(", target : ").append(target);
        sb.append("positionX: (").append(x).append(", ").append(target.centerX()).append(");");
        sb.append("positionY: (").append(y).append(", ").append(target.centerY()).append(");");
        sb.append("width: (").append(startWidth).append(", ").append(mInnerShape.getType()).append(");");
        sb.append("height: (").append(startHeight).append(", ").append(mInnerShape.getColor()).append(");");
        sb.append("radius: (").append(startRadius).append(", ").append(mInnerShape.getRadius()).append(");");
        sb.append("alpha: (").append(startAlpha).append(", ").append(mInnerShape.getWeight()).append(");");
        sb.append("color: (").append(color).append(", ").append(endColor).append(");");
        sb.append("arrow: (").append(arrow).append(", ").append(1).append(");");

        HoverLog.info(sb.toString());
        sb.setLength(0);

        // The enter animator and its listeners are built once and reused; each call only swaps in
        // new values with setValues. The update listener reads the hoverRegion of the latest call.
        mEnterRegion = hoverRegion;
        if (mEnterAnimator == null) {
            mEnterAnimator = new ValueAnimator();
            mEnterAnimator.setInterpolator(mInterpolator);
            mEnterAnimator.setDuration(150L);
            mEnterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Colour is stepped by the animated fraction of this run.
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        mStyleColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mStyleColor.toColor());
                    }
                    if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
                        mDarkColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mDarkColor.toColor());
                    }
                    if (HoverEffect.mCurrentPointerStyle == 3 ||
                        HoverEffect.mCurrentPointerStyle == 4) {
                        // Styles 3 and 4 also drive the pointer arrow on mDecor, passing whether
                        // the style is 3.
                        int arrow = (int) animation.getAnimatedValue("arrow");
                        PointerArrow.updateArrow(mContext, mDecor, arrow,
                                HoverEffect.mCurrentPointerStyle == 3);
                    }
                    // mEnterRegion's centre holds the last applied position, so the difference is
                    // this frame's move, and offsetting the region afterwards keeps that true.
                    // Example: with the region centre at 100, frames at 110 and then 125 move the
                    // view by 10 and then by 15.
                    int positionX = (int) animation.getAnimatedValue("positionX") - mEnterRegion.centerX();
                    int positionY = (int) animation.getAnimatedValue("positionY") - mEnterRegion.centerY();

                    // Copies the frame's size and alpha into mCurrentShape, which onDraw reads
                    // after invalidate.
                    mCurrentShape.setType((Integer) animation.getAnimatedValue("width"));
                    mCurrentShape.setColor((Integer) animation.getAnimatedValue("height"));
                    mCurrentShape.setRadius((Integer) animation.getAnimatedValue("radius"));
                    mCurrentShape.setWeight((float) animation.getAnimatedValue("alpha"));

                    mEnterRegion.offset(positionX, positionY);
                    offsetLeftAndRight(positionX);
                    offsetTopAndBottom(positionY);
                    // The view's alpha follows the shape's alpha, so the whole view fades, not
                    // just the paint.
                    setAlpha(mCurrentShape.getWeight());

                    invalidate();
                }
            });
            mEnterAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // At the end the view is shown for every style; styles 3 and 4 keep the system
                    // pointer during the run and hide it only now.
                    setVisibility(VISIBLE);
                    if (HoverEffect.mCurrentPointerStyle == 3 ||
                        HoverEffect.mCurrentPointerStyle == 4) {
                        hideSystemPointer();
                    }
                    inAnimation = false;
                    isEntering = false;
                    // The listener is notified after the flags are cleared, so a listener that
                    // calls enter or exit from here is not turned away by the guards.
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Style 1 posts the hide to run after this callback returns, style 2 hides at
                    // once, and styles 3 and 4 hide at the end.
                    if (HoverEffect.mCurrentPointerStyle == 1) {
                        setVisibility(VISIBLE);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                hideSystemPointer();
                            }
                        });
                    } else if (HoverEffect.mCurrentPointerStyle == 2) {
                        setVisibility(VISIBLE);
                        hideSystemPointer();
                    } else {
                        setVisibility(VISIBLE);
                    }
                    inAnimation = true;
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onAnimationStart();
                    }
                }
            });
        }
        // All eight holders are replaced together; both update listeners read each one by name, so
        // none may be left out.
        mEnterAnimator.setValues(pointerXBtn, pointerYBtn, widthBtn, heightBtn, radiusBtn, alphaBtn, colorBtn, arrowBtn);
        return mEnterAnimator;
    }

    /**
     * Builds the retreat animation from the rest shape over the target back to the pointer at (x,
     * y) and to the outer shape.
     */
    private ValueAnimator setExitAnimator(int x, int y, Rect hoverRegion) {
        isExiting = true;
        if (HoverEffect.mCurrentPointerStyle == 2) {
            mStyleColor.setStartColor(mContext.getColor(R.color.vigour_shadow_light_background));
            mStyleColor.setEndColor(mContext.getColor(R.color.vigour_shadow_dark_background));
        }
        if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mDarkColor.setStartColor(Color.parseColor("#FFFFFF"));
            mDarkColor.setEndColor(Color.parseColor("#000000"));
        }
        // By default the animation starts at the centre of the hover region with the inner shape,
        // which is where a finished enter leaves the view.
        int positionX = hoverRegion.centerX();
        int positionY = hoverRegion.centerY();
        int startWidth = mInnerShape.getType();
        int startHeight = mInnerShape.getColor();
        int startRadius = mInnerShape.getRadius();
        float startAlpha = mInnerShape.getWeight();

        int arrow = 1;
        // If enter is still running, the animation starts from enter's current frame and cancels
        // it; enter's end listener runs first, showing the view and clearing its flags.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            positionX = (int) mEnterAnimator.getAnimatedValue("positionX");
            positionY = (int) mEnterAnimator.getAnimatedValue("positionY");
            startWidth = (int) mEnterAnimator.getAnimatedValue("width");
            startHeight = (int) mEnterAnimator.getAnimatedValue("height");
            startRadius = (int) mEnterAnimator.getAnimatedValue("radius");
            startAlpha = (float) mEnterAnimator.getAnimatedValue("alpha");
            arrow = (int) mEnterAnimator.getAnimatedValue("arrow");
            mEnterAnimator.cancel();
        }
        // the exit update listener moves the view by the delta from the last position
        mLastX = positionX;
        mLastY = positionY;

        // The end shape is the outer shape; for styles 3 and 4 it is the target size with alpha 0,
        // so the shape fades out in place.
        int endWidth = mOuterShape.getType();
        int endHeight = mOuterShape.getColor();
        int endRadius = mOuterShape.getRadius();
        float endAlpha = mOuterShape.getWeight();

        int color = 0;
        int endColor = 1;

        if (HoverEffect.mCurrentPointerStyle == 3 || HoverEffect.mCurrentPointerStyle == 4) {
            endWidth = mInnerShape.getType();
            endHeight = mInnerShape.getColor();
            endRadius = mInnerShape.getRadius();
            endAlpha = 0f;
        }

        // Unlike in enter, position here is absolute and is tracked through mLastX/mLastY.
        PropertyValuesHolder pointerXBtn = PropertyValuesHolder.ofInt("positionX", positionX, x);
        PropertyValuesHolder pointerYBtn = PropertyValuesHolder.ofInt("positionY", positionY, y);
        PropertyValuesHolder widthBtn = PropertyValuesHolder.ofInt("width", startWidth, endWidth);
        PropertyValuesHolder heightBtn = PropertyValuesHolder.ofInt("height", startHeight, endHeight);
        PropertyValuesHolder radiusBtn = PropertyValuesHolder.ofInt("radius", startRadius, endRadius);
        PropertyValuesHolder alphaBtn = PropertyValuesHolder.ofFloat("alpha", startAlpha, endAlpha);
        PropertyValuesHolder colorBtn = PropertyValuesHolder.ofFloat("color", color, endColor);
        PropertyValuesHolder arrowBtn = PropertyValuesHolder.ofInt("arrow", arrow, 9);
        StringBuilder sb = new StringBuilder();
        sb.append("setExitAnimator x : ").append(x).append(", y : ").append(y)
                .append(", hoverRegion : ").append(hoverRegion);

        sb.append("positionX: (").append(positionX).append(", ").append(x).append(");");
        sb.append("positionY: (").append(positionY).append(", ").append(y).append(");");
        sb.append("width: (").append(startWidth).append(", ").append(endWidth).append(");");
        sb.append("height: (").append(startHeight).append(", ").append(endHeight).append(");");
        sb.append("radius: (").append(startRadius).append(", ").append(endRadius).append(");");
        sb.append("alpha: (").append(startAlpha).append(", ").append(endAlpha).append(");");
        sb.append("color: (").append(color).append(", ").append(endColor).append(");");
        sb.append("arrow: (").append(arrow).append(", ").append(9).append(");");

        HoverLog.info(sb.toString());
        sb.setLength(0);

        // Built once like the enter animator; its update listener reads the hoverRegion of the
        // latest call.
        mExitRegion = hoverRegion;
        if (mExitAnimator == null) {
            mExitAnimator = new ValueAnimator();
            mExitAnimator.setInterpolator(mInterpolator);
            mExitAnimator.setDuration(150L);
            mExitAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    if (HoverEffect.mCurrentPointerStyle == 2) {
                        mStyleColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mStyleColor.toColor());
                    }
                    if (useDarkStyle() && HoverEffect.mCurrentPointerStyle == 1) {
                        mDarkColor.interpolate(animation.getAnimatedFraction());
                        mPaint.setColor(mDarkColor.toColor());
                    }
                    if (HoverEffect.mCurrentPointerStyle == 3 ||
                        HoverEffect.mCurrentPointerStyle == 4) {
                        int arrow = (int) animation.getAnimatedValue("arrow");
                        PointerArrow.updateArrow(mContext, mDecor, arrow,
                                HoverEffect.mCurrentPointerStyle == 3);
                    }
                    // Example: with mLastX at 140, a frame value of 128 gives deltaX -12 and sets
                    // mLastX to 128; over the run the deltas add up to x minus the start position.
                    int positionX = (int) animation.getAnimatedValue("positionX");
                    int positionY = (int) animation.getAnimatedValue("positionY");
                    int deltaX = positionX - mLastX;
                    int deltaY = positionY - mLastY;
                    mLastX = positionX;
                    mLastY = positionY;

                    mCurrentShape.setType((Integer) animation.getAnimatedValue("width"));
                    mCurrentShape.setColor((Integer) animation.getAnimatedValue("height"));
                    mCurrentShape.setRadius((Integer) animation.getAnimatedValue("radius"));
                    mCurrentShape.setWeight((float) animation.getAnimatedValue("alpha"));

                    // The hover Rect is shifted by the same delta as the view.
                    mExitRegion.offset(deltaX, deltaY);
                    offsetLeftAndRight(deltaX);
                    offsetTopAndBottom(deltaY);
                    setAlpha(mCurrentShape.getWeight());

                    invalidate();
                }
            });
            mExitAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Style 1 hides the view and posts the pointer show to run afterwards; the
                    // other styles show the pointer first and then hide the view.
                    if (HoverEffect.mCurrentPointerStyle == 1) {
                        setVisibility(INVISIBLE);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                showSystemPointer();
                            }
                        });
                    } else {
                        showSystemPointer();
                        setVisibility(INVISIBLE);
                    }
                    inAnimation = false;
                    isExiting = false;
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onAnimationEnd();
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    // Exit does no visibility or pointer work at start; the view stays as enter
                    // left it.
                    inAnimation = true;
                    if (mAnimatorListener != null) {
                        mAnimatorListener.onAnimationStart();
                    }
                }
            });
        }
        mExitAnimator.setValues(pointerXBtn, pointerYBtn, widthBtn, heightBtn, radiusBtn, alphaBtn, colorBtn, arrowBtn);
        return mExitAnimator;
    }

    /**
     * Mirrors setDownAnimator: scale runs from getDownAnimatorScaleCoefficient back to 1, with the
     * same reuse of one animator and listener.
     */
    private ObjectAnimator setUpAnimator(float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        isUpping = true;
        float scaleXStart = getDownAnimatorScaleCoefficient();
        float scaleYStart = getDownAnimatorScaleCoefficient();
        float scaleEnd = 1f;
        float alphaStart = selectAlpha(normalAlphaStart, darkAlphaStart);
        float alphaEnd = selectAlpha(normalAlphaEnd, darkAlphaEnd);
        // continue from the current state of a running down animation
        if (mDownAnimator != null && mDownAnimator.isRunning()) {
            scaleXStart = (float) mDownAnimator.getAnimatedValue("scaleX");
            scaleYStart = (float) mDownAnimator.getAnimatedValue("scaleY");
            alphaStart = (float) mDownAnimator.getAnimatedValue("alpha");
            mDownAnimator.cancel();
        }
        PropertyValuesHolder scaleXBtn = PropertyValuesHolder.ofFloat("scaleX", scaleXStart, scaleEnd);
        PropertyValuesHolder scaleYBtn = PropertyValuesHolder.ofFloat("scaleY", scaleYStart, scaleEnd);
        PropertyValuesHolder alphaBtn = PropertyValuesHolder.ofFloat("alpha", alphaStart, alphaEnd);

        if (mUpAnimator == null) {
            mUpAnimator = ObjectAnimator.ofPropertyValuesHolder(this, scaleXBtn, scaleYBtn, alphaBtn);
            mUpAnimator.setInterpolator(mInterpolator);
            mUpAnimator.setDuration(150L);
            mUpAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    isUpping = false;
                }
            });
        } else {
            mUpAnimator.setValues(scaleXBtn, scaleYBtn, alphaBtn);
        }
        return mUpAnimator;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The first draw while the flag is set paints a circle of the outer radius centred at
        // (radius, radius), touching the view's top-left. Later draws paint mCurrentShape as a
        // rounded rectangle centred on the pivot. Example: pivot (50, 30), width 80, height 40 and
        // radius 8 give the box (10, 10)-(90, 50) with 8 px corners.
        if (isFirst) {
            canvas.drawCircle(mOuterShape.getRadius(), mOuterShape.getRadius(),
                    mOuterShape.getRadius(), mPaint);
            isFirst = false;
        } else {
            canvas.drawRoundRect(mPivotX - mCurrentShape.getType() / 2f,
                    mPivotY - mCurrentShape.getColor() / 2f,
                    mPivotX + mCurrentShape.getType() / 2f,
                    mPivotY + mCurrentShape.getColor() / 2f,
                    mCurrentShape.getRadius(), mCurrentShape.getRadius(), mPaint);
        }
    }

    @Override
    public void init(Rect region, int color, Bitmap bitmap) {
        // The outer shape takes the region's size, the color argument as its third constructor
        // value and a fixed alpha; the view is then laid out over the region at that alpha.
        setOuterShape(new StyleParams(region.width(), region.height(), color, 0.5546577f));
        updateLayout(region.left, region.top, region.right, region.bottom);
        setAlpha(mOuterShape.getWeight());
    }

    @Override
    public void updateShape(int width, int height) {
        // Sets the size on both the live shape and the rest shape; the next enter replaces
        // mInnerShape from its target, so the inner change holds only until then.
        mCurrentShape.setType(width);
        mCurrentShape.setColor(height);
        mInnerShape.setType(width);
        mInnerShape.setColor(height);
    }

    public void setInnerShape(StyleParams innerShape) {
        mInnerShape = innerShape;
    }

    public void setOuterShape(StyleParams outerShape) {
        mOuterShape = outerShape;
    }

    public void initView(Bitmap bitmap) {
        setImageBitmap(bitmap);
    }

    @Override
    public void updateBackground() {
        // Resets the paint to the base background colour without invalidating; the next draw picks
        // it up.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
    }

    @Override
    public void updateLightColor() {
        // In both update*Color methods, black pairs with mNormalAlphaStart and white pairs with
        // mDarkAlphaStart; they differ only in which flag makes the choice.
        if (useLightMode) {
            mPaint.setColor(Color.parseColor("#000000"));
            setAlpha(mNormalAlphaStart);
        } else {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            setAlpha(mDarkAlphaStart);
        }
        invalidate();
    }

    @Override
    public void updateDarkColor() {
        if (useDarkMode) {
            mPaint.setColor(Color.parseColor("#FFFFFF"));
            setAlpha(mDarkAlphaStart);
        } else {
            mPaint.setColor(Color.parseColor("#000000"));
            setAlpha(mNormalAlphaStart);
        }
        invalidate();
    }

    /**
     * The timeout task marks no work as pending, hides the view, and posts the pointer show so
     * that it runs after the hide; removeCallback cancels it through this same instance.
     */
    public class CheckTimeout implements Runnable {

        @Override
        public void run() {
            HoverLog.debug("run callback");
            hasWork = false;
            setVisibility(INVISIBLE);
            post(new Runnable() {
                @Override
                public void run() {
                    showSystemPointer();
                }
            });
        }
    }

    @Override
    public void setPivot(int x, int y) {
        // The values are only stored; onDraw uses them on the next draw.
        mPivotX = x;
        mPivotY = y;
    }

    @Override
    public void actionDown(int x, int y) {
        // Uses the stored alpha pair fields as defaults.
        actionDown(x, y, mNormalAlphaStart, mNormalAlphaEnd, mDarkAlphaStart, mDarkAlphaEnd);
    }

    @Override
    public void actionDown(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        // While a press animation runs, a second down is dropped. An up in between cancels it and
        // clears isDowning, so the next down starts again from the current frame.
        if (isDowning) {
            HoverLog.debug("actionDown downing");
            return;
        }
        setDownAnimator(normalAlphaStart, normalAlphaEnd, darkAlphaStart, darkAlphaEnd).start();
    }

    @Override
    public void actionUp(int x, int y) {
        actionUp(x, y, mNormalAlphaStart, mNormalAlphaEnd, mDarkAlphaStart, mDarkAlphaEnd);
    }

    @Override
    public void actionUp(int x, int y, float normalAlphaStart, float normalAlphaEnd, float darkAlphaStart, float darkAlphaEnd) {
        // Applies the same guard as actionDown, using isUpping.
        if (isUpping) {
            HoverLog.info("actionUp upping");
            return;
        }
        setUpAnimator(normalAlphaStart, normalAlphaEnd, darkAlphaStart, darkAlphaEnd).start();
    }

    public void enter(int x, int y, int size, Rect hoverRegion, Rect target) {
        enter(x, y, size, hoverRegion, target, mNormalAlphaStart, mDarkAlphaStart);
    }

    @Override
    public void enter(int x, int y, int size, Rect hoverRegion, Rect target, float normalAlphaStart, float darkAlphaStart) {
        // The paint colour, inner shape and layout are updated before the guard, so even an enter
        // that is dropped changes them.
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        if (useLightStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mPaint.setColor(Color.parseColor("#000000"));
        }
        // The inner shape takes the target size, the size argument as its third value and the
        // alpha chosen by selectAlpha.
        setInnerShape(new StyleParams(target.width(), target.height(), size, selectAlpha(normalAlphaStart, darkAlphaStart)));
        // The view is laid out as a box of the hover region's size centred on (x, y). Halving is
        // integer division, so an odd width loses one pixel: width 101 gives pivot 50 and a
        // 100-pixel box.
        int pivotX = hoverRegion.width() / 2;
        int pivotY = hoverRegion.height() / 2;
        setPivot(pivotX, pivotY);
        updateLayout(x - pivotX, y - pivotY, x + pivotX, y + pivotY);
        // A second enter while entering leaves the running animation with its old end values,
        // because the animator is not rebuilt.
        if (isEntering) {
            HoverLog.info("enter , entering");
            return;
        }
        ValueAnimator enterAnimator = setEnterAnimator(x, y, hoverRegion, target);
        enterAnimator.start();
    }

    @Override
    public void exit(int x, int y, Rect hoverRegion) {
        // Applies the same colour reset as enter; a second exit while exiting is dropped, and the
        // first one keeps its target (x, y).
        mPaint.setColor(mContext.getColor(mBackgroundColor));
        if (useLightStyle() && HoverEffect.mCurrentPointerStyle == 1) {
            mPaint.setColor(Color.parseColor("#000000"));
        }
        if (isExiting) {
            HoverLog.info("exit , Exiting");
            return;
        }
        ValueAnimator exitAnimator = setExitAnimator(x, y, hoverRegion);
        exitAnimator.start();
    }

    @Override
    public void endAnimator() {
        // end() jumps each running animator to its last frame and runs its end listener, so
        // visibility and pointer state finish as after a full run.
        if (mEnterAnimator != null && mEnterAnimator.isRunning()) {
            mEnterAnimator.end();
        }
        if (mExitAnimator != null && mExitAnimator.isRunning()) {
            mExitAnimator.end();
        }
    }

    @Override
    public void showSystemPointer() {
        HoverLog.info("showSystemPointer");
        // Both pointer methods set the hidden flag on mDecor and apply the same icon type to the
        // input manager and to mDecor; the type values are passed through as they stand.
        PointerHelper.setPointerHidden(mDecor, false);
        PointerHelper.setPointerIconType(mInputManager, 1000);
        mDecor.setPointerIcon(PointerIcon.getSystemIcon(mContext, 1000));
    }

    @Override
    public void hideSystemPointer() {
        HoverLog.info("hideSystemPointer");
        PointerHelper.setPointerHidden(mDecor, true);
        PointerHelper.setPointerIconType(mInputManager, 0);
        mDecor.setPointerIcon(PointerIcon.getSystemIcon(mContext, 0));
    }

    @Override
    public void endUpAnimator() {
        // Only the release animation is finished early; a running press animation is left alone.
        if (mUpAnimator != null && mUpAnimator.isRunning()) {
            mUpAnimator.end();
        }
    }

    @Override
    public boolean isInAnimation() {
        // Reflects enter and exit only; the press and release animations do not touch this flag.
        return inAnimation;
    }

    @Override
    public void removeCallback() {
        // Removes the pending CheckTimeout only when hasWork marks one, then clears the mark.
        if (hasWork) {
            HoverLog.debug("remove callback");
            removeCallbacks(mCheckTimeout);
            hasWork = false;
        }
    }
}
