/*
 * Gives every screen the same creation sequence and shared window helpers. onCreate inflates the
 * layout, binds views, applies system bar insets, reads the night mode, creates the presenter,
 * runs the set-up hooks and sets the system bar icon colour; onDestroy undoes this, dismissing
 * dialogs, leaving the event bus and detaching the presenter. Background and foreground events
 * arrive only after a screen calls initBase. The alert and confirm helpers share one dialog field,
 * so a new one dismisses the previous one; the loading dialog is kept apart and reused.
 */
package com.vivo.remotecontrol.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.event.AppLifecycleEvent;
import com.vivo.remotecontrol.helper.DialogHolder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.model.DialogButtons;
import app.util3.AccessibilityUtils;
import app.util3.FloatingDialogHelper;
import app.util3.NightModeUtils;
import app.util3.SystemBarInsets;
import mvp.LifecycleListener;
import responsive.DeviceInfo2;
import responsive.ResponsiveListener;

/**
 * Base for presenter-driven activities: sets the layout, binds views, creates the presenter, then
 * runs the set-up hooks; the presenter is detached when the activity is destroyed. It also offers the dialogs, toasts and system bar helpers the screens share.
 */
public abstract class BaseActivity<Presenter extends BasePresenter> extends AppCompatActivity
        implements ResponsiveListener {
    /**
     * The concrete subclass's simple name; showNotificationDialog uses it to prefix its keys in
     * DialogHolder.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Set once in onCreate and detached in onDestroy; may be null if createPresenter returns null.
     */
    public Presenter presenter;
    /**
     * The one alert or confirm dialog this screen keeps; dismissDialog closes it and sets it to
     * null.
     */
    public Dialog dialog;
    /**
     * Created lazily on the first showLoadingDialog call and reused after that.
     */
    public ProgressDialog loadingDialog;
    /**
     * Changes only while the activity is registered on the event bus, that is after initBase;
     * otherwise it stays false.
     */
    public boolean isInBackground = false;
    /**
     * The mode last seen, compared in onConfigurationChanged to notice a change.
     */
    public boolean isNightMode = false;
    /**
     * Told the accessibility state on each return to the foreground; may stay null.
     */
    public LifecycleListener lifecycleListener;

    /**
     * Called once in onCreate, after the views are bound, so the presenter may use them.
     */
    protected abstract Presenter createPresenter();

    /**
     * The layout is set before ButterKnife binds, since the bound views must exist by then.
     */
    protected abstract int getLayoutId();

    /**
     * Set-up hooks run by onCreate, in this order, once the views are bound and the presenter
     * exists: handleIntent (reads the starting intent), initView, initViews, bindListeners,
     * initListeners, initData. A screen overrides the ones it needs.
     */
    protected void handleIntent() {
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void bindListeners() {
    }

    protected void initListeners() {
    }

    protected void initData() {
    }

    /**
     * Whether the content is padded by the system bars (see SystemBarInsets.applyEdgeToEdge).
     */
    public boolean isSystemBarEnabled() {
        // This and getSystemBarMode are read once in onCreate, from inside the subclass's
        // super.onCreate call, so an override must not depend on fields the subclass sets later.
        return true;
    }

    public SystemBarInsets.SystemBarType getSystemBarMode() {
        return SystemBarInsets.SystemBarType.SYSTEMBAR;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        SystemBarInsets.applyEdgeToEdge(this, isSystemBarEnabled(), getSystemBarMode());
        isNightMode = NightModeUtils.isNightMode(this);
        // The presenter exists before initViews, initListeners and initData, which may use it.
        presenter = createPresenter();
        handleIntent();
        initView();
        initViews();
        bindListeners();
        initListeners();
        initData();
        // Uses the private method rather than setLightStatusBar, so a screen's recolouring
        // override does not run at creation, only on later mode changes.
        applyLightSystemBars(!isNightMode);
    }

    /**
     * Lets this activity receive the app's background and foreground events.
     */
    public void initBase() {
        // EventBus throws when one subscriber registers twice, so repeat calls are ignored.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    public void setLifecycleCallback(LifecycleListener listener) {
        this.lifecycleListener = listener;
    }

    /**
     * MAIN delivers the event on the main thread, so the listener can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifecycleEvent(AppLifecycleEvent appLifecycleEvent) {
        isInBackground = appLifecycleEvent.isEnterBackground();
        // Reports the accessibility state on return to foreground, when it may have changed
        // outside the app.
        if (lifecycleListener == null || isInBackground) {
            return;
        }
        lifecycleListener.onStateChanged(AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance()));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when the activity handles the change itself; otherwise Android recreates it
        // and onCreate reads the mode afresh.
        boolean newNightMode = NightModeUtils.isNightMode(this);
        if (isNightMode != newNightMode) {
            isNightMode = newNightMode;
            // Goes through the overridable setLightStatusBar so that screens can recolour along
            // with the bars.
            setLightStatusBar(!newNightMode);
        }
    }

    /**
     * The window's size class or posture changed. Screens that lay out by it override this.
     */
    @Override
    public void onDeviceInfoChanged(DeviceInfo2 deviceInfo) {
    }

    /**
     * Called when the light or dark mode changes: dark system bar icons on a light page, light
     * icons in night mode. Screens override it to recolour themselves too.
     */
    public void setLightStatusBar(boolean lightStatusBar) {
        applyLightSystemBars(lightStatusBar);
    }

    private void applyLightSystemBars(boolean lightStatusBar) {
        View decorView = getWindow().getDecorView();
        // Read-modify-write keeps the other visibility flags; only the two light-bar flags change.
        int visibility = decorView.getSystemUiVisibility();
        if (lightStatusBar) {
            visibility |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
        } else {
            visibility &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
        }
        decorView.setSystemUiVisibility(visibility);
    }

    /**
     * Makes the status bar transparent; with layoutBehind the content is also drawn under it.
     */
    public void setTransparentStatusBar(boolean layoutBehind) {
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        View decorView = getWindow().getDecorView();
        int visibility = decorView.getSystemUiVisibility();
        // Clearing removes only LAYOUT_FULLSCREEN; LAYOUT_STABLE stays set once added.
        if (layoutBehind) {
            visibility |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {
            visibility &= ~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        }
        decorView.setSystemUiVisibility(visibility);
    }

    public void setStatusBarColor(int color) {
        getWindow().setStatusBarColor(color);
    }

    /**
     * Does the same as setStatusBarColor.
     */
    public void setStatusBarColor2(int color) {
        getWindow().setStatusBarColor(color);
    }

    public void setNavigationBarColor2(int color) {
        getWindow().setNavigationBarColor(color);
    }

    public int getStatusBarHeight() {
        // Looks up the platform's dimension by name; getIdentifier gives 0 when it is not found,
        // and 0 is then returned. This is the resource value, not the window's current inset.
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    public int getNavigationBarHeight() {
        int resId = getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }

    /**
     * The window's bottom inset: the soft keyboard's height while it is shown, else the
     * navigation bar's.
     */
    public int getBottomInset2() {
        WindowInsets insets = getWindow().getDecorView().getRootWindowInsets();
        // getRootWindowInsets is null until the decor view is attached to a window, as early in
        // onCreate.
        if (insets == null) {
            return 0;
        }
        // For the combined mask each side is the larger of the two insets: with a 900 px keyboard
        // over a 48 px navigation bar the result is 900.
        return insets.getInsets(WindowInsets.Type.ime() | WindowInsets.Type.navigationBars()).bottom;
    }

    public void showShortToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showToast(String msg) {
        // Shows the same short toast as showShortToast.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * duration is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
     */
    public void showToastWithDuration(String content, int duration) {
        Toast.makeText(this, content, duration).show();
    }

    /**
     * Builds and shows a dialog through FloatingDialogHelper. Empty button texts leave the button
     * out; all buttons share onClickListener.
     */
    public Dialog showDialog(boolean needScrollView, String title, String msg, String strBtnOK, String strBtnCur,
                             String strBtnNO, int theme, boolean cancelable, boolean canceledOnTouchOutside,
                             View customView, DialogInterface.OnClickListener onClickListener) {
        // No show or dismiss listener is attached.
        return showDialogWithListeners(needScrollView, title, msg, strBtnOK, strBtnCur, strBtnNO, theme, cancelable,
                canceledOnTouchOutside, customView, onClickListener, null, null);
    }

    public Dialog showDialogWithListeners(boolean needScrollView, String title, String msg, String strBtnOK,
                                          String strBtnCur, String strBtnNO, int theme, boolean cancelable,
                                          boolean canceledOnTouchOutside, View customView,
                                          DialogInterface.OnClickListener onClickListener,
                                          DialogInterface.OnShowListener onShowListener,
                                          DialogInterface.OnDismissListener onDismissListener) {
        // A window can't be added for a finishing or destroyed activity, so null is returned
        // instead and callers must check for it.
        if (isFinishing() || isDestroyed()) {
            return null;
        }
        return new FloatingDialogHelper().createDialog(this, title, msg, strBtnOK, strBtnNO, strBtnCur, theme,
                cancelable, canceledOnTouchOutside, customView, onClickListener, onShowListener, onDismissListener,
                false, true, needScrollView);
    }

    /**
     * A dialog with a title, a message and one confirm button; only one is kept at a time.
     */
    public void showAlertDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        // Any earlier dialog is closed first, so a new one never leaves an old one open.
        dismissDialog();
        // Neither back nor an outside touch closes it, so the user must press the confirm button;
        // dialog is null when the activity is finishing.
        dialog = showDialog(true, title, msg, getString(R.string.ok), "", "", DialogButtons.POSITIVE, false, false,
                null, onClickListener);
    }

    /**
     * Kept in DialogHolder with its texts, so that a theme change can show it again.
     */
    public void showNotificationDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        showAlertDialog(title, msg, onClickListener);
        // For a screen whose tag is X the keys are X_title and X_msg; they are stored even when no
        // dialog was shown.
        DialogHolder.dialog = dialog;
        DialogHolder.dataMap.put(tag + "_title", title);
        DialogHolder.dataMap.put(tag + "_msg", msg);
    }

    public void showErrorDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        // Same dialog as showAlertDialog; only the name differs.
        showAlertDialog(title, msg, onClickListener);
    }

    /**
     * A dialog that asks to confirm: a confirm and a cancel button, both reported to
     * onClickListener.
     */
    public void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener onClickListener) {
        dismissDialog();
        // Unlike the alert, back dismisses it, but an outside touch does not.
        dialog = showDialog(true, title, msg, getString(R.string.ok), "", getString(R.string.cancel),
                DialogButtons.POSITIVE, true, false, null, onClickListener);
    }

    /**
     * A confirm dialog with the given buttons, placed at gravity on the screen.
     */
    public Dialog showConfirmDialog(boolean needScrollView, String title, String msg, String strBtnOK, String strBtnNO,
                                    int gravity, boolean cancelable, boolean canceledOnTouchOutside, View customView,
                                    DialogInterface.OnClickListener onClickListener) {
        // Not kept in the dialog field, so dismissDialog and later dialogs leave it alone; the
        // caller owns the returned dialog.
        Dialog confirmDialog = showDialog(needScrollView, title, msg, strBtnOK, "", strBtnNO, DialogButtons.POSITIVE,
                cancelable, canceledOnTouchOutside, customView, onClickListener);
        // showDialog gives null for a finishing activity, and a dialog may have no window.
        if (confirmDialog != null && confirmDialog.getWindow() != null) {
            confirmDialog.getWindow().setGravity(gravity);
        }
        return confirmDialog;
    }

    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when it was not showing, so a stale reference is never reused.
        dialog = null;
    }

    public void showLoadingDialog(String msg) {
        // Same guard as the dialogs: nothing is shown for a finishing activity.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setCancelable(false);
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        // Later calls only change the message of the one dialog.
        loadingDialog.setMessage(msg);
        // Avoids showing it twice when called while it is already visible.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dialogs are closed while the window still exists, and the bus is left so no event
        // reaches a destroyed screen.
        dismissDialog();
        dismissLoadingDialog();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The presenter's view is dropped last, so results arriving later find none.
        if (presenter != null) {
            presenter.detachView();
        }
    }
}
