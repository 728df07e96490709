/*
 * Each page owns a background HandlerThread, started in the constructor, and a main-thread
 * Handler. Work posted to workerHandler runs in order on that one thread, and onDestroy drops
 * every pending message on both handlers before ending the thread. The selecting flag is volatile
 * so the worker and main threads see the same value, and applySelecting and finishSelecting
 * bracket one selection. initData and onScreenModeChanged lead into hooks that subclasses
 * override.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.vivo.remotecontrol.base.BaseFragment;
import com.vivo.remotecontrol.base.BasePresenter;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base of the send-files pages that browse the phone's storage: the storage's title is read when
 * the data is set up, and the light or dark mode change reaches onUiModeChanged. Long selections
 * run on workerHandler's thread and post their results to mainHandler; while one runs the page
 * is "selecting" and no second one starts.
 */
public abstract class TransferBaseFragment extends BaseFragment<BasePresenter> {

    public final HandlerThread workerThread = new HandlerThread("TransferBaseFragment");
    /**
     * Bound to workerThread's looper, which is why the thread is started in the constructor before
     * this handler is made.
     */
    public final Handler workerHandler;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set when the selection changed while a list was loading, so the next finished load
     * refreshes it.
     */
    public final AtomicBoolean needUpdateSelected = new AtomicBoolean(false);
    public volatile boolean selecting = false;
    /**
     * How many items the running selection covers.
     */
    public int selectingCount = 0;
    /**
     * Whether the running selection checks or unchecks its items.
     */
    public boolean selectingChecked = false;

    public TransferBaseFragment() {
        // start must come before getLooper, which waits until the thread's looper is ready.
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public boolean isSelecting() {
        return selecting;
    }

    /**
     * True when no selection is running, so a new one may start.
     */
    public boolean isTaskRunning() {
        return !selecting;
    }

    public void applySelecting(boolean isChecked, int count) {
        selecting = true;
        selectingChecked = isChecked;
        selectingCount = count;
    }

    public void finishSelecting() {
        selecting = false;
        // selectingChecked keeps its last value; only the flag and the count are reset.
        selectingCount = 0;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending work on both handlers is removed before the thread quits, so queued selections
        // and their posted results do not run after the page is destroyed; quitSafely still lets
        // the message already running finish.
        workerHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        workerThread.quitSafely();
    }

    /**
     * Whether the page shows its loading state, as last set by setLoading.
     */
    public boolean loading = false;

    @Override
    public void initData() {
        initStorageTitle();
    }

    /**
     * Reads the name shown for the phone's storage.
     */
    public void initStorageTitle() {
    }

    @Override
    public void onScreenModeChanged(boolean isNightMode) {
        super.onScreenModeChanged(isNightMode);
        // super runs first, then the subclass hook receives the same flag.
        onUiModeChanged(isNightMode);
    }

    public void onUiModeChanged(boolean isNightMode) {
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
