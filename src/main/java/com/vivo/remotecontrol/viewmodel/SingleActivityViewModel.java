package com.vivo.remotecontrol.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Shared state holders for one activity and its fragments; all fields are raw MutableLiveData, so
 * observers must cast values themselves.
 */
public class SingleActivityViewModel extends ViewModel {
    public final MutableLiveData connectionState;
    public final MutableLiveData deviceList;
    public final MutableLiveData remoteState;
    public final MutableLiveData pageInfo;
    public final MutableLiveData appListState;
    public final MutableLiveData searchState;
    public final MutableLiveData inputState;
    public final MutableLiveData errorState;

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
    }

    /**
     * The getters return the mutable holders, so any caller can post new state.
     */
    public MutableLiveData getAppListState() {
        return appListState;
    }

    public MutableLiveData getSearchState() {
        return searchState;
    }

    public MutableLiveData getInputState() {
        return inputState;
    }

    public MutableLiveData getConnectionState() {
        return connectionState;
    }

    public MutableLiveData getDeviceList() {
        return deviceList;
    }

    public MutableLiveData getErrorState() {
        return errorState;
    }

    public MutableLiveData getPageInfo() {
        return pageInfo;
    }

    public MutableLiveData getRemoteState() {
        return remoteState;
    }
}
