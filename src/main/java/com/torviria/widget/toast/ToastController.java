/*
 * Builds a custom toast view and shows it through ToastService, with the service driving the
 * display itself. Static factories assemble a VToastView with text and icon and wrap it in a
 * ToastController. The controller's ToastWindow holds the view, tokens, timing and offset that
 * show() hands to ToastService. The service calls back into ToastWindow through TokenCallback
 * (show, hide, onTimeout), and ToastWindow shows or dismisses the view on the main thread through
 * its own ToastPresenter. Controller and window share one callback list, which CallbackDispatcher
 * drains on the main looper; the vertical offset is derived from style, screen size, freeform
 * scale and bottom insets.
 */
package com.torviria.widget.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.AiosUtils;
import com.torviria.core.utils.DensityUtils2;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.ListUtils;
import com.torviria.core.utils.LogUtils;
import com.torviria.core.utils.ResourceUtils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import grid.GridSystemFactory;
import toast.ToastCallback;
import toast.ToastService;
import toast.TokenCallback;

/**
 * The view and duration only reach ToastService through the ToastWindow. setView() and field
 * writes take effect at the next show(), and duration takes effect through setDuration().
 */
public class ToastController {
    public Context context;
    public int duration;
    /**
     * Raw list of android.widget.Toast.Callback. The same instance goes to ToastWindow and then to
     * its CallbackDispatcher, so any entry added here is notified when the window is shown or
     * hidden.
     */
    public final List callbacks;
    public View view;
    public WindowManager windowManager;
    public ToastPresenter presenter;
    /**
     * One Binder per controller, also held by ToastWindow, so show() and cancel() name the same
     * toast to ToastService.
     */
    public Binder windowToken;
    public ToastWindow toastWindow;
    public boolean isTopMost = false;
    public boolean navigationBarHidden = false;
    /**
     * Set by the view's small-height listener and read by getYOffset the next time it runs.
     */
    public boolean needSmallHeight = false;

    /**
     * Relays ToastPresenter events to every registered Toast.Callback by posting each delivery to
     * the handler, so listeners run on that handler's looper (the main looper in ToastWindow)
     * whatever thread reports the event. Every entry must be a Toast.Callback or the cast throws.
     */
    public static class CallbackDispatcher implements ToastCallback {
        public Handler handler;
        public List callbacks;

        public CallbackDispatcher(List callbacks, Handler handler) {
            this.handler = handler;
            this.callbacks = callbacks;
        }

        @Override // toast.ToastCallback
        public void onToastShown() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The list is read when the runnable runs, not when it is posted, so callbacks
                    // added in between are included.
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        ((android.widget.Toast.Callback) iterator.next()).onToastShown();
                    }
                }
            });
        }

        @Override // toast.ToastCallback
        public void onToastHidden() {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    Iterator iterator = callbacks.iterator();
                    while (iterator.hasNext()) {
                        ((android.widget.Toast.Callback) iterator.next()).onToastHidden();
                    }
                }
            });
        }
    }

    /**
     * Duration is still 0 here, which equals Toast.LENGTH_SHORT, so the window starts at 2000 ms
     * until setDuration changes it. needSmallHeight and navigationBarHidden are also still false
     * for this first getYOffset call.
     */
    public ToastController(Context context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService("window");
        this.windowToken = new Binder();
        String packageName = context.getOpPackageName();
        this.presenter = new ToastPresenter(context, packageName);
        this.callbacks = new ArrayList();
        this.toastWindow = new ToastWindow(context, packageName, this.windowToken, this.callbacks);
        ToastWindow.setAnimationStyle(this.toastWindow, AiosUtils.isAiosStyle(this.context) ? 80 : 48);
        ToastWindow.setYOffset(this.toastWindow, getYOffset());
        ToastWindow.setDuration(this.toastWindow, this.duration == Toast.LENGTH_SHORT ? 2000 : 3500);
        // Without a WindowManager the window keeps displayId 0.
        if (this.windowManager != null) {
            ToastWindow.setDisplayId(this.toastWindow, this.windowManager.getDefaultDisplay().getDisplayId());
        }
    }

    /**
     * Turns TokenCallback events from ToastService into ToastPresenter show and dismiss calls.
     * view is the content requested for display and shownView the content on screen; keeping them
     * apart lets handleShow skip showing the same view twice.
     */
    public static class ToastWindow implements TokenCallback {
        public View shownView;
        public Context context;
        public int duration;
        public Handler handler;
        public Binder token;
        public ToastPresenter helper;
        public CallbackDispatcher callbacks;
        public WindowManager.LayoutParams layoutParams;
        public int gravity;
        public float horizontalMargin;
        public float verticalMargin;
        public View view;
        public IBinder windowToken;
        public int displayId;
        public String opPackageName;
        public boolean navigationBarHidden;
        public int animationStyle;
        public int yOffset;

        public ToastWindow(Context context, String opPackageName, Binder token, List callbacks) {
            this.navigationBarHidden = false;
            this.context = context;
            // A separate presenter from the controller's presenter field; it supplies the layout
            // params whose type show() sends to ToastService.
            this.helper = new ToastPresenter(context, opPackageName);
            this.layoutParams = this.helper.getLayoutParams();
            this.opPackageName = opPackageName;
            this.token = token;
            // Main-looper handler used both by the dispatcher and by the pending-message check in
            // handleShow.
            this.handler = new Handler(Looper.getMainLooper(), null);
            this.callbacks = new CallbackDispatcher(callbacks, this.handler);
        }

        /**
         * On the main thread this hides the toast and clears the requested view, so a later
         * service show callback has nothing to display until show() sets the view again. It then
         * drops this token's entry from ToastService.
         */
        public void cancel() {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    handleHide();
                    ToastWindow.setView(ToastWindow.this, null);
                    ToastService.getInstance().cancel(ToastWindow.getOpPackageName(ToastWindow.this), ToastWindow.getToken(ToastWindow.this));
                }
            });
        }

        /**
         * Runs inline when already on the main thread, keeping order with the caller. Otherwise it
         * posts to a fresh main-looper Handler and returns before the work runs.
         */
        public final void runOnMainThread(Runnable r) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                r.run();
            } else {
                new Handler(Looper.getMainLooper()).post(r);
            }
        }

        /**
         * Unlike handleHide, this also clears the requested view, so a repeated show callback will
         * not redisplay it.
         */
        @Override // toast.TokenCallback
        public void hide() {
            handleHide();
            this.view = null;
        }

        public void handleHide() {
            LogUtils.info("VToast", "handleHide");
            this.helper.dismiss(this.callbacks);
            // Clearing shownView lets the same view be shown again by a later handleShow.
            this.shownView = null;
        }

        @Override // toast.TokenCallback
        public void show(IBinder windowToken) {
            // With the navigation bar hidden, the token stored from the Activity's decor view in
            // ToastController.show replaces the one from the service. That token is null if the
            // context was not an Activity.
            IBinder windowToken2 = this.navigationBarHidden ? this.windowToken : windowToken;
            runOnMainThread(() -> handleShow(windowToken2));
        }

        public void handleShow(IBinder windowToken) {
            boolean canShow;
            // Gives up while messages 1 or 2 are pending on this window's handler.
            if (this.handler.hasMessages(1) || this.handler.hasMessages(2)) {
                LogUtils.warn("VToast", "handleShowFailed");
                return;
            }
            // canShow is only logged. The real check below also needs a non-null view: if view is
            // null and shownView is not, canShow is true but nothing is shown.
            if (this.view != this.shownView) {
                canShow = true;
            } else {
                canShow = false;
            }
            LogUtils.info("VToast", "handleShow-canShow=" + canShow);
            if (this.view != null && this.view != this.shownView) {
                this.shownView = this.view;
                this.helper.show(this.view, this.token, windowToken, this.duration, this.animationStyle, this.gravity, this.yOffset, this.horizontalMargin, this.verticalMargin, this.callbacks);
            }
        }

        /**
         * Besides choosing which token show() uses, the flag switches the presenter's overlay
         * mode.
         */
        public void setNavigationBarHidden(boolean navigationBarHidden) {
            this.navigationBarHidden = navigationBarHidden;
            if (this.helper != null) {
                this.helper.setSystemOverlay(navigationBarHidden);
            }
        }

        /**
         * Acts only in Aios style and only while a view is on screen; it plays the presenter's
         * exit animation on that view.
         */
        public void updateView() {
            if (AiosUtils.isAiosStyle(this.context) && this.shownView != null) {
                this.helper.playExitAnimation(this.shownView, this.callbacks);
            }
        }

        @Override // toast.TokenCallback
        public void onTimeout() {
            updateView();
        }

        /**
         * These static accessors read and write the fields directly, with no checks.
         */
        public static int getDisplayId(ToastWindow window) {
            return window.displayId;
        }

        public static int getDuration(ToastWindow window) {
            return window.duration;
        }

        public static String getOpPackageName(ToastWindow window) {
            return window.opPackageName;
        }

        public static WindowManager.LayoutParams getLayoutParams(ToastWindow window) {
            return window.layoutParams;
        }

        public static Binder getToken(ToastWindow window) {
            return window.token;
        }

        public static void setDisplayId(ToastWindow window, int displayId) {
            window.displayId = displayId;
        }

        public static void setDuration(ToastWindow window, int duration) {
            window.duration = duration;
        }

        public static void setAnimationStyle(ToastWindow window, int animationStyle) {
            window.animationStyle = animationStyle;
        }

        public static void setView(ToastWindow window, View view) {
            window.view = view;
        }

        public static void setWindowToken(ToastWindow window, IBinder windowToken) {
            window.windowToken = windowToken;
        }

        public static void setYOffset(ToastWindow window, int yOffset) {
            window.yOffset = yOffset;
        }
    }

    /**
     * The convenience factories pass no secondary text. An iconResId of 0 or a null icon means no
     * icon from that argument.
     */
    public static ToastController makeToast(Context context, int iconResId, Drawable icon, CharSequence text, int duration) {
        return createToast(context, iconResId, icon, text, null, duration);
    }

    public static ToastController makeToastWithText(Context context, CharSequence text, int duration) {
        return createToast(context, 0, null, text, null, duration);
    }

    public static ToastController makeToastWithIconRes(Context context, int iconResId, CharSequence text, int duration) {
        return createToast(context, iconResId, null, text, null, duration);
    }

    /**
     * Empty or null text leaves that line at the view's default. If both iconResId and icon are
     * given, the resource icon is set first and the Drawable overwrites it. The view's listeners
     * feed back into the controller: small-height reports update needSmallHeight, and orientation
     * changes reposition the view.
     */
    public static ToastController createToast(Context context, int iconResId, Drawable icon, CharSequence text, CharSequence secondaryText, int duration) {
        VToastView vToastView = new VToastView(context);
        if (!TextUtils.isEmpty(text)) {
            vToastView.setMainText(text);
        }
        if (!TextUtils.isEmpty(secondaryText)) {
            vToastView.setSecondaryText(secondaryText);
        }
        if (iconResId != 0) {
            vToastView.setIcon(ResourceUtils.getDrawable(context, iconResId));
        }
        if (icon != null) {
            vToastView.setIcon(icon);
        }
        final ToastController result = new ToastController(context);
        // Set through setDuration so the window, whose value ToastService reads, matches this
        // field.
        result.setDuration(duration);
        result.view = vToastView;
        vToastView.setNeedSmallHeightListener(new VToastView.SmallHeightListener() {
            @Override
            public void onSmallHeightChange(boolean needSmallHeight) {
                result.setNeedSmallHeight(needSmallHeight);
            }
        });
        vToastView.setOrientationChange(new VToastView.OrientationChangeListener() {
            @Override
            public void onOrientationChanged(int orientation) {
                result.updatePosition(vToastView);
            }
        });
        return result;
    }

    /**
     * Any value other than Toast.LENGTH_SHORT becomes 3500 ms in the window, including LENGTH_LONG
     * and arbitrary ints: 0 gives 2000 and 5 gives 3500.
     */
    public void setDuration(int duration) {
        this.duration = duration;
        ToastWindow.setDuration(this.toastWindow, duration == Toast.LENGTH_SHORT ? 2000 : 3500);
    }

    public void setView(View view) {
        this.view = view;
    }

    public View getView() {
        return this.view;
    }

    public void setText(int resId) {
        updateMainText(this.context.getResources().getText(resId));
    }

    /**
     * Does nothing if there is no view or if the view has no main_text TextView, so it only
     * affects views laid out like VToastView.
     */
    public void updateMainText(CharSequence text) {
        if (this.view != null) {
            TextView tv_main_text = (TextView) this.view.findViewById(R.id.main_text);
            if (tv_main_text != null) {
                tv_main_text.setText(text);
            }
        }
    }

    public void cancel() {
        this.toastWindow.cancel();
    }

    /**
     * Copies the current view into the window, and for an Activity context the decor view's window
     * token, then registers the window with ToastService along with its settings. The token is
     * read now, so it is null if the Activity's window is not yet attached.
     */
    public void show() {
        // Debug builds only: logs the main text and, if visible, the secondary text.
        if (LogUtils.DEBUG) {
            StringBuilder info = new StringBuilder();
            info.append("show toast: ");
            if (this.view != null) {
                TextView main = (TextView) this.view.findViewById(R.id.main_text);
                TextView sub = (TextView) this.view.findViewById(R.id.secondary_text);
                if (main != null) {
                    info.append("mainText=").append(main.getText());
                }
                if (sub != null && sub.getVisibility() == View.VISIBLE) {
                    info.append(", secondaryText=").append(sub.getText());
                }
            }
            LogUtils.debug("VToast", info.toString());
        }
        ToastWindow.setView(this.toastWindow, this.view);
        if (this.context instanceof Activity) {
            ToastWindow.setWindowToken(this.toastWindow, ((Activity) this.context).getWindow().getDecorView().getWindowToken());
        }
        ToastService.getInstance().show(this.toastWindow, ToastWindow.getDuration(this.toastWindow), ToastWindow.getDisplayId(this.toastWindow), ToastWindow.getToken(this.toastWindow), ToastWindow.getOpPackageName(this.toastWindow), AiosUtils.isAiosMode(this.context), this.isTopMost, ToastWindow.getLayoutParams(this.toastWindow).type);
    }

    /**
     * The view must already be attached with WindowManager.LayoutParams, for the cast and
     * updateViewLayout to work. getYOffset may have subtracted the bottom inset, and this adds it
     * back when a non-Application context has the navigation bar hidden or the window type is
     * above TYPE_APPLICATION_OVERLAY. For example, offset 74 plus inset 126 gives 200.
     */
    public final void updatePosition(VToastView view) {
        WindowManager.LayoutParams layoutParams = (WindowManager.LayoutParams) view.getLayoutParams();
        WindowInsets windowInsets = ((WindowManager) this.context.getSystemService("window")).getCurrentWindowMetrics().getWindowInsets();
        if ((!(this.context instanceof Application) && this.navigationBarHidden) || layoutParams.type > WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY) {
            layoutParams.y = getYOffset() + windowInsets.getSystemWindowInsetBottom();
        } else {
            layoutParams.y = getYOffset();
        }
        getWindowManager(view).updateViewLayout(view, layoutParams);
    }

    /**
     * Asks the window manager service by reflection for its freeform tasks and returns only the
     * first task's Bundle. It returns null when the list is empty or when any reflective step
     * throws.
     */
    public Bundle getFreeformBundle() {
        try {
            Class wmgclass = Class.forName("android.view.WindowManagerGlobal");
            Method getServiceMethod = wmgclass.getDeclaredMethod("getWindowManagerService", new Class[0]);
            getServiceMethod.setAccessible(true);
            Object wmgObject = getServiceMethod.invoke(wmgclass, new Object[0]);
            Method getModeMethod = wmgObject.getClass().getDeclaredMethod("getVivoFreeformTasks", new Class[0]);
            getModeMethod.setAccessible(true);
            List<Bundle> freemodebundle = (List) getModeMethod.invoke(wmgObject, new Object[0]);
            if (!ListUtils.isEmpty(freemodebundle)) {
                return freemodebundle.get(0);
            }
            return null;
        } catch (Exception e) {
            LogUtils.debug("VToast", "getFreeModeBundle error");
            return null;
        }
    }

    /**
     * Outside Aios style the base dimension is always used. In Aios style the small dimension
     * applies to a small-screen landscape, a view-reported small height or a small freeform
     * window, unless custom desktop mode is on. Otherwise the dimension depends on whether the
     * bottom inset exceeds 70 px, and the inset is subtracted except in custom desktop mode with
     * the bar shown. For example, inset 126 with a 200 px dimension gives 74.
     */
    public final int getYOffset() {
        if (!AiosUtils.isAiosStyle(this.context)) {
            return ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_toast_y_offset_rom13_5);
        }
        if ((isSmallScreenLandscape(this.context) || this.needSmallHeight || isSmallFreeformWindow()) && !GridSystemFactory.isCustomDesktopMode(this.context)) {
            return ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_toast_y_offset_small_rom16_0);
        }
        WindowInsets windowInsets = this.windowManager.getCurrentWindowMetrics().getWindowInsets();
        if (windowInsets != null && windowInsets.getSystemWindowInsetBottom() > 70) {
            if (GridSystemFactory.isCustomDesktopMode(this.context) && !this.navigationBarHidden) {
                return ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_toast_y_offset_with_navigation_bar_rom16_0);
            }
            return ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_toast_y_offset_with_navigation_bar_rom16_0) - windowInsets.getSystemWindowInsetBottom();
        } else if (windowInsets != null) {
            if (GridSystemFactory.isCustomDesktopMode(this.context) && !this.navigationBarHidden) {
                return ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_toast_y_offset_rom16_0);
            }
            return ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_toast_y_offset_rom16_0) - windowInsets.getSystemWindowInsetBottom();
        } else {
            return ResourceUtils.getDimensionPixelSize(this.context, R.dimen.torviria_toast_y_offset_rom13_5);
        }
    }

    /**
     * Small means a smallest width below 600 dp. A small landscape screen is not counted while
     * DeviceUtils reports the fold state.
     */
    public final boolean isSmallScreenLandscape(Context context) {
        if (((WindowManager) context.getSystemService("window")) == null) {
            return false;
        }
        Configuration configuration = context.getResources().getConfiguration();
        boolean isSmallScreen = configuration.smallestScreenWidthDp < 600;
        boolean isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        boolean isFoldState = DeviceUtils.isFoldState();
        return isSmallScreen && isLandscape && !isFoldState;
    }

    /**
     * Compares the scaled display height with 480 dp. For example, 2400 px times scale 0.5 gives
     * 1200, which is at most 1440 (480 dp at density 3), so the window counts as small. Without a
     * bundle the result is false.
     */
    public boolean isSmallFreeformWindow() {
        Bundle bundle = getFreeformBundle();
        if (bundle == null) {
            return false;
        }
        float mCurFreeformWindowScale = ((Float) bundle.get("vivo_freeform_scale")).floatValue();
        int freeformWindowHeight = (int) (this.context.getResources().getDisplayMetrics().heightPixels * mCurFreeformWindowScale);
        int freeformWindowSmallHeight = DensityUtils2.dp2px(this.context, 480.0f);
        return freeformWindowHeight <= freeformWindowSmallHeight;
    }

    /**
     * Returns the context's WindowManager, or null when there is no context.
     */
    public final WindowManager getWindowManager(View host) {
        if (this.context != null) {
            return (WindowManager) this.context.getSystemService(WindowManager.class);
        }
        return null;
    }

    /**
     * Updates the flag read by getYOffset and updatePosition, and forwards it to the window, where
     * it picks the window token and overlay mode. The window's yOffset stays as the constructor
     * computed it.
     */
    public void setNavigationBarHidden(boolean navigationBarHidden) {
        this.navigationBarHidden = navigationBarHidden;
        this.toastWindow.setNavigationBarHidden(navigationBarHidden);
    }

    /**
     * Stored only; it affects the offset the next time getYOffset runs, for example from
     * updatePosition.
     */
    public void setNeedSmallHeight(boolean smallScreenLandscape) {
        this.needSmallHeight = smallScreenLandscape;
    }
}
