/*
 * Turns window-inset changes into keyboard shown or hidden callbacks. setupInsetsListener attaches
 * a listener to the activity's decor view, and each change schedules one check 150 ms later on the
 * main thread. The check reads the IME inset height. When that height is zero but the keyboard
 * reports as visible, it measures from the window frame instead. It then tests the height against
 * a threshold adjusted for the navigation bar. setIgnoreClose suppresses hide reports for 500 ms,
 * and clearCallback stops further reports.
 */
package com.vivo.remotecontrol.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Method;

import app.util3.LogUtil2;
import app.util3.ScreenUtils;
import app.util3.ScreenUtils2;

public class KeyboardHelper extends BaseKeyboardHelper {

    private static final String TAG = "KeyboardHelperV2";


    public Activity activity;
    public int keyboardHeight2 = 0;

    // Reads the IME window height through a hidden InputMethodManager method
    public int getImeWindowVisibleHeight(Context context) {
        // Any failure, including the hidden method being absent, is caught and reported as height
        // 0, which the insets check treats as no visible IME window.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            Method method = imm.getClass().getDeclaredMethod("getInputMethodWindowVisibleHeight");
            method.setAccessible(true);
            int height = (int) method.invoke(imm);
            return height;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
    public int pendingHeight = 0;
    /**
     * While true, a check that finds zero height and the IME not visible is logged and dropped
     * instead of being reported as hidden.
     */
    public boolean ignoreClose = false;
    public Handler closeHandler = new Handler(Looper.getMainLooper());
    public Handler insetsHandler = new Handler(Looper.getMainLooper());
    public KeyboardCallback callback;

    public static final int imeType = WindowInsetsCompat.Type.ime();

    public void setupInsetsListener(Activity activity, KeyboardCallback callback) {
        if (activity == null) {
            return;
        }
        this.activity = activity;
        this.callback = callback;

        ViewCompat.setOnApplyWindowInsetsListener(
                activity.getWindow().getDecorView(),
                new OnApplyWindowInsetsListener() {
                    @Override
                    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
                        // Cancelling whatever is pending debounces the checks: only the insets
                        // delivered last within 150 ms are examined, using the windowInsets that
                        // the runnable captured from that call.
                        insetsHandler.removeCallbacksAndMessages(null);
                        insetsHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The check is skipped under gesture navigation in multi-window
                                // mode, or once clearCallback has run, which turns any already
                                // scheduled checks into no-ops.
                                if ((ScreenUtils2.isGestureNavigationEnabled() && ScreenUtils2.isMultiWindowMode(activity))
                                        || KeyboardHelper.this.callback == null) {
                                    return;
                                }
                                boolean hasNavBar = ScreenUtils.hasNavigationBar(activity);

                                int navBarHeight = ScreenUtils.getNavigationBarHeight(activity);
                                Insets keyBoardSet = windowInsets.getInsets(imeType);
                                boolean imeVisible = windowInsets.isVisible(imeType);
                                keyboardHeight2 = keyBoardSet.bottom;
                                LogUtil2.logInfo(TAG, "onApplyWindowInsets, keyBoardSet ："
                                        + keyBoardSet + " hasNavBar: " + hasNavBar + " navBarHeight: " + navBarHeight
                                        + " keyboardHeight: " + getImeWindowVisibleHeight(activity) + " visible: " + imeVisible);
                                // Fallback for a zero inset while the IME reports as visible: the
                                // height is the app bounds bottom minus the visible frame bottom,
                                // for example 2400 - 1600 = 800.
                                if (keyboardHeight2 == 0 && getImeWindowVisibleHeight(activity) > 0 && imeVisible) {
                                    LogUtil2.logInfo(TAG, "vivoMultiTaskMode, Keyboard is show, but cannot get correct height");
                                    Rect rect = new Rect();
                                    activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
                                    Configuration configuration = activity.getResources().getConfiguration();
                                    android.graphics.Rect appBounds = configuration.windowConfiguration.getBounds();
                                    keyboardHeight2 = appBounds.bottom - rect.bottom;
                                    LogUtil2.logInfo(TAG, "VisibleDisplayFrame : " + rect + " appBounds : " + appBounds + "  height : " + keyboardHeight2);
                                }
                                // A zero height leads to a hide report only when the IME is not
                                // visible and closes are not being ignored; every other
                                // zero-height case is logged and dropped.
                                if (keyboardHeight2 != 0 || (!ignoreClose && !imeVisible)) {
                                if (hasNavBar) {
                                    // With a navigation bar, the bar height is subtracted before
                                    // the threshold test. A height of 130 with a bar of 126 leaves
                                    // 4, which is not above 10, so it counts as hidden.
                                    // onKeyboardShown still receives the full, unsubtracted
                                    // height.
                                    if (keyboardHeight2 - navBarHeight > 10) {
                                        KeyboardHelper.this.callback.onKeyboardShown(keyboardHeight2);
                                    } else {
                                        KeyboardHelper.this.callback.onKeyboardHidden();
                                    }
                                } else {
                                    if (keyboardHeight2 > 10) {
                                        KeyboardHelper.this.callback.onKeyboardShown(keyboardHeight2);
                                    } else {
                                        KeyboardHelper.this.callback.onKeyboardHidden();
                                    }
                                }
                                } else {
                                    LogUtil2.logInfo(TAG, "ignore this close");
                                }
                            }
                        }, 150);

                        // The insets are returned as received, not consumed, so they continue on
                        // to the decor view's children.
                        return windowInsets;
                    }
                }
        );
    }

    public void setIgnoreClose(boolean ignore) {
        LogUtil2.logInfo(TAG, "setIgnoreClose " + ignore);
        ignoreClose = ignore;
        // Each call with true restarts the 500 ms window by cancelling the earlier reset. A call
        // with false clears the flag at once but leaves any pending reset in place.
        if (ignore) {
            closeHandler.removeCallbacksAndMessages(null);
            closeHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ignoreClose = false;
                }
            }, 500);
        }
    }

    public void clearCallback() {
        callback = null;
    }
}
