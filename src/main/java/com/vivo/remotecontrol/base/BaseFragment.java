/*
 * A generic base fragment that pairs an inflated layout with a presenter created anew for each
 * view. onCreateView inflates and binds the layout, creates the presenter, then runs the
 * overridable set-up hooks; onDestroyView detaches the presenter. Two dialog helpers share the
 * dialog field, so a still-showing dialog is dismissed before a new one replaces it. Night-mode
 * state is tracked in isLandscape and pushed to FontSymbolHelper on change. App lifecycle events
 * forward the accessibility state to listener, but only on foreground events.
 */
package com.vivo.remotecontrol.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import mvp.BaseView2;
import mvp.LifecycleListener;

import butterknife.ButterKnife;

import com.torviria.widget.dialog.VDialogBuilder;
import com.torviria.widget.toast.ToastController;
import com.vivo.remotecontrol.R;
import com.vivo.remotecontrol.RemoteControlApplication;
import com.vivo.remotecontrol.event.AppLifecycleEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.counts.FontSymbolHelper;

import app.util3.ToastHelper;
import app.util3.AccessibilityUtils;
import app.util3.NightModeUtils;

public abstract class BaseFragment<Presenter extends BasePresenter> extends Fragment implements BaseView2 {
    /**
     * Resolved at runtime, so it holds the concrete subclass's simple name.
     */
    public final String tag = getClass().getSimpleName();
    public View rootView;
    public Presenter presenter;
    /**
     * The most recent dialog from showDialog or showConfirmDialog, which together keep at most one
     * of their dialogs showing.
     */
    public Dialog dialog;
    public boolean isLandscape = false;
    public LifecycleListener listener;

    public abstract Presenter createPresenter();
    public abstract int getLayoutId();
    /**
     * The five no-op hooks below all run in onCreateView, so a subclass can override whichever of
     * them it uses.
     */
    public void initListener(){};
    public void initListeners(){};
    public void initObservers(){};
    public void initView(){};
    public void initViews(){};
    public abstract void initData();
    public void onScreenModeChanged(boolean isLarge){};
    /**
     * Shows nothing when the fragment has no context, for example when it is detached.
     */
    public void showToast2(String message){
        if (getContext() != null) {
            ToastController build = ToastController.makeToastWithIconRes(getContext(), R.mipmap.mipmap_002c, message, Toast.LENGTH_SHORT);
            ToastHelper.prepare(build);
            build.show();
        }
    }

    public void setListener(LifecycleListener listener) {
        this.listener = listener;
    }

    public void showDialog(String title, String content,DialogInterface.OnClickListener onClickListener) {
        // Dismisses the earlier dialog only if it is still showing; the field is then overwritten
        // either way.
        if(null != dialog && dialog.isShowing()) { dialog.dismiss(); }
        dialog = new VDialogBuilder(getContext(), -2)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(getString(R.string.know_it),onClickListener)
                .create();
        // With both cancel options off, neither the back key nor an outside tap closes the dialog,
        // which leaves only the positive button.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    public void showConfirmDialog(String title, String content) {
        if(null != dialog && dialog.isShowing()) { dialog.dismiss(); }
        dialog = new VDialogBuilder(getContext(), -2)
                .setTitle(title)
                .setMessage(content)
                .setPositiveButton(getString(R.string.know_it), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This uses the callback's dialog parameter, which shadows the field, so
                        // it dismisses the dialog that was clicked.
                        dialog.dismiss();
                    }
                })
                .create();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifecycleEvent(AppLifecycleEvent appLifecycleEvent) {
        // Background events and a missing listener both end the method early, so only
        // return-to-foreground events reach the listener.
        if (listener == null || appLifecycleEvent.isEnterBackground()) { return; }
        // Unlike the background flag that BaseContentFragment forwards, this passes whether
        // accessibility is enabled for the application.
        listener.onStateChanged(AccessibilityUtils.isAccessibilityEnabled(RemoteControlApplication.getInstance()));
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        boolean largeScreenFlag = NightModeUtils.isNightMode(getContext());
        if (isLandscape != largeScreenFlag) {
            isLandscape = largeScreenFlag;
            // FontSymbolHelper is updated before onScreenModeChanged, so subclass handlers already
            // see the new state.
            FontSymbolHelper.updateCurDarkStatus(isLandscape);
            onScreenModeChanged(isLandscape);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Seeds the flag at view creation, so the first configuration change fires only if the
        // night-mode result has moved since then.
        isLandscape = NightModeUtils.isNightMode(getContext());
        rootView = inflater.inflate(getLayoutId(), container, false);
              ButterKnife.bind(this,rootView);
              // The presenter exists before the set-up hooks (initView, initViews, initListener,
              // initListeners, initData, initObservers), which may use it.
              presenter = createPresenter();
              initView();
              initViews();
              initListener();
              initListeners();
              initData();
              initObservers();
              return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null guard covers a createPresenter that returns null; the presenter is detached on
        // each view teardown and recreated on the next onCreateView.
        if(presenter != null) {
            presenter.detachView();
        }
    }
}
