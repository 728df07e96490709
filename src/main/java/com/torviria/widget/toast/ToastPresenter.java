/*
 * Shows a toast view as its own window and animates it in and out. showToast fills the layout
 * params that the constructor built once, adds the view through the WindowManager and sends an
 * accessibility event. Under the new toast style, the view stays hidden until its first layout,
 * gets a centered pivot and then runs playEnterAnimation. Both animations combine alpha, scale and
 * an integer animator that drives deformWindow on the view's ViewRootImpl through reflection, and
 * both finish by calling stopWindowDeform. dismiss removes the view, notifies the callback and
 * ToastService, and clears toastView and windowToken, so each toast needs a show before its
 * dismiss.
 */
package com.torviria.widget.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewRootImpl;
import android.view.ViewTreeObserver;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.Toast;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.NavigationBarUtils;
import com.torviria.core.utils.DebugSocket;
import com.torviria.core.utils.BlurUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.LogUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import motion2.SpringInterpolator2;
import motion2.SpringInterpolator3;

import platform.IpcClient;

import toast.ToastCallback;
import toast.ToastService;

/**
 * Holds one toast view at a time: a second showToast overwrites toastView, and addToastView
 * detaches the view from the WindowManager first if it is already attached.
 */
public class ToastPresenter {
    public static final PathInterpolator decelerateInterpolator;
    public static final PathInterpolator accelerateInterpolator;
    /**
     * The spring parameters are public, non-final statics that are read each time an animation is
     * built, so changing them affects only animations started afterwards. Their defaults are set
     * in the static block at the end of the class.
     */
    public static float enterSpringDamping;
    public static float enterSpringStiffness;
    public static float enterSpringMass;
    public static float enterSpringInitialVelocity;
    public static float enterSpringThreshold;
    public static float enterSpringPrecision;
    public static float enterSpringStartValue;
    public static float enterScaleDamping;
    public static float enterScaleStiffness;
    public static float enterScaleMass;
    public static float enterScaleInitialVelocity;
    public static float enterScaleThreshold;
    public static float enterScalePrecision;
    public static float enterScaleStartValue;
    public static float exitSpringDamping;
    public static float exitSpringStiffness;
    public static float exitSpringMass;
    public static float exitSpringInitialVelocity;
    public static float exitSpringThreshold;
    public static float exitScaleDamping;
    public static float exitScaleStiffness;
    public static float exitScaleMass;
    public static float exitScaleInitialVelocity;
    public static float exitScaleThreshold;
    /**
     * In milliseconds, and read only in the spring branches, as the durations of the separate X
     * and Y scale animators.
     */
    public static long enterDuration;
    public static long exitDuration;
    /**
     * Null after removeToastView; the global layout listener checks for null before touching it.
     */
    public View toastView;
    /**
     * Cache state for the reflective lookup in deformWindow: 0 means not looked up yet, 1 means
     * the seven-argument overload was found, 2 the six-argument overload, 3 neither. Once it is
     * nonzero, no further lookup happens.
     */
    public int deformState = 0;
    /**
     * Held weakly so the presenter does not keep the context alive; resolveContext falls back to
     * the view's own context once this is cleared.
     */
    public WeakReference<Context> contextRef;
    public Resources resources;
    public Method setWindowDeformParamsMethod = null;
    /**
     * Changes the window type in setSystemOverlay and chooses which vertical offset rule
     * updateLayoutParams applies.
     */
    public boolean systemOverlay;

    /**
     * Built once and mutated in place on every show, so values set by an earlier show persist
     * unless overwritten; for example, horizontalWeight is only ever set to 1 and never reset.
     */
    public WindowManager.LayoutParams layoutParams;
    /**
     * Keeps the value passed to showToast as tn, not its windowToken argument; removeToastView
     * hands it to ToastService.hide and then nulls it.
     */
    public IBinder windowToken;
    public String packageName;

    /**
     * packageName must be assigned before createLayoutParams runs, because that method copies
     * this.packageName into the bindPackageName field by reflection.
     */
    public ToastPresenter(Context context, String packageName) {
        this.contextRef = new WeakReference<>(context);
        this.packageName = packageName;
        this.resources = context.getResources();
        this.layoutParams = createLayoutParams(context);
        this.packageName = packageName;
    }

    public static View getToastView(ToastPresenter presenter) {
        return presenter.toastView;
    }

    /**
     * Static bridge that the anonymous animation listeners use to reach invokeMethod; a missing
     * method or a failing call is ignored.
     */
    public static void invokeStopDeform(ToastPresenter presenter, Object obj, String methodName, Class[] parameterTypes, Object[] values) {
        presenter.invokeMethod(obj, methodName, parameterTypes, values);
    }

    /**
     * Passes removePrevious as false, so a window animation already set in the params is kept.
     */
    public void show(View toastView, IBinder tn, IBinder windowToken, int duration, int gravity, int xOffset, int yOffset, float windowHorizontalMargin, float windowVerticalMargin, ToastCallback callback) {
        showToast(toastView, tn, windowToken, duration, gravity, xOffset, yOffset, windowHorizontalMargin, windowVerticalMargin, false, callback);
    }

    /**
     * Steps run in a fixed order: store the view, resolve a context, fill the params, adjust
     * elevation, add the window, announce it, then call back. With no context, it returns before
     * adding anything and the callback is never called. addToastView reports its failures only to
     * the log, so onToastShown is called whenever a context was found.
     */
    public void showToast(View toastView, IBinder tn, IBinder windowToken, int duration, int gravity, int xOffset, int yOffset, float windowHorizontalMargin, float windowVerticalMargin, boolean removePrevious, ToastCallback callback) {
        this.toastView = toastView;
        // The toast token is kept so the toast can be released on removal
        this.windowToken = tn;
        Context context = resolveContext(toastView);
        if (context == null) {
            LogUtils.logInfo("VToastPresenter", "show-context is null");
            return;
        }
        // The windowToken argument ends up in params.token here, while the tn value is the one
        // kept in the field.
        updateLayoutParams(context, this.layoutParams, windowToken, duration, gravity, xOffset, yOffset, windowHorizontalMargin, windowVerticalMargin, removePrevious);
        // In the new style, VToastView's own elevation setup runs first, and then the elevation is
        // fixed at 30.
        if ((toastView instanceof VToastView) && AiosUtils.isNewToastStyle(context)) {
            ((VToastView) toastView).applyElevation(toastView);
            this.toastView.setElevation(30.0f);
        }
        addToastView();
        // Sent after the view is added, so dispatchPopulateAccessibilityEvent can read the
        // attached view's content.
        sendAccessibilityEvent(context, this.toastView, this.packageName);
        if (callback != null) {
            callback.onToastShown();
        }
    }

    /**
     * Both branches run alpha 0 to 1 over 200 ms and a deform animator from 20 down to 0 over 150
     * ms. The fallback scales uniformly from 0.9 with a SpringInterpolator2, while the spring
     * branch scales X and Y separately from 0 over enterDuration.
     */
    public void playEnterAnimation(View view) {
        AnimatorSet animSet = new AnimatorSet();
        // createInterpolator returns a SpringInterpolator2 running 0 to 1 with damping 0.55 and
        // stiffness 0; the cast is needed to reach setMode and getDuration, and that duration also
        // sets the scale animator's length.
        SpringInterpolator2 animInter = (SpringInterpolator2) createInterpolator(0.55f, 0.0f, 1);
        animInter.setMode(0);
        final PathInterpolator alphaInter = new PathInterpolator(0.0f, 0.0f, 0.3f, 1.0f);
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
        alphaAnimator.setDuration(200);
        alphaAnimator.setInterpolator(alphaInter);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float curAlpha = ((Float) animation.getAnimatedValue()).floatValue();
                // The blur alpha is updated together with the view alpha so the background blur
                // fades in step with the content.
                BlurUtils.setBlurAlpha(view, curAlpha);
                view.setAlpha(curAlpha);
            }
        });
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{0.9f, 1.0f});
        scaleAnimator.setDuration((long) animInter.getDuration());
        scaleAnimator.setInterpolator(animInter);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = ((Float) animation.getAnimatedValue()).floatValue();
                view.setScaleX(curValue);
                view.setScaleY(curValue);
            }
        });
        // Each frame passes the animated int (20 down to 0) to deformWindow as cornerRadius, and
        // 20 * 0.5 * fraction as endBottom. For example, at an animated fraction of 0.5, endBottom
        // is (int) 5.0 = 5.
        final int WINDOW_DEFORM_MAX_OFFSET = 20;
        final PathInterpolator pathInterpolator2 = new PathInterpolator(0.0f, 0.0f, 0.5f, 1.0f);
        ValueAnimator value = ValueAnimator.ofInt(new int[]{20, 0});
        value.setInterpolator(pathInterpolator2);
        value.setDuration(150);
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ToastPresenter.this.onEnterAnimationUpdate(view, WINDOW_DEFORM_MAX_OFFSET, animation);
            }
        });
        // Takes the plain set when springs are unsupported or the system asks for reduced
        // animation.
        if (!AiosUtils.supportsSpringAnimation(view.getContext()) || IpcClient.isAnimationReduced(view.getContext())) {
            animSet.playTogether(new Animator[]{alphaAnimator, scaleAnimator, value});
        } else {
            // The X spring uses the enterSpring values and the Y spring uses the enterScale
            // values. Both animators run from 0, so in this branch the view grows from zero scale
            // instead of from 0.9.
            SpringInterpolator3 springInterpolatorX = new SpringInterpolator3(enterSpringDamping, enterSpringStiffness, enterSpringMass, enterSpringInitialVelocity, enterSpringThreshold, enterSpringPrecision, 1);
            // The start value is truncated to int; with the default of 0.0 it passes 0.
            springInterpolatorX.setIntegerStartVelocity((int) enterSpringStartValue);
            springInterpolatorX.setMinVisibleChange(1.0E-5f);
            SpringInterpolator3 springInterpolatorY = new SpringInterpolator3(enterScaleDamping, enterScaleStiffness, enterScaleMass, enterScaleInitialVelocity, enterScaleThreshold, enterScalePrecision, 1);
            springInterpolatorY.setIntegerStartVelocity((int) enterScaleStartValue);
            springInterpolatorY.setMinVisibleChange(1.0E-5f);
            ValueAnimator scaleAnimatorX = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            scaleAnimatorX.setDuration(enterDuration);
            scaleAnimatorX.setInterpolator(springInterpolatorX);
            scaleAnimatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = ((Float) animation.getAnimatedValue()).floatValue();
                    view.setScaleX(curValue);
                    // Logs every frame, but only when debug logging is on.
                    if (LogUtils.debugEnabled) {
                        LogUtils.logDebug("VToastPresenter", "enterAnim scaleX=" + curValue);
                    }
                }
            });
            ValueAnimator scaleAnimatorY = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            scaleAnimatorY.setDuration(enterDuration);
            scaleAnimatorY.setInterpolator(springInterpolatorY);
            scaleAnimatorY.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = ((Float) animation.getAnimatedValue()).floatValue();
                    view.setScaleY(curValue);
                    if (LogUtils.debugEnabled) {
                        LogUtils.logDebug("VToastPresenter", "enterAnim scaleY=" + curValue);
                    }
                }
            });
            // The uniform scaleAnimator is left out here, because the X and Y animators drive
            // scale instead.
            animSet.playTogether(new Animator[]{alphaAnimator, value, scaleAnimatorX, scaleAnimatorY});
        }
        animSet.start();
        // The end listener calls stopWindowDeform on the ViewRootImpl only while the view is still
        // attached; if the method does not exist, invokeMethod returns quietly.
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (view.getViewRootImpl() != null) {
                    ToastPresenter.invokeStopDeform(ToastPresenter.this, view.getViewRootImpl(), "stopWindowDeform", new Class[0], new Object[0]);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
    }

    /**
     * First starts an erode-out on every VRenderEffectErodeTextView in the tree for 350 ms. It
     * then fades alpha from 1 to 0 and scales from 1 to 0.9 (or uses the spring axes), both over
     * 350 ms, while the deform animator rises from 0 to 70.
     */
    public void playExitAnimation(View view, final ToastController.CallbackDispatcher dispatcher) {
        applyErodeEffect(view, false, 350);
        AnimatorSet animSet = new AnimatorSet();
        // Same kind of interpolator as the enter animation, but with damping 0.35.
        SpringInterpolator2 animInter = (SpringInterpolator2) createInterpolator(0.35f, 0.0f, 1);
        animInter.setMode(0);
        final PathInterpolator alphaInter = new PathInterpolator(0.23f, 0.16f, 0.34f, 1.0f);
        ValueAnimator alphaAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.0f});
        alphaAnimator.setDuration(350);
        alphaAnimator.setInterpolator(alphaInter);
        alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float curAlpha = ((Float) animation.getAnimatedValue()).floatValue();
                BlurUtils.setBlurAlpha(view, curAlpha);
                view.setAlpha(curAlpha);
            }
        });
        ValueAnimator scaleAnimator = ValueAnimator.ofFloat(new float[]{1.0f, 0.9f});
        scaleAnimator.setDuration((long) animInter.getDuration());
        scaleAnimator.setInterpolator(animInter);
        scaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                float curValue = ((Float) animation.getAnimatedValue()).floatValue();
                view.setScaleX(curValue);
                view.setScaleY(curValue);
            }
        });
        // With an offset of 70, endBottom grows to (int)(70 * 0.5 * 1) = 35 at the end, while the
        // animated int, used as cornerRadius, rises from 0 to 70.
        final int WINDOW_DEFORM_MAX_OFFSET = 70;
        final PathInterpolator pathInterpolator2 = new PathInterpolator(0.4f, 0.1f, 0.4f, 1.0f);
        ValueAnimator value = ValueAnimator.ofInt(new int[]{0, 70});
        value.setInterpolator(pathInterpolator2);
        value.setDuration(350);
        value.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public void onAnimationUpdate(ValueAnimator animation) {
                ToastPresenter.this.onExitAnimationUpdate(view, WINDOW_DEFORM_MAX_OFFSET, animation);
            }
        });
        if (!AiosUtils.supportsSpringAnimation(view.getContext()) || IpcClient.isAnimationReduced(view.getContext())) {
            animSet.playTogether(new Animator[]{alphaAnimator, scaleAnimator, value});
        } else {
            // This uses the five-argument constructor. The values named exitSpringThreshold and
            // exitScaleThreshold are passed to setStartVelocity with false, and no precision or
            // minimum visible change is set here, unlike the enter path.
            SpringInterpolator3 springInterpolatorX = new SpringInterpolator3(exitSpringDamping, exitSpringStiffness, exitSpringMass, exitSpringInitialVelocity, 1);
            springInterpolatorX.setStartVelocity(exitSpringThreshold, false);
            SpringInterpolator3 springInterpolatorY = new SpringInterpolator3(exitScaleDamping, exitScaleStiffness, exitScaleMass, exitScaleInitialVelocity, 1);
            springInterpolatorY.setStartVelocity(exitScaleThreshold, false);
            // X follows the exitSpring values and Y the exitScale values, each over exitDuration.
            ValueAnimator xAnim = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            xAnim.setDuration(exitDuration);
            xAnim.setInterpolator(springInterpolatorX);
            xAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = ((Float) animation.getAnimatedValue()).floatValue();
                    view.setScaleX(curValue);
                    if (LogUtils.debugEnabled) {
                        LogUtils.logDebug("VToastPresenter", "exitAnim scaleX=" + curValue);
                    }
                }
            });
            ValueAnimator yAnim = ValueAnimator.ofFloat(new float[]{0.0f, 1.0f});
            yAnim.setDuration(exitDuration);
            yAnim.setInterpolator(springInterpolatorY);
            yAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                public void onAnimationUpdate(ValueAnimator animation) {
                    float curValue = ((Float) animation.getAnimatedValue()).floatValue();
                    view.setScaleY(curValue);
                    if (LogUtils.debugEnabled) {
                        LogUtils.logDebug("VToastPresenter", "exitAnim scaleY=" + curValue);
                    }
                }
            });
            animSet.playTogether(new Animator[]{alphaAnimator, value, xAnim, yAnim});
        }
        animSet.start();
        animSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getViewRootImpl() != null) {
                    ToastPresenter.invokeStopDeform(ToastPresenter.this, view.getViewRootImpl(), "stopWindowDeform", new Class[0], new Object[0]);
                }
            }
        });
    }

    public final void sendAccessibilityEvent(Context context, View view, String packageName) {
        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("accessibility");
        // An event is sent only when accessibility is enabled and touch exploration is on. Without
        // AccessibilityManager, or with either switch off, nothing is announced.
        if (accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled()) {
            AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
            // Uses Toast as the class name and the presenter's package name, so services see it
            // like a platform toast from that app. The view then fills in its own text.
            event.setClassName(Toast.class.getName());
            event.setPackageName(packageName);
            view.dispatchPopulateAccessibilityEvent(event);
            accessibilityManager.sendAccessibilityEvent(event);
        }
    }

    public final void addToastView() {
        if (LogUtils.debugEnabled) {
            LogUtils.logDebug("VToastPresenter", "addToastView");
        }
        ViewManager wm = getWindowManager(this.toastView);
        if (wm == null) {
            LogUtils.logDebug("VToastPresenter", "addToastView failed result=(windowManager = null)");
            return;
        }
        // WindowManager.addView refuses a view that already has a parent, so an attached view is
        // removed first.
        if (this.toastView.getParent() != null) {
            wm.removeView(this.toastView);
        }
        try {
            // Adds the view with the shared layoutParams, so the updateLayoutParams call in
            // showToast must have run before this.
            wm.addView(this.toastView, this.layoutParams);
            if (AiosUtils.isNewToastStyle(this.contextRef.get())) {
                // Keep the view hidden until it is laid out, then animate it in from its center
                this.toastView.setVisibility(View.GONE);
                this.toastView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (ToastPresenter.this.toastView != null) {
                            ToastPresenter.this.toastView.setVisibility(View.VISIBLE);
                            if (ToastPresenter.this.toastView instanceof VToastView) {
                                // The pivot is the center of the content if the content is
                                // narrower than the view, otherwise the center of the view if the
                                // view is narrower than the window, otherwise the center of the
                                // window. For example, content 300 in a 1080-wide view gives a
                                // pivot X of 150.
                                int mContentWidth = ((VToastView) ToastPresenter.this.toastView).getContentWidth();
                                int mScreenWidth = ToastPresenter.this.toastView.getWidth();
                                int mWindowWidth = DeviceUtils.getWindowWidth(ToastPresenter.this.toastView.getContext());
                                if (mContentWidth < mScreenWidth) {
                                    ToastPresenter.this.toastView.setPivotX(((float) mContentWidth) * 0.5f);
                                } else if (mScreenWidth < mWindowWidth) {
                                    ToastPresenter.this.toastView.setPivotX(((float) mScreenWidth) * 0.5f);
                                } else {
                                    ToastPresenter.this.toastView.setPivotX(((float) mWindowWidth) * 0.5f);
                                }
                            } else {
                                ToastPresenter.this.toastView.setPivotX(((float) ToastPresenter.this.toastView.getWidth()) * 0.5f);
                            }
                            ToastPresenter.this.toastView.setPivotY(((float) ToastPresenter.this.toastView.getHeight()) * 0.5f);
                            ToastPresenter toastPresenter = ToastPresenter.this;
                            toastPresenter.playEnterAnimation(toastPresenter.toastView);
                            // The listener removes itself after the first layout, so the enter
                            // animation plays once per add. If toastView was nulled before that
                            // layout, the body is skipped and the listener stays registered.
                            ToastPresenter.this.toastView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        }
                    }
                });
            }
            LogUtils.logVerbose("VToastPresenter", "addToastView successful");
        } catch (WindowManager.BadTokenException e) {
            LogUtils.logInfo("VToastPresenter", "BadTokenException Error while attempting to show toast from " + this.packageName);
        }
    }

    public final void updateLayoutParams(Context context, WindowManager.LayoutParams params, IBinder windowToken, int duration, int gravity, int xOffset, int yOffset, float windowHorizontalMargin, float windowVerticalMargin, boolean removePrevious) {
        // START and END gravities are resolved to LEFT and RIGHT using the layout direction of the
        // resources captured in the constructor.
        int absGravity = Gravity.getAbsoluteGravity(gravity, this.resources.getConfiguration().getLayoutDirection());
        params.gravity = absGravity;
        if ((absGravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
            params.horizontalWeight = 1.0f;
        }
        if ((params.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
            params.verticalWeight = 1.0f;
        }
        params.x = xOffset;
        // In the new style, the bottom system inset is added to the vertical offset in two cases:
        // when systemOverlay is set and the context is not the Application, or when the window
        // type is numerically above TYPE_APPLICATION_OVERLAY. For example, an offset of 100 with a
        // 48 px inset becomes 148.
        if (AiosUtils.isNewToastStyle(context)) {
            WindowInsets windowInsets = ((WindowManager) context.getSystemService("window")).getCurrentWindowMetrics().getWindowInsets();
            if (!(context instanceof Application) && this.systemOverlay) {
                yOffset += windowInsets.getSystemWindowInsetBottom();
            } else if (params.type > WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                yOffset += windowInsets.getSystemWindowInsetBottom();
            }
        } else if (!this.systemOverlay) {
            if (params.type > WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
                yOffset = Math.max(0, yOffset);
            } else {
                // In the old style without systemOverlay, the navigation bar height is subtracted
                // and the result clamped at zero. For example, an offset of 100 with a 126 px bar
                // gives max(0, -26) = 0. In the old style with systemOverlay, the offset is left
                // as given.
                yOffset = Math.max(0, yOffset - NavigationBarUtils.getNavigationBarHeight(context));
            }
        }
        params.y = yOffset;
        params.horizontalMargin = windowHorizontalMargin;
        params.verticalMargin = windowVerticalMargin;
        // The package name here comes from the resolved context, not from the packageName passed
        // to the constructor.
        params.packageName = context.getPackageName();
        params.token = windowToken;
        // A replacing toast drops the platform toast window animation; the new style never sets
        // that animation, so there it is already 0.
        if (removePrevious && params.windowAnimations == android.R.style.Animation_Toast) {
            params.windowAnimations = 0;
        }
    }

    public final WindowManager.LayoutParams createLayoutParams(Context context) {
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        // In the new style, no window animation is set, because playEnterAnimation and
        // playExitAnimation animate the view itself.
        if (!AiosUtils.isNewToastStyle(context)) {
            layoutParams.windowAnimations = android.R.style.Animation_Toast;
        }
        layoutParams.setFitInsetsIgnoringVisibility(true);
        layoutParams.setTitle("Toast");
        layoutParams.flags = 664;
        // getField finds only public fields, including inherited ones. If either field is absent
        // on the device, the exception is logged and the params are still returned without that
        // binding.
        Class<?> clazz = layoutParams.getClass();
        try {
            Field bindToAppField = clazz.getField("bindToApp");
            bindToAppField.setAccessible(true);
            bindToAppField.set(layoutParams, true);
            Field bindPackageNameField = clazz.getField("bindPackageName");
            bindPackageNameField.setAccessible(true);
            bindPackageNameField.set(layoutParams, this.packageName);
            // Both fields are read back only for the log line.
            Object bindProgressResult = bindToAppField.get(layoutParams);
            Object bindProgressNameResult = bindPackageNameField.get(layoutParams);
            LogUtils.logInfo("VToastPresenter", "bindToProcess success-bindProgressResult=" + bindProgressResult + ",bindProgressNameResult=" + bindProgressNameResult);
        } catch (Exception e) {
            LogUtils.logError("VToastPresenter", "bindToProcess failed", e);
        }
        return layoutParams;
    }

    /**
     * The constructor's context wins while it is still reachable; otherwise the view's context is
     * used, and null is returned only when both are missing.
     */
    public final Context resolveContext(View view) {
        WeakReference<Context> weakReference = this.contextRef;
        if (weakReference != null && weakReference.get() != null) {
            return this.contextRef.get();
        }
        if (view != null) {
            return view.getContext();
        }
        return null;
    }

    public WindowManager.LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    /**
     * Always builds a SpringInterpolator2 running from 0 to 1 with a threshold of 1e-6, and both
     * animation methods rely on that concrete type when they cast the result.
     */
    public Interpolator createInterpolator(float dampingRatio, float stiffness, int balanceState) {
        SpringInterpolator2 interpolator = new SpringInterpolator2(0.0f, 1.0f, dampingRatio, stiffness, balanceState);
        interpolator.setThreshold(1.0E-6f);
        return interpolator;
    }

    /**
     * Returns null when no context can be resolved, which addToastView checks before using it.
     */
    public final WindowManager getWindowManager(View toastView) {
        Context context = resolveContext(toastView);
        WindowManager windowManager = null;
        if (context != null) {
            windowManager = context.getSystemService(WindowManager.class);
        }
        return windowManager;
    }

    /**
     * removeToastView already calls ToastService.hide; only after the callback runs does this take
     * the service lock and call showHead.
     */
    public void dismiss(ToastCallback callback) {
        removeToastView();
        if (callback != null) {
            callback.onToastHidden();
        }
        ToastService service = ToastService.getInstance();
        synchronized (service.lock) {
            service.showHead();
        }
    }

    public final void deformWindow(ViewRootImpl viewRootImpl, int state, int offset, float offsetScale, float alphaScale, int cornerRadius, float startY, int endBottom) {
        Context context = resolveContext(this.toastView);
        // When springs are supported, the seven-argument overload is tried before the six-argument
        // one; otherwise only the six-argument one is looked up. The first lookup's result is
        // cached in deformState and kept, even if spring support differs on later calls.
        if (context != null && AiosUtils.supportsSpringAnimation(context)) {
            // Look up the hidden setWindowDeformParams overload once and remember which one exists
            if (this.deformState == 0) {
                Class<?> cls = viewRootImpl.getClass();
                try {
                    this.setWindowDeformParamsMethod = cls.getMethod("setWindowDeformParams", new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE, Integer.TYPE});
                    this.deformState = 1;
                } catch (NoSuchMethodException e) {
                    try {
                        this.setWindowDeformParamsMethod = cls.getMethod("setWindowDeformParams", new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE});
                        this.deformState = 2;
                    } catch (NoSuchMethodException e2) {
                        this.deformState = 3;
                    }
                }
            }
            // Any failure from the reflective call is swallowed, so a deform that fails does not
            // stop the animation.
            try {
                if (this.deformState == 1 && this.setWindowDeformParamsMethod != null) {
                    // Only the seven-argument overload receives endBottom; the six-argument calls
                    // drop it.
                    this.setWindowDeformParamsMethod.invoke(viewRootImpl, new Object[]{Integer.valueOf(state), Integer.valueOf(offset), Float.valueOf(offsetScale), Float.valueOf(alphaScale), Integer.valueOf(cornerRadius), Float.valueOf(startY), Integer.valueOf(endBottom)});
                } else if (this.deformState == 2 && this.setWindowDeformParamsMethod != null) {
                    this.setWindowDeformParamsMethod.invoke(viewRootImpl, new Object[]{Integer.valueOf(state), Integer.valueOf(offset), Float.valueOf(offsetScale), Float.valueOf(alphaScale), Integer.valueOf(cornerRadius), Float.valueOf(startY)});
                }
            } catch (Exception e3) {
            }
        } else {
            if (this.deformState == 0) {
                try {
                    this.setWindowDeformParamsMethod = viewRootImpl.getClass().getMethod("setWindowDeformParams", new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE, Float.TYPE, Integer.TYPE, Float.TYPE});
                    this.deformState = 2;
                } catch (NoSuchMethodException e4) {
                    this.deformState = 3;
                }
            }
            if (this.deformState == 2 && this.setWindowDeformParamsMethod != null) {
                try {
                    this.setWindowDeformParamsMethod.invoke(viewRootImpl, new Object[]{Integer.valueOf(state), Integer.valueOf(offset), Float.valueOf(offsetScale), Float.valueOf(alphaScale), Integer.valueOf(cornerRadius), Float.valueOf(startY)});
                } catch (Exception e5) {
                }
            }
        }
    }

    /**
     * removeViewImmediate detaches the window synchronously. A null WindowManager throws inside
     * the try and is only logged. ToastService.hide and the clearing of both fields then run in
     * every case, so a second call passes null to hide.
     */
    public void removeToastView() {
        WindowManager wm = getWindowManager(this.toastView);
        View view = this.toastView;
        if (view != null && view.getParent() != null) {
            try {
                wm.removeViewImmediate(this.toastView);
            } catch (Exception e) {
                LogUtils.logError("VToastPresenter", "removeToastView failed", e);
            }
        }
        ToastService.getInstance().hide(this.packageName, this.windowToken);
        this.toastView = null;
        this.windowToken = null;
    }

    /**
     * Setting true switches the window type to TYPE_APPLICATION_SUB_PANEL; setting false leaves
     * the current type unchanged. Because the params are shared, this must run before showToast to
     * affect that show.
     */
    public void setSystemOverlay(boolean systemOverlay) {
        this.systemOverlay = systemOverlay;
        if (systemOverlay && this.layoutParams != null) {
            this.layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL;
        }
    }

    /**
     * Looks up public methods only. A missing method returns quietly, and an exception from the
     * invocation is ignored as well.
     */
    public final void invokeMethod(Object obj, String methodName, Class[] parameterTypes, Object[] values) {
        Class<?> clazz = obj.getClass();
        Method method;
        try {
            method = clazz.getMethod(methodName, parameterTypes);
        } catch (NoSuchMethodException e) {
            // Not available on this platform
            return;
        }
        try {
            method.invoke(obj, values);
        } catch (Exception e2) {
        }
    }

    /**
     * Passes state 2, zero offsets and scales, the animated int as cornerRadius, startY 0, and
     * endBottom = offset * 0.5 * animated fraction, truncated. Calls are skipped while the view is
     * detached.
     */
    public final void onEnterAnimationUpdate(View view, int windowDeformOffset, ValueAnimator animation) {
        if (view.getViewRootImpl() != null) {
            deformWindow(view.getViewRootImpl(), 2, 0, 0.0f, 0.0f, ((Integer) animation.getAnimatedValue()).intValue(), 0.0f, (int) ((((float) windowDeformOffset) * 0.5f) * animation.getAnimatedFraction()));
        }
    }

    /**
     * The body is identical to onEnterAnimationUpdate; only the offset passed by playExitAnimation
     * (70 instead of 20) changes the endBottom range.
     */
    public final void onExitAnimationUpdate(View view, int windowDeformOffset, ValueAnimator animation) {
        if (view.getViewRootImpl() != null) {
            deformWindow(view.getViewRootImpl(), 2, 0, 0.0f, 0.0f, ((Integer) animation.getAnimatedValue()).intValue(), 0.0f, (int) ((((float) windowDeformOffset) * 0.5f) * animation.getAnimatedFraction()));
        }
    }

    /**
     * Walks the view tree depth first. The two type checks are independent, so a view that is both
     * an erode view and a ViewGroup is animated itself and also has its children visited. A null
     * view ends that branch of the walk.
     */
    public final void applyErodeEffect(View view, boolean enter, long duration) {
        if (view != null) {
            if (view instanceof VRenderEffectErodeTextView) {
                VRenderEffectErodeTextView errode = (VRenderEffectErodeTextView) view;
                if (enter) {
                    errode.animateErodeIn(duration, null);
                } else {
                    errode.animateErodeOut(duration, null);
                }
            }
            if (view instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) view;
                for (int i = 0; i < viewGroup.getChildCount(); i++) {
                    applyErodeEffect(viewGroup.getChildAt(i), enter, duration);
                }
            }
        }
    }

    static {
        // Both path interpolators are built here. The spring defaults follow, then the durations:
        // 750 ms for enter and 350 ms for exit.
        decelerateInterpolator = new PathInterpolator(0.67f, 0.0f, 0.33f, 1.0f);
        accelerateInterpolator = new PathInterpolator(0.3f, 0.2f, 0.6f, 1.0f);
        enterSpringDamping = 0.3f;
        enterSpringStiffness = 1.0f;
        enterSpringMass = 0.25f;
        enterSpringInitialVelocity = 0.5f;
        enterSpringThreshold = 0.5f;
        enterSpringPrecision = 0.02f;
        enterSpringStartValue = 0.0f;
        enterScaleDamping = 0.5f;
        enterScaleStiffness = 1.0f;
        enterScaleMass = 0.15f;
        enterScaleInitialVelocity = 1.0f;
        enterScaleThreshold = 0.6f;
        enterScalePrecision = 0.8f;
        enterScaleStartValue = 0.0f;
        exitSpringDamping = 1.0f;
        exitSpringStiffness = 0.7f;
        exitSpringMass = 0.35f;
        exitSpringInitialVelocity = 0.0f;
        exitSpringThreshold = 5.0f;
        exitScaleDamping = 1.0f;
        exitScaleStiffness = 0.5f;
        exitScaleMass = 0.35f;
        exitScaleInitialVelocity = 0.0f;
        exitScaleThreshold = 5.0f;
        enterDuration = 750;
        exitDuration = 350;
    }
}
