/*
 * A ProgressBar that draws progress with its own indicator drawables built from an IndicatorSpec,
 * or with animated vector and loading drawables picked through ProgressStyleHelper. The
 * constructor reads styled attributes, builds a linear or circular spec and calls
 * initializeDrawables, which installs a determinate or indeterminate drawable according to
 * spec.indeterminate. setProgressWithAnimation, setIndeterminate and the two animation callbacks
 * share storedProgress, storedProgressAnimated and isIndeterminateModeChangeRequested, so the view
 * can leave indeterminate mode after the current animation cycle. Measure, layout and size-change
 * handlers size each drawable by its kind, while attach, detach and visibility handlers register
 * callbacks, cancel animations and set drawable visibility.
 */
package com.torviria.widget.components.progressindicator;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.AnimatedVectorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;

import androidx.core.view.ViewCompat;
import androidx.vectordrawable.graphics.drawable.Animatable2Compat;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;

import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;
import com.torviria.widget.components.R;
import com.torviria.widget.components.progress.ProgressStyleHelper;
import com.torviria.widget.components.progress.RomLoadingDrawable;

import java.util.Arrays;

public class VProgressIndicator extends ProgressBar {

    public static final float DEFAULT_OPACITY = 0.2f;

    public static final int HIDE_OUTWARD = 1;

    public static final int HIDE_NONE = 0;

    public static final int HIDE_INWARD = 2;

    public static final int SHOW_NONE = 0;

    public static final int SHOW_OUTWARD = 1;

    public static final int SHOW_INWARD = 2;
    /**
     * Direction values are compared as raw numbers in onLayout: 1 is right-to-left, 2 start-to-end
     * and 3 end-to-start, while 0 serves as both clockwise and left-to-right.
     */
    public static final int INDICATOR_DIRECTION_CLOCKWISE = 0;
    public static final int INDICATOR_DIRECTION_COUNTERCLOCKWISE = 1;
    public static final int INDICATOR_DIRECTION_END_TO_START = 3;
    public static final int INDICATOR_DIRECTION_LEFT_TO_RIGHT = 0;
    public static final int INDICATOR_DIRECTION_RIGHT_TO_LEFT = 1;
    public static final int INDICATOR_DIRECTION_START_TO_END = 2;
    /**
     * indicatorType is compared against the literals 0 and 1 throughout the class, and the
     * constructor defaults it to 1.
     */
    public static final int INDICATOR_TYPE_CIRCULAR = 1;
    public static final int INDICATOR_TYPE_LINEAR = 0;
    /**
     * Same bound the constructor applies to minHideDelay, written there as a literal.
     */
    static final int MAX_HIDE_DELAY = 1000;
    private static final String TAG = "VProgressIndicator_7.0.0.1";
    public static final int MAX_ALPHA = 255;
    /**
     * Supplies the system animator duration scale; a scale of zero makes a pending switch out of
     * indeterminate mode happen at once.
     */
    private final AnimatorDurationScaleProvider animatorDurationScaleProvider;
    /**
     * When true, the default, the loading drawable for the useRomLoadingDrawable path is created
     * in loadLazyDrawable once the view becomes visible, not in initializeDrawables.
     */
    private final boolean isLazyLoadingDrawable;
    /**
     * Capped at 1000; when positive, showIndicator records lastShowStartTime. The attribute
     * default of -1 turns that recording off.
     */
    private final int minHideDelay;
    private final int showDelay;
    public int indicatorType;
    /**
     * Shared by the indicator drawables, so setters change its fields and then call invalidate or
     * requestLayout for the change to show.
     */
    public IndicatorSpec spec;
    protected int defaultWithOrHeight;
    /**
     * Fallback square size for the circular animated drawable when onMeasure would otherwise get
     * zero.
     */
    protected int ringDefaultSize;
    protected boolean isAdapterFontSize;
    private Context context;
    /**
     * Cached indeterminate drawable; each branch that sets it checks for null first, so once
     * created it is reused by later initializeDrawables calls, and no shown code resets it.
     */
    private Drawable mLoading;
    /**
     * Set on the loading-drawable path; the next onDraw that goes through ProgressBar's own
     * drawing starts the drawable once and clears the flag.
     */
    private boolean mNeedStartAnimation;
    /**
     * Progress and animation flag held back while indeterminate, applied by
     * switchIndeterminateModeCallback after the switch.
     */
    private int storedProgress;
    private boolean storedProgressAnimated;
    /**
     * -1 means no show start has been recorded.
     */
    private long lastShowStartTime;
    /**
     * True from a progress request made in indeterminate mode until setIndeterminate clears it;
     * while true, hideAnimationCallback leaves the view's visibility alone.
     */
    private boolean isIndeterminateModeChangeRequested;
    /**
     * Starts as 4, View.INVISIBLE, and is applied when a hide animation ends.
     */
    private int visibilityAfterHide;
    private final Runnable delayedShow;
    /**
     * Besides hiding, resets lastShowStartTime to -1 so no show time is left recorded.
     */
    private final Runnable delayedHide;
    /**
     * Registered on the indeterminate animator's completion: it leaves indeterminate mode, then
     * replays the stored progress, which now takes the determinate path.
     */
    private final Animatable2Compat.AnimationCallback switchIndeterminateModeCallback;
    /**
     * Registered on both drawables; once a drawable's animation ends it applies
     * visibilityAfterHide, unless a mode switch is pending.
     */
    private final Animatable2Compat.AnimationCallback hideAnimationCallback;

    public VProgressIndicator(Context context2) {
        this(context2, null);
    }

    /**
     * The runnables and callbacks built in the constructor reach this instance's private state
     * through these static helpers.
     */
    public static boolean isIndeterminateModeChangeRequested(VProgressIndicator indicator) {
        return indicator.isIndeterminateModeChangeRequested;
    }

    public static int getStoredProgress(VProgressIndicator indicator) {
        return indicator.storedProgress;
    }

    public static boolean isStoredProgressAnimated(VProgressIndicator indicator) {
        return indicator.storedProgressAnimated;
    }

    public static int getVisibilityAfterHide(VProgressIndicator indicator) {
        return indicator.visibilityAfterHide;
    }

    public static void setLastShowStartTime(VProgressIndicator indicator, long lastShowStartTime2) {
        indicator.lastShowStartTime = lastShowStartTime2;
    }

    public static void runDelayedHide(VProgressIndicator indicator) {
        indicator.hideIndicator();
    }

    public static void runDelayedShow(VProgressIndicator indicator) {
        indicator.showIndicator();
    }

    public static void applyStoredProgress(VProgressIndicator indicator, int progress, boolean animated) {
        indicator.setProgressWithAnimation(progress, animated);
    }

    public VProgressIndicator(Context context2, AttributeSet attrs) {
        this(context2, attrs, R.attr.vProgressIndicatorStyle);
    }

    /**
     * Progress set while indeterminate is dropped here; only a direct setProgressWithAnimation
     * call queues it for after the indeterminate cycle.
     */
    @Override
    public synchronized void setProgress(int progress) {
        if (isIndeterminate()) {
            return;
        }
        setProgressWithAnimation(progress, false);
    }

    /**
     * Returns null when the installed drawable is an animated vector or RomLoadingDrawable;
     * getNewIndeterminateDrawable returns the raw drawable whatever its type.
     */
    @Override // android.widget.ProgressBar
    public IndeterminateDrawable getIndeterminateDrawable() {
        if (super.getIndeterminateDrawable() instanceof IndeterminateDrawable) {
            return (IndeterminateDrawable) super.getIndeterminateDrawable();
        }
        return null;
    }

    /**
     * Returns null for any progress drawable that is not a DeterminateDrawable, so callers must
     * check before using its delegates.
     */
    @Override // android.widget.ProgressBar
    public DeterminateDrawable getProgressDrawable() {
        if (super.getProgressDrawable() instanceof DeterminateDrawable) {
            return (DeterminateDrawable) super.getProgressDrawable();
        }
        return null;
    }

    public VProgressIndicator(Context context2, AttributeSet attrs, int defStyleAttr) {
        this(context2, attrs, defStyleAttr, 0);
    }

    /**
     * Overrides reached before spec is assigned see null, which setIndeterminate,
     * initializeDrawables and onMeasure check for; the callbacks are built before
     * initializeDrawables so registration can use them.
     */
    public VProgressIndicator(Context context2, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context2, attrs, defStyleAttr, defStyleRes);
        this.lastShowStartTime = -1;
        this.isIndeterminateModeChangeRequested = false;
        this.visibilityAfterHide = 4;
        this.indicatorType = 1;
        this.mNeedStartAnimation = false;
        this.delayedShow = new Runnable() {
            public void run() {
                VProgressIndicator.runDelayedShow(VProgressIndicator.this);
            }
        };
        this.delayedHide = new Runnable() {
            public void run() {
                VProgressIndicator.runDelayedHide(VProgressIndicator.this);
                VProgressIndicator.setLastShowStartTime(VProgressIndicator.this, -1);
            }
        };
        this.switchIndeterminateModeCallback = new Animatable2Compat.AnimationCallback() {
            public void onAnimationEnd(Drawable drawable) {
                VProgressIndicator.this.setIndeterminate(false);
                VProgressIndicator.applyStoredProgress(VProgressIndicator.this, VProgressIndicator.getStoredProgress(VProgressIndicator.this), VProgressIndicator.isStoredProgressAnimated(VProgressIndicator.this));
            }
        };
        this.hideAnimationCallback = new Animatable2Compat.AnimationCallback() {
            public void onAnimationEnd(Drawable drawable) {
                super.onAnimationEnd(drawable);
                if (!VProgressIndicator.isIndeterminateModeChangeRequested(VProgressIndicator.this)) {
                    VProgressIndicator.this.setVisibility(VProgressIndicator.getVisibilityAfterHide(VProgressIndicator.this));
                }
            }
        };
        this.context = context2;
        TypedArray a = this.context.obtainStyledAttributes(attrs, R.styleable.VBaseProgressIndicator, defStyleAttr, defStyleRes);
        this.ringDefaultSize = ResourceUtils.getDimensionPixelSize(context2, R.dimen.torviria_vcomponents_vprogressbar_circle_size);
        this.indicatorType = a.getInt(R.styleable.VBaseProgressIndicator_vindicatorType, 1);
        this.showDelay = a.getInt(R.styleable.VBaseProgressIndicator_vshowDelay, -1);
        this.isAdapterFontSize = a.getBoolean(R.styleable.VBaseProgressIndicator_isAdapterFontSize, true);
        this.defaultWithOrHeight = a.getDimensionPixelSize(R.styleable.VBaseProgressIndicator_vindicatorSize, this.ringDefaultSize);
        this.isLazyLoadingDrawable = a.getBoolean(R.styleable.VBaseProgressIndicator_isLazyLoadingDrawable, true);
        // For example an attribute of 1500 becomes 1000, while the default -1 stays -1 and
        // disables the timestamp in showIndicator.
        this.minHideDelay = Math.min(a.getInt(R.styleable.VBaseProgressIndicator_vminHideDelay, -1), 1000);
        a.recycle();
        // Only the circular branch forces an empty track for indeterminate mode and syncs the
        // indeterminate flag; the linear spec is used as read.
        if (this.indicatorType == 0) {
            this.spec = createSpec(this.context, attrs, defStyleAttr, R.style.TorviRia_VProgressBar_LinearProgressIndicator);
        } else {
            this.spec = createSpec(this.context, attrs, defStyleAttr, R.style.TorviRia_VProgressBar_CircularProgressIndicator);
            LogUtils.debug(TAG, "spec.indeterminate:" + this.spec.indeterminate);
            if (this.spec.indeterminate) {
                this.spec.trackColor = 0;
            }
            // spec.indeterminate already equals the argument, so setIndeterminate skips the
            // drawable rebuild here and mainly brings ProgressBar's own flag into line.
            setIndeterminate(this.spec.indeterminate);
        }
        this.animatorDurationScaleProvider = new AnimatorDurationScaleProvider();
        // Runs last, once spec and the duration-scale provider exist, because drawable creation
        // reads the spec.
        initializeDrawables();
    }

    @Override // android.widget.ProgressBar
    public void setProgress(int progress, boolean animate) {
        if (isIndeterminate()) {
            return;
        }
        setProgressWithAnimation(progress, animate);
    }

    /**
     * Picks the delegate of whichever drawable the current mode draws; null when that drawable is
     * not one of the indicator drawable types.
     */
    private DrawingDelegate getCurrentDrawingDelegate() {
        if (isIndeterminate()) {
            if (getIndeterminateDrawable() == null) {
                return null;
            }
            return getIndeterminateDrawable().getDrawingDelegate();
        } else if (getProgressDrawable() == null) {
            return null;
        } else {
            return getProgressDrawable().getDrawingDelegate();
        }
    }

    private int[] getIndicatorColor() {
        return this.spec.indicatorColors;
    }

    private int getTrackThickness() {
        return this.spec.trackThickness;
    }

    /**
     * True only when no indicator drawable is both present and visible; a missing drawable counts
     * as hidden.
     */
    public final boolean areDrawablesHidden() {
        return (getProgressDrawable() == null || !getProgressDrawable().isVisible()) && (getIndeterminateDrawable() == null || !getIndeterminateDrawable().isVisible());
    }

    /**
     * The completion callback is registered only when both drawables exist, because it moves from
     * the indeterminate drawable to the determinate one.
     */
    public final void registerDrawableCallbacks() {
        if (!(getProgressDrawable() == null || getIndeterminateDrawable() == null)) {
            getIndeterminateDrawable().getAnimatorDelegate().registerCompleteCallback(this.switchIndeterminateModeCallback);
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().registerAnimationCallback(this.hideAnimationCallback);
        }
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().registerAnimationCallback(this.hideAnimationCallback);
        }
    }

    /**
     * In indeterminate mode with a determinate drawable, the request is stored and a switch is
     * asked for; with no determinate drawable it is dropped. Example: setProgressWithAnimation(40,
     * true) while the indeterminate drawable is visible stores 40 and true, then cancels after the
     * current cycle; on completion the callback calls setIndeterminate(false) and re-enters with
     * 40, which reaches super.setProgress.
     */
    public final void setProgressWithAnimation(int progress, boolean animate) {
        if (isIndeterminate()) {
            if (getProgressDrawable() != null) {
                this.storedProgress = progress;
                this.storedProgressAnimated = animate;
                this.isIndeterminateModeChangeRequested = true;
                // Switch at once when there is no indicator-owned indeterminate drawable, its
                // animation can't be seen, or animations are off
                if (getIndeterminateDrawable() == null || !getIndeterminateDrawable().isVisible() || this.animatorDurationScaleProvider.getSystemAnimatorDurationScale(getContext().getContentResolver()) == 0.0f) {
                    // Runs the callback by hand to switch immediately; the callback does not use
                    // the drawable it is given, so a null argument is harmless.
                    this.switchIndeterminateModeCallback.onAnimationEnd(getIndeterminateDrawable());
                    return;
                }
                // The switch happens later in switchIndeterminateModeCallback, once the running
                // cycle completes.
                getIndeterminateDrawable().getAnimatorDelegate().cancelAfterCurrentCycle();
                return;
            }
            return;
        }
        super.setProgress(progress);
        // Without animation the drawable jumps to the new level instead of animating toward it.
        if (getProgressDrawable() != null && !animate) {
            getProgressDrawable().jumpToCurrentState();
        }
    }

    public final void unregisterDrawableCallbacks() {
        if (getIndeterminateDrawable() != null) {
            getIndeterminateDrawable().unregisterAnimationCallback(this.hideAnimationCallback);
            getIndeterminateDrawable().getAnimatorDelegate().unregisterCompleteCallback();
        }
        if (getProgressDrawable() != null) {
            getProgressDrawable().unregisterAnimationCallback(this.hideAnimationCallback);
        }
    }

    /**
     * Hides only the current indicator drawable; the view is made INVISIBLE only if both drawables
     * report hidden, and otherwise hideAnimationCallback may apply visibilityAfterHide when an
     * animation ends.
     */
    public final void hideIndicator() {
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            ((BaseIndicatorDrawable) getCurrentDrawable()).setVisible(false, false, true);
            if (areDrawablesHidden()) {
                setVisibility(4);
            }
        }
    }

    /**
     * The timestamp is taken only when minHideDelay is positive, and the view is then made
     * VISIBLE.
     */
    public final void showIndicator() {
        if (this.minHideDelay > 0) {
            this.lastShowStartTime = SystemClock.uptimeMillis();
        }
        setVisibility(0);
    }

    /**
     * Needs all three: attached, window visible, and this view plus every ancestor VISIBLE.
     */
    public boolean visibleToUser() {
        return ViewCompat.isAttachedToWindow(this) && getWindowVisibility() == 0 && isEffectivelyVisible();
    }

    // Walks up the view hierarchy; visible only if this view and all its ancestors are visible
    public boolean isEffectivelyVisible() {
        View currView = this;
        while (true) {
            if (currView.getVisibility() != 0) {
                return false;
            }
            // A parent that is not a View, such as the root of a window, ends the walk as visible;
            // a null parent means the view is detached, so the window's visibility decides.
            ViewParent parent = currView.getParent();
            if (parent == null) {
                return getWindowVisibility() == 0;
            }
            if (!(parent instanceof View)) {
                return true;
            }
            currView = (View) parent;
        }
    }

    /**
     * The drawable's visibility follows visibleToUser, and viewVisibility is passed as its third
     * argument.
     */
    public void applyNewVisibility(boolean viewVisibility) {
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            ((BaseIndicatorDrawable) getCurrentDrawable()).setVisible(visibleToUser(), false, viewVisibility);
        }
    }

    /**
     * In determinate mode this returns getProgressDrawable, which is null for a progress drawable
     * that is not a DeterminateDrawable; in indeterminate mode it returns the raw drawable.
     */
    @Override // android.widget.ProgressBar
    public Drawable getCurrentDrawable() {
        if (isIndeterminate()) {
            return getNewIndeterminateDrawable();
        }
        return getProgressDrawable();
    }

    public int getIndicatorType() {
        return this.indicatorType;
    }

    public Drawable getNewIndeterminateDrawable() {
        return super.getIndeterminateDrawable();
    }

    public Drawable getNewProgressDrawable() {
        return super.getProgressDrawable();
    }

    /**
     * Indicator drawables are drawn here within the padding instead of by ProgressBar. Example:
     * 100x100 with padding 8 on all sides translates by 8,8 and clips to 84x84; translation and
     * clipping are skipped when the matching padding is zero.
     */
    public synchronized void onDraw(Canvas canvas) {
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            int saveCount = canvas.save();
            if (!(getPaddingLeft() == 0 && getPaddingTop() == 0)) {
                canvas.translate((float) getPaddingLeft(), (float) getPaddingTop());
            }
            if (!(getPaddingRight() == 0 && getPaddingBottom() == 0)) {
                canvas.clipRect(0, 0, getWidth() - (getPaddingLeft() + getPaddingRight()), getHeight() - (getPaddingTop() + getPaddingBottom()));
            }
            getCurrentDrawable().draw(canvas);
            canvas.restoreToCount(saveCount);
            return;
        }
        super.onDraw(canvas);
        // Starts the loading drawable on the first draw after initializeDrawables asked for it,
        // and only if it is not already running.
        if (this.mNeedStartAnimation) {
            this.mNeedStartAnimation = false;
            Drawable d = getNewIndeterminateDrawable();
            if ((d instanceof Animatable) && !((Animatable) d).isRunning()) {
                ((Animatable) d).start();
            }
        }
    }

    /**
     * Also invalidates the current drawable, so spec changes made by the setters redraw it.
     */
    @Override // android.widget.ProgressBar
    public void invalidate() {
        super.invalidate();
        if (getCurrentDrawable() != null) {
            getCurrentDrawable().invalidateSelf();
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only linear indicator drawables read spec.inverse, so the flag is recomputed on every
        // layout, where the layout direction is resolved.
        if ((getCurrentDrawable() instanceof BaseIndicatorDrawable) && this.indicatorType == 0) {
            // Draw inverted for right-to-left, or for start/end directions that resolve to it
            boolean inverse = true;
            if (this.spec.indicatorDirection != 1 && (ViewCompat.getLayoutDirection(this) != 1 || this.spec.indicatorDirection != 2)) {
                if (ViewCompat.getLayoutDirection(this) != 0 || this.spec.indicatorDirection != 3) {
                    inverse = false;
                }
            }
            this.spec.inverse = inverse;
        }
    }

    /**
     * For indicator drawables, size is the delegate's preferred size plus padding, and a negative
     * preference keeps ProgressBar's measurement. Example: preferred width -1 and height 4 with
     * top and bottom padding 2 keeps the measured width and gives height 8.
     */
    public synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int preferredHeight;
        int preferredWidth;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            DrawingDelegate drawingDelegate = getCurrentDrawingDelegate();
            if (drawingDelegate == null) {
                return;
            }
            if (drawingDelegate.getPreferredWidth() < 0) {
                preferredWidth = getMeasuredWidth();
            } else {
                preferredWidth = drawingDelegate.getPreferredWidth() + getPaddingLeft() + getPaddingRight();
            }
            if (drawingDelegate.getPreferredHeight() < 0) {
                preferredHeight = getMeasuredHeight();
            } else {
                preferredHeight = drawingDelegate.getPreferredHeight() + getPaddingTop() + getPaddingBottom();
            }
            setMeasuredDimension(preferredWidth, preferredHeight);
        } else if ((getCurrentDrawable() instanceof AnimatedVectorDrawable) || (getCurrentDrawable() instanceof AnimatedVectorDrawableCompat)) {
            if (this.indicatorType == 0) {
                return;
            }
            int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
            int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
            int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int size = this.ringDefaultSize;
            // 1073741824 is MeasureSpec.EXACTLY. When both dimensions are exact the larger one
            // wins, so 48x64 gives a 64 square; otherwise spec.indicatorSize is used, and zero
            // falls back to ringDefaultSize.
            if (widthMode != 1073741824 || heightMode != 1073741824) {
                size = this.spec != null ? this.spec.indicatorSize : this.ringDefaultSize;
            } else {
                size = Math.max(widthSize, heightSize);
            }
            if (size == 0) {
                size = this.ringDefaultSize;
            }
            if (this.spec != null) {
                // Writing the size back lets onSizeChanged and updateLayoutSize use the measured
                // value.
                this.spec.indicatorSize = size;
            }
            setMeasuredDimension(size, size);
        }
    }

    @Override // android.widget.ProgressBar
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Indicator drawables get bounds here only for linear type; the content area is the view
        // size minus padding.
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            if (this.indicatorType == 0) {
                int width = w - (getPaddingLeft() + getPaddingRight());
                int height = h - (getPaddingTop() + getPaddingBottom());
                if (getIndeterminateDrawable() != null) {
                    getIndeterminateDrawable().setBounds(0, 0, width, height);
                }
                if (getProgressDrawable() != null) {
                    getProgressDrawable().setBounds(0, 0, width, height);
                }
            }
        } else if (getCurrentDrawable() instanceof RomLoadingDrawable) {
            int width2 = w - (getPaddingLeft() + getPaddingRight());
            int height2 = h - (getPaddingTop() + getPaddingBottom());
            getCurrentDrawable().setBounds(0, 0, width2, height2);
        } else if ((getCurrentDrawable() instanceof AnimatedVectorDrawable) || (getCurrentDrawable() instanceof AnimatedVectorDrawableCompat)) {
            int width3 = w - (getPaddingLeft() + getPaddingRight());
            int height3 = h - (getPaddingTop() + getPaddingBottom());
            // The square is the smaller of the spec size and the content area. Example: spec 64
            // with a 56x80 content area gives 56x56 bounds.
            int size = Math.min(this.spec.indicatorSize, Math.min(width3, height3));
            getCurrentDrawable().setBounds(0, 0, size, size);
        }
    }

    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Loads the lazy drawable before applying visibility, so a newly created drawable gets the
        // visible state at once.
        if (visibility == 0) {
            loadLazyDrawable();
        }
        applyNewVisibility(visibility == 0);
    }

    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Passes false as the view-visibility argument; visibleToUser still checks the window's
        // visibility itself.
        applyNewVisibility(false);
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Callbacks and the show step apply only when an indicator drawable is current; other
        // drawables are left to ProgressBar.
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            registerDrawableCallbacks();
            if (visibleToUser()) {
                showIndicator();
            }
        }
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            // Drops pending show and hide runnables and stops animations, so nothing runs against
            // a detached view, then removes the callbacks added on attach.
            removeCallbacks(this.delayedHide);
            removeCallbacks(this.delayedShow);
            ((BaseIndicatorDrawable) getCurrentDrawable()).cancelAnimations();
            unregisterDrawableCallbacks();
        }
    }

    /**
     * When the spec flag changes, drawables are rebuilt; if attached, callbacks are unregistered
     * first and registered again because initializeDrawables may replace the drawables.
     */
    @Override // android.widget.ProgressBar
    public synchronized void setIndeterminate(boolean indeterminate) {
        BaseIndicatorDrawable baseIndicatorDrawable;
        if (this.spec != null && this.spec.indeterminate != indeterminate) {
            this.spec.indeterminate = indeterminate;
            boolean attached = ViewCompat.isAttachedToWindow(this);
            if (attached) {
                unregisterDrawableCallbacks();
            }
            initializeDrawables();
            if (attached) {
                registerDrawableCallbacks();
            }
        }
        // For indicator drawables, the old drawable's animations are cancelled, ProgressBar
        // switches drawables, the new one gets its visibility and, if it is indeterminate and
        // seen, its animator starts; the pending mode-change flag is cleared only on this path.
        if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
            BaseIndicatorDrawable baseIndicatorDrawableTmp = (BaseIndicatorDrawable) getCurrentDrawable();
            if (baseIndicatorDrawableTmp != null) {
                baseIndicatorDrawableTmp.cancelAnimations();
            }
            super.setIndeterminate(indeterminate);
            if (getCurrentDrawable() instanceof BaseIndicatorDrawable) {
                baseIndicatorDrawable = (BaseIndicatorDrawable) getCurrentDrawable();
                if (baseIndicatorDrawable != null) {
                    baseIndicatorDrawable.setVisible(visibleToUser(), false, false);
                }
            } else {
                baseIndicatorDrawable = null;
            }
            if ((baseIndicatorDrawable instanceof IndeterminateDrawable) && visibleToUser()) {
                ((IndeterminateDrawable) baseIndicatorDrawable).getAnimatorDelegate().startAnimator();
            }
            this.isIndeterminateModeChangeRequested = false;
            return;
        }
        super.setIndeterminate(indeterminate);
    }

    @Override // android.widget.ProgressBar
    public void setIndeterminateDrawable(Drawable d) {
        // A null drawable is ignored with a warning, so the previous indeterminate drawable stays
        // installed.
        if (d == null) {
            LogUtils.warn(TAG, " setIndeterminateDrawable drawable is null");
        } else if (d instanceof IndeterminateDrawable) {
            ((BaseIndicatorDrawable) d).cancelAnimations();
            super.setIndeterminateDrawable(d);
        } else {
            super.setIndeterminateDrawable(d);
        }
    }

    @Override // android.widget.ProgressBar
    public void setProgressDrawable(Drawable d) {
        if (d == null) {
            super.setProgressDrawable((Drawable) null);
        } else if (d instanceof DeterminateDrawable) {
            DeterminateDrawable determinateDrawable = (DeterminateDrawable) d;
            determinateDrawable.cancelAnimations();
            super.setProgressDrawable(determinateDrawable);
            // Sets the new drawable's level from current progress, for example progress 30 of max
            // 100 gives 0.3.
            determinateDrawable.setLevelByFraction(((float) getProgress()) / ((float) getMax()));
        } else {
            super.setProgressDrawable(d);
        }
    }

    public void setIndicatorColor(int... colors) {
        // An empty argument list falls back to a single resource color; the array is stored as
        // passed, without copying.
        if (colors.length == 0) {
            colors = new int[]{getResources().getColor(R.color.torviria_vprogressbar_horizontal_progress_fos14_0)};
        }
        // Equal colors skip the update; otherwise the indeterminate animator refreshes its colors
        // before redrawing.
        if (!Arrays.equals(getIndicatorColor(), colors)) {
            this.spec.indicatorColors = colors;
            if (super.getIndeterminateDrawable() instanceof IndeterminateDrawable) {
                getIndeterminateDrawable().getAnimatorDelegate().invalidateColors();
            }
            invalidate();
        }
    }

    public void setIndicatorSize(int indicatorSize) {
        // Ignored for linear type. The size is floored at twice the track thickness: thickness 6
        // with a request of 8 gives 12.
        if (indicatorType != 0) {
            int indicatorSize2 = Math.max(indicatorSize, getTrackThickness() * 2);
            if (this.spec.indicatorSize != indicatorSize2) {
                this.spec.indicatorSize = indicatorSize2;
                Drawable d = getNewIndeterminateDrawable();
                // Animated vector drawables take new bounds and new layout params directly, while
                // indicator drawables rely on a fresh measure pass.
                if ((d instanceof AnimatedVectorDrawable) || (d instanceof AnimatedVectorDrawableCompat)) {
                    d.setBounds(0, 0, indicatorSize2, indicatorSize2);
                    updateLayoutSize();
                    return;
                }
                requestLayout();
                invalidate();
            }
        }
    }

    public void setTrackThickness(int trackThickness) {
        if (this.spec.trackThickness != trackThickness) {
            this.spec.trackThickness = trackThickness;
            requestLayout();
        }
    }

    public void setTrackColor(int trackColor) {
        // A circular indeterminate indicator always keeps an empty track, whatever color is
        // passed, as in the constructor.
        if (this.indicatorType == 1 && isIndeterminate()) {
            this.spec.trackColor = 0;
            invalidate();
        } else if (this.spec.trackColor != trackColor) {
            this.spec.trackColor = trackColor;
            invalidate();
        }
    }

    public void setTrackCornerRadius(int trackCornerRadius) {
        if (this.spec.trackCornerRadius != trackCornerRadius) {
            // The radius is capped at half the thickness: thickness 10 with a request of 8 stores
            // 5.
            this.spec.trackCornerRadius = Math.min(trackCornerRadius, this.spec.trackThickness / 2);
            invalidate();
        }
    }

    public final IndicatorSpec createSpec(Context context2, AttributeSet attrs, int defStyleAttr, int defStyle) {
        return new IndicatorSpec(context2, attrs, defStyleAttr, defStyle);
    }

    public final void initializeDrawables() {
        boolean indeterminate;
        // Before spec exists, ProgressBar's own flag decides the mode.
        if (this.spec == null) {
            indeterminate = isIndeterminate();
        } else {
            indeterminate = this.spec.indeterminate;
        }
        LogUtils.info(TAG, " initializeDrawables indicatorType:" + this.indicatorType + " isIndeterminate:" + indeterminate);
        // Linear indeterminate installs nothing when ProgressStyleHelper says the system linear
        // loading applies or linear indeterminate is off, leaving the current drawable in place.
        // Determinate drawables are created fresh on every call.
        if (this.indicatorType == 0) {
            if (!indeterminate) {
                setProgressDrawable(DeterminateDrawable.createLinearDrawable(this.context, this.spec));
            } else if (ProgressStyleHelper.isSystemLinearLoading(this.context) || !ProgressStyleHelper.linearIndeterminateEnabled) {
            } else {
                if (this.mLoading == null) {
                    this.mLoading = IndeterminateDrawable.createLinearDrawable(this.context, this.spec);
                }
                setIndeterminateDrawable(this.mLoading);
            }
        } else if (!indeterminate) {
            setProgressDrawable(DeterminateDrawable.createCircularDrawable(this.context, this.spec));
        } else if (ProgressStyleHelper.useRomLoadingDrawable(this.context)) {
            if (!this.isLazyLoadingDrawable) {
                loadLazyDrawable();
            }
            this.mNeedStartAnimation = true;
        } else if (ProgressStyleHelper.useRom17LoadingDrawable(this.context) && DeviceUtils.isRom17OrAbove()) {
            if (this.mLoading == null) {
                this.mLoading = ProgressStyleHelper.loadAnimatedDrawable(this.context, R.drawable.torviria_vprogress_light_v17_rom13_5);
            }
            setIndeterminateDrawable(this.mLoading);
        } else {
            if (this.mLoading == null) {
                this.mLoading = IndeterminateDrawable.createCircularDrawable(this.context, this.spec);
            }
            setIndeterminateDrawable(this.mLoading);
        }
    }

    /**
     * Runs only while no loading drawable is cached, the loading-drawable style applies and the
     * view is indeterminate, so it creates at most one drawable. Circular type gets an animated
     * drawable and resized layout params; any other type gets a RomLoadingDrawable.
     */
    public final void loadLazyDrawable() {
        if (this.mLoading == null && ProgressStyleHelper.useRomLoadingDrawable(this.context) && isIndeterminate()) {
            if (getIndicatorType() == 1) {
                this.mLoading = ProgressStyleHelper.loadAnimatedDrawable(this.context, R.drawable.torviria_vprogress_light_rom13_5);
                setIndeterminateDrawable(this.mLoading);
                updateLayoutSize();
                return;
            }
            if (this.mLoading == null) {
                this.mLoading = new RomLoadingDrawable(this.context);
            }
            setIndeterminateDrawable(this.mLoading);
        }
    }

    /**
     * Circular only: layout params become the spec size plus padding, and setLayoutParams is
     * called only when width or height differ, which avoids extra layout passes; plain params are
     * created if none exist.
     */
    public final void updateLayoutSize() {
        if (this.indicatorType != 0) {
            int w = this.spec.indicatorSize + getPaddingLeft() + getPaddingRight();
            int h = this.spec.indicatorSize + getPaddingTop() + getPaddingBottom();
            ViewGroup.LayoutParams params = getLayoutParams();
            if (params == null || params.width != w || params.height != h) {
                if (params == null) {
                    params = new ViewGroup.LayoutParams(w, h);
                } else {
                    params.width = w;
                    params.height = h;
                }
                setLayoutParams(params);
            }
        }
    }
}
