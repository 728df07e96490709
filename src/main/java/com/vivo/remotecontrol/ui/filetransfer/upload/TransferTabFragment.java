/*
 * Base of the pages in the transfer screen's pager. The host calls onTabSelected, which first
 * opens the adapters and then turns on selection, through hooks that subclasses fill in; it also
 * calls scrollToTop. Selection changes flow back out through updateTransferState, which reads the
 * shared TreeRoot count and hands it to the activity when the activity implements
 * TransferStateCallback. The two AtomicBoolean flags and allSelected are state that subclasses set
 * and read between loads. uiHandler posts work onto the main thread and is emptied in onDestroy.
 */
package com.vivo.remotecontrol.ui.filetransfer.upload;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.vivo.remotecontrol.entiy.file.TreeRoot;

import java.util.concurrent.atomic.AtomicBoolean;

import filetransfer.presenter.TransferStateCallback;

/**
 * A page of the send-files screen (photos, media) in MainTransferActivity's pager. The activity
 * calls onTabSelected when the page is shown and scrollToTop when its tab is tapped again.
 */
public abstract class TransferTabFragment extends Fragment {

    /**
     * Whether every item of the page is selected, as last reported by updateSelectAllState.
     */
    public boolean allSelected = false;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread, whatever thread
     * posts it.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    /**
     * Set while a selection check waits for the page's lists to finish loading.
     */
    public final AtomicBoolean needSelectionCheck = new AtomicBoolean(false);
    /**
     * Set when a reload was asked for before the page's cursor existed; the next finished load
     * runs it.
     */
    public final AtomicBoolean needRefresh = new AtomicBoolean(false);

    public abstract void scrollToTop();

    /**
     * The page is now shown: its lists may show their content.
     */
    public void onTabSelected() {
        setAdaptersLoading();
        enableAllSelection();
    }

    /**
     * Lets the page's adapters show their rows instead of the progress view.
     */
    public void setAdaptersLoading() {
    }

    /**
     * Turns on selection in the page's lists.
     */
    public void enableAllSelection() {
    }

    public void updateSelectAllState(boolean allSelected) {
        this.allSelected = allSelected;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh.set(needRefresh);
    }

    /**
     * Tells the host screen how many files are now chosen.
     */
    public void updateTransferState() {
        // getActivity() is null once the page is detached, and instanceof is false for null, so a
        // detached page reports nothing.
        if (getActivity() instanceof TransferStateCallback) {
            ((TransferStateCallback) getActivity()).onTransferCountChanged(TreeRoot.getInstance().getSelectedCount());
        }
    }

    /**
     * After a selection of many items the host screen refreshes its count as well.
     */
    public void onLargeSelection() {
        updateTransferState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message, so nothing the page posted runs
        // after it is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
