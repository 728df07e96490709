/*
 * Two callbacks: a drag result with error text, and drag-start details including ClipData.
 */
package com.vivo.sdk.vivocastsdk.listener;

import android.content.ClipData;

public interface DragResultListener {

    void onDragResult(int i, boolean result, String error);

    void onDragStarted(int displayId, int deviceId, ClipData data, int x, int y, String bundle);

}
