package com.vivo.remotecontrol.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.vivo.remotecontrol.entiy.api.RemoteFileListResponseValue;
import com.vivo.remotecontrol.wrapper.PageWrapper;

/**
 * Shared state holders for one activity and its fragments, each typed with the value its
 * observers in BaseContentFragment take.
 */
public class SingleActivityViewModel extends ViewModel {
    public final MutableLiveData<PageWrapper> connectionState;
    public final MutableLiveData<RemoteFileListResponseValue.RemoteFileBean> deviceList;
    public final MutableLiveData<Integer> remoteState;
    public final MutableLiveData<Integer> pageInfo;
    public final MutableLiveData<Integer> appListState;
    public final MutableLiveData<Boolean> searchState;
    public final MutableLiveData<Boolean> inputState;
    public final MutableLiveData<Integer> errorState;
    /**
     * True once a folder of the computer has been opened from the content page.
     */
    public final MutableLiveData<Boolean> dirOpened;
    /**
     * 1 while the content page is in multi-select (edit) mode, 0 otherwise.
     */
    public final MutableLiveData<Integer> editState;
    /**
     * Whether the content page shows the computer's files (true) or the recent list.
     */
    public final MutableLiveData<Boolean> showPcFile;

    /**
     * Every holder starts with no value, so observers receive nothing until the first set.
     */
    public SingleActivityViewModel() {
        this.connectionState = new MutableLiveData<>();
        this.deviceList = new MutableLiveData<>();
        this.remoteState = new MutableLiveData<>();
        this.pageInfo = new MutableLiveData<>();
        this.appListState = new MutableLiveData<>();
        this.searchState = new MutableLiveData<>();
        this.inputState = new MutableLiveData<>();
        this.errorState = new MutableLiveData<>();
        this.dirOpened = new MutableLiveData<>();
        this.editState = new MutableLiveData<>();
        this.showPcFile = new MutableLiveData<>();
    }

    /**
     * The getters return the mutable holders, so any caller can post new state.
     */
    public MutableLiveData<Integer> getAppListState() {
        return appListState;
    }

    public MutableLiveData<Boolean> getSearchState() {
        return searchState;
    }

    public MutableLiveData<Boolean> getInputState() {
        return inputState;
    }

    public MutableLiveData<PageWrapper> getConnectionState() {
        return connectionState;
    }

    public MutableLiveData<RemoteFileListResponseValue.RemoteFileBean> getDeviceList() {
        return deviceList;
    }

    public MutableLiveData<Integer> getErrorState() {
        return errorState;
    }

    public MutableLiveData<Integer> getPageInfo() {
        return pageInfo;
    }

    public MutableLiveData<Integer> getRemoteState() {
        return remoteState;
    }

    public MutableLiveData<Boolean> getDirOpened() {
        return dirOpened;
    }

    public MutableLiveData<Integer> getEditState() {
        return editState;
    }

    public MutableLiveData<Boolean> getShowPcFile() {
        return showPcFile;
    }
}
