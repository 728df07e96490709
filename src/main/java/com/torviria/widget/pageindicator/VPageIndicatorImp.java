/*
 * Draws a row or column of page dots and keeps them in step with a ViewPager or ViewPager2, which
 * it finds by id among its ancestors or is given directly. Pager callbacks from both APIs are
 * forwarded to mPageListener: scroll offsets go to updateScrollColors and selections go through
 * handlePageSelect to setPositionForViewPager. A real selection change calls
 * notifyIndicatorChanged, which redraws or starts the scale or worm animator for the current
 * animation type. The animators write shared fields (fade colors, scale radii, worm edges) and
 * invalidate; onDraw reads those fields. Touches map the finger x to a dot and move the pager, and
 * a long press shows a rounded background. updateColors resolves the palette.
 */
package com.torviria.widget.pageindicator;

import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.FloatEvaluator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.SeekBar;

import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.RtlUtils;
import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.SystemPropertiesUtils;
import com.torviria.core.utils.LocaleUtils;
import com.torviria.core.utils.ContextUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.CanvasUtils;
import com.torviria.core.utils.ResourceUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Selection is tracked in three indices: mSelectedPosition is the dot now shown as selected,
 * mLastSelectedPosition the one it came from, and mIntentPosition the dot a drag or tap is heading
 * to. onDraw picks a drawing path from these together with mIsMoving, mRenderAnim and
 * mAnimationType.
 */
public class VPageIndicatorImp extends View {
    private static final boolean debugEnabled = LogUtils.DEBUG;
    static final String TAG = "vpageindicator_7.0.1.10";
    private static Interpolator defaultInterpolator;
    /**
     * The chained assignment makes defaultInterpolator and interpolator the same instance, and
     * initAttributes sets interpolator back to that instance for every new view.
     */
    private static Interpolator interpolator = defaultInterpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
    /**
     * Eases the 150 ms long-press background show and hide animators built in prepareLongClickShow
     * and prepareLongClickHide.
     */
    static Interpolator scrollInterpolator = new PathInterpolator(0.33f, 0f, 0.36f, 1f);
    /**
     * Both defaults are static and shared by every instance: updateColors in any indicator
     * rewrites them and then copies them into that indicator's own mSelectedColor and
     * mUnselectedColor.
     */
    private static int defaultSelectedColor = 0x99000000;
    private static int defaultUnselectedColor = 0x4c000000;
    /**
     * Static, so setFlingDistance changes it for all indicators; in this class it is only read
     * back through getFlingDistance.
     */
    private static float flingDistance = 50.0f;
    /**
     * longClickBgColor is the long-press fill that onDraw paints, which is backgroundColor with an
     * animated alpha. longClickCorner is its corner radius, and backgroundColor is the color whose
     * alpha the show animator fades up to.
     */
    private int longClickBgColor, longClickCorner, backgroundColor;
    /**
     * -1 means no theme icon. Both ids must be set for updateColors to use them instead of the
     * built-in drawables of the current palette.
     */
    private int themeSelectedIconId = -1;
    private int themeUnselectedIconId = -1;

    /**
     * 选中类型--位移
     */
    public static final int ANIMATION_TYPE_MOVING = 0;

    /**
     * 选中类型--渐变 ， 默认选中
     */
    public static final int ANIMATION_TYPE_FADE = 1;

    /**
     * 选中类型--缩放
     */
    public static final int ANIMATION_TYPE_NORMAL = 2;
    public static final int ANIMATION_TYPE_WORM = 3;

    /**
     * 方向--水平（默认）
     */
    private static final int ORIENTATION_HORIZONTAL = 0;

    /**
     * 方向--垂直
     */
    private static final int ORIENTATION_VERTICAL = 1;

    /**
     * 指示器的朝向，默认水平
     */
    private int mOrientation = ORIENTATION_HORIZONTAL;

    /**
     * view pager 1 的ID
     */
    private int mViewPagerId = -1;

    /**
     * view pager 2的ID
     */
    private int mViewPager2Id = -1;

    /**
     * 默认选中的颜色，默认黑色
     */
    private int mCustomSelectedColor = 0x99000000;

    /**
     * 默认未选中的颜色，默认黑色
     */
    private int mCustomUnselectedColor = 0x4c000000;
    /**
     * -1 marks an unset resource id. The selected and unselected ids only take effect as a pair,
     * while the long-click background id takes effect on its own.
     */
    private int mCustomSelectedColorId = -1;
    private int mCustomUnselectedColorId = -1;
    private int mCustomLongClickBgColorId = -1;
    private ViewPager mViewPager = null;
    private ViewPager2 mViewPager2 = null;

    /**
     * 默认选中的位置
     */
    private int mSelectedPosition = 0;
    private int mLastSelectedPosition = 0;//当前点过去的位置

    /**
     * 指示器的总数
     */
    private int mCount = 0;

    /**
     * 每个指示点的半径
     */
    private float mRadius = 0;

    /**
     * 指示园点的边框宽度
     */
    private int mStrokeWidth = 1;

    /**
     * 指示点的缩放率
     */
    private float mScaleFactor = 0.7f;

    /**
     * 选中的颜色
     */
    private int mSelectedColor = 0x99000000;

    /**
     * 未选中的颜色
     */
    private int mUnselectedColor = 0x4c000000;

    /**
     * 动画的持续事件
     */
    private int mAnimationDuration = 350;

    /**
     * 动画的类型
     */
    private int mAnimationType = 1;
    private Paint mPaint = new Paint();
    private ValueAnimator mColorAnimator = null;
    /**
     * Colors of the newly selected dot and of the previously selected dot. The scale animator
     * interpolates them, drawFadeDot and drawScaleDot read them, and resetColors puts them back to
     * the selected and unselected colors.
     */
    private int mFadeColor = 0x99000000;
    private int mFadeReverseColor = 0x4c000000;
    private ValueAnimator mScaleAnimator = null;
    /**
     * Radii of the growing (selected) and the shrinking (previous) dot in the scale animation.
     * resetAnimationRadius sets both back to mRadius.
     */
    private float mScaleRadius = 0, mScaleReverseRadius = 0;
    private AnimatorSet mWormAnimatorSet = null;
    /**
     * Main-axis pixel coordinates of the worm rectangle's two ends, written by the two worm
     * animators. mIsWormRightSide records whether the move goes toward larger coordinates, which
     * decides which end each animator drives.
     */
    private float mWormRectStart = 0, mWormRectEnd = 0;
    private boolean mIsWormRightSide = false;
    private RectF mWormRect = new RectF();
    private int mScreenWidth = 0, mScreenHeight = 0;
    private float mTouchDownX = 0, mTouchDownY = 0;
    private float mDiffX = 0f;
    /**
     * Alpha of the selected color minus alpha of the unselected color, computed in resetColors.
     * Its sign decides which way updateScrollColors shifts each alpha during a drag.
     */
    private float mColorAlphaDelta = 0;
    /**
     * The dot a drag is heading to, or the dot last requested by touch or accessibility through
     * followFingerMove.
     */
    private int mIntentPosition = mSelectedPosition;
    /**
     * Colors for the incoming and the outgoing dot during a drag, recomputed on every scroll
     * callback from the selected color's RGB and a shifted alpha.
     */
    private int mIntentFadeAlphaColor = 0x4c000000;
    private int mIntentFadeReverseAlphaColor = 0x99000000;
    /**
     * True while the pager's scroll state is not idle; it switches onDraw to the drag drawing
     * path.
     */
    private boolean mIsMoving = false;
    private boolean mIsLongPressedPlaceholder = false;
    /**
     * Whether the latest selection event changed the position. createFadeHolder picks its end
     * colors from this flag.
     */
    private boolean mIsSelectionChanging = false;
    /**
     * Set when the pager reports a selection equal to the current one. onDraw then draws the
     * selected and intent dots through drawIntentDot instead of the animation-type path.
     */
    private boolean mRenderAnim = false;
    private boolean mFollowSystemColor = CanvasUtils.isNewSystemVersion();
    private boolean mIsRtl, mIsNightMode = false;
    private Vibrator mVibrator;
    /**
     * Refreshed only by checkHapticFeedback, which runs when a long press fires, so vibrate does
     * nothing before the first long press.
     */
    private boolean mHapticFeedbackEnabled = false;
    /**
     * mLongPressing is true from the moment the long press fires until the finger lifts.
     * mIsLongPressed stays true until the exit runnable clears it 150 ms after the lift, so the
     * background can finish fading out.
     */
    private boolean mIsLongPressed = false;
    private final LongPressRunnable mLongPressChecker = new LongPressRunnable();
    private LongClickExitRunnable mLongClickExitChecker = new LongClickExitRunnable();
    private ValueAnimator mLongClickShowAnimator;
    private ValueAnimator mLongClickHideAnimator;
    private boolean mLongPressing = false;
    /**
     * Counts page-selected callbacks; the count is only logged.
     */
    private int mSelectedTimes = 0;
    private int mLongClickPosition = 0;
    private ViewPager.OnPageChangeListener mPageChangeListener = null;
    private ViewPager.OnAdapterChangeListener mAdapterChangeListener = null;
    private ViewPager2.OnPageChangeCallback mPageChangeCallback = null;
    /**
     * Single-thread executor that runs one task, initVibrator, which shuts it down in its finally
     * block.
     */
    private ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    private Bitmap mSelectedBitmap;
    private Bitmap mUnselectedBitmap;
    /**
     * Set only by setSelection. For FADE type it chooses between the scroll-intent colors and the
     * settled fade colors.
     */
    private boolean mAnimateSelection;
    /**
     * Scaled touch slop in pixels. It is compared squared against finger travel to cancel a
     * pending long press.
     */
    private int mTouchSlop = -1;
    private boolean mSmoothScroll;
    private boolean mFollowRtl;
    private boolean mIsApplyGlobalTheme;
    private int mPaddingStartEnd;
    private int mPaddingTopBottom;
    private int mHotPaddingStartEnd;
    private int mHotPaddingTopBottom;
    private int indicatorSpacing;
    /**
     * 0 and 1 select the two built-in palettes in updateColors; setColorType rejects any other
     * value.
     */
    private int colorType = 0;
    /**
     * The start callback runs when a long press fires. The end callback runs when the finger lifts
     * or when a cancel arrives before a long press began.
     */
    private Runnable mLiquidStartCallback;
    private Runnable mLiquidEndCallback;

    /**
     * Single sink for both pager APIs: the ViewPager listener and the ViewPager2 callback built
     * lazily below both forward here, so drag colors, drag state and selection follow one path.
     */
    private final VPageIndicator.PageChangeListener mPageListener = new VPageIndicator.PageChangeListener() {
        @Override
        public void onPageScrolled(int posiiton, float positionOffset) {
            updateScrollColors(posiiton, positionOffset);
        }

        @Override
        public void onDragStateChanged(boolean isDragging) {
            // A non-idle scroll state switches onDraw into drag drawing, and returning to idle
            // restores the settled paths.
            mIsMoving = isDragging;
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            handlePageSelect(position);
        }
    };

    /**
     * Both constructors go through initAttributes; with a null attribute set every value falls
     * back to the styleable defaults.
     */
    public VPageIndicatorImp(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public VPageIndicatorImp(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public void setSelection(int position) {
        setSelection(position, false);
    }

    /**
     * Clamps the request into 0..mCount-1 and ignores a no-op, so with 5 dots setSelection(9)
     * selects 4. It then records the previous dot and triggers the animation type's effect, the
     * same as a pager selection does.
     */
    public void setSelection(int position, boolean animate) {
        int newPosition = clampPosition(position);
        if (newPosition != mSelectedPosition) {
            // mAnimateSelection makes FADE type draw from the scroll intent colors rather than the
            // settled fade colors.
            mAnimateSelection = animate;
            mLastSelectedPosition = mSelectedPosition;
            mSelectedPosition = newPosition;
            mIsSelectionChanging = true;
            // Clearing mRenderAnim sends the selected and previous dots through the animation-type
            // drawing in onDraw.
            mRenderAnim = false;
            notifyIndicatorChanged();
        }
    }

    private static boolean isDebugLogEnabled() {
        return debugEnabled;
    }

    private static int getDefaultSelectedColor() {
        return defaultSelectedColor;
    }

    private static int getDefaultUnselectedColor() {
        return defaultUnselectedColor;
    }

    private static void setDefaultSelectedColor(int selectedColor) {
        defaultSelectedColor = selectedColor;
    }

    private static void setDefaultUnselectedColor(int unselectedColor) {
        defaultUnselectedColor = unselectedColor;
    }

    /**
     * These static accessors, down to performVibrate, give the anonymous listeners and the inner
     * runnables access to instance state through an explicit indicator argument.
     */
    private static boolean isRtlState(VPageIndicatorImp indicator) {
        return indicator.mIsRtl;
    }

    private static boolean isWormRightSideOf(VPageIndicatorImp indicator) {
        return indicator.mIsWormRightSide;
    }

    private static LongClickExitRunnable getLongClickExitChecker(VPageIndicatorImp indicator) {
        return indicator.mLongClickExitChecker;
    }

    private static int getFadeColor(VPageIndicatorImp indicator) {
        return indicator.mFadeColor;
    }

    private static int getFadeReverseColor(VPageIndicatorImp indicator) {
        return indicator.mFadeReverseColor;
    }

    private static int getBackgroundColor(VPageIndicatorImp indicator) {
        return indicator.backgroundColor;
    }

    private static boolean isLongPressedOf(VPageIndicatorImp indicator) {
        return indicator.mIsLongPressed;
    }

    private static Runnable getLiquidStartCallback(VPageIndicatorImp indicator) {
        return indicator.mLiquidStartCallback;
    }

    private static ValueAnimator getLongClickShowAnimator(VPageIndicatorImp indicator) {
        return indicator.mLongClickShowAnimator;
    }

    private static ValueAnimator getLongClickHideAnimator(VPageIndicatorImp indicator) {
        return indicator.mLongClickHideAnimator;
    }

    private static float getScaleRadius(VPageIndicatorImp indicator) {
        return indicator.mScaleRadius;
    }

    private static float getScaleReverseRadius(VPageIndicatorImp indicator) {
        return indicator.mScaleReverseRadius;
    }

    private static int getSelectedPositionOf(VPageIndicatorImp indicator) {
        return indicator.mSelectedPosition;
    }

    private static float getWormRectEnd(VPageIndicatorImp indicator) {
        return indicator.mWormRectEnd;
    }

    private static float getWormRectStart(VPageIndicatorImp indicator) {
        return indicator.mWormRectStart;
    }

    private static VPageIndicator.PageChangeListener getPageListener(VPageIndicatorImp indicator) {
        return indicator.mPageListener;
    }

    private static void setMoving(VPageIndicatorImp indicator, boolean moving) {
        indicator.mIsMoving = moving;
    }

    private static void setRtl(VPageIndicatorImp indicator, boolean rtl) {
        indicator.mIsRtl = rtl;
    }

    private static void setLongClickBgColor(VPageIndicatorImp indicator, int color) {
        indicator.longClickBgColor = color;
    }

    private static void setFadeColor(VPageIndicatorImp indicator, int color) {
        indicator.mFadeColor = color;
    }

    private static void setFadeReverseColor(VPageIndicatorImp indicator, int color) {
        indicator.mFadeReverseColor = color;
    }

    private static void setBackgroundColor(VPageIndicatorImp indicator, int color) {
        indicator.backgroundColor = color;
    }

    private static void setLongPressing(VPageIndicatorImp indicator, boolean pressing) {
        indicator.mLongPressing = pressing;
    }

    private static void setLongPressed(VPageIndicatorImp indicator, boolean pressed) {
        indicator.mIsLongPressed = pressed;
    }

    private static void setLongClickPosition(VPageIndicatorImp indicator, int position) {
        indicator.mLongClickPosition = position;
    }

    private static void setScaleRadius(VPageIndicatorImp indicator, float radius) {
        indicator.mScaleRadius = radius;
    }

    private static void setScaleReverseRadius(VPageIndicatorImp indicator, float radius) {
        indicator.mScaleReverseRadius = radius;
    }

    private static void setWormRectEnd(VPageIndicatorImp indicator, float end) {
        indicator.mWormRectEnd = end;
    }

    private static void setWormRectStart(VPageIndicatorImp indicator, float start) {
        indicator.mWormRectStart = start;
    }

    private static void runPrepareLongClickShow(VPageIndicatorImp indicator) {
        indicator.prepareLongClickShow();
    }

    private static void handlePageScrolled(VPageIndicatorImp indicator, int position, float positionOffset) {
        indicator.updateScrollColors(position, positionOffset);
    }

    private static void handlePageSelected(VPageIndicatorImp indicator, int position) {
        indicator.handlePageSelect(position);
    }

    private static int applyAlpha(VPageIndicatorImp indicator, int color, int alpha) {
        return indicator.setAlphaComponentSafe(color, alpha);
    }

    private static boolean checkTouchInView(VPageIndicatorImp indicator, PointF point) {
        return indicator.isTouchInView(point);
    }

    private static void updateStateFrom(VPageIndicatorImp indicator, boolean pagerTwo) {
        indicator.updateState(pagerTwo);
    }

    private static void updateHapticFlag(VPageIndicatorImp indicator) {
        indicator.checkHapticFeedback();
    }

    private static void performVibrate(VPageIndicatorImp indicator) {
        indicator.vibrate();
    }

    /**
     * The cross-axis coordinate of every dot is one radius in from the padding edge. In a view
     * taller (or wider) than one dot, the dots therefore sit against the top (or left) rather than
     * centred.
     */
    private float getVerticalPos() {
        return mRadius;
    }

    /**
     * Mirroring needs both an RTL layout and the followRtl attribute; without the attribute the
     * dots keep left-to-right order in RTL locales.
     */
    private boolean isFollowRtl() {
        return mIsRtl && mFollowRtl;
    }

    /**
     * Returns false only while both measured sizes are zero. handlePageSelect uses it to ignore
     * selections before the first measure.
     */
    private boolean hasMeasuredSize() {
        if (getMeasuredHeight() == 0 && getMeasuredWidth() == 0) {
            return false;
        }
        return true;
    }

    /**
     * Runs on mExecutor, so the Vibrator system-service lookup happens on a background thread. The
     * finally block shuts the executor down, so it accepts no further tasks. The debug log reports
     * the attribute values read by initAttributes.
     */
    private void initVibrator() {
        try {
            if (debugEnabled) {
                LogUtils.debug(TAG, "initAttributeSet, mOrientation = " + mOrientation + ", mViewPagerId = " + mViewPagerId + ", mViewPagerId2 = " + mViewPager2Id +
                        ", mSelectedPosition = " + mSelectedPosition + ", mCount = " + mCount + ", isFollowRtl = " + isFollowRtl() +
                        ", mRadius = " + mRadius + ", mIndicatorSpacing = " + indicatorSpacing + ", mStrokeWidth = " + mStrokeWidth + ", mScaleFactor = " + mScaleFactor +
                        ", mSelectedColor = " + Integer.toHexString(mSelectedColor) + ", mUnselectedColor = " + Integer.toHexString(mUnselectedColor) + ", mAnimationDuration = "
                        + mAnimationDuration + ", mAnimationType = " + mAnimationType + ", mScreenWidth = " + mScreenWidth + ", mScreenHeight = " + mScreenHeight +
                        ", mIndicatorLongClickCorner = " + longClickCorner + ", indicatorPaddingStartEnd = " + mPaddingStartEnd + ", indicatorPaddingTopBottom = " + mPaddingTopBottom +
                        ", isApplyGlobalTheme = " + mIsApplyGlobalTheme + ", defaultSelectedBitmap = " + mSelectedBitmap +
                        ", defaultUnselectedBitmap = " + mUnselectedBitmap + ", mThemeSelectedIcon = " + themeSelectedIconId +
                        ", mThemeUnselectedIcon = " + themeUnselectedIconId);
            }
            mVibrator = getContext().getSystemService(Vibrator.class);
        } catch (Exception e) {
            LogUtils.info(TAG, "init mVibrator fail");
        } finally {
            mExecutor.shutdown();
        }
    }

    /**
     * Keeps a position in 0..mCount-1; with 5 dots, -2 becomes 0 and 7 becomes 4. When mCount is
     * 0, negatives give 0 and any other value gives -1.
     */
    private int clampPosition(int position) {
        if (position < 0) {
            return 0;
        }
        if (position > mCount - 1) {
            return mCount - 1;
        }
        return position;
    }

    /**
     * Turns a pager scroll callback into the two drag colors. When position equals the selected
     * dot, the pager is moving toward the next dot and positionOffset grows with progress.
     * Otherwise the pager reports the previous page, so 1 - positionOffset measures progress
     * toward that page.
     */
    private void updateScrollColors(int position, float positionOffset) {
        float offset = mSelectedPosition != position ? (1 - positionOffset) : positionOffset;
        // Example with alphas 0x99 (153) and 0x4c (76): the delta is 77, and an offset of 0.5
        // gives alpha 38.
        int alpha = (int) (offset * Math.abs(mColorAlphaDelta));//计算滑动过程中颜色的渐变alpha值
        // Going forward the target is position + 1; going back the target is the reported position
        // itself.
        mIntentPosition = mSelectedPosition == position ? position + 1 : position;//计算滑动过程中即将到达position
        if (mColorAlphaDelta > 0) {
            // Both colors keep the selected color's RGB and only trade alpha. With the numbers
            // above, the outgoing dot goes to 153-38=115 and the incoming one to 76+38=114, so
            // they meet near the middle. When the unselected color is more opaque, the signs flip.
            mIntentFadeReverseAlphaColor = setAlphaComponentSafe(mSelectedColor, Color.alpha(mSelectedColor) - alpha);
            mIntentFadeAlphaColor = setAlphaComponentSafe(mSelectedColor, Color.alpha(mUnselectedColor) + alpha);
        } else {
            mIntentFadeReverseAlphaColor = setAlphaComponentSafe(mSelectedColor, Color.alpha(mSelectedColor) + alpha);
            mIntentFadeAlphaColor = setAlphaComponentSafe(mSelectedColor, Color.alpha(mUnselectedColor) - alpha);
        }
        invalidate();
    }

    /**
     * Ignored until the view has a size; updateState re-reads the pager's current item when a
     * pager is bound.
     */
    private void handlePageSelect(int position) {
        if (hasMeasuredSize()) {
            mSelectedTimes++;
            LogUtils.debug(TAG, "onPageSelect, position = " + position + " , selectedTime : " + mSelectedTimes);
            setPositionForViewPager(position);
        }
    }

    /**
     * Detaches only the pager kind named by the flag and forgets it. The listener objects are kept
     * and reused by the lazy getters on the next bind.
     */
    public void removeViewPagerListeners(boolean pagerTwo) {
        if (pagerTwo) {
            if (mViewPager2 != null) {
                if (mPageChangeCallback != null) {
                    mViewPager2.unregisterOnPageChangeCallback(mPageChangeCallback);
                }
                mViewPager2 = null;
            }
        } else if (mViewPager != null) {
            if (mPageChangeListener != null) {
                mViewPager.removeOnPageChangeListener(mPageChangeListener);
            }
            if (mAdapterChangeListener != null) {
                mViewPager.removeOnAdapterChangeListener(mAdapterChangeListener);
            }
            mViewPager = null;
        }
    }

    /**
     * Clamps alpha into 0..255 before ColorUtils.setAlphaComponent and logs when it had to: 300
     * becomes 255 and -12 becomes 0.
     */
    private int setAlphaComponentSafe(int color, int alpha) {
        if (alpha < 0) {
            LogUtils.log("setAlphaComponent alpha < 0 , : " + alpha);
            alpha = 0;
        }
        if (alpha > 255) {
            LogUtils.log("setAlphaComponent alpha > 255 , : " + alpha);
            alpha = 255;
        }
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /**
     * Global-theme mode draws bitmaps only, so it just redraws. MOVING and FADE also only redraw,
     * NORMAL starts the scale animator and WORM starts the worm animator. Any other type value
     * does nothing.
     */
    private void notifyIndicatorChanged() {
        if (mIsApplyGlobalTheme) {
            invalidate();
            return;
        }
        switch (mAnimationType) {
            case ANIMATION_TYPE_MOVING:
            case ANIMATION_TYPE_FADE: {
                invalidateOnly();
                return;
            }
            case ANIMATION_TYPE_NORMAL: {
                startScaleAnimation();
                return;
            }
            case ANIMATION_TYPE_WORM: {
                startWormAnimation();
                return;
            }
        }
    }

    private void invalidateOnly() {
        invalidate();
    }

    /**
     * prepareScaleAnimator builds the animator on the first call only, so later starts replay the
     * same value holders.
     */
    private void startScaleAnimation() {
        prepareScaleAnimator();
        if (mScaleAnimator != null) {
            mScaleAnimator.start();
        }
    }

    /**
     * prepareWormAnimator builds a fresh AnimatorSet on every call from the current coordinates of
     * the previous and the selected dot.
     */
    private void startWormAnimation() {
        prepareWormAnimator();
        if (mWormAnimatorSet != null) {
            mWormAnimatorSet.start();
        }
    }

    /**
     * Called from updateState, so a running scale or worm animation jumps to its end values before
     * the pager state is re-read. MOVING and FADE have nothing to end.
     */
    private void endCurrentAnimation() {
        switch (mAnimationType) {
            case ANIMATION_TYPE_MOVING:
            case ANIMATION_TYPE_FADE: {
                endNoneAnimation();
                return;
            }
            case ANIMATION_TYPE_NORMAL: {
                endScaleAnimation();
                return;
            }
            case ANIMATION_TYPE_WORM: {
                endWormAnimation();
                return;
            }
        }
    }

    private void endNoneAnimation() {
    }

    private void endScaleAnimation() {
        if (mScaleAnimator != null) {
            mScaleAnimator.end();
        }
    }

    private void endWormAnimation() {
        if (mWormAnimatorSet != null) {
            mWormAnimatorSet.end();
        }
    }

    /**
     * Calls View.setNightMode(int) by reflection with 1 or 0. mIsNightMode is assigned before the
     * call, so it is set even when the method is missing and the exception is only logged.
     * mIsNightMode drives setCanvasNightMode when drawing and when converting theme drawables to
     * bitmaps.
     */
    public void applyVivoNightMode(boolean nightMode) {
        boolean isNight = !nightMode;
        try {
            mIsNightMode = isNight;
            View.class.getMethod("setNightMode", new Class[]{Integer.TYPE}).invoke(this, nightMode ? 1 : 0);
            invalidate();
        } catch (Exception e) {
            LogUtils.info(TAG, "VPageIndicator supportVivoNightMode Exception: msg = " + e.getMessage());
        }
    }

    /**
     * Reads the styleable attributes, then resolves colors, the long-click background and the
     * animation settings, and finally captures screen size, RTL and touch slop. The vibrator
     * lookup is started on the executor.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VPageIndicator);
        mOrientation = typedArray.getInt(R.styleable.VPageIndicator_indicatorOrientation, ORIENTATION_HORIZONTAL);
        mViewPagerId = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager, -1);
        mViewPager2Id = typedArray.getResourceId(R.styleable.VPageIndicator_indicatorViewPager2, -1);
        mSelectedPosition = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelect, 0);
        mCount = typedArray.getInt(R.styleable.VPageIndicator_indicatorCount, 0);
        // Dimensions are truncated to whole pixels; the defaults come from dimension resources.
        mRadius = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorRadius, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_radius_rom13_0));
        indicatorSpacing = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorSpacing, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_spacing_rom13_0));
        mFollowRtl = typedArray.getBoolean(R.styleable.VPageIndicator_followRtl, false);
        mStrokeWidth = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorStrokeWidth, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_stroke_width_rom13_0));
        mScaleFactor = typedArray.getFloat(R.styleable.VPageIndicator_indicatorScaleFactor, 0.7f);
        mSmoothScroll = typedArray.getBoolean(R.styleable.VPageIndicator_smoothScroll, false);
        mPaddingStartEnd = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingStartEnd, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_start_end_rom14_0));
        mPaddingTopBottom = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorPaddingTopBottom, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_padding_top_bottom_rom14_0));
        // Hot padding defaults to 0 on older system versions. It is only stored here and returned
        // by the getters.
        mHotPaddingStartEnd = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorHotPaddingStartEnd, CanvasUtils.isNewSystemVersion() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_start_end) : 0);
        mHotPaddingTopBottom = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorHotPaddingTopBottom, CanvasUtils.isNewSystemVersion() ? context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_hot_padding_top_bottom) : 0);
        // Padding is applied here and read back through getPadding* by measurement, dot placement
        // and touch mapping.
        setPadding(mPaddingStartEnd, mPaddingTopBottom, mPaddingStartEnd, mPaddingTopBottom);
        // Global-theme mode needs both the global theme flag and a ROM version of at least 14.
        mIsApplyGlobalTheme = ContextUtils.isApplyGlobalTheme(context) && AiosUtils.getRomVersion(context) >= 14.0f;
        longClickCorner = (int) typedArray.getDimension(R.styleable.VPageIndicator_indicatorLongClickCorner, context.getResources().getDimensionPixelSize(R.dimen.torviria_indicator_corner_rom14_0));
        mScaleReverseRadius = mScaleRadius = mRadius;
        colorType = typedArray.getInt(R.styleable.VPageIndicator_indicatorSelectedColorType, 0);
        mCustomSelectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customSelectedColor, -1);
        mCustomUnselectedColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customUnselectedColor, -1);
        mCustomLongClickBgColorId = typedArray.getResourceId(R.styleable.VPageIndicator_customLongClickBgColor, -1);
        themeSelectedIconId = typedArray.getResourceId(R.styleable.VPageIndicator_themeSelectedIcon, -1);
        themeUnselectedIconId = typedArray.getResourceId(R.styleable.VPageIndicator_themeUnselectedIcon, -1);
        // updateColors must run after colorType, the custom color ids, the theme icon ids and
        // mIsApplyGlobalTheme are read, because it branches on all of them.
        updateColors();
        CanvasUtils.setViewNightMode(this, 0);
        backgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        mAnimationDuration = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationDuration, 350);
        mAnimationType = typedArray.getInt(R.styleable.VPageIndicator_indicatorAnimationType, 1);
        interpolator = defaultInterpolator;
        typedArray.recycle();
        // Copies the resolved colors into the fade fields and the alpha delta, and resets both
        // scale radii to mRadius.
        resetAnimationRadius();
        mScreenWidth = getResources().getDisplayMetrics().widthPixels;
        mScreenHeight = getResources().getDisplayMetrics().heightPixels;
        applyVivoNightMode(false);
        setClickable(true);
        // RTL direction is captured once here and refreshed in onConfigurationChanged.
        mIsRtl = RtlUtils.isRtl();
        mExecutor.execute(() -> initVibrator());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only 0 and 1 are accepted, and an unchanged value is ignored. After recolouring,
     * resetAnimationRadius re-seeds the fade colors and the alpha delta so the next drag uses the
     * new palette.
     */
    public void setColorType(int colorType) {
        if ((colorType == 0 || colorType == 1) && this.colorType != colorType) {
            this.colorType = colorType;
            updateColors();
            resetAnimationRadius();
            invalidate();
        }
    }

    public int getColorType() {
        return colorType;
    }

    /**
     * Resolves colors in order of precedence: the palette for colorType, then a custom resource
     * pair or custom literal pair, then the system color when followed. The result is copied into
     * the working colors, and the return value tells whether anything changed.
     */
    public boolean updateColors() {
        if (this.colorType == 1) {
            defaultSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_black_rom13_0);
            defaultUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_black_rom13_0);
            // In global-theme mode the dots are bitmaps: the theme icons when both ids were given,
            // otherwise the built-in drawables of this palette.
            if (mIsApplyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(themeSelectedIconId));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_selected));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_black_indicator_unselected));
                }
            }
            backgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        } else if (this.colorType == 0) {
            defaultSelectedColor = getResources().getColor(R.color.torviria_indicatorSelectedColor_white_rom13_0);
            defaultUnselectedColor = getResources().getColor(R.color.torviria_indicatorUnselectedColor_white_rom13_0);
            if (mIsApplyGlobalTheme) {
                if (themeSelectedIconId != -1 && themeUnselectedIconId != -1) {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(themeSelectedIconId));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(themeUnselectedIconId));
                } else {
                    mSelectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_selected));
                    mUnselectedBitmap = toBitmap(getResources().getDrawable(R.drawable.torviria_vpageindicator_white_indicator_unselected));
                }
            }
            backgroundColor = getResources().getColor(R.color.torviria_vpageindicator_BackgroundColor_rom14_0);
        }

        // A custom resource pair beats literal custom colors. Literal colors count only when both
        // differ from 0x99000000 and 0x4c000000, so passing exactly those values is treated as no
        // custom color.
        if (mCustomSelectedColorId != -1 && mCustomUnselectedColorId != -1) {
            LogUtils.info(TAG, "updateTyleColor mCustomSelectedColorId update ");
            defaultSelectedColor = getResources().getColor(mCustomSelectedColorId);
            defaultUnselectedColor = getResources().getColor(mCustomUnselectedColorId);
        } else if (mCustomSelectedColor != 0x99000000 && mCustomUnselectedColor != 0x4c000000) {
            LogUtils.info(TAG, "updateTyleColor mCustomSelectedColor update ");
            defaultSelectedColor = mCustomSelectedColor;
            defaultUnselectedColor = mCustomUnselectedColor;
        }

        // A custom long-click id overrides the palette's background color.
        if (mCustomLongClickBgColorId != -1) {
            backgroundColor = getResources().getColor(mCustomLongClickBgColorId);
        }

        // When following the system color on the new system version, the callback replaces the
        // static defaults and the background with colors derived from one system color, changing
        // only its alpha.
        if (CanvasUtils.isNewSystemVersion() && this.mFollowSystemColor) {
            VThemeIconUtils.setSystemColorRom14(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                        @Override
                        public void setViewDefaultColor() {
                        }

                        @Override
                        public void setMyDynamicColor() {
                            LogUtils.info(TAG, "updateTyleColor setMyDynamicColor ");
                            int vivoTransColor = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.COLOR_TYPE, VThemeIconUtils.DAY_COLOR);
                            // The cast binds before the shift, so alpha times 0.6 is truncated and
                            // then moved into the top byte while the RGB is kept. For an opaque
                            // system color: 255*0.6=153 (0x99), *0.3=76 (0x4c), and *0.05=12 for
                            // the background.
                            int selectedColor = (vivoTransColor & 0x00ffffff) | ((int) (Color.alpha(vivoTransColor) * 0.6f) << 24);
                            setDefaultSelectedColor(selectedColor);
                            int unselectedColor = (vivoTransColor & 0x00ffffff) | ((int) (Color.alpha(vivoTransColor) * 0.3f) << 24);
                            setDefaultUnselectedColor(unselectedColor);
                            int topBgColor = (vivoTransColor & 0x00ffffff) | ((int) (Color.alpha(vivoTransColor) * 0.05f) << 24);
                            setBackgroundColor(VPageIndicatorImp.this, topBgColor);
                        }

                        @Override
                        public void setMyDynamicColorNightMode() {
                            LogUtils.info(TAG, "updateTyleColor setMyDynamicColorNightMode ");
                            int vivoNightColor = VThemeIconUtils.getSystemColor(getContext(), VThemeIconUtils.COLOR_TYPE, VThemeIconUtils.NIGHT_COLOR);
                            // The night variant keeps the system color's own alpha for the
                            // selected dot; for alpha 255 the unselected dot gets 114 and the
                            // background 51.
                            setDefaultSelectedColor(vivoNightColor);
                            int unselectedColor = (vivoNightColor & 0x00ffffff) | ((int) (Color.alpha(vivoNightColor) * 0.45f) << 24);
                            setDefaultUnselectedColor(unselectedColor);
                            int topBgColor = (vivoNightColor & 0x00ffffff) | ((int) (Color.alpha(vivoNightColor) * 0.2f) << 24);
                            setBackgroundColor(VPageIndicatorImp.this, topBgColor);
                        }
                    });
        }

        // The working colors are rewritten only when something differs from the new defaults or a
        // custom background id is set. onConfigurationChanged uses the returned value to skip a
        // redraw when nothing changed.
        if (mSelectedColor != defaultSelectedColor || mUnselectedColor != defaultUnselectedColor
                || mFadeColor != defaultSelectedColor || mFadeReverseColor != defaultUnselectedColor
                || mIntentFadeAlphaColor != defaultUnselectedColor || mIntentFadeReverseAlphaColor != defaultSelectedColor
                || mCustomLongClickBgColorId != -1) {
            mSelectedColor = defaultSelectedColor;
            mUnselectedColor = defaultUnselectedColor;
            mFadeColor = mSelectedColor;
            mFadeReverseColor = mUnselectedColor;
            mIntentFadeAlphaColor = mUnselectedColor;
            mIntentFadeReverseAlphaColor = mSelectedColor;
        } else {
            return false;
        }
        return true;
    }

    /**
     * A real change records the previous dot, marks the change and starts the animation type's
     * effect. A repeat of the current position instead sets mRenderAnim, so onDraw draws the
     * settled selected and intent dots.
     */
    private void setPositionForViewPager(int position) {
        if (this.mSelectedPosition != position) {
            this.mLastSelectedPosition = this.mSelectedPosition;
            this.mSelectedPosition = position;
            this.mIsSelectionChanging = true;
            this.mRenderAnim = false;
            notifyIndicatorChanged();
        } else {
            this.mRenderAnim = true;
            this.mIsSelectionChanging = false;
        }
    }

    /**
     * Does not change mSelectedPosition itself. It asks the bound pager or pagers to move, and the
     * pager's selection callback comes back through handlePageSelect. A call for the already
     * selected dot returns at once. fromFinger adds a vibration when haptics are enabled.
     */
    public void followFingerMove(int newPosition, boolean fromFinger) {
        if (newPosition != mSelectedPosition) {
            LogUtils.debug(TAG, "doFollowFingerMove mDiffX:" + mDiffX + "  mIndicatorSpacing:" + indicatorSpacing + "   mSelectedPosition:" + mSelectedPosition + " mCount:" + mCount + " newPosition:" + newPosition);
            if (fromFinger) {
                vibrate();
            }
            mIntentPosition = newPosition;
            if (mViewPager != null) {
                mViewPager.setCurrentItem(newPosition, mSmoothScroll);
            }
            if (mViewPager2 != null) {
                // An active fake drag on ViewPager2 is ended before setCurrentItem moves it.
                if (mViewPager2.isFakeDragging()) {
                    mViewPager2.endFakeDrag();
                }
                mViewPager2.setCurrentItem(newPosition, mSmoothScroll);
            }
            invalidate();
        }
    }

    /**
     * Haptics are on only when the vibrator was obtained, the system property reads "1" and the
     * haptic_feedback_enabled setting is not 0; a missing setting counts as 1. Because the
     * vibrator is looked up on the executor, a long press before that finishes leaves haptics off.
     */
    private void checkHapticFeedback() {
        boolean isSupportLra = "1".equals(SystemPropertiesUtils.get("persist.vivo.support.lra", "0"));
        if (mVibrator == null || !isSupportLra) {
            this.mHapticFeedbackEnabled = false;
        } else if (Settings.System.getInt(getContext().getContentResolver(), "haptic_feedback_enabled", 1) != 0) {
            this.mHapticFeedbackEnabled = true;
        } else {
            this.mHapticFeedbackEnabled = false;
        }
    }

    /**
     * Custom handling runs only when long press is enabled; otherwise touches go straight to
     * View.onTouchEvent and taps do not move the pager. In every case the result of
     * super.onTouchEvent is returned, and the view is clickable from initAttributes.
     */
    public boolean handleTouchEvent(MotionEvent event) {
        int clickPosition;
        if (mLongPressChecker.isLongPressEnabled()) {
            int action = event.getAction();
            // Updated on every event, so DOWN and MOVE map the current finger x to a dot.
            mTouchDownX = event.getX();
            switch (action) {
                case MotionEvent.ACTION_CANCEL: {
                    // Clears the pending long press, the background alpha and the long-press flag,
                    // and runs the end callback, but only while no long press is in progress.
                    if (!this.mLongPressing) {
                        removeCallbacks(mLongPressChecker);
                        this.mLongPressing = false;
                        this.longClickBgColor = setAlphaComponentSafe(this.backgroundColor, 0);
                        if (this.mIsLongPressed) {
                            this.mIsLongPressed = false;
                        }
                        if (this.mLiquidEndCallback != null) {
                            this.mLiquidEndCallback.run();
                        }
                        invalidate();
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN:
                    removeCallbacks(mLongPressChecker);
                    mLongPressChecker.setDownPoint(new PointF(event.getX(), event.getY()));
                    // The long press fires after half the system long-press timeout, and only if
                    // the runnable finds the down point still inside the view. The tapped dot is
                    // selected right away, without vibration.
                    postDelayed(mLongPressChecker, (long) (ViewConfiguration.getLongPressTimeout() / 2));
                    clickPosition = checkTouchPosition(mTouchDownX);
                    followFingerMove(clickPosition, false);
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // 移动超过触摸阈值时取消长按检测
                    if (!mIsLongPressed && mLongPressChecker.downPoint != null && ((event.getX() - mLongPressChecker.downPoint.x) * (event.getX() - mLongPressChecker.downPoint.x)) + ((event.getY() - mLongPressChecker.downPoint.y) * (event.getY() - mLongPressChecker.downPoint.y)) > mTouchSlop * mTouchSlop) {
                        removeCallbacks(mLongPressChecker);
                    }
                    clickPosition = checkTouchPosition(mTouchDownX);
                    // Dragging selects whichever dot is under the finger, vibrating on each new
                    // dot when haptics are enabled.
                    followFingerMove(clickPosition, true);
                    break;
                case MotionEvent.ACTION_UP:
                    LogUtils.debug(TAG, " ACTION_UP or ACTION_CANCEL :  , event : " + event
                            + " , mCurrentLongClickBgColor : " + Integer.toHexString(this.longClickBgColor));
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Gives touch interception back to ancestors, undoing the request made
                        // when the long press fired.
                        parent.requestDisallowInterceptTouchEvent(false);
                    }
                    removeCallbacks(mLongPressChecker);
                    this.mLongPressing = false;
                    // The show animation is cancelled and the hide animation restarted from the
                    // current fill alpha down to 0. mIsLongPressed is cleared 150 ms later,
                    // matching the hide duration, so onDraw keeps drawing the fading background
                    // until then.
                    if (this.mIsLongPressed) {
                        if (this.mLongClickShowAnimator != null) {
                            this.mLongClickShowAnimator.cancel();
                        }
                        prepareLongClickHide();
                        if (this.mLongClickHideAnimator != null) {
                            mLongClickHideAnimator.cancel();
                            mLongClickHideAnimator.start();
                        }
                        postDelayed(mLongClickExitChecker, 150L);
                    }
                    if (this.mLiquidEndCallback != null) {
                        this.mLiquidEndCallback.run();
                    }
                    break;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Looks up vibratorPro(int, long, int) on the vibrator's runtime class with getDeclaredMethod,
     * which sees only methods declared on that exact class, and calls it with 108, -1, -1. Any
     * failure, including the method not existing, is logged. mVibrator is non-null whenever the
     * flag is true, since checkHapticFeedback requires it.
     */
    private void vibrate() {
        if (this.mHapticFeedbackEnabled) {
            Class<?> mVibratorCls = mVibrator.getClass();
            try {
                Method vibratorPro = mVibratorCls.getDeclaredMethod("vibratorPro", new Class[]{Integer.TYPE, Long.TYPE, Integer.TYPE});
                if (vibratorPro != null) {
                    vibratorPro.invoke(mVibrator, new Object[]{
                            Integer.valueOf(108),
                            -1,
                            -1});
                }
            } catch (Exception e) {
                LogUtils.error(e.getMessage());
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The work is posted, so it runs after this callback returns. It re-resolves colors and
        // RTL direction and redraws only for what changed.
        post(new Runnable() {
            @Override
            public void run() {
                if (updateColors()) {
                    LogUtils.log("onConfigurationChanged : " + Integer.toHexString(VPageIndicatorImp.getDefaultSelectedColor()) + " , " + Integer.toHexString(VPageIndicatorImp.getDefaultUnselectedColor()));
                    invalidate();
                }
                boolean isRTLLayout = RtlUtils.isRtl();
                if (isRtlState(VPageIndicatorImp.this) != isRTLLayout) {
                    LogUtils.log("onConfigurationChanged isRtl : " + isRtlState(VPageIndicatorImp.this) + " to " + isRTLLayout);
                    setRtl(VPageIndicatorImp.this, isRTLLayout);
                    invalidate();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Scales the bitmap into the 2r square around the dot centre. Nothing is drawn when either
     * bitmap is missing. Only the selected index gets the selected bitmap, so global-theme mode
     * switches dots without a transition.
     */
    private void drawBitmapIndicator(Canvas canvas, int position) {
        if (mSelectedBitmap != null && mUnselectedBitmap != null) {
            float dotX = getDotX(position);
            float dotY = getDotY(position);
            Rect rect = new Rect((int) (dotX - mRadius), (int) (dotY - mRadius), (int) (dotX + mRadius), (int) (dotY + mRadius));
            if (position == mSelectedPosition) {
                canvas.drawBitmap(mSelectedBitmap, null, rect, null);
            } else {
                canvas.drawBitmap(mUnselectedBitmap, null, rect, null);
            }
        }
    }

    /**
     * Paints the optional long-press background and then each dot. Global-theme mode draws
     * bitmaps. Otherwise the path depends on whether the pager is dragging, whether a selection
     * change is being shown (mRenderAnim false) and the animation type.
     */
    protected void onDraw(Canvas canvas) {
        if (debugEnabled) {
            LogUtils.debug(TAG, "onDraw, mCount = " + mCount + " mSelectedColor: " + Integer.toHexString(mSelectedColor)
                    + " mUnselectedColor: " + Integer.toHexString(mUnselectedColor) + " mSelectedPosition: " + mSelectedPosition
                    + " mLastSelectedPosition: " + mLastSelectedPosition + " mIntentPosition: " + mIntentPosition
                    + " isMoving: " + this.mIsMoving + " mIsLongPressed:" + this.mIsLongPressed + " renderAnim: " + this.mRenderAnim
                    + " mFadeColor: " + Integer.toHexString(mFadeColor) + " mFadeReverseColor: " + Integer.toHexString(mFadeReverseColor)
                    + " mIntentFadeReverseAlphaColor: " + Integer.toHexString(mIntentFadeReverseAlphaColor)
                    + " mIntentFadeAlphaColor: " + Integer.toHexString(mIntentFadeAlphaColor));
        }
        setCanvasNightMode(canvas);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setStrokeWidth(mStrokeWidth);
        // The rounded long-press background covers the whole view and is drawn under the dots, for
        // FADE type only.
        if ((this.mLongPressing || this.mIsLongPressed) && mAnimationType == ANIMATION_TYPE_FADE) {//长按才显示外面的layer
            mPaint.setColor(this.longClickBgColor);
            canvas.drawRoundRect(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), (float) this.longClickCorner, (float) this.longClickCorner, mPaint);
        }

        // Global-theme mode stops after the bitmaps and skips every animated path.
        if (mIsApplyGlobalTheme) {
            for (int i = 0; i < mCount; i++) {
                drawBitmapIndicator(canvas, i);
            }
            return;
        }

        for (int i = 0; i < mCount; i++) {
            if (!this.mIsMoving) {//静止
                // Settled, with a selection change being shown: the selected and previous dots use
                // the animation type's drawing, and all other dots use drawNoneDot.
                if ((i == this.mSelectedPosition || i == this.mLastSelectedPosition) && !mRenderAnim) {
                    switch (mAnimationType) {
                        case ANIMATION_TYPE_FADE:
                            if (mAnimateSelection) {
                                drawFadeIntentDot(canvas, i);//渐变动画
                            } else {
                                drawFadeDot(canvas, i);
                            }
                            break;
                        case ANIMATION_TYPE_NORMAL:
                            drawScaleDot(canvas, i);//缩放动画
                            break;
                        case ANIMATION_TYPE_WORM:
                            drawWormDot(canvas, i);//虫形动画
                            break;
                        case ANIMATION_TYPE_MOVING:
                            drawNoneDot(canvas, i);//不做动画
                            break;
                    }
                } else if ((i == this.mSelectedPosition || i == this.mIntentPosition) && mRenderAnim) {
                    if (this.mAnimationType == ANIMATION_TYPE_FADE) {//渐变动画
                        drawIntentDot(canvas, i);
                    } else {
                        drawNoneDot(canvas, i);
                    }
                } else {
                    drawNoneDot(canvas, i);
                }
            } else {//滑动过程中
                // During a drag only the selected and intent dots cross-fade, and only for FADE;
                // the other types draw plain dots while moving.
                if (i == this.mSelectedPosition || i == this.mIntentPosition) {
                    if (this.mAnimationType == ANIMATION_TYPE_FADE) {//渐变动画
                        drawReverseFadeDot(canvas, i);
                    } else {
                        drawNoneDot(canvas, i);
                    }
                } else {
                    drawNoneDot(canvas, i);
                }
            }
        }
    }

    private void setCanvasNightMode(Canvas canvas) {
        if (this.mIsNightMode) {
            CanvasUtils.setCanvasNightMode(canvas, 0);
        }
    }

    /**
     * Maps an x coordinate to a dot by splitting the width between the paddings into mCount equal
     * slots and truncating. Example: width 200, paddings 20 and 20, 4 dots, x=100 gives (80*4)/160
     * = 2. The result is clamped to 0..mCount-1 and then mirrored when following RTL, so 2 becomes
     * 1.
     */
    private int checkTouchPosition(float x) {
        int measuredWidth = getMeasuredWidth();
        int lPadding = getPaddingLeft();
        int rPadding = getPaddingRight();
        int position = (int) (((x - lPadding) * mCount) / ((measuredWidth - lPadding) - rPadding));//近似计算
        if (position > mCount - 1) {
            position = mCount - 1;
        } else if (position < 0) {
            position = 0;
        }
        if (isFollowRtl()) {
            position = mCount - position - 1;
        }
        LogUtils.verbose(TAG, "getPoxByX pos = " + position + " currentX=" + x + " wm:" + measuredWidth
                + " mStrokeWidth=" + mStrokeWidth + " mRadius=" + mRadius + " lPadding=" + lPadding
                + " rPadding=" + rPadding + " mIndicatorSpacing=" + indicatorSpacing);
        return position;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ViewParent parent = getParent();
        // Binding happens on attach because ancestor lookup needs the parent chain.
        findAndBindViewPagers(parent);
    }

    /**
     * Looks for the configured pager ids among the parent's descendants and binds each one found.
     * If a configured id is still missing, it repeats on the next ancestor. The walk stops at a
     * parent that is not a ViewGroup or has no children.
     */
    private void findAndBindViewPagers(ViewParent parent) {
        if (parent instanceof ViewGroup) {
            ViewGroup parentView = (ViewGroup) parent;
            if (parentView.getChildCount() > 0) {
                View viewPager = findViewPagerById(parentView, this.mViewPagerId, false);
                View viewPager2 = findViewPagerById(parentView, this.mViewPager2Id, true);
                if (viewPager != null) {
                    setViewPager((ViewGroup) viewPager, false);
                }
                if (viewPager2 != null) {
                    setViewPager((ViewGroup) viewPager2, true);
                }
                if ((-1 != this.mViewPagerId && viewPager == null) || (-1 != this.mViewPager2Id && viewPager2 == null)) {
                    findAndBindViewPagers(parent.getParent());
                }
            }
        }
    }

    /**
     * Returns null for an unset id, and also when the id matches a view of the other pager type,
     * so a ViewPager id never binds a ViewPager2.
     */
    private View findViewPagerById(ViewGroup parentView, int viewPagerId, boolean pagerTwo) {
        if (-1 == viewPagerId) {
            return null;
        }
        if (parentView.getChildCount() > 0) {
            View view = parentView.findViewById(viewPagerId);
            if (view != null) {
                if (pagerTwo && (view instanceof ViewPager2)) {
                    return view;
                }
                if (!pagerTwo && (view instanceof ViewPager)) {
                    return view;
                }
            }
        }
        return null;
    }

    /**
     * Draws a plain filled circle of radius mRadius at the dot centre; the fade helpers below only
     * choose its color.
     */
    private void drawDot(Canvas canvas, int position, int color) {
        mPaint.setColor(color);
        canvas.drawCircle(getDotX(position), getDotY(position), mRadius, mPaint);
        if (debugEnabled) {
            LogUtils.debug(TAG, "drawTypeFadeFinish, pos = " + position
                    + ", x = " + getDotX(position)
                    + ", y = " + getDotY(position)
                    + ", mRadius = " + mRadius
                    + ", color = " + Integer.toHexString(mPaint.getColor())
                    + ", mSelectedPosition = " + mSelectedPosition
                    + ", mLastSelectedPosition = "
                    + mLastSelectedPosition + new RuntimeException(" test : ").getStackTrace().toString());
        }
    }

    /**
     * Used for FADE when the selection was not animated. The fade fields hold the selected and
     * unselected colors after resetColors, so the new dot switches to selected and the old one to
     * unselected at once.
     */
    private void drawFadeDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (position == mSelectedPosition) {
            color = mFadeColor;
        } else if (position == mLastSelectedPosition) {
            color = mFadeReverseColor;
        }
        drawDot(canvas, position, color);
    }

    /**
     * Animated FADE selection: the new dot takes the incoming drag color and the old dot the
     * outgoing one, whatever the last scroll left behind. During a long press both are drawn solid
     * selected.
     */
    private void drawFadeIntentDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (!mIsLongPressed) {
            if (position == mSelectedPosition) {
                color = mIntentFadeAlphaColor;
            } else if (position == mLastSelectedPosition) {
                color = mIntentFadeReverseAlphaColor;
            }
        }
        drawDot(canvas, position, color);
    }

    /**
     * While dragging, the selected dot fades out through the outgoing color and the intent dot
     * fades in through the incoming color. A long press shows both solid.
     */
    private void drawReverseFadeDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (!mIsLongPressed) {
            if (position == mSelectedPosition) {//滑动过程中当前位置渐变到选中前个位置
                color = mIntentFadeReverseAlphaColor;
            } else if (position == mIntentPosition) {
                color = mIntentFadeAlphaColor;
            }
        }
        drawDot(canvas, position, color);
    }

    /**
     * The intent dot is drawn unselected unless it is also the selected dot; every other dot drawn
     * here gets the selected color.
     */
    private void drawIntentDot(Canvas canvas, int position) {
        int color = mSelectedColor;
        if (position != mSelectedPosition && position == mIntentPosition) {
            color = mUnselectedColor;
        }
        drawDot(canvas, position, color);
    }

    /**
     * The selected dot uses the growing radius and mFadeColor, and the previous dot the shrinking
     * radius and mFadeReverseColor, all fed by the scale animator. Other dots keep the full radius
     * and the selected color.
     */
    private void drawScaleDot(Canvas canvas, int position) {
        float radius = mRadius;
        int color = mSelectedColor;
        if (position == mSelectedPosition) {//当前位置缩放到上一个位置
            radius = mScaleRadius;
            color = mFadeColor;
        } else if (position == mLastSelectedPosition) {
            radius = mScaleReverseRadius;
            color = mFadeReverseColor;
        }
        mPaint.setColor(color);
        canvas.drawCircle(getDotX(position), getDotY(position), radius, mPaint);
        if (debugEnabled) {
            LogUtils.debug(TAG, "drawTypeScale, pos = " + position + ", x = " + getDotX(position)
                    + ", y = " + getDotY(position) + ", radius = " + radius + ", color = "
                    + Integer.toHexString(mPaint.getColor()) + ", mSelectedPosition = " + mSelectedPosition
                    + ", mLastSelectedPosition = " + mLastSelectedPosition);
        }
    }

    /**
     * Draws the base dot, with the selected color only at mSelectedPosition. For NORMAL type every
     * dot except the selected and the previous one shrinks, so a radius of 6 with factor 0.7 gives
     * 4.2.
     */
    private void drawNoneDot(Canvas canvas, int position) {
        float radius = mRadius;
        if (mAnimationType == ANIMATION_TYPE_NORMAL && position != mSelectedPosition && position != mLastSelectedPosition) {//其余的点按缩放率缩小
            radius = mRadius * mScaleFactor;
        }
        mPaint.setColor(position == mSelectedPosition ? mSelectedColor : mUnselectedColor);
        canvas.drawCircle(getDotX(position), getDotY(position), radius, mPaint);
        if (debugEnabled) {
            LogUtils.debug(TAG, "drawTypeNone, pos = " + position + ", x = " + getDotX(position) + ", y = " + getDotY(position) + ", radius = " + radius + ", color = " + Integer.toHexString(mPaint.getColor()) + ", mStrokeWidth = " + mStrokeWidth + ", " + "mSelectedPosition = " + mSelectedPosition);
        }
    }

    /**
     * Draws the unselected circle at this dot, then the selected-colored worm rectangle spanning
     * the animated start and end on the main axis, one dot thick on the cross axis. Its rounded
     * corners of radius mRadius make a single-dot span look like a circle.
     */
    private void drawWormDot(Canvas canvas, int position) {
        float dotX = getDotX(position);
        float dotY = getDotY(position);
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            mWormRect.left = mWormRectStart;
            mWormRect.right = mWormRectEnd;
            mWormRect.top = dotY - mRadius;
            mWormRect.bottom = dotY + mRadius;
        } else {
            mWormRect.left = dotX - mRadius;
            mWormRect.right = dotX + mRadius;
            mWormRect.top = mWormRectStart;
            mWormRect.bottom = mWormRectEnd;
        }
        mPaint.setColor(mUnselectedColor);
        canvas.drawCircle(dotX, dotY, mRadius, mPaint);
        mPaint.setColor(mSelectedColor);
        canvas.drawRoundRect(mWormRect, mRadius, mRadius, mPaint);
        if (debugEnabled) {
            LogUtils.debug(TAG, "drawTypeWorm, pos = " + position + ", xPos = " + dotX + ", yPos = " + dotY + ", mRadius = " + mRadius + ", mWormRect = " + mWormRect);
        }
    }

    /**
     * Renders the drawable at its intrinsic size into a new bitmap, using ARGB_8888 unless the
     * drawable reports itself opaque. Night mode is applied to the canvas first, so the bitmap
     * carries it.
     */
    public Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        int intrinsicWidth = drawable.getIntrinsicWidth();
        int intrinsicHeight = drawable.getIntrinsicHeight();
        Bitmap bitmap = Bitmap.createBitmap(intrinsicWidth, intrinsicHeight,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        setCanvasNightMode(canvas);
        drawable.setBounds(0, 0, intrinsicWidth, intrinsicHeight);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * The content length along the main axis is each dot's diameter plus twice the stroke plus the
     * spacings between dots. Example: radius 6, stroke 1, spacing 8, 3 dots gives 36+6+16 = 58;
     * horizontal swaps this to width 58 and height 12, before padding. EXACTLY takes the spec,
     * AT_MOST the smaller value and UNSPECIFIED the content size.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measurewidth, measureheight;
        int widthMeasureSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthMeasureSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMeasureSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightMeasureSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int viewWidth = (int) ((mRadius) * 2);
        int viewheight;
        if (this.mCount > 0) {
            viewheight = viewWidth * mCount + mStrokeWidth * 2 * mCount + indicatorSpacing * (this.mCount - 1);
            if (mOrientation == ORIENTATION_HORIZONTAL) {
                int t = viewheight;
                viewheight = viewWidth;
                viewWidth = t;
            }
        } else {
            viewWidth = 0;
            viewheight = 0;
        }
        viewWidth += (getPaddingLeft() + getPaddingRight());
        viewheight += (getPaddingTop() + getPaddingBottom());

        if (widthMeasureSpecMode == MeasureSpec.EXACTLY) {
            measurewidth = widthMeasureSpecSize;
        } else if (widthMeasureSpecMode == MeasureSpec.AT_MOST) {
            measurewidth = Math.min(viewWidth, widthMeasureSpecSize);
        } else {
            measurewidth = viewWidth;
        }

        if (heightMeasureSpecMode == MeasureSpec.EXACTLY) {
            measureheight = heightMeasureSpecSize;
        } else if (heightMeasureSpecMode == MeasureSpec.AT_MOST) {
            measureheight = Math.min(viewheight, heightMeasureSpecSize);
        } else {
            measureheight = viewheight;
        }
        setMeasuredDimension(Math.max(measurewidth, 0), Math.max(measureheight, 0));
    }

    /**
     * The main-axis coordinate comes from getPositionOffset and the cross-axis coordinate is one
     * radius in; both are shifted by padding.
     */
    private float getDotX(int position) {
        float offsetX = this.mOrientation == ORIENTATION_HORIZONTAL ? getPositionOffset(position) : getVerticalPos();
        float leftX = offsetX + getPaddingLeft();
        return leftX;
    }

    private float getDotY(int position) {
        float verticalPos = this.mOrientation == ORIENTATION_HORIZONTAL ? getVerticalPos() : getPositionOffset(position);
        float topY = verticalPos + getPaddingTop();
        return topY;
    }

    /**
     * Walks the dots, adding a radius for each dot's near half and a radius plus spacing to pass
     * it. The int division makes mStrokeWidth / 2 zero for a stroke of 1. Example: radius 6,
     * spacing 8: dot 0 sits at 6 and dot 1 at 6+14+6 = 26, so centres are 20 apart. RTL mirrors
     * the index first.
     */
    private int getPositionOffset(int position) {
        if (isFollowRtl()) {
            if (position <= this.mCount - 1) {
                position = (this.mCount - 1) - position;
            }
        }
        int offset = 0;
        for (int i = 0; i < this.mCount; i++) {
            offset = (int) (((float) offset) + (mRadius + (mStrokeWidth / 2)));
            if (position == i) {
                break;
            }
            offset = (int) (((float) offset) + (mRadius + indicatorSpacing + (mStrokeWidth / 2)));
        }
        return offset;
    }

    /**
     * Coordinate along the axis the dots are laid out on; the worm animation moves along this
     * axis.
     */
    private float getPositionCoordinate(int position) {
        if (this.mOrientation == ORIENTATION_HORIZONTAL) {
            return getDotX(position);
        }
        return getDotY(position);
    }

    /**
     * Animates one end of the worm rectangle. Which end it drives depends on the move direction
     * and isReverse: moving right, the forward animator drives the end and the reverse one the
     * start; moving left, the roles swap.
     */
    public ValueAnimator createWormAnimator(float fromX, float toX, long duration, boolean isReverse) {
        ValueAnimator animator = ValueAnimator.ofFloat(fromX, toX);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float rectValue = (Float) animation.getAnimatedValue();
                if (isWormRightSideOf(VPageIndicatorImp.this)) {
                    if (isReverse) {
                        setWormRectStart(VPageIndicatorImp.this, rectValue);
                    } else {
                        setWormRectEnd(VPageIndicatorImp.this, rectValue);
                    }
                } else if (isReverse) {
                    setWormRectEnd(VPageIndicatorImp.this, rectValue);
                } else {
                    setWormRectStart(VPageIndicatorImp.this, rectValue);
                }
                invalidate();
                if (isDebugLogEnabled()) {
                    LogUtils.debug(TAG, "createWormAnimator, onAnimationUpdate, rectValue = " + rectValue + ", isWormRightSide = " + isWormRightSideOf(VPageIndicatorImp.this)
                            + ", isReverse = " + isReverse + ", mWormRectStart = " + getWormRectStart(VPageIndicatorImp.this) + ", " + "mWormRectEnd = " + getWormRectEnd(VPageIndicatorImp.this));
                }
            }
        });
        return animator;
    }

    /**
     * The worm starts as the previous dot's own span. Its leading edge moves to the new dot's far
     * side first, then its trailing edge follows, each taking half the duration. Example: previous
     * x 20, new x 46, radius 6: the end goes 26→52, then the start goes 14→40; 350 ms gives 175 ms
     * per phase.
     */
    private void prepareWormAnimator() {
        float radius = mRadius;
        int duration = mAnimationDuration >> 1;
        float lastPosX = getPositionCoordinate(mLastSelectedPosition);
        float currPosX = getPositionCoordinate(mSelectedPosition);
        mIsWormRightSide = currPosX > lastPosX;
        mWormRectStart = lastPosX - radius;
        mWormRectEnd = lastPosX + radius;
        float startRevs, startDos, endRevs, endDos;
        // 先移动前沿的一端，再让后沿的一端跟上
        if (mIsWormRightSide) {
            startDos = mWormRectEnd;
            startRevs = currPosX + radius;
            endDos = mWormRectStart;
            endRevs = currPosX - radius;
        } else {
            startDos = mWormRectStart;
            startRevs = currPosX - radius;
            endDos = mWormRectEnd;
            endRevs = currPosX + radius;
        }
        ValueAnimator dotAnimator = createWormAnimator(startDos, startRevs, duration, false);
        ValueAnimator reverseDotAnimator = createWormAnimator(endDos, endRevs, duration, true);
        mWormAnimatorSet = new AnimatorSet();
        mWormAnimatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        if (mWormAnimatorSet != null && dotAnimator != null && reverseDotAnimator != null) {
            mWormAnimatorSet.playSequentially(dotAnimator, reverseDotAnimator);
        }
    }

    /**
     * Holders run from the current drag colors. When the selection changed, the new dot ends
     * selected and the old one unselected; otherwise the end colors are swapped.
     */
    public PropertyValuesHolder createFadeHolder(boolean isReverse) {
        int startColor = mIntentFadeAlphaColor;
        int endColor = mIsSelectionChanging ? mSelectedColor : mUnselectedColor;
        if (isReverse) {
            startColor = mIntentFadeReverseAlphaColor;
            endColor = mIsSelectionChanging ? mUnselectedColor : mSelectedColor;
        }
        PropertyValuesHolder fadeHolder = PropertyValuesHolder.ofInt(isReverse ? "FADE_REVERSE" : "FADE", startColor, endColor);
        fadeHolder.setEvaluator(new ArgbEvaluator());
        return fadeHolder;
    }

    /**
     * SCALE grows from the truncated scaled radius to the full radius, and SCALE_REVERSE does the
     * opposite. With radius 6 and factor 0.7, 4.2 truncates to 4, so the dots run 4→6 and 6→4.
     */
    public PropertyValuesHolder createScaleHolder(boolean isReverse) {
        float start = (int) (mScaleFactor * mRadius);
        float end = mRadius;
        if (isReverse) {
            start = mRadius;
            end = (int) (mScaleFactor * mRadius);
        }
        PropertyValuesHolder scaleHolder;
        scaleHolder = PropertyValuesHolder.ofFloat(isReverse ? "SCALE_REVERSE" : "SCALE", start, end);
        scaleHolder.setEvaluator(new FloatEvaluator());
        return scaleHolder;
    }

    /**
     * Built once with a fixed 350 ms duration. The holders capture colors and radii from that
     * first call, and every later start replays them. Each frame copies all four animated values
     * into the fields drawScaleDot reads and redraws.
     */
    private void prepareScaleAnimator() {
        if (mScaleAnimator == null) {
            mScaleAnimator = new ValueAnimator();
            mScaleAnimator.setDuration(350);
            mScaleAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            PropertyValuesHolder fadeHolder = createFadeHolder(false);
            PropertyValuesHolder reverseFadeHolder = createFadeHolder(true);
            PropertyValuesHolder scaleHolder = createScaleHolder(false);
            PropertyValuesHolder reverseScaleHolder = createScaleHolder(true);
            mScaleAnimator.setValues(new PropertyValuesHolder[]{fadeHolder, reverseFadeHolder, scaleHolder, reverseScaleHolder});
            mScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setFadeColor(VPageIndicatorImp.this, (Integer) animation.getAnimatedValue("FADE"));
                    setFadeReverseColor(VPageIndicatorImp.this, (Integer) animation.getAnimatedValue("FADE_REVERSE"));
                    setScaleRadius(VPageIndicatorImp.this, (Float) animation.getAnimatedValue("SCALE"));
                    setScaleReverseRadius(VPageIndicatorImp.this, (Float) animation.getAnimatedValue("SCALE_REVERSE"));
                    invalidate();
                    if (isDebugLogEnabled()) {
                        LogUtils.debug(TAG, "mScaleValueAnimator, onAnimationUpdate, mFadeColor = " + Integer.toHexString(getFadeColor(VPageIndicatorImp.this)) + ", mFadeReverseColor = " + Integer.toHexString(getFadeReverseColor(VPageIndicatorImp.this)) + ", mScaleRadius = " + getScaleRadius(VPageIndicatorImp.this) + ", mScaleReverseRadius = " + getScaleReverseRadius(VPageIndicatorImp.this));
                    }
                }
            });
        }
    }

    public int getCount() {
        return this.mCount;
    }

    public int getSelectedPosition() {
        return this.mSelectedPosition;
    }

    public long getAnimationDuration() {
        return this.mAnimationDuration;
    }

    public int getAnimationType() {
        return this.mAnimationType;
    }

    /**
     * 获取指示器的大小
     *
     * @return px
     */
    public float getRadiusOfFloat() {
        return this.mRadius;
    }

    /**
     * 获取指示点之间的间距
     *
     * @return px
     */
    public int getIndicatorSpacing() {
        return this.indicatorSpacing;
    }

    public float getFlingDistance() {
        return flingDistance;
    }

    /**
     * 获取指示器的边框宽度
     *
     * @return px
     */
    public int getStrokeWidth() {
        return this.mStrokeWidth;
    }

    /**
     * 获取指示器缩放比率
     *
     * @return 默认0.7
     */
    public float getScaleFactor() {
        return this.mScaleFactor;
    }

    /**
     * 获取当前选中的颜色值
     */
    public int getSelectedColor() {
        return this.mSelectedColor;
    }

    /**
     * 获取当前未选中的颜色值
     */
    public int getUnselectedColor() {
        return this.mUnselectedColor;
    }

    /**
     * 获取指示器左右外边框的padding
     *
     * @return px
     */
    public int getIndicatorHotPaddingStartEnd() {
        return mHotPaddingStartEnd;
    }

    /**
     * 获取指示器上下外边框的padding
     *
     * @return px
     */
    public int getIndicatorHotPaddingTopBottom() {
        return mHotPaddingTopBottom;
    }

    /**
     * 设置指示器滚动的类型
     *
     * @param animation {@link VPageIndicatorImp#ANIMATION_TYPE_MOVING},
     *                  {@link VPageIndicatorImp#ANIMATION_TYPE_FADE},
     *                  {@link VPageIndicatorImp#ANIMATION_TYPE_NORMAL},
     *                  {@link VPageIndicatorImp#ANIMATION_TYPE_WORM}
     */
    public void setAnimationType(int animation) {
        // Values outside 0..3 are ignored, but the view still redraws.
        if (animation >= 0 && animation <= 3) {
            this.mAnimationType = animation;
        }
        invalidate();
    }

    /**
     * 设置指示器滚动的持续时间，单位毫秒
     */
    public void setAnimationDuration(int duration) {
        // Used for the worm animation, halved for each phase; the scale animator keeps its fixed
        // 350 ms.
        this.mAnimationDuration = duration;
    }

    /**
     * 设置指示器个数
     */
    public void setCount(int count) {
        // Negative and unchanged counts are ignored. The selection is clamped into the new range,
        // and layout is requested because the measured size depends on the count.
        if (count >= 0 && this.mCount != count) {
            this.mCount = count;
            this.mSelectedPosition = clampPosition(this.mSelectedPosition);
            requestLayout();
        }
    }

    /**
     * 设置指示器的边框宽度
     *
     * @param stroke 边框的宽度，值必须大于0
     */
    public void setStrokeWidth(int stroke) {
        // Non-positive widths are ignored. The stroke width feeds measurement, dot spacing and the
        // paint.
        if (stroke > 0) {
            this.mStrokeWidth = stroke;
            invalidate();
        }
    }

    /**
     * 设置指示点之间的间距
     *
     * @param spacing 单位为px
     */
    public void setIndicatorSpacing(int spacing) {
        // Non-positive spacing is ignored; the spacing feeds measurement, dot placement and the
        // worm span.
        if (spacing > 0) {
            this.indicatorSpacing = spacing;
            invalidate();
        }
    }

    /**
     * 设置指示器水平或垂直方向
     *
     * @param orientation {@link VPageIndicatorImp#ORIENTATION_HORIZONTAL} or {@link VPageIndicatorImp#ORIENTATION_VERTICAL}
     */
    public void setOrientation(int orientation) {
        // Only the two orientation constants are accepted; layout is requested because width and
        // height swap.
        if (orientation != ORIENTATION_HORIZONTAL && orientation != ORIENTATION_VERTICAL) {
            return;
        }
        this.mOrientation = orientation;
        requestLayout();
    }

    /**
     * 设置指示器的大小,其本质是圆的半径
     *
     * @param radius 大小值，为px
     */
    public void setRadiusOfFloat(float radius) {
        // Non-positive radii are ignored; the radius drives measurement, placement and all dot
        // drawing.
        if (radius > 0) {
            this.mRadius = radius;
            invalidate();
        }
    }

    /**
     * 设置指示器的缩放率
     *
     * @param factor 指示器缩放率. 0.3 - 1之间，值越小，缩放越大
     */
    public void setScaleFactor(float factor) {
        // Clamps into 0.3..1, so 1.4 becomes 1 and 0.1 becomes 0.3.
        if (factor > 1) {
            this.mScaleFactor = 1;
        } else if (factor < 0.3f) {
            this.mScaleFactor = 0.3f;
        } else {
            this.mScaleFactor = factor;
        }
    }

    /**
     * 设置指示器的 {@link ViewPager} or {@link ViewPager2}
     *
     * @param viewPager  the ViewPager
     * @param pagertwo   true 为初始化 {@link ViewPager2}
     *                   false 为初始化 {@link ViewPager}
     */
    public void setViewPager(ViewGroup viewPager, boolean pagertwo) {
        // Listeners of the same pager kind are removed first, so rebinding never registers twice.
        // The pager's id is stored, replacing the configured one, and the count and selection are
        // re-read from it.
        removeViewPagerListeners(pagertwo);
        if (viewPager != null) {
            if (pagertwo) {
                mViewPager2 = (ViewPager2) viewPager;
                mViewPager2.registerOnPageChangeCallback(getPageChangeCallback());
                mViewPager2Id = mViewPager2.getId();
            } else {
                mViewPager = (ViewPager) viewPager;
                mViewPager.addOnPageChangeListener(getPageChangeListener());
                mViewPager.addOnAdapterChangeListener(getAdapterChangeListener());
                mViewPagerId = mViewPager.getId();
            }
            // Long-clickability is refreshed whenever a pager is bound.
            mLongPressChecker.updateLongClickable();
        }
        // This also runs for a null pager; the count then stays as it was and the selection resets
        // to 0.
        updateState(pagertwo);
    }


    /**
     * Built once and reused across rebinds, so removeViewPagerListeners can unregister the same
     * instance.
     */
    private ViewPager2.OnPageChangeCallback getPageChangeCallback() {
        if (mPageChangeCallback == null) {
            mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Any non-idle scroll state counts as moving for onDraw.
                    getPageListener(VPageIndicatorImp.this).onDragStateChanged(state != ViewPager2.SCROLL_STATE_IDLE);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    getPageListener(VPageIndicatorImp.this).onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    getPageListener(VPageIndicatorImp.this).onPageSelected(position);
                }
            };
        }
        return mPageChangeCallback;
    }

    private ViewPager.OnPageChangeListener getPageChangeListener() {
        if (mPageChangeListener == null) {
            mPageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    getPageListener(VPageIndicatorImp.this).onPageScrolled(position, positionOffset);
                }

                @Override
                public void onPageSelected(int position) {
                    getPageListener(VPageIndicatorImp.this).onPageSelected(position);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    getPageListener(VPageIndicatorImp.this).onDragStateChanged(state != ViewPager.SCROLL_STATE_IDLE);
                }
            };
        }
        return mPageChangeListener;
    }

    /**
     * An adapter swap on ViewPager re-reads count and selection; ViewPager2 has no such listener
     * here.
     */
    private ViewPager.OnAdapterChangeListener getAdapterChangeListener() {
        if (mAdapterChangeListener == null) {
            mAdapterChangeListener = new ViewPager.OnAdapterChangeListener() {
                @Override
                public void onAdapterChanged(ViewPager viewPager, PagerAdapter oldAdapter, PagerAdapter newAdapter) {
                    updateStateFrom(VPageIndicatorImp.this, false);
                }
            };
        }
        return mAdapterChangeListener;
    }

    /**
     * Copies the pager's current item into both the selected and previous index and takes the
     * count from its adapter; without a pager or adapter the count is left alone and the selection
     * becomes 0. Any running animation is ended, and layout is requested because the count sets
     * the size.
     */
    private void updateState(boolean pagertwo) {
        int selectPos = 0;
        if (pagertwo) {
            if (mViewPager2 != null && mViewPager2.getAdapter() != null) {
                selectPos = mViewPager2.getCurrentItem();
                mCount = mViewPager2.getAdapter().getItemCount();
            }
        } else {
            if (mViewPager != null && mViewPager.getAdapter() != null) {
                selectPos = mViewPager.getCurrentItem();
                mCount = mViewPager.getAdapter().getCount();
            }
        }
        mSelectedPosition = mLastSelectedPosition = selectPos;
        endCurrentAnimation();
        LogUtils.debug(TAG, "updateState, selectedPos = " + selectPos + ", mCount = " + mCount);
        requestLayout();
    }

    public void setOnPageLongPressListener(VPageIndicator.PageLongPressListener l) {
    }

    /**
     * Scroll-backward steps to the next index and scroll-forward to the previous one. Each step is
     * announced and applied only when inside 0..mCount-1. Both actions report handled even at the
     * ends.
     */
    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            int newPos = this.mSelectedPosition + 1;
            LogUtils.debug(TAG, "ACTION_SCROLL_BACKWARD mCount : " + mCount + " , new position : " + newPos);
            if (newPos <= (mCount - 1) && newPos >= 0) {
                announcePosition(newPos);
                this.followFingerMove(newPos, true);
            }
            return true;
        } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            int newPos = this.mSelectedPosition - 1;
            LogUtils.debug(TAG, "ACTION_SCROLL_FORWARD mCount : " + mCount + " , new position : " + newPos);
            if (newPos <= (mCount - 1) && newPos >= 0) {
                announcePosition(newPos);
                this.followFingerMove(newPos, true);
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    /**
     * All touches go through handleTouchEvent.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouchEvent(event);
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        super.setOnTouchListener(l);
    }

    @Override
    public void sendAccessibilityEvent(int eventType) {
        // Content-change events are dropped unless this view holds accessibility focus, so redraws
        // while unfocused do not reach accessibility services.
        if (eventType == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED && !this.isAccessibilityFocused()) {
            return;
        }
        super.sendAccessibilityEvent(eventType);
    }

    /**
     * 设置长按开始与结束的回调
     */
    public void setLiquidCallback(Runnable startRunner, Runnable endRunner) {
        // Either callback may be null; a null callback is skipped where it would run.
        this.mLiquidStartCallback = startRunner;
        this.mLiquidEndCallback = endRunner;
    }

    /**
     * The animator is created once, but its range is set on every call: 0 up to the background's
     * alpha. For a background alpha of 12, the fill fades in from 0 to 12 over 150 ms.
     */
    private void prepareLongClickShow() {
        if (mLongClickShowAnimator == null) {
            mLongClickShowAnimator = new ValueAnimator();
            mLongClickShowAnimator.setDuration(150);
            mLongClickShowAnimator.setInterpolator(scrollInterpolator);
            mLongClickShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setLongClickBgColor(VPageIndicatorImp.this, applyAlpha(VPageIndicatorImp.this, getBackgroundColor(VPageIndicatorImp.this), (Integer) animation.getAnimatedValue()));
                    invalidate();
                }
            });
        }
        mLongClickShowAnimator.setIntValues(0, Color.alpha(backgroundColor));
    }

    /**
     * Starts from the fill's current alpha, so an interrupted show fades out from where it
     * stopped.
     */
    private void prepareLongClickHide() {
        if (mLongClickHideAnimator == null) {
            mLongClickHideAnimator = new ValueAnimator();
            mLongClickHideAnimator.setDuration(150);
            mLongClickHideAnimator.setInterpolator(scrollInterpolator);
            mLongClickHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setLongClickBgColor(VPageIndicatorImp.this, applyAlpha(VPageIndicatorImp.this, getBackgroundColor(VPageIndicatorImp.this), (Integer) animation.getAnimatedValue()));
                    invalidate();
                }
            });
        }
        mLongClickHideAnimator.setIntValues(Color.alpha(longClickBgColor), 0);
    }

    /**
     * Also updates long-clickability, so the view's long-click state follows this flag.
     */
    public void setLongPressEnabled(boolean isEnabled) {
        mLongPressChecker.setEnabled(isEnabled);
    }

    /**
     * The down point is in view coordinates, so the window location is added before testing
     * against the visible rectangle. When the parent is a VPageIndicator, the parent's location
     * and bounds are used.
     */
    private boolean isTouchInView(PointF downP) {
        View v = this;
        if (getParent() instanceof VPageIndicator) {
            v = (VPageIndicator) getParent();
        }
        int[] inScreenLocation = new int[2];
        v.getLocationInWindow(inScreenLocation);
        Rect imgRect = new Rect();
        v.getGlobalVisibleRect(imgRect);
        LogUtils.verbose(TAG, "touchInView loc:" + Arrays.toString(inScreenLocation) + " rect:" + imgRect + "  contain:" + imgRect.contains((int) downP.x, (int) downP.y) + " clickX:" + (int) downP.x + " clickY:" + downP.y);
        if (imgRect.contains((int) (downP.x) + inScreenLocation[0], (int) (downP.y) + inScreenLocation[1])) {
            return true;
        }
        return false;
    }

    public boolean isLongPressArmed() {
        return this.mLongPressChecker.isLongPressEnabled();
    }

    public boolean isLongPressing() {
        return this.mLongPressing;
    }

    /**
     * Announces "position of count" with a 1-based position, first interrupting any current
     * feedback. Failures, such as no accessibility manager, are logged.
     */
    public void announcePosition(int position) {
        try {
            AccessibilityManager mAccessibilityManager = (AccessibilityManager) getContext().getSystemService(Context.ACCESSIBILITY_SERVICE);
            mAccessibilityManager.interrupt();
            announceForAccessibility(ResourceUtils.getFormattedString(getContext(), R.string.torviria_page_indicator_accessibility_click, position + 1, getCount()));
        } catch (Exception e) {
            LogUtils.info(TAG, "accessibilityAction exception = " + e.getMessage());
        }
    }

    /**
     * Reports the view as a SeekBar with a role description and a 1-based position. It advertises
     * long click and both scroll actions, which performAccessibilityAction handles.
     */
    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        info.setContentDescription(ResourceUtils.getFormattedString(getContext(), R.string.torviria_page_indicator_accessibility_click, getSelectedPosition() + 1, getCount()));
        String accessibilityName = getResources().getString(R.string.torviria_page_indicator_accessibility_name);
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", accessibilityName);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);
    }

    /**
     * 设置指示器左右与上下的padding
     *
     * @param paddingStartEnd horizontal padding value in pixels
     * @param paddingTopBottom vertical padding value in pixels
     */
    public void setIndicatorPadding(int paddingStartEnd, int paddingTopBottom) {
        // The same padding is applied to both sides of each axis, and the stored values are what
        // initAttributes and later calls keep.
        mPaddingStartEnd = paddingStartEnd;
        mPaddingTopBottom = paddingTopBottom;
        setPadding(mPaddingStartEnd, mPaddingTopBottom, mPaddingStartEnd, mPaddingTopBottom);
    }

    /**
     * Clears the resource ids so the literal branch in updateColors applies, then re-seeds the
     * fade colors and the alpha delta.
     */
    public void setCustomSelectedColor(int customSelectedColor, int customUnselectedColor) {
        this.mCustomSelectedColor = customSelectedColor;
        this.mCustomUnselectedColor = customUnselectedColor;
        mCustomSelectedColorId = -1;
        mCustomUnselectedColorId = -1;
        updateColors();
        resetAnimationRadius();
        invalidate();
    }

    /**
     * Resets the literal colors to the values updateColors treats as unset, so the resource pair
     * wins.
     */
    public void setCustomSelectedColorId(int customSelectedColorId, int customUnselectedColorId) {
        this.mCustomSelectedColorId = customSelectedColorId;
        this.mCustomUnselectedColorId = customUnselectedColorId;
        this.mCustomSelectedColor = 0x99000000;
        this.mCustomUnselectedColor = 0x4c000000;
        updateColors();
        resetAnimationRadius();
        invalidate();
    }

    /**
     * A set id overrides the background in updateColors and always forces the working colors to be
     * recopied.
     */
    public void setCustomLongClickBgColorId(int customLongClickBgColorId) {
        mCustomLongClickBgColorId = customLongClickBgColorId;
        updateColors();
        resetAnimationRadius();
        invalidate();
    }

    /**
     * 设置滑动距离的临界值
     *
     * @param distance 滑动的距离值
     */
    public void setFlingDistance(float distance) {
        // Accepted only when above 0 and below the screen width captured at construction; the
        // value is static and shared.
        if (distance > 0 && distance < mScreenWidth) {
            flingDistance = distance;
        }
    }

    /**
     * Changes take effect through updateColors; the system color is used only on the new system
     * version.
     */
    public void setFollowSystemColor(boolean follow) {
        if (this.mFollowSystemColor != follow) {
            LogUtils.log("setFollowSystemColor followSystemColor: " + this.mFollowSystemColor + " , to : " + follow);
            this.mFollowSystemColor = follow;
            updateColors();
            invalidate();
        }
    }

    /**
     * Fade colors and the alpha delta are reset before the radii, so callers get a consistent
     * settled state after any color change.
     */
    private void resetAnimationRadius() {
        resetColors();
        mScaleReverseRadius = mScaleRadius = mRadius;
    }

    private void resetColors() {
        mFadeColor = mSelectedColor;
        mFadeReverseColor = mUnselectedColor;
        mIntentFadeAlphaColor = mUnselectedColor;
        mIntentFadeReverseAlphaColor = mSelectedColor;
        // With 0x99 selected and 0x4c unselected, the delta is 153-76 = 77.
        mColorAlphaDelta = Color.alpha(mSelectedColor) - Color.alpha(mUnselectedColor);
    }

    /**
     * 设置动画插值器
     *
     * @param interpolator 动画插值器
     */
    public void setInterpolator(Interpolator interpolator) {
        // Null is ignored. The interpolator is static, so this replaces it for every indicator.
        if (interpolator != null) {
            VPageIndicatorImp.interpolator = interpolator;
        }
    }

    /**
     * Posted on ACTION_DOWN and removed on move, up or cancel. It also owns the long-press enable
     * flag and the down point the move check measures from.
     */
    private final class LongPressRunnable implements Runnable {
        private PointF downPoint;
        private boolean longPressEnabled;

        public LongPressRunnable() {
            super();
            boolean isMdVersionInit = CanvasUtils.isNewSystemVersion();
            float systemVerValue = AiosUtils.getRomVersion(getContext());
            // The default depends on the system: ROM version at least 5 on the new system version,
            // at least 14 otherwise.
            longPressEnabled = isMdVersionInit ? systemVerValue >= 5f : systemVerValue >= 14f;
        }

        private void updateLongClickable() {
            // Long-clickability follows the enable flag.
            setLongClickable(isLongPressEnabled());
        }

        private boolean isLongPressEnabled() {
            return longPressEnabled;
        }

        private void setDownPoint(PointF point) {
            downPoint = point;
        }

        private void setEnabled(boolean enabled) {
            longPressEnabled = enabled;
            updateLongClickable();
        }

        @Override
        public void run() {
            // Runs only if the down point is still inside the view. It cancels any hide animation
            // and pending exit check, marks the long press, remembers the selected dot and stops
            // ancestors from intercepting the drag. It then fades the background in, runs the
            // start callback and vibrates.
            if (checkTouchInView(VPageIndicatorImp.this, downPoint)) {
                if (getLongClickHideAnimator(VPageIndicatorImp.this) != null) {
                    getLongClickHideAnimator(VPageIndicatorImp.this).cancel();
                }
                // Removing a pending exit check keeps a quick second long press from being cleared
                // by the previous lift's delayed reset.
                removeCallbacks(getLongClickExitChecker(VPageIndicatorImp.this));
                setLongPressed(VPageIndicatorImp.this, true);
                setLongClickPosition(VPageIndicatorImp.this, getSelectedPositionOf(VPageIndicatorImp.this));
                setLongPressing(VPageIndicatorImp.this, true);
                ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                runPrepareLongClickShow(VPageIndicatorImp.this);
                if (getLongClickShowAnimator(VPageIndicatorImp.this) != null) {
                    if (getLongClickShowAnimator(VPageIndicatorImp.this).isRunning()) {
                        getLongClickShowAnimator(VPageIndicatorImp.this).cancel();
                    }
                    getLongClickShowAnimator(VPageIndicatorImp.this).start();
                }
                if (getLiquidStartCallback(VPageIndicatorImp.this) != null) {
                    getLiquidStartCallback(VPageIndicatorImp.this).run();
                }
                // The haptic setting is re-read on every long press, just before vibrating.
                updateHapticFlag(VPageIndicatorImp.this);
                performVibrate(VPageIndicatorImp.this);
            }
        }
    }

    /**
     * Posted 150 ms after a long press ends, once the background has faded. It clears
     * mIsLongPressed so onDraw stops painting the background.
     */
    private final class LongClickExitRunnable implements Runnable {
        private LongClickExitRunnable() {
        }

        @Override
        public void run() {
            LogUtils.verbose(TAG, "CheckLongClickExit : " + isLongPressedOf(VPageIndicatorImp.this));
            if (isLongPressedOf(VPageIndicatorImp.this)) {
                setLongPressed(VPageIndicatorImp.this, false);
                invalidate();
            }
        }
    }
}
