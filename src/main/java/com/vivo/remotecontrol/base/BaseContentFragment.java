/*
 * A base fragment that inflates a layout and runs its set-up hooks in a fixed order. When the host
 * is RemoteFileActivity, it also relays LiveData from the activity-scoped SingleActivityViewModel
 * into abstract callbacks. The isLargeScreen flag is seeded from NightModeUtils.isNightMode when
 * the view is created, and each configuration change re-checks it, calling onScreenModeChanged
 * only when the result differs. AppLifecycleEvent deliveries store the background flag in
 * isInBackground and forward it to lifecycleListener when one is set.
 */
package com.vivo.remotecontrol.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import mvp.BaseView2;
import mvp.LifecycleListener;

import butterknife.ButterKnife;

import app.util3.NightModeUtils;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.event.AppLifecycleEvent;
import com.vivo.remotecontrol.ui.filetransfer.RemoteFile.RemoteFileActivity;
import com.vivo.remotecontrol.viewmodel.SingleActivityViewModel;
import com.vivo.remotecontrol.wrapper.PageWrapper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseContentFragment extends Fragment implements BaseView2 {
    public final String tag = "BaseContentFragment";
    public boolean isAttached;
    public boolean isLargeScreen = false;
    public boolean isReady = false;
    /**
     * Holds the value from the most recent AppLifecycleEvent and stays false until the first event
     * arrives.
     */
    public boolean isInBackground = false;
    public SingleActivityViewModel viewModel;
    /**
     * Optional; while it is null, background changes are only recorded in isInBackground.
     */
    public LifecycleListener lifecycleListener;
    public View rootView;
    public abstract int getLayoutId();
    public abstract void initListeners();
    public abstract void initObservers();
    public abstract void initData();
    public abstract void initView(View rootView);

    public boolean isReady() {
        return isReady;
    }


    public abstract void onPageLoaded(Bundle bundle);

    public abstract void onTransferStateChanged(int state);

    public abstract void onStatusChanged(int status);

    public abstract void onCountChanged(int state);

    /**
     * 监听远端文件列表数据状态
     */
    public abstract void onFileListLoaded(RemoteFileListResponseValue.RemoteFileBean remoteFileBean);

    public abstract void onProgressChanged(int progress);

    public abstract void onLoadingChanged(boolean loading);

    public void onScreenModeChanged(boolean isLarge){};
    /**
     * Unwraps the PageWrapper from the connection-state LiveData and hands its bundle to
     * onPageLoaded; it is final, so subclasses react to pages only through onPageLoaded.
     */
    public final void onPageWrapper(@NonNull PageWrapper pageWrapper) {
        onPageLoaded(pageWrapper.getPageBundle());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAppLifecycleEvent(AppLifecycleEvent appLifecycleEvent) {
        isInBackground = appLifecycleEvent.isEnterBackground();
        // The field is read once into a local, so the null check and the call use the same
        // reference.
        LifecycleListener lifecycleListener = this.lifecycleListener;
        if (lifecycleListener != null) {
            lifecycleListener.onStateChanged(isInBackground);
        }
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // The callback fires only on a change: stored false and a result of true calls
        // onScreenModeChanged(true) once, and later changes with the same result call nothing.
        boolean largeScreenFlag = NightModeUtils.isNightMode(getContext());
        if (isLargeScreen != largeScreenFlag) {
            isLargeScreen = largeScreenFlag;
            onScreenModeChanged(largeScreenFlag);
        }
        super.onConfigurationChanged(newConfig);
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
              super.onCreate(savedInstanceState);
              // Observers are registered with the fragment itself as the LifecycleOwner, so they
              // follow the fragment's lifecycle rather than its view's and keep delivering between
              // onDestroyView and onDestroy.
              observeViewModel();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Seeds the flag at view creation so that onConfigurationChanged compares against the
        // state the views were built with.
        isLargeScreen = NightModeUtils.isNightMode(getContext());
        rootView = inflater.inflate(getLayoutId(), container, false);
              // Binding comes before initView so that bound view fields are already set when the
              // hooks run.
              ButterKnife.bind(this,rootView);
              initView(rootView);
              initData();
              initListeners();
              initObservers();
              return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void observeViewModel() {
        // For any other host activity, viewModel stays null and none of the callbacks fire, so
        // subclasses must not assume viewModel is set.
        if (getActivity() instanceof RemoteFileActivity) {
            // 获取共享的ViewModel
            viewModel = new ViewModelProvider(getActivity()).get(SingleActivityViewModel.class);

            // 观察状态
            viewModel.getRemoteState().observe(this, new Observer<Integer>() {
                @Override
                public void onChanged(Integer count) {
                    onCountChanged(count);
                }
            });
            // Each LiveData feeds exactly one callback: page info goes to onProgressChanged,
            // device list to onFileListLoaded, connection state to onPageWrapper, app list state
            // to onStatusChanged, search state to onLoadingChanged, and error state to
            // onTransferStateChanged.
            viewModel.getPageInfo().observe(this, this::onProgressChanged);
            viewModel.getDeviceList().observe(this, this::onFileListLoaded);
            viewModel.getConnectionState().observe(this, this::onPageWrapper);
            viewModel.getAppListState().observe(this, this::onStatusChanged);
            viewModel.getSearchState().observe(this, this::onLoadingChanged);
            viewModel.getErrorState().observe(this, this::onTransferStateChanged);

        }
    }


}
