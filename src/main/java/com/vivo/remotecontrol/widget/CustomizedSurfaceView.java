/*
 * Shows the remote video frame and lets the user zoom and pan it inside the visible area, with
 * extra vertical shifts for a lock-screen password field and the soft keyboard. initView sets the
 * visible size and the shared minimum scale, then fits and centres the frame; touch code calls
 * recordDownPoints, then detectOperation, then scaleByPinch or moveBy, and reposition pulls the
 * scaled frame back so it is centred when smaller than the area and has no gap at an edge when
 * larger. Scale changes go through setScale directly or through animators that finish with
 * reposition or repositionWithKeyboard. Surface lifecycle events refresh WebRtcManager and are
 * forwarded to the SurfaceViewListener.
 */
package com.vivo.remotecontrol.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.animation.LinearInterpolator;

import com.vivo.librtcsdk.api.RtcSurfaceView;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.view.AnimatorCallbackListener;

import display.ScreenUtils;
import app.util3.DeviceUtils;
import app.util3.LogUtil2;
import app.util3.WebRtcManager;

/**
 * The field scale is the target zoom, while getScaleX/getScaleY hold what is shown; during an
 * animation the two differ, and edge and pivot maths mostly read the view's values.
 */
public class CustomizedSurfaceView extends RtcSurfaceView {
    public static final String TAG = CustomizedSurfaceView.class.getSimpleName();

    /**
     * 最小的缩放倍数
     */
    public static float SCALE_MIN = 1.0f;

    /**
     * 缩放回滚时的事件倍数
     */
    public static float SCALE_MIN_ROLLBACK = 0.5f;

    /**
     * 大于1时，对界面进行等倍放大，小于1时，却对界面进行等倍缩小
     */
    public float scale = 1f;

    /**
     * The last vertical delta passed to moveBy, not a running total; a horizontal-only moveBy sets
     * it back to 0.
     */
    public float lastTransY = 0.0f;
    /**
     * The same last delta as lastTransY, truncated to int; the local moveY in detectOperation and
     * reposition shadows it.
     */
    public int moveY = 0;

    /**
     * Set from the sign of the step in scaleWithAnimation (zero counts as not zooming in) and read
     * by updatePivot on large screens.
     */
    public boolean zoomingIn = false;

    /**
     * Passed to WebRtcManager.getInstance and cast to Activity in updatePivot.
     */
    public Context mContext;
    /**
     * 可见区域宽高
     */
    public float mAvailableScreenWidth;
    /**
     * Together with mAvailableScreenWidth, the area reposition centres and clamps the frame in;
     * both stay 0 until initView or resetAvailableScreenSize sets them.
     */
    public float mAvailableScreenHeight;
    /**
     * Full screen height from initView, compared with keyboard height to work out lock-screen
     * shifts.
     */
    public float mScreenHeight;

    /**
     * Reference touch points; recordDownPoints sets them and applyPinchScale moves them to the
     * current points, so each pinch step is measured from the previous step.
     */
    public PointF mDownPoint1 = new PointF();
    public PointF mDownPoint2 = new PointF();

    /**
     * Latest touch positions, written by detectOperation and copied into the down points by
     * applyPinchScale.
     */
    public PointF mCurrentPoint1 = new PointF();
    public PointF mCurrentPoint2 = new PointF();
    /**
     * Finger spacing at the reference points and now; detectOperation refreshes both, and
     * scaleByPinch turns their difference into a scale step.
     */
    public double mOldDist = 0;
    public double mNewDist = 0;

    /**
     * Gesture kinds returned by detectOperation; 0 in mOperationAction means not yet decided.
     */
    public static final int OPERATION_ZOOM = 1;
    public static final int OPERATION_MOVE_HORIZON = 2;
    public static final int OPERATION_MOVE_VERTICAL = 3;
    public int mOperationAction = 0;

    /**
     * Kept at zero or above by decrementPointerCounter; only setPointerCount sets it higher.
     */
    public long mPointerCounter = 0;
    /**
     * Null-checked in the surface and first-frame callbacks, but scaleWithAnimation calls it
     * directly, so it must be set before that method runs.
     */
    public SurfaceViewListener mSurfaceListener;

    /**
     * Owned by animateScale; a new animation cancels the previous one through cancelAnimator.
     */
    public ValueAnimator mValueAnimator;
    /**
     * Kept so initView can cancel a scale animation still running from animateScaleTo or
     * animateLockScreenScale before it resets the scale.
     */
    public AnimatorSet mScaleAnimatorSet;
    /**
     * Set by scaleToTwiceMinForInput and cleared when that animation ends or is cancelled, or at
     * once when no animation is needed.
     */
    public boolean mScaleLocked = false;

    /**
     * Run once animateScaleTo or animateLockScreenScale has repositioned the frame after its
     * animation.
     */
    public interface EndCallback {
        void end();
    }

    public interface SurfaceViewListener {
        void onSurfaceCreated();

        void onSurfaceDestroyed();

        void onScaleEvent(MotionEvent event);

        void onSurfaceChanged();

        void onFirstFrameRendered();
    }

    /**
     * Surface size from the previous surfaceChanged; the log there shows it before it is
     * overwritten.
     */
    public int mLastWidth = 0;
    public int mLastHeight = 0;
    /**
     * Set by setmKeyBoardHeight and both scaleToTwiceMin methods, and read only by
     * repositionWithKeyboard.
     */
    public int mKeyBoardHeight;
    /**
     * Vertical shift for the lock-screen password field; repositionWithKeyboard clears it,
     * recomputes it and applies it through moveBy.
     */
    public int mLargeLockMove = 0;

    public CustomizedSurfaceView(Context context)
    {
        super(context);
        mContext = context;
    }

    public CustomizedSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        mContext = context;
    }
    /**
     * Adds scaleFactor to the current target rather than multiplying, clamps the result to
     * SCALE_MIN..5, then animates both axes from the old target over 400 ms; for example target
     * 4.8 with step 0.5 ends at 5.0. The return value is the step passed in, not the change
     * applied.
     */
    public float scaleWithAnimation(float scaleFactor, MotionEvent event) {
        float oldScale = scale;
        scale += scaleFactor;

        if (scale < SCALE_MIN) {
            scale = SCALE_MIN;//最小缩放
        }
        else if (scale > 5.0f) {
            //最大放大5倍
            scale = 5.0f;
        }

        if (scaleFactor > 0) {
            zoomingIn = true;
        }
        else {
            zoomingIn = false;
        }
        LogUtil2.debug(TAG,"scaleWithAnim="+scale);

        // Called before the animation starts, so the listener sees the new target in scale while
        // getScaleX still has the old value.
        mSurfaceListener.onScaleEvent(event);

        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "scaleX", new float[]{oldScale, scale});
        Animator anim3 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{oldScale, scale});

        AnimatorSet scaleAnimatorSet = new AnimatorSet();
        scaleAnimatorSet.play(anim2).with(anim3);
        scaleAnimatorSet.setDuration(400);
        scaleAnimatorSet.start();
        // The listener goes on the Y animator only; both animators start together with the same
        // duration, so reposition runs once, after both have reached the new scale.
        anim3.addListener(new AnimatorCallbackListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reposition();
            }
        });

        return scaleFactor;
    }

    /**
     * A linear ValueAnimator drives setScale and reposition on every frame, so edges are clamped
     * all through the animation and not only at its end.
     */
    public void animateScale(float startScale, float endScale, long animDuration) {
        cancelAnimator();
        mValueAnimator = ValueAnimator.ofFloat(startScale, endScale);
        mValueAnimator.setDuration(animDuration);
        mValueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float scale = (Float) animation.getAnimatedValue();
                setScale(scale);
                reposition();
            }
        });
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.start();
    }

    /**
     * The reference is cleared only when the animator is still running; a finished one stays
     * referenced until animateScale replaces it.
     */
    public void cancelAnimator() {
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
            mValueAnimator = null;
        }
    }


    /**
     * Moves the window up so that its bottom, less lockOffset (the lock screen's password area
     * above it), clears the keyboard; the top edge stays under the top bar.
     */
    public void adjustForKeyboard(int lockOffset, int keyboardHeight, int topBarHeight) {
        // Example: screen 2400, keyboard 900 gives a limit of 1500; bottom edge 2000 less
        // lockOffset 200 gives 1800, so move is -300; with top edge 100 and top bar 80 the second
        // bound is -20, so the view moves up only 20.
        float move = Math.min(0, (mScreenHeight - keyboardHeight) - (getBottomEdge() - lockOffset));
        move = Math.max(move, topBarHeight - getTopEdge());
        setTranslationY(getTranslationY() + move);
    }

    /**
     * Only stores the shift in mLargeLockMove without moving anything. With input at the bottom
     * and a screen taller than the scaled frame, keyboard 900 and top edge 300 give -600;
     * otherwise keyboard 900 gives -(900)/2 - 150 = -600, using integer division.
     */
    public void calcLargeLockMove(boolean isPassWordInputIsBottom, int keyboardHeight, int rotation) {
        int top = getTopEdge();
        int bottom = getBottomEdge();
        if (isPassWordInputIsBottom) {
            mLargeLockMove = ((mScreenHeight > (getHeight() * getScaleY())) ?
                    -(keyboardHeight - top) : (int) ((mScreenHeight - bottom) - keyboardHeight));
        } else {
            mLargeLockMove = -(keyboardHeight) / 2 - 150;
        }
    }

    /**
     * Reads the scale actually shown and animates it back into SCALE_MIN..5 over 300 ms; when
     * already in range it only repositions.
     */
    public void rollbackScale() {
        float curScale = getScaleX();
        if (curScale < SCALE_MIN) {
            animateScale(curScale,SCALE_MIN, 300);
        } else if (curScale > 5.0f) {
            animateScale(curScale, 5.0f, 300);
        } else {
            reposition();
        }
    }

    public final float distance(PointF p1, PointF p2) {
        float s = (float) Math.sqrt((p2.x - p1.x) * (p2.x - p1.x) + (p2.y - p1.y) * (p2.y - p1.y));
        return s;
    }

    /**
     * Puts detection back to undecided; without this, a gesture that became a move can never be
     * detected as a zoom again.
     */
    public void resetOperationAction() {
        mOperationAction = 0;
    }

    /**
     * Window y of the top-left corner plus the height as scaled; reposition and the keyboard code
     * compare it with the available and screen heights.
     */
    public int getBottomEdge()
    {
        int a[] = new int[2];
        getLocationInWindow(a);
        return (int) (a[1] + getHeight() * getScaleY());
    }

    /**
     * Midpoint of the two reference points; meaningful only after a two-finger recordDownPoints.
     */
    public float getCenterPointerX() {
        return (mDownPoint1.x + mDownPoint2.x) / 2;
    }

    public float getCenterPointerY() {
        return (mDownPoint1.y + mDownPoint2.y) / 2;
    }

    public int getLargeLockMove() {
        LogUtil2.info(TAG, "getLargeLockMove : " + mLargeLockMove);
        return mLargeLockMove;
    }

    public float getLastTransY() {
        return lastTransY;
    }

    /**
     * Left edge in window coordinates; getRightEdge adds the scaled width to it.
     */
    public int getLeftEdge()
    {
        int a[] = new int[2];
        getLocationInWindow(a);
        return a[0];
    }

    public int getMoveY() {
        return moveY;
    }

    public int getOperationAction() {
        return mOperationAction;
    }

    public long getPointerCounter() {
        return mPointerCounter;
    }

    public int getRightEdge()
    {
        int a[] = new int[2];
        getLocationInWindow(a);
        return (int) (a[0] + getWidth() * getScaleX());
    }

    public float getScale() {
        return scale;
    }

    public int getScaleHeight()
    {
        return (int) (getHeight() * getScaleY());
    }

    public float getScaleMin() {
        return SCALE_MIN;
    }

    public int getScaleWidth()
    {
        return (int) (getWidth() * getScaleX());
    }

    public int getTopEdge()
    {
        int a[] = new int[2];
        getLocationInWindow(a);
        return a[1];
    }

    /**
     * Classifies the gesture from the reference points. For two fingers, a spacing change over 55
     * picks zoom, for example old 200 and new 270; otherwise a midpoint shift under 20 on both
     * axes keeps the current choice, and the larger axis picks horizontal or vertical move. No
     * pointers returns 0 and changes nothing.
     */
    public int detectOperation(MotionEvent event)
    {
        double space = 0;
        float moveX = 0;
        float moveY = 0;
        int pointerCount = event.getPointerCount();
        if (pointerCount >= 2) {
            mCurrentPoint1.set(event.getX(0), event.getY(0));
            mCurrentPoint2.set(event.getX(1), event.getY(1));
            mNewDist = distance(mCurrentPoint1, mCurrentPoint2);
            mOldDist = distance(mDownPoint1, mDownPoint2);
            space = Math.abs(mOldDist - mNewDist);
            // Shift of the two-finger midpoint since the reference points; a single finger uses
            // its own shift and leaves space at 0, so it can only start a move.
            moveX = (mCurrentPoint1.x + mCurrentPoint2.x) / 2 - (mDownPoint1.x + mDownPoint2.x) / 2;
            moveY = (mCurrentPoint1.y + mCurrentPoint2.y) / 2 - (mDownPoint1.y + mDownPoint2.y) / 2;
        }
        else if (pointerCount == 1) {
            mCurrentPoint1.set(event.getX(0), event.getY(0));
            moveX = mCurrentPoint1.x - mDownPoint1.x;
            moveY = mCurrentPoint1.y - mDownPoint1.y;
        }
        else {
            return 0;
        }
        LogUtil2.debug(TAG, "dx=" + moveX + " dy=" + moveY + " space=" + space);
        // Once a move has been chosen, later calls only switch between horizontal and vertical and
        // never back to zoom until resetOperationAction.
        if (mOperationAction != OPERATION_MOVE_HORIZON && mOperationAction != OPERATION_MOVE_VERTICAL) {
            if (space > 55) {
                mOperationAction = OPERATION_ZOOM;
            }
            else if (Math.abs(moveX) < 20 && Math.abs(moveY) < 20) {
                // 移动过小，保持当前操作
            }
            else if (Math.abs(moveX) > Math.abs(moveY)) {
                mOperationAction = OPERATION_MOVE_HORIZON;
            }
            else {
                mOperationAction = OPERATION_MOVE_VERTICAL;
            }
        }
        else {
            if (Math.abs(moveX) > Math.abs(moveY)) {
                mOperationAction = OPERATION_MOVE_HORIZON;
            }
            else {
                mOperationAction = OPERATION_MOVE_VERTICAL;
            }
        }
        return mOperationAction;
    }

    /**
     * Stores the visible and full heights, then sets SCALE_MIN so the whole frame fits the visible
     * area. Example: frame 1080x2400 (ratio 0.45) in an area of 1080x2000 (ratio 0.54) is limited
     * by height, giving 2000/2400 = 0.833, and the rollback value becomes 0.625.
     */
    public void initView(float screenWidth, float screenHeight, int availableWidth, int availableHeight, int fullScreenHeight)
    {
        mAvailableScreenWidth = availableWidth;
        mAvailableScreenHeight = availableHeight;
        mScreenHeight = fullScreenHeight;
        LogUtil2.info(TAG,"initView mAvailableScreenWidth = " + mAvailableScreenWidth + " mAvailableScreenHeight= " + mAvailableScreenHeight + " screenWidth: " + screenWidth + " screenHeight: " +
                screenHeight + " largeLockMove = " + mLargeLockMove);
        // In landscape, an area reported taller than it is wide is replaced by the screen size
        // from ScreenUtils before the fit is computed.
        if (ScreenUtils.isLandscape() && mAvailableScreenWidth < mAvailableScreenHeight) {
            mAvailableScreenWidth = ScreenUtils.getScreenWidth();
            mAvailableScreenHeight = ScreenUtils.getScreenHeight();
            LogUtil2.info(TAG,"isLandscape mAvailableScreenWidth = " + mAvailableScreenWidth + " mAvailableScreenHeight= " + mAvailableScreenHeight);
        }
        if (screenWidth/screenHeight > mAvailableScreenWidth/mAvailableScreenHeight) {
            // SCALE_MIN is static, so this value is shared by every instance of this view.
            SCALE_MIN = mAvailableScreenWidth/screenWidth;
        } else {
            SCALE_MIN = mAvailableScreenHeight/screenHeight;
        }
        SCALE_MIN_ROLLBACK = SCALE_MIN / 4 * 3;
        LogUtil2.debug(TAG,"SCALE_MIN="+SCALE_MIN+",SCALE_MIN_ROLLBACK="+SCALE_MIN_ROLLBACK);

        // Stops a running scale animation so it cannot keep writing scaleX/scaleY over the minimum
        // scale set next.
        if (mScaleAnimatorSet != null && mScaleAnimatorSet.isRunning()) {
            LogUtil2.info(TAG, "last mScaleAnimatorSet is running,cancel it！");
            mScaleAnimatorSet.cancel();
        }
        // If the view already shows SCALE_MIN, setScale returns early and the scale field is left
        // as it was.
        setScale(SCALE_MIN);
        LogUtil2.info(TAG,"initView getWidth = " + getWidth() + " getHeight= " + getHeight() + " getScaleX()=" + getScaleX() + " realWidth="
                + (getWidth() * getScaleX()) + " getScaleY()=" + getScaleY() + " realHeight=" + (getHeight() * getScaleY()));
        setTranslationX(0);
        setTranslationY(0);
        // After the scale is reset, the translation and pivot are reset too, and the frame is then
        // fitted and centred in the visible area, as after a touch.
        resetPivot();
        reposition();
    }

    public boolean isScaleLocked() {
        return mScaleLocked;
    }

    /**
     * False until both sizes are positive; reposition and the keyboard code are only meaningful
     * after that.
     */
    public boolean hasAvailableSize() {
        return mAvailableScreenWidth > 0 && mAvailableScreenHeight > 0;
    }

    /**
     * Translation is changed relative to its current value, so repeated calls add up.
     */
    public void moveBy(float moveX, float moveY)
    {
        LogUtil2.info(TAG,"move dx="+ moveX + " dy=" + moveY + " TranslationX = " + getTranslationX() + "TranslationY = " + getTranslationY());
        setTranslationX(getTranslationX() + moveX);
        setTranslationY(getTranslationY() + moveY);
        lastTransY = moveY;
        this.moveY = (int) moveY;
    }


    /**
     * Only a value equal to the current scaleX, positive infinity or NaN is rejected; the scale
     * field is updated only when the view's scale changes.
     */
    public void setScale(float scaleFactor)
    {
        if (getScaleX() == scaleFactor || scaleFactor > Float.MAX_VALUE || Float.isNaN(scaleFactor)) {
            LogUtil2.error(TAG, "scale is illegal. scale:"+scaleFactor);
            return;
        }

        setScaleX(scaleFactor);
        setScaleY(scaleFactor);
        scale = scaleFactor;
        LogUtil2.info(TAG,"setScale scaleFactor=" + scaleFactor + " getMatrix=" + getMatrix());
    }

    /**
     * Clamped at zero, so extra decrements leave the counter at 0.
     */
    public void decrementPointerCounter() {
        mPointerCounter--;
        if (mPointerCounter < 0) {
            mPointerCounter = 0;
        }
    }

    /**
     * Per axis, the margin is half the free space when the scaled frame is smaller than the area
     * and 0 otherwise. Example: width 1080 and scaled width 900 give margin 90, so a left edge at
     * 150 moves by -60; with scaled width 1500 and margin 0, edges at -600 and 900 move by +180.
     */
    public void reposition()
    {
        int curWidth = getWidth();
        int curHeight = getHeight();
        int leftEdge = getLeftEdge();
        int rightEdge = getRightEdge();
        int topEdge = getTopEdge();
        int bottomEdge = getBottomEdge();
        LogUtil2.info(TAG,"reposition width= " + curWidth + ",height=" + curHeight + "\nmAvailableScreenWidth=" + mAvailableScreenWidth +
                ",mAvailableScreenHeight=" + mAvailableScreenHeight + "\nleftEdge=" + leftEdge + ",rightEdge=" + rightEdge +
                ",topEdge=" + topEdge + ",bottomEdge=" + bottomEdge + ",getScaleX=" + getScaleX() + ",getScaleY=" + getScaleY());
        float moveX = 0.0f ;
        float moveY = 0.0f;
        int leftMargin = mAvailableScreenWidth - (getScaleX() * curWidth) > 0 ? (int)((mAvailableScreenWidth - (getScaleX() * curWidth))/2) : 0;
        LogUtil2.info(TAG,"leftMargin = " + (leftMargin)  + " width=" + ((float) curWidth * getScaleX()));

        // The left edge is checked first, so when the frame is smaller than the area it is pulled
        // to the margin from either side.
        if (leftEdge > (leftMargin)) {
            moveX = -(leftEdge - leftMargin);
            moveBy(moveX, 0.0f);
        } else if (rightEdge < mAvailableScreenWidth - leftMargin) {
            moveX = mAvailableScreenWidth - rightEdge - leftMargin;
            moveBy(moveX, 0.0f);
        }
        // The edges were read before the horizontal move, which changes only x, so the vertical
        // pass still uses correct top and bottom values.
        int topMargin = mAvailableScreenHeight - (getScaleY() * curHeight) > 0 ? (int)((mAvailableScreenHeight - (getScaleY() * curHeight))/2) : 0;
        LogUtil2.info(TAG,"topMargin = " + (topMargin)  + " height=" + (curHeight * getScaleY()));
        if (topEdge > (topMargin)) {
            moveY = -(topEdge - topMargin);
            moveBy(0.0f, moveY);
        } else if (bottomEdge < mAvailableScreenHeight - topMargin) {
            moveY = mAvailableScreenHeight - bottomEdge - topMargin;
            moveBy(0.0f, moveY);
        }
    }

    @Override
    public void onAttachedToWindow() {
        LogUtil2.info(TAG,"onAttachedToWindow==============");
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        LogUtil2.info(TAG,"onDetachedFromWindow==============");
        super.onDetachedFromWindow();
    }

    /**
     * super runs first, then the listener is told.
     */
    @Override
    public void onFirstFrameRendered() {
        super.onFirstFrameRendered();
        LogUtil2.info(TAG,"onFirstFrameRendered==============");
        if(mSurfaceListener != null){
            mSurfaceListener.onFirstFrameRendered();
        }
    }

    @Override
    public void onFrameResolutionChanged(int width, int height, int rotation) {
        LogUtil2.info(TAG,"onFrameResolutionChanged==============");
        super.onFrameResolutionChanged(width, height, rotation);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        LogUtil2.info(TAG,"onWindowVisibilityChanged==============");
        super.onWindowVisibilityChanged(visibility);
    }

    /**
     * Horizontal placement matches reposition. With the keyboard open the password shift is
     * computed from mKeyBoardHeight, as in calcLargeLockMove, and added to the current
     * translation, so each call shifts again; with it closed, input at the bottom is only pulled
     * up when the bottom edge passes the available height, and otherwise the frame is centred or
     * clamped vertically.
     */
    public void repositionWithKeyboard(boolean isPassWordInputIsBottom, boolean isKeyBoardOpen) {
        int curWidth = getWidth();
        int curHeight = getHeight();
        int leftEdge = getLeftEdge();
        int rightEdge = getRightEdge();
        int topEdge = getTopEdge();
        int bottomEdge = getBottomEdge();
        LogUtil2.info(TAG, "reposition width= " + curWidth + ",height=" + curHeight + "\nmAvailableScreenWidth=" + mAvailableScreenWidth +
                ",mAvailableScreenHeight=" + mAvailableScreenHeight + "\nleftEdge=" + leftEdge + ",rightEdge=" + rightEdge +
                ",topEdge=" + topEdge + ",bottomEdge=" + bottomEdge + ",getScaleX=" + getScaleX() + ",getScaleY=" + getScaleY());
        float moveX = 0.0f;
        float moveY = 0.0f;
        int leftMargin = mAvailableScreenWidth - (getScaleX() * curWidth) > 0 ? (int) ((mAvailableScreenWidth - (curWidth * getScaleX())) / 2) : 0;
        LogUtil2.info(TAG, "leftMargin = " + leftMargin);
        if (leftEdge > leftMargin) {
            moveX = -(leftEdge - leftMargin);
            moveBy(moveX, 0.0f);
        } else if (rightEdge < mAvailableScreenWidth - leftMargin) {
            moveX = mAvailableScreenWidth - rightEdge - leftMargin;
            moveBy(moveX, 0.0f);
        }
        int topMargin = mAvailableScreenHeight - (getScaleY() * curHeight) > 0 ? (int) ((mAvailableScreenHeight - (curHeight * getScaleY())) / 2) : 0;
        LogUtil2.info(TAG, "topMargin = " + (topMargin) + " height=" + mAvailableScreenHeight + " ,mScreenHeight=" + mScreenHeight);
        LogUtil2.info(TAG,"KeyBoardHeight = " + mKeyBoardHeight + " isKeyBoardOpen ： " + isKeyBoardOpen + " ，isPassWordInputIsBottom : " + isPassWordInputIsBottom);
        // Reset so a closed keyboard leaves no stale shift for getLargeLockMove.
        mLargeLockMove = 0;
        if (isKeyBoardOpen) {
            if (isPassWordInputIsBottom) {
                mLargeLockMove = ((mScreenHeight > (getHeight() * getScaleY())) ?
                        -(mKeyBoardHeight - topEdge) : (int) ((mScreenHeight - bottomEdge) - mKeyBoardHeight));
            } else {
                mLargeLockMove = -(mKeyBoardHeight) / 2 - 150;
            }
            moveBy(0, mLargeLockMove);
        } else {
            if (isPassWordInputIsBottom) {
                if (mAvailableScreenHeight < bottomEdge) {
                    moveY = mAvailableScreenHeight - bottomEdge;
                    moveBy(0.0f, (int)moveY);
                }
            } else {
                if (topEdge > (topMargin)) {
                    moveY = -(topEdge - topMargin);
                    moveBy(0.0f, moveY);
                } else if (bottomEdge < mAvailableScreenHeight - topMargin) {
                    moveY = mAvailableScreenHeight - bottomEdge - topMargin;
                    moveBy(0.0f, moveY);
                }
            }
        }
    }

    /**
     * Clears lastTransY and moveY along with the new size; reposition runs only on request, so a
     * caller can change the size first and place the frame later.
     */
    public void resetAvailableScreenSize(float availableWidth, float availableHeight, boolean needReposition)
    {
        LogUtil2.info(TAG,"resetAvailableScreenSize height= " + availableHeight + " ,width= " + availableWidth + " ,reposition= " + needReposition);
        mAvailableScreenHeight = availableHeight;
        mAvailableScreenWidth = availableWidth;
        lastTransY = 0;
        moveY = 0;
        if(needReposition){
            reposition();
        }
    }

    /**
     * Turns a touch point into unscaled view coordinates for the pivot: with left edge 100, width
     * 1000 at scale 2 and eventX 600, pivotX = 500 / 2000 * 1000 = 250, clamped to 0..width. The
     * touch point is compared with window-location edges, so it must be in the same window
     * coordinates.
     */
    public void updatePivot(float eventX, float eventY) {
        float pivotY = 0.0f;
        float pivotX = (eventX - getLeftEdge())/ (getWidth()*getScaleX()) * getWidth();
        pivotY = (eventY - getTopEdge() )/ (getHeight()*getScaleY()) * getHeight();
        if (pivotX < 0 ) {
            pivotX = 0;
        } else if (pivotX > getWidth()) {
            pivotX = getWidth();
        }
        if (pivotY < 0) {
            pivotY = 0;
        } else if (pivotY > getHeight()) {
            pivotY = getHeight();

        }
        // On devices that are not large-screen, and not in large-screen mode, the pivot always
        // follows the touch point. mContext must be an Activity here, and it is set by both
        // constructors.
        if (!DeviceUtils.isLargeScreenDevice() && !DeviceUtils.isLargeScreenMode((Activity) mContext)) {
            setPivot(pivotX, pivotY);
            return;
        }
        // On large screens a zoom-out with scale up to 1.5 uses the left edge as pivot when getX()
        // is over 100 and the right edge when getX() is negative; every other case uses the touch
        // point.
        if (zoomingIn) {
            setPivot(pivotX, pivotY);
        } else {
            if (getX() > 100) {
                if (scale > 1.5) {
                    setPivot(pivotX, pivotY);
                } else {
                    setPivot(0, pivotY);
                }
            } else if (getX() < 0) {
                if (scale > 1.5) {
                    setPivot(pivotX, pivotY);
                } else {
                    setPivot(getWidth(), pivotY);
                }
            } else {
                setPivot(pivotX, pivotY);
            }
        }
    }

    /**
     * With one pointer only the first point is set; mDownPoint2 keeps its earlier value.
     */
    public void recordDownPoints(MotionEvent event) {
        int pointerCount = event.getPointerCount();
        if (pointerCount >= 2) {
            mDownPoint1.set(event.getX(0), event.getY(0));
            mDownPoint2.set(event.getX(1), event.getY(1));
            mOldDist = distance(mDownPoint2, mDownPoint1);
            LogUtil2.info(TAG, "mDownPoint1="+ mDownPoint1 +" mDownPoint2" + mDownPoint2 + " oldDist = " + mOldDist);
        }
        else if (pointerCount == 1) {
            mDownPoint1.set(event.getX(0), event.getY(0));
        }
    }

    public void setLargeLockMove(int largeLockMove) {
        this.mLargeLockMove = largeLockMove;
    }

    /**
     * Pivot values are in unscaled view coordinates, 0..getWidth() and 0..getHeight().
     */
    public void setPivot(float eventX, float eventY) {
        setPivotX(eventX);
        setPivotY(eventY);
    }

    public void setPointerCount(int count) {
        mPointerCounter = count;
    }

    /**
     * Uses the scale field, not getScaleX, and sets translation absolutely. The offsets come from
     * the pivot before clamping: edges 0, width 1000, scale 2 and eventX 400 give pivotX 200 and
     * offsetX 400 - 200 = 200, with getLeft() 0.
     */
    public void setScaleCenter(int leftEdge, int topEdge, float eventX, float eventY) {
        float pivotX = 0.0f;
        float pivotY = 0.0f;
        float mOffsetX = 0;
        float mOffsetY = 0;
        pivotX = (eventX - leftEdge)/ (getWidth()*getScale()) * getWidth();
        pivotY = (eventY - topEdge )/ (getHeight()*getScale()) * getHeight();
        mOffsetX = eventX - (getLeft() + pivotX);
        mOffsetY = eventY - (getTop() + pivotY);
        if (pivotX < 0 ) {
            pivotX = 0;
        } else if (pivotX > getWidth()) {
            pivotX = getWidth();
        }
        if (pivotY < 0) {
            pivotY = 0;
        } else if (pivotY > getHeight()) {
            pivotY = getHeight();

        }
        LogUtil2.debug(TAG,"focusX="+pivotX+" focusY="+pivotY+",mOffsetX="+mOffsetX+",mOffsetY="+mOffsetY);
        setPivot(pivotX, pivotY);
        setTranslationX(mOffsetX);
        setTranslationY(mOffsetY);
    }

    public void setSurfaceViewListener(SurfaceViewListener listener) {
        mSurfaceListener = listener;
    }

    public void setmKeyBoardHeight(int keyBoardHeight) {
        mKeyBoardHeight = keyBoardHeight;
    }

    /**
     * WebRtcManager and the listener are told before super runs; the stored size is updated after
     * the listener.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        LogUtil2.info(TAG,"surfaceChanged==============" + " width=" + width + " height=" + height + " ," +
                "lastWidth : " + mLastWidth + " ,lastHeight : " + mLastHeight);
        WebRtcManager.getInstance(mContext).refresh();
        if(mSurfaceListener != null){
            mSurfaceListener.onSurfaceChanged();
        }
        mLastWidth = width;
        mLastHeight = height;
        super.surfaceChanged(holder, format, width, height);
    }

    /**
     * super runs first so the surface is set up before WebRtcManager refreshes and the listener is
     * told.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        LogUtil2.info(TAG,"surfaceCreated==============");
        super.surfaceCreated(holder);
        WebRtcManager.getInstance(mContext).refresh();
        if(mSurfaceListener != null){
            mSurfaceListener.onSurfaceCreated();
        }
    }

    /**
     * Unlike creation and change, destruction does not refresh WebRtcManager.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        super.surfaceDestroyed(holder);
        LogUtil2.info(TAG,"surfaceDestroyed==============");
        if(mSurfaceListener != null){
            mSurfaceListener.onSurfaceDestroyed();
        }
    }

    /**
     * Relies on detectOperation having just set both distances from two pointers. Each 256 of
     * spacing change adds 1 to the scale: old 200 and new 328 move scale 1.0 to 1.5.
     */
    public void scaleByPinch() {

        double distance = mNewDist - mOldDist;
        float scaleFactor = (float) (scale + (distance / 256));
        LogUtil2.debug(TAG, "scaleFactor=" + scaleFactor + " oldDist " + mOldDist);
        applyPinchScale(scaleFactor);
    }

    /**
     * The current points become the new reference points, so the next step adds only the change
     * since this one.
     */
    public void applyPinchScale(float scaleFactor) {
        if (scaleFactor < SCALE_MIN) {
            //最小缩放
            setScale(SCALE_MIN);
        } else if (scaleFactor > 5.0) {
            //最大放大5倍
            setScale(5);
        } else {
            setScale(scaleFactor);
        }
        mDownPoint1.set(mCurrentPoint1);
        mDownPoint2.set(mCurrentPoint2);
    }

    /**
     * The target is stored even when it equals the old one; in that case nothing animates, nothing
     * is repositioned and the callback is not called.
     */
    public void animateScaleTo(float scaleTo, EndCallback callback) {
        LogUtil2.debug(TAG, "scale from " + scale + " to " + scaleTo);
        float oldScale = scale;
        scale = scaleTo;

        if (oldScale == scaleTo) {
            return;
        }
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "scaleX", new float[]{oldScale, scaleTo});
        Animator anim3 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{oldScale, scale});

        mScaleAnimatorSet = new AnimatorSet();
        mScaleAnimatorSet.play(anim2).with(anim3);
        mScaleAnimatorSet.setDuration(300);
        mScaleAnimatorSet.start();
        // Runs when the 300 ms animation has ended: the frame is repositioned first, so the
        // callback sees the final placement.
        anim3.addListener(new AnimatorCallbackListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                reposition();
                if (callback != null) {
                    callback.end();
                }
                LogUtil2.info(TAG, "onAnimationEnd getX=" + getTranslationX() + " getY=" + getTranslationY());
            }
        });
    }

    /**
     * Same animation as animateScaleTo, but the end step places the frame around the keyboard and
     * clears mScaleLocked before calling back.
     */
    public void animateLockScreenScale(float scaleTo, EndCallback callback, boolean isPassWordInputIsBottom, boolean isKeyBoardOpen) {
        LogUtil2.debug(TAG, "lockScreen scale from " + scale + " to " + scaleTo);
        float oldScale = scale;
        scale = scaleTo;

        // An equal scale returns here without animating, after clearing mScaleLocked set by
        // scaleToTwiceMinForInput and calling the callback.
        if (oldScale == scaleTo) {
            mScaleLocked = false;
            if (callback != null) {
                callback.end();
            }
            return;
        }
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(this, "scaleX", new float[]{oldScale, scaleTo});
        Animator anim3 = ObjectAnimator.ofFloat(this, "scaleY", new float[]{oldScale, scale});

        mScaleAnimatorSet = new AnimatorSet();
        mScaleAnimatorSet.play(anim2).with(anim3);
        mScaleAnimatorSet.setDuration(300);
        mScaleAnimatorSet.start();
        anim3.addListener(new AnimatorCallbackListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                repositionWithKeyboard(isPassWordInputIsBottom, isKeyBoardOpen);
                mScaleLocked = false;
                if (callback != null) {
                    callback.end();
                }
                LogUtil2.info(TAG, "onAnimationEnd getX=" + getTranslationX() + " getY=" + getTranslationY());
            }

            // Clears the lock on cancel, for example when initView cancels mScaleAnimatorSet.
            @Override
            public void onAnimationCancel(Animator animation) {
                mScaleLocked = false;
            }
        });
    }

    /**
     * Animates over 300 ms to the minimum scale that initView last computed.
     */
    public void scaleToMin() {
        LogUtil2.info(TAG, ">>> scaleToMin");
        animateScaleTo(SCALE_MIN, null);
    }

    /**
     * Applies SCALE_MIN + 1 at once with no animation or reposition, for example 0.8 becomes 1.8;
     * the keyboard height is kept for a later repositionWithKeyboard.
     */
    public void scaleToTwiceMinNow(int keyBoardHeight) {
        LogUtil2.info(TAG,">>> scaleToTwiceMin immediately");
        mKeyBoardHeight = keyBoardHeight;
        setScale(SCALE_MIN + 1);
    }

    /**
     * The lock is set before the animation starts and stays set until animateLockScreenScale ends,
     * is cancelled or returns early.
     */
    public void scaleToTwiceMinForInput(EndCallback callback, boolean isPassWordInputIsBottom, boolean isKeyBoardOpen, int keyBoardHeight) {
        LogUtil2.info(TAG, ">>> scaleToTwiceMin, isPassWordInputIsBottom : " + isPassWordInputIsBottom);
        mKeyBoardHeight = keyBoardHeight;
        mScaleLocked = true;
        animateLockScreenScale(SCALE_MIN + 1, callback, isPassWordInputIsBottom, isKeyBoardOpen);
    }
}
