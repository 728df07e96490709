/*
 * Passes drag control straight to the cast manager from ApiFactory: forceEndDrag blocks the
 * current drag, and the other calls register or unregister a drag result listener, with no state
 * kept here.
 */
package com.vivo.sdk.vivocastsdk.api.api_impl;

import android.content.ClipData;
import android.content.ClipDescription;

import com.vivo.sdk.vivocastsdk.api.ApiFactory;
import com.vivo.sdk.vivocastsdk.utils.CastLog;

import vivo.app.vivocast.IVivoDragEventListener;

public class VivoDragImpl {
    private static final String TAG = "VivoDragImpl";

    public VivoDragImpl() {
        CastLog.logAlways(TAG, "init");
    }

    public void dispatchDragEvent(
            int action, int x, int y,
            ClipDescription description,
            ClipData data,
            boolean result,
            String dragToken
    ) {

    }


    public void forceEndDrag() {
        ApiFactory.getCastManager().forceBlockDrag();
    }

    public void registerDragResultListener(IVivoDragEventListener listener) {
        ApiFactory.getCastManager().registerVivoDragEventListener(listener);
    }

    /**
     * The same listener instance given to registerDragResultListener is what the cast manager
     * receives to remove.
     */
    public void unregisterDragResultListener(IVivoDragEventListener listener) {
        ApiFactory.getCastManager().unregisterVivoDragEventListener(listener);
    }

}
