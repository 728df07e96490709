/*
 * Callbacks for a frame source: start, stop, error with a code, and raw frame bytes.
 */
package com.vivo.sdk.vivocastsdk.listener;

public interface FrameListener {
    void onError(int code, Exception e);

    void onFrame(byte[] frame);

    void onStart();

    void onStop();
}
